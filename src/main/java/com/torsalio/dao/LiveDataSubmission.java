package com.torsalio.dao;

public class LiveDataSubmission extends EsbDataDao {

    private String extend;
    private int state;
    private String reason;

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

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
