/*
 * Groups four account income amounts as public double fields. They are read and written directly,
 * with no accessors, and all start at 0.0.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

public class AccountInfoDao implements Serializable {
	private static String TAG = AccountInfoDao.class.getSimpleName();

	public double totalAmount = 0.0;// 收益总额
	public double alreadyTakeAmount = 0.0;// 已提取收益
	public double takeCashAmount = 0.0;// 可提现收益
	public double lockAmount = 0.0;// 锁定收益
}
