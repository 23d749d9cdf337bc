package com.torsalio.dao.CombinationDao;

public class CombinationCommentListDao {

    private int commentUserID;
    private String commentUserName;
    private String commentUserPic;
    private String commentContent;
    private long commentTime;
    private int commentID;
    private int commentIsVisible;
    private String commentSeqExtend;

    public void setCommentUserID(int commentUserID) {
        this.commentUserID = commentUserID;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public void setCommentUserPic(String commentUserPic) {
        this.commentUserPic = commentUserPic;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public void setCommentIsVisible(int commentIsVisible) {
        this.commentIsVisible = commentIsVisible;
    }

    public void setCommentSeqExtend(String commentSeqExtend) {
        this.commentSeqExtend = commentSeqExtend;
    }

}
