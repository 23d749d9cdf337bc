/*
 * Holds one order's details as a Serializable bean. It stores an order id, buyer name, phone and
 * id-card strings, int codes for order type, copies, time unit, version and state, a service time,
 * a coupon price and a contract address. Each field has one getter and setter pair that stores and
 * returns the value unchanged, with no check on ranges or on links between fields.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class OderDetailsDao implements Serializable {
    /**
     * orderID is a String, unlike versionid and the other int codes in this class.
     */
    private String orderID;
    private String usertel;
    private String useridcard;
    private String username;
    private int ordertype;
    /**
     * copies and timeunit are plain ints; nothing here ties them together or rejects zero or
     * negative values.
     */
    private int copies;
    private int timeunit;
    private int versionid;
    /**
     * The underscore in Contract_Address carries over into getContract_Address and
     * setContract_Address.
     */
    private String Contract_Address;
    private int State;//订单状态  1-进行中  2-已完成  3-待支付

    /**
     * ServiceTime and CouponPrice are declared below their accessors; where they sit in the class
     * has no effect on behaviour.
     */
    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int serviceTime) {
        ServiceTime = serviceTime;
    }

    private int ServiceTime;

    /**
     * Stored as a double and returned exactly as set; any rounding for display is left to the
     * caller.
     */
    public double getCouponPrice() {
        return CouponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        CouponPrice = couponPrice;
    }

    private double CouponPrice;

    public String getContract_Address() {
        return Contract_Address;
    }

    public void setContract_Address(String contract_Address) {
        Contract_Address = contract_Address;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUsertel() {
        return usertel;
    }

    public void setUsertel(String usertel) {
        this.usertel = usertel;
    }

    public String getUseridcard() {
        return useridcard;
    }

    public void setUseridcard(String useridcard) {
        this.useridcard = useridcard;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public int getTimeunit() {
        return timeunit;
    }

    public void setTimeunit(int timeunit) {
        this.timeunit = timeunit;
    }

    public int getVersionid() {
        return versionid;
    }

    public void setVersionid(int versionid) {
        this.versionid = versionid;
    }
}
