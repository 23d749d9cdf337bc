package com.torsalio.dao.UtilDao;

public class ContacterDao {

    private String nick;
    private String phoneNumber;
    private int source;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSource(int source) {
        this.source = source;
    }

}
