/*
 * Carries one security's quote snapshot for a grid row: a name, an int code and a market type,
 * then many double-valued price, volume, valuation and rate figures. It is a plain serializable
 * bean with no logic: each setter stores its value and each getter returns it unchanged. Every
 * numeric field starts at 0, so a zero price or rate cannot be told apart from one that was never
 * set. Nothing here computes one figure from another, so the code that fills the bean keeps them
 * consistent.
 */
package com.torsalio.dao.quoteDao;

import java.io.Serializable;

public class GridDatasDao implements Serializable {

	/**
	 * The name and the numeric code are stored separately; nothing here checks that they describe
	 * the same security.
	 */
	private String codename;
	private int codeNum;
	/**
	 * An int with no values defined here; read it together with codeNum.
	 */
	private int marketType;

	private double nowPrice;
	private double todayOpen;
	private double todayHigh;
	private double todayLow;
	private double buyPrice1;
	private double sellPrice1;
	/**
	 * Volumes and amounts are doubles like the prices, so very large counts fit but can round once
	 * they pass the range a double holds exactly.
	 */
	private double volume;
	private double amount;
	private double deltaVol;
	private double buyVol1;
	private double sellVol1;
	/**
	 * Its accessors are getePS and setePS, keeping the lowercase first letter, so any code or
	 * mapping that finds this value by accessor name must use that exact spelling.
	 */
	private double ePS;
	private double totalShare;
	private double flowValue;
	/**
	 * Its accessors are getpE and setpE, with the lowercase p kept, so lookups by accessor name
	 * must use that exact spelling.
	 */
	private double pE;
	private double changeRate;
	/**
	 * Stored as given; neither upDownRate nor upDown is derived here from nowPrice and prevClose.
	 */
	private double upDownRate;
	private double upDown;
	private double upSpeed;
	private double volRate;
	private double marketValue;
	private double marketNetRate;
	/**
	 * Last field; like the others it is only set and read, never used in a calculation here.
	 */
	private double prevClose;

	public String getCodename() {
		return codename;
	}

	public void setCodename(String codename) {
		this.codename = codename;
	}

	public int getCodeNum() {
		return codeNum;
	}

	public void setCodeNum(int codeNum) {
		this.codeNum = codeNum;
	}

	public int getMarketType() {
		return marketType;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public double getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(double nowPrice) {
		this.nowPrice = nowPrice;
	}

	public double getTodayOpen() {
		return todayOpen;
	}

	public void setTodayOpen(double todayOpen) {
		this.todayOpen = todayOpen;
	}

	public double getTodayHigh() {
		return todayHigh;
	}

	public void setTodayHigh(double todayHigh) {
		this.todayHigh = todayHigh;
	}

	public double getTodayLow() {
		return todayLow;
	}

	public void setTodayLow(double todayLow) {
		this.todayLow = todayLow;
	}

	public double getBuyPrice1() {
		return buyPrice1;
	}

	public void setBuyPrice1(double buyPrice1) {
		this.buyPrice1 = buyPrice1;
	}

	public double getSellPrice1() {
		return sellPrice1;
	}

	public void setSellPrice1(double sellPrice1) {
		this.sellPrice1 = sellPrice1;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getDeltaVol() {
		return deltaVol;
	}

	public void setDeltaVol(double deltaVol) {
		this.deltaVol = deltaVol;
	}

	public double getBuyVol1() {
		return buyVol1;
	}

	public void setBuyVol1(double buyVol1) {
		this.buyVol1 = buyVol1;
	}

	public double getSellVol1() {
		return sellVol1;
	}

	public void setSellVol1(double sellVol1) {
		this.sellVol1 = sellVol1;
	}

	public double getePS() {
		return ePS;
	}

	public void setePS(double ePS) {
		this.ePS = ePS;
	}

	public double getTotalShare() {
		return totalShare;
	}

	public void setTotalShare(double totalShare) {
		this.totalShare = totalShare;
	}

	public double getFlowValue() {
		return flowValue;
	}

	public void setFlowValue(double flowValue) {
		this.flowValue = flowValue;
	}

	public double getpE() {
		return pE;
	}

	public void setpE(double pE) {
		this.pE = pE;
	}

	public double getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(double changeRate) {
		this.changeRate = changeRate;
	}

	public double getUpDownRate() {
		return upDownRate;
	}

	public void setUpDownRate(double upDownRate) {
		this.upDownRate = upDownRate;
	}

	public double getUpDown() {
		return upDown;
	}

	public void setUpDown(double upDown) {
		this.upDown = upDown;
	}

	public double getUpSpeed() {
		return upSpeed;
	}

	public void setUpSpeed(double upSpeed) {
		this.upSpeed = upSpeed;
	}

	public double getVolRate() {
		return volRate;
	}

	public void setVolRate(double volRate) {
		this.volRate = volRate;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public double getMarketNetRate() {
		return marketNetRate;
	}

	public void setMarketNetRate(double marketNetRate) {
		this.marketNetRate = marketNetRate;
	}

	public double getPrevClose() {
		return prevClose;
	}

	public void setPrevClose(double prevClose) {
		this.prevClose = prevClose;
	}
}
