/*
 * Holds one room entry: a nickname and avatar, a room id and type, topic and notice text, several
 * long times, int counters, two double amounts, an extension string and a few display strings. The
 * one method with logic is setSeqExtend. It keeps the raw extension text and also parses it with
 * fastjson into the nested ExtendDao, so anything that sets SeqExtend fills extendDao as a side
 * effect. Calling setExtendDao afterwards overrides that result, and calling it before
 * setSeqExtend gets it replaced.
 */
package com.torsalio.dao;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * The fields are primitives, Strings and the nested ExtendDao, which is Serializable too, so Java
 * serialization can write the whole object.
 */
public class QueryLiveRoomListSonDao implements Serializable {



    /**
     * BanTimeLong
     * <p>
     * 禁播时长
     */
    private int BanTimeLong;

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
     * BroadcastRoomID
     * <p>
     * 直播间编号
     */
    private int BroadcastRoomID;

    /**
     * BroadcastType
     * <p>
     * 直播间类型
     */
    private int BroadcastType;

    /**
     * Topic
     * <p>
     * 直播主题
     */
    private String Topic;

    /**
     * Notice
     * <p>
     * 通告
     */
    private String Notice;

    /**
     * LastBroadCastTime
     * <p>
     * 最后一次发言时间
     */
    private long LastBroadCastTime;

    /**
     * HotRate
     * <p>
     * 热度
     */
    private int HotRate;

    /**
     * State
     * <p>
     * 状态
     */
    private int State;

    /**
     * OpenTime
     * <p>
     * 开放时间
     */
    private long OpenTime;

    /**
     * CloseTime
     * <p>
     * 闭合时间
     */
    private long CloseTime;

    /**
     * JoinCount
     * <p>
     * 加入数量
     */
    private int JoinCount;

    /**
     * BroadCastCount
     * <p>
     * 广播数量
     */
    private int BroadCastCount;

    /**
     * InteractionCount
     * <p>
     * 互动数量
     */
    private int InteractionCount;

    /**
     * GetGiftCount
     * <p>
     * 接收礼物数量
     */
    private int GetGiftCount;

    /**
     * GetGiftCost
     * <p>
     * 接收礼物开销
     */
    private double GetGiftCost;

    /**
     * Recommend
     * <p>
     * 推荐数
     */
    private int Recommend;

    /**
     * Amount
     * <p>
     * 使用金额
     */
    private double Amount;

    /**
     * SeqExtend
     * <p>
     * 扩展
     */
    private String SeqExtend;

    /**
     * extendDao
     * 扩展字段实体类
     */
    private ExtendDao extendDao;

    /**
     * 禁播真实禁播时间
     */
    private int banLive;

    /**
     * 剩余发送的时长
     */
    private long surplusTime;

    /**
     * 直播公告Id
     */
    private int broadCastId;

    /**
     * 播放地址
     */
    private String playUrl;

    /**
     * 背景图片地址
     */
    private String convPic;

    /**
     * 网站地址
     * */
    private String webUrL;

    private String pubData;

    /**
     * 课程名称
     * */
    private String courseName;


    /**
     * extendDao also has its own setter, so whichever of setExtendDao and setSeqExtend runs last
     * decides its value.
     */
    public ExtendDao getExtendDao() {
        return extendDao;
    }

    public void setExtendDao(ExtendDao extendDao) {
        this.extendDao = extendDao;
    }


    /**
     * ServiceID and sortNo, which these accessors use, are declared lower down. Java does not
     * require a field to be declared before the methods that use it.
     */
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

    public int getBroadcastRoomID() {
        return BroadcastRoomID;
    }

    public void setBroadcastRoomID(int broadcastRoomID) {
        BroadcastRoomID = broadcastRoomID;
    }

