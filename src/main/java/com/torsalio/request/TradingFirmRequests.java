/*
 * Builds trading-firm service requests. Each method creates a PendingRequest for SVC_TRADING_FIRM,
 * gets its message from the activity with a 1101xx code, adds fields and calls sendRequest. The
 * two firm methods set field 54 to 1, while sendFirmPpt adds no field 54.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.LogUtil;

/**
 * 证券公司
 */

public class TradingFirmRequests {
	/**
	 * Code 110101 requests one firm; the id is written unchanged into 11010101.
	 */
	public static void sendFirmItem(BaseActivity mActivity, int id) {
		PendingRequest req = new PendingRequest();

		req.serviceType = ServiceType.SVC_TRADING_FIRM;
		req.message = mActivity.createMessage(ServiceType.SVC_TRADING_FIRM, 110101);

		// 用户消息id
		req.message.addUInt32(54, 1);
		req.message.addUInt32(11010101, id);
		mActivity.sendRequest(req);
		LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest110101");

	}
	/**
	 * 向服务器请求证券公司列表
	 */
	public static void sendFirmList(BaseActivity mActivity) {
		PendingRequest req = new PendingRequest();

		req.serviceType = ServiceType.SVC_TRADING_FIRM;
		// Code 110103 carries no fields besides field 54.
		req.message = mActivity.createMessage(ServiceType.SVC_TRADING_FIRM, 110103);

		// 用户消息id
		req.message.addUInt32(54, 1);
		mActivity.sendRequest(req);
		LogUtil.log(mActivity.getClass().getSimpleName(), "sendRequest110103");

	}

	/**
	 * PPT
	 */
	public static void sendFirmPpt(BaseActivity mActivity, int showWhere, int pageNum, String relateID) {
		PendingRequest req = new PendingRequest();

		req.serviceType = ServiceType.SVC_TRADING_FIRM;
		req.message = mActivity.createMessage(ServiceType.SVC_TRADING_FIRM, 110105);

		// Display location and page number are unsigned 32-bit; relateID is appended as UTF-8 as
		// passed in.
		req.message.addUInt32(11010501, showWhere);//显示地点
		req.message.addUInt32(11010502, pageNum);//页数
		req.message.addUtf8(11010503, relateID);
		mActivity.sendRequest(req);
		LogUtil.log(mActivity.getClass().getSimpleName(), "PPT sendRequest110105");

	}
}
