package com.torsalio.dao;

public class RiskAssessmentDao {

    private int rePaymentSign;
    private String orderId;
    private String name;
    private String idCard;
    private String phone;
    private int serviceTime;
    private double price;
    private String goodName;

    public int getRePaymentSign() {
        return rePaymentSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

}
