/*
 * A serializable holder for an evaluation: publishing and receiving user IDs, a good ID and a
 * period ID as ints, plus oderID as a String.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class toEvaluateDao implements Serializable{
    private  int publishUserID;
    private int reciveUserID;
    private int goodID;
    private int periodid;

    public int getPublishUserID() {
        return publishUserID;
    }

    public void setPublishUserID(int publishUserID) {
        this.publishUserID = publishUserID;
    }

    public int getReciveUserID() {
        return reciveUserID;
    }

    public void setReciveUserID(int reciveUserID) {
        this.reciveUserID = reciveUserID;
    }

    public int getGoodID() {
        return goodID;
    }

    public void setGoodID(int goodID) {
        this.goodID = goodID;
    }

    public int getPeriodid() {
        return periodid;
    }

    public void setPeriodid(int periodid) {
        this.periodid = periodid;
    }

    public String getOderID() {
        return oderID;
    }

    public void setOderID(String oderID) {
        this.oderID = oderID;
    }

    /**
     * oderID is declared after its accessors and is the only String field, so it starts null while
     * the four ints start at 0.
     */
    private String oderID;
}
