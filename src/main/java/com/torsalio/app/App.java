package com.torsalio.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.support.v4.content.LocalBroadcastManager;

import com.torsalio.analytics.PageTracker;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.tgw.R;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.api.retrofit.RetrofitGloaberService;
import com.torsalio.api.retrofit.RetrofitJavaService;
import com.torsalio.api.retrofit.RetrofitNoHostService;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.topiclibrary.editor.EmojiHelper;
import com.torsalio.utils.ConfigLoader;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.StockDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application. onCreate builds what needs no copied files (the caches, the local database and
 * the user helper); init(), called by ActivityInitData once the assets are copied and by the
 * services, builds the config helper and the ESB service manager, and does nothing the second time.
 */
public class App extends Application {
	private static final String TAG = App.class.getSimpleName();

	private static App app = null;

	/** 用户信息、自选股、搜索记录 */
	private SearchHistoryManager userHelper = null;
	/** 证券列表等数据缓存 */
	private DataCache2 cacheHelper = null;
	/** 文件缓存 */
	private DataCache aCache = null;
	/** 页面数据缓存 */
	private DataCache aCacheCC = null;
	/** 软件配置 */
	private ConfigLoader configHelper = null;
	/** ESB服务 */
	private EsbServiceManager managerService = null;
	/** 本地数据库 */
	public StockDatabaseHelper dbHelper = null;

	/** 已启动页面的hashCode */
	private ArrayList<Integer> activityHashCodeList = new ArrayList<Integer>();
	private String topActivity = "";

	public static App getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		aCache = DataCache.getInstance(this);
		aCacheCC = DataCache.open(this, "aCacheCC");
		cacheHelper = new DataCache2();
		dbHelper = new StockDatabaseHelper(this);
		userHelper = new SearchHistoryManager(this, dbHelper);
		RetrofitService.init();
		RetrofitJavaService.init();
		RetrofitBoardService.init();
		RetrofitGloaberService.init();
		RetrofitNoHostService.init();
		loadEmojis();
	}

	/**
	 * 加载表情: 表情文字和对应的图片(arrays.xml)
	 */
	private void loadEmojis() {
		TypedArray images = getResources().obtainTypedArray(R.array.emoji_images);
		List<Integer> emojiImages = new ArrayList<Integer>();
		for (int i = 0; i < images.length(); i++) {
			emojiImages.add(images.getResourceId(i, 0));
		}
		images.recycle();
		EmojiHelper.loadEmojis(EmojiHelper.getEmojiMapView(), Arrays.asList(getResources().getStringArray(R.array.emoji_texts)), emojiImages);
	}

	/**
	 * 初始化配置和ESB服务
	 */
	public void init() {
		if (configHelper == null) {
			configHelper = new ConfigLoader();
		}
		if (managerService == null) {
			managerService = new EsbServiceManager(this);
		}
		LogUtil.d(TAG, "init done");
	}

	public SearchHistoryManager getUserHelper() {
		return userHelper;
	}

	public DataCache2 getCacheHelper() {
		return cacheHelper;
	}

	public DataCache getaCache() {
		return aCache;
	}

	public DataCache getaCacheCC() {
		return aCacheCC;
	}

	public ConfigLoader getConfigHelper() {
		return configHelper;
	}

	public EsbServiceManager getManagerService() {
		return managerService;
	}

	public void setManagerService(EsbServiceManager managerService) {
		this.managerService = managerService;
	}

	public StockDatabaseHelper getDbHelper() {
		return dbHelper;
	}

	public PageTracker getStatisManager() {
		return PageTracker.getInstance();
	}

	/**
	 * 从证券列表缓存取证券
	 */
	public StockDetail getSecurity(int marketType, int code) {
		return (StockDetail) cacheHelper.get(new DataCache2.PairKey(marketType, code), DataCache2.DataType.TYPE_SECURITIES);
	}

	public String getAppName() {
		return getString(R.string.app_name);
	}

	public String getVersion() {
		PackageInfo info = getPackageInfo();
		return info != null ? info.versionName : "";
	}

	public int getVersionInt() {
		PackageInfo info = getPackageInfo();
		return info != null ? info.versionCode : 0;
	}

	private PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.d(TAG, e.toString());
			return null;
		}
	}

	/**
	 * 渠道号(清单中的UMENG_CHANNEL)
	 */
	public String getAppChanelStr() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return info.metaData.get("UMENG_CHANNEL").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.d(TAG, e.toString());
		}
		return "";
	}

	public String getProductFlag() {
		return configHelper.getProductFlag();
	}

	public String getRange() {
		return "";
	}

	public void addActivityHashCodeList(int hashCode) {
		activityHashCodeList.add(hashCode);
	}

	public void removeActivityHashCodeList(int hashCode) {
		activityHashCodeList.remove(Integer.valueOf(hashCode));
	}

	public ArrayList<Integer> getActivityHashCodeList() {
		return activityHashCodeList;
	}

	public void setTopActivity(String topActivity) {
		this.topActivity = topActivity;
	}

	public String getTopActivity() {
		return topActivity;
	}

	/**
	 * 发送登录状态广播, state 1:账号在别处登录
	 */
	public static void senLoginedBC(int state) {
		Intent intent = new Intent("FILTER_LOGINED");
		intent.putExtra("login_state", state);
		LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
	}

	/**
	 * 发送注册后登录广播
	 */
	public static void senRegisterLoginedBC() {
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("FILTER_REGISTER_LOGINED"));
	}
}
