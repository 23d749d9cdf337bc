/*
 * Holds one quote snapshot for a security: an int code and market type, thirty double fields for
 * prices, quantities, ratios and totals, and an extend string. Each accessor copies a value in or
 * out with no arithmetic. Derived figures such as Rose, SwitchHand or AmpLidute are therefore
 * stored as given, and the class never checks them against the raw prices. Instances appear singly
 * or as the list inside SecuritiesDetailsListDao.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * The class implements Serializable directly, so Java serialization covers its own fields whatever
 * EsbDataDao declares.
 */
public class SecuritiesDetailsDao extends EsbDataDao implements Serializable {
    /**
     * SecuCode
     * <p>
     * 股票代码，唯一标识股票的
     */
    private int SecuCode;

    /**
     * MarketType
     * <p>
     * 市场类型
     */
    private int MarketType;

    /**
     * NowPrice
     * <p>
     * 现价
     */
    private double NowPrice;

    /**
     * YesEarning
     * <p>
     * 昨收
     */
    private double YesEarning;

    /**
     * TodayOpen
     * <p>
     * 今开
     */
    private double TodayOpen;

    /**
     * TodayHigh
     * <p>
     * 今日最高
     */
    private double TodayHigh;

    /**
     * TodayLow
     * <p>
     * 今日最低
     */
    private double TodayLow;

    /**
     * BuyPrice1
     * <p>
     * 买一价
     */
    private double BuyPrice1;

    /**
     * SellPrice1
     * <p>
     * 卖一价
     */
    private double SellPrice1;

    /**
     * Volume
     * <p>
     * 现手
     */
    private double Volume;

    /**
     * Amount
     * <p>
     * 成交额（元）
     */
    private double Amount;

    /**
     * DeltaVol
     * <p>
     * 当前交易的股数
     */
    private double DeltaVol;

    /**
     * BuyVol1
     * <p>
     * 买一量（手）
     */
    private double BuyVol1;

    /**
     * SellVol1
     * <p>
     * 卖一量（手）
     */
    private double SellVol1;

    /**
     * PrevBalance
     * <p>
     * 昨结算
     */
    private double PrevBalance;

    /**
     * Rose
     * <p>
     * 涨跌
     */
    private double Rose;

    /**
     * SumHand
     * <p>
     * 总手 总交易量（手）
     */
    private double SumHand;

    /**
     * SwitchHand
     * <p>
     * 换手率（%）
     */
    private double SwitchHand;

    /**
     * Harden
     * <p>
     * 均价
     */
    private double Harden;

    /**
     * TheOuter
     * <p>
     * 外盘
     */
    private double TheOuter;

    /**
     * AppointThan
     * <p>
     * 委比（%）
     */
    private double AppointThan;

    /**
     * SumcaPital
     * <p>
     * 总股本
     */
    private double SumcaPital;

    /**
     * CirStock
     * <p>
     * 流通股
     */
    private double CirStock;

    /**
     * AvePrice
     * <p>
     * 平均（元）
     */
    private double AvePrice;

    /**
     * UpDown
     * <p>
     * 涨停
     */
    private double UpDown;

    /**
     * QuanRatio
     * <p>
     * 抢手比
     */
    private double QuanRatio;

    /**
     * LimitDown
     * <p>
     * 跌停
     */
    private double LimitDown;

    /**
     * InnerDisc
     * <p>
     * 内盘
     */
    private double InnerDisc;

    /**
     * AmpLidute
     * <p>
     * 振幅
     */
    private double AmpLidute;

    /**
     * DynapeRatio
     * <p>
     * 动态市盈
     */
    private double DynapeRatio;

    /**
     * SumAcount
     * <p>
     * 总成交额
     */
    private double SumAcount;

    /**
     * StreamAcount
     * <p>
     * 流通市值
     */
    private double StreamAcount;

    /**
     * extend is the only non-numeric field and stays null until setExtend runs.
     */
    private String extend;

