/*
 * Static wrappers forward lifecycle and profile calls to MobclickAgent, naming each page by the
 * simple class name of the Context or BaseFragment passed in. Matching onResume and onPause calls
 * on the same object pair each page start with its end; the Context versions also report session
 * resume and pause.
 */
package com.torsalio.utils;

import android.content.Context;

import com.torsalio.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Helper for analytics
 */

public class AnalyticsHelper {
    private static final String TAG = AnalyticsHelper.class.getSimpleName();

    public static void enableDebug() {
        MobclickAgent.setDebugMode(true);
    }

    public static void onResume(Context context) {
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
        MobclickAgent.onPause(context);
    }

    public static void onResume(BaseFragment fragment) {
        MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
    }

    public static void onPause(BaseFragment fragment) {
        MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
    }

    public static void onError(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * An empty s calls the one-argument sign-in with debug alone; otherwise both are passed.
     */
    public static void onEvent(String s, String debug) {
        if (AppCommonUtils.isEmptyString(s)) {
            MobclickAgent.onProfileSignIn(debug);
        } else {
            MobclickAgent.onProfileSignIn(s, debug);
        }
    }

    public static void flushData() {
        MobclickAgent.onProfileSignOff();
    }
}
