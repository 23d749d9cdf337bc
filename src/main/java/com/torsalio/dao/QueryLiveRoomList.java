/*
 * Carries one page of room entries on top of EsbDataDao's inherited state: two int counters named
 * CurrentIndex and RecordTotalCount, a list of QueryLiveRoomListSonDao entries, and an Extend
 * string. It has the same shape as QueryLiveNewsDao; only the element type of the list differs.
 */
package com.torsalio.dao;

import java.util.ArrayList;

public class QueryLiveRoomList extends EsbDataDao{

    /**
     * CurrentIndex
     * <p>
     * 当前索引
     */
    private int CurrentIndex;

    /**
     * RecordTotalCount
     * <p>
     * 记录总数
     */
    private int RecordTotalCount;

    /**
     * BroadCastListRooms
     * <p>
     * 直播间列表
     */
    private ArrayList<QueryLiveRoomListSonDao> BroadCastListRooms;

    /**
     * Extend
     * <p>
     * 扩展
     */
    private String Extend;


    public int getCurrentIndex() {
        return CurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        CurrentIndex = currentIndex;
    }

    public int getRecordTotalCount() {
        return RecordTotalCount;
    }

    public void setRecordTotalCount(int recordTotalCount) {
        RecordTotalCount = recordTotalCount;
    }

    /**
     * Returns the stored list itself, which is null until set, so changes made through it are seen
     * by this object.
     */
    public ArrayList<QueryLiveRoomListSonDao> getBroadCastListRooms() {
        return BroadCastListRooms;
    }

    public void setBroadCastListRooms(ArrayList<QueryLiveRoomListSonDao> broadCastListRooms) {
        BroadCastListRooms = broadCastListRooms;
    }

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String extend) {
        Extend = extend;
    }
}
