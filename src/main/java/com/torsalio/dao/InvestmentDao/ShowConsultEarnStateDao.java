package com.torsalio.dao.InvestmentDao;

import java.util.List;

public class ShowConsultEarnStateDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String isshow;
            private int holdShowState;
            private int tradeShowState;

            public String getIsshow() {
                return isshow;
            }

            public int getHoldShowState() {
                return holdShowState;
            }

            public int getTradeShowState() {
                return tradeShowState;
            }

        }
    }
}
