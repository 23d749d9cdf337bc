package com.torsalio.dao.InvestmentDao;

import java.util.List;

public class OperationSuggestDao {

    private int ret;
    private List<OperationSuggestTextDao> data;

    public int getRet() {
        return ret;
    }

    public List<OperationSuggestTextDao> getData() {
        return data;
    }

}
