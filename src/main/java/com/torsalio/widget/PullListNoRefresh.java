/*
 * PullToRefreshListView whose layout pass can be switched off. While refreshSate is false,
 * onLayout skips the parent's layout, so the children keep their last positions and sizes. Views
 * added during that time stay unpositioned.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新List，可关闭布局
 */
public class PullListNoRefresh  extends PullToRefreshListView {
    /**
     * 刷新状态
     */
    private boolean refreshSate = true;
    public PullListNoRefresh(Context context) {
        super(context);
    }

    public PullListNoRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListNoRefresh(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullListNoRefresh(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The flag is checked on every layout pass, so turning it off takes effect on the next
        // pass.
        if(refreshSate){
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * 设置刷新状态
     * @param refreshSate true时执行布局，false时不执行布局。默认为true
     */
    public void setRefreshSate(boolean refreshSate) {
        // This only stores the flag and requests no layout, so turning it back on takes effect at
        // the next layout pass.
        this.refreshSate = refreshSate;
    }
}
