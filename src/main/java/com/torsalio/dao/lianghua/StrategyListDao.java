package com.torsalio.dao.lianghua;

import java.util.List;

public class StrategyListDao {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int code;
        private List<StrategyBean> info;

        public int getCode() {
            return code;
        }

        public List<StrategyBean> getInfo() {
            return info;
        }

    }
}
