/*
 * Compound view for a sector group: a header with a name and an order description, a three-column
 * grid of sectors, and a more link. Its data object is created lazily and the adapter is bound to
 * that object's list. Callers fill getMarketPlateGatherData() and then call refreshView, which
 * toggles the grid and more-link visibility, copies non-empty texts into the header and notifies
 * the adapter. Item and more clicks go to an optional listener, along with the clicked bean or the
 * whole data object.
 */
package com.torsalio.widget.market;

import android.content.Context;
import android.os.Build;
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
import com.torsalio.dao.market.PlateDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.util.List;

public class MarketPlateGatherView extends LinearLayout {


    private TextView plateNameText;
    private TextView orderDescriptionText;
    private TextView moreDescriptionText;
    private LinearLayout headLayout;
    private RecyclerView recyclerView;
    private MarketPlateGatherAdapter adapter;
    private LinearLayout moreLayout;


    /**
     * Optional; clicks are dropped while it is null.
     */
    private MarketPlateGatherListener listener;
    /**
     * Created on first access and never replaced, so the adapter keeps pointing at its list.
     */
    private MarketPlateGatherData plateGatherData;

    public void setOnMarketPlateGatherListener(MarketPlateGatherListener listener) {
        this.listener = listener;
    }

    public MarketPlateGatherView(Context context) {
        super(context);
        initView();
    }

    public MarketPlateGatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketPlateGatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarketPlateGatherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Never returns null. The first call happens inside initView, so the instance exists from
     * construction on.
     */
    public MarketPlateGatherData getMarketPlateGatherData() {
        if (plateGatherData == null) {
            plateGatherData = new MarketPlateGatherData();
        }
        return plateGatherData;
    }


    private void initView() {
        // Inflated without a parent and then added as the only child, so the layout attributes on
        // the inflated root are not applied.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_market_plate_gather, null);
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_market_plate_gather_head);
        plateNameText = (TextView) rootView.findViewById(R.id.tv_plate_gather_name);
        orderDescriptionText = (TextView) rootView.findViewById(R.id.tv_order_description);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);
        moreDescriptionText = (TextView) rootView.findViewById(R.id.tv_more_description_text);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Three-column vertical grid. Nested scrolling is off so that an outer scroll container
        // scrolls the grid as part of its content.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter holds the data object's live list, so items added to it later appear after
        // notifyAdapterChanged.
        adapter = new MarketPlateGatherAdapter(getContext(), R.layout.item_market_plate_gather, getMarketPlateGatherData().getList());
        recyclerView.setAdapter(adapter);
        addView(rootView);
        // Listeners are bound only after the adapter and the more layout have been created.
        bindListeners();
        // The grid starts hidden until refreshView finds items.
        AppCommonUtils.hideView(recyclerView);

    }

    private void bindListeners() {
        if (adapter != null) {
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        PlateDao.ListBean plateData = null;
                        // A position outside the list still reaches the listener, but with a null
                        // bean.
                        if (getMarketPlateGatherData().getList().size() > position) {
                            plateData = getMarketPlateGatherData().getList().get(position);

                        }
                        listener.onItemClick(view, position, plateData);
                    }

                }
            });
        }


        if (moreLayout != null) {
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(getMarketPlateGatherData());
                    }

                }
            });

        }


    }

    public void setPlateGatherName(String name) {
        if (plateNameText != null) {
            plateNameText.setText(name);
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
     * Header texts that are empty are skipped rather than cleared, so a previously shown name
     * stays when the new one is empty. Visibility is set before the adapter is notified.
     */
    public void refreshView() {
        if (isPlateListEmpty()) {
            AppCommonUtils.hideView(recyclerView);
        } else {
            AppCommonUtils.showView(recyclerView);
        }
        if (!getMarketPlateGatherData().isMoreVisible()) {
            moreLayout.setVisibility(GONE);
        } else {
            moreLayout.setVisibility(VISIBLE);
        }


        String plateGatherName = getMarketPlateGatherData().getName();
        if (!TextUtils.isEmpty(plateGatherName)) {
            setPlateGatherName(plateGatherName);
        }
        String orderDescription = getMarketPlateGatherData().getOrderDescription();
        if (!TextUtils.isEmpty(orderDescription)) {
            setOrderDescription(orderDescription);
        }
        String moreDescription = getMarketPlateGatherData().getMoreDescription();
        if (!TextUtils.isEmpty(moreDescription)) {
            setMoreDescription(moreDescription);
        }
        notifyAdapterChanged();
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Click callbacks. onItemClick may receive a null bean when the position lies beyond the list.
     */
    public interface MarketPlateGatherListener {
        void onItemClick(View itemView, int position, PlateDao.ListBean plateData);

        void onMoreClick(MarketPlateGatherData gatherData);
    }


    /**
     * True when the data's list is null or has no items.
     */
    private boolean isPlateListEmpty() {
        List<PlateDao.ListBean> plateList;
        boolean empty = true;
        if (getMarketPlateGatherData() != null) {
            plateList = getMarketPlateGatherData().getList();
            if (plateList != null && !plateList.isEmpty()) {
                empty = false;
            }
        }
        return empty;
    }

}
