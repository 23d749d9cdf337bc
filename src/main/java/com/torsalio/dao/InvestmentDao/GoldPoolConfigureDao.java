package com.torsalio.dao.InvestmentDao;

import java.util.List;

public class GoldPoolConfigureDao {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> info;

        public List<String> getInfo() {
            return info;
        }

        public static class InfoBean {

            public String markethint;
            public String inquirehint;
        }
    }
}
