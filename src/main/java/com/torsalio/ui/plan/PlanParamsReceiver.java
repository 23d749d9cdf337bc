/*
 * Lets the activity push a confirmed filter condition into a tab's fragment.
 */
package com.torsalio.ui.plan;

public interface PlanParamsReceiver {
    void applyQueryParams(PlanFilterCondition params);
}
