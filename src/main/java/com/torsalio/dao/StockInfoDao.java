/*
 * Holds one quote snapshot for a security: code, market and name as strings, a snapdate, open,
 * high, low, latest and previous-close prices, volume, amount, a drawing flag and a period. Each
 * accessor reads or replaces one field with no checks, so nothing enforces todaylow ≤ nowprice ≤
 * todayhigh or ties amount to volume.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * @ClassName:StockInfoDao class
 * @Description: 股票信息（行情、交易等）
 */
public class StockInfoDao implements Serializable{
    /**
     * Code and market are strings here, while StockDao uses an int secuCode and marketType, so
     * copying between the two classes needs parsing or formatting.
     */
    private String code;  //证券代码
    private String market; //证券市场
    private String name; //证券名称
    /**
     * This is a long that is 0 until setSnapdate runs, and this class fixes no unit or epoch for
     * it.
     */
    private long snapdate; //日期
    private double nowprice; //最新价
    private double prevclose; //前收盘价
    private double todayopen; //今开盘价
    private double todayhigh; //今日最高
    private double todaylow; //今日最低
    private double volume; //成交量
    private double amount; //成交金额
    private boolean isavgondraw;  //是否均价画线
    private int period; //周期
	
    public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMarket() {
		return market;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public double getNowprice() {
		return nowprice;
	}
	public void setNowprice(double nowprice) {
		this.nowprice = nowprice;
	}
	public double getTodayhigh() {
		return todayhigh;
	}
	public void setTodayhigh(double todayhigh) {
		this.todayhigh = todayhigh;
	}
	public double getTodaylow() {
		return todaylow;
	}
	public void setTodaylow(double todaylow) {
		this.todaylow = todaylow;
	}

	public double getPrevclose() {
		return prevclose;
	}
	public void setPrevclose(double prevclose) {
		this.prevclose = prevclose;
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

	
	/**
	 * The getter is named exactly isavgondraw(), so any code that looks it up by name must use
	 * this spelling.
	 */
	public boolean isavgondraw() {
		return isavgondraw;
	}
	public void setIsavgondraw(boolean isavgondraw) {
		this.isavgondraw = isavgondraw;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public long getSnapdate() {
		return snapdate;
	}
	public void setSnapdate(long snapdate) {
		this.snapdate = snapdate;
	}
	public double getTodayopen() {
		return todayopen;
	}
	public void setTodayopen(double todayopen) {
		this.todayopen = todayopen;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
