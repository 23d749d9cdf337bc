/*
 * Serializable holder for one lesson of a course. It carries a lesson id, a service id, a publish
 * text, a description, a chapter number, a name, a watch count, play and web URLs, a view type and
 * a state, all behind plain accessors with no checks or derived values.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives the identifier from the class structure and any
 * field change alters it.
 */
public class CourseDetailsDao implements Serializable{

    private int lessionid;/*课时ID*/
    private String pubData;/*发布时间*/
    private String desc;/*直播描述*/
    private int ChapterNum;/*第几期*/
    private String courseName;/*直播名称*/
    private int watchCount;/*浏览次数*/
    private String playUrl;/*播放地址*/
    private int viewType;//课时观看类型
    private int state;
    private String webUrL;

    public int getServiceID() {
        return ServiceID;
    }

    public void setServiceID(int serviceID) {
        ServiceID = serviceID;
    }

    /**
     * Declared after its accessors, which has no effect on behavior. The field is capitalized and
     * the setter parameter is not, so setServiceID can assign it without this.
     */
    private int ServiceID;



    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getWebUrL() {
        return webUrL;
    }

    public void setWebUrL(String webUrL) {
        this.webUrL = webUrL;
    }

    public String getPubData(){
        return pubData;
    }

    public void setPubData(String pubData){
        this.pubData=pubData;
    }

    public String getCourseName(){
        return courseName;
    }

    public void setCourseName(String courseName){
        this.courseName=courseName;
    }

    public int getLessionid(){
        return lessionid;
    }

    public void setLessionid(int lessionid){
        this.lessionid=lessionid;
    }

    public String getDesc(){
        return desc;
    }

    public void setDesc(String desc){
        this.desc=desc;
    }

    public int getChapterNum(){
        return ChapterNum;
    }

    public void setChapterNum(int ChapterNum){
        this.ChapterNum=ChapterNum;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
