/*
 * Serves as the shared base for the app's screens: it connects each activity to the skin engine, a
 * per-activity service-message channel, analytics and a common title bar, then hands control to
 * subclass hooks. onCreate runs a fixed order: skin inflater factory, status-bar skin,
 * super.onCreate, permission request, entry animation, setLayout, view lookup, listeners, bar
 * styling and intent extras. Anything a subclass sets inside setLayout is therefore seen by the
 * later steps. Title-bar and immersive-bar views are looked up by id and may be missing from a
 * layout, so most setters check for null first. The skin listener is attached on each resume and
 * detached on destroy, and the service channels are closed on destroy except in ActivityMain.
 */
package com.torsalio.base;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skin.loader.SkinInflaterFactory;
import com.skin.loader.SkinManager;
import com.skin.loader.attr.DynamicViewAttr;
import com.skin.loader.listener.DynamicViewHost;
import com.skin.loader.listener.ThemeListener;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.callback.ActivityNotifier;
import com.torsalio.callback.ContextMapCallback;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.PopController2;
import com.torsalio.callback.SimpleResultListener;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AnalyticsReporter;
import com.torsalio.navigation.PermissionManager;
import com.torsalio.popwindows.TopMenuPopWindow;
import com.torsalio.popwindows.VisibilityListener;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityCourseDetails;
import com.torsalio.ui.ActivityEditFace;
import com.torsalio.ui.ActivityHeniusHome;
import com.torsalio.ui.ActivityInitData;
import com.torsalio.ui.ActivityInvestManager;
import com.torsalio.ui.ActivityLoginAndRegister;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityMaliListGuide;
import com.torsalio.ui.ActivityMyMoneyAccount;
import com.torsalio.ui.ActivityPlanDetail;
import com.torsalio.ui.ActivityQRCodeCapture;
import com.torsalio.ui.ActivitySearchCenter;
import com.torsalio.ui.ActivityStockInfoCrossScreen;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.ActivityWorkroomVideo;
import com.torsalio.ui.investment_counselor.ActivityConsultantHomePage;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.torsalio.utils.StatusBarUtils;
import com.torsalio.utils.AnalyticsHelper;
import com.torsalio.utils.ViewTouchUtils;
import com.torsalio.widget.PopController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply their layout through setLayout and can override refresh, hideSoftByEditViewIds
 * and filterViewByIds to plug into the behaviour defined here.
 */
public abstract class BaseActivity extends AppCompatActivity implements DynamicViewHost, ThemeListener, ActivityNotifier {
	private static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Set at the start of onCreate and cleared in onDestroy, so it is null once the activity is
	 * destroyed, while selfContext keeps the reference.
	 */
	protected BaseActivity mSelfActivity;
	private App app = null;
	private ServiceChannelManager esbHelper = null;
	/**
	 * Read only in initActionBar, so setActivityTag has an effect only if it is called before that
	 * step, for example from setLayout.
	 */
	private ActivityTag tag = ActivityTag.TAG_DEFAULT;
	/**
	 * Created in initData, which runs after setLayout, so this is still null while setLayout
	 * executes.
	 */
	protected PopController2 popController;

	protected BaseActivity selfContext = this;

	private TextView titleView = null;
	private TextView title_text_bottom = null;
	private TextView textActionView = null;
	private RelativeLayout backBtn = null;
	private RelativeLayout searchBtn = null;
	private RelativeLayout editSelectionBtn = null;
	private RelativeLayout refreshBtn = null;
	private RelativeLayout textBtn = null;

	/** 中间的按钮 */
	private LinearLayout topTitle_RadioButtonLayout = null;
	/** 导航栏整体布局 */
	private LinearLayout layout_title_bar;
	/** 主体布局 */
	private LinearLayout content_view_layout;
	/** 右边布局 */
	private RelativeLayout right_btn_layout;
	/** 左边布局 */
	private RelativeLayout left_btn_layout;
	/** 左右两边button的文本 */
	private TextView text_right, text_left;
	private ImageView image_right, image_left;
	/** 右边第二个button布局 */
	private RelativeLayout layout_right_btn_second;
	/** 右边第二个按钮icon */
	private ImageView right_image_second;
	/** 右边第二个按钮文本 */
	private TextView right_text_second;
	/** 加载数据布局 */
	private RelativeLayout loding_data_layout;
	/** 消息按钮布局 */
	private RelativeLayout layout_msg;
	/** 消息icon */
	private ImageView image_msg;
	/** 消息数 */
	private TextView text_msg;

	private LinearLayout actionBarDecorLayout;
	private RelativeLayout im_back;
	private TextView im_title;
	private LinearLayout im_right_btn_layout;
	private TextView im_right_text;
	private ImageView im_right_iamge;
	/** 沉浸式模式icon */
	private ImageView im_right_mode;
	/** 沉浸式模式layot */
	private RelativeLayout im_right_rela_mode;
	protected static final int COLOR = 0;
	protected static final int ICON = 1;

	private ImageView title_arr_img;
	/**
	 * Bit flags for setShowActionBarButton: back is 1, search 2, refresh 4 and edit-selection 8,
	 * combined with bitwise or.
	 */
	final public int ACTIONBAR_SHOW_NONE = 0x00000000;
	final public int ACTIONBAR_SHOW_BACK = 0x00000001;
	final public int ACTIONBAR_SHOW_SEARCH = 0x00000002;
	final public int ACTIONBAR_SHOW_REFRESH = 0x00000004;
	/**
	 * Equals 5, the back and refresh bits together, so the radio-button layout is shown only when
	 * both of those bits are present in the flags.
	 */
	final public int ACTIONBAR_SHOW_RADIO_BUTTON = ACTIONBAR_SHOW_REFRESH | ACTIONBAR_SHOW_BACK;
	final public int ACTIONBAR_SHOW_EDIT_SELECTION = 8;

