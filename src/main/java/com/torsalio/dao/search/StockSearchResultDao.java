/*
 * Serializable holder for a single StockModels.StockDetail, reached through a plain getter and
 * setter; the field stays null until it is set.
 */
package com.torsalio.dao.search;

import com.torsalio.model.StockModels;

import java.io.Serializable;

public class StockSearchResultDao implements Serializable {

    private StockModels.StockDetail securityInfo;

    public StockModels.StockDetail getSecurityInfo() {
        return securityInfo;
    }

    public void setSecurityInfo(StockModels.StockDetail securityInfo) {
        this.securityInfo = securityInfo;
    }
}
