/*
 * Holds one moment's detail and turns three raw JSON strings into typed objects: PictureList
 * becomes PictureDataList, SessList becomes SessDataList, and Content becomes either
 * contentDataDao or momentTradeDetailBean. Each raw setter stores the string and parses it at once
 * with fastjson. The matching getters parse again only when the typed value is still null. Reads
 * therefore give typed data whether the object was filled through its setters or had its fields
 * set directly. Parse failures are caught inside the setters, so a bad string only leaves the
 * typed value null and never reaches the caller.
 */
package com.torsalio.dao.moment.momentItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torsalio.dao.moment.ContentDataDao;
import com.torsalio.dao.moment.PictureListDao;
import com.torsalio.dao.moment.TopicListDao;
import com.torsalio.dao.moment.topic.TopicInfo;
import com.torsalio.utils.AppCommonUtils;

import java.util.List;

/**
 * 动态详情信息
 */

public class MomentDetailBean {
    private int PublishUserID; // 发布该条动态的用户ID
    private int MessageID; // 动态ID
    private String HeadPhotoAddress; //发布人头像图片地址
    private String PublishUserNikname; // 发布人昵称
    /**
     * Raw, possibly escaped JSON text; setContent derives contentDataDao or momentTradeDetailBean
     * from it.
     */
    private String Content;
    private int PublishUserType;
    private String SeqExtend;

    private int ArticleType;
    private int TansmitNumber; //转发量
    private int DiscussNumber; //评论数量
    private int PraiseNumber; // 点赞数量


    private String SessList; // 话题列表
    private List<TopicInfo> SessDataList; // 话题列表

    private String PictureList; // 图片列表
    private List<PictureInfoDao> PictureDataList; //  图片列表

    private int IsPraise; // 标识当前用户是否对该文章点过赞 1、表示赞过  0、表示未赞过
    private int PublishType; // 发布类型 0、转发 ，1、原创 2、资讯
    private long PublishTime; // 发布时间 时间戳
    private String SourceContent; // 文字图片混合内容，原文只返回文字
    private List<PraiseInfoDao> PraisetList;
    /**
     * Filled from Content when it parses as ContentDataDao.
     */
    private ContentDataDao contentDataDao;


    public MomentTradeDetailBean getMomentTradeDetailBean() {
        return momentTradeDetailBean;
    }

    public void setMomentTradeDetailBean(MomentTradeDetailBean momentTradeDetailBean) {
        this.momentTradeDetailBean = momentTradeDetailBean;
    }

    /**
     * Filled only when Content fails to parse as ContentDataDao and then parses as
     * MomentTradeDetailBean.
     */
    private MomentTradeDetailBean momentTradeDetailBean;
    public String getSeqExtend() {
        return SeqExtend;
    }

    public void setSeqExtend(String seqExtend) {
        SeqExtend = seqExtend;
    }

    public int getDiscussNumber() {
        return DiscussNumber;
    }

    public void setDiscussNumber(int discussNumber) {
        DiscussNumber = discussNumber;
    }

    public List<PictureInfoDao> getPictureDataList() {
        // A parse that fails leaves PictureDataList null, so each later call with the same
        // PictureList parses it again.
        if (PictureDataList == null && PictureList != null) setPictureList(PictureList); // Gson fills fields, not setters
        return PictureDataList;
    }

    public void setPictureDataList(List<PictureInfoDao> pictureDataList) {
        PictureDataList = pictureDataList;
    }

    public String getPictureList() {
        return PictureList;
    }

    /**
     * Always replaces PictureDataList: any exception from parsing, or from reading a missing
     * result, is swallowed and the list becomes null.
     */
    public void setPictureList(String pictureList) {
        PictureList = pictureList;
        List<PictureInfoDao> pictureInfoDaoList = null;
        try {
            //Json解析
            PictureListDao pictureListDao = JSONObject.parseObject(pictureList, PictureListDao.class);
            pictureInfoDaoList = pictureListDao.getPictureInfoDaoList();
        } catch (Exception e) { }
        setPictureDataList(pictureInfoDaoList);
    }

