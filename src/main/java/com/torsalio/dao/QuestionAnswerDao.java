package com.torsalio.dao;

public class QuestionAnswerDao {

    private int userID;
    private int msgId;
    private int type;
    private long time;
    private String userName;
    private String content;
    private boolean show;
    private String faceURL;
    private int msgParentId;
    private boolean haveAnser;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setFaceURL(String faceURL) {
        this.faceURL = faceURL;
    }

    public void setMsgParentId(int msgParentId) {
        this.msgParentId = msgParentId;
    }

    public void setHaveAnser(boolean haveAnser) {
        this.haveAnser = haveAnser;
    }

}
