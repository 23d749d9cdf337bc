package com.torsalio.dao;

public class RenewUpgradeDao extends EsbDataDao {

    private double price;
    private String extend;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

}
