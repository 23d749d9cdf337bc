/*
 * Describes one holding inside a combination as a serializable bean: stock identity, volumes,
 * prices and profit figures. Each value is set and read through its own accessor with no checks or
 * derivations. Only state starts at a non-zero default; every other number reads 0 and seqExtend
 * reads null until set.
 */
package com.torsalio.dao.CombinationDao;

import java.io.Serializable;

public class CombinationHoldsDao implements Serializable {
    /**
     * Starting at -1 rather than 0 means a holding whose state was never set can be told apart
     * from one that was set to 0.
     */
    private int state=-1;

    private int holdingID;              ///<组合ID
    /**
     * secucode is an int, so a code written with leading zeros, such as 000001, is held as 1.
     * Callers that need a fixed-width code must pad it back.
     */
    private int secucode;         ///<股票代码
    private int market;
    private double buyPrice;
    private long time;
    private double holdingCost;   ///<持仓成本
    private double buyAvgPrice;   ///<买入均价
    private int holdingVolume;  ///<持股数量
    private double totalProfit;          ///<总盈亏
    private double totalYieldRate;         ///<总收益率
    /**
     * canSellVolume is not checked against holdingVolume, so a sellable count larger than the held
     * count is stored as given.
     */
    private int canSellVolume;      ///<可卖数量
    private double nowPrice;    ///<现价
    /**
     * marketValue is stored, not derived. Setting nowPrice or holdingVolume leaves it unchanged,
     * so all three must be updated together to stay consistent.
     */
    private double marketValue;    ///<市值
    private double buyAmount;    ///<买入金额

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getContribution() {
        return contribution;
    }

    public void setContribution(double contribution) {
        this.contribution = contribution;
    }

    public double getPositions() {
        return positions;
    }

    public void setPositions(double positions) {
        this.positions = positions;
    }

    /**
     * These fields are declared after their accessors, which is fine because Java resolves fields
     * anywhere in the class, so the getters and setters above work on them.
     */
    private double contribution; //贡献
    private double positions;//仓位

    public int getHoldingID() {
        return holdingID;
    }

    public void setHoldingID(int holdingID) {
        this.holdingID = holdingID;
    }

    public int getSecucode() {
        return secucode;
    }

    public void setSecucode(int secucode) {
        this.secucode = secucode;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public double getHoldingCost() {
        return holdingCost;
    }

    public void setHoldingCost(double holdingCost) {
        this.holdingCost = holdingCost;
    }

    public double getBuyAvgPrice() {
        return buyAvgPrice;
    }

    public void setBuyAvgPrice(double buyAvgPrice) {
        this.buyAvgPrice = buyAvgPrice;
    }

    public int getHoldingVolume() {
        return holdingVolume;
    }

    public void setHoldingVolume(int holdingVolume) {
        this.holdingVolume = holdingVolume;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public double getTotalYieldRate() {
        return totalYieldRate;
    }

    public void setTotalYieldRate(double totalYieldRate) {
        this.totalYieldRate = totalYieldRate;
    }

    public int getCanSellVolume() {
        return canSellVolume;
    }

    public void setCanSellVolume(int canSellVolume) {
        this.canSellVolume = canSellVolume;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public double getBuyAmount() {
        return buyAmount;
    }

    public void setBuyAmount(double buyAmount) {
        this.buyAmount = buyAmount;
    }

    /**
     * seqExtend is free text kept as given.
     */
    private String seqExtend;

    public String getSeqExtend() {
        return seqExtend;
    }

    public void setSeqExtend(String seqExtend) {
        this.seqExtend = seqExtend;
    }
}
