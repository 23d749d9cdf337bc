/*
 * Runs the startup screen. Once the requested permissions are granted, it builds the splash view,
 * caches a validated server setting and starts LoadThread. LoadThread refreshes bundled asset
 * files, loads stored securities and market init data into the shared cache, then either shows the
 * user agreement or opens the soft-update service. Service replies arrive through the
 * ServiceListener callbacks: onRequested sends the first request on each opened handle, and
 * onReceiveMessage routes each reply by template id to a Parse method that fills the cache and
 * database. Update replies may download files or offer a package before
 * checkNeedRequestBaseService opens the base-data service and, for a logged-in user, the social
 * service. When enough base-data replies have arrived, and the self-select reply too when logged
 * in, the handles are closed and either the guide page opens or a one-second countdown ends in
 * toActivity.
 */
package com.torsalio.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torsalio.api.AdApi;
import com.torsalio.api.SettingApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceListener;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.callback.SimpleResultListener;
import com.torsalio.dao.AllConfig.InitConfig;
import com.torsalio.dao.NotificationDao;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.dao.ad.AdPositionType;
import com.torsalio.db.DbInit;
import com.torsalio.esb.EsbBase;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Handle;
import com.torsalio.esb.Sequence;
import com.torsalio.esb.Service;
import com.torsalio.model.StockModels;
import com.torsalio.model.StockModels.SecuritiesHead;
import com.torsalio.model.StockModels.BlockGroup;
import com.torsalio.model.StockModels.BlockInfo;
import com.torsalio.model.StockModels.MarketInitInfo;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.model.MarketRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.PermissionManager;
import com.torsalio.tgw.R;
import com.torsalio.ui.ad.ActivityAd;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.ConfigUpdater;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DataCache2.DataType;
import com.torsalio.utils.DataCache2.ItemComparator;
import com.torsalio.utils.DataCache2.PairKey;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.SearchHistoryManager.HistoryRecord;
import com.torsalio.utils.StockDatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Node;

/**
 * @brief StartPage
 */
public class ActivityInitData extends Activity implements ServiceListener {
	/** LOG Tag，debug mode */
	private static final String TAG = ActivityInitData.class.getSimpleName();

	public static final String STOCK_TAG = "stock_tag";

	/**
	 * Message codes posted through SendMessage and switched on in mHandler.handleMessage; each
	 * value must stay distinct because the switch maps one code to one action, and a code without
	 * a case falls to the default branch.
	 */
	private final int MESSAGE_TYPE_SELECT = 1;
	private final int MESSAGE_TYPE_FORCE = 2;
	private final int MESSAGE_TYPE_NOUPDATE = 3;
	private final int MESSAGE_TYPE_LONGERROR = 4;
	private final int MESSAGE_TYPE_USERAGREEMENT = 5;
	private final int MESSAGE_TYPE_TIMER = 6;
	private final int MESSAGE_TYPE_TIMER_VIEW = 7;

	private void getinitconfig() {
		ConfigUpdater.checkConfigUpdate(this);
	}

