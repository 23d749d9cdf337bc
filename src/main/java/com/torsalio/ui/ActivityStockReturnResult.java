/*
 * Shows a strategy's backtest result: period and benchmark text, a grid of performance figures, a
 * paged expandable list of trades and a line chart of the portfolio's net value against benchmark
 * history. onCreate reads product, service and period ids from the launching intent, binds views,
 * wires the adapters and sends the requests for the result and the first trade page. Network
 * callbacks do their work on TaskExecutor and pass UI changes to the main thread through
 * runOnUiThread or mHandler messages. The chart depends on a chain of steps. The result sets
 * stockReturnResultBean, UPDATA_BASEINFO then requests benchmark history, and the history receiver
 * builds lineData and sends ACHIEVEMENT_TREND, which draws the chart and hides the progress
 * dialog.
 */
package com.torsalio.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.ExpandableTradeAdapter;
import com.torsalio.adapter.ReturnInfoAdapter;
import com.torsalio.adapter.title.StockReturnTitleView;
import com.torsalio.api.course.LianghuaApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.lianghua.StockReturnResultBaseInDao;
import com.torsalio.dao.lianghua.StockReturnResultBean;
import com.torsalio.dao.lianghua.TradeList;
import com.torsalio.dao.lianghua.TradeListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.model.StockModels;
import com.torsalio.request.HistoryDataRequest;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.response.KLineResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyExpandableListView;
import com.torsalio.widget.MyGridView;
import com.torsalio.widget.MyScrollView;
import com.torsalio.widget.image.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Description: 回测结果
 */

public class ActivityStockReturnResult extends BaseActivity {
    private static final String TAG = ActivityStockReturnResult.class.getSimpleName();
    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;
    @BindView(R.id.sv_scrowview)
    MyScrollView mScrowllView;
    @BindView(R.id.tv_stockreturn_description)
    TextView mStrategyDescription;
    @BindView(R.id.tv_stock_return_durating)
    TextView mDuratingTv;
    @BindView(R.id.tv_first_deal)
    TextView mFirstDateTv;
    @BindView(R.id.tv_last_deal)
    TextView mLastDateTv;
    @BindView(R.id.tv_stock_return_time)
    TextView mTimeDataTv;
    @BindView(R.id.tv_stock_return_achievement_status)
    TextView mRefrenceTv;
    @BindView(R.id.gv_stock_return_achievetarget)
    MyGridView mTargetInfoGv;
    @BindView(R.id.elv_grid)
    MyExpandableListView myExpandableListView;
    @BindView(R.id.lineChartView_rateImg)
    LineChartView lineChartView_rateImg;
    @BindView(R.id.tv_benchmark_name)
    TextView mBenchMarkTrendTv;
    /**
     * Returned by ButterKnife.bind; its unbind clears every bound view field.
     */
    Unbinder unbinder;

    /**
     * Backing list of the performance grid. ReturnInfoAdapter holds this same instance, so filling
     * it and notifying the adapter updates the grid. The values arrive in the fixed order set by
     * getAchieveTargetDataInfo.
     */
    private List<Double> mAchieveList;
    /**
     * Trades shown in the expandable list; it grows by one page per successful reply and is never
     * cleared here.
     */
    private List<TradeList> mDetails;
    private ExpandableTradeAdapter stockResultDetalListExpandAdapter;
    private StockReturnTitleView stockReturnTitleAdpater;
    private ReturnInfoAdapter stockReturnInfoAdapter;
    /**
     * Set on a worker thread from the first entry of the backtest reply; the handler cases and the
     * history receiver read it and need it set by then.
     */
    private StockReturnResultBean stockReturnResultBean;
    private ProgressDialog progressDialog;
    /**
     * Built by the history receiver and applied to the chart in the ACHIEVEMENT_TREND case.
     */
    private LineChartData lineData;

