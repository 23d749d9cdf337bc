/*
 * Wraps a CombinationBaseInfoDao and pulls yield rates out of its JSON extend text. Callers set
 * combinationBaseInfoDao and then call parseRateInfo. That method parses extend with fastjson into
 * an ExtendInfo and copies its last-month and current-day rates into monthYieldRate and
 * dayYieldRate. Before a parse, those getters return whatever was set directly, or null.
 */
package com.torsalio.dao.lianghua;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;

import java.io.Serializable;

public class LiangHuaProductInfo implements Serializable {

    /**
     * Both rates are plain strings copied from ExtendInfo, so they keep the source's formatting
     * and are never checked as numbers.
     */
    private String monthYieldRate,dayYieldRate;
    private CombinationBaseInfoDao combinationBaseInfoDao;

    public CombinationBaseInfoDao getCombinationBaseInfoDao() {
        return combinationBaseInfoDao;
    }

    public void setCombinationBaseInfoDao(CombinationBaseInfoDao combinationBaseInfoDao) {
        this.combinationBaseInfoDao = combinationBaseInfoDao;
    }

    public String getMonthYieldRate() {
        return monthYieldRate;
    }

    public void setMonthYieldRate(String monthYieldRate) {
        this.monthYieldRate = monthYieldRate;
    }

    public String getDayYieldRate() {
        return dayYieldRate;
    }

    public void setDayYieldRate(String dayYieldRate) {
        this.dayYieldRate = dayYieldRate;
    }

    private ExtendInfo extendInfo;

    /**
     * The method does nothing when combinationBaseInfoDao is null or its extend is null or empty,
     * and every field then stays as it was.
     */
    public void parseRateInfo(){
        if(combinationBaseInfoDao != null){
            // extend 字段为 JSON 文本，解析出收益率信息
            String extend = combinationBaseInfoDao.getExtend();
            if(TextUtils.isEmpty(extend)){
                return;
            }
            // A parse exception is caught and ignored, which leaves extendInfo as it was before
            // the call. The null check below then decides whether the rates change.
            try {
                extendInfo = JSON.parseObject(extend, ExtendInfo.class);
            }catch (Exception e){
            }

            // Both setters run whenever extendInfo is non-null, even if a key is missing from the
            // JSON, and the matching rate then becomes null.
            if(extendInfo != null){
                setMonthYieldRate(extendInfo.getLast_month_yield_rate());
                setDayYieldRate(extendInfo.getCurrent_day_yield_rate());
            }
        }
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * fastjson fills this class through its setters, whose names follow the snake_case JSON keys
     * such as last_month_yield_rate. Every value is held as a string, including remaining_days and
     * min_buy_volume.
     */
    public static class ExtendInfo implements Serializable{
        private String service_end_time;

        public String getService_end_time() {
            return service_end_time;
        }

        public void setService_end_time(String service_end_time) {
            this.service_end_time = service_end_time;
        }

        public String getRemaining_days() {
            return remaining_days;
        }

        public void setRemaining_days(String remaining_days) {
            this.remaining_days = remaining_days;
        }

        private String remaining_days;
        private String min_buy_volume;
        private String last_month_yield_rate;
        private String current_day_yield_rate;

        public String getMin_buy_volume() {
            return min_buy_volume;
        }

        public void setMin_buy_volume(String min_buy_volume) {
            this.min_buy_volume = min_buy_volume;
        }

        public String getLast_month_yield_rate() {
            return last_month_yield_rate;
        }

        public void setLast_month_yield_rate(String last_month_yield_rate) {
            this.last_month_yield_rate = last_month_yield_rate;
        }

        public String getCurrent_day_yield_rate() {
            return current_day_yield_rate;
        }

        public void setCurrent_day_yield_rate(String current_day_yield_rate) {
            this.current_day_yield_rate = current_day_yield_rate;
        }
    }
}
