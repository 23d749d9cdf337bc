/*
 * Serializable carrier for a web page's article data: ids, title, author, content, images, link,
 * service and product details, course fields and share messages. Each value sits in a private
 * field reached only through a plain getter and setter, with no checks, conversion or derived
 * values, so what a setter receives is exactly what its getter returns.
 */
package com.torsalio.dao.web;

import java.io.Serializable;

/**
 * 带有文章字段信息专用的web模型
 */

public class WebArticleModelDao implements Serializable {

    /**
     * No constructor fills anything, so integer ids read 0, the price 0.0 and every reference
     * field null until a setter runs.
     */
    private int ConsultingID;
    private int UserID;
    private int MessageID;
    private int ProductID;
    /**
     * Text is stored as given, so an empty string and null stay distinct for callers.
     */
    private String Title;
    private String Writer;
    private String ContentStr;
    private String PhotoAddress;
    private String Explanation;
    private String Url;
    private String ServiceName;
    /**
     * The publish time is a long passed through unchanged; this class applies no unit or time zone
     * to it.
     */
    private long PublishTime;
    private String ServicePhotoAddress;
    private String Extend;
    /**
     * Field names mix capitalized and lower-case styles. Java serialization records each field by
     * its exact name and type, so renaming or retyping one stops instances written earlier from
     * reading back into it.
     */
    private int serviceid;
    private String goodsName;
    /**
     * Held as a double, so a price such as 0.1 is stored in binary floating point and may not
     * print exactly as it was entered.
     */
    private double productPrice;
    private String nickName;
    private String iconPath;
    private int courseid;
    private int type;//课程类型
    private int isShowCoupon;//是否需要展示优惠券
    private String shareSuccess; // 分享成功
    private String shareCancel; // 取消分享

    public int getType() {
        return type;
    }

    public int getIsShowCoupon() {
        return isShowCoupon;
    }

    public void setIsShowCoupon(int isShowCoupon) {
        this.isShowCoupon = isShowCoupon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Setter parameters reuse the capitalized field names, so each assignment needs this. to reach
     * the field instead of the parameter.
     */
    public int getConsultingID() {
        return ConsultingID;
    }

    public void setConsultingID(int ConsultingID) {
        this.ConsultingID = ConsultingID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public int getMessageID() {
        return MessageID;
    }

    public void setMessageID(int MessageID) {
        this.MessageID = MessageID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getWriter() {
        return Writer;
    }

    public void setWriter(String Writer) {
        this.Writer = Writer;
    }

    public String getContentStr() {
        return ContentStr;
    }

    public void setContentStr(String ContentStr) {
        this.ContentStr = ContentStr;
    }

    public String getPhotoAddress() {
        return PhotoAddress;
    }

    public void setPhotoAddress(String PhotoAddress) {
        this.PhotoAddress = PhotoAddress;
    }

    public String getExplanation() {
        return Explanation;
    }

    public void setExplanation(String Explanation) {
        this.Explanation = Explanation;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String ServiceName) {
        this.ServiceName = ServiceName;
    }

    public long getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(long PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getServicePhotoAddress() {
        return ServicePhotoAddress;
    }

    public void setServicePhotoAddress(String ServicePhotoAddress) {
        this.ServicePhotoAddress = ServicePhotoAddress;
    }

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String Extend) {
        this.Extend = Extend;
    }

    /**
     * The share messages are plain strings passed through untouched.
     */
    public String getShareSuccess() {
        return shareSuccess;
    }

    public void setShareSuccess(String shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    public String getShareCancel() {
        return shareCancel;
    }

    public void setShareCancel(String shareCancel) {
        this.shareCancel = shareCancel;
    }
}
