/*
 * Holds one course entry as plain properties: service and course ids, a nickname and avatar path,
 * topic and text fields, picture and play addresses, a price, a join count, a purchase flag and an
 * extension string. Each accessor reads or writes one field directly with no checks, so a value is
 * only as valid as whatever caller or parser set it. The class is Serializable, and every field is
 * a primitive or a String.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * Fields keep their capitalised wire-style names such as ServiceID and NikName, while the
 * accessors use bean-style names, so getServiceID reads ServiceID. Numeric fields read 0 and
 * String fields read null until a setter runs.
 */
public class QueryCourseAreaSonDao implements Serializable{

    /**
     * ServiceID
     * <p>
     * 服务平台ID
     */
    private int ServiceID;

    /**
     * NikName
     * <p>
     * 昵称
     */
    private String NikName;

    /**
     * HeadPhotoAddress
     * <p>
     * 头像路径
     */
    private String HeadPhotoAddress;

    /**
     * courseId
     * <p>
     * 课程Id
     */
    private int courseId;

    public int getServiceID() {
        return ServiceID;
    }

    public void setServiceID(int serviceID) {
        ServiceID = serviceID;
    }

    public String getNikName() {
        return NikName;
    }

    public void setNikName(String nikName) {
        NikName = nikName;
    }

    public String getHeadPhotoAddress() {
        return HeadPhotoAddress;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        HeadPhotoAddress = headPhotoAddress;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * TopicID and the fields after it are declared further down the class. Java resolves fields
     * regardless of where they are declared, so these accessors behave the same as the ones above.
     */
    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
    }

    public int getBroadcastType() {
        return BroadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        BroadcastType = broadcastType;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        Introduce = introduce;
    }

    public String getPicturePath() {
        return PicturePath;
    }

    public void setPicturePath(String picturePath) {
        PicturePath = picturePath;
    }

    public String getPlayURL() {
        return PlayURL;
    }

    public void setPlayURL(String playURL) {
        PlayURL = playURL;
    }

    /**
     * Amount is a double, so a price such as 0.1 is held in binary floating point, and adding
     * several amounts can introduce small rounding differences.
     */
    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(int joinCount) {
        JoinCount = joinCount;
    }

    /**
     * isBuy is an int rather than a boolean, and the class places no limit on which values it
     * takes.
     */
    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getSeqExtend() {
        return SeqExtend;
    }

    public void setSeqExtend(String seqExtend) {
        SeqExtend = seqExtend;
    }

    /**
     * TopicID
     * <p>
     * 话题ID
     */
    private int TopicID;

    /**
     * BroadcastType
     * <p>
     * 直播间类型
     */
    private int BroadcastType;

    /**
     * 课程名称
     */
    private String CourseName;

    /**
     * Topic
     * <p>
     * 话题名称
     */
    private String Topic;

    /**
     * Introduce
     * <p>
     * 介绍
     */
    private String Introduce;

    /**
     * PicturePath
     * <p>
     * 图片路径
     */
    private String PicturePath;

    /**
     * PlayURL
     * <p>
     * 播放URL
     */
    private String PlayURL;

    /**
     * Amount
     * <p>
     * 使用金额
     */
    private double Amount;

    /**
     * JoinCount
     * <p>
     * 参与人数
     */
    private int JoinCount;

    /**
     * 是否购买
     */
    private int isBuy;

    /**
     * 购买地址
     */
    private String webUrl;

    /**
     * 扩展字段
     */
    private String SeqExtend;

    /**
     * 简单介绍
     */
    private String BriefIntroduction;

    public String getBriefIntroduction() {
        return BriefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        BriefIntroduction = briefIntroduction;
    }

    /**
     * hotRate, like BriefIntroduction above it, is not among the fields that toString prints.
     */
    private int hotRate;

    public int getHotRate() {
        return hotRate;
    }

    public void setHotRate(int hotRate) {
        this.hotRate = hotRate;
    }

    /**
     * Builds a one-line text of sixteen fields in declaration order, from ServiceID to SeqExtend.
     * String values are wrapped in single quotes, and a null String shows as 'null', for example
     * NikName='null'. BriefIntroduction and hotRate do not appear in it.
     */
    @Override
    public String toString() {
        return "QueryCourseAreaSonDao{" +
                "ServiceID=" + ServiceID +
                ", NikName='" + NikName + '\'' +
                ", HeadPhotoAddress='" + HeadPhotoAddress + '\'' +
                ", courseId=" + courseId +
                ", TopicID=" + TopicID +
                ", BroadcastType=" + BroadcastType +
                ", CourseName='" + CourseName + '\'' +
                ", Topic='" + Topic + '\'' +
                ", Introduce='" + Introduce + '\'' +
                ", PicturePath='" + PicturePath + '\'' +
                ", PlayURL='" + PlayURL + '\'' +
                ", Amount=" + Amount +
                ", JoinCount=" + JoinCount +
                ", isBuy=" + isBuy +
                ", webUrl='" + webUrl + '\'' +
                ", SeqExtend='" + SeqExtend + '\'' +
                '}';
    }
}
