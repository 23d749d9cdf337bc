/*
 * Carries the values for a capital chart: a list of AssetAllocationDao items, a balance amount, a
 * taobi amount, a good rate and an integer width and height. All are plain accessors with no
 * validation, except the list getter, which fills itself in on first use.
 */
package com.torsalio.dao;

import com.torsalio.dao.CombinationDao.AssetAllocationDao;

import java.util.ArrayList;
import java.util.List;

public class CapitalChartDao {
	private List<AssetAllocationDao> assetAllocationList;
	private double balanceAmount;
	private double taobiAmount;
	private int width;
	private int height;
	private double goodRate;

	public double getGoodRate() {
		return goodRate;
	}

	public void setGoodRate(double goodRate) {
		this.goodRate = goodRate;
	}

	/**
	 * Never returns null. If no list was set, or null was set, an empty ArrayList is created,
	 * stored and returned, so items added to the result stay in this object.
	 */
	public List<AssetAllocationDao> getAssetAllocationList() {
		if (assetAllocationList == null) {
			assetAllocationList = new ArrayList<>();
		}
		return assetAllocationList;
	}

	public void setAssetAllocationList(List<AssetAllocationDao> assetAllocationList) {
		this.assetAllocationList = assetAllocationList;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public double getTaobiAmount() {
		return taobiAmount;
	}

	public void setTaobiAmount(double taobiAmount) {
		this.taobiAmount = taobiAmount;
	}

	public double getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(double balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
}
