package com.torsalio.dao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A live room and the messages shown in it, as the live and broadcast replies fill it.
 */
public class PlayRoomDao implements Serializable {

    private String describeJSON;
    private int liveID;
    private int serviceId;
    private long startTime;
    private long endTime;
    private int state;
    private String content;
    private int msgType;
    private ArrayList<ImageDao> pictureList;
    private long lastTime;
    private int type;
    private String nick;
    private int liveType;
    private int audienceNumber;
    private String liveTitle;
    private String notice;
    private String faceAddress;
    private int room_type;
    private String pushUrl;
    private int msgID;
    private int userID;
    private String theme;
    private int broadCastRoomID;
    private ArrayList<PlayRoomDao> sourceList;
    private String giver;
    private String giftName;
    private int giftCount;
    private String giftAddress;
    private String imageAddress;
    private int msgParentID;
    private int isShow;
    private String writer;
    private int hotRate;
    private String otherMsg;
    private int joinCount;
    private int playRoomCount;
    private int interactionCount;
    private double giftMoney;
    private String location;
    private int listSort;
    private int banLive;
    private long surplusTime;
    private int recommend;
    private String extend;
    private int banTimeLong;
    private String dotPlayURL;

    public String getDescribeJSON() {
        return describeJSON;
    }

    public void setDescribeJSON(String describeJSON) {
        this.describeJSON = describeJSON;
    }

    public int getLiveID() {
        return liveID;
    }

    public void setLiveID(int liveID) {
        this.liveID = liveID;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public ArrayList<ImageDao> getPictureList() {
        if (pictureList == null) {
            pictureList = new ArrayList<ImageDao>();
        }
        return pictureList;
    }

    public void setPictureList(ArrayList<ImageDao> pictureList) {
        this.pictureList = pictureList;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getAudienceNumber() {
        return audienceNumber;
    }

    public void setAudienceNumber(int audienceNumber) {
        this.audienceNumber = audienceNumber;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getFaceAddress() {
        return faceAddress;
    }

    public void setFaceAddress(String faceAddress) {
        this.faceAddress = faceAddress;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getBroadCastRoomID() {
        return broadCastRoomID;
    }

    public void setGiver(String giver) {
        this.giver = giver;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftAddress(String giftAddress) {
        this.giftAddress = giftAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }

    public void setMsgParentID(int msgParentID) {
        this.msgParentID = msgParentID;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public void setHotRate(int hotRate) {
        this.hotRate = hotRate;
    }

    public void setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setPlayRoomCount(int playRoomCount) {
        this.playRoomCount = playRoomCount;
    }

    public void setInteractionCount(int interactionCount) {
        this.interactionCount = interactionCount;
    }

    public void setGiftMoney(double giftMoney) {
        this.giftMoney = giftMoney;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setListSort(int listSort) {
        this.listSort = listSort;
    }

    public void setBanLive(int banLive) {
        this.banLive = banLive;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setBanTimeLong(int banTimeLong) {
        this.banTimeLong = banTimeLong;
    }

    public void setDotPlayURL(String dotPlayURL) {
        this.dotPlayURL = dotPlayURL;
    }

    public ArrayList<PlayRoomDao> getSourceList() {
        if (sourceList == null) {
            sourceList = new ArrayList<PlayRoomDao>();
        }
        return sourceList;
    }
}
