package com.torsalio.dao.moment.comment;

public class ReplyCommentResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DataBean.InfoBean info;

        public DataBean.InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private int errCode;

            public int getErrCode() {
                return errCode;
            }

        }
    }
}
