/*
 * Posts system notifications for pushed items and chat messages. Both show methods build an intent
 * from the NotificationDao through ActivityNavigator, wrap it in a PendingIntent and apply sound
 * or vibrate defaults from stored switches. They notify only when a saved login user id is
 * non-zero. The NotificationManager is fetched on first use and cached on the singleton. Chat
 * notifications first derive their title and text from the message JSON in the DAO's extend field.
 */
package com.torsalio.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torsalio.app.App;
import com.torsalio.base.BaseService;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.NotificationDao;
import com.torsalio.navigation.ActivityNavigator;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
	private static final String TAG = NotificationHelper.class.getSimpleName();
	/**
	 * Fetched from the first show call's context and reused afterwards.
	 */
	NotificationManager notificationManager = null;
	private static NotificationHelper instance;

	private NotificationHelper() {
	}

	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	/**
	 * Class.toString() yields "class a.b.C", so substring(6) strips the "class " prefix.
	 */
	private String getClassName(Context context) {
		System.out.println(context.getClass());
		return context.getClass().toString().substring(6);
	}

	@TargetApi(16)
	public void showNotification(BaseService mContext, String title,
			String content, NotificationDao notificationDao, int userId) {

		JsonUtils.parseChatMessage(notificationDao.getExtend());
		if (mContext == null || notificationDao == null) {
			return;
		}
		int type = notificationDao.getNotiType();
		int userId1 = notificationDao.getUserId();
		if (notificationManager == null) {
			notificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		int pushFlag = getNotificationDefaults();

		try {
			LogUtil.error(TAG, "notifiction type=" + type);
			Intent intent = ActivityNavigator.createInitDataIntent(mContext,
					notificationDao);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
			// not overwrite the extras of an earlier notification's intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					UUID.randomUUID().hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder builder = new Notification.Builder(mContext)
					.setContentTitle(title).setContentText(content)
					.setSmallIcon(AppCommonUtils.getLauncherIconForPackage())
					.setContentIntent(pendingIntent).setAutoCancel(true)
					.setDefaults(pushFlag);
			Notification notification = builder.build();
			// defaultZeroIfEmpty fills empty file content before parsing. A parsed 0 suppresses
			// the notification, and non-numeric text makes Integer.valueOf throw, caught below, so
			// nothing is posted.
			String fileUserId = FileUtil2
					.readInternalFile("LOGIN_USERID_SAVE_FILE");
			fileUserId = AppCommonUtils.defaultZeroIfEmpty(fileUserId);
			LogUtil.error(TAG, "notifiction fileUserid:" + fileUserId);
			int logFileUserId = Integer.valueOf(fileUserId);
			// Shown only while the app is not in the foreground.
			if (logFileUserId != 0
					&& !AppCommonUtils.isAppOnTop(mContext)) {
				// Type 53261 gets a random id so each one stacks; every other type uses saved user
				// id + type, so a newer notification of that type replaces the older one.
				if (notificationDao.getNotiType() == 53261) {
					notificationManager.notify(UUID.randomUUID().hashCode(),
							notification);
				} else {
					notificationManager.notify(logFileUserId + type,
							notification);
					LogUtil.error(TAG, "type+userId: " + (type + userId1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the tip-type name followed by the title when content is JSON with both "type" and
	 * "title". On JSONException the content comes back unchanged; any other Throwable yields an
	 * empty string.
	 */
	private String buildTitleFromJson(String content) {
		try {
			try {
				JSONObject newsJson = new JSONObject(content);
				String type = newsJson.getString("type");
				content = AppCommonUtils.getTipTypeName(type)
						+ newsJson.getString("title");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			content = "";
		}
		return content;
	}

	@TargetApi(16)
	public void showChatNotification(BaseService mContext, String title,
			String content, NotificationDao notificationDao) {

		MessgeDao msgDao = JsonUtils.parseChatMessage(notificationDao
				.getExtend());
		// The text is built from the chat message, then replaced by buildTitleFromJson when that
		// text is JSON with a type and title.
		String messageContent = AppCommonUtils.buildPptMessageText(msgDao,
				content);
		content = buildTitleFromJson(messageContent);
		long senderId = msgDao.getSessId();
		AppCommonUtils.getLongCode(senderId);
		String chatUserName = msgDao.getChatName();
		// 投资顾问、客服会话使用固定标题
		if (!AppCommonUtils.isEmptyString(chatUserName)) {
			// A non-empty chat name becomes the title, except that getLongCode codes 3 and 4 of
			// the session id get fixed titles; an empty name keeps the passed title.
			title = chatUserName;
			if (AppCommonUtils.getLongCode(senderId) == 3) {
				// 投资顾问
				title = "投顾咨询";
			} else if (AppCommonUtils.getLongCode(senderId) == 4) {
				// 客服
				title = "客服咨询";
			}

		}
		if (mContext == null || notificationDao == null) {
			return;
		}
		int type = notificationDao.getNotiType();
		int userId = notificationDao.getUserId();
		if (notificationManager == null) {
			notificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		int pushFlag = getNotificationDefaults();

		try {
			LogUtil.error(TAG, "notifiction type=" + type);
			Intent intent = ActivityNavigator.createInitDataIntent(mContext,
					notificationDao);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					UUID.randomUUID().hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder builder = new Notification.Builder(mContext)
					.setContentTitle(title).setContentText(content)
					.setSmallIcon(AppCommonUtils.getLauncherIconForPackage())
					.setContentIntent(pendingIntent).setAutoCancel(true)
					.setDefaults(pushFlag);
			Notification notification = builder.build();
			String fileUserId = FileUtil2
					.readInternalFile("LOGIN_USERID_SAVE_FILE");
			fileUserId = AppCommonUtils.defaultZeroIfEmpty(fileUserId);
			LogUtil.error(TAG, "notifiction fileUserid:" + fileUserId);
			int logFileUserId = Integer.valueOf(fileUserId);
			// No per-type exception here: the id is saved user id + type, so chats of one type
			// replace each other, and the log line runs even when the app is on top.
			if (logFileUserId != 0) {
				if (!AppCommonUtils.isAppOnTop(mContext)) {
					notificationManager.notify(logFileUserId + type,
							notification);
				}
				LogUtil.error(TAG, "type+userId: " + (type + userId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the application context's manager, so it works without a prior show call and clears
	 * every notification this app posted.
	 */
	public void cancelAll2() {
		NotificationManager mNotificationManager2 = (NotificationManager) App
				.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager2.cancelAll();
	}

	/**
	 * Boolean.valueOf treats a switch as on only for the text "true" in any case; null or anything
	 * else counts as off. Returns 0, DEFAULT_SOUND, DEFAULT_VIBRATE or both OR-ed together.
	 */
	public int getNotificationDefaults() {
		String soundSwitch = FileUtil2
				.readInternalFile("PUSH_SOUND_SWITCH");
		String shakeSwitch = FileUtil2
				.readInternalFile("PUSH_SHAKE_SWITCH");
		boolean isSound = Boolean.valueOf(soundSwitch);
		boolean isShake = Boolean.valueOf(shakeSwitch);
		int pushFlag = 0;
		if (isSound && isShake) {
			pushFlag = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
		} else if (isSound) {
			pushFlag = Notification.DEFAULT_SOUND;
		} else if (isShake) {
			pushFlag = Notification.DEFAULT_VIBRATE;
		}
		return pushFlag;
	}

}
