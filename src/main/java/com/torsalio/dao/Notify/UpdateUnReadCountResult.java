package com.torsalio.dao.Notify;

import com.torsalio.dao.EsbDataDao;

public class UpdateUnReadCountResult extends EsbDataDao {

    private int result;
    private String reason;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
