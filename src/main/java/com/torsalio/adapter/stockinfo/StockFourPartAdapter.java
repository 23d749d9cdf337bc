package com.torsalio.adapter.stockinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.torsalio.tgw.R;
import com.torsalio.widget.MyListView;

/**
 * 个股详情第四部分：问答、新闻、公告、成交动态的列表，加载中、无数据、网页（F10）三种状态
 * 视图在绑定之后才有，之前调用的状态方法不起作用，getListView返回null
 */
public class StockFourPartAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount;
    private ListViewHolder currentHolder;
    private ItemClickListener itemClickListener;

    public StockFourPartAdapter(Context context, LayoutHelper layoutHelper, int itemCount) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_stock_four_part,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (ListViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public MyListView getListView() {
        return currentHolder == null ? null : currentHolder.listView;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void hideLoadingView() {
        if (currentHolder != null) {
            currentHolder.loadingLayout.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        if (currentHolder != null) {
            currentHolder.emptyLayout.setVisibility(View.GONE);
            currentHolder.webFrame.setVisibility(View.GONE);
        }
    }

    public void showEmpty() {
        if (currentHolder != null) {
            currentHolder.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showWebContent() {
        if (currentHolder != null) {
            currentHolder.webFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换列表时回到第一条
     */
    public void resetScroll() {
        if (currentHolder != null) {
            currentHolder.listView.setSelection(0);
        }
    }

    /**
     * 回到加载中状态
     */
    public void resetState() {
        if (currentHolder != null) {
            currentHolder.loadingLayout.setVisibility(View.VISIBLE);
            currentHolder.emptyLayout.setVisibility(View.GONE);
            currentHolder.webFrame.setVisibility(View.GONE);
        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        MyListView listView;
        View loadingLayout;
        View emptyLayout;
        View webFrame;

        ListViewHolder(View view) {
            super(view);
            listView = (MyListView) view.findViewById(R.id.lv_content);
            loadingLayout = view.findViewById(R.id.layout_loading);
            emptyLayout = view.findViewById(R.id.layout_empty);
            webFrame = view.findViewById(R.id.web_frame);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
