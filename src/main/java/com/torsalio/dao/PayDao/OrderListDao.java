/*
 * Holds one order row for an order list: id, state and type codes, price, a comment flag, goods
 * id, name, description and price, periods, order time, target rate, seller details and a
 * SeqExtend string. Values go in and out through plain accessors with no validation, and toString
 * renders every field for logs. The class implements Serializable, so a row can be passed whole
 * where Java serialization is used.
 */
package com.torsalio.dao.PayDao;

import java.io.Serializable;

public class OrderListDao implements Serializable {
    private String OrderID;
    private int OrderState;
    private int OrderType;
    private double OrderPrice;
    /**
     * IsComment is an int flag rather than a boolean; this class gives its values no meaning and
     * accepts any int.
     */
    private int IsComment;
    private int GoodID;
    private int Periods;
    private String GoodName;
    private String GoodDescription;
    /**
     * Order time is stored as a long rather than a String, and this class does no conversion on
     * it.
     */
    private long OrderTime;
    private double targetRate;
    private int sellerID;
    private String sellerName;
    private String headPhotoAddress;
    private double goodPrice;
    private String SeqExtend;

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getHeadPhotoAddress() {
        return headPhotoAddress;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        this.headPhotoAddress = headPhotoAddress;
    }

    public double getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(double goodPrice) {
        this.goodPrice = goodPrice;
    }

    public int getSellerID() {
        return sellerID;
    }

    public void setSellerID(int sellerID) {
        this.sellerID = sellerID;
    }

    public double getTargetRate() {
        return targetRate;
    }

    public void setTargetRate(double targetRate) {
        this.targetRate = targetRate;
    }

    public String getOrderID() {
        return OrderID;
    }

    /**
     * The field starts with a capital letter and the parameter doesn't, so the plain assignment
     * reaches the field without this. The same holds for the other capitalized fields below.
     */
    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public int getOrderState() {
        return OrderState;
    }

    public void setOrderState(int orderState) {
        OrderState = orderState;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public double getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        OrderPrice = orderPrice;
    }

    public int getIsComment() {
        return IsComment;
    }

    public void setIsComment(int isComment) {
        IsComment = isComment;
    }

    public int getGoodID() {
        return GoodID;
    }

    public void setGoodID(int goodID) {
        GoodID = goodID;
    }

    public int getPeriods() {
        return Periods;
    }

    public void setPeriods(int periods) {
        Periods = periods;
    }

    public String getGoodName() {
        return GoodName;
    }

    public void setGoodName(String goodName) {
        GoodName = goodName;
    }

    public String getGoodDescription() {
        return GoodDescription;
    }

    public void setGoodDescription(String goodDescription) {
        GoodDescription = goodDescription;
    }

    public long getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(long orderTime) {
        OrderTime = orderTime;
    }

    public String getSeqExtend() {
        return SeqExtend;
    }

    public void setSeqExtend(String seqExtend) {
        SeqExtend = seqExtend;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are left bare, and a null String
        // prints inside the quotes. For an order with OrderID "A1", OrderState 2 and GoodName
        // unset, the output starts OrderID='A1', OrderState=2 and later shows GoodName='null'.
        return "OrderListDao{" +
                "OrderID='" + OrderID + '\'' +
                ", OrderState=" + OrderState +
                ", OrderType=" + OrderType +
                ", OrderPrice=" + OrderPrice +
                ", IsComment=" + IsComment +
                ", GoodID=" + GoodID +
                ", Periods=" + Periods +
                ", GoodName='" + GoodName + '\'' +
                ", GoodDescription='" + GoodDescription + '\'' +
                ", OrderTime=" + OrderTime +
                ", targetRate=" + targetRate +
                ", sellerID=" + sellerID +
                ", sellerName='" + sellerName + '\'' +
                ", headPhotoAddress='" + headPhotoAddress + '\'' +
                ", goodPrice=" + goodPrice +
                ", SeqExtend='" + SeqExtend + '\'' +
                '}';
    }
}
