package com.torsalio.dao;

import java.util.ArrayList;

/**
 * Quote snapshot of one security with its five buy and sell levels.
 */
public class NowSnapshotDao extends EsbDataDao {

    private int snapTime;
    private int date;
    private double nowPrice;
    private double preClose;
    private double todayOpen;
    private double todayHigh;
    private double todayLow;
    private double volume;
    private double amount;
    private int secuCode;
    private int marketType;
    private ArrayList<BuySellListDao> buySellListDaos;
    private double preSettle;
    private double buyPrice;
    private double sellPrice;

    public int getSnapTime() {
        return snapTime;
    }

    public void setSnapTime(int snapTime) {
        this.snapTime = snapTime;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getPreClose() {
        return preClose;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public double getTodayOpen() {
        return todayOpen;
    }

    public void setTodayOpen(double todayOpen) {
        this.todayOpen = todayOpen;
    }

    public double getTodayHigh() {
        return todayHigh;
    }

    public void setTodayHigh(double todayHigh) {
        this.todayHigh = todayHigh;
    }

    public double getTodayLow() {
        return todayLow;
    }

    public void setTodayLow(double todayLow) {
        this.todayLow = todayLow;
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

    public int getSecuCode() {
        return secuCode;
    }

    public void setSecuCode(int secuCode) {
        this.secuCode = secuCode;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public void setPreSettle(double preSettle) {
        this.preSettle = preSettle;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public ArrayList<BuySellListDao> getBuySellListDaos() {
        if (buySellListDaos == null) {
            buySellListDaos = new ArrayList<BuySellListDao>();
        }
        return buySellListDaos;
    }
}