	/**
	 * Rebuilds the cache from the binary file that WriteSecurityFile writes, so the read order
	 * here must match that write order field for field. The layout is an int header count, then
	 * for each header the ints market, makeDate, makeTime and lastTradeDate, the long
	 * lastInitDateTime, the ints startTime, endTime and tradeTimeLong, an int record count and
	 * that many records. Nothing happens when the file is absent. Any exception, such as end of
	 * data in a truncated file, is printed and stops the load, leaving the headers and records
	 * read so far in the cache.
	 */
	public void loadSecurity() {
		String fullName = FileUtil.getRootPath() + securityFileName;
		File file = new File(fullName);
		if (file.exists()) {
			File logFile = new File(fullName);

			if (logFile.exists()) {
				try {
					FileInputStream fis = new FileInputStream(logFile);
					int c = (int) logFile.length();
					byte[] fileBuf = new byte[c];
					try {
						fis.read(fileBuf, 0, c);
					} finally {
						fis.close();
					}

					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(fileBuf);
					DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

					// Number of market header blocks that follow; zero leaves the cache untouched.
					int userdatacount = dataInputStream.readInt();

					for (int j = 0; j < userdatacount; j++) {
						StockModels.SecuritiesHead item = new StockModels.SecuritiesHead();
						item.market = dataInputStream.readInt();
						item.makeDate = dataInputStream.readInt();
						item.makeTime = dataInputStream.readInt();
						item.lastTradeDate = dataInputStream.readInt();
						item.lastInitDateTime = dataInputStream.readLong();

						item.startTime = dataInputStream.readInt();
						item.endTime = dataInputStream.readInt();
						item.tradeTimeLong = dataInputStream.readInt();

						// The market registry is created on the first header and then shared
						// through the cache under TYPE_USER_DATA, so later headers and the network
						// parsers add to the same instance.
						MarketRegistry userData = ((MarketRegistry) cache_helper.getDefault(DataType.TYPE_USER_DATA));

						if (userData == null) {
							userData = new MarketRegistry();
							cache_helper.putDefault(DataType.TYPE_USER_DATA, userData);
						}

						userData.putHead(item.market, item);

						// Count of StockDetail records stored right after this header.
						int len = dataInputStream.readInt();

						for (int i = 0; i < len; i++) {
							StockDetail securitiesItem = new StockDetail();
							securitiesItem.market = dataInputStream.readInt();
							securitiesItem.marketType = dataInputStream.readInt();
							securitiesItem.innerCode = dataInputStream.readInt();
							securitiesItem.secuCode = dataInputStream.readUTF();
							securitiesItem.secuName = dataInputStream.readUTF();
							securitiesItem.preClose = dataInputStream.readFloat();
							securitiesItem.volumeRate = dataInputStream.readFloat();
							securitiesItem.fiveAvg = dataInputStream.readFloat();
							securitiesItem.circulation = dataInputStream.readFloat();
							securitiesItem.pinyin = dataInputStream.readUTF();
							securitiesItem.marketState = dataInputStream.readInt();
							securitiesItem.hasVolume = dataInputStream.readInt();
							securitiesItem.upType = dataInputStream.readInt();

							// units is not part of the file layout, so it is set to an empty
							// string, as ParseSecurityMessage also does.
							securitiesItem.units = "";

							// The keyed cache uses (marketType, innerCode), while isIncludeRemove
							// matches the flat entry list by secuCode and market, so the first
							// older entry with the same code and market is dropped before the new
							// one is appended.
							PairKey key = new PairKey(securitiesItem.marketType, securitiesItem.innerCode);
							cache_helper.put(key, DataType.TYPE_SECURITIES, securitiesItem);
							isIncludeRemove(securitiesItem);
							cache_helper.getEntries().add(securitiesItem);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Market ids sent to the base-data service: 1 << 16 is 65536 and 2 << 16 is 131072, both with
	 * the low 16 bits clear, the same shape ParseSecurityMessage produces by masking with
	 * 0xFFFF0000.
	 */
	private int[] markets = new int[] { 1 << 16, 2 << 16 };

	/**
	 * 将从网络上得到的代码包，写入数据库
	 * 
	 * @param result
	 */
	public void WriteSecurityToDB(HashMap<SecuritiesHead, ArrayList<StockDetail>> result) {

		// Stores each market header and its securities in the database; this runs on
		// WriteSecurityToDBThread, and the local markets list shadows the markets field.
		for (Map.Entry<StockModels.SecuritiesHead, ArrayList<StockDetail>> entry : result.entrySet()) {
			boolean isFund = false;
			StockModels.SecuritiesHead header = entry.getKey();
			ArrayList<StockDetail> markets = entry.getValue();

			// updateFlag 2 marks the block as a fund update and keeps existing rows; any other
			// value first calls removeMarket for the header's market, so the new rows replace the
			// old ones.
			if (header.updateFlag == 2) {
				isFund = true;
			}

			if (!isFund) {
				DbInit.getInstance().removeMarket(header.market);
			}

			int count = markets.size();
			// An empty list saves nothing, so for a non-fund header the removeMarket call above
			// still runs while neither securities nor the header are written.
			if (count > 0) {
				DbInit.getInstance().saveSecurities(markets, isFund);
				DbInit.getInstance().saveSecuritiesHead(header);

				// The FUNDS_TAB flag is cleared after every non-empty save and read straight back
				// only for the log line.
				PreferenceCache.getInstance().putBoolean2("FUNDS_TAB", false);
				boolean b = PreferenceCache.getInstance().getBoolean2("FUNDS_TAB", true);
				LogUtil.info(TAG, "代码表写入DB完成，基金状态 = " + b);
			}

		}

		return;
	}

	/**
	 * Returns false and logs the no-network string when AppCommonUtils reports no connection;
	 * initView uses this to schedule finish after two seconds.
	 */
	private boolean CheckNetWork() {
		if (!AppCommonUtils.isNetworkAvailable(this)) {
			LogUtil.info(getString(R.string.no_network));
			return false;
		}
		return true;
	}

	/**
	 * Carries the parsed map to a new thread, so ParseSecurityMessage returns before
	 * WriteSecurityToDB finishes; the map is held by reference and must not be changed by the
	 * caller after start.
	 */
	class WriteSecurityToDBThread extends Thread {
		HashMap<SecuritiesHead, ArrayList<StockDetail>> result = null;

		public WriteSecurityToDBThread(HashMap<SecuritiesHead, ArrayList<StockDetail>> result) {
			this.result = result;
		}

		@Override
		public void run() {
			WriteSecurityToDB(result);
		}
	}

	/**
	 * Asks the soft-update service for a handle without blocking; the result comes back through
	 * onRequested, which then sends RequestSoftUpdateInfo on that handle.
	 */
	private void requestSoftUpdate() {
		soft_update_svc.asyncRequest(ActivityInitData.this);
	}

	/**
	 * Shows the agreement as a dialog that the back key cannot dismiss. Agreeing sets
	 * isFirstInstall, starts the soft-update request and stores 0 under USERAGREE_PREF, the value
	 * LoadThread checks on later launches to skip this dialog. Declining finishes the activity,
	 * and nothing else is loaded.
	 */
	private void showUserAgreement() {
		AlertDialog.Builder softwareUpdate = new AlertDialog.Builder(this);
		softwareUpdate.setTitle("用户协议及风险提示");
		softwareUpdate.setMessage(app.getConfigHelper().getUserAgreementText());
		softwareUpdate.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isFirstInstall = true;
				requestSoftUpdate();
				SharedPreferences.Editor editor = useragreePref.edit();
				editor.putInt(USERAGREE_PREF, 0);
				editor.commit();
			}
		});
		softwareUpdate.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		softwareUpdate.setCancelable(false);
		AlertDialog alertDialog = softwareUpdate.show();
		Window window = alertDialog.getWindow();
		Rect frame = new Rect();
		window.getWindowManager().getDefaultDisplay().getRectSize(frame);

		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		// The dialog is sized to 80% of the display height and the full width; on a 1080 x 1920
		// display that is 1536 pixels high and 1080 wide.
		lp.height = (int) (frame.height() * 0.8);
		lp.width = frame.width();
		alertDialog.getWindow().setAttributes(lp);
	}

	/*
	 * 获取用户ID;
	 * */
	public int getMyUserId() {
		// Reads the saved login id as text, with defaultZeroIfEmpty applied to the file content; a
		// loginUserId of 0 is what the rest of the class treats as not logged in, which skips the
		// social service. Text that is not a decimal integer makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USERID_SAVE_FILE")));
	}

	/**
	 * Only the window flag is set here; the layout, views and loading all wait for the permission
	 * result in initPermissions.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setWindowFull();// 必须写在所有之前
		super.onCreate(savedInstanceState);
		initPermissions();
	}

	private ImageView parent_iamge;// 启动页图片
	private LinearLayout tgw_start_page_layout;// 启动页布局
	private TextView count_time;// 计数
	private LinearLayout linear_isshow;// 是否显示计时器 点击事件
	private RelativeLayout relative_startpage;// 启动页背景
	private LinearLayout parent_layout;

	/**
	 * Fetches the esb_addr setting and caches the raw response under the same key only when it
	 * passes a shape check. The response must have data.info whose first element is an array of
	 * JSON objects, and any non-empty object sets returnCode to 1. For example,
	 * {"data":{"info":[[{"k":"v"}]]}} is cached, while {"data":{"info":[[{}]]}} is only logged.
	 * Malformed JSON or a wrong type throws, which is logged and returns. aCache must already be
	 * set, which initContext does earlier in the same onSuccess sequence.
	 */
	private void initEsbConfig() {
		SettingApi.getSetting("esb_addr", new ResponseCallback<String>() {
			@Override
			public void onResoponse(String data) {
				if (data == null || data.length() == 0) {
					LogUtil.info(TAG, "esb地址获取失败");
					return;
				}
				// 对esb地址相关参数校验
				int returnCode = -1;
				try {
					Object object = new JSONTokener(data).nextValue();
					JSONObject jsonObject = (JSONObject) object;
					if (jsonObject.has("data")) {
						JSONObject jsonObject1 = jsonObject.getJSONObject("data");
						if (jsonObject1.has("info")) {
							JSONArray jSONArray = (JSONArray) jsonObject1.getJSONArray("info").get(0);
							int size = jSONArray.length();
							for (int i = 0; i < size; i++) {
								JSONObject jSONObject = (JSONObject) jSONArray.get(i);
								com.alibaba.fastjson.JSONObject jSONObject1 = JSON.parseObject(jSONObject.toString());
								if (jSONObject1.size() > 0) {
									returnCode = 1;
								}
							}
						}
					}
				} catch (Exception e) {
					LogUtil.info(TAG, "esb地址解析失败");
					return;
				}

				if (returnCode != -1) {
					aCache.put("esb_addr", data);
				} else {
					LogUtil.info(TAG, "esb地址解析失败");
				}
			}

			@Override
			public void onError(Throwable t) {
				LogUtil.info(TAG, "esb地址获取失败");
			}
		});
	}

	/**
	 * Serialises a DOM node as indented UTF-8 XML into the given file path. Configuration,
	 * transform and open errors are printed rather than thrown, so callers get no failure signal.
	 * The output stream is closed in a finally block whether or not the transform succeeds.
	 */
	public static void output(Node doc, String xmlFile) {
		TransformerFactory transFactory = TransformerFactory.newInstance();
		Transformer transformer;
		try {
			transformer = transFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			DOMSource source = new DOMSource();
			source.setNode(doc);

			StreamResult result = new StreamResult();
			FileOutputStream fos = new FileOutputStream(xmlFile);
			result.setOutputStream(fos);

			try {
				transformer.transform(source, result);
			} finally {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initData() {
	}

	/*
	 * 初始化上下文及UI数据 ；
	 * */
	Context selfcontext;

	/**
	 * Must run before initstartpage and initEsbConfig, which read aCache, and before any reply
	 * handling reads loginUserId. The value registered with App is the class's hash code, so it is
	 * the same for every instance of this activity.
	 */
	private void initContext() {

		App.getApp().addActivityHashCodeList(ActivityInitData.class.hashCode());
		aCache = App.getApp().getaCache();
		selfcontext = this;
		loginUserId = getMyUserId();// 获取uid
	}

	/**
	 * Views can only be found after setContentView; processtext is needed later by someoldthing
	 * and the optional-update dialog.
	 */
	private void initView() {
		parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
		linear_isshow = (LinearLayout) findViewById(R.id.linear_isshow);
		relative_startpage = (RelativeLayout) findViewById(R.id.relative_startpage);
		parent_iamge = (ImageView) findViewById(R.id.parent_iamge);
		tgw_start_page_layout = (LinearLayout) findViewById(R.id.tgw_start_page_layout);
		count_time = (TextView) findViewById(R.id.count_time);
		processtext = (TextView) findViewById(R.id.textView);
		// 检查网络
		if (!CheckNetWork()) {
			setOldImage();
			linear_isshow.setVisibility(View.GONE);// 关闭点击事件
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}
	}

	/**
	 * Tapping the skip area cancels the pending countdown TimerTask before leaving, so that
	 * scheduled tick does not also lead to toActivity.
	 */
	private void initlister() {
		linear_isshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearTimer();
				toActivity();
			}
		});
	}

	/* 设置背景广告图 */
	private void initstartpage() {
		// The first launch always uses the default image. Later launches use the cached
		// start_page_info: its countdown length and show flag are copied into counttime and
		// isshow, and the cached bitmap is shown only when the config names an image and the
		// bitmap is in the cache. With no cached config, counttime and isshow keep their initial
		// -1.
		if (PreferenceCache.getInstance().getBoolean2("TAG_FIRST_OPEN_APP", true)) {
			setOldImage();
		} else {
			InitConfig info = (InitConfig) aCache.getAsObject("start_page_info");
			if (info != null) {
				String bg_img = info.getFile_url();
				String ico_link = info.getAction_cmd();
				counttime = info.getCount_down_time();// 广告停留时长
				isshow = info.getIs_show_count_down_time();// 是否显示
				LogUtil.info(TAG, "counttime 初值 = " + counttime);
				if (!AppCommonUtils.isEmptyString(bg_img)) {
					Bitmap bmp = aCache.getAsBitmap("start_page_bitmap");
					if (bmp != null) {
						parent_iamge.setImageBitmap(bmp);
						setShowTgwStartPage(false);// 助手广告页
					} else {
						setOldImage(); // 加载原有逻辑图
					}
				} else {// 原有逻辑
					setOldImage();
				}
			} else {
				setOldImage();
			}
		}
	}

	/**
	 * Exactly one of the two views is visible after each call: true shows the layout and hides the
	 * image, false does the reverse.
	 */
	public void setShowTgwStartPage(boolean showTgwStart) {
		if (showTgwStart) {
			tgw_start_page_layout.setVisibility(View.VISIBLE);
			parent_iamge.setVisibility(View.GONE);
		} else {
			tgw_start_page_layout.setVisibility(View.GONE);
			parent_iamge.setVisibility(View.VISIBLE);
		}
	}

	/*启动定时器*/
	private void startTimer() {
		// Views are looked up again if missing, since this runs from mHandler when the countdown
		// is requested. isshow 0 shows the counter with its starting value; any other value,
		// including the -1 default, hides it but still starts the same one-second ticks.
		if (linear_isshow == null) {
			linear_isshow = (LinearLayout) findViewById(R.id.linear_isshow);
		}
		if (count_time == null) {
			count_time = (TextView) findViewById(R.id.count_time);
		}
		if (isshow == 0) {
			linear_isshow.setVisibility(View.VISIBLE);
			setTimerTask();
			count_time.setText(counttime + "");
		} else {
			linear_isshow.setVisibility(View.GONE);
			setTimerTask();
		}
	}

	/* 设置背景默认图片 */
	private void setOldImage() {
		// Picks the default splash by package name. The two named packages get their own drawable
		// in the visible image view. Any other package gets init_image set on the image view, but
		// setShowTgwStartPage(true) then hides that view and shows tgw_start_page_layout instead.
		String packageName = App.getApp().getPackageName();
		String hgcjPackage = getString(R.string.hgcj_packge_name);
		String mrygPackage = getString(R.string.mryg_packge_name);
		if (packageName.equals(hgcjPackage)) {
			parent_iamge.setImageDrawable(getResources().getDrawable(R.drawable.init_image_hgcj));
			setShowTgwStartPage(false);// 加载原有逻辑广告页
		} else if (packageName.equals(mrygPackage)) {
			parent_iamge.setImageDrawable(getResources().getDrawable(R.drawable.init_image_mryg));
			setShowTgwStartPage(false);// 加载原有逻辑广告页
		} else {
			parent_iamge.setImageDrawable(getResources().getDrawable(R.drawable.init_image));
			setShowTgwStartPage(true);// 加载原有逻辑广告页
		}
	}

	TextView processtext;

	/**
	 * Sets the status text; processtext must already have been found by initView.
	 */
	private void someoldthing() {
		PreferenceCache.getInstance().getString2("LOGIN_USER_NAME", "");
		processtext.setText("正在启动...");
	}

	private void startThread() {
		LoadThread loadThread = new LoadThread();
		loadThread.start();
	}

	/**
	 * 设置TimerTask在规定时间运行一次
	 */
	private TimerTask task;
	/**
	 * The Timer is created on demand by clearTimer and is cancelled and cleared in onDestroy; task
	 * holds the single pending tick.
	 */
	private Timer timer = null; // 定时任务
	/**
	 * counttime holds the remaining seconds and isshow selects whether the counter is shown; both
	 * stay -1 until initstartpage finds a cached config.
	 */
	private int counttime = -1;
	private int isshow = -1;

	/**
	 * clearTimer runs first, both to create the Timer on the first call and to cancel any pending
	 * tick, so at most one tick is scheduled. Each tick is a one-shot delay of 1000 ms, and
	 * mHandler schedules the next one.
	 */
	public void setTimerTask() {
		clearTimer();
		task = new ReqDataTask();
		timer.schedule(task, 1000);
	}

	/**
	 * Cancels only the pending task; the Timer and its thread stay alive for reuse until
	 * onDestroy.
	 */
	public void clearTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * Runs on the Timer's own thread, so it only posts MESSAGE_TYPE_TIMER and leaves view changes
	 * to mHandler.
	 */
	private class ReqDataTask extends TimerTask {

		public void run() {
			SendMessage(MESSAGE_TYPE_TIMER);
		}
	}

	// 设置计时
	private void setTimeUi(int time) {
		// The counter text is updated only while the counter is shown, matching startTimer.
		if (isshow == 0) {
			count_time.setText(time + "");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (firstComin) {
			firstComin = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.info(TAG, "onNewIntent");
	}

	public void setWindowFull() {
		// 设置全屏
		Window myWindow = this.getWindow();
		myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Requests storage, SMS and phone-state permissions; denial finishes the activity. On success
	 * the steps run in order: the layout before initView finds views, initContext before
	 * initstartpage and initEsbConfig read aCache, initView before someoldthing uses processtext,
	 * and LoadThread last, so anything it posts to mHandler finds the views ready.
	 */
	private void initPermissions() {
		PermissionManager.getInstance().requestPermissions(this, new SimpleResultListener() {
			@Override
			public void onSuccess() {
				isNotiStart();
				setContentView(R.layout.activity_init_data);
				initContext();
				initView();
				initData();
				initlister();
				initstartpage();
				someoldthing();
				initEsbConfig();
				startThread();
				App.getApp().getStatisManager().trackAppStart(ActivityInitData.this);
			}

			@Override
			public void onError(int forWhat) {
				finish();
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
	}

	NotificationDao notificationDao = null;

	/**
	 * When the launch intent carries notification data, forwards it to the main screen and
	 * finishes. The stored notificationDao also makes toActivity skip its own navigation.
	 */
	public boolean isNotiStart() {
		notificationDao = ActivityNavigator.getNotificationDao(getIntent());
		boolean isStart = notificationDao != null;
		if (isStart) {
			LogUtil.info(TAG, "notiType=" + notificationDao.getNotiType() + ",userId=" + notificationDao.getUserId());
			ActivityNavigator.startMainWithNotification(this, notificationDao);
			finish();
		}
		return isStart;
	}

	/**
	 * No work is done when a service accepts; setup starts in onRequested.
	 */
	@Override
	public void onAccept(Service svc, int steps, Handle handle) {

		return;
	}

	boolean firstComin = true;

	/**
	 * Sends template 403 on the soft-update handle, with one entry holding field 40302 per
	 * requested name plus the product flag. The 404 reply goes to ParseFileContentMessage; an
	 * empty list still sends a sequence with zero entries.
	 */
	public void RequestFile(Handle h, ArrayList<String> fileNames) {

		com.torsalio.esb.Message m = soft_update_svc.createMessage(403);
		Sequence s = m.addSequence(40301, fileNames.size());

		for (int i = 0; i < fileNames.size(); i++) {
			FieldSet fs = s.addEntry();
			fs.addUtf8(40302, fileNames.get(i));
		}

		m.addUtf8(40303, product_Flag);

		LogUtil.info(TAG, "send403");
		h.send(m);

	}

	/**
	 * Builds template 401 with the product flag, channel, range, the app version and the versions
	 * of files already held. The version string is split on dots, so "2.4.1" sends 2, 4 and 1; a
	 * version with fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	public void RequestSoftUpdateInfo(Handle h) {

		com.torsalio.esb.Message m = soft_update_svc.createMessage(401);

		m.addUtf8(40101, app.getProductFlag());

		m.addUtf8(40102, app.getAppChanelStr());
		m.addUtf8(40103, app.getRange());
		String version = app.getVersion() + "";
		String v[] = version.split("\\.");
		m.addInt32(40104, Integer.parseInt(v[0]));
		m.addInt32(40105, Integer.parseInt(v[1]));
		m.addInt32(40106, Integer.parseInt(v[2]));
		StringBuilder sd = new StringBuilder();
		String PHONE_INFO = "";

		String PHONE_MODEL = Build.MODEL;

		String PHONE_SYSTEM_BUILD_NUMBER = Build.DEVICE;

		String PHONE_SYSTEM_VERSION_INTERNAL = Build.DISPLAY;

		String PHONE_BRAND = Build.MANUFACTURER;

		String PHONE_PRODUCT = Build.PRODUCT;
		// The device line joins MODEL, DEVICE, DISPLAY followed by MANUFACTURER, and PRODUCT with
		// the | character.
		sd.append(PHONE_MODEL).append("|");
		sd.append(PHONE_SYSTEM_BUILD_NUMBER).append("|");
		sd.append(PHONE_SYSTEM_VERSION_INTERNAL).append(PHONE_BRAND).append("|");
		sd.append(PHONE_PRODUCT);

		PHONE_INFO = sd.toString();
		m.addUtf8(40107, PHONE_INFO);

		// With stored rows, each file's last recorded version is sent. Rows of file_type 1, which
		// ParseSoftUpdateInfoMessage writes for the offered package, are skipped, as are versions
		// with fewer than three dot parts. The cursor is advanced on both paths, so no row is read
		// twice.
		Cursor c = db.rawQuery("select * from soft_update_info", null);
		int ccount = c.getCount();
		if (ccount > 0) {
			Sequence s = m.addSequence(40108, ccount);
			c.moveToFirst();
			for (int i = 0; i < ccount; i++) {
				int typei = c.getInt(c.getColumnIndex("file_type"));
				String file_name = c.getString(c.getColumnIndex("file_name"));
				String version_no = c.getString(c.getColumnIndex("version_no"));
				v = version_no.split("\\.");
				LogUtil.info(TAG, "历史版本 file_name：" + file_name + " version_no:" + version_no);
				if (v.length < 3 || 1 == typei) {
					c.moveToNext();
					continue;
				}
				FieldSet fs = s.addEntry();
				fs.addUtf8(40109, file_name);
				fs.addInt32(40110, Integer.parseInt(v[0]));
				fs.addInt32(40111, Integer.parseInt(v[1]));
				fs.addInt32(40112, Integer.parseInt(v[2]));
				c.moveToNext();
			}
		} else {
			// With no stored rows, every bundled path in configs is reported at version 0.0.0.
			Sequence s = m.addSequence(40108, configs.length);
			for (int i = 0; i < configs.length; i++) {
				LogUtil.info(TAG, "当前文件：" + configs[i]);
				FieldSet fs = s.addEntry();
				fs.addUtf8(40109, configs[i]);
				fs.addInt32(40110, 0);
				fs.addInt32(40111, 0);
				fs.addInt32(40112, 0);
			}
		}
		c.close();

		h.send(m);
	}

	private String[] config_files;

	/**
	 * Paths relative to the root that RequestSoftUpdateInfo reports when soft_update_info is
	 * empty.
	 */
	private String[] configs = new String[] { "/template/dist_hisdata.xml", "/template/dist_quote.xml", "/config/marketlist.xml", "/config/esburl.xml", "/config/softset.xml", "/web/about.html", "/config/share_content.xml",
			"/config/pay_restrict.xml", "/config/ad.xml", "/config/ad_banner.xml", "/config/about_us.xml", "/config/update_config.xml", "/config/res/tgw_ad_2.png", "/config/res/tgw_ad_3.png" };

	/**
	 * Writes each file from the 404 reply under the root directory, then continues the update
	 * flow. Entries whose field 51 equals 1 are skipped, and names are decoded from GBK. A name
	 * that fails to decode stays empty, so its path is the root itself, which isUnderDir rejects.
	 */
	public void ParseFileContentMessage(com.torsalio.esb.Message msg) {

		LogUtil.info(TAG, "onResphonse404");
		Sequence s = msg.getSequence(40401);

		for (int i = 0; i < s.size(); i++) {
			FieldSet fs = s.getMessageByIndex(i);

			int filenameChanged = fs.getInt32(51);
			if (1 == filenameChanged) {
				continue;
			}

			byte[] filename_ = fs.getUtf8(40402);
			String FileName = "";
			try {
				FileName = FileUtil.decodeName(new String(filename_, "GBK"));
			} catch (Exception ex) {
				LogUtil.error("ParseSecurityMessage", ex.getMessage());
			}

			LogUtil.error("ParseFileContentMessage", "FileName:" + FileName);

			byte[] bytes = fs.getByteVector(40403);

			LogUtil.info(TAG, "404：updateFileName = " + FileName);

			String rootDir = FileUtil.getRootPath();
			String fullPath = rootDir + FileName;
			if (!isUnderDir(rootDir, fullPath)) {
				LogUtil.error("ParseFileContentMessage", "invalid FileName:" + FileName);
				continue;
			}

			FileUtil.writeBytes(fullPath, bytes);
			// A name with ".apk" after its first character opens the installer and returns at
			// once, so later entries are not written and the updateFlag dispatch below is skipped.
			if (FileName.indexOf(".apk") > 0) {
				Setup(fullPath);
				return;
			}

		}
		// ParseSoftUpdateInfoMessage stored updateFlag before requesting the files, so the offer
		// dialog appears only after they arrive. The dialogs reset it to 0 before requesting the
		// package, so that reply goes on to checkNeedRequestBaseService.
		if (1 == updateFlag) {
			SendMessage(MESSAGE_TYPE_SELECT);
		} else if (2 == updateFlag) {
			SendMessage(MESSAGE_TYPE_FORCE);
		} else {
			checkNeedRequestBaseService();
		}

	}

	/**
	 * Resolves both paths to canonical form and accepts the file only when it lies strictly below
	 * the base. For base /sdcard/app, /sdcard/app/config/a.xml passes. /sdcard/app/../x resolves
	 * to /sdcard/x and fails, /sdcard/app2/x fails because the prefix includes the separator, and
	 * /sdcard/app itself fails. An IOException also returns false.
	 */
	private static boolean isUnderDir(String baseDir, String filePath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Created during activity construction on the main thread with the no-argument Handler
	 * constructor, so it runs on the main looper; LoadThread, the Timer thread and the update
	 * parsers reach the UI by posting here.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_TYPE_SELECT:
				ShowSelectUpdateDialog();
				break;
			case MESSAGE_TYPE_FORCE:
				ShowForceUpdateDialog();
				break;
			case MESSAGE_TYPE_LONGERROR:
				ShowLoginErrorDialog();
				break;
			case MESSAGE_TYPE_USERAGREEMENT:
				showUserAgreement();
				break;
			// Each tick lowers counttime by one and reschedules while it is still positive.
			// Starting from 3, the ticks at about 1 and 2 seconds show 2 and 1, and the tick at 3
			// seconds reaches 0, which clears the timer and leaves. Starting from the -1 default,
			// the first tick gives -2 and leaves after one second.
			case MESSAGE_TYPE_TIMER:
				LogUtil.info(TAG, "MESSAGE_TYPE_TIMER , counttime = " + counttime);
				counttime--;
				if (counttime > 0) {
					setTimeUi(counttime);
					setTimerTask();
					break;
				}
				LogUtil.info(TAG, "MESSAGE_TYPE_TIMER1 time = " + System.currentTimeMillis());
				clearTimer();
				toActivity();
				break;
			case MESSAGE_TYPE_TIMER_VIEW:
				LogUtil.info(TAG, "MESSAGE_TYPE_TIMER_VIEW time = " + System.currentTimeMillis());
				startTimer();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Can be called from any thread; the message is handled on mHandler's looper.
	 */
	public void SendMessage(int flag) {
		Message msg = new Message();
		msg.what = flag;
		mHandler.sendMessage(msg);
	}

	/**
	 * Handles the 402 reply. Field 51 equal to 1 skips the update check and goes straight to the
	 * base-data request. For any update flag other than 3, the package name and its three version
	 * numbers are read; for example 2, 5 and 0 give "2.5.0" for the dialog text. Each listed file
	 * is recorded in soft_update_info as type 2 and collected for download.
	 */
	public void ParseSoftUpdateInfoMessage(com.torsalio.esb.Message msg) {

		int InitData = msg.getInt32(51);
		if (1 == InitData) {
			checkNeedRequestBaseService();
			return;
		}
		int UpdateFlag = msg.getInt32(40201); // 为1 可选更新
		// 为2 强制更新
		// 为3 无需更新
		String apk_version = "";
		if (UpdateFlag != 3) {
			if (msg.isHasField(40205)) {
				byte[] filename_ = msg.getUtf8(40205);
				try {
					updateFileName = FileUtil.decodeName(new String(filename_, "GBK"));
				} catch (Exception ex) {
					LogUtil.error("ParseSecurityMessage", ex.getMessage());
				}
			}

			int main_version = msg.getInt32(40202);
			int second_version = msg.getInt32(40203);
			int minor_version = msg.getInt32(40204);
			apk_version = Integer.toString(main_version) + "." + Integer.toString(second_version) + "." + Integer.toString(minor_version);
			last_Version_no = apk_version;

			byte[] desc_ = msg.getUtf8(40211);
			try {
				String desc = FileUtil.decodeName(new String(desc_, "GBK"));
			} catch (Exception ex) {
				LogUtil.info("ParseSoftUpdateInfoMessage", ex.getMessage());
			}
		}
		ArrayList<String> filenames = new ArrayList<String>();
		if (msg.isHasField(40206)) {

			Sequence s = msg.getSequence(40206);
			for (int i = 0; i < s.size(); i++) {
				FieldSet fs = s.getMessageByIndex(i);
				byte[] filename_ = fs.getUtf8(40207);
				String filename = "";
				try {
					filename = FileUtil.decodeName(new String(filename_, "GBK"));
				} catch (Exception ex) {
					LogUtil.error("ParseSecurityMessage", ex.getMessage());
				}

				int main_version = fs.getInt32(40208);
				int second_version = fs.getInt32(40209);
				int minor_version = fs.getInt32(40210);
				String version = Integer.toString(main_version) + "." + Integer.toString(second_version) + "." + Integer.toString(minor_version);

				db_helper.saveSoftUpdateInfo(db, 2, filename, version);

				filenames.add(filename);

				LogUtil.info(TAG, "updateFileName=" + filename + ",verSion = " + version);
			}
		}
		// For flags 1 and 2 the package version is recorded as type 1, which the next
		// RequestSoftUpdateInfo leaves out.
		if (1 == UpdateFlag || 2 == UpdateFlag) {
			db_helper.saveSoftUpdateInfo(db, 1, app.getConfigHelper().getSoftUpdateName(), apk_version);
		}

		// Stored before RequestFile so that ParseFileContentMessage, handling the 404 reply, knows
		// which dialog to show; with no files to fetch, the decision is made right here.
		updateFlag = UpdateFlag;

		if (filenames.size() > 0) {
			RequestFile(softUpdateHandle, filenames);
		} else {

			if (1 == updateFlag) {
				SendMessage(MESSAGE_TYPE_SELECT);
			} else if (2 == updateFlag) {
				SendMessage(MESSAGE_TYPE_FORCE);
			} else {
				checkNeedRequestBaseService();
			}
		}
	}

	/**
	 * The update button resets updateFlag to 0, so the package's 404 reply does not reopen this
	 * dialog, then requests the package. Cancel continues with the base-data request, and the back
	 * key cannot dismiss the dialog.
	 */
	private void ShowSelectUpdateDialog() {
		AlertDialog.Builder softwareUpdate = new AlertDialog.Builder(this);
		softwareUpdate.setTitle("软件版本更新");
		String message = "有新的版本，版本号：" + last_Version_no + ",要更新吗？";
		softwareUpdate.setMessage(message);
		softwareUpdate.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				processtext.setText("正在下载安装包...");
				dialog.dismiss();
				updateFlag = 0;
				ArrayList<String> filenames = new ArrayList<String>();
				filenames.add(updateFileName);
				RequestFile(softUpdateHandle, filenames);

			}
		});
		softwareUpdate.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				checkNeedRequestBaseService();

			}
		});

		softwareUpdate.setCancelable(false);
		softwareUpdate.create().show();
	}

	/**
	 * Shown for any failed service request; the only button finishes the activity, and nothing is
	 * shown once the activity is finishing.
	 */
	private void ShowLoginErrorDialog() {
		AlertDialog.Builder softwareUpdate = new AlertDialog.Builder(this);
		softwareUpdate.setTitle("错误信息");
		softwareUpdate.setMessage("网络异常,请稍候重试！");
		softwareUpdate.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		softwareUpdate.setCancelable(false);

		if (!isFinishing()) softwareUpdate.create().show();
	}

	/**
	 * Uses the same download path as the optional update, without the status text. Declining
	 * finishes the activity, so startup does not continue without the package.
	 */
	private void ShowForceUpdateDialog() {
		AlertDialog.Builder softwareUpdate = new AlertDialog.Builder(this);
		softwareUpdate.setTitle("软件版本更新");
		String message = "软件进行了重大升级，必须更新才能继续使用，版本号：" + last_Version_no + ",要更新吗？";
		message = "有新的版本，需更新才能继续使用，更新吗?";
		softwareUpdate.setMessage(message);
		softwareUpdate.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				updateFlag = 0;
				ArrayList<String> filenames = new ArrayList<String>();
				filenames.add(updateFileName);

				RequestFile(softUpdateHandle, filenames);

			}
		});
		softwareUpdate.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				finish();

			}
		});

		softwareUpdate.setCancelable(false);
		softwareUpdate.create().show();
	}

	public void loadInitInfo(SQLiteDatabase tmp) {
		// Loads one MarketInitInfo per init_info row into the TYPE_INIT_DATA registry, creating
		// the registry on first use. A row that throws is logged and skipped, and moveToNext sits
		// outside the try, so a bad row does not stall the loop.
		Cursor c = tmp.rawQuery("select * from init_info", null);
		int count = c.getCount();
		c.moveToFirst();
		for (int i = 0; i < count; i++) {
			try {

				StockModels.MarketInitInfo item = new StockModels.MarketInitInfo();
				item.market = c.getInt(c.getColumnIndex("market"));
				item.initDate = c.getInt(c.getColumnIndex("init_date"));
				item.initTime = c.getInt(c.getColumnIndex("init_time"));

				MarketRegistry userData = ((MarketRegistry) cache_helper.getDefault(DataType.TYPE_INIT_DATA));

				if (userData == null) {
					userData = new MarketRegistry();
					cache_helper.putDefault(DataType.TYPE_INIT_DATA, userData);
					LogUtil.info(TAG, "从数据库加载数据 user_data");
				}

				userData.putInitInfo(item.market, item);
			} catch (Exception ex) {
				LogUtil.error("loadSelfSelect", ex.getMessage());
			}
			c.moveToNext();
		}
		c.close();
	}
	/*
	一次性读取所有市场的代码表头信息
	 */
	public void loadSecurityHeadInfo(SQLiteDatabase tmp) {
		// Follows the same pattern as loadInitInfo, putting one SecuritiesHead per row into the
		// TYPE_USER_DATA registry, with per-row errors logged and skipped.
		Cursor c = tmp.rawQuery("select * from securities_head_info", null);
		int count = c.getCount();
		c.moveToFirst();
		for (int i = 0; i < count; i++) {
			try {

				StockModels.SecuritiesHead item = new StockModels.SecuritiesHead();
				item.market = c.getInt(c.getColumnIndex("market"));
				item.makeDate = c.getInt(c.getColumnIndex("make_date"));
				item.makeTime = c.getInt(c.getColumnIndex("make_time"));
				item.startTime = c.getInt(c.getColumnIndex("start_time"));
				item.endTime = c.getInt(c.getColumnIndex("end_time"));
				item.tradeTimeLong = c.getInt(c.getColumnIndex("trade_time_long"));
				item.lastTradeDate = c.getInt(c.getColumnIndex("last_trade_date"));
				item.lastInitDateTime = c.getInt(c.getColumnIndex("last_init_date_time"));

				MarketRegistry userData = ((MarketRegistry) cache_helper.getDefault(DataType.TYPE_USER_DATA));

				if (userData == null) {
					userData = new MarketRegistry();
					cache_helper.putDefault(DataType.TYPE_USER_DATA, userData);
				}
				userData.putHead(item.market, item);
			} catch (Exception ex) {
				LogUtil.error("loadSecurityHeadInfo", ex.getMessage());
			}
			c.moveToNext();
		}
		c.close();
	}

	/**
	 * Sends template 211 with one entry per id in markets. When the cache already has a header for
	 * the market, its lastInitDateTime is sent, which the log calls an incremental update;
	 * otherwise 0 is sent, logged as a full update. The 212 reply goes to ParseSecurityMessage.
	 */
	public void RequestSecurityMessage(Handle h) {
		com.torsalio.esb.Message m = base_data_svc.createMessage(211);
		Sequence s = m.addSequence(21101, 5);

		for (int i = 0; i < markets.length; i++) {
			FieldSet fs = s.addEntry();
			fs.addInt32(21102, markets[i]);

			SecuritiesHead headInfo = cache_helper.getUserDataItem(markets[i]);
			if (headInfo != null) {
				long reqTime = headInfo.lastInitDateTime;
				fs.addInt64(21103, reqTime);
				LogUtil.info(TAG, markets[i] + ",211请求时间：" + reqTime + ",增量更新");
			} else {
				fs.addInt64(21103, 0);
				LogUtil.info(TAG, markets[i] + ",211请求时间：0,全量更新");
			}
		}
		h.send(m);
	}

	/**
	 * Sends template 217 with each market id and a 0 per entry, plus 0 in field 10; the 218 reply
	 * goes to ParseInitInfoMessage.
	 */
	public void RequestInitMessage(Handle h) {
		com.torsalio.esb.Message m = base_data_svc.createMessage(217);
		Sequence s = m.addSequence(21701, 5);

		for (int i = 0; i < markets.length; i++) {
			FieldSet fs = s.addEntry();
			fs.addInt32(21702, markets[i]);
			fs.addInt32(21703, 0);
		}

		m.addInt32(10, 0);
		h.send(m);
	}

	private void Setup(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			checkNeedRequestBaseService();
			return;
		}
		Intent openFile = new Intent(Intent.ACTION_VIEW);
		openFile.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
		startActivityForResult(openFile, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the request or result code, a fresh instance of this activity is started; the
		// current instance is not finished here.
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent(ActivityInitData.this, ActivityInitData.class);
		startActivity(intent);
	}

	/**
	 * Sends template 213 with 0 in field 21301; a 214 reply is routed to ParseBlockInfoMessage and
	 * counted in init_comleted_flag.
	 */
	public void RequestBlockInfoMessage(Handle h) {
		com.torsalio.esb.Message m = base_data_svc.createMessage(213);
		m.addInt32(21301, 0);
		h.send(m);

	}

	/**
	 * Sends template 215 with 0 in field 21501; a 216 reply is routed to
	 * ParseSecurityBlockRelationMessage and counted in init_comleted_flag.
	 */
	public void RequestSecurityBlockRelationMessage(Handle h) {
		com.torsalio.esb.Message m = base_data_svc.createMessage(215);
		m.addInt32(21501, 0);
		h.send(m);
	}

	/**
	 * Returns true when the directory already exists or mkdirs creates it, and false only when
	 * creation fails.
	 */
	public boolean checkCreateDir(String file) {
		boolean created = true;
		File path = new File(file);
		if (!path.exists()) {
			if (!file.endsWith(File.separator)) file = file + File.separator;
			if (!path.mkdirs()) created = false;
		}
		return created;
	}

	public void WriteSecurityFile() {
		// Writes the cache to the file that loadSecurity reads, in the same field order. Each key
		// of dataByGroup is used as a market id to fetch its header, and null record values are
		// skipped.
		if (!checkCreateDir(FileUtil.getRootPath() + "/data/")) {
			return;
		}

		HashMap<Integer, HashMap<PairKey, Object>> headdata = cache_helper.dataByGroup;

		if (headdata == null) {
			return;
		}
		DataOutputStream dataOutputStream = null;
		try {
			dataOutputStream = new DataOutputStream(new FileOutputStream(new File(FileUtil.getRootPath() + securityFileName)));
		} catch (Exception ex) {
			return;
		}

		int keyCount = headdata.size();

		// written becomes true only after every group is written. Any exception, including a group
		// with no header, or a failure on close leaves it false, and the finally block then
		// deletes the file so that a later loadSecurity does not read a partial one.
		boolean written = false;
		try {
			dataOutputStream.writeInt(keyCount);
			for (int key : headdata.keySet()) {
				StockModels.SecuritiesHead newlb = cache_helper.getUserDataItem(key);

				dataOutputStream.writeInt(newlb.market);
				dataOutputStream.writeInt(newlb.makeDate);
				dataOutputStream.writeInt(newlb.makeTime);
				dataOutputStream.writeInt(newlb.lastTradeDate);
				dataOutputStream.writeLong(newlb.lastInitDateTime);

				dataOutputStream.writeInt(newlb.startTime);
				dataOutputStream.writeInt(newlb.endTime);
				dataOutputStream.writeInt(newlb.tradeTimeLong);

				HashMap<PairKey, Object> map = cache_helper.dataByGroup.get(key);
				if (map != null) {
					int size = map.size();
					dataOutputStream.writeInt(size);
					for (Object ok : map.keySet()) {
						Object obj = map.get(ok);
						if (obj == null) {
							continue;
						}
						StockDetail securitiesItem = (StockDetail) obj;
						dataOutputStream.writeInt(securitiesItem.market);
						dataOutputStream.writeInt(securitiesItem.marketType);
						dataOutputStream.writeInt(securitiesItem.innerCode);
						dataOutputStream.writeUTF(securitiesItem.secuCode);
						dataOutputStream.writeUTF(securitiesItem.secuName);

						dataOutputStream.writeFloat(securitiesItem.preClose);
						dataOutputStream.writeFloat(securitiesItem.volumeRate);
						dataOutputStream.writeFloat(securitiesItem.fiveAvg);
						dataOutputStream.writeFloat(securitiesItem.circulation);
						dataOutputStream.writeUTF(securitiesItem.pinyin);
						dataOutputStream.writeInt(securitiesItem.marketState);
						dataOutputStream.writeInt(securitiesItem.hasVolume);
						dataOutputStream.writeInt(securitiesItem.upType);

					}
				}

			}
			written = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				dataOutputStream.close();
			} catch (IOException e) {
				written = false;
			}
			if (!written) {
				new File(FileUtil.getRootPath() + securityFileName).delete();
			}
		}
	}

    /*
            接收数据库个股数据代码
             */
	public void ParseSecurityMessage(com.torsalio.esb.Message msg) {

		// Decodes the 212 reply into one header and record list per market, updates the cache in
		// place on this thread, then hands the map to a background database write.
		HashMap<SecuritiesHead, ArrayList<StockDetail>> result = new HashMap<SecuritiesHead, ArrayList<StockModels.StockDetail>>();

		Sequence s = msg.getSequence(21201);
		int size = s.size();

		
		LogUtil.info(TAG, "212" + "：股票代码类型：" + size + "种");
		for (int i = 0; i < size; i++) {
			FieldSet fs = s.getMessageByIndex(i);

			StockModels.SecuritiesHead market = new StockModels.SecuritiesHead();
			// The market id keeps only its high 16 bits: 0x00010003 becomes 0x00010000, which is
			// 65536.
			market.market = fs.getUInt32(21202) & 0xFFFF0000;
            market.makeDate = fs.getUInt32(21203);
			market.makeTime = fs.getUInt32(21204);

			// updateFlag keeps this raw value: the log here calls 1 a full update, and
			// WriteSecurityToDB treats 2 as a fund update that keeps existing rows.
			int isFund = fs.getUInt32(21205);
			market.updateFlag = isFund;

			market.lastTradeDate = fs.getUInt32(21206);

			//最后更新时间
			market.lastInitDateTime = fs.getInt64(21214);
			market.startTime = fs.getUInt32(21215);
			market.endTime = fs.getUInt32(21216);
			market.tradeTimeLong = fs.getUInt32(21217);

			LogUtil.info(TAG, markets[i] + ",212响应时间：" + market.lastInitDateTime);

			Sequence ss = fs.getSequence(21207);
			int ssSize = ss.size();

			LogUtil.info(TAG, "市场：" + market.market + ",更新类型：" + (isFund == 1 ? "全量更新" : "增量更新") + ",股票：" + ssSize + "支");

			
			
			ArrayList<StockDetail> securities = new ArrayList<StockDetail>();

			for (int j = 0; j < ssSize; j++) {
				FieldSet ssFs = ss.getMessageByIndex(j);

				StockDetail securitiesItem = new StockDetail();
				securitiesItem.market = market.market;

				securitiesItem.secuCode = ssFs.getAscii(102);
				securitiesItem.marketType = ssFs.getInt32(101);

				byte[] securityName = ssFs.getUtf8(21208);
				// Name and pinyin are decoded with the platform default charset, unlike the GBK
				// decoding in the update and block parsers; fields not in the reply, such as
				// preClose, keep their defaults.
				securitiesItem.secuName = new String(securityName);
				
				byte[] securityCode = ssFs.getUtf8(21210);
				securitiesItem.pinyin = new String(securityCode);

				securitiesItem.upType = ssFs.getUInt32(21209);
				securitiesItem.hasVolume = ssFs.getUInt32(21211);
				securitiesItem.innerCode = ssFs.getUInt32(21212);
				securitiesItem.circulation = (float) ssFs.getDecimal(21213);
				securitiesItem.units = "";

				securities.add(securitiesItem);
			}

			result.put(market, securities);

		}

		// Every reply header replaces the registry entry for its market. Each record goes into the
		// keyed cache and into the entry list, after isIncludeRemove drops an older copy with the
		// same code and market.
		for (Map.Entry<SecuritiesHead, ArrayList<StockDetail>> entry : result.entrySet()) {
			SecuritiesHead t = entry.getKey();

			MarketRegistry userData = ((MarketRegistry) cache_helper.getDefault(DataType.TYPE_USER_DATA));

			if (userData == null) {
				userData = new MarketRegistry();
				cache_helper.putDefault(DataType.TYPE_USER_DATA, userData);
			}

			userData.putHead(t.market, t);

			ArrayList<StockDetail> list = entry.getValue();

			for (StockDetail securitiesItem1 : list) {
				PairKey key = new PairKey(securitiesItem1.marketType, securitiesItem1.innerCode);
				cache_helper.put(key, DataType.TYPE_SECURITIES, securitiesItem1);
				isIncludeRemove(securitiesItem1);
				cache_helper.getEntries().add(securitiesItem1);
			}

		}
		
		// After the merge, the entry list is sorted again with ItemComparator; an exception from
		// the sort is swallowed.
		try {
			Collections.sort(cache_helper.getEntries(), new ItemComparator());
		}catch(Exception ex) {
		}
		
		LogUtil.info(TAG, "ParseSecurityMessage：响应代码表有" + result.size() + "个股票");
		// The database write starts only after the cache is updated, so cache readers do not wait
		// for it.
		new WriteSecurityToDBThread(result).start();
	}

	/*
	先判断有无，有的话就移除掉
	 */
	public void isIncludeRemove(StockDetail sec) {

		// Searches the flat entry list for the first item with the same secuCode and market and
		// removes it when found; when the loop runs off the end, i is reset to -1 and nothing is
		// removed. For example, with entries [X/m1, Y/m1] and sec X/m1, index 0 is removed. Each
		// call makes one pass, so merging n records into a list of m costs about n times m
		// comparisons.
		List<StockDetail> list = cache_helper.getEntries();

		int i = -1;
		if (list != null) {
			for (i = 0; i < list.size(); i++) {
				StockDetail item = list.get(i);
				if (item.secuCode.equals(sec.secuCode) && item.market == sec.market) {
					break;
				}
			}
			if (i >= list.size()) {
				i = -1;
			}

			if (i >= 0) {
				list.remove(i);
			}
		}

	}

	/*
	从DB加载代码表：表头信息放入MarketRegistry，代码放入缓存
	 */
	public void loadSecurityOnDB() {
		// Runs on LoadThread before any request is sent, so RequestSecurityMessage can send each
		// market's stored lastInitDateTime. Headers go into the TYPE_USER_DATA registry, and
		// stored securities go into the keyed cache and the entry list, which is then sorted;
		// unlike the file and network paths, no duplicate removal is done here.
		ArrayList<SecuritiesHead> list = DbInit.getInstance().loadSecuritiesHead();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			StockModels.SecuritiesHead t = list.get(i);
			MarketRegistry userData = ((MarketRegistry) cache_helper.getDefault(DataType.TYPE_USER_DATA));

			if (userData == null) {
				userData = new MarketRegistry();
				cache_helper.putDefault(DataType.TYPE_USER_DATA, userData);
			}
			userData.putHead(t.market, t);
		}

		ArrayList<StockDetail> entries = DbInit.getInstance().loadPendingSecurities();
		int itemsSize = entries.size();
		LogUtil.info(TAG, "loadSecurityOnDB：代码表有" + itemsSize + "个要更新");
		for (int i = 0; i < itemsSize; i++) {
			StockDetail securitiesItem = entries.get(i);
			PairKey key = new PairKey(securitiesItem.marketType, securitiesItem.innerCode);
			cache_helper.put(key, DataType.TYPE_SECURITIES, securitiesItem);
			cache_helper.getEntries().add(securitiesItem);
		}
		
		Collections.sort(cache_helper.getEntries(), new ItemComparator());
		
	}

	public void ParseBlockInfoMessage(com.torsalio.esb.Message msg) {
		// Decodes the 214 reply into block groups with their blocks keyed by block id; names are
		// GBK-decoded, and a failed decode leaves the name unset.
		int updateFlag = msg.getInt32(21401);
		int lastUpdateTime = msg.getInt32(21402);

		Sequence s = msg.getSequence(21403);
		for (int i = 0; i < s.size(); i++) {
			FieldSet fs = s.getMessageByIndex(i);

			BlockGroup nameItem = new BlockGroup();
			nameItem.groupId = fs.getInt32(21404);
			byte[] blockName = fs.getUtf8(21405);

			try {
				nameItem.groupName = FileUtil.decodeName(new String(blockName, "GBK"));
			} catch (Exception ex) {

			}

			Sequence ss = fs.getSequence(21406);

			for (int j = 0; j < ss.size(); j++) {
				FieldSet ssFs = ss.getMessageByIndex(j);
				BlockInfo periodItem = new BlockInfo();
				periodItem.groupId = nameItem.groupId;
				periodItem.blockId = ssFs.getInt32(21407);
				periodItem.blockCode = ssFs.getAscii(21408);

				byte[] periodName = ssFs.getUtf8(21409);
				try {
					periodItem.blockName = FileUtil.decodeName(new String(periodName, "GBK"));
				} catch (Exception e) {
				}
				nameItem.blocks.put(periodItem.blockId, periodItem);
			}

		}

	}

	/*解析代码与板块的关系*/
	public void ParseSecurityBlockRelationMessage(com.torsalio.esb.Message msg) {
		int lastUpdateTime = msg.getInt32(21601);

		Sequence s = msg.getSequence(21602);
		for (int i = 0; i < s.size(); i++) {
			FieldSet fs = s.getMessageByIndex(i);
			String code = fs.getAscii(102);
			int marketId = fs.getInt32(101);
			int range = fs.getInt32(21603);
			int mCode = fs.getInt32(21606);
			PairKey key = new PairKey(marketId, mCode);
			StockDetail item = (StockDetail) cache_helper.get(key, DataType.TYPE_SECURITIES);
			if (item != null) {
				Sequence ss = msg.getSequence(21604);
				for (int j = 0; j < ss.size(); j++) {
					FieldSet ssFs = ss.getMessageByIndex(j);
					int blockId = (int) ssFs.getInt64(21605);
				}
			}

		}

	}

	public void ParseInitInfoMessage(com.torsalio.esb.Message msg) {

		// Stores the current trade date and server time in fields, then puts each market's init
		// date and time into the TYPE_INIT_DATA registry and saves it to the database.
		int currtradedate = msg.getInt32(21801);
		int svrtime = msg.getInt32(21802);

		CurrTradedate = currtradedate;
		SvrTime = svrtime;

		Sequence sq = msg.getSequence(21803);

		for (int i = 0; i < sq.size(); i++) {
			FieldSet fs = sq.getMessageByIndex(i);
			MarketInitInfo item = new MarketInitInfo();
			item.market = fs.getInt32(101);
			fs.getInt32(21804);
			item.initDate = fs.getInt32(21805);
			item.initTime = fs.getInt32(21806);

			MarketRegistry userData = ((MarketRegistry) cache_helper.getDefault(DataType.TYPE_INIT_DATA));

			if (userData == null) {
				userData = new MarketRegistry();
				cache_helper.putDefault(DataType.TYPE_INIT_DATA, userData);
				LogUtil.info(TAG, "ParseInitInfoMessage user_data");
			}
			userData.putInitInfo(item.market, item);

			db_helper.saveInitInfo(db, item.market, item.initDate, item.initTime);
		}

	}

	public void checkNeedRequestBaseService() {

		// Reached from several paths: no update, a declined optional update, a finished file
		// download and a missing package. The two flags therefore make it idempotent: base data is
		// requested once, and the social service once, and only for a logged-in user.
		if (!isRequestInit) {
			base_data_svc.asyncRequest(this);
			isRequestInit = true;
		}
		LogUtil.info(TAG, "vc ");
		if (loginUserId != 0 && !isRequestedSelfSelect) {
			sns_svc.asyncRequest(this);
			isRequestedSelfSelect = true;
		}
	}

	/**
	 * Main-looper handler used for the delayed finish in initView.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	Handle softUpdateHandle = null;
	Handle snsServiceHandle = null;
	Handle baseDataServiceHandle = null;

	/**
	 * init_comleted_flag counts base-data replies (212, 214, 216 and 218) and is reset when the
	 * base-data handle opens and after startup completes; requestedSelfSelect marks the 5012
	 * reply, and isRequestedSelfSelect marks the request.
	 */
	private int init_comleted_flag = 0;
	private boolean requestedSelfSelect = false;
	private boolean isRequestedSelfSelect = false;
	private int ic_completed = 0;
	private int CurrTradedate = 0;
	private int SvrTime = 0;
	private int market_inner_code = -100;

	/**
	 * Static, so they are shared across instances. LoadThread assigns them before any request is
	 * made, and onRequested compares handle names with them.
	 */
	public static Service base_data_svc = null;

	public static Service soft_update_svc = null;
	public static Service sns_svc = null;

	/**
	 * A non-zero rc logs the error text and shows the error dialog. Otherwise the handle is kept
	 * for closing later and the first request for that service is sent; opening the base-data
	 * handle resets the reply counter and sends 211 and 217.
	 */
	@Override
	public void onRequested(Service svc, int rc, Handle h) {

		LogUtil.info(TAG, "onRequested rc=" + rc + ",svc = " + svc.getName() + ",handle = " + h);
		if (rc != 0) {
			LogUtil.info(TAG, "svc=" + svc.getName() + "，rc=" + rc);
			LogUtil.info(TAG, "err_msg=" + EsbBase.errNoToString(rc));
			SendMessage(MESSAGE_TYPE_LONGERROR);
			return;
		}

		if (h.getSvcName() == base_data_svc.getName()) {
			baseDataServiceHandle = h;
			init_comleted_flag = 0;
			RequestSecurityMessage(h);
			RequestInitMessage(h);
		} else if (h.getSvcName() == soft_update_svc.getName()) {
			softUpdateHandle = h;
			RequestSoftUpdateInfo(h);
		} else if (h.getSvcName() == sns_svc.getName()) {
			snsServiceHandle = h;
			RequestSelfSelect(h);
		}
	}

	private void RequestSelfSelect(Handle h) {

		// Sends template 5011 with the login id; the 5012 reply goes to processSelfSelect.
		com.torsalio.esb.Message msg = sns_svc.createMessage(5011);
		msg.addUInt32(51101, loginUserId);
		LogUtil.info(TAG, "sendRequest5011");
		h.send(msg);
	}

	private void processSelfSelect(com.torsalio.esb.Message msg) {
		// Only a zero code is processed. The history is cleared first and rebuilt with one record
		// per entry, keyed by (market, code), with the type as sort order and the sequence id as
		// text in createdAt. A non-zero code leaves existing records untouched.
		int code = msg.getUInt32(51);
		if (code == 0) {
			Sequence ssg = msg.getSequence(51202);
			int num = ssg.size();
			LogUtil.info(TAG, "5012返回自选股" + num + "个");

			HistoryRecord record = null;

			SearchHistoryManager historyManager = App.getApp().getUserHelper();
			historyManager.clearHistoryRecords();

			for (int i = 0; i < num; i++) {
				FieldSet fs = ssg.getMessageByIndex(i);

				int code_id = fs.getUInt32(51203);
				int market_id = fs.getUInt32(51204);
				int Type = fs.getUInt32(51205);
				long sequenceId = fs.getUInt64(51206);
				PairKey key = new PairKey(market_id, code_id);
				record = new HistoryRecord();
				record.key = key;
				record.sortOrder = Type;
				record.createdAt = String.valueOf(sequenceId);
				historyManager.addHistoryRecord(record);
			}
		}
	}

	/**
	 * A non-zero rc closes the handle and counts nothing. Otherwise the reply is routed by
	 * template id, base-data replies are counted, and completion is checked after every message.
	 */
	@Override
	public void onReceiveMessage(Handle h, int rc, com.torsalio.esb.Message msg) {
		LogUtil.info(TAG, "onReceiveMessage: tepId = " + msg.getTemplateId() + ",rc = " + rc);
		if (rc != 0) {
			h.close();

		} else {
			int tepId = msg.getTemplateId();

			switch (tepId) {
			case 212:
				ParseSecurityMessage(msg);
				init_comleted_flag++;
				break;

			case 214:
				ParseBlockInfoMessage(msg);
				init_comleted_flag++;
				break;
			case 216:
				ParseSecurityBlockRelationMessage(msg);
				init_comleted_flag++;
				break;
			case 218:
				ParseInitInfoMessage(msg);
				init_comleted_flag++;
				break;
			case 402:
				ParseSoftUpdateInfoMessage(msg);
				break;
			case 404:
				ParseFileContentMessage(msg);
				break;
			case 5012:
				LogUtil.info(TAG, "5012");
				requestedSelfSelect = true;
				processSelfSelect(msg);
				break;
			}

			LogUtil.info(TAG, "onReceiveMessage --- " + h.getService().getName());
			LogUtil.info(TAG, "onReceiveMessage ---flag " + tepId);

			// Completion needs exactly two counted replies, plus the 5012 reply when logged in.
			// For user id 0, if the 211 and 217 requests each get one reply (212 and 218), the
			// counter reaches 2 and startup finishes. For a logged-in user, a 5012 reply must also
			// have arrived, in either order.
			boolean finish1 = (loginUserId == 0 && 2 == init_comleted_flag);
			boolean finish2 = (loginUserId != 0 && 2 == init_comleted_flag && requestedSelfSelect);
			boolean logicFinish = finish1 || finish2;

			// started lets this branch run only once, even if more replies arrive later.
			logicFinish = (logicFinish && !started);
			LogUtil.info(TAG, "result = " + logicFinish + ",notLoginResult = " + finish1 + ",loginResult = " + finish2 + ",");
			if (logicFinish) {
				if (baseDataServiceHandle != null) {
					baseDataServiceHandle.close();
					baseDataServiceHandle = null;
				}
				if (snsServiceHandle != null) {
					snsServiceHandle.close();
					snsServiceHandle = null;
				}
				if (softUpdateHandle != null) {
					softUpdateHandle.close();
					softUpdateHandle = null;
				}
				LogUtil.info(TAG, "onReceiveMessage --- 执行完close");
				started = true;
				init_comleted_flag = 0;
				ActivityMain.curTab = 0;
				// On the first launch, goes to the guide page, requests the launch ad and
				// finishes. Later launches post MESSAGE_TYPE_TIMER_VIEW, so the countdown starts
				// on the main thread.
				boolean TAG_FIRST_OPEN_APP = PreferenceCache.getInstance().getBoolean2("TAG_FIRST_OPEN_APP", true);
				if (TAG_FIRST_OPEN_APP) {
					ActivityNavigator.startGuidePage(this);// 跳转引导页
					getAdData();//requestAD
					finish();
				} else {
					LogUtil.info(TAG, "");
					SendMessage(MESSAGE_TYPE_TIMER_VIEW);
				}
			}
		}

	}

	Boolean started = false;
	boolean isFirstInstall = false;
	/**
	 * VERSION_PREF and USERAGREE_PREF each name both a preferences file and the key read from that
	 * file.
	 */
	private final String VERSION_PREF = "ver_pref";
	private final String USERAGREE_PREF = "useragree_pref";
	private SharedPreferences useragreePref = null;
	private SharedPreferences veresionPref = null;
	Boolean isRequestInit = false;
	Boolean isInitComlepted = false;

	String product_Flag = "taoguwang";
	String channel = "anroid";
	String range = "2-4";

	private String last_Version_no = "";
	private String updateFileName = "";
	private int updateFlag = 0;

	/**
	 * cache_helper, db_helper and db are set by LoadThread before any service request, and the
	 * parsers and loaders read them.
	 */
	DataCache2 cache_helper = null;
	private App app = null;
	private StockDatabaseHelper db_helper = null;
	private SQLiteDatabase db;
	private DataCache aCache;
	private String securityFileName = "/data/security_list.dat";
	private String blockFileName = "/data/block_info.dat";
	private String securityBlockFileName = "/data/security_block.dat";
	private String initInfoFileName = "/data/init_info.dat";

	private int loginUserId = 0;

	//初始化数据加载
	class LoadThread extends Thread {
		/**
		 * Runs the blocking startup work off the main thread. Asset files are copied when the
		 * stored version differs from the app version, when config does not exist, or when
		 * template is missing or empty; a stored 2.4.0 with app 2.4.1 triggers a copy. After
		 * copying, the version is stored and an empty .nomedia file is created in the root.
		 */
		@Override
		public void run() {
			app = (App) getApplication();
			veresionPref = getSharedPreferences(VERSION_PREF, Context.MODE_PRIVATE);

			boolean copyAssets = false;
			copyAssets = veresionPref.getString(VERSION_PREF, "").equals(app.getVersion()) ? false : true;
			String destDir = FileUtil.getRootPath();
			File file = new File(destDir + "/config");
			File templateFile = new File(destDir + "/template");

			boolean templateExists = false;
			templateExists = templateFile.exists();
			if (templateExists) {
				File files[] = templateFile.listFiles();
				if (files == null || files.length == 0) {
					templateExists = false;
				}
			}
			if (!file.exists() || !templateExists) {
				copyAssets = true;
			}
			if (copyAssets) {// 第一次安装的时候 和覆盖安装的时候也会
				CopyAssets("", destDir);
			
				SharedPreferences.Editor sharedata = veresionPref.edit();
				sharedata.putString(VERSION_PREF, "" + app.getVersion());
				sharedata.commit();

				try {
					OutputStream os = new FileOutputStream(destDir + "/.nomedia");
					os.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// app.init and the cache, database and service lookups must come before the loads
			// below and before any request, since the parsers and onRequested use these fields.
			app.init();

			cache_helper = app.getCacheHelper();
			db_helper = app.getDbHelper();
			db = db_helper.getWritableDatabase();

			base_data_svc = app.getManagerService().getService(ServiceType.SVC_SNAPSHOT);

			soft_update_svc = app.getManagerService().getService(ServiceType.SVC_SOFTUPDATE);
			sns_svc = app.getManagerService().getService(ServiceType.SVC_SNS);

			LogUtil.info(TAG, " 操作db1 = " + System.currentTimeMillis());
			loadSecurityOnDB();
			LogUtil.info(TAG, " 操作db2 = " + System.currentTimeMillis());
			LogUtil.info(TAG, " 操作db3 = " + System.currentTimeMillis());
			loadInitInfo(db);
			LogUtil.info(TAG, " 操作db4 = " + System.currentTimeMillis());

			// An agreement value of 0 means the user already agreed, so the update request goes
			// out at once. Any other value, including the -1 default, posts the agreement dialog
			// to mHandler, because this thread is not the UI thread.
			useragreePref = getSharedPreferences(USERAGREE_PREF, Context.MODE_PRIVATE);
			if (useragreePref.getInt(USERAGREE_PREF, -1) == 0) {
				requestSoftUpdate();
			} else {
				SendMessage(MESSAGE_TYPE_USERAGREEMENT);
			}
		}
	}

	/**
	 * Copies an asset directory tree into newPath recursively. A name containing a dot is treated
	 * as a file, and any existing copy is deleted and rewritten. Any other name is treated as a
	 * directory and recursed into, so config/marketlist.xml becomes newPath/config/marketlist.xml.
	 * Empty names, sounds and webkit are skipped, and an IO error on one entry is printed while
	 * the rest continue.
	 */
	private void CopyAssets(String oldPath, String newPath) {
		String fileNames[] = null;

		try {
			fileNames = this.getResources().getAssets().list(oldPath);
		} catch (Exception ex) {
			return;
		}

		if (!TextUtils.isEmpty(newPath)) {
			File file = new File(newPath);
			if (file != null) {
				if (!file.exists()) {
					file.mkdirs();
				}

				for (int i = 0; i < fileNames.length; i++) {
					try {
						String fileName = fileNames[i];
						if (AppCommonUtils.isEmptyString(fileName) || fileName.equals("sounds") || fileName.equals("webkit")) continue;
						if (fileName.contains(".")) {

							File newFile = new File(file, fileName);
							if (newFile.exists()) {
								newFile.delete();
							}
							InputStream is = null;
							if (oldPath.length() != 0) {
								is = getAssets().open(oldPath + "/" + fileName);
							} else {
								is = getAssets().open(fileName);
							}

							OutputStream fos = null;
							try {
								fos = new FileOutputStream(newFile);
								byte[] buffer = new byte[1024];
								int byteCount = 0;
								while ((byteCount = is.read(buffer)) > 0) {
									fos.write(buffer, 0, byteCount);
								}
							} finally {
								try {
									is.close();
								} finally {
									if (fos != null) {
										fos.close();
									}
								}
							}

						} else {
							if (oldPath.length() == 0) {
								CopyAssets(fileName, newPath + "/" + fileName + "/");
							} else {
								CopyAssets(oldPath + "/" + fileName, newPath + "/" + fileName + "/");
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void toActivity() {
		// With no notification, the first launch opens the guide page and later ones go through
		// dispatchNextActivity; the launch ad is requested and the activity finishes in every
		// case.
		if (null == notificationDao) {
			boolean TAG_FIRST_OPEN_APP = PreferenceCache.getInstance().getBoolean2("TAG_FIRST_OPEN_APP", true);
			if (TAG_FIRST_OPEN_APP) {
				ActivityNavigator.startGuidePage(this);
			} else {
				dispatchNextActivity();
			}
		}
		getAdData();
		finish();
	}

	private void dispatchNextActivity() {
		// A cached, non-empty launch-ad bitmap opens the ad screen and is recycled right after.
		// Otherwise the main screen opens with the stored notification data.
		Bitmap advBitmap = App.getApp().getaCache().getAsBitmap("ADV_LAUNCH_IMAGE_URL_KEYbitmap");
		if (advBitmap != null && advBitmap.getByteCount() > 0) {
			ActivityAd.launch(this);
			advBitmap.recycle();
		} else {
			LogUtil.info(TAG, "MESSAGE_TYPE_TIMER2 time = " + System.currentTimeMillis());
			ActivityNavigator.startMainWithNotification(this, notificationDao);    // 跳转首页
		}
	}

	private void getAdData() {
		// Requests ads for the launch position chosen by package name and preloads the image at
		// the first ad's URL; an empty list or an empty URL does nothing.
		String packageName = App.getApp().getPackageName();
		AdApi.loadAds(this,
				packageName.equals(getString(R.string.hgcj_packge_name)) ? AdPositionType.ADV_LAUNCH_HGCJ.positon_key_word : AdPositionType.ADV_LAUNCH.positon_key_word,
				new AdApi.AdDataCallback() {
					@Override
					public void onAdDataCallBack(List<ADInfoDao.DataBean.InfoBean> infoList, List<String> values) {
						if (infoList == null || infoList.size() < 1) {
							return;
						}
						String url = ADInfoDao.parseContentData(infoList.get(0).getContent()).getUrl();
						if (!TextUtils.isEmpty(url)) {
							BitmapUtils.loadAdvImage(url);
						}
					}
				});
	}

	/**
	 * Removes queued countdown messages and stops the Timer, so a tick already posted cannot call
	 * toActivity after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(MESSAGE_TYPE_TIMER);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
