package com.torsalio.dao.investmentworkroom;

import java.io.Serializable;

public class InvestmentWorkroomVideoDao implements Serializable {

    private String videoCover;
    private String videoName;
    private String time;
    private String videoUrl;
    private String workroomId;

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWorkroomId() {
        return workroomId;
    }

    public void setWorkroomId(String workroomId) {
        this.workroomId = workroomId;
    }

}
