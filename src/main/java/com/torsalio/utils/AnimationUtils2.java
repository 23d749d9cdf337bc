package com.torsalio.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * View animations used by the popups, the chat input and the live rooms.
 */
public class AnimationUtils2 {

	/** 透明度渐变 */
	public static Animation fade(float fromAlpha, float toAlpha, int duration) {
		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		return animation;
	}

	/** 缩放(以中心为原点) */
	public static Animation scaleCustom(float fromX, float toX, float fromY, float toY, int duration) {
		Animation animation = new ScaleAnimation(fromX, toX, fromY, toY,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		return animation;
	}

	private static Animation translate(float fromX, float toX, float fromY, float toY, int duration) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		return animation;
	}

	/** 从底部滑入 */
	public static Animation slideUp() {
		return translate(0, 0, 1, 0, 300);
	}

	/** 从右侧滑入 */
	public static Animation slideInAnimation() {
		return translate(1, 0, 0, 0, 300);
	}

	/** 向右侧滑出 */
	public static Animation slideOutAnimation() {
		Animation animation = translate(0, 1, 0, 0, 300);
		animation.setFillAfter(true);
		return animation;
	}

	/** 切换时向下滑出 */
	public static Animation switchOutAnimation() {
		return translate(0, 0, 0, 1, 200);
	}

	/** 切换时从下滑入 */
	public static Animation switchInAnimation() {
		return translate(0, 0, 1, 0, 200);
	}

	/** 放大缩小一次 */
	public static Animation pulse() {
		Animation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(1);
		return animation;
	}

	/** 礼物: 由小变大 */
	public static Animation giftAnimation() {
		return scaleCustom(0f, 1f, 0f, 1f, 500);
	}
}
