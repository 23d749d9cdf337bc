/*
 * Holds one comment or reply in a comment list, with counts, ids, names, text and a sender photo
 * as in the sample. setSourcecomment parses the sourcecomment text with fastjson into
 * replySourceCommentBean, the same way TaoGuQuanPushMessageDao handles sourceComment. The other
 * members are plain stored values with no checks.
 */
package com.torsalio.dao.moment.comment;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * The capitalised field TotalCount mirrors the sample key TotalCount, while its accessors are
 * getTotalCount and setTotalCount.
 */
public class CommentBean implements Serializable {

    /**
     * TotalCount : 0
     * ansid : 125928
     * fabulous : 2
     * mid : 750
     * nickname :
     * question : 二季度有活动吗？
     * recvansid : 0
     * sendtime : 1514976060
     * sessid :
     * sourcecomment : ******
     * tonickname :
     * toquestion :
     * touserid : 0
     * type : 1
     * userid :
     * userphoto : Upload/Member/1294/small20171229174713.jpg
     * discusspic : []
     */

    private int TotalCount;
    private int ansid;
    private int fabulous;
    private int mid;
    private String nickname;
    private String question;
    private int recvansid;
    /**
     * A long, though the sample value 1514976060 also fits in an int.
     */
    private long sendtime;
    private String sessid;
    /**
     * Raw text of the comment being answered; replySourceCommentBean below is its parsed form and
     * is refreshed each time setSourcecomment runs.
     */
    private String sourcecomment;
    private ReplySourceCommentBean replySourceCommentBean;
    private String tonickname;
    private String toquestion;
    private int touserid;
    private int type;
    private int userid;
    private String userphoto;
    /**
     * The element type is left open, and the sample's empty array gives no element shape.
     */
    private List<?> discusspic;

    public ReplySourceCommentBean getReplySourceCommentBean() {
        return replySourceCommentBean;
    }

    /**
     * Setting the bean directly does not rewrite sourcecomment, so the string and the bean can
     * disagree afterwards.
     */
    public void setReplySourceCommentBean(ReplySourceCommentBean replySourceCommentBean) {
        this.replySourceCommentBean = replySourceCommentBean;
    }

    public String getSourcecomment() {
        return sourcecomment;
    }

    /**
     * Stores the text, then parses it; exceptions are swallowed without logging, so text that is
     * not a JSON object leaves replySourceCommentBean null.
     */
    public void setSourcecomment(String sourcecomment) {
        this.sourcecomment = sourcecomment;
        // Starting from null means a failed parse clears any bean from an earlier call rather than
        // leaving it stale.
        ReplySourceCommentBean replySourceCommentBean = null;
        try {
            replySourceCommentBean = JSON.parseObject(sourcecomment, ReplySourceCommentBean.class);
        } catch (Exception e) {
        }
        setReplySourceCommentBean(replySourceCommentBean);
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getAnsid() {
        return ansid;
    }

    public void setAnsid(int ansid) {
        this.ansid = ansid;
    }

    public int getFabulous() {
        return fabulous;
    }

    public void setFabulous(int fabulous) {
        this.fabulous = fabulous;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getRecvansid() {
        return recvansid;
    }

    public void setRecvansid(int recvansid) {
        this.recvansid = recvansid;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }


    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public String getToquestion() {
        return toquestion;
    }

    public void setToquestion(String toquestion) {
        this.toquestion = toquestion;
    }

    public int getTouserid() {
        return touserid;
    }

    public void setTouserid(int touserid) {
        this.touserid = touserid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public List<?> getDiscusspic() {
        return discusspic;
    }

    public void setDiscusspic(List<?> discusspic) {
        this.discusspic = discusspic;
    }

}
