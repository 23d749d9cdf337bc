package com.torsalio.dao.InvestmentDao;

import java.util.List;

public class InvestGeyanDao {

    private int ret;
    private List<InvestGeyanDao.DataBean.InvestGeyanBean> data;

    public int getRet() {
        return ret;
    }

    public List<InvestGeyanDao.DataBean.InvestGeyanBean> getData() {
        return data;
    }

    public static class DataBean {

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
