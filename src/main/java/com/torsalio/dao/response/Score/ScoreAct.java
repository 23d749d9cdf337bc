package com.torsalio.dao.response.Score;

public class ScoreAct {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {

        private String score;

        public String getScore() {
            return score;
        }

    }
}
