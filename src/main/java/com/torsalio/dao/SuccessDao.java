package com.torsalio.dao;

import java.util.List;

public class SuccessDao {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SuccessInfo> info;

        public List<SuccessInfo> getInfo() {
            return info;
        }

    }
}
