/*
 * Wraps one page of account flow records: a total count, the current index and the record list
 * itself. The list stays null until it is assigned.
 */
package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;
import java.util.List;

public class AccountMoneyFlowingWaterDao implements Serializable {
	private static String TAG = AccountMoneyFlowingWaterDao.class
			.getSimpleName();

	public int totalCount = 0;
	public int currentIndex = 0;
	public List<FlowWaterDao> flowwaterList;
}
