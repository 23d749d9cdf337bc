/*
 * Generic RecyclerView adapter that creates every holder through RecyclerHolder.create and binds
 * each position from dataList through the subclass's bindItem. The layout comes from
 * getItemLayoutType for the view type, and falls back to the constructor's layoutId when that
 * returns nullLayoutType (-1). getItemViewType is passed through to the superclass, so unless a
 * subclass overrides it every item has view type 0. When an ItemClickListener is set, each bind
 * attaches a click handler that reports the holder's root view and the bound position.
 */
package com.torsalio.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.callback.ItemClickListener;
import com.torsalio.holder.RecyclerHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected int layoutId;
    protected Context context;
    protected LayoutInflater inflater;
    protected ItemClickListener itemClickListener;
    protected List<T> dataList;
    /**
     * Static and not final, so a change applies to every adapter instance.
     */
    protected static int nullLayoutType = -1;


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a RecyclerHolder; a subclass that
        // overrides onCreateViewHolder has to keep that.
        bindHolder((RecyclerHolder) holder, position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.dataList = dataList;
    }


    public RecyclerHolder createHolder(ViewGroup parent, int viewType) {
        // getItemLayoutType can be called twice for one holder, so it has to return the same value
        // for the same view type.
        RecyclerHolder holder = getItemLayoutType(viewType) == nullLayoutType ? RecyclerHolder.create(context, parent, layoutId) :
                RecyclerHolder.create(context, parent, getItemLayoutType(viewType));
        return holder;
    }

    public void bindHolder(final RecyclerHolder holder, final int position) {
        // With an empty list nothing is bound; getItemCount is then 0, so RecyclerView asks for no
        // positions.
        if (dataList.size() > 0) {
            T t = dataList.get(position);
            bindItem(holder, t, position);
            if (holder.getRootView() != null && itemClickListener != null) {
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at this bind; it changes only when the
                        // holder is bound again.
                        itemClickListener.onItemClick(holder.getRootView(), position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public abstract void bindItem(RecyclerHolder holder, T t, int position);

    public abstract int getItemLayoutType(int itemType);

    public void setDataList(List<T> dataList) {
        // Only swaps the reference; the caller must notify the adapter for the new list to appear.
        this.dataList = dataList;
    }
}
