/*
 * Holds an error code, an error message and a list of entries, each entry carrying three doubles
 * and four texts for one security. Neither class has any logic: every setter stores its argument
 * as given and every getter returns the stored field, with no checks or derived values. A caller
 * fills an instance through the setters and reads it back through the getters in any order.
 */
package com.torsalio.dao.market;

import java.util.List;

public class FundDao {

    private int errCode;
    private String errMsg;
    /**
     * Stays null until setList is called; the setter keeps the list it is given, not a copy, so
     * later changes to that list show through getList.
     */
    private List<ListBean> list;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so entries can be created and filled without any FundDao instance existing.
     */
    public static class ListBean {

        private double deltapercen;
        private double nowprice;
        private String secuName;
        private String secucode;
        private String market;
        private String secutype;
        /**
         * Like the other double fields here, it reads 0.0 until its setter runs, so an unset price
         * cannot be told apart from a real zero.
         */
        private double prevClose;

        public String getSecucode() {
            return secucode;
        }

        public void setSecucode(String secucode) {
            this.secucode = secucode;
        }

        public String getSecuName() {
            return secuName;
        }

        public void setSecuName(String secuName) {
            this.secuName = secuName;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSecutype() {
            return secutype;
        }

        public void setSecutype(String secutype) {
            this.secutype = secutype;
        }

        public double getNowprice() {
            return nowprice;
        }

        public void setNowprice(double nowprice) {
            this.nowprice = nowprice;
        }

        public double getDeltapercen() {
            return deltapercen;
        }

        public void setDeltapercen(double deltapercen) {
            this.deltapercen = deltapercen;
        }

        public double getPrevClose() {
            return prevClose;
        }

        public void setPrevClose(double prevClose) {
            this.prevClose = prevClose;
        }
    }
}
