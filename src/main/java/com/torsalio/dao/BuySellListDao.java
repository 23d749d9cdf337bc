/*
 * Holds one buy price and volume paired with one sell price and volume, all doubles that start at
 * zero, read and written through plain getters and setters with no checks.
 */
package com.torsalio.dao;

public class BuySellListDao {
	double buyPrice=0,buyVol=0,sellPrice=0,sellVol=0;

	public double getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}

	public double getBuyVol() {
		return buyVol;
	}

	public void setBuyVol(double buyVol) {
		this.buyVol = buyVol;
	}

	public double getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(double sellPrice) {
		this.sellPrice = sellPrice;
	}

	public double getSellVol() {
		return sellVol;
	}

	public void setSellVol(double sellVol) {
		this.sellVol = sellVol;
	}
}
