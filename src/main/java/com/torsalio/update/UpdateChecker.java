/*
 * Decides on a pool thread whether a newer build is published for this app's channel, then reports
 * back through a Handler that shows an update popup or a toast. The constructor picks the
 * descriptor URL from the config map by package name and stores it in the static updateUrl.
 * getUpdateInfo downloads and parses that XML once and caches the result in cachedInfo.
 * needUpdate, isChannelUpdate, isNewerVersion, showUpdateDialog and the handler all read that
 * cache. Call checkUpdate after construction. The confirm button hands the info to callback, while
 * cancel or an up-to-date result ends in popListener.showPop when it is set.
 */
package com.torsalio.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torsalio.app.App;
import com.torsalio.callback.FinishCallback;
import com.torsalio.callback.PopupListener;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.popwindows.UpdateDialogPopup;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class UpdateChecker{
	/**
	 * 显示升级对话框所需的消息
	 */
	private static final int UPDATE_MSG = 3;
	/**
	 * 表示是否是最新版本的消息
	 */
	private static final int LATEST_MSG = 4;
	/**
	 * Static, so it is shared by every instance; checkUpdate writes it before posting work, and
	 * the LATEST_MSG branch reads it to decide whether to toast.
	 */
	private static boolean isManual = false;
	private Activity activity;
	/**
	 * Static and shared across instances: an empty or unrecognised package name leaves whatever an
	 * earlier constructor stored, and a config key that is absent from the map stores null.
	 */
	public static String updateUrl=""; //应用更新xml地址

	private static final String TAG = UpdateChecker.class.getSimpleName();

	public FinishCallback callback;

	public PopupListener popListener;

	/**
	 * Each of three recognised package names maps to its own config key. The map is read before
	 * the name is checked, so it is loaded even when no key is used.
	 */
	public UpdateChecker(Activity context, String packageName,FinishCallback callback) {
		HashMap<String, String> hashMap=FileUtil.getConfigMap();
		this.activity = context;
		this.callback = callback;

		LogUtil.d(TAG,"更新的包名："+packageName);
		if(!AppCommonUtils.isEmptyString(packageName)) {

			if(packageName.equals("com.torsalio.tgw")) {
				updateUrl = hashMap.get("tgw_update_file_url");
			}else   if(packageName.equals("com.belvolor.stock.activity")){
				updateUrl = hashMap.get("hgcj_update_file_url");
			}  else   if(packageName.equals("HX.MRYG")){
				updateUrl = hashMap.get("mryg_update_file_url");
			}

		}

	}

	public void checkUpdate(boolean isManual) {
		UpdateChecker.isManual = isManual;
		// The network fetch and parse run off the calling thread; only the result travels back, as
		// an empty message whose what selects the branch in handler.
		ExecutorHolder.getLargePool().execute(new Runnable() {

			@Override
			public void run() {
				if (needUpdate()) {
					handler.sendEmptyMessage(UPDATE_MSG);
				} else {
					handler.sendEmptyMessage(LATEST_MSG);
				}
			}
		});

	}

	/**
	 * Both checks must pass. Because getUpdateInfo caches, the version and channel checks reuse
	 * one download. Example: server version 12, installed 11, channel list "a,b", app channel "b"
	 * gives true. Server version 11 gives false.
	 */
	public boolean needUpdate(){

		boolean isNeedUpdate = false;
		if(getUpdateInfo()!=null){
			boolean isNewVersion = isNewerVersion();
			boolean isChannelUpdate = isChannelUpdate(App.getApp().getAppChanelStr());
			LogUtil.d(TAG,"needUpdate ="+isNewVersion+",isChannelUpdate="+isChannelUpdate+
					",channel="+App.getApp().getAppChanelStr()+",packageName  ="+activity.getPackageName());

			if(isNewVersion&&isChannelUpdate) {
				isNeedUpdate = true;
			}
		}


		return isNeedUpdate;
	}

	public boolean isChannelUpdate(String channel){
		boolean isChannelUpdate = false;

		UpdateInfo info = getUpdateInfo();
		if(info!=null){

			String arr_channels[];
			// Splits on commas without trimming, so the list "a, b" yields " b", which does not
			// equal "b".
			arr_channels = info.getChannel().split(",");
			for(int i=0;i<arr_channels.length;i++){
				String tmpChannel=arr_channels[i];

				// An entry equal to the literal "qfx" matches every channel. Otherwise the app's
				// channel string must equal an entry exactly.
				if(tmpChannel.equals("qfx")||tmpChannel.equals(channel)){

					isChannelUpdate = true;
					break;
				}

			}
		}

		return isChannelUpdate;
	}

	/**
	 * Returns null on any failure, including a malformed URL or a connection error;
	 * HttpURLConnection.getInputStream also throws for HTTP error statuses, so those return null
	 * too.
	 */
	public InputStream openStream(String url){
		// 创建一个URL对象
		InputStream is = null;
		try {

			URL url1 = new URL(url);
			HttpURLConnection huc = (HttpURLConnection)url1.openConnection();
			is = huc.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG,"打开更新地址失败："+url+"，原因："+e.getLocalizedMessage());
		}
		return is;
	}

	/**
	 * 根据稻置得到的输入流进行解析
	 * @param is
	 * @return
	 */
	public UpdateInfo parseInfo(InputStream is){

		UpdateInfo updateInfo = null;;

		//创建UpdateXmlParser解析类对象
		UpdateXmlParser parser = new UpdateXmlParser();
		try {

			// Any parse exception, including ones thrown out of parse2 for empty elements, is
			// swallowed here and yields null.
			updateInfo = parser.parse2(is);//org.w3c.dom

		} catch (Exception e) {
			e.printStackTrace();
		}

		return  updateInfo;
	}

	/**
	 * Null means either not yet fetched or the last fetch failed. The handler uses null to choose
	 * the "check failed" toast over the "latest version" one.
	 */
	UpdateInfo cachedInfo;
	/**
	 * 获取应用更新信息
	 * @return
	 */
	public UpdateInfo getUpdateInfo(){

		// Only a null cache triggers a fetch, so a failed attempt is retried on the next call
		// while a success is reused for the checker's lifetime.
		if(cachedInfo==null) {
			InputStream inputStream = openStream(UpdateChecker.updateUrl);

			if(inputStream==null){
				LogUtil.d(TAG,"找不到对应地址文件："+UpdateChecker.updateUrl);
				return null;
			}

			cachedInfo =  parseInfo(inputStream);
		}



		return cachedInfo;
	}

	/**
	 * 是否有新版本
	 * @return
	 */
	private boolean isNewerVersion() {
		boolean flag = false;
		try {
			// Reassigning from getUpdateInfo returns the same cached object once loaded, so this
			// never triggers a second download.
			cachedInfo = getUpdateInfo();
			int serverCode = 0;
			if (cachedInfo != null) {
				serverCode = cachedInfo.getVersionCode();
				// Returns 0 when the package is not found, so any positive server code then counts
				// as newer.
				int currentCode = getCurrentVersion(this.activity);
				LogUtil.d(TAG,"最新版本为："+serverCode+"，当前版本为:"+currentCode);
				// Strictly greater: equal codes mean no update.
				if (serverCode > currentCode)
					flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG,"获取版本信息异常");
		}
		return flag;
	}

	/**
	 * 获取当前版本号
	 * @param context
	 * @return
	 */
	private int getCurrentVersion(Context context) {
		int currentVersion = 0;
		String packageName="";
		try {
			// The package name comes from the activity field, while the PackageManager comes from
			// the context argument.
			packageName = activity.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
			packageName, 0);
			currentVersion =packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.d(TAG,"未找到该包名："+packageName);
			e.printStackTrace();
		}
		return currentVersion;
	}

	public void showUpdateDialog(){

		// Reuses the cached info filled in by needUpdate on the worker thread, so no network
		// access happens here on the handler thread.
		final UpdateInfo info = getUpdateInfo();

		if (info == null) {
			return;
		}

		final UpdateDialogPopup updateDialogPopup = new UpdateDialogPopup(activity, "新版本更新",  info.getContent());

		updateDialogPopup.setButtonListeners(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(callback!=null) {
							// The confirm button only forwards the parsed info; what happens next,
							// such as starting a download, is left to the callback.
							callback.onFinish(info);
						}

					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						LogUtil.d(TAG,"取消升级");

						// For a forced update, cancelling finishes the activity and exits the
						// process, so showPop below is reached only when the update is optional.
						if(info.isForce()){
							activity.finish();
							System.exit(0);
						}


						if(popListener!=null){
							popListener.showPop();
						}
					}
				});
		//确保页面没销毁再显示dialog
		if(activity!=null&&!activity.isFinishing()) {
			updateDialogPopup.show();
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the checker. That thread must have a looper, and the popup and toast work runs there.
	 */
	private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_MSG:
					showUpdateDialog();
					break;
				case LATEST_MSG:
					//如果点击了版本更新，提示用户已经是最新版本了
					if(isManual){
						LogUtil.d("已是最新版本,无需更新");
						if(activity!=null&&!activity.isFinishing()) {
							Toast.makeText(activity, cachedInfo == null ? "检查更新失败" : "已是最新版本,无需更新", Toast.LENGTH_SHORT).show();
						}
					}

					// Runs for both manual and automatic checks whenever no update is needed,
					// including when the fetch failed.
					if(popListener!=null){
						popListener.showPop();
					}

					break;
			default:
				break;

			}
			}
	};

	public void setPopListener(PopupListener popupListener){
		this.popListener = popupListener;
	}

}
