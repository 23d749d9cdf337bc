/*
 * Shows images in ImageViews from three places: a byte-weighted LRU of bitmaps, then a file in the
 * app cache, then a request to the file service over ServiceChannelManager. On a miss, load queues
 * a callback under the URL, and only the first caller for that URL sends a request. A reply with
 * template 704 is decoded, put in memory, saved to disk on TaskExecutor, and then handed to every
 * callback waiting on that path. Error codes, undecodable bytes and channel errors fail the
 * matching callbacks and drop their entry, so a later load sends the request again. The
 * constructor runs init, so the app's manager service must already exist when getInstance is first
 * called.
 */
package com.torsalio.widget.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.response.FileParser;
import com.torsalio.utils.DataCache;
import com.torsalio.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片加载类，
 */
public class CachedImageLoader implements ImageLoader {

	public static final String TAG = CachedImageLoader.class.getSimpleName();

	// 按地址区分，多个相同的图片，只需发一次包
	private final static HashMap<String, List<ImageCallback>> callbacksByUrl = new HashMap<String, List<ImageCallback>>();

	private final static List<String> pendingUrls = new ArrayList<String>();

	/**
	 * Created once in init. It sends the 703 requests and carries the 704 replies.
	 */
	private ServiceChannelManager messageClient;

	public interface ImageCallback {
		public void onLoaded(Bitmap bitmap);

		public void onLoadFailed();
	}

	// 获取图片占用最大内存
	public int getMemoryCacheSize() {
		// The memory class is in megabytes. A 64 MB class gives 64 * 1024 * 1024 / 8 = 8,388,608
		// bytes, in the same unit that sizeOf uses to weigh entries.
		int cacheSize = ((ActivityManager) App.getApp()
		                                      .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8;
		return cacheSize;
	}

	/**
	 * Keyed by the URL given to load on reads and by the reply's path on writes, so the two must
	 * match for a later load to hit.
	 */
	private LruCache<String, Bitmap> memoryCache;

	/**
	 * onLoaded first sets the placeholder. If memoryCache holds a bitmap for the request's URL, it
	 * shows that bitmap and then has Glide load the received bitmap re-encoded as PNG at quality
	 * 100. If there is no entry, the view keeps the placeholder.
	 */
	public ImageCallback createCallback(final ImageView imageView, final int loadingResId, final int failedResId, final ImageRequest request) {
		return new ImageCallback() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				imageView.setImageResource(loadingResId);
				Bitmap memoryBitmap = memoryCache.get(request.getUrl());
				if (memoryBitmap != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] bytes = baos.toByteArray();
					imageView.setImageBitmap(memoryBitmap);
					Glide.with(imageView.getContext()).load(bytes)
					    .into(imageView);
				}

			}

