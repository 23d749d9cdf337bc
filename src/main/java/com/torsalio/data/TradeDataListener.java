package com.torsalio.data;

public interface TradeDataListener {

    void onDataChanged();
}
