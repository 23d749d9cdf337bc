package com.torsalio.dao;

public class BonusDao {

    private double firstMoney;

    public double getFirstMoney() {
        return firstMoney;
    }

    public void setFirstMoney(double firstMoney) {
        this.firstMoney = firstMoney;
    }

}
