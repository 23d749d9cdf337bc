package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsalio.adapter.StockListAdapter;
import com.torsalio.adapter.StockNewsContentAdapter;
import com.torsalio.adapter.TabPagerAdapter;
import com.torsalio.adapter.title.StockInfoTitleAdapter;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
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
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.model.StockDataRecord;
import com.torsalio.model.StockModels;
import com.torsalio.model.StockSummary;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AudioDownloader;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.response.MessageParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.response.ResponseParser3;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.WebViewFragment;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.ConfigLoader;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.widget.KLineChart;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.MLineChart;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.NoSlideForBottomViewPager;
import com.torsalio.widget.NoSlideViewPager;
import com.torsalio.widget.ViewPagerAdapter;
import com.torsalio.widget.image.ImageHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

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
 * 这个界面是个股
 */
public class ActivityStockInfoReNew extends BaseActivity implements FinishCallback {
    /**
     * Holds the activity as a BaseActivity so that anonymous listeners and receivers can pass it
     * as the Context or call addMsgProcessor on it; inside those inner classes, this would mean
     * the inner object.
     */
    BaseActivity selfContext = this;

    private static final String TAG = ActivityStockInfoReNew.class.getSimpleName();
    /**
     * Bundle key for the tick-detail DAO parsed on a pool thread; the MINGXI_DATA case of the
     * handler reads it back with the same key.
     */
    private static final String DAODATA = "daoData";
    /**
     * Bundle key for the parsed securities-detail list, written in respSecuritiesDetailsData and
     * read in the SUCCESS_SECURITIES_DETAILS case.
     */
    private static final String DAODATAFORDETAILS = "daodatafordetails";
    /**
     * Handler message codes. HD_ON_TIMER comes from ReqDataTask on the Timer thread, and the other
     * two carry parsed replies from the pool. The handler also treats what 0 as a request to
     * redraw the news adapter.
     */
    private static final int HD_ON_TIMER = 1;
    private static final int MINGXI_DATA = 2;
    private static final int SUCCESS_SECURITIES_DETAILS = 3;
    /**
     * Launch intent, kept after initResult has copied its code, name and market extras.
     */
    private Intent resultintent;
    /**
     * Header views; loadStockInfo writes their text and colour from either live snapshot values or
     * a pressed chart point.
     */
    private TextView TodayHighView;
    private TextView TodayLowView;
    private TextView NowPriceView;
    private TextView PreCloseView;
    private TextView ZhangDieView;
    private TextView ZhangDieFuView;
    private TextView TodayOpenView;
    private TextView VolumeView;
    private TextView AmountView;


    //main 区域
    private TextView HuanShouView;
    /**
     * The *Sub views are labels under the header figures; setSecuritiesDetailsData relabels them
     * only for SHZH securities.
     */
    private TextView huanShouViewSub;
    private TextView zongshouView;
    private TextView zongshouViewSub;
    private TextView zongzhiView;
    private TextView zongzhiViewSub;
    private TextView liuzhiView;
    private TextView liuzhiViewSub;
    private TextView shiyingView;
    private TextView shiyingViewSub;
    //main 区域 end

    private String code;
    /**
     * Both name and market come from intent extras; market is parsed to an int for every cache key
     * and request.
     */
    private String name;
    private String market;

    /**
     * Tab strip of the lower news pager, created in initBottomViewpager and coloured in initColor,
     * which must run after it.
     */
    private TabLayout slidingtabLayout;

    /**
     * Chart objects built by initLineChart; onDestroy recycles their bitmaps if they were created.
     */
    private MLineChart mLineChart;
    private KLineChart kLineChart;

    /**
     * Created lazily in setSecuritiesDetailsData to decode the extend JSON of SHZH details.
     */
    private Gson gson;
    /**
     * Intraday chart fragment, null until the first snapshot reply builds the pager; several
     * callers check it before use.
     */
    private FragmentFenShi fragmentFenShi;
    /**
     * Web page fragment for the fourth lower tab, built once by addCourseWeb and reused
     * afterwards.
     */
    private WebViewFragment fragmentWeb;
    /**
     * Read once from SKIN_MODE in initResult; initColor picks one set of tab colours and
     * empty-state icon for 0 and another for 1.
     */
    private int skinMode;
    /**
     * Price colours: color_red above the previous close, color_green below it and color_white when
     * equal after two-decimal rounding.
     */
    private int color_green;
    private int color_red;
    private int color_white;
    private int color_stock_link;
    private int color_market_black;
    private int color_app_black_bg;
    /**
     * Chart pages in tab order: intraday at index 0, then day, week and month K-line at 1 to 3;
     * refreshLineData indexes it by selectPosition.
     */
    private BaseFragment[] fragments;

    private FragmentTransaction fragmentTrans;

    /**
     * Static, so it is shared by every instance of this screen; onResume resets it to 0, and
     * addTodayKlineData can append a candle only when it is 1.
     */
    public static int whichSelct = 100;
    private LayoutInflater minflater;
    /**
     * Live values from the latest snapshot, overwritten by each 204 reply unless a chart point is
     * pressed; loadStockInfo, getStockInfoDao and the K-line helpers read them.
     */
    private double NowPrice;
    private double PrevClose;
    //手机的系统时间
    private int StartTime;
    private double TodayHigh;
    private double TodayLow;
    private double TodayOpen;
    private double Volume;
    private double Amount;
    /**
     * Refreshed in onCreate, onResume and before list clicks, and sent with question and like
     * requests; a list click while logged out sets it to 1.
     */
    private int userID;
    /**
     * Circulating share count copied once in initData from the cached security entry; stays 0 when
     * the entry is missing.
     */
    private double circulation;

    /**
     * Date from the latest snapshot, copied into every StockInfoDao given to the K-line fragments.
     */
    private int snapDate = 0;
    /**
     * makeDate of the market group's cached header, or -1 when none is cached; addTodayKlineData
     * compares it with StartTime.
     */
    private long stockDate;

    /**
     * Title bar; initHeadData attaches the adapter that shows name, code and trade state.
     */
    private LayoutTitle title;

    /**
     * Lower tab headers: each pair of label and underline view is switched together by
     * onClickListener, with the *_rl containers as tap targets.
     */
    private TextView transaction;
    private RelativeLayout transaction_rl;
    private TextView left_ask;
    private TextView left_ask_tab;
    private RelativeLayout left_ask_rl;
    private TextView center_news;
    private TextView center_news_tab;
    private RelativeLayout center_news_rl;
    private TextView right_talk;
    private TextView right_talk_tab;
    private RelativeLayout right_talk_rl;
    private TextView transaction_tab;
    /**
     * One list view shared by the question, news, notice and deal-dynamics content; the adapter
     * set on it must match pagerindex, because item clicks index the list that pagerindex selects.
     */
    private LoadMoreListView listViewNews = null;
    /**
     * Adapter over popularAnswerListDaos, attached when the question tab is chosen or when
     * notifyinfomation finds it null.
     */
    private ItemAdapter qtAdpater = null;
    /**
     * Shared by the news and notice tabs; notifyinfomation2 and notifyinfomation3 switch which
     * list it shows.
     */
    private StockNewsContentAdapter newsContentAdapterPlus;
    private TextView moreIcon;
    private ImageView notDataIcon;
    /**
     * Tapping this layout or moreIcon opens the same handicap-data screen.
     */
    private LinearLayout jumpToDetailsLayout;
    private ImageView toCrossScreen;

    //    个股交易信息
    private ArrayList<StockSummary> dataList = new ArrayList<>();

    private ImageView ima_attention;
    /**
     * Set by initTabAndViewpager; the 204 receiver checks it so the chart pager is built once,
     * from the first accepted snapshot.
     */
    private boolean isTabinit;
    private TextView tv_attention;
    private LinearLayout linear_ask;
    private LinearLayout buyButton;
    private LinearLayout sellButton;
    /**
     * Bottom bar with buy, sell, ask and watch-list buttons; initView hides all of it for status-B
     * markets.
     */
    LinearLayout layout_bottom;
    private LinearLayout linear_attention;

    /**
     * Copies of code and name used in the title text and as the secucode parameter of the web
     * page; they stay "-" until initResult runs.
     */
    private String titlecode = "-";
    private String titlename = "-";


    /**
     * Loading popup, dismissed when a 5010 holdings reply arrives.
     */
    RotatingLoadingPopup popWindowLoding;

    /**
     * Sellable volume of this security taken from the latest 5010 holdings reply, or 0;
     * toStockInfoActivity passes it on in a StockDao.
     */
    private int cansellVol = 0;
    /**
     * A single Timer for the activity's life, created lazily by clearTimer and cancelled in
     * onDestroy; task is the one-shot ReqDataTask that is currently pending.
     */
    private Timer timer = null;
    private TimerTask task = null;

    /**
     * Created by initHandle before any receiver is registered, because the pool-thread parsers
     * post their results to it.
     */
    private Handler handler = null;
    /**
     * True between onResume and onPause; setTimerTask schedules nothing while it is false.
     */
    private boolean alive = true;
    private App app = null;
    /**
     * Securities cache keyed by (market, code) pairs; most lookups here cast its result to
     * StockModels.StockDetail.
     */
    private DataCache2 cache_helper = null;
    private ConfigLoader configHelper = null;

    /**
     * Created on the first tap of an answer whose audio file is not yet on disk.
     */
    private AudioDownloader audioLoad;
    /**
     * Animation view of the answer that is currently playing; clearAudioAnima resets its
     * background and clears the reference.
     */
    private View audioView;
    private boolean isAvgOnDraw = true;
    private double zhangdiefu;
    private double zhangdie;
    /**
     * Candles used by getLastDate, addDataItem and replaceLastItem.
     */
    ArrayList<KLineChartDao> kLineChartDataList = new ArrayList<>();
    ArrayList<StockDataRecord> mLineList = new ArrayList<>();
    /**
     * Each accepted 204 snapshot is appended here.
     */
    private ArrayList<NowSnapshotDao> MLchartDaoList = new ArrayList<>();
    /**
     * Order-book levels from the last accepted snapshot; cleared and refilled on each reply, then
     * passed to the intraday fragment by setDataView.
     */
    ArrayList<BuySellListDao> buySellList = new ArrayList<>();
    //    获取代码表的时间
    private int cruDate = 0;
    /**
     * Snapshot time from the latest 204 reply.
     */
    private int snapTime = 0;
    private LinearLayout upInfoLayout;
    private TextView text_circulation;

    /**
     * Empty-state view shown or hidden by the deal-dynamics and question handlers.
     */
    private View trade_record_no_data = null;
    /**
     * Trade records appended by the 5050 receiver in replayTradeDynamic; the navigation helpers
     * check positions against its size.
     */
    private List<StockSummary> dataTradeRecordList = new ArrayList<>();
    /**
     * Paging cursor for that 5050 receiver: while it is 0 the next reply replaces
     * dataTradeRecordList, then it takes the server's current index.
     */
    private int currentIndex = 0;
    private int pagerCount = 15;
    /**
     * Cleared when a watch-list add or remove is sent and set again by the 5038 reply, so taps in
     * between do nothing.
     */
    private boolean isOnReceive = true;
    /**
     * Selected lower tab: 1 questions, 2 news, 3 notices, 4 web page. The item-click listener and
     * onClickListener branch on it.
     */
    private int pagerindex = 2;

    /**
     * initAllinfomation sends a request only for 0 (questions), 5 (news), 6 (notices) and 7 (deal dynamics).
     */
    private int infomationType = 5;
    /**
     * Paging cursor for the 40002 information receiver; while it is 0 the next reply clears its
     * target list first.
     */
    private int beginIndex = 0;
    private int recordCount = 15;
    private ArrayList<InfomationListDao> newsList = new ArrayList<>();
    /**
     * noticeList gets 40002 replies with msgSeqId 2, as newsList gets those with 1.
     */
    private ArrayList<InfomationListDao> noticeList = new ArrayList<>();

    /**
     * Start index and page size for the question request; a reply received while qtbeginIndex is 0
     * replaces popularAnswerListDaos.
     */
    private int qtbeginIndex = 0;
    private int qtrecordCount = 15;
    private ArrayList<PopularAnswerListDao> popularAnswerListDaos = new ArrayList<>();
    /**
     * Toast text for the next successful like reply, set by reqQuestionLike to match the direction
     * of the toggle.
     */
    private String praisestr = "点赞";
    /**
     * True while a chart point is pressed; snapshot replies then change no fields, so the header
     * keeps showing the pressed point.
     */
    boolean isPressSelected = false;
    /**
     * Last parsed detail list; entry 0 fills the header figures, and pressing a K-line shows the
     * entry at the same index.
     */
    private SecuritiesDetailsListDao securitiesDetailsDao;

