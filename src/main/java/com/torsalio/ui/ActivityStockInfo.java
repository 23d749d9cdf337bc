/*
 * Shows the detail screen for one security: a live quote header, an intraday page and day, week
 * and month K-line pages, a tabbed list of Q&A, news, notices or an F10 web page, and buy, sell,
 * ask and watchlist actions. onCreate runs its init steps in a fixed order: intent extras and
 * cache lookups, then views, then the reply processors registered with the service channel, and
 * only then the first requests, so each reply already has a receiver. The snapshot reply copies
 * prices into shared fields and builds the chart pages on its first success. It then redraws the
 * header and schedules a one-shot timer whose tick requests the next snapshot, so refreshing
 * continues until onPause or onDestroy stops it. Tick-detail and securities-detail replies are
 * parsed on a worker pool and passed to the main-thread handler, news and notices come from a
 * Retrofit call, and each list keeps its own page index that pull-down resets and pull-up
 * advances.
 */
package com.torsalio.ui;

import android.app.Activity;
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.StockListAdapter;
import com.torsalio.adapter.StockNewsContentAdapter;
import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.adapter.title.StockInfoTitleAdapter;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.BuySellListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerReplyListDao;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.dao.NewsContentListDao.NewsContentResult;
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
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebConfig;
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
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.MessageParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.WebViewFragment;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DataCache2.PairKey;
import com.torsalio.utils.ConfigLoader;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.widget.KLineChart;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MLineChart;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NoSlideViewPager;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个股详情Activity
 */
public class ActivityStockInfo extends BaseActivity implements FinishCallback {
    /**
     * Log tag used by every LogUtil.log call in this activity and its inner classes.
     */
    private static final String TAG = ActivityStockInfo.class.getSimpleName();

    /**
     * The activity itself, typed as BaseActivity so it can be passed as the Context for requests
     * and navigation, used to register reply processors, and cast to Activity or FragmentActivity
     * where a call needs those types.
     */
    BaseActivity selfContext = this;
    /**
     * Loading popup; the holdings reply (5010) dismisses it when it arrives.
     */
    RotatingLoadingPopup popWindowLoding;
    /**
     * Title-bar adapter created in initHeadData. onCreate calls initHeadData before initRep, so it
     * exists before repIsTradeTime registers the reply that writes the trade state into it.
     */
    private StockInfoTitleAdapter actvityStockInfoTitleAdapter;
    /*
     * 分时快照记录
     */
    private ArrayList<NowSnapshotDao> MLchartDaoList = new ArrayList<NowSnapshotDao>();
    /**
     * Trade-dynamics rows filled by repDealDynamics. It is cleared when DealDynamicsindex is 0 and
     * handed to dealDynamicsAdapter by notifyinfomation4.
     */
    private ArrayList<StockSummary> dataList = new ArrayList<StockSummary>();
    /**
     * Latest quote values, written only by the snapshot (204) reply and zero until the first one
     * arrives; circulation comes from the cached security in initData. loadStockInfo,
     * getStockInfoDao, the chart fragments and the K-line helpers all read these fields.
     */
    private double NowPrice, PrevClose, TodayHigh, TodayLow, TodayOpen, Volume,
            Amount, circulation;
    /**
     * market and code are decimal strings from the intent and are parsed with Integer.parseInt
     * throughout, so a missing or non-numeric extra throws NumberFormatException. titlename and
     * titlecode are set only when initResult finds the security in the cache.
     */
    private String market, code, name, titlename, titlecode;
    //拉取的可卖数量
    private int cansellVol = 0;
    /**
     * Only one Timer exists. It is created lazily by clearTimer and cancelled only in onDestroy,
     * while task is replaced with a new ReqDataTask on every setTimerTask call.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Main-thread handler built in initHandle; the timer task and the worker-pool parsers post to
     * it so that view updates run on the UI thread.
     */
    private Handler handler = null;
    /**
     * Set to false in onDestroy. setTimerTask checks it so that nothing is scheduled on the Timer
     * after it has been cancelled, which java.util.Timer rejects with IllegalStateException.
     */
    private boolean alive = true;
    private App app = null;
    /*
     * 各种支持功能类
     */
    private DataCache2 cache_helper = null;
    /**
     * Taken from the App in initData; nothing else in this class reads it.
     */
    private ConfigLoader configHelper = null;
    /**
     * Passed unchanged to the intraday fragment and to each StockInfoDao as the flag for drawing
     * the average line.
     */
    private boolean isAvgOnDraw = true;
    /**
     * K-line bars for today's-bar updates. getLastDate reads its last element, and addDataItem
     * appends only when it already holds at least one bar.
     */
    ArrayList<KLineChartDao> kLineChartDataList = new ArrayList<KLineChartDao>();
    ArrayList<StockDataRecord> mLineList = new ArrayList<StockDataRecord>();
    /**
     * Copy of the current order book, rebuilt on each snapshot reply and handed to the intraday
     * fragment through setDataView.
     */
    ArrayList<BuySellListDao> buySellList = new ArrayList<BuySellListDao>();
    /**
     * Exchange date for this market as yyyyMMdd, or -1 when no code-table head is cached.
     */
    private long stockDate;
    /**
     * StartTime is the device date and cruDate is the exchange date rebuilt from its parts, both
     * as yyyyMMdd integers, so they compare directly with stockDate and with K-line dates.
     */
    private int StartTime;
    private int cruDate = 0;
    /**
     * Time and date of the last applied snapshot; snapDate goes into every StockInfoDao and into
     * the log in addTodayKlineData.
     */
    private int snapTime = 0;
    private int snapDate = 0;
    private ImageView toCrossScreen;
    private LinearLayout upInfoLayout;
    private LinearLayout layout_bottom;
    private LinearLayout linear_news_and_answer;
    private View trade_record_no_data = null;
    private MyListView listViewNews = null;
    /**
     * Records filled by replayTradeDynamic and read, with bounds checks, by toActivityHeniusHome,
     * toStockInfoActivity and toActivityHeniusDealList.
     */
    private List<StockSummary> dataTradeRecordList = new ArrayList<>();
    /*
     * 当前显示的数据的position
     */
    private int currentIndex = 0;
    /*
     * 每页获取数量
     */
    private int pagerCount = 15;
    /**
     * Gate for the watchlist button. It is set false when an add or remove request is sent and
     * back to true when the 5038 reply arrives, so taps in between are ignored.
     */
    private boolean isOnReceive = true;
    private Gson gson;
    /**
     * Single adapter shared by the news and notice tabs; notifyinfomation2 and notifyinfomation3
     * point it at newsInfoList or newsInfoListForgonggao.
     */
    private StockNewsContentAdapter newsContentAdapterPlus;
    /*
     * 当前选中的选项卡 1：问答 2：资讯 3：公告 4：F10
     */
    private int pagerindex = 2;
    /*
     * 资讯类型 0：问答 5：新闻 6：公告 7：交易动态
     */
    private int infomationType = 5;
    /*
     * 每页起始位置
     */
    private int beginIndex = 0;
    /*
     * 每页个数
     */
    private int recordCount = 15;
    /**
     * Filled by the 40002 reply according to its msgSeqId (1 for newsList, 2 for noticeList) and
     * shown by NewsAdpater and NoticeAdpater.
     */
    private ArrayList<InfomationListDao> newsList = new ArrayList<InfomationListDao>();
    private ArrayList<InfomationListDao> noticeList = new ArrayList<InfomationListDao>();
    /**
     * Adapters for the Q&A, news and notice lists, all created in initView. The tab handler
     * attaches qtAdpater to the list; the other two are built but not attached in this class.
     */
    private ItemAdapter qtAdpater = null;
    private NewsAdpater newsAdpater = null;
    private NoticeAdpater noticeAdpater = null;
    /**
     * Q&A paging: qtbeginIndex is the next start index sent by initStockQuestion, and the 20006
     * reply clears the list when it is 0 and then stores the server's current index.
     */
    private int qtbeginIndex = 0;
    private int qtrecordCount = 15;
    /**
     * Backing list for ItemAdapter. Like toggles in reqQuestionLike change its entries in place
     * before the server answers.
     */
    private ArrayList<PopularAnswerListDao> popularAnswerListDaos = new ArrayList<PopularAnswerListDao>();
    /*
     * 文件音频下载
     */
    private AudioDownloader audioLoad;
    /**
     * Animated icon of the reply whose audio is playing; clearAudioAnima resets it before another
     * plays and when the screen stops.
     */
    private View audioView;
    private LinearLayout buyButton;
    private LinearLayout sellButton;
    private ImageLoader picassoUtil;
    /**
     * Toast text chosen by reqQuestionLike for the toggle just sent; replyQuestionLike shows it
     * only when the server reports success.
     */
    private String praisestr = "点赞";
    private StockListAdapter dealDynamicsAdapter;
    /**
     * True while the user holds a point on a chart. The snapshot reply then leaves the quote
     * fields alone and only reschedules, so the header keeps showing the pressed point until
     * release restores live values.
     */
    boolean isPressSelected = false;
    /**
     * Chart pages in the order intraday, day, week, month, matching titles. refreshLineData
     * indexes this array with selectPosition.
     */
    private BaseFragment[] fragments;
    private WebViewFragment fragmentWeb;
    private FragmentFenShi fragmentFenShi;
    /**
     * Transaction that first added the F10 web fragment; addCourseWeb keeps it for later show
     * calls.
     */
    private FragmentTransaction fragmentTrans;
    private NoSlideViewPager viewPager;
    /**
     * Index of the visible chart page, updated by the pager listener and read by refreshLineData.
     */
    private int selectPosition;
    private TabLayout tab;
    /**
     * Trade-dynamics paging: DealDynamicsindex is the start index sent by getDealDynamicsData and
     * pagercount is the page size, 10.
     */
    private int DealDynamicsindex = 0;
    private int pagercount = 10;
    private ImageView notDataIcon;
    private LayoutTitle title;
    /**
     * Set by initTabAndViewpager, which the snapshot reply calls only while this is false, so the
     * chart pages are built once.
     */
    private boolean isTabinit;
    private MLineChart mLineChart;
    private KLineChart kLineChart;
    private TextView ZhangDieView, left_ask, right_talk, transaction, center_news;
    private TextView NowPriceView;
    private TextView TodayHighView;
    private TextView TodayLowView;
    private TextView TodayOpenView;
    private TextView PreCloseView;
    private TextView ZhangDieFuView;
    private TextView VolumeView;
    private TextView AmountView;
    private TextView HuanShouView;
    private TextView huanShouViewSub;
    private TextView zongshouView;
    private TextView zongshouViewSub;
    private TextView zongzhiViewSub;
    private TextView zongzhiView;
    private TextView liuzhiView;
    private TextView liuzhiViewSub;
    private TextView shiyingViewSub;
    private TextView shiyingView;
    private TextView left_ask_tab, center_news_tab, right_talk_tab, transaction_tab;
    private RelativeLayout right_talk_rl, center_news_rl, transaction_rl, left_ask_rl;
    PullToRefreshScrollView pull_view;
    private FrameLayout f10Fl;
    private LinearLayout linear_ask, linear_attention;
    private TextView tv_attention;
    private ImageView ima_attention;
    //自选股集合
    private ArrayList<StockModels.StockDetail> selfList;
    /**
     * Last watchlist entry visited by isSeltStock's loop.
     */
    private StockModels.StockDetail selfStock;
    /**
     * Current user id, read again in onResume and on every list item click; a logged-out item
     * click sets it to 1.
     */
    private int userID;
    //遮罩
    private ImageView show_maskview_stock;
    /**
     * Overlay shown by showmaskview on first open and hidden for good once tapped.
     */
    private LinearLayout show_maskview_linear;
    /**
     * Launching intent, kept by initResult after it reads code, name and market from it.
     */
    private Intent resultintent;
    private TextView moreIcon;
    private TextView text_circulation;
    /**
     * Securities-detail list from the last 238 reply. The K-line listeners use a selected bar's
     * index to pick an entry from it.
     */
    private SecuritiesDetailsListDao securitiesDetailsDao;
    /**
     * Bundle keys for the parsed objects passed from worker threads to the handler; the
     * MINGXI_DATA case reads the same "daoData" literal.
     */
    private static final String DAODATA = "daoData";
    private static final String DAODATAFORDETAILS = "daodatafordetails";
    /**
     * Handler message codes: the timer tick, parsed tick detail and parsed securities details. The
     * handler also handles code 0, which refreshes the news adapter.
     */
    private static final int HD_ON_TIMER = 1;
    private static final int MINGXI_DATA = 2;
    private static final int SUCCESS_SECURITIES_DETAILS = 3;
    private int iKLinePeriod;
    private LinearLayout jumpToDetailsLayout;
    //周期选中的固定值
    public static int whichSelct = 100;
    //皮肤
    private int skinMode;
    /**
     * Neutral price color used when a value equals the previous close: color_gray_tx in skin 0 and
     * black in skin 1. Any other skin value leaves it 0.
     */
    private int color_white;//主体白色
    private int color_stock_link;//链接色
    private int color_market_black;
    private int color_app_black_bg;//Activity_bg
    private int color_red;
    private int color_green;
    private TextView[] dealPrice, dealNum, dealTime;

