/*
 * Shows a landscape quote screen for one security, identified by the code, market and name extras
 * of the launching Intent, and keeps it refreshed by polling. onCreate registers message receivers
 * before sending the first snapshot, tick-detail and securities-details requests. Each accepted
 * snapshot reply updates the price fields, builds the chart tabs on the first pass, redraws the
 * header and re-arms a one-shot Timer. That Timer posts HD_ON_TIMER to the main-thread handler,
 * which requests again, so polling is a chain of single schedules. Tick and details replies are
 * parsed on a pool thread and handed back through handler messages. Touching a chart point sets
 * isPressSelected, which pauses quote updates and shows that point's values until it is released.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.BuySellListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.SecuritiesDetailsDao;
import com.torsalio.dao.SecuritiesDetailsListDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.StockDetailsDataDao;
import com.torsalio.dao.StockInfoDao;
import com.torsalio.dao.StockInfoMingxiDao;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.reqSecurityesDetailsDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.model.StockDataRecord;
import com.torsalio.model.StockModels;
import com.torsalio.model.StockSummary;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.ConfigLoader;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.widget.KLineChart;
import com.torsalio.widget.MLineChart;
import com.torsalio.widget.NoSlideViewPager;
import com.torsalio.widget.PictureView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onFinish from FinishCallback is implemented with an empty body, so callbacks delivered through
 * it have no effect here.
 */
