/*
 * Turns a URL, an image type and default drawables into an ImageRequest and passes it to one
 * loader, the GlideImageLoader instance. For a path that does not start with "http" and has a type
 * other than -1, the path is rewritten by AppCommonUtils.buildFacesPath, Base64-encoded and
 * appended to the base URL plus "/res/image/". Other URLs are used as given. The display methods
 * differ only in the type and default drawables they pass. The helper is a lazily created
 * singleton.
 */
package com.torsalio.widget.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AppCommonUtils;

/**
 * 图片展示辅助类
 * 图片和缓存设置
 */
public class ImageHelper {

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_ROUNDED = 1;

	/**
	 * All requests go to Glide, including paths that do not start with "http", because this is not
	 * ImageLoadDispatcher.
	 */
	private ImageLoader loader = GlideImageLoader.getInstance(); // 还可以用等其他图片加载库的 适配器模式

	private static class InstanceHolder {
		public static ImageHelper instance = new ImageHelper();
	}

	private ImageHelper() {
	}

	public static ImageHelper getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 根据 域名Url 动态设置展示图片
	 */
	public void display(Context context, String url, ImageView imageView) {
		// Uses the original image (-1), with default_bg_img as both placeholder and error image.
		this.displayWithType(context, url, imageView, -1);
	}

	/**
	 * banner load
	 */
	public void displayBanner(Context context, String url, ImageView imageView) {
		// Uses the original image, with icon_banner_default for both loading and failure.
		this.displayInternal(context, url, imageView, -1, R.drawable.icon_banner_default, R.drawable.icon_banner_default);
	}

	/**
	 * 可获取图片默认地址（domain）
	 *
	 * @param placeholderDrawableId 占位图
	 * @param errorDrawableId 加载失败drawable
	 */
	public void display(Context context, String url, ImageView imageView, int placeholderDrawableId, int errorDrawableId) {
		this.displayInternal(context, url, imageView, -1, placeholderDrawableId, errorDrawableId);
	}

	/**
	 * @param imageType -1 为原图，其他为Url参数
	 */
	public void displayWithType(Context context, String url, ImageView imageView, int imageType) {
		this.displayInternal(context, url, imageView, imageType, R.drawable.default_bg_img, R.drawable.default_bg_img);
	}

	/**
	 * 头像图片
	 */
	public void displayFace(Context context, String url, ImageView imageView, int imageType) {
		this.displayInternal(context, url, imageView, imageType, R.drawable.face_default, R.drawable.face_default);
	}

	/*
	 * 使用后台Url规则，对图片地址修改
	 */
	public void displayInternal(Context context, String url, ImageView imageView, int imageType, int placeholderDrawableId, int errorDrawableId) {
		// An empty or null URL sets the error drawable at once and never reaches the loader.
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(errorDrawableId);
			return;
		}

		// "https" URLs match too. Any full URL is loaded as is, whatever type was asked for.
		if (url.startsWith("http")) {
			imageType = -1;
		}

		// -1 为原图，无需修改
		if (imageType != -1) {
			String enUrl = encodeUrl(url, imageType);
			// NO_WRAP keeps the encoded path on one line, with no newline inside the final URL.
			String enBytes = new String(Base64.encodeToString(enUrl.getBytes(), Base64.NO_WRAP));
			url = AppCommonUtils.getBaseUrl() + "/res/image/" + enBytes;
		}

		ImageRequest.Builder builder = new ImageRequest.Builder().setUrl(url)
		                                                         .setImageView(imageView);
		// A value of 0 skips the setter, so the Builder's gray default stays in place.
		if (placeholderDrawableId != 0) {
			builder.setPlaceholderRes(placeholderDrawableId);
		}
		if (errorDrawableId != 0) {
			builder.setErrorRes(errorDrawableId);
		}
		ImageRequest request = builder.build();

		loader.load(context, request);
	}

	/**
	 * 用来直接操作参数，设置
	 */
	public void displayDirect(Context context, String url, ImageView imageView, int imageType, int placeholderDrawableId, int errorDrawableId) {
		// -1 为原图，无需修改
		if (imageType != -1) {
			// 先加密-Url，后拼接
			String enUrl = encodeUrl(url, imageType);
			// Unlike displayInternal, there is no empty check and no "http" check, so a full URL
			// with a type other than -1 is still rewritten.
			String enBytes = new String(Base64.encodeToString(enUrl.getBytes(), Base64.NO_WRAP));
			url = AppCommonUtils.getBaseUrl() + "/res/image/" + enBytes;
		}

		ImageRequest.Builder builder = new ImageRequest.Builder().setUrl(url)
		                                                         .setImageView(imageView);
		if (placeholderDrawableId != 0) {
			builder.setPlaceholderRes(placeholderDrawableId);
		}
		if (errorDrawableId != 0) {
			builder.setErrorRes(errorDrawableId);
		}

		ImageRequest request = builder.build();
		loader.load(context, request);
	}

	/*
	 * 对图片地址进行encryp处理
	 */
	private String encodeUrl(String path, int mode) {
		// The result depends only on AppCommonUtils.buildFacesPath with the given path and mode.
		return AppCommonUtils.buildFacesPath(path, mode);
	}

}
