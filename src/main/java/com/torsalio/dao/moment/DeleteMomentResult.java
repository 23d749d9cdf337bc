package com.torsalio.dao.moment;

public class DeleteMomentResult {

    private DataBean data;
    private int ret;

    public DataBean getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public static class DataBean {

        private DataBean.InfoBean info;
        private int code;

        public DataBean.InfoBean getInfo() {
            return info;
        }

        public int getCode() {
            return code;
        }

        public static class InfoBean {

            private int errCode;

            public int getErrCode() {
                return errCode;
            }

        }
    }
}
