package com.torsalio.dao.KeyWordDao;

import java.util.List;

public class ResultDao {

    private String ret;
    private DataBean data;

    public String getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<KeyWordInfo> info;

        public List<KeyWordInfo> getInfo() {
            return info;
        }

    }
}
