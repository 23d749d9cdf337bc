package com.torsalio.model;

public class Trade {

    private int holdingId;
    private int price;
    private int quantity;

    public int getHoldingId() {
        return holdingId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
