/*
 * Keeps a long-lived background service that subscribes a user to push messages on the
 * SVC_MESSAGE_PLAT channel and turns incoming messages into badge counts and notifications.
 * Callers drive it with start intents that carry a sub-type (subscribe, unsubscribe or update
 * unread) and a user id, and onStartCommand maps each one to a PlatRequests call on the client
 * obtained in onCreate. onCreate also registers receivers for messages 43002 and 43004, plus an
 * error listener that resends the subscription while the subscribed flag is set. The service stays
 * alive by entering foreground state, through the nested AssistService on newer API levels, and by
 * starting itself again in onDestroy.
 */
package com.torsalio.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseService;
import com.torsalio.dao.Notify.NotifyMessage;
import com.torsalio.dao.Notify.UpdateUnReadCountResult;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.NotificationHelper;
import com.torsalio.request.PlatRequests;
import com.torsalio.response.NotifyMessageParser;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BadgeUtils;
import com.torsalio.utils.LogUtil;

import java.util.List;

/**
 * PushService, subscribes the user to push messages and shows notifications for them
 */
public class PushService extends BaseService {

    public static final String TAG = PushService.class.getSimpleName();
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_SUB_TYPE = "type_sub";
    public static final String EXTRA_UNREAD_COUNT = "unreadCount";
    /**
     * These are the sub-type codes read from EXTRA_SUB_TYPE; ACTION_SUBSCRIBE and
     * ACTION_UNSUBSCRIBE are also passed unchanged as the action argument of sendPlatSetting.
     */
    public static final int ACTION_SUBSCRIBE = 1;
    public static final int ACTION_UNSUBSCRIBE = 2;
    public static final int ACTION_UPDATE_UNREAD = 3;
    /**
     * The process id doubles as the foreground notification id, and PushService and AssistService
     * both use it so they post under the same id.
     */
    private final int processId = android.os.Process.myPid();
    /**
     * Set by subscribe intents and cleared by unsubscribe intents; it decides both whether channel
     * errors trigger resubscription and whether 43002 messages produce badges and notifications.
     */
    private  boolean subscribed = false;
    /**
     * Overwritten from every non-null start intent, including ones that are then rejected, and
     * reused later by resubscribe.
     */
    private int userId;
    /**
     * Non-null only from startKeepAlive until the first onServiceConnected, which unbinds and
     * clears it.
     */
    private ForegroundConnection assistConnection;
    private ServiceChannelManager messageClient;

    /**
     * Fetches every running service from ActivityManager and compares each class name exactly with
     * serviceName, so callers must pass the fully qualified Class.getName() value; a null or empty
     * list counts as not running.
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
     * Fires on each minute tick and resets the unread badge when ActivityManager reports no
     * running PushService.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                boolean serviceExist = isServiceRunning(PushService.class.getName());
                if (!serviceExist) {
                    BadgeUtils.resetUnread(context);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityNavigator.registerTimeTickReceiver(this, timeTickReceiver);
        // The client must exist before startKeepAlive, registerHandlers and any onStartCommand,
        // since every request and receiver goes through it.
        messageClient = getClient();
        startKeepAlive();
        registerHandlers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts a fresh PushService when this one is destroyed; the new intent has no extras, so
        // nothing is sent until a later intent supplies a sub-type and user id.
        this.startService(new Intent(this, PushService.class));
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // -1 and 0 mark a missing sub-type or user id, and both must be present for anything
            // to be sent. Example: type_sub=1 with user_id=42 sets subscribed and calls
            // sendPlatSetting(client, 42, 1, 1, "").
            int subType = intent.getIntExtra(EXTRA_SUB_TYPE, -1);
            userId = intent.getIntExtra(EXTRA_USER_ID, 0);
            if (subType != -1 && userId != 0) {
                if (subType == ACTION_SUBSCRIBE) {
                    subscribed = true;
                    LogUtil.i(TAG, "subscribe push service ,user id is : " + userId);
                    PlatRequests.sendPlatSetting(messageClient, userId, ACTION_SUBSCRIBE, 1, "");

                } else if (subType == ACTION_UNSUBSCRIBE) {
                    subscribed = false;
                    LogUtil.i(TAG, "unsubscribe push service ,user id is : " + userId);
                    PlatRequests.sendPlatSetting(messageClient, userId, ACTION_UNSUBSCRIBE, 1, "");
                } else if (subType == ACTION_UPDATE_UNREAD) {
                    // An update intent without unreadCount is dropped, while a count of 0 is still
                    // sent.
                    int unReadCount = intent.getIntExtra(EXTRA_UNREAD_COUNT, -1);
                    if (unReadCount != -1) {
                        LogUtil.i(TAG, "update unRead count ,user id is : " + userId + " , unRead count is " + unReadCount);
                        PlatRequests.sendPlatConfig(messageClient, userId, unReadCount, "");
                    }
                }
            } else {
                if (userId == 0) {
                }
            }
        }
        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT makes the system redeliver the last intent if the process is
        // killed, so a pending subscribe is replayed after restart.
        return Service.START_REDELIVER_INTENT;
    }

    private void registerHandlers() {
        registerErrorListener();
        registerNotifyHandler();
        registerUnreadHandler();
    }

    private void registerErrorListener() {
        messageClient.registerErrorListener(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType serviceId) {
                LogUtil.d(TAG, "processor error serviceId is : " + serviceId);
                // Any request error on the push channel resends the subscription, provided it is
                // still wanted.
                resubscribe();
            }
        });
    }
    /**
     * Sends a fresh subscribe with the last stored userId; after an unsubscribe it does nothing.
     */
    private void resubscribe() {

        if (subscribed) {
            LogUtil.i(TAG, "subscribe push service from reqAgain ,user id is : " + userId);
            PlatRequests.sendPlatSetting(messageClient, userId, ACTION_SUBSCRIBE, 1, "");
        }

    }

