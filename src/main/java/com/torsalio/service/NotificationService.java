/*
 * Keeps the logged-in user subscribed to two push channels and turns their pushes into
 * notifications, flag files and broadcasts. onCreate registers receivers for message-platform code
 * 702 and interaction-platform code 808, and starts a per-minute check that restarts
 * StatisticsService. Each onStartCommand sends the subscription requests again and installs error
 * callbacks that retry them. Almost every path first reads the user id from an internal file, and
 * 0 stops subscribing or processing. 702 records are decoded into MessgeDao objects and routed by
 * subtype in dispatchMessage, while 808 pushes arrive as HotInteractDao lists.
 */
package com.torsalio.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseService;
import com.torsalio.dao.HotInteractDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.navigation.NotificationHelper;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.response.ResponseParser;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.request.PlatRequests;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.PreferenceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 订阅通知Service
 */
public class NotificationService extends BaseService implements Observer {
    /***
     * 用于延迟重新订阅的Handler
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    private static final String tag = NotificationService.class.getSimpleName();

    // 每分钟检查统计服务是否存活，不存活则重新启动
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in
            // code, so onCreate registers this receiver and onDestroy removes it. The action check
            // ignores any other intent.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // Passes the full class name, the form that isServiceRunning compares against.
                boolean isExist = isServiceRunning(StatisticsService.class.getName());
                LogUtil.log(tag, "StatisticsService service exist = " + isExist + ",name = " + StatisticsService.class.getName() + ",uiserId = " + getUserId());
                if (!isExist) {
                    // The restart happens only when no running service carries that class name.
                    ActivityNavigator.startStatisticsService(context, "");
                }
            }
        }
    };

    /**
     * Reads the saved login id on every call, so a login or logout written to the file takes
     * effect on the next push. An empty read becomes 0, the value the rest of the class treats as
     * logged out. Text that is not a decimal integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getUserId() {
        return Integer.valueOf(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USERID_SAVE_FILE")));
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // Subscribes on every start command, not only the first, so each restart of the service
        // resends the 807 query and the user tab request.
        subscribe();
        super.onStartCommand(intent, flag, startId);
        // START_REDELIVER_INTENT asks the system to recreate the service after a kill and pass it
        // the last intent again, which runs subscribe once more.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Receivers are registered once per service instance here, while subscription requests
        // repeat in onStartCommand.
        registerListeners();
        //注册时间广播：每分钟检查StatisticsService是否运行
        ActivityNavigator.registerTimeTickReceiver(NotificationService.this, timeTickReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration made in onCreate.
        unregisterReceiver(timeTickReceiver);
        // Cancelling ends any polling task. A cancelled Timer cannot schedule again, which does
        // not matter once the service is being destroyed.
        timer.cancel();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Called when an Observable this service has been added to changes. It only shows a short
        // toast and ignores both arguments.
        Toast.makeText(this, "哈哈哈", Toast.LENGTH_SHORT).show();
    }

    ///////////////////////////////////////////订阅///////////////////////////////////
    private TimerTask pollTask;

    /**
     * A daemon timer, so its thread does not keep the process from exiting. Its tasks run on that
     * thread, not on the main looper.
     */
    private Timer timer = new Timer(true);//循环定时器

    /**
     * Sequence value that startPolling passes, which makes shouldStopService skip its extra log
     * line for polling calls.
     */
    public int requestCode = 110;

