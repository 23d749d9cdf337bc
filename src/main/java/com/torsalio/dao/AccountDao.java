/*
 * Holds one account's figures as a mutable bean: the amount, time and resulting balance of an
 * operation, asset, profit, market value and position numbers, follow-trade success and fail
 * counts, and the account and sub-account ids. Every numeric field starts at zero, and the two
 * String fields start at null. Nothing here computes or checks one value against another, so any
 * agreement between total assets, cash and market value depends on whoever fills the object.
 */
package com.torsalio.dao;

public class AccountDao{
	
	/** 日历操作的类型*/
	private int type = 0;
	/** 改变的钱*/
	private double count = 0;
	/** 操作的时间*/
	private long time = 0;
	/** 操作后的余额*/
	private double balanceAfter = 0l;
	/** 总资产*/
	private double tatolAssets = 0;
	
	/** 收益*/
	private double profit = 0;
	
	/** 收益率*/
	private double profitRate = 0;
	
	/** 市值*/
	private double marketValue = 0;
	
	/** 仓位比*/
	private double positions = 0;
	/** 可用现金*/
	private double cash = 0;
	/** 累计收益率*/
	private double accumYield = 0;
	/** 成功操作跟单次数*/
	private int successTimes = 0;
	
	/** 失败操作跟单次数*/
	private int failTimes = 0;
	/** 当前仓位*/
	private double currentPositions = 0;
	/** 持仓数*/
	private int holdPositions = 0;
	/** 操作回数*/
	private int operaPositionsTimes = 0;
	/** accountID*/
	private int accountID = 0;
	/** 子账户ID*/
	private int accountSubID = 0;
	
	/**
	 * Free-form extension text with no Javadoc of its own; it stays null until setExtend is
	 * called, unlike the numeric fields, which default to zero.
	 */
	private String extend;
	
	/** 周跟踪标杆名*/
	private String productName;
	
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public double getAccumYield() {
		return accumYield;
	}
	public void setAccumYield(double accumYield) {
		this.accumYield = accumYield;
	}
	public int getSuccessTimes() {
		return successTimes;
	}
	public void setSuccessTimes(int successTimes) {
		this.successTimes = successTimes;
	}
	public int getFailTimes() {
		return failTimes;
	}
	public void setFailTimes(int failTimes) {
		this.failTimes = failTimes;
	}
	public double getCurrentPositions() {
		return currentPositions;
	}
	public void setCurrentPositions(double currentPositions) {
		this.currentPositions = currentPositions;
	}
	public int getHoldPositions() {
		return holdPositions;
	}
	public void setHoldPositions(int holdPositions) {
		this.holdPositions = holdPositions;
	}
	public int getOperaPositionsTimes() {
		return operaPositionsTimes;
	}
	public void setOperaPositionsTimes(int operaPositionsTimes) {
		this.operaPositionsTimes = operaPositionsTimes;
	}
	public int getAccountID() {
		return accountID;
	}
	public void setAccountID(int accountID) {
		this.accountID = accountID;
	}
	public int getAccountSubID() {
		return accountSubID;
	}
	public void setAccountSubID(int accountSubID) {
		this.accountSubID = accountSubID;
	}
	/**
	 * The accessor names keep the field's spelling, so bean-style tooling that derives property
	 * names from getters sees this property as tatolAssets.
	 */
	public double getTatolAssets() {
		return tatolAssets;
	}
	public void setTatolAssets(double tatolAssets) {
		this.tatolAssets = tatolAssets;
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
	public double getMarketValue() {
		return marketValue;
	}
	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}
	public double getPositions() {
		return positions;
	}
	public void setPositions(double positions) {
		this.positions = positions;
	}
	public double getCash() {
		return cash;
	}
	public void setCash(double cash) {
		this.cash = cash;
	}

	public String getExtend() {
		return extend;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	/**
	 * type and count have no range checks, so any int or double, including a negative one, is
	 * stored as given.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}
	/**
	 * Returns the raw long as stored; this class fixes no unit or epoch for it, so setters and
	 * readers must agree on one.
	 */
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public double getBalanceAfter() {
		return balanceAfter;
	}
	public void setBalanceAfter(double balanceAfter) {
		this.balanceAfter = balanceAfter;
	}
	
	
	
}