    public int getBroadcastType() {
        return BroadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        BroadcastType = broadcastType;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public String getNotice() {
        return Notice;
    }

    public void setNotice(String notice) {
        Notice = notice;
    }

    public long getLastBroadCastTime() {
        return LastBroadCastTime;
    }

    public void setLastBroadCastTime(long lastBroadCastTime) {
        LastBroadCastTime = lastBroadCastTime;
    }

    public int getHotRate() {
        return HotRate;
    }

    public void setHotRate(int hotRate) {
        HotRate = hotRate;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public long getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(long openTime) {
        OpenTime = openTime;
    }

    public long getCloseTime() {
        return CloseTime;
    }

    public void setCloseTime(long closeTime) {
        CloseTime = closeTime;
    }

    public int getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(int joinCount) {
        JoinCount = joinCount;
    }

    public int getBroadCastCount() {
        return BroadCastCount;
    }

    public void setBroadCastCount(int broadCastCount) {
        BroadCastCount = broadCastCount;
    }

    public int getInteractionCount() {
        return InteractionCount;
    }

    public void setInteractionCount(int interactionCount) {
        InteractionCount = interactionCount;
    }

    public int getGetGiftCount() {
        return GetGiftCount;
    }

    public void setGetGiftCount(int getGiftCount) {
        GetGiftCount = getGiftCount;
    }

    /**
     * GetGiftCost and Amount are doubles, so money-like values are held in binary floating point.
     */
    public double getGetGiftCost() {
        return GetGiftCost;
    }

    public void setGetGiftCost(double getGiftCost) {
        GetGiftCost = getGiftCost;
    }

    public int getRecommend() {
        return Recommend;
    }

    public void setRecommend(int recommend) {
        Recommend = recommend;
    }

    /**
     * BanTimeLong is an int, while surplusTime, LastBroadCastTime, OpenTime and CloseTime are
     * longs. The class converts none of them into another.
     */
    public int getBanTimeLong() {
        return BanTimeLong;
    }

    public void setBanTimeLong(int banTimeLong) {
        BanTimeLong = banTimeLong;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getSeqExtend() {
        return SeqExtend;
    }

    /**
     * Stores the raw text first and then parses it, so SeqExtend keeps the input even when parsing
     * fails. For example, given {"studioID":5,"viewType":"a"}, SeqExtend holds that text and
     * extendDao ends with studioID 5 and viewType "a". Keys with no matching setter on ExtendDao
     * are skipped by the parser.
     */
    public void setSeqExtend(String seqExtend) {
        SeqExtend = seqExtend;
        // parse the extension JSON into extendDao; malformed input is ignored
        try {
            // This local variable shadows the field of the same name. The parsed result reaches
            // the field only through setExtendDao on the next line.
            ExtendDao extendDao = JSONObject.parseObject(seqExtend, ExtendDao.class);
            setExtendDao(extendDao);
        } catch (Exception e) {

        }
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * ServiceID
     * <p>
     * 服务平台ID
     */
    private int ServiceID;

    /**
     * sortNo 排序编号
     * <p>
     * 排序编号
     */
    private int sortNo;

    public int getBanLive() {
        return banLive;
    }

    public void setBanLive(int banLive) {
        this.banLive = banLive;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    public int getBroadCastId() {
        return broadCastId;
    }

    public void setBroadCastId(int broadCastId) {
        this.broadCastId = broadCastId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getConvPic() {
        return convPic;
    }

    public void setConvPic(String convPic) {
        this.convPic = convPic;
    }

    /**
     * The accessor pair keeps the field's own spelling, webUrL, so a bean-based mapper sees the
     * property as webUrL rather than webUrl.
     */
    public String getWebUrL() {
        return webUrL;
    }

    public void setWebUrL(String webUrL) {
        this.webUrL = webUrL;
    }

    /**
     * pubData is a plain String, and no format is applied to it here.
     */
    public String getPubData() {
        return pubData;
    }

    public void setPubData(String pubData) {
        this.pubData = pubData;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * The class is static, so the parser can build it without an enclosing QueryLiveRoomListSonDao
     * instance. It is Serializable so that serializing the outer object, which holds it in
     * extendDao, does not fail on this field. Its four fields are filled only from keys present in
     * the parsed text; absent keys leave 0 or null.
     */
    public static class ExtendDao implements Serializable{
        private int StudioID;
        private String PassWord;
        private String ViewType;
        private String LiveRoomType;

        public int getStudioID() {
            return StudioID;
        }

        public void setStudioID(int studioID) {
            StudioID = studioID;
        }

        public String getPassWord() {
            return PassWord;
        }

        public void setPassWord(String passWord) {
            PassWord = passWord;
        }

        public String getViewType() {
            return ViewType;
        }

        public void setViewType(String viewType) {
            ViewType = viewType;
        }

        public String getLiveRoomType() {
            return LiveRoomType;
        }

        public void setLiveRoomType(String liveRoomType) {
            LiveRoomType = liveRoomType;
        }
    }
}
