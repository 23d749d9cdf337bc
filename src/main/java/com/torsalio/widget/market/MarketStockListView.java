/*
 * Collapsible stock list section: a clickable header with a name, an expand icon and an order
 * description, a vertical list of stocks, a more link and a divider. State lives in a lazily
 * created MarketStockListData, whose row list is handed to the adapter. Callers fill the data and
 * call refreshView, which pushes texts, visibilities and the expanded state into the views and
 * then notifies the adapter. Tapping the header flips the expanded flag and shows or hides the
 * list at once; item and more taps go to an optional listener.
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

import com.torsalio.callback.ItemClickListener;
import com.torsalio.dao.market.FiveDown;
import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情板块个股列表
 */
public class MarketStockListView extends LinearLayout {


    /**
     * Clickable header that toggles expansion. It is hidden when the data's headVisible flag is
     * false.
     */
    private LinearLayout headLayout;
    private LinearLayout tabLayout;
    private TextView stockListNameText;
    /**
     * Swapped between two drawables by updateListExpanded to show the current state.
     */
    private ImageView openStateIcon;
    private View dividerView;
    private TextView orderDescriptionText;
    private LinearLayout moreLayout;
    private TextView moreDescriptionText;
    private RecyclerView recyclerView;
    private MarketStockListAdapter adapter;
    /**
     * Created once on first access; the adapter keeps a reference to its row list.
     */
    private MarketStockListData stockListData;
    /**
     * Optional; more and item taps are ignored while it is null.
     */
    private MarketStockListListener clickListener;

    public void setOnMarketStockListClickListener(MarketStockListListener listener) {
        this.clickListener = listener;
    }

    /**
     * Never returns null. The first call is made from initView, so the object exists from
     * construction on.
     */
    public MarketStockListData getMarketStockListData() {
        if (stockListData == null) {
            stockListData = new MarketStockListData();
        }
        return stockListData;
    }

    public MarketStockListView(Context context) {
        super(context);
        initView();
    }

