/*
 * Carries three counts, upnum, downnum and samenum, as doubles that are each 0 until set and are
 * written independently, so nothing keeps their sum or ratios consistent.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class StockDetailsDataDao implements Serializable{
	private double upnum;
	private double downnum;
	private double samenum;

	public double getUpnum() {
		return upnum;
	}

	public void setUpnum(double upnum) {
		this.upnum = upnum;
	}

	public double getDownnum() {
		return downnum;
	}

	public void setDownnum(double downnum) {
		this.downnum = downnum;
	}

	public double getSamenum() {
		return samenum;
	}

	public void setSamenum(double samenum) {
		this.samenum = samenum;
	}

}
