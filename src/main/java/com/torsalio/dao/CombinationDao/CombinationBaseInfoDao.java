/*
 * Holds the summary of one combination account as a serializable bean: identity and display
 * fields, yield rates, run and presale timestamps, and cash, value and position amounts. Every
 * setter stores its argument as given and every getter returns the stored value, so no amount is
 * derived from another and no state change is checked here. Fields declared lower in the class,
 * such as the rates in the middle and extend at the end, behave like those at the top: unset
 * numbers read 0 and unset strings read null.
 */
package com.torsalio.dao.CombinationDao;

import java.io.Serializable;

public class CombinationBaseInfoDao implements Serializable {
    private int    accountID;            ///<组合ID
    private String serviceName;          ///<服务名称
    private String headPhotoAddress;     ///<头像地址
    /**
     * Rates are doubles with no fixed scale enforced, so the setter keeps whatever scale the
     * caller uses, and mixing a percent value with a fraction is not caught.
     */
    private double totalYieldRate;         ///<总收益率
    private int realityRunDays;         ///<实际运行天数
    private long surplusRunSecCount;    ///<剩余运行秒数
    /**
     * The four long timestamps are stored independently. Nothing here requires presale to end
     * before the run begins, or the run to begin before it ends, so callers must keep that order
     * themselves.
     */
    private long preSellBeginTime;      ///<预售开始时间
    private long preSellEndTime;        ///<预售结束时间
    private long runBeginTime;          ///<运行开始时间
    private long runEndTime;            ///<运行结束时间
    private double targetYieldRate;        ///<目标收益率
    private double monthRate;        ///<月涨幅
    private double simulateCash;        ///< 模拟现金
    private double totalPosition;       ///持仓比例
    private String combName;
    private int buyState;//点赞 0 未点赞 1点赞
    private String combDescription;

    private double combPrice;//价格
    private int buyCount;//购买或续费的次数
    /**
     * combState is a plain int with no check against the listed states, so any other value is
     * stored and returned unchanged. A new object reads 0.
     */
    private int combState;// 组合状态 0:等待开始 1：运行中 2:已结束
    /**
     * marketValue, totalAssest, balanceAmount and frozenBalance are each set on their own.
     * totalAssest is not recomputed when marketValue or balanceAmount changes, so a caller that
     * updates one must also set the related totals.
     */
    private double marketValue;// 总市值
    private double totalAssest;// 总资产
    private double balanceAmount;// 总金额
    private double frozenBalance;// 冻结现金
    /**
     * periods and buyCount are separate counters, and neither setter touches the other.
     */
    private int periods;//周期次数

    public double getTotalPosition() {
        return totalPosition;
    }

    public void setTotalPosition(double totalPosition) {
        this.totalPosition = totalPosition;
    }

    public double getTotalAssest() {
        return totalAssest;
    }

    public void setTotalAssest(double totalAssest) {
        this.totalAssest = totalAssest;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public double getFrozenBalance() {
        return frozenBalance;
    }

    public void setFrozenBalance(double frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public double getMonthRate() {
        return monthRate;
    }

    public void setMonthRate(double monthRate) {
        this.monthRate = monthRate;
    }

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getHeadPhotoAddress() {
        return headPhotoAddress;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        this.headPhotoAddress = headPhotoAddress;
    }

    public double getTotalYieldRate() {
        return totalYieldRate;
    }

    public void setTotalYieldRate(double totalYieldRate) {
        this.totalYieldRate = totalYieldRate;
    }

    public int getRealityRunDays() {
        return realityRunDays;
    }

    public void setRealityRunDays(int realityRunDays) {
        this.realityRunDays = realityRunDays;
    }

    public long getSurplusRunSecCount() {
        return surplusRunSecCount;
    }

    public void setSurplusRunSecCount(long surplusRunSecCount) {
        this.surplusRunSecCount = surplusRunSecCount;
    }

    /**
     * This field is declared after the accessors above, but field order has no effect on
     * behaviour. Like the others, it reads 0 until set.
     */
    private double hS300YieldRate;//沪深300定投组合收益率

    private double reachStandardRate;//达标率
    private double currentYieldRate;//当前收益率

    /**
     * The accessor names keep a lower-case h after get and set, matching the field name. Code that
     * looks them up by name must use gethS300YieldRate and sethS300YieldRate.
     */
    public double gethS300YieldRate() {
        return hS300YieldRate;
    }

    public void sethS300YieldRate(double hS300YieldRate) {
        this.hS300YieldRate = hS300YieldRate;
    }

    public double getSimulateCash() {
        return simulateCash;
    }

    public void setSimulateCash(double simulateCash) {
        this.simulateCash = simulateCash;
    }

    public String getCombName() {
        return combName;
    }

    public void setCombName(String combName) {
        this.combName = combName;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public long getPreSellBeginTime() {
        return preSellBeginTime;
    }

    public void setPreSellBeginTime(long preSellBeginTime) {
        this.preSellBeginTime = preSellBeginTime;
    }

    public long getPreSellEndTime() {
        return preSellEndTime;
    }

    public void setPreSellEndTime(long preSellEndTime) {
        this.preSellEndTime = preSellEndTime;
    }

    public long getRunBeginTime() {
        return runBeginTime;
    }

    public void setRunBeginTime(long runBeginTime) {
        this.runBeginTime = runBeginTime;
    }

    public long getRunEndTime() {
        return runEndTime;
    }

    public void setRunEndTime(long runEndTime) {
        this.runEndTime = runEndTime;
    }

    public double getTargetYieldRate() {
        return targetYieldRate;
    }

    public void setTargetYieldRate(double targetYieldRate) {
        this.targetYieldRate = targetYieldRate;
    }

    public double getCombPrice() {
        return combPrice;
    }

    public void setCombPrice(double combPrice) {
        this.combPrice = combPrice;
    }

    /**
     * stopLossesPoint is a bare double. No method here compares it with currentYieldRate or
     * totalYieldRate, so this object does nothing when a rate crosses it.
     */
    private double stopLossesPoint;

    public double getStopLossesPoint() {
        return stopLossesPoint;
    }

    public void setStopLossesPoint(double stopLossesPoint) {
        this.stopLossesPoint = stopLossesPoint;
    }

    public int getCombState() {
        return combState;
    }

    public void setCombState(int combState) {
        this.combState = combState;
    }

    public double getCurrentYieldRate() {
        return currentYieldRate;
    }

    public void setCurrentYieldRate(double currentYieldRate) {
        this.currentYieldRate = currentYieldRate;
    }

    public double getReachStandardRate() {
        return reachStandardRate;
    }

    public void setReachStandardRate(double reachStandardRate) {
        this.reachStandardRate = reachStandardRate;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getBuyState() {
        return buyState;
    }

    public void setBuyState(int buyState) {
        this.buyState = buyState;
    }

    public String getCombDescription() {
        return combDescription;
    }

    public void setCombDescription(String combDescription) {
        this.combDescription = combDescription;
    }

    /**
     * extend is free text that is not parsed here, and it stays null until setExtend runs.
     */
    private String extend; //扩展字段

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
