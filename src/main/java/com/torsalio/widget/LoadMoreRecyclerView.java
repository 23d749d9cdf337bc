/*
 * A RecyclerView that asks its listener for more data when scrolling comes to rest at the top of
 * the content, and shows a spinning indicator while that data loads. Unlike the list version, the
 * indicator is placed in this view's parent, so the parent must be a ViewGroup. The scroll
 * listener in init sets mIsLoading, builds the indicator once, attaches it if detached and calls
 * the listener. setLoadMoreFinish detaches it and clears the flag. setPageIsFinish(true) stops
 * further loads, and passing false re-attaches the indicator.
 */
package com.torsalio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.tgw.R;

/**
 * 加载更多
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private static final String TAG = FlotLayoutScrollView.class.getSimpleName();

    private OnPullDownLoadMoreListen listen;
    private int lastVisibieItem;
    private boolean mIsLoading;
    private boolean mIsPageFinish = false;
    private int mtotalItemCount;
    //不能暴漏给外边修改
    private View loadMoreView;
    //可以供调用修改
    private View selfLoadMoreView;

    private int headerHeight;

    private NormalTitleBar adapter;

    private boolean SlippingMark = false;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Runnable runnable;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false when nothing lies above, so loads start at the
                // top. When the content is too short to scroll, every idle state passes this
                // check, and only the flags below hold back requests.
                if (!canScrollVertically(-1)) {//已到顶部
                    if (newState == SCROLL_STATE_IDLE) {
                        // The same guard as the list version: one request at a time, none after
                        // the page is finished.
                        if (!mIsPageFinish && !mIsLoading) {
                            mIsLoading = true;
                            if (loadMoreView == null)
                                initHeadData();
                            // The indicator is added to the list's parent on each load start, as a
                            // RecyclerView child needs a view holder. setLoadMoreFinish removes it again.
                            if (loadMoreView.getParent() == null)
                                ((ViewGroup) getParent()).addView(loadMoreView);
                            loadMoreView.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
                            if (listen != null)
                                listen.onPullDownLoadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the view from setLoadMoreView if one was set before the first load, otherwise inflates
     * the default layout, and starts its spin. The view is only built here, and the scroll
     * listener adds it to the parent.
     */
    private void initHeadData() {
        if (selfLoadMoreView != null) {
            loadMoreView = selfLoadMoreView;
        }else{
            loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.item_loadmore_layout, null);
        }
        ImageView iv_loading = (ImageView) loadMoreView
                .findViewById(R.id.iv_loading);
        iv_loading.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_loading_anim_));

    }

    public void setOnPuPullDownLoadMoreListener(OnPullDownLoadMoreListen listen) {
        this.listen = listen;
    }

    /**
     * Removes the indicator from the parent and hides ll_loading. The next load attaches it and
     * sets ll_loading visible again.
     */
    public void setLoadMoreFinish() {
        mIsLoading = false;
        ((ViewGroup) getParent()).removeView(loadMoreView);
        if (loadMoreView != null)
            loadMoreView.findViewById(R.id.ll_loading).setVisibility(View.GONE);
    }

    /**
     * true detaches the indicator. false attaches it again only when it has no parent, which
     * avoids adding it twice. Nothing changes on screen before the first load, as the indicator
     * does not exist yet.
     */
    public void setPageIsFinish(boolean finish) {
        mIsPageFinish = finish;
        if (loadMoreView != null) {
            if (finish) {
                ((ViewGroup) getParent()).removeView(loadMoreView);
            } else if (loadMoreView.getParent() == null) {
                ((ViewGroup) getParent()).addView(loadMoreView);
            }
        }
    }

    /**
     * 设置标题栏
     */
    public void setTitleLayoutAdapter(NormalTitleBar layout) {
        adapter = layout;
    }

    public interface OnPullDownLoadMoreListen {
        public void onPullDownLoadMore();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Takes effect only if called before the first load, because initHeadData runs once.
     */
    public void setLoadMoreView(View selfLoadMoreView) {
        this.selfLoadMoreView = selfLoadMoreView;
    }

    @Override
    protected void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public boolean isSlippingMark() {
        return SlippingMark;
    }

    public void setSlippingMark(boolean slippingMark) {
        SlippingMark = slippingMark;
    }
}
