package com.torsalio.dao.BigContesDao;

import java.util.List;

public class BigContesResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ContentInfos> info;

        public List<ContentInfos> getInfo() {
            return info;
        }

    }
}