    /**
     * Turns off BaseActivity's default action bar on each view-creation callback before delegating
     * to the normal inflation path.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * The init order matters. The cache must exist before initResult looks up the security, code
     * and market must be read before initData and initView parse them, views before listeners and
     * the title adapter, the handler and reply processors before any request, and initReqData last
     * so no reply arrives unhandled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        cache_helper = app.getCacheHelper();
        this.minflater = LayoutInflater.from(selfContext);
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        initHandle();
        initResult();
        initData();
        initView();
        initHeadData();
        initLisenert();
        initRep();
        initReqData();
    }

    /**
     * Inflater set in onCreate; NoticeAdpater and NewsAdpater inflate their rows with it.
     */
    private LayoutInflater minflater;
    /**
     * Click handler for the four content tabs. Each case selects its label, bolds it, shows only
     * its underline and sets pagerindex and infomationType, which initAllinfomation and the
     * item-click listener branch on.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // tab1
                case R.id.left_ask_rl: {
                    // Tabs 1 to 3 ignore a tap on the tab already shown, so re-tapping neither
                    // reloads nor resets paging.
                    if (pagerindex != 1) {
                        left_ask.setSelected(true);
                        center_news.setSelected(false);
                        right_talk.setSelected(false);
                        transaction.setSelected(false);
                        setTextBold(left_ask, true);
                        setTextBold(center_news, false);
                        setTextBold(right_talk, false);
                        setTextBold(transaction, false);
                        left_ask_tab.setVisibility(View.VISIBLE);
                        center_news_tab.setVisibility(View.GONE);
                        right_talk_tab.setVisibility(View.GONE);
                        transaction_tab.setVisibility(View.GONE);
                        listViewNews.setVisibility(View.VISIBLE);
                        f10Fl.setVisibility(View.GONE);
                        pagerindex = 1;
                        infomationType = 0;
                        listViewNews.setAdapter(qtAdpater);
                        // Loads page 0 only when no Q&A has been fetched yet; otherwise it just
                        // hides the empty view and loader over the list already held.
                        if (popularAnswerListDaos.size() <= 0) {
                            qtbeginIndex = 0;
                            initAllinfomation();
                        } else {
                            AppCommonUtils.hideView(trade_record_no_data);
                            hindLoding();
                        }
                    }
                }
                break;
                // tab2
                case R.id.center_news_rl:
                    if (pagerindex != 2) {
                        left_ask.setSelected(false);
                        center_news.setSelected(true);
                        right_talk.setSelected(false);
                        transaction.setSelected(false);
                        setTextBold(left_ask, false);
                        setTextBold(center_news, true);
                        setTextBold(right_talk, false);
                        setTextBold(transaction, false);
                        left_ask_tab.setVisibility(View.GONE);
                        center_news_tab.setVisibility(View.VISIBLE);
                        right_talk_tab.setVisibility(View.GONE);
                        transaction_tab.setVisibility(View.GONE);
                        f10Fl.setVisibility(View.GONE);
                        listViewNews.setVisibility(View.VISIBLE);
                        pagerindex = 2;
                        infomationType = 5;
                        // News and notices share one adapter. Attaching it here and then calling
                        // notifyinfomation2 switches its data to the news list.
                        listViewNews.setAdapter(newsContentAdapterPlus);
                        // Fetches from index 0 only when no news is held; otherwise the earlier
                        // pages are shown again.
                        if (newsInfoList.size() <= 0) {
                            newIndex = 0;
                            initAllinfomation();
                        } else {
                            hideNotData();
                            hindLoding();
                        }
                        notifyinfomation2();
                    }
                    break;
                // tab3
                case R.id.right_talk_rl:
                    if (pagerindex != 3) {
                        left_ask.setSelected(false);
                        center_news.setSelected(false);
                        right_talk.setSelected(true);
                        transaction.setSelected(false);
                        setTextBold(left_ask, false);
                        setTextBold(center_news, false);
                        setTextBold(right_talk, true);
                        setTextBold(transaction, false);
                        left_ask_tab.setVisibility(View.GONE);
                        center_news_tab.setVisibility(View.GONE);
                        right_talk_tab.setVisibility(View.VISIBLE);
                        transaction_tab.setVisibility(View.GONE);
                        f10Fl.setVisibility(View.GONE);
                        listViewNews.setVisibility(View.VISIBLE);
                        pagerindex = 3;
                        infomationType = 6;
                        listViewNews.setAdapter(newsContentAdapterPlus);
                        // Same as the news tab, with the notice list and its own page index.
                        if (newsInfoListForgonggao.size() <= 0) {
                            newIndexForgonggao = 0;
                            initAllinfomation();
                        } else {
                            hideNotData();
                            hindLoding();
                        }
                        // Switches the shared adapter to the notice list.
                        notifyinfomation3();
                    }
                    break;
                // tab4
                case R.id.stock_info_transaction_rl:
                    // The F10 tab has no "already selected" guard, so every tap runs addCourseWeb
                    // again.
                    left_ask.setSelected(false);
                    center_news.setSelected(false);
                    right_talk.setSelected(false);
                    transaction.setSelected(true);
                    setTextBold(left_ask, false);
                    setTextBold(center_news, false);
                    setTextBold(right_talk, false);
                    setTextBold(transaction, true);
                    left_ask_tab.setVisibility(View.GONE);
                    center_news_tab.setVisibility(View.GONE);
                    right_talk_tab.setVisibility(View.GONE);
                    transaction_tab.setVisibility(View.VISIBLE);
                    pagerindex = 4;
                    //这是F10
                    infomationType = 7;
                    // F10 content is a web fragment in f10Fl, so the list is hidden instead of
                    // being given another adapter.
                    listViewNews.setVisibility(View.GONE);
                    f10Fl.setVisibility(View.VISIBLE);
                    addCourseWeb();
                    break;
            }
        }
    };

    /**
     * Reads the security's code, name and market from the launching intent, records them as
     * statistics, and fills the title with the name and code. Cached base data, when present,
     * replaces them with the cached secuName and secuCode.
     */
    public void initResult() {
        resultintent = getIntent();
        this.code = resultintent.getStringExtra("code");
        this.name = resultintent.getStringExtra("name");
        this.market = resultintent.getStringExtra("market");
        addStatisMap("stock_code", code);
        addStatisMap("stock_name", name);
        addStatisMap("stock_market", market);
        // Appending "" turns a null extra into the text "null" rather than passing null.
        setTitle(name + "");
        setTitleBottm(code + "");
        LogUtil.log(TAG, "code:" + code + " market:" + market + " name:" + name);
        StockModels.StockDetail baseDataDao = getBaseDataInfo();
        if (baseDataDao != null) {
            titlecode = baseDataDao.secuCode + "";
            titlename = baseDataDao.secuName + "";
            setTitle(titlename);
            setTitleBottm(titlecode);
        }
        // Read here because initView calls initColor, which depends on skinMode.
        skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
    }

    /**
     * Looks up the cached security by (market, code) parsed as ints. It returns null when the
     * cache has no entry and throws NumberFormatException for non-numeric extras.
     */
    public StockModels.StockDetail getBaseDataInfo() {
        int level = Integer.parseInt(code);
        int marketType = Integer.parseInt(market);
        DataCache2.PairKey key = new DataCache2.PairKey(marketType, level);
        return (StockModels.StockDetail) cache_helper.get(key, DataCache2.DataType.TYPE_SECURITIES);
    }

    /**
     * True when either AppCommonUtils check matches this (market, code). It decides whether trade
     * buttons, the Q&A tab and the cross-screen icon show, which market code navigation gets, how
     * news is queried and how securities details are parsed.
     */
    public boolean isSHZH() {
        int stockCodeInt = Integer.parseInt(code);
        int marketCodeInt = Integer.parseInt(market);
        return AppCommonUtils.isSpecialPushType(marketCodeInt, stockCodeInt) || AppCommonUtils.isPushBlocked(marketCodeInt, stockCodeInt);
    }

    /**
     * 必要数据初始化
     */
    public void initData() {
        // Reads the exchange date for this market group from the cached code-table head; top stays
        // -1 when none is cached.
        cache_helper = app.getCacheHelper();
        configHelper = app.getConfigHelper();
        // The head is stored per group; toGroupId maps the market value to the key it is stored
        // under.
        StockModels.SecuritiesHead head = cache_helper
                .getUserDataItem(cache_helper.toGroupId(Integer
                        .parseInt(market)));
        int top = -1;
        if (null != head) {
            top = head.makeDate;
        }
        stockDate = top;
        // 交易所某股票的时间（yyyyMMdd）
        int _top_year = top / 10000;
        // Splits top into year, month and day and rebuilds it, so cruDate equals top for any
        // non-negative value. For top = -1, Java's truncating division gives year 0, month 0 and
        // day -1, so cruDate is -1 too.
        int _top_month = (top % 10000) / 100;
        int _top_day = top % 100;
        cruDate = _top_day + (_top_year * 10000 + _top_month * 100);
        // 手机系统当天时间（yyyyMMdd）
        Calendar cal = Calendar.getInstance();
        int _year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 before building the yyyyMMdd number.
        int _month = cal.get(Calendar.MONTH) + 1;
        int _day = cal.get(Calendar.DAY_OF_MONTH);
        StartTime = _day + (_year * 10000 + _month * 100);
        PairKey key = new PairKey(Integer.parseInt(market),
                Integer.parseInt(code));
        // Same (market, code) cache lookup as getBaseDataInfo; when the security is not cached,
        // circulation keeps its previous value, 0 on first use.
        StockModels.StockDetail BasicData = (StockModels.StockDetail) cache_helper
                .get(key, DataCache2.DataType.TYPE_SECURITIES);
        if (BasicData != null) {
            // circulation takes the cached circulation; setCirculation multiplies the same
            // field by NowPrice.
            circulation = BasicData.circulation;
        }
        // Formats the current device date as yyyyMMdd into a local string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String today = simpleDateFormat.format(curDate);
    }

