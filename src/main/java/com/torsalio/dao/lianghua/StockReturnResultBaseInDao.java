package com.torsalio.dao.lianghua;

import java.util.List;

public class StockReturnResultBaseInDao {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int code;
        private List<StockReturnResultBean> info;

        public int getCode() {
            return code;
        }

        public List<StockReturnResultBean> getInfo() {
            return info;
        }

    }
}
