package com.torsalio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/sp to pixel conversion, from the context's display metrics.
 */
public class DensityUtils {
	private DisplayMetrics displayMetrics;

	private DensityUtils(Context context) {
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	public static DensityUtils getInstance(Context context) {
		return new DensityUtils(context);
	}

	/** 屏幕宽度(像素) */
	public int getScreenWidth() {
		return displayMetrics.widthPixels;
	}

	/** 屏幕高度(像素) */
	public int getScreenHeight() {
		return displayMetrics.heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
