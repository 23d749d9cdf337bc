/*
 * Shows a K-line chart for one stock. newInstance stores a StockInfoDao in the arguments, and
 * onCreateView copies its quote fields, registers a receiver for message 308 on SVC_HISTORYDATA
 * and then sends a history request. Each reply replaces kLineChartDataList with the parsed
 * records. When iKLinePeriod is 0 it may append a candle for today built from the stored quote
 * fields, and then it creates or updates the chart. change (from ChangeNotifier) and notifyData
 * both send a new request, and the reply handler rebuilds the chart. Chart selection, unselection,
 * more-data and click events are forwarded to an optional OnFragmentKLineListener.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.IndexChangeListener;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.dao.StockInfoDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.model.StockDataRecord;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ChangeNotifier;
import com.torsalio.request.HistoryDataRequest;
import com.torsalio.response.KLineResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.KLineChart;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 描述: K 线界面
 */
public class FragmentKline extends BaseFragment implements IndexChangeListener {
    private static final String TAG = FragmentKline.class.getSimpleName();
    private View view = null;
    private LinearLayout chartLayout;  //行情数据
    private KLineChart kLineChart; // K 线View
    private ArrayList<StockDataRecord> mLineList = new ArrayList<StockDataRecord>();
    private BaseActivity selfContext;
    //取缓存
    private DataCache2 cache_helper;
    /**
     * code and market are decimal strings parsed with Integer.parseInt in initData and
     * initReqKLineRightData, so a non-numeric value throws NumberFormatException there.
     */
    private String code, market, name;
    private StockInfoDao stockInfoDao;
    /**
     * Copied from the StockInfoDao in initData and overwritten by notifyData; addDataItem builds
     * today's candle only from these values.
     */
    private double nowprice, todayhigh, todaylow, prevclose, volume, amount, todayopen;
    private boolean isavgondraw;
    /**
     * iKLinePeriod picks the branch in addTodayKlineData and decides whether an empty reply shows
     * noData; rightMode starts from the "rightmode" preference (default 0) and is replaced by
     * change.
     */
    private int iKLinePeriod, rightMode; //K线周期
    /**
     * stockDate is the makeDate of the cached securities head for this market's group, or -1 when
     * the cache has none.
     */
    private long snapDate, stockDate;
    /**
     * Today's local date packed as year*10000 + month*100 + day (yyyyMMdd for four-digit years);
     * it is sent with every request and used as the id of the appended candle.
     */
    private int StartTime;
    /**
     * Holds the chart's data. The reply handler clears and refills it, addDataItem appends to it,
     * and initLineChart hands it to the chart.
     */
    private ArrayList<KLineChartDao> kLineChartDataList = new ArrayList<>();
    /**
     * Close of the last record in the latest reply; it blocks the today candle when equal to
     * nowprice and is stored as that candle's change amount.
     */
    private double close;
    private TextView noData;  //无数据展示界面
    private RelativeLayout loadingLayout;    //缓冲界面

    /**
     * initResult reads the stock back under the same "stockinfodao" key, so the fragment must be
     * built through this factory for getArguments() to hold it.
     */
    public static FragmentKline newInstance(StockInfoDao param1) {
        FragmentKline fragment = new FragmentKline();
        Bundle args = new Bundle();
        args.putSerializable("stockinfodao", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentKline() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initResult must precede initData, which reads stockInfoDao, and initView
        // must precede initReq, which touches noData; initData sets code, market, StartTime and
        // rightMode for the request, and initResp registers the reply receiver before initReq
        // sends it. The host activity must be a BaseActivity for the cast.
        view = inflater.inflate(R.layout.fragment_kline, container, false);
        selfContext = (BaseActivity) getActivity();
        initResult();
        initView();
        initData();
        initEvent();
        initResp();
        initReq();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener in initData so ChangeNotifier stops calling change on a destroyed
        // fragment.
        ChangeNotifier.getInstance().removeListener(this);
    }

    private void initReq() {
        // At this point stockInfoDao.getPeriod() equals iKLinePeriod, and rightMode comes from
        // preferences.
        initReqKLineRightData(stockInfoDao.getPeriod(), rightMode);
        LogUtil.d(TAG, "初始化");
    }

    private void initResult() {
        stockInfoDao = (StockInfoDao) getArguments().getSerializable("stockinfodao");
    }

    public void initView() {
        chartLayout = (LinearLayout) view.findViewById(R.id.fragment_fenshi_line_chart_layout);
        // A null chart makes the first reply create and attach a new one in initLineChart.
        kLineChart = null;
        noData = (TextView) view.findViewById(R.id.chart_not_data_layout);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loding_data_layout);

    }