    // 是否是自选的东西
    private StockModels.StockDetail selfStock;
    /**
     * Watch-list details resolved from the cache by getSelections; refreshed after each add or
     * remove and in onResume.
     */
    private ArrayList<StockModels.StockDetail> selfList;


    /**
     * Paging cursor for deal dynamics: 0 makes the next non-empty reply replace dataList;
     * pagercount is the page size sent with the request.
     */
    private int DealDynamicsindex = 0;
    private StockListAdapter dealDynamicsAdapter;
    /**
     * Pull-to-refresh container; every receiver that ends a load calls onMyRefreshComplete on it
     * so the spinner stops.
     */
    private NewPullToRefreshView pull_view;
    private int pagercount = 10;
    private AppBarLayout app_bar;

    //  new tab param
    private String[] titles = {"分时", "日K", "周K", "月K"};
    /**
     * Chart pager and its tab strip; initView adds the tabs and initTabAndViewpager later binds
     * the pager to them.
     */
    private NoSlideViewPager viewPager;
    private TabLayout tab;
    /**
     * Page size of the news and notice HTTP requests; newIndex and newIndexForgonggao advance by
     * it.
     */
    private int counts = 10;
    private int subTitleHeigh = 0;

    /**
     * Current chart page, set by the page-change listener; refreshLineData uses it to pick the
     * fragment to refresh.
     */
    private int selectPosition;
    private LinearLayout linear_news_and_answer;
    /**
     * Frame that holds the web page fragment for the fourth lower tab; shown instead of the list
     * when that tab is chosen.
     */
    private FrameLayout f10Fl;

    /**
     * Rows of the news and notice tabs; newIndex and newIndexForgonggao are the beginIndex values
     * of their next HTTP requests.
     */
    private List<NewsContentInfo> newsInfoList = new ArrayList<>();
    private List<NewsContentInfo> newsInfoListForgonggao = new ArrayList<>();
    private int newIndex = 0;
    private int newIndexForgonggao = 0;

    /**
     * Title adapter holding the name-and-code text and the trade state set by the 5048 reply.
     */
    private StockInfoTitleAdapter actvityStockInfoTitleAdapter;
    /**
     * Handler bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());

    /**
     * Called for each view the layout inflater creates, so the action-bar default is switched off
     * again on every call.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * The order of the init calls matters: initHandle comes before any receiver can post to
     * handler, and initResult before anything that parses code or market. initView comes before
     * initHeadData and initLisenert, which use its views, and initRep registers the receivers
     * before initReqData sends the first requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (App) getApplication();
        cache_helper = app.getCacheHelper();
        minflater = LayoutInflater.from(selfContext);
        // Also re-read in onResume and on list clicks, so a login or logout after creation is
        // picked up.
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
     * Builds the lower news pager in one of three layouts; the offscreen limit equals the page
     * count, so every page is kept alive once created.
     */
    private void initBottomViewpager() {
        slidingtabLayout = (TabLayout) findViewById(R.id.slidingTabLayout);
        NoSlideForBottomViewPager viewPager = (NoSlideForBottomViewPager) findViewById(R.id.viewPager);
        Fragment[] mFragments;
        String[] mTitles = null;
        // Status B is checked first, so a market that is both status B and SHZH gets the two-page
        // news-and-notice layout.
        if (AppCommonUtils.isSpecialStatusB(MoneyFormatter.parseInt(market))) {
            mTitles = new String[]{"新闻", "公告"};
            viewPager.setOffscreenPageLimit(2);
            mFragments = new Fragment[]{FragmentNewsAndNotices.newInstance(market, code, "news"), FragmentNewsAndNotices.newInstance(market, code, "proclamation")};
        } else if (!isSHZH()) {
            mTitles = new String[]{"新闻", "公告", "研报", "问答", "资料"};
            viewPager.setOffscreenPageLimit(5);
            // The theme parameter is 1 for skin 0 and 0 for any other skin; addCourseWeb builds a
            // similar page but passes skins other than 0 and 1 through unchanged.
            int mType = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
            String url = "http://f10.quotes.example/index.html#/home?theme=" + (mType == 0 ? 1 : 0) + "&secucode=" + titlecode;
            WebConfig webConfig = new WebConfig();
            webConfig.setWeb_type(WEB_TYPE.LIVING_COURSE);
            webConfig.setWebUrl(url);
            WebViewFragment webViewFragment = WebViewFragment.newInstance(webConfig);
            mFragments = new Fragment[]{
                    FragmentNewsAndNotices.newInstance(market, code, "news"),
                    FragmentNewsAndNotices.newInstance(market, code, "proclamation"),
                    FragmentNewsAndNotices.newInstance(market, code, "researchreport"),
                    FragmentAnswerList.newInstance(market, code)
                    , webViewFragment};
        } else {
            mTitles = new String[]{"新闻", "公告", "研报"};
            viewPager.setOffscreenPageLimit(3);

            mFragments = new Fragment[]{FragmentNewsAndNotices.newInstance(market, code, "news"), FragmentNewsAndNotices.newInstance(market, code, "proclamation"),
                    FragmentNewsAndNotices.newInstance(market, code, "researchreport")};
        }
        // Tabs are added by hand first; setupWithViewPager then fills the strip from the adapter
        // titles.
        for (int i = 0; i < mTitles.length; i++) {
            slidingtabLayout.addTab(slidingtabLayout.newTab().setText(mTitles[i]));
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
        slidingtabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Needs the title view from initView and titlecode and titlename from initResult; the trade
     * state reads "-" until the 5048 reply replaces it.
     */
    private void initHeadData() {

        actvityStockInfoTitleAdapter = new StockInfoTitleAdapter(selfContext);
        title.setAdapter(actvityStockInfoTitleAdapter);

        String extraInfo = titlename + " " + titlecode;
        actvityStockInfoTitleAdapter.setTitleName(extraInfo);
        actvityStockInfoTitleAdapter.setTradeState("-");
    }

    /**
     * Reads the three extras. A missing name or code is shown as the text null through the string
     * concatenation, and a missing code or market makes the later parseInt calls throw.
     */
    public void initResult() {
        resultintent = getIntent();
        code = resultintent.getStringExtra("code");
        name = resultintent.getStringExtra("name");
        market = resultintent.getStringExtra("market");
        // Records the stock in the statistics map under three keys.
        addStatisMap("stock_code", code);
        addStatisMap("stock_name", name);
        addStatisMap("stock_market", market);
        setTitle(name + "");
        setTitleBottm(code + "");
        LogUtil.log(TAG, "code:" + code + " market:" + market + " name:" + name);

        titlecode = code;
        titlename = name;


        // Read once here; skin changes while the screen is open are not picked up by initColor.
        skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
    }

    /**
     * Returns null when the security is not in the cache.
     */
    public StockModels.StockDetail getBaseDataInfo() {
        int decode = Integer.parseInt(code);
        int demarket = Integer.parseInt(market);

        return (StockModels.StockDetail) cache_helper.get(new DataCache2.PairKey(demarket, decode), DataCache2.DataType.TYPE_SECURITIES);
    }

    /**
     * True when either helper flags this market and code. Such securities hide buy, sell and ask,
     * send zeros when asking, fetch news without a search key, relabel the header figures and
     * parse details with type 1.
     */
    public boolean isSHZH() {
        int decode = Integer.parseInt(code);
        int demarket = Integer.parseInt(market);
        return AppCommonUtils.isSpecialPushType(demarket, decode) || AppCommonUtils.isPushBlocked(demarket, decode);
    }

    /**
     * Loads stockDate and StartTime for the K-line date checks, and circulation from the cache.
     */
    public void initData() {
        cache_helper = app.getCacheHelper();
        configHelper = app.getConfigHelper();

        // toGroupId maps the market to the group whose cached header supplies makeDate.
        StockModels.SecuritiesHead record = cache_helper.getUserDataItem(cache_helper.toGroupId(Integer.parseInt(market)));
        int goalTime = -1;
        if (null != record) {
            goalTime = record.makeDate;
        }
        this.stockDate = goalTime;

        // Splits stockDate into year, month and day and joins them again into cruDate, which keeps
        // the value; for -1 the parts are 0, 0 and -1, so cruDate is -1.
        int sDate = goalTime / 10000;
        // 月份
        int sMonth = goalTime % 10000 / 100;
        int sDay = goalTime % 100;
        cruDate = sDate * 10000 + sMonth * 100 + sDay;

//        获取手机的时间
        Calendar clen = Calendar.getInstance();
        int Year = clen.get(Calendar.YEAR);
        int Month = clen.get(Calendar.MONTH) + 1;
        int Day = clen.get(Calendar.DAY_OF_MONTH);
        StartTime = Year * 10000 + Month * 100 + Day;

        // circulation stays 0 when the cache has no entry for this security.
        DataCache2.PairKey pairKey = new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code));
        StockModels.StockDetail baseBuyInfo = (StockModels.StockDetail) cache_helper.get(pairKey, DataCache2.DataType.TYPE_SECURITIES);
        if (null != baseBuyInfo) {
            circulation = baseBuyInfo.circulation;
        }
        String format = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
    }


    /**
     * Looks up every view of the layout; the order matters only where a later call uses an earlier
     * lookup, such as initBottomViewpager before initColor.
     */
    public void initView() {
        notDataIcon = (ImageView) findViewById(R.id.not_data_icon);
        left_ask = (TextView) findViewById(R.id.left_ask);
        left_ask_tab = (TextView) findViewById(R.id.left_ask_tab);
        left_ask_rl = (RelativeLayout) findViewById(R.id.left_ask_rl);

        center_news = (TextView) findViewById(R.id.center_news);
        center_news_tab = (TextView) findViewById(R.id.center_news_tab);
        center_news_rl = (RelativeLayout) findViewById(R.id.center_news_rl);
        // The news tab starts selected, matching the defaults pagerindex 2 and infomationType 5.
        center_news.setSelected(true);
        center_news_tab.setVisibility(View.VISIBLE);

        right_talk = (TextView) findViewById(R.id.right_talk);
        right_talk_tab = (TextView) findViewById(R.id.right_talk_tab);
        right_talk_rl = (RelativeLayout) findViewById(R.id.right_talk_rl);
        transaction = (TextView) findViewById(R.id.stock_info_transaction);
        transaction_tab = (TextView) findViewById(R.id.stock_info_transaction_tab);
        transaction_rl = (RelativeLayout) findViewById(R.id.stock_info_transaction_rl);

        popWindowLoding = new RotatingLoadingPopup(selfContext);

        pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
        linear_ask = (LinearLayout) findViewById(R.id.linear_ask);
        sellButton = (LinearLayout) findViewById(R.id.tv_sell);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        linear_attention = (LinearLayout) findViewById(R.id.linear_attention);
        ima_attention = (ImageView) findViewById(R.id.ima_attention);
        buyButton = (LinearLayout) findViewById(R.id.tv_buy);

        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // Status-B markets get no bottom bar at all.
        if (AppCommonUtils.isSpecialStatusB(MoneyFormatter.parseInt(market))) {
            layout_bottom.setVisibility(View.GONE);
        }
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
        listViewNews = (LoadMoreListView) findViewById(R.id.trade_record_list_view_);
        // Stops the list from taking focus.
        listViewNews.setFocusable(false);

        // Both adapters are made up front; the news adapter is attached first because the news tab
        // starts selected, and tab switches later swap in qtAdpater.
        qtAdpater = new ItemAdapter();
        newsInfoList = new ArrayList<NewsContentInfo>();
        newsContentAdapterPlus = new StockNewsContentAdapter(selfContext, newsInfoList);
        listViewNews.setAdapter(newsContentAdapterPlus);

        title = (LayoutTitle) findView(R.id.activity_stock_details_title);
        linear_news_and_answer = (LinearLayout) findView(R.id.linear_news_and_answer);
        moreIcon = (TextView) findViewById(R.id.fragment_market_details_more);

        jumpToDetailsLayout = (LinearLayout) findViewById(R.id.stock_info_layout_for_jumpto_details);

        toCrossScreen = (ImageView) findViewById(R.id.to_cross_screen);
        tab = (TabLayout) findViewById(R.id.stock_info_tab);
        viewPager = (NoSlideViewPager) findViewById(R.id.stock_info_viewpager);
        f10Fl = (FrameLayout) findViewById(R.id.web_frame);
        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        // Non-SHZH securities show buy, sell and ask and hide the cross-screen button, which the
        // page listener shows on K-line pages; SHZH securities show the cross-screen button from
        // the start.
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
        // Must come before initColor, which colours the tab strip this call creates.
        initBottomViewpager();
        initColor();
        // The chart tabs get their labels here; initTabAndViewpager binds them to the pager after
        // the first snapshot.
        for (int i = 0; i < titles.length; i++) {
            tab.addTab(tab.newTab().setText(titles[i]));
        }

    }

