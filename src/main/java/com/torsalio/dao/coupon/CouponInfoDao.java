/*
 * Carries one coupon record as a serializable bean and derives display text from two coded fields.
 * setUseType maps the numeric use-type code through a fixed switch to a label that
 * getUseTypeString returns. setExtendString parses a JSON string with Gson into ExtendObject and
 * passes it to setExtendObject, which turns the object's comma-separated product codes into labels
 * through typeMap. Both labels exist only after those setters have run, so code that fills the
 * fields without them gets null or empty text.
 */
package com.torsalio.dao.coupon;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券 Dao
 */
public class CouponInfoDao implements Serializable {

	/**
	 * setUseType compares whole values against these codes, so a combined code is matched as its
	 * own constant rather than built from the single ones; a new combination needs its own
	 * constant and switch case.
	 */
	public static final int TYPE_PACKAGE = 1010;		//锦囊
	public static final int TYPE_PLAN = 1100;			//计划
	public static final int TYPE_INVESTMENT = 1001;		//投顾
	public static final int TYPE_PACKAGE_INVESTMENT = 1011;//锦囊，投顾
	public static final int TYPE_PLAN_INVESTMENT = 1101;//	计划，投顾	
	public static final int TYPE_PLAN_PACKAGE = 1110;	//计划，锦囊
	public static final int TYPE_ALL = 1111;			//全部产品
	public static final int TYPE_COURSE = 1022;			//课程
	public static final int TYPE_UNKNOW = 0;
	
	/**
	 * Display labels that setUseType pairs with the codes above; UNKNOW_TYPE is the label for any
	 * code missing from the switch, including 0.
	 */
	public static final String PACKAGE = "锦囊";
	public static final String PLAN = "计划";
	public static final String INVESTMENT = "投顾服务";
	public static final String PACKAGE_INVESTMENT = "锦囊、投顾服务";
	public static final String PLAN_INVESTMENT = "计划、投顾服务";
	public static final String PLAN_PACKAGE= "计划、锦囊";
	public static final String ALL = "全部产品";
	public static final String COURSE = "课程";
	public static final String UNKNOW_TYPE = "未知类型";
	
	//老师详细信息类
	private List<TeacherInfo> mTeacherInfoList;

	/**
	 * Holds one teacher's names as plain fields; nothing here parses or validates them.
	 */
	public static class TeacherInfo implements Serializable {
		private String teacherName;

		private String teacherWorkSpaceName;// 所在单位名称

		private String teacherDepartmentName;// 所在部门名称

		public String getExtendString() {
			return extendString;
		}

		public void setExtendString(String extendString) {
			this.extendString = extendString;
		}

		/**
		 * Unlike the outer class's extendString, this value is stored as given and never parsed.
		 */
		private String extendString;

		public String getTeacherDepartmentName() {
			return teacherDepartmentName;
		}

		public void setTeacherDepartmentName(String teacherDepartmentName) {
			this.teacherDepartmentName = teacherDepartmentName;
		}

		public String getTeacherWorkSpaceName() {
			return teacherWorkSpaceName;
		}

		public void setTeacherWorkSpaceName(String teacherWorkSpaceName) {
			this.teacherWorkSpaceName = teacherWorkSpaceName;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}

	}

	public List<TeacherInfo> getTeacherInfoList() {
		return mTeacherInfoList;
	}

	/**
	 * Stores the caller's list reference; the getter returns null until this is called.
	 */
	public void setTeacherInfoList(List<TeacherInfo> mTeacherInfoList) {
		this.mTeacherInfoList = mTeacherInfoList;
	}

	private int id;
	private int couponId;//优惠券id
	private int couponType;//优惠券类型
	private String couponName;//优惠券名称
	private String couponCode;//优惠券券号
	private int userId;//使用者ID
	private int effective;//有效状态
	private int isGet;//领取状态
	private int isUsed;//使用状态
	private long getTime;//领取时间
	private long startTime;//优惠券可使用的开始时间
	private long stopTime;//优惠券使用的截止时间
	private int isLimit;//是否有限制
	private double couponValue;//优惠券抵扣金额
	private int useType;//1001=投顾,1010=锦囊，1011=锦囊+投顾，1100=计划，1101=计划+投顾；1110=计划+锦囊，1111=全部产品，1022=课程
	private int getCount;//每人领取数量
	private int getTotal;//总领取数量
	private int useTotal;//使用数量
	private int grantType;//发行类型
	private int timeOutType;//过期提醒
	/**
	 * Derived label, written only by setUseType; it stays null until that setter runs, even if
	 * useType is assigned some other way.
	 */
	private String useTypeString;

	private String extendString;
	/**
	 * Parsed form of extendString, kept in step with it by setExtendString; null when the string
	 * was null or empty.
	 */
	private ExtendObject extendObject;

	public static class ExtendObject implements Serializable {
		/**
		 * Gson fills this from a JSON key spelled exactly ProductType, because a plain new Gson()
		 * matches keys to field names; the value is a comma-separated list of codes such as "2,3".
		 */
		private String ProductType;
		private String productTypeString;

		private static Map<String, String> typeMap;
		{
			// The map is static but rebuilt in an instance initializer, so it is null until the
			// first ExtendObject is created and is replaced by a fresh copy each time one is,
			// including when Gson builds one through the default constructor.
			typeMap = new HashMap<String, String>();
			typeMap.put("2", "计划");
			typeMap.put("3", "锦囊");
			typeMap.put("4", "投顾服务");
			typeMap.put("6", "课程");
			typeMap.put("8", "策略");
			typeMap.put("100000", "全部产品");
		}

