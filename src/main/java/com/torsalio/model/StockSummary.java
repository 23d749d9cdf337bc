package com.torsalio.model;

/**
 * One row of the trade dynamics (SNS 5050). ResponseParser2 fills it under the stock names of the
 * reply's fields; the screens read the same values as the trader's row (name, face, deal type...).
 */
public class StockSummary {

    private int category;
    private int lotSize;
    private int tradeStatus;
    private int marketType;
    private int pageNo;
    private String subtitle;
    private String title;
    private double pbRatio;
    private float highPrice;
    private double peRatio;
    private float lowPrice;
    private int userId;
    private int rankType;
    private int rankPeriod;
    private int operateType;
    private int secuCode;
    private String version;
    private int securityCode;
    private float preClosePrice;
    private float turnOverRate;
    private int changeState;
    private long listingTime;

    public int getCategory() {
        return category;
    }

    public int getLotSize() {
        return lotSize;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public double getPbRatio() {
        return pbRatio;
    }

    public float getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(float highPrice) {
        this.highPrice = highPrice;
    }

    public double getPeRatio() {
        return peRatio;
    }

    public float getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(float lowPrice) {
        this.lowPrice = lowPrice;
    }

    public int getUserId() {
        return userId;
    }

    public int getRankType() {
        return rankType;
    }

    public int getRankPeriod() {
        return rankPeriod;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getSecuCode() {
        return secuCode;
    }

    public String getVersion() {
        return version;
    }

    public void setSecurityCode(int securityCode) {
        this.secuCode = securityCode;
    }

    public void setCode(String code) {
        this.subtitle = code;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setPreClosePrice(float preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setClearFlag(int clearFlag) {
        this.tradeStatus = clearFlag;
    }

    public void setBuyUnit(int buyUnit) {
        this.lotSize = buyUnit;
    }

    public void setTurnOverRate(float turnOverRate) {
        this.turnOverRate = turnOverRate;
    }

    public void setChangeState(int changeState) {
        this.changeState = changeState;
    }

    public void setListingTime(long listingTime) {
        this.listingTime = listingTime;
    }

    public void setSecurityType(int securityType) {
        this.category = securityType;
    }

    public void setProfitRatio(float profitRatio) {
        this.peRatio = profitRatio;
    }

    public void setNetAssetRatio(float netAssetRatio) {
        this.pbRatio = netAssetRatio;
    }

    public void setPageIndex(int pageIndex) {
        this.pageNo = pageIndex;
    }

    public void setIsInterest(String isInterest) {
        this.version = isInterest;
    }

}
