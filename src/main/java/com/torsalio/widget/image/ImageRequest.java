/*
 * Holds the URL, target view, placeholder and error resource for one image load. It is built
 * through Builder, where both resources default to R.color.gray_f6f6f6 unless set. The public
 * setters allow any field to change after build.
 */
package com.torsalio.widget.image;

import android.widget.ImageView;

import com.torsalio.tgw.R;

public class ImageRequest {

	private String url;
	private int placeholderRes;//默认占位图片
	private int errorRes;//加载失败时显示的图片
	private ImageView imageView;

	/**
	 * Copies the builder's fields, so changing the builder later does not affect a request that
	 * has already been built.
	 */
	private ImageRequest(Builder builder)
	{
		this.url = builder.url;
		this.placeholderRes = builder.placeholderRes;
		this.errorRes = builder.errorRes;
		this.imageView = builder.imageView;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPlaceholderRes(int placeholderRes) {
		this.placeholderRes = placeholderRes;
	}

	public void setErrorRes(int errorRes) {
		this.errorRes = errorRes;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getUrl() {
		return url;
	}

	public int getPlaceholderRes() {
		return placeholderRes;
	}

	public int getErrorRes() {
		return errorRes;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public static class Builder {

		private String url = null;
		/**
		 * Both defaults are a color resource id, so a request without its own images shows a plain
		 * gray fill.
		 */
		private int placeholderRes = R.color.gray_f6f6f6;
		private int errorRes = R.color.gray_f6f6f6;
		private ImageView imageView = null;

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setPlaceholderRes(int placeholderRes) {
			this.placeholderRes = placeholderRes;
			return this;
		}

		public Builder setErrorRes(int errorRes) {
			this.errorRes = errorRes;
			return this;
		}

		public Builder setImageView(ImageView imageView) {
			this.imageView = imageView;
			return this;
		}

		/**
		 * No field is checked, so url and imageView may be null when the request is built.
		 */
		public ImageRequest build() {
			return new ImageRequest(this);
		}
	}
}
