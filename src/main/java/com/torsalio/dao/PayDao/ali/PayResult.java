package com.torsalio.dao.PayDao.ali;

public class PayResult {

    private String orderId;
    private int code;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
