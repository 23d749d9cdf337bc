/*
 * Started by ImproveAppSevice on API 18 and above. Each start command needs that service's live
 * instance, puts it and this service in the foreground under the same id 10086 with an empty
 * Notification, then drops its own foreground state, removing its notification, and stops itself.
 */
package com.torsalio.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 在细节上下功夫，提升进程的存活率
 */

public class ImproveAppInnerSevice extends Service {
    private static final String tag = ImproveAppInnerSevice.class.getSimpleName();
    private int notificationId = 10086;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Throws if ImproveAppSevice has not run onCreate yet or has already been destroyed,
        // because its instance field is null in both cases.
        if (ImproveAppSevice.instance == null) {
            throw new RuntimeException(ImproveAppSevice.class.getSimpleName() + " not running");
        }
        Notification notification = new Notification();
        ImproveAppSevice.instance.startForeground(notificationId, notification);
        startForeground(notificationId,notification);
        stopForeground(true);
        stopSelf();
        // START_NOT_STICKY means the system does not recreate this service after a kill.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImproveAppInnerSevice.this.startForeground(notificationId, new Notification());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
