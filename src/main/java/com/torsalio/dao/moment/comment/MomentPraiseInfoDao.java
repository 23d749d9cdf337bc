package com.torsalio.dao.moment.comment;

public class MomentPraiseInfoDao {

    private DataBean data;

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
