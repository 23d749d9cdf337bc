package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.torsalio.tgw.R;

/**
 * 滚动到底部时加载更多的ScrollView
 * 加载更多的底部视图由调用者放到内容中（getLoadMoreView）
 */
public class MyScrollView extends ScrollView {

    private OnPullDownLoadMoreListen listen;
    private boolean mIsLoading = false;
    private boolean canLoadMore = true;
    private View loadMoreView;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // 滚动到底部
        if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
            if (canLoadMore && !mIsLoading && listen != null) {
                mIsLoading = true;
                getLoadMoreView().setVisibility(View.VISIBLE);
                getLoadMoreView().findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
                listen.onPullDownLoadMore();
            }
        }
    }

    public View getLoadMoreView() {
        if (loadMoreView == null) {
            loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.item_loadmore_layout, null);
            ImageView iv_loading = (ImageView) loadMoreView.findViewById(R.id.iv_loading);
            iv_loading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading_anim_));
        }
        return loadMoreView;
    }

    public void setOnPuPullDownLoadMoreListener(OnPullDownLoadMoreListen listen) {
        this.listen = listen;
    }

    /**
     * 每次加载完成后调用，才能开始下一次加载
     */
    public void setLoadMoreComplete() {
        mIsLoading = false;
        getLoadMoreView().findViewById(R.id.ll_loading).setVisibility(View.GONE);
    }

    /**
     * 没有更多数据时传false，隐藏底部视图
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        getLoadMoreView().setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
    }

    public interface OnPullDownLoadMoreListen {
        public void onPullDownLoadMore();
    }
}