    /**
     * 订阅通知
     */
    public void subscribe() {
        // The id is only logged here; subscribeAllChannels reads it again itself.
        int userId = getUserId();
        LogUtil.log(tag, "订阅通知UserID=" + userId);
        subscribeAllChannels();
        // The two error paths differ. A message-platform failure retries only the user tab
        // request, one second later through scheduleResubscribe. An interaction-platform failure
        // resends the 807 query at once through subscribeInteraction.
        sendRequestWithErrorCallback(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType svcCode) {
                        LogUtil.log(tag, "701addRequestErrorProcessor");
                        scheduleResubscribe();
                    }
                });
        sendRequestWithErrorCallback(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(EsbServiceManager.ServiceType svcCode) {
                        LogUtil.log(tag, "701EaddRequestErrorProcessor");
                        subscribeInteraction();
                    }
                });
    }

    /**
     * 订阅所有通道
     */
    public void subscribeAllChannels() {
        int userId = getUserId();
        // With no logged-in user, nothing is sent and the error callbacks below are still
        // installed.
        if (userId == 0) {
            LogUtil.log(tag, "检测到用户fileUserId = 0，不去订阅");
            return;
        }
        // Sends the same two requests that subscribeInteraction and subscribeMessage send
        // separately, so a retry can resend just the channel that failed.
        InteractionMessageSender.sendPlayRoomPushQuery807(this, userId);
        PlatRequests.sendUserTabRequest(this, 3, userId);
    }

    /**
     * 订阅互动
     */
    public void subscribeInteraction() {
        int userId = getUserId();
        if (userId == 0) {
            LogUtil.log(tag, "检测到用户fileUserId = 0，不去订阅");
            return;
        }
        InteractionMessageSender.sendPlayRoomPushQuery807(this, userId);
    }

    /**
     * 请求出错时延迟1秒重新订阅消息
     */
    public void scheduleResubscribe() {
        // The handler is bound to the main looper, so the retry runs on the main thread. Each
        // error posts its own retry, so three errors queue three resubscriptions.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                subscribeMessage();
            }
        }, 1000);
    }

    public void subscribeMessage() {
        int userId = getUserId();
        if (userId == 0) {
            LogUtil.log(tag, "检测到用户fileUserId = 0，不去订阅");
            return;
        }
        PlatRequests.sendUserTabRequest(this, 3, userId);
    }

    /**
     * @param serviceName 传入全路径名称。类似com.*.**.MyService
     * @return 该服务是否正在运行
     */
    public static boolean isServiceRunning(String serviceName) {
        ActivityManager activityManager = (ActivityManager) App.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE keeps the list uncapped. On Android 8.0 and later this call returns
        // only the caller's own services, which still covers StatisticsService.
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        // A null or empty list counts as not running.
        if (null == serviceInfos || serviceInfos.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
            // Exact, case-sensitive match on the full class name, so a simple name such as
            // "StatisticsService" never matches.
            if (serviceInfo.service.getClassName().equals(serviceName))
                return true;
        }
        return false;
    }

    public void startPolling() {
        final long startTime = System.currentTimeMillis();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                // Elapsed whole seconds by integer division; for example, 45,300 ms since start
                // logs 45s.
                long time = (System.currentTimeMillis() - startTime) / 1000L;
                LogUtil.log(tag, "service exist time=" + time + "s,fileUserId = " + getUserId());
                // Passing requestCode means only the zero-user log line can appear from polling.
                shouldStopService(requestCode);
            }
        };
        // The first run happens immediately (delay 0), then every 20,000 ms. Calling startPolling
        // again schedules a further task on the same timer and replaces the pollTask reference.
        timer.schedule(pollTask, 0L,
                20000L);
    }

    public void registerListeners() {
        registerMessageListener();
        registerInteractionListener();
    }

    /**
     * Stops nothing itself. It returns true when the stored user id is 0, and the push receivers
     * drop the message on true.
     */
    public boolean shouldStopService(int serviceSequence) {
        int userId = getUserId();
        // Logs the sequence and id for push codes such as 702 or 808, but not for polling calls
        // made with 110.
        if (serviceSequence != requestCode) {
            LogUtil.log(tag, serviceSequence + ",后台服务读取的fileUserId = " + userId);
        }
        if (userId == 0) {
            LogUtil.log(tag, "stopService：" + serviceSequence
                    + ",Because fileUserId is zero,fileUserId = " + userId);
            return true;
        }
        return false;
    }

    /**
     * 互动平台Listener，触发类型互动消息，用户会未登录情况下不显示任何弹窗
     */
    public void registerInteractionListener() {
        // Passes a receiver for interaction-platform code 808 to BaseService's sendRequest;
        // onReceive handles each 808 push.
        sendRequest(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT,
                808,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(tag, "onReceive808");
                        // Pushes that arrive while logged out are dropped before parsing.
                        if (shouldStopService(808)) {
                            return;
                        }
                        ResponseDao dao = ResponseParser.parseHotInteractList(message);
                        // A parse error discards the whole push, not single entries.
                        if (dao.isMsgErr()) {
                            return;
                        }
                        ArrayList<HotInteractDao> hotInteractDaos = dao.getHotInteractDaos();
                        int daoNum = hotInteractDaos.size();
                        LogUtil.log(tag, "推送到达有" + daoNum + "个问答");
                        for (int i = 0; i < daoNum; i++) {
                            HotInteractDao qaDao = hotInteractDaos.get(i);
                            int userId = qaDao.getUserId();
                            String nickName = qaDao.getUserName();
                            int qestionType = qaDao.getQuestionType();
                            long time = qaDao.getMsgEndTime();
                            // Only the first entry's end time is stored, so list order decides.
                            // For example, entries ending at 500 and 900 store 500 under
                            // PLAY_ROOM_PUSH_TIME.
                            if (i == 0) {
                                PreferenceCache.getInstance().putLong2("PLAY_ROOM_PUSH_TIME", time);
                            }
                            LogUtil.log(tag, "808收到广播类型" + qestionType);
                            // Types 1 and 4 share a branch that picks a different string resource
                            // per type and also sets the my-playroom flag file. Type 2 uses
                            // another string and sets no flag. Any other type is only logged.
                            switch (qestionType) {
                                case 1:
                                case 4:
                                    // The text is the nickname followed directly by the resource
                                    // string, with no separator added.
                                    String content = qestionType == 1 ? nickName + App.getApp().getString(R.string.quiz_to_yout) : nickName + App.getApp().getString(R.string.add_quiz_to_yout);
                                    NotificationHelper.showUserIdNotification(NotificationService.this, content, userId);
                                    //标记我的直播间有消息
                                    writeToFile(getString(R.string.msg_my_playroom_self),1);
                                    break;
                                case 2:
                                    content = nickName + App.getApp().getString(R.string.answer_to_yout);
                                    NotificationHelper.showUserNotification(NotificationService.this, content, userId);
                                    break;
                            }
                            LogUtil.log(tag, "nickName=" + nickName + ",userId=" + userId + ",qestionType=" + qestionType + ",time=" + time);
                        }
                    }
                });
    }

    /**
     * 消息平台Listener，接收702推送通知
     */
    public void registerMessageListener() {
        // Passes a receiver for message-platform code 702 to BaseService's sendRequest; onReceive
        // decodes each push into records.
        sendRequest(EsbServiceManager.ServiceType.SVC_MESSAGE_PLAT,
                702,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        LogUtil.log(tag, "onReceive推送到达702");
                        if (shouldStopService(702)) {
                            return;
                        }
                        // Created per push, so subtype de-duplication below applies only within
                        // one 702 message.
                        ArrayList<Integer> mTypes = new ArrayList<>();
                        // The error check runs before the sequence is read, so an error reply
                        // never reaches getSequence.
                        if (AppCommonUtils.logErrorIfAny(null, message,
                                702)) {
                            return;
                        }
                        Sequence recordSequence = message
                                .getSequence(70201);
                        // A sequence of size 0 skips the loop, and nothing is dispatched.
                        int record = recordSequence.size();
                        LogUtil.log(tag, record + "个notification");
                        // 提取新产生推送消息
                        for (int i = 0; i < record; i++) {
                            MessgeDao messageDao = new MessgeDao();
                            // Fields 70202 to 70210 are read unconditionally from every record;
                            // only 70211 is checked with isHasField first.
                            FieldSet set = recordSequence.getMessageByIndex(i);
                            // 获取消息类型
                            int msgType = set.getUInt32(70202);

                            // 获取消息子类型
                            int msgSubType = set
                                    .getUInt32(70203);

                            // 获取消息ID
                            int msgID = set
                                    .getUInt32(70204);

                            // 获取标题
                            String title = new String(set
                                    .getUtf8(70205));
                            // 获取内容
                            String content = new String(set
                                    .getUtf8(70206));
                            String url = new String(set
                                    .getUtf8(70207));
                            long msgTime = set
                                    .getInt64(70208);

                            String publisher = new String(set
                                    .getUtf8(70209));

                            int userId = set.getUInt32(70210);
                            // Defaults to an empty string, which leaves the dao's extend unset
                            // below.
                            String extend = "";
                            if (set.isHasField(70211)) {
                                extend = new String(set.getUtf8(70211));
                            }

                            LogUtil.log(tag, "收到通知：" + "\nmsgType:"
                                    + msgType + "\nmsgSubType:" + msgSubType + " \nmsgID:"
                                    + msgID + " \ntitle:" + title + "\nmsgContent:"
                                    + content + "\nurl:" + url + "\nmsgTime:" + msgTime + "\npublisher:"
                                    + publisher + "\nuserID:" + userId + "\nextend:" + extend);

                            // 把数据保存到notificationDao里面
                            messageDao.setMsgType(msgType);
                            messageDao.setMsgSubType(msgSubType);
                            messageDao.setMsgID(msgID);
                            messageDao.setMsgTime(msgTime);
                            messageDao.setUserId(userId);

                            // Extend is tested untrimmed, unlike the text fields below.
                            if (!AppCommonUtils.isEmptyString(extend)) {
                                messageDao.setExtend(extend);
                            }

                            // Blankness is tested on the trimmed text, but the untrimmed text is
                            // stored. For example, "  " is skipped, while " Hi " is stored as " Hi
                            // ".
                            if (!AppCommonUtils.isEmptyString(title.trim())) {
                                messageDao.setTitle(title);
                            }
                            if (!AppCommonUtils.isEmptyString(content.trim())) {
                                messageDao.setMsgContent(content);
                            }
                            if (!AppCommonUtils.isEmptyString(url.trim())) {
                                messageDao.setUrl(url);
                            }
                            if (!AppCommonUtils.isEmptyString(publisher.trim())) {
                                messageDao.setPublisher(publisher);
                            }
                            // Stores the time of the first record of each subtype only. For
                            // example, records with subtypes 102005, 101001, 102005 and times 10,
                            // 20, 30 store 10 under "102005" and 20 under "101001". This runs
                            // before dispatchMessage, so the key uses the subtype before
                            // dispatchMessage rewrites 102004 or 102005.
                            int msgTypes = messageDao.getMsgSubType();
                            if (!mTypes.contains(msgTypes)) {
                                mTypes.add(msgTypes);
                                long time = messageDao.getMsgTime();
                                PreferenceCache.getInstance().putLong2(msgTypes + "", time);
                            }
                            // 根据推送不同的类型，通知UI
                            dispatchMessage(messageDao);
                        }

                    }
                });

    }

    public boolean isIgnoredMessage(MessgeDao messageDao) {
        // Parses the extend text as a chat message and tests that parsed message's subtype, not
        // the outer dao's.
        MessgeDao daoExtend = JsonUtils.parseChatMessage(messageDao.getExtend());
        int msgType = daoExtend.getMsgSubType();
        // Subtypes 207006 and 208006 suppress the notification, flag files and broadcasts
        // entirely.
        return (msgType == 207006 || msgType == 208006);
    }

    /**
     * 发通知
     */
    public void dispatchMessage(MessgeDao messageDao) {
        if (isIgnoredMessage(messageDao)) {
            return;
        }
        // A subtype not listed below produces no notification, file write or broadcast.
        switch (messageDao.getMsgSubType()) {
            case 10302:
                LogUtil.log(tag, "淘股圈回复103：" + messageDao.getMsgSubType());
                // 10302 posts two badge notifications, the message content first and then a fixed
                // text; the other 1030x cases post only the fixed text.
                NotificationHelper.showBadgeNotification(NotificationService.this, messageDao.getMsgContent(), 1);
                NotificationHelper.showBadgeNotification(NotificationService.this, "您有新的消息", 1);
                // Subtypes 10301 to 10304 all set both flag files and send both FILTER_TGQ_TO_ME
                // and FILTER_TGQ.
                writeToFile(getString(R.string.msg_tgq),1);//标记淘股圈消息
                writeToFile(getString(R.string.msg_tgq_to_me),1);//标记淘股圈消息
                sendBroadcast(new Intent("FILTER_TGQ_TO_ME"));
                sendBroadcast(new Intent("FILTER_TGQ"));
                break;
            case 10303:
                LogUtil.log(tag, "淘股圈点赞103：" + messageDao.getMsgSubType());
                NotificationHelper.showBadgeNotification(NotificationService.this, "您有新的消息", 1);
                writeToFile(getString(R.string.msg_tgq),1);//标记淘股圈消息
                writeToFile(getString(R.string.msg_tgq_to_me),1);//标记淘股圈消息
                sendBroadcast(new Intent("FILTER_TGQ_TO_ME"));
                sendBroadcast(new Intent("FILTER_TGQ"));
                break;
            case 10304:
                LogUtil.log(tag, "淘股圈转发103：" + messageDao.getMsgSubType());
                NotificationHelper.showBadgeNotification(NotificationService.this, "您有新的消息", 1);
                writeToFile(getString(R.string.msg_tgq),1);//标记淘股圈消息
                writeToFile(getString(R.string.msg_tgq_to_me),1);//标记淘股圈消息
                sendBroadcast(new Intent("FILTER_TGQ_TO_ME"));
                sendBroadcast(new Intent("FILTER_TGQ"));
                break;
            case 10305:
                LogUtil.log(tag, "回来推送103：" + messageDao.getMsgSubType());
                // 10305 differs from the other 1030x cases: it posts a reminder with the content,
                // sets only the msg_tgq flag, and broadcasts FILTER_TGQ_UP_DATA_UI instead of
                // FILTER_TGQ_TO_ME.
                NotificationHelper.showReminderNotification(NotificationService.this, messageDao.getMsgContent(), 1);
                writeToFile(getString(R.string.msg_tgq),1);//标记淘股圈消息
                sendBroadcast(new Intent("FILTER_TGQ_UP_DATA_UI"));
                sendBroadcast(new Intent("FILTER_TGQ"));
                break;
            case 104001:
                LogUtil.log(tag, "收到系统消息：股票池调入");
                // 104001 and 104002 make the same call, passing the whole dao and the count 5.
                NotificationHelper.showMessageCountNotification(NotificationService.this,messageDao,5);
                break;
            case 104002:
                LogUtil.log(tag, "收到系统消息：股票次调出");
                NotificationHelper.showMessageCountNotification(NotificationService.this,messageDao,5);
                break;
            case 101001:
                NotificationHelper.showAlarmNotification(NotificationService.this, getString(R.string.attention_new_msg), 1);
                LogUtil.log(tag, "===========收到股票评论==========" + messageDao.getMsgSubType());
                break;
            case 101002:
                NotificationHelper.showAlarmNotification(NotificationService.this, getString(R.string.attention_new_msg), 1);
                LogUtil.log(tag, "===========收到交易动态==========" + messageDao.getMsgSubType());
                // Of the 10100x subtypes, only 101002 also sets the msg_tgq flag and sends
                // FILTER_TGQ.
                writeToFile(getString(R.string.msg_tgq),1);//标记淘股圈消息
                sendBroadcast(new Intent("FILTER_TGQ"));
                break;
            case 101003:
                NotificationHelper.showAlarmNotification(NotificationService.this, getString(R.string.attention_new_msg), 1);
                LogUtil.log(tag, "===========收到股票推荐==========" + messageDao.getMsgSubType());
                break;
            case 101004:
                NotificationHelper.showUserNotification(NotificationService.this, messageDao.getTitle(), messageDao.getUserId());
                LogUtil.log(tag, "===========收到直播动态==========" + messageDao.getMsgSubType());
                break;
            case 101005:
                NotificationHelper.showUserBadgeNotification(NotificationService.this, getString(R.string.receive_gift), 1);
                LogUtil.log(tag, "===========收到获赠礼物==========" + messageDao.getMsgSubType());
                //标记我的直播间有消息
                writeToFile(getString(R.string.msg_my_playroom_self),1);
                break;
            case 102001:
                // Only 102001 passes the title, content and url together.
                NotificationHelper.showServiceNewsNotification(NotificationService.this, messageDao.getTitle(), messageDao.getMsgContent(), messageDao.getUrl());
                break;
            case 102002:
                NotificationHelper.showStatusNotification(NotificationService.this, getString(R.string.notification_new_msg), 1);
                break;
            case 102003:
                NotificationHelper.showStatusNotification(NotificationService.this, getString(R.string.notification_new_msg), 1);
                break;
            case 102004:
                LogUtil.log(tag, "收到群聊通知：" + messageDao.getMsgSubType());
                // The dao's subtype is overwritten before the detail notification, 208 here and
                // 207 for 102005, after the listener has already cached the time under the
                // original subtype.
                messageDao.setMsgSubType(208);
                NotificationHelper.showMessageDetailNotification(NotificationService.this,messageDao);
                break;
            case 102005:
                messageDao.setMsgSubType(207);
                LogUtil.log(tag, "收到私信通知：102005");
                NotificationHelper.showMessageDetailNotification(NotificationService.this,messageDao);
                break;
            case 10301:
                LogUtil.log(tag, "淘股圈评论103：" + messageDao.getMsgSubType());
                NotificationHelper.showBadgeNotification(NotificationService.this, "您有新的消息", 1);
                writeToFile(getString(R.string.msg_tgq),1);//标记淘股圈消息
                writeToFile(getString(R.string.msg_tgq_to_me),1);//标记淘股圈消息
                sendBroadcast(new Intent("FILTER_TGQ_TO_ME"));
                sendBroadcast(new Intent("FILTER_TGQ"));
                break;
        }
    }

    /**
     * 写入标记文件当有和我有消息互动的时候标记
     * 1为true，0为flase
     * @param fileName data文件
     * @param flag 默认为1
     */
    private void writeToFile(String fileName,int flag){
        // The flag is written as its decimal text; for example, 1 becomes the bytes of "1".
        byte[] mc = String.valueOf(flag).getBytes();
        LogUtil.log(tag, "写文件"+fileName);
        // The path is the root path joined directly to the file name, with no separator inserted.
        FileUtil.writeBytes(FileUtil.getRootPath() + fileName,mc);
    }

}
