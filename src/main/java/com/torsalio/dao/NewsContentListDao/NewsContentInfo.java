/*
 * Holds one news or article item for a content list, with every value stored as a String: titles,
 * link, picture, publisher details, source media, publish time, a stocklist value, counters, and
 * column, author and article id. Each value goes in and out through a plain accessor pair with no
 * parsing and no defaults, so anything never set is null. Unlike RecommendBean and OrderListDao,
 * this class does not implement Serializable.
 */
package com.torsalio.dao.NewsContentListDao;

public class NewsContentInfo {
    /**
     * The field keeps its underscores, so its accessors are named getAdv_news_top and
     * setAdv_news_top.
     */
    private String adv_news_top;
    private String picture;
    /**
     * publishtime is a String, so no date parsing or time zone handling happens in this class.
     */
    private String publishtime;
    private String frommedia;
    private String publishuserphoto;
    private String publishuser;
    private String publishuserid;
    private String title;
    private String titleapp;
    private String titlesub;
    private String type;
    private String url;
    /**
     * stocklist is a single String, not a collection, and this class does nothing to split it into
     * entries.
     */
    private String stocklist;
    /**
     * readcount, commentcount and praisecount are Strings too, so a count of zero and a missing
     * count differ only as "0" versus null.
     */
    private String readcount;
    private String commentcount;
    private String praisecount;

    /**
     * column, author and articleid are declared after the counters, and their accessors close the
     * class.
     */
    private String column;
    private String author;
    private String articleid;

    public String getAdv_news_top() {
        return adv_news_top;
    }

    public void setAdv_news_top(String adv_news_top) {
        this.adv_news_top = adv_news_top;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getStocklist() {
        return stocklist;
    }

    public void setStocklist(String stocklist) {
        this.stocklist = stocklist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitlesub() {
        return titlesub;
    }

    public void setTitlesub(String titlesub) {
        this.titlesub = titlesub;
    }

    public String getTitleapp() {
        return titleapp;
    }

    public void setTitleapp(String titleapp) {
        this.titleapp = titleapp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishuserphoto() {
        return publishuserphoto;
    }

    public void setPublishuserphoto(String publishuserphoto) {
        this.publishuserphoto = publishuserphoto;
    }

    public String getPublishuserid() {
        return publishuserid;
    }

    public void setPublishuserid(String publishuserid) {
        this.publishuserid = publishuserid;
    }

    public String getPublishuser() {
        return publishuser;
    }

    public void setPublishuser(String publishuser) {
        this.publishuser = publishuser;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getFrommedia() {
        return frommedia;
    }

    public void setFrommedia(String frommedia) {
        this.frommedia = frommedia;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }


    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }
}
