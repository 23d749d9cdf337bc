package com.torsalio.dao.InvestmentDao;

import java.util.List;

public class InvestGeyanDao {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InvestGeyanBean> info;

        public List<InvestGeyanBean> getInfo() {
            return info;
        }

        public static class InvestGeyanBean {

            private String content;
            private String name;

            public String getContent() {
                return content;
            }

            public String getName() {
                return name;
            }

        }
    }
}
