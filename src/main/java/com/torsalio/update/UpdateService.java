/*
 * Downloads the APK named by the "appUrl" intent extra into the app's private files directory,
 * shows progress in a notification, then launches the package installer. onStartCommand derives
 * the file name and folder, creates the notification channel on Android O and later, deletes any
 * previous file and starts a DownloadTask thread. The task posts message 0 to handler on success
 * and message 1 on an exception. The handler installs and stops the service, or shows a failure
 * notification. apkName, apkDir, notificationManager and notification are shared fields set here
 * and read by the worker and the handler.
 */
package com.torsalio.update;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.torsalio.app.App;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APP更新服务
 */
public class UpdateService extends Service {

	/**
	 * 更新APP的下载链接地址
	 */
	private String appUrl = null;
	
	/**
	 * 通知栏
	 */
	private NotificationManager notificationManager = null;
	private Notification notification;

	public static final String CHANNEL_ID = "channel_tgw";

	public static final String CHANNEL_NAME = "channel_name_tgw";
	private NotificationChannel channel;
	
	/**
	 * 应用名称
	 */
	private String appName = null;

	/**
	 * 要下载的APK名称（重要）
	 */
	private String apkName = null;
	
	
	private String apkDir = null;
	
	/**
	 * 通知栏标识
	 */
	private int notificationId = 101;
	
	private static final String TAG = UpdateService.class.getSimpleName();
	/**
	 * 运行服务
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A sticky restart can deliver a null intent. appUrl then stays null and the whole
		// download block is skipped.
		this.appUrl = intent != null ? intent.getStringExtra("appUrl") : null;

		LogUtil.d(TAG, "更新应用地址：" + appUrl);

		this.appName = getApplication().getResources().getText(R.string.app_name).toString();

		if (appUrl != null) {
			// The file name is the last URL path segment, for example "a/b/app.apk" gives
			// "app.apk". With no slash, lastIndexOf returns -1 and the whole string is used.
			this.apkName = appUrl.substring(appUrl.lastIndexOf("/") + 1);
			// deleteOldApk and installApk look the file up in this folder, while downloadApk
			// writes through openFileOutput into getFilesDir(). Both must resolve to the same
			// directory for the installer to find the file.
			this.apkDir = Environment.getDataDirectory()+"/data/"+getPackageName()+"/files/";
			LogUtil.d(TAG, "apk更新路径："+apkDir);

			//点击通知后，跳转的空的activity
			Intent emptyIntent = new Intent();
			PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0 , emptyIntent, 0);

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// On O and later a notification posted with CHANNEL_ID is shown only if that channel
			// exists, so it is created before the first notify.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(channel);

			}

			notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
					.setContentTitle("正在下载" + appName)
					.setContentText("0%")
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentIntent(pIntent)
					.setAutoCancel(false)
					.setTicker("正在更新" + appName)
					.build();
			
			// Posts an initial 0% notification under notificationId. Later progress, failure and
			// cancel calls reuse that id, so they replace or remove this one entry.
			notificationManager.notify(notificationId, notification);
			
			//删除旧版APK
			deleteOldApk(apkDir, apkName);

			//开启下载线程进行下载
			new Thread(new DownloadTask()).start();
		}
		
		// The result from super lets the system restart the service after it is killed, which is
		// the case that reaches this method with a null intent.
		return super.onStartCommand(intent, 0, 0);
	}

	/**
	 * 线程下载
	 */
	private class DownloadTask implements Runnable {

		/**
		 * Obtained when the task is constructed; what is set only inside run.
		 */
		Message message = handler.obtainMessage();
		
