/*
 * Describes one product offer: sell and product ids, name, icon, price, and the values timeunit,
 * timeday and copies. Each field is stored as given.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class TacticsDao implements Serializable {
	private int sellid;
	private int productid;
	private String productName;
	/**
	 * The price is a double, so adding prices can pick up binary rounding error; for example, 0.1
	 * + 0.2 gives 0.30000000000000004.
	 */
	private double price;
	/**
	 * This class computes no relation among timeunit, timeday and copies.
	 */
	private int timeunit;
	private int copies;
	private int timeday;
	private String productIcon;
	public String getProductIcon() {
		return productIcon;
	}
	public void setProductIcon(String productIcon) {
		this.productIcon = productIcon;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getTimeunit() {
		return timeunit;
	}
	public void setTimeunit(int timeunit) {
		this.timeunit = timeunit;
	}
	public int getCopies() {
		return copies;
	}
	public void setCopies(int copies) {
		this.copies = copies;
	}
	public int getTimeday() {
		return timeday;
	}
	public void setTimeday(int timeday) {
		this.timeday = timeday;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public int getSellid() {
		return sellid;
	}
	public void setSellid(int sellid) {
		this.sellid = sellid;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
}
