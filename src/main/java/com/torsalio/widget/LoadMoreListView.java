/*
 * A ListView that asks its listener for another page when the user stops scrolling with the last
 * row on screen, and shows a footer with a spinning indicator while that page loads. The scroll
 * listener set in init records the last visible position and the total count on each scroll, then
 * checks them when scrolling goes idle. The first load builds and adds the footer, and later loads
 * reuse it. The caller ends each load with setLoadMoreFinish and stops further loads with
 * setPageIsFinish(true). When a title bar is set, the same listener fades it in as the first row
 * scrolls away.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.NestedScrollingChild;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.tgw.R;

/**
 * 加载更多
 */
public class LoadMoreListView extends ListView implements NestedScrollingChild {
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

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The last row is on screen when first plus visible reaches the total, e.g. 15 + 5
                // == 20, and the load starts only once the fling has settled.
                if (mtotalItemCount == lastVisibieItem && scrollState == SCROLL_STATE_IDLE) {
                    // mIsLoading blocks repeated requests until setLoadMoreFinish clears it, and
                    // mIsPageFinish blocks them for good.
                    if (!mIsPageFinish && !mIsLoading) {
                        mIsLoading = true;
                        // The footer is built on the first load only, so the list has no footer
                        // until more data is needed, and from then on the footer counts in
                        // totalItemCount.
                        if (loadMoreView == null)
                            initHeadData();
                        loadMoreView.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
                        if (listen != null)
                            listen.onPullDownLoadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibieItem = firstVisibleItem + visibleItemCount;
                mtotalItemCount = totalItemCount;
                if (adapter != null) {
                    View c = getChildAt(0);
                    // Once the first row has left the top, the bar is fully opaque and its title
                    // is shown.
                    if (firstVisibleItem != 0) {
                        adapter.setContentColor(Color.argb(0xff, 44, 45, 49));
                        adapter.setTitleAlpha(1f);
                        adapter.setTitleVisibility(View.VISIBLE);
                    } else if (c != null) {
                        // How far the first row has scrolled past the top, in pixels, set against
                        // its height.
                        int y = -c.getTop();
                        headerHeight = c.getHeight();
                        if (y <= headerHeight && y >= 0) {
                            // For example, a 200 px first row whose top is at -50 gives y 50,
                            // alpha 0.25 and a color alpha of (int)(255 * 0.25) = 63, with the
                            // title hidden until the row is gone.
                            float alpha = y / (float) headerHeight;
                            adapter.setTitleAlpha(alpha);
                            adapter.setTitleVisibility(View.GONE);
                            adapter.setContentColor(Color.argb((int) (0xff * alpha), 44, 45, 49));
                        }
                    }


                }

            }
        });
    }

    /**
     * Uses the view from setLoadMoreView if one was set before the first load, otherwise inflates
     * the default layout. Either view must contain iv_loading and ll_loading.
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

        addFooterView(loadMoreView);
    }

    public void setOnPuPullDownLoadMoreListener(OnPullDownLoadMoreListen listen) {
        this.listen = listen;
    }

    /**
     * Only the inner ll_loading is hidden, and the footer stays in the list so the next load can
     * show it again.
     */
    public void setLoadMoreFinish() {
        mIsLoading = false;
        if (loadMoreView != null)
            loadMoreView.findViewById(R.id.ll_loading).setVisibility(View.GONE);
    }

    /**
     * Hides or shows the whole footer. Before the first load there is no footer yet, but the flag
     * still decides whether loads start.
     */
    public void setPageIsFinish(boolean finish) {
        mIsPageFinish = finish;
        if (loadMoreView != null) {
            if (finish) {
                loadMoreView.setVisibility(View.GONE);
            } else {
                loadMoreView.setVisibility(View.VISIBLE);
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
