package com.torsalio.utils;

import android.content.Context;

import com.torsalio.base.BaseFragment;
import com.umeng.a.c_2;

/**
 * Helper for analytics
 */

public class AnalyticsHelper {
    private static final String TAG = AnalyticsHelper.class.getSimpleName();

    public static void enableDebug() {
        c_2.b(true);
    }

    /**
     * The activity overloads also pass the context, while the fragment overloads pass only the
     * class name.
     */
    public static void onResume(Context context) {
        c_2.a(context.getClass().getSimpleName());
        c_2.b(context);
    }

    public static void onPause(Context context) {
        c_2.b(context.getClass().getSimpleName());
        c_2.a(context);
    }

    public static void onResume(BaseFragment fragment) {
        c_2.a(fragment.getClass().getSimpleName());
    }

    public static void onPause(BaseFragment fragment) {
        c_2.b(fragment.getClass().getSimpleName());
    }

    public static void onError(Context context) {
        c_2.c(context);
    }

    public static void onEvent(String s, String debug) {
        // An empty event id sends only the debug string through the one-argument call; otherwise
        // both strings are passed together.
        if (AppCommonUtils.isEmpty(s)) {
            c_2.c(debug);
        } else {
            c_2.a(s, debug);
        }
    }

    public static void flushData() {
        c_2.b();
    }
}
