package com.torsalio.model;

/**
 * One point of the intraday line: time as hhmm, price, average price and the volume of that minute.
 */
public class StockDataRecord {

    private int time;
    private double price;
    private double avgPrice;
    private double volume;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

}
