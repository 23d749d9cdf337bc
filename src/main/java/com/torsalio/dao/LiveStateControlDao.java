package com.torsalio.dao;

public class LiveStateControlDao extends EsbDataDao {

    private int state;
    private String reason;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
