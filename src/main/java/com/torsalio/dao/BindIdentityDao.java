/*
 * Holds the result of an identity-binding request on top of EsbDataDao: a numeric result code, a
 * reason text and an extension string, each unset until its setter is called.
 */
package com.torsalio.dao;

public class BindIdentityDao extends EsbDataDao {
	/**0 绑定成功，1银行卡错误，2卡号错误，3银行认证失败,4保存密码失败，5投资者信息错误*/
	private int Result;
	/** 结果描述 */
	private String Reason;
	/** 扩展字段 */
	private String Extend;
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
