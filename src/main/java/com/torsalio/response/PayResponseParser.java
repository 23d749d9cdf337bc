/*
 * Turns decoded payment replies from the server into DAOs the app reads. Every builder follows the
 * same steps. It creates a DAO and lets AppCommonUtils.applyErrorAndSeqToDao copy the message's
 * error state and sequence into it. Only when that marks no error does it read the numbered fields
 * into the DAO. On error the DAO comes back with just the error and sequence data, so callers must
 * check isMsgErr before reading the payload. All methods are static and keep no state, so they can
 * be called in any order.
 */
package com.torsalio.response;

import com.torsalio.dao.BindorderAndContractDao;
import com.torsalio.dao.GoodsDao;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.RenewUpgradeDao;
import com.torsalio.dao.repayNewDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

/*
 * 负责所有支付的响应消息
 */
public class PayResponseParser {

	/*
	 * 微信支付参数
	 */

	public static ResponseDao buildWxPayParams(Message m) {
		ResponseDao dao = new ResponseDao();
		// Must run before the isMsgErr check, because that check reads what this call writes into
		// the DAO.
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			String appID = new String(m.getUtf8(8010201));

			String noncestr = new String(m.getUtf8(8010202));

			String pack = new String(m.getUtf8(8010203));

			String partnerid = new String(m.getUtf8(8010204));
			String prepayid = new String(m.getUtf8(8010205));
			String timestamp = new String(m.getUtf8(8010206));

			// The six strings travel to the caller inside the payment SDK's PayReq, which
			// ResponseDao holds as its WX pay payload; the assignments below fix which wire field
			// fills which PayReq member, so any change must match the server's field layout.
			PayReq req = new PayReq();
			req.partnerId = appID;
			req.prepayId = partnerid;
			req.timeStamp = prepayid;
			req.nonceStr = noncestr;
			req.sign = pack;
			req.extData = timestamp;

			dao.setWXPayDao(req);
		}
		return dao;
	}

	/*
	 * 支付状态
	 */
	public static ResponseDao buildPayStatus(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			String trade_state = new String(m.getUtf8(8010401));
			String trade_state_desc = new String(m.getUtf8(8010402));
			// Field 65 is the shared extend field that other builders in this file and in the
			// public-account parser also read at top level.
			String extend = new String(m.getUtf8(65));
			// Logged on every non-error reply, whatever trade state the server sent.
			LogUtil.log("dipa", "支付成功 tradeState：" + trade_state + " tradeStateDesc:"
					+ trade_state_desc);
			// The payment status reaches callers through a GoodsDao, so they read trade state,
			// description and extend from getGoodsDao rather than from ResponseDao itself.
			GoodsDao good = new GoodsDao();
			good.setTradeState(trade_state);
			good.setTradeStateDesc(trade_state_desc);
			good.setExtend(extend);
			dao.setGoodsDao(good);

		}

		return dao;
	}

	/*
	 * 微信支付请求参数
	 */
	public static ResponseDao buildWxPayRequest(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			String appID = new String(m.getUtf8(8010201));

			String noncestr = new String(m.getUtf8(8010202));

			String sign = new String(m.getUtf8(8010203));

			String packag = new String(m.getUtf8(8010204));
			String timestamp = new String(m.getUtf8(8010205));
			String extendfield = new String(m.getUtf8(8010206));

			// Uses the same field ids 8010201 to 8010206 as buildWxPayParams but maps them onto
			// PayReq members differently, e.g. prepayId comes from 8010204 here, so the two
			// builders are not interchangeable.
			PayReq req = new PayReq();

			req.partnerId = appID;
			req.prepayId = packag;
			req.timeStamp = timestamp;
			req.nonceStr = noncestr;
			req.sign = sign;
			req.extData = extendfield;

			dao.setWXPayDao(req);
		}
		return dao;
	}

	/*
	 * 订单列表
	 */
	public static ResponseDao buildOrderList(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			// Paging position and total come from top-level fields, independent of the sequence,
			// so totalCount may exceed the number of orders in this page.
			int currentIndex = m.getUInt32(8011614);
			int totalCount = m.getUInt32(8011615);
			dao.setCurrentIndex(currentIndex);
			dao.setTotalCount(totalCount);
			// Each element of sequence 8011601 becomes one OrderListDao in server order; an empty
			// sequence yields an empty list, not null.
			Sequence seq = m.getSequence(8011601);
			int count = seq.size();
			ArrayList<OrderListDao> daos = new ArrayList<OrderListDao>();
			for (int i = 0; i < count; i++) {
				FieldSet fs = seq.getMessageByIndex(i);
				String order_id = new String(fs.getUtf8(8011602));
				int order_state = fs.getUInt32(8011603);
				int order_type = fs.getUInt32(8011604);
				double total_amount = fs.getDecimal(8011605);
				int is_comment = fs.getUInt32(8011606);

				int goods_shop_id = fs.getUInt32(8011608);
				int goods_periods = fs.getUInt32(8011609);
				String goods_name = new String(fs.getUtf8(8011610));
				String goods_description = new String(fs.getUtf8(8011611));
				long amount_time = fs.getUInt64(8011612);
				// Each order carries its own extend text, stored as SeqExtend, unlike
				// buildOrderDetail, which takes it from top-level field 65.
				String extend_field = new String(fs.getUtf8(8011613));
				

				double target_rate = fs.getDecimal(8011616);
				int seller_id = fs.getUInt32(8011617);
				String seller_name = new String(fs.getUtf8(8011618));
				String headPhotoAddress = new String(fs.getUtf8(8011619));
				double goodPrice = fs.getDecimal(8011620);
				OrderListDao order = new OrderListDao();
				order.setOrderID(order_id);// 订单id
				order.setOrderState(order_state);
				order.setOrderType(order_type);
				order.setOrderPrice(total_amount);
				order.setIsComment(is_comment);
				order.setGoodID(goods_shop_id);
				order.setPeriods(goods_periods);
				order.setGoodName(goods_name);
				order.setGoodDescription(goods_description);
				order.setOrderTime(amount_time);
				order.setTargetRate(target_rate);
				order.setSeqExtend(extend_field);
				order.setSellerID(seller_id);
				order.setSellerName(seller_name);
				order.setHeadPhotoAddress(headPhotoAddress);
				order.setGoodPrice(goodPrice);
				daos.add(order);
			}

			dao.setOrderListDaos(daos);
		}
		return dao;
	}

	/*
	 * 支付结果
	 */
	public static ResponseDao buildPayResult(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {

			// The result code is passed through unchanged; its meaning is left to the caller.
			int re = m.getUInt32(8011801);
			dao.setResult(re);
		}
		return dao;
	}

	// 订单详情
	public static ResponseDao buildOrderDetail(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {

			OrderListDao order = new OrderListDao();
			// Detail replies use their own eight-digit field ids (prefix 80012), not the ids of
			// the order list, although they fill the same OrderListDao setters.
			String order_id = new String(m.getUtf8(80012001));
			int order_state = m.getUInt32(80012002);
			int order_type = m.getUInt32(80012003);
			double total_amount = m.getDecimal(80012004);
			int is_comment = m.getUInt32(80012005);

			int goods_shop_id = m.getUInt32(80012006);
			int goods_periods = m.getUInt32(80012007);
			String goods_name = new String(m.getUtf8(80012008));
			String goods_description = new String(m.getUtf8(80012009));
			long amount_time = m.getUInt64(80012010);

			double target_rate = m.getDecimal(80012011);
			int seller_id = m.getUInt32(80012012);
			String seller_name = new String(m.getUtf8(80012013));
			String headPhotoAddress = new String(m.getUtf8(80012014));
			double goodPrice = m.getDecimal(80012015);
			String extend_field = new String(m.getUtf8(65));
			
			order.setOrderID(order_id);// 订单id
			order.setOrderState(order_state);
			order.setOrderType(order_type);
			order.setOrderPrice(total_amount);
			order.setIsComment(is_comment);
			order.setGoodID(goods_shop_id);
			order.setPeriods(goods_periods);
			order.setGoodName(goods_name);
			order.setGoodDescription(goods_description);
			order.setOrderTime(amount_time);
			order.setTargetRate(target_rate);
			order.setSeqExtend(extend_field);
			order.setSellerID(seller_id);
			order.setSellerName(seller_name);
			order.setHeadPhotoAddress(headPhotoAddress);
			order.setGoodPrice(goodPrice);
			// A single order is stored with setOrderListDao, not the list setter, so callers read
			// it from a different getter than buildOrderList's output.
			dao.setOrderListDao(order);
		}
		return dao;
	}
	
	


	/**
	 * 绑定订单和合同的结果
	 */
	public static BindorderAndContractDao buildBindOrderContract(Message m) {
		BindorderAndContractDao dao = new BindorderAndContractDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {

			int result = m.getUInt32(8012201);
			// The reason text is stored as received; no JSON parsing happens here despite the
			// variable name.
			String jsonString = new String(m.getUtf8(8012202));
			dao.setResult(result);
			dao.setReason(jsonString);
		}
		return dao;
	}

	/**
	 * Reads the price to pay from decimal field 8012801 and the optional extend text from field 65
	 * into a RenewUpgradeDao.
	 */
	public static RenewUpgradeDao buildRenewUpgrade(Message m) {
		RenewUpgradeDao dao = new RenewUpgradeDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			double result = m.getDecimal(8012801);// 需要缴纳的价格
			String extend = new String(m.getUtf8(65));
			
			dao.setPrice(result);
			// Extend is only set when non-empty, so an empty field 65 leaves the DAO's extend at
			// whatever value it already had.
			if(extend!=null&&!"".equals(extend)){
				dao.setExtend(extend);
			}
		}
		return dao;
	}
	
	
	/**
	 * 续约 8013201
	 */
	
	public static repayNewDao buildRepayNew(Message m) {
		repayNewDao dao = new repayNewDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			// Read with the signed getInt32, unlike most builders here, which use getUInt32.
			int payType = m.getInt32(8013201);// 支付方式
			
			// The payment arguments stay raw text in setJson; turning them into a payment request
			// is left to the caller.
			String WeChatPayArguments = new String(m.getUtf8(8013202));
			String extend = new String(m.getUtf8(65));
			
			dao.setPayType(payType);
			dao.setJson(WeChatPayArguments);
			if(extend!=null&&!"".equals(extend)){
				dao.setExtend(extend);
			}
		}
		return dao;
	}
}
