/*
 * Footer for the adapter library's load-more row. It supplies the layout and the view ids for each
 * state. Each time the footer is bound, it spins or stops the loading icon and reports the state
 * to an optional LoadMoreLiestener.
 */
package com.torsalio.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.tgw.R;

/**
 * 加载状态
 */
public class TGWLoadMoreView extends LoadMoreView {

    /**
     * Loaded once in the constructor and reused on every bind, so each loading state restarts the
     * same Animation instance.
     */
    private final Animation loadAnimation;

    public TGWLoadMoreView(Context context) {
        loadAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_anim_);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_loadmore_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.ll_loading_faild;
    }

    /**
     * Returns 0, which gives the end state no view id of its own.
     */
    @Override
    protected int getLoadEndViewId() {
        return 0;
    }

    private LoadMoreLiestener loadMoreLiestener;

    public void setLoadMoreLiestener(LoadMoreLiestener loadMoreLiestener) {
        this.loadMoreLiestener = loadMoreLiestener;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // Runs on every bind of the footer, so load() can fire more than once while the status
        // stays loading. The superclass call comes first so the library can set up its state views
        // before the icon and listener are handled.
        super.convert(holder);
        switch (getLoadMoreStatus()) {
            // loading
            case STATUS_LOADING:
                ImageView imageView = (ImageView) holder.getView(R.id.iv_loading);
                imageView.startAnimation(loadAnimation);
                if (loadMoreLiestener != null) {
                    loadMoreLiestener.load();
                }
                break;
            // no more data
            case STATUS_END:
                // Uses the same iv_loading view as the loading case and stops its rotation before
                // end() is reported.
                ImageView imageView3 = (ImageView) holder.getView(R.id.iv_loading);
                imageView3.clearAnimation();

                if (loadMoreLiestener != null) {
                loadMoreLiestener.end();
            }
                break;
            // load failed
            case STATUS_FAIL:
                if (loadMoreLiestener != null) {
                    loadMoreLiestener.fail();
                }
                break;
            default:
                break;
        }
    }

    public interface LoadMoreLiestener {
        void load();

        void fail();

        void end();
    }
}