    /**
     * Binds all views, selects the news tab by default, creates the list adapters, shows or hides
     * the trade controls by isSHZH, applies skin colors, and adds one tab per entry in titles.
     */
    public void initView() {
        picassoUtil = new ImageLoader(selfContext,
                this);
        notDataIcon = (ImageView) findViewById(R.id.not_data_icon);
        left_ask = (TextView) findViewById(R.id.left_ask);
        left_ask_tab = (TextView) findViewById(R.id.left_ask_tab);
        left_ask_rl = (RelativeLayout) findViewById(R.id.left_ask_rl);
        center_news = (TextView) findViewById(R.id.center_news);
        center_news_tab = (TextView) findViewById(R.id.center_news_tab);
        center_news_rl = (RelativeLayout) findViewById(R.id.center_news_rl);
        center_news.setSelected(true);
        center_news_tab.setVisibility(View.VISIBLE);

        right_talk = (TextView) findViewById(R.id.right_talk);
        right_talk_tab = (TextView) findViewById(R.id.right_talk_tab);
        right_talk_rl = (RelativeLayout) findViewById(R.id.right_talk_rl);
        transaction = (TextView) findViewById(R.id.stock_info_transaction);
        transaction_tab = (TextView) findViewById(R.id.stock_info_transaction_tab);
        transaction_rl = (RelativeLayout) findViewById(R.id.stock_info_transaction_rl);
        popWindowLoding = new RotatingLoadingPopup(selfContext);
        // BOTH lets pull-down refresh everything and pull-up fetch the next page; the reply
        // handlers narrow it to PULL_FROM_START once the last page has arrived.
        pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
        pull_view.setMode(PullToRefreshBase.Mode.BOTH);
        sellButton = (LinearLayout) findViewById(R.id.tv_sell);
        buyButton = (LinearLayout) findViewById(R.id.tv_buy);
        linear_ask = (LinearLayout) findViewById(R.id.linear_ask);
        linear_attention = (LinearLayout) findViewById(R.id.linear_attention);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        ima_attention = (ImageView) findViewById(R.id.ima_attention);
        trade_record_no_data = findViewById(R.id.trade_record_no_data);
        text_circulation = (TextView) findViewById(R.id.text_circulation);

        NowPriceView = (TextView) findViewById(R.id.nowprice);
        ZhangDieView = (TextView) findViewById(R.id.zhangdie);
        TodayHighView = (TextView) findViewById(R.id.TodayHigh);
        ZhangDieFuView = (TextView) findViewById(R.id.zhangfu);
        TodayLowView = (TextView) findViewById(R.id.TodayLow);
        TodayOpenView = (TextView) findViewById(R.id.jinkai);
        PreCloseView = (TextView) findViewById(R.id.zuoshou);
        VolumeView = (TextView) findViewById(R.id.chengjiaoliang);
        AmountView = (TextView) findViewById(R.id.chengjiaoe);
        HuanShouView = (TextView) findViewById(R.id.huanshou);
        huanShouViewSub = (TextView) findViewById(R.id.huanshou_sub);
        zongshouView = (TextView) findViewById(R.id.zongshou);
        zongshouViewSub = (TextView) findViewById(R.id.zongshou_sub);
        zongzhiView = (TextView) findViewById(R.id.zongzhi);
        zongzhiViewSub = (TextView) findViewById(R.id.zongzhi_sub);
        liuzhiView = (TextView) findViewById(R.id.liuzhi);
        liuzhiViewSub = (TextView) findViewById(R.id.liuzhi_sub);
        shiyingViewSub = (TextView) findViewById(R.id.shiying_sub);
        shiyingView = (TextView) findViewById(R.id.shiying);

        upInfoLayout = (LinearLayout) findViewById(R.id.upInfoLayout);

        listViewNews = (MyListView) findViewById(R.id.trade_record_list_view);
        // Keeps the list inside the pull-to-refresh scroll view from taking focus.
        listViewNews.setFocusable(false);
        qtAdpater = new ItemAdapter();
        newsAdpater = new NewsAdpater();
        noticeAdpater = new NoticeAdpater();
        // Replaces the field's initial list before the adapter is built, so the adapter and the
        // reply handler start from the same list object.
        newsInfoList = new ArrayList<>();
        newsContentAdapterPlus = new StockNewsContentAdapter(selfContext, newsInfoList);
        listViewNews.setAdapter(newsContentAdapterPlus);
        title = (LayoutTitle) findView(R.id.activity_stock_details_title);
        moreIcon = (TextView) findView(R.id.fragment_market_details_more);
        jumpToDetailsLayout = (LinearLayout) findView(R.id.stock_info_layout_for_jumpto_details);
        toCrossScreen = (ImageView) findView(R.id.to_cross_screen);
        tab = (TabLayout) findViewById(R.id.stock_info_tab);
        viewPager = (NoSlideViewPager) findViewById(R.id.stock_info_viewpager);
        f10Fl = (FrameLayout) findViewById(R.id.web_frame);
        // Non-isSHZH securities get buy, sell and the Q&A tab and start with the cross-screen icon
        // hidden; isSHZH securities get the reverse.
        if (!isSHZH()) {
            sellButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
            toCrossScreen.setVisibility(View.GONE);
            left_ask_rl.setVisibility(View.VISIBLE);
        } else {
            sellButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            left_ask_rl.setVisibility(View.GONE);
            toCrossScreen.setVisibility(View.VISIBLE);
        }
        // Must run after tab is bound, because it sets tab text colors.
        initColor();
        // Adds one tab per title; setupWithViewPager later links these tabs to the pager.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab _tab = tab.newTab().setText(titles[i]);
            tab.addTab(_tab);
        }
    }

    /**
     * Sets the neutral text color, tab text colors and empty-state icon for skin 0 or 1, then
     * loads the link, background, up (red) and down (green) colors shared by both skins.
     */
    private void initColor() {
        if (skinMode == 0) {
            color_white = getResources().getColor(R.color.color_gray_tx);
            tab.setTabTextColors(getResources().getColor(R.color.color_50999999_777777), getResources().getColor(R.color.color_999999));
            if (null != notDataIcon) notDataIcon.setBackgroundResource(R.drawable.nodata_night);
        } else if (skinMode == 1) {
            color_white = getResources().getColor(R.color.black);
            tab.setTabTextColors(getResources().getColor(R.color.color_777777), getResources().getColor(R.color.color_222222));
            if (null != notDataIcon) notDataIcon.setBackgroundResource(R.drawable.icon_default_not_data);
        }
        color_stock_link = getResources().getColor(R.color.stock_link);
        color_market_black = getResources().getColor(R.color.market_content_background_color);
        color_app_black_bg = getResources().getColor(R.color.app_black_bg);
        color_red = getResources().getColor(R.color.stock_red);
        color_green = getResources().getColor(R.color.stock_green);
    }

    /**
     * Builds the four chart pages once, from the first successful snapshot, so they start with
     * real prices. It links them to the tab strip and wires the press and release listeners that
     * switch the header between a selected point and live values.
     */
    private void initTabAndViewpager() {
        isTabinit = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A limit of 4 keeps all four pages alive, so switching tabs does not rebuild the charts.
        viewPager.setOffscreenPageLimit(4);
        fragmentFenShi = FragmentFenShi.newInstance(code, market, name
                , NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw, TodayOpen);
        // Periods 0, 1 and 2 give the day, week and month K-line pages, in the same order as
        // titles.
        StockInfoDao daydao = getStockInfoDao(0);
        StockInfoDao weekdao = getStockInfoDao(1);
        StockInfoDao monthdao = getStockInfoDao(2);
        FragmentKline dayKLine = FragmentKline.newInstance(daydao);
        FragmentKline weekKline = FragmentKline.newInstance(weekdao);
        FragmentKline monthKline = FragmentKline.newInstance(monthdao);
        fragments = new BaseFragment[]{fragmentFenShi, dayKLine, weekKline, monthKline};
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(tabPagerAdapter);
        // Links the tab strip to the pager, so tab taps change pages and page swipes update the
        // selected tab.
        tab.setupWithViewPager(viewPager);

        // Pressing the intraday chart shows that minute's price and volume in the header;
        // releasing restores the live snapshot values.
        fragmentFenShi.setOnSelectListener(new FragmentFenShi.OnFragmentSelectListener() {

            @Override
            public void onSelected(StockDataRecord tag, int index) {
                isPressSelected = true;
                loadStockCurrentMLineInfo(tag);
            }

            @Override
            public void onUnselected() {
                isPressSelected = false;
                loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);
            }
        });

        setSelectKLineDataListener(dayKLine);
        setSelectKLineDataListener(weekKline);
        setSelectKLineDataListener(monthKline);
        // Non-isSHZH passes View.VISIBLE; isSHZH passes the value 1.
        if (!isSHZH()) {
            fragmentFenShi.setPartRightVisibleOrGone(View.VISIBLE);
        } else {
            fragmentFenShi.setPartRightVisibleOrGone(1);
        }
    }

    /**
     * Packs the current quote fields, snapDate and the given period into a new StockInfoDao. The
     * values are taken at call time, so refreshLineData builds a new one to push updates.
     */
    @NonNull
    private StockInfoDao getStockInfoDao(int period) {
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
        stockInfoDao.setPeriod(period);
        return stockInfoDao;
    }

    /**
     * 首次打开时显示引导遮罩
     */
    private void showmaskview() {
        // Shows the overlay while the "TAG_FIRST_OPEN_STORK" preference is still true and places
        // its image from the screen width.
        show_maskview_linear = (LinearLayout) findViewById(R.id.show_maskview_linear);
        show_maskview_stock = (ImageView) findViewById(R.id.show_maskview_stock);

        boolean isShow = PreferenceCache.getInstance().getBoolean2(
                "TAG_FIRST_OPEN_STORK", true);
        if (isShow) {
            show_maskview_linear.setVisibility(View.VISIBLE);
        }

        int width = DensityUtils.getInstance(selfContext).getScreenWidth();
        // The right margin is sellSize + (sellSize - 23dp)/2 - 79dp, with sellSize a quarter of
        // the screen. For example, a 1080 px width with 23dp = 69 px and 79dp = 237 px gives 270 +
        // 100 - 237 = 133 px.
        int sellSize = width / 4;
        int img_marginRight_size = ((sellSize - DensityUtils
                .dip2px(selfContext, 23.0f)) / 2);
        int imgget = sellSize + img_marginRight_size;

        imgget = imgget - DensityUtils.dip2px(selfContext, 79.0f);

        RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) show_maskview_stock
                .getLayoutParams();
        imgParam.setMargins(0, 0, imgget, 0);
        show_maskview_stock.setLayoutParams(imgParam);
        // Tapping the overlay hides it and stores false, so it is not shown on later opens.
        show_maskview_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_maskview_linear.setVisibility(View.GONE);
                PreferenceCache.getInstance().putBoolean2(
                        "TAG_FIRST_OPEN_STORK", false);
            }
        });
    }

    /**
     * Resets the shared static whichSelct to 0 and refreshes the watchlist label and user id,
     * since both can change while another screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        whichSelct = 0;
        // Schedules the next refresh tick, since onPause cancelled the pending one.
        setTimerTask();
        // Re-reads the watchlist, which may have been edited elsewhere while this screen was
        // paused.
        initSeltStock();
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    /**
     * Cancels the pending refresh tick but keeps the Timer, so onResume can schedule on it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        clearTimer();
    }

    /**
     * Creates the main-thread handler that receives timer ticks and the objects parsed on worker
     * threads; it runs in onCreate before any request or reply processor exists.
     */
    public void initHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        newsContentAdapterPlus.notifyDataSetChanged();

                        break;
                    // Posted from the Timer thread by ReqDataTask, so the snapshot and tick-detail
                    // requests are sent from the main thread.
                    case HD_ON_TIMER:
                        getTimerData();
                        break;
                    // Tick detail reaches the intraday fragment only when the list is non-empty
                    // and the fragment exists, that is after the first snapshot has built the
                    // pages.
                    case MINGXI_DATA:
                        Bundle mingxiBundle = msg.getData();
                        if (mingxiBundle != null) {
                            StockInfoMingxiDao stockInfoMingxiDao = (StockInfoMingxiDao) mingxiBundle.getSerializable("daoData");
                            int listSize = stockInfoMingxiDao.getMingxiList().size();
                            if (listSize != 0 && fragmentFenShi != null) {
                                fragmentFenShi.setMingXiData(stockInfoMingxiDao);
                            }
                            break;
                        }
                        // A null bundle returns here without reaching super.handleMessage.
                        return;
                    case SUCCESS_SECURITIES_DETAILS:
                        Bundle bundle = msg.getData();
                        // Kept in a field because the K-line listeners later pick entries from the
                        // same list by bar index.
                        securitiesDetailsDao = (SecuritiesDetailsListDao) bundle.getSerializable(DAODATAFORDETAILS);
                        int size = securitiesDetailsDao.getList().size();
                        // The first entry fills the detail panel when the list is not empty.
                        if (size != 0) {
                            setSecuritiesDetailsData(securitiesDetailsDao.getList().get(0));
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 设置timertask
     */
    public void setTimerTask() {
        // Schedules one ReqDataTask after the configured interval. Replies call this again, so
        // refreshing is a chain of single ticks rather than a repeating schedule.
        if (alive) {
            // Cancels any pending task first, so at most one tick is outstanding.
            clearTimer();
            // A new task each time, because a java.util.TimerTask can be scheduled only once.
            task = new ReqDataTask();
            timer.schedule(task, App.getApp().getConfigHelper().getInterval());
        }

    }

    /**
     * Creates the Timer on first use and cancels the pending task, if any. It does not cancel the
     * Timer itself; only onDestroy does.
     */
    private void clearTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * FinishCallback hook; it refreshes the Q&A list.
     */
    @Override
    public void onFinish(Object obj) {
        notifyinfomation();
    }

    /**
     * 监听
     */
    public void initLisenert() {
        // Sets the watchlist button's label and icon before its listener is attached.
        initSeltStock();
        left_ask_rl.setOnClickListener(onClickListener);
        right_talk_rl.setOnClickListener(onClickListener);
        center_news_rl.setOnClickListener(onClickListener);
        transaction_rl.setOnClickListener(onClickListener);
        // 买入操作
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login. Logged-in users go through
                // toActivityStockDeal with the last used deal type when
                // AppCommonUtils.isAutoEnabled is true, and straight to the native buy screen
                // (type 1) otherwise.
                if (!PreferenceCache.getInstance().getBoolean2(
                        "IS_LOGIN", false)) {
                    Intent intent = new Intent(selfContext,
                            ActivityLoginAndRegister.class);
                    startActivity(intent);
                } else {
                    if (AppCommonUtils.isAutoEnabled()) {
                        int opType = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);
                        LogUtil.log(TAG, "最后交易状态:" + opType);
                        toActivityStockDeal(opType, 1);
                    } else {
                        toActivityBuyOrSell(1);
                    }
                }
            }
        });
        // 卖出操作
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceCache.getInstance().getBoolean2(
                        "IS_LOGIN", false)) {
                    Intent intent = new Intent(selfContext,
                            ActivityLoginAndRegister.class);
                    startActivity(intent);
                } else {
                    // Same flow as buy, with deal type 2.
                    if (AppCommonUtils.isAutoEnabled()) {
                        int opType = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);
                        LogUtil.log(TAG, "最后交易状态:" + opType);
                        toActivityStockDeal(opType, 2);
                    } else {
                        toActivityBuyOrSell(2);
                    }
                }
            }
        });
        // 提问
        linear_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login. isSHZH securities open the ask screen with 0, 0
                // and 1; others pass their own code, market and 0. The click is tracked only when
                // logged in.
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister((Activity) selfContext);
                } else {
                    if (isSHZH()) {
                        ActivityNavigator.startAskChooseInvestment((Activity) selfContext, 0, 0, 1);
                    } else {
                        ActivityNavigator.startAskChooseInvestment((Activity) selfContext, Integer.parseInt(code), Integer.parseInt(market), 0);
                    }
                    ClickTracker.clickAskStock(selfContext, getBuriedPointProxy(), "stockdetail", code, null);
                }
            }
        });
        // 自选
        linear_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in taps toggle the watchlist entry, ignored while isOnReceive is false.
                // The label, icon and local history change at once; the 5038 reply only re-opens
                // the gate and toasts the result.
                if (!AppCommonUtils.isLoggedIn()) {
                    Intent intent = new Intent(selfContext,
                            ActivityLoginAndRegister.class);
                    ActivityStockInfo.this.startActivity(intent);
                } else {
                    // Request payload: this security's key with sortOrder 0, sent with operation 1
                    // to add or 2 to remove.
                    SearchHistoryManager.HistoryRecord historyWrapper = new SearchHistoryManager.HistoryRecord();
                    PairKey key = new PairKey(Integer.parseInt(market),
                            Integer.parseInt(code));
                    historyWrapper.key = key;
                    historyWrapper.sortOrder = 0;
                    if (null != historyWrapper && isOnReceive) {
                        // Already listed: sends the remove (2), deletes the local record, reloads
                        // selfList and shows the add label.
                        if (isSeltStock()) {
                            App.getApp()
                                    .getUserHelper()
                                    .findHistoryRecord(
                                            new PairKey(Integer
                                                    .parseInt(market), Integer
                                                    .parseInt(code)));
                            isOnReceive = false;
                            SnsRequests.sendRecordUpdate(selfContext,
                                    historyWrapper, 2);
                            App.getApp()
                                    .getUserHelper()
                                    .removeHistoryRecord(
                                            new PairKey(Integer
                                                    .parseInt(market), Integer
                                                    .parseInt(code)));
                            selfList = getSelections();
                            tv_attention.setText("自选");
                            ima_attention
                                    .setImageResource(R.drawable.stock_in_choose);
                        } else {
                            // Adding is refused with a toast once the list holds as many entries
                            // as the config page size.
                            if (selfList.size() >= App.getApp()
                                    .getConfigHelper().getPageSize()) {
                                selfContext.showToastShortMsg("添加失败,自选股已达上限");
                            } else {
                                // Sends the add (1), records it locally, reloads selfList and
                                // shows the remove label.
                                App.getApp()
                                        .getUserHelper()
                                        .findHistoryRecord(
                                                new PairKey(Integer
                                                        .parseInt(market),
                                                        Integer.parseInt(code)));
                                isOnReceive = false;
                                SnsRequests.sendRecordUpdate(selfContext,
                                        historyWrapper, 1);

                                App.getApp()
                                        .getUserHelper()
                                        .addNewHistoryRecord(
                                                new PairKey(Integer
                                                        .parseInt(market),
                                                        Integer.parseInt(code)));
                                selfList = getSelections();
                                tv_attention.setText("取消自选");
                                ima_attention
                                        .setImageResource(R.drawable.stock_out_choose);
                            }
                        }
                    }
                }
            }
        });
        selfList = getSelections();
        // 下拉刷新
        pull_view
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-down resets every list's page index to 0, so each reply clears its
                        // list before adding the first page.
                        beginIndex = 0;
                        qtbeginIndex = 0;
                        DealDynamicsindex = 0;
                        newIndex = 0;
                        newIndexForgonggao = 0;
                        // getStockData cancels the pending tick and requests a fresh snapshot,
                        // whose reply reschedules; refreshLineData pushes the current fields to
                        // the visible chart at once.
                        getStockData();
                        refreshLineData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-up keeps the page indexes, so the current tab's request fetches the
                        // next page; the snapshot is requested again as well.
                        getStockData();
                    }
                });
        // 资讯目录点击跳转
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // userID is read again here and set to 1 when logged out.
                userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                if (!AppCommonUtils.isLoggedIn()) {
                    userID = 1;
                }
                // pagerindex decides which backing list the clicked position indexes, so it must
                // match the adapter currently attached to the list.
                if (pagerindex == 2) {//最新
                    PublicPlamDao pp = new PublicPlamDao();
                    // News opens in ActivityWeb with page type 2000 and the article id passed as
                    // "NewsID".
                    pp.setUrl(newsInfoList.get(position).getUrl());
                    pp.setTitle("新闻资讯");
                    pp.setType(2000);
                    Intent intent = new Intent(selfContext, ActivityWeb.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_WEB_DAO", pp);
                    intent.putExtras(bundle);
                    intent.putExtra("NewsID", newsInfoList.get(position).getArticleid());
                    intent.putExtra("startNews", "startNews");
                    startActivity(intent);
                } else if (pagerindex == 3) {//公告
                    PublicPlamDao pp = new PublicPlamDao();
                    pp.setUrl(newsInfoListForgonggao.get(position).getUrl());
                    pp.setTitle("新闻公告");
                    pp.setType(2000);
                    Intent intent = new Intent(selfContext, ActivityWeb.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_WEB_DAO", pp);
                    intent.putExtras(bundle);
                    intent.putExtra("NewsID", newsInfoListForgonggao.get(position).getArticleid());
                    intent.putExtra("startNews", "startNews");
                    startActivity(intent);

                } else if (pagerindex == 1) {//交流互动
                    // Q&A items require login and open the question by its id.
                    if (!AppCommonUtils.isLoggedIn()) {
                        ActivityNavigator.startLoginAndRegister((Activity) selfContext);
                    } else {
                        PopularAnswerListDao dao = popularAnswerListDaos
                                .get(position);
                        ActivityNavigator.startAskDeal((Activity) selfContext,dao.getQuestionID());
                    }
                } else if (pagerindex == 4) {

                }
            }
        });
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handicap screen receives market code 0 for non-isSHZH securities and 1
                // otherwise.
                int marketCode;
                if (!isSHZH()) {
                    marketCode = 0;
                } else {
                    marketCode = 1;
                }
                ActivityNavigator.startHandicapData(selfContext, code, name, market, PrevClose, marketCode);
            }
        });

        jumpToDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int marketCode;
                if (!isSHZH()) {
                    marketCode = 0;
                } else {
                    marketCode = 1;
                }
                ActivityNavigator.startHandicapData(selfContext, code, name, market, PrevClose, marketCode);
            }
        });

        // Opens the cross-screen chart with this security's name, code and market.
        toCrossScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startStockInfoCrossScreen(selfContext, name, code, market);
            }
        });

        // tab+viewpager的滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                // For non-isSHZH securities the cross-screen icon is hidden on the intraday page
                // and shown on the K-line pages; isSHZH securities keep it visible from initView.
                if (!isSHZH()) {
                    if (selectPosition == 0) {
                        toCrossScreen.setVisibility(View.GONE);
                    } else {
                        toCrossScreen.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pushes current quote fields to the visible chart page. It returns until the snapshot reply
     * has built the pages.
     */
    private void refreshLineData() {
        if (fragmentFenShi == null || fragments == null) {
            return;
        }
        // Page 0 is the intraday fragment. Pages 1 to 3 are K-line fragments with period
        // selectPosition - 1, so page 2 refreshes the week chart with period 1.
        switch (selectPosition) {
            case 0:
                fragmentFenShi.notifyData(NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw);
                break;
            case 1:
            case 2:
            case 3:
                if (selectPosition != 0) {
                    ((FragmentKline) fragments[selectPosition]).notifyData(getStockInfoDao(selectPosition - 1));
                }
                break;
        }
    }

    /**
     * Uses the paint's fake-bold flag, which needs no bold font face.
     */
    private void setTextBold(TextView textView, boolean bold) {
        TextPaint tp = textView.getPaint();
        if (bold) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }

    /**
     * Replaces the URL's last segment with the user id through AppCommonUtils and opens it as page
     * type 2.
     */
    public void toActivityWeb(String url) {
        PublicPlamDao publicPlamDao = new PublicPlamDao();
        url = AppCommonUtils.replaceLastSegmentWithUserId(url);
        publicPlamDao.setUrl(url);
        publicPlamDao.setType(2);
        LogUtil.log(TAG, pagerindex + "= url = " + publicPlamDao.getUrl());
        ActivityNavigator.startWeb(selfContext, publicPlamDao);
    }

    /**
     * 自选股操作返回
     */
    public void repSubmitUserSelfstock() {
        // Reply to a watchlist add or remove (SVC_SNS 5038). It always re-opens the isOnReceive
        // gate first, so a failed request still frees the button.
        this.addMsgProcessor(ServiceType.SVC_SNS, 5038,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive5038");
                        isOnReceive = true;
                        ResponseDao responseDao = ResponseParser2
                                .parseResult(msg);
                        // A message error toasts the retry text with the server's error message;
                        // the local watchlist change already made is kept.
                        if (responseDao.isMsgErr()) {
                            LogUtil.toast((FragmentActivity) selfContext,
                                    getString(R.string.data_fail_try_again)
                                            + responseDao.getErrorMessage());
                        } else {
                            // Result 0 broadcasts "FILTER_ADD_SELF_SELECT" and toasts success; any
                            // other result only toasts failure.
                            if (responseDao.getResult() == 0) {
                                BroadcastHelper
                                        .sendAction("FILTER_ADD_SELF_SELECT");
                                LogUtil.toast((FragmentActivity) selfContext,
                                        getString(R.string.submit_succeed));
                            } else {
                                LogUtil.toast((FragmentActivity) selfContext,
                                        getString(R.string.submit_fail));
                            }
                        }
                    }
                });
    }

    /**
     * 刷新自选股图标
     */
    public void initSeltStock() {
        // Rebuilds selfList from history and cache, then shows "取消自选" with the out icon when this
        // security is listed and "自选" with the in icon otherwise.
        selfList = getSelections();
        if (isSeltStock()) {
            tv_attention.setText("取消自选");
            ima_attention
                    .setImageResource(R.drawable.stock_out_choose);
        } else {
            tv_attention.setText("自选");
            ima_attention.setImageResource(R.drawable.stock_in_choose);
        }
    }

    /**
     * 判断该股是否已在自选中
     */
    private boolean isSeltStock() {
        // Selections store the code in innerCode and the market in marketType. The loop also leaves the
        // last entry checked in selfStock.
        boolean what = false;
        // An empty selection list returns false without changing selfStock.
        for (int i = 0; i < selfList.size(); i++) {
            selfStock = selfList.get(i);
            if (Integer.parseInt(code) == selfStock.innerCode
                    && Integer.parseInt(market) == selfStock.marketType) {
                what = true;
                break;
            }
        }
        return what;
    }

    /**
     * 设置新闻资讯的标题 根据屏幕宽度截取
     */
    private String setTitleTextNumbwe(String oldString) {
        // Returns "" for an empty title. Otherwise the title is cut to a length derived from the
        // screen width.
        if (AppCommonUtils.isEmptyString(oldString)) {
            oldString = "";
        } else {
            int total = DensityUtils.getInstance((Context) selfContext)
                    .getScreenWidth();
            // Allowed chars = ((width - 40) / 15dp in px) * 3 / 2, in integer math. For 1080 px
            // with 15dp = 45 px, that is 1040 / 45 = 23, then 23 * 3 / 2 = 34, so a longer title
            // keeps its first 34 characters.
            total = total - 40;
            int texseNumbwe = total
                    / (DensityUtils.dip2px(selfContext, 15.0f));
            texseNumbwe = texseNumbwe * 3 / 2;
            // A limit of 0 or less leaves the title as it is.
            if (texseNumbwe > 0 && oldString.length() > texseNumbwe) {
                oldString = oldString.substring(0, texseNumbwe);
            }
        }
        return oldString;
    }

    /**
     * Refreshes the Q&A list, creating and attaching ItemAdapter first if it is missing.
     */
    private void notifyinfomation() {
        if (qtAdpater == null) {
            qtAdpater = new ItemAdapter();
            listViewNews.setAdapter(qtAdpater);
        }
        qtAdpater.notifyDataSetChanged();
    }

    /**
     * Points the shared news/notice adapter at the news list and redraws it.
     */
    private void notifyinfomation2() {
        if (newsContentAdapterPlus != null) {
            newsContentAdapterPlus.setNewsList(newsInfoList);
            newsContentAdapterPlus.notifyDataSetChanged();
        }
    }

    /**
     * Points the shared news/notice adapter at the notice list and redraws it.
     */
    private void notifyinfomation3() {
        if (newsContentAdapterPlus != null) {
            newsContentAdapterPlus.setNewsList(newsInfoListForgonggao);
            newsContentAdapterPlus.notifyDataSetChanged();
        }
    }

    /**
     * On first use it creates the trade-dynamics adapter and attaches it to listViewNews, which
     * replaces whatever adapter the list showed; later calls only reload dataList.
     */
    private void notifyinfomation4() {
        if (dealDynamicsAdapter == null) {
            dealDynamicsAdapter = new StockListAdapter(selfContext, cache_helper);
            dealDynamicsAdapter.setStocks(dataList);
            listViewNews.setAdapter(dealDynamicsAdapter);
        }
        dealDynamicsAdapter.setStocks(dataList);
        dealDynamicsAdapter.notifyDataSetChanged();
    }

    /**
     * 跳转到对应的栏目
     */
    public void toActivityHeniusHome(int position, boolean show) {
        // With show false the category stays 0 and the list is not read; with show true an
        // out-of-range position returns without navigating.
        int category = 0;
        if (show) {
            if (position < 0 || position >= dataTradeRecordList.size()) {
                return;
            } else {
                category = dataTradeRecordList.get(position).getCategory();
            }
        }
        ActivityNavigator.startHeniusHome((Activity) selfContext, category);
    }

    /**
     * 跳转个股详情
     */
    public void toStockInfoActivity(int position, boolean queryBool) {
        // Looks up the record's security by passing its getLotSize() and getTradeStatus() values
        // to App.getSecurity, and opens its detail screen with the current sellable volume.
        StockSummary stock = null;
        if (queryBool) {
            if (position < 0 || position >= dataTradeRecordList.size()) {
                return;
            } else {
                stock = dataTradeRecordList.get(position);
            }
        }
        StockModels.StockDetail baseData = App.getApp().getSecurity(
                stock.getLotSize(), stock.getTradeStatus());
        // A record whose security cannot be resolved shows a toast and goes nowhere.
        if (baseData == null) {
            selfContext.showToastShortMsg("找不到基础数据");
            return;
        }
        StockDao stockDao = new StockDao();
        stockDao.setCanSellVolume(cansellVol);
        ActivityNavigator.startStockInfoWithUser(selfContext, baseData.secuName,
                String.valueOf(baseData.innerCode), String.valueOf(baseData.marketType), stockDao);

    }

    /**
     * 回复类广播接受类的初始化
     */
    public void initRep() {
        // Registers every reply processor this screen uses. onCreate calls it before initReqData,
        // so the first replies find their receivers.
        replayTradeDynamic();// 异动数据回复
        repHandlePosition();// 是否持仓
        RepData();
        repSubmitUserSelfstock();// 自选股操作回复
        replyPopularAnswer();
        replyQuestionLike();
        repInfomationList();
        repDealDynamics();
        repMingxiData();
        respSecuritiesDetailsData();
        //是否在交易时间内
        repIsTradeTime();
    }

    /**
     * Paged information-list reply (SVC_INFORMATION 40002). msgSeqId picks the news list (1) or
     * the notice list (2).
     */
    private void repInfomationList() {
        this.addMsgProcessor(ServiceType.SVC_INFORMATION, 40002,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        // The loader and the pull gesture are finished before parsing, so both
                        // also end on error replies.
                        hindLoding();
                        LogUtil.log(TAG, "onReceive40002");
                        pull_view.onRefreshComplete();
                        ResponseDao responseDao = InfomationResponseParser
                                .parseInfomationList(msg);
                        if (!responseDao.isMsgErr()) {
                            int currentPageIndex = responseDao
                                    .getCurrentIndex();
                            int recordCount = responseDao.getTotalCount();
                            int msgSeqId = responseDao.getMsgSeqId();// 咨询分类
                            LogUtil.log(TAG, "当前下标：" + currentPageIndex + "，总条数："
                                    + recordCount + " msgId:" + msgSeqId);
                            // beginIndex 0 marks a first page, so the matching list is cleared
                            // before this page is added.
                            if (beginIndex == 0) {
                                if (msgSeqId == 1) {
                                    newsList.clear();
                                } else if (msgSeqId == 2) {
                                    noticeList.clear();
                                }
                            }
                            // The server's current index becomes the next start index, so pull-up
                            // continues from where this page ended.
                            beginIndex = currentPageIndex;
                            ArrayList<InfomationListDao> list = responseDao
                                    .getInfomationListDaos();
                            LogUtil.log(TAG, "资讯列表：" + list.size());
                            if (msgSeqId == 1) {
                                newsList.addAll(list);
                                notifyinfomation2();
                            } else if (msgSeqId == 2) {
                                noticeList.addAll(list);
                                notifyinfomation3();
                            }
                            // An empty page shows the empty view even when earlier pages are still
                            // listed.
                            if (list.size() <= 0) {
                                showNotData();
                            } else {
                                hideNotData();
                            }
                            // Once the index reaches the total, only pull-down stays enabled. For
                            // example, index 30 of total 30 disables pull-up, while 15 of 30 keeps
                            // both directions.
                            if (currentPageIndex >= recordCount) {
                                pull_view
                                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }
                    }
                });
    }

    /**
     * Paged Q&A reply (SVC_INVESTMENT 20006). getUInt32(51) is read as the return code.
     */
    private void replyPopularAnswer() {
        this.addMsgProcessor(ServiceType.SVC_INVESTMENT, 20006,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 20006");
                        // This local code shadows the activity's code field inside the callback.
                        int code = msg.getUInt32(51);
                        int packetSeqid = msg
                                .getUInt32(54);

                        ResponseDao responseDao = ResponseParser3
                                .parsePopularAnswerList(msg);
                        // A nonzero return code only ends the pull gesture; the loader stays and
                        // the list is unchanged.
                        if (code != 0) {
                            pull_view.onRefreshComplete();
                            LogUtil.log(TAG, code + "CODE");
                        } else {
                            if (!responseDao.isMsgErr()) {
                                hindLoding();
                                int currentPageIndex = responseDao
                                        .getCurrentIndex();
                                int recordCount = responseDao.getTotalCount();
                                LogUtil.log(TAG, "当前下标：" + currentPageIndex
                                        + "，总条数：" + recordCount);
                                // A first page (qtbeginIndex 0) clears the old answers; the
                                // server's index then becomes the next start index.
                                if (qtbeginIndex == 0) {
                                    popularAnswerListDaos.clear();
                                }
                                qtbeginIndex = currentPageIndex;
                                ArrayList<PopularAnswerListDao> list = responseDao
                                        .getPopularAnswerListDaos();
                                if (list.size() <= 0) {
                                    showNotData();
                                } else {
                                    hideNotData();
                                }
                                popularAnswerListDaos.addAll(list);
                                // Same end-of-data rule as the information list: pull-up is
                                // disabled once the index reaches the total.
                                if (currentPageIndex >= recordCount) {
                                    pull_view
                                            .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    pull_view
                                            .setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                notifyinfomation();
                            }
                        }
                    }
                });
    }

    /**
     * 持仓请求回复
     */
    public void repHandlePosition() {
        // Holdings reply (SVC_SNS 5010). It finds this security among held positions and stores
        // its sellable volume.
        selfContext.addMsgProcessor(ServiceType.SVC_SNS, 5010,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive5010");
                        // Dismissed first, so the loader closes whatever the reply contains.
                        popWindowLoding.dismiss();
                        ResponseDao responseDao = ResponseParser2
                                .parseHoldingList(msg);
                        if (!responseDao.isMsgErr()) {
                            ArrayList<StockDao> lists = responseDao
                                    .getStockList();
                            int count = lists.size();
                            LogUtil.log("", "" + count + "个持仓");
                            // Only entries with holdState 1 are compared. The local code and
                            // market shadow the fields, so the activity's own values are read
                            // through ActivityStockInfo.this.
                            for (int i = 0; i < count; i++) {
                                StockDao stockDao = lists.get(i);
                                if (stockDao.getHoldState() == 1) {
                                    String code = "" + stockDao.getSecuCode();
                                    String market = ""
                                            + stockDao.getMarketType();
                                    int stockCodeInt = Integer
                                            .valueOf(ActivityStockInfo.this.code);
                                    int marketCodeInt = Integer
                                            .valueOf(ActivityStockInfo.this.market);
                                    int midCodeInt = Integer.valueOf(code);
                                    int midMarketCodeInt = Integer
                                            .valueOf(market);
                                    if (stockCodeInt == midCodeInt
                                            && marketCodeInt == midMarketCodeInt) {
                                        // A match stores its sellable volume, toasts when it is
                                        // zero or less, and returns so the no-holding toast below
                                        // is skipped.
                                        ActivityStockInfo.this.cansellVol = stockDao
                                                .getCanSellVolume();
                                        if (cansellVol <= 0)
                                            LogUtil.toast(
                                                    (FragmentActivity) selfContext,
                                                    selfContext.getString(R.string.no_can_sell_count));
                                        return;
                                    }
                                }
                            }
                            // Reached when no held entry matches, which covers an empty holdings
                            // list.
                            LogUtil.toast((FragmentActivity) selfContext, selfContext.getString(R.string.no_can_sell_count));
                        }
                    }
                });
    }

    /**
     * 异动数据 广播接受类
     */
    public void replayTradeDynamic() {
        // Trade-change reply (SVC_SNS 5050) that pages into dataTradeRecordList.
        selfContext.addMsgProcessor(ServiceType.SVC_SNS, 5050,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        pull_view.onRefreshComplete();
                        LogUtil.log(TAG, "onReceive5050");
                        ResponseDao responseDao = ResponseParser2
                                .parseTradeChangesWithAccount(msg);
                        if (!responseDao.isMsgErr()) {
                            int currentPageIndex = responseDao
                                    .getCurrentIndex();
                            int recordCount = responseDao.getTotalCount();
                            LogUtil.log(TAG, "当前下标：" + currentPageIndex + "，总条数："
                                    + recordCount);
                            // currentIndex 0 clears the list before the first page is added; the
                            // server's index then becomes the next start.
                            if (currentIndex == 0) {
                                dataTradeRecordList.clear();
                            }
                            currentIndex = currentPageIndex;
                            List<StockSummary> StockSummaryList = responseDao
                                    .getTradeChangeList();
                            int size = StockSummaryList.size();
                            dataTradeRecordList.addAll(StockSummaryList);
                            // Pull-up is disabled once the index reaches the total.
                            if (currentPageIndex >= recordCount) {
                                pull_view
                                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the intraday chart from the current list and quote fields, or a K-line chart.
     */
    public void initLineChart(int flag) { // 若为0：初始分时图 否则：初始k线
        if (flag == 0) {
            mLineChart = new MLineChart(selfContext);
            mLineChart.setDataList(mLineList, NowPrice, TodayHigh, TodayLow,
                    PrevClose, isAvgOnDraw);
            mLineChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            setSelectMLineDataListener(mLineChart);
        } else {
            // A new K-line chart takes over the previous chart's indicator-redraw setting, or 0
            // when there was none.
            int isNeedDrawKLineIndicatorChange = 0;
            if (kLineChart != null) {
                isNeedDrawKLineIndicatorChange = kLineChart
                        .isNeedRedrawIndicatorChart();
            }
            kLineChart = new KLineChart(selfContext);
            kLineChart.setNeedRedrawIndicatorChart(isNeedDrawKLineIndicatorChange);
        }
    }

    public void setSelectMLineDataListener(MLineChart mlineChart) {

    }

    /**
     * Wires a K-line page so that pressing a bar shows that bar's values and the matching
     * securities-detail entry, and releasing restores live values and the first entry.
     */
    public void setSelectKLineDataListener(FragmentKline fragmentKline) {
        fragmentKline.setOnKLineListener(new FragmentKline.OnFragmentKLineListener() {
            @Override
            public void onSelected(KLineChartDao tag, int index) {
                isPressSelected = true;
                loadStockCurrentKLineInfo(tag);
                // The bar index is used as a position in the details list; when the list is
                // missing, empty or shorter than the index, the panel keeps its current content.
                if (securitiesDetailsDao == null || securitiesDetailsDao.getList() == null || securitiesDetailsDao.getList().size() == 0 || index >= securitiesDetailsDao.getList().size()) {
                    return;
                }
                setSecuritiesDetailsData(securitiesDetailsDao.getList().get(index));
            }

            @Override
            public void onUnselected() {
                // Clears the press flag first, so the next snapshot reply updates the header
                // again.
                isPressSelected = false;
                loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);
                if (securitiesDetailsDao == null || securitiesDetailsDao.getList() == null || securitiesDetailsDao.getList().size() == 0) {
                    return;
                }
                setSecuritiesDetailsData(securitiesDetailsDao.getList().get(0));
            }

            @Override
            public void onGetMoreData(int size) {

            }

            @Override
            public void onClick() {

            }
        });
    }

    private void addView(int i) {
    }

    /**
     * Colors a price against PrevClose: red above, the neutral color equal, green below, comparing
     * both at two decimals. For example, 10.004 and a previous close of 10.00 both become "10.00",
     * so the neutral color is used; the text is also the two-decimal form.
     */
    private void setTextNew(TextView textView, double number) {
        if (Double.parseDouble(GetDouble((number))) > Double.parseDouble(GetDouble(PrevClose))) {
            textView.setTextColor(color_red);
        } else if (Double.parseDouble(GetDouble((number))) == Double.parseDouble(GetDouble(PrevClose))) {
            textView.setTextColor(color_white);
        } else {
            textView.setTextColor(color_green);
        }
        textView.setText(GetDouble(number));
    }

    private void setText(TextView textView, double number) {
        // Same rule, and the text is abbreviated by getUnitAbbreviation.
        if (Double.parseDouble(GetDouble((number))) > Double.parseDouble(GetDouble(PrevClose))) {
            textView.setTextColor(color_red);
        } else if (Double.parseDouble(GetDouble((number))) == Double.parseDouble(GetDouble(PrevClose))) {
            textView.setTextColor(color_white);
        } else {
            textView.setTextColor(color_green);
        }
        getUnitAbbreviation(textView, number);
    }

    /**
     * Values above 100,000,000 are shown in 亿 and values above 10,000 in 万, both with two
     * decimals. For example, 123456789 gives "1.23亿" and 56789 gives "5.68万", while exactly
     * 100,000,000 falls into the 万 branch as "10000.00万".
     */
    private void getUnitAbbreviation(TextView textView, double number) {
        if (number > 100000000) {
            textView.setText(GetDouble((number / 100000000)) + "亿");
        } else if (number > 10000) {
            textView.setText(GetDouble((number / 10000)) + "万");
        } else {
            // Smaller values are split at the decimal point of String.valueOf: 12.0 has fraction
            // "0" and is shown as "12", while 12.5 is shown as "12.50".
            String[] strr = String.valueOf(number).split("\\.");
            long intLong = Long.parseLong(strr[1]);
            if (intLong > 0) {
                textView.setText(GetDouble((number)));
            } else {
                textView.setText(strr[0]);
            }
        }
    }

    /**
     * Same unit abbreviation as setText, leaving the view's color unchanged.
     */
    private void setTextNoColorChange(TextView textView, double number) {
        getUnitAbbreviation(textView, number);
    }

    public String GetDouble(double number) {
        // Two decimals with DecimalFormat's default half-even rounding. Callers parse the result
        // back, so price comparisons happen at cent precision; the symbols are fixed to a dot.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(number);
    }

    /*
     * 图表数据回复，显示数据后由setTimerTask()定时刷新
     */
    public void RepData() {
        // Registers the snapshot error listener and the snapshot reply processor.
        RequestErrorProcessor();
        initRepStock();
    }

    /**
     * A failed snapshot request schedules the next tick, so refreshing continues after transport
     * errors.
     */
    public void RequestErrorProcessor() {
        this.addRequestErrorProcessor(ServiceType.SVC_SNAPSHOT,
                new ServiceChannelManager.RequestErrorListener() {
                    @Override
                    public void onRequestError(ServiceType stype) {
                        setTimerTask();
                    }
                });
    }

    /**
     * 获取交易所数据实例
     */
    public void initRepStock() {
        // Snapshot reply (SVC_SNAPSHOT 204). It drives the refresh loop: only its two non-error
        // branches call setTimerTask.
        addMsgProcessor(ServiceType.SVC_SNAPSHOT, 204,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "OnReceive204");
                        NowSnapshotDao nowDao = MessageParser
                                .parseNowSnapshot(selfContext, msg);
                        // A reply flagged as an error changes nothing and schedules nothing from
                        // here.
                        if (!nowDao.isMsgErr()) {
                            // While a chart point is held, the reply is skipped so the header
                            // keeps the pressed values; the next tick is still scheduled.
                            if (isPressSelected) {
                                setTimerTask();
                            } else {
                                // The order book is rebuilt from scratch on every applied reply.
                                buySellList.clear();
                                NowPrice = nowDao.getNowPrice();
                                PrevClose = nowDao.getPreClose();
                                snapTime = nowDao.getSnapTime();
                                snapDate = nowDao.getDate();
                                TodayOpen = nowDao.getTodayOpen();
                                TodayHigh = nowDao.getTodayHigh();
                                TodayLow = nowDao.getTodayLow();
                                Volume = nowDao.getVolume();
                                Amount = nowDao.getAmount();
                                nowDao.getDate();
                                // Each applied snapshot is appended to MLchartDaoList; nothing in
                                // this class removes entries.
                                MLchartDaoList.add(nowDao); // 分时成员数据记录结构
                                ArrayList<BuySellListDao> BuySellListDaos = nowDao
                                        .getBuySellListDaos();
                                int BuySellListLength = BuySellListDaos.size();
                                // Copies each level's buy and sell price and volume into new
                                // BuySellListDao objects.
                                for (int i = 0; i < BuySellListLength; i++) {
                                    BuySellListDao buySellListDao = BuySellListDaos
                                            .get(i);
                                    BuySellListDao buySellListDao1 = new BuySellListDao();
                                    double BuyPrice = buySellListDao
                                            .getBuyPrice();
                                    double SellPrice = buySellListDao
                                            .getSellPrice();
                                    buySellListDao1.setBuyPrice(BuyPrice);
                                    buySellListDao1.setSellPrice(SellPrice);
                                    buySellListDao1.setBuyVol(buySellListDao
                                            .getBuyVol());
                                    buySellListDao1.setSellVol(buySellListDao
                                            .getSellVol());
                                    buySellList.add(buySellListDao1);
                                }
                                // 第一次进 初始化图标
                                if (!isTabinit) {
                                    // Runs after the fields above are set, so the fragments are
                                    // created with this snapshot's prices rather than zeros.
                                    initTabAndViewpager();
                                }

                                // Updates the order book, header and market value from the fields
                                // just set.
                                setDataView(); // 重新布置数据
                                // Passes the last cached K-line bar to the today's-bar logic; an
                                // empty K-line list yields a blank QuoteSnapshot.
                                QuoteSnapshot lastKLine = getLastDate(kLineChartDataList);
                                addTodayKlineData(lastKLine);
                                pull_view.onRefreshComplete();
                                // Schedules the next tick, which requests the next snapshot and
                                // continues the loop.
                                setTimerTask();
                            }
                        }
                    }
                });
    }

    /**
     * 发送初始数据请求
     */
    public void initReqData() {
        // Creates the Timer before the first snapshot reply calls setTimerTask.
        clearTimer();
        // First requests: snapshot, tick detail, securities details, the default news tab
        // (infomationType 5) and trading-time state. Their replies arrive through the processors
        // registered by initRep.
        SnapshotRequests.requestSingleSnapshot(selfContext,
                Integer.parseInt(code), Integer.parseInt(market));
        getStockInfoMingxiList();
        reqSecuritiesDetailsData();
        initAllinfomation();
        //请求是否在交易时间
        reqIsTradeTime();
    }


    /**
     * 点赞发送
     */
    private void reqQuestionLike(int in) {
        // Toggles the like on the answer at this position at once, adjusting its count by one and
        // choosing the toast text, then sends the new state.
        PopularAnswerListDao dao = popularAnswerListDaos.get(in);
        int islike = dao.getIsLike();
        int questionid = dao.getQuestionID();
        // isquestionlike allows one toggle at a time; it is reopened by the 20040 reply or by the
        // 5-second fallback below.
        if (isquestionlike) {
            if (islike == 1) {// 已点赞则取消，否则点赞
                dao.setIsLike(0);
                dao.setLikeCount(dao.getLikeCount() - 1);
                praisestr = "取消点赞";
                islike = 0;
            } else {
                dao.setIsLike(1);
                dao.setLikeCount(dao.getLikeCount() + 1);
                praisestr = "点赞成功";
                islike = 1;
            }
            isquestionlike = false;
            // Remembered so a failure reply can revert this exact entry.
            likingDao = dao;
            InvestmentMessages.sendInvestStatus(selfContext, userID, questionid,
                    islike);
            // Reopens the gate after 5 seconds if no reply has done so. The Handler is created on
            // the calling click's thread, the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isquestionlike) {
                        isquestionlike = true;
                    }
                }
            }, 5000);
        }
    }

    /**
     * Gate for like requests; false while a toggle is waiting for its reply.
     */
    private boolean isquestionlike = true;
    /**
     * Answer whose like toggle is waiting for a reply; replyQuestionLike reverts it on failure and
     * clears it.
     */
    private PopularAnswerListDao likingDao;

    /**
     * 点赞解析
     */
    private void replyQuestionLike() {
        // Like reply (SVC_INVESTMENT 20040). getUInt32(51) is read as the return code, and the
        // local code shadows the field.
        this.addMsgProcessor(ServiceType.SVC_INVESTMENT, 20040,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 20040");
                        int code = msg.getUInt32(51);
                        int packetSeqid = msg
                                .getUInt32(54);
                        ResponseDao responseDao = ResponseParser3
                                .parseLikeResult(msg);
                        // A nonzero return code only logs; the gate and pending entry are left for
                        // the 5-second fallback.
                        if (code != 0) {
                            LogUtil.log(TAG, code + "CODE");
                        } else {
                            // Result 0 toasts the chosen text; any other result calls
                            // undoLikeToggle on the pending entry. Both paths then clear it,
                            // reopen the gate and redraw.
                            if (responseDao.getResult() == 0) {
                                LogUtil.showToast(praisestr);
                            } else if (likingDao != null) {
                                likingDao.undoLikeToggle();
                            }
                            likingDao = null;
                            isquestionlike = true;
                            notifyinfomation();
                        }
                    }
                });
    }

    /**
     * Shows the loader and requests the current tab's page according to infomationType: 0 Q&A, 5
     * news, 6 notices, 7 trade dynamics. Other values send nothing and leave the loader showing.
     */
    private void initAllinfomation() {
        showLoding();
        switch (infomationType) {
            case 0:
                initStockQuestion();
                break;
            case 5:
                // A list size that is not a multiple of counts means the last page came back
                // short, so pull-up is disabled before asking. For example, 25 items give 25 % 10
                // = 5, pull-down only, while 20 items keep both directions.
                if (newsInfoList.size() % counts != 0) {
                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                }
                repInfomationListPlus("news");
                break;
            case 6:
                if (newsInfoListForgonggao.size() % counts != 0) {
                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                }
                repInfomationListPlus("proclamation");
                break;
            case 7:
                //交易动态
                getDealDynamicsData();
                break;
        }
    }

    /**
     * News items from the Retrofit call; newIndex is the next start index and counts is the page
     * size, 10, used by both news and notices.
     */
    private List<NewsContentInfo> newsInfoList = new ArrayList<>();
    private int newIndex = 0;
    private int counts = 10;

    /**
     * Fetches one page of news or notices over Retrofit. The parameters are signed with
     * SignUtils.sign, and the JSON body is parsed into the matching list.
     */
    private void repInfomationListPlus(final String type) {
        Map<String, Object> param = new HashMap<>();
        if ("news".equals(type)) {
            param.put("beginIndex", newIndex);
        } else if ("proclamation".equals(type)) {
            param.put("beginIndex", newIndexForgonggao);
        }
        param.put("recordCount", counts);
        param.put("InfoType", type);
        // Non-isSHZH securities are searched by their key from getSearchKey. isSHZH securities
        // send an empty key, and news additionally sends Column "要闻".
        if (!isSHZH()) {
            param.put("SearchKey", getSearchKey());
        } else {
            if (!"proclamation".equals(type)) {
                String column = "要闻";
                param.put("Column", column);
            } else {
                param.put("InfoType", type);
            }

            param.put("SearchKey", "");
        }
        Map<String, Object> params = SignUtils.sign(param);
        RetrofitService.tgwApi.getNewsContentList(params).enqueue(new retrofit2.Callback<String>() {

            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                // The loader and pull gesture finish before parsing, so they also end when parsing
                // fails.
                hindLoding();
                pull_view.onRefreshComplete();
                // Any exception while reading or parsing the body is caught and printed, and the
                // list is left as it was.
                try {
                    Gson gsonParser = new Gson();
                    LogUtil.log("newsKey", response.body().toString());
                    NewsContentResult content = gsonParser.fromJson(response.body().toString(), NewsContentResult.class);
                    if (content != null) {
                        List<NewsContentInfo> list = content.getData().getInfo();
                        if ("news".equals(type)) {
                            hindLoding();
                            // No new items and nothing held shows the empty view; otherwise a
                            // first page (index 0) clears the list before adding.
                            if (list.size() <= 0 && newsInfoList.size() == 0) {
                                showNotData();
                            } else {
                                if (newIndex == 0) {
                                    newsInfoList.clear();
                                }
                                hideNotData();
                                // Checked before adding: a list whose size is not a multiple of 10
                                // already ended on a short page, so pull-up is switched off.
                                if ((newsInfoList.size() % counts) != 0) {
                                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                // The index advances by a full page whatever the page held, and
                                // the new items are appended.
                                newIndex += counts;
                                newsInfoList.addAll(content.getData().getInfo());
                                newsContentAdapterPlus.notifyDataSetChanged();
                            }
                        } else if ("proclamation".equals(type)) {
                            hindLoding();
                            if (list.size() <= 0 && newsInfoListForgonggao.size() == 0) {
                                showNotData();
                            } else {
                                // Notices follow the same first-page rule as news.
                                if (newIndexForgonggao == 0) {
                                    newsInfoListForgonggao.clear();
                                }
                                hideNotData();
                                // A notice page is appended only when the held count is a multiple
                                // of 10. For example, 10 held plus a new page moves the index to
                                // 20, while 15 held ignores the page.
                                if ((newsInfoListForgonggao.size() % counts) == 0) {
                                    newIndexForgonggao += counts;
                                    newsInfoListForgonggao.addAll(content.getData().getInfo());
                                    newsContentAdapterPlus.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed call ends the loader and gesture and leaves the index unchanged, so the
            // next pull asks for the same page.
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                hindLoding();
                pull_view.onRefreshComplete();
            }

        });
    }

    /**
     * Notice items and their own next start index, kept apart from the news list so switching tabs
     * keeps both.
     */
    private List<NewsContentInfo> newsInfoListForgonggao = new ArrayList<>();
    private int newIndexForgonggao = 0;

    /**
     * 互动话题
     */
    private void initStockQuestion() {
        // Requests a Q&A page from qtbeginIndex with qtrecordCount items for this security's code
        // and market.
        InvestmentMessages.sendInvestConfirm(selfContext, qtbeginIndex,
                qtrecordCount, 1, 0, userID, 0, 0, Integer.parseInt(code),
                Integer.parseInt(market), 1, 0);
    }

    /**
     * Search key built by FileUtil from the code and market strings, used for the non-isSHZH news
     * query.
     */
    public String getSearchKey() {
        return FileUtil.buildSearchKey(code, market);
    }

    /**
     * 初始化再请求
     */
    public void getStockData() {
        // Cancels the pending tick so the manual refresh's snapshot reply is the one that
        // reschedules.
        clearTimer();
        SnapshotRequests.requestSingleSnapshot(selfContext,
                Integer.parseInt(code), Integer.parseInt(market));
        // Requests the current tab's page at whatever index its list holds, so pull-down (index 0)
        // reloads and pull-up pages on.
        initAllinfomation();

    }

    /**
     * 请求实时数据
     */
    public void getTimerData() {
        // Timer-tick work: cancels any pending task, then requests a fresh snapshot and the latest
        // tick detail.
        clearTimer();
        SnapshotRequests.requestSingleSnapshot(selfContext,
                Integer.parseInt(code), Integer.parseInt(market));
        getStockInfoMingxiList();
    }


    /**
     * Requests tick detail for this security, passing 0 and 15; the 208 reply delivers it.
     */
    private void getStockInfoMingxiList() {
        SnapshotRequests.requestTickDetail(selfContext,
                Integer.parseInt(code), Integer.parseInt(market), 0, 15);
    }


    /**
     * 设置数据实体
     */
    public void setDataView() {
        // The order book goes to the intraday fragment only once it exists.
        if (fragmentFenShi != null)
            fragmentFenShi.setDataView(buySellList);
        // Fills the header from the live fields.
        loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);
        // Updates the circulating market value with the new NowPrice.
        setCirculation();
    }

    /**
     * Writes the header from the given values, so live data, a pressed intraday point or a pressed
     * K-line bar all use one layout. Change and change-percent colors follow the same two-decimal
     * comparison as setTextNew.
     */
    public void loadStockInfo(double todayHigh, double todayLow, double todayOpen, double volume, double amount, double circulation, double nowPrice, double prevClose) {
        setText(TodayHighView, todayHigh);
        setText(TodayLowView, todayLow);
        setTextNew(TodayOpenView, todayOpen);
        setText(VolumeView, volume);
        setText(AmountView, amount);
        if (Double.parseDouble(GetDouble((nowPrice))) > Double.parseDouble(GetDouble(prevClose))) {
            ZhangDieView.setTextColor(color_red);
            ZhangDieFuView.setTextColor(color_red);
        } else if (Double.parseDouble(GetDouble((nowPrice))) == Double.parseDouble(GetDouble(prevClose))) {
            ZhangDieView.setTextColor(color_white);
            ZhangDieFuView.setTextColor(color_white);
        } else {
            ZhangDieView.setTextColor(color_green);
            ZhangDieFuView.setTextColor(color_green);
        }
        // 停牌显示
        if (nowPrice == 0 && prevClose != 0) {
            // A zero price with a nonzero previous close is shown as the halted text, with zero
            // change.
            NowPriceView.setText(getString(R.string.this_stock_stop));
            NowPriceView.setTextColor(color_red);
            ZhangDieView.setText("0.00");
            ZhangDieFuView.setText("0.00%");
        } else {
            // Change = now - prev. For example, 10.50 against 10.00 shows "0.50", a ratio of 0.05,
            // displayed as "5.00%".
            setTextNew(NowPriceView, nowPrice);
            ZhangDieView.setText(GetDouble((nowPrice - prevClose)));
            // The ratio is stored in the field before the zero check; with prevClose 0 the percent
            // view shows "-" instead.
            zhangdiefu = (nowPrice - prevClose) / prevClose;
            if (0 == prevClose) {
                ZhangDieFuView.setText("-");
            } else {
                ZhangDieFuView.setText(GetDouble((zhangdiefu * 100)) + "%");
            }
        }
        //动态设置现价字体大小
        DynamicSettingTextSise(GetDouble(nowPrice));
    }

    /**
     * 动态设置现价的字体大小
     */
    private void DynamicSettingTextSise(String priceStr) {
        // Prices with more than two integer digits get size 18 and others 28. For example,
        // "123.45" gives 18 and "12.34" gives 28.
        String[] strr = priceStr.split("\\.");
        if (strr[0].length() > 2) {
            NowPriceView.setTextSize(18);
        } else {
            NowPriceView.setTextSize(28);
        }
    }

    /**
     * zhangdiefu holds the change ratio last computed by loadStockInfo.
     */
    private double zhangdie, zhangdiefu;

    /**
     * Shows a pressed K-line bar: its high, low, open, volume and amount, with its close as the
     * price and its own previous close for the change. A null tag or bar shows zeros.
     */
    public void loadStockCurrentKLineInfo(KLineChartDao tag) {
        double todayHigh = 0;
        double todayLow = 0;
        double todayOpen = 0;
        double volume = 0;
        double amount = 0;
        double nowPrice = 0;
        double prevClose = 0;

        if (tag != null && tag.getKLine() != null) {
            QuoteSnapshot kLine = tag.getKLine();
            todayHigh = kLine.getHigh();
            todayLow = kLine.getLow();
            todayOpen = kLine.getOpen();
            volume = kLine.getVolume();
            amount = kLine.getAmount();
            nowPrice = tag.getKLine().getClose();
            prevClose = tag.getKLine().getPrevClose();
        }
        // Circulation is not per bar, so the live field is passed.
        loadStockInfo(todayHigh, todayLow, todayOpen, volume, amount, circulation, nowPrice, prevClose);
    }

    /**
     * Shows a pressed intraday point: only volume and price come from the point, and the day's
     * high, low, open, amount and previous close stay live. A null tag shows price and volume 0.
     */
    public void loadStockCurrentMLineInfo(StockDataRecord tag) {
        double volume = 0;
        double nowPrice = 0;
        if (tag != null) {
            volume = tag.getVolume();
            nowPrice = tag.getPrice();
        }
        loadStockInfo(TodayHigh, TodayLow, TodayOpen, volume, Amount, circulation, nowPrice, PrevClose);
    }

    /**
     * 流通市值 叠加标签里
     */
    public void setCirculation() {
        int market_int = Integer.parseInt(market);
        int code_int = Integer.parseInt(code);
        PairKey key = new PairKey(market_int, code_int);
        StockModels.StockDetail baseDataDao = (StockModels.StockDetail) cache_helper
                .get(key, DataCache2.DataType.TYPE_SECURITIES);
        if (baseDataDao != null) {
            // Both steps truncate to long. A circulation of 1,000,000.7 becomes 1,000,000, and times
            // 12.34 gives 12,340,000. Nothing is shown when the security is not cached.
            long lowPrice = (long) baseDataDao.circulation;
            long circulation = (long) (lowPrice * NowPrice);
            text_circulation.setText("" + NumberFormatUtil.formatWithUnits(circulation));
        }
    }

    /**
     * Stops polling, audio and chart bitmaps when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the Timer is cancelled, so a late reply calling setTimerTask does not
        // schedule on the cancelled Timer.
        alive = false;
        if (timer != null) {
            timer.cancel();
        }
        AudioRecorderPlayer.getInstance().stopPlaying();
        if (mLineChart != null) {
            mLineChart.recycleBitmap();
        }
        if (kLineChart != null) {
            kLineChart.recycleBitmap();
        }
    }

    /**
     * Resolves each history record's key through the securities cache. Records whose security is
     * not cached are dropped, and null history gives an empty list.
     */
    private ArrayList<StockModels.StockDetail> getSelections() {
        ArrayList<StockModels.StockDetail> ret = new ArrayList<StockModels.StockDetail>();
        ArrayList<SearchHistoryManager.HistoryRecord> rec = App.getApp()
                .getUserHelper().getHistoryRecords();
        if (rec != null) {
            for (int i = 0; i < rec.size(); i++) {
                SearchHistoryManager.HistoryRecord d = rec.get(i);
                StockModels.StockDetail v = (StockModels.StockDetail) cache_helper
                        .get(d.key, DataCache2.DataType.TYPE_SECURITIES);
                if (null != v) {
                    ret.add(v);
                }
            }
        }
        return ret;
    }

    /**
     * For a valid position, passes the record's getCategory, getMarketType and getPageNo values to
     * the deal-list screen; other positions do nothing.
     */
    public void toActivityHeniusDealList(int position) {
        if (position >= 0 && position < dataTradeRecordList.size()) {
            int categoryID = dataTradeRecordList.get(position).getCategory();
            int voucherID = dataTradeRecordList.get(position).getMarketType();
            int groupID = dataTradeRecordList.get(position).getPageNo();
            ActivityNavigator.startHeniusDealList((Activity) selfContext, categoryID, voucherID, groupID);
        }
    }

    /**
     * Posts an empty runnable to the main looper after 100 ms.
     */
    public void delayedReq() {
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    /**
     * Main-looper handler used by delayedReq.
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());

    /**
     * 实时添加K线的数据
     */
    public void addTodayKlineData(QuoteSnapshot kLineData) {
        // Works only on a non-null bar; getLastDate returns a blank QuoteSnapshot rather than null
        // for an empty list.
        if (kLineData != null) {
            long kdate = kLineData.getDate();
            kLineData.getOpen();
            // Day-of-year values of the bar and of the code-table date, used only for logging
            // here.
            int lastDay = DateTimeUtils.getDayOfYear(kdate);
            int thisDay = DateTimeUtils.getDayOfYear(stockDate);
            long thisDayLong = snapDate;
            LogUtil.log(TAG, "时间对比：" + thisDayLong + " " + kdate);
            LogUtil.log(TAG, "周对比：" + thisDay + " " + lastDay);
            LogUtil.log(TAG, "代码表时间:" + stockDate);
            LogUtil.log(TAG, "手机系统时间:" + StartTime);
            // whichSelct is static and shared, reset to 0 in onResume, so this branch runs only
            // after some code sets it to 1.
            if (whichSelct == 1) {
                // A bar for today is appended only when the device date is later than the last
                // bar's date and equals the code-table date, which means the exchange is on the
                // same day as the device.
                if (StartTime > kdate && StartTime == stockDate) {//手机日期时间大于K线时间，并且等于代码表时间则可以添加实时数据
                    addDataItem();
                }
            } else if (whichSelct == 2) {
            } else if (whichSelct == 3) {
                if (isThisMonth(stockDate, kdate)) {
                }
            }
        }
    }

    /**
     * 取最后一条K线数据
     */
    public static QuoteSnapshot getLastDate(
            ArrayList<KLineChartDao> klineList) {
        // An empty list returns a new QuoteSnapshot, never null.
        QuoteSnapshot lastItemKLinedao = new QuoteSnapshot();
        int klen = klineList.size();
        if (klen > 0) {
            KLineChartDao dao = klineList.get(klen - 1);
            lastItemKLinedao = dao.getKLine();
        }
        return lastItemKLinedao;
    }

    /**
     * 获取最高值
     */
    public static double getHeight(double last, double current) {
        // Larger of the two values; used to widen a bar's high.
        return last > current ? last : current;
    }

    /**
     * 获取最低值
     */
    public static double getLow(double last, double current) {
        // Smaller of the two values; used to widen a bar's low.
        return last > current ? current : last;
    }

    /**
     * Appends a bar for today built from the live quote fields and dated StartTime.
     */
    public void addDataItem() {
        // Any of price, open, high or low at zero or below, as before the first snapshot, cancels
        // the append.
        if (NowPrice <= 0 || TodayOpen <= 0 || TodayHigh <= 0 || TodayLow <= 0) {
            LogUtil.log(TAG, "取消添加K线");
        } else {
            // Appends only when at least one bar already exists.
            int len = kLineChartDataList.size() - 1;
            if (len >= 0) {
                kLineChartDataList.get(len).getKLine().getDate();
                KLineChartDao today1 = new KLineChartDao();
                QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
                quoteSnapshot.setDate(StartTime);               // 新数据的时间
                quoteSnapshot.setOpen(TodayOpen);
                quoteSnapshot.setHigh(TodayHigh);
                quoteSnapshot.setLow(TodayLow);
                quoteSnapshot.setClose(NowPrice);                 // 新价格
                quoteSnapshot.setVolume(Volume);                  //  成交量
                quoteSnapshot.setAmount(Amount); //成交额
                today1.setKLine(quoteSnapshot);
                LogUtil.log(TAG, "添加参数:" + "StartTime：" + StartTime
                        + " TodayOpen:" + TodayOpen + " TodayHigh:" + TodayHigh
                        + " TodayLow:" + TodayLow + " NowPrice:" + NowPrice
                        + " Volume:" + Volume + " Amount:" + Amount
                );
                kLineChartDataList.add(today1);
            }
        }
    }

    /**
     * 替换操作
     */
    public void replaceLastItem(double nowPrice) {
        // Replaces the last K-line bar with one built from live values. It expects at least one
        // bar and a positive NowPrice; otherwise it only logs.
        if (NowPrice <= 0) {
            LogUtil.log(TAG, "取消替换K线" + " NowPrice:" + NowPrice);
        } else {
            int len = kLineChartDataList.size();
            KLineChartDao lastDateDao = kLineChartDataList.get(len - 1);
            QuoteSnapshot lastDateObj = lastDateDao.getKLine();
            // The new high is the larger of the old bar's high and TodayHigh, and the new low the
            // smaller of its low and TodayLow. For example, an old high of 10.8 with TodayHigh
            // 11.0 gives 11.0, and an old low of 10.1 with TodayLow 10.3 keeps 10.1.
            double lastopen = lastDateObj.getHigh();
            double lastheight = lastDateObj.getLow();
            double todayheight = getHeight(lastopen, TodayHigh);
            double todaylow = getLow(lastheight, TodayLow);
            kLineChartDataList.remove(len - 1);
            KLineChartDao today1 = new KLineChartDao();
            QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
            // The replacement is dated stockDate, opens at the given price and closes at NowPrice.
            quoteSnapshot.setDate(stockDate);// 新数据的时间
            quoteSnapshot.setOpen(nowPrice);
            quoteSnapshot.setHigh(todayheight);
            quoteSnapshot.setLow(todaylow);
            quoteSnapshot.setClose(NowPrice); // 新价格(与添加不同)
            quoteSnapshot.setVolume(Volume);
            quoteSnapshot.setAmount(Amount);
            today1.setKLine(quoteSnapshot);
            kLineChartDataList.add(today1);
        }
    }

    /**
     * 判断是否为同月，
     */
    public static boolean isThisMonth(long stockDate, long date) {
        // Compares the first six characters (year and month) of each decimal string. Values
        // shorter than 6 digits give false.
        String stockDateST = String.valueOf(stockDate);
        String dateST = String.valueOf(date);
        if (stockDateST.length() >= 6 && dateST.length() >= 6) {
            int stockDateInt = Integer.parseInt(stockDateST.substring(0, 6));
            int dateInt = Integer.parseInt(dateST.substring(0, 6));
            if (stockDateInt == dateInt) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens trading by the stored last deal type: 0 uses the native buy/sell screen and 1 a web
     * page built from the security's name or code. Other values do nothing.
     */
    public void toActivityStockDeal(int opType, int type) {//type：1购买，2卖出
        if (opType == 0) {//原生版
            StockDao daoBase = new StockDao();
            daoBase.setSecuCode(Integer.parseInt(code));
            daoBase.setStockName(name);
            daoBase.setMarketType(Integer.parseInt(market));
            ActivityNavigator.startBuyOrSell(selfContext, daoBase, type, 0);
        } else if (opType == 1) {
            PublicPlamDao pp = new PublicPlamDao();
            pp.setType(4);
            pp.setDealType(type);
            // The URL depends on the security's name or code and on the deal type; the web page
            // also gets a StockDao with code and market.
            String tradeLink = AppCommonUtils.buildStockTradeUrl(
                    AppCommonUtils.getSecurityNameOrCode(Integer.parseInt(market), Integer.parseInt(code)), type);
            pp.setUrl(tradeLink);
            pp.setTitle(getString(R.string.trade_firm_deal));
            LogUtil.log(TAG, "交易地址：" + tradeLink);
            StockDao stockDao = new StockDao();
            stockDao.setSecuCode(Integer.parseInt(code));
            stockDao.setMarketType(Integer.parseInt(market));
            pp.setStockDao(stockDao);
            ActivityNavigator.startWeb(selfContext, pp);
        }

    }

    /**
     * Opens the native buy/sell screen for this security with the given deal type, the same as
     * toActivityStockDeal's opType 0.
     */
    public void toActivityBuyOrSell(int dealType) {
        StockDao daoBase = new StockDao();
        daoBase.setSecuCode(Integer.parseInt(code));
        daoBase.setStockName(name);
        daoBase.setMarketType(Integer.parseInt(market));
        ActivityNavigator.startBuyOrSell(selfContext, daoBase, dealType, 0);
    }

    /**
     * Results from started activities are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "onActivityResult " + " requestCode：" + requestCode + " resultCode:" + resultCode);
    }

    /**
     * BaseActivity hook that supplies this screen's layout.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_info);
    }

    /**
     * Page titles in the same order as the fragments array; field initializers run at
     * construction, so initView can use them before onCreate reaches this declaration.
     */
    private String[] titles = new String[]{"分时", "日K", "周K", "月K"};

    /**
     * 点击播放语音，本地不存在时先下载
     */
    public void initAudio(final View convertView, View layID,
                          final String content) {

        // Tapping a voice reply plays its file from app storage when it exists. Otherwise it
        // starts a download, and that tap does not play.
        layID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local path is the external files directory plus the reply's path string.
                String path = AppCommonUtils.getExternalFilesPath(App.getApp())
                        + content;
                File file = new File(path);

                if (file.exists()) {
                    LogUtil.log(TAG, "开始播放：" + content);
                    AudioRecorderPlayer.getInstance().play(
                            content,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    audioView
                                            .setBackgroundResource(R.drawable.v_anim3_left);
                                }
                            });

                    // anim
                    clearAudioAnima();
                    // The previous animation is reset first, then this row's icon is animated and
                    // remembered in audioView.
                    audioView = convertView
                            .findViewById(R.id.id_recorder_anim);
                    audioView
                            .setBackgroundResource(R.drawable.play_audio_anima_left);
                    AnimationDrawable animationDrawable = (AnimationDrawable) audioView
                            .getBackground();
                    animationDrawable.start();
                } else {
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(
                                selfContext);
                    }
                    // One downloader is created lazily and reused for all rows.
                    audioLoad.downloadAudio(content, null);
                }

            }
        });

    }

    /**
     * Shows the duration as seconds followed by a quote mark and widens the bubble to the width
     * calcTimeWidth gives for that duration.
     */
    public void initAudioView(final LinearLayout layID, int time,
                              TextView duration) {
        duration.setText(time + "\"");
        int width = AudioRecorderPlayer.calcTimeWidth(selfContext, time);
        LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) layID
                .getLayoutParams();
        param.width = width;

        layID.setLayoutParams(param);
    }

    /**
     * Q&A rows backed by popularAnswerListDaos: the question with an optional stock tag and cost,
     * the first reply as text or audio, and a like button.
     */
    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return popularAnswerListDaos.size();
        }

        /**
         * Returns the position, not the answer object.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Like-button listener bound per row; it keeps the row's position and answer from bind
         * time.
         */
        class OnClick implements View.OnClickListener {
            private int pos;

            private PopularAnswerListDao dao;

            public OnClick(int in) {
                pos = in;
                dao = popularAnswerListDaos.get(in);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dian_zan:
                        // Logged-out users go to login; otherwise the like toggle for this row's
                        // position is sent.
                        if (!PreferenceCache.getInstance().getBoolean2(
                                "IS_LOGIN", false)) {
                            ActivityNavigator.startLoginAndRegister((Activity) selfContext);
                        } else {
                            reqQuestionLike(pos);
                        }
                        break;
                }
            }
        }

        /**
         * Reuses row views through ViewHolder and rebinds every field, so recycled rows do not
         * show another item's content.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater minflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = minflater.inflate(R.layout.item_ask_list_black,
                        null);
                holder = new ViewHolder();
                holder.username = (TextView) convertView
                        .findViewById(R.id.ask_user_name);
                holder.question = (TextView) convertView
                        .findViewById(R.id.ask_question);
                holder.answer = (TextView) convertView.findViewById(R.id.answer);
                holder.itemtime = (TextView) convertView
                        .findViewById(R.id.answer_time);
                holder.teachername = (TextView) convertView
                        .findViewById(R.id.teacher_name);
                holder.tv_r_time = (TextView) convertView
                        .findViewById(R.id.tv_r_time);
                holder.id_recorder_anim = convertView
                        .findViewById(R.id.id_recorder_anim);
                holder.layout_content = (LinearLayout) convertView
                        .findViewById(R.id.layout_content);
                holder.icon = (CircleImageView) convertView
                        .findViewById(R.id.face_img);
                holder.number = (TextView) convertView
                        .findViewById(R.id.din_zan_number);
                holder.dianzan = (ImageView) convertView
                        .findViewById(R.id.dian_zan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PopularAnswerListDao dao = popularAnswerListDaos.get(position);
            holder.username.setText(dao.getAskUserName());
            String faceurl = AppCommonUtils.buildFaceImagePath(
                    dao.getAskUserHeadAddress(), 0);
            holder.question.setText(dao.getQuestion());
            // 加粗显示
            holder.question.getPaint().setFakeBoldText(true);

            int secuCode = dao.getSecuCode();
            int marketType = dao.getMarketType();

            // Without a security code or market the question is shown plainly; otherwise it is
            // prefixed with a tag for that security.
            if (secuCode == 0 || marketType == 0) {
                holder.question.setText(dao.getQuestion());
            } else {
                //获取对应的股票信息
                StockModels.StockDetail stockdao = (StockModels.StockDetail) cache_helper.get(new PairKey(marketType, secuCode), DataCache2.DataType.TYPE_SECURITIES);
                // When cached, the tag is "#" + secuName + secuCode + "#" in a clickable span
                // drawn in stock_blue without underline; its click does nothing.
                if (stockdao != null) {
                    //获取股票代码与股票名
                    String stockcodeStr = stockdao.secuName + "";
                    String stocknameStr = "" + stockdao.secuCode;
                    SpannableString ss = null;
                    String strForimp = "#" + stockcodeStr + stocknameStr + "#";
                    ss = new SpannableString(strForimp);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(
                                    R.color.stock_blue));
                            ds.setUnderlineText(false); // 去除超链接的下划线
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    }, 0, strForimp.length(),
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.question.setText(ss);

                } else {
                    // When not cached, the code is formatted by NumberFormatUtil.padLeft with
                    // width 6, wrapped in # and colored by the tgw_name_color_blue string through
                    // an HTML font tag.
                    String stockcodeStr = "#" + NumberFormatUtil.padLeft(secuCode, 6) + "#";
                    String webStr = "<font color ='"
                            + ((Activity) selfContext).getString(R.string.tgw_name_color_blue)
                            + "'>"
                            + stockcodeStr + "</font>,";
                    holder.question.setText(Html.fromHtml(webStr));
                }

                // A positive cost adds a cost phrase between the tag and the question text.
                String strcost = dao.getCost() > 0 ? "，成本价为" + AppCommonUtils.formatPercent(dao.getCost()) + "，" : "";

                holder.question.append(strcost);
                holder.question.append(dao.getQuestion());
                holder.question.setHighlightColor(0); // 去除点击高亮背景
            }

            // 回复数据解析
            ArrayList<PopularAnswerReplyListDao> daolist = dao
                    .getReplyListDaos();
            // Only the first reply is shown; a row with no replies gets empty texts, an empty
            // avatar and "0:00".
            int daolen = daolist.size();
            if (daolen > 0) {
                PopularAnswerReplyListDao answerdao = daolist.get(0);
                ImageHelper.getInstance().displayFace(selfContext,
                        answerdao.getHeadAddress(), holder.icon,
                        0);
                holder.teachername.setText(answerdao.getUserName());
                holder.answer.setText(answerdao.getQuestion());
                holder.itemtime.setText(DateTimeUtils
                        .toRelativeDateLabel(answerdao.getAnswerTime()));

                // The reply's question field holds JSON that JsonUtils parses: type 1 shows text,
                // type 2 shows the voice bubble with duration and playback.
                String data = answerdao.getQuestion();
                PopularAnswerListDao replydao = JsonUtils
                        .parsePopularAnswer(data);

                if (replydao.getType() == 1) { //
                    holder.answer.setText(replydao.getContent());
                    AppCommonUtils.showView(holder.answer);
                    AppCommonUtils.hideView(holder.tv_r_time);
                    AppCommonUtils.hideView(holder.id_recorder_anim);
                } else if (replydao.getType() == 2) {
                    AppCommonUtils.showView(holder.id_recorder_anim);
                    AppCommonUtils.showView(holder.tv_r_time);
                    AppCommonUtils.hideView(holder.answer);
                    initAudioView(holder.layout_content,
                            replydao.getAudioTime(), holder.tv_r_time);
                    initAudio(convertView, holder.layout_content,
                            replydao.getPath());
                }
            } else {
                holder.answer.setText("");
                ImageHelper.getInstance().displayFace(selfContext, "",
                        holder.icon, 0);
                holder.teachername.setText("");
                holder.itemtime.setText("0:00");
            }

            // A like count of 0 shows an empty label instead of "0".
            int num = dao.getLikeCount();
            if (num != 0) {
                holder.number.setText("" + num);
            } else {
                holder.number.setText("");
            }
            // The filled praise icon marks answers the user has liked.
            if (dao.getIsLike() == 1) {
                AppCommonUtils.setBackgroundCompat(holder.dianzan,
                        R.drawable.icon_praise_litle_2);
            } else {
                AppCommonUtils.setBackgroundCompat(holder.dianzan,
                        R.drawable.icon_praise_litle);
            }
            // A new listener on each bind, so a recycled row likes the item it now shows.
            holder.dianzan.setOnClickListener(new OnClick(position));

            return convertView;
        }

        /**
         * Cached child views of one Q&A row, stored as the row's tag.
         */
        class ViewHolder {
            TextView username;

            TextView question;

            TextView answer;

            TextView itemtime;

            TextView teachername;

            CircleImageView icon;

            TextView tv_r_time;

            View id_recorder_anim;

            LinearLayout layout_content;

            TextView number;

            ImageView dianzan;
        }
    }

    /**
     * 交易动态数据请求
     */
    private void getDealDynamicsData() {
        // Requests a trade-dynamics page from DealDynamicsindex with pagercount items; the 5050
        // reply delivers it.
        SnsRequests.sendRelationPage(selfContext, DealDynamicsindex, pagercount, 2, 0, 0, 0, 0);
    }

    /**
     * 交易动态 广播接受类
     */
    public void repDealDynamics() {
        // Trade-dynamics reply (SVC_SNS 5050) that fills dataList and switches the list to the
        // trade adapter.
        selfContext.addMsgProcessor(ServiceType.SVC_SNS, 5050,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        pull_view.onRefreshComplete();
                        LogUtil.log(TAG, "onReceive5050");
                        ResponseDao responseDao = ResponseParser2
                                .parseTradeChangesWithAccount(msg);
                        if (!responseDao.isMsgErr()) {
                            int currentPageIndex = responseDao.getCurrentIndex();
                            int recordCount = responseDao.getTotalCount();
                            LogUtil.log(TAG, "当前下标：" + currentPageIndex + "，总条数：" + recordCount);
                            List<StockSummary> StockSummaryList = responseDao.getTradeChangeList();
                            int size = StockSummaryList.size();
                            // An empty page shows the empty view and leaves the list and loader
                            // unchanged.
                            if (size <= 0) {
                                AppCommonUtils.showView(trade_record_no_data);
                            } else {
                                AppCommonUtils.hideView(trade_record_no_data);
                                hindLoding();
                                // A first page (index 0) clears old rows; the server's index then
                                // becomes the next start index.
                                if (DealDynamicsindex == 0) {
                                    dataList.clear();
                                }
                                DealDynamicsindex = currentPageIndex;
                                dataList.addAll(StockSummaryList);
                                // Pull-up is disabled once the index reaches the total.
                                if (currentPageIndex >= recordCount) {
                                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                // Attaches the trade adapter if needed and redraws it.
                                notifyinfomation4();
                            }
                        }
                    }
                });
    }

    /**
     * Notice rows from noticeList with a width-trimmed title, source and publish time.
     */
    class NoticeAdpater extends BaseAdapter {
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

        /**
         * Rows are inflated with the activity's inflater and reuse a NoticeHolder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeHolder holder = null;
            if (convertView == null) {
                convertView = minflater.inflate(R.layout.item_stock_notice,
                        null);
                holder = new NoticeHolder();
                holder.notice_title = (TextView) convertView
                        .findViewById(R.id.stock_notice_title);

                holder.notice_time = (TextView) convertView
                        .findViewById(R.id.stock_notice_time);
                holder.notice_source = (TextView) convertView
                        .findViewById(R.id.stock_notice_source);
                convertView.setTag(holder);
            } else {
                holder = (NoticeHolder) convertView.getTag();
            }
            InfomationListDao dao = noticeList.get(position);
            String title = dao.getTitle();
            String time = dao.getPublishTimeStr();
            // The title is cut to the screen-width limit from setTitleTextNumbwe.
            holder.notice_title.setText(setTitleTextNumbwe(title));
            time = dao.getPublishTimeStr();
            holder.notice_source.setText(dao.getFromMedia());
            // Times longer than 16 characters keep characters 5 to 15; for the pattern "yyyy-MM-dd
            // HH:mm:ss" that leaves "MM-dd HH:mm".
            if (time.length() > 16) {
                time = time.substring(5, 16);
            }
            holder.notice_time.setText(time);
            return convertView;
        }

        /**
         * Cached child views of one notice row.
         */
        class NoticeHolder {
            TextView notice_content;

            PictureView notice_icon;

            TextView notice_title;

            TextView notice_time;

            TextView notice_teachername;

            TextView notice_source;

        }
    }

    /**
     * News rows from newsList with title, time, source, summary and a divider.
     */
    class NewsAdpater extends BaseAdapter {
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
            NewsHolder holder = null;
            if (convertView == null) {
                convertView = minflater.inflate(
                        R.layout.item_stock_infomation, null);
                holder = new NewsHolder();
                holder.news_title = (TextView) convertView
                        .findViewById(R.id.stock_infomation_title);
                holder.news_time = (TextView) convertView
                        .findViewById(R.id.stock_infomation_time);
                holder.infomation_source = (TextView) convertView
                        .findViewById(R.id.stock_infomation_source);
                holder.stock_infomation_vice_title = (TextView) convertView
                        .findViewById(R.id.stock_infomation_vice_title);//二级标题
                holder.part_line = convertView.findViewById(R.id.part_line);
                convertView.setTag(holder);
            } else {
                holder = (NewsHolder) convertView.getTag();
            }
            InfomationListDao dao = newsList.get(position);
            String title = dao.getTitle();
            String time = dao.getPublishTimeStr();
            holder.news_title.setText(setTitleTextNumbwe(title));
            // Same time trimming as the notice rows.
            if (time.length() > 16) {
                time = time.substring(5, 16);
            }
            holder.news_time.setText(time);
            holder.infomation_source.setText(dao.getFromMedia());
            holder.stock_infomation_vice_title.setText(dao.getSummary());
            // The divider is hidden under the last row only.
            if (position == newsList.size() - 1) {
                holder.part_line.setVisibility(View.GONE);
            } else {
                holder.part_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class NewsHolder {
            TextView news_content, news_time, stock_infomation_vice_title;

            View part_line;

            PictureView news_icon;

            TextView news_title;

            TextView news_teachername;

            TextView infomation_source;
        }
    }

    /**
     * Stops audio and resets the playing icon whenever the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AudioRecorderPlayer.getInstance().stopPlaying();
        clearAudioAnima();
    }

    /**
     * Restores the idle icon on the playing row and forgets it, so the next playback starts clean.
     */
    public void clearAudioAnima() {
        if (audioView != null) {
            audioView.setBackgroundResource(R.drawable.v_anim3_left);
            audioView = null;
        }
    }

    /**
     * Creates the F10 web fragment once, for the living-course page type, and adds it to the web
     * frame. Later calls show it through the stored transaction.
     */
    public void addCourseWeb() {
        if (null == fragmentWeb) {
            WebConfig webConfig = new WebConfig();
            webConfig.setWeb_type(WEB_TYPE.LIVING_COURSE);
            webConfig.setWebUrl("http://203.0.113.10:8080/#/");
            webConfig.setIsbuy(0);//不可购买
            fragmentWeb = WebViewFragment.newInstance(webConfig);
        }
        // The first call adds and commits; once added, the fragment is not added again.
        if (!fragmentWeb.isAdded()) {
            fragmentTrans = getSupportFragmentManager().beginTransaction();
            fragmentTrans.add(R.id.web_frame, fragmentWeb);
            fragmentTrans.commit();
        } else {
            if (null != fragmentTrans) {
                fragmentTrans.show(fragmentWeb);
            }
        }
    }

    /**
     * 重连定时器
     */
    private class ReqDataTask extends TimerTask {
        /**
         * Runs on the Timer thread, so it only posts HD_ON_TIMER and the handler sends the
         * requests on the main thread.
         */
        @Override
        public void run() {
            Message.obtain(handler, HD_ON_TIMER).sendToTarget();
        }
    }

    /**
     * 请求基础信息
     */
    private void reqSecuritiesDetailsData() {
        // Builds a batch holding only this security's code and market.
        List<reqSecurityesDetailsDao> mList = new ArrayList<>();
        reqSecurityesDetailsDao dao = new reqSecurityesDetailsDao();
        int code_int = Integer.parseInt(code);
        int market_int = Integer.parseInt(market);
        dao.setSecuCode(code_int);
        dao.setMarketType(market_int);
        mList.add(dao);
        SnapshotRequests.requestSecuritiesBatch(selfContext, mList);
    }

    /**
     * 基础信息广播接收
     */
    private void respSecuritiesDetailsData() {
        // Securities-detail reply (SVC_SNAPSHOT 0xee, logged as 238). A zero return code is parsed
        // on the large worker pool and the result is posted to the handler.
        selfContext.addMsgProcessor(ServiceType.SVC_SNAPSHOT, 0xee,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(final com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 238");
                        // getUInt32(51) is read as the return code; a nonzero value only logs.
                        int returnCode = msg.getUInt32(51);
                        @SuppressWarnings("unused")
                        int packetSeq = msg.getUInt32(54);
                        if (returnCode != 0) {
                            LogUtil.log(TAG, "0CODE");
                        } else {
                            ExecutorHolder.getLargePool().execute(new Runnable() {

                                @Override
                                public void run() {
                                    // The parse mode is 0 for non-isSHZH securities and 1
                                    // otherwise.
                                    int marketType;
                                    if (!isSHZH()) {
                                        marketType = 0;
                                    } else {
                                        marketType = 1;
                                    }
                                    SecuritiesDetailsListDao securitiesDetailsBatchListDao = MessageParser.parseSecuritiesDetailsList(msg, marketType);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(DAODATAFORDETAILS, securitiesDetailsBatchListDao);
                                    // The parsed list travels in a Bundle under DAODATAFORDETAILS,
                                    // and the handler applies it on the main thread.
                                    Message handlerMsg = handler.obtainMessage();
                                    handlerMsg.setData(bundle);
                                    handlerMsg.what = SUCCESS_SECURITIES_DETAILS;
                                    handler.sendMessage(handlerMsg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 设置基础信息
     */
    private void setSecuritiesDetailsData(SecuritiesDetailsDao securitiesDetailsDao) {
        // Non-isSHZH securities show total value, float value, ratio and turnover. Turnover goes
        // through Double, so 3.5 shows as "3.5%".
        if (!isSHZH()) {
            setTextNoColorChange(zongzhiView, Double.parseDouble(GetDouble(securitiesDetailsDao.getSumAcount())));
            setTextNoColorChange(liuzhiView, Double.parseDouble(GetDouble(securitiesDetailsDao.getStreamAcount())));
            shiyingView.setText(GetDouble(securitiesDetailsDao.getQuanRatio()));
            HuanShouView.setText(Double.parseDouble(GetDouble(securitiesDetailsDao.getSwitchHand())) + "%");
        } else {
            // isSHZH securities read up, flat and down counts from the extend JSON. Sub-labels are
            // relabeled to up count, flat count, down count and 委比, and the ratio is shown as a
            // percentage.
            String extend = securitiesDetailsDao.getExtend();
            if (null == gson) {
                gson = new Gson();
            }
            StockDetailsDataDao mDetailsDataDao = gson.fromJson(extend, StockDetailsDataDao.class);
            // Unparseable or empty extend JSON returns here, before the volume line, leaving the
            // panel as it was.
            if (null == mDetailsDataDao) {
                return;
            }
            zongzhiViewSub.setText("上涨家数");
            liuzhiViewSub.setText("平盘家数");
            shiyingViewSub.setText("下跌家数");
            huanShouViewSub.setText("委比");
            HuanShouView.setText((GetDouble((securitiesDetailsDao.getAppointThan() * 100.0))+"%"));
            setTextNoColorChange(zongzhiView, mDetailsDataDao.getUpnum());
            setTextNoColorChange(liuzhiView, mDetailsDataDao.getSamenum());
            setTextNoColorChange(shiyingView, mDetailsDataDao.getDownnum());
            // These counts use fixed colors: red for up, neutral for flat and green for down.
            zongzhiView.setTextColor(color_red);
            liuzhiView.setTextColor(color_white);
            shiyingView.setTextColor(color_green);
        }
        // Volume is divided by 100 before abbreviation. For example, 123,456,700 becomes
        // 1,234,567, shown as "123.46万".
        setTextNoColorChange(zongshouView, Double.parseDouble(GetDouble((securitiesDetailsDao.getVolume() / 100.0))));
    }

    /**
     * Tick-detail reply (SVC_SNAPSHOT 208). A zero return code is parsed on the worker pool and
     * posted as MINGXI_DATA.
     */
    private void repMingxiData() {
        this.addMsgProcessor(ServiceType.SVC_SNAPSHOT, 208,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(final com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 208");
                        int returnCode = msg.getUInt32(51);
                        @SuppressWarnings("unused")
                        int packetSeq = msg.getUInt32(54);
                        if (returnCode != 0) {
                            LogUtil.log(TAG, "0CODE");
                        } else {
                            ExecutorHolder.getLargePool().execute(new Runnable() {
                                public void run() {
                                    StockInfoMingxiDao stockInfoMingxiDao = MessageParser
                                            .parseStockInfoMingxi(msg);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(DAODATA,
                                            stockInfoMingxiDao);
                                    Message handlerMsg = handler.obtainMessage();
                                    handlerMsg.setData(bundle);
                                    handlerMsg.what = MINGXI_DATA;
                                    handler.sendMessage(handlerMsg);
                                }
                            });
                        }
                    }
                });

    }

    /**
     * 获取是否在交易时间内请求
     */
    public void reqIsTradeTime() {
        // Masks the market value to its upper 16 bits, so 0x00010002 is sent as 0x00010000.
        int marketType = Integer.parseInt(market) & 0xFFFF0000;
        SnsRequests.sendHoldingQuery(selfContext, marketType);
    }

    /**
     * 获取是否在交易时间内接收
     */
    public void repIsTradeTime() {
        // Trading-time reply (SVC_SNS 5048). Its flag sets the title state to "交易中" when true and
        // "已收盘" when false.
        this.addMsgProcessor(ServiceType.SVC_SNS, 5048,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive5048");
                        boolean isTime = ResponseParser2.parseEnabledFlag(msg);//是否在交易时间内
                        LogUtil.log(TAG, "是否在交易时间内：" + isTime);
                        if (isTime) {
                            actvityStockInfoTitleAdapter.setTradeState("交易中");
                        } else {
                            actvityStockInfoTitleAdapter.setTradeState("已收盘");
                        }
                    }
                });
    }

    /**
     * Attaches the title adapter, shows the cached name and code, and shows "-" as the trade state
     * until the 5048 reply replaces it.
     */
    private void initHeadData() {
        actvityStockInfoTitleAdapter = new StockInfoTitleAdapter(selfContext);
        title.setAdapter(actvityStockInfoTitleAdapter);
        actvityStockInfoTitleAdapter.setTitleName(titlename + " " + titlecode);
        actvityStockInfoTitleAdapter.setTradeState("-");
    }
}
