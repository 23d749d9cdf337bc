package com.torsalio.dao;

public class InvestmentProductPrice {

    private int limit;
    private double productPrice;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

}
