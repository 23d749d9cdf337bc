/*
 * Keeps several horizontal scroll views in step: onScrollChanged moves every view in mHScrollViews
 * to the given offset, except the one stored in mTouchView.
 */
package com.torsalio.base;

import android.widget.HorizontalScrollView;

import com.torsalio.widget.CHScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCHScrollActivity extends BaseNormalActivity {
    /**
     * 头部的同步滑动
     */
    protected List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollView scrollView : mHScrollViews) {
            // 防止重复滑动
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

    /**
     * Skipped in onScrollChanged, so smoothScrollTo never drives the view the user is dragging.
     */
    public HorizontalScrollView mTouchView;
}
