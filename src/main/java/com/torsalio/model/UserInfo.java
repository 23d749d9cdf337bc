package com.torsalio.model;

public class UserInfo {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

}
