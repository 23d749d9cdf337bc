/*
 * Settings screen that wires a set of rows to actions: sign-out, sharing, push settings, about
 * page, update check, password change, guide, store page, feedback, style switch and cache
 * clearing. onCreate runs initActionBar, initView, initData and initListener in that order, so
 * every view field is looked up before the cache size is shown and before listeners are attached.
 * The cache size is measured on the calling thread in setCacheSize. Clearing runs on a pool thread
 * and posts CLEAR_FINISH to the handler, so the size is measured again on the thread that owns the
 * views. Sign-out calls reqSignOutSub and then outLogin, which resets stored login state, notifies
 * other screens and finishes this activity.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.AppChannel;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.esb.Handle;
import com.torsalio.esb.Service;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.FinishListenerRegistry;
import com.torsalio.request.PushRequests;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.tgw.R;
import com.torsalio.update.UpdateChecker;
import com.torsalio.update.UpdateInfo;
import com.torsalio.update.UpdateService;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BadgeUtils;
import com.torsalio.utils.CacheCleaner;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

/**
 * @descrition 设置中心
 *
 */
public class ActivityMoreSetting extends BaseNormalActivity implements
		EsbServiceManager.ServiceListener {
	/**
	 * Message code posted after a background cache clear; handleMessage acts only on this value,
	 * by refreshing the size label.
	 */
	public static final int CLEAR_FINISH = 1;
	// 分享给好友
	private LinearLayout ll_shareContent;
	private LinearLayout ll_tuijian;
	private LinearLayout ll_feedback;// 意见反馈
	// 关于我们
	private LinearLayout ll_aboutUs;
	// 检测版本更新;
	private LinearLayout ll_update_version;
	// 修改密码
	private LinearLayout ll_change_pass;
	// app功能使用指南
	private LinearLayout ll_start_guide;
	// 跳转应用市场详情页
	private LinearLayout ll_customer_phone;
	// app新样式体验
	private LinearLayout ll_change_app_style;

	private LinearLayout cache_size_ll;

	private TextView cache_size;

	// 退出登录
	private RelativeLayout out_login_layout;
	RotatingLoadingPopup popWindowLoding;
	private RotatingLoadingPopup popLoding;
	/**
	 * Byte size of the cache directory from the last successful measurement in setCacheSize; the
	 * clear action does nothing while it is 0.
	 */
	private long cacheFolderSize;
	private int loginUserId = 0;
	private boolean requestedSelfSelect = false;
	/**
	 * Used as the Context inside the anonymous listeners below, where this would refer to the
	 * listener object rather than the activity.
	 */
	private BaseActivity selfContext = this;

	
	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData and initListener, because both dereference the view
		// fields it assigns.
		initActionBar();
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected int setLayoutView() {
		return R.layout.layout_more_setting;
		
	}
	Boolean isRequestInit = false;

	@Override
	public void onAccept(Service service, int requestId, Handle caller) {

	}

	@Override
	public void onRequested(Service service, int request, Handle caller) {

	}

	private String nick = "";

	@Override
	public void onReceiveMessage(Handle caller, int code,
			com.torsalio.esb.Message msg) {

	}

	public static Service base_data_svc = null;
	public static Service sns_svc = null;

	public void initView() {
		ll_shareContent = (LinearLayout) findViewById(R.id.ll_shareContent);
		out_login_layout = (RelativeLayout) findViewById(R.id.out_login_layout);
		ll_tuijian = (LinearLayout) findViewById(R.id.ll_Push);
		/** 关于我们的布局 */
		ll_aboutUs = (LinearLayout) findViewById(R.id.ll_aboutUs);
		ll_update_version = (LinearLayout) findViewById(R.id.ll_update_version);
		ll_change_pass = (LinearLayout) findViewById(R.id.ll_change_pass);
		ll_start_guide = (LinearLayout) findViewById(R.id.ll_start_guide);
		ll_customer_phone = (LinearLayout) findViewById(R.id.ll_customer_phone);
		ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		ll_change_app_style = (LinearLayout) findViewById(R.id.ll_change_app_style);
		cache_size_ll = (LinearLayout) findViewById(R.id.cache_size_ll);
		cache_size = (TextView) findViewById(R.id.cache_size);
	}
	
	/**
	 * Created while the activity is constructed, so it is tied to that thread's looper and its
	 * handleMessage can safely update the cache label after a clear finishes on a pool thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLEAR_FINISH:
				setCacheSize();
				break;
			}
		}
	};

	public void initData() {
		setCacheSize();
	}

	/**
	 * 改变缓存的显示大小
	 */
	public void setCacheSize() {
		// Left empty if measuring or formatting throws, so the label is cleared rather than
		// showing an old value.
		String total_cache_size = "";
		// 计算缓存目录的大小
		try {
			cacheFolderSize = CacheCleaner.getFolderSize(getCacheDir());
			total_cache_size = CacheCleaner.formatSize(cacheFolderSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cache_size.setText(total_cache_size);
	}

	public void initActionBar() {
		setTitleText("设置");
	}

	public void initListener() {
		// 退出登录逻辑
		out_login_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs before outLogin because it reads the user id, which outLogin clears through
				// the user info DAO.
				reqSignOutSub();
				// Stored in a field so closeLodingWindow, called from outLogin, can dismiss it.
				popWindowLoding = new RotatingLoadingPopup(selfContext);
				popWindowLoding.show();
				outLogin();
				// finish() inside outLogin does not end this click handler, so these preference
				// writes and the DAO reset still run afterwards.
				PreferenceCache.getInstance().putBoolean2("SHOW_NEW_YEAR",
						true);
				PreferenceCache.getInstance().putBoolean2(
						"INVESTMENT_IS_EXIST", false);
				// 退出登陆后, 移除缓存客户经理信息
				App.getApp().getUserHelper().getUserInfoDao().setServiceDao(null);
			}
		});
		// 分享链接给好友
		ll_shareContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppCommonUtils.isLoggedInFlag()) {
					ActivityNavigator
							.startLoginAndRegister(selfContext);
				} else {
					Intent i = new Intent(selfContext, ActivityShare.class);
					String content = getString(R.string.share_content);
					// nick starts empty and is not reassigned in this class, so the title is just
					// the channel-specific suffix, or stays empty when the package name matches
					// none of the three channels.
					String share_title = nick;
					if (AppCommonUtils.getAppFlavor().packageName
							.equals(AppChannel.TGW.packageName)) {
						share_title += getString(R.string.share_title_tgw);
					} else if (AppCommonUtils.getAppFlavor().packageName
							.equals(AppChannel.MRYG.packageName)) {
						share_title += getString(R.string.share_title_mryg);
					} else if (AppCommonUtils.getAppFlavor().packageName
							.equals(AppChannel.HGCJ.packageName)) {
						share_title += getString(R.string.share_title_hgcj);
					}
					i.putExtra("SHARE_CONTENT_HENIUS", content);
					i.putExtra("SHARE_CONTENT_HENIUS_TITLE",
							share_title);// 主题栏
					startActivity(i);
				}
			}
		});
		// 消息推送
		ll_tuijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityMoreSetting.this,
						ActivityPush.class);
				startActivity(intent);
			}
		});
		// 关于我们
		ll_aboutUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityMoreSetting.this,
						ActivityAboutUs.class);
				startActivity(intent);
			}
		});
		// 检测版本更新
		ll_update_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUpdateApp();
			}
		});
		// 修改密码
		ll_change_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LOGIN_TYPE defaults to 0 when it was never stored; types that AppCommonUtils
				// reports as non-phone logins open the change-password screen, and all others open
				// the get-password flow.
				int type = PreferenceCache.getInstance().getInt2("LOGIN_TYPE", 0);
				String loginTypeName = AppCommonUtils.getLoginTypeName(type);
				if (AppCommonUtils.isNotPhoneLogin(type)) {
					// 第三方登录
					LogUtil.debug("TAG", "当前为第三方登录：" + loginTypeName);
					ActivityNavigator.startChangePass(ActivityMoreSetting.this);
				} else {
					ActivityNavigator.startGetPass(ActivityMoreSetting.this);
				}
			}
		});
		// 进入新手引导界面
		ll_start_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityMoreSetting.this,
						ActivityGuidePage.class);
				startActivity(intent);
			}
		});
		// 跳转应用市场详情页
		ll_customer_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a market: URI for this app's own package name.
				Uri uri = Uri.parse("market://details?id="
						+ selfContext.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Starts the activity only if something can handle the URI, which avoids an
				// ActivityNotFoundException when no store app is installed.
				if (intent.resolveActivity(selfContext.getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
		// 意见反馈
		ll_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startFeedback(selfContext);
			}
		});
		// app 新样式体验
		ll_change_app_style.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup stays up for a fixed 500 ms. Then the posted runnable switches the
				// main tab style and dismisses it on the main thread.
				popLoding = new RotatingLoadingPopup(selfContext);
				popLoding.show();
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						ActivityMain.setMainTabWidgetStyle();
						popLoding.dismiss();
					}
				};
				handler.postDelayed(runnable, 500);
			}
		});
		cache_size_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PhoneNumberPop confirmPop = new PhoneNumberPop(selfContext,
						"确定要清除全部缓存吗?", "清除缓存");
				confirmPop.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A size of 0 means there is nothing to clear, or no measurement
						// succeeded, so no background work starts and the label is left unchanged.
						if (cacheFolderSize != 0) {
							ExecutorHolder.getLargePool().execute(new Runnable() {
								public void run() {
									// Runs on the large pool thread, so the label is not touched
									// here; the update goes through the message to the field
									// handler.
									CacheCleaner.clearCache(selfContext);
									handler.sendEmptyMessage(CLEAR_FINISH);
								}
							});
						}
					}
				});
				confirmPop.show();
			}
		});
	}

	public void reqSignOutSub() {
		// The same id is used to unsubscribe from push and to update the badge, and then the badge
		// count is reset to 0.
		int id = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		PushRequests.sendPushUnsubscribe(selfContext, id);
		BadgeUtils.notifyTypeTwo(selfContext, id);
		BadgeUtils.setBadgeAndSync(0);
	}

	/**
	 * Resets login state in stages: preferences go to 0, false or empty; the token and service
	 * files are emptied; the user id file gets the text "0"; and both unread counters are reset to
	 * 0. It then switches the main screen to its home tab, resets ActivityMain flags, releases the
	 * chat database, dismisses the loading popup, clears the user info, notifies registered
	 * activities with code 2 and the finish listeners, and broadcasts 0. Only after that does it
	 * finish this screen.
	 */
	public void outLogin() {
		// 清空缓存
		getApp().getaCacheCC().clear();
		PreferenceCache.getInstance().putInt2("SHARE_PUBLIC_ID", 0);
		PreferenceCache.getInstance().putBoolean2("SHARE_PUBLIC_IS_LOGIN", false);
		PreferenceCache.getInstance().putBoolean2("IS_LOGIN", false);
		PreferenceCache.getInstance().putInt2("LOGIN_USERID", 0);
		PreferenceCache.getInstance().putString2("LOGIN_USER_NAME", "");
		PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", "");
		// 清除Token
		FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", "");
		FileUtil2.writeInternalFile("REFRESH_TOKEN_FILE", "");
		FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE", "");
		String now = DateTimeUtils.formatNow("yyyyMMddHHmmss");
		String newLine = now + "\n 退出登录 清除token";
		String tokenSharedpreference = PreferenceCache.getInstance()
				.getString2("LOGIN_USER_TOKEN", "");
		String tokenFile = AppCommonUtils.defaultZeroIfEmpty(FileUtil2
				.readInternalFile("LOGIN_USER_TOKEN"));
		String now2 = DateTimeUtils.formatNow("yyyyMMddHHmmss");
		String newLine2 = now2 + "\n清除后的token(文件):" + tokenFile
				+ "\n清除后的token(ShareData):" + tokenSharedpreference;
		// Written as the text "0", not as an empty string like the token files.
		FileUtil2.writeInternalFile("LOGIN_USERID_SAVE_FILE", "0");
		// 清除未读消息
		writeUnreadFile(selfContext.getString(R.string.msg_tgq), 0);
		writeUnreadFile(selfContext.getString(R.string.msg_tgq_to_me), 0);
		ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
		ActivityMain.isFirstSub = true;
		ActivityMain.isSubMessagePushService = false;
		ChatMessageDb.release();
		// closeLodingWindow checks for null, so outLogin also works when no loading popup was
		// created.
		closeLodingWindow();
		App.getApp().getUserHelper().getUserInfoDao().clear();
		ActivityListenerRegistry.getInstance().notifyActivities(2);
		FinishListenerRegistry.getInstance().notifyFinish();
		App.senLoginedBC(0);

		// Finishing comes last, after all registries and broadcasts have been notified.
		selfContext.finish();
	}

	public void closeLodingWindow() {
		if (popWindowLoding != null) {
			popWindowLoding.dismiss();
		}
	}

	/**
	 * Writes the decimal text of count to a file named by a string resource under FileUtil's root
	 * path; for example, a count of 0 writes the single character "0".
	 */
	private void writeUnreadFile(String fileName, int count) {
		byte[] data = String.valueOf(count).getBytes();
		FileUtil.writeBytes(FileUtil.getRootPath() + fileName, data);
	}

	/**
	 * The base data service is requested only on the first call, guarded by isRequestInit. The sns
	 * service is requested on every call while loginUserId is non-zero and requestedSelfSelect is
	 * false; in this class loginUserId stays 0, so that request does not fire.
	 */
	public void checkNeedRequestBaseService() {
		if (!isRequestInit) {
			base_data_svc.asyncRequest(this);
			isRequestInit = true;
		}

		if (loginUserId != 0 && !requestedSelfSelect) {
			sns_svc.asyncRequest(this);
		}
	}

	/**
	 * 检测版本更新
	 */
	public void checkUpdateApp() {
		String pkg = App.getApp().getPackageName();
		// The result arrives asynchronously in UpdateCallback rather than as a return value.
		UpdateChecker checker = new UpdateChecker(selfContext, pkg,
				new UpdateCallback());
		checker.checkUpdate(true);
	}

	/**
	 * A null result is ignored; any other result is cast to UpdateInfo and passed to updateApp,
	 * which starts the download service.
	 */
	class UpdateCallback implements FinishCallback {
		@Override
		public void onFinish(Object result) {
			if (result != null) {
				UpdateInfo info = (UpdateInfo) result;
				updateApp(info);
			}
		}
	}

	public void updateApp(UpdateInfo info) {
		Intent intent = new Intent(selfContext, UpdateService.class);
		// Only the download URL is passed to UpdateService, under the extra key appUrl.
		intent.putExtra("appUrl", info.getUrl());
		selfContext.startService(intent);
	}


}