    /**
     * The accessors run in a different order from the field declarations, starting with
     * YesEarning. Each pair maps to the field with the same capitalised name.
     */
    public double getYesEarning() {
        return YesEarning;
    }
    public void setYesEarning(double yesEarning) {
        YesEarning = yesEarning;
    }
    /**
     * Every double here reads 0.0 until set, so an unset price cannot be told apart from a real
     * price of zero.
     */
    public double getNowPrice() {
        return NowPrice;
    }
    public void setNowPrice(double nowPrice) {
        NowPrice = nowPrice;
    }
    public double getTodayOpen() {
        return TodayOpen;
    }
    public void setTodayOpen(double todayOpen) {
        TodayOpen = todayOpen;
    }
    public double getTodayHigh() {
        return TodayHigh;
    }
    public void setTodayHigh(double todayHigh) {
        TodayHigh = todayHigh;
    }
    public double getTodayLow() {
        return TodayLow;
    }
    public void setTodayLow(double todayLow) {
        TodayLow = todayLow;
    }
    public double getBuyPrice1() {
        return BuyPrice1;
    }
    public void setBuyPrice1(double buyPrice1) {
        BuyPrice1 = buyPrice1;
    }
    public double getSellPrice1() {
        return SellPrice1;
    }
    public void setSellPrice1(double sellPrice1) {
        SellPrice1 = sellPrice1;
    }
    /**
     * Volume and the other quantity fields are doubles, so fractional quantities are stored as
     * given and nothing rounds them.
     */
    public double getVolume() {
        return Volume;
    }
    public void setVolume(double volume) {
        Volume = volume;
    }
    /**
     * Amount and SumAcount are separate doubles, and the class does not keep either one as a
     * running total of the other.
     */
    public double getAmount() {
        return Amount;
    }
    public void setAmount(double amount) {
        Amount = amount;
    }
    public double getDeltaVol() {
        return DeltaVol;
    }
    public void setDeltaVol(double deltaVol) {
        DeltaVol = deltaVol;
    }
    public double getBuyVol1() {
        return BuyVol1;
    }
    public void setBuyVol1(double buyVol1) {
        BuyVol1 = buyVol1;
    }
    public double getSellVol1() {
        return SellVol1;
    }
    public void setSellVol1(double sellVol1) {
        SellVol1 = sellVol1;
    }
    /**
     * PrevBalance is kept apart from YesEarning, and the class does not copy one into the other.
     */
    public double getPrevBalance() {
        return PrevBalance;
    }
    public void setPrevBalance(double prevBalance) {
        PrevBalance = prevBalance;
    }
    /**
     * Rose is stored, not derived. The class never computes it from NowPrice and YesEarning, so a
     * caller that changes NowPrice must also set Rose if the two should agree.
     */
    public double getRose() {
        return Rose;
    }
    public void setRose(double rose) {
        Rose = rose;
    }
    public double getSumHand() {
        return SumHand;
    }
    public void setSumHand(double sumHand) {
        SumHand = sumHand;
    }
    /**
     * SwitchHand and AppointThan are stored with no scaling, so a value of 5 stays 5 whatever unit
     * the sender used.
     */
    public double getSwitchHand() {
        return SwitchHand;
    }
    public void setSwitchHand(double switchHand) {
        SwitchHand = switchHand;
    }
    public double getHarden() {
        return Harden;
    }
    public void setHarden(double harden) {
        Harden = harden;
    }
    public double getTheOuter() {
        return TheOuter;
    }
    public void setTheOuter(double theOuter) {
        TheOuter = theOuter;
    }
    public double getAppointThan() {
        return AppointThan;
    }
    public void setAppointThan(double appointThan) {
        AppointThan = appointThan;
    }
    public double getSumcaPital() {
        return SumcaPital;
    }
    public void setSumcaPital(double sumcaPital) {
        SumcaPital = sumcaPital;
    }
    public double getCirStock() {
        return CirStock;
    }
    public void setCirStock(double cirStock) {
        CirStock = cirStock;
    }
    public double getAvePrice() {
        return AvePrice;
    }
    public void setAvePrice(double avePrice) {
        AvePrice = avePrice;
    }
    /**
     * UpDown and LimitDown are independent fields. Nothing here keeps UpDown above LimitDown or
     * NowPrice between them.
     */
    public double getUpDown() {
        return UpDown;
    }
    public void setUpDown(double upDown) {
        UpDown = upDown;
    }
    public double getQuanRatio() {
        return QuanRatio;
    }
    public void setQuanRatio(double quanRatio) {
        QuanRatio = quanRatio;
    }
    public double getLimitDown() {
        return LimitDown;
    }
    public void setLimitDown(double limitDown) {
        LimitDown = limitDown;
    }
    public double getInnerDisc() {
        return InnerDisc;
    }
    public void setInnerDisc(double innerDisc) {
        InnerDisc = innerDisc;
    }
    /**
     * AmpLidute is likewise stored as given and is not recomputed from TodayHigh, TodayLow or
     * YesEarning.
     */
    public double getAmpLidute() {
        return AmpLidute;
    }
    public void setAmpLidute(double ampLidute) {
        AmpLidute = ampLidute;
    }
    public double getDynapeRatio() {
        return DynapeRatio;
    }
    public void setDynapeRatio(double dynapeRatio) {
        DynapeRatio = dynapeRatio;
    }
    public double getSumAcount() {
        return SumAcount;
    }
    public void setSumAcount(double sumAcount) {
        SumAcount = sumAcount;
    }
    public double getStreamAcount() {
        return StreamAcount;
    }
    public void setStreamAcount(double streamAcount) {
        StreamAcount = streamAcount;
    }
    /**
     * SecuCode is an int, so a code written 000001 is held as 1, and any zero padding has to be
     * restored by whatever formats it.
     */
    public int getSecuCode() {
        return SecuCode;
    }
    public void setSecuCode(int secuCode) {
        SecuCode = secuCode;
    }
    public int getMarketType() {
        return MarketType;
    }
    public void setMarketType(int marketType) {
        MarketType = marketType;
    }
    /**
     * This class names the field extend in lower case, unlike the Extend of QueryUserIdDao and the
     * page classes. The accessor names getExtend and setExtend are the same either way.
     */
    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

}
