/*
 * Holds two doubles, cost and remain, each with a direct getter and setter. Nothing here computes
 * one from the other or checks that they agree.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class RenewUpgradeForMoreDao implements Serializable {

    /**
     * 本次升级花费的金额
     * cost
     */
    private double cost;
    /**
     * 升级后的余额
     * remain
     */
    private double remain;

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getRemain() {
        return remain;
    }

    public void setRemain(double remain) {
        this.remain = remain;
    }
}
