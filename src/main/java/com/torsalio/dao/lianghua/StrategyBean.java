/*
 * Serializable bean for one strategy entry: names and texts, image and trend URLs, user and
 * teacher IDs, a due date and a status, each behind its own getter and setter with no checks. Only
 * Date_dif, IsRecommend and browse_cnt are ints, and every other field, IDs and dates included, is
 * a string. Comparing these fields with ProductBean's int id or int str_stat therefore needs a
 * conversion.
 */
package com.torsalio.dao.lianghua;

import java.io.Serializable;

public class StrategyBean implements Serializable{

    /**
     * Date_dif has no link to due_date in this class, so setting one never updates the other.
     */
    private int Date_dif;
    private int IsRecommend;
    /**
     * browse_cnt reads as 0 when never set, as do Date_dif and IsRecommend.
     */
    private int browse_cnt;
    private String runday;
    private String str_trend_url;
    private String TeacherName;
    private String stat;//策略状态
    private String str_name;//策略名称
    private String str_title;//策略短标题
    private String str_desc;//策略描述
    private String picture_url;//图片链接网址
    /**
     * Several fields begin with a capital letter (Date_dif, IsRecommend, TeacherName, UserID,
     * Teacherid, GroupPic). Their setters assign without this because each parameter name differs
     * from its field only by case.
     */
    private String UserID;//用户ID
    /**
     * due_date is unparsed text, so any date comparison needs parsing by the caller.
     */
    private String due_date;//策略到期日
    private String id;//策略ID
    private String Teacherid;//老师ID
    private String GroupPic;
    /**
     * This field has the same name and type as secuCodeName in ProductBean.
     */
    private String secuCodeName;

    public String getSecuCodeName() {
        return secuCodeName;
    }

    public void setSecuCodeName(String secuCodeName) {
        this.secuCodeName = secuCodeName;
    }

    public int getDate_dif() {
        return Date_dif;
    }

    public void setDate_dif(int date_dif) {
        Date_dif = date_dif;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    public int getBrowse_cnt() {
        return browse_cnt;
    }

    public void setBrowse_cnt(int browse_cnt) {
        this.browse_cnt = browse_cnt;
    }

    public String getRunday() {
        return runday;
    }

    public void setRunday(String runday) {
        this.runday = runday;
    }

    public String getStr_trend_url() {
        return str_trend_url;
    }

    public void setStr_trend_url(String str_trend_url) {
        this.str_trend_url = str_trend_url;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getStr_name() {
        return str_name;
    }

    public void setStr_name(String str_name) {
        this.str_name = str_name;
    }

    public String getStr_title() {
        return str_title;
    }

    public void setStr_title(String str_title) {
        this.str_title = str_title;
    }

    public String getStr_desc() {
        return str_desc;
    }

    public void setStr_desc(String str_desc) {
        this.str_desc = str_desc;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherid() {
        return Teacherid;
    }

    public void setTeacherid(String teacherid) {
        Teacherid = teacherid;
    }

    public String getGroupPic() {
        return GroupPic;
    }

    public void setGroupPic(String groupPic) {
        GroupPic = groupPic;
    }
}
