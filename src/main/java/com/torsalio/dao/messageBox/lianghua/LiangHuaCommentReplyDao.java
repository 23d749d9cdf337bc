/*
 * Holds the fields of a message-box notice about a new comment or question, as in the sample: a
 * title and content for display, the publisher and source users' ids, names and photos, and the
 * comment text. It only stores values through plain getters and setters, with no parsing or
 * checks, and every field starts null or 0 until set.
 */
package com.torsalio.dao.messageBox.lianghua;

import java.io.Serializable;

/**
 * Field and accessor names repeat the sample keys exactly, including pubish_id and
 * send_message_box, so renaming one breaks its match with that key.
 */
public class LiangHuaCommentReplyDao implements Serializable {
    /**
     * title : 小财助手给你留言啦
     * content : 您有新留言，请登录财富管家，养财善老先富强！
     * send_message_box : 1
     * pubish_id : 60317
     * publish_name :
     * publish_photo : Upload/Member/1094/20180117061358.jpg
     * sourceId : 3142
     * sourceName :
     * sourceIcon : Upload/Member/3142/small20171225111016.jpg
     * sourceContent : <span>2018-01-17 17:06:49</span>
     * commenttext : 叔叔在吗
     */

    private String title;
    private String content;
    /**
     * cmd, messageId, comid, comName, msgtype and msgsubtype do not appear in the sample; when
     * never set they stay null or 0.
     */
    private String cmd;
    /**
     * An int, while the id fields below are Strings even where the sample shows digits such as
     * 60317.
     */
    private int send_message_box;
    private String pubish_id;
    private String publish_name;
    private String publish_photo;
    private String sourceId;
    private String sourceName;
    private String sourceIcon;
    /**
     * Kept verbatim, so the markup seen in the sample, a span wrapped around a date and time, is
     * still present for whoever displays it.
     */
    private String sourceContent;
    //用户提问id ，跳转用的
    private String comid;
    private String comName;
    private String commenttext;

    //用户提问的消息id
    private String messageId;

    /**
     * msgtype and msgsubtype are plain ints; no values for them are defined here, so callers
     * decide their meaning.
     */
    private int msgtype;
    private int msgsubtype;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSend_message_box() {
        return send_message_box;
    }

    public void setSend_message_box(int send_message_box) {
        this.send_message_box = send_message_box;
    }

    public String getPubish_id() {
        return pubish_id;
    }

    public void setPubish_id(String pubish_id) {
        this.pubish_id = pubish_id;
    }

    public String getPublish_name() {
        return publish_name;
    }

    public void setPublish_name(String publish_name) {
        this.publish_name = publish_name;
    }

    public String getPublish_photo() {
        return publish_photo;
    }

    public void setPublish_photo(String publish_photo) {
        this.publish_photo = publish_photo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public String getCommenttext() {
        return commenttext;
    }

    public void setCommenttext(String commenttext) {
        this.commenttext = commenttext;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getMsgsubtype() {
        return msgsubtype;
    }

    public void setMsgsubtype(int msgsubtype) {
        this.msgsubtype = msgsubtype;
    }
}
