/*
 * Publishes itself in the static instance field on create and clears it on destroy;
 * ImproveAppInnerSevice reads that field. Below API 18 it enters the foreground itself with an
 * empty Notification. From API 18 it starts ImproveAppInnerSevice instead, which moves this
 * service into the foreground.
 */
package com.torsalio.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 在细节上下功夫，提升进程的存活率
 */

public class ImproveAppSevice extends Service {
    private static final String tag = ImproveAppSevice.class.getSimpleName();
    static ImproveAppSevice instance;
    private int notificationId = 10086;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(notificationId, new Notification());
        } else {
            // startService returns null when no service matches the intent, and that case raises a
            // RuntimeException here.
            if (startService(new Intent(this, ImproveAppInnerSevice.class)) == null) {
                throw new RuntimeException("Couldn't find " + ImproveAppInnerSevice.class.getSimpleName());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
