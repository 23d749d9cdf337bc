/*
 * A vertical block made of an optional head row with a title, an optional "more" row and a
 * RecyclerView list, all inflated into one child view that is hidden as a whole when the list is
 * empty. Callers fill the lazily created Data holder and set an adapter, then call bindData to
 * push titles and visibility to the views and refresh the list. Head, more and item taps go to one
 * Listener. Head and more taps pass the shared Data, and item taps pass the item at the tapped
 * position in Data's item list.
 */
package com.torsalio.widget.investment;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.dao.investmentworkroom.InvestmentWorkRoomDao;
import com.torsalio.tgw.R;
import com.torsalio.widget.decoration.DividerItemDecoration;
import com.torsalio.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 包括标题区(可选有)，Recyclerview区(必有)
 * @fileName RecyListWithScrollview
 */

public class RecyListWithScrollview extends LinearLayout {
    private View rootView;
    private LinearLayout headLayout;
    private TextView titleView;
    private LinearLayout moreLayout;
    private TextView moreDescriptionView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    private Data data;
    private Listener listener;
    private DividerItemDecoration decoration;
    /**
     * Field initializers run before the constructor body, so this is true when initView runs and
     * the divider is always added there; turning it off afterwards removes it again.
     */
    private boolean needDecoration = true;

    private View divideView;

    public boolean isNeedDecoration() {
        return needDecoration;
    }

    public void setNeedDecoration(boolean needDecoration) {
        this.needDecoration = needDecoration;
        // Only removal happens here; the divider is added just once, in initView.
        if (!needDecoration) {
            if (recyclerView != null && decoration != null) {
                recyclerView.removeItemDecoration(decoration);
            }
        }
    }

    public RecyListWithScrollview(Context context) {
        super(context);
        initView();
    }

    public RecyListWithScrollview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecyListWithScrollview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public RecyListWithScrollview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public Listener getOnRecyListWithScrollViewListener() {
        return listener;
    }

    public void setOnRecyListWithScrollViewListener(Listener listener) {
        this.listener = listener;
    }

    public Data getRecyListWithScrollViewData() {
        // Data is created on first access, so callers and the click handlers share the same
        // instance.
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public BaseQuickAdapter getRecyclerViewAdapter() {
        return adapter;
    }

    public void setRecyclerViewAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 给Adapter添加点击事件
     */
    private void bindAdapterClick() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (listener != null) {
                        // The item is looked up in Data's list, not in the adapter, so the
                        // adapter's positions must match the order of Data items.
                        Object object = getRecyListWithScrollViewData().getItems().get(position);
                        listener.onItemClick(position, object);
                    }
                }
            });
        }
    }

    private void initView() {
        // Inflated without a parent and added below as one child, so updateRecycler can hide
        // rootView as a unit; with no parent, the XML root's own layout params are not applied.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_recy_list_with_scrollview, null);
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_head);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);
        moreDescriptionView = (TextView) rootView.findViewById(R.id.tv_more_description);
        divideView = rootView.findViewById(R.id.view_divide);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // FullyLinearLayoutManager measures every item and nested scrolling is off, so the list
        // sizes itself to all its items instead of scrolling by itself.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // recycler默认有获取焦点的属性，这里需要加上recyclerView.setFocusable(false);取消获取焦点
        recyclerView.setFocusable(false);
        if (needDecoration) {
            decoration = new DividerItemDecoration(getContext());
            decoration.setRightInset(R.dimen.dp_15);
            decoration.setLeftInset(R.dimen.dp_15);
            recyclerView.addItemDecoration(decoration);
        }
        // No adapter can have been set yet during construction, so this branch and the item-click
        // binding in bindHeadAndMoreClick do nothing here; updateRecycler attaches the adapter and
        // binds its clicks.
        if (getRecyclerViewAdapter() != null) {
            recyclerView.setAdapter(getRecyclerViewAdapter());
        }
        addView(rootView);
        bindHeadAndMoreClick();
    }

    /**
     * Holds the block's content: the head is shown and the more row hidden by default, with an
     * empty item list. Changes reach the views only on the next bindData or updateRecycler call.
     */
    public static class Data {
        private boolean headVisible = true;
        private String title;

        private boolean moreVisible = false;
        private String moreDescription;

        private List<InvestmentWorkRoomDao> items = new ArrayList<>();

        public boolean isHeadVisible() {
            return headVisible;
        }

        public void setHeadVisible(boolean headVisible) {
            this.headVisible = headVisible;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isMoreVisible() {
            return moreVisible;
        }

        public void setMoreVisible(boolean moreVisible) {
            this.moreVisible = moreVisible;
        }

        public String getMoreDescription() {
            return moreDescription;
        }

        public void setMoreDescription(String moreDescription) {
            this.moreDescription = moreDescription;
        }

        /**
         * Raw List types let any item list be set, although the field's declared element type is
         * InvestmentWorkRoomDao; items reach the Listener as Object.
         */
        public List getItems() {
            return items;
        }

        public void setItems(List items) {
            this.items = items;
        }
    }

    public interface Listener {

        /**
         * head区点击事件
         */
        void onHeadClick(Data data);

        /**
         * 当More区域被点击
         */
        void onMoreClick(Data data);

        /**
         * 当列表项被点击
         *
         * @param index 当前被点击的列表索引
         * @param item  当前被点击的列表项数据模型对象
         */
        void onItemClick(int index, Object item);
    }

    /**
     * Head and more taps pass the shared Data object, so the listener sees whatever the caller
     * last put into it.
     */
    private void bindHeadAndMoreClick() {
        if (headLayout != null) {
            headLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeadClick(getRecyListWithScrollViewData());
                    }
                }
            });
        }

        if (moreLayout != null) {
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(getRecyListWithScrollViewData());
                    }
                }
            });
        }

        bindAdapterClick();
    }

    /**
     * Call after changing Data: it applies head and more visibility and texts, then refreshes or
     * hides the list.
     */
    public void bindData() {
        Data data = getRecyListWithScrollViewData();
        if (headLayout != null) {
            if (data.headVisible) {
                headLayout.setVisibility(VISIBLE);
            } else {
                headLayout.setVisibility(GONE);
            }
        }
        if (titleView != null) {
            titleView.setText(data.getTitle());
        }

        if (moreLayout != null) {
            if (data.moreVisible) {
                moreLayout.setVisibility(VISIBLE);
            } else {
                moreLayout.setVisibility(GONE);
            }
        }
        if (moreDescriptionView != null) {
            moreDescriptionView.setText(data.getMoreDescription());
        }
        updateRecycler();
    }

    public void updateRecycler() {
        // An empty item list hides the whole inflated block, head row included.
        if (getRecyListWithScrollViewData().getItems().size() == 0) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = getRecyclerViewAdapter();
                if (adapter != null) {
                    // The adapter is put on the RecyclerView and its item clicks are bound only
                    // while the RecyclerView has no adapter; later calls just notify it to redraw
                    // from its data.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(adapter);
                        bindAdapterClick();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public View getView_divide() {
        return divideView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
