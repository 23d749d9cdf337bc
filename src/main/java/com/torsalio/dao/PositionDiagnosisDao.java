/*
 * Holds one stock position as a Serializable bean with four String fields: stock number, stock
 * name, cost price and buying quantity.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class PositionDiagnosisDao implements Serializable {
    private String StockNumber;
    private String StockName;
    /**
     * Price and quantity are kept as text, so any arithmetic needs parsing by the caller, and a
     * null or unparseable value fails there, not here.
     */
    private String costPrice;
    private String buyingQuantity;

    public String getStockNumber() {
        return StockNumber;
    }

    public void setStockNumber(String stockNumber) {
        StockNumber = stockNumber;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getBuyingQuantity() {
        return buyingQuantity;
    }

    public void setBuyingQuantity(String buyingQuantity) {
        this.buyingQuantity = buyingQuantity;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }
}