		@Override
		public void run() {

			message.what = 0;
			
			try {

				// Success is reported only for a positive byte count. A zero-byte body sends no
				// message, so the service neither installs nor stops.
				if (downloadApk(appUrl)>0) {
					handler.sendMessage(message);
				}
				
			} catch (Exception e) {
				// 下载失败
				e.printStackTrace();
				// Any exception thrown out of downloadApk, including the 404 case, becomes message
				// 1, which shows the failure notification.
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * 下载前删除旧版APK
	 */
	public void deleteOldApk(String dir, String fileName) {

		File file = new File(dir, fileName);
		if (file.isFile() && file.exists()) {
			LogUtil.d(TAG,"有旧APK存在，下载前先删除");
			file.delete();
		}else{
			LogUtil.d(TAG,"不存在旧APK，启动下载");
		}
	}
	
	
	/**
	 * 下载最新包
	 * 
	 */
	@SuppressLint("WorldReadableFiles")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public long downloadApk(String url) throws Exception {

		URL myURL;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		long tmpSize = 0;

		try {
			myURL = new URL(url);
			httpConnection = (HttpURLConnection) myURL.openConnection();

			// Requesting identity encoding keeps the body uncompressed, so Content-Length matches
			// the bytes read and the percentage stays meaningful.
			httpConnection.setRequestProperty("Accept-Encoding", "identity");
			httpConnection.setConnectTimeout(10 * 1000);
			httpConnection.setReadTimeout(20 * 1000);

			// Returns -1 when the server sends no length. Progress then comes out negative and is
			// clamped to 0 below.
			int updateTotalSize = httpConnection.getContentLength();

			// Only 404 is turned into an exception here; HttpURLConnection.getInputStream throws
			// for other error statuses.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}

			is = httpConnection.getInputStream();

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				//Android在7.0以上，URI方式必须Content Provider，获取不到file://的路径
				LogUtil.d(TAG,"更新方式 ：MODE_PRIVATE ,7.0以上");
				fos = openFileOutput(apkName, Context.MODE_PRIVATE);
			}else {
				//7.0之前可以为MODE_WORLD_READABLE 
				LogUtil.d(TAG,"更新方式 ：MODE_WORLD_READABLE 7.0以下");

				fos = openFileOutput(apkName, Context.MODE_WORLD_READABLE);
			}

			byte buf[] = new byte[4096];
			long downLoadFileSize = 0;// 已经下载的大小
			int number = 0;
			int lastProgress = 0;

			while ((number = is.read(buf)) > 0) {

				LogUtil.d(TAG, "updateTotalSize = "+updateTotalSize);

				fos.write(buf, 0, number);
				downLoadFileSize += number;
				// Example: total 1,000,000 bytes with 250,000 read gives 25.
				int progress = (int) ((downLoadFileSize * 100) / updateTotalSize);
				// Throttles rebuilds. The first chunk always enters, and lastProgress then rises
				// by exactly 2 per entry, whatever the real jump. The next entry needs progress
				// greater than lastProgress + 2, for example above 4 after the first step.
				if (lastProgress == 0 || progress - 2> lastProgress) {
					lastProgress += 2;//更新进度，防止卡

					Intent intent = new Intent();
					PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0 , intent, 0);

					if (progress < 0)
						progress = 0;


					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

						notification = new Notification.Builder(getApplicationContext(),CHANNEL_ID)
								.setContentTitle(appName + "正在下载")
								.setContentText(progress + "%")
								.setSmallIcon(R.drawable.ic_launcher)
								.setContentIntent(pIntent)
								.setAutoCancel(true)
						        .build();

						// On O and later the rebuilt notification is posted only when an entered
						// step lands exactly on 25, 50, 75 or 99. Other values are built but never
						// shown.
						if(progress==25||progress==50||progress==75||progress==99){
							notificationManager.notify(notificationId, notification);
						}
					}else {



					// This branch only runs below O, where NotificationCompat ignores the channel
					// id, so the different id string has no effect.
					NotificationCompat.Builder notificationBuilder = new  NotificationCompat.Builder(App.getApp().getApplicationContext(),"channal1");

					notificationBuilder.setContentTitle(appName + "正在下载")
							.setContentText(progress + "%")
							.setSmallIcon(R.drawable.ic_launcher)
						    .setContentIntent(pIntent)
						    .setAutoCancel(true)
						    .build();

					notification = notificationBuilder.build();

						notificationManager.notify(notificationId, notification);

					}

				}

				// Once a chunk reaches 100%, the progress notification is removed. The file is
				// closed only afterwards, in finally.
				if (progress >= 100) {
					notificationManager.cancel(notificationId);
				}

				// Running byte count that becomes the return value DownloadTask tests for success.
				tmpSize += number;
			}


		} catch (Exception e) {
			// 下载失败
			throw e;
		} finally {

			// The connection and streams are released on every path. The exception from the catch
			// is rethrown, so DownloadTask still sees the failure.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}

			if (is != null) {
				is.close();
			}

			if (fos != null) {
				fos.close();
			}
		}
		return tmpSize;
	}

	/**
	 * 安装新版本应用
	 * 
	 */
	private void installApk(String dir,String apkName) {

		File file = new File(dir, apkName);
        LogUtil.d(TAG,"安装路径："+file.getAbsolutePath());

		if(file.exists()){
			LogUtil.d(TAG,"安装路径存在");
		}else {
			LogUtil.d(TAG,"安装路径不存在");
		}

		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri data;


			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				LogUtil.d(TAG,"更新方式 ：7.0清单文件");
				data = FileProvider.getUriForFile(this, "com.torsalio.tgw" + ".fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			}else {
				LogUtil.d(TAG,"更新方式 ：7.0以下file路径 ");
				data = Uri.parse("file://" + file.toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setDataAndType(data, "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	private Handler handler = new Handler() {
		
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void handleMessage(Message msg) {

			// Case 0 installs and stops the service. Case 1 only updates the notification and
			// leaves the service running. Any other value just stops.
			switch (msg.what) {
			case 0:
				installApk(apkDir, apkName);

				stopSelf();
				break;
			case 1:
				Intent intent = new Intent();
				PendingIntent pIntent = PendingIntent.getActivity(UpdateService.this, 10, intent, 0);

				notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
						.setContentTitle(appName)
						.setContentText("连接异常，下载失败！")
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentIntent(pIntent)
						.setAutoCancel(true)
						.build();
				
				notificationManager.notify(notificationId, notification);
				
				break;
			default:
				stopSelf();
				break;
			}
		}
		
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
