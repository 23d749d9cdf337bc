package com.torsalio.data;

import android.content.Context;

/**
 * Holds the screen and the listener that trade replies are reported to.
 */
public class TradeRequester {

    private Context context;
    private TradeDataListener listener;

    public TradeRequester(Context context, TradeDataListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
