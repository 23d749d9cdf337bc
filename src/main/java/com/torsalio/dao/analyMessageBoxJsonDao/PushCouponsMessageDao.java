package com.torsalio.dao.analyMessageBoxJsonDao;

public class PushCouponsMessageDao {

    private String url;
    private String content;
    private int couponId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

}
