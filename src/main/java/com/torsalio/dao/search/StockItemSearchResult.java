/*
 * Serializable search hit that pairs a stock detail with a type code and a match position.
 */
package com.torsalio.dao.search;

import com.torsalio.model.StockModels;

import java.io.Serializable;

public class StockItemSearchResult implements Serializable {


    public StockModels.StockDetail securityInfo;
    public int type;
    public int findPos;//高亮地址
}
