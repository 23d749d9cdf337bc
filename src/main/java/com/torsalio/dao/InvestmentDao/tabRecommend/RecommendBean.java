/*
 * Carries one recommended room entry as plain text values: the room, its teacher and user, and its
 * activity and counters. Each value is read and written through a matching getter and setter pair,
 * with no checks and no derived values. The class implements Serializable, so a whole entry can be
 * passed where Java serialization is used.
 */
package com.torsalio.dao.InvestmentDao.tabRecommend;

import java.io.Serializable;

public class RecommendBean implements Serializable {
    private String roomname;
    private String roomid;
    private String activity;
    /**
     * Counts such as answercount and viewcount, and ordinal as well, are held as Strings. Callers
     * therefore parse them themselves, and a field that was never set is null rather than 0.
     */
    private String answercount;
    private String chosetype;
    private String consulttype;
    private String ordinal;
    private String teachername;
    private String userid;
    private String userphoto;
    private String viewcount;
    private String workdesc;

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAnswercount() {
        return answercount;
    }

    public void setAnswercount(String answercount) {
        this.answercount = answercount;
    }

    public String getChosetype() {
        return chosetype;
    }

    public void setChosetype(String chosetype) {
        this.chosetype = chosetype;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getWorkdesc() {
        return workdesc;
    }

    public void setWorkdesc(String workdesc) {
        this.workdesc = workdesc;
    }

    public String getConsulttype() {
        return consulttype;
    }

    public void setConsulttype(String consulttype) {
        this.consulttype = consulttype;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }
}
