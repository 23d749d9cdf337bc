/*
 * A horizontal scroll view that marks itself as the activity's touched view on every touch event.
 * It passes scroll changes to the activity only while it is that view, and otherwise lets the
 * default handling run, so only the view the user touched drives the activity's onScrollChanged.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.torsalio.base.BaseCHScrollActivity;

public class CHScrollView extends HorizontalScrollView {

    BaseCHScrollActivity activity;

    public CHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast means this view only works inside a BaseCHScrollActivity; any other context
        // throws ClassCastException.
        activity = (BaseCHScrollActivity) context;
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseCHScrollActivity) context;
    }

    public CHScrollView(Context context) {
        super(context);
        activity = (BaseCHScrollActivity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        activity.mTouchView = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (activity.mTouchView == this) {
            activity.onScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
