/*
 * Shows a paged list of historical holdings for the service, product and period ids taken from the
 * launch Intent. Requests go out through StrategyRequests, and replies come back through a message
 * receiver registered in replyIcCombinationHolds, not through a callback. Pull-to-refresh clears
 * the list and asks again from offset 0. Load-more asks for the next page. Each non-empty reply
 * appends rows, moves startIndex forward by LIMIT, and marks paging finished once the server's
 * total is reached.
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

import com.torsalio.adapter.quant.PositionAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ActivityStockReturnPositionHistory extends BaseActivity {
    private static final String TAG = ActivityStockReturnPositionHistory.class.getSimpleName();
    /**
     * Page size sent with each request; startIndex also moves forward by this amount.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;
    @BindView(R.id.nprv)
    NewPullToRefreshView nprv;
    @BindView(R.id.lmlv)
    LoadMoreListView lmlv;

    private NormalTitleBar normalTitleAdapter;
    /**
     * Offset of the next request. It is reset only by pull-to-refresh.
     */
    private int startIndex = 0;
    private PositionAdapter planCurrentPositionAdapter;
    private List<CombinationHoldsDao> mCurrentHoldList = new ArrayList<CombinationHoldsDao>();
    private Unbinder unbinder;
    private int mServiceId = 0;
    private int mProductId = 0;
    /**
     * Defaults used when the Intent carries no matching extra.
     */
    private int mPeriods = 1;
    public static final String SERVICEID = "mServiceId";
    public static final String PRODUCTID = "mProductId";
    public static final String PERIODS = "mPeriods";

    public static void launch(Context context, int mServiceId, int mProductId, int mPeriods) {
        Intent intent = new Intent(context, ActivityStockReturnPositionHistory.class);
        intent.putExtra(PRODUCTID, mServiceId);
        intent.putExtra(SERVICEID, mProductId);
        intent.putExtra(PERIODS, mPeriods);
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate and comes before initValue, so the fields marked with
        // BindView are set before initValue uses them.
        unbinder = ButterKnife.bind(this, this);
        initValue();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stockreturn_trends_record);
    }

    protected void initValue() {
        getResult();

        mCurrentHoldList = new ArrayList<CombinationHoldsDao>();
        // The adapter is built on this list instance, and later rows are added to this same field
        // before notifyDataSetChanged.
        planCurrentPositionAdapter = new PositionAdapter(mCurrentHoldList);
        planCurrentPositionAdapter.setHideBuyPrice(true);
        lmlv.setAdapter(planCurrentPositionAdapter);
        normalTitleAdapter = new NormalTitleBar(this);
        layoutTitle.setAdapter(normalTitleAdapter);
        normalTitleAdapter.setTitle("历史持仓");

        // Clears the rows before the request is sent and turns page-finished off, so load-more
        // works again after a list that had ended.
        nprv.setOnPullToRefresh((NewPullToRefreshView.RefreshListen) refresh -> {
            startIndex = 0;
            mCurrentHoldList.clear();
            planCurrentPositionAdapter.notifyDataSetChanged();
            lmlv.setPageIsFinish(false);
            reqIcCombinationHolds();
        });

        // Requests the next page from the current startIndex.
        lmlv.setOnPuPullDownLoadMoreListener(() -> {
            reqIcCombinationHolds();
        });

        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        nprv.setSelfControllView(lmlv);
        nprv.setViewRefreshing();
        // Registered once here. Every reply, whether from a refresh or a load-more, goes through
        // this one receiver.
        replyIcCombinationHolds();
    }

    private void getResult() {
        Intent intent = getIntent();
        mProductId = intent.getIntExtra(PRODUCTID, mProductId);
        mServiceId = intent.getIntExtra(SERVICEID, mServiceId);
        mPeriods = intent.getIntExtra(PERIODS, mPeriods);
    }

    public void reqIcCombinationHolds() {
        // Offset and count come from startIndex and LIMIT. The result arrives later in the
        // receiver registered in replyIcCombinationHolds.
        StrategyRequests.sendStrategyDelete(selfContext, mServiceId, mProductId, mPeriods, 3, startIndex, LIMIT);
    }

    public void replyIcCombinationHolds() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400108, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                final ResponseDao responseDao = CombinationResponseParser.parseCombinationHolds(msg);
                // Stops the load-more footer before the reply is checked, so it also stops on an
                // error reply.
                if (lmlv.isLoading()) {
                    lmlv.setLoadMoreFinish();
                }
                // On an error the list and offset stay unchanged. Only a message ending in 400108
                // is shown, and the refresh header stops.
                if (responseDao.isMsgErr()) {
                    LogUtil.showMessage(selfContext, getString(R.string.init_data_fail) + "400108");
                    nprv.onMyRefreshComplete();
                } else {
                    List<CombinationHoldsDao> list = responseDao.getCombinationHoldsList();
                    // An empty page leaves startIndex unchanged and does not mark paging finished.
                    if (list.size() > 0) {
                        lmlv.setVisibility(View.VISIBLE);
                        mCurrentHoldList.addAll(list);
                        // The offset moves by LIMIT, not by the number of rows returned. Example
                        // with a total of 25: replies of 10, 10 and 5 rows give startIndex 10, 20
                        // and 30. The list then holds 25, which meets the total, so paging ends.
                        startIndex += LIMIT;
                        if (mCurrentHoldList.size() >= responseDao.getTotalCount()) {
                            lmlv.setPageIsFinish(true);
                        }
                        planCurrentPositionAdapter.notifyDataSetChanged();
                    }
                    nprv.onMyRefreshComplete();
                    // The empty-state view depends only on whether any rows have been loaded since
                    // the last refresh.
                    if (mCurrentHoldList == null || mCurrentHoldList.size() == 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
