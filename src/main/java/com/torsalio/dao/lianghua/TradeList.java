/*
 * Groups trades under one date: value holds TradeFenbu entries, each with its own date, stock,
 * symbol and side strings and double quantity and lastprice. The outer date is never checked
 * against the entries' dates.
 */
package com.torsalio.dao.lianghua;

import java.io.Serializable;
import java.util.List;

public class TradeList implements Serializable {

    private String date;
    private List<TradeFenbu> value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TradeFenbu> getValue() {
        return value;
    }

    public void setValue(List<TradeFenbu> value) {
        this.value = value;
    }

    public static class TradeFenbu implements Serializable{
        public String date;
        public String stock;
        public String symbol;
        public String side;
        public double quantity;
        public double lastprice;
    }
}
