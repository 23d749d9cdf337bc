/*
 * Gathers the values sent with a registration request: a contact type and value, a login password,
 * a check code, a nickname, a face value, a commend id and a from string. Each String field is
 * given a non-null start value and contactType starts at 1, so an instance built with no setter
 * calls still carries those values rather than nulls.
 */
package com.torsalio.dao;

import java.io.Serializable;

/**
 *
 *         注册 请求依赖
 */

public class RegisterInfoDao implements Serializable {
    /**
     * contactType starts at 1 rather than 0, and the class does not restrict which values it can
     * take.
     */
    private int contactType = 1;
    private String contactValue = "";
    private String loginPW = "";
    private String checkCode = "";
    private String niceName = "";
    private String face = "";
    /**
     * commendID is the only field without an explicit start value, so it begins at 0.
     */
    private int commendID;
    private String from = "";

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public String getContactValue() {
        return contactValue;
    }

    public void setContactValue(String contactValue) {
        this.contactValue = contactValue;
    }

    public String getLoginPW() {
        return loginPW;
    }

    public void setLoginPW(String loginPW) {
        this.loginPW = loginPW;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getNiceName() {
        return niceName;
    }

    public void setNiceName(String niceName) {
        this.niceName = niceName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getCommendID() {
        return commendID;
    }

    public void setCommendID(int commendID) {
        this.commendID = commendID;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }


}
