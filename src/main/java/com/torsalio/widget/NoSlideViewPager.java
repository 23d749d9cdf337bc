/*
 * A ViewPager whose touch handlers always return false, so swiping cannot turn pages. Only code
 * changes the current item, and unclaimed touches go back to the parent.
 */
package com.torsalio.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不拦截触摸事件，禁止滑动翻页的ViewPager
 */
public class NoSlideViewPager extends ViewPager {

	private final String TAG = NoSlideViewPager.class.getSimpleName();

	public NoSlideViewPager(Context context) {
		super(context);
	}

	public NoSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

}
