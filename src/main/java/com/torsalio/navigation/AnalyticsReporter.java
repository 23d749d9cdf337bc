package com.torsalio.navigation;

import android.content.Context;

import com.torsalio.analytics.PageTracker;
import com.torsalio.callback.ContextMapCallback;

import java.util.Map;

/**
 * 埋点代理：把页面事件（"action" 及其参数）交给统计服务上报
 */
public class AnalyticsReporter implements ContextMapCallback {

    @Override
    public void onEvent(Context context, Map<String, Object> params) {
        // The event name travels in the map under "action"; PageTracker drops events without one.
        String action = params == null ? null : (String) params.get("action");
        PageTracker.getInstance().sendEvent(context, action, params);
    }
}