	private DynamicViewHost mIDynamicNewView;
	private SkinInflaterFactory mSkinInflaterFactory;

	/**
	 * Checked once in onCreate after setLayout, so setSetActionBarDefault(false) must be called
	 * from setLayout or earlier to skip the default bar styling.
	 */
	private boolean isSetActionBarDefault = true;
	private boolean isResponseOnSkinChanging = true;

	private DataCache aCacheCC;
	protected ContextMapCallback buriedPointProxy;
	/**
	 * Handed to the page-tracking call on every resume, so entries added through addParameterMap
	 * are reported from the next resume onward and stay for the activity's lifetime.
	 */
	private Map<String, Object> paremeterMap = new HashMap<String, Object>();
	private RelativeLayout not_data_layout = null;
	private RelativeLayout default_not_data_layout = null;
	private VisibilityListener listener;
	/**
	 * Used only by the arrow toggle in initActionBarCenterLayout, and independent of isShowType.
	 */
	private boolean inShowTopType = true;
	/**
	 * Shared open/closed state for initTopMenu, initTopMenuNothing and hidetype, so using two of
	 * these on one screen makes them share a single flag.
	 */
	private boolean isShowType = false;
	/**
	 * Looked up at click time by the default back handler, so it can be set at any point after
	 * onCreate; customBackBtn replaces that handler, and then this value is ignored.
	 */
	private View.OnClickListener backListener;

	/**
	 * Hook that runs after super.onCreate and before the title-bar views are looked up; a subclass
	 * sets its content view here so that initActionBar can find those views.
	 */
	protected void setLayout() {
	}

	/**
	 * Default action of the title-bar refresh button, which initBaseListener wires to this method;
	 * subclasses override it.
	 */
	protected void refresh() {
		showToastShortMsg("Not complete refresh action.");
	}

	protected void setSetActionBarDefault(boolean isSetActionBarDefault) {
		this.isSetActionBarDefault = isSetActionBarDefault;
	}

	protected void setWindowFull() {
	}

	public enum ActivityTag {
		TAG_DEFAULT, TAG_MAIN, TAG_SEARCH
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSelfActivity = this;
		// A non-null state bundle means the activity is being recreated after the system reclaimed
		// it, not started fresh.
		if (savedInstanceState != null) {
			/** 被系统回收后重建时,若初始化页面未启动过则重启应用 */
			if (getClass() != ActivityEditFace.class && getClass() != ActivityWeb.class) {
				boolean isNotStartInitData;
				// Checks whether the app's recorded list of hash codes contains the hash code of
				// the init activity's class, treating its absence as a sign that the app's startup
				// never ran in this process.
				if (!App.getApp().getActivityHashCodeList().contains(ActivityInitData.class.hashCode())) {
					isNotStartInitData = true;
				} else {
					isNotStartInitData = false;
				}
				if (isNotStartInitData) {
					// Launches the init screen and lets the analytics agent save its data, then
					// kills the current process so the app restarts from its startup flow.
					ActivityNavigator.startInitData(this);
					MobclickAgent.onKillProcess(this);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				LogUtil.d(TAG, "系统回收后进来的,是否启动应用：" + isNotStartInitData);
			}

		}
		// The cast requires App to be the manifest's application class; any other application
		// class throws ClassCastException here.
		app = (App) getApplication();
		aCacheCC = app.getaCacheCC();
		// Each activity gets its own channel helper. The default error listener and receiver only
		// log, and subclasses register specific ones through addMsgProcessor and
		// addRequestErrorProcessor.
		esbHelper = new ServiceChannelManager(app.getManagerService());
		esbHelper.setDefaultErrorListener(new ServiceChannelManager.RequestErrorListener() {
			@Override
			public void onRequestError(EsbServiceManager.ServiceType serviceType) {
				LogUtil.d(TAG, "发送请求超时，请检查网络！service:" + serviceType);
			}
		});
		esbHelper.setDefaultReceiver(new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(final Message message) {
				LogUtil.d(TAG, "收到未处理的消息，消息ID：" + message.getTemplateId());
			}
		});

		// The skin factory is installed before super.onCreate so that it is in place before
		// AppCompat or any layout inflation. A LayoutInflater accepts only one factory and throws
		// if a second one is set.
		mSkinInflaterFactory = new SkinInflaterFactory();
		getLayoutInflater().setFactory(mSkinInflaterFactory);
		// The fullscreen flag is applied before the content is created so the first layout pass
		// already has no status bar.
		if (selfContext instanceof ActivityStockInfoCrossScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		initSkinStatusBar();
		super.onCreate(savedInstanceState);
		initPermissions();
		initCreateAnima();
		setLayout();
		initActionBar();
		initData();
		initBaseListener();
		if (Build.VERSION.SDK_INT >= 19 && isSetActionBarDefault)
			setActionBarStyle();

		// Pads the title bar by the status-bar height so that its content sits below a translucent
		// status bar; if the height resolves to 72 px, the bar gets 72 px of top padding.
		if (Build.VERSION.SDK_INT >= 19 && layout_title_bar != null) {
			layout_title_bar.setPadding(0, getStatusBarHeight(), 0, 0);
		}

		getParemeter();

	}

