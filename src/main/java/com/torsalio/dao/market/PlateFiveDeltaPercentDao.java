/*
 * Holds an error code, an error message and a list of entries, each entry a mix of texts, numbers
 * and untyped values for one block. There is no logic: setters store and getters return, nothing
 * is parsed or checked. Types are uneven across related-looking fields: deltapercent,
 * topdeltapercen and topnowprice are Strings while fiveDeltaPercent is a double, and rise, fall
 * and norisefall are plain Object. Any caller comparing or computing with these values has to
 * convert them first.
 */
package com.torsalio.dao.market;

import java.util.List;

public class PlateFiveDeltaPercentDao {

    private int errCode;
    private String errMsg;
    /**
     * Null until setList runs; the setter keeps the list it is handed, so the caller and this
     * object share one list.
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
     * This nested ListBean is its own type and not the same as the ListBean nested in FundDao;
     * code using both must name them through their outer classes.
     */
    public static class ListBean {

        private String blockcode;
        private String blockname;
        /**
         * Held as a String, so sorting or arithmetic needs parsing first; compared as text, "10"
         * comes before "9", the reverse of numeric order.
         */
        private String deltapercent;
        private String topstock;
        private String topmarket;
        private String exchange;
        private String topdeltapercen;
        private String topnowprice;
        /**
         * Typed Object, so the getter hands back whatever was set, and a caller must check the
         * runtime type and cast before using the value; rise, fall and norisefall all work this
         * way.
         */
        private Object rise;
        private Object fall;
        private Object norisefall;
        /**
         * A double, unlike deltapercent, so comparing the two needs deltapercent parsed to a
         * number first.
         */
        private double fiveDeltaPercent;
        private String secutype;
        /**
         * Together with mendtime a long that reads 0 until set; the class itself fixes no unit or
         * epoch for either value.
         */
        private long createtime;
        private long mendtime;
        /**
         * Reads 0 until setBlockindex runs, so index 0 and an unset index look the same.
         */
        private int blockindex;

        public int getBlockindex() {
            return blockindex;
        }

        public void setBlockindex(int blockindex) {
            this.blockindex = blockindex;
        }

        public String getBlockcode() {
            return blockcode;
        }

        public void setBlockcode(String blockcode) {
            this.blockcode = blockcode;
        }

        public String getBlockname() {
            return blockname;
        }

        public void setBlockname(String blockname) {
            this.blockname = blockname;
        }

        public String getDeltapercent() {
            return deltapercent;
        }

        public void setDeltapercent(String deltapercent) {
            this.deltapercent = deltapercent;
        }

        public String getTopstock() {
            return topstock;
        }

        public void setTopstock(String topstock) {
            this.topstock = topstock;
        }

        public String getTopmarket() {
            return topmarket;
        }

        public void setTopmarket(String topmarket) {
            this.topmarket = topmarket;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getTopdeltapercen() {
            return topdeltapercen;
        }

        public void setTopdeltapercen(String topdeltapercen) {
            this.topdeltapercen = topdeltapercen;
        }

        public String getTopnowprice() {
            return topnowprice;
        }

        public void setTopnowprice(String topnowprice) {
            this.topnowprice = topnowprice;
        }

        public Object getRise() {
            return rise;
        }

        public void setRise(Object rise) {
            this.rise = rise;
        }

        public Object getFall() {
            return fall;
        }

        public void setFall(Object fall) {
            this.fall = fall;
        }

        public Object getNorisefall() {
            return norisefall;
        }

        public void setNorisefall(Object norisefall) {
            this.norisefall = norisefall;
        }

        public double getFiveDeltaPercent() {
            return fiveDeltaPercent;
        }

        public void setFiveDeltaPercent(double fiveDeltaPercent) {
            this.fiveDeltaPercent = fiveDeltaPercent;
        }

        public String getSecutype() {
            return secutype;
        }

        public void setSecutype(String secutype) {
            this.secutype = secutype;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public long getMendtime() {
            return mendtime;
        }

        public void setMendtime(long mendtime) {
            this.mendtime = mendtime;
        }
    }
}
