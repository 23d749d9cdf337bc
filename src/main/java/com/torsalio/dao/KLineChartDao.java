/*
 * Pairs one QuoteSnapshot with four precomputed moving-average prices and makes the pair sortable
 * by the snapshot's close; the averages are only stored here, never computed. kLine starts null,
 * so an instance must get setKLine before it is compared.
 */
package com.torsalio.dao;

import android.support.annotation.NonNull;

import com.torsalio.model.QuoteSnapshot;

public class KLineChartDao implements Comparable<KLineChartDao>{

	 private QuoteSnapshot kLine = null;
	 private float  avg5DayPrice =0;
	 private float  avg10DayPrice =0;
	 private float  avg20DayPrice =0;
	 private float  avg60DayPrice =0;
	 private boolean isEnd = false;
	public QuoteSnapshot getKLine() {
		return kLine;
	}
	public float getAvg5DayPrice() {
		return avg5DayPrice;
	}
	public float getAvg10DayPrice() {
		return avg10DayPrice;
	}
	public float getAvg20DayPrice() {
		return avg20DayPrice;
	}
	public float getAvg60DayPrice() {
		return avg60DayPrice;
	}
	public void setKLine(QuoteSnapshot kLine) {
		this.kLine = kLine;
	}
	public void setAvg5DayPrice(float avg5DayPrice) {
		this.avg5DayPrice = avg5DayPrice;
	}
	public void setAvg10DayPrice(float avg10DayPrice) {
		this.avg10DayPrice = avg10DayPrice;
	}
	public void setAvg20DayPrice(float avg20DayPrice) {
		this.avg20DayPrice = avg20DayPrice;
	}
	public void setAvg60DayPrice(float avg60DayPrice) {
		this.avg60DayPrice = avg60DayPrice;
	}
	/**
	 * Orders by close alone: a close of 10.5 against 10.2 gives 1, equal closes give 0, and a
	 * lower close gives -1. The averages play no part, so two entries with the same close count as
	 * equal and a sorted set keeps just one of them. A null kLine on either side throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(@NonNull KLineChartDao another) {
		 if (this.getKLine().getClose()>another.getKLine().getClose()) {
		       return 1; 
		}else{
			return this.getKLine().getClose()==another.getKLine().getClose()?0:-1;
		}
	}
	
	
}
