/*
 * Records one trading operation on a held security: code and name, market, operation time, type
 * and price, the position before and after, and the stock-holding type and state codes. Each field
 * is an independent getter/setter pair with a 0 or null default. Nothing derives afterPosition
 * from beforePosition, and nothing checks the codes against their listed ranges.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

public class InvesServiceOperationList implements Serializable {

	private int secuCode = 0;// 证券代码
	/**
	 * The capitalised field names let the setters assign without this., since each parameter name
	 * differs only in the case of its first letter.
	 */
	private long OperationTime = 0;// 最近买入后的交易操作时间
	private int OperationType = 0;// 操作类型 1-减仓，2-止盈，3-止损，4-对冲。
	private double OperationPrice = 0.0;// 操作价格
	/**
	 * Positions are whole ints, so a change from 60 to 30 is stored as two numbers; the size of
	 * the cut, 30, is left for the reader to compute.
	 */
	private int beforePosition = 0;// 操作前仓位
	private int afterPosition = 0;// 操作后仓位
	private String secuName;// 证券名称
	private int marketType = 0;// 市场代码*
	private String seqExtend;
	private int stockType = 0;//*股票持仓类型 1-原子公共池，2-专栏，3-私有，4-历史 
	private int holdState = 0;//*股票持仓状态 1-持仓中，2持有完毕，3-未持有。
	public int getStockType() {
		return stockType;
	}

	public void setStockType(int stockType) {
		this.stockType = stockType;
	}

	public int getHoldState() {
		return holdState;
	}

	public void setHoldState(int holdState) {
		this.holdState = holdState;
	}

	
	public int getSecuCode() {
		return secuCode;
	}

	public void setSecuCode(int secuCode) {
		this.secuCode = secuCode;
	}

	public long getOperationTime() {
		return OperationTime;
	}

	public void setOperationTime(long operationTime) {
		OperationTime = operationTime;
	}

	public int getOperationType() {
		return OperationType;
	}

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public double getOperationPrice() {
		return OperationPrice;
	}

	public void setOperationPrice(double operationPrice) {
		OperationPrice = operationPrice;
	}

	public String getSecuName() {
		return secuName;
	}

	public void setSecuName(String secuName) {
		this.secuName = secuName;
	}

	public int getBeforePosition() {
		return beforePosition;
	}

	public void setBeforePosition(int beforePosition) {
		this.beforePosition = beforePosition;
	}

	public int getAfterPosition() {
		return afterPosition;
	}

	public void setAfterPosition(int afterPosition) {
		this.afterPosition = afterPosition;
	}

	public int getMarketType() {
		return marketType;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public String getSeqExtend() {
		return seqExtend;
	}

	public void setSeqExtend(String seqExtend) {
		this.seqExtend = seqExtend;
	}
	
}

/*InUseServiceOperationList:

secuCode	证券代码	Int
OperationTime	最近买入后的交易操作时间	Unix-timestamp格式
OperationType	操作类型	Int	1-减仓，2-止盈，3-止损，4-对冲。
OperationPrice	操作价格	float
secuName	证券名称	String
beforePosition	操作前仓位	Int
afterPosition	操作后仓位	Int
marketType	市场代码	*/
