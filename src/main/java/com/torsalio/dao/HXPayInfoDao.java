/*
 * Groups fixed payment-account details as String constants: four nested classes, each declaring
 * the same three names kai_hu_ming, kai_hu_hao and kai_hu_hang for one destination.
 */
package com.torsalio.dao;

public class HXPayInfoDao {

	/**平安银行信息*/
	public class PABank{
		public static final String kai_hu_ming = "示例公司";
		public static final String kai_hu_hao = "0000 0000 0000 00";
		public static final String kai_hu_hang = "平安银行深圳华富支行";
	}
	/**支付宝账号信息*/
	public class ZhiFuBao{
		public static final String kai_hu_ming = "示例公司";
		public static final String kai_hu_hao = "payments@example.example";
		public static final String kai_hu_hang = "支付宝";
	}
	
	/** 中国银行信息*/
	public class ZGBank{
		public static final String kai_hu_ming = "示例公司";
		public static final String kai_hu_hao = "0000 0000 0000";
		public static final String kai_hu_hang = "中国银行股份有限公司大连中山广场支行";
	}
	
	/** 工商银行基本信息*/
	public class GSBank{
		public static final String kai_hu_ming = "示例公司";
		public static final String kai_hu_hao = "0000 0000 0000 0000 000";
		public static final String kai_hu_hang = "中国工商银行股份有限公司大连中山广场支行";
	}
}
