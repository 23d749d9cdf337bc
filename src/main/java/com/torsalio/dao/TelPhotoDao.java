/*
 * A serializable flat holder for order and room details: order ID, change state, is_valid, the
 * HotTelphone, WorkRoomTelphone and touSuTel strings, room name and icon, FatherID, and risk and
 * cooperation types. Each accessor reads or writes one field with no checks, so ints start at 0
 * and strings at null until set.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field makes older serialized forms fail with InvalidClassException.
 */
public class TelPhotoDao  implements Serializable{
    private String OrderID;
    private int ChangeState;
    private String HotTelphone;
    /**
     * is_valid keeps its underscore in the accessors getIs_valid and setIs_valid, so its bean
     * property is is_valid.
     */
    private int is_valid;
    private  String roomName;
    private String  roomIcon;
    private  String  FatherID;
    private String  WorkRoomTelphone;
    /**
     * SustomerRiskType and CooperationType are plain ints with no allowed range enforced here.
     */
    private int SustomerRiskType;
    private int CooperationType;
    private String touSuTel;

    public String getTouSuTel() {
        return touSuTel;
    }

    public void setTouSuTel(String touSuTel) {
        this.touSuTel = touSuTel;
    }

    public int getCooperationType() {
        return CooperationType;
    }

    public void setCooperationType(int cooperationType) {
        CooperationType = cooperationType;
    }

    public int getSustomerRiskType() {
        return SustomerRiskType;
    }

    public void setSustomerRiskType(int sustomerRiskType) {
        SustomerRiskType = sustomerRiskType;
    }

    public String getWorkRoomTelphone() {
        return WorkRoomTelphone;
    }

    public void setWorkRoomTelphone(String workRoomTelphone) {
        WorkRoomTelphone = workRoomTelphone;
    }

    public String getFatherID() {
        return FatherID;
    }

    public void setFatherID(String fatherID) {
        FatherID = fatherID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }




    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public int getChangeState() {
        return ChangeState;
    }

    public void setChangeState(int changeState) {
        ChangeState = changeState;
    }

    public String getHotTelphone() {
        return HotTelphone;
    }

    public void setHotTelphone(String hotTelphone) {
        HotTelphone = hotTelphone;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }
}
