/*
 * Shows one type of stock-picking product in a paged list with pull-to-refresh and load-more, and
 * opens a web page for a tapped item. The product type from the arguments picks the row layout. It
 * is sent with every list request, together with fixed sort and order values and the user id.
 * loadedCount is the offset of the next page: a refresh resets it to 0 and re-attaches the
 * load-more listener, and each accepted reply adds its row count to it. Replies are matched
 * against the offset they were sent with, so replies left over from before a refresh are ignored.
 */
package com.torsalio.ui.lianghua;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.adapter.StockPickingWatchAdapter;
import com.torsalio.api.course.ProductRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseRefreshFragment;
import com.torsalio.dao.StockPickingDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.TGWRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class StockPickingFragment extends BaseRefreshFragment {

    private View contentView;
    private TGWRecyclerView recyclerView;
    /**
     * Set only for product types 2, 3 and 4; any other type leaves it at 0 when the adapter is
     * built.
     */
    private int layoutResId;
    private final String TAG = StockPickingFragment.class.getSimpleName();
    private StockPickingWatchAdapter adapter;
    private ArrayList<StockPickingDao.DataBean.ItemsBean> items = new ArrayList<>();
    private static final String ARG_PRODUCT_TYPE = "produnctType";
    private int productType;  //业绩池 = 2  ; 无忧赢 = 3; 投资策略 = 4;
    /**
     * Offset of the next page, which equals the number of rows loaded since the last refresh.
     */
    private int loadedCount = 0;
    private int sortType;
    private int orderType;
    private int pageSize = 10;
    private int userId;

    public static StockPickingFragment newInstance(int type) {
        Bundle args = new Bundle();
        StockPickingFragment fragment = new StockPickingFragment();
        args.putInt(ARG_PRODUCT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View setLayoutViewF(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout parameters of its root are not
        // applied here.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_stock_picking, null);
        // readArguments must run before initAdapter, which needs productType and layoutResId.
        // startRefresh comes last, once the adapter exists.
        readArguments();
        initRecyclerView();
        initAdapter();
        setItemClickListener();
        startRefresh();
        return contentView;
    }

    /**
     * 接收传进来的产品类型
     */
    private void readArguments() {
        productType = getArguments().getInt(ARG_PRODUCT_TYPE, 0);
        switch (productType) {
            case 2:
                layoutResId = R.layout.item_stock_picking_pool;
                break;
            case 3:
                layoutResId = R.layout.item_stock_picking_no_worries;
                break;
            case 4:
                layoutResId = R.layout.fragment_stock_picking_tactics;
                break;
        }

        // Every request sends these same sort and order values.
        sortType = 3;
        orderType = 2;
    }

    private void initRecyclerView() {
        recyclerView = (TGWRecyclerView) contentView.findViewById(R.id.fragment_stock_picking_recyclerview);
        setControllRefreshView(recyclerView);
    }

    private void initAdapter() {
        // The user id is read once here and reused for every request and item URL, so requests
        // must come after initAdapter.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        adapter = new StockPickingWatchAdapter(selfContext, layoutResId, items, productType);
        recyclerView.setAdapter(adapter);
    }

    private void setItemClickListener() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (items.size() == 0) return;
                StockPickingDao.DataBean.ItemsBean item = items.get(position);
                WebEnterConfig config = new WebEnterConfig();
                config.setWeb_type(WEB_TYPE.STOCK_PICKING);
                // The page URL is built from the product type, the item's product id and the user
                // id.
                config.setWebUrl(AppCommonUtils.buildNewsPath(productType, item.getProductid(),userId));
                ActivityNavigator.startWebCommon(getContext(), config);
            }
        });
    }

    private void startRefresh() {
        setRefreshing();
    }

    private void requestData() {
        // Captures the offset this request was sent with, so the reply can be checked against the
        // current loadedCount.
        final int requestOffset = loadedCount;
        ProductRequest.getProductList(productType,sortType,orderType,loadedCount,pageSize,userId,new ResponseCallback() {
            @Override
            public void onResoponse(Object result) {
                handleResult((StockPickingDao) result);
            }

            public void handleResult(StockPickingDao s) {
                // Both indicators stop before any check, so a failed, empty or stale reply still
                // ends them.
                refreshComplete();
                adapter.loadMoreComplete();
                if (s == null) {
                    LogUtil.log(TAG, "Special newsdao" + "为零");
                } else if (s.getErrCode() != 0) {
                    LogUtil.log(TAG, "Special news" + s.getErrMsg());
                } else if (s.getData() == null) {
                    LogUtil.log(TAG, "Special news" + "数据为空");
                } else if (s.getData().getItems() == null) {
                    LogUtil.log(TAG, "Special news" + "数据为空");
                } else {
                    // A reply whose offset no longer matches the list is stale and is dropped.
                    if (requestOffset != loadedCount) {
                        return;
                    }
                    // Only the first page after a refresh clears the rows; later pages append.
                    if (loadedCount == 0) {
                        items.clear();
                    }
                    loadedCount += s.getData().getItems().size();
                    items.addAll(s.getData().getItems());
                    // Reaching the server's total calls adapter.loadMoreEnd(). Two pages of 10 against a
                    // recordsTotal of 20 reach it.
                    if (loadedCount >= s.getData().getRecordsTotal()) {
                        adapter.loadMoreEnd();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request keeps the rows and loadedCount, so the next request uses the
                // same offset.
                refreshComplete();
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void reFreshData(PtrFrameLayout frame) {
        // Resetting to 0 makes any reply still in flight stale. A load-more sent at offset 20
        // returns to find loadedCount at 0, or at 10 once the new first page has arrived, and is
        // dropped.
        loadedCount = 0;
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData();
            }
        },recyclerView);
        requestData();
    }
}
