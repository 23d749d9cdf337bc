package com.torsalio.dao.investmentproduct;

import java.io.Serializable;

/**
 * Holds a numeric price and a separate display string. Setting one never updates the other, so
 * callers keep the two consistent.
 */
public class InvestmentWorkroomProductDao implements Serializable{
	private double price;
	private String showPriceString;
	
	/**
	 * @return the showPriceString
	 */
	public String getShowPriceString() {
		return showPriceString;
	}
	/**
	 * @param showPriceString the showPriceString to set
	 */
	public void setShowPriceString(String showPriceString) {
		this.showPriceString = showPriceString;
	}
	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(double price) {
		this.price = price;
	}
	
}
