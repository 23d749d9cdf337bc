/*
 * Describes one page of trade detail rows for a single stock. It holds the paging values
 * currenIndex and totalRecordCount, the stockCode and marketType that were queried, an extend
 * string, and the rows as a list of StockInfoMingxiSonDao, on top of what EsbDataDao provides.
 */
package com.torsalio.dao;

import java.io.Serializable;
import java.util.List;

public class StockInfoMingxiDao extends EsbDataDao implements Serializable{

	private int currenIndex;//当前页码
	private int totalRecordCount;//总记录数
	private String extend;//扩展字段
	private int stockCode;//股票编码       当前查询股票的股票代码
	private int marketType;	//                   市场编码

	/**
	 * The list is null until setMingxiList runs, and the getter returns the stored list itself, so
	 * changes a caller makes to it appear in this object.
	 */
	private List<StockInfoMingxiSonDao>  mingxiList;

	public int getCurrenIndex() {
		return currenIndex;
	}

	public void setCurrenIndex(int currenIndex) {
		this.currenIndex = currenIndex;
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getStockCode() {
		return stockCode;
	}

	public void setStockCode(int stockCode) {
		this.stockCode = stockCode;
	}

	public int getMarketType() {
		return marketType;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public List<StockInfoMingxiSonDao> getMingxiList() {
		return mingxiList;
	}

	public void setMingxiList(List<StockInfoMingxiSonDao> mingxiList) {
		this.mingxiList = mingxiList;
	}


}
