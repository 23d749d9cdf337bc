package com.torsalio.dao.market;

import java.util.List;

public class PlateDao {

    private int errCode;
    private List<ListBean> list;

    public int getErrCode() {
        return errCode;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int blockindex;
        private String blockname;
        private double deltapercent;
        private String blockcode;
        private int rise;
        private int fall;
        private int norisefall;
        private String topstock;
        private String exchange;
        private int secutype;
        private String topdeltapercen;

        public int getBlockindex() {
            return blockindex;
        }

        public String getBlockname() {
            return blockname;
        }

        public double getDeltapercent() {
            return deltapercent;
        }

        public String getBlockcode() {
            return blockcode;
        }

        public int getRise() {
            return rise;
        }

        public int getFall() {
            return fall;
        }

        public int getNorisefall() {
            return norisefall;
        }

        public String getTopstock() {
            return topstock;
        }

        public String getExchange() {
            return exchange;
        }

        public int getSecutype() {
            return secutype;
        }

        public String getTopdeltapercen() {
            return topdeltapercen;
        }

    }
}
