package com.torsalio.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A GridLayoutManager whose height wraps its rows (for grids inside dialogs and scroll views).
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

	public WrapHeightGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int count = state.getItemCount();
		if (count == 0) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}
		View view = recycler.getViewForPosition(0);
		measureChild(view, widthSpec, heightSpec);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		int rowHeight = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
		recycler.recycleView(view);
		int rows = (count + getSpanCount() - 1) / getSpanCount();
		setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), rows * rowHeight + getPaddingTop() + getPaddingBottom());
	}
}
