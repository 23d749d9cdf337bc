package com.torsalio.dao.moment.comment;

public class ReplySourceCommentBean {

    private String nickName;
    private int userID;
    private String content;
    private String headPhotoAddress;
    private int commentID;
    private int replyState;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        this.headPhotoAddress = headPhotoAddress;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

}
