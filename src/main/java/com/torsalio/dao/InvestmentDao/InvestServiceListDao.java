/*
 * Carries one entry of a dynamic feed list as a mutable Serializable bean. It holds a type code
 * selecting the kind of entry, a publish time, text content, and the studio, pricing and
 * subscription details the entry may show. Getters and setters only read and write fields; the
 * class never validates codes or relates fields to one another. dynamicType and poolType start at
 * -1 and content at an empty string, while the rest keep Java defaults until set.
 */
package com.torsalio.dao.InvestmentDao;

import com.torsalio.dao.TelPhotoDao;

import java.io.Serializable;

public class InvestServiceListDao implements Serializable
{

    private long publishTime;//发布时间
    /**
     * -1 is not among the listed codes, so an entry whose type was never set differs from a plain
     * entry (0), and a switch over this value reaches its default branch for -1.
     */
    private int dynamicType= -1 ;// 动态 :0:普通动态  : 1: 研报  2: 持有股   3:交易动态  199：  水平线 999:分页条   9:为测评标签
    /**
     * Likewise starts at -1, outside the listed pool codes, so an unset pool type reads
     * differently from an asset pool (0).
     */
    private int poolType = -1; 	// 是否是资产股池，0是资产，1是普通股池
    /**
     * The empty-string default means getContent returns non-null unless null is stored explicitly.
     */
    private String content = "";

    /**
     * getTelDao returns this same referenced object, not a copy, or null if it was never set.
     */
    private TelPhotoDao telDao;//老师、工作室 状态标签实体类   &   都有
    private int productID; // 产品ID    9表示是密码    0是其他

    private  int consultingID ;//工作室ID  & 都有
    private String consultingName ;//工作室名称  & 都有
    private String headPhotoAddress ;//工作室头像  & 都有

    private String viewTitle ;//首页标题（资讯）  &  事件
    private String coverAddress ;//首页图片（资讯）  &  事件
    private String viewContent ;//首页内容（资讯）  &  事件
    private int buyCount ;//购买人数（资讯）
    private double price;//价格 & 都有
    /**
     * endTime and residueDays are stored separately; nothing here derives the remaining days from
     * the end time, so the caller keeps them consistent.
     */
    private long endTime;//限时结束时间 & 都有
    private int residueDays;//剩余天数 & 都有

    private int versionsID;//版本ID（最近开通业务）  & 都有
    private int workRoomID;//订阅ID  & 都有
    /**
     * Kept as a raw string; this class never parses it.
     */
    private String seqExtend;

    public long getPublishTime()
    {
        return publishTime;
    }

    public void setPublishTime(long publishTime)
    {
        this.publishTime = publishTime;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public int getPoolType()
    {
        return poolType;
    }

    public void setPoolType(int poolType)
    {
        this.poolType = poolType;
    }

    public int getDynamicType()
    {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType)
    {
        this.dynamicType = dynamicType;
    }

    public int getProductID()
    {
        return productID;
    }

    public void setProductID(int productID)
    {
        this.productID = productID;
    }

    public int getConsultingID() {
        return consultingID;
    }

    public void setConsultingID(int consultingID) {
        this.consultingID = consultingID;
    }

    public String getConsultingName() {
        return consultingName;
    }

    public void setConsultingName(String consultingName) {
        this.consultingName = consultingName;
    }

    public String getHeadPhotoAddress() {
        return headPhotoAddress;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        this.headPhotoAddress = headPhotoAddress;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public String getCoverAddress() {
        return coverAddress;
    }

    public void setCoverAddress(String coverAddress) {
        this.coverAddress = coverAddress;
    }

    public String getViewContent() {
        return viewContent;
    }

    public void setViewContent(String viewContent) {
        this.viewContent = viewContent;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getResidueDays() {
        return residueDays;
    }

    public void setResidueDays(int residueDays) {
        this.residueDays = residueDays;
    }

    public int getVersionsID() {
        return versionsID;
    }

    public void setVersionsID(int versionsID) {
        this.versionsID = versionsID;
    }

    public int getWorkRoomID() {
        return workRoomID;
    }

    public void setWorkRoomID(int workRoomID) {
        this.workRoomID = workRoomID;
    }

    public String getSeqExtend()
    {
        return seqExtend;
    }

    public void setSeqExtend(String seqExtend)
    {
        this.seqExtend = seqExtend;
    }

    public TelPhotoDao getTelDao() {
        return telDao;
    }

    public void setTelDao(TelPhotoDao telDao) {
        this.telDao = telDao;
    }
}
