package com.torsalio.dao.analyMessageBoxJsonDao;

public class OverdueCouponsMessageDao {

    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
