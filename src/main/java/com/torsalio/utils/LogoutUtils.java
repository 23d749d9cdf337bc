/*
 * Signs the current user out through one BaseActivity. logout first unsubscribes push and clears
 * notifications and the badge for the user id. It then wipes cached login data, preference flags,
 * token files and message counters, and resets static flags on ActivityMain. Finally it releases
 * the chat database, notifies listeners, broadcasts the login state and restarts the main screen.
 * clearUserSession must run before clearLoginState, because it reads the user id that
 * clearLoginState clears.
 */
package com.torsalio.utils;

import android.app.Activity;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.NotificationDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.FinishListenerRegistry;
import com.torsalio.request.PushRequests;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityMain;

/**
 * 登出账号的 帮助类
 * 
 */
public class LogoutUtils {
	private BaseActivity  activity;
	private final String logTag = LogoutUtils.class.getSimpleName();
	public LogoutUtils(BaseActivity activity){
		this.activity = activity;
	}

	/**
	 * 退出登录
	 */
	public void logout(int messageType) {
		// A null activity stops the logout before anything is cleared, because later steps use it
		// as the Context and to read string resources.
		if (activity == null) {
			LogUtil.log(logTag, "(logoutUtils.java:23)登出失败");
			return;
		}
		// 清除用户会话信息（推送、服务号、IM）
		clearUserSession();
		// 清除本地登录状态和相关缓存
		clearLoginState(messageType);
		// 设置需要显示新年界面
		PreferenceCache.getInstance().putBoolean2("SHOW_NEW_YEAR",
				true);
		// 清除投资机会是否存在，true：存在，false：不存在
				PreferenceCache.getInstance().putBoolean2("INVESTMENT_IS_EXIST",
						false);
		// Runs after clearLoginState has already cleared the user info DAO.
		App.getApp().getUserHelper().getUserInfoDao().setServiceDao(null);	// 清除服务号信息
	}
	
	/**
	 * 清除用户会话信息（推送、服务号、IM）
	 */
	private void clearUserSession() {
		// 获取当前登录用户ID
		int userid = App.getApp().getUserHelper().getUserInfoDao()
				.getUserId();

		// 发送推送取消订阅请求
		PushRequests.sendPushUnsubscribe(activity, userid); 
		
		// 取消通知
		BadgeUtils.notifyTypeTwo(activity, userid);
		//清除应用角标
		BadgeUtils.setBadgeAndSync(0);
				
	}
	/**
	 * messageType is passed unchanged to App.senLoginedBC for the login-state broadcast.
	 */
	private void clearLoginState(int messageType){
		// 清空用户缓存数据
	    App.getApp().getaCacheCC().clear();
		// 清空共享数据
		PreferenceCache.getInstance().putInt2("SHARE_PUBLIC_ID", 0);
		PreferenceCache.getInstance().putBoolean2("SHARE_PUBLIC_IS_LOGIN", false);
		PreferenceCache.getInstance().putBoolean2("IS_LOGIN", false);
		PreferenceCache.getInstance().putInt2("LOGIN_USERID", 0);
		PreferenceCache.getInstance().putString2("LOGIN_USER_NAME", "");
		PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", "");
		
		// 清除缓存文件	
		FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", "");
		FileUtil2.writeInternalFile("REFRESH_TOKEN_FILE", "");
		FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE", "");

		// 登出日志内容
		String msg = DateTimeUtils.formatNow("yyyyMMddHHmmss") 	+ "\n "
							+ "退出登录 清除token";
		
		// 读取DefaultSharedPreferences中的用户token
		String shareToken = PreferenceCache.getInstance().getString2("LOGIN_USER_TOKEN","");
		// 读取文件中的token
		String token = AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));
		String msg2 = DateTimeUtils.formatNow("yyyyMMddHHmmss")  + "\n"
					+ "清除后的token(文件):" + token + "\n"
					+ "清除后的token(ShareData):" + shareToken;  
		
		// The saved user id becomes the text "0" rather than an empty string.
		FileUtil2.writeInternalFile("LOGIN_USERID_SAVE_FILE", "0");	// 登出时，记录用户ID为0

		// 重置消息计数记录
		writeIntToFile(activity.getString(R.string.msg_tgq), 0);
		writeIntToFile(activity.getString(R.string.msg_tgq_to_me), 0);
		
		// 将tabHost切换到首页
		if(ActivityMain.tabHost!=null)
		ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
		// 重置相关标识变量
		ActivityMain.isFirstSub = true;	// 重新订阅用户消息相关主题
		ActivityMain.isSubMessagePushService = false;
		// 销毁IM数据库
		ChatMessageDb.release();
		// 清空当前用户信息
		App.getApp().getUserHelper().getUserInfoDao()
				.clear();
		
		// 界面监听
		ListenerManager.getInstance().notifyActivities(2);	
		
		// Finish listeners are notified before the main screen is started with a null
		// notification.
		FinishListenerRegistry.getInstance().notifyFinish();
		// 发送登录状态广播
		App.senLoginedBC(messageType);
		ActivityNavigator.startMainWithNotification((Activity)activity, (NotificationDao) null);
	}
	
	/**
	 * Writes the value as decimal text, so 0 becomes the single byte of "0". The file path is
	 * FileUtil.getRootPath() with key appended directly.
	 */
	private void writeIntToFile(String key, int value) {
		byte[] buf = String.valueOf(value).getBytes();
		FileUtil.writeBytes(FileUtil.getRootPath() + key, buf);
	}

}
