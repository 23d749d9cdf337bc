/*
 * Shows a paged list of stock-picking products for one product type passed in the launch Intent,
 * and opens a product's web page when a row is tapped. initResult picks the title and row layout
 * from that type. initView, initData and initEvent then build the RecyclerView, its adapter and
 * its listeners. Pull-to-refresh and load-more both call reqNoWorries, which asks the server for
 * the page starting at index. Its callback appends the rows to datas, the list the adapter was
 * built with, and then turns load-more on or off.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.adapter.BaseLoadMoreAdapter;
import com.torsalio.adapter.StockPickingWatchAdapter;
import com.torsalio.api.course.ProductRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseNormalRefreshActivity;
import com.torsalio.dao.StockPickingDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.decoration.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class ActivityStockPickingList extends BaseNormalRefreshActivity {
    private final String TAG = ActivityStockPickingList.class.getSimpleName();
    /**
     * The list view; initView also hands it to the base class through setControllRefreshView.
     */
    private RecyclerView recyclerView;//recyclerView的对象
    private BaseLoadMoreAdapter stockPickingRecyclerViewAdapter;//Apadter
    /**
     * Rows shown by the adapter; reqNoWorries fills it, and the click handler reads it by
     * position.
     */
    private ArrayList<StockPickingDao.DataBean.ItemsBean> datas = new ArrayList<>();

    private int userId;
    private static final String PRODUNCTTYPE = "produnctType";
    /**
     * Set from the launch extra, default 0. It selects the title and layout in initResult, hides
     * dividers when it is 4, and is sent with every request and product URL.
     */
    private int produnctType = 0; //2：SmartBeta3：无忧4：量化金股
    /**
     * isRecommend and sortType are sent unchanged with every list request, and initResult sets
     * both again.
     */
    private int isRecommend = 3;
    private int sortType = 2;
    /**
     * Stays 0 when produnctType is not 2, 3 or 4, because no case in initResult assigns it.
     */
    private int layoutId = 0;//适配器layoutid
    /**
     * Offset of the next page: the count of rows received since the last refresh, not a page
     * number.
     */
    private int index = 0;
    private int pageSize = 15;

    /**
     * The type passed here is read back under the same key in initResult.
     */
    public static void launch(Context context, int produnctType) {
        Intent intent = new Intent(context, ActivityStockPickingList.class);
        intent.putExtra(PRODUNCTTYPE, produnctType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initResult must run first, because initView reads produnctType and initData reads
        // layoutId. initData must come before initEvent, because initEvent attaches listeners to
        // the adapter it creates.
        initResult();
        initView();//初始化view
        initData();//初始化数据
        initEvent();//初始化事件
        // Runs last, so the adapter and its listeners exist before any request is made.
        initReq();//初始化请求
    }

    private void initResult() {
        produnctType = getIntent().getIntExtra(PRODUNCTTYPE, 0);
        switch (produnctType) {
            case 2:
                setTitleText("SmartBeta股票池");
                layoutId = R.layout.item_stock_picking_pool;
                break;
            case 3:
                setTitleText("无忧选股");
                layoutId = R.layout.item_stock_picking_no_worries;
                break;
            case 4:
                setTitleText("量化金股");
                layoutId = R.layout.fragment_stock_picking_tactics;
                break;
        }
        isRecommend = 3;
        sortType = 2;
    }

    @Override
    protected int setLayoutViewF() {
        return R.layout.activity_stock_picking_list;
    }

    @Override
    protected void reFreshData(PtrFrameLayout PtrFinalResoponseDao) {
        // Resetting the offset makes the next successful reply clear datas before adding rows. Old
        // rows stay visible until then, and a failed refresh keeps them.
        index = 0;
        reqNoWorries();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_stock_picking_recyclerview);
        setControllRefreshView(recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(selfContext);
        layout.setOrientation(LinearLayoutManager.VERTICAL);//设置recycleView滑动方向
        recyclerView.setLayoutManager(layout);
        // Types other than 4 get inset dividers between rows.
        if (produnctType != 4) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(selfContext);
            dividerItemDecoration.setRightInset(R.dimen.dp_15);
            dividerItemDecoration.setLeftInset(R.dimen.dp_15);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Read once here, so every product URL built on a click uses the user id from when the
        // screen was created.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        stockPickingRecyclerViewAdapter = new StockPickingWatchAdapter(selfContext, layoutId, datas, produnctType);
        //初始化选股适配器数据
        recyclerView.setAdapter(stockPickingRecyclerViewAdapter);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        stockPickingRecyclerViewAdapter.setOnItemClickListener(new BaseLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click while no rows have loaded.
                if (datas.size() == 0) {
                    return;
                }
                StockPickingDao.DataBean.ItemsBean dataBean = datas.get(position);
                WebEnterConfig config = new WebEnterConfig();
                config.setWeb_type(WEB_TYPE.STOCK_PICKING);
                // The URL is built from the product type, the tapped row's product id and the
                // cached user id.
                config.setWebUrl(AppCommonUtils.buildNewsPath(produnctType, dataBean.getProductid(), userId));
                ActivityNavigator.startWebCommon(mSelfActivity, config);
            }
        });
        stockPickingRecyclerViewAdapter.setOnLoadMoreListener(new BaseLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // Loads the page at the current index. Because index counts rows received, this
                // continues where the last reply ended.
                reqNoWorries();
            }
        }, recyclerView);
    }

    private void initReq() {
        setRefreshing();
    }

    //无忧选股
    private void reqNoWorries() {

        ProductRequest.getProductListNoUser(produnctType, isRecommend, sortType, index, pageSize, new ResponseCallback<StockPickingDao>() {
            @Override
            public void onResoponse(StockPickingDao responseDao) {
                // Both spinners stop before the reply is checked, so they also stop when the reply
                // is rejected below.
                refreshComplete();//隐藏头部刷新
                stockPickingRecyclerViewAdapter.loadMoreComplete();

                // Each failure case only logs. datas, index and the load-more state stay as they
                // were, and the adapter is not refreshed.
                if (responseDao == null) {
                    LogUtil.log(TAG, "Special newsdao为零");
                } else if (responseDao.getErrCode() != 0) {
                    LogUtil.log(TAG, "Special news" + responseDao.getErrMsg());
                } else if (responseDao.getData() == null) {
                    LogUtil.log(TAG, "Special news数据为空");
                } else if (responseDao.getData().getItems() == null) {
                    LogUtil.log(TAG, "Special news数据为空");
                } else {
                    if (index == 0) {
                        datas.clear();
                    }
                    // index advances by the number of rows actually returned, not by pageSize.
                    index += responseDao.getData().getItems().size();
                    datas.addAll(responseDao.getData().getItems());
                    // Example with pageSize 15 and recordsTotal 40: index goes 0 to 15, then 30,
                    // and load-more stays on. After the third reply it is 40, which reaches the
                    // total, so load-more is turned off.
                    if (index >= responseDao.getData().getRecordsTotal()) {
                        stockPickingRecyclerViewAdapter.setLoadMoreEnabled(false);
                    } else {
                        stockPickingRecyclerViewAdapter.setLoadMoreEnabled(true);
                    }

                    stockPickingRecyclerViewAdapter.refresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network error the spinners stop and the adapter redraws the unchanged data.
                // Load-more stays in whatever state the last successful reply left it.
                refreshComplete();
                stockPickingRecyclerViewAdapter.loadMoreComplete();
                stockPickingRecyclerViewAdapter.refresh();
            }


        });
    }
}