    /**
     * Message codes for mHandler; the switch relies only on their being distinct.
     */
    private static final int UPDATA_BASEINFO = 0x1002;
    private static final int ACHIEVEMENT_BASEINFO = 0x1003;
    private static final int ACHIEVEMENT_TREND = 0x1004;
    private static final int TRADE_INFO = 0x1005;
    /**
     * Sent when a trade page comes back empty, to stop further load-more.
     */
    private static final int NOMOAL_DATA = 0x1006;

    /**
     * Offset of the next trade page; it advances by LIMIT after each successful reply: 0, then 10,
     * then 20.
     */
    private int startIndex = 0;
    private static final int LIMIT = 10;
    /**
     * Only the first non-empty trade page expands group 0; later pages leave the expansion alone.
     */
    private boolean isFirstExpand = true;
    /**
     * Intent extra keys written by launch and read back by getResult.
     */
    public static final String PRODUCTID = "mProductId";
    public static final String SERVICEID = "mServiceId";
    public static final String PERIODS = "mPeriods";

    /**
     * These defaults remain when an extra is absent, because getResult passes the current value as
     * the fallback.
     */
    private int mProductId = 0;
    private int mServiceId = 0;
    private int mPeriods = 1;

    /**
     * Starts this screen with the three ids that onCreate reads through getResult.
     */
    public static void launch(Context context, int productId, int serviceId, int periods) {
        Intent intent = new Intent(context, ActivityStockReturnResult.class);
        intent.putExtra(PRODUCTID, productId);
        intent.putExtra(SERVICEID, serviceId);
        intent.putExtra(PERIODS, periods);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);
        // Views must be bound before initValue, which uses them at once.
        unbinder = ButterKnife.bind(this);
        // The ids are read before initValue sends requests that carry mProductId, mPeriods and
        // mServiceId.
        getResult(getIntent());
        // The dialog is created before initValue because the result callbacks may dismiss it.
        initProgressBar();
        progressDialog.show();
        initValue();
        initEvent();
        // The history request itself goes out only later, from the UPDATA_BASEINFO case.
        initRepHushenKdata();
    }

    /**
     * The title's back action closes the screen, and pulling down the scroll view fetches the next
     * trade page at startIndex.
     */
    private void initEvent() {
        stockReturnTitleAdpater.setListener(new StockReturnTitleView.StockReturnListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onOption() {
            }
        });

        mScrowllView.setOnPuPullDownLoadMoreListener(new MyScrollView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                LogUtil.log(TAG, "滑动");
                getTradeListInfo();
            }
        });
    }

    /**
     * Adapters are attached before the requests go out, so the callbacks always find lists and
     * adapters to update.
     */
    private void initValue() {
        stockReturnTitleAdpater = new StockReturnTitleView(this);
        layoutTitle.setAdapter(stockReturnTitleAdpater);
        mAchieveList = new ArrayList<>();
        mDetails = new ArrayList<>();
        stockReturnInfoAdapter = new ReturnInfoAdapter(mAchieveList);
        // With four columns, the eleven figures fill three rows.
        mTargetInfoGv.setNumColumns(4);
        mTargetInfoGv.setAdapter(stockReturnInfoAdapter);
        stockResultDetalListExpandAdapter = new ExpandableTradeAdapter(this, mDetails);
        myExpandableListView.setAdapter(stockResultDetalListExpandAdapter);

        lineChartView_rateImg.setInteractive(false);
        lineChartView_rateImg.setFocusable(false);
        lineChartView_rateImg.setZoomEnabled(false);
        lineChartView_rateImg.setScrollEnabled(false);
        // The scroll view's load-more view is the list footer, so it appears below the trades.
        myExpandableListView.addFooterView(mScrowllView.getLoadMoreView());

        getBaseDataInfo();
        replyCombinationBaseInfo();
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped before the views are unbound.
        progressDialog.dismiss();
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_return);
    }

    /**
     * Sends three independent requests: the strategy period query, the backtest result and the
     * first trade page. Their replies arrive in no fixed order.
     */
    private void getBaseDataInfo() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        StrategyRequests.sendStrategyPeriodQuery(mSelfActivity, userId, mProductId, mPeriods, mServiceId);
        getBaseInfo();
        getTradeListInfo();
    }

    /**
     * Runs on the TaskExecutor thread. The eleven values are total return, annual max drawdown,
     * annual return, benchmark annual return, benchmark total return, beta, alpha, Sharpe,
     * Sortino, IR and annual volatility. A missing totalReturn becomes 0.0, and list-valued
     * indicators use their "all" entry via getRation.
     */
    private void getAchieveTargetDataInfo() {
        StockReturnResultBean.PerfIndicatorBean perfIndicator = stockReturnResultBean.getPerfIndicator();
        // The values are built off the main thread and copied into mAchieveList only on it, so the
        // adapter's list changes on the UI thread.
        final List<Double> mAciveTemp = new ArrayList<>();
        mAciveTemp.add(perfIndicator.totalReturn != null ? perfIndicator.totalReturn.port : 0.0);
        mAciveTemp.add(getRation(perfIndicator.annualMaxDD.port));
        mAciveTemp.add(getRation(perfIndicator.annualReturn.port));
        mAciveTemp.add(getRation(perfIndicator.annualReturn.bench));
        mAciveTemp.add(perfIndicator.totalReturn != null ? perfIndicator.totalReturn.bench : 0.0);
        mAciveTemp.add(perfIndicator.beta);
        mAciveTemp.add(perfIndicator.alpha);
        mAciveTemp.add(getRation(perfIndicator.sharpeRatio));
        mAciveTemp.add(getRation(perfIndicator.sortinoRatio));
        mAciveTemp.add(getRation(perfIndicator.IR));
        mAciveTemp.add(getRation(perfIndicator.annualVol.port));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAchieveList.addAll(mAciveTemp);
                stockReturnInfoAdapter.notifyDataSetChanged();
            }
        });
        // This message is queued after the grid update above, so the main thread runs the update
        // first.
        mHandler.sendEmptyMessage(ACHIEVEMENT_BASEINFO);
    }

    /**
     * Called by the history receiver once lineData has been built.
     */
    private void getTheIncomeTrendDataInfo() {
        mHandler.sendEmptyMessage(ACHIEVEMENT_TREND);
    }

    /**
     * Appends a trade page on the main thread; the null check skips it once the views are unbound.
     */
    private void getTheHistoryDataInfo(final List<TradeList> mList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (myExpandableListView != null) {
                    mDetails.addAll(mList);
                    stockResultDetalListExpandAdapter.notifyDataSetChanged();
                    // Requiring a non-empty list keeps an empty first page from using up the
                    // first-expand flag.
                    if (isFirstExpand && mDetails.size() > 0) {
                        myExpandableListView.expandGroup(0);
                        isFirstExpand = false;
                    }
                    // Called for every page, empty or not, to end the loading state.
                    mScrowllView.setLoadMoreComplete();
                }
            }
        });
    }

    /**
     * Returns the value of the first entry whose year is "all", or 0 when there is none; entries
     * 2019→0.1 and all→0.35 give 0.35.
     */
    private double getRation(List<StockReturnResultBean.YearNAVBean> list) {
        double value = 0;
        for (StockReturnResultBean.YearNAVBean bean : list) {
            if (bean.year.equals("all")) {
                value = bean.value;
                break;
            }
        }
        return value;
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so handleMessage
     * runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The views are null after unbinding, so a torn-down screen is not updated.
            if (mDuratingTv == null) {
                return;
            }
            switch (msg.what) {
                case UPDATA_BASEINFO:
                    mDuratingTv.setText("回测时间:  " + stockReturnResultBean.getStartdate() + "至" + stockReturnResultBean.getEnddate());
                    mTimeDataTv.setText("回测日期:  " + stockReturnResultBean.getUpdatetime());
                    // The first two characters choose the market code: "sh" matches in any case,
                    // "sz" only in lower case, and any other prefix keeps the default.
                    String marketPrefix = stockReturnResultBean.getBenchmark().substring(0, 2).toString();
                    int marketCode = 0x00010001;
                    if ("sh".equalsIgnoreCase(marketPrefix)) {
                        marketCode = 0x00010009;
                    }
                    if ("sz".equals(marketPrefix)) {
                        marketCode = 0x00020009;
                    }
                    // The first run of digits is the security code; "sz123456" gives prefix "sz"
                    // and 123456 after parsing.
                    Pattern p = Pattern.compile("\\d+");
                    Matcher m = p.matcher(stockReturnResultBean.getBenchmark());
                    m.find();
                    String benchmarkCode = m.group();
                    int mLocalMarketCode = Integer.parseInt(benchmarkCode);
                    // Looks up the cached security by market and numeric code; if found, its name
                    // replaces the digits in both text views.
                    StockModels.StockDetail stockDetail = (StockModels.StockDetail) App.getApp().getCacheHelper().get(new DataCache2.PairKey(marketCode, mLocalMarketCode), DataCache2.DataType.TYPE_SECURITIES);
                    if (stockDetail != null) {
                        benchmarkCode = stockDetail.secuName;
                    }
                    mRefrenceTv.setText("业绩基准:  " + benchmarkCode);
                    mBenchMarkTrendTv.setText(benchmarkCode);
                    // Removing hyphens turns each date into one number made of its digits, which
                    // the history request takes as a long.
                    if (stockReturnResultBean.getStartdate() != null && stockReturnResultBean.getEnddate() != null) {
                        String startDateStr = stockReturnResultBean.getStartdate().replace("-", "");
                        String endDateStr = stockReturnResultBean.getEnddate().replace("-", "");
                        reqKChartData(mLocalMarketCode, marketCode, Long.parseLong(startDateStr), Long.parseLong(endDateStr));
                    }
                    break;
                case ACHIEVEMENT_BASEINFO:
                    // Needs at least one NAV entry; the first and last entries give the two
                    // displayed dates.
                    mFirstDateTv.setText(stockReturnResultBean.getPortNAV().get(0).date);
                    mLastDateTv.setText(stockReturnResultBean.getPortNAV().get(stockReturnResultBean.getPortNAV().size() - 1).date);
                    break;
                case ACHIEVEMENT_TREND:
                    // On the success path the dialog is dismissed only here, so it stays up until
                    // the chart is drawn.
                    lineChartView_rateImg.setLineChartData(lineData);
                    progressDialog.dismiss();
                    break;
                case NOMOAL_DATA:
                    // After an empty page, pulling no longer loads more.
                    mScrowllView.setCanLoadMore(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getBaseInfo() {
        // A reply counts as valid only when ret is 200 and the data code is 0; any other reply
        // just dismisses the dialog.
        LianghuaApi.getStockReturns(mProductId, new ResponseCallback<StockReturnResultBaseInDao>() {
            @Override
            public void onResoponse(final StockReturnResultBaseInDao baseInDao) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (baseInDao.getRet() == 200 && baseInDao.getData().getCode() == 0) {
                            // Only the first info entry is used; a null entry is logged and
                            // nothing is shown.
                            stockReturnResultBean = baseInDao.getData().getInfo().get(0);
                            if (stockReturnResultBean == null) {
                                LogUtil.log(TAG, baseInDao.toString() + "获取数据失败");
                            } else {
                                // A null grid means the views were unbound, so no handler message
                                // or grid values are produced.
                                if (mTargetInfoGv != null) {
                                    mHandler.sendEmptyMessage(UPDATA_BASEINFO);
                                    getAchieveTargetDataInfo();
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.log(TAG, e.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    private void getTradeListInfo() {
        // Requests LIMIT trades from startIndex. Failures only end the loading state and leave the
        // offset unchanged, so the next pull asks for the same page.
        LianghuaApi.getTradeList("trade", startIndex, LIMIT, mProductId, new ResponseCallback<TradeListDao>() {
            @Override
            public void onResoponse(final TradeListDao tradeListDao) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (tradeListDao.getRet() == 200 && tradeListDao.getData().getCode() == 0) {
                            List<TradeList> mList = tradeListDao.getData().info.get(0).tradeList;
                            getTheHistoryDataInfo(mList);
                            if (mList.isEmpty()) {
                                mHandler.sendEmptyMessage(NOMOAL_DATA);
                            }
                            // The offset advances even after an empty page, but NOMOAL_DATA has
                            // already stopped further pulls.
                            startIndex = startIndex + LIMIT;
                        } else {
                            finishLoadMore();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                finishLoadMore();
            }
        });
    }

    /**
     * Ends the load-more state on the main thread; it is skipped after unbind.
     */
    private void finishLoadMore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mScrowllView != null) {
                    mScrowllView.setLoadMoreComplete();
                }
            }
        });
    }

    public void replyCombinationBaseInfo() {
        // Listens for message type 400106 on the strategy combination service and shows the
        // combination's description.
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400106, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                ResponseDao dao = CombinationResponseParser.parseCombinationBaseInfo(message);
                // Error replies leave the description unchanged.
                if (dao.isMsgErr()) {
                } else {
                    CombinationBaseInfoDao combinationBaseInfoDao = dao.getCombinationBaseInfoDao();
                    if (mStrategyDescription != null) {
                        mStrategyDescription.setText(combinationBaseInfoDao.getCombDescription());
                    }
                }
            }
        });
    }

    private void getResult(Intent intent) {
        // Each fallback is the field's current value, so absent extras keep the defaults.
        mProductId = intent.getIntExtra(PRODUCTID, mProductId);
        mServiceId = intent.getIntExtra(SERVICEID, mServiceId);
        mPeriods = intent.getIntExtra(PERIODS, mPeriods);
    }

    /**
     * Snapshots from the latest history reply; each reply clears and refills the list.
     */
    private List<QuoteSnapshot> dataKLineList = new ArrayList<>();

    private void initProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("努力加载中...");
    }

    /**
     * 请求k线图
     *
     * @param stockCode
     * @param exginCode
     */
    public void reqKChartData(int stockCode, int exginCode, long startDate, long endDate) {
        HistoryDataRequest.sendHistoryRangeQueryByConnection(getEsbHelper(), stockCode, exginCode, 0, 0, 1, startDate, endDate);
    }

    public void initRepHushenKdata() {
        // Registered once in onCreate; each reply on this type rebuilds the chart data.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_HISTORYDATA, 302, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "OnReceive302");
                dataKLineList.clear();
                // This local shadows the field, which is why the next lines name the field through
                // ActivityStockReturnResult.this.
                ArrayList<QuoteSnapshot> dataKLineList = KLineResponseParser.parseKLineList(message).getDataKLineList();
                ActivityStockReturnResult.this.dataKLineList.addAll(dataKLineList);
                int size = ActivityStockReturnResult.this.dataKLineList.size();
                LogUtil.log(TAG, "沪深K线数据 size = " + size);
                // Needs stockReturnResultBean, which UPDATA_BASEINFO always sets before it sends
                // the history request.
                List<StockReturnResultBean.DateNAVBean> portNAV = stockReturnResultBean.getPortNAV();
                List<AxisValue> list = new ArrayList<>();
                // The step is a quarter of the portfolio's total return, and the loop makes six
                // unlabeled axis values from 0 to 5 steps; a total return of 0.4 gives 0, 0.1, …,
                // 0.5.
                double step = stockReturnResultBean.getPerfIndicator().totalReturn != null ? stockReturnResultBean.getPerfIndicator().totalReturn.port / 4 : 0.0;

                for (int i = 0; i <= 5; ++i) {
                    list.add(new AxisValue((float) (i * step)).setLabel(""));
                }

                // Passes the local parsed list, which has the same contents the field was just
                // filled with.
                lineData = AppCommonUtils.buildDualLineChartData(portNAV, dataKLineList, list);
                // Drawing happens in the handler on the main thread, not on this receiver's
                // thread.
                getTheIncomeTrendDataInfo();
            }
        });
    }
}