		public String getProductType() {
			return ProductType;
		}

		public void setProductType(String ProductType) {
			this.ProductType = ProductType;
		}

		/**
		 * Turns the raw code list into labels. For example, "2,9,6" splits into three codes, and
		 * "9" has no entry and is skipped, giving "计划,课程". Codes must match exactly, so " 3" with
		 * a space is dropped. Empty or null input returns early and leaves any earlier label
		 * untouched.
		 */
		private void setProductTypeString(String productTypeCode) {
			if (TextUtils.isEmpty(productTypeCode))
				return;
			String[] code = productTypeCode.split(",");
			StringBuffer sbf = new StringBuffer();
			for (String str : code) {
				String value = typeMap.get(str);
				if (value != null)
					sbf.append(value).append(",");
			}

			String str = sbf.toString();
			// Every label is at least two characters plus a comma, so a length above 1 means
			// something was appended, and only the trailing comma is cut; otherwise no code
			// matched and the result is empty.
			if (str.length() > 1) {
				str = str.substring(0, str.length() - 1);
			} else {
				str = "";
			}

			productTypeString = str;
		}

		/**
		 * Never returns null: until setProductTypeString has produced text, callers get an empty
		 * string.
		 */
		public String getProductTypeString() {
			if (TextUtils.isEmpty(productTypeString))
				return "";
			else
				return productTypeString;
		}

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getEffective() {
		return effective;
	}

	public void setEffective(int effective) {
		this.effective = effective;
	}

	public int getIsGet() {
		return isGet;
	}

	public void setIsGet(int isGet) {
		this.isGet = isGet;
	}

	public int getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(int isUsed) {
		this.isUsed = isUsed;
	}

	public long getGetTime() {
		return getTime;
	}

	public void setGetTime(long getTime) {
		this.getTime = getTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public int getIsLimit() {
		return isLimit;
	}

	public void setIsLimit(int isLimit) {
		this.isLimit = isLimit;
	}

	public double getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(double couponValue) {
		this.couponValue = couponValue;
	}

	public int getUseType() {
		return useType;
	}
	
	/**
	 * Stores the code and in the same call fixes useTypeString. For example, 1011 gives "锦囊、投顾服务",
	 * and an unlisted code such as 1000 gives "未知类型".
	 */
	public void setUseType(int useType) {
		this.useType = useType;
		
		switch (useType) {
		case TYPE_PACKAGE:
			this.useTypeString = PACKAGE;
			break;
		case TYPE_PLAN:
			this.useTypeString = PLAN;
			break;
		case TYPE_INVESTMENT:
			this.useTypeString = INVESTMENT;
			break;
		case TYPE_PACKAGE_INVESTMENT:
			this.useTypeString = PACKAGE_INVESTMENT;
			break;
		case TYPE_PLAN_INVESTMENT:
			this.useTypeString = PLAN_INVESTMENT;
			break;
		case TYPE_PLAN_PACKAGE:
			this.useTypeString = PLAN_PACKAGE;
			break;
		case TYPE_ALL:
			this.useTypeString = ALL;
			break;
		case TYPE_COURSE:
			this.useTypeString = COURSE;
			break;
		default:
			this.useTypeString = UNKNOW_TYPE;
			break;
		}
		
	}
	
	/**
	 * 获取优惠券适用商品类型文本
	 * 
	 * */
	public String getUseTypeString() {
		
		// Null until setUseType has been called at least once.
		return useTypeString;
	}

	public int getGetCount() {
		return getCount;
	}

	public void setGetCount(int getCount) {
		this.getCount = getCount;
	}

	public int getGetTotal() {
		return getTotal;
	}

	public void setGetTotal(int getTotal) {
		this.getTotal = getTotal;
	}

	public int getUseTotal() {
		return useTotal;
	}

	public void setUseTotal(int useTotal) {
		this.useTotal = useTotal;
	}

	public int getGrantType() {
		return grantType;
	}

	public void setGrantType(int grantType) {
		this.grantType = grantType;
	}

	public int getTimeOutType() {
		return timeOutType;
	}

	public void setTimeOutType(int timeOutType) {
		this.timeOutType = timeOutType;
	}

	public String getExtendString() {
		return extendString;
	}

	/**
	 * Parses the JSON before storing the raw string. A null or empty string makes Gson return
	 * null, so extendObject becomes null. Malformed JSON is caught and replaced by an empty
	 * ExtendObject whose product text is "". Any other exception from Gson propagates and leaves
	 * both fields unchanged.
	 */
	public void setExtendString(String extendString) {
		ExtendObject extendObject = null;
		try {
			Gson helper = new Gson();

			extendObject = helper.fromJson(extendString, ExtendObject.class);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			extendObject = new ExtendObject();
		}
		// Routing through setExtendObject is what derives the product type text; assigning the
		// field directly would leave that text empty.
		setExtendObject(extendObject);
		this.extendString = extendString;
	}

	public ExtendObject getExtendObject() {
		return extendObject;
	}

	/**
	 * Writes the derived product label into the passed object itself, from its own ProductType,
	 * before storing it; a null object is stored as is.
	 */
	public void setExtendObject(ExtendObject extendObject) {
		if (extendObject != null) {
			extendObject.setProductTypeString(extendObject.getProductType());
		}
		this.extendObject = extendObject;
	}
	
}