    public String getHeadPhotoAddress() {
        return HeadPhotoAddress;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        HeadPhotoAddress = headPhotoAddress;
    }

    public int getPublishType() {
        return PublishType;
    }

    public void setPublishType(int publishType) {
        PublishType = publishType;
    }

    public long getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(long publishTime) {
        PublishTime = publishTime;
    }

    public int getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(int isPraise) {
        IsPraise = isPraise;
    }

    public String getSourceContent() {
        return SourceContent;
    }

    public void setSourceContent(String sourceContent) {
        SourceContent = sourceContent;
    }

    public String getPublishUserNikname() {
        return PublishUserNikname;
    }

    public void setPublishUserNikname(String publishUserNikname) {
        PublishUserNikname = publishUserNikname;
    }

    public int getTansmitNumber() {
        return TansmitNumber;
    }

    public void setTansmitNumber(int tansmitNumber) {
        TansmitNumber = tansmitNumber;
    }



    public List<TopicInfo> getSessDataList() {
        // Unlike pictures, an empty SessList is skipped here, so an empty string never triggers a
        // parse from this getter.
        if (SessDataList == null && SessList != null && !SessList.isEmpty()) setSessList(SessList); // Gson fills fields, not setters
        return SessDataList;
    }

    public void setSessDataList(List<TopicInfo> sessDataList) {
        SessDataList = sessDataList;
    }


    public String getSessList() {
        return SessList;
    }

    /**
     * Same flow as setPictureList, except that a failure prints its stack trace before the list is
     * set to null.
     */
    public void setSessList(String sessList) {
        SessList = sessList;

        List<TopicInfo> topicInfoDaoList = null;
        try {
            //Json解析
            TopicListDao topicListDao = JSONObject.parseObject(sessList, TopicListDao.class);
            topicInfoDaoList = topicListDao.getTopicInfoDaoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSessDataList(topicInfoDaoList);
    }

    public int getPublishUserType() {
        return PublishUserType;
    }

    public void setPublishUserType(int publishUserType) {
        PublishUserType = publishUserType;
    }

    public String getContent() {
        return Content;
    }

    /**
     * The raw value is stored as given, and only the unescaped copy is parsed. The trade type is
     * tried only when the first parse throws. When that second parse throws JSONException, both
     * derived fields keep their earlier values, and neither field is cleared before the parse.
     */
    public void setContent(String content) {

        Content = content;

        String contentTemp = AppCommonUtils.unescapeJava(content);
        try {
            contentDataDao = JSON.parseObject(contentTemp, ContentDataDao.class);
        } catch (Exception e) {
            //股票时间线
            try {
                momentTradeDetailBean = JSON.parseObject(contentTemp, MomentTradeDetailBean.class);
            } catch (JSONException e1) {

            }
        }
    }

    public int getPraiseNumber() {
        return PraiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        PraiseNumber = praiseNumber;
    }

    public int getArticleType() {
        return ArticleType;
    }

    public void setArticleType(int articleType) {
        ArticleType = articleType;
    }

    public int getPublishUserID() {
        return PublishUserID;
    }

    public void setPublishUserID(int publishUserID) {
        PublishUserID = publishUserID;
    }

    public int getMessageID() {
        return MessageID;
    }

    public void setMessageID(int messageID) {
        MessageID = messageID;
    }

    public List<PraiseInfoDao> getPraisetList() {
        return PraisetList;
    }

    public void setPraisetList(List<PraiseInfoDao> praisetList) {
        PraisetList = praisetList;
    }

    public ContentDataDao getContentDataDao() {
        // The lazy parse runs only while neither derived object exists. When both parses fail,
        // every call parses Content again and returns null.
        if (contentDataDao == null && momentTradeDetailBean == null && Content != null) setContent(Content); // Gson fills fields, not setters
        return contentDataDao;
    }

    public void setContentDataDao(ContentDataDao contentDataDao) {
        this.contentDataDao = contentDataDao;
    }
}
