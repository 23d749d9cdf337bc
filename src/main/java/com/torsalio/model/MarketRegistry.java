package com.torsalio.model;

import java.util.HashMap;

/**
 * Code-table heads and init times of the markets, keyed by market id.
 */
public class MarketRegistry {

    public HashMap<Integer, StockModels.SecuritiesHead> headMap = new HashMap<Integer, StockModels.SecuritiesHead>();
    public HashMap<Integer, StockModels.MarketInitInfo> initInfoMap = new HashMap<Integer, StockModels.MarketInitInfo>();

    public void putHead(int market, StockModels.SecuritiesHead head) {
        headMap.put(market, head);
    }

    public void putInitInfo(int market, StockModels.MarketInitInfo initInfo) {
        initInfoMap.put(market, initInfo);
    }
}
