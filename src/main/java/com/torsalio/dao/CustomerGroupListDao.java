/*
 * Serializable entry for one customer in a group list. It holds an integer id, a name and a head
 * address through plain accessors; the id starts at 0 and both strings start null until set.
 */
package com.torsalio.dao;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CustomerGroupListDao implements Serializable{

	private int CustomerID;
	private String CustomerName;
	private String HeadAddress;

	public int getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(int CustomerID) {
		this.CustomerID = CustomerID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String CustomerName) {
		this.CustomerName = CustomerName;
	}

	public String getHeadAddress() {
		return HeadAddress;
	}

	public void setHeadAddress(String HeadAddress) {
		this.HeadAddress = HeadAddress;
	}
}
