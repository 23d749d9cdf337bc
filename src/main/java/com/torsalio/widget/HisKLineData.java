/*
 * Holds one historical K-line bar as plain fields. These are a status value, an int date and an
 * int snapshot time, and double open, high, low, close, volume and amount. Each field has a paired
 * setter and getter that store and return the value unchanged.
 */
package com.torsalio.widget;

public class HisKLineData {
	private int StopBit;   //状态
	private int Data;	//日期时间
	private int SnapTime;	//快照时间
	private double TodayOpen;//今开盘价
	private double TodayHigh;//今日最高
	private double TodayLow;//今日最低
	private double TodayShou;//今日收盘价
	private double TodayVolume;//成交量
	private double TodayAmount;//成交金额
	/**
	 * Setters do no validation, so nothing enforces that the low is at most the open and close, or
	 * that those are at most the high.
	 */
	public void SetStopBit(int stopbit)//设置状态
	{
		this.StopBit = stopbit;
	}
	public void SetData(int data)  //设置日期
	{
		this.Data = data;
	}
	public void SetSnapTime(int snaptime)//设置 快照时间
	{
		this.SnapTime = snaptime;
	}
	public void SetTodayOpen(double openprice) //设置 今开盘价
	{
		this.TodayOpen = openprice;
	}	
	public void SetTodayHigh(double highprice)//设置 今最高价
	{
		this.TodayHigh = highprice;
	}
	public void SetTodayLow(double lowprice)  //设置 今最低价
	{
		this.TodayLow = lowprice;
	}
	public void SetTodayShou(double shouprice) //设置今收盘价
	{
		this.TodayShou = shouprice;
	}
	public void SetTodayVolume(double todayvolume)//设置成交量
	{
		this.TodayVolume = todayvolume;
	}
	public void SetTodayAmount(double todayAmount)//设置成交金额
	{
		this.TodayAmount = todayAmount;
	}
	
	public int GetStopBit()
	{
		return this.StopBit;
	}
	public int GetData()
	{
		return this.Data;
	}
	public int GetSnapTime()
	{
		return this.SnapTime;
	}
	public double GetTodayOpen()
	{
		return this.TodayOpen;
	}
	public double GetTodayHigh()
	{
		return this.TodayHigh;
	}
	public double GetTodayLow()
	{
		return this.TodayLow;
	}
	public double GetTodayShou()
	{
		return this.TodayShou;
	}
	public double GetTodayVolume()
	{
		return this.TodayVolume;
	}
	public double GetTodayAmount()
	{
		return this.TodayAmount;
	}


}
