package com.torsalio.dao.search;

public class ContentSearchResultDao {

    private String title;
    private String summary;
    private String string_time;
    private String fromMedia;
    private String article_url;
    private String article_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getString_time() {
        return string_time;
    }

    public void setString_time(String string_time) {
        this.string_time = string_time;
    }

    public String getFromMedia() {
        return fromMedia;
    }

    public void setFromMedia(String fromMedia) {
        this.fromMedia = fromMedia;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

}
