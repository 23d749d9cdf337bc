/*
 * Holds one row of a block quote list: the block's index, code, name and percent change, plus the
 * code, market, name, percent change and current value of one top security in that block. It is a
 * plain serializable bean with no logic, so unset numbers read as 0 and unset strings as null.
 */
package com.torsalio.dao.quoteDao;

import java.io.Serializable;

public class BlockQuoteListDao implements Serializable {

	/**
	 * An int position; nothing here keeps it unique or in order across rows.
	 */
	private int blockIndex;
	private String blockCode;
	private String blockName;
	private double deltaPercent;
	/**
	 * Held as an int while blockCode is a String, so the two codes need different handling when
	 * compared or formatted.
	 */
	private int topSecuCode;
	/**
	 * Read together with topSecuCode; no market values are defined here.
	 */
	private int topMarket;
	private String topSecuName;
	private double topDeltaPercent;
	private double topNowValue;

	public int getBlockIndex() {
		return blockIndex;
	}

	public void setBlockIndex(int blockIndex) {
		this.blockIndex = blockIndex;
	}

	public String getBlockCode() {
		return blockCode;
	}

	public void setBlockCode(String blockCode) {
		this.blockCode = blockCode;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public double getDeltaPercent() {
		return deltaPercent;
	}

	public void setDeltaPercent(double deltaPercent) {
		this.deltaPercent = deltaPercent;
	}

	public int getTopSecuCode() {
		return topSecuCode;
	}

	public void setTopSecuCode(int topSecuCode) {
		this.topSecuCode = topSecuCode;
	}

	public int getTopMarket() {
		return topMarket;
	}

	public void setTopMarket(int topMarket) {
		this.topMarket = topMarket;
	}

	public String getTopSecuName() {
		return topSecuName;
	}

	public void setTopSecuName(String topSecuName) {
		this.topSecuName = topSecuName;
	}

	public double getTopDeltaPercent() {
		return topDeltaPercent;
	}

	public void setTopDeltaPercent(double topDeltaPercent) {
		this.topDeltaPercent = topDeltaPercent;
	}

	public double getTopNowValue() {
		return topNowValue;
	}

	public void setTopNowValue(double topNowValue) {
		this.topNowValue = topNowValue;
	}
}
