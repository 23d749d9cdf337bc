/*
 * Passes each request straight to Glide with its placeholder, its error image and a fade-in
 * animation. A request is skipped when the context is null or is a destroyed Activity. init does
 * nothing, and the single instance is created lazily by a holder class.
 */
package com.torsalio.widget.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torsalio.app.App;

public class GlideImageLoader implements ImageLoader {

	public static final String TAG = GlideImageLoader.class.getSimpleName();

	public static GlideImageLoader getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		public static GlideImageLoader instance = new GlideImageLoader();
	}

	private GlideImageLoader() {
	}

	@Override
	public void init() {
	}

	// Glide 缓存功能
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void load(Context context, ImageRequest request) {
		ImageView imageView = request.getImageView();
		String uri = request.getUrl();
		int placeholderId = request.getPlaceholderRes();
		int errorId = request.getErrorRes();

		// api>=17 && context已被销毁
		if (context == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity
				&& context != null && ((Activity) context).isDestroyed())) {
			// Returns without touching the view. Activity.isDestroyed exists only from API 17,
			// which is why the SDK check comes before it.
			return;
		}

		// Glide is bound to the application context rather than the given one, so the load is not
		// tied to an Activity lifecycle. The context is used only for the check above.
		Glide.with(App.getApp())
		 .load(uri)
		 .placeholder(placeholderId)
		 .error(errorId)
		 .animate(android.R.anim.fade_in)
		 .into(imageView);
	}

}
