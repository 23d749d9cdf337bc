package com.torsalio.ui.plan;

import java.io.Serializable;

/**
 * The filter and paging of a plan list query, as the plan menu edits it and the list fragments
 * send it.
 */
public class PlanFilterCondition implements Serializable, Cloneable {
    public int combinationType;
    public int planState;
    public int returnRange;
    public int sortType;
    public int sortDirect = 2;
    public int periodRange;
    public int targetRange;
    public int stopLossRange;
    public int runDays;
    public int startFee;
    public int endFee;
    public int pageIndex;
    public int pageSize;
}
