package com.torsalio.dao.InvestmentDao;

import java.util.List;

public class OperationSuggestDao {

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
        private List<OperationSuggestTextDao> info;

        public int getCode() {
            return code;
        }

        public List<OperationSuggestTextDao> getInfo() {
            return info;
        }
    }

}
