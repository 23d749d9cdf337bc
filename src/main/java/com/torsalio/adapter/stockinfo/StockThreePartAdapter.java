/*
 * Provides a vlayout DelegateAdapter section of itemCount rows, each inflated from
 * recyclerview_stock_three_part as a tab bar of five tab layouts. Each TabViewHolder, when
 * constructed, chooses which tabs are visible from AppCommonUtils.isTypeInRange(stockName,
 * stockCode). It then wires tap handlers that mark exactly one tab selected and bold with its
 * indicator shown, then forward the tap to the TabClickListener. The holder bound at position 0 is
 * kept in currentHolder so getTopOffset can report where its subtitle layout sits. Binding does no
 * other work; all tab state lives in the holder's views.
 */
package com.torsalio.adapter.stockinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

public class StockThreePartAdapter extends DelegateAdapter.Adapter {
    /**
     * Fixed at construction and returned by getItemCount; there is no setter, so a different row
     * count needs a new adapter.
     */
    private int itemCount = 0;
    /**
     * Used to inflate every row.
     */
    private Context context;
    /**
     * Returned as is by onCreateLayoutHelper, so the caller's helper controls placement.
     */
    private LayoutHelper layoutHelper;
    /**
     * Null until position 0 is bound; getTopOffset dereferences it and throws NullPointerException
     * before then.
     */
    private TabViewHolder currentHolder;
    /**
     * Read when a tab is tapped, so it can be set after holders exist; while it is null, taps
     * change nothing.
     */
    private TabClickListener clickListener;


    /**
     * Read by each holder as it is created, so both have to be supplied to the constructor before
     * any holder exists.
     */
    private String stockCode;
    private String stockName;

    /**
     * One callback per tab, in order: left ask, center news, right talk, transaction, f10. Each
     * runs after the tab bar has been restyled.
     */
    public interface TabClickListener {
        void clickTabOne(View v);

        void clickTabTwo(View v);

        void clickTabThree(View v);

        void clickTabFour(View v);

        void clickTabFive(View v);
    }

