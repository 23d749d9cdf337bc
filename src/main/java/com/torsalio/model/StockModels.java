package com.torsalio.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Code-table records: the head of each market (LayoutBounds), one security (StockDetail), the
 * block groups and blocks (NamedItem, PeriodRecord) and each market's init date and time (RgbColor).
 */
public class StockModels {

    /**
     * Head of one market's code table, as the securities_head_info columns name them: market, make
     * date and time, trading start and end, trading minutes, last trade date, update flag and the time of
     * the last code-table load.
     */
    public static class LayoutBounds implements Serializable {

        public int left;
        public int top;
        public int right;
        public int bottom;
        public int width;
        public int height;
        public int paddingLeft;
        public int paddingTop;
        public long timestamp;
    }

    public static class NamedItem {

        public int a;
        public String b;
        public HashMap<Integer, PeriodRecord> c = new HashMap<Integer, PeriodRecord>();
    }

    public static class PeriodRecord {

        public int a;
        public int endTime;
        public String title;
        public String subtitle;
    }

    public static class RgbColor {

        public int a;
        public int b;
        public int c;
    }

    /**
     * One security of the code table. name holds the security code and code its abbreviation, as the
     * securities table stores them; status and level are the market type and inner code.
     */
    public static class StockDetail implements Serializable {

        public int orderNo;
        public int status;
        public int level;
        public String name;
        public String code;
        public String description;
        public String remark;
        public float openPrice;
        public float closePrice;
        public float highPrice;
        public float lowPrice;
        public int volume;
        public int turnover;
        public int count;
    }
}
