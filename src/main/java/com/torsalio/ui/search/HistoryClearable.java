/*
 * Declares one callback for wiping stored search history.
 */
package com.torsalio.ui.search;

public interface HistoryClearable {
    void clearHistory();
}
