/*
 * Holds a result made of a dated NAV series (PortNAV), a PerfIndicator block and run metadata,
 * plus standalone nested types for period results, positions and port/bench value pairs. The outer
 * class keeps private fields behind getters and setters. Every nested class exposes public fields
 * and has no methods, so nothing here validates or computes values.
 */
package com.torsalio.dao.lianghua;

import java.io.Serializable;
import java.util.List;

public class StockReturnResultBean  implements Serializable{

    /**
     * startdate, enddate and updatetime are raw strings, and there is no date parsing or ordering
     * check, so an enddate earlier than startdate is accepted.
     */
    private String startdate;
    private String enddate;
    private double initialCash;
    private String updatetime;
    private String benchmark;

    private List<DateNAVBean> PortNAV;
    private PerfIndicatorBean PerfIndicator;

    /**
     * String fields are quoted but initialCash is not, and null fields print as null. No nested
     * type overrides toString, so PortNAV elements and PerfIndicator print as their class name
     * plus a hash code.
     */
    @Override
    public String toString() {
        return "StockReturnResultBean{" +
                "startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", initialCash=" + initialCash +
                ", updatetime='" + updatetime + '\'' +
                ", benchmark='" + benchmark + '\'' +
                ", PortNAV=" + PortNAV +
                ", PerfIndicator=" + PerfIndicator +
                '}';
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public double getInitialCash() {
        return initialCash;
    }

    public void setInitialCash(double initialCash) {
        this.initialCash = initialCash;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    public List<DateNAVBean> getPortNAV() {
        return PortNAV;
    }

    public void setPortNAV(List<DateNAVBean> portNAV) {
        PortNAV = portNAV;
    }

    public PerfIndicatorBean getPerfIndicator() {
        return PerfIndicator;
    }

    public void setPerfIndicator(PerfIndicatorBean perfIndicator) {
        PerfIndicator = perfIndicator;
    }

    public static class DateNAVBean implements Serializable {
        public String date;
        public double value;

    }

    public static class PerfIndicatorBean  implements Serializable {
        public double alpha;
        public double beta;

        /**
         * totalReturn holds a single port value and a single bench value, while the annual blocks
         * below hold per-year lists for each side.
         */
        public PortBechNavBean totalReturn;

        public PortBenchBean annualReturn;

        public PortBenchBean annualMaxDD;

        public PortBenchBean annualVol;
        /**
         * IR, sharpeRatio and sortinoRatio are lists of YearNAVBean, and each entry pairs a year
         * string with a double value.
         */
        public List<YearNAVBean> IR;
        public List<YearNAVBean> sharpeRatio;
        public List<YearNAVBean> sortinoRatio;

        public static class PortBenchBean  implements Serializable{
            public List<YearNAVBean> port;
            public List<YearNAVBean> bench;

        }
    }

    /**
     * This class carries its own startdt and enddt, plus two pairs of DateNAVBean lists under
     * different names: periodBench/periodNAV and BenchNAV/portNAV.
     */
    public static class PeriodPerfBean  implements Serializable {
        public String startdt;
        public String enddt;

        public PeriodIndicatorBean periodIndicator;

        public List<DateNAVBean> periodBench;
        public List<DateNAVBean> periodNAV;

        public List<DateNAVBean> BenchNAV;
        public List<DateNAVBean> portNAV;

        public static class PeriodIndicatorBean  implements Serializable {
            //最大回撤
            public PortBechNavBean periodMaxDD;
            public PortBechNavBean periodReturn;

        }
    }

    public static class PortBechNavBean  implements Serializable{
        public double port;
        public double bench;
    }

    public static class YearNAVBean  implements Serializable{
        public String year;
        public double value;
    }



    /**
     * One row of a position. marketvalue is stored rather than computed from quantity and
     * lastprice, so it need not equal their product.
     */
    public static class Position implements Serializable {
        public String date;
        public String stock;
        public double quantity;
        public double avgprice;
        public double lastprice;
        public double marketvalue;
    }
}
