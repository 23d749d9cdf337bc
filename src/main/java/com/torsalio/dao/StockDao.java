/*
 * Holds one stock position as plain mutable state. It covers quote prices, the latest trade and
 * its fees, holding cost and volume, buy and sell totals with profit figures, and broker details
 * with link strings. Every getter returns its field and every setter overwrites it without checks,
 * so derived values such as marketValue, totalProfit or totalProfitRate are only as current as the
 * caller makes them. The class is Serializable with no explicit serialVersionUID, so the JVM
 * derives one from the class shape, and adding or removing fields stops older serialized copies
 * from being read back.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * @ClassName:StockDao class
 * @Description: 我的股票数据类
 */
public class StockDao implements Serializable {
	
	/**
	 * The security code is held as an int, so any leading zeros in a textual code are lost and
	 * must be restored when the code is formatted for display.
	 */
	private int    secuCode;
	private int    marketType;

	private double prevClose; //昨收价
	private double nowPrice; //最新价
	/**
	 * A new instance reports 1 here, not 0, until setTradeDirect runs; this class gives no meaning
	 * to any value.
	 */
	private int tradeDirect=1; //交易类别
	private long   tradeTime;	//交易时间(交易时间或更新时间)
	private double tradePrice; //交易价格
	private double tradeAmount; //交易成交额
	private double tradeVolume; //交易成交量
	/**
	 * The three fee fields start at 0, so their sum on a new instance is 0.0 until a setter is
	 * called.
	 */
	private double commission=0; //佣金
	private double tax=0;  //印花税
	private double transferfee=0; //过户费
	private double holdingCost;	//持仓成本
	/**
	 * This field is an int while tradeVolume is a double, so copying a trade volume here needs a
	 * cast that drops the fraction; for example, 150.7 becomes 150.
	 */
	private int holdingVolume; //持股数

	private double marketValue;//市值

	private double buyAmount;//买入总金额
	private double sellAmount;//卖出总金额

	private double totalProfit; //持仓盈亏
	/**
	 * This rate is never recomputed from totalProfit, holdingCost or nowPrice, so callers must set
	 * it whenever they change those fields.
	 */
	private double totalProfitRate;//持仓盈亏比率
	private double tradeExpenses;//交易费用
	/**
	 * This total is stored apart from commission, tax and transferfee, and nothing here keeps it
	 * equal to their sum.
	 */
	private double dealFees=0;//总费用
	private double sellAvgPrice=0;//卖出均价
	
	/**
	 * Like the other time fields, this is a long with no unit fixed by this class, and it is 0
	 * until set.
	 */
	private long deltegateTime;
	/**
	 * These five fields have package access and no private modifier. Any class in
	 * com.torsalio.dao can write them directly, bypassing the setters.
	 */
	int canSellVolume;
	double ztPrice; //涨停价
	double dtPrice; //跌停价
	private double buyAvgPrice; //买入均价
	int sortid=0;
	long addtime=0;
	private long firstBuyTime; //首次买入时间
	private long clearSellTime; //清仓时间
	
	/**
	 * It starts at -1, so a new instance can be told apart from one whose id was set to 0 or
	 * above; isEnabled also starts at -1.
	 */
	private int securitiesID=-1; //证券公司ID
	/**
	 * These string fields start as "", so a new instance returns empty strings rather than null;
	 * the setters still accept and store null.
	 */
	private String securitiesName=""; //证券公司名称
	private String description="";
	private String remark="";
	