    private void registerNotifyHandler() {
        LogUtil.i(TAG, "init  repNotifyMessage 43002");
        // Handles message 43002: it parses the message and reads aps.badge, and only while
        // subscribed does it update the badge and, if an alert is present, show a notification
        // with the alert's title and body and the aps cmd.
        messageClient.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT, 43002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message response) {
                LogUtil.i(TAG, "onReceive: 43002");
                NotifyMessage notifyMessage = NotifyMessageParser.parseNotifyMessage(response);
                // The error flag is only logged; the content is still examined below.
                if (notifyMessage.isMsgErr()) {
                    String errorTips = notifyMessage.getErrorMessage();
                    LogUtil.i(TAG, "message id : 43002 is error, reason is " + errorTips);
                }
                NotifyMessage.NotifyContentData notifyData = notifyMessage.getNotifyContentData();
                if (null != notifyData) {
                    NotifyMessage.NotifyContentData.ApsBean apsBean = notifyData.getAps();
                    if (null != apsBean) {
                        final int badgeCount = apsBean.getBadge();
                        LogUtil.i(TAG, "message id : 43002 , badge count is " + badgeCount);
                        if (subscribed) {
                            BadgeUtils.setBadgeIfBackground(badgeCount);
                            NotifyMessage.NotifyContentData.ApsBean.AlertBean apsAlert = apsBean.getAlert();
                            if (null != apsAlert) {
                                String title = apsAlert.getTitle();
                                String body = apsAlert.getBody();
                                LogUtil.i(TAG, "message id : 43002 , title is " + title + " , body is " + body);
                                NotificationHelper.showServiceNewsNotification(PushService.this, title, body, apsBean.getCmd());
                            }
                        }
                    }
                }
            }
        });
    }

    private void registerUnreadHandler() {
        LogUtil.i(TAG, "init repUpdateUnreadCount 43004");
        // Handles message 43004 by logging the outcome only: result 0 is logged as success, and
        // any other result is logged with its reason.
        messageClient.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT, 43004, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message response) {
                UpdateUnReadCountResult dataObj = NotifyMessageParser.parseUnReadCountResult(response);
                if (dataObj.isMsgErr()) {
                    LogUtil.i(TAG, "message id : 43004 is error");
                } else {
                    if (dataObj.getResult() == 0) {
                        LogUtil.i(TAG, "更新未读数成功");
                    } else {
                        String reason = dataObj.getReason();
                        LogUtil.i(TAG, "更新未读数失败，原因是： " + reason);
                    }
                }
            }
        });
    }

    private void startKeepAlive() {
        // Below API 18 PushService enters foreground directly; from API 18 on it binds
        // AssistService and enters foreground once connected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(processId, buildNotification());
        } else {
            if (assistConnection == null) {
                assistConnection = new ForegroundConnection();
            }
            bindService(new Intent(this, AssistService.class), assistConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Notification.Builder.build() needs API 16, hence the TargetApi annotation; the title and
     * text are fixed strings.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Notification buildNotification() {
        android.app.Notification.Builder builder = new android.app.Notification.Builder(this);
        builder.setSmallIcon(AppCommonUtils.getLauncherIconRes());
        builder.setContentTitle("My title");
        builder.setContentText("My content");
        return builder.build();
    }

    /**
     * A helper service in the same process whose only use is sharing a foreground notification id
     * with PushService.
     */
    public static class AssistService extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // Returns a new binder on each bind call, and each one hands back this service
            // instance.
            return new AssistBinder();
        }

        public class AssistBinder extends Binder {
            public AssistService getService() {
                return AssistService.this;
            }
        }
    }

    private class ForegroundConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds only because AssistService runs in this process and returns a local
            // AssistBinder.
            AssistService.AssistBinder binder = (AssistService.AssistBinder) iBinder;
            AssistService assistService = binder.getService();
            // Both services enter foreground under the same id, then AssistService leaves
            // foreground with removal, which removes the notification posted under that id while
            // PushService stays in foreground state.
            startForeground(processId, buildNotification());
            assistService.startForeground(processId, buildNotification());
            assistService.stopForeground(true);

            // The binding is needed only once; clearing the field lets a later startKeepAlive
            // create a new connection.
            unbindService(assistConnection);
            assistConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

}
