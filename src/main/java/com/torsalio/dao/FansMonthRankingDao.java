/*
 * One page of a monthly fans ranking. It extends EsbDataDao with a current index, a total record
 * count, an extend string and a list of FansMonthRankingSonDao rows.
 */
package com.torsalio.dao;

import java.util.ArrayList;

public class FansMonthRankingDao extends EsbDataDao{

	private int CurrentIndex;
	private int RecordTotalCount;
	private String Extend;
	private ArrayList<FansMonthRankingSonDao> FansList;

	public int getCurrentIndex() {
		return CurrentIndex;
	}

	public void setCurrentIndex(int CurrentIndex) {
		this.CurrentIndex = CurrentIndex;
	}

	public int getRecordTotalCount() {
		return RecordTotalCount;
	}

	public void setRecordTotalCount(int RecordTotalCount) {
		this.RecordTotalCount = RecordTotalCount;
	}

	public String getExtend() {
		return Extend;
	}

	public void setExtend(String Extend) {
		this.Extend = Extend;
	}

	/**
	 * Returns the stored list as is, which is null until setFansList runs.
	 */
	public ArrayList<FansMonthRankingSonDao> getFansList() {
		return FansList;
	}

	public void setFansList(ArrayList<FansMonthRankingSonDao> FansList) {
		this.FansList = FansList;
	}
}
