package com.torsalio.dao;

public class NoworriesDao {

    private int type;
    private int productid;

    public int getType() {
        return type;
    }

    public int getProductid() {
        return productid;
    }

}
