package com.torsalio.dao.market;

import java.util.List;

public class BlockStockDao {

    private int errCode;
    private List<ListBean> list;

    public int getErrCode() {
        return errCode;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String secuname;
        private String secucode;
        private int secutype;
        private String market;
        private double nowprice;
        private double prevclose;
        private double deltapercent;

        public String getSecuname() {
            return secuname;
        }

        public String getSecucode() {
            return secucode;
        }

        public int getSecutype() {
            return secutype;
        }

        public String getMarket() {
            return market;
        }

        public double getNowprice() {
            return nowprice;
        }

        public double getPrevclose() {
            return prevclose;
        }

        public double getDeltapercent() {
            return deltapercent;
        }

    }
}
