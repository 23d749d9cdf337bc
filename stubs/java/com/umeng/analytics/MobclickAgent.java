// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): records each call in the log and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static void record(String call, Object arg) {
        Log.d(TAG, call + "(" + arg + ")");
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("onEvent", eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess", context.getClass().getSimpleName());
    }

    public static void onProfileSignIn(String id) {
        record("onProfileSignIn", id);
    }

    public static void onProfileSignIn(String provider, String id) {
        record("onProfileSignIn", provider + ", " + id);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff", "");
    }
}
