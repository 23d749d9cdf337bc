/*
 * Carries one push message about activity on a post, with praise and comment as the two named
 * kinds. Three fields arrive as raw JSON text, and the setter for each parses that text with
 * fastjson into a typed companion: content into ContentDataDao, imgJson into PictureListDao, and
 * sourceComment into ReplySourceCommentBean. A string setter always replaces its companion, with
 * null when parsing throws, so calling it after the matching object setter discards the object set
 * there. The typed setters never write back to the string, so the two can drift apart.
 */
package com.torsalio.dao.messageBox;

import com.alibaba.fastjson.JSON;
import com.torsalio.dao.moment.ContentDataDao;
import com.torsalio.dao.moment.PictureListDao;
import com.torsalio.dao.moment.comment.ReplySourceCommentBean;

import java.io.Serializable;

public class TaoGuQuanPushMessageDao implements Serializable {
    /**
     * 0X01 and 0X02 are the ints 1 and 2; the sample below shows messagetype : 1.
     */
    public static final int MESSGETYPE_PRAISE = 0X01;//点赞
    public static final int MESSGETYPE_COMMENT = 0X02;//评论

    /**
     * An empty annotation with default CLASS retention and no members, so marking messageType and
     * the setter parameter with it limits nothing and any int is accepted.
     */
    public @interface MESSAGETYPE {
    }

    /**
     * messagetype : 1
     * publisherId : 439
     * publisherIcon : Upload/Member/5405/small20171016124047.jpg
     * publisherName :
     * publisherType : 3
     * tgqId : 673
     * publishType : 2
     * articleType : 3
     * content : {"publish_content":"",
     * "share_content":{"share_icon":"","share_type":"","share_title":"","share_url":"","share_content":""},
     * "sign_content":{"sign_score":"","sign_day":"","sign_userid":""},"trade_content":{}}
     * imgJson : {"JsonList":[{"Big":"Upload/Product/3626/20171017033536.jpg","Small":"Upload/Product/3626/small20171017033536.jpg","Height":1242,"Width":2208}]}
     */
    @MESSAGETYPE
    private int messageType;
    private int publisherId;
    private String publisherIcon;
    private String publisherName;
    private int publisherType;
    private int commentId;
    private int tgqId;
    /**
     * publishType and articleType are Strings even though the sample carries them as the numbers 2
     * and 3.
     */
    private String publishType;
    private String articleType;
    /**
     * Raw JSON text of the post body; its parsed form lives in contentDataDao.
     */
    private String content;
    private String imgJson;
    private String sourceComment;
    private String commentContent;
    /**
     * These three hold parsed copies of imgJson, content and sourceComment, and the setters for
     * those strings fill them.
     */
    private PictureListDao pictureListDao;
    private ContentDataDao contentDataDao;
    private ReplySourceCommentBean replySourceCommentBean;

    public ReplySourceCommentBean getReplySourceCommentBean() {
        return replySourceCommentBean;
    }

    public void setReplySourceCommentBean(ReplySourceCommentBean replySourceCommentBean) {
        this.replySourceCommentBean = replySourceCommentBean;
    }

    public String getSourceComment() {
        return sourceComment;
    }

    /**
     * Stores the text, then parses it from a null start; any exception is swallowed without
     * logging, so malformed text clears replySourceCommentBean to null instead of keeping an
     * earlier bean.
     */
    public void setSourceComment(String sourceComment) {
        this.sourceComment = sourceComment;
        ReplySourceCommentBean replySourceCommentBean = null;
        try {
            replySourceCommentBean = JSON.parseObject(sourceComment, ReplySourceCommentBean.class);
        } catch (Exception e) {
        }
        setReplySourceCommentBean(replySourceCommentBean);
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(@MESSAGETYPE int messageType) {
        this.messageType = messageType;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherIcon() {
        return publisherIcon;
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public int getPublisherType() {
        return publisherType;
    }

    public void setPublisherType(int publisherType) {
        this.publisherType = publisherType;
    }

    public int getTgqId() {
        return tgqId;
    }

    public void setTgqId(int tgqId) {
        this.tgqId = tgqId;
    }

    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Parses the text into contentDataDao; the sample's trade_content key has no matching
        // field in ContentDataDao and is skipped by fastjson's default handling. On failure the
        // stack trace is printed and contentDataDao becomes null.
        this.content = content;
        ContentDataDao contentDataDao = null;
        try {
            contentDataDao = JSON.parseObject(content, ContentDataDao.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentDataDao(contentDataDao);
    }

    public ContentDataDao getContentDataDao() {
        return contentDataDao;
    }

    public void setContentDataDao(ContentDataDao contentDataDao) {
        this.contentDataDao = contentDataDao;
    }

    public String getImgJson() {
        return imgJson;
    }

    public void setImgJson(String imgJson) {
        // The sample {"JsonList":[...]} maps through the JsonList name on PictureListDao to a list
        // holding one PictureInfoDao per array element; a parse failure prints the trace and
        // stores null.
        this.imgJson = imgJson;
        PictureListDao pictureListDao = null;
        try {
            pictureListDao = JSON.parseObject(imgJson, PictureListDao.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setPictureListDao(pictureListDao);
    }

    public PictureListDao getPictureListDao() {
        return pictureListDao;
    }

    public void setPictureListDao(PictureListDao pictureListDao) {
        this.pictureListDao = pictureListDao;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }
}
