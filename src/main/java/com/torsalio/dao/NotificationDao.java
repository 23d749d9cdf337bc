/*
 * Stores one notification as a Serializable bean: int codes for the main type and the sub type, a
 * related id, and strings for a link, a publisher and extension data. Every field has a non-null
 * default of 0 or an empty string, so reads before any set never return null unless a setter was
 * given null.
 */
package com.torsalio.dao;

import java.io.Serializable;

public class NotificationDao implements Serializable {
 // 通知类型 （0表示直播室通知 1表示导师通知 2表示系统通知 3表示课程通知 4表示基金课程提醒通知）
    private int notiType = 0;
// 直播室ID或者导师ID
    private int userId = 0;
    // 通知链接
    private String newsUrl = "";
    // 发布者
    private String publisher = "";
    // 扩展字段
    private String extend = "";
    // 子通知类型 0表示知识库导入提示 1表示标签导入提示
    private  int notiSubType = 0;

    /**
     * Read together with notiType; nothing here enforces that the pair of codes is one of the
     * combinations listed above.
     */
    public int getNotiSubType() {
        return notiSubType;
    }

    public void setNotiSubType(int notiSubType) {
        this.notiSubType = notiSubType;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getNotiType() {
        return notiType;
    }

    public void setNotiType(int notiType) {
        this.notiType = notiType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
