package com.torsalio.utils.singlepixel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the screen turning on or off and for the user unlocking it, and passes each to the
 * listener set with setScreenListener, until stopScreenListener.
 */
public class ScreenReceiverUtil {
    private Context context;
    private ScreenListener screenListener;
    private ScreenBroadcastReceiver screenReceiver;

    public ScreenReceiverUtil(Context context) {
        this.context = context;
    }

    public interface ScreenListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }

    public void setScreenListener(ScreenListener listener) {
        screenListener = listener;
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(screenReceiver, filter);
        }
    }

    public void stopScreenListener() {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (screenListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenListener.onUserPresent();
            }
        }
    }
}
