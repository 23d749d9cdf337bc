/*
 * Describes a coupon as a bean holding server fields plus two values derived inside setters.
 * setUseType turns a four-digit use-type code into a product-scope label and falls back to an
 * unknown-type label. setExtendString parses the extension JSON into an ExtendObject, and
 * setExtendObject then turns its comma-separated product type codes into a joined label through a
 * static code-to-label map. The derived labels are current only when the values arrive through
 * these setters.
 */
package com.torsalio.dao.coupon;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanUseCouponInfo implements Serializable {
    public static final String PACKAGE = "锦囊";
    public static final String PLAN = "计划";
    public static final String INVESTMENT = "投顾服务";
    public static final String PLAN_PACKAGE = "计划、锦囊";
    public static final String PLAN_INVESTMENT = "计划、投顾服务";
    public static final String PACKAGE_INVESTMENT = "锦囊、投顾服务";
    public static final String ALL = "全部产品";
    public static final String UNKNOW_TYPE = "未知类型";

    /**
     * Each code is a leading 1 followed by three flags: the second digit marks plan, the third
     * package, the fourth investment service. For example, 1110 sets plan and package and maps to
     * PLAN_PACKAGE, while 1001 sets only investment. The value 1000, with no flag set, is not
     * listed and falls to UNKNOW_TYPE.
     */
    public static final int TYPE_ALL = 1111;
    public static final int TYPE_PLAN_PACKAGE = 1110;
    public static final int TYPE_PLAN_INVESTMENT = 1101;
    public static final int TYPE_PLAN = 1100;
    public static final int TYPE_PACKAGE_INVESTMENT = 1011;
    public static final int TYPE_PACKAGE = 1010;
    public static final int TYPE_INVESTMENT = 1001;


    private int id;
    private int couponId;
    private int timeOutType;
    private int couponType;
    private String couponName;
    private String couponCode;
    private int userId;
    private int effective;
    private int couponState;
    private long getTime;
    private long startTime;
    private long stopTime;
    private int isLimit;
    private int grantType;
    private double couponValue;
    private List<TeacherInfo> mTeacherInfoList;
    private int useType;
    private String extendString;   // 扩展字段 json 字符串
    /**
     * Parsed form of extendString, kept in step only when the value goes through setExtendString.
     */
    private ExtendObject extendObject;
    /**
     * Has no setter and is filled only by setUseType, so it stays null until that method runs.
     */
    private String useTypeString;

    public String getUseTypeString() {
        return useTypeString;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCouponId() {
        return this.couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getCouponType() {
        return this.couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponName() {
        return this.couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponCode() {
        return this.couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getEffective() {
        return this.effective;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public int getCouponState() {
        return this.couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public long getGetTime() {
        return this.getTime;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return this.stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getIsLimit() {
        return this.isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }


    public List<TeacherInfo> getTeacherInfoList() {
        return mTeacherInfoList;
    }

    public void setTeacherInfoList(List<TeacherInfo> mTeacherInfoList) {
        this.mTeacherInfoList = mTeacherInfoList;
    }

    public double getCouponValue() {
        return this.couponValue;
    }

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
        // Matches only the exact codes above; any other value, including 0 and 1000, gives
        // UNKNOW_TYPE. The label is recomputed on every call, so setting useType again replaces
        // it.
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
            case TYPE_ALL:
                this.useTypeString = ALL;
                break;
            case TYPE_PLAN_PACKAGE:
                this.useTypeString = PLAN_PACKAGE;
                break;
            case TYPE_PLAN_INVESTMENT:
                this.useTypeString = PLAN_INVESTMENT;
                break;
            case TYPE_PACKAGE_INVESTMENT:
                this.useTypeString = PACKAGE_INVESTMENT;
                break;
            default:
                this.useTypeString = UNKNOW_TYPE;
                break;
        }
    }

    /**
     * 发放渠道
     */
    public int getGrantType() {
        return grantType;
    }

    public void setGrantType(int grantType) {
        this.grantType = grantType;
    }

    /**
     * 失效时间类型
     */
    public int getTimeOutType() {
        return timeOutType;
    }

    public void setTimeOutType(int timeOutType) {
        this.timeOutType = timeOutType;
    }

    public String getExtendString() {
        return extendString;
    }

    public void setExtendString(String extendString) {
        ExtendObject extendObject;
        // Malformed JSON is printed and replaced by an empty ExtendObject, while a null or empty
        // input yields null, which setExtendObject then stores without further processing.
        try {
            extendObject = new Gson().fromJson(extendString, ExtendObject.class);
        } catch (JsonSyntaxException v) {
            v.printStackTrace();
            extendObject = new ExtendObject();
        }
        // Going through setExtendObject rather than the field directly is what computes the
        // product type label; extendString is stored afterwards in every case.
        setExtendObject(extendObject);
        this.extendString = extendString;
    }

    public ExtendObject getExtendObject() {
        return extendObject;
    }

    /**
     * Accepts null and stores it as is. For a non-null object it rebuilds productTypeString from
     * ProductType, so if ProductType changes later, the old label stays until the object is passed
     * in again.
     */
    public void setExtendObject(ExtendObject extendObject) {
        if (extendObject != null){
            extendObject.setProductTypeString(extendObject.getProductType());
        }
        this.extendObject = extendObject;
    }

    public static class TeacherInfo implements Serializable {
        // 部门名称
        private String teacherDepartmentName;
        // 工作室名称
        private String teacherWorkSpaceName;
        // 老师姓名
        private String teacherName;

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

    public static class ExtendObject implements Serializable{
        private String ProductType;
        private String productTypeString;
        /**
         * Static and shared by all instances, yet filled in the constructor, so it is null until
         * the first ExtendObject is built and is rebuilt by each new one.
         */
        private static Map<String, String> typeMap;

        public ExtendObject(){
            typeMap = new HashMap<>();
            typeMap.put("2", "计划");
            typeMap.put("3", "锦囊");
            typeMap.put("4", "投顾服务");
            typeMap.put("6", "课程");
            typeMap.put("100000", "全部产品");
        }

        public String getProductType() {
            return ProductType;
        }

        public void setProductType(String productType) {
            ProductType = productType;
        }

        /**
         * Splits on commas, maps each known code to its label and joins the labels with commas,
         * skipping codes that are not in typeMap. Matching is exact, so a space after a comma
         * makes that code miss. For "2,9,3" the buffer holds the labels for 2 and 3, each followed
         * by a comma. A null or empty input leaves the previous label untouched.
         */
        private void setProductTypeString(String productType){
            if (!TextUtils.isEmpty(productType)){
                StringBuffer productTypeStringBuffer = new StringBuffer();
                String[] strings = productType.split(",");
                for (String string : strings) {
                    String value = typeMap.get(string);
                    if (value != null){
                        productTypeStringBuffer.append(value).append(",");
                    }
                }
                String result = productTypeStringBuffer.toString();
                // A non-empty buffer always ends with a comma after at least one label, so
                // dropping the last character leaves only the joined labels; when no code matched,
                // the label becomes empty.
                if (result.length() > 1){
                    this.productTypeString = result.substring(0,result.length() - 1);
                } else{
                    this.productTypeString = "";
                }
            }
        }

        /**
         * Never returns null: an unset or empty label reads as an empty string.
         */
        public String getProductTypeString(){
            return TextUtils.isEmpty(productTypeString) ? "" : productTypeString;
        }
    }
}
