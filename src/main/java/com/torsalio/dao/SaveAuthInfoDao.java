package com.torsalio.dao;

public class SaveAuthInfoDao extends EsbDataDao {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
