package com.torsalio.dao.userInfo;

public class BindUserResultDao {

    private String rowCount;

    public String getRowCount() {
        return rowCount;
    }

}
