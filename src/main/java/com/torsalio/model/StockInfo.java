package com.torsalio.model;

import java.util.ArrayList;
import java.util.List;

public class StockInfo {

    private String code;
    private float price;
    private String version;
    private String name;
    private int type;
    private List<Float> history = new ArrayList<Float>();
    private int level;
    private float open;
    private float low;
    private float high;
    private float ceiling;
    private float change;
    private int userId;
    private List<Float> linePoints = new ArrayList<Float>();
    private String facePath;
    private String userName;
    private String authFlag;
    private double profitRate;
    private float winRate;
    private double monthRate;
    private int holdDays;
    private int fansCount;
    private double sevenDayRate;
    private float positionRate;
    private float totalYieldRate;
    private float dailyYieldRate;
    private float weeklyYieldRate;
    private float monthlyYieldRate;
    private int rank;
    private float maxDrawdown;
    private int attentionCount;
    private int tradeCount;
    private int userType;
    private float totalAssets;
    private float averageYieldRate;
    private String nick;
    private int volume;
    private float close;
    private float preClose;
    private int buyCount;
    private int sellCount;
    private int market;
    private float floor;
    private float weekProfit;
    private float totalProfit;
    private float monthProfit;
    private int weekWinRate;
    private float monthWinRate;
    private float totalWinRate;
    private int monthTradeCount;
    private int weekTradeCount;
    private int totalTradeCount;
    private int standByCount;
    private float holdRate;
    private String faceId;
    private float changePercent;
    private int status;
    private int sector;
    private int lot;
    private String authType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Float> getHistory() {
        return history;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getCeiling() {
        return ceiling;
    }

    public void setCeiling(float ceiling) {
        this.ceiling = ceiling;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<Float> getLinePoints() {
        return linePoints;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public double getProfitRate() {
        return totalProfit;
    }

    public float getWinRate() {
        return winRate;
    }

    public void setWinRate(float winRate) {
        this.winRate = winRate;
    }

    public double getMonthRate() {
        return monthProfit;
    }

    public int getHoldDays() {
        return holdDays;
    }

    public void setHoldDays(int holdDays) {
        this.holdDays = holdDays;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public double getSevenDayRate() {
        return weekProfit;
    }

    public float getPositionRate() {
        return positionRate;
    }

    public void setPositionRate(float positionRate) {
        this.positionRate = positionRate;
    }

    public void setTotalYieldRate(float totalYieldRate) {
        this.totalYieldRate = totalYieldRate;
    }

    public void setDailyYieldRate(float dailyYieldRate) {
        this.dailyYieldRate = dailyYieldRate;
    }

    public void setWeeklyYieldRate(float weeklyYieldRate) {
        this.weeklyYieldRate = weeklyYieldRate;
    }

    public void setMonthlyYieldRate(float monthlyYieldRate) {
        this.monthlyYieldRate = monthlyYieldRate;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setMaxDrawdown(float maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setTradeCount(int tradeCount) {
        this.tradeCount = tradeCount;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setTotalAssets(float totalAssets) {
        this.totalAssets = totalAssets;
    }

    public void setAverageYieldRate(float averageYieldRate) {
        this.averageYieldRate = averageYieldRate;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setFloor(float floor) {
        this.floor = floor;
    }

    public void setWeekProfit(float weekProfit) {
        this.weekProfit = weekProfit;
    }

    public void setTotalProfit(float totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setMonthProfit(float monthProfit) {
        this.monthProfit = monthProfit;
    }

    public void setWeekWinRate(int weekWinRate) {
        this.weekWinRate = weekWinRate;
    }

    public void setMonthWinRate(float monthWinRate) {
        this.monthWinRate = monthWinRate;
    }

    public void setTotalWinRate(float totalWinRate) {
        this.totalWinRate = totalWinRate;
    }

    public void setMonthTradeCount(int monthTradeCount) {
        this.monthTradeCount = monthTradeCount;
    }

    public void setWeekTradeCount(int weekTradeCount) {
        this.weekTradeCount = weekTradeCount;
    }

    public void setTotalTradeCount(int totalTradeCount) {
        this.totalTradeCount = totalTradeCount;
    }

    public void setStandByCount(int standByCount) {
        this.standByCount = standByCount;
    }

    public void setHoldRate(float holdRate) {
        this.holdRate = holdRate;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSector(int sector) {
        this.sector = sector;
    }

    public void setLot(int lot) {
        this.lot = lot;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

}
