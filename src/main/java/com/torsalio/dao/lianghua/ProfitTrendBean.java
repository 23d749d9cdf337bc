/*
 * Serializable holder for one point of a trend series: trday plus yield-rate and v_cnt values. All
 * fields are strings with plain getters and setters, so any numeric use needs the caller to parse
 * them.
 */
package com.torsalio.dao.lianghua;

import java.io.Serializable;

public class  ProfitTrendBean implements Serializable{
    private String compare_yield_rate_m;
    private String str_yield_rate;
    private String trday;
    /**
     * v_cnt is a String here, while ProductBean stores v_cnt as an int.
     */
    private String v_cnt;

    public String getCompare_yield_rate_m() {
        return compare_yield_rate_m;
    }

    public void setCompare_yield_rate_m(String compare_yield_rate_m) {
        this.compare_yield_rate_m = compare_yield_rate_m;
    }

    public String getStr_yield_rate() {
        return str_yield_rate;
    }

    public void setStr_yield_rate(String str_yield_rate) {
        this.str_yield_rate = str_yield_rate;
    }

    public String getTrday() {
        return trday;
    }

    public void setTrday(String trday) {
        this.trday = trday;
    }

    public String getV_cnt() {
        return v_cnt;
    }

    public void setV_cnt(String v_cnt) {
        this.v_cnt = v_cnt;
    }
}
