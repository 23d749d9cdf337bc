/*
 * Carries one page of message entries on top of EsbDataDao's inherited state: two int counters
 * named CurrentIndex and RecordTotalCount, a BroadCastList of QueryLiveNewsSonDao entries, and an
 * Extend string.
 */
package com.torsalio.dao;

import java.util.ArrayList;

public class QueryLiveNewsDao extends EsbDataDao{

    private int CurrentIndex;

    private int RecordTotalCount;

    private ArrayList<QueryLiveNewsSonDao> BroadCastList;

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
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object. It is null until setBroadCastList runs.
     */
    public ArrayList<QueryLiveNewsSonDao> getBroadCastList() {
        return BroadCastList;
    }

    public void setBroadCastList(ArrayList<QueryLiveNewsSonDao> broadCastList) {
        BroadCastList = broadCastList;
    }

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String extend) {
        Extend = extend;
    }
}