    public MarketStockListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketStockListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketStockListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_market_stock_list, null);
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_market_stock_list_head);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_tab);
        openStateIcon = (ImageView) rootView.findViewById(R.id.iv_open_state);
        stockListNameText = (TextView) rootView.findViewById(R.id.tv_market_stock_list_name);
        orderDescriptionText = (TextView) rootView.findViewById(R.id.tv_order_description);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);
        moreDescriptionText = (TextView) rootView.findViewById(R.id.tv_more_description_text);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Vertical linear list with nested scrolling off, so an enclosing scroll container does
        // the scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // Bound to the data object's live list; change that list and call refreshView to update
        // the rows.
        adapter = new MarketStockListAdapter(getContext(), R.layout.item_market_stock_list, getMarketStockListData().getDataList());
        recyclerView.setAdapter(adapter);

        dividerView = rootView.findViewById(R.id.view_divide);

        addView(rootView);
        // Runs after every view has been found, so each listener has a target to attach to.
        bindListeners();
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        if (headLayout != null) {
            headLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outer class can read the private field directly. Flipping it turns, for
                    // example, collapsed into expanded, and the list and icon update immediately
                    // without refreshView.
                    boolean state = !(getMarketStockListData().expanded);
                    getMarketStockListData().setExpanded(state);
                    updateListExpanded();
                }
            });
        }

        if (moreLayout != null) {
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onMoreClick(getMarketStockListData());
                    }
                }
            });

        }



        if (adapter != null) {
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    List<FiveDown.DataBean> dataList = getMarketStockListData().getDataList();
                    // Positions at or past the list size are ignored, so the listener only gets
                    // beans taken from inside the list.
                    if(position<dataList.size()){
                        if (clickListener != null) {
                            FiveDown.DataBean stockData = dataList.get(position);
                            clickListener.onItemClick(view, position, stockData);
                        }
                    }
                }
            });
        }
    }


    /**
     * The list name is always set, even when null. The order and more descriptions are applied
     * only when non-empty, so an emptied description keeps its old text. The adapter is notified
     * after every visibility update.
     */
    public void refreshView() {
        MarketStockListData listData = getMarketStockListData();

        setMarkStockListName(listData.getStockListName());
        String orderDescription = listData.getOrderDescription();
        if (!TextUtils.isEmpty(orderDescription)) {
            setOrderDescription(orderDescription);
        }
        setMoreLayoutVisible(listData.isMoreVisible());
        String morteDescription = listData.getMoreDescription();
        if (!TextUtils.isEmpty(morteDescription)) {
            setMoreDescription(morteDescription);
        }
        updateHeadVisibility();
        updateListExpanded();
        updateDividerVisibility();
        notifyAdapterChanged();
    }


    /**
     * The header is shown, or removed without keeping its space, according to headVisible, which
     * defaults to true.
     */
    private void updateHeadVisibility() {
        if (headLayout != null) {
            if (getMarketStockListData().headVisible) {
                headLayout.setVisibility(VISIBLE);
            } else {
                headLayout.setVisibility(GONE);
            }
        }
    }


    /**
     * The divider follows dividerVisible, which defaults to true.
     */
    private void updateDividerVisibility() {
        if (dividerView != null) {
            if (getMarketStockListData().isDividerVisible()) {
                dividerView.setVisibility(VISIBLE);
            } else {
                dividerView.setVisibility(GONE);
            }
        }
    }

    /**
     * Expanded shows the list with the market_bottom icon; collapsed removes the list and shows
     * market_top. It is public so callers can reapply the state after changing it through
     * setExpanded.
     */
    public void updateListExpanded() {
        if (getMarketStockListData().isExpanded()) {
            if (openStateIcon != null) {
                openStateIcon.setImageResource(R.drawable.market_bottom);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(VISIBLE);
            }
            if (tabLayout != null) {
            }
        } else {

            if (openStateIcon != null) {
                openStateIcon.setImageResource(R.drawable.market_top);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(GONE);

            }
            if (tabLayout != null) {
            }
        }
    }


    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * GONE removes the more link from the layout entirely instead of leaving a blank gap.
     */
    private void setMoreLayoutVisible(boolean visible) {
        if (moreLayout != null) {
            if (visible) {
                moreLayout.setVisibility(VISIBLE);
            } else {
                moreLayout.setVisibility(GONE);
            }
        }
    }

    public void setMarkStockListName(String name) {
        if (stockListNameText != null) {
            stockListNameText.setText(name);
        }
    }

    public void setOrderDescription(String description) {
        if (orderDescriptionText != null) {
            orderDescriptionText.setText(description);
        }
    }

    public void setMoreDescription(String description) {
        if (moreDescriptionText != null) {
            moreDescriptionText.setText(description);
        }
    }

    /**
     * 行情数据
     */
    public static class MarketStockListData {
        /**
         * 列表名称
         */
        private String stockListName;
        /**
         * 排序描述
         */
        private String orderDescription;

        /**
         * 更多描述
         */
        private String moreDescription;

        /**
         * The header is shown by default, unlike in MarketFundListData.
         */
        private boolean headVisible = true;


        /**
         * Starts collapsed, so the list stays hidden until the header is tapped or expanded is
         * set.
         */
        private boolean expanded = false;
        /**
         * 是否显示更多
         */
        private boolean moreVisible = false;

        /**
         * 是否显示分割线
         */
        private boolean dividerVisible = true;


        /**
         * Created eagerly and has no setter; the view's adapter holds this same list.
         */
        private List<FiveDown.DataBean> dataList = new ArrayList<>();

        public boolean isHeadVisible() {
            return headVisible;
        }

        public void setHeadVisible(boolean headVisible) {
            this.headVisible = headVisible;
        }

        public boolean isDividerVisible() {
            return dividerVisible;
        }

        public void setDividerVisible(boolean dividerVisible) {
            this.dividerVisible = dividerVisible;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public String getStockListName() {
            return stockListName;
        }

        public void setStockListName(String stockListName) {
            this.stockListName = stockListName;
        }

        public String getOrderDescription() {
            return orderDescription;
        }

        /**
         * The only setter for the order description.
         */
        public void setOrderDescription3(String orderDescription) {
            this.orderDescription = orderDescription;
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

        /**
         * The only setter for the more description.
         */
        public void setMoreDescription3(String moreDescription) {
            this.moreDescription = moreDescription;
        }

        public List<FiveDown.DataBean> getDataList() {
            return dataList;
        }

    }


    /**
     * Click callbacks; onItemClick receives only beans that lie inside the list.
     */
    public interface MarketStockListListener {
        void onItemClick(View itemView, int position, FiveDown.DataBean stockData);

        void onMoreClick(MarketStockListData stockListData);

        void onHeadClick(MarketStockListData stockListData);

    }


}
