/*
 * A list section of global indices that starts GONE and is rebuilt by refreshView() from a lazily
 * created IndexListData. With an empty index list, refreshView() hides the section and returns
 * before touching anything else. Otherwise it sets the more row and its description, the title, a
 * non-empty order description and the divider, and notifies the adapter. Clicks on the more row
 * and on items go to an optional MarketIndexListListener; item clicks are looked up in the same
 * index list that the adapter was given.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.callback.ItemClickListener;
import com.torsalio.dao.market.GlobalDao;
import com.torsalio.tgw.R;

public class MarketIndexListView extends LinearLayout {
    private LinearLayout headLayout;
    private TextView nameText;
    private TextView orderDescriptionText;
    private TextView moreDescriptionText;

    private LinearLayout moreLayout;

    private RecyclerView recyclerView;
    private MarketGlobalIndexAdapter adapter;
    private View dividerView;

    public void setOnMarketIndexListener(MarketIndexListListener listener) {
        this.listener = listener;
    }

    private MarketIndexListListener listener;

    /**
     * Lazy creation means initView can hand the holder's index list to the adapter before any
     * caller supplies data.
     */
    public IndexListData getMarketIndexListData() {
        if (data == null) {
            data = new IndexListData();
        }

        return data;
    }

    private IndexListData data;

    public MarketIndexListView(Context context) {
        super(context);
        initView();
    }

    public MarketIndexListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketIndexListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketIndexListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_market_index_list, null);
        headLayout = (LinearLayout) view.findViewById(R.id.ll_market_index_list_head);
        nameText = (TextView) view.findViewById(R.id.tv_market_index_list_name);
        orderDescriptionText = (TextView) view.findViewById(R.id.tv_order_description);

        moreLayout = ((LinearLayout) view.findViewById(R.id.ll_more));
        moreDescriptionText = (TextView) view.findViewById(R.id.tv_more_description_text);

        dividerView = view.findViewById(R.id.view_divide);
        // 设置滑动冲突问题
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Vertical list; nested scrolling is disabled so that an enclosing scroll container
        // handles scroll gestures.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter keeps the list returned by getIndexList() at construction; updates have to
        // go into that list to be shown.
        adapter = new MarketGlobalIndexAdapter(getContext(), R.layout.item_market_index_list, getMarketIndexListData().getIndexList());
        recyclerView.setAdapter(adapter);

        dividerView = view.findViewById(R.id.view_divide);

        addView(view);

        bindListeners();

        // Hidden until refreshView finds a non-empty index list.
        setVisibility(View.GONE);
    }

    private void bindListeners() {
        if (moreLayout != null) {
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }

        if (adapter != null) {
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Stays null when position is not below the list size, and the listener is
                    // still called with that null.
                    GlobalDao.DataBean dataBean = null;
                    if (getMarketIndexListData().getIndexList().size() > position) {
                        dataBean = getMarketIndexListData().getIndexList().get(position);
                    }
                    if (listener != null) {
                        listener.onItemClick3(v, position, dataBean);
                    }
                }
            });
        }
    }

    public void refreshView() {
        // The early return in the empty case also skips the adapter notify, so rows already bound
        // stay as they were while the section is hidden.
        if (!getMarketIndexListData().getIndexList().isEmpty()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }

        // The more description is only written when the row is shown; otherwise the old text stays
        // in place behind the GONE row.
        boolean moreVisible = getMarketIndexListData().isShowMore();
        if (moreVisible) {
            moreLayout.setVisibility(VISIBLE);
            setMoreDescription(getMarketIndexListData().getMoreDescription());
        } else {
            moreLayout.setVisibility(GONE);
        }

        // The title is set unconditionally, so a null title clears it, while an empty order
        // description below keeps the previous text.
        setIndexListName(getMarketIndexListData().getTitle());

        String orderDescription = getMarketIndexListData().getOrderDescription();
        if (!TextUtils.isEmpty(orderDescription)) {
            setOrderDescription(orderDescription);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // 处理分割线
        if (getMarketIndexListData().isHeadVisible()) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    public void setIndexListName(String name) {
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
     * Callbacks for the more row and for item clicks; the item callback can receive a null index
     * entry.
     */
    public interface MarketIndexListListener {
        void onMoreClick();

        void onItemClick3(View v, int position, GlobalDao.DataBean marketIndexData);
    }
}
