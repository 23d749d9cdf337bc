/*
 * Serializable holder for the one value returned after a report is submitted, with RowCount kept
 * as a String rather than a number.
 */
package com.torsalio.dao.moment.report;

import java.io.Serializable;

/**
 * 举报提交后，返回的数据
 */

public class ReportResultBean implements Serializable{

    /**
     * RowCount : -1
     */

    private String RowCount;

    public String getRowCount() {
        return RowCount;
    }

    public void setRowCount(String rowCount) {
        RowCount = rowCount;
    }
}
