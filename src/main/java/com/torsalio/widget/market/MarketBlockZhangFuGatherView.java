/*
 * A LinearLayout that shows a header, a "more" row and a three-column grid of plate entries,
 * filled from a BlockZhangFuGatherData holder that is created lazily. Callers fill the holder
 * obtained from getBlockZhangFuGatherData() and then call refreshView(). That call shows the grid
 * only when the list has entries, copies any non-empty texts into the header and more row, sets
 * the more row's visibility and notifies the adapter. The adapter is built over the holder's own
 * list instance, which is why setList copies into that list instead of replacing it. Clicks on the
 * header, the more row and grid items go to an optional MarketBlockZhangFuGatherListener.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.callback.ItemClickListener;
import com.torsalio.dao.market.PlateFiveDeltaPercentDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业板块的订单集合View
 */

public class MarketBlockZhangFuGatherView extends LinearLayout {
    private LinearLayout headLayout;
    private TextView zhangFuNameText;
    private TextView orderDescriptionText;

    private LinearLayout moreLayout;
    private TextView moreDescriptionText;

    private RecyclerView recyclerView;

    /**
     * Created on first access and never reassigned, so the list the adapter captured in initView
     * stays the one that refreshView reads.
     */
    private BlockZhangFuGatherData blockZhangFuGatherData;

    public void setOnMarketBlockZhangFuListener(MarketBlockZhangFuGatherListener listener) {
        this.listener = listener;
    }

    private MarketBlockZhangFuGatherListener listener;

    private MarketPlateFiveDayAdapter adapter;

    /**
     * Every internal read goes through this getter, so the holder exists from the moment initView
     * builds the adapter onward.
     */
    public BlockZhangFuGatherData getBlockZhangFuGatherData() {
        if (blockZhangFuGatherData == null) {
            blockZhangFuGatherData = new BlockZhangFuGatherData();
        }

        return blockZhangFuGatherData;
    }

    public MarketBlockZhangFuGatherView(Context context) {
        super(context);
        initView();
    }

    public MarketBlockZhangFuGatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketBlockZhangFuGatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketBlockZhangFuGatherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater=LayoutInflater.from(getContext());
        // Inflated without a parent and then attached with addView, so the inflated root gets this
        // LinearLayout's default layout params.
        View view = inflater.inflate(R.layout.view_market_block_zhangfu_gather, null);
        headLayout = (LinearLayout) view.findViewById(R.id.ll_market_block_zhangfu_gather_head);
        zhangFuNameText = (TextView) view.findViewById(R.id.tv_block_zhangfu_name);
        orderDescriptionText = (TextView) view.findViewById(R.id.tv_order_description);

        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);
        moreDescriptionText = (TextView) view.findViewById(R.id.tv_more_description_text);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Three columns that fill vertically; nested scrolling is disabled so that an enclosing
        // scroll container handles the scroll gestures.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter keeps the holder's list instance, so data must be changed inside that list
        // (as setList does) for notifyDataSetChanged to show it.
        adapter = new MarketPlateFiveDayAdapter(getContext(), R.layout.item_view_block_zhangfu_gather, getBlockZhangFuGatherData().getList());
        recyclerView.setAdapter(adapter);


        addView(view);

        // This has to run after the adapter is created, because bindClickListeners skips item
        // clicks when adapter is still null.
        bindClickListeners();

        // 默认隐藏起涨幅集合
        AppCommonUtils.hideView(recyclerView);
    }

    private void bindClickListeners() {
        if (headLayout != null) {
            headLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeadClick(getBlockZhangFuGatherData());
                    }
                }
            });
        }

        if (moreLayout != null) {
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(getBlockZhangFuGatherData());
                    }
                }
            });
        }

        if (adapter != null) {
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(final View v, final int position) {
                    if (listener != null) {
                        // Looks up the clicked position in the same list the adapter displays; an
                        // empty list or a null entry drops the click without notifying the
                        // listener.
                        List<PlateFiveDeltaPercentDao.ListBean> tempList = getBlockZhangFuGatherData().getList();
                        if (!tempList.isEmpty()) {
                            final PlateFiveDeltaPercentDao.ListBean listBean = tempList.get(position);
                            if (listBean != null) {
                                listener.onItemClick2(v, position, listBean);
                            }
                        }
                    }
                }
            });
        }
    }

    // 刷新View
    public void refreshView() {

        List<PlateFiveDeltaPercentDao.ListBean> tempList = getBlockZhangFuGatherData().getList();
        // An empty list leaves the grid hidden.
        if (tempList.isEmpty()) {
            AppCommonUtils.hideView(recyclerView);
        } else {
            AppCommonUtils.showView(recyclerView);
        }

        // A null or empty name leaves the previous header text in place, so clearing the name in
        // the holder does not blank the view; the same holds for both descriptions below.
        String name = getBlockZhangFuGatherData().getName();
        if (!TextUtils.isEmpty(name)) {
            setBlockZhangFuGatherName(name);
        }

        String orderDescription = getBlockZhangFuGatherData().getOrderDescription();
        if (!TextUtils.isEmpty(orderDescription)) {
            setOrderDescription(orderDescription);
        }

        // Visibility is applied on every refresh, unlike the texts; it defaults to false, so the
        // row stays GONE until setMoreVisible(true).
        boolean moreVisible = getBlockZhangFuGatherData().isMoreVisible();
        setMoreVisibility(moreVisible);

        String moreDescription = getBlockZhangFuGatherData().getMoreDescription();
        if (!TextUtils.isEmpty(moreDescription)) {
            setMoreDescription(moreDescription);
        }

        // Notifies last, so the grid rebinds after its visibility has been settled.
        notifyAdapterChanged();
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setMoreVisibility(boolean visible) {
        if (moreLayout != null) {
            if (visible) {
                moreLayout.setVisibility(VISIBLE);
            } else {
                moreLayout.setVisibility(GONE);
            }
        }
    }

    private void setMoreDescription(String moreDescription) {
        if (moreDescriptionText != null) {
            moreDescriptionText.setText(moreDescription);
            // The text color is reapplied each time a non-empty description is set.
            moreDescriptionText.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    private void setOrderDescription(String orderDescription) {
        if (orderDescriptionText != null) {
            orderDescriptionText.setText(orderDescription);
        }
    }

    private void setBlockZhangFuGatherName(String name) {
        if (zhangFuNameText != null) {
            zhangFuNameText.setText(name);
        }
    }

    /**
     * Plain holder read by refreshView; the fields are package-private and the list is allocated
     * once and only ever mutated in place.
     */
    public static class BlockZhangFuGatherData {
        String name;
        String orderDescription;
        boolean moreVisible = false;
        String moreDescription;
        List<PlateFiveDeltaPercentDao.ListBean> list = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderDescription() {
            return orderDescription;
        }

        public void setOrderDescription2(String orderDescription) {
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

        public void setMoreDescription2(String moreDescription) {
            this.moreDescription = moreDescription;
        }

        public List<PlateFiveDeltaPercentDao.ListBean> getList() {
            return list;
        }

        /**
         * Passing the list that is already held returns early, because clear() on it would empty
         * the source before addAll. A null argument just empties the list. Example: a 5-element
         * list is copied entry by entry, so later changes to the caller's list are not seen until
         * setList runs again.
         */
        public void setList(List<PlateFiveDeltaPercentDao.ListBean> list) {
            if (list == this.list) {
                return;
            }
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
        }
    }


    /**
     * Callbacks for clicks on the header and the more row, which receive the whole holder, and for
     * clicks on grid items, which receive the clicked entry.
     */
    public interface MarketBlockZhangFuGatherListener {
        void onHeadClick(BlockZhangFuGatherData blockZhangFuGatherData);

        void onMoreClick(BlockZhangFuGatherData blockZhangFuGatherData);

        void onItemClick2(View v, int position, PlateFiveDeltaPercentDao.ListBean listBean);
    }
}