    public StockThreePartAdapter(Context context, LayoutHelper layoutHelper, int itemCount, String stockCode, String stockName) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
        this.stockCode = stockCode;
        this.stockName = stockName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; every row uses the same layout.
        return createHolder(viewGroup, i);
    }

    public TabViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflating against viewGroup with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_stock_three_part,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TabViewHolder) holder, position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void bindHolder(TabViewHolder holder, int position) {
        // Only position 0 is tracked; when another recycled holder is bound there, it replaces the
        // previous one.
        if (position == 0) {
            currentHolder = holder;
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public int getTopOffset() {
        // getTop is relative to subtitleLayout's parent inside the row, not to the RecyclerView.
        return currentHolder.subtitleLayout.getTop();
    }

    public void setClickListener(StockThreePartAdapter.TabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * An inner, non-static class, so its handlers read the adapter's stockName, stockCode and
     * clickListener.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        // index of the last clicked tab
        private int selectedTab = 2;
        private final TextView leftAskText, centerNewsText, rightTalkText, transactionText, f10Text;
        private final TextView leftAskTab, centerNewsTab, rightTalkTab, transactionTab, f10Tab;
        private final RelativeLayout leftAskLayout, centerNewsLayout, rightTalkLayout, transactionLayout, f10Layout;
        private LinearLayout subtitleLayout;

        public TabViewHolder(View view) {
            super(view);
            leftAskText = (TextView) view.findViewById(R.id.left_ask);
            leftAskTab = (TextView) view.findViewById(R.id.left_ask_tab);
            leftAskLayout = (RelativeLayout) view.findViewById(R.id.left_ask_rl);


            centerNewsText = (TextView) view.findViewById(R.id.center_news);
            centerNewsTab = (TextView) view.findViewById(R.id.center_news_tab);
            centerNewsLayout = (RelativeLayout) view.findViewById(R.id.center_news_rl);

            // The center news tab starts selected with its indicator shown, though its text is not
            // set bold until it is tapped.
            centerNewsText.setSelected(true);
            centerNewsTab.setVisibility(View.VISIBLE);

            rightTalkText = (TextView) view.findViewById(R.id.right_talk);
            rightTalkTab = (TextView) view.findViewById(R.id.right_talk_tab);
            rightTalkLayout = (RelativeLayout) view.findViewById(R.id.right_talk_rl);

            transactionText = (TextView) view.findViewById(R.id.stock_info_transaction);
            transactionTab = (TextView) view.findViewById(R.id.stock_info_transaction_tab);
            transactionLayout = (RelativeLayout) view.findViewById(R.id.stock_info_transaction_rl);

            f10Text = (TextView) view.findViewById(R.id.stock_info_f10);
            f10Tab = (TextView) view.findViewById(R.id.stock_info_f10_tab);
            f10Layout = (RelativeLayout) view.findViewById(R.id.stock_info_f10_rl);
            // Read by getTopOffset through currentHolder.
            subtitleLayout = (LinearLayout) view.findViewById(R.id.stock_three_part_subtitle_ll);


            // Must run last, after every view has been found, because the visibility setup and the
            // handlers use all of them.
            setupClickListeners();

        }

        private void setupClickListeners() {
            // When isTypeInRange is false, left ask and f10 are shown; when true they are hidden,
            // and center news and right talk keep the visibility from the layout. Transaction is
            // gone in both branches.
            boolean currentDay = AppCommonUtils.isTypeInRange(stockName,stockCode);
            if (!currentDay){
                leftAskLayout.setVisibility(View.VISIBLE);
                f10Layout.setVisibility(View.VISIBLE);
                transactionLayout.setVisibility(View.GONE);
            }else {
                leftAskLayout.setVisibility(View.GONE);
                f10Layout.setVisibility(View.GONE);
                transactionLayout.setVisibility(View.GONE);
            }

            // Every handler does nothing without clickListener, not even restyling. Each sets the
            // selected state, fake bold and indicator visibility on all five tabs, so after any
            // tap exactly one tab looks active.
            leftAskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        selectedTab = 1;

                        leftAskText.setSelected(true);
                        centerNewsText.setSelected(false);
                        rightTalkText.setSelected(false);
                        transactionText.setSelected(false);
                        f10Text.setSelected(false);
                        AppCommonUtils.setFakeBold(leftAskText, true);
                        AppCommonUtils.setFakeBold(centerNewsText, false);
                        AppCommonUtils.setFakeBold(rightTalkText, false);
                        AppCommonUtils.setFakeBold(transactionText, false);
                        AppCommonUtils.setFakeBold(f10Text, false);
                        leftAskTab.setVisibility(View.VISIBLE);
                        centerNewsTab.setVisibility(View.GONE);
                        rightTalkTab.setVisibility(View.GONE);
                        transactionTab.setVisibility(View.GONE);
                        f10Tab.setVisibility(View.GONE);

                        // Called after restyling, so the listener sees the new tab state.
                        clickListener.clickTabOne(view);
                    }
                }
            });

            // Same pattern with center news active and selectedTab set to 2.
            centerNewsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        selectedTab = 2;

                        leftAskText.setSelected(false);
                        centerNewsText.setSelected(true);
                        rightTalkText.setSelected(false);
                        transactionText.setSelected(false);
                        f10Text.setSelected(false);
                        AppCommonUtils.setFakeBold(leftAskText, false);
                        AppCommonUtils.setFakeBold(centerNewsText, true);
                        AppCommonUtils.setFakeBold(rightTalkText, false);
                        AppCommonUtils.setFakeBold(transactionText, false);
                        AppCommonUtils.setFakeBold(f10Text, false);
                        leftAskTab.setVisibility(View.GONE);
                        centerNewsTab.setVisibility(View.VISIBLE);
                        rightTalkTab.setVisibility(View.GONE);
                        transactionTab.setVisibility(View.GONE);
                        f10Tab.setVisibility(View.GONE);

                        clickListener.clickTabTwo(view);
                    }
                }
            });

            // Same pattern with right talk active and selectedTab set to 3.
            rightTalkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        selectedTab = 3;

                        leftAskText.setSelected(false);
                        centerNewsText.setSelected(false);
                        rightTalkText.setSelected(true);
                        transactionText.setSelected(false);
                        f10Text.setSelected(false);
                        AppCommonUtils.setFakeBold(leftAskText, false);
                        AppCommonUtils.setFakeBold(centerNewsText, false);
                        AppCommonUtils.setFakeBold(rightTalkText, true);
                        AppCommonUtils.setFakeBold(transactionText, false);
                        AppCommonUtils.setFakeBold(f10Text, false);
                        leftAskTab.setVisibility(View.GONE);
                        centerNewsTab.setVisibility(View.GONE);
                        rightTalkTab.setVisibility(View.VISIBLE);
                        transactionTab.setVisibility(View.GONE);
                        f10Tab.setVisibility(View.GONE);

                        clickListener.clickTabThree(view);
                    }
                }
            });

            // Transaction active; its layout is set gone above, so no tap reaches it unless it is
            // shown again.
            transactionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        selectedTab = 4;

                        leftAskText.setSelected(false);
                        centerNewsText.setSelected(false);
                        rightTalkText.setSelected(false);
                        transactionText.setSelected(true);
                        f10Text.setSelected(false);
                        AppCommonUtils.setFakeBold(leftAskText, false);
                        AppCommonUtils.setFakeBold(centerNewsText, false);
                        AppCommonUtils.setFakeBold(rightTalkText, false);
                        AppCommonUtils.setFakeBold(transactionText, true);
                        AppCommonUtils.setFakeBold(f10Text, false);
                        leftAskTab.setVisibility(View.GONE);
                        centerNewsTab.setVisibility(View.GONE);
                        rightTalkTab.setVisibility(View.GONE);
                        transactionTab.setVisibility(View.VISIBLE);
                        f10Tab.setVisibility(View.GONE);

                        clickListener.clickTabFour(view);
                    }
                }
            });

            // Same pattern with f10 active, calling clickTabFive.
            f10Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        selectedTab = 4;

                        leftAskText.setSelected(false);
                        centerNewsText.setSelected(false);
                        rightTalkText.setSelected(false);
                        transactionText.setSelected(false);
                        f10Text.setSelected(true);
                        AppCommonUtils.setFakeBold(leftAskText, false);
                        AppCommonUtils.setFakeBold(centerNewsText, false);
                        AppCommonUtils.setFakeBold(rightTalkText, false);
                        AppCommonUtils.setFakeBold(transactionText, false);
                        AppCommonUtils.setFakeBold(f10Text, true);
                        leftAskTab.setVisibility(View.GONE);
                        centerNewsTab.setVisibility(View.GONE);
                        rightTalkTab.setVisibility(View.GONE);
                        transactionTab.setVisibility(View.GONE);
                        f10Tab.setVisibility(View.VISIBLE);

                        clickListener.clickTabFive(view);
                    }
                }
            });
        }
    }

}
