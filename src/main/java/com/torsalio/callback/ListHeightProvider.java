/*
 * Supplies the height of a list view as an int.
 */
package com.torsalio.callback;

public interface ListHeightProvider {
    int getListViewHeight();
}
