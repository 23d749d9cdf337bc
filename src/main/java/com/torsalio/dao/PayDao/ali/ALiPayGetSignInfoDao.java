package com.torsalio.dao.PayDao.ali;

import java.util.List;

public class ALiPayGetSignInfoDao {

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

            private String orderString;

            public String getOrderString() {
                return orderString;
            }

        }
    }
}
