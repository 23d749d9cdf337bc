/*
 * A ViewPager that neither intercepts nor consumes touches, so a swipe never turns the page. Pages
 * change only from code, and touches pass to the page's children or back up to the parent.
 */
package com.torsalio.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不拦截触摸事件，禁止滑动翻页的ViewPager
 */
public class NoSlideForBottomViewPager extends ViewPager {
	private final String TAG = NoSlideForBottomViewPager.class.getSimpleName();

	public NoSlideForBottomViewPager(Context context) {
		super(context);
	}

	public NoSlideForBottomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Returning false hands touches that no child claimed back to the parent, instead of dragging
	 * the pages.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
