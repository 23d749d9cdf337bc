/*
 * Routes requests by URL. Empty URLs are dropped, URLs starting with "http" go to
 * GlideImageLoader, and anything else goes to CachedImageLoader and the file service. It is a
 * lazily created singleton whose init does nothing.
 */
package com.torsalio.widget.image;

import android.content.Context;
import android.text.TextUtils;

public class ImageLoadDispatcher implements ImageLoader {

	public static final String TAG = ImageLoadDispatcher.class.getSimpleName();

	public static ImageLoadDispatcher getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		public static ImageLoadDispatcher instance = new ImageLoadDispatcher();
	}

	private ImageLoadDispatcher() {
	}

	@Override
	public void init() {

	}

	/**
	 * 根据请求URL分发请求到不同ImageLoader
	 */
	@Override
	public void load(Context context, ImageRequest request) {
		String url = request.getUrl();
		if (TextUtils.isEmpty(url)) {
			// Nothing is shown for an empty URL, not even the placeholder or error image.
			return;
		}

		if (url.startsWith("http")) {
			// Both loaders are reached through getInstance, so the first non-http URL is what
			// triggers CachedImageLoader's init.
			GlideImageLoader.getInstance().load(context, request);
		} else {
			// 使用本地imageloader
			CachedImageLoader.getInstance().load(context, request);
		}
	}
}
