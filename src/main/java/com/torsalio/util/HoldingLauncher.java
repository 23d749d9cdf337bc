package com.torsalio.util;

import com.torsalio.base.BaseActivity;
import com.torsalio.request.SnsRequests;
import com.torsalio.ui.ActivityStockInfo1;

/**
 * Sends the holding queries of the holding screens; their replies reach the listeners the screens
 * added first: holdings 5009→5010, user 5029→5030, holding detail 5047→5048.
 */
public class HoldingLauncher {

    public static void startWithUser(BaseActivity activity, int userId) {
        SnsRequests.sendRemoveFollower(activity, userId);
    }

    public static void startWithUsers(BaseActivity activity, int userId, int myUserId) {
        SnsRequests.sendUserCheck(activity, userId, myUserId);
    }

    public static void start(ActivityStockInfo1 activity) {
        int holdingId = activity.getIntent().getIntExtra(TradeIntents.EXTRA_HOLDING_ID, 0);
        SnsRequests.sendHoldingQuery(activity, holdingId);
    }
}
