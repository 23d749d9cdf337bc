package com.torsalio.dao;

/**
 * 绑定订单和用户的合同
 * result 1（密码错误） 、2（备用字段） 、3（银联暂不支持银行卡与账号绑定操作） 4（操作成功）
 * */

public class BindorderAndContractDao extends EsbDataDao{
/**
 * result 1（密码错误） 、2（备用字段） 、3（银联暂不支持银行卡与账号绑定操作） 4（操作成功）
 */
	private int Result;
	/**失败原因*/
	private String Reason;
	/** 扩展字段 */
	private String Extend;
	/**
	 * Here success is 4 and 1 is a wrong password. This differs from BindIdentityDao, where 0 is
	 * success, so the two results need separate checks.
	 */
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public String getExtend() {
		return Extend;
	}
	public void setExtend(String extend) {
		Extend = extend;
	}

}
