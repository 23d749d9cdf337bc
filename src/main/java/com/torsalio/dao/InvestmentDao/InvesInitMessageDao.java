package com.torsalio.dao.InvestmentDao;

public class InvesInitMessageDao {

    private String url;
    private String viewTitle;
    private long publishTime;
    private int type;
    private String coverAddress;
    private int productID;
    private int consultingID;
    private String consultingName;
    private String headPhotoAddress;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverAddress() {
        return coverAddress;
    }

    public void setCoverAddress(String coverAddress) {
        this.coverAddress = coverAddress;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setConsultingID(int consultingID) {
        this.consultingID = consultingID;
    }

    public void setConsultingName(String consultingName) {
        this.consultingName = consultingName;
    }

    public void setHeadPhotoAddress(String headPhotoAddress) {
        this.headPhotoAddress = headPhotoAddress;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