	/**
	 * 初始化顶部状态栏的皮肤
	 */
	private void initSkinStatusBar() {
		// Skinning the status bar happens only when the system-type string matches one of the two
		// checked values or the API level is at least 26; otherwise nothing changes.
		if ((AppCommonUtils.getSystemType().equals("sys_miui") || AppCommonUtils.getSystemType().equals("sys_flyme")
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
			/** 部分activity顶部状态栏皮肤不跟随换肤 */
			boolean isApplyStatusBar = true;
			// The listed screens keep their own status-bar look regardless of the skin setting.
			if (this instanceof ActivityMain || this instanceof ActivityInvestManager || this instanceof ActivityConsultantHomePage
					|| this instanceof ActivityPlanDetail || this instanceof ActivityWorkroomVideo || this instanceof ActivityHeniusHome
					|| this instanceof ActivityMyMoneyAccount || this instanceof ActivityCourseDetails || this instanceof ActivityCommonSearch)
				isApplyStatusBar = false;

			/** 应用皮肤 */
			if (isApplyStatusBar) {
				/** 如果开启了换肤,则应用黑色的状态栏 */
				/** 从preference中读取皮肤的值,没有值默认为0 */
				int value = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
				// SKIN_MODE 1 applies the dark status bar and 0 restores the light one; any other
				// stored value leaves the status bar as it is.
				if (value == 1)
					/** 应用黑色的状态栏 */
					StatusBarUtils.applyStatusBarStyle(this);
				else if (value == 0)
					/** 恢复白色的状态栏 */
					StatusBarUtils.resetStatusBarStyle(this);
			}
		}
	}

	/***
	 * 设置透明状态栏
	 */
	private void setTransparencyStatusBar() {

		// From Lollipop on, the window draws the bar background itself with a transparent colour;
		// older versions fall back to the translucent-status flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}

	/***
	 * 在做操作之前验证权限 在其他界面调用requestPermissions请求权限
	 */
	private void initPermissions() {
		String permission = "";
		// Only these two screens request a permission on creation; every other activity leaves the
		// string unset and skips the request.
		if (this instanceof ActivityQRCodeCapture) {
			permission = Manifest.permission.CAMERA;
		} else if (this instanceof ActivityMaliListGuide) {
			permission = Manifest.permission.READ_CONTACTS;
		}
		if (!"".equals(permission)) {
			PermissionManager.getInstance().requestPermissions(this, new SimpleResultListener() {

				@Override
				public void onError(int requestCode) {
					// A denied permission closes the screen, so these screens never run without
					// it; a granted permission needs no further action.
					finish();
				}

				@Override
				public void onSuccess() {

				}
			}, permission);
		}

	}

	/***
	 * 在其他界面调用requestPermissions请求权限
	 * 
	 * @param permission
	 */
	protected void requestPermissions(@NonNull String... permission) {
		// Both callbacks are empty, so callers of this method get no result back and must check
		// the permission state themselves.
		PermissionManager.getInstance().requestPermissions(this, new SimpleResultListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError(int requestCode) {

			}
		}, permission);
	}

	private void initCreateAnima() {
		// Sets the entering transition for the activity being created; the main and login screens
		// use their own animation pairs.
		if (this instanceof ActivityMain)
			overridePendingTransition(R.anim.slide_alph_in, R.anim.slide_alph_out);
		else if (this instanceof ActivityLoginAndRegister)
			overridePendingTransition(R.anim.slide_right_in_y, R.anim.alpha_out);
		else
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	private void initData() {
		initBuriedPointData();
		initPopWindow();
	}

	private void initPopWindow() {
		popController = new PopController(selfContext);
	}

	private void initBuriedPointData() {
		buriedPointProxy = new AnalyticsReporter();
	}

	/**
	 * 获得对应的参数
	 */
	public void getParemeter() {
		// Runs last in onCreate, so the helper that copies each intent extra into the parameter
		// map sees the final intent; an intent without extras adds nothing.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				AppCommonUtils.putExtrasIntoParameterMap(this, key, getIntent());
			}
		}
	}

	public void setActionBarStyle() {

		SystemBarTintManager statusBarConfig = new SystemBarTintManager(this);
		statusBarConfig.setStatusBarTintEnabled(true);
		// The title bar and both bars are painted first, and then on the one checked brand the
		// status tint is overridden with black.
		changeActionBarStyle();

		/**
		 * 酷派手机单独设置状态栏颜色
		 */
		if (android.os.Build.BRAND.equals("Coolpad")) {
			statusBarConfig.setStatusBarTintColor(getResources().getColor(R.color.black));
		}

	}

	/**
	 * 横竖屏转换的时候执行
	 * 
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.d(TAG, "onConfigurationChanged转屏");
	}

	protected void addStatisMap(String key, Object value) {
	}

	public void addParameterMap(String key, Object value) {
		// A repeated key overwrites the earlier value; the map is read on the next onResume.
		paremeterMap.put(key, value);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(this);
		App.getApp().getStatisManager().trackPageStart(this, paremeterMap);
		// Records this screen's simple class name as the app's top activity, so two classes with
		// the same simple name cannot be told apart.
		App.getApp().setTopActivity(getClass().getSimpleName());
		String topActivity = App.getApp().getTopActivity();
		LogUtil.d(TAG, "topActivity::" + topActivity);
		// Registers for theme updates on every resume; the matching detach happens only in
		// onDestroy.
		SkinManager.getInstance().attach(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d(TAG, "onPause");
		AnalyticsHelper.onPause(this);
	}

	@Override
	protected void onStop() {
		LogUtil.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSelfActivity = null;
		if (esbHelper != null) {
			String cName = this.getClass().getSimpleName();
			LogUtil.d(TAG, "当前cName：" + cName);
			// The exemption compares the simple class name as a string, so only a class named
			// exactly ActivityMain keeps its service channels open.
			if (!cName.equals("ActivityMain"))
				esbHelper.closeAllServices();
		}

		SkinManager.getInstance().detach(this);

		// Releases the skin factory that was installed on this activity's inflater in onCreate.
		mSkinInflaterFactory.release();

	}

	protected App getApp() {
		return app;
	}

	/**
	 * 修改标题栏的名称
	 * 
	 * @param title
	 * 
	 */
	public void setTitle(final String title) {
		// Updates the custom title view when the layout has one and always passes the title to the
		// framework as well.
		if (titleView != null)
			titleView.setText(title);
		super.setTitle(title);
	}

