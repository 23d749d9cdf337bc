package com.torsalio.dao.InvestmentDao;

import java.util.List;

public class TGPoolStockInfoResponDao {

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
        private List<TGStockPoolDao> info;

        public int getCode() {
            return code;
        }

        public List<TGStockPoolDao> getInfo() {
            return info;
        }

    }
}
