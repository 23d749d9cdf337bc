package com.torsalio.dao;

public class NewLiveRoomMessageDao {

    private String messageid;

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

}
