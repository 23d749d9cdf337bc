/*
 * Shows one running plan: a header of plan figures over a pull-to-refresh list of its holdings.
 * Each pull-down waits 500 ms and then sends a base-info query. The 400106 reply fills the header
 * through setPlanData, which then requests the holdings. The 400108 reply replaces dataList and
 * redraws the list. Both reply processors are registered once in onCreate, and onResume starts a
 * refresh each time the screen returns. The buttons open other screens, passing the intent ids
 * together with the latest base info and state.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的计划详情-进行中
 */

public class ActivityMBPlanDetail extends BaseActivity {
    private static final String TAG = ActivityMBPlanDetail.class.getSimpleName();
    /**
     * Lets the anonymous listeners below hand the activity to the navigator and the request
     * helpers without qualifying this.
     */
    private BaseActivity selfContext = this;

    /**
     * Overwritten in getResult, where a missing extra becomes 0 rather than this -1. It must be
     * positive or no base-info request goes out.
     */
    private int serviceId = -1;

    private TextView tvHistoryPosition;

    private int periods = -1;//第几期id
    /**
     * Stays -1 until setPlanData stores the state from the first 400106 reply. The holdings
     * request and the deal-detail button both send whatever value it has when they run.
     */
    private int combinationState = -1;//订单状态

    private PullToRefreshListView pull_view;
    private View headView;
    private TextView btn_buy;
    private PositionsAdapter adapter;
    private TextView btn_cancel;
    private TextView tv_plan_nick;
    private TextView tv_current_rate;
    private TextView tv_target_rate;
    private TextView tv_stop;
    private TextView tv_cycle;
    private TextView tv_total_assets;
    private TextView tv_market_value;
    private TextView tv_position;
    private TextView tv_pl;
    private TextView tv_going_day;
    private TextView tv_start_day;
    private TextView tv_current_position;


    /**
     * Latest base info from a 400106 reply. It is null before the first reply and is handed as is
     * to the buy, cancel and sell screens.
     */
    private CombinationBaseInfoDao combinationBaseInfoDao;

    /**
     * 上一页面传过来的id
     */
    private int planId = -1;


    private int beginIndex = 0;
    private int recordCount = 10;

    /**
     * App-wide cache the adapter uses to turn a (market, secucode) pair into a stock name and
     * code.
     */
    private DataCache2 cacheHelper = null;

    /**
     * PositionsAdapter reads this field on every call, so pointing it at a new list in the 400108
     * reply is enough for the adapter to see the new rows.
     */
    private List<CombinationHoldsDao> dataList = new ArrayList<>();


    @Override
    protected void onCreate (Bundle arg0) {
        super.onCreate(arg0);
        // Order matters here. The intent ids are read before anything can use them. initView runs
        // before initListener because the listeners attach to views it looks up, including the
        // header's history link.
        getResult();
        initActionBar();
        initView();
        initListener();
        // Registers both reply processors here, so they are in place before onResume triggers the
        // first request.
        initRep();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // In the pull-to-refresh library this shows the refresh indicator and fires the pull-down
        // listener, so every return to the screen reloads the plan and its holdings through
        // postReq.
        pull_view.setRefreshing();
    }

    /**
     * 获得Intent值
     */
    public void getResult () {
        // Each extra defaults to 0 when absent, and isTrueIntentData treats 0 as invalid.
        planId = getIntent().getIntExtra("BUNDLE_COMBINATION_ID", 0);
        serviceId = getIntent().getIntExtra("BUNDLE_COMBINATION_SERVICE_ID", 0);
        periods = getIntent().getIntExtra("BUNDLE_COMBINATION_PERIODS", 0);
        LogUtil.log(TAG, "getIntent：planId：" + planId +
                " serviceId:" + serviceId +
                " periods:" + periods);
    }

