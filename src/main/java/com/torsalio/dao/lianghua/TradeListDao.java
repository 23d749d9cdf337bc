package com.torsalio.dao.lianghua;

import java.util.List;

public class TradeListDao {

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
        public List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public static class InfoBean {

            public List<TradeList> tradeList;
        }
    }

}
