/*
 * Carries a user's fund-account breakdown on top of EsbDataDao: total assets, usable funds,
 * recharge balance and holdings value, all doubles starting at zero.
 */
package com.torsalio.dao;

/**
 * 用户资金账号明细
 * */
public class AmountDao extends EsbDataDao{
	/** 总资产*/
	double totalAssets =0;
	/**可用资金*/
	double canUseAmount = 0;
	/**充值账号余额*/
	double cointTao = 0;
	/**持仓市值*/
	double stockAmount = 0;
	
	/**
	 * The fields have package access, so other classes in com.torsalio.dao can read and write them
	 * without going through these accessors.
	 */
	public double getTotalAssets() {
		return totalAssets;
	}
	public void setTotalAssets(double totalAssets) {
		this.totalAssets = totalAssets;
	}
	public double getCanUseAmount() {
		return canUseAmount;
	}
	public void setCanUseAmount(double canUseAmount) {
		this.canUseAmount = canUseAmount;
	}
	public double getCointTao() {
		return cointTao;
	}
	public void setCointTao(double cointTao) {
		this.cointTao = cointTao;
	}
	public double getStockAmount() {
		return stockAmount;
	}
	public void setStockAmount(double stockAmount) {
		this.stockAmount = stockAmount;
	}
}