    public void initActionBar () {
        setShowActionBarButton(1);
        setTitle("我的计划-进行中");
        setActionBarRightButton("交易明细", 0, new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // serviceId, planId, periods and combinationState are read at tap time, so a tap
                // before the first 400106 reply sends state -1.
                ActivityNavigator.startCombinationDealDynamic(selfContext, serviceId, planId, periods, 1, combinationState);
            }
        });
    }

    public void initView () {
        cacheHelper = App.getApp().getCacheHelper();
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        // Only pulling from the top starts a refresh, which is why onPullUpToRefresh is left
        // empty.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        btn_buy = (TextView) findViewById(R.id.btn_buy);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        adapter = new PositionsAdapter();
        pull_view.setAdapter(adapter);
        initHeadView();
    }

    public void initHeadView () {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is attached as a ListView header through
        // addHeaderView below.
        headView = inflater.inflate(R.layout.include_mb_plan_detail_head, null);
        tv_plan_nick = (TextView) headView.findViewById(R.id.tv_plan_nick);
        tv_current_rate = (TextView) headView.findViewById(R.id.tv_current_rate);
        tv_target_rate = (TextView) headView.findViewById(R.id.tv_target_rate);
        tv_stop = (TextView) headView.findViewById(R.id.tv_stop);
        tv_cycle = (TextView) headView.findViewById(R.id.tv_cycle);
        tv_total_assets = (TextView) headView.findViewById(R.id.tv_total_assets);
        tv_market_value = (TextView) headView.findViewById(R.id.tv_market_value);
        tv_position = (TextView) headView.findViewById(R.id.tv_position);
        tv_pl = (TextView) headView.findViewById(R.id.tv_pl);
        tv_going_day = (TextView) headView.findViewById(R.id.tv_going_day);
        tv_start_day = (TextView) headView.findViewById(R.id.tv_start_day);
        tv_current_position = (TextView) headView.findViewById(R.id.tv_current_position);
        tvHistoryPosition = (TextView) headView.findViewById(R.id.tv_history_position);

        pull_view.getRefreshableView().addHeaderView(headView);
    }

    public void initListener () {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh (PullToRefreshBase<ListView> refreshView) {
                beginIndex = 0;
                postReq();
            }

            @Override
            public void onPullUpToRefresh (PullToRefreshBase<ListView> refreshView) {
            }
        });
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable(CombinationBaseInfoDao.class.getSimpleName(), combinationBaseInfoDao);
                // The user id slot is filled from the saved service id, not from the logged-in
                // user id that reqIcOneCombinationBaseInfo sends.
                bundle.putInt("BUNDLE_USERID", AppCommonUtils.getSaveFileServiceId());
                bundle.putInt("BUNDLE_COMBINATION_ID", planId);
                // Each row's sell button makes the same navigator call with 2 in place of the 1
                // here, and it also packs that row's holding.
                ActivityNavigator.startBuyOrSellWithBundle(selfContext,
                        2, bundle,
                        1, -1);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Passes the current base info, which is null if no 400106 reply has arrived yet.
                ActivityNavigator.startCancelOrderPlan(selfContext, combinationBaseInfoDao);
            }
        });

        tvHistoryPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                ActivityNavigator.startCombinationHisPositions
                        (selfContext, serviceId, planId, 1, 2);
            }
        });

    }

    public void postReq () {
        // The Handler is created on the UI thread that runs the refresh callback, so the delayed
        // query also runs on that thread, 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run () {
                reqIcOneCombinationBaseInfo();
            }
        }, 500);
    }

    public void initRep () {
        // The 400106 handler sends the 400108 request itself, so both processors must exist before
        // the first base-info query.
        replyICOneCombinationBaseInfo();
        replyIcCombinationHolds();
    }

    /**
     * 接收持仓列表 400108
     */
    public void replyIcCombinationHolds () {
        addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400108, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive (Message m) {
                        LogUtil.log(TAG, "OnReceive400108");
                        // Ends the refresh indicator before parsing, so it stops even when the
                        // reply is an error and the list is left unchanged.
                        pull_view.onRefreshComplete();
                        ResponseDao responseDao = CombinationResponseParser.parseCombinationHolds(m);
                        if (!responseDao.isMsgErr()) {
                            // Empties the old list object and then points the field at the parsed
                            // list. The adapter picks up the new list through the field.
                            dataList.clear();
                            dataList = responseDao.getCombinationHoldsList();
                            LogUtil.log(TAG, "持仓列表：" + dataList.size());
                            if (dataList.size() <= 0) {

                            }
                            // Also updates the holdings count shown in the header.
                            notifyAdapter();
                        }
                    }
                });
    }

    /**
     * 获取单个信息 400106
     */
    public void replyICOneCombinationBaseInfo () {
        addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400106, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive (Message m) {
                        LogUtil.log(TAG, "OnReceive400106");
                        // The indicator and the loading view close before the error check. On an
                        // error the header keeps its previous values and no holdings request
                        // follows.
                        pull_view.onRefreshComplete();
                        hindLoding();
                        ResponseDao responseDao = CombinationResponseParser.parseCombinationBaseInfo(m);
                        if (!responseDao.isMsgErr()) {
                            CombinationBaseInfoDao combinationBaseInfoDao = responseDao.getCombinationBaseInfoDao();
                            setPlanData(combinationBaseInfoDao);
                        }
                    }
                });
    }

    /**
     * 设置基本信息
     *
     * @param combinationBaseInfoDao
     */
    public void setPlanData (CombinationBaseInfoDao combinationBaseInfoDao) {
        this.combinationBaseInfoDao = combinationBaseInfoDao;

        // Stored before reqIcCombinationHolds below, because that request sends this state.
        combinationState = combinationBaseInfoDao.getCombState();
        LogUtil.log(TAG, "组合状态：" + combinationState);

        combinationBaseInfoDao.getCombDescription();
        String name = combinationBaseInfoDao.getCombName();
        combinationBaseInfoDao.getHeadPhotoAddress();
        combinationBaseInfoDao.getServiceName();
        combinationBaseInfoDao.getTotalYieldRate();
        double targetProfitRate = combinationBaseInfoDao.getTargetYieldRate();//目标盈利率
        double currentProfitRate = combinationBaseInfoDao.getCurrentYieldRate();//最新收益率
        double stopLossesPoint = combinationBaseInfoDao.getStopLossesPoint();//止损点
        combinationBaseInfoDao.gethS300YieldRate();
        combinationBaseInfoDao.getCombPrice();
        combinationBaseInfoDao.getReachStandardRate();
        long runBeginTime = combinationBaseInfoDao.getRunBeginTime();
        long runEndTime = combinationBaseInfoDao.getRunEndTime();
        combinationBaseInfoDao.getRealityRunDays();
        long surplusRunSecCount = combinationBaseInfoDao.getSurplusRunSecCount();//剩余运行时长

        // Days already run, computed by DateTimeUtils from the start time, the end time and the
        // remaining seconds. It is shown as 已运行 N天.
        int dayInterval = DateTimeUtils.daysBetweenWithOffset(runBeginTime, runEndTime, surplusRunSecCount);
        // Run cycle in days, read from the JSON in the extend field. A value of 0 or less falls
        // back to the date difference below.
        int circleDay = JsonUtils.parseCombinationStats(combinationBaseInfoDao.getExtend()).getLast_run_days();

        LogUtil.log(TAG, "当前状态：" + combinationState);
        LogUtil.log(TAG, "开始时间：" + runBeginTime);
        LogUtil.log(TAG, "结束时间：" + runEndTime);
        LogUtil.log(TAG, "剩余时间：" + surplusRunSecCount);
        LogUtil.log(TAG, getString(R.string.circle_of_run) + "：" + circleDay);
        LogUtil.log(TAG, "最新收益率：" + currentProfitRate);
        LogUtil.log(TAG, "目标收益率：" + targetProfitRate);

        int cycle = 0;

        // 未返回运行周期时，周期为 runEndTime 和 runBeginTime 的差
        if (circleDay <= 0) {
            cycle = (int) DateTimeUtils.daysDiffWithPattern(runBeginTime, runEndTime, "yyyyMMddHHmmss");
        } else {
            cycle = circleDay;
        }

        /**
         * 请求持仓列表
         */
        reqIcCombinationHolds();
        tv_plan_nick.setText("" + name);//方案昵称
        // Rates arrive as fractions and are scaled to percent. A current yield of 0.0525 is passed
        // as 5.25, and a target of 0.1 shows as 10 with two decimals and a % sign.
        AppCommonUtils.setChangeRateText(tv_current_rate, currentProfitRate * 100);
        tv_target_rate.setText(AppCommonUtils.formatTwoDecimal(targetProfitRate * 100) + "%");
        tv_stop.setText(AppCommonUtils.formatTwoDecimal(stopLossesPoint * 100) + "%");
        tv_going_day.setText("已运行 " + (dayInterval) + "天");
        String start = DateTimeUtils.toDateString(runBeginTime) + " 启动";
        tv_start_day.setText(start);

        String cicle = cycle + "天";
        tv_cycle.setText(cicle);


        // Total assets are market value plus balance plus frozen balance, e.g. 60000 + 39000 +
        // 1000 = 100000.
        double total = combinationBaseInfoDao.getMarketValue() + combinationBaseInfoDao.getBalanceAmount()
                + combinationBaseInfoDao.getFrozenBalance();
        tv_total_assets.setText("" + NumberFormatUtil.roundToBigDecimal(total));
        tv_market_value.setText("" + NumberFormatUtil.roundToBigDecimal(combinationBaseInfoDao.getMarketValue()));
        // A profit amount: total assets minus the simulated starting cash. For example, 100000 -
        // 95000 gives 5000, shown red; a negative amount uses the fall colour.
        double pRate = NumberFormatUtil.roundToBigDecimal(total - combinationBaseInfoDao.getSimulateCash()).doubleValue();
        if (pRate >= 0) {
            tv_pl.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_pl.setTextColor(getResources().getColor(R.color.fall));
        }
        tv_pl.setText("" + pRate);

        // Both checks keep BigDecimal.divide from dividing by zero, which would throw. A plan with
        // no market value or no assets shows 0.00%.
        if (total != 0 && combinationBaseInfoDao.getMarketValue() != 0) {
            //仓位＝市值/（市值+余额）；
            BigDecimal b1 = new BigDecimal(Double.toString(total));
            BigDecimal b2 = new BigDecimal(Double.toString(combinationBaseInfoDao.getMarketValue()));
            //去掉后面的00剩两位，67.5%
            String result = NumberFormatUtil.roundHalfUp(b2.divide(b1, 4, RoundingMode.HALF_UP).doubleValue(), 4).doubleValue() * 100 + "";
            // Keeps only the first 4 characters, which truncates rather than rounds. A ratio of
            // 0.1234 becomes 12.34 and shows as 12.3%, while 67.5 stays 67.5%.
            tv_position.setText("" + (result.length() > 4 ? result.substring(0, 4) : result) + "%");
        } else {
            tv_position.setText("0.00%");
        }
    }

    /**
     * 请求持仓列表 400108
     */
    public void reqIcCombinationHolds () {
        // The reply comes back through the 400108 processor. The last two arguments are fixed at 0
        // and 15.
        StrategyRequests.sendStrategyDelete(selfContext,
                serviceId, planId, periods, combinationState, 0, 15);
    }


    public void initReq () {
    }

    public void reqIcOneCombinationBaseInfo () {
        // Without valid ids no query is sent, and only a toast is shown.
        if (isTrueIntentData()) {
            // Unlike the buy button, this query carries the id of the logged-in user.
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            StrategyRequests.sendStrategyPeriodQuery(selfContext, userId, planId, periods, serviceId);
        } else {
            LogUtil.showToast(selfContext, getString(R.string.init_data_fail));
        }
    }

    public boolean isTrueIntentData () {
        // All three ids must be positive, so getResult's 0 defaults fail here.
        return planId > 0 && serviceId > 0 && periods > 0;
    }


    public void notifyAdapter () {
        // The adapter is normally created in initView; this branch builds it if this runs first.
        if (adapter == null) {
            adapter = new PositionsAdapter();
            pull_view.setAdapter(adapter);
        }
        if (dataList != null) {
            // The header count mirrors the list size, e.g. 3 holdings shows 3.
            tv_current_position.setText("" + dataList.size());
            adapter.notifyDataSetChanged();
        }
    }

    public void test () {
        // Appends ten placeholder holdings, each with 100 sellable and positions 10, to the
        // current list without clearing it, then refreshes the view.
        for (int i = 0; i < 10; i++) {
            CombinationHoldsDao hostListDao = new CombinationHoldsDao();
            hostListDao.setCanSellVolume(100);
            hostListDao.setPositions(10);
            dataList.add(hostListDao);
        }
        notifyAdapter();
    }

    /**
     * Stored in each row's tag so that recycled rows skip the findViewById lookups.
     */
    public final class HotListHolder {
        TextView tv_stock;
        TextView tv_current_price;
        TextView tv_buy_cost;
        TextView tv_position_count;
        TextView tv_pl_rate;
        TextView tv_sell_count;
        TextView tv_market_value;
        TextView btn_sell;
    }

    class PositionsAdapter extends BaseAdapter {
        @Override
        public int getCount () {
            // Reads the field each time, so it follows the list swapped in by the 400108 reply.
            return dataList.size();
        }

        @Override
        public Object getItem (int position) {
            // Returns the position itself rather than the holding, so getView indexes dataList
            // directly.
            return position;
        }

        @Override
        public long getItemId (int position) {
            return position;
        }

        @Override
        public View getView (int i, View view, ViewGroup viewGroup) {
            final HotListHolder holder;
            // A row is inflated and its holder built only when no recycled view is offered.
            // Otherwise the holder is taken back from the tag.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.item_mb_plan_detail, null, true);
                holder = new HotListHolder();
                holder.tv_stock = (TextView) view.findViewById(R.id.tv_stock);
                holder.tv_current_price = (TextView) view.findViewById(R.id.tv_current_price);
                holder.tv_buy_cost = (TextView) view.findViewById(R.id.tv_buy_cost);
                holder.tv_position_count = (TextView) view.findViewById(R.id.tv_position_count);
                holder.tv_pl_rate = (TextView) view.findViewById(R.id.tv_pl_rate);
                holder.tv_sell_count = (TextView) view.findViewById(R.id.tv_sell_count);
                holder.tv_market_value = (TextView) view.findViewById(R.id.tv_market_value);
                holder.btn_sell = (TextView) view.findViewById(R.id.btn_sell);
                view.setTag(holder);
            } else {
                holder = (HotListHolder) view.getTag();
            }

            final CombinationHoldsDao dao = dataList.get(i);
            double currentPrice = dao.getNowPrice();
            double buyCost = dao.getHoldingCost();
            final int market = dao.getMarket();
            final int secucode = dao.getSecucode();
            dao.getPositions();
            double plRate = dao.getTotalYieldRate();

            // 从缓存读取证券信息
            final StockModels.StockDetail security = (StockModels.StockDetail) cacheHelper.get
                    (new DataCache2.PairKey(market, secucode),
                            DataCache2.DataType.TYPE_SECURITIES);
            // The name comes from the securities cache. On a miss the text and click listener are
            // cleared, so a recycled row does not keep the previous stock's name or link.
            if (security != null) {
                holder.tv_stock.setText(security.secuName + "(" + security.secuCode + ")");
                holder.tv_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        ActivityNavigator.startStockInfoWithUser(selfContext,
                                security.secuName, security.secuCode, String.valueOf(market), null);
                    }
                });
            } else {
                holder.tv_stock.setText("");
                holder.tv_stock.setOnClickListener(null);
            }

            holder.tv_current_price.setText("" + AppCommonUtils.formatTwoDecimal(currentPrice));
            holder.tv_buy_cost.setText(AppCommonUtils.formatTwoDecimal(buyCost) + "");
            holder.tv_position_count.setText(String.valueOf(dao.getHoldingVolume()));
            holder.tv_sell_count.setText(String.valueOf(dao.getCanSellVolume()));
            holder.tv_market_value.setText(String.valueOf(NumberFormatUtil.roundToBigDecimal(dao.getMarketValue())));
            // The yield is a fraction scaled to percent, e.g. 0.031 shows 3.10%. Zero or above is
            // red; below zero uses the fall colour.
            holder.tv_pl_rate.setText(AppCommonUtils.formatTwoDecimal(plRate * 100) + "%");
            if (plRate * 100 >= 0) {
                holder.tv_pl_rate.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.tv_pl_rate.setTextColor(getResources().getColor(R.color.fall));
            }

            // Rebound on every getView so a tap acts on this row's holding, not on the one the
            // recycled view showed before.
            holder.btn_sell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CombinationHoldsDao.class.getSimpleName(), dao);
                    bundle.putSerializable(CombinationBaseInfoDao.class.getSimpleName(), combinationBaseInfoDao);
                    bundle.putInt("BUNDLE_USERID", AppCommonUtils.getSaveFileServiceId());
                    bundle.putInt("BUNDLE_COMBINATION_ID", planId);
                    // Same navigator call as the bottom buy button, with 2 in place of its 1 and
                    // the holding added to the bundle.
                    ActivityNavigator.startBuyOrSellWithBundle(selfContext,
                            2, bundle,
                            2, -1);
                }
            });

            return view;
        }
    }


    @Override
    protected void setLayout () {
        // initView's findViewById lookups need this layout to be set first.
        setContentView(R.layout.activity_mb_plan_detail);
    }
}
