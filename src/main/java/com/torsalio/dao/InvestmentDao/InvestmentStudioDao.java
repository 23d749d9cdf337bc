package com.torsalio.dao.InvestmentDao;

public class InvestmentStudioDao {

    private String roomid;
    private String roomname;
    private String teachrename;

    public String getRoomid() {
        return roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getTeachrename() {
        return teachrename;
    }

}
