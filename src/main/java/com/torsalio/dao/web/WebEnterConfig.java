/*
 * Serializable pair of a web URL and a page type, with plain accessors and a toString that shows
 * both.
 */
package com.torsalio.dao.web;

import java.io.Serializable;

public class WebEnterConfig implements Serializable {

    private String webUrl;

    /**
     * Starts as DEFAULT, so getWeb_type returns a non-null value until a setter passes null.
     */
    private WEB_TYPE web_type = WEB_TYPE.DEFAULT;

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

    @Override
    public String toString() {
        return "WebEnterConfig{" +
                "webUrl='" + webUrl + '\'' +
                ", web_type=" + web_type +
                '}';
    }
}