			@Override
			public void onLoadFailed() {
				// An error resource of 0 means there is no error image, and the view keeps its
				// placeholder.
				if (failedResId != 0)
					imageView.setImageResource(failedResId);
			}
		};
	}

	/**
	 * The holder class creates the instance on the first call, so init runs at that point and not
	 * at class load of this loader.
	 */
	public static CachedImageLoader getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		public static CachedImageLoader instance = new CachedImageLoader();
	}

	private CachedImageLoader() {
		init();
	}

	@Override
	public void init() {
		EsbServiceManager serviceManager = App.getApp().getManagerService();
		if (serviceManager == null) {
			// This is thrown inside the holder's static initialiser. The JVM then marks that class
			// as failed, and later getInstance calls fail with NoClassDefFoundError.
			throw new NullPointerException("managerservice 还没有在 app 中初始化");
		}
		//初始化Lru内存缓存
		memoryCache = new LruCache<String, Bitmap>(getMemoryCacheSize()) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return sizeOfBitmap(key, value);
			}

			protected int sizeOfBitmap(String key, Bitmap value) {
				// Entries are weighed in bytes. A 100 x 100 ARGB_8888 bitmap has 40,000 bytes and
				// counts as 40,000.
				return value.getByteCount();
			}
		};
		messageClient = new ServiceChannelManager(serviceManager);
		// A channel error fails every view waiting on any URL, not only those of the failed
		// request.
		messageClient.setDefaultErrorListener(new ServiceChannelManager.RequestErrorListener() {
			@Override
			public void onRequestError(EsbServiceManager.ServiceType service) {
				LogUtil.log(TAG, "发送图片下载请求超时，请检查网络！service:" + service);
				// The requests in flight went with the channel: their views are told, and a later load sends again.
				List<List<ImageCallback>> lost = new ArrayList<>(callbacksByUrl.values());
				callbacksByUrl.clear();
				for (List<ImageCallback> callbacks : lost) {
					for (ImageCallback callback : callbacks) {
						callback.onLoadFailed();
					}
				}
			}
		});
		// Replies with no registered template receiver are only logged.
		messageClient.setDefaultReceiver(new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "收到未处理的图片下载消息，消息ID：" + message.getTemplateId());
			}
		});
		//监听图片返回数据
		messageClient.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_FILE, 704
			, new ServiceChannelManager.MessageReceiver() {
				@Override
				public void onReceive(Message message) {
					ResponseFileDao fileDao = FileParser.parseUploadResponse(message);
					// A nonzero code carries no path. It is matched to the request by field 54,
					// and a URL whose hash code is not there stays waiting.
					if (fileDao.getErrorCode() != 0) {
						LogUtil.log(TAG, "图片解析失败  errCode:" + fileDao.getErrorCode());
						// A refusal names no path, only the request's field 54, its URL's hash code.
						for (String url : new ArrayList<>(callbacksByUrl.keySet())) {
							if (url.hashCode() == fileDao.getMsgSeqId()) {
								for (ImageCallback callback : callbacksByUrl.remove(url)) {
									callback.onLoadFailed();
								}
							}
						}
					} else {
						// The reply's path is the lookup key, so it must equal the URL sent in
						// field 70001 for the waiting callbacks to be found.
						String url = fileDao.getPath();
						LogUtil.log(TAG, "收到图片返回 " + url);
						byte[] fileByte = fileDao.getContext();
						Bitmap bitmap = BitmapFactory.decodeByteArray(fileByte , 0, fileByte.length);
						// Bytes that BitmapFactory cannot decode fail every waiting callback, and
						// nothing is cached in memory or on disk.
						if (bitmap == null) {
							List<ImageCallback> failedCallbacks = callbacksByUrl.remove(url);
							if (failedCallbacks != null) {
								for (ImageCallback callback : failedCallbacks) {
									callback.onLoadFailed();
								}
							}
							return;
						}
						// The bitmap goes into memory before the callbacks run, because onLoaded
						// reads memoryCache to decide whether to show anything.
						memoryCache.put(url, bitmap);
						DiskSaveTask diskSaveTask = new DiskSaveTask(url, bitmap);
						// The disk write runs off this thread. If TaskExecutor rejects it, the
						// exception leaves this method before the callbacks are run or removed.
						TaskExecutor.getInstance().execute(diskSaveTask);
						List<ImageCallback> callbacks = callbacksByUrl.remove(url);
						if (callbacks != null) {
							for (ImageCallback callback : callbacks) {
								callback.onLoaded(bitmap);
							}
						}
					}
				}
			});
	}

	/**
	 * 文件下载请求
	 */
	private void requestFromNetwork(String url) {

		// The request goes to SVC_FILE as template 703, and its reply arrives as template 704.
		ServiceChannelManager.PendingRequest pendingRequest = new ServiceChannelManager.PendingRequest();
		pendingRequest.serviceType = EsbServiceManager.ServiceType.SVC_FILE;
		pendingRequest.message = messageClient.createMessage(EsbServiceManager.ServiceType.SVC_FILE,
		                                                     703);
		// Field 54 carries url.hashCode(), which lets the error branch of the reply handler find
		// the URL again.
		pendingRequest.message.addUInt32(54, url.hashCode());
		pendingRequest.message.addUtf8(70001, url);
		LogUtil.log(TAG, "已发送图片请求 " + url);
		messageClient.sendRequest(pendingRequest);
	}

	/**
	 * 图片加载入口 显示图片
	 */
	@Override
	public void load(Context context, ImageRequest request) {
		String url = request.getUrl();
		ImageView imageView = request.getImageView();

		// try get bitmap from memory cache
		Bitmap bmp = memoryCache.get(url);
		// On a memory hit the bitmap is set directly, with no placeholder and no Glide
		// involvement.
		if (bmp != null) {
			LogUtil.log(TAG, "存在cache的Bitmap图片 " + url);
			imageView.setImageBitmap(bmp);
			return;
		}

		int loadingResId = request.getPlaceholderRes();
		// try get from cache file
		File cachedFile = App.getApp().getaCache().getCacheFile(extractFileName(url));
		if (cachedFile != null && cachedFile.exists()) {
			LogUtil.log(TAG, "存在图片文件 " + url);

			// A disk hit is decoded by Glide and is not added to memoryCache.
			Glide.with(context)
			 .load(cachedFile)
			 .into(imageView);
			return;
		}

		// set loading imageView
		imageView.setImageResource(loadingResId);

		// try load from network
		ImageCallback callback = createCallback(imageView, request.getPlaceholderRes(), request.getErrorRes(), request);
		// The first load for a URL creates the list and sends the request. Later loads only join
		// the list and wait for the same reply.
		List<ImageCallback> callbacks = callbacksByUrl.get(url);
		if (callbacks == null) {
			callbacks = new ArrayList<>();
			callbacks.add(callback);
			callbacksByUrl.put(url, callbacks);

			requestFromNetwork(url);
		} else {
			callbacks.add(callback);
			callbacksByUrl.put(url, callbacks);
		}
	}

	private String extractFileName(String url) {
		// Keeps the last path segment, prefixed with the URL's hash code. "a/b/c.png" ends in
		// "c.png", and "a/b/" ends in "b" because split drops trailing empty strings. URLs sharing
		// a last segment get different cache files unless their hash codes collide.
		if (TextUtils.isEmpty(url)) {
			// An empty or null URL maps to the name "".
			return "";
		}
		final String[] split = url.split("/");
		final int length = split.length;
		// A URL without "/" is used as the name with no hash prefix, so "logo.png" stays
		// "logo.png".
		return (length > 1) ? url.hashCode() + "_" + split[length -1] : url;
	}

	/**
	 * 保存图片到磁盘
	 */
	private class DiskSaveTask implements Runnable {

		/**
		 * This holds the request URL, the same string used as the memory key.
		 */
		private String path;
		private Bitmap bitmap;

		public DiskSaveTask(String path, Bitmap bitmap) {
			this.path = path;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			// Uses the same name that load looks up, so the written file is found by later loads.
			String actualFileName = extractFileName(path);
			App.getApp().getaCache().put(actualFileName, bitmap);
		}
	}
}
