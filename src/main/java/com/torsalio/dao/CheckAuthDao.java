package com.torsalio.dao;

public class CheckAuthDao extends EsbDataDao {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
