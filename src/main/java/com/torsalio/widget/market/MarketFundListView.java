/*
 * A collapsible fund list section that starts GONE and appears only when refreshView() finds
 * entries in MarketFundListData's data list. refreshView() fills the title and any non-empty
 * descriptions, sets the more row's visibility, applies the expanded flag to the arrow icon and
 * list visibility, refreshes the adapter, and shows the divider according to the head-visible
 * flag. A header click flips the expanded flag in the holder and redraws only the arrow and list,
 * with no full refresh. Clicks on the more row and on item children are forwarded to an optional
 * MarketFundListListener.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.dao.market.FundDao;
import com.torsalio.tgw.R;

/**
 * 行情页中的基金列表的视图
 */

public class MarketFundListView extends LinearLayout {
    private LinearLayout headLayout;
    private ImageView openStateIcon;
    private TextView nameText;
    private TextView orderDescriptionText;
    private TextView moreDescriptionText;
    private LinearLayout moreLayout;

    /**
     * Exposes the RecyclerView so outside code can work with it directly.
     */
    public RecyclerView getRecyclerVie() {
        return recyclerView;
    }

    private RecyclerView recyclerView;
    private MarketFundAdapter adapter;
    private View dividerView;

    public void setOnMarketFundListViewListener(MarketFundListListener listener) {
        this.listener = listener;
    }

    private MarketFundListListener listener;

    public MarketFundListData getMarketFundListData() {
        if (data == null) {
            data = new MarketFundListData();
        }

        return data;
    }

    /**
     * Created lazily by getMarketFundListData(); the adapter keeps the list that getDataList()
     * returned at construction.
     */
    private MarketFundListData data;

    public MarketFundListView(Context context) {
        super(context);
        initView();
    }

    public MarketFundListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketFundListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketFundListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_market_fund_list, null);
        headLayout = (LinearLayout) view.findViewById(R.id.ll_market_fund_list_head);
        openStateIcon = (ImageView) view.findViewById(R.id.iv_open_state);
        nameText = (TextView) view.findViewById(R.id.tv_market_fund_list_name);
        orderDescriptionText = (TextView) view.findViewById(R.id.tv_order_description);
        moreDescriptionText = (TextView) view.findViewById(R.id.tv_more_description_text);
        moreLayout = ((LinearLayout) view.findViewById(R.id.ll_more));
        dividerView = view.findViewById(R.id.view_divide);
        // 设置滑动冲突问题
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is bound to the list returned by getDataList() here, so later data has to go
        // into that same list for refreshAdapter to show it.
        adapter = new MarketFundAdapter(getContext(), R.layout.item_market_fund_list, getMarketFundListData().getDataList());
        recyclerView.setAdapter(adapter);

        addView(view);

        bindListeners();

        // Hidden until refreshView finds at least one entry.
        setVisibility(View.GONE);
    }

    private void bindListeners() {
        // Toggling only touches the expanded flag, the arrow and the list's visibility; texts and
        // the adapter are not refreshed here.
        headLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 改变状态
                MarketFundListData tempData = getMarketFundListData();// 数据
                boolean tempState = tempData.isExpanded();// 状态
                tempData.setExpanded(!tempState);// 更新状态
                // 改变布局(打开关闭)
                updateArrowState();
            }
        });

        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });

        // Fires for clicks on registered child views of a row, not for whole-row clicks. When
        // position is not below the list size, the listener receives a null ListBean, so
        // implementations must accept null.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View v, int position) {
                if (listener != null) {
                    FundDao.ListBean listBean = null;
                    if (getMarketFundListData().getDataList().size() > position)
                        listBean = getMarketFundListData().getDataList().get(position);
                    listener.onItemClick(v, position, listBean);
                }
            }
        });
    }

    public void refreshView() {
        if (getMarketFundListData().getDataList().isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        String listName = getMarketFundListData().getListName();
        // Set unconditionally, so a null name clears the title, whereas empty descriptions below
        // keep their previous text.
        setMarketFundListName(listName);

        String orderDescription = getMarketFundListData().getOrderDescription();
        if (!TextUtils.isEmpty(orderDescription)) {
            setOrderDescription(orderDescription);
        }

        String moreDescription = getMarketFundListData().getMoreDescription();
        if (!TextUtils.isEmpty(moreDescription)) {
            setMoreDescription(moreDescription);
        }

        if (moreLayout != null) {
            boolean moreVisible = getMarketFundListData().isMoreVisible();
            if (moreVisible) {
                moreLayout.setVisibility(VISIBLE);
            } else {
                moreLayout.setVisibility(GONE);
            }
        }

        // Reapplies the stored expanded flag, so a refresh never changes the open or closed state
        // itself.
        updateArrowState();

        refreshAdapter();

        // 处理分割线
        if (dividerView != null) {
            // The divider follows the head-visible flag, independent of whether the list is
            // expanded.
            boolean headVisible = getMarketFundListData().isHeadVisible();
            if (headVisible) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public MarketFundAdapter getAdapter() {
        return adapter;
    }

    public void setMarketFundListName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    public void setOrderDescription(String orderDescription) {
        if (orderDescriptionText != null) {
            orderDescriptionText.setText(orderDescription);
        }
    }

    public void setMoreDescription(String moreDescription) {
        if (moreDescriptionText != null) {
            moreDescriptionText.setText(moreDescription);
        }
    }

    /**
     * Expanded shows market_bottom and the list; collapsed shows market_top and hides the list
     * with GONE. The header click handler and refreshView both route through here.
     */
    public void updateArrowState() {
        if (getMarketFundListData().isExpanded()) {
            if (openStateIcon != null)
                openStateIcon.setImageResource(R.drawable.market_bottom);
            if (recyclerView != null)
                recyclerView.setVisibility(VISIBLE);
        } else {
            if (openStateIcon != null)
                openStateIcon.setImageResource(R.drawable.market_top);
            if (recyclerView != null)
                recyclerView.setVisibility(GONE);
        }
    }

    public interface MarketFundListListener {
        void onMoreClick();

        void onItemClick(View v, int position, FundDao.ListBean listBean);
    }
}