    public void initData() {
        ChangeNotifier.getInstance().addListener(this);
        //            重要数据
        code = stockInfoDao.getCode();
        market = stockInfoDao.getMarket();
        name = stockInfoDao.getName();
        nowprice = stockInfoDao.getNowprice();
        todayhigh = stockInfoDao.getTodayhigh();
        todaylow = stockInfoDao.getTodaylow();
        prevclose = stockInfoDao.getPrevclose();
        volume = stockInfoDao.getVolume();
        amount = stockInfoDao.getAmount();
        isavgondraw = stockInfoDao.isavgondraw();
        iKLinePeriod = stockInfoDao.getPeriod();
        snapDate = stockInfoDao.getSnapdate();
        todayopen = stockInfoDao.getTodayopen();


        cache_helper = App.getApp().getCacheHelper();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // Calendar.MONTH is zero-based, hence the +1 before packing.
        StartTime = year * 10000 + month * 100 + cal.get(Calendar.DATE);

        StockModels.SecuritiesHead bounds = cache_helper.getUserDataItem(cache_helper.toGroupId(Integer.parseInt(market)));
        if (bounds != null) {
            stockDate = bounds.makeDate;
        } else {
            stockDate = -1;
        }

        rightMode = PreferenceCache.getInstance().getInt2("rightmode", 0);

    }


    private void initEvent() {

    }


    private void initResp() {
        initRightdata();
    }


