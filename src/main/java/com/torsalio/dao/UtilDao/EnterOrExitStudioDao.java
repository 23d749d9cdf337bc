package com.torsalio.dao.UtilDao;

import com.torsalio.dao.EsbDataDao;

public class EnterOrExitStudioDao extends EsbDataDao {

    private int state;
    private String reason;

    public void setState(int state) {
        this.state = state;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
