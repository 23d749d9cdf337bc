package com.torsalio.dao;

public class LiveAudienceSubmissionDao extends EsbDataDao {

    private int state;
    private String reason;

    public void setState(int state) {
        this.state = state;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
