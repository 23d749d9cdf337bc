/*
 * Carries one trade order and serves as both request and response: the input fields give account,
 * order, stock code, market, price, volume, direction, state and times, while result and the
 * capital figures come back. A BuySellDao can also hold a list of further BuySellDao entries, so
 * one object can return several orders. It performs no calculation, so values such as traded
 * volume and ordered volume are neither compared nor limited.
 */
package com.torsalio.dao;

import java.util.ArrayList;

/**
 * 买卖交易所
 * */

public class BuySellDao {
	//######################出参#######################
	/**出参 0买入成功，1买入失败，2卖出失败*/
	private int result;
	
	//--####################进参#########################
	
	/** 账户ID*/
	private int accountID = 0;
	/** 订单ID*/
	private int orderID = 0;
	/** 股票代码*/
	private int code= 0;
	/** 市场 0上海 1深圳 2美国 3香港*/
	private int market = 0;
	/** 委托价格*/
	private double price = 0;
	/** 委托量*/
	private double volime = 0;
	/** 成交量*/
	private double tradeVolume = 0;
	/** 方向 0买 1卖*/
	private int direct = 0;
	
	/** 订单状态 0已报 1部成 2全成*/
	private int state = 0;
	
	/** 委托时间*/
	private long deltegateTime = 0;
	/** 撤销时间*/
	private long cancelTime = 0;
	
	/** 实际股东账户*/
	private String stockHolderNo = "";
	/** 股票资产 */
	private double stockAsset;
	/** 可用资产 */
	private double availableCapital;
	/** 冻结资产 */
	private double FrozenCapital;
	/** 可取资金 */
	private double canTakeCapital;
	/** 股票名称 */
	private String stockName = "";
	/** 资产数 */
	private double assetAmount;
	/**
	 * Holds nested orders of the same type; unlike the lists in ArticleDao, it is never created
	 * here, so getArrayList returns null until setArrayList is called.
	 */
	private ArrayList<BuySellDao> arrayList;
	
	
	public ArrayList<BuySellDao> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<BuySellDao> arrayList) {
		this.arrayList = arrayList;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	/**
	 * FrozenCapital is capitalised, but the accessors still give the bean property frozenCapital.
	 */
	public double getFrozenCapital() {
		return FrozenCapital;
	}
	public void setFrozenCapital(double frozenCapital) {
		FrozenCapital = frozenCapital;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public int getAccountID() {
		return accountID;
	}
	public void setAccountID(int accountID) {
		this.accountID = accountID;
	}
	public int getOrderID() {
		return orderID;
	}
	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}
	/**
	 * The stock code is held as an int, so leading zeros are not kept; a code such as 000001 is
	 * stored and returned as 1.
	 */
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getMarket() {
		return market;
	}
	public void setMarket(int market) {
		this.market = market;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	/**
	 * volime and tradeVolume are doubles, so fractional volumes are accepted as given.
	 */
	public double getVolime() {
		return volime;
	}
	public void setVolime(double volime) {
		this.volime = volime;
	}
	public double getTradeVolume() {
		return tradeVolume;
	}
	public void setTradeVolume(double tradeVolume) {
		this.tradeVolume = tradeVolume;
	}
	/**
	 * direct and market are plain ints, and values outside the ranges in their field comments are
	 * stored without complaint.
	 */
	public int getDirect() {
		return direct;
	}
	public void setDirect(int direct) {
		this.direct = direct;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * The accessor names keep the spelling deltegateTime; the delegation and cancel times are raw
	 * longs with no unit fixed here.
	 */
	public long getDeltegateTime() {
		return deltegateTime;
	}
	public void setDeltegateTime(long deltegateTime) {
		this.deltegateTime = deltegateTime;
	}
	public long getCancelTime() {
		return cancelTime;
	}
	public void setCancelTime(long cancelTime) {
		this.cancelTime = cancelTime;
	}
	public String getStockHolderNo() {
		return stockHolderNo;
	}
	public void setStockHolderNo(String stockHolderNo) {
		this.stockHolderNo = stockHolderNo;
	}
	public double getAssetAmount() {
		return assetAmount;
	}
	public void setAssetAmount(double assetAmount) {
		this.assetAmount = assetAmount;
	}

	public double getStockAsset() {
		return stockAsset;
	}
	public void setStockAsset(double stockAsset) {
		this.stockAsset = stockAsset;
	}
	public double getAvailableCapital() {
		return availableCapital;
	}
	public void setAvailableCapital(double availableCapital) {
		this.availableCapital = availableCapital;
	}
	public double getCanTakeCapital() {
		return canTakeCapital;
	}
	public void setCanTakeCapital(double canTakeCapital) {
		this.canTakeCapital = canTakeCapital;
	}
	
	

}
