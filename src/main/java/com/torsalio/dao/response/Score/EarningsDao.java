package com.torsalio.dao.response.Score;

public class EarningsDao {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String accounttype;
            private String accountsubtype;

            public String getAccounttype() {
                return accounttype;
            }

            public String getAccountsubtype() {
                return accountsubtype;
            }

        }
    }
}
