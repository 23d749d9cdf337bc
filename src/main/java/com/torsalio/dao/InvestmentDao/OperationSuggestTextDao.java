package com.torsalio.dao.InvestmentDao;

public class OperationSuggestTextDao {

    private String name;
    private String code;
    private int optType;
    private String position;
    private String eprice;
    private String price;
    private String reason;
    private double nowPrice;
    private double preClose;
    private int cycle;
    private long time;
    private int market;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getOptType() {
        return optType;
    }

    public String getPosition() {
        return position;
    }

    public String getEprice() {
        return eprice;
    }

    public String getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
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

    public int getCycle() {
        return cycle;
    }

    public long getTime() {
        return time;
    }

    public int getMarket() {
        return market;
    }

}
