/*
 * Holds one reply attached to a message: the replying user's id, nickname and avatar, a publish
 * type, a message type, the text, a reply id, an extension string and a reply time. Instances sit
 * in the ReplayList of QueryLiveNewsSonDao, and each accessor reads or writes one field with no
 * validation.
 */
package com.torsalio.dao;

public class QueryLiveNewsSonForcommentDao {

    /**
     * PublishType
     * <p>
     * 发布类别
     */
    private int PublishType;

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
     * 回复id
     */
    private long ReplayID;

    /**
     * ReplayID is a long, while the parent message's MessageID is an int. A reply id above
     * 2147483647 therefore cannot be copied into a MessageID without losing its value.
     */
    public long getReplayID() {
        return ReplayID;
    }

    public void setReplayID(long replayID) {
        ReplayID = replayID;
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

    private String ReplayItemExt;

    public String getReplayItemExt() {
        return ReplayItemExt;
    }

    public void setReplayItemExt(String replayItemExt) {
        ReplayItemExt = replayItemExt;
    }

    /**
     * ReplayMsgTime is a long, like MessageTime on the parent message, and reads 0 until set.
     */
    private long ReplayMsgTime;

    public long getReplayMsgTime() {
        return ReplayMsgTime;
    }

    public void setReplayMsgTime(long replayMsgTime) {
        ReplayMsgTime = replayMsgTime;
    }

    public int getPublishType() {
        return PublishType;
    }

    public void setPublishType(int publishType) {
        PublishType = publishType;
    }
}
