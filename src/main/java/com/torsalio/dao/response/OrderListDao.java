/*
 * Describes one order in an order list: its ID, state, type, price, comment flag, time and
 * extension string, the good's ID, periods, name, description and display price, and the seller's
 * ID, name and photo path with a rate. It is a serializable bean whose only logic is toString,
 * which prints every field. Unset numbers read as 0 and unset strings as null.
 */
package com.torsalio.dao.response;

import java.io.Serializable;

public class OrderListDao implements Serializable{

    /**
     * These fields start with a capital letter while the accessors follow the getOrderID style, so
     * anything that maps by field name sees OrderID and anything that maps by accessor sees the
     * accessor's name; renaming either side can change the mapped names.
     */
    private String OrderID;
    private int OrderState;
    private int OrderType;
    private double OrderPrice;
    /**
     * An int, not a boolean; no values are defined here.
     */
    private int IsComment;
    private int GoodID;
    private int Periods;
    private String GoodName;
    private String GoodDescription;
    /**
     * A long with no unit fixed here; the bean only stores and returns it.
     */
    private long OrderTime;
    private double targetRate; //收益率
    private int sellerID; //卖家ID
    private String sellerName; //卖家名称

    private String headPhotoAddress; //头像路径
    /**
     * Kept apart from OrderPrice; nothing here ties the two together.
     */
    private double goodPrice; //显示价格
    /**
     * Free-form text; nothing here parses or checks it.
     */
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
     * Assigns the capitalised field by its bare name, which works because the parameter differs
     * only in case; a parameter named OrderID would shadow the field and make this assignment
     * change nothing.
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

    /**
     * Builds the text by plain concatenation, wrapping strings in single quotes; a null string
     * prints as the word null inside them, so an unset ID shows as OrderID='null', and numbers
     * print in Java's default form, such as 0.0 for an unset price.
     */
    @Override
    public String toString() {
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
