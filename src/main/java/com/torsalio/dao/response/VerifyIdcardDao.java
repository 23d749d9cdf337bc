package com.torsalio.dao.response;

public class VerifyIdcardDao {

    private String error_code;
    private String reason;
    private ResultBean result;

    public String getError_code() {
        return error_code;
    }

    public String getReason() {
        return reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private boolean isok;

        public boolean isIsok() {
            return isok;
        }

    }
}
