package com.torsalio.dao.stock;

public class MarketItemDao {

    public String data1;
    public String data2;
    public String data3;
    public String data4;
    public String data5;
    public String data6;

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getData4() {
        return data4;
    }

    public String getData5() {
        return data5;
    }

    public String getData6() {
        return data6;
    }
}
