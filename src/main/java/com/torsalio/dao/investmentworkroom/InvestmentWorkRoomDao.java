/*
 * Serializable holder for one room's display data: text fields, a QueryLiveRoomListSonDao
 * reference, a float star level and an int ifgov. Each field has a plain getter and setter with no
 * checks or conversion. Nothing links the fields to each other, so callers must set every field
 * they later read.
 */
package com.torsalio.dao.investmentworkroom;

import com.torsalio.dao.QueryLiveRoomListSonDao;

import java.io.Serializable;

/**
 * Java serialization reaches every non-transient field, including queryLiveRoomListSonDao, so
 * writing an instance also writes the nested object. No serialVersionUID is declared, so adding,
 * removing or renaming fields changes the derived one, and copies serialized with the old field
 * set no longer deserialize.
 */
public class InvestmentWorkRoomDao implements Serializable{
    public QueryLiveRoomListSonDao getQueryLiveRoomListSonDao() {
        return queryLiveRoomListSonDao;
    }

    public void setQueryLiveRoomListSonDao(QueryLiveRoomListSonDao queryLiveRoomListSonDao) {
        this.queryLiveRoomListSonDao = queryLiveRoomListSonDao;
    }

    /**
     * This is null until setQueryLiveRoomListSonDao is called, and the getter then hands back that
     * same reference, so changes made through it show in this object.
     */
    private QueryLiveRoomListSonDao queryLiveRoomListSonDao;
    private String roomliveid;
    private String picture;

    public String getRoomliveid() {
        return roomliveid;
    }

    public void setRoomliveid(String roomliveid) {
        this.roomliveid = roomliveid;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getHotValues() {
        return hotValues;
    }

    public void setHotValues(String hotValues) {
        this.hotValues = hotValues;
    }

    /**
     * hotValues, like totalcount, is kept as text, so any sorting or arithmetic on it needs the
     * caller to parse it first.
     */
    private String hotValues;
    private String workRoomIconAddr;

    public String getWorkRoomIconAddr() {
        return workRoomIconAddr;
    }

    public void setWorkRoomIconAddr(String workRoomIconAddr) {
        this.workRoomIconAddr = workRoomIconAddr;
    }

    //工作室活动
    private String activity;
    //工作室状态
    private String livestate;
    //工作室描述
    private String roomdescription;
    //工作室ID
    private String roomid;
    //工作室名称
    private String roomname;
    //关注人数
    private String totalcount;
    //星级评价
    private float starlevel;
    //标签
    private String lable;
    /**
     * An int that is never set reads as 0, just as starlevel reads as 0.0f, so an unset value
     * cannot be told apart from a real zero.
     */
    private int ifgov;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getRoomdescription() {
        return roomdescription;
    }

    public void setRoomdescription(String roomdescription) {
        this.roomdescription = roomdescription;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public float getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(float starlevel) {
        this.starlevel = starlevel;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getIfgov() {
        return ifgov;
    }

    public void setIfgov(int ifgov) {
        this.ifgov = ifgov;
    }
}
