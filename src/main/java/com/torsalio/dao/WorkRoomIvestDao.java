/*
 * A serializable holder of seven int fields for one order: amount, buying user, time type and
 * unit, copies, order type and product ID. Accessors copy values straight in and out, so unset
 * fields read as 0 and no sign or range is checked.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class WorkRoomIvestDao implements Serializable{
    /**
     * OrderAmount is an int, so a fractional amount must be rounded or scaled by the caller before
     * setOrderAmount.
     */
    private int OrderAmount;
    private int buyuserid;
    private int timetype;
    private int timeunit;
    private int copies;
    private int ordertype;
    private int productId;

    public int getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        OrderAmount = orderAmount;
    }

    public int getBuyuserid() {
        return buyuserid;
    }

    public void setBuyuserid(int buyuserid) {
        this.buyuserid = buyuserid;
    }

    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }

    public int getTimeunit() {
        return timeunit;
    }

    public void setTimeunit(int timeunit) {
        this.timeunit = timeunit;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
