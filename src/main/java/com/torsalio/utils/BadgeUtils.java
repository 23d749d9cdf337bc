package com.torsalio.utils;

import android.content.Context;
import android.content.Intent;

import com.torsalio.app.App;
import com.torsalio.navigation.ActivityNavigator;

/**
 * The launcher icon's unread badge and the push subscription: type one subscribes the user to
 * pushes (PushService ACTION_SUBSCRIBE), type two unsubscribes; setBadgeAndSync also reports the
 * unread count to the push platform.
 */
public class BadgeUtils {
	private static final String TAG = BadgeUtils.class.getSimpleName();
	private static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

	/** 订阅推送 */
	public static void notifyTypeOne(Context context, int userId) {
		ActivityNavigator.startPushServiceWithUser(context, userId, 1);
	}

	/** 取消订阅推送 */
	public static void notifyTypeTwo(Context context, int userId) {
		ActivityNavigator.startPushServiceWithUser(context, userId, 2);
	}

	/**
	 * 设置角标并把未读数同步到推送平台
	 */
	public static void setBadgeAndSync(int count) {
		Context context = App.getApp();
		setBadge(context, count);
		int userId = AppCommonUtils.getLoginUserId();
		if (userId != 0) {
			Intent intent = new Intent(context, com.torsalio.service.PushService.class);
			intent.putExtra("type_sub", 3);
			intent.putExtra("user_id", userId);
			intent.putExtra("unreadCount", count);
			context.startService(intent);
		}
	}

	/**
	 * 应用不在前台时设置角标
	 */
	public static void setBadgeIfBackground(int count) {
		Context context = App.getApp();
		if (!AppCommonUtils.isAppOnTop(context)) {
			setBadge(context, count);
		}
	}

	/** 清除角标 */
	public static void resetUnread(Context context) {
		setBadge(context, 0);
	}

	private static void setBadge(Context context, int count) {
		Intent intent = new Intent(ACTION_BADGE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null && launch.getComponent() != null) {
			intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		}
		context.sendBroadcast(intent);
		LogUtil.d(TAG, "badge " + count);
	}
}
