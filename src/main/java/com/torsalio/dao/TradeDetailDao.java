/*
 * Extends EsbDataDao with state for a trade detail view. It holds int values tradeflag, accountId,
 * currentIndex, totalCount and result, lists of StockDao trades, StockSummary changes, Float line
 * points and UserInfoDao users, plus one StockDao and one UserInfoDao. Every getter returns the
 * stored object itself, so a caller adding to a returned list changes this holder.
 */
package com.torsalio.dao;

import com.torsalio.model.StockSummary;

import java.util.ArrayList;

public class TradeDetailDao extends EsbDataDao{
	/**
	 * tradeflag starts at 2 and the other ints at 0. Setters take any int, with no check that
	 * currentIndex stays below totalCount.
	 */
	private int tradeflag=2;
	private int accountId=0;
	private int currentIndex=0;
	private int totalCount=0;
	private int result=0;

	public UserInfoDao getUserInfoDao() {
		return userInfoDao;
	}

	public void setUserInfoDao(UserInfoDao userInfoDao) {
		this.userInfoDao = userInfoDao;
	}

	public StockDao getStockDao() {
		return stockDao;
	}

	public void setStockDao(StockDao stockDao) {
		this.stockDao = stockDao;
	}

	public ArrayList<UserInfoDao> getUsersList() {
		return usersList;
	}

	public void setUsersList(ArrayList<UserInfoDao> usersList) {
		this.usersList = usersList;
	}

	public ArrayList<Float> getLinesData() {
		return linesData;
	}

	public void setLinesData(ArrayList<Float> linesData) {
		this.linesData = linesData;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getTradeflag() {
		return tradeflag;
	}

	public void setTradeflag(int tradeflag) {
		this.tradeflag = tradeflag;
	}
	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public ArrayList<StockDao> getTradeList() {
		return tradeList;
	}
	public void setTradeList(ArrayList<StockDao> tradeList) {
		this.tradeList = tradeList;
	}
	public ArrayList<StockSummary> getTradeChangeList() {
		return tradeChangeList;
	}
	public void setTradeChangeList(ArrayList<StockSummary> tradeChangeList) {
		this.tradeChangeList = tradeChangeList;
	}
	/**
	 * Though declared after their accessors, these are initialized at construction once the
	 * EsbDataDao constructor returns. The lists start empty and the two objects are fresh, so
	 * getters return null only after a setter stored null.
	 */
	private ArrayList<StockDao> tradeList=new ArrayList<StockDao>();
	private ArrayList<StockSummary> tradeChangeList=new ArrayList<StockSummary>();
	private ArrayList<Float> linesData=new ArrayList<Float>();
	private ArrayList<UserInfoDao> usersList=new ArrayList<UserInfoDao>();
	private StockDao stockDao=new StockDao();
	private UserInfoDao userInfoDao=new UserInfoDao();

}
