package com.torsalio.dao.market;

import java.util.List;

public class FiveDown {

    private int errCode;
    private List<DataBean> data;

    public int getErrCode() {
        return errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String secuname;
        private String secucode;
        private double price;
        private double fivedown_scope;
        private double updownScope;
        private int secutype;
        private String market;

        public String getSecuname() {
            return secuname;
        }

        public String getSecucode() {
            return secucode;
        }

        public double getPrice() {
            return price;
        }

        public double getFivedown_scope() {
            return fivedown_scope;
        }

        public double getUpdownScope() {
            return updownScope;
        }

        public int getSecutype() {
            return secutype;
        }

        public String getMarket() {
            return market;
        }

    }
}
