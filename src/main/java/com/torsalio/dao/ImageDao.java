package com.torsalio.dao;

import java.util.ArrayList;

/**
 * One picture of a post, live message or upload: path, size in pixels, description and time.
 */
public class ImageDao {

    private String picturePath;
    private int pictureWidth;
    private int pictureHeight;
    private String pictureDescriber;
    private int pictureID;
    private int pictureSize;
    private long picturePublishTime;
    private String content;
    private ArrayList<ImageDao> imageDaos;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public String getPictureDescriber() {
        return pictureDescriber;
    }

    public void setPictureDescriber(String pictureDescriber) {
        this.pictureDescriber = pictureDescriber;
    }

    public int getPictureID() {
        return pictureID;
    }

    public void setPictureID(int pictureID) {
        this.pictureID = pictureID;
    }

    public int getPictureSize() {
        return pictureSize;
    }

    public void setPicturePublishTime(long picturePublishTime) {
        this.picturePublishTime = picturePublishTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageDaos(ArrayList<ImageDao> imageDaos) {
        this.imageDaos = imageDaos;
    }

}
