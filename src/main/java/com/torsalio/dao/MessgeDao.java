/*
 * Carries one message-box entry as a mutable bean. Scalar fields hold identifiers, type codes,
 * texts, times and read counts. Reference fields hold attached objects: a TIMConversation, a
 * TIMMessage, a GroupDao, an article list, a reply list and two messageBox payloads. Callers fill
 * it through setters and read it through getters, and no method checks or links one field to
 * another, so any agreement between msgType, contentType and contentJson is up to the code that
 * builds the object. Only the groupDao and articleList getters create an empty object when the
 * field is null; every other reference getter returns whatever was set, possibly null.
 */
package com.torsalio.dao;

import com.torsalio.dao.messageBox.TaoGuQuanPushMessageDao;
import com.torsalio.dao.messageBox.lianghua.LiangHuaCommentReplyDao;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class MessgeDao implements Serializable {

    // 表id
    private int id = -1;
    /**
     * Stays false until setHasTime is called; isHasTime is its only reader, and toString leaves it
     * out.
     */
    private boolean hasTime;
    // 消息类型
    private int msgType;
    // 小类型
    private int msgSubType;
    //taoguquan二期播放的时候需要用到了
    private int playType = 0;
    /**
     * These four play* strings and playType start empty or 0 rather than null, and toString prints
     * all of them.
     */
    private String playpublishName = "";
    private String playpublishUserid = "";
    private String playpublishIcon = "";
    private String playcontent = "";
    // 消息ID
    private int msgID = -1;
    // 消息标题
    private String title = "";
    // 消息内容
    private String msgContent = "";
    // 消息链接
    private String url = "";
    // 插入时间戳
    private long msgTime;
    /**
     * A long id kept apart from the int msgID; it has its own accessor pair and toString does not
     * print it.
     */
    private long TIMmsgID;
    // 发布者
    private String publisher = "";
    // 导师ID
    private int userId;
    // 导师名称
    private String name;
    // 未读消息条数
    private int unReadNum;
    // 课程或者直播室ID
    private int objId = -1;
    // 消息类型
    private int contentType = -1;
    // 消息父类型
    private int msgParentType = -1;
    // 内容json
    private String contentJson = "";
    // 发布者ID
    private int publishID = -1;
    // 标识符
    private String msgTag = "";
    // 群聊名称
    private String chatName = "";
    // 群聊Icon
    private String chatIcon = "";
    // 群聊Id
    private int chatId = -1;
    // 已读状态
    private int readState = 1;
    // 发布者Icon
    private String publisherIcon = "";
    // 位置
    private int position = -1;
    /**
     * Defaults to 0, unlike chatId, objId and the other int ids here, which default to -1.
     */
    private long sessId;
    /**
     * Defaults to 0 and is stored and returned unchanged; nothing here checks which codes are
     * valid.
     */
    private int cancelType;
    private String extend = "";//扩展字段
    /**
     * SDK conversation object held by reference only; no method here reads from it, and toString
     * omits it.
     */
    private TIMConversation conversation;
    /**
     * Defaults to -1 like the other int ids, so code reading it before setChatMsgId runs sees -1,
     * not 0.
     */
    private int chatMsgId = -1;
    /**
     * Null until getGroupDao first runs or setGroupDao supplies one; toString reads the field
     * directly and prints null if neither has happened.
     */
    private GroupDao groupDao = null;
    /**
     * SDK message object held as given; getMessage returns null until setMessage runs, and
     * toString omits it.
     */
    private TIMMessage message;


    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getPlaypublishName() {
        return playpublishName;
    }

    public void setPlaypublishName(String playpublishName) {
        this.playpublishName = playpublishName;
    }

    public String getPlaypublishUserid() {
        return playpublishUserid;
    }

    public void setPlaypublishUserid(String playpublishUserid) {
        this.playpublishUserid = playpublishUserid;
    }

    public String getPlaypublishIcon() {
        return playpublishIcon;
    }

    public void setPlaypublishIcon(String playpublishIcon) {
        this.playpublishIcon = playpublishIcon;
    }

    public String getPlaycontent() {
        return playcontent;
    }

    public void setPlaycontent(String playcontent) {
        this.playcontent = playcontent;
    }

    public int getChatMsgId() {
        return chatMsgId;
    }

    public void setChatMsgId(int chatMsgId) {
        this.chatMsgId = chatMsgId;
    }

    public int getCancelType() {
        return cancelType;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getSessId() {
        return sessId;
    }

    public void setSessId(long sessId) {
        this.sessId = sessId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Creates and keeps a new GroupDao on the first call while the field is null, so callers can
     * write into the result without a null check. Later calls return the same instance. Passing
     * null to setGroupDao makes the next call create a fresh, empty one.
     */
    public GroupDao getGroupDao() {
        if (groupDao == null) {
            groupDao = new GroupDao();
        }
        return groupDao;
    }

    /**
     * Stores the reference as given; a null here is replaced by a new GroupDao the next time the
     * getter is called.
     */
    public void setGroupDao(GroupDao groupDao) {
        this.groupDao = groupDao;
    }

    public String getPublisherIcon() {
        return publisherIcon;
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getMsgParentType() {
        return msgParentType;
    }

    public void setMsgParentType(int msgParentType) {
        this.msgParentType = msgParentType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public int getPublishID() {
        return publishID;
    }

    public void setPublishID(int publishID) {
        this.publishID = publishID;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }

    /**
     * Declared in the middle of the class; it stays null until getArticleList creates it or
     * setArticleList supplies one.
     */
    private ArrayList<PublicArticleDao> articleList;

    /**
     * Uses the same lazy creation as getGroupDao: the first call on a null field stores and
     * returns an empty ArrayList. Because the stored list itself is returned, adding to the result
     * changes this object's list.
     */
    public ArrayList<PublicArticleDao> getArticleList() {
        if (articleList == null) {
            articleList = new ArrayList<>();
        }
        return articleList;
    }

    public void setArticleList(ArrayList<PublicArticleDao> articleList) {
        this.articleList = articleList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }


    /**
     * Defaults to 0 and only setMsgsChildCount changes it; it is never derived from articleList or
     * any other field.
     */
    private int msgsChildCount;

    public int getMsgsChildCount() {
        return msgsChildCount;
    }

    public void setMsgsChildCount(int msgsChildCount) {
        this.msgsChildCount = msgsChildCount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Starts as an empty string, while name, which is also a String, starts null and prints as
     * null in toString.
     */
    private String iconUrl = "";

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgSubType() {
        return msgSubType;
    }

    public void setMsgSubType(int msgSubType) {
        this.msgSubType = msgSubType;
    }

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }


    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * Unlike articleList, this list is not created on demand. getReplayList returns null until
     * setReplayList runs, so callers must check before iterating. toString leaves it out.
     */
    private ArrayList<QueryLiveNewsSonForcommentDao> ReplayList;
    /**
     * Kept apart from msgContent, which starts empty; this one starts null and is not printed by
     * toString.
     */
    private String content;

    public ArrayList<QueryLiveNewsSonForcommentDao> getReplayList() {
        return ReplayList;
    }

    public void setReplayList(ArrayList<QueryLiveNewsSonForcommentDao> replayList) {
        ReplayList = replayList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHasTime() {
        return hasTime;
    }

    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

    public long getTIMmsgID() {
        return TIMmsgID;
    }

    public void setTIMmsgID(long TIMmsgID) {
        this.TIMmsgID = TIMmsgID;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Held reference only; nothing in this class reads it, and toString omits it.
     */
    private LiangHuaCommentReplyDao liangHuaCommentReplyDao;

    public LiangHuaCommentReplyDao getLiangHuaCommentReplyDao() {
        return liangHuaCommentReplyDao;
    }

    public void setLiangHuaCommentReplyDao(LiangHuaCommentReplyDao liangHuaCommentReplyDao) {
        this.liangHuaCommentReplyDao = liangHuaCommentReplyDao;
    }

    /**
     * Handled like liangHuaCommentReplyDao: null until set and not printed by toString.
     */
    private TaoGuQuanPushMessageDao taoGuQuanPushMessageDao;

    public TaoGuQuanPushMessageDao getTaoGuQuanPushMessageDao() {
        return taoGuQuanPushMessageDao;
    }

    public void setTaoGuQuanPushMessageDao(TaoGuQuanPushMessageDao taoGuQuanPushMessageDao) {
        this.taoGuQuanPushMessageDao = taoGuQuanPushMessageDao;
    }

    /**
     * Builds the text by plain concatenation, so null fields such as name, groupDao or articleList
     * print as null, and String fields are wrapped in single quotes. groupDao and articleList add
     * their own toString output. Left out are hasTime, TIMmsgID, content, ReplayList,
     * conversation, message and the two messageBox objects.
     */
    @Override
    public String toString() {
        return "MessgeDao{" +
                "id=" + id +
                ", msgType=" + msgType +
                ", msgSubType=" + msgSubType +
                ", msgID=" + msgID +
                ", title='" + title + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", url='" + url + '\'' +
                ", msgTime=" + msgTime +
                ", publisher='" + publisher + '\'' +
                ", userId=" + userId +
                ", name='" + name + '\'' +
                ", unReadNum=" + unReadNum +
                ", objId=" + objId +
                ", contentType=" + contentType +
                ", msgParentType=" + msgParentType +
                ", contentJson='" + contentJson + '\'' +
                ", publishID=" + publishID +
                ", msgTag='" + msgTag + '\'' +
                ", chatName='" + chatName + '\'' +
                ", chatIcon='" + chatIcon + '\'' +
                ", chatId=" + chatId +
                ", readState=" + readState +
                ", publisherIcon='" + publisherIcon + '\'' +
                ", position=" + position +
                ", sessId=" + sessId +
                ", cancelType=" + cancelType +
                ", extend='" + extend + '\'' +
                ", chatMsgId=" + chatMsgId +
                ", groupDao=" + groupDao +
                ", playType=" + playType +
                ", playpublishName='" + playpublishName + '\'' +
                ", playpublishUserid='" + playpublishUserid + '\'' +
                ", playpublishIcon='" + playpublishIcon + '\'' +
                ", playcontent='" + playcontent + '\'' +
                ", articleList=" + articleList +
                ", msgsChildCount=" + msgsChildCount +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
