package com.torsalio.dao.lianghua;

import java.util.List;

public class TradeListDao {

    private int ret;
    private List<TradeList> data;

    public int getRet() {
        return ret;
    }

    public List<TradeList> getData() {
        return data;
    }

}
