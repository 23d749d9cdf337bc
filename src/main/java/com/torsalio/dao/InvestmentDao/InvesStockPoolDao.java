/*
 * Holds one stock-pool entry as a mutable, Serializable bean. It carries identifiers and
 * classification codes, timestamps, share counts, prices and returns, and free-text analysis
 * fields. It does no computation: each getter returns its stored field and each setter overwrites
 * it, so values such as market value, profit and the rate fields are only as current as the last
 * caller made them. Most fields start at Java defaults (0, 0.0, null), but the name and the two
 * share counts get explicit starting values.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

public class InvesStockPoolDao implements Serializable
{
    /**
     * Kept as text, unlike the three long timestamps below, so comparing it with them needs the
     * caller to parse it first; it is null until set.
     */
    private String publishTime;//选中时间（精确到时分秒）
    /**
     * The three long times start at 0, so a 0 here cannot be told apart from a time that was never
     * set.
     */
    private long beChosenTime;// 入选时间
    private long tuneOutTime;// 调出时间
    private long firstInterveneTime;// 首次介入时间

    private int productType;//产品ID分类 0:老师  1：产品  2：工作室    3:投研    5:基金    7:消息   9:交易密码    99:活动
    /**
     * This field and show_profit_rate keep underscores, and their accessors repeat them as
     * getOut_price and getShow_profit_rate, so renaming a field means renaming its accessor pair
     * as well.
     */
    private double out_price ; // 移除价格
    private double show_profit_rate; // 收益率
    private int productID;// 产品ID    9表示是密码    0是其他数据
    /**
     * holdingID and stockId are separate slots; nothing here ties one to the other or to poolType,
     * so callers decide which one is filled for a given pool.
     */
    private int holdingID; //非资产股池的ID
    private int stockId;//  股票对应的ID，资产的为  num
    private int poolType;// 是否是资产股池，0是资产，1是普通股池，2是持有股
    private int optionType;// 0：新加，1：修改
    /**
     * Starts as an empty string, so getSecuName returns non-null unless a caller explicitly stores
     * null.
     */
    private String secuName = "";
    /**
     * Both counts start at -1 rather than 0, so until a setter runs they hold a value distinct
     * from a real zero count; code that sums or shows them has to check for -1 first.
     */
    private int secuCount = -1;
    private int canSellCount = -1;
    private double costPrice;
    private double nowPrice;
    /**
     * marketValue, profit and profitRate are stored, not computed from secuCount, costPrice and
     * nowPrice; changing a price leaves them untouched, so a caller that edits one must set the
     * others itself.
     */
    private double marketValue;
    private double profit;
    private double profitRate;
    private int secuCode = 0;
    private int marketType = 0 ;
    /**
     * A third rate field beside show_profit_rate and profitRate; the three are set independently
     * and can disagree.
     */
    private double yieldRate; // 收益率

    private double selectedPrice; //股子选中时价格
    /**
     * stopLoss, targetPrice, supportLevel and expectYieldRate are Strings, so they keep exactly
     * the text supplied and must be parsed before any arithmetic; each stays null until set.
     */
    private String stopLoss; //止损价
    private double avgCost;

    private String targetPrice;
    private String supportLevel;
    private String expectYieldRate;
    private String investHighlights;
    private String nowState;
    private double positions;
    private String number;
    private String seqExtend;
    /**
     * HoldCircle and ResearchReportUrl start with a capital letter, so their setters assign them
     * without this., while the accessors are still named getHoldCircle and getResearchReportUrl.
     */
    private  int HoldCircle;
    private String ResearchReportUrl; //点击更多显示的url


    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getHoldingID() {
        return holdingID;
    }

    public void setHoldingID(int holdingID) {
        this.holdingID = holdingID;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public double getOut_price() {
        return out_price;
    }

    public void setOut_price(double out_price) {
        this.out_price = out_price;
    }

    public double getShow_profit_rate() {
        return show_profit_rate;
    }

    public void setShow_profit_rate(double show_profit_rate) {
        this.show_profit_rate = show_profit_rate;
    }

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    // 是否是资产股池，0是资产，1是普通股池，2是持有股
    public int getPoolType() {
        return poolType;
    }
    // 是否是资产股池，0是资产，1是普通股池，2是持有股
    public void setPoolType(int poolType) {
        this.poolType = poolType;
    }

    public String getSecuName() {
        return secuName;
    }

    public void setSecuName(String secuName) {
        this.secuName = secuName;
    }

    public int getSecuCount() {
        return secuCount;
    }

    public void setSecuCount(int secuCount) {
        this.secuCount = secuCount;
    }

    public int getCanSellCount() {
        return canSellCount;
    }

    public void setCanSellCount(int canSellCount) {
        this.canSellCount = canSellCount;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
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

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(double profitRate) {
        this.profitRate = profitRate;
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

    public double getYieldRate() {
        return yieldRate;
    }

    public void setYieldRate(double yieldRate) {
        this.yieldRate = yieldRate;
    }

    public long getBeChosenTime() {
        return beChosenTime;
    }

    public void setBeChosenTime(long beChosenTime) {
        this.beChosenTime = beChosenTime;
    }

    public long getTuneOutTime() {
        return tuneOutTime;
    }

    public void setTuneOutTime(long tuneOutTime) {
        this.tuneOutTime = tuneOutTime;
    }

    public long getFirstInterveneTime() {
        return firstInterveneTime;
    }

    public void setFirstInterveneTime(long firstInterveneTime) {
        this.firstInterveneTime = firstInterveneTime;
    }

    public double getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(double selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(String stopLoss) {
        this.stopLoss = stopLoss;
    }

    public double getAvgCost() {
        return avgCost;
    }

    public void setAvgCost(double avgCost) {
        this.avgCost = avgCost;
    }

    public String getTargetPrice() {
        return targetPrice;
    }

    public void setTargetPrice(String targetPrice) {
        this.targetPrice = targetPrice;
    }

    public String getSupportLevel() {
        return supportLevel;
    }

    public void setSupportLevel(String supportLevel) {
        this.supportLevel = supportLevel;
    }

    public String getExpectYieldRate() {
        return expectYieldRate;
    }

    public void setExpectYieldRate(String expectYieldRate) {
        this.expectYieldRate = expectYieldRate;
    }

    public String getInvestHighlights() {
        return investHighlights;
    }

    public void setInvestHighlights(String investHighlights) {
        this.investHighlights = investHighlights;
    }

    public String getNowState() {
        return nowState;
    }

    public void setNowState(String nowState) {
        this.nowState = nowState;
    }

    public double getPositions() {
        return positions;
    }

    public void setPositions(double positions) {
        this.positions = positions;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSeqExtend() {
        return seqExtend;
    }

    public void setSeqExtend(String seqExtend) {
        this.seqExtend = seqExtend;
    }

    public int getHoldCircle() {
        return HoldCircle;
    }

    public void setHoldCircle(int holdCircle) {
        HoldCircle = holdCircle;
    }

    public String getResearchReportUrl() {
        return ResearchReportUrl;
    }

    public void setResearchReportUrl(String researchReportUrl) {
        ResearchReportUrl = researchReportUrl;
    }
}
