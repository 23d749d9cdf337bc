package com.torsalio.dao.quoteDao;

public class InfomationListDao {

    private String url;
    private String title;
    private String publishTimeStr;
    private String summary;
    private String fromMedia;
    private int articleID;
    private String infoType;
    private String titleApp;
    private String titleSub;
    private String column;
    private String author;
    private String photoAddress;
    private String publishser;
    private int publishserId;
    private String publishserFace;
    private String writer;
    private String content;
    private long publishTime;
    private String seqExtend;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getFromMedia() {
        return fromMedia;
    }

    public void setFromMedia(String fromMedia) {
        this.fromMedia = fromMedia;
    }

    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public void setTitleApp(String titleApp) {
        this.titleApp = titleApp;
    }

    public void setTitleSub(String titleSub) {
        this.titleSub = titleSub;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPhotoAddress(String photoAddress) {
        this.photoAddress = photoAddress;
    }

    public void setPublishser(String publishser) {
        this.publishser = publishser;
    }

    public void setPublishserId(int publishserId) {
        this.publishserId = publishserId;
    }

    public void setPublishserFace(String publishserFace) {
        this.publishserFace = publishserFace;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setSeqExtend(String seqExtend) {
        this.seqExtend = seqExtend;
    }

}
