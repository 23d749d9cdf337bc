package com.torsalio.dao.moment.momentItem;

public class PublishMomentResultDao {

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
            private int errCode;

            public int getState() {
                return state;
            }

            public int getErrCode() {
                return errCode;
            }

        }
    }
}
