/*
 * Holds one article as a plain bean. It stores group and article ids, a publisher and user id, an
 * unread count, title, content, link, push time, a picture address, an explanation and a face
 * address. MessgeDao keeps a list of these in its articleList. Setters store and getters return
 * values unchanged, with no cross-field logic.
 */
package com.torsalio.dao;

public class PublicArticleDao {

 //公众号信息id
 private   int gruopID;
 //消息id
  private int articleID;
    // 发布者
    private String publisher = "";
    // 导师ID
    private int userId;
    /**
     * Starts at 0, and only setUnReadCount changes it; nothing here updates it when content is
     * read.
     */
    private int unReadCount;
// 消息标题
private    String title;
 //消息内容
  private   String content;
    // 消息链接
    private String url;
    //推送时间
    private long publicTime;
    //图片地址
    private String pictureAddress;

    //推送类型
    private  String explanation;
    //头像地址
    private  String faceAddress;

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getFaceAddress() {
        return faceAddress;
    }

    public void setFaceAddress(String faceAddress) {
        this.faceAddress = faceAddress;
    }

    /**
     * publisher is the only String field here that starts as an empty string; title, content, url
     * and the address fields start null.
     */
    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getArticleID() {
        return articleID;
    }

    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public int getGruopID() {
        return gruopID;
    }

    public void setGruopID(int gruopID) {
        this.gruopID = gruopID;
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

    /**
     * Returns the long as stored; this class does not convert or check it, so its unit is whatever
     * the caller of setPublicTime used.
     */
    public long getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public String getPictureAddress() {
        return pictureAddress;
    }

    public void setPictureAddress(String pictureAddress) {
        this.pictureAddress = pictureAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
