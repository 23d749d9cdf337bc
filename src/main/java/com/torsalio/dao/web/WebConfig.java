/*
 * Serializable settings for opening an H5 page: its URL, page type, a purchase flag and a work
 * room id, with plain accessors and a toString.
 */
package com.torsalio.dao.web;

import java.io.Serializable;

/**
 * H5页面配置实体类
 */

public class WebConfig implements Serializable{

    private String webUrl;

    /**
     * Starts as DEFAULT, so getWeb_type is non-null unless a setter passes null.
     */
    private WEB_TYPE web_type = WEB_TYPE.DEFAULT;

    private int isbuy;//是否购买

    private int workRoomid;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public WEB_TYPE getWeb_type() {
        return web_type;
    }

    public void setWeb_type(WEB_TYPE web_type) {
        this.web_type = web_type;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }

    public int getWorkRoomid() {
        return workRoomid;
    }

    public void setWorkRoomid(int workRoomid) {
        this.workRoomid = workRoomid;
    }

    @Override
    public String toString() {
        // The text shows only webUrl and web_type; isbuy and workRoomid are left out.
        return "WebConfig{" +
                "webUrl='" + webUrl + '\'' +
                ", web_type=" + web_type +
                '}';
    }
}
