/*
 * Contract for image loaders: init prepares the loader, and load shows a request's image in its
 * view.
 */
package com.torsalio.widget.image;

import android.content.Context;

// 图片加载适配器
public interface ImageLoader {

	void init();

	void load(Context context, ImageRequest request);
}
