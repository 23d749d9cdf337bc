package com.torsalio.dao.InvestmentDao;

import java.io.Serializable;

/**
 * Only public fields. All amounts start at 0, so 0 cannot tell an unset amount from a real zero.
 */
public class FlowWaterDao implements Serializable {
	private static String TAG = FlowWaterDao.class.getSimpleName();

	public int flowType = 0;// 环亚流水记录类型 100-充值, 101-提现, 200-试玩, 300-服务费用, 14-计划支出,
							// 15-计划收入，16-组合流水, 17-私域流水
	public double kitsAmount = 0.0;// 私域组合变动资金
	public double planAmount = 0.0;// 计划变动金额
	public double totalAmount = 0.0;// 账户余额
	public long dateTime = 0;
	public double playTouAmount = 0.0;// 试玩资金
	public double serviceAmount = 0.0;// 服务费用
}
