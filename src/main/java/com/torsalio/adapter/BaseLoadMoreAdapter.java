/*
 * Wraps BaseQuickAdapter so subclasses only implement bindItem, and convert hands each row to it.
 * The constructor stores the context and then calls setupViews once. setupViews installs an
 * empty-state view and a TGWLoadMoreView, and later calls reach that view through loadMoreView.
 * The other public methods rename the base class's load-more calls. They also adapt its load-more
 * and item-click callbacks to the two small interfaces declared at the bottom.
 */
package com.torsalio.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torsalio.tgw.R;
import com.torsalio.widget.TGWLoadMoreView;

import java.util.List;

public abstract class BaseLoadMoreAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V>{

    private final String tag = BaseLoadMoreAdapter.class.getSimpleName();
    /**
     * Must be set before setupViews runs, because inflation and the load-more view both use it.
     * The constructor assigns it right after super for that reason.
     */
    protected Context context = null;
    private TGWLoadMoreView.LoadMoreLiestener loadMoreListener;
    private TGWLoadMoreView loadMoreView;

    public BaseLoadMoreAdapter(Context context, int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        this.context = context;
        this.setupViews();
    }

    /**
     * No setter has run at this point, so loadMoreListener is still null and the view starts
     * without a listener until setLoadMoreListener is called.
     */
    private void setupViews(){
        this.setEmptyView(LayoutInflater.from(context).inflate(R.layout.include_not_data_for_recyclerview, null));
        loadMoreView = new TGWLoadMoreView(context);
        loadMoreView.setLoadMoreLiestener(loadMoreListener);
        this.setLoadMoreView(loadMoreView);
    }

    public void setLoadMoreListener(TGWLoadMoreView.LoadMoreLiestener loadMoreListener){
        // Updates the field and passes this listener to the load-more view built in setupViews.
        this.loadMoreListener = loadMoreListener;
        loadMoreView.setLoadMoreLiestener(loadMoreListener);
    }

    public void completeLoadMore(){
        this.loadMoreComplete();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled){
        this.setEnableLoadMore(loadMoreEnabled);
    }

    public void loadMoreFailed(){
        this.loadMoreFail();
    }

    public void refresh(){
        this.notifyDataSetChanged();
    }

    /**
     * When either argument is null nothing is registered and any earlier registration stays in
     * place. Otherwise each load-more request from the base class is forwarded to
     * listener.onloadMore.
     */
    public void setOnLoadMoreListener(final OnLoadMoreListener listener, RecyclerView recyclerView){
        if (listener != null && recyclerView != null) {
            this.setOnLoadMoreListener(new RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    listener.onloadMore();
                }
            }, recyclerView);
        }
    }

    /**
     * Overloads the base setter by parameter type. A null listener is ignored rather than clearing
     * a previous one.
     */
    public void setOnItemClickListener(final OnItemClickListener listener){
        if (listener != null) {
            this.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    listener.onItemClick(adapter, view, position);
                }
            });
        }
    }

    @Override
    protected void convert(V helper, T item){
        bindItem(helper, item);
    }

    protected abstract void bindItem(V helper, T item);

    public interface OnLoadMoreListener{
        void onloadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

}
