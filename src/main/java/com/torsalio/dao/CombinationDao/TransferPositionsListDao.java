/*
 * Describes a single trade in a position change: security and market codes, price, volume and
 * amount, the separate fee parts, time, a direction code and the resulting position. Each field is
 * an independent getter/setter pair, and no method computes one value from another. So tradeAmount
 * and dealFees hold whatever the producer set, and they are not checked against price times volume
 * or against the sum of commission, tax and transferfee.
 */
package com.torsalio.dao.CombinationDao;

import java.io.Serializable;

public class TransferPositionsListDao  implements Serializable {

	/**
	 * Stored as an int, so any leading zeros in a code are not kept; a display string has to be
	 * rebuilt by padding.
	 */
	private int secuCode = 0;//证券代码
	private int marketType = 0;//市场代码
	private double tradePrice = 0.0;//成交价格
	/**
	 * Volume is an int while tradeAmount is a separate double that is never derived here; for
	 * example, price 10.5 and volume 200 give 2100.0 only if the producer set tradeAmount that
	 * way.
	 */
	private int tradeVolume = 0;//成交数量
	private double tradeAmount = 0.0;//成交金额
	private double commission = 0.0;//佣金
	private double tax = 0.0;//印花税
	private double transferfee = 0.0;//过户费
	private double dealFees = 0.0;//交易费用
	private long tradeTime = 0;//交易时间
	private int direct =0;  //交易类型 （MT_OrderInfo 中的交易类型不一样)
	private double positions = 0.0;//仓位
	private String seqExtend;
	public int getSecuCode() {
		return secuCode;
	}
	public double getPositions() {
		return positions;
	}
	public void setPositions(double positions) {
		this.positions = positions;
	}
	public String getSeqExtend() {
		return seqExtend;
	}
	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}
	public void setSecuCode(int secuCode) {
		this.secuCode = secuCode;
	}
	public int getMarketType() {
		return marketType;
	}
	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}
	public double getTradePrice() {
		return tradePrice;
	}
	public void setTradePrice(double tradePrice) {
		this.tradePrice = tradePrice;
	}
	public int getTradeVolume() {
		return tradeVolume;
	}
	public void setTradeVolume(int tradeVolume) {
		this.tradeVolume = tradeVolume;
	}
	public double getTradeAmount() {
		return tradeAmount;
	}
	public void setTradeAmount(double tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	public double getCommission() {
		return commission;
	}
	public void setCommission(double commission) {
		this.commission = commission;
	}
	public double getTax() {
		return tax;
	}
	public void setTax(double tax) {
		this.tax = tax;
	}
	public double getTransferfee() {
		return transferfee;
	}
	public void setTransferfee(double transferfee) {
		this.transferfee = transferfee;
	}
	public double getDealFees() {
		return dealFees;
	}
	public void setDealFees(double dealFees) {
		this.dealFees = dealFees;
	}
	public long getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}
	public int getDirect() {
		return direct;
	}
	public void setDirect(int direct) {
		this.direct = direct;
	}

}
