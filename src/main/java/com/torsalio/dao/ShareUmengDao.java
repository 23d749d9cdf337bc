package com.torsalio.dao;

public class ShareUmengDao {

    private String shareTitle;
    private String shareContent;
    private int iconType;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

}
