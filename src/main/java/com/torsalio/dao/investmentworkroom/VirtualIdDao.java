/*
 * Serializable holder for a single string, RoomTotalID, with one getter and setter.
 */
package com.torsalio.dao.investmentworkroom;

import java.io.Serializable;

public class VirtualIdDao implements Serializable {
    private String RoomTotalID;

    public String getRoomTotalID() {
        return RoomTotalID;
    }

    public void setRoomTotalID(String roomTotalID) {
        RoomTotalID = roomTotalID;
    }
}
