/*
 * Course detail holder that extends EsbDataDao and is Serializable. It carries assistant and
 * course identity, texts and URLs, an order amount, view, trade, praise and fan counters, and two
 * status pairs for buying and praising. Each status arrives as an int code and its setter mirrors
 * it into a boolean, so readers can call isHasBuy or isHasPraised instead of comparing codes. The
 * int and the boolean of a pair agree only if the int setter ran last, because the boolean setters
 * change the boolean alone.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * 课程详情基本信息
 *
 */
@SuppressWarnings("serial")
public class CourseDetailDao extends EsbDataDao implements Serializable {

    private String headPhotoAddress; /* 服务助理头像地址*/
    private String nickName; /* 昵称*/
    private int serviceId; /* 服务助理ID */
    private int courseId; /* 课程ID*/
    private String picturePath;/* 图片地址 */
    private int topicId; /* 专题ID*/
    private int broadcastType; /* 课程类型*/
    private String courseName; /*课程名称*/
    private String topic; /*专题名称*/
    private String introduce; /*摘要信息（课程介绍）*/
    private String playUrl; /*直播地址*/
    private String otherMessage; /*其他参数*/
    private double amount; /*订购金额*/
    private int joinCount; /*浏览次数*/
    private int tradeCount; /*交易次数*/
    private int praiseCount; /*点赞数*/
    private int fansCount; /*粉丝量*/
    private int isBuy; /*是否购买 (0为没购买 1为已购买)*/
    /**
     * Derived from isBuy by setIsBuy; starts false, matching isBuy's default of 0.
     */
    private boolean hasBuy;
    private int isPraise; /*是否点赞(0为没点赞 1为已点赞)*/
    /**
     * Derived from isPraise by setIsPraise; starts false, matching isPraise's default of 0.
     */
    private boolean hasPraised;
    private String webUrl; /*网页地址*/
    private String extrndString; /*扩展字段*/

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhotoAddress() {
        return headPhotoAddress;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        this.headPhotoAddress = headPhotoAddress;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    public void setOtherMessage(String otherMessage) {
        this.otherMessage = otherMessage;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getTradeCount() {
        return tradeCount;
    }

    public void setTradeCount(int tradeCount) {
        this.tradeCount = tradeCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getIsBuy() {
        return isBuy;
    }

    /**
     * Stores the raw code, then sets hasBuy to true only for exactly 1; 0 and any other value,
     * such as 2 or -1, give false. For example, setIsBuy(1) makes isHasBuy() true, and a later
     * setIsBuy(5) keeps isBuy at 5 but turns isHasBuy() back to false.
     */
    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
        if (isBuy == 0) {
            setHasBuy(false);
        } else if (isBuy == 1){
            setHasBuy(true);
        } else{
            setHasBuy(false);
        }
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    /**
     * Writes only the boolean; isBuy keeps its old code, so after setHasBuy(true) getIsBuy() can
     * still return 0.
     */
    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }

    public int getIsPraise() {
        return isPraise;
    }

    /**
     * Follows the same rule as setIsBuy: only 1 maps to true. So setIsPraise(1) followed by
     * setIsPraise(0) leaves isPraise at 0 and hasPraised false.
     */
    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
        if (isPraise == 0) {
            setHasPraised(false);
        } else if (isPraise == 1) {
            setHasPraised(true);
        } else {
            setHasPraised(false);
        }
    }

    public boolean isHasPraised() {
        return hasPraised;
    }

    /**
     * Changes only hasPraised; isPraise is not updated, so the two can disagree until setIsPraise
     * runs again.
     */
    public void setHasPraised(boolean hasPraised) {
        this.hasPraised = hasPraised;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getExtrndString() {
        return extrndString;
    }

    public void setExtrndString(String extrndString) {
        this.extrndString = extrndString;
    }
}
