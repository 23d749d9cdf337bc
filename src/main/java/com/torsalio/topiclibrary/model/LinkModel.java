/*
 * Serializable holder for one inserted link, so it can travel in an Intent extra between a picker
 * and TopicEditor. It keeps the display text shown in the editor, the link URL, and
 * originalString, the tag text that replaces the display text on output.
 */
package com.torsalio.topiclibrary.model;

import java.io.Serializable;

/**
 * 链接的JavaBean
 */
public class LinkModel implements Serializable {
    //原文本
    private String originalString;
    //显示的文本
    private String showString;
    //点击链接
    private String linkUrl;
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getOriginalString() {
        return originalString;
    }

    /**
     * TopicEditor sets this only after inserting the display text, from the URL and display text.
     */
    public void setOriginalString(String originalString) {
        this.originalString = originalString;
    }

    public String getShowString() {
        return showString;
    }

    public void setShowString(String showString) {
        this.showString = showString;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public String toString() {
        return "LinkModel{" +
                "originalString='" + originalString + '\'' +
                ", showString='" + showString + '\'' +
                ", linkTgwUrl='" + linkUrl + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