	/**
	 * 修改标题栏的名称
	 * 
	 * @param titleId
	 * 
	 */
	@Override
	public void setTitle(final int titleId) {
		if (titleView != null)
			titleView.setText(titleId);
		super.setTitle(titleId);
	}

	/**
	 * 设置背景图片 Color
	 * 
	 * @param colorId
	 * 
	 * */
	public void setBackGround(int colorId) {
		if (layout_title_bar != null)
			layout_title_bar.setBackgroundResource(colorId);
	}

	/**
	 * 设置界面标签
	 * 
	 * @param tag
	 * 
	 */
	protected void setActivityTag(ActivityTag tag) {
		this.tag = tag;
	}

	/**
	 * 按钮的显示状态
	 * 
	 * @param flags
	 * 
	 */
	public void setShowActionBarButton(final int flags) {

		// Each button is tested by its own bit; flags 3 (back | search) show back and search and
		// hide refresh, edit-selection and the radio layout.
		if (backBtn != null && (flags & ACTIONBAR_SHOW_BACK) == ACTIONBAR_SHOW_BACK) {
			backBtn.setVisibility(View.VISIBLE);
		} else if (backBtn != null) {
			backBtn.setVisibility(View.GONE);
		}

		if (searchBtn != null && (flags & ACTIONBAR_SHOW_SEARCH) == ACTIONBAR_SHOW_SEARCH) {
			searchBtn.setVisibility(View.VISIBLE);
		} else if (searchBtn != null) {
			searchBtn.setVisibility(View.GONE);
		}
		// Refresh uses exact equality, not a bit test: flags 4 shows it, but flags 5 hides refresh
		// while the radio layout becomes visible.
		if (refreshBtn != null && flags == ACTIONBAR_SHOW_REFRESH) {
			refreshBtn.setVisibility(View.VISIBLE);
		} else if (refreshBtn != null) {
			refreshBtn.setVisibility(View.GONE);
		}
		if (editSelectionBtn != null && (flags & ACTIONBAR_SHOW_EDIT_SELECTION) == ACTIONBAR_SHOW_EDIT_SELECTION) {
			editSelectionBtn.setVisibility(View.VISIBLE);
		} else if (editSelectionBtn != null) {
			editSelectionBtn.setVisibility(View.GONE);
		}

		if (topTitle_RadioButtonLayout != null && (flags & ACTIONBAR_SHOW_RADIO_BUTTON) == ACTIONBAR_SHOW_RADIO_BUTTON) {
			topTitle_RadioButtonLayout.setVisibility(View.VISIBLE);
		} else if (topTitle_RadioButtonLayout != null) {
			topTitle_RadioButtonLayout.setVisibility(View.GONE);
		}
	}

	public void setActionBarTextButton(String text, View.OnClickListener dialogClickListener) {
		if (textBtn != null) {
			// A null or empty text hides the button; the label is updated for any non-null text,
			// including an empty one, even though the button is then hidden.
			if (text == null || text.equals("")) {
				textBtn.setVisibility(View.GONE);
			} else {
				textBtn.setVisibility(View.VISIBLE);
				textBtn.setOnClickListener(dialogClickListener);
			}
		}
		if (textActionView != null) {
			if (text != null)
				textActionView.setText(text);
		}
	}

