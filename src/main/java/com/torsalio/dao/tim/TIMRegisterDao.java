package com.torsalio.dao.tim;

/**
 * Reply of the user service's IM account import: the IM account (identifier) made for the user who
 * sent the token, and its signature for the IM login.
 */
public class TIMRegisterDao {

    private int code;
    private String msg;
    private String identifier;
    private String userSig;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getUserSig() {
        return userSig;
    }
}
