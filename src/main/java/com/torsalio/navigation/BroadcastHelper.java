package com.torsalio.navigation;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torsalio.app.App;

/**
 * 应用内广播：发送、注册、注销都走同一个 LocalBroadcastManager
 */
public class BroadcastHelper {

    public static void sendAction(String action) {
        LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(new Intent(action));
    }

    public static void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(App.getApp()).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver2(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(App.getApp()).unregisterReceiver(receiver);
    }
}
