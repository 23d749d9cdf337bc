package com.torsalio.dao.moment;

public class AddShareCountResult {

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
        private DataBean.InfoBean info;

        public int getCode() {
            return code;
        }

        public DataBean.InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private int state;

            public int getState() {
                return state;
            }

        }
    }
}