    /**
     * Sets the neutral colour, tab colours and empty icon for skins 0 and 1; the red, green and
     * other colours below are loaded for every skin.
     */
    private void initColor() {
        if (skinMode == 0) {
            color_white = getResources().getColor(R.color.color_gray_tx);
            tab.setTabTextColors(getResources().getColor(R.color.color_50999999_777777), getResources().getColor(R.color.color_999999));
            slidingtabLayout.setTabTextColors(getResources().getColor(R.color.color_50999999_777777), getResources().getColor(R.color.color_999999));
           if (notDataIcon!=null){
               notDataIcon.setBackgroundResource(R.drawable.nodata_night);
           }
        } else if (skinMode == 1) {
            color_white = getResources().getColor(R.color.black);
            tab.setTabTextColors(getResources().getColor(R.color.color_777777), getResources().getColor(R.color.color_222222));
            slidingtabLayout.setTabTextColors(getResources().getColor(R.color.color_777777), getResources().getColor(R.color.color_222222));
            if (notDataIcon!=null){
                notDataIcon.setBackgroundResource(R.drawable.icon_default_not_data);
            }
        }
        color_stock_link = getResources().getColor(R.color.stock_link);
        color_market_black = getResources().getColor(R.color.market_content_background_color);
        color_app_black_bg = getResources().getColor(R.color.app_black_bg);
        color_red = getResources().getColor(R.color.stock_red);
        color_green = getResources().getColor(R.color.stock_green);
    }

    /**
     * Run from the first accepted snapshot reply, so the fragments are created with its prices.
     * The three K-line fragments get periods 0, 1 and 2 for day, week and month.
     */
    private void initTabAndViewpager() {
        isTabinit = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A limit of 4 keeps all four chart pages in memory.
        viewPager.setOffscreenPageLimit(4);
        fragmentFenShi = FragmentFenShi.newInstance(code, market, name, NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw, TodayOpen);
        StockInfoDao stockInfoDao = getStockInfoDao(0);
        StockInfoDao stockInfoDao2 = getStockInfoDao(1);
        StockInfoDao stockInfoDao3 = getStockInfoDao(2);

        FragmentKline fragmentKlineDay = FragmentKline.newInstance(stockInfoDao);
        FragmentKline fragmentKlineWeek = FragmentKline.newInstance(stockInfoDao2);
        FragmentKline fragmentKlineMonth = FragmentKline.newInstance(stockInfoDao3);
        fragments = new BaseFragment[]{fragmentFenShi, fragmentKlineDay, fragmentKlineWeek, fragmentKlineMonth};
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(viewPager);
        // Pressing the intraday chart shows that minute's price and volume in the header;
        // releasing restores the live snapshot values.
        fragmentFenShi.setOnSelectListener(new FragmentFenShi.OnFragmentSelectListener() {
            @Override
            public void onSelected(StockDataRecord stockRecord, int currentIndex) {
                isPressSelected = true;
                loadStockCurrentMLineInfo(stockRecord);
            }

            @Override
            public void onUnselected() {
                isPressSelected = false;
                loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);
            }

        });

        // All three K-line fragments share one listener shape, so pressing any candle updates the
        // same header views.
        setSelectKLineDataListener(fragmentKlineDay);
        setSelectKLineDataListener(fragmentKlineWeek);
        setSelectKLineDataListener(fragmentKlineMonth);

