package com.torsalio.dao.moment.momentItem;

public class PictureInfoDao {

    private String path;
    private int width;
    private int high;
    private String picid;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

}
