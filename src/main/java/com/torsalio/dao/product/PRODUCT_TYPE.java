/*
 * Enumerates product kinds, each pairing an int code with a Chinese label; code 7 is unused and
 * the last jumps to 101, so use typeValue, not ordinal(), as the code.
 */
package com.torsalio.dao.product;

public enum PRODUCT_TYPE {

	GIFT (1,"礼物"),
	PLAN(2, "计划"),
	JIN_NANG(3,"锦囊"),
	INVESTMENT_SERVICE(4,"投顾服务"),
	DA_SHANG(5,"打赏"),
	INVESTMENT_COURSE(6,"投顾课程"),
	TACTICS(8,"策略"),
	CONG_ZHI(101,"充值");

	public int typeValue;
	public String typeString;

	PRODUCT_TYPE(int typeValue, String typeString) {
		this.typeValue = typeValue;
		this.typeString = typeString;
	}
}