	private String loginURL="";
	private String buyURL="";
	private String sellURL="";
	private String openAccountsURL="";
	private String statURL="";
	private String securitiesIcon="";
	private int isEnabled=-1;
	private String stockName="";
	private int holdingID;
	private String upDormRange="";
	/**
	 * A new instance reports holdState 1 until setHoldState runs.
	 */
	private int holdState=1;
	public String getStatURL() {
		return statURL;
	}
	public void setStatURL(String statURL) {
		this.statURL = statURL;
	}
	public String getSecuritiesIcon() {
		return securitiesIcon;
	}
	public void setSecuritiesIcon(String securitiesIcon) {
		this.securitiesIcon = securitiesIcon;
	}
	public int getIsEnabled() {
		return isEnabled;
	}
	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}
	public String getBuyURL() {
		return buyURL;
	}
	public void setBuyURL(String buyURL) {
		this.buyURL = buyURL;
	}
	public String getSellURL() {
		return sellURL;
	}
	public void setSellURL(String sellURL) {
		this.sellURL = sellURL;
	}
	public String getOpenAccountsURL() {
		return openAccountsURL;
	}
	public void setOpenAccountsURL(String openAccountsURL) {
		this.openAccountsURL = openAccountsURL;
	}
	public int getSecuritiesID() {
		return securitiesID;
	}
	public void setSecuritiesID(int securitiesID) {
		this.securitiesID = securitiesID;
	}
	public String getSecuritiesName() {
		return securitiesName;
	}
	public void setSecuritiesName(String securitiesName) {
		this.securitiesName = securitiesName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getLoginURL() {
		return loginURL;
	}
	public void setLoginURL(String loginURL) {
		this.loginURL = loginURL;
	}
	
	public double getSellAvgPrice() {
		return sellAvgPrice;
	}
	public void setSellAvgPrice(double sellAvgPrice) {
		this.sellAvgPrice = sellAvgPrice;
	}
	public long getClearSellTime() {
		return clearSellTime;
	}
	public void setClearSellTime(long clearSellTime) {
		this.clearSellTime = clearSellTime;
	}
	public int getSortid() {
		return sortid;
	}
	public void setSortid(int sortid) {
		this.sortid = sortid;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public double getCommission() {
		return commission;
	}
	public void setCommission(double commission) {
		this.commission = commission;
	}
	public double getTax() {
		return tax;
	}
	public void setTax(double tax) {
		this.tax = tax;
	}
	public double getTransferfee() {
		return transferfee;
	}
	public void setTransferfee(double transferfee) {
		this.transferfee = transferfee;
	}
	public double getDealFees() {
		return dealFees;
	}
	public void setDealFees(double dealFees) {
		this.dealFees = dealFees;
	}
	public long getDeltegateTime() {
		return deltegateTime;
	}
	public void setDeltegateTime(long deltegateTime) {
		this.deltegateTime = deltegateTime;
	}
	public int getCanSellVolume() {
		return canSellVolume;
	}
	/**
	 * Nothing checks this value against holdingVolume, so a sellable volume larger than the
	 * holding is stored as given.
	 */
	public void setCanSellVolume(int canSellVolume) {
		this.canSellVolume = canSellVolume;
	}
	public double getZtPrice() {
		return ztPrice;
	}
	public void setZtPrice(double ztPrice) {
		this.ztPrice = ztPrice;
	}
	public double getDtPrice() {
		return dtPrice;
	}
	public void setDtPrice(double dtPrice) {
		this.dtPrice = dtPrice;
	}
	public double getBuyAvgPrice() {
		return buyAvgPrice;
	}
	public void setBuyAvgPrice(double buyAvgPrice) {
		this.buyAvgPrice = buyAvgPrice;
	}
	public long getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}
	public int getTradeDirect() {
		return tradeDirect;
	}
	public void setTradeDirect(int tradeDirect) {
		this.tradeDirect = tradeDirect;
	}
	public double getTradePrice() {
		return tradePrice;
	}
	public void setTradePrice(double tradePrice) {
		this.tradePrice = tradePrice;
	}
	public double getTradeAmount() {
		return tradeAmount;
	}
	public void setTradeAmount(double tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	public double getTradeVolume() {
		return tradeVolume;
	}
	public void setTradeVolume(double tradeVolume) {
		this.tradeVolume = tradeVolume;
	}
	public double getTradeExpenses() {
		return tradeExpenses;
	}
	public void setTradeExpenses(double tradeExpenses) {
		this.tradeExpenses = tradeExpenses;
	}
	public double getMarketValue() {
		return marketValue;
	}
	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}
	public int getHoldingID() {
		return holdingID;
	}
	public void setHoldingID(int holdingID) {
		this.holdingID = holdingID;
	}
	public double getHoldingCost() {
		return holdingCost;
	}
	public void setHoldingCost(double holdingCost) {
		this.holdingCost = holdingCost;
	}
	public int getHoldingVolume() {
		return holdingVolume;
	}
	/**
	 * Changing the holding volume does not refresh marketValue, totalProfit or canSellVolume;
	 * callers must update those fields themselves.
	 */
	public void setHoldingVolume(int holdingVolume) {
		this.holdingVolume = holdingVolume;
	}
	public long getFirstBuyTime() {
		return firstBuyTime;
	}
	public void setFirstBuyTime(long firstBuyTime) {
		this.firstBuyTime = firstBuyTime;
	}
	public int getHoldState() {
		return holdState;
	}
	public void setHoldState(int holdState) {
		this.holdState = holdState;
	}
	public double getTotalProfit() {
		return totalProfit;
	}
	public void setTotalProfit(double totalProfit) {
		this.totalProfit = totalProfit;
	}
	public double getTotalProfitRate() {
		return totalProfitRate;
	}
	public void setTotalProfitRate(double totalProfitRate) {
		this.totalProfitRate = totalProfitRate;
	}
	public double getBuyAmount() {
		return buyAmount;
	}
	public void setBuyAmount(double buyAmount) {
		this.buyAmount = buyAmount;
	}
	public double getSellAmount() {
		return sellAmount;
	}
	public void setSellAmount(double sellAmount) {
		this.sellAmount = sellAmount;
	}
	public String getUpDormRange() {
		return upDormRange;
	}
	public void setUpDormRange(String upDormRange) {
		this.upDormRange = upDormRange;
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
	public double getPrevClose() {
		return prevClose;
	}
	public void setPrevClose(double prevClose) {
		this.prevClose = prevClose;
	}
	public double getNowPrice() {
		return nowPrice;
	}
	/**
	 * Setting a new price does not update marketValue or totalProfit.
	 */
	public void setNowPrice(double nowPrice) {
		this.nowPrice = nowPrice;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

}
