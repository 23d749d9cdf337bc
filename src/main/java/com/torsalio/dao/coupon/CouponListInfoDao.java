/*
 * Holds one page of coupon records with paging counters, plus an extension JSON string.
 * setExtendString parses that string with Gson into ExtendJsonObeject to expose the count of
 * coupons about to expire.
 */
package com.torsalio.dao.coupon;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsalio.dao.EsbDataDao;

import java.io.Serializable;
import java.util.List;

/**  
 * @Package   com.torsalio.dao.coupon
 * @Description:   优惠券列表
 */
public class CouponListInfoDao extends EsbDataDao implements Serializable{

	private List<CouponInfoDao> mCouponInfoDaoList;

	private int currentIndex;

	private int TotalCount;

	public ExtendJsonObeject getExtendJsonObeject() {
		return extendJsonObeject;
	}

	public void setExtendJsonObeject(ExtendJsonObeject extendJsonObeject) {
		this.extendJsonObeject = extendJsonObeject;
	}

	private ExtendJsonObeject extendJsonObeject;
	
	private String extendString;

	public String getExtendString() {
		return extendString;
	}

	/**
	 * Keeps the raw string first, then parses it. Malformed JSON yields an empty object whose
	 * count is 0. A null or empty string makes Gson return null, so the finally block stores null.
	 */
	public void setExtendString(String extendString) {
		this.extendString = extendString;
		ExtendJsonObeject extendJsonObeject = null;
		try {
			Gson helper = new Gson();
			extendJsonObeject = helper.fromJson(extendString,
					ExtendJsonObeject.class);
		} catch (JsonSyntaxException e) {
			extendJsonObeject = new ExtendJsonObeject();
		} finally {
			setExtendJsonObeject(extendJsonObeject);
		}
	}
	
	/**
	 * 对象的方式获取扩张json字段解析获取数据
	 * */
	public static class ExtendJsonObeject implements Serializable {
		
		/**
		 * Gson fills this from a JSON key spelled exactly WillOutDatecount, because a plain new
		 * Gson() matches keys to field names.
		 */
		private int WillOutDatecount;//即将过期的优惠券数
		
		public int getWillOutDatecount() {
			return WillOutDatecount;
		}
		public void setWillOutDatecount(int willOutDatecount) {
			WillOutDatecount = willOutDatecount;
		}
			
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int TotalCount) {
		this.TotalCount = TotalCount;
	}

	public List<CouponInfoDao> getCouponInfoDaoList() {
		return mCouponInfoDaoList;
	}

	public void setCouponInfoDaoList(List<CouponInfoDao> mCouponInfoDaoList) {
		// Stores the caller's list reference; the getter returns null until this is called.
		this.mCouponInfoDaoList = mCouponInfoDaoList;
	}
	
	
}
