/*
 * Shows a paged list of transfer positions for the product, service and period given to launch as
 * intent extras. onCreate binds the views, and initValue then reads the extras, sets up the
 * adapter and title, wires pull-down refresh and load-more, and registers the receiver for reply
 * 400118. Pull-down resets the offset and the list and requests the first page. Load-more requests
 * the page at the current offset. Each error-free reply with rows appends them, advances
 * startIndex by LIMIT and marks the list finished once the row count reaches the reported total.
 * startIndex and mTransferPositions are shared by the listeners and the receiver.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.plan.CombinationDealAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.TransferPositionsListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityStockReturnTradeTrend extends BaseActivity {

    private static final String TAG = ActivityStockReturnTradeTrend.class.getSimpleName();
    /**
     * Extra keys shared by launch and getResult, so both sides read and write the same values.
     */
    public final static String PRODUCTID = "mProductId";
    public final static String SERVICEID = "mServiceId";
    public final static String PERIODS   = "mPeriods";

    /**
     * Page size sent with each request. startIndex moves by this amount per non-empty reply,
     * giving offsets 0, 10, 20 and so on.
     */
    private final static int LIMIT = 10;
    @BindView(R.id.layout_title)
    LayoutTitle                        layoutTitle;
    @BindView(R.id.lmlv)
    LoadMoreListView                   lmlv;
    @BindView(R.id.nprv)
    NewPullToRefreshView               nprv;
    /**
     * Offset of the next request. Only pull-down sets it back to 0.
     */
    private int                        startIndex            = 0;       // 上次请求的位置
    /**
     * The adapter is built in initValue on whatever list this field holds at that moment. After
     * that the field is never reassigned, so the receiver's addAll and the pull-down clear change
     * the very list the adapter shows.
     */
    private List<TransferPositionsListDao> mTransferPositions    = new ArrayList<>();
    private NormalTitleBar             normalTitleAdapter;
    private CombinationDealAdapter     planDealDetalAdapter;
    private Unbinder                   unbinder;
    /**
     * These defaults stay in effect when the matching extra is absent.
     */
    private int                        mServiceId            = 0;
    private int                        mProductId            = 0;
    private int                        mPeriods              = 1;

    public static void launch(Context context, int productId, int serviceId, int periods) {
        Intent intent = new Intent(context, ActivityStockReturnTradeTrend.class);
        intent.putExtra(PRODUCTID, productId);
        intent.putExtra(SERVICEID, serviceId);
        intent.putExtra(PERIODS, periods);
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        // Binding must come before initValue, because initValue uses lmlv, layoutTitle and nprv at
        // once.
        unbinder = ButterKnife.bind(this, this);
        initValue();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stockreturn_trade_trends);
    }

    protected void initValue() {
        // The ids are read first, so that every later request carries the launched product,
        // service and period.
        getResult();
        mTransferPositions = new ArrayList<>();
        planDealDetalAdapter = new CombinationDealAdapter(mTransferPositions);
        planDealDetalAdapter.setMode(1);
        lmlv.setAdapter(planDealDetalAdapter);
        normalTitleAdapter = new NormalTitleBar(this);
        layoutTitle.setAdapter(normalTitleAdapter);
        normalTitleAdapter.setTitle("\u4ea4\u6613\u52a8\u6001");
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

            @Override
            public void onPullDownToRefresh(PtrFrameLayout view) {
                // Offset, list and the finished flag are all reset together. Load-more would
                // otherwise stay disabled, or pages would be appended after the old rows.
                startIndex = 0;
                mTransferPositions.clear();
                planDealDetalAdapter.notifyDataSetChanged();
                lmlv.setPageIsFinish(false);
                reqIcCombinationTransferPositions();
            }
        });

        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

            @Override
            public void onPullDownLoadMore() {
                // Uses the current startIndex, so it asks for the page after the rows already
                // shown.
                reqIcCombinationTransferPositions();
            }

        });

        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
        nprv.setSelfControllView(lmlv);
        nprv.setViewRefreshing();
        replyIcCombinationTransfrePositions();
    }

    private void getResult() {
        Intent intent = getIntent();
        mProductId = intent.getIntExtra(PRODUCTID, mProductId);
        mServiceId = intent.getIntExtra(SERVICEID, mServiceId);
        mPeriods = intent.getIntExtra(PERIODS, mPeriods);
    }

    // 发送服务器
    public void reqIcCombinationTransferPositions() {
        // Requests LIMIT rows from startIndex. For example, after one full page this sends offset
        // 10 with limit 10.
        StrategyRequests.sendStrategyRefresh(selfContext, mServiceId, mProductId, mPeriods, startIndex, LIMIT);

    }

    // 服务器的回执
    public void replyIcCombinationTransfrePositions() {
        // Receiver for reply 400118. The list is updated only when the reply parsed without
        // error; an error reply just ends the refresh and load-more states.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400118, new ServiceChannelManager.MessageReceiver() {
            public void onReceive(Message message) {
                ResponseDao dao = CombinationResponseParser.parseTransferPositionsList(message);
                // The load-more state ends before the error check, so it ends on error replies
                // too.
                if (lmlv.isLoading()) {
                    lmlv.setLoadMoreFinish();
                }
                if (!dao.isMsgErr()) {
                    // An empty page changes neither startIndex nor the list, so the same offset is
                    // asked for again.
                    if (dao.getTransferPositionsList().size() > 0) {
                        lmlv.setVisibility(View.VISIBLE);
                        mTransferPositions.addAll(dao.getTransferPositionsList());
                        startIndex = startIndex + LIMIT;
                        // Compares the rows held against the total. With a total of 25, replies of
                        // 10, 10 and 5 rows reach 25 and stop further load-more.
                        if (mTransferPositions.size() >= dao.getTotalCount()) {
                            lmlv.setPageIsFinish(true);
                        }
                        planDealDetalAdapter.notifyDataSetChanged();
                    }
                    nprv.onMyRefreshComplete();
                    // The no-data view is chosen by the whole list, not the last page. An empty
                    // first page after a refresh therefore shows it.
                    if ((mTransferPositions != null) && (mTransferPositions.size() != 0)) {
                        hideNotData();
                    } else {
                        showNotData();
                    }
                } else {
                    // An error reply only ends the refresh state. The rows and the no-data view
                    // stay as they were.
                    nprv.onMyRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
