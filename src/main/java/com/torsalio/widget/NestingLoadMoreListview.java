/*
 * Lets a load-more list sit inside a scrolling parent. Measuring reports the height of all its
 * rows instead of a scrollable window. When its scroll-state callback runs, it clears focus from
 * whatever view holds it in the host activity.
 */
package com.torsalio.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class NestingLoadMoreListview extends LoadMoreListView implements
		AbsListView.OnScrollListener {

	public NestingLoadMoreListview(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);
	}

	public NestingLoadMoreListview(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public NestingLoadMoreListview(Context context) {

		super(context);
	}

	/**
	 * A MeasureSpec keeps its mode in the top two bits, so the size must fit in the low 30 bits.
	 * Integer.MAX_VALUE >> 2 is the largest size that fits, and AT_MOST lets the list grow to as
	 * many rows as it has.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with the full height so the list can sit inside a scrolling parent
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The context must be an Activity, or this cast throws. A null result means nothing has
		// focus, so nothing is cleared.
		View vTemp = ((Activity)getContext()).getCurrentFocus();
		if (vTemp != null)
		{
			vTemp.clearFocus();
		}
		
	}

}
