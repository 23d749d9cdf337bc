package com.torsalio.dao;

public class repayNewDao extends EsbDataDao {

    private String json;
    private int payType;
    private String extend;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

}