public class ActivityStockInfoCrossScreen extends BaseActivity implements
        FinishCallback {
    private static final String TAG = ActivityStockInfoCrossScreen.class
            .getSimpleName();

    /**
     * 启动标识，0是分时，1、2、3是K线
     */
    public static int whichSelct = 100;
    /**
     * Alias for this, used as the Context and BaseActivity inside the many anonymous listeners,
     * where a bare this would refer to the listener.
     */
    BaseActivity selfContext = this;
    /**
     * Phone's current date packed as year * 10000 + month * 100 + day in initData; addDataItem
     * uses it as the date of an appended bar, and addTodayKlineData compares it against bar dates
     * and stockDate.
     */
    private int StartTime;
    /**
     * Latest accepted snapshot values; only the 204 receiver assigns them, and only while no chart
     * point is selected, so they remain the baseline that the unselect callbacks restore.
     */
    private double TodayOpen, TodayHigh, TodayLow, PrevClose, NowPrice, Volume,
            Amount, zhangdie, zhangdiefu, circulation;
    private Intent resultintent;
    /**
     * Kept as the strings taken from the Intent and parsed with Integer.parseInt wherever a
     * numeric key is needed; a missing or non-numeric extra makes those calls throw
     * NumberFormatException.
     */
    private String code, market, name;
    private TextView NowPriceView, ZhangDieView, ZhangDieFuView, TodayOpenView,
            AmountView, PreCloseView, TodayLowView, TodayHighView,
            HuanShouView, huanShouViewSub, stockName,
            stockCode, changeToVertical, addSelection;
    private TextView zongshouView, liuzhiView, liuzhiViewSub, zongzhiViewSub, zongzhiView;
    private TextView[] dealNum;
    private TextView[] dealPrice;
    private TextView[] dealTime;
    /**
     * Watchlist entries that resolve in the securities cache, rebuilt by getSelections; its size
     * is what the add path checks against the configured page size.
     */
    private ArrayList<StockModels.StockDetail> selfList;
    /**
     * Written by isSeltStock on every element it visits, so after a call it holds the match or the
     * last element checked.
     */
    private StockModels.StockDetail selfStock;
    private int userID;
    /**
     * Header texts copied from the cached security; they stay null when the cache has no entry for
     * this market/code pair.
     */
    private String titlecode, titlename;
    /**
     * Created lazily on the first index-style details update and reused for every later JSON parse
     * of the extend field.
     */
    private Gson gson;
    /**
     * Used only by ItemAdapter to load reply avatars with a default face placeholder.
     */
    private ImageLoader picassoUtil;

    /**
     * 初始化颜色
     */
    private int color_app_black_bg, color_red, color_green, color_white,
            color_stock_link, color_market_black;
    private App app = null;
    private DataCache2 cache_helper = null;
    private ConfigLoader configHelper = null;
    /**
     * Chart views built only by initLineChart; onDestroy recycles their bitmaps when they exist.
     */
    private MLineChart mLineChart;    //定义分时图
    private KLineChart kLineChart;//定义K线图
    /**
     * Passed unchanged to the FenShi fragment and into every StockInfoDao built by
     * getStockInfoDao.
     */
    private boolean isAvgOnDraw = true;

    private LayoutInflater minflater;//布局加载器

    /**
     * Read from the SKIN_MODE preference with default 0; initColor handles 0 and 1 only, so any
     * other value leaves color_white at 0 and the tab colors untouched.
     */
    private int skinMode;

    /**
     * Each snapshot accepted by the 204 receiver is appended here.
     */
    private ArrayList<NowSnapshotDao> MLchartDaoList = new ArrayList<NowSnapshotDao>();
    private ArrayList<StockSummary> dataList = new ArrayList<StockSummary>();
    /**
     * getLastDate reads its last bar on every accepted snapshot; addDataItem appends to it and
     * replaceLastItem swaps its last element.
     */
    ArrayList<KLineChartDao> kLineChartDataList = new ArrayList<KLineChartDao>();
    ArrayList<StockDataRecord> mLineList = new ArrayList<StockDataRecord>();
    /**
     * Rebuilt from scratch on every accepted snapshot, then handed to the FenShi fragment by
     * setDataView.
     */
    ArrayList<BuySellListDao> buySellList = new ArrayList<BuySellListDao>();

    private int iKLinePeriod;
    /**
     * Taken from each accepted snapshot; snapDate is copied into every StockInfoDao given to the
     * K-line fragments.
     */
    private int snapTime, snapDate;
    /**
     * makeDate of the securities header for this market's group, or -1 when the cache has none;
     * replaceLastItem dates its bar with it and addTodayKlineData requires StartTime to equal it.
     */
    private long stockDate;
    private int cruDate = 0;
    //*****************************交易动态********
    private View trade_record_no_data = null;
    /**
     * Trade-change entries from the 5050 replies; the navigation helpers index into it after
     * checking the position is within bounds.
     */
    private List<StockSummary> dataTradeRecordList = new ArrayList<StockSummary>();
    /**
     * Page cursor for the 5050 replies: while it is 0, the next reply clears the list first, so a
     * first page replaces and later pages accumulate.
     */
    private int currentIndex = 0;
    private int pagerCount = 15;
    //自选股是否可以更新
    private boolean isOnReceive = true;
    /***********************************新闻公告*****************************************/
    private int pagerindex = 2;

    private int infomationType = 5;

    private int beginIndex = 0;
    private int recordCount = 15;
    /**
     * Backing lists for NewsAdpater and NoticeAdpater respectively; each adapter reports its
     * list's size as the row count.
     */
    private ArrayList<InfomationListDao> newsList = new ArrayList<InfomationListDao>();
    private ArrayList<InfomationListDao> noticeList = new ArrayList<InfomationListDao>();

    //*****************************话题问答*****************************************/
    private int qtbeginIndex = 0;
    private int qtrecordCount = 15;
    /**
     * Backing list for ItemAdapter and for reqQuestionLike, which edits the like state of its
     * entries in place.
     */
    private ArrayList<PopularAnswerListDao> popularAnswerListDaos = new ArrayList<PopularAnswerListDao>();
    private String praisestr = "点赞";

    /**
     * True while a FenShi or K-line point is selected; the 204 receiver then only re-arms the
     * timer, so polled prices do not overwrite the values being inspected.
     */
    boolean isPressSelected = false;
    private int DealDynamicsindex = 0;
    private int pagercount = 10;

    /**
     * Activity's LayoutInflater.Factory2 hook, called for each view inflated through this
     * activity's inflater, so the action-bar flag is set on every call before the default view
     * creation runs.
     */
    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * The order matters: initHandle must come before the receivers that post to handler,
     * initResult must parse code and market before initData and initView use them, initView must
     * come before the listeners that use its views, and initRep registers receivers before
     * initReqData sends anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        cache_helper = app.getCacheHelper();

        minflater = LayoutInflater.from(selfContext);
        userID = App.getApp().getUserHelper().getUserInfoDao()
                .getUserId();

        initHandle();

        initResult();
        initData();
        initView();

        initLisenert();
        initRep();
        initReqData();
    }

    /**
     * 接收上个页面传来的信息
     */
    public void initResult() {
        // String concatenation turns a missing name or code into the text "null" for the title
        // lines, while code and market are later parsed as integers.
        resultintent = getIntent();
        code = resultintent.getStringExtra("code");
        name = resultintent.getStringExtra("name");
        market = resultintent.getStringExtra("market");

        addStatisMap("stock_code", code);
        addStatisMap("stock_name", name);
        addStatisMap("stock_market", market);
        setTitle("" + name);
        setTitleBottm("" + code);
        LogUtil.log(TAG, "code:" + code + " market:" + market + " name:" + name);
        StockModels.StockDetail stock = getBaseDataInfo();
        if (stock != null) {
            titlecode = "" + stock.secuCode;
            titlename = "" + stock.secuName;
        }

        // Read here so that initView, which runs after this and calls initColor, can pick its
        // palette from it.
        skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
    }


    /**
     * Key order is market first, then code, the same order used for every PairKey in this class;
     * the result is null when the securities cache holds nothing for the pair.
     */
    public StockModels.StockDetail getBaseDataInfo() {
        int mycode = Integer.parseInt(code);
        int mymarket = Integer.parseInt(market);

        StockModels.StockDetail stock = null;
        stock = (StockModels.StockDetail) cache_helper.get(
                new DataCache2.PairKey(mymarket, mycode),
                DataCache2.DataType.TYPE_SECURITIES);
        return stock;
    }

    /**
     * Decides which of two layouts is used: it picks the up/flat/down count display in
     * setSecuritiesDetailsData, the parse mode of the 238 reply and the argument to
     * setPartRightVisibleOrGone.
     */
    public boolean isSHZH() {
        int mycode = Integer.parseInt(code);
        int mymarket = Integer.parseInt(market);

        return (AppCommonUtils.isSpecialPushType(mymarket, mycode))
                || (AppCommonUtils.isSpecialPushType(mymarket, mycode));
    }

    /**
     * Must run after initResult, because it parses market and code; its results feed the K-line
     * date checks and the circulation passed to loadStockInfo.
     */
    public void initData() {
        cache_helper = app.getCacheHelper();
        configHelper = app.getConfigHelper();

        StockModels.SecuritiesHead daoinfo = cache_helper
                .getUserDataItem(cache_helper.toGroupId(Integer
                        .parseInt(market)));
        stockDate = (daoinfo != null) ? daoinfo.makeDate : -1;

        // The cast applies to stockDate before the division; for a valid packed date cruDate
        // equals stockDate, while -1 gives year 0, month 0, day -1 and so cruDate -1.
        int year = (int) (stockDate) / 10000;
        int month = (int) ((stockDate % 10000)) / 100;
        int day = (int) (stockDate % 100);

        cruDate = year * 10000 + month * 100 + day;
        //得到Android系统时间，yyyyMMdd格式
        Calendar c = Calendar.getInstance();
        int sysyear = c.get(Calendar.YEAR);
        int sysmonth = c.get(Calendar.MONTH) + 1;
        int sysday = c.get(Calendar.DAY_OF_MONTH);
        StartTime = sysyear * 10000 + sysmonth * 100 + sysday;
        DataCache2.PairKey mKey = new DataCache2.PairKey(
                Integer.parseInt(market), Integer.parseInt(code));
        StockModels.StockDetail tem = (StockModels.StockDetail) cache_helper
                .get(mKey, DataCache2.DataType.TYPE_SECURITIES);
        // circulation stays 0 when the security is not cached, and that 0 is what later calls to
        // loadStockInfo receive.
        if (tem != null) {
            circulation = tem.circulation;
        }

        new SimpleDateFormat("yyyyMMdd").format(new Date(System
                .currentTimeMillis()));
    }

    private TabLayout tab;
    private NoSlideViewPager viewPager;
    /**
     * Index order must match the fragments array: page 0 is time-sharing and pages 1 to 3 are
     * K-lines, so refreshLineData maps page p to period p - 1.
     */
    private String[] titles = new String[]{"分时", "日K", "周K", "月K"};//title集合，需要关联Fragments
    private BaseFragment[] fragments;
    private FragmentFenShi fragmentFenShi;
    /**
     * Set at the top of initTabAndViewpager; the 204 receiver checks it so tabs and fragments are
     * built once, from the first accepted snapshot's prices.
     */
    private boolean isTabinit;
    /**
     * Dismissed by the 5010 holding reply.
     */
    RotatingLoadingPopup popWindowLoding;

    /**
     * Uses findViewById for every header and tab view; the later listener setup and initColor
     * depend on these fields being assigned here.
     */
    public void initView() {
        picassoUtil = new ImageLoader(selfContext, this);
        //加载等待框
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        trade_record_no_data = findViewById(R.id.trade_record_no_data);


        NowPriceView = (TextView) findViewById(R.id.nowprice);
        ZhangDieView = (TextView) findViewById(R.id.zhangdie);
        TodayHighView = (TextView) findViewById(R.id.TodayHigh);
        ZhangDieFuView = (TextView) findViewById(R.id.zhangfu);
        TodayLowView = (TextView) findViewById(R.id.TodayLow);
        TodayOpenView = (TextView) findViewById(R.id.jinkai);
        PreCloseView = (TextView) findViewById(R.id.zuoshou);
        AmountView = (TextView) findViewById(R.id.chengjiaoe);

        HuanShouView = (TextView) findViewById(R.id.huanshou);
        huanShouViewSub = (TextView) findViewById(R.id.huanshou_sub);
        zongshouView = (TextView) findViewById(R.id.zongshou);
        zongzhiView = (TextView) findViewById(R.id.zongzhi);
        zongzhiViewSub = (TextView) findViewById(R.id.zongzhi_sub);
        liuzhiView = (TextView) findViewById(R.id.liuzhi);
        liuzhiViewSub = (TextView) findViewById(R.id.liuzhi_sub);
        changeToVertical = (TextView) findViewById(R.id.activity_stock_info_cross_to_vertical_screen);
        stockName = (TextView) findViewById(R.id.activity_stock_info_cross_name);
        stockCode = (TextView) findViewById(R.id.activity_stock_info_cross_code);
        addSelection = (TextView) findView(R.id.activity_stock_info_cross_add_selection);

        tab = (TabLayout) findViewById(R.id.stock_info_tab);
        viewPager = (NoSlideViewPager) findViewById(R.id.stock_info_viewpager);
        if (!isSHZH()) {
        }
        // Must come after tab is found, because it sets the tab text colors.
        initColor();

        stockName.setText(titlename);
        stockCode.setText(titlecode);
    }


    /**
     * color_white is the neutral color used wherever a value rounds equal to the previous close;
     * only skin modes 0 and 1 set it and the tab palette.
     */
    private void initColor() {
        if (skinMode == 0) {
            color_white = getResources().getColor(R.color.color_gray_tx);
            tab.setTabTextColors(getResources().getColor(R.color.color_50999999_777777), getResources().getColor(R.color.color_999999));
        } else if (skinMode == 1) {
            color_white = getResources().getColor(R.color.black);
            tab.setTabTextColors(getResources().getColor(R.color.color_777777), getResources().getColor(R.color.color_222222));
        }
        color_stock_link = getResources().getColor(R.color.stock_link);
        color_market_black = getResources().getColor(
                R.color.market_content_background_color);
        color_app_black_bg = getResources()
                .getColor(R.color.app_black_bg);
        color_red = getResources().getColor(R.color.stock_red);
        color_green = getResources().getColor(R.color.stock_green);
    }

    /**
     * Runs from the 204 receiver, so the fragments are created with real prices and not the
     * initial zeros of the price fields.
     */
    private void initTabAndViewpager() {
        isTabinit = true;
        FragmentManager manager = getSupportFragmentManager();
        // A limit of 4 with four pages keeps every page alive, so switching tabs does not rebuild
        // the chart fragments.
        viewPager.setOffscreenPageLimit(4);
        fragmentFenShi = FragmentFenShi.newInstance(code, market, name, NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw, TodayOpen);
        // Periods 0, 1 and 2 are the day, week and month K-lines, matching titles indexes 1 to 3.
        StockInfoDao stockInfoDaoDay = getStockInfoDao(0);
        StockInfoDao stockInfoDaoWeek = getStockInfoDao(1);
        StockInfoDao stockInfoDaoMonth = getStockInfoDao(2);
        FragmentKline fragmentKlineDay = FragmentKline.newInstance(stockInfoDaoDay);
        FragmentKline fragmentKlinWeek = FragmentKline.newInstance(stockInfoDaoWeek);
        FragmentKline fragmentKlineMonth = FragmentKline.newInstance(stockInfoDaoMonth);

        fragments = new BaseFragment[]{fragmentFenShi, fragmentKlineDay, fragmentKlinWeek, fragmentKlineMonth};
        // setupWithViewPager later rebuilds the tabs from the adapter's page titles, so the tabs
        // added here are replaced by that call.
        for (int i = 0; i < titles.length; i++) {
            tab.addTab(tab.newTab().setText(titles[i]));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(manager, fragments, titles);
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
        // Selecting a time-sharing record shows its price and volume in the header; releasing
        // restores the polled snapshot values.
        fragmentFenShi.setOnSelectListener(new FragmentFenShi.OnFragmentSelectListener() {

            @Override
            public void onUnselected() {
                isPressSelected = false;
                loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);
            }

            @Override
            public void onSelected(StockDataRecord item, int index) {
                isPressSelected = true;
                loadStockCurrentMLineInfo(item);
            }
        });

        setSelectKLineDataListener(fragmentKlineDay);
        setSelectKLineDataListener(fragmentKlinWeek);
        setSelectKLineDataListener(fragmentKlineMonth);

        // Passes 1 for special push pairs and 2 otherwise; the fragment decides what each value
        // shows.
        if(!isSHZH()){
            fragmentFenShi.setPartRightVisibleOrGone(2);
        }else{
            fragmentFenShi.setPartRightVisibleOrGone(1);
        }

    }

    /**
     * Builds a new DAO from the current field values; since these are copied primitives, fragments
     * only see newer prices through another call, as refreshLineData does with notifyData.
     */
    @NonNull
    private StockInfoDao getStockInfoDao(int iKLinePeriod) {
        StockInfoDao stockInfoDao = new StockInfoDao();
        stockInfoDao.setCode(code);
        stockInfoDao.setMarket(market);
        stockInfoDao.setName(name);
        stockInfoDao.setNowprice(NowPrice);
        stockInfoDao.setTodayhigh(TodayHigh);
        stockInfoDao.setTodaylow(TodayLow);
        stockInfoDao.setTodayopen(TodayOpen);
        stockInfoDao.setPrevclose(PrevClose);
        stockInfoDao.setIsavgondraw(isAvgOnDraw);
        stockInfoDao.setVolume(Volume);
        stockInfoDao.setAmount(Amount);
        stockInfoDao.setSnapdate(snapDate);
        stockInfoDao.setPeriod(iKLinePeriod);
        return stockInfoDao;
    }

    /**
     * Resets the static whichSelct to 0, which addTodayKlineData then treats as no K-line mode,
     * restarts polling, refreshes the watchlist label and reloads the user id in case the login
     * changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        whichSelct = 0;
        setTimerTask();
        initSeltStock();
        userID = App.getApp().getUserHelper().getUserInfoDao()
                .getUserId();

    }

    /**
     * Cancels the pending task so no requests are sent while paused; the Timer itself is kept for
     * the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        clearTimer();
    }

    /**
     * The three what codes for handler messages, HD_ON_TIMER, MINGXI_DATA and
     * SUCCESS_SECURITIES_DETAILS, must stay distinct, since handleMessage dispatches on them.
     */
    private static final int HD_ON_TIMER = 1;
    /**
     * Created lazily by clearTimer and cancelled only in onDestroy; every schedule goes through
     * setTimerTask.
     */
    private Timer timer = null;
    private TimerTask task = null;
    private Handler handler = null;
    /**
     * Cleared in onDestroy so setTimerTask stops re-arming; scheduling on a cancelled Timer would
     * throw IllegalStateException.
     */
    private boolean alive = true;

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread from onCreate, so timer ticks and pool-thread results all run UI work on the main
     * thread.
     */
    public void initHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HD_ON_TIMER:
                        getTimerData();
                        break;
                    case MINGXI_DATA:
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            StockInfoMingxiDao mingxiDao = (StockInfoMingxiDao) bundle
                                    .getSerializable(DAODATA);
                            // An empty tick list is ignored, and nothing is delivered before the
                            // fragment exists, which happens only after the first accepted
                            // snapshot.
                            if (mingxiDao.getMingxiList().size() != 0 && fragmentFenShi != null) {
                                fragmentFenShi.setMingXiData(mingxiDao);
                            }

                        } else {
                            return;
                        }
                        break;
                    // The parsed list is kept in a field because the K-line selection listener
                    // later picks the entry whose index matches the selected bar.
                    case SUCCESS_SECURITIES_DETAILS:
                        bundle = msg.getData();
                        securitiesDetailsDao = (SecuritiesDetailsListDao) bundle
                                .getSerializable(DAODATAFORDETAILS);
                        //更新详细数据
                        if (securitiesDetailsDao.getList().size() != 0) {
                            SecuritiesDetailsDao securityesDetailsDao = securitiesDetailsDao
                                    .getList().get(0);
                            setSecuritiesDetailsData(securityesDetailsDao);
                        }
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }

    private static final int MINGXI_DATA = 2;

    private static final String DAODATA = "daoData";

    /**
     * Schedules a single run after the configured interval; a cancelled TimerTask cannot be
     * scheduled again, so a new ReqDataTask is created each time, and clearTimer first guarantees
     * the Timer exists.
     */
    public void setTimerTask() {
        if (alive) {
            clearTimer();
            task = new ReqDataTask();
            timer.schedule(task,
                    App.getApp().getConfigHelper().getInterval());
        }
    }

    /**
     * Runs on the Timer's own background thread and only posts HD_ON_TIMER, so the request in
     * getTimerData is sent from the main thread.
     */
    private class ReqDataTask extends TimerTask {

        @Override
        public void run() {
            Message.obtain(handler,
                    ActivityStockInfoCrossScreen.HD_ON_TIMER)
                    .sendToTarget();

        }

    }

    /**
     * Doubles as lazy creation: the first caller gets a new Timer, later callers only cancel the
     * pending task.
     */
    private void clearTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void onFinish(Object result) {
    }

    /**
     * Sets the initial watchlist label before attaching the click handler that toggles membership.
     */
    public void initLisenert() {

        initSeltStock();
        addSelection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Users who are not logged in are sent to the login screen and no watchlist change
                // is made.
                if (!AppCommonUtils.isLoggedIn()) {
                    Intent intent = new Intent(selfContext,
                            ActivityLoginAndRegister.class);
                    startActivity(intent);
                } else {
                    SearchHistoryManager.HistoryRecord record = new SearchHistoryManager.HistoryRecord();
                    DataCache2.PairKey key = new DataCache2.PairKey(
                            Integer.parseInt(market), Integer.parseInt(code));
                    record.key = key;
                    record.sortOrder = 0;
                    // isOnReceive is false from the moment an update is sent until the 5038 reply
                    // arrives, so taps made in between do nothing.
                    if (record != null && isOnReceive) {
                        //否则就要是可以删除的
                        if (isSeltStock()) {
                            App.getApp().getUserHelper()
                                    .findHistoryRecord(new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code)));
                            isOnReceive = false;
                            SnsRequests.sendRecordUpdate(
                                    selfContext, record, 2);
                            App.getApp().getUserHelper()
                                    .removeHistoryRecord(new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code)));
                            selfList = getSelections();
                            //取消了选中
                            addSelection.setText("加自选");

                        } else {
                            //如果是可以添加的
                            if (selfList.size() >= App.getApp()
                                    .getConfigHelper().getPageSize()) {
                                // Refuses to add once the resolved watchlist already holds the
                                // configured page size, for example 50 entries with a page size of
                                // 50.
                                selfContext.showToastShortMsg("添加失败,自选股已达上限");
                            } else {
                                App.getApp().getUserHelper()
                                        .findHistoryRecord(new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code)));
                                isOnReceive = false;
                                SnsRequests.sendRecordUpdate(
                                        selfContext, record, 1);
                                App.getApp().getUserHelper()
                                        .addNewHistoryRecord(new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code)));
                                selfList = getSelections();
                                //选中了,就变成删自选了
                                addSelection.setText("删自选");
                            }
                        }

                    }
                }
            }
        });
        //初始化按钮
        selfList = getSelections();
        // Leaving the landscape screen is just finishing the activity.
        changeToVertical.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Follows the ViewPager's selected page and starts at 0, the time-sharing page.
     */
    private int selectPosition;


    /**
     * Page 0 refreshes the FenShi fragment with prices; pages 1 to 3 receive a new DAO with period
     * position - 1, so page 3 gets period 2, the month K-line.
     */
    private void refreshLineData() {
        switch (selectPosition) {
            case 0:
                fragmentFenShi.notifyData(NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw);
                break;
            case 1:
            case 2:
            case 3:
                if (selectPosition != 0) {
                    FragmentKline fragment = (FragmentKline) fragments[selectPosition];
                    fragment.notifyData(getStockInfoDao(selectPosition - 1));
                }
                break;
        }
    }


    /**
     * Uses the paint's fake-bold flag, so it works with any typeface.
     */
    private void setTextBold(TextView textView, boolean isBold) {
        TextPaint tp = textView.getPaint();
        if (isBold) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);

        }
    }

    /**
     * Wraps the URL after stripping its prefix into a type 2 PublicPlamDao and opens the web
     * screen.
     */
    public void toActivityWeb(String url) {
        PublicPlamDao dao = new PublicPlamDao();
        dao.setUrl(AppCommonUtils.stripUrlPrefix(url));
        dao.setType(2);
        LogUtil.log(TAG, pagerindex + "= url = " + dao.getUrl());

        ActivityNavigator.startWeb(selfContext, dao);
    }


    /**
     * Any 5038 reply re-enables watchlist taps; result 0 broadcasts FILTER_ADD_SELF_SELECT and
     * shows success, other results show the failure text. The local list change made in the click
     * handler stays as it is in either case.
     */
    public void repSubmitUserSelfstock() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5038,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(
                            com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "onReceive5038");
                        isOnReceive = true;
                        ResponseDao oResponseDao = ResponseParser2.parseResult(message);
                        if (oResponseDao.isMsgErr()) {
                            LogUtil.showToast(selfContext,
                                    getString(R.string.data_fail_try_again)
                                            + oResponseDao.getErrorMessage());
                        } else {
                            if (oResponseDao.getResult() == 0) {
                                //1.添加成功等
                                //刷新
                                BroadcastHelper.sendAction("FILTER_ADD_SELF_SELECT");

                                LogUtil.showToast(selfContext,
                                        getString(R.string.submit_succeed));
                            } else {
                                //2.添加失败
                                LogUtil.showToast(selfContext,
                                        getString(R.string.submit_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds selfList before testing membership so the label reflects changes made while the
     * activity was in the background.
     */
    public void initSeltStock() {
        selfList = getSelections();
        if (isSeltStock()) {
            //选中了,就变成删自选了
            addSelection.setText("删自选");
        } else {
            //取消了选中
            addSelection.setText("加自选");
        }
    }

    /**
     * Matches this code against innerCode and this market against marketType. toStockInfoActivity uses the
     * same pairing. An empty list gives false. selfStock is left on the last element inspected.
     */
    private boolean isSeltStock() {
        // Each comparison parses code and market again; a non-numeric value throws on the first
        // element, while an empty list never parses them.
        boolean b = false;

        for (int i = 0; i < selfList.size(); i++) {
            selfStock = selfList.get(i);
            if (Integer.parseInt(code) == selfStock.innerCode
                    && Integer.parseInt(market) == selfStock.marketType) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 按屏幕宽度截断标题
     *
     * @param Title
     * @return
     */
    private String setTitleTextNumbwe(String Title) {
        // The character limit is derived from the screen width: for example a 1080 px width and a
        // 15 dp size of 45 px give (1080 - 40) / 45 = 23, and 23 * 3 / 2 = 34 characters are kept;
        // a non-positive limit leaves the title whole.
        String tem = "";
        if (AppCommonUtils.isEmptyString(Title)) {
            tem = "";
        } else {
            tem = Title;
            int len = DensityUtils.getInstance(selfContext)
                    .getScreenWidth();
            int arth = (len - 40) / DensityUtils.dip2px(selfContext, 15.0F);
            int length = arth * 3 / 2;
            if (length > 0) {
                if (tem.length() > length) {
                    tem = tem.substring(0, length);
                }
            }
        }
        return tem;
    }

    /**
     * 跳转到牛人首页
     */
    public void toActivityHeniusHome(int position, boolean toRight) {

        // With toRight false, id 0 is passed; with toRight true the row's getCategory value is
        // used, and an out-of-range position does nothing.
        int memid = 0;
        //toRight是点击右边进来的，传用户的ID
        if (toRight) {
            if (position < 0 || position >= dataTradeRecordList.size()) {
                return;
            }
            StockSummary item = dataTradeRecordList.get(position);
            memid = item.getCategory();
        }

        ActivityNavigator.startHeniusHome(selfContext, memid);
    }

    /**
     * 跳转到股票详情
     */
    public void toStockInfoActivity(int position, boolean toRight) {
        //根据代码，名字，市场跳入股票详情

        StockSummary item = null;
        // Only the toRight path selects a row; otherwise item stays null and the method returns
        // without navigating.
        if (toRight) {
            if (position < 0 || position >= dataTradeRecordList.size()) {
                return;
            }
            item = dataTradeRecordList.get(position);
        }

        if (item == null) {
            return;
        }
        StockModels.StockDetail stock = App.getApp().getSecurity(
                item.getLotSize(), item.getTradeStatus());
        if (stock == null) {
            selfContext.showToastShortMsg("找不到基础数据");
        } else {
            StockDao stockdao = new StockDao();
            stockdao.setCanSellVolume(cansellVol);
            ActivityNavigator.startStockInfoWithUser(selfContext, stock.secuName,
                    String.valueOf(stock.innerCode),
                    String.valueOf(stock.marketType), stockdao);
        }
    }

    /**
     * Registers every receiver the screen uses; it must run before initReqData so that replies to
     * the first requests already have a handler.
     */
    public void initRep() {
        replayTradeDynamic();
        repHandlePosition();
        RepData();
        repSubmitUserSelfstock();
        repMingxiData();
        respSecuritiesDetailsData();
    }

    // 可卖数量
    private int cansellVol = 0;

    /**
     * 请求可卖数量及是否持仓的回复
     */
    public void repHandlePosition() {
        // Dismisses the loading popup on any reply, then looks for a held entry with holdState 1
        // whose code and market match; the first match sets cansellVol and returns, and having no
        // match or a count of 0 or less shows the no-sellable toast.
        selfContext.addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_SNS, 5010,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(
                            com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "onReceive5010");
                        popWindowLoding.dismiss();
                        ResponseDao oResponseDao = ResponseParser2.parseHoldingList(message);
                        if (oResponseDao.isMsgErr()) {
                            // 错误
                        } else {
                            ArrayList<StockDao> list = oResponseDao
                                    .getStockList();
                            int num = list.size();
                            LogUtil.log("", num + "个持仓");
                            for (int i = 0; i < num; i++) {
                                StockDao item = list.get(i);
                                if (item.getHoldState() == 1) {
                                    String stockcode = "" + item.getSecuCode();
                                    String marketcode = "" + item.getMarketType();
                                    int mycode = Integer.valueOf(code);
                                    int mymarket = Integer.valueOf(market);
                                    int mystockcode = Integer.valueOf(stockcode);
                                    int mymarketcode = Integer
                                            .valueOf(marketcode);

                                    if ((mycode == mystockcode)
                                            && (mymarket == mymarketcode)) {
                                        cansellVol = item.getCanSellVolume();
                                        if (cansellVol > 0) {
                                            //在持仓中
                                        } else {
                                            LogUtil.showToast(selfContext,
                                                    selfContext.getString(R.string.no_can_sell_count));
                                        }
                                        return;
                                    }
                                }
                            }
                            //没有找到股票
                            LogUtil.showToast(selfContext,
                                    selfContext.getString(R.string.no_can_sell_count));
                        }
                    }
                });
    }


    /**
     * The reply's index is stored after the clear check, so only a reply arriving while the cursor
     * is 0 replaces the list.
     */
    public void replayTradeDynamic() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5050,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(
                            com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "onReceive5050");
                        ResponseDao oResponseDao = ResponseParser2
                                .parseTradeChangesWithAccount(message);
                        if (oResponseDao.isMsgErr()) {
                            // 错误

                        } else {
                            int index = oResponseDao.getCurrentIndex();
                            int totoal = oResponseDao.getTotalCount();
                            LogUtil.log(TAG, "当前下标：" + index + "，总条数：" + totoal);
                            if (currentIndex == 0) {
                                dataTradeRecordList.clear();
                            }
                            currentIndex = index;
                            ArrayList<StockSummary> list = oResponseDao
                                    .getTradeChangeList();
                            list.size();
                            dataTradeRecordList.addAll(list);
                        }
                    }
                });
    }

    /**
     * Mode 0 builds a time-sharing chart over mLineList; any other mode builds a new K-line chart,
     * carrying over the indicator redraw setting of the previous instance when there was one.
     */
    public void initLineChart(int mMode) {
        if (mMode == 0) {
            //分时数据
            mLineChart = new MLineChart(selfContext);
            mLineChart.setDataList(mLineList, NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw);
            mLineChart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                }
            });

            setSelectMLineDataListener(mLineChart);
        } else {
            int isNeedRedrawIndicatorChart = 0;
            if (kLineChart != null) {
                isNeedRedrawIndicatorChart = kLineChart
                        .isNeedRedrawIndicatorChart();
            }
            kLineChart = new KLineChart(selfContext);

            kLineChart.setNeedRedrawIndicatorChart(isNeedRedrawIndicatorChart);
        }
    }


    public void setSelectMLineDataListener(MLineChart mLineChart) {

    }

    /**
     * Wires one K-line fragment: selecting a bar shows its values in the header and the details
     * entry with the same index, while releasing restores the snapshot values and details entry 0.
     */
    public void setSelectKLineDataListener(FragmentKline mLineChart) {

        mLineChart.setOnKLineListener(new FragmentKline.OnFragmentKLineListener() {
            @Override
            public void onSelected(KLineChartDao item, int index) {
                isPressSelected = true;
                loadStockCurrentKLineInfo(item);
                //更新详细数据
                if (securitiesDetailsDao != null && securitiesDetailsDao.getList() != null && securitiesDetailsDao.getList().size() != 0) {
                    // An index beyond the details list returns after the header is already
                    // updated, so the details block keeps its previous values.
                    if (index >= securitiesDetailsDao.getList().size()) {
                        return;
                    }
                    SecuritiesDetailsDao securityesDetailsDao = securitiesDetailsDao
                            .getList().get(index);
                    setSecuritiesDetailsData(securityesDetailsDao);
                }
            }

            @Override
            public void onUnselected() {
                isPressSelected = false;
                loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);
                if (securitiesDetailsDao != null && securitiesDetailsDao.getList() != null && securitiesDetailsDao.getList().size() != 0) {
                    setSecuritiesDetailsData(securitiesDetailsDao.getList().get(0));
                }
            }


            @Override
            public void onGetMoreData(int index) {
            }

            @Override
            public void onClick() {

            }
        });


    }

    private void addView(int j) {
    }

    /**
     * Compares after rounding both sides to two decimals, so 10.004 against a previous close of
     * 10.001 both give 10.00 and the neutral color is used.
     */
    private void setTextNew(TextView Tv, double yuan) {

        if (Double.parseDouble(GetDouble(yuan)) > Double
                .parseDouble(GetDouble(PrevClose))) {
            Tv.setTextColor(color_red);

        } else if (Double.parseDouble(GetDouble(yuan)) == Double
                .parseDouble(GetDouble(PrevClose))) {
            Tv.setTextColor(color_white);

        } else {
            Tv.setTextColor(color_green);

        }
        String text = GetDouble(yuan);
        Tv.setText(text);
    }

    /**
     * Same rounding comparison as setTextNew, against PrevClose. The text is then
     * unit-abbreviated instead of shown as a plain two-decimal price.
     */
    private void setText(TextView Tv, double yuan) {

        // The comparison is always against the PrevClose field, even when loadStockInfo was called
        // with a bar's own previous close.
        if (Double.parseDouble(GetDouble(yuan)) > Double
                .parseDouble(GetDouble(PrevClose))) {
            Tv.setTextColor(color_red);

        } else if (Double.parseDouble(GetDouble(yuan)) == Double
                .parseDouble(GetDouble(PrevClose))) {
            Tv.setTextColor(color_white);

        } else {
            Tv.setTextColor(color_green);

        }
        getUnitAbbreviation(Tv, yuan);
    }


    /**
     * Thresholds are strict: 123456789 becomes 1.23 with the 亿 suffix, 50000 becomes 5.00 with 万,
     * and exactly 100000000 falls into the 万 branch as 10000.00.
     */
    private void getUnitAbbreviation(TextView Tv, double amount) {
        if (amount > 100000000) {
            amount = amount / 100000000;
            String text = GetDouble(amount) + "亿";
            Tv.setText(text);
        } else if (amount > 10000) {
            amount = amount / 10000;
            String text = GetDouble(amount) + "万";
            Tv.setText(text);
        } else {
            // Small values go through String.valueOf: 5000.0 splits into 5000 and 0 and shows as
            // 5000, while 12.5 has a nonzero fraction and shows as 12.50.
            String textMm = String.valueOf(amount);
            String[] textValues = textMm.split("\\.");
            //小数部分大于0时，取两位小数
            if (Long.parseLong(textValues[1]) > 0) {
                Tv.setText(GetDouble(amount));
            } else {
                Tv.setText(textValues[0]);
            }
        }
    }

    /**
     * Same text as setText without touching the color, used where the caller sets colors itself or
     * keeps the existing ones.
     */
    private void setTextNoColorChange(TextView Tv, double amount) {
        getUnitAbbreviation(Tv, amount);
    }

    /*
     * 保留两位小数
     */
    public String GetDouble(double num) {
        // DecimalFormat rounds HALF_EVEN, so 0.125 gives "0.12". Callers parse the result back
        // with Double.parseDouble, so the symbols are fixed to use '.' as the decimal separator.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The decimal-separator rule is what lets setTextNew, setText and loadStockInfo compare
        // rounded values with Double.parseDouble.
        return df.format(num);
    }


    /**
     * Error handling is registered before the 204 receiver; both keep the polling chain going.
     */
    public void RepData() {
        RequestErrorProcessor();
        initRepStock();
    }

    /**
     * Any request error on the snapshot service re-arms the timer, so a failed request does not
     * end polling.
     */
    public void RequestErrorProcessor() {
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(
                            EsbServiceManager.ServiceType serviceType) {
                        setTimerTask();
                    }
                });
    }


    /**
     * Each branch ends by re-arming the timer, since setTimerTask schedules only one run; a reply
     * that reached none of them would stop polling.
     */
    public void initRepStock() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 204,
                new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(
                            com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "OnReceive204");
                        NowSnapshotDao item = MessageParser.parseNowSnapshot(
                                selfContext, message);

                        if (item.isMsgErr()) {
                            setTimerTask();

                        } else {
                            //行情
                            if (isPressSelected) {
                                //用户选中的时候不更新行情
                                //继续定时
                                setTimerTask();
                            } else {
                                // The book levels are copied into new BuySellListDao objects
                                // instead of keeping the parsed ones, so buySellList holds only
                                // the prices and volumes set here.
                                buySellList.clear();
                                NowPrice = item.getNowPrice();
                                PrevClose = item.getPreClose();
                                snapTime = item.getSnapTime();
                                snapDate = item.getDate();
                                TodayOpen = item.getTodayOpen();
                                TodayHigh = item.getTodayHigh();
                                TodayLow = item.getTodayLow();
                                Volume = item.getVolume();
                                Amount = item.getAmount();

                                item.getDate();

                                MLchartDaoList.add(item);//快照参数

                                ArrayList<BuySellListDao> tem = item.getBuySellListDaos();
                                int num = tem.size();
                                for (int i = 0; i < num; i++) {
                                    BuySellListDao temdao = tem.get(i);
                                    BuySellListDao buySellListDao = new BuySellListDao();
                                    double buyPrice = temdao.getBuyPrice();
                                    double sellPrice = temdao.getSellPrice();
                                    buySellListDao.setBuyPrice(buyPrice);
                                    buySellListDao.setSellPrice(sellPrice);
                                    buySellListDao.setBuyVol(temdao.getBuyVol());
                                    buySellListDao.setSellVol(temdao.getSellVol());
                                    buySellList.add(buySellListDao);

                                }

                                // Tabs are created here, after the price fields are assigned, so
                                // the fragments start from this snapshot.
                                if (!isTabinit) {
                                    initTabAndViewpager();
                                }

                                setDataView();
                                // getLastDate returns a default snapshot for an empty bar list, so
                                // addTodayKlineData always receives a non-null argument.
                                QuoteSnapshot daymdate = getLastDate(kLineChartDataList);
                                addTodayKlineData(daymdate);

                                setTimerTask();
                            }

                        }
                    }
                });


    }

    /**
     * clearTimer runs first to create the Timer, because the receivers call setTimerTask, which
     * schedules on it.
     */
    public void initReqData() {
        clearTimer();
        SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
        getStockInfoMingxiList();
        //详细数据获取
        reqSecuritiesDetailsData();
    }

    /**
     * Updates the like state locally at once and sends the new state: isLike 1 with 7 likes
     * becomes 0 and 6 with 0 sent. Further taps are ignored until a 5-second delay restores
     * isquestionlike.
     */
    private void reqQuestionLike(int pos) {

        int i = 0;
        PopularAnswerListDao itemDao = popularAnswerListDaos.get(pos);
        int isLike = itemDao.getIsLike();
        int questionID = itemDao.getQuestionID();
        if (isquestionlike) {
            if (isLike == 1) {
                itemDao.setIsLike(0);
                itemDao.setLikeCount(itemDao.getLikeCount() - 1);
                praisestr = "取消点赞";
                i = 0;
            } else {
                itemDao.setIsLike(1);
                itemDao.setLikeCount(itemDao.getLikeCount() + 1);
                praisestr = "点赞成功";
                i = 1;
            }
            isquestionlike = false;
            InvestmentMessages.sendInvestStatus(selfContext, userID, questionID, i);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //5秒后恢复可点赞
                    if (!isquestionlike) {
                        isquestionlike = true;
                    }
                }
            }, 5000);

        }
    }

    /**
     * Sends the topic request with the page cursor, the page size and this security's numeric code
     * and market; the other arguments are passed as fixed values.
     */
    private void initStockQuestion() {
        //请求话题
        InvestmentMessages.sendInvestConfirm(selfContext, qtbeginIndex, qtrecordCount, 1, 0, userID, 0, 0, Integer.parseInt(code), Integer.parseInt(market), 1, 0);
    }

    //是否可以点赞
    private boolean isquestionlike = true;


    /**
     * Delegates to FileUtil with the raw code and market strings.
     */
    public String getSearchKey() {
        return FileUtil.buildSearchKey(code, market);
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());

    public void delayedReq() {
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    /**
     * Requests only a snapshot, unlike getTimerData, which also requests tick details.
     */
    public void getStockData() {
        clearTimer();
        SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
    }

    /**
     * Called on the main thread for each HD_ON_TIMER; it cancels the pending task before
     * requesting, and the 204 reply schedules the next run.
     */
    public void getTimerData() {
        clearTimer();
        SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
        getStockInfoMingxiList();
    }

    /**
     * 获取分时买卖数据
     */
    private void getStockInfoMingxiList() {
        // The reply arrives as message 208 and is handled by repMingxiData.
        SnapshotRequests.requestTickDetail(selfContext, Integer.parseInt(code), Integer.parseInt(market), 0, 15);

    }

    /**
     * The fragment receives the book only once it exists; the header always refreshes from the
     * snapshot fields.
     */
    public void setDataView() {

        if (fragmentFenShi != null) {
            fragmentFenShi.setDataView(buySellList);
        }
        loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);
    }

    /**
     * Used both for live snapshots and for selected chart points. High, low, open and amount are
     * colored against the PrevClose field, while the change labels use the preClose argument.
     */
    public void loadStockInfo(double todayHigh, double todayLow, double todayOpen, double avlue, double amount, double circulation, double nowPrice, double preClose) {
        //加载今天的字段K线
        setText(TodayHighView, todayHigh);
        setText(TodayLowView, todayLow);
        setTextNew(TodayOpenView, todayOpen);
        setText(AmountView, amount);

        if (Double.parseDouble(GetDouble(nowPrice)) > Double
                .parseDouble(GetDouble(preClose))) {
            ZhangDieView.setTextColor(color_red);
            ZhangDieFuView.setTextColor(color_red);
        } else if (Double.parseDouble(GetDouble(nowPrice)) == Double
                .parseDouble(GetDouble(preClose))) {
            ZhangDieView.setTextColor(color_white);
            ZhangDieFuView.setTextColor(color_white);
        } else {
            ZhangDieView.setTextColor(color_green);
            ZhangDieFuView.setTextColor(color_green);
        }
        // A zero price with a known previous close is shown as suspended: the suspended text in
        // red with zeroed change labels.
        if ((nowPrice == 0) && (preClose != 0)) {
            NowPriceView.setText(getString(R.string.this_stock_stop));
            NowPriceView.setTextColor(color_red);
            ZhangDieView.setText("0.00");
            ZhangDieFuView.setText("0.00%");
        } else {
            setTextNew(NowPriceView, nowPrice);
            ZhangDieView.setText(GetDouble(nowPrice - preClose));
            // The ratio is computed before the zero check; with preClose 0 the double division
            // yields infinity or NaN without throwing, and the percent label shows a dash. For
            // example, 10.50 against 10.00 shows 0.50 and 5.00%.
            zhangdiefu = (nowPrice - preClose) / preClose;
            if (preClose == 0) {
                ZhangDieFuView.setText("-");
            } else {
                ZhangDieFuView.setText(GetDouble((zhangdiefu * 100)) + "%");
            }
        }

        DynamicSettingTextSise(GetDouble(nowPrice));
    }

    /**
     * The size is chosen from the integer digits of the formatted price: 123.45 has three and gets
     * 18 sp, while 9.80 gets 22 sp, the unit TextView.setTextSize uses by default.
     */
    private void DynamicSettingTextSise(String nowprice) {
        String[] texts = nowprice.split("\\.");
        if (texts[0].length() > 2) {
            NowPriceView.setTextSize(18.0f);
        } else {
            NowPriceView.setTextSize(22);
        }
    }

    /**
     * An empty list yields a new default QuoteSnapshot rather than null; otherwise the last bar's
     * quote is returned.
     */
    public static QuoteSnapshot getLastDate(ArrayList<KLineChartDao> list) {

        QuoteSnapshot oKLineData = new QuoteSnapshot();
        int len = list.size();
        if (len > 0) {
            oKLineData = list.get(len - 1).getKLine();

        }
        return oKLineData;
    }

    /**
     * The larger of the two values, used by replaceLastItem to widen the last bar's high.
     */
    public static double getHeight(double oLowPrice, double oMaxPrice) {
        if (oLowPrice > oMaxPrice) {
            return oLowPrice;
        } else {
            return oMaxPrice;
        }
    }

    /**
     * The smaller of the two values, used by replaceLastItem to widen the last bar's low.
     */
    public static double getLow(double oLowPrice, double oMaxPrice) {
        if (oLowPrice > oMaxPrice) {
            return oMaxPrice;
        } else {
            return oLowPrice;
        }
    }

    /**
     * A null bar or quote leaves every value at zero, which shows 0.00 prices and a dash for the
     * percentage; otherwise the bar's own previous close is the base of the change.
     */
    public void loadStockCurrentKLineInfo(KLineChartDao item) {
        double todayHigh = 0.0;
        double todayLow = 0.0;
        double todayOpen = 0.0;
        double avlue = 0.0;
        double amountnow = 0.0;
        double nowprice = 0.0;
        double closenow = 0.0;
        if (item != null && item.getKLine() != null) {
            QuoteSnapshot kLine = item.getKLine();
            todayHigh = kLine.getHigh();
            todayLow = kLine.getLow();
            todayOpen = kLine.getOpen();
            avlue = kLine.getVolume();
            amountnow = kLine.getAmount();
            nowprice = item.getKLine().getClose();
            closenow = item.getKLine().getPrevClose();
        }
        loadStockInfo(todayHigh, todayLow, todayOpen, avlue, amountnow, circulation, nowprice, closenow);
    }

    /**
     * Only price and volume come from the record; the high, low, open, amount and previous close
     * stay those of the latest snapshot.
     */
    public void loadStockCurrentMLineInfo(StockDataRecord item) {
        double avlue = 0.0;
        double nowprice = 0.0;
        if (item != null) {
            avlue = item.getVolume();
            nowprice = item.getPrice();
        }
        loadStockInfo(TodayHigh, TodayLow, TodayOpen, avlue, Amount, circulation, nowprice, PrevClose);
    }


    // 获取流通股
    public void setCirculation() {
        int oMarketType = Integer.parseInt(market);
        int oSecuCode = Integer.parseInt(code);
        StockModels.StockDetail security = (StockModels.StockDetail) cache_helper
                .get(new DataCache2.PairKey(oMarketType, oSecuCode),
                        DataCache2.DataType.TYPE_SECURITIES);
        if (security != null) {
            long m = (long) ((long) security.circulation * NowPrice);
        }

    }

    /**
     * Stops polling in three places: alive blocks new schedules, cancel stops the Timer thread,
     * and removing HD_ON_TIMER drops a tick already queued on the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(HD_ON_TIMER);
        AudioRecorderPlayer.getInstance().stopPlaying();
        if (mLineChart != null) {
            mLineChart.recycleBitmap();
        }
        if (kLineChart != null) {
            kLineChart.recycleBitmap();
        }
    }

    /**
     * Bundle key for details results sent from the pool thread to the handler, matched by the
     * SUCCESS_SECURITIES_DETAILS case.
     */
    private final static String DAODATAFORDETAILS = "daodatafordetails";

    //取出用户本地的自选股
    private ArrayList<StockModels.StockDetail> getSelections() {

        // Keeps the stored record order; records whose key is missing from the securities cache
        // are skipped, so the result can be shorter than the stored records.
        ArrayList<StockModels.StockDetail> lst = new ArrayList<StockModels.StockDetail>();

        ArrayList<SearchHistoryManager.HistoryRecord> records = App.getApp().getUserHelper().getHistoryRecords();
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                StockModels.StockDetail stock = (StockModels.StockDetail) cache_helper.get(records.get(i).key, DataCache2.DataType.TYPE_SECURITIES);
                if (stock != null) {
                    lst.add(stock);
                }
            }
        }

        return lst;
    }


    /**
     * @param position
     */
    public void toActivityHeniusDealList(int position) {
        // Out-of-range positions do nothing; otherwise the row's category, market type and page
        // number are passed in that order.
        if (position < 0 || position >= dataTradeRecordList.size()) {
            return;
        }
        StockSummary item = dataTradeRecordList.get(position);

        int num = item.getCategory();

        int mark = item.getMarketType();
        int astock = item.getPageNo();

        ActivityNavigator.startHeniusDealList(selfContext, num, mark, astock);
    }


    /**
     * 改变K线数据最后一位
     * addTodayKlineData,addDataItem,replaceLastItem放一起方便管理
     *
     * @param item
     */
    public void addTodayKlineData(QuoteSnapshot item) {
        // Only whichSelct 1 can append a bar, when the phone date is later than the last bar's
        // date and equals stockDate; any other value, including the 0 set by onResume, changes
        // nothing. The day-of-year values are only logged.
        if (item != null) {
            long startdate = item.getDate();
            item.getOpen();
            int cruweek = DateTimeUtils.getDayOfYear(startdate);
            int orgweewk = DateTimeUtils.getDayOfYear(stockDate);
            LogUtil.log(TAG, "时间对比：" + snapDate + " " + startdate);
            LogUtil.log(TAG, "周对比：" + orgweewk + " " + cruweek);
            LogUtil.log(TAG, "代码表时间:" + stockDate);
            LogUtil.log(TAG, "手机系统时间:" + StartTime);
            if (whichSelct == 1) {
                //当前天数大于传入的天数
                if (StartTime > startdate && StartTime == stockDate) {
                    addDataItem();
                }
            } else if (whichSelct == 2) {
            } else if (whichSelct == 3) {
            }
        }
    }

    /**
     * Appends only when every price is positive and at least one bar already exists; the new bar
     * is dated StartTime and takes the snapshot open, high, low, price, volume and amount.
     */
    public void addDataItem() {
        if ((NowPrice <= 0) || (TodayOpen <= 0) || (TodayHigh <= 0) || (TodayLow <= 0)) {
            LogUtil.log(TAG, "取消添加K线");
        } else {

            //取上一条K线的截止时间
            int kLineChartDataListSize = kLineChartDataList.size() - 1;
            if (kLineChartDataListSize >= 0) {
                kLineChartDataList.get(kLineChartDataListSize).getKLine().getDate();
                //新加入的数据

                KLineChartDao chart = new KLineChartDao();
                QuoteSnapshot kLineData = new QuoteSnapshot();
                kLineData.setDate(StartTime);
                kLineData.setOpen(TodayOpen);
                kLineData.setHigh(TodayHigh);
                kLineData.setLow(TodayLow);
                kLineData.setClose(NowPrice);
                kLineData.setVolume(Volume);
                kLineData.setAmount(Amount);
                //这是要添加到集合中去的。
                chart.setKLine(kLineData);
                LogUtil.log(TAG, "添加参数:StartTime：" + StartTime + " TodayOpen:"
                        + TodayOpen + " TodayHigh:" + TodayHigh
                        + " TodayLow:" + TodayLow + " NowPrice:" + NowPrice
                        + " Volume:" + Volume + " Amount:" + Amount);
                kLineChartDataList.add(chart);
            }
        }
    }

    /**
     * 用当前行情替换最后一条K线
     *
     * @param todayOpen
     */
    public void replaceLastItem(double todayOpen) {
        // Precondition: the bar list must not be empty, since get(size - 1) on an empty list
        // throws. A last bar with high 10.5 and low 9.8 merged with today's 10.2 and 9.6 becomes
        // high 10.5 and low 9.6, dated stockDate.
        if (NowPrice <= 0) {
            LogUtil.log(TAG, "取消替换K线 NowPrice:" + NowPrice);
        } else {
            int size = kLineChartDataList.size();
            QuoteSnapshot lastKLine = kLineChartDataList.get(size - 1).getKLine();
            double lastHigh = lastKLine.getHigh();
            double lastLow = lastKLine.getLow();
            double high = getHeight(lastHigh, TodayHigh);
            double low = getLow(lastLow, TodayLow);
            kLineChartDataList.remove(size - 1);
            KLineChartDao chart = new KLineChartDao();
            QuoteSnapshot kLineData = new QuoteSnapshot();
            kLineData.setDate(stockDate);
            kLineData.setOpen(todayOpen);
            kLineData.setHigh(high);
            kLineData.setLow(low);
            kLineData.setClose(NowPrice);
            kLineData.setVolume(Volume);
            kLineData.setAmount(Amount);
            chart.setKLine(kLineData);
            kLineChartDataList.add(chart);
        }
    }

    /**
     * Compares the first six digits of both numbers, so 12345601 and 12345699 match; a value with
     * fewer than six characters, such as -1, gives false.
     */
    public static boolean isThisMonth(long firstDate, long secondDate) {
        String firstText = String.valueOf(firstDate);
        String secondText = String.valueOf(secondDate);
        return firstText.length() >= 6 && secondText.length() >= 6
                && Integer.parseInt(firstText.substring(0, 6)) == Integer.parseInt(secondText.substring(0, 6));
    }

    // 证券详细数据
    private SecuritiesDetailsListDao securitiesDetailsDao;

    /**
     * Sends a one-element batch holding only this security; the reply arrives as message 238.
     */
    private void reqSecuritiesDetailsData() {
        List<reqSecurityesDetailsDao> reqsecurityesdetailsdaos = new ArrayList<reqSecurityesDetailsDao>();
        reqSecurityesDetailsDao reqsecurityesdetailsdao = new reqSecurityesDetailsDao();
        int myCode = Integer.parseInt(code);
        int myMarket = Integer.parseInt(market);
        reqsecurityesdetailsdao.setSecuCode(myCode);
        reqsecurityesdetailsdao.setMarketType(myMarket);
        reqsecurityesdetailsdaos.add(reqsecurityesdetailsdao);
        SnapshotRequests.requestSecuritiesBatch(selfContext,
                reqsecurityesdetailsdaos);

    }

    /**
     * A nonzero value in field 51 is only logged; otherwise parsing runs on the large pool, with
     * mode 1 for special push pairs and 0 for others, and the result returns to the handler so
     * views are touched only on the main thread.
     */
    private void respSecuritiesDetailsData() {
        selfContext.addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_SNAPSHOT, 238,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(final com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "onReceive 238");
                        int iResult = message.getUInt32(51);
                        message.getUInt32(54);
                        if (iResult != 0) {
                            LogUtil.log(TAG, "0CODE");
                        } else {
                            //解析message

                            ExecutorHolder.getLargePool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    boolean blShiShen = true;
                                    int Making = 0;
                                    if (!isSHZH()) {
                                        blShiShen = false;

                                    } else {
                                        blShiShen = true;
                                    }
                                    if (blShiShen) {
                                        Making = 1;
                                    } else {
                                        Making = 0;
                                    }
                                    SecuritiesDetailsListDao detailsListDao = MessageParser.parseSecuritiesDetailsList(message, Making);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(DAODATAFORDETAILS, detailsListDao);
                                    Message handlerMessage = handler.obtainMessage();
                                    handlerMessage.setData(bundle);
                                    handlerMessage.what = SUCCESS_SECURITIES_DETAILS;
                                    handler.sendMessage(handlerMessage);


                                }
                            });


                        }
                    }
                });


    }


    /**
     * 更新证券详细数据
     *
     * @param item
     */
    private void setSecuritiesDetailsData(SecuritiesDetailsDao item) {
        /**
         * 两种显示：isSHZH时显示上涨、平盘、下跌家数，否则显示总市值、流通市值、换手率
         */
        if (!isSHZH()) {
            // Values are rounded to two decimals before abbreviation. The turnover text uses
            // Double's own string form, so 1.5 shows as 1.5% and 2.0 as 2.0%.
            setTextNoColorChange(zongzhiView, Double.parseDouble(GetDouble(item.getSumAcount())));
            setTextNoColorChange(liuzhiView, Double.parseDouble(GetDouble(item.getStreamAcount())));
            String huanshousub = Double.parseDouble(GetDouble(item.getSwitchHand())) + "%";
            HuanShouView.setText(huanshousub);
        } else {
            //显示新的提示
            String text = item.getExtend();
            if (gson == null) {
                gson = new Gson();
            }
            // Gson returns null for null or empty JSON text, and the method then returns before
            // the volume field is updated.
            StockDetailsDataDao myDates = gson.fromJson(text, StockDetailsDataDao.class);
            if (myDates == null) {
                return;
            }
            zongzhiViewSub.setText("上涨家数");
            liuzhiViewSub.setText("平盘家数");
            huanShouViewSub.setText("下跌家数");
            setTextNoColorChange(zongzhiView, myDates.getUpnum());
            setTextNoColorChange(liuzhiView, myDates.getSamenum());
            setTextNoColorChange(HuanShouView, myDates.getDownnum());

            // In index-style mode the three counts get fixed colors: up counts red, flat counts
            // neutral, down counts green.
            zongzhiView.setTextColor(color_red);
            liuzhiView.setTextColor(color_white);
            HuanShouView.setTextColor(color_green);
        }
        // 股数转成手
        setTextNoColorChange(zongshouView, Double.parseDouble(GetDouble((item.getVolume() / 100.0))));
    }

    /**
     * Handler what code for details results, distinct from HD_ON_TIMER and MINGXI_DATA.
     */
    private final static int SUCCESS_SECURITIES_DETAILS = 3;

    /**
     * 分时买卖
     */
    private void repMingxiData() {

        // Uses the same pattern as the details receiver: a nonzero field 51 is only logged,
        // otherwise the tick list is parsed on the large pool and posted to the handler as
        // MINGXI_DATA.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 208,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(final com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "onReceive 208");
                        int iResult = message.getUInt32(51);
                        message.getUInt32(54);
                        if (iResult != 0) {
                            LogUtil.log(TAG, "0CODE");
                        } else {
                            //解析message

                            ExecutorHolder.getLargePool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    StockInfoMingxiDao mingxiDao = MessageParser.parseStockInfoMingxi(message);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(DAODATA, mingxiDao);
                                    Message handlerMessage = handler.obtainMessage();
                                    handlerMessage.setData(bundle);
                                    handlerMessage.what = MINGXI_DATA;
                                    handler.sendMessage(handlerMessage);


                                }
                            });


                        }
                    }
                });
    }

    /**
     * /交易相关*
     */
    public void reqIsTradeTime() {
        // Sends the holding query for this market only; the security code is not part of the
        // request.
        SnsRequests.sendHoldingQuery(selfContext, Integer.parseInt(market));
    }

    /**
     * The 5048 reply is reduced to a boolean that is only logged.
     */
    public void repIsTradeTime() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
                5048, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.log(TAG, "onReceive5048");
                        boolean shtype = false;
                        shtype = ResponseParser2.parseEnabledFlag(message);
                        LogUtil.log(TAG, "是否在交易时间内：" + shtype);
                    }
                });
    }


    /**
     * Rows of popularAnswerListDaos; getItem and getItemId both return the position, so callers
     * get an index, not the DAO.
     */
    class ItemAdapter extends BaseAdapter {

        public ItemAdapter() {

        }

        class ViewHolder {
            TextView username, question, answer, itemtime, teachername, tv_r_time;
            PictureView icon;
            TextView number;
            ImageView dianzan;
            View id_recorder_anim;
            LinearLayout layout_content;
        }

        @Override
        public int getCount() {
            return popularAnswerListDaos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 点赞数量，问题，回答的刷新
         *
         * @param position
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 我们需要将数据绑定到界面上的TextView

            ViewHolder holder;
            // Rows are inflated once and their views cached in a ViewHolder tag; every field is
            // then reassigned on each bind, because recycled rows keep their old content.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.item_ask_list_black, null);
                holder = new ViewHolder();
                holder.username = (TextView) convertView
                        .findViewById(R.id.ask_user_name);
                holder.question = (TextView) convertView
                        .findViewById(R.id.ask_question);
                holder.answer = (TextView) convertView
                        .findViewById(R.id.answer);
                holder.itemtime = (TextView) convertView
                        .findViewById(R.id.answer_time);
                holder.teachername = (TextView) convertView
                        .findViewById(R.id.teacher_name);
                holder.tv_r_time = (TextView) convertView.findViewById(R.id.tv_r_time);
                holder.id_recorder_anim = convertView.findViewById(R.id.id_recorder_anim);
                holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                holder.icon = (PictureView) convertView
                        .findViewById(R.id.face_img);
                holder.number = (TextView) convertView
                        .findViewById(R.id.din_zan_number);
                holder.dianzan = (ImageView) convertView
                        .findViewById(R.id.dian_zan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PopularAnswerListDao itemDao = popularAnswerListDaos.get(position);
            holder.username.setText(itemDao.getAskUserName());
            String askHeadAddress = itemDao.getAskUserHeadAddress();
            AppCommonUtils.buildFaceImagePath(askHeadAddress, 0);
            holder.question.setText(itemDao.getQuestion());

            //是引用了个股
            int secuCode = itemDao.getSecuCode();
            // A question tied to a security gets a tag in front: a blue, non-underlined span with
            // name and code when cached, or the padded code in HTML font otherwise; the cost and
            // the question are then appended after the tag.
            int marketType = itemDao.getMarketType();

            if (secuCode != 0 && marketType != 0) {
                StockModels.StockDetail stockInfoDao = (StockModels.StockDetail) cache_helper.get(
                        new DataCache2.PairKey(marketType, secuCode),
                        DataCache2.DataType.TYPE_SECURITIES);
                if (stockInfoDao != null) {
                    String stockName = "" + stockInfoDao.secuName;
                    String stockcode = "" + stockInfoDao.secuCode;
                    String originStockName = "#" + stockName + stockcode + "#";
                    SpannableString stockName1 = new SpannableString(originStockName);
                    stockName1.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.stock_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {

                        }
                    }, 0, originStockName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.question.setText(stockName1);
                } else {
                    String anotherTxt = NumberFormatUtil.padLeft(secuCode, 6);
                    String originStockName = "#" + anotherTxt + "#";
                    String fontHtml = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>" + originStockName + "</font>,";
                    holder.question.setText(Html.fromHtml(fontHtml));
                }
                double cost = itemDao.getCost();
                String costTxt = "";
                // The cost clause is added only for a positive cost.
                if (cost > 0) {
                    costTxt = "，成本价为" + AppCommonUtils.formatTwoDecimal(cost) + "，";
                }
                holder.question.append(costTxt);
                holder.question.append(itemDao.getQuestion());
                holder.question.setHighlightColor(0);   // 设置点击后的颜色为透明，否则会一直出现高亮
            } else {
                holder.question.setText(itemDao.getQuestion());
            }

            // Only the first reply is shown; type 1 shows text and type 2 shows the audio bubble,
            // while other types change no visibility, so a recycled row keeps its previous state.
            ArrayList<PopularAnswerReplyListDao> replyListDaos = itemDao
                    .getReplyListDaos();
            //有的话题信息没有回复
            if (replyListDaos.size() > 0) {
                PopularAnswerReplyListDao tem = replyListDaos.get(0);
                String repliyHead = tem.getHeadAddress();
                String repliyUserName = tem.getUserName();
                String repliyQuestion = tem.getQuestion();
                long repliyTime = tem.getAnswerTime();

                String headAddress = AppCommonUtils.buildFaceImagePath(repliyHead, 0);

                picassoUtil.loadImageWithPlaceholder(headAddress, R.drawable.face_default, 3, holder.icon);
                holder.teachername.setText(repliyUserName);
                holder.answer.setText(repliyQuestion);
                holder.itemtime.setText(DateTimeUtils.toDateTimeString(repliyTime));
                PopularAnswerListDao anwser = JsonUtils.parsePopularAnswer(tem.getQuestion());
                if (anwser.getType() == 1) {
                    holder.answer.setText(anwser.getContent());
                    AppCommonUtils.showView(holder.answer);
                    AppCommonUtils.hideView(holder.tv_r_time);
                    AppCommonUtils.hideView(holder.id_recorder_anim);
                } else if (anwser.getType() == 2) {
                    AppCommonUtils.showView(holder.id_recorder_anim);
                    AppCommonUtils.showView(holder.tv_r_time);
                    AppCommonUtils.hideView(holder.answer);
                    initAudioView(holder.layout_content, anwser.getAudioTime(), holder.tv_r_time);
                    initAudio(convertView, holder.layout_content, anwser.getPath());
                }
            } else {
                // Rows without replies are reset explicitly, including the click listener, since a
                // recycled row may still carry a previous audio handler.
                holder.answer.setText("");
                picassoUtil.loadImageWithPlaceholder("", R.drawable.face_default, 3, holder.icon);
                holder.teachername.setText("");
                holder.itemtime.setText("0:00");
                AppCommonUtils.showView(holder.answer);
                AppCommonUtils.hideView(holder.tv_r_time);
                AppCommonUtils.hideView(holder.id_recorder_anim);
                holder.layout_content.setOnClickListener(null);
            }

            int likeCount = itemDao.getLikeCount();
            // A count of zero shows no number at all.
            if (likeCount != 0) {
                holder.number.setText("" + likeCount);
            } else {
                holder.number.setText("");

            }
            int likestatus = itemDao.getIsLike();
            if (likestatus == 1) {
                AppCommonUtils.setBackgroundCompat(holder.dianzan,
                        R.drawable.icon_praise_litle_2);
            } else {
                AppCommonUtils.setBackgroundCompat(holder.dianzan,
                        R.drawable.icon_praise_litle);

            }
            // A new listener per bind binds the click to this row's current position.
            holder.dianzan.setOnClickListener(new OnClick(position));
            return convertView;
        }

        /**
         * Login is read from the IS_LOGIN preference here, unlike the watchlist button, which asks
         * AppCommonUtils.isLoggedIn.
         */
        class OnClick implements View.OnClickListener {
            private PopularAnswerListDao item;
            private int pos;

            public OnClick(int position) {
                pos = position;
                item = popularAnswerListDaos.get(position);

            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dian_zan:
                        // Not logged in opens login; otherwise reqQuestionLike toggles the like
                        // for the bound position.
                        if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                            ActivityNavigator.startLoginAndRegister(selfContext);
                        } else {
                            //点赞数字增加,如果已经点赞了，就取消点赞
                            reqQuestionLike(pos);
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }




    /**
     * News rows: titles are cut to the screen-width limit, and the divider is hidden on the last
     * row only.
     */
    class NewsAdpater extends BaseAdapter {
        public NewsAdpater() {

        }

        class NewsHolder {
            PictureView news_icon;
            TextView news_title;
            TextView news_teachername;
            TextView news_content;
            TextView news_time;
            View part_line;
        }

        @Override
        public int getCount() {
            return newsList.size();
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
            NewsHolder holder;
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_stock_infomation, null);
                holder = new NewsHolder();
                holder.news_title = (TextView) convertView.findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) convertView.findViewById(R.id.stock_infomation_time);
                holder.part_line = convertView.findViewById(R.id.part_line);
                convertView.setTag(holder);
            } else {
                holder = (NewsHolder) convertView.getTag();
            }
            InfomationListDao itemNewsDao = newsList.get(position);

            String itemnewstitle = itemNewsDao.getTitle();
            holder.news_title.setText(setTitleTextNumbwe(itemnewstitle));
            // Only strings longer than 16 characters are cut, keeping characters 5 to 15; shorter
            // strings are shown whole.
            String newstime = itemNewsDao.getPublishTimeStr();
            //截取MM-dd HH:mm
            if (newstime.length() > 16) {
                newstime = newstime.substring(5, 16);
            }
            holder.news_time.setText(newstime);
            if (position == newsList.size() - 1) {
                holder.part_line.setVisibility(View.GONE);
            } else {
                holder.part_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }
    /**
     * Notice rows use the same title limit and time cut as news rows, with no divider handling.
     */
    class NoticeAdpater extends BaseAdapter {
        public NoticeAdpater() {

        }

        class NoticeHolder {
            PictureView notice_icon;
            TextView notice_title;
            TextView notice_teachername;
            TextView notice_content;
            TextView notice_time;
        }

        @Override
        public int getCount() {
            return noticeList.size();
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
            NoticeHolder holder;
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_stock_notice, null);
                holder = new NoticeHolder();
                holder.notice_title = (TextView) convertView.findViewById(R.id.stock_notice_title);
                holder.notice_time = (TextView) convertView.findViewById(R.id.stock_notice_time);
                convertView.setTag(holder);
            } else {
                holder = (NoticeHolder) convertView.getTag();
            }
            InfomationListDao itemNoticelDao = noticeList.get(position);
            String itemnoticetitle = itemNoticelDao.getTitle();
            holder.notice_title.setText(setTitleTextNumbwe(itemnoticetitle));
            String noticetime = itemNoticelDao.getPublishTimeStr();
            if (noticetime.length() > 16) {
                noticetime = noticetime.substring(5, 16);
            }
            holder.notice_time.setText(noticetime);

            return convertView;
        }

    }

    /**
     * Position 0 opens the native buy or sell screen, position 1 opens a type 4 web trade page
     * carrying a StockDao, and any other position does nothing.
     */
    public void toActivityStockDeal(int pos, int mode) {
        if (pos == 0) {
            StockDao stock = new StockDao();
            stock.setSecuCode(Integer.parseInt(code));
            stock.setMarketType(Integer.parseInt(market));

            ActivityNavigator.startBuyOrSell(selfContext, stock, mode, 0);
        } else if (pos == 1) {
            PublicPlamDao item = new PublicPlamDao();
            item.setType(4);
            item.setDealType(mode);
            String mUrl = AppCommonUtils.buildStockTradeUrl(AppCommonUtils.getSecurityNameOrCode(Integer.parseInt(market), Integer.parseInt(code)), mode);
            item.setUrl(mUrl);
            item.setTitle(getString(R.string.trade_firm_deal));
            LogUtil.log(TAG, "交易地址：" + mUrl);
            StockDao stock = new StockDao();
            stock.setSecuCode(Integer.parseInt(code));
            stock.setMarketType(Integer.parseInt(market));
            item.setStockDao(stock);
            ActivityNavigator.startWeb(selfContext, item);
        }
    }

    /**
     * Opens the same screen as position 0 of toActivityStockDeal.
     */
    public void toActivityBuyOrSell(int mode) {
        StockDao stock = new StockDao();
        stock.setSecuCode(Integer.parseInt(code));
        stock.setMarketType(Integer.parseInt(market));
        ActivityNavigator.startBuyOrSell(selfContext, stock, mode, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "onActivityResult  requestCode：" + requestCode + " resultCode:" + resultCode);
    }

    /**
     * Layout hook of BaseActivity; it sets the landscape layout whose view ids initView looks up.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_info_for_cross);
    }


    /**
     * 音频模块回复及初始化
     *
     * @param content
     */

    private View audioView;
    /**
     * Created on the first tap of an audio reply whose file is not yet on disk, then reused.
     */
    private AudioDownloader audioLoad;

    /**
     * A file that exists plays; the previous row's animation is reset before this row's starts, so
     * only one bubble animates. A missing file is only downloaded, and that tap does not play it.
     */
    public void initAudio(final View convertView, final View viewLayout, final String content) {
        viewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String path = AppCommonUtils.getExternalFilesPath(App.getApp()) + content;
                //判断文件是否存在
                if (new File(path).exists()) {
                    LogUtil.log(TAG, "开始播放：" + content);
                    AudioRecorderPlayer.getInstance().play(content, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //播放完之后停止动画并重置
                            audioView.setBackgroundResource(R.drawable.v_anim3_left);
                        }
                    });

                    clearAudioAnima();

                    audioView = convertView.findViewById(R.id.id_recorder_anim);

                    audioView.setBackgroundResource(R.drawable.play_audio_anima_left);
                    AnimationDrawable animation = (AnimationDrawable) audioView.getBackground();
                    animation.start();

                } else {
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    audioLoad.downloadAudio(content, null);
                }
            }
        });
    }

    /**
     * 初始化音频界面
     *
     * @param viewLayout
     * @param voiceTimer
     * @param recorderLength
     */
    public void initAudioView(LinearLayout viewLayout, int voiceTimer, TextView recorderLength) {
        // The length label reads the seconds followed by a double quote, for example 12 and a
        // quote mark. The cast requires the bubble's parent to be a LinearLayout, because layout
        // params take the parent's type.
        recorderLength.setText(voiceTimer + "\"");

        int width = AudioRecorderPlayer.calcTimeWidth(selfContext, voiceTimer);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewLayout.getLayoutParams();
        lp.width = width;
        viewLayout.setLayoutParams(lp);
    }

    /**
     * Resets the animating bubble to its still frame and forgets it, so a later playback starts
     * from a clean state.
     */
    public void clearAudioAnima() {
        if (audioView != null) {
            audioView.setBackgroundResource(R.drawable.v_anim3_left);
            audioView = null;
        }
    }

    /**
     * Stops playback and clears the animation when the screen is no longer visible; onDestroy
     * stops playback again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AudioRecorderPlayer.getInstance().stopPlaying();
        clearAudioAnima();
    }

}
