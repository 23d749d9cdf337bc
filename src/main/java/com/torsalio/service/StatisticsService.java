/*
 * Background service that forwards user-action statistics from start intents to the
 * SVC_USER_ACTION channel and acts as a watchdog for the other services. Its minute-tick receiver
 * restarts NotificationService and PushService when they are not running, using the login user id
 * it rereads from an internal file on every check. onCreate registers the 41002 receiver and the
 * tick receiver; onDestroy unregisters the receiver, cancels the timer and asks for the service to
 * be started again.
 */
package com.torsalio.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseService;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.UserActionRequests;
import com.torsalio.response.UserIdResponseParser;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BadgeUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 后台收集数据
 */

public class StatisticsService extends BaseService {

    private static final String TAG = StatisticsService.class.getSimpleName();
    private TimerTask timerTask;
    /**
     * A daemon timer, so it does not keep the JVM alive; onDestroy cancels it, and a cancelled
     * Timer cannot schedule again.
     */
    private Timer timer = new Timer(true);

    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // NotificationService is restarted only for a logged-in user, meaning an id other
                // than 0.
                boolean notificationServiceExist = isServiceRunning(NotificationService.class.getName());
                LogUtil.d(TAG, "NotificationService service exist = " + notificationServiceExist + ",name ="
                        + NotificationService.class.getName() + ",uiserId = " + getLoginUserId());
                if (!notificationServiceExist) {
                    if (0 != getLoginUserId()) {
                        ActivityNavigator.startNotificationService(context);
                    }
                }
                // If no PushService is running, a logged-out user gets the badge reset; otherwise
                // PushService is started for that user with the argument 1.
                boolean serviceExist = isServiceRunning(PushService.class.getName());
                LogUtil.d(TAG, "Push service exist = " + serviceExist + ",name =" + PushService.class.getName() + ",uiserId = " + getLoginUserId());
                if (!serviceExist) {
                    if (0 == getLoginUserId()) {
                        BadgeUtils.resetUnread(context);
                    } else {
                        ActivityNavigator.startPushServiceWithUser(context, getLoginUserId(), 1);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        registerHandlers();
        //监听时间广播,设置长轮询是否存活
        ActivityNavigator.registerTimeTickReceiver(this, timeTickReceiver);
    }


    /**
     * Same check as PushService.isServiceRunning: an exact class-name match against every running
     * service.
     */
    public static boolean isServiceRunning(String serviceName) {
        ActivityManager am = (ActivityManager) App.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
        if (infos == null || infos.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : infos) {
            if (service.service.getClassName().equals(serviceName))
                return true;
        }
        return false;
    }


    /**
     * Start intents carry JSON in BUNDLE_STATISTICS_JSON_CONTENT; null intents and null or empty
     * content are skipped, and every path returns BaseService's result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //null check
        if (intent == null) {
            return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
        }
        String statisticsContent = intent.getStringExtra("BUNDLE_STATISTICS_JSON_CONTENT");
        if (TextUtils.isEmpty(statisticsContent)) {
            return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
        }
        // getLoginUserId rereads the file here, so the most recently saved login is used.
        UserActionRequests.sendUserAction(StatisticsService.this, getLoginUserId(), statisticsContent);
        return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
    }


    /**
     * Logs the elapsed seconds every 20 s, starting at once; after 40 s it logs 40. Each call
     * schedules one more task on the same timer.
     */
    public void startTimerTask() {
        final long startTime = System.currentTimeMillis();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                long duration = (System.currentTimeMillis() - startTime) / 1000;
                LogUtil.d(TAG, "service exist time=" + duration + "s,fileUserId = " + getLoginUserId());
            }
        };
        timer.schedule(timerTask, 0, 20 * 1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeTickReceiver);
        timer.cancel();
        // After the receiver and timer are released, ActivityNavigator is asked to start this
        // service again with an empty string.
        ActivityNavigator.startStatisticsService(StatisticsService.this, "");

    }

    /**
     * 注册41002 回调
     */
    public void registerHandlers() {
        // Registers a receiver for message 41002 on SVC_USER_ACTION through
        // BaseService.sendRequest; the reply is only logged.
        sendRequest(EsbServiceManager.ServiceType.SVC_USER_ACTION, 41002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message response) {
                LogUtil.d(TAG, "OnReceive41002");
                if (UserIdResponseParser.parseUserId(response).isMsgErr()) {

                }
            }
        });
    }


    /**
     * 从存储文件读取登录用户ID
     *
     * @return UserId
     */
    public int getLoginUserId() {
        // Reads the file on every call and parses it with Integer.valueOf, which throws
        // NumberFormatException for text that is not a decimal integer.
        return Integer.valueOf(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USERID_SAVE_FILE")));
    }


}
