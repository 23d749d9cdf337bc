/*
 * Static shortcuts, one per notification kind. Each builds a NotificationDao, sets its type code
 * and whatever click data that kind needs (user id, publisher, news URL, extend data, subtype),
 * and passes it with a title, text and badge count to com.torsalio.utils.NotificationHelper, a
 * different class with the same simple name. Every method except showMessageDetailNotification
 * goes through showNotification; that one uses showChatNotification, which takes no badge count.
 */
package com.torsalio.navigation;

import android.text.TextUtils;

import com.torsalio.app.App;
import com.torsalio.base.BaseService;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.NotificationDao;
import com.torsalio.service.NotificationService;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil2;

/**
 * 提示消息助手
 */
public class NotificationHelper {

    /**
     * 显示新闻消息
     *
     * @param service      服务
     * @param title        通知消息标题
     * @param text         通知简报
     * @param newsId       新闻地址
     */
    public static void showNewsNotification(NotificationService service, String title, String text, String newsId) {

        // Each call starts from a new NotificationDao, so no fields carry over between
        // notifications.
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(12291);
        notificationDao.setNewsUrl(newsId);
        // The title is wrapped in 《 》 before the text, e.g. title Budget and text approved gives
        // 《Budget》approved, shown under the app name with a badge of 1.
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), "《" + title + "》" + text, notificationDao, 1);

    }
    /**
     * 通知栏显示当前登录用户的消息
     */
    public static void showUserIdNotification(NotificationService service, String userId, int adjust) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(4097);
        // The user id comes from the saved login file, not from the userId argument, which is only
        // shown as text. A file holding 42 gives 42, an empty read becomes "0" and so 0, and
        // non-numeric content makes Integer.valueOf throw NumberFormatException.
        notificationDao.setUserId(Integer.valueOf(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USERID_SAVE_FILE"))));
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), userId, notificationDao, 1);

    }
    /**
     * 通知栏显示指定用户的消息
     */
    public static void showUserNotification(NotificationService service, String userId, int adjust) {

        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(8194);
        // Here adjust, not userId, becomes the notification's user id; userId is only the
        // displayed text.
        notificationDao.setUserId(adjust);
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), userId, notificationDao, 1);

    }

    /**
     * 通知栏显示消息数
     */
    public static void showBadgeNotification(NotificationService service, String text, int badgeNum) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(16388);
        // badgeNum passes through as the count, where the single-message methods fix it at 1.
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), text, notificationDao, badgeNum);
    }
    /**
     * 通知栏显示消息数
     */
    public static void showUserBadgeNotification(NotificationService service, String text, int badgeNum) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(24582);
        // Same login-file lookup as showUserIdNotification: empty content gives user id 0.
        notificationDao.setUserId(Integer.valueOf(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USERID_SAVE_FILE"))));
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), text, notificationDao, badgeNum);
    }
    /**
     * 通知栏显示提醒
     */
    public static void showReminderNotification(NotificationService service, String text, int badgeNum) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        // The reminder, alarm and status methods differ only in their type code; none of them sets
        // a user id.
        notificationDao.setNotiType(20485);
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), text, notificationDao, badgeNum);
    }

    /**
     * 通知栏显示警告
     */
    public static void showAlarmNotification(NotificationService service, String text, int badgeNum) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(28679);
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), text, notificationDao, badgeNum);
    }

    /**
     * 通知栏显示状态
     */
    public static void showStatusNotification(NotificationService service, String text, int badgeNum) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(32776);
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), text, notificationDao, badgeNum);
    }

    public static void showMessageNotification(NotificationService service, MessgeDao messgeDao) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(36873);
        // User id and publisher are copied from the message into the notification data, and the
        // message title becomes the shown text.
        notificationDao.setUserId(messgeDao.getUserId());
        notificationDao.setPublisher(messgeDao.getPublisher());
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), messgeDao.getTitle(), notificationDao, 1);
    }

    /**
     * 显示带扩展信息的消息
     * @param service
     * @param messgeDao
     */
    public static void showMessageDetailNotification(NotificationService service, MessgeDao messgeDao) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(40970);
        notificationDao.setUserId(messgeDao.getUserId());
        notificationDao.setPublisher(messgeDao.getPublisher());
        // Extend data and the message subtype are copied too, beyond what showMessageNotification
        // sets.
        notificationDao.setExtend(messgeDao.getExtend());
        notificationDao.setNotiSubType(messgeDao.getMsgSubType());
        com.torsalio.utils.NotificationHelper.getInstance().showChatNotification(service,
                App.getApp().getAppName(), messgeDao.getTitle(), notificationDao);
    }


    public static void showMessageCountNotification(NotificationService service, MessgeDao messgeDao, int badgeNum) {
        //点击意图
        NotificationDao notificationDao = new NotificationDao();
        // Only the type is set here; the message supplies just its title.
        notificationDao.setNotiType(49164);
        com.torsalio.utils.NotificationHelper.getInstance().showNotification(service,
                App.getApp().getAppName(), messgeDao.getTitle(), notificationDao, badgeNum);
    }

    /**
     * 显示服务中心的新闻消息
     *
     * @param service      服务
     * @param serviceTitle 通知消息标题
     * @param abstractText 通知简报
     * @param newsUrl      新闻地址
     */
    public static void showServiceNewsNotification(BaseService service, String serviceTitle, String abstractText, String newsUrl) {
        NotificationDao notificationDao = new NotificationDao();
        notificationDao.setNotiType(53261);
        notificationDao.setNewsUrl(newsUrl);
        // A null or empty title falls back to the app name, while a null or empty abstract means
        // nothing is shown at all.
        if (TextUtils.isEmpty(serviceTitle)) {
            serviceTitle = App.getApp().getAppName();
        }
        if (!TextUtils.isEmpty(abstractText)) {
            com.torsalio.utils.NotificationHelper.getInstance().showNotification(service, serviceTitle, abstractText, notificationDao, 1);
        }

    }
}
