package com.torsalio.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Code-table records: the head of each market (SecuritiesHead), one security (StockDetail), the
 * block groups and blocks (BlockGroup, BlockInfo) and each market's init date and time (MarketInitInfo).
 */
public class StockModels {

    /**
     * Head of one market's code table, as the securities_head_info columns name them: market, make
     * date and time, trading start and end, trading minutes, last trade date, update flag and the time of
     * the last code-table load.
     */
    public static class SecuritiesHead implements Serializable {

        public int market;
        public int makeDate;
        public int makeTime;
        public int startTime;
        public int endTime;
        public int tradeTimeLong;
        public int lastTradeDate;
        public int updateFlag;
        public long lastInitDateTime;
    }

    public static class BlockGroup {

        public int groupId;
        public String groupName;
        public HashMap<Integer, BlockInfo> blocks = new HashMap<Integer, BlockInfo>();
    }

    public static class BlockInfo {

        public int groupId;
        public int blockId;
        public String blockCode;
        public String blockName;
    }

    public static class MarketInitInfo {

        public int market;
        public int initDate;
        public int initTime;
    }

    /**
     * One security of the code table, as the securities table stores it.
     */
    public static class StockDetail implements Serializable {

        public int market;
        public int marketType;
        public int innerCode;
        public String secuCode;
        public String secuName;
        public String pinyin;
        public String units;
        public float preClose;
        public float volumeRate;
        public float fiveAvg;
        public float circulation;
        public int marketState;
        public int hasVolume;
        public int upType;
    }
}
