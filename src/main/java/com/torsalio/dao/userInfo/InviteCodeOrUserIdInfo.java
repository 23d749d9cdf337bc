package com.torsalio.dao.userInfo;

public class InviteCodeOrUserIdInfo {

    private int type;
    private String resCode;

    public int getType() {
        return type;
    }

    public String getResCode() {
        return resCode;
    }

}
