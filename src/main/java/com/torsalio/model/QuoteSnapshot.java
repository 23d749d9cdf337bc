package com.torsalio.model;

/**
 * One K-line bar of a security (id, date, open, high, low, close, volume, amount, turnover) with the
 * change, favourite and subscription marks the K-line reply carries. The xxxPrice accessors read and
 * write the same open, high, low and close values.
 */
public class QuoteSnapshot {

    private long id;
    private long date;
    private double open;
    private double high;
    private double low;
    private double close;
    private double prevClose;
    private double volume;
    private double amount;
    private double turnover;
    private double changeAmount;
    private float changeRate;
    private float value;
    private boolean favorite;
    private boolean subscribed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getPrevClose() {
        return prevClose;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTurnover() {
        return turnover;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(float changeRate) {
        this.changeRate = changeRate;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public double getOpenPrice() {
        return open;
    }

    public void setOpenPrice(double openPrice) {
        this.open = openPrice;
    }

    public double getHighPrice() {
        return high;
    }

    public void setHighPrice(double highPrice) {
        this.high = highPrice;
    }

    public double getLowPrice() {
        return low;
    }

    public void setLowPrice(double lowPrice) {
        this.low = lowPrice;
    }

    public double getClosePrice() {
        return close;
    }

    public void setClosePrice(double closePrice) {
        this.close = closePrice;
    }
}
