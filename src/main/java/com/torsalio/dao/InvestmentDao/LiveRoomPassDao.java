package com.torsalio.dao.InvestmentDao;

import java.util.List;

public class LiveRoomPassDao {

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
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String rowCount;

            public String getRowCount() {
                return rowCount;
            }

        }
    }
}