        // The intraday fragment gets mode 0 for non-SHZH and mode 1 for SHZH securities.
        if (!isSHZH()) {
            fragmentFenShi.setPartRightVisibleOrGone(0);
        } else {
            fragmentFenShi.setPartRightVisibleOrGone(1);
        }
    }

    /**
     * Copies the current snapshot fields into a new DAO; because they are primitives, later
     * snapshots do not change a DAO already built. period selects the K-line interval.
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
     * Resets the shared whichSelct, re-enables polling and schedules the next poll, then re-reads
     * the watch list so the button label matches it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        whichSelct = 0;
        alive = true;
        setTimerTask();
        initSeltStock();
        userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }
    /**
     * Stops the polling chain: alive false blocks new schedules and clearTimer cancels the pending
     * task.
     */
    @Override
    protected void onPause() {
        super.onPause();
        alive = false;
        clearTimer();
    }

    /**
     * new Handler() binds to the looper of the calling thread; onCreate runs on the main thread,
     * so view and fragment updates here run on the UI thread.
     */
    public void initHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        newsContentAdapterPlus.notifyDataSetChanged();
                        break;
                    // A timer tick requests a fresh snapshot and tick detail; the snapshot reply
                    // schedules the next tick.
                    case HD_ON_TIMER:
                        getTimerData();
                        break;
                    case MINGXI_DATA:
                        Bundle data = msg.getData();
                        if (null == data) {
                            return;
                        }
                        // Tick rows reach the intraday fragment only once it exists, after the
                        // first snapshot has built the pager; empty lists are skipped.
                        StockInfoMingxiDao daoData = (StockInfoMingxiDao) data.getSerializable(DAODATA);
                        if (daoData.getMingxiList().size() != 0 && null != fragmentFenShi) {
                            fragmentFenShi.setMingXiData(daoData);
                        }
                        break;
                    case SUCCESS_SECURITIES_DETAILS:
                        Bundle data1 = msg.getData();
                        // The whole list is kept for K-line presses, and entry 0 fills the header
                        // now.
                        securitiesDetailsDao = (SecuritiesDetailsListDao) data1.getSerializable(DAODATAFORDETAILS);
                        if (securitiesDetailsDao.getList().size() != 0) {
                            setSecuritiesDetailsData(securitiesDetailsDao.getList().get(0));
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Schedules one ReqDataTask after the configured interval. The snapshot reply and the snapshot
     * error listener both call this again, so refreshes form a chain of one-shot tasks and
     * clearTimer leaves at most one pending.
     */
    public void setTimerTask() {
        if (alive) {
            clearTimer();
            task = new ReqDataTask();
            this.timer.schedule(task, App.getApp().getConfigHelper().getInterval());
        }
    }

    /**
     * Creates the Timer lazily and cancels the pending task. A cancelled TimerTask cannot be
     * scheduled again, which is why setTimerTask makes a new one each time.
     */
    private void clearTimer() {
        if (null == timer) {
            timer = new Timer();
        }
        if (null != task) {
            task.cancel();
        }
    }

    /**
     * Redraws the question list when a FinishCallback reports completion.
     */
    @Override
    public void onFinish(Object object) {
        notifyinfomation();
    }

    /**
     * Wires every tap, refresh, page and scroll listener; must run after initView, since it uses
     * the views found there.
     */
    public void initLisenert() {
        initSeltStock();
        left_ask_rl.setOnClickListener(onClickListener);
        right_talk_rl.setOnClickListener(onClickListener);
        center_news_rl.setOnClickListener(onClickListener);
        transaction_rl.setOnClickListener(onClickListener);
        //买入
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out opens login. When automatic mode is on, the saved last deal type
                // chooses app or web trading with deal type 1; otherwise the in-app form opens for
                // buying.
                if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                    Intent intent = new Intent(selfContext, ActivityLoginAndRegister.class);
                    startActivity(intent);
                } else if (AppCommonUtils.isAutoEnabled()) {
                    int lastDealType = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);
                    LogUtil.log(TAG, "最后交易状态:" + lastDealType);
                    toActivityStockDeal(lastDealType, 1);
                } else {
                    toActivityBuyOrSell(1);
                }
            }
        });
        //卖出
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as buying, with deal type 2.
                if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                    Intent intent = new Intent(selfContext, ActivityLoginAndRegister.class);
                    startActivity(intent);
                } else if (AppCommonUtils.isAutoEnabled()) {
                    int lastDealType = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);
                    LogUtil.log(TAG, "最后交易状态:" + lastDealType);
                    toActivityStockDeal(lastDealType, 2);
                } else {
                    toActivityBuyOrSell(2);
                }
            }
        });

        linear_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {

                    // SHZH securities are asked about with code and market 0 and flag 1; others
                    // pass their parsed code and market with flag 0.
                    if (isSHZH()) {
                        ActivityNavigator.startAskChooseInvestment(selfContext, 0, 0, 1);
                    } else {
                        ActivityNavigator.startAskChooseInvestment(selfContext, Integer.parseInt(code), Integer.parseInt(market), 0);
                    }
                    ClickTracker.clickAskStock(selfContext, getBuriedPointProxy(),
                            "stockdetail",code, null);
                }
            }
        });


        linear_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCommonUtils.isLoggedIn()) {
                    Intent intent = new Intent(selfContext, ActivityLoginAndRegister.class);
                    startActivity(intent);
                } else {

                    // The record built here is sent to the server with update type 2 for removal
                    // or 1 for adding.
                    SearchHistoryManager.HistoryRecord record = new SearchHistoryManager.HistoryRecord();
                    record.key = new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code));
                    record.sortOrder = 0;
                    // isOnReceive blocks another tap until the 5038 reply arrives.
                    if (null != record && isOnReceive) {
                        // Removing sends the update, drops the local record at once and flips the
                        // label to 自选 before the server answers.
                        if (isSeltStock()) {
                            App.getApp().getUserHelper().findHistoryRecord(new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code)));
                            isOnReceive = false;
                            SnsRequests.sendRecordUpdate(selfContext, record, 2);
                            App.getApp().getUserHelper().removeHistoryRecord(new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code)));
                            selfList = getSelections();
                            tv_attention.setText("自选");
                            ima_attention.setImageResource(R.drawable.stock_in_choose);
                        } else {
                            // Adding is refused with a toast once the watch list holds
                            // getPageSize() entries.
                            if (selfList.size() >= App.getApp().getConfigHelper().getPageSize()) {
                                selfContext.showToastShortMsg("添加失败,自选股已达上限");

                            } else {
                                App.getApp().getUserHelper().findHistoryRecord(new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code)));
                                isOnReceive = false;
                                SnsRequests.sendRecordUpdate(selfContext, record, 1);
                                App.getApp().getUserHelper().addNewHistoryRecord(new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code)));
                                selfList = getSelections();
                                tv_attention.setText("取消自选");
                                ima_attention.setImageResource(R.drawable.stock_out_choose);
                            }
                        }
                    }
                }

            }
        });

        // Loads the watch list after the listeners are set; initSeltStock above also loaded it.
        selfList = getSelections();

        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Resets every paging cursor to 0 so the next replies replace their lists, then
                // re-requests the snapshot and the current tab's content and refreshes the visible
                // chart.
                beginIndex = 0;
                qtbeginIndex = 0;
                DealDynamicsindex = 0;
                newIndex = 0;
                newIndexForgonggao = 0;
                getStockData();
                refreshLineData();
            }
        });

        //        个股交互监听
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The branches below index the list that pagerindex selects, so the position must
                // come from the adapter that tab attached.
                userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                if (!AppCommonUtils.isLoggedIn()) {
                    userID = 1;
                }
                // News and notice rows open ActivityWeb with type 2000, passing the article id and
                // the startNews flag.
                if (pagerindex == 2) {
                    PublicPlamDao dao = new PublicPlamDao();
                    dao.setUrl(newsInfoList.get(position).getUrl());
                    dao.setTitle("新闻资讯");
                    dao.setType(2000);
                    Intent intent = new Intent(selfContext, ActivityWeb.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_WEB_DAO", dao);
                    intent.putExtras(bundle);
                    intent.putExtra("NewsID", newsInfoList.get(position).getArticleid());
                    intent.putExtra("startNews", "startNews");
                    startActivity(intent);
                } else if (pagerindex == 3) {
                    PublicPlamDao dao = new PublicPlamDao();
                    dao.setUrl(newsInfoListForgonggao.get(position).getUrl());
                    dao.setTitle("新闻公告");
                    dao.setType(2000);
                    Intent intent = new Intent(selfContext, ActivityWeb.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_WEB_DAO", dao);
                    intent.putExtras(bundle);
                    intent.putExtra("NewsID", newsInfoListForgonggao.get(position).getArticleid());
                    intent.putExtra("startNews", "startNews");
                    startActivity(intent);
                } else if (pagerindex == 1) {
                    // Opening an answered question needs a login; otherwise login opens.
                    if (AppCommonUtils.isLoggedIn()) {

                        PopularAnswerListDao dao = popularAnswerListDaos.get(position);
                        ActivityNavigator.startAskDeal(selfContext, dao.getQuestionID());
                    } else {
                        ActivityNavigator.startLoginAndRegister(selfContext);
                    }
                } else if (pagerindex == 4) {

                }

            }
        });
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the more icon and the details layout open the handicap screen, passing the
                // previous close and stock type 1 for SHZH or 0 otherwise.
                int stockType = isSHZH() ? 1 : 0;
                ActivityNavigator.startHandicapData(selfContext, code, name, market, PrevClose, stockType);
            }
        });

        jumpToDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stockType = isSHZH() ? 1 : 0;
                ActivityNavigator.startHandicapData(selfContext, code, name, market, PrevClose, stockType);
            }
        });

        toCrossScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startStockInfoCrossScreen(selfContext, name, code, market);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                // For non-SHZH securities the cross-screen button is hidden on the intraday page
                // and shown on the K-line pages.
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
        // pull_view watches app_bar, and refreshing is allowed only while the app bar is fully
        // expanded, an offset of 0.
        pull_view.setSelfControllView(app_bar);
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                if (verticalOffset >= 0) {
                    // 完全展示了
                    pull_view.setCanRefresh(true);
                } else {
                    // 没有完全展开
                    pull_view.setCanRefresh(false);
                }
            }
        });
    }

    /**
     * Does nothing before the first snapshot has built the pager. Page 0 gets the live prices;
     * K-line page p gets a fresh DAO with period p - 1, so page 2 (week) gets period 1.
     */
    private void refreshLineData() {
        if (null != fragmentFenShi && null != fragments) {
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
                default:
                    break;
            }
        }
    }

    /**
     * Fake bold is drawn by the paint, so the label's typeface stays the same.
     */
    private void setTextBold(TextView textView, boolean bold) {
        TextPaint paint = textView.getPaint();
        if (bold) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
    }

    /**
     * The URL's last segment is replaced with the user id before it opens as web type 2.
     */
    public void toActivityWeb(String url) {
        PublicPlamDao dao = new PublicPlamDao();
        url = AppCommonUtils.replaceLastSegmentWithUserId(url);
        dao.setUrl(url);
        dao.setType(2);
        LogUtil.log(TAG, pagerindex + "= url = " + dao.getUrl());
        ActivityNavigator.startWeb(selfContext, dao);
    }


    /**
     * Handles the reply to a watch-list add or remove: it re-enables the button, and result 0
     * broadcasts FILTER_ADD_SELF_SELECT and shows a success toast. The label was already changed
     * when the request was sent.
     */
    public void repSubmitUserSelfstock() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5038,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive5038");
                        isOnReceive = true;
                        ResponseDao responseDao = ResponseParser2.parseResult(msg);
                        if (responseDao.isMsgErr()) {
                            LogUtil.showToast(selfContext, getString(R.string.data_fail_try_again) + responseDao.getErrorMessage());
                        } else {
                            if (responseDao.getResult() == 0) {
                                BroadcastHelper.sendAction("FILTER_ADD_SELF_SELECT");
                                LogUtil.showToast(selfContext, getString(R.string.submit_succeed));
                            } else {
                                LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                            }
                        }
                    }
                });
    }


    /**
     * Sets the watch-list label and icon from the current list: 取消自选 when this security is in it,
     * 自选 otherwise.
     */
    public void initSeltStock() {
        selfList = getSelections();
        if (isSeltStock()) {
            tv_attention.setText("取消自选");
            ima_attention.setImageResource(R.drawable.stock_out_choose);
        } else {
            tv_attention.setText("自选");
            ima_attention.setImageResource(R.drawable.stock_in_choose);
        }

    }

    /**
     * Matches code against innerCode and market against marketType of each cached entry. selfStock is left
     * pointing at the last entry checked. An empty list returns false.
     */
    private boolean isSeltStock() {

        boolean isattention = false;
        for (int j = 0; j < selfList.size(); j++) {
            selfStock = selfList.get(j);
            if (Integer.parseInt(code) == selfStock.innerCode && Integer.parseInt(market) == selfStock.marketType) {
                isattention = true;
                break;
            }
        }
        return isattention;
    }

    /**
     * Attaches qtAdpater only if it is missing; otherwise it just redraws it, whichever adapter
     * the list now holds.
     */
    private void notifyinfomation() {
        if (qtAdpater == null) {
            qtAdpater = new ItemAdapter();
            listViewNews.setAdapter(qtAdpater);
        }
        qtAdpater.notifyDataSetChanged();
    }

    /**
     * Points the shared news adapter at the news rows; notifyinfomation3 does the same for the
     * notice rows.
     */
    private void notifyinfomation2() {
        if (newsContentAdapterPlus != null) {
            newsContentAdapterPlus.setNewsList(newsInfoList);
            newsContentAdapterPlus.notifyDataSetChanged();
        }
    }

    private void notifyinfomation3() {
        if (newsContentAdapterPlus != null) {
            newsContentAdapterPlus.setNewsList(newsInfoListForgonggao);
            newsContentAdapterPlus.notifyDataSetChanged();
        }
    }

    /**
     * The first call attaches a StockListAdapter over dataList, replacing the adapter the current
     * tab set; later calls only reload and redraw it.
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
     * With isTransactionRecord false the user id stays 0; a position outside the list does
     * nothing.
     */
    public void toActivityHeniusHome(int position, boolean isTransactionRecord) {
        int userId = 0;
        if (isTransactionRecord) {
            if (position < 0 || position >= dataTradeRecordList.size()) {
                return;
            }
            userId = dataTradeRecordList.get(position).getCategory();
        }
        ActivityNavigator.startHeniusHome(selfContext, userId);
    }


    /**
     * 跳到个股信息界面
     */
    public void toStockInfoActivity(int position, boolean isTransactionRecord) {
        // The record's lot size and trade status are the two values passed to getSecurity; when it
        // finds nothing a toast shows and nothing opens. cansellVol travels with the new screen in
        // a StockDao.
        StockSummary StockSummary = null;
        if (isTransactionRecord) {
            if (position < 0 || position >= dataTradeRecordList.size()) {
                return;
            }
            StockSummary = dataTradeRecordList.get(position);
        }
        StockModels.StockDetail baseDataInfo = App.getApp().getSecurity(StockSummary.getLotSize(), StockSummary.getTradeStatus());
        if (baseDataInfo == null) {
            selfContext.showToastShortMsg("找不到基础数据");
            return;
        }
        StockDao dao = new StockDao();
        dao.setCanSellVolume(cansellVol);
        ActivityNavigator.startStockInfoWithUser(selfContext, baseDataInfo.secuName, String.valueOf(baseDataInfo.innerCode), String.valueOf(baseDataInfo.marketType), dao);

    }

    /**
     * Registers every message receiver; onCreate calls it before initReqData so replies to the
     * first requests are handled.
     */
    public void initRep() {
        replayTradeDynamic();
        repHandlePosition();
        RepData();
        repSubmitUserSelfstock();
        replyPopularAnswer();
        replyQuestionLike();
        repInfomationList();
        repDealDynamics();//            个股交易信息
        repMingxiData();
        respSecuritiesDetailsData();
        repIsTradeTime();
    }

    /**
     * Handles information pages. msgSeqId selects the list, 1 for news and 2 for notices, and
     * while beginIndex is 0 that list is cleared first. beginIndex then takes the server's current
     * index for the next page.
     */
    private void repInfomationList() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, 40002,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        hindLoding();
                        LogUtil.log(TAG, "onReceive40002");
                        pull_view.onMyRefreshComplete();
                        ResponseDao responseDao = InfomationResponseParser.parseInfomationList(msg);
                        if (responseDao.isMsgErr() == false) {
                            int currentIndex = responseDao.getCurrentIndex();
                            int count = responseDao.getTotalCount();
                            int msgSeqId = responseDao.getMsgSeqId();
                            LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + count + " msgId:" + msgSeqId);
                            if (beginIndex == 0) {
                                if (msgSeqId == 1) {
                                    newsList.clear();
                                } else if (msgSeqId == 2) {
                                    noticeList.clear();
                                }

                            }
                            beginIndex = currentIndex;
                            ArrayList<InfomationListDao> infomationListDaos = responseDao.getInfomationListDaos();
                            LogUtil.log(TAG, "资讯列表：" + infomationListDaos.size());
                            if (msgSeqId == 1) {
                                newsList.addAll(infomationListDaos);
                                notifyinfomation2();
                            } else if (msgSeqId == 2) {
                                noticeList.addAll(infomationListDaos);
                                notifyinfomation3();
                            }
                            // Empty-state visibility follows this page alone.
                            if (infomationListDaos.size() <= 0) {
                                showNotData();
                            } else {
                                hideNotData();
                            }
                        }
                    }
                });
    }

    /**
     * Handles the answer list. The value in field 51 is treated as a result code: non-zero stops
     * the refresh spinner and drops the reply, while a parsed reply appends rows after a clear
     * when qtbeginIndex is 0.
     */
    private void replyPopularAnswer() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20006,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 20006");
                        int resultCode = msg.getUInt32(51);
                        msg.getUInt32(54);
                        ResponseDao responseDao = ResponseParser3.parsePopularAnswerList(msg);
                        if (resultCode != 0) {
                            pull_view.onMyRefreshComplete();
                            LogUtil.log(TAG, resultCode + "CODE");
                            return;
                        } else if (responseDao.isMsgErr() == false) {
                            hindLoding();
                            int currentIndex = responseDao.getCurrentIndex();
                            int count = responseDao.getTotalCount();
                            LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + count);
                            if (qtbeginIndex == 0) {
                                popularAnswerListDaos.clear();
                            }
                            qtbeginIndex = currentIndex;
                            ArrayList<PopularAnswerListDao> answerListDaos = responseDao.getPopularAnswerListDaos();
                            if (answerListDaos.size() <= 0) {
                                showNotData();
                            } else {
                                hideNotData();
                            }
                            popularAnswerListDaos.addAll(answerListDaos);
                            notifyinfomation();
                        }
                    }

                });
    }

    /**
     * Looks for a held entry (state 1) whose code and market equal this security. On a match it
     * stores its sellable volume and returns, with a toast only when that is 0 or less; when no
     * entry matches, the same toast appears.
     */
    public void repHandlePosition() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5010,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive5010");
                        popWindowLoding.dismiss();
                        //持仓列表
                        ResponseDao responseDao = ResponseParser2.parseHoldingList(msg);
                        if (responseDao.isMsgErr() == false) {
                            ArrayList<StockDao> stockList = responseDao.getStockList();
                            int count = stockList.size();
                            LogUtil.log("", count + "个持仓");
                            for (int i = 0; i < count; i++) {
                                StockDao stockDao = stockList.get(i);
                                int HoldState = stockDao.getHoldState();
                                if (HoldState == 1) {
                                    //holding
                                    String secuCode = stockDao.getSecuCode() + "";
                                    String marketType = stockDao.getMarketType() + "";
                                    int scodeint = Integer.valueOf(code);
                                    int smarket = Integer.valueOf(market);
                                    int secuCodeint = Integer.valueOf(secuCode);
                                    int marketTypeint = Integer.valueOf(marketType);
                                    if (scodeint == secuCodeint && smarket == marketTypeint) {
                                        int cansellIntre = stockDao.getCanSellVolume();
                                        cansellVol = cansellIntre;
                                        if (cansellVol <= 0) {
                                            LogUtil.showToast(selfContext, selfContext.getString(R.string.no_can_sell_count));
                                            return;
                                        }
                                        return;
                                    }
                                }
                            }
                            LogUtil.showToast(selfContext, selfContext.getString(R.string.no_can_sell_count));
                        }
                    }
                });
    }

    //    交易列表
    public void replayTradeDynamic() {
        // Fills dataTradeRecordList page by page: a reply received while currentIndex is 0
        // replaces the list, then currentIndex takes the server's index.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5050,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        pull_view.onMyRefreshComplete();
                        LogUtil.log(TAG, "onReceive5050");
                        ResponseDao responseDao = ResponseParser2.parseTradeChangesWithAccount(msg);
                        if (responseDao.isMsgErr() == false) {
                            int currentIndex = responseDao.getCurrentIndex();
                            int count = responseDao.getTotalCount();
                            LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + count);
                            if (ActivityStockInfoReNew.this.currentIndex == 0) {
                                dataTradeRecordList.clear();
                            }
                            ActivityStockInfoReNew.this.currentIndex = currentIndex;
                            ArrayList<StockSummary> StockSummaryList = responseDao.getTradeChangeList();
                            StockSummaryList.size();
                            dataTradeRecordList.addAll(StockSummaryList);
                        }
                    }
                });
    }

    /**
     * Position 0 builds an intraday chart from mLineList; any other position builds a new K-line
     * chart that keeps the previous chart's indicator redraw flag.
     */
    public void initLineChart(int handlePosition) {
        //            自定义
        if (handlePosition == 0) {
            mLineChart = new MLineChart(selfContext);
            mLineChart.setDataList(mLineList, NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw);
        } else {
            int isNeedRedrawIndicatorChart = 0;
            if (null != kLineChart) {
                isNeedRedrawIndicatorChart = kLineChart.isNeedRedrawIndicatorChart();
            }
            kLineChart = new KLineChart(selfContext);
            kLineChart.setNeedRedrawIndicatorChart(isNeedRedrawIndicatorChart);
        }

    }

    /**
     * On a press the header shows the candle, and the details entry at the same index when the
     * list is long enough; on release it shows the live values and details entry 0.
     */
    public void setSelectKLineDataListener(FragmentKline fragmentKlineDay) {
        fragmentKlineDay.setOnKLineListener(new FragmentKline.OnFragmentKLineListener() {
            @Override
            public void onSelected(KLineChartDao kLineRecord, int currentIndex) {
                isPressSelected = true;
                loadStockCurrentKLineInfo(kLineRecord);
                if (securitiesDetailsDao != null) {
                    if (securitiesDetailsDao != null && securitiesDetailsDao.getList() != null && securitiesDetailsDao.getList().size() != 0 && currentIndex < securitiesDetailsDao.getList().size()) {
                        setSecuritiesDetailsData(securitiesDetailsDao.getList().get(currentIndex));
                    }
                }
            }

            @Override
            public void onUnselected() {
                isPressSelected = false;
                loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);

                if (securitiesDetailsDao != null) {
                    if (securitiesDetailsDao != null && securitiesDetailsDao.getList() != null && securitiesDetailsDao.getList().size() != 0) {
                        setSecuritiesDetailsData(securitiesDetailsDao.getList().get(0));
                    }
                }
            }

            @Override
            public void onGetMoreData(int pageIndex) {

            }

            @Override
            public void onClick() {

            }
        });
    }

    private void addView(int i) {
    }

    /**
     * Colour compares the two-decimal strings, so 10.004 and 10.001 both read 10.00 and count as
     * equal; the text is always two decimals.
     */
    private void setTextNew(TextView textView, double num) {
        if (Double.parseDouble(GetDouble(num)) > Double.parseDouble(GetDouble(PrevClose))) {
            textView.setTextColor(color_red);
        } else if (Double.parseDouble(GetDouble(num)) == Double.parseDouble(GetDouble(PrevClose))) {
            textView.setTextColor(color_white);
        } else {
            textView.setTextColor(color_green);
        }
        String text = GetDouble(num);
        textView.setText(text);
    }

    /**
     * Like setTextNew, this compares against PrevClose after the same two-decimal rounding.
     */
    private void setText(TextView textView, double num) {
        // Unlike setTextNew, the text goes through getUnitAbbreviation.
        if (Double.parseDouble(GetDouble(num)) > Double.parseDouble(GetDouble(PrevClose))) {
            textView.setTextColor(color_red);
        } else if (Double.parseDouble(GetDouble(num)) == Double.parseDouble(GetDouble(PrevClose))) {
            textView.setTextColor(color_white);
        } else {
            textView.setTextColor(color_green);
        }
        getUnitAbbreviation(textView, num);
    }

    /**
     * Above 100000000 the value is divided and 亿 is appended, above 10000 it is divided and 万 is
     * appended: 123456 gives 12.35万. Smaller values show two decimals when String.valueOf has a
     * non-zero fraction and the integer part otherwise: 500.0 gives 500.
     */
    private void getUnitAbbreviation(TextView textView, double num) {
        String text = "";
        if (num > 100000000) {
            double n = num / 100000000;
            text = GetDouble(n) + "亿";
            textView.setText(text);
        } else if (num > 10000) {
            double n = num / 10000;
            text = GetDouble(n) + "万";
            textView.setText(text);
        } else {
            String numbers = String.valueOf(num);
            String[] str = numbers.split("\\.");
            long value = Long.parseLong(str[1]);
            if (value > 0) {
                text = GetDouble(num);
                textView.setText(text);
            } else {
                String numText = str[0];
                textView.setText(numText);
            }
        }
    }

    /**
     * Writes the abbreviated text and keeps whatever colour the view already has.
     */
    private void setTextNoColorChange(TextView textView, double num) {
        getUnitAbbreviation(textView, num);
    }

    /**
     * 浮点型转换,保留2位小数
     */
    public String GetDouble(double lf) {
        // Locale.US symbols keep the dot as the decimal separator, which the Double.parseDouble
        // calls on its output rely on; 3.14159 gives 3.14 and 7 gives 7.00.
        DecimalFormat fnum = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return fnum.format(lf);
    }

    public void RepData() {
        RequestErrorProcessor();
        initRepStock();
    }

    /**
     * Any snapshot request error schedules the next poll, so the chain goes on after failures.
     */
    public void RequestErrorProcessor() {
        addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType type) {
                setTimerTask();
            }
        });
    }

    /**
     * Handles the snapshot reply: it copies the prices and order book into fields, builds the
     * chart pager on the first reply, refreshes the header and schedules the next poll.
     */
    public void initRepStock() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 204, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message msg) {
                LogUtil.log(TAG, "OnReceive204");
                NowSnapshotDao dao = MessageParser.parseNowSnapshot(selfContext, msg);
                if (dao.isMsgErr()) {
                    return;
                }
                // While a chart point is pressed the reply changes nothing, but still schedules
                // the next poll.
                if (isPressSelected) {
                    setTimerTask();
                    return;
                }

                buySellList.clear();
                NowPrice = dao.getNowPrice();//解析数据
                PrevClose = dao.getPreClose();
                snapTime = dao.getSnapTime();
                snapDate = dao.getDate();

                //今开
                TodayOpen = dao.getTodayOpen();
                //最高
                TodayHigh = dao.getTodayHigh();
                //最低
                TodayLow = dao.getTodayLow();
                //成交量
                Volume = dao.getVolume();
                //成交额
                Amount = dao.getAmount();
                //日期
                long date = dao.getDate();
                MLchartDaoList.add(dao);

//                        交易量买卖
                ArrayList<BuySellListDao> BuySellList = dao.getBuySellListDaos();
                // Each level is copied into a new BuySellListDao holding only price and volume for
                // both sides.
                int len = BuySellList.size();
                for (int i = 0; i < len; i++) {
                    BuySellListDao buySellListDao = BuySellList.get(i);
                    BuySellListDao buySellListDaoNew = new BuySellListDao();

                    double buyPrice = buySellListDao.getBuyPrice();
                    double sellPrice = buySellListDao.getSellPrice();

                    buySellListDaoNew.setBuyPrice(buyPrice);
                    buySellListDaoNew.setSellPrice(sellPrice);

                    double buyvol = buySellListDao.getBuyVol();
                    double sellVol = buySellListDao.getSellVol();
                    buySellListDaoNew.setBuyVol(buyvol);
                    buySellListDaoNew.setSellVol(sellVol);
                    buySellList.add(buySellListDaoNew);
                }

                if (!isTabinit) {
                    initTabAndViewpager();
                }

                setDataView();
                // getLastDate gives an empty QuoteSnapshot when no candle is held.
                QuoteSnapshot quote = getLastDate(kLineChartDataList);
                addTodayKlineData(quote);
                pull_view.onMyRefreshComplete();
                setTimerTask();
            }
        });
    }

    /**
     * clearTimer also creates the Timer that later setTimerTask calls need; then the snapshot,
     * tick detail, securities details, the current tab's content and the trading state are
     * requested.
     */
    public void initReqData() {
        clearTimer();
        SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
        getStockInfoMingxiList();
        reqSecuritiesDetailsData();
        initAllinfomation();
        reqIsTradeTime();
    }

    //点赞
    private boolean isquestionlike = true;
    /**
     * isquestionlike is false while a like request is outstanding and true again after its reply
     * or 5 seconds; likingDao is the row the reply undoes on failure.
     */
    private PopularAnswerListDao likingDao;
    /**
     * Flips the like at once: isLike 1 with 4 likes becomes 0 with 3 and sends 0. Taps while a
     * request is outstanding are ignored, and the delayed runnable reopens the gate after 5000 ms
     * even without a reply.
     */
    private void reqQuestionLike(int pageIndex) {
        PopularAnswerListDao dao = popularAnswerListDaos.get(pageIndex);
        int isLike = dao.getIsLike();
        int questionID = dao.getQuestionID();
        int isLikeint = 0;
        if (isquestionlike) {
            if (isLike == 1) {
                isLikeint = 0;
                dao.setIsLike(isLikeint);
                int likeCount = dao.getLikeCount();
                dao.setLikeCount(likeCount - 1);
                praisestr = "取消点赞";
            } else {
                isLikeint = 1;
                dao.setIsLike(isLikeint);
                int likeCount = dao.getLikeCount();
                dao.setLikeCount(likeCount + 1);
                praisestr = "点赞成功";
            }
            isquestionlike = false;
            likingDao = dao;
            InvestmentMessages.sendInvestStatus(selfContext, userID, questionID, isLikeint);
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
     * A non-zero code in field 51 leaves the row and gate unchanged. Otherwise result 0 shows
     * praisestr, any other result undoes the toggle on likingDao, and the gate reopens before the
     * list redraws.
     */
    private void replyQuestionLike() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20040,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 20040");
                        int resultCode = msg.getUInt32(51);
                        msg.getUInt32(54);
                        ResponseDao responseDao = ResponseParser3.parseLikeResult(msg);
                        if (resultCode != 0) {
                            LogUtil.log(TAG, resultCode + "CODE");
                            return;
                        } else {
                            if (responseDao.getResult() == 0) {
                                LogUtil.toastMessage(praisestr);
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
     * Shows the loading popup, then sends the request for the current tab; the reply handlers hide
     * it again.
     */
    private void initAllinfomation() {
        showLoding();
        switch (infomationType) {
            case 0:
                initStockQuestion();
                break;
            case 5:
                repInfomationListPlus("news");
                break;
            case 6:
                repInfomationListPlus("proclamation");
                break;
            case 7:
                getDealDynamicsData();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the query map and signs it with SignUtils. Non-SHZH securities search by the key from
     * getSearchKey; SHZH sends an empty key and, except for notices, the Column 要闻. The start
     * offset comes from the counter of the chosen tab.
     */
    private void repInfomationListPlus(final String infoType) {
        Map<String, Object> params = new HashMap<>();
        if ("news".equals(infoType)) {
            params.put("beginIndex", newIndex);
        } else if ("proclamation".equals(infoType)) {
            params.put("beginIndex", newIndexForgonggao);

        }
        params.put("recordCount", counts);
        params.put("InfoType", infoType);
        String searchKey;
        if (!isSHZH()) {
            searchKey = getSearchKey();
            LogUtil.log(TAG, "searchKey = " + searchKey);
            params.put("SearchKey", searchKey);
        } else {
            if (!"proclamation".equals(infoType)) {
                params.put("Column", "要闻");
            } else {
                params.put("InfoType", infoType);
            }
            searchKey = "";
            params.put("SearchKey", searchKey);
        }
        final Map<String, Object> requestParams = SignUtils.sign(params);
        Call<String> infoCall = RetrofitService.tgwApi.getNewsContentList(requestParams);
        infoCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hindLoding();
                pull_view.onMyRefreshComplete();
                try {
                    Gson gsonHelper = new Gson();
                    LogUtil.log("newsKey", response.body().toString());
                    NewsContentResult newsContentResult = gsonHelper.fromJson(response.body().toString(), NewsContentResult.class);
                    if (null != newsContentResult) {
                        List<NewsContentInfo> newsContentResultInfos = newsContentResult.getData().getInfo();
                        if ("news".equals(infoType)) {
                            hindLoding();
                            // The empty state shows only when both this page and the held rows are
                            // empty. Otherwise offset 0 replaces the rows and newIndex advances by
                            // counts, so a first page of 10 moves it from 0 to 10.
                            if (newsContentResultInfos.size() <= 0 && newsInfoList.size() == 0) {
                                showNotData();
                            } else {
                                if (newIndex == 0) {
                                    newsInfoList.clear();
                                }
                                hideNotData();
                                newIndex = newIndex + counts;
                                newsInfoList.addAll(newsContentResult.getData().getInfo());
                                newsContentAdapterPlus.notifyDataSetChanged();
                            }
                        } else if ("proclamation".equals(infoType)) {
                            hindLoding();
                            if (newsContentResultInfos.size() <= 0 && newsInfoListForgonggao.size() == 0) {
                                showNotData();
                            } else {
                                if (newIndexForgonggao == 0) {
                                    newsInfoListForgonggao.clear();
                                }
                                hideNotData();
                                // Notice rows append only while the held count is a multiple of
                                // counts: with 10 held a new page appends, but once a short page
                                // leaves 17, later pages are not added and the offset stops.
                                if (newsInfoListForgonggao.size() % counts == 0) {
                                    newIndexForgonggao = newIndexForgonggao + counts;
                                    newsInfoListForgonggao.addAll(newsContentResult.getData().getInfo());
                                    newsContentAdapterPlus.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hindLoding();
                pull_view.onMyRefreshComplete();
                LogUtil.showToast(selfContext, getString(R.string.data_fail_try_again));
            }
        });

    }


    /**
     * Sends the question-list request with the current start index and page size, the user id and
     * this security's code and market.
     */
    private void initStockQuestion() {
        InvestmentMessages.sendInvestConfirm(selfContext, qtbeginIndex, qtrecordCount, 1,
                0, userID, 0, 0, Integer.parseInt(code),
                Integer.parseInt(market), 1, 0);
    }

    /**
     * FileUtil builds the key from code and market; only non-SHZH requests send it.
     */
    public String getSearchKey() {
        return FileUtil.buildSearchKey(code, market);
    }

    /**
     * Refresh path: cancels the pending poll, asks for a snapshot whose reply schedules the next
     * one, and reloads the current tab's content.
     */
    public void getStockData() {
        clearTimer();
        SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
        initAllinfomation();
    }

    /**
     * Runs on the main thread for each HD_ON_TIMER tick.
     */
    public void getTimerData() {
        clearTimer();
        SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
        getStockInfoMingxiList();
    }

    /**
     * Asks for tick detail from index 0, 15 records; the 208 reply is parsed in repMingxiData.
     */
    private void getStockInfoMingxiList() {
        SnapshotRequests.requestTickDetail(selfContext, Integer.parseInt(code), Integer.parseInt(market), 0, 15);
    }

    /**
     * Gives the intraday fragment the order book, if it exists, and then fills the header from the
     * live fields.
     */
    public void setDataView() {
        if (null != fragmentFenShi) {
            fragmentFenShi.setDataView(buySellList);
        }
        loadStockInfo(TodayHigh, TodayLow, TodayOpen, Volume, Amount, circulation, NowPrice, PrevClose);
        setCirculation();
    }

    /**
     * Fills the header from whichever values are passed, live or from a pressed chart point. The
     * last argument is the reference price for colour, change and percent; circulationStockCount
     * is not read here.
     */
    public void loadStockInfo(double highestPrice, double lowestPrice, double leaveOutPrice, double totalVolume, double totalAmount, double circulationStockCount, double presentPricecurrentPrice, double presentPriceyesterdayPrice) {
        setText(TodayHighView, highestPrice);
        setText(TodayLowView, lowestPrice);
        //今开
        setTextNew(TodayOpenView, leaveOutPrice);
        //成交量
        setText(VolumeView, totalVolume);
        //成交额
        setText(AmountView, totalAmount);
        if (Double.parseDouble(GetDouble(presentPricecurrentPrice)) > Double.parseDouble(GetDouble(presentPriceyesterdayPrice))) {
            ZhangDieView.setTextColor(color_red);
            ZhangDieFuView.setTextColor(color_red);
        } else if (Double.parseDouble(GetDouble(presentPricecurrentPrice)) == Double.parseDouble(GetDouble(presentPriceyesterdayPrice))) {
            ZhangDieView.setTextColor(color_white);
            ZhangDieFuView.setTextColor(color_white);
        } else {
            ZhangDieView.setTextColor(color_green);
            ZhangDieFuView.setTextColor(color_green);
        }

        // A price of 0 with a non-zero reference is shown as the suspended text in red, with zero
        // change.
        if (presentPricecurrentPrice == 0 && presentPriceyesterdayPrice != 0) {
            NowPriceView.setText(getString(R.string.this_stock_stop));
            NowPriceView.setTextColor(color_red);
            ZhangDieView.setText("0.00");
            ZhangDieFuView.setText("0.00%");
        } else {
            setTextNew(NowPriceView, presentPricecurrentPrice);
            // With price 10.50 and reference 10.00 the change is 0.50 and the percent (0.50 /
            // 10.00) * 100 shows as 5.00%.
            ZhangDieView.setText(GetDouble(presentPricecurrentPrice - presentPriceyesterdayPrice));
            //涨跌幅
            zhangdiefu = (presentPricecurrentPrice - presentPriceyesterdayPrice) / presentPriceyesterdayPrice;
            // A reference of 0 makes the ratio not finite, so "-" is shown instead.
            if (presentPriceyesterdayPrice == 0) {
                ZhangDieFuView.setText("-");
            } else {
                ZhangDieFuView.setText(GetDouble(zhangdiefu * 100) + "%");
            }
        }
        String format = GetDouble(presentPricecurrentPrice);

        DynamicSettingTextSise(format);
    }

    /**
     * More than two digits before the decimal point shrink the price text: 123.45 gets size 18,
     * 12.34 gets 28.
     */
    private void DynamicSettingTextSise(String s) {
        String[] split = s.split("\\.");
        int splitLenth = split[0].length();
        if (splitLenth > 2) {

            NowPriceView.setTextSize(18);
        } else {
            NowPriceView.setTextSize(28);
        }
    }

    /**
     * A null record or candle shows zeros. Otherwise the candle's change amount fills the
     * reference slot of loadStockInfo, so colour and percent are measured against it.
     */
    public void loadStockCurrentKLineInfo(KLineChartDao kLineParamRecord) {
        double highestPrice = 0;
        double lowestPrice = 0;
        double leaveOutPrice = 0;
        double totalVolume = 0;
        double totalAmount = 0;
        double present_price = 0;
        double differ = 0;
        if (null != kLineParamRecord) {
            if (kLineParamRecord.getKLine() != null) {
                QuoteSnapshot kLine = kLineParamRecord.getKLine();
                highestPrice = kLine.getHigh();
                lowestPrice = kLine.getLow();
                leaveOutPrice = kLine.getOpen();
                //成交量
                totalVolume = kLine.getVolume();
                //成交额
                totalAmount = kLine.getTurnover();

                present_price = kLineParamRecord.getKLine().getClose();
                differ = kLineParamRecord.getKLine().getChangeAmount();
            }


        }
        loadStockInfo(highestPrice, lowestPrice, leaveOutPrice, totalVolume, totalAmount, circulation, present_price, differ);
    }

    /**
     * Only volume and price come from the pressed minute; high, low, open, amount and previous
     * close keep their live values.
     */
    public void loadStockCurrentMLineInfo(StockDataRecord pStockDataRecord) {
        double totalVolume = 0;
        double present_price = 0;
        if (null != pStockDataRecord) {
            //            平均
            totalVolume = pStockDataRecord.getVolume();

            present_price = pStockDataRecord.getPrice();
        }
        loadStockInfo(TodayHigh, TodayLow, TodayOpen, totalVolume, Amount, circulation, present_price, PrevClose);
    }

    /**
     * Shows circulating value from the cached circulation and the latest NowPrice; the view keeps
     * its text when the security is not cached.
     */
    public void setCirculation() {
        int markets = Integer.parseInt(market);
        int codes = Integer.parseInt(code);
        DataCache2.PairKey pairKey = new DataCache2.PairKey(markets, codes);
        StockModels.StockDetail data = (StockModels.StockDetail) cache_helper.get(pairKey, DataCache2.DataType.TYPE_SECURITIES);
        if (null != data) {
            // circulation is cut to a long before the multiply, and the product is truncated again.
            // For example, 1000000 times 12.34 gives 12340000.
            long circulationNum = (long) ((long) data.circulation * NowPrice);
            String text_circulation1 = NumberFormatUtil.formatWithUnits(circulationNum);
            text_circulation.setText("" + text_circulation1);
        }
    }

    /**
     * Runs on the Timer's thread, so it only posts HD_ON_TIMER; requests and view updates then run
     * on the main thread.
     */
    private class ReqDataTask extends TimerTask {
        @Override
        public void run() {
            Message msg = Message.obtain(handler, HD_ON_TIMER);
            msg.sendToTarget();
        }
    }

    /**
     * Cancels the Timer for good, stops audio playback and recycles chart bitmaps where charts
     * were built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioRecorderPlayer.getInstance().stopPlaying();
        if (null != timer) {
            timer.cancel();
        }
        if (null != mLineChart) {
            mLineChart.recycleBitmap();//回收资源
        }
        if (null != kLineChart) {
            kLineChart.recycleBitmap();//回收资源
        }
    }

    /**
     * Maps history records to cached security details and skips records missing from the cache, so
     * the result can be shorter than the record list.
     */
    private ArrayList<StockModels.StockDetail> getSelections() {
        ArrayList<SearchHistoryManager.HistoryRecord> mList = new ArrayList<SearchHistoryManager.HistoryRecord>();
        ArrayList<StockModels.StockDetail> selfList = new ArrayList<StockModels.StockDetail>();
        mList = App.getApp().getUserHelper().getHistoryRecords();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                SearchHistoryManager.HistoryRecord mRecord = mList.get(i);
                StockModels.StockDetail detail = (StockModels.StockDetail) cache_helper.get(mRecord.key, DataCache2.DataType.TYPE_SECURITIES);
                if (detail != null) {
                    selfList.add(detail);
                }
            }
        }
        return selfList;
    }


    /**
     * The record's category goes as account id and its page number as account type; a position
     * outside the list does nothing.
     */
    public void toActivityHeniusDealList(int position) {
        StockSummary summary = null;
        if (position >= 0 && position < dataTradeRecordList.size()) {
            summary = dataTradeRecordList.get(position);
            int accountids = summary.getCategory();
            int markets = summary.getMarketType();
            int mAccountType = summary.getPageNo();

            ActivityNavigator.startHeniusDealList(selfContext, accountids, markets, mAccountType);
        }
    }


    public void delayedReq() {
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    /**
     * Only whichSelct 1 can add a candle: the device date must be later than the last candle's id
     * and equal to stockDate, so StartTime 101 with last id 100 and stockDate 101 appends.
     * quoteDay and stockDay feed only the log lines.
     */
    public void addTodayKlineData(QuoteSnapshot pQuote) {
        if (null != pQuote) {
            long goalTime = pQuote.getId();
            double low = pQuote.getLow();
            long Timeof = goalTime;
            int quoteDay = DateTimeUtils.getDayOfYear(Timeof);
            int stockDay = DateTimeUtils.getDayOfYear(stockDate);
            long dsnapDate = snapDate;

            LogUtil.log(TAG, "时间对比：" + dsnapDate + " " + Timeof);

            LogUtil.log(TAG, "周对比：" + stockDay + " " + quoteDay);

            LogUtil.log(TAG, "代码表时间:" + stockDate);

            LogUtil.log(TAG, "手机系统时间:" + StartTime);
            if (whichSelct == 1) {

                if (StartTime > Timeof && StartTime == stockDate) {
                    addDataItem();
                }
            } else if (whichSelct == 2) {

            } else if (whichSelct == 3) {
                if (isThisMonth(stockDate, Timeof)) {
                }
            }
        }
    }

    /**
     * 获取最后的日期和价格
     */
    public static QuoteSnapshot getLastDate(ArrayList<KLineChartDao> kLineDaos) {
        // With a non-empty list, the last DAO's candle is returned as it is.
        QuoteSnapshot quote = new QuoteSnapshot();
        int size = kLineDaos.size();
        if (size > 0) {
            KLineChartDao kLineDao = kLineDaos.get(size - 1);
            quote = kLineDao.getKLine();
        }
        return quote;
    }

    /**
     * Returns the larger value; equal inputs give that same value.
     */
    public static double getHeight(double num1, double num2) {
        double max = num1;
        if (num1 > num2) {
        } else {
            max = num2;
        }
        return max;
    }

    /**
     * Returns the smaller value; equal inputs give num1.
     */
    public static double getLow(double num1, double num2) {
        double min = num1;
        if (num1 > num2) {
            min = num2;
        } else {
            min = num1;
        }
        return min;
    }

    /**
     * 添加一条数据
     */
    public void addDataItem() {
        // Adds nothing unless all four live prices are above 0 and at least one candle is already
        // held. The new candle's id is StartTime, and it carries Volume and Amount.
        if (NowPrice > 0 && TodayOpen > 0 && TodayHigh > 0 && TodayLow > 0) {
            int IDAx = kLineChartDataList.size() - 1;
            if (IDAx >= 0) {
                long lastId = kLineChartDataList.get(IDAx).getKLine().getId();

                KLineChartDao kLineChartDao = new KLineChartDao();
                QuoteSnapshot quote = new QuoteSnapshot();
                quote.setId(StartTime);
                quote.setLow(TodayOpen);//今开
                quote.setOpen(TodayHigh);//最高价
                quote.setHigh(TodayLow);//最低价
                quote.setClose(NowPrice);//当前价格
                quote.setVolume(Volume);
                quote.setTurnover(Amount);
                kLineChartDao.setKLine(quote);
                LogUtil.log(TAG, "添加参数:StartTime：" + StartTime + " TodayOpen:" + TodayOpen + " TodayHigh:" + TodayHigh + " TodayLow:" + TodayLow + " NowPrice:" + NowPrice + " Volume:" + Volume + " Amount:" + Amount);
                kLineChartDataList.add(kLineChartDao);
            }
        } else {
            LogUtil.log(TAG, "取消添加K线");
        }

    }

    /**
     * 替换最后一条数据
     */
    public void replaceLastItem(double rep) {
        // Needs NowPrice above 0 and at least one held candle. Removes the last candle and adds
        // one with id stockDate, built from rep, the larger of the last open and TodayHigh, the
        // smaller of the last high and TodayLow, and NowPrice.
        if (NowPrice <= 0) {
            LogUtil.log(TAG, "取消替换K线" + " " + "NowPrice:" + NowPrice);
        } else {
            int IDAx = kLineChartDataList.size();
            QuoteSnapshot quote = kLineChartDataList.get(IDAx - 1).getKLine();
            double lastOpen = quote.getOpen();
            double lastHigh = quote.getHigh();
            double maxHigh = getHeight(lastOpen, TodayHigh);
            double minLow = getLow(lastHigh, TodayLow);
            kLineChartDataList.remove(IDAx - 1);

            KLineChartDao kLineChartDao = new KLineChartDao();
            QuoteSnapshot quote1 = new QuoteSnapshot();
            quote1.setId(stockDate);
            quote1.setLow(rep);//今开价
            quote1.setOpen(maxHigh);//最高价
            quote1.setHigh(minLow);//最低价
            quote1.setClose(NowPrice);//当前价
            quote1.setVolume(Volume);
            quote1.setTurnover(Amount);
            kLineChartDao.setKLine(quote1);
            kLineChartDataList.add(kLineChartDao);
        }

    }

    /**
     * Compares the first six characters (year and month) of each number's decimal string. For
     * example, "20240315" yields "202403". Either string shorter than 6 characters returns false.
     */
    public static boolean isThisMonth(long timeA, long timeB) {
        String timestampStringA = String.valueOf(timeA);
        String timestampStringB = String.valueOf(timeB);
        if (timestampStringA.length() < 6 || timestampStringB.length() < 6) {// 长度不足6位无法比较
            return false;
        } else if (Integer.parseInt(timestampStringA.substring(0, 6)) == Integer.parseInt(timestampStringB.substring(0, 6))) {

            return true;
        }
        return false;
    }

    /**
     * Type 0 opens the in-app order form. Type 1 builds a trade URL from the security's name or
     * code and the deal type and opens it as web type 4 with the stock attached. Any other type
     * does nothing.
     */
    public void toActivityStockDeal(int type, int dealType) {
        if (type == 0) {// 走APP交易
            StockDao stockDao = new StockDao();
            stockDao.setSecuCode(Integer.parseInt(code));
            stockDao.setStockName(name);
            stockDao.setMarketType(Integer.parseInt(market));
            ActivityNavigator.startBuyOrSell(selfContext, stockDao, dealType, 0);

        } else if (type == 1) {//走网页交易
            PublicPlamDao dao = new PublicPlamDao();
            dao.setType(4);
            dao.setDealType(dealType);
            String codeint = AppCommonUtils.getSecurityNameOrCode(Integer.parseInt(market), Integer.parseInt(code));
            String url = AppCommonUtils.buildStockTradeUrl(codeint, dealType);
            dao.setUrl(url);
            dao.setTitle(getString(R.string.trade_firm_deal));
            LogUtil.log(TAG, "交易地址：" + url);
            StockDao stockDao = new StockDao();
            stockDao.setSecuCode(Integer.parseInt(code));
            stockDao.setMarketType(Integer.parseInt(market));
            dao.setStockDao(stockDao);
            ActivityNavigator.startWeb(selfContext, dao);
        }
    }

    /**
     * type is passed through as the deal type, 1 from the buy button and 2 from sell.
     */
    public void toActivityBuyOrSell(int type) {
        StockDao mStockDao = new StockDao();
        mStockDao.setSecuCode(Integer.parseInt(code));
        mStockDao.setStockName(name);
        mStockDao.setMarketType(Integer.parseInt(market));

        ActivityNavigator.startBuyOrSell(selfContext, mStockDao, type, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "onActivityResult  requestCode：" + requestCode + " resultCode:" + resultCode);
    }

    /**
     * Supplies the layout whose view ids initView looks up.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_info_renew);
    }


    //底部分栏切换监听
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case selects one of four tabs, sets pagerindex and infomationType, and swaps
            // what the list shows. The three list tabs load only when their rows are empty and
            // otherwise reuse what is held; tapping the current list tab does nothing.
            switch (v.getId()) {

                // The web tab hides the list and calls addCourseWeb on every tap, even when it is
                // already selected.
                case R.id.stock_info_transaction_rl:
                    left_ask.setSelected(false);
                    center_news.setSelected(false);
                    right_talk.setSelected(false);
                    transaction.setSelected(true);

                    setTextBold(left_ask, false);
                    setTextBold(center_news, false);
                    setTextBold(right_talk, false);
                    setTextBold(transaction, true);
                    //
                    left_ask_tab.setVisibility(View.GONE);
                    center_news_tab.setVisibility(View.GONE);
                    right_talk_tab.setVisibility(View.GONE);
                    transaction_tab.setVisibility(View.VISIBLE);
                    pagerindex = 4;
                    infomationType = 7;
                    listViewNews.setVisibility(View.GONE);
                    f10Fl.setVisibility(View.VISIBLE);
                    addCourseWeb();
                    break;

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
                        // The news adapter is attached again here because the question or
                        // deal-dynamics tabs may have replaced it.
                        listViewNews.setAdapter(newsContentAdapterPlus);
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
                case R.id.left_ask_rl:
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
                        // When answers are already held, the empty state and loading popup are
                        // hidden without a new request.
                        if (popularAnswerListDaos.size() <= 0) {
                            qtbeginIndex = 0;
                            initAllinfomation();
                        } else {
                            AppCommonUtils.hideView(trade_record_no_data);
                            hindLoding();
                        }

                    }
                    break;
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
                        if (newsInfoListForgonggao.size() <= 0) {
                            newIndexForgonggao = 0;
                            initAllinfomation();
                        } else {
                            hideNotData();
                            hindLoding();
                        }
                        notifyinfomation3();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * On tap, plays the file named MD5name from the app's external files folder if it exists,
     * after resetting any other playing animation. Otherwise it starts a download and plays
     * nothing this time.
     */
    public void initAudio(final View view, View layout_content, final String MD5name) {
        layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String local = AppCommonUtils.getExternalFilesPath(App.getApp()) + MD5name;
                //本地有语音数据，直接播放音频

                if (new File(local).exists()) {
                    LogUtil.log(TAG, "开始播放：" + MD5name);
                    AudioRecorderPlayer.getInstance().play(MD5name, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When playback ends, the current audioView is set back to the static
                            // frame.
                            audioView.setBackgroundResource(R.drawable.v_anim3_left);
                        }
                    });
                    clearAudioAnima();
                    audioView = view.findViewById(R.id.id_recorder_anim);
                    audioView.setBackgroundResource(R.drawable.play_audio_anima_left);
                    AnimationDrawable avcionAnimation = (AnimationDrawable) audioView.getBackground();
                    avcionAnimation.start();
                } else {
                    if (audioLoad == null) {
                        audioLoad = new AudioDownloader(selfContext);
                    }
                    audioLoad.downloadAudio(MD5name, null);
                }
            }
        });
    }

    /**
     * The bubble's width comes from the duration through calcTimeWidth; the label shows the
     * seconds with a double quote, so 12 shows as 12".
     */
    public void initAudioView(LinearLayout layout_content, int audioTime, TextView tv_r_time) {//初始化位置
        tv_r_time.setText(audioTime + "\"");
        //设置长度
        int width = AudioRecorderPlayer.calcTimeWidth(selfContext, audioTime);
        ViewGroup.LayoutParams layoutParams = layout_content.getLayoutParams();
        // The cast needs the bubble's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
        lp.width = width;
        layout_content.setLayoutParams(lp);
    }



    /**
     * Requests one page of deal dynamics from DealDynamicsindex, pagercount records.
     */
    private void getDealDynamicsData() {
        SnsRequests.sendRelationPage(selfContext, DealDynamicsindex, pagercount, 2, 0, 0, 0, 0);
    }

    //个股交易信息
    public void repDealDynamics() {
        // An empty page shows the empty-state view and keeps dataList. A non-empty page replaces
        // the list when the cursor is 0, appends otherwise, and moves the cursor to the server's
        // index.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5050,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        pull_view.onMyRefreshComplete();
                        LogUtil.log(TAG, "onReceive5050");
                        ResponseDao responseDao = ResponseParser2.parseTradeChangesWithAccount(msg);
                        if (responseDao.isMsgErr() == false) {
                            int currentIndex = responseDao.getCurrentIndex();
                            int count = responseDao.getTotalCount();
                            LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + count);
                            ArrayList<StockSummary> StockSummaryList = responseDao.getTradeChangeList();
                            if (StockSummaryList.size() <= 0) {
                                AppCommonUtils.showView(trade_record_no_data);
                            } else {
                                AppCommonUtils.hideView(trade_record_no_data);
                                hindLoding();
                                if (DealDynamicsindex == 0) {
                                    dataList.clear();
                                }
                                DealDynamicsindex = currentIndex;
                                dataList.addAll(StockSummaryList);
                                notifyinfomation4();
                            }
                        }
                    }
                });
    }



    /**
     * Sends a batch detail request holding just this security.
     */
    private void reqSecuritiesDetailsData() {
        List<reqSecurityesDetailsDao> list = new ArrayList<>();
        reqSecurityesDetailsDao dao = new reqSecurityesDetailsDao();
        int decode = Integer.parseInt(code);
        int demarket = Integer.parseInt(market);
        dao.setSecuCode(decode);
        dao.setMarketType(demarket);
        list.add(dao);
        SnapshotRequests.requestSecuritiesBatch(selfContext, list);
    }

    /**
     * Parsing runs on the large pool, and the result goes back to handler in a Bundle so views
     * update on the main thread; SHZH securities are parsed with type 1.
     */
    private void respSecuritiesDetailsData() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 238,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(final com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 238");
                        int resultCode = msg.getUInt32(51);
                        msg.getUInt32(54);
                        if (resultCode != 0) {
                            LogUtil.log(TAG, "0CODE");
                            return;
                        } else {
                            ExecutorHolder.getLargePool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    int parseType = 0;
                                    if (isSHZH()) {
                                        parseType = 1;
                                    }
                                    SecuritiesDetailsListDao daoData = MessageParser.parseSecuritiesDetailsList(msg, parseType);
                                    Bundle data = new Bundle();
                                    data.putSerializable(DAODATAFORDETAILS, daoData);
                                    Message mMessage = handler.obtainMessage();
                                    mMessage.setData(data);
                                    mMessage.what = SUCCESS_SECURITIES_DETAILS;
                                    handler.sendMessage(mMessage);
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Non-SHZH securities show total and circulating value with units, the ratio and the turnover.
     * SHZH securities relabel the figures as up, flat and down counts from the extend JSON and
     * show 委比; both show volume / 100, so 123400 shows as 1234.
     */
    private void setSecuritiesDetailsData(SecuritiesDetailsDao securitiesDetailsDao) {
        if (!isSHZH()) {
            String zongzhi = GetDouble(securitiesDetailsDao.getSumAcount());
            setTextNoColorChange(zongzhiView, Double.parseDouble(zongzhi));
            String liuzhi = GetDouble(securitiesDetailsDao.getStreamAcount());
            setTextNoColorChange(liuzhiView, Double.parseDouble(liuzhi));
            String shiying = GetDouble(securitiesDetailsDao.getQuanRatio());
            shiyingView.setText(shiying);
            String huanshou = GetDouble(securitiesDetailsDao.getSwitchHand());
            // Parsing the two-decimal string drops trailing zeros, so 1.50 shows as 1.5%.
            HuanShouView.setText(Double.parseDouble(huanshou) + "%");
        } else {
            String extend = securitiesDetailsDao.getExtend();
            if (null == gson) {
                gson = new Gson();
            }
            StockDetailsDataDao stockDetailsDataDao = gson.fromJson(extend, StockDetailsDataDao.class);
            if (null == stockDetailsDataDao) {
                return;
            }
            zongzhiViewSub.setText("上涨家数");
            liuzhiViewSub.setText("平盘家数");
            shiyingViewSub.setText("下跌家数");
            huanShouViewSub.setText("委比");
            // The ratio times 100 is shown as a percent: 0.1234 gives 12.34%.
            String weibi = GetDouble(securitiesDetailsDao.getAppointThan() * 100.0);
            HuanShouView.setText(weibi + "%");
            setTextNoColorChange(zongzhiView, stockDetailsDataDao.getUpnum());
            setTextNoColorChange(liuzhiView, stockDetailsDataDao.getSamenum());
            setTextNoColorChange(shiyingView, stockDetailsDataDao.getDownnum());
            // SHZH counts get fixed colours, red for up, the neutral colour for flat and green for
            // down, instead of comparing with the close.
            zongzhiView.setTextColor(color_red);
            liuzhiView.setTextColor(color_white);
            shiyingView.setTextColor(color_green);
        }
        String zongshou = GetDouble(securitiesDetailsDao.getVolume() / 100.0);
        setTextNoColorChange(zongshouView, Double.parseDouble(zongshou));


    }


    /**
     * Same flow as the details receiver: a non-zero code drops the reply, otherwise tick detail is
     * parsed on the pool and posted as MINGXI_DATA.
     */
    private void repMingxiData() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 208,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(final com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive 208");
                        int resultCode = msg.getUInt32(51);
                        msg.getUInt32(54);
                        if (resultCode != 0) {
                            LogUtil.log(TAG, "0CODE");
                            return;
                        } else {
                            ExecutorHolder.getLargePool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    StockInfoMingxiDao daoData = MessageParser.parseStockInfoMingxi(msg);
                                    Bundle data = new Bundle();
                                    data.putSerializable(DAODATA, daoData);
                                    Message mMessage = handler.obtainMessage();
                                    mMessage.setData(data);
                                    mMessage.what = MINGXI_DATA;
                                    handler.sendMessage(mMessage);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Clears the low 16 bits of the market value, so 0x10001 becomes 0x10000, and sends that as
     * the market type.
     */
    public void reqIsTradeTime() {
        int marketType = Integer.parseInt(market) & ~0xffff;
        SnsRequests.sendHoldingQuery(selfContext, marketType);
    }

    /**
     * Sets the title's trade state from the parsed flag: 交易中 when true, 已收盘 when false.
     */
    public void repIsTradeTime() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5048,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.log(TAG, "onReceive5048");
                        boolean isTradeTime = ResponseParser2.parseEnabledFlag(msg);
                        LogUtil.log(TAG, "是否在交易时间内：" + isTradeTime);
                        if (isTradeTime) {
                            actvityStockInfoTitleAdapter.setTradeState("交易中");
                        } else {
                            actvityStockInfoTitleAdapter.setTradeState("已收盘");
                        }

                    }

                });
    }


    /**
     * Resets the static frame of the animation that was playing and drops the reference, so a
     * later completion callback or a new tap starts clean.
     */
    public void clearAudioAnima() {
        if (audioView != null) {
            audioView.setBackgroundResource(R.drawable.v_anim3_left);
            audioView = null;
        }
    }

    /**
     * Stops audio and resets its animation whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AudioRecorderPlayer.getInstance().stopPlaying();
        clearAudioAnima();
    }

    /**
     * Builds the web fragment on the first call and reuses it later, so the skin read now fixes
     * its theme: skin 0 gives 1, 1 gives 0, others pass through. If the fragment is not yet added,
     * a new transaction adds it into web_frame.
     */
    public void addCourseWeb() {
        int skin = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
        String url = "http://f10.quotes.example/index.html#/home?theme=" + (skin != 0 ? (skin == 1 ? 0 : skin) : 1) + "&secucode="
                + titlecode;
        if (fragmentWeb == null) {
            WebConfig webConfig = new WebConfig();
            webConfig.setWeb_type(WEB_TYPE.LIVING_COURSE);
            webConfig.setWebUrl(url);
            webConfig.setIsbuy(0);
            fragmentWeb = WebViewFragment.newInstance(webConfig);
        }
        if (!fragmentWeb.isAdded()) {
            fragmentTrans = getSupportFragmentManager().beginTransaction();
            fragmentTrans.add(R.id.web_frame, fragmentWeb);
            fragmentTrans.commit();
        } else if (fragmentTrans != null) {
            fragmentTrans.show(fragmentWeb);
        }
    }


    /**
     * Renders popularAnswerListDaos; getItem returns the position rather than a row.
     */
    class ItemAdapter extends BaseAdapter {
        public ItemAdapter() {
        }

        @Override
        public int getCount() {
            return popularAnswerListDaos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Inflates the row layout only when no view is recycled and keeps its lookups in a
         * ViewHolder, so every field below must be set on each bind.
         */
        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ViewHolder holder = null;
            if (arg1 == null) {


                arg1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_ask_list_black, null);

                holder = new ViewHolder();
                holder.username = (TextView) arg1.findViewById(R.id.ask_user_name);
                holder.question = (TextView) arg1.findViewById(R.id.ask_question);

                holder.answer = (TextView) arg1.findViewById(R.id.answer);
                holder.itemtime = (TextView) arg1.findViewById(R.id.answer_time);
                holder.teachername = (TextView) arg1.findViewById(R.id.teacher_name);
                holder.tv_r_time = (TextView) arg1.findViewById(R.id.tv_r_time);
                holder.id_recorder_anim = arg1.findViewById(R.id.id_recorder_anim);
                holder.layout_content = ((LinearLayout) arg1.findViewById(R.id.layout_content));
                holder.icon = (CircleImageView) arg1.findViewById(R.id.face_img);
                holder.number = ((TextView) arg1.findViewById(R.id.din_zan_number));
                holder.dianzan = ((ImageView) arg1.findViewById(R.id.dian_zan));
                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }
            PopularAnswerListDao dao = popularAnswerListDaos.get(arg0);
            holder.username.setText(dao.getAskUserName());
            String headaddress = dao.getAskUserHeadAddress();
            int isVip = 0;
            String buildFaceImagePath = AppCommonUtils.buildFaceImagePath(headaddress, isVip);
            String question = dao.getQuestion();
            holder.question.setText(question);
            holder.question.getPaint().setFakeBoldText(true);
            int scode = dao.getSecuCode();
            int smarket = dao.getMarketType();
            // When the question names a security, a blue #name code# prefix is built from the
            // cache, or a #code# prefix padded to 6 when not cached. A cost above 0 adds a cost
            // clause, and then the question text is appended.
            if (scode != 0 && smarket != 0) {

                DataCache2.PairKey pairKey = new DataCache2.PairKey(smarket, scode);
                StockModels.StockDetail data = (StockModels.StockDetail) cache_helper.get(pairKey, DataCache2.DataType.TYPE_SECURITIES);
                if (data != null) {
                    String codel = data.secuName + "";
                    String name = data.secuCode + "";
                    String s = "#" + codel + name + "#";
                    SpannableString spanableInfo = new SpannableString(s);
                    spanableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.stock_blue));
                            ds.setUnderlineText(false); //去除下划线
                        }
                    }, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.question.setText(spanableInfo);
                } else {
                    String codel = NumberFormatUtil.padLeft(scode, 6);

                    String s = "#" + codel + "#";
                    String s2 = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>" + s + "</font>,";
                    holder.question.setText(Html.fromHtml(s2));
                }
                String newStar = "";
                double cost = dao.getCost();
                if (cost > 0) {
                    newStar = "，成本价为" + AppCommonUtils.formatPercent(cost) + "，";
                }
                holder.question.append(newStar);
                holder.question.append(question);
                holder.question.setHighlightColor(Color.TRANSPARENT);
            } else {
                holder.question.setText(question);
            }
            ArrayList<PopularAnswerReplyListDao> replyList = dao.getReplyListDaos();
            // Only the first reply is shown; its body is parsed as JSON, where type 1 is text and
            // type 2 is an audio clip sized by its duration and bound to its path.
            if (replyList.size() > 0) {
                PopularAnswerReplyListDao replyDao = replyList.get(0);
                ImageHelper.getInstance().displayFace(selfContext, replyDao.getHeadAddress(), holder.icon, 0);

                holder.teachername.setText(replyDao.getUserName());
                holder.answer.setText(replyDao.getQuestion());
                holder.itemtime.setText(DateTimeUtils.toRelativeDateLabel(replyDao.getAnswerTime()));
                String postAnswer = replyDao.getQuestion();
                PopularAnswerListDao answerListDao = JsonUtils.parsePopularAnswer(postAnswer);
                if (answerListDao.getType() == 1) {
                    holder.answer.setText(answerListDao.getContent());
                    AppCommonUtils.showView(holder.answer);
                    AppCommonUtils.hideView(holder.tv_r_time);
                    AppCommonUtils.hideView(holder.id_recorder_anim);
                } else if (answerListDao.getType() == 2) {
                    AppCommonUtils.showView(holder.id_recorder_anim);
                    AppCommonUtils.showView(holder.tv_r_time);
                    AppCommonUtils.hideView(holder.answer);
                    initAudioView(holder.layout_content, answerListDao.getAudioTime(), holder.tv_r_time);//初始化位置
                    initAudio(arg1, holder.layout_content, answerListDao.getPath());//初始化播放事件
                }
            } else {
                // Without a reply the teacher fields are blanked and the time reads 0:00.
                holder.answer.setText("");
                ImageHelper.getInstance().displayFace(selfContext, "", holder.icon, 0);//老师头像
                holder.teachername.setText("");
                holder.itemtime.setText("0:00");
            }
            int number = dao.getLikeCount();
            // A like count of 0 shows an empty label.
            if (number != 0) {
                holder.number.setText(number + "");
            } else {
                holder.number.setText("");
            }

            int isLike = dao.getIsLike();
            if (isLike == 1) {
                AppCommonUtils.setBackgroundCompat(holder.dianzan, R.drawable.icon_praise_litle_2);
            } else {
                AppCommonUtils.setBackgroundCompat(holder.dianzan, R.drawable.icon_praise_litle);
            }

            // A new click listener is made on each bind so it carries this row's position.
            holder.dianzan.setOnClickListener(new OnClick(arg0));

            return arg1;
        }

        /**
         * Row view lookups cached on the inflated view through setTag.
         */
        class ViewHolder {
            TextView username;
            TextView question;
            TextView answer;
            TextView itemtime;
            TextView teachername;
            CircleImageView icon;
            TextView number;
            ImageView dianzan;

            View id_recorder_anim;
            TextView tv_r_time;
            LinearLayout layout_content;

        }

        /**
         * Holds the row position; a tap on the like icon toggles that row, or opens login when
         * IS_LOGIN is false.
         */
        class OnClick implements View.OnClickListener {

            private int index;
            private PopularAnswerListDao dao;

            public OnClick(int index) {
                super();
                this.index = index;
                dao = popularAnswerListDaos.get(index);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.dian_zan:

                        if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                            ActivityNavigator.startLoginAndRegister(selfContext);
                            return;
                        }
                        reqQuestionLike(index);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