	public void customBackBtn(final FinishCallback finishCallback) {
		if (backBtn != null) {
			// Replaces the default back handler set in initBaseListener, so backListener is no
			// longer consulted; a null callback makes back clicks do nothing.
			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (finishCallback != null) {
						finishCallback.onFinish(v);
					}
				}
			});
		}
	}

	private void initActionBar() {

		// Every lookup returns null when the layout set in setLayout lacks that id, and each
		// setter below guards against that.
		titleView = (TextView) findViewById(R.id.title_name);
		textActionView = (TextView) findViewById(R.id.textAction);
		// find by res-id
		backBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
		searchBtn = (RelativeLayout) findViewById(R.id.titleSearchBtn);
		editSelectionBtn = (RelativeLayout) findViewById(R.id.titleEditSelection);
		refreshBtn = (RelativeLayout) findViewById(R.id.titleRefresh);
		textBtn = (RelativeLayout) findViewById(R.id.titleText);

		topTitle_RadioButtonLayout = (LinearLayout) findViewById(R.id.topTitle_RadioButtonLayout);
		layout_title_bar = findViewById(R.id.layout_title_bar);
		content_view_layout = findViewById(R.id.content_view_layout);
		title_text_bottom = findViewById(R.id.title_text_bottom);
		right_btn_layout = findViewById(R.id.right_btn_layout);
		left_btn_layout = findViewById(R.id.left_btn_layout);
		text_left = findViewById(R.id.text_left);
		text_right = findViewById(R.id.text_right);
		image_right = findViewById(R.id.image_right);
		image_left = findViewById(R.id.image_left);
		layout_right_btn_second = findViewById(R.id.layout_right_btn_second);
		right_image_second = findViewById(R.id.right_image_second);
		right_text_second = findViewById(R.id.right_text_second);
		loding_data_layout = findViewById(R.id.loding_data_layout);
		layout_msg = findViewById(R.id.layout_msg);
		image_msg = findViewById(R.id.image_msg);
		text_msg = findViewById(R.id.text_msg);

		// Main screens hide the back button, which depends on setActivityTag having been called
		// earlier.
		if (tag == ActivityTag.TAG_MAIN && backBtn != null)
			backBtn.setVisibility(View.GONE);
	}

	public void initBaseListener() {
		if (backBtn != null) {
			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no custom listener, back simply finishes the activity, which also plays
					// the exit animation from finish.
					if (backListener == null)
						finish();
					else
						backListener.onClick(v);
				}
			});
		}
		/**
		 * 标题栏 查询
		 */
		if (searchBtn != null) {
			searchBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(BaseActivity.this, ActivitySearchCenter.class);
					// The search screen is opened with search type 0 in its extras.
					intent.putExtra("BUNDLE_SEARCH_TYPE", 0);
					startActivity(intent);
				}
			});
		}
		if (editSelectionBtn != null) {
			editSelectionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityNavigator.startSelection(BaseActivity.this);
				}
			});
		}
		if (refreshBtn != null) {
			refreshBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refresh();
				}

			});
		}
	}

	public void addMsgProcessor(EsbServiceManager.ServiceType service, int serviceMsgID, ServiceChannelManager.MessageReceiver receiver) {
		// Delegates to this activity's channel helper, so receivers registered here last only
		// until onDestroy closes the services.
		esbHelper.registerTemplateReceiver(service, serviceMsgID, receiver);
	}

	/**
	 * 注册错误回调
	 * 
	 * @param type
	 *            服务类型
	 * @param listener
	 */
	public void addRequestErrorProcessor(EsbServiceManager.ServiceType type, ServiceChannelManager.RequestErrorListener listener) {
		esbHelper.registerErrorListener(type, listener);
	}

	public Message createMessage(EsbServiceManager.ServiceType service, int serviceMsgID) {
		return esbHelper.createMessage(service, serviceMsgID);
	}

	public void sendRequest(ServiceChannelManager.PendingRequest params) {
		esbHelper.sendRequest(params);
	}

	public void showToastMsg(String message) {
		// Both toast methods make the same call, so short and normal messages look the same.
		LogUtil.toast(this, message);
	}

	public void showToastShortMsg(String message) {
		LogUtil.toast(this, message);
	}

	@Override
	public void notifyAllActivity(int msgCode) {

	}

	@Override
	public void onLowMemory() {
		LogUtil.d(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		LogUtil.d(TAG, "onTrimMemory" + level);
		super.onTrimMemory(level);
	}

	protected boolean initNotDataLayout() {
		// The lookup is lazy and is retried on every call while the view is still null; false
		// means the layout has no view with this id.
		if (not_data_layout == null) {
			not_data_layout = (RelativeLayout) findViewById(R.id.not_data_layout);
		}
		return not_data_layout != null;
	}

	protected void showNotData() {
		if (initNotDataLayout()) {
			if (not_data_layout.getVisibility() != View.VISIBLE)
				not_data_layout.setVisibility(View.VISIBLE);
		}
	}

	protected void hideNotData() {
		if (initNotDataLayout()) {
			if (not_data_layout.getVisibility() != View.GONE)
				not_data_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 修改标题栏的名称
	 * 
	 * @param title
	 * 
	 */
	public void setTitleBottm(String title) {
		if (title_text_bottom != null) {
			// Makes the bottom title visible and also passes the text to the framework title.
			title_text_bottom.setVisibility(View.VISIBLE);
			title_text_bottom.setText(title);
		}
		super.setTitle(title);
	}

	// / 左边

	/**
	 * 左边button icon
	 * 
	 * @param text
	 * @param textColor
	 * @param dialogClickListener
	 */
	public void setActionBarLeftButton(String text, int textColor, View.OnClickListener dialogClickListener) {
		if (left_btn_layout != null) {
			left_btn_layout.setVisibility(View.VISIBLE);
			left_btn_layout.setOnClickListener(dialogClickListener);
		}
		if (text_left != null) {
			if (text != null)
				text_left.setVisibility(View.VISIBLE);
			text_left.setText(text);
		}
		if (image_left != null && textColor != 0) {
			image_left.setVisibility(View.VISIBLE);
			image_left.setBackgroundResource(textColor);
		}
	}

	// 右边

	/**
	 * 设置右边的button,包括文本和icon
	 * 
	 * @param text
	 * @param textColor
	 * @param view
	 */
	public void setActionBarRightButton(String text, int textColor, View.OnClickListener view) {
		// Same rules as the left button: the listener goes on the whole layout, a resource id of 0
		// skips the icon, and a null text clears the text without changing its visibility.
		if (right_btn_layout != null) {
			right_btn_layout.setVisibility(View.VISIBLE);
			right_btn_layout.setOnClickListener(view);
		}
		if (text_right != null) {
			if (text != null)
				text_right.setVisibility(View.VISIBLE);
			text_right.setText(text);
		}
		if (image_right != null && textColor != 0) {
			image_right.setVisibility(View.VISIBLE);
			image_right.setBackgroundResource(textColor);
		}
	}

	/**
	 * 右边第二个按钮,包括icon和text
	 * 
	 * @param text
	 * @param textColor
	 * @param view
	 */
	public void setActionBarRightButtonSecond(String text, int textColor, View.OnClickListener view) {
		// Same rules as the first right button, applied to the second right slot.
		if (layout_right_btn_second != null) {
			layout_right_btn_second.setVisibility(View.VISIBLE);
			layout_right_btn_second.setOnClickListener(view);
		}
		if (right_text_second != null) {
			if (text != null)
				right_text_second.setVisibility(View.VISIBLE);
			right_text_second.setText(text);
		}
		if (right_image_second != null && textColor != 0) {
			right_image_second.setVisibility(View.VISIBLE);
			right_image_second.setBackgroundResource(textColor);
		}
	}

	// 移除一个按钮 右边

	public void moveActionBarRightButton() {
		// Hides only the first right button; the second right button and the text button are left
		// unchanged.
		if (right_btn_layout != null) {
			right_btn_layout.setVisibility(View.GONE);
		}
	}

	// 移除一个按钮 中间

	public void moveActionBarTextButton() {
		if (textBtn != null)
			textBtn.setVisibility(View.GONE);
	}

	// 加载圈

	public void showLoding() {
		if (loding_data_layout != null)
			loding_data_layout.setVisibility(View.VISIBLE);
	}

	// 加载圈

	public void hindLoding() {
		if (loding_data_layout != null)
			loding_data_layout.setVisibility(View.GONE);
	}

	/**
	 * 默认没有数据页面
	 */
	protected boolean initDefaultNotDataLayout() {
		if (default_not_data_layout == null) {
			default_not_data_layout = (RelativeLayout) findViewById(R.id.default_not_data_layout);
		}
		return default_not_data_layout != null;
	}

	protected void showDefaultNotData(String text, int image) {
		if (initDefaultNotDataLayout()) {
			// The image and text are found by id across the whole window, so the first view with
			// each id is the one changed. An empty text keeps the existing label, and an image id
			// of 0 or less keeps the current image.
			setVisibility(default_not_data_layout, View.VISIBLE);

			ImageView image_defaltData = findViewById(R.id.image);
			TextView text_defaltData = findViewById(R.id.text);
			if (!AppCommonUtils.isEmptyString(text))
				text_defaltData.setText(text);
			if (image > 0)
				image_defaltData.setBackgroundResource(image);
		}

	}

	protected void hideDefaltNotData() {
		if (initDefaultNotDataLayout()) {
			setVisibility(default_not_data_layout, View.GONE);
		}
	}

	/**
	 * 设置显示状态
	 * 
	 * @param layout
	 * @param visible
	 */
	public void setVisibility(View layout, int visible) {
		// The view must not be null; visibility is set only when it differs from the current
		// state.
		if (layout.getVisibility() != visible) {
			layout.setVisibility(visible);
		}
	}

	/** 改变actionbar的样式 */
	public void changeActionBarStyle() {
		// Runs only when the layout has the title bar; it paints the bar and tints both the status
		// and navigation bars with the same colour resource.
		if (layout_title_bar != null) {
			SystemBarTintManager statusBarConfig = new SystemBarTintManager(this);
			statusBarConfig.setStatusBarTintEnabled(true);
			layout_title_bar.setBackgroundResource(R.color.app_black_bg);
			statusBarConfig.setNavigationBarTintColor(getResources().getColor(R.color.app_black_bg));
			statusBarConfig.setStatusBarTintColor(getResources().getColor(R.color.app_black_bg));

		}
	}

	public void setActionBarTopMenu(String text, View.OnClickListener dialogClickListener) {
		// Behaves exactly like setActionBarTextButton.
		if (textBtn != null) {
			if (text == null || text.equals("")) {
				textBtn.setVisibility(View.GONE);
			} else {
				textBtn.setVisibility(View.VISIBLE);
				textBtn.setOnClickListener(dialogClickListener);
			}
		}
		if (textActionView != null) {
			if (text != null)
				textActionView.setText(text);
		}
	}

	/**
	 * 初始化陶股圈中间的homeView
	 * 
	 * @return
	 */
	public View initActionBarCenterLayout() {
		// The returned view is not attached anywhere; the caller has to add it, for example
		// through setCenterView.
		View clickLayout = LayoutInflater.from(this).inflate(R.layout.includ_actionbar_tao_stock_circle_type, null);
		TextView title_text = clickLayout.findViewById(R.id.title_text);
		final ImageView arrowImage = clickLayout.findViewById(R.id.title_arr_img);
		title_text.setText(getString(R.string.tao_stock_circle));
		clickLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inShowTopType) {
					arrowImage.setImageResource(R.drawable.down);
				} else {
					arrowImage.setImageResource(R.drawable.top_white);
				}
				inShowTopType = !inShowTopType;
			}
		});

		return clickLayout;
	}

	/**
	 * 设置中间的布局
	 * 
	 * @param cenLayout
	 */
	public void setCenterView(View cenLayout) {
		// Each call appends another child to the centre container, so repeated calls stack views
		// instead of replacing them.
		AppCommonUtils.hideView(titleView);
		if (content_view_layout != null) {
			AppCommonUtils.showView(content_view_layout);
			content_view_layout.addView(cenLayout);

		}
	}

	public void initTopMenu(String str) {

		final TopMenuPopWindow menu = new TopMenuPopWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.includ_actionbar_tao_stock_circle_type, null);
		TextView title_text = view.findViewById(R.id.title_text);
		final ImageView title_arr_img = view.findViewById(R.id.title_arr_img);
		title_text.setText(str);
		// Resets the arrow and the shared flag when the popup closes by any route, not only
		// through a tap on the title.
		menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				title_arr_img.setImageResource(R.drawable.down);
				isShowType = false;
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowType) {
					menu.dismiss();
					title_arr_img.setImageResource(R.drawable.down);
					isShowType = false;
				} else {
					// The popup is anchored to the title bar, so it needs a layout that contains
					// layout_title_bar.
					menu.showAt(layout_title_bar);
					title_arr_img.setImageResource(R.drawable.top_white);
					isShowType = true;
				}
			}
		});
		setCenterView(view);
	}

	public void setActionBarMsgButton() {
		// The unread count is read only for a logged-in user and stays 0 otherwise, which hides
		// the badge.
		int count = 0;
		if (AppCommonUtils.isLoggedIn()) {
			count = ChatMessageDb.getInstance().countUnread();
		}
		if (layout_msg != null) {
			layout_msg.setVisibility(View.VISIBLE);
			layout_msg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click checks a different login call from the one used for the count, so
					// the destination is decided at click time.
					if (!AppCommonUtils.isLoggedInFlag()) {// 登陆
						ActivityNavigator.startLoginAndRegister(BaseActivity.this);
					} else {
						ActivityNavigator.startMessageBox(BaseActivity.this);
					}

				}
			});
		}
		if (text_msg != null) {
			if (count > 0) {
				String sCount = "" + (count);
				// Counts above 99 are capped for display: 7 shows "7" and 150 shows "99+".
				if (count > 99) {
					sCount = "99+";
				}
				text_msg.setVisibility(View.VISIBLE);

				if (AppCommonUtils.isLoggedIn()) {
					text_msg.setText(sCount + "");
				} else {
					text_msg.setVisibility(View.GONE);
				}

			} else {
				text_msg.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 适配顶部的导航栏目
	 */
	public void setActionBarStyle(int coloId) {
		SystemBarTintManager statusBarConfig = new SystemBarTintManager(this);
		statusBarConfig.setStatusBarTintEnabled(true);
		// Unlike the no-argument version, this one forces a translucent status bar and tints it
		// with the given colour resource, except on the one checked brand, where it uses black.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (android.os.Build.BRAND.equals("Coolpad")) {
			statusBarConfig.setStatusBarTintColor(getResources().getColor(R.color.black));
		} else {
			statusBarConfig.setStatusBarTintResource(coloId);
		}
	}

	/****
	 * 设置中间可展开的标题,展开和收起时回调listener
	 */
	public void initTopMenuNothing(String str, VisibilityListener listener) {
		// The listener is stored and called on every click, so it must not be null. The arrow is
		// kept in a field so that hidetype can reset it later.
		this.listener = listener;
		View view = LayoutInflater.from(this).inflate(R.layout.includ_actionbar_tao_stock_circle_type, null);
		TextView title_text = view.findViewById(R.id.title_text);
		title_arr_img = view.findViewById(R.id.title_arr_img);
		title_text.setText(str);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowType) {
					title_arr_img.setImageResource(R.drawable.down);
					BaseActivity.this.listener.onHide();
				} else {
					title_arr_img.setImageResource(R.drawable.top_white);
					BaseActivity.this.listener.onShow();
				}
				isShowType = !isShowType;
			}
		});
		setCenterView(view);
	}

	public void hidetype() {

		// Resets the arrow and flag without calling the listener's onHide, so a caller that hides
		// the content itself uses this to keep the title in step.
		if (isShowType && title_arr_img != null) {
			title_arr_img.setImageResource(R.drawable.down);
			isShowType = !isShowType;
		}
	}

	public boolean aCacheSerializable(String key, Serializable object) {
		// The cache is fetched lazily from the app if it was missing; a null object is not stored
		// and returns false.
		if (this.aCacheCC == null)
			aCacheCC = App.getApp().getaCacheCC();
		if (object != null) {
			aCacheCC.put(key, object);
			return true;
		} else {
			return false;
		}
	}

	public Object getaCacheSerializable(String key) {
		if (this.aCacheCC == null)
			aCacheCC = App.getApp().getaCacheCC();
		return aCacheCC.getAsObject(key);
	}

	/**
	 * 获得系统状态栏的高度
	 * 
	 * @return
	 */
	protected int getStatusBarHeight() {
		Class<?> clazz;
		try {
			// Reads the framework's internal status_bar_height resource id through reflection,
			// then resolves it to pixels for the current display.
			clazz = Class.forName("com.android.internal.R$dimen");
			Object object;
			object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			return getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			LogUtil.w(TAG, "get status bar height fail");
			e.printStackTrace();
			// Any reflection or resource failure returns this fixed pixel value instead.
			return 75;
		}

	}

	/**
	 * Not called from onCreate; screens that use the immersive bar call this after setLayout so
	 * the decor views exist.
	 */
	protected void initActionBarForImmerse() {
		actionBarDecorLayout = findViewById(R.id.ll_actionbar_decor);
		if (Build.VERSION.SDK_INT >= 19 && actionBarDecorLayout != null) {
			actionBarDecorLayout.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		im_back = findViewById(R.id.immerse_back);// 返回
		im_right_rela_mode = findViewById(R.id.im_right_rela_mode);// 沉浸式模式
		im_title = findViewById(R.id.immerse_title);// 标题
		im_right_btn_layout = findViewById(R.id.im_right_btn_layout);// 右边沉浸式布局按钮
		im_right_text = findViewById(R.id.im_right_text);// 右边文本
		im_right_iamge = findViewById(R.id.im_right_iamge);// 右边图标
		im_right_mode = findViewById(R.id.im_right_mode);// 沉浸式模式
		initActionBarForImmerseEvent();
	}

	private void initActionBarForImmerseEvent() {
		if (im_back != null) {
			im_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitleName(String title) {
		if (im_title != null) {
			im_title.setVisibility(View.VISIBLE);
			im_title.setText(title);
		}
	}

	/***
	 * 设置左边返回title
	 * 
	 * @param flags
	 */
	protected void setShowActionBarButtonForImmerse(final int flags) {
		// Only the back bit is tested here; other flag bits have no effect on the immersive bar.
		if (im_back != null && (flags & ACTIONBAR_SHOW_BACK) == ACTIONBAR_SHOW_BACK) {
			im_back.setVisibility(View.VISIBLE);
		} else if (im_back != null) {
			im_back.setVisibility(View.GONE);
		}
	}

	/**
	 * 右边按钮的回调事件
	 * 
	 * @param text
	 * @param textColor
	 * @param view
	 */
	protected void setImrRightButton(String text, int textColor, View.OnClickListener view) {
		// The listener goes on the text and the icon separately, not on the surrounding layout, so
		// taps on the padding around them do nothing.
		if (im_right_btn_layout != null) {
			im_right_btn_layout.setVisibility(View.VISIBLE);
		}
		if (im_right_text != null) {
			if (text != null)
				im_right_text.setVisibility(View.VISIBLE);
			im_right_text.setText(text);
			im_right_text.setOnClickListener(view);

		}
		if (im_right_iamge != null && textColor != 0) {
			im_right_iamge.setVisibility(View.VISIBLE);
			im_right_iamge.setBackgroundResource(textColor);
			im_right_iamge.setOnClickListener(view);
		}
	}

	protected void setImrRightButtonForMode(int textColor, View.OnClickListener view) {
		if (im_right_btn_layout != null) {
			im_right_btn_layout.setVisibility(View.VISIBLE);
		}

		// Shows both the mode icon and its container, and attaches the listener to the icon only.
		if (im_right_mode != null && textColor != 0) {
			im_right_mode.setVisibility(View.VISIBLE);
			im_right_rela_mode.setVisibility(View.VISIBLE);
			im_right_mode.setBackgroundResource(textColor);
			im_right_mode.setOnClickListener(view);
		}
	}

	/**
	 * 设置背景色 或者icon
	 * 
	 * @param color
	 * 
	 * @param type
	 */
	protected void setLayoutBackGround(int color, int type) {
		if (actionBarDecorLayout != null) {
			// COLOR treats the value as a colour int and ICON treats it as a resource id; any
			// other type leaves the background unchanged.
			if (type == COLOR) {
				actionBarDecorLayout.setBackgroundColor(color);
			} else if (type == ICON) {
				actionBarDecorLayout.setBackgroundResource(color);
			}
		}
	}

	/**
	 * 获得导航栏布局
	 * 
	 * @return
	 */
	protected LinearLayout getLayoutTitleView() {
		// Stays null until initActionBarForImmerse has found the decor layout.
		return actionBarDecorLayout != null ? actionBarDecorLayout : null;

	}

	/**
	 * 按id查找View
	 * 
	 * @param id
	 * @return
	 */
	public <T extends View> T findView(int id) {
		// The cast is unchecked, so asking for the wrong type throws ClassCastException where the
		// result is assigned.
		return (T) findViewById(id);
	}

	public ContextMapCallback getBuriedPointProxy() {
		return buriedPointProxy;
	}

	public View.OnClickListener getBackListener() {
		return backListener;
	}

	public void setBackListener(View.OnClickListener backListener) {
		this.backListener = backListener;
	}

	/***
	 * 隐藏状态栏
	 */
	protected void hideStatusBar() {
		int systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, fullscreen is combined with the stable-layout flag and a
			// transparent status bar, so content does not jump when the bar hides.
			systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
	}

	/**
	 * 恢复状态栏
	 */
	public void statusBarVisible() {

		// Below Lollipop the flags go back to 0, which clears every system-UI flag; later versions
		// keep the stable layout.
		int systemUiVisibility = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean res = false;
		try {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// A touch-down inside any of the subclass's excluded views is passed on without
				// touching the keyboard.
				if (ViewTouchUtils.isTouchInsideAny(filterViewByIds(), ev))
					return super.dispatchTouchEvent(ev);

				// The id hook is called up to three times per touch-down, so an override should
				// return the same array each time.
				if (hideSoftByEditViewIds() == null || hideSoftByEditViewIds().length == 0)
					return super.dispatchTouchEvent(ev);

				View v = getCurrentFocus();
				// When the focused view is an EditText with one of the listed ids, the keyboard is
				// hidden and that field loses focus before the touch is dispatched.
				if (ViewTouchUtils.isEditTextWithId(v, hideSoftByEditViewIds())) {
					AppCommonUtils.hideKeyboardIfActive(this);
					ViewTouchUtils.clearFocusByIds(v, hideSoftByEditViewIds());
				}
			}
			res = super.dispatchTouchEvent(ev);

		} catch (Exception e) {
			// Any exception during dispatch is logged and the event is reported as unhandled,
			// returning false.
			LogUtil.d(TAG, "dispatchTouchEvent 错误");
		}
		return res;
	}

	/**
	 * 收起键盘的view
	 *
	 * @return
	 */
	public int[] hideSoftByEditViewIds() {
		// Override hook; the default null turns off keyboard hiding in dispatchTouchEvent.
		return null;
	}

	/***
	 * 过滤点击事件
	 *
	 * @return
	 */
	public View[] filterViewByIds() {
		// Override hook listing views whose touches must not hide the keyboard.
		return null;
	}

	/****
	 * 获得请求对象
	 *
	 * @return
	 */
	public ServiceChannelManager getEsbHelper() {
		return esbHelper;
	}

	/**
	 * @param view
	 * @param attrs
	 *            动态增加View的某个属性
	 * @param resId
	 */
	protected void dynamicAddSkinEnableView(View view, final String attrs, int resId) {
		// Registers a view created in code with the skin factory so that the given attribute
		// follows later skin changes.
		mSkinInflaterFactory.addSkinView(this, view, attrs, resId);
	}

	/**
	 * @param view
	 * @param attrs
	 *            动态增加view的多个属性,一般是一个布局中的View,有多个属性需要换肤,才会调用这个
	 */
	protected void dynamicAddSkinEnableView(View view, List<DynamicViewAttr> attrs) {
		mSkinInflaterFactory.addSkinViews(this, view, attrs);
	}

	/**
	 * 是否响应换肤
	 * 
	 * @param state
	 *            true -> 开启 false -> 关闭
	 */
	protected final void enableResponseOnSkinChanging(boolean state) {
		isResponseOnSkinChanging = state;
	}

	@Override
	public void onThemeUpdate() {
		// Reapplies the skin to every registered view unless enableResponseOnSkinChanging(false)
		// was called.
		if (isResponseOnSkinChanging) {
			mSkinInflaterFactory.applySkin();
		}
	}

	@Override
	public void dynamicAddView(final View view, List<DynamicViewAttr> pDAttrs) {
		mSkinInflaterFactory.addSkinViews(this, view, pDAttrs);
	}

	@Override
	public void finish() {
		// The exit transition is set right after super.finish, which is when it must be overridden
		// to apply to this close.
		super.finish();
		initFinishAnima();
	}

	private void initFinishAnima() {
		// The login and invest-manager screens slide out vertically without an enter animation for
		// the screen beneath; every other screen uses the horizontal pair.
		if (this instanceof ActivityLoginAndRegister)
			overridePendingTransition(0, R.anim.slide_left_out_y);
		else if (this instanceof ActivityInvestManager)
			overridePendingTransition(0, R.anim.slide_left_out_y);
		else
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
