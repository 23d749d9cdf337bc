package com.torsalio.model;

import java.util.HashMap;

/**
 * Code-table heads and init times of the markets, keyed by market id.
 */
public class StyleRegistry {

    public HashMap<Integer, StockModels.LayoutBounds> boundsMap = new HashMap<Integer, StockModels.LayoutBounds>();
    public HashMap<Integer, StockModels.RgbColor> colorMap = new HashMap<Integer, StockModels.RgbColor>();

    public void putBounds(int market, StockModels.LayoutBounds head) {
        boundsMap.put(market, head);
    }

    public void putColor(int market, StockModels.RgbColor initTime) {
        colorMap.put(market, initTime);
    }
}
