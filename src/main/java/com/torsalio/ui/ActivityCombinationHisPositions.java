/*
 * Shows a pull-to-refresh list of a combination's holdings, loaded in pages, with each row's yield
 * rate, buy average price and stock name. onCreate reads the ids from the intent, registers a
 * processor for 400108 replies and starts refreshing; pulls go through the handler to
 * reqIcCombinationHolds. The reply processor resets or extends dataList, moves beginIndex to the
 * reply's current index and enables pull-up only while rows remain. Tapping a row opens stock info
 * for that row's name, code and market.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;

public class ActivityCombinationHisPositions extends BaseActivity {
    private static final String TAG = ActivityCombinationHisPositions.class.getSimpleName();
    private BaseActivity selfContext = this;

    /**
     * Read from the intent and logged to statistics; the adapter does not use it.
     */
    private int combinationState = -1;
    /**
     * Offset for the next request; 0 means the next reply replaces the list, and any other value
     * means it is appended.
     */
    private int beginIndex = 0;
    private final static int UPDATE = 1; // 上拉
    private final static int DOWNLODE = 2;// 下拉
    /**
     * Page size sent with each request.
     */
    private int recordCount = 15;
    private PullToRefreshListView pull_view;

    private DataCache2 cache = null;

    private int combID;
    private int serviceID;
    private int periods;

    private int userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = App.getApp().getCacheHelper();
        // Defaults here are 0 for the ids and 1 for periods and state.
        serviceID = getIntent().getIntExtra("BUNDLE_COMBINATION_SERVICE_ID", 0);
        combID = getIntent().getIntExtra("BUNDLE_COMBINATION_ID", 0);
        periods = getIntent().getIntExtra("BUNDLE_COMBINATION_PERIODS", 1);
        combinationState = getIntent().getIntExtra("BUNDLE_COMBINATION_COMBSTATE", 1);

        addStatisMap("serviceID", serviceID);
        addStatisMap("combID", combID);
        addStatisMap("periods", periods);
        addStatisMap("combinationState", combinationState);

        initActionBar();
        // Reads combID, serviceID and periods again, overwriting the values above; here periods
        // falls back to 0 instead of 1 when absent.
        getResult();
        initView();
        initListener();
        initRep();
        // Called after initListener and initRep so that the listener and the reply processor exist
        // before the list enters its refreshing state.
        pull_view.setRefreshing();
    }

    public void getResult() {
        combID = getIntent().getIntExtra("BUNDLE_COMBINATION_ID", 0);
        serviceID = getIntent().getIntExtra("BUNDLE_COMBINATION_SERVICE_ID", 0);
        periods = getIntent().getIntExtra("BUNDLE_COMBINATION_PERIODS", 0);

        LogUtil.debug(TAG, "getIntent：combID：" + combID + " serviceID:" + serviceID + " periods:" + periods);

    }

    public void initActionBar() {
        setShowActionBarButton(1);
        setTitle(getString(R.string.his_positions));
    }

    public void initView() {
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        // Pull-up stays off until a reply reports more rows than have been loaded.
        pull_view.setMode(Mode.PULL_FROM_START);
        adapter = new DataAdapter();
        pull_view.setAdapter(adapter);
    }

    public void initListener() {
        pull_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(DOWNLODE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(UPDATE);
            }
        });
    }

    public void initRep() {
        repIcCombinationHolds();
    }

    /**
     * UPDATE asks for the page at the current beginIndex; DOWNLODE resets it to 0 first so the
     * reply replaces the list. The indicator is closed right after sending, and again when a reply
     * arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    reqIcCombinationHolds();
                    pull_view.onRefreshComplete();
                    break;
                case DOWNLODE:
                    beginIndex = 0;
                    reqIcCombinationHolds();
                    pull_view.onRefreshComplete();
                    break;
            }
        }
    };

    public void repIcCombinationHolds() {
        // Handles 400108 replies from the strategy-combination service; its paging logic mirrors
        // the pull directions in the handler.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400108, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                // Closes the refresh indicator on every reply, including those flagged as errors,
                // before parsing.
                pull_view.onRefreshComplete();
                LogUtil.debug(TAG, "onReceive400108");

                ResponseDao rspDao = CombinationResponseParser.parseCombinationHolds(message);

                if (!rspDao.isMsgErr()) {
                    int currentIndex = rspDao.getCurrentIndex();
                    int totalCount = rspDao.getTotalCount();

                    LogUtil.debug(TAG, "当前下标 =" + currentIndex + "总条数 =" + totalCount);

                    ArrayList<CombinationHoldsDao> combinationHoldsLists = rspDao.getCombinationHoldsList();

                    // A zero offset means a first load or a pull-down, so earlier rows are
                    // discarded before the new page is added.
                    if (beginIndex == 0) {
                        dataList.clear();
                    }
                    // Example with page size 15: currentIndex 30 and totalCount 45 keep pull-up on
                    // and the next request starts at 30; currentIndex 45 with totalCount 45
                    // switches back to pull-down only.
                    beginIndex = currentIndex;
                    dataList.addAll(combinationHoldsLists);
                    LogUtil.debug(TAG, "组合列表：" + dataList.size());
                    if (currentIndex >= totalCount) {
                        pull_view.setMode(Mode.PULL_FROM_START);
                    } else {
                        pull_view.setMode(Mode.BOTH);
                    }
                    // Toggles the empty-data view on the size of the merged list, not of the page.
                    if (dataList.size() <= 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void reqIcCombinationHolds() {
        LogUtil.debug(TAG, "serviceID=" + serviceID + "combID= " + combID + "periods=" + periods);
        // Passes the ids, the fixed value 3, the current offset and the page size; the list
        // changes only when the 400108 processor handles the reply.
        StrategyRequests.sendStrategyDelete(selfContext, serviceID, combID, periods, 3, beginIndex,
                recordCount);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_combination_his_positions);
    }

    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final HotListHolder holder;
            // New rows are inflated and their views cached in the tag; recycled rows take the
            // holder back from it.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_combinaton_his_positions, null);
                holder = new HotListHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
                holder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);

                convertView.setTag(holder);

            } else {
                holder = (HotListHolder) convertView.getTag();
            }
            final CombinationHoldsDao item = dataList.get(position);
            double rate = item.getTotalYieldRate();
            double contribution = item.getBuyAvgPrice();
            // The sign of the rate picks one colour for both the rate and cost text: above 0 red,
            // exactly 0 gray, below 0 green. For example, -0.5 gives green.
            if (rate > 0) {
                holder.tv_rate.setTextColor(getResources().getColor(R.color.market_red_l));
                holder.tv_cost.setTextColor(getResources().getColor(R.color.market_red_l));
            } else if (rate == 0) {
                holder.tv_rate.setTextColor(getResources().getColor(R.color.market_gray_l));
                holder.tv_cost.setTextColor(getResources().getColor(R.color.market_gray_l));
            } else {
                holder.tv_rate.setTextColor(getResources().getColor(R.color.market_green_l));
                holder.tv_cost.setTextColor(getResources().getColor(R.color.market_green_l));
            }

            holder.tv_rate.setText(NumberFormatUtil.formatPercent(rate) + "%");
            // The cost column shows the buy average price, despite the local variable's name.
            holder.tv_cost.setText(NumberFormatUtil.formatNoNegativeZero(contribution));
            String codeName = "";
            String code = "";

            final int codeNum = item.getSecucode();
            final int marketType = item.getMarket();
            // Looks up stock details by market and code; on a miss, name and code stay empty and
            // the click still passes those empty strings.
            StockModels.StockDetail stockDetail = (StockModels.StockDetail) cache.get(
                    new DataCache2.PairKey(marketType, codeNum), DataCache2.DataType.TYPE_SECURITIES);
            if (stockDetail != null) {
                codeName = stockDetail.secuName;
                code = stockDetail.secuCode;
            }

            holder.tv_name.setText(codeName);
            holder.tv_code.setText(code);

            LogUtil.debug(TAG, "rate=" + rate + "contribution=" + contribution + "codeNum=" + codeNum + "marketType=" + marketType
                    + "codeName=" + codeName + "code=" + code);

            // Copies into final locals so the click listener can capture them. The listener is set
            // again on every bind, so a recycled row opens the stock of its current item.
            final String finalCodeName = codeName;// 名称
            final String finalCode = code;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The market type is passed as its decimal string.
                    ActivityNavigator.startStockInfo(mSelfActivity, finalCodeName, finalCode, String.valueOf(marketType));
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the four text views of a row so lookups happen once per inflated view.
     */
    public final class HotListHolder {
        TextView tv_name;
        TextView tv_code;
        TextView tv_rate;
        TextView tv_cost;

    }

    /**
     * Rows shown by the adapter; only the 400108 processor clears or extends them.
     */
    ArrayList<CombinationHoldsDao> dataList = new ArrayList<CombinationHoldsDao>();

    private DataAdapter adapter;

}
