/*
 * Describes one message by its id, time, publish and message types, room id, sender id, nickname
 * and avatar, content and extension string, plus an optional list of replies held as
 * QueryLiveNewsSonForcommentDao objects. Replies nest inside each message, and messages sit in the
 * BroadCastList of QueryLiveNewsDao, which gives a page → message → reply tree. Every accessor
 * simply reads or writes its field without checks.
 */
package com.torsalio.dao;

import java.util.ArrayList;

public class QueryLiveNewsSonDao {


    /**
     * 时间戳
     */
    private long MessageTime;

    /**
     * MessageID
     * <p>
     * 消息ID
     */
    private int MessageID;

    /**
     * PublishType
     * <p>
     * 发布类别
     */
    private int PublishType;

    /**
     * BroadcastRoomID
     * <p>
     * 直播间ID
     */
    private int BroadcastRoomID;

    /**
     * UserID
     * <p>
     * 用户编号
     */
    private int UserID;


    /**
     * NikName
     * <p>
     * 昵称
     */
    private String NikName;

    /**
     * HeadPhotoAddress
     * <p>
     * 头像
     */
    private String HeadPhotoAddress;

    /**
     * MessageType
     * <p>
     * 消息类别
     */
    private int MessageType;

    /**
     * Content
     * <p>
     * 内容
     */
    private String Content;


    /**
     * 发进度写到字段
     */
    private int prograssState = 0;

    /**
     * ReplayList
     * <p>
     * 回复列表
     */
    private ArrayList<QueryLiveNewsSonForcommentDao> ReplayList;

    /**
     * SeqExtend
     * <p>
     * 扩展
     */
    private String SeqExtend;

    /**
     * Reads 0 until set, like every int field here, so a parent id of 0 cannot be told apart from
     * one that was never assigned.
     */
    private int parentMessageId;

    public int getMessageID() {
        return MessageID;
    }

    public void setMessageID(int messageID) {
        MessageID = messageID;
    }

    public int getPublishType() {
        return PublishType;
    }

    public void setPublishType(int publishType) {
        PublishType = publishType;
    }

    public int getBroadcastRoomID() {
        return BroadcastRoomID;
    }

    public void setBroadcastRoomID(int broadcastRoomID) {
        BroadcastRoomID = broadcastRoomID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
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

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Returns the reply list itself, not a copy. It is null until setReplayList runs, so code that
     * iterates it has to check for null first.
     */
    public ArrayList<QueryLiveNewsSonForcommentDao> getReplayList() {
        return ReplayList;
    }

    public void setReplayList(ArrayList<QueryLiveNewsSonForcommentDao> replayList) {
        ReplayList = replayList;
    }

    public String getSeqExtend() {
        return SeqExtend;
    }

    public void setSeqExtend(String seqExtend) {
        SeqExtend = seqExtend;
    }

    /**
     * MessageTime is held as a long, and the class fixes neither its unit nor its epoch.
     */
    public long getMessageTime() {
        return MessageTime;
    }

    public void setMessageTime(long messageTime) {
        MessageTime = messageTime;
    }

    public int getParentMessageId() {
        return parentMessageId;
    }

    public void setParentMessageId(int parentMessageId) {
        this.parentMessageId = parentMessageId;
    }

    /**
     * prograssState is the only field given an explicit start value. That value is 0, the same as
     * Java's default for int, and it changes only through setPrograssState.
     */
    public int getPrograssState() {
        return prograssState;
    }

    public void setPrograssState(int prograssState) {
        this.prograssState = prograssState;
    }
}
