package com.torsalio.util;

import android.app.Activity;
import android.content.Intent;

import com.torsalio.model.Trade;
import com.torsalio.ui.ActivityStockInfo1;

/**
 * Attaches a trade to the stock detail intent and reads it back.
 */
public class TradeIntents {

    public static final String EXTRA_HOLDING_ID = "BUNDLE_HOLDINGID";

    public static void openTrade(Activity activity, Trade trade, int requestType, int userId) {
        Intent intent = new Intent(activity, ActivityStockInfo1.class);
        intent.putExtra(EXTRA_HOLDING_ID, trade.getHoldingId());
        intent.putExtra("request_type", requestType);
        intent.putExtra("BUNDLE_USERID", userId);
        activity.startActivity(intent);
    }

    /**
     * The attached trade, or null when the intent carries none.
     */
    public static Trade getTrade(Intent intent) {
        if (!intent.hasExtra(EXTRA_HOLDING_ID)) {
            return null;
        }
        final int holdingId = intent.getIntExtra(EXTRA_HOLDING_ID, 0);
        return new Trade() {
            @Override
            public int getHoldingId() {
                return holdingId;
            }
        };
    }
}
