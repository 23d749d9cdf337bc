package com.torsalio.dao.response.Score;

import java.util.List;

public class ScoreSignInfo {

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

        private List<ScoreBean> list;

        public List<ScoreBean> getList() {
            return list;
        }

        public static class ScoreBean {

        }
    }
}