    /**
     * 请求K线数据
     */
    public void initReqKLineRightData(int iKLinePeriod, int mode) {
        // noData is hidden before every request so an earlier empty result does not stay visible
        // while the new one loads.
        int code_k = Integer.parseInt(code);
        int market_k = Integer.parseInt(market);
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }
        LogUtil.d(TAG, "(FragmentKline.java:219)" + "StartTime" + StartTime);
        HistoryDataRequest.sendHistoryCountQuery(this, code_k, market_k, iKLinePeriod, StartTime, mode);

    }

    private void initLineChart() {
        // The first reply after creation or notifyData builds the chart, adds it to chartLayout
        // and wires its listener; later replies only pass the refilled list through setRightData.
        if (kLineChart == null) {
            kLineChart = new KLineChart(selfContext);
            kLineChart.setDataList(kLineChartDataList);
            chartLayout.addView(kLineChart);
            setSelectKLineDataListener(kLineChart);
        } else {
            kLineChart.setRightData(kLineChartDataList);
        }
    }

    public void addTodayKlineData(QuoteSnapshot quoteSnapshot) {
        if (quoteSnapshot != null) {
            // The id of the last parsed record is compared with StartTime as a packed date.
            long snapDate_k = quoteSnapshot.getId();
            quoteSnapshot.getLow();
            int pastDaysOfYear = DateTimeUtils.getDayOfYear(snapDate_k);
            int pastDaysOfStockYear = DateTimeUtils.getDayOfYear(stockDate);
            long mStockDate = snapDate;
            close = quoteSnapshot.getClose();
            LogUtil.d(TAG, "时间对比：" + mStockDate + " " + snapDate_k);
            LogUtil.d(TAG, "周对比：" + pastDaysOfStockYear + " " + pastDaysOfYear);
            LogUtil.d(TAG, "代码表时间:" + stockDate);
            LogUtil.d(TAG, "手机系统时间:" + StartTime);
            // A candle is appended only when iKLinePeriod is 0, the last record's id is lower than
            // today's StartTime, nowprice, todayhigh and todaylow are non-zero, and nowprice
            // differs from the last close.
            if (iKLinePeriod == 0) {
                if (StartTime > snapDate_k && nowprice != 0 && nowprice != close && todayhigh != 0 && todaylow != 0) {
                    addDataItem();
                }
            } else if (iKLinePeriod == 1) {

            } else if (iKLinePeriod == 2 && isThisMonth(stockDate, snapDate_k)) {

            }

        }
    }


    /**
     * Returns the last element's K-line, or a new QuoteSnapshot when the list is empty, so an
     * empty list never yields null here.
     */
    public static QuoteSnapshot getLastDate(ArrayList<KLineChartDao> list) {
        QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
        int listSize = list.size();
        if (listSize > 0) {
            quoteSnapshot = list.get(listSize - 1).getKLine();
        }
        return quoteSnapshot;
    }


    public void addDataItem() {
        // Any non-positive price cancels the candle; otherwise it gets StartTime as id,
        // todayopen/high/low, nowprice as close, volume, amount and the last close as change
        // amount.
        if (nowprice <= 0
                || todayopen <= 0 || todayhigh <= 0 || todaylow <= 0) {
            LogUtil.d(TAG, "取消添加K线");
        } else {
            KLineChartDao dao = new KLineChartDao();
            QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
            quoteSnapshot.setId(StartTime);
            quoteSnapshot.setOpen(todayopen);
            quoteSnapshot.setHigh(todayhigh);
            quoteSnapshot.setLow(todaylow);
            quoteSnapshot.setClose(nowprice);
            quoteSnapshot.setVolume(volume);
            quoteSnapshot.setTurnover(amount);
            quoteSnapshot.setChangeAmount(close);
            dao.setKLine(quoteSnapshot);
            kLineChartDataList.add(dao);
        }
    }


    /**
     * The first six digits (year and month) of each decimal string are compared. Values shorter
     * than six digits always give false, which includes a stockDate of -1.
     */
    public boolean isThisMonth(long param1, long param2) {
        boolean flag;
        String str1 = String.valueOf(param1);
        String str2 = String.valueOf(param2);
        if (str1.length() >= 6 && str2.length() >= 6 && Integer.parseInt(str1.substring(0, 6)) == Integer.parseInt(str2.substring(0, 6))) {
            flag = true;
        }
        else {
            flag = false;
        }
        return flag;
    }


    /**
     * 将事件传递出去
     */
    public void setSelectKLineDataListener(KLineChart kLineChart) {
        // Each callback checks onKLineListener when it fires, so a listener set after the chart is
        // built still receives events, and none are sent while it is null.
        kLineChart.setOnKLineListener(new KLineChart.OnKLineListener() {
            @Override
            public void onSelected(KLineChartDao kLineChartDao, int index) {
                if (onKLineListener != null) {
                    onKLineListener.onSelected(kLineChartDao, index);
                }
            }

            @Override
            public void onUnselected() {
                if (onKLineListener != null) {
                    onKLineListener.onUnselected();
                }
            }

            @Override
            public void onGetMoreData(int index) {
                if (onKLineListener != null) {
                    onKLineListener.onGetMoreData(index);
                }
            }

            @Override
            public void onClick() {
                if (onKLineListener != null) {
                    onKLineListener.onClick();
                }
            }

        });
    }

    public void reSetRightData(int rightMode) {

        // Uses the current iKLinePeriod field, which notifyData may have replaced, not the period
        // in stockInfoDao.
        initReqKLineRightData(iKLinePeriod, rightMode);
    }

    private OnFragmentKLineListener onKLineListener = null;

    public void setOnKLineListener(OnFragmentKLineListener onKLineListener) {
        this.onKLineListener = onKLineListener;
    }

    //接收复权变化标识
    @Override
    public void change(int rightMode) {
        // Stored so later requests from notifyData keep the new mode.
        this.rightMode = rightMode;
        reSetRightData(rightMode);
    }

    //向外提供刷新数据接口
    public void notifyData(StockInfoDao daoIn) {
        // Fields are refreshed and a request is sent on every call. code and
        // market are not taken from daoIn, so the request still targets the stock given to
        // newInstance.
        loadingLayout.setVisibility(View.VISIBLE);
        // The old chart is detached, its bitmap recycled and the field nulled so the next reply
        // creates a fresh chart; loadingLayout stays visible until that reply hides it.
        chartLayout.removeAllViews();
        if (kLineChart != null) {
            kLineChart.recycleBitmap();
            kLineChart = null;
        }
        nowprice = daoIn.getNowprice();
        todayhigh = daoIn.getTodayhigh();
        todaylow = daoIn.getTodaylow();
        prevclose = daoIn.getPrevclose();
        volume = daoIn.getVolume();
        amount = daoIn.getAmount();
        isavgondraw = daoIn.isavgondraw();
        iKLinePeriod = daoIn.getPeriod();
        snapDate = daoIn.getSnapdate();
        todayopen = daoIn.getTodayopen();
        initReqKLineRightData(iKLinePeriod, rightMode);
    }

    public interface OnFragmentKLineListener {
        void onSelected(KLineChartDao klineChartDao, int index);

        void onUnselected();

        void onGetMoreData(int index);

        void onClick();
    }


    public void initRightdata() {
        // All history replies with message 308 go through this handler, both for the first request
        // and for later ones from change and notifyData.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_HISTORYDATA, 308,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.d(TAG, "OnReceive308");
                        // Clearing first makes each reply replace the list rather than add to it.
                        kLineChartDataList.clear();
                        ArrayList<KLineChartDao> grouplist = KLineResponseParser.parseKLineList(msg).getKlineList();
                        kLineChartDataList.addAll(grouplist);
                        int size = kLineChartDataList.size();
                        LogUtil.d(TAG, "KlineList size = " + size);
                        loadingLayout.setVisibility(View.GONE);
                        // An empty reply with period 1 or 2 shows noData and builds no chart; with
                        // any other period the chart is built even from an empty list, after a
                        // possible today candle.
                        if (kLineChartDataList.size() == 0 && (iKLinePeriod == 1 || iKLinePeriod == 2)) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            QuoteSnapshot quoteSnapshot = getLastDate(kLineChartDataList);
                            addTodayKlineData(quoteSnapshot);
                            initLineChart();
                        }
                    }
                });
    }
}
