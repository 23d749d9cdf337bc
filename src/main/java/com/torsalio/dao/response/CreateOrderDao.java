package com.torsalio.dao.response;

import java.util.List;

public class CreateOrderDao {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;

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
