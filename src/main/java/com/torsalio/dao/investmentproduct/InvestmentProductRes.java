/*
 * Holds resource IDs and color values for styling an investment product screen, with one public
 * int per styled element and nested holders for the core service, audience, grade and special
 * service sections. There are no accessors; callers read and write the fields directly.
 */
package com.torsalio.dao.investmentproduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvestmentProductRes implements Serializable {
	
	/**
	 *    投顾服务xml标签对应Drawable res Bean   
	 */
	
	public int bgHeadView;
	public int bgSubTitle;
	public int bgRadioButton;
	public int textColorRadioButton;
	public int textColorSubTitle;
	public int textColorInvestmentName;
	public int textColorInvestmentDescription;	
	
	public CoreServiceContentRes mCoreServiceContentRes;
	public SuitPeopleRes mSuitPeopleRes;
	public GradeRes mGradeRes;
	public SpecialServiceContentRes mSpecialServiceContentRes;
	
	public int textColorIntroduces;
	public int bgBuyLinear;
	
	public int underLineColor;
	
	/**
	 * These inner classes are non-static, so each one is created through an existing
	 * InvestmentProductRes, as in res.new CoreServiceContentRes(), and carries a reference to it.
	 */
	public class CoreServiceContentRes implements Serializable {
		public int dashLineColor;		
		public List<CoreServiceRes> mCoreServiceResList;
		
		/**
		 * Starts with an empty list so callers can add entries without a null check;
		 * SpecialServiceContentRes does the same.
		 */
		public CoreServiceContentRes(){
			mCoreServiceResList = new ArrayList<InvestmentProductRes.CoreServiceRes>();
		}
	}
		
	public class CoreServiceRes implements Serializable {
		public int textColorTitle;
		public int textColorDescription;
		public int iconRes;		
	}
	
	
	public class SuitPeopleRes implements Serializable {
		public int iconRes;
		public int textColorDescription;
	}
	
	public class GradeRes implements Serializable {
		public int textColorDescription;
		public int iconGradeRes;
	}
	
	public class SpecialServiceContentRes implements Serializable {
		public List<SpecialServiceRes> mSpecialServiceRes;
		
		public SpecialServiceContentRes(){
			mSpecialServiceRes = new ArrayList<InvestmentProductRes.SpecialServiceRes>();
		}
		
	}
	
	public class SpecialServiceRes implements Serializable {
		public int textColorTitle;
		public int textColorDescription;
		/**
		 * Unlike the other text colors, colorDot is the background color behind the item's icon,
		 * per the field's own note.
		 */
		public int colorDot;//这个颜色指的是图标的底色
		public int dashLineColor;
	}
	
	
}
