/*
 * Holds one point of a cumulative-yield curve: a period code, a long timestamp in data2, an int
 * date and the total yield rate. Each is exposed by a plain getter/setter pair, and all default to
 * zero.
 */
package com.torsalio.dao.CombinationDao;

import java.io.Serializable;

public class YieldRateListDao implements Serializable {

	private int periods = 0;// 1、2、3、4分别表示本周、本月、半年、全年潮追曲线 data2日期timestamp
	private long data2 = 0;
	/**
	 * Kept alongside data2 with no conversion between the two, so setting one leaves the other
	 * unchanged.
	 */
	private int date = 0;
	private double totalYieldRate = 0.0;// 组合累计收益率
	private String seqExtend;

	public long getData2() {
		return data2;
	}

	public void setData2(long data2) {
		this.data2 = data2;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getPeriods() {
		return periods;
	}

	public void setPeriods(int periods) {
		this.periods = periods;
	}

	public double getTotalYieldRate() {
		return totalYieldRate;
	}

	public void setTotalYieldRate(double totalYieldRate) {
		this.totalYieldRate = totalYieldRate;
	}

	public String getSeqExtend() {
		return seqExtend;
	}

	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}

}
