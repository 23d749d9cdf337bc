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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.google.gson.Gson;
import com.torsalio.adapter.StockListAdapter;
import com.torsalio.adapter.StockNewsContentAdapter;
import com.torsalio.adapter.stockinfo.StockFirstPartAdapter;
import com.torsalio.adapter.stockinfo.StockFourPartAdapter;
import com.torsalio.adapter.stockinfo.StockSecondPartAdapter;
import com.torsalio.adapter.stockinfo.StockThreePartAdapter;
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
import com.torsalio.model.StockModels.StockDetail;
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
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.AudioRecorderPlayer;
import com.torsalio.utils.ConfigLoader;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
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
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.image.ImageHelper;
import com.torsalio.ui.web.WebViewFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is a FinishCallback, so other code can hand it a completion event; onFinish redraws
 * the question list.
 */
public class ActivityStockInfoNew extends BaseActivity implements FinishCallback {
	private static final String TAG = ActivityStockInfoNew.class.getSimpleName();

	/**
	 * A typed reference to the activity, so inner listeners and adapters can reach BaseActivity
	 * helpers such as showToastShortMsg and addMsgProcessor without qualifying this.
	 */
	BaseActivity selfContext = this;

	/**
	 * A Handler what-code. HD_ON_TIMER comes from the timer task. MINGXI_DATA and
	 * SUCCESS_SECURITIES_DETAILS come from the pool-thread parsers. The two string constants below
	 * are the Bundle keys under which those parsed objects travel to the main thread.
	 */
	private static final int HD_ON_TIMER = 1;
	private static final String DAODATA = "daoData";
	private static final String DAODATAFORDETAILS = "daodatafordetails";
	private static final int MINGXI_DATA = 2;
	private static final int SUCCESS_SECURITIES_DETAILS = 3;

	private StockFirstPartAdapter myAdapter;
	private StockSecondPartAdapter stockSecondPartAdapter;
	private StockFourPartAdapter stockFourPartAdapter;
	private VirtualLayoutManager layoutManager;
	private com.alibaba.android.vlayout.DelegateAdapter delegateAdapter;

	/**
	 * Each accepted snapshot reply appends one entry here while the chart is not being pressed.
	 * Nothing in this class removes entries.
	 */
	private ArrayList<NowSnapshotDao> MLchartDaoList = new ArrayList<NowSnapshotDao>();// 存放每次请求回来的快照数据
	/**
	 * Static, so every instance of this activity shares it. onResume sets it to 0, and
	 * addTodayKlineData branches on the values 1, 2 and 3.
	 */
	public static int whichSelct = 100;// 当前选择的按钮

	// 数据
	private ArrayList<StockSummary> dataList = new ArrayList<StockSummary>();
	/**
	 * Filled by the 5010 holdings reply when a held row matches this security. toStockInfoActivity
	 * copies it into the StockDao it passes on.
	 */
	private int cansellVol = 0;
	/**
	 * clearTimer creates the Timer on first use. task holds the one pending ReqDataTask, and alive
	 * must be true for setTimerTask to schedule anything.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	private boolean alive = true;
	private Handler handler = null;
	private App app = null;
	private DataCache2 cache_helper = null;
	private ConfigLoader configHelper = null;
	private String market;
	private String code;
	private String name;
	private String titlecode;
	private String titlename;
	/**
	 * The live quote, copied from the latest accepted 204 snapshot. These values feed the header,
	 * the fragments and getStockInfoDao.
	 */
	private double NowPrice;
	private double PrevClose;
	private double TodayOpen;
	private double TodayHigh;// 今日最高
	private double TodayLow;// 今日最低
	private double Volume;
	private double Amount;
	private double zhangdie;
	private double zhangdiefu;
	private double circulation;// 流通股本
	/**
	 * Passed to every chart and fragment so they draw the average line.
	 */
	private boolean isAvgOnDraw = true;
	ArrayList<KLineChartDao> kLineChartDataList = new ArrayList<KLineChartDao>();
	ArrayList<StockDataRecord> mLineList = new ArrayList<StockDataRecord>();
	ArrayList<BuySellListDao> buySellList = new ArrayList<BuySellListDao>();
	/**
	 * Set once in initData from the code-table date.
	 */
	private int cruDate = 0;
	// 颜色
	private int color_white;
	private int color_stock_link;
	private int color_market_black;
	private int color_app_black_bg;
	private int color_red;
	private int color_green;

	private Intent resultintent;
	// K线
	private int iKLinePeriod;
	private ImageLoader picassoUtil;
	private LayoutTitle title;
	private int skinMode;
	private TextView moreIcon;

	private LinearLayout jumpToDetailsLayout;
    /**
     * isSeltStock assigns this on every loop pass, so it ends on the matching entry or on the last
     * entry examined.
     */
    private StockDetail selfStock;
    private ArrayList<StockDetail> selfList;
    private ImageView ima_attention;
    private TextView tv_attention;
    private LinearLayout linear_attention;
    private LinearLayout linear_ask;
    private LinearLayout sellButton;
    private LinearLayout buyButton;
    /**
     * Stays false until the first snapshot reply calls initSecondPart. This builds the chart
     * fragments exactly once, seeded with real prices instead of zeros.
     */
    private boolean isTabinit;
	/**
	 * page
	 */
	private List<StockSummary> dataTradeRecordList = new ArrayList<StockSummary>();
	/**
	 * Paging offset for dataTradeRecordList. The first 5050 handler replaces it with the server's
	 * currentIndex, and a value of 0 makes the next reply clear the list.
	 */
	private int currentIndex = 0;
	private int pagerCount = 15;
	/**
	 * False from the moment a self-select add or remove is sent until the 5038 reply arrives.
	 * While false, taps on the attention button are ignored.
	 */
	private boolean isOnReceive = true;
	/**
	 * 资讯
	 */
	private int pagerindex = 2;
	private int infomationType = 5;
	private int beginIndex = 0;
	private int recordCount = 15;
	private ArrayList<InfomationListDao> newsList = new ArrayList<InfomationListDao>();
	private ArrayList<InfomationListDao> noticeList = new ArrayList<InfomationListDao>();
	/**
	 * 问题
	 */
	private ItemAdapter qtAdpater = null;
	/**
	 * Offset for the next question page. The 20006 reply replaces it with the server's
	 * currentIndex; 0 makes that reply clear popularAnswerListDaos first.
	 */
	private int qtbeginIndex = 0;
	private int qtrecordCount = 15;
	private ArrayList<PopularAnswerListDao> popularAnswerListDaos = new ArrayList<PopularAnswerListDao>();
	/**
	 * reqQuestionLike picks this toast text, and the 20040 reply shows it when the server accepts
	 * the change.
	 */
	private String praisestr = "点赞";// 点赞？取消点赞
    /**
     * True while the user holds a point on a chart. Snapshot replies then skip the price update so
     * the header keeps showing the pressed point, and only re-arm the timer.
     */
    boolean isPressSelected = false;

    private RotatingLoadingPopup popWindowLoding;
	/**
	 * 动态
	 */
	private StockListAdapter dealDynamicsAdapter;
	/**
	 * Trade-dynamics paging: DealDynamicsindex is the offset, and each request asks for pagercount
	 * rows.
	 */
	private int DealDynamicsindex = 0;
	private int pagercount = 10;
	private LayoutInflater minflater;
	private int userID;

	/**
	 * counts is the page size for news and announcements. isFirstCome stays true until the first
	 * list page attaches its adapter, and the scroll listener ignores idle events until then.
	 * mIsPageFinish stops bottom paging. mIsLoading blocks a second page request until a reply
	 * clears it.
	 */
	private int counts = 10;
	private boolean isFirstCome = true;
	private boolean mIsPageFinish = false; // 判断是否到底了
	private boolean mIsLoading = false;// 是否正在加载下一页

	private StockNewsContentAdapter newsContentAdapterPlus;
	private RecyclerView recyclerView;
	private NewPullToRefreshView pull_view;
	/**
	 * Gate for like requests. reqQuestionLike closes it; the 20040 reply or a 5-second fallback
	 * opens it again.
	 */
	private boolean isquestionlike = true;
	/**
	 * The row whose like state was changed before the server answered. The 20040 reply reverts it
	 * when the result is not 0.
	 */
	private PopularAnswerListDao likingDao;

	/**
	 * News and announcement rows. Each offset grows by counts per page received, and an offset of
	 * 0 makes the next reply clear its list.
	 */
	private List<NewsContentInfo> newsInfoList = new ArrayList<NewsContentInfo>();
	private List<NewsContentInfo> newsInfoListForgonggao = new ArrayList<NewsContentInfo>();
	private int newIndex = 0;
	private int newIndexForgonggao = 0;
	/**
	 * The sticky tab bar that delivers the five tab clicks handled in initLisenert.
	 */
	private StockThreePartAdapter adapter_stickyLayout;// 粘性数据

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The Handler must exist before any parser posts to it. initResult
		// fills code and market, which initData parses. The views must be bound before the title
		// adapter and the listeners use them. The processors are registered in initRep before
		// initReqData sends requests, so no reply arrives unhandled.
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		cache_helper = app.getCacheHelper();
		minflater = LayoutInflater.from(selfContext);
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
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_stock_info_new);
	}
	private StockInfoTitleAdapter actvityStockInfoTitleAdapter;
	private void initHeadData() {
		// The title starts with a "-" trading state; the 5048 reply later replaces it with the
		// open or closed text.
		actvityStockInfoTitleAdapter = new StockInfoTitleAdapter(selfContext);
		title.setAdapter(actvityStockInfoTitleAdapter);
		actvityStockInfoTitleAdapter.setTitleName(titlename+" "+titlecode);
		actvityStockInfoTitleAdapter.setTradeState("-");
	}

	public void initResult() {
		resultintent = getIntent();
		code = resultintent.getStringExtra("code");
		name = resultintent.getStringExtra("name");
		market = resultintent.getStringExtra("market");
		if(code == null||market==null){
			finish();
		}

		addStatisMap("stock_code", code);
		addStatisMap("stock_name", name);
		addStatisMap("stock_market", market);
		setTitle(""+name);
		setTitleBottm(""+code);
		LogUtil.d(TAG, "code:"+code+" market:"+market+" name:"+name);
		// When the cache has this security, its own name and code replace the Intent values in the
		// title and in titlename/titlecode. addCourseWeb later uses titlecode.
		StockDetail detail = getBaseDataInfo();
		if(detail !=null){
			titlecode = "" + detail.secuCode;
			titlename = "" + detail.secuName;
			setTitle(titlename);
			setTitleBottm(titlecode);
		}
		// SKIN_MODE 0 or 1 picks the text color in initColor. Any other value leaves color_white
		// at 0.
		skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
	}
	/**
	 * Looks the security up by a (market, code) key. Returns null when code or market is not a
	 * decimal integer, or when the cache has no entry.
	 */
	public StockDetail getBaseDataInfo(){
		StockDetail detail = null;
		try {
			int stockCode = Integer.parseInt(code);
			int stockMarket= Integer.parseInt(market);
			DataCache2.PairKey key = new DataCache2.PairKey(stockMarket,stockCode);
			detail = (StockDetail) cache_helper.get(key, DataCache2.DataType.TYPE_SECURITIES);
		}catch (NumberFormatException e){

		}
		return detail;
	}
	/**
	 * Returns false when code or market does not parse. A true result hides the buy and sell
	 * buttons, changes the ask target, the chart's right part, the news query and the details
	 * parser flag.
	 */
	public boolean isSHZH(){
		boolean isSHZH = false;
		try {
			int stockCode = Integer.parseInt(code);
			int stockMarket= Integer.parseInt(market);
			if(AppCommonUtils.isSpecialPushType(stockMarket,stockCode)
					|| AppCommonUtils.isSpecialPushType(stockMarket,stockCode)){
				isSHZH = true;
			}
		}catch (NumberFormatException e){

		}
		return isSHZH;
	}

	public void initData() {
		cache_helper = app.getCacheHelper();
		configHelper = app.getConfigHelper();

		// Stays -1 when the cache has no code-table head for this market.
		int stockDate = -1;
		// The code-table head for this market's group supplies makeDate. When there is no head,
		// stockDate keeps -1.
		StockModels.SecuritiesHead head = cache_helper.getUserDataItem(cache_helper.toGroupId(Integer.parseInt(market)));
		if (head != null) {
			stockDate = head.makeDate;
		}
		this.stockDate = stockDate;
		// For a value v = Y*10000 + M*100 + D with M and D below 100, the three terms rebuild v
		// exactly, so cruDate equals stockDate; -1 also yields -1.
		cruDate = stockDate / 10000 * 10000 + (stockDate % 10000 / 100) * 100 + (stockDate % 100);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Today's device date packed as yyyyMMdd, the same layout as the code-table date.
		// addTodayKlineData compares the two.
		StartTime = year * 10000 + month * 100 + day;

		DataCache2.PairKey pairKey = new DataCache2.PairKey(Integer.parseInt(market),Integer.parseInt(code));
        StockDetail detail = (StockDetail) cache_helper.get(pairKey,DataCache2.DataType.TYPE_SECURITIES);
        if(detail!=null){
            // Circulating shares for the header. It stays 0 when the security is not cached.
            circulation = detail.circulation;
        }
		new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
	}

	public void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.main_recyclerview);
		picassoUtil = new ImageLoader(selfContext, this);
        popWindowLoding = new RotatingLoadingPopup(selfContext);
		pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
		sellButton = (LinearLayout) findViewById(R.id.tv_sell);
		buyButton = (LinearLayout) findViewById(R.id.tv_buy);
		linear_ask = (LinearLayout) findViewById(R.id.linear_ask);
		linear_attention = (LinearLayout) findViewById(R.id.linear_attention);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		ima_attention = (ImageView) findViewById(R.id.ima_attention);
		title = (LayoutTitle) findView(R.id.activity_stock_details_title);
		moreIcon = (TextView) findView(R.id.fragment_market_details_more);
		jumpToDetailsLayout = (LinearLayout) findView(R.id.stock_info_layout_for_jumpto_details);
		// Buying and selling are offered only when isSHZH is false.
		if(!isSHZH()){
			sellButton.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.VISIBLE);
		}else {
			sellButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
		}

		initColor();

		initRecyclerViewData();

		initBottomListData();

	}

	private void initBottomListData() {
		qtAdpater = new ItemAdapter();
		newsInfoList = new ArrayList<NewsContentInfo>();

	}

	/**
	 * Builds four sections of one item each. Their order in the adapters list is their order on
	 * screen: quote header, chart pager, tab bar, then the list or web content. The third section
	 * uses a StickyLayoutHelper with sticky start, so the tab bar pins to the top once it scrolls
	 * there.
	 */
	private void initRecyclerViewData() {
		layoutManager = new VirtualLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(layoutManager);
		recyclerView.setAdapter(delegateAdapter);

		List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> adapters = new LinkedList<>();

		LinearLayoutHelper helper = new LinearLayoutHelper();
		helper.setItemCount(1);
		myAdapter = new StockFirstPartAdapter(this, helper,helper.getItemCount(), name, market, code, cache_helper);
		adapters.add(myAdapter);

		LinearLayoutHelper helper2 = new LinearLayoutHelper();
		helper2.setItemCount(1);
		stockSecondPartAdapter = new StockSecondPartAdapter(this, helper2, helper2.getItemCount(), market, code,name);
		adapters.add(stockSecondPartAdapter);

		StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
		stickyLayoutHelper.setItemCount(1);
		stickyLayoutHelper.setStickyStart(true);

		adapter_stickyLayout = new StockThreePartAdapter(this, stickyLayoutHelper, stickyLayoutHelper.getItemCount(), market, code);
		adapters.add(adapter_stickyLayout);

		LinearLayoutHelper helper4 = new LinearLayoutHelper();
		helper4.setItemCount(1);
		stockFourPartAdapter = new StockFourPartAdapter(this, helper4, helper4.getItemCount());
		adapters.add(stockFourPartAdapter);

		delegateAdapter.setAdapters(adapters);
	}

	/**
	 * Only color_white depends on the skin. The remaining colors come straight from resources.
	 */
	private void initColor() {
		if (skinMode == 0) {
			color_white = this.getResources().getColor(R.color.color_gray_tx);
		} else if (skinMode == 1) {
			color_white = this.getResources().getColor(R.color.black);
		}
		color_stock_link = this.getResources().getColor(R.color.stock_link);
		color_market_black = this.getResources().getColor(R.color.market_content_background_color);
		color_app_black_bg = this.getResources().getColor(R.color.app_black_bg);
		color_red = this.getResources().getColor(R.color.stock_red);
		color_green = this.getResources().getColor(R.color.stock_green);

	}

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


	private LinearLayout show_maskview_linear;
	private ImageView show_maskview_stock;

	/**
	 * Shows the mask while the TAG_FIRST_OPEN_STORK preference is true. A tap hides it and stores
	 * false, so it appears once.
	 */
	private void showmaskview() {
		show_maskview_linear = (LinearLayout) findViewById(R.id.show_maskview_linear);
		show_maskview_stock = (ImageView) findViewById(R.id.show_maskview_stock);
		if (PreferenceCache.getInstance().getBoolean2("TAG_FIRST_OPEN_STORK", true)) {
			show_maskview_linear.setVisibility(View.VISIBLE);
		}

		// Places the mask image from a quarter of the screen width. With a 1080 px screen at
		// density 3, firstdis = (270 - 69) / 2 = 100 and lastdis = 270 + 100 - 237 = 133, which
		// becomes the right margin.
		int firstdis = (DensityUtils.getInstance(selfContext).getScreenWidth() / 4 - DensityUtils.dip2px(selfContext, 23)) / 2;
		int lastdis = (DensityUtils.getInstance(selfContext).getScreenWidth() / 4 + firstdis - DensityUtils.dip2px(selfContext, 79));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) show_maskview_stock.getLayoutParams();
		lp.setMargins(0, 0, lastdis, 0);
		show_maskview_stock.setLayoutParams(lp);

		show_maskview_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show_maskview_linear.setVisibility(View.GONE);
				PreferenceCache.getInstance().putBoolean2("TAG_FIRST_OPEN_STORK", false);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		LogUtil.d(TAG, "onResume");
		whichSelct = 0;
		// Schedules the next poll in place of any pending one and re-reads the self-selected list
		// so the attention button matches it. No request is sent from here.
		setTimerTask();
		// initSeltStock re-reads the self-selected list, because it may have changed while another
		// screen was in front.
		initSeltStock();
		userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending poll but keeps the Timer object for reuse. onResume schedules
		// polling again.
		clearTimer();
	}

	public void initHandle() {
		// Created with no Looper argument during onCreate, so it is bound to the main thread.
		// Pool-thread parsers and the timer thread post here, and every view update then happens
		// on the main thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HD_ON_TIMER: {
						getTimerData();
						break;
					}
					case MINGXI_DATA: {
						Bundle bundle = msg.getData();
						if (bundle != null) {
							// Tick rows reach the intraday fragment only after the first snapshot
							// has created it. Earlier replies and replies with an empty list are
							// dropped.
							StockInfoMingxiDao data = (StockInfoMingxiDao) bundle.getSerializable(DAODATA);
							if (data.getMingxiList().size() != 0) {
								if (fragmentFenShi != null) {
									fragmentFenShi.setMingXiData(data);
								}
							}
						}
						break;
					}
					case SUCCESS_SECURITIES_DETAILS: {
						Bundle bundle = msg.getData();
						// The parsed list is kept so a K-line press can show the row at the same
						// position. Row 0 is shown by default.
						securitiesDetailsDao = (SecuritiesDetailsListDao) bundle.getSerializable(DAODATAFORDETAILS);
						if (securitiesDetailsDao.getList().size() != 0) {
							myAdapter.updateDetail(securitiesDetailsDao.getList().get(0));
						}

						break;
					}
					case 0:
						newsContentAdapterPlus.notifyDataSetChanged();
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Schedules one run after the configured interval rather than a repeating one. Each accepted
	 * snapshot reply or request error calls this again, so the next poll waits for the previous
	 * reply. clearTimer first cancels any pending task, so at most one is queued.
	 */
	public void setTimerTask() {
		if (alive) {
			clearTimer();
			task = new ReqDataTask();
			timer.schedule(task, App.getApp().getConfigHelper().getInterval());
		}
	}

	/**
	 * Runs on the Timer's own thread, so it only posts HD_ON_TIMER and leaves the request and view
	 * work to the Handler.
	 */
	private class ReqDataTask extends TimerTask {
		@Override
		public void run() {
			Message.obtain(handler, HD_ON_TIMER).sendToTarget();
		}
	}

	/**
	 * Creates the Timer on first call, which is why initReqData calls this before any
	 * setTimerTask. It cancels the pending task without cancelling the Timer, because a cancelled
	 * Timer cannot schedule again.
	 */
	private void clearTimer() {
		if (null == timer) {
			timer = new Timer();
		}
		if (null != task) {
			task.cancel();
		}
	}

	@Override
	public void onFinish(Object result) {

		notifyinfomation();
	}


	public void initLisenert() {
        // Must run after initView, since it writes into tv_attention and ima_attention.
        initSeltStock();
		// Each tab sets pagerindex and infomationType, points the list at that tab's adapter, and
		// requests a first page only when its cached list is empty. Otherwise it just shows the
		// rows already held.
		adapter_stickyLayout.setClickListener(new StockThreePartAdapter.TabClickListener() {

			@Override
			public void clickTabOne(View v) {
				if (pagerindex != 1) {
					pagerindex = 1;
					infomationType = 0;
					if (stockFourPartAdapter.getListView() != null) {
						hideNotData();
						stockFourPartAdapter.getListView().setVisibility(View.VISIBLE);
						stockFourPartAdapter.resetScroll();
						stockFourPartAdapter.getListView().setAdapter(qtAdpater);
						if (popularAnswerListDaos.size() <= 0) {
							qtbeginIndex = 0;
							initAllinfomation();
						} else {
							if (stockFourPartAdapter != null) {
								stockFourPartAdapter.hideLoadingView();
							}
						}
					}
				}
			}

			@Override
			public void clickTabTwo(View v) {
				if (pagerindex != 2) {
					pagerindex = 2;
					infomationType = 5;
					if (stockFourPartAdapter.getListView() != null) {
						hideNotData();
						stockFourPartAdapter.getListView().setVisibility(View.VISIBLE);
						stockFourPartAdapter.resetScroll();
						// The news and announcement tabs share newsContentAdapterPlus.
						// notifyinfomation2 and notifyinfomation3 swap its backing list.
						stockFourPartAdapter.getListView().setAdapter(newsContentAdapterPlus);

						if (newsInfoList.size() <= 0) {
							newIndex = 0;
							initAllinfomation();
						} else {
							if (stockFourPartAdapter != null) {
								stockFourPartAdapter.showContent();
							}
							if (stockFourPartAdapter != null) {
								stockFourPartAdapter.hideLoadingView();
							}
							notifyinfomation2();
						}
					}
				}
			}

			@Override
			public void clickTabThree(View v) {
				if (pagerindex != 3) {
					pagerindex = 3;
					infomationType = 6;
					if (stockFourPartAdapter.getListView() != null) {
						hideNotData();
						stockFourPartAdapter.resetScroll();
						stockFourPartAdapter.getListView().setVisibility(View.VISIBLE);
						stockFourPartAdapter.getListView().setAdapter(newsContentAdapterPlus);
						if (newsInfoListForgonggao.size() <= 0) {
							newIndexForgonggao = 0;
							initAllinfomation();
						} else {
							if (stockFourPartAdapter != null) {
								stockFourPartAdapter.showContent();
								stockFourPartAdapter.hideLoadingView();
							}
							notifyinfomation3();
						}
					}
				}
			}

			@Override
			public void clickTabFour(View v) {
				// Unlike the other tabs, tab four has no same-tab check. Repeated taps reattach
				// its adapter and notify it again.
				pagerindex = 4;
				infomationType = 7;
				if (stockFourPartAdapter.getListView() != null) {
					stockFourPartAdapter.resetScroll();
					stockFourPartAdapter.getListView().setVisibility(View.VISIBLE);
					stockFourPartAdapter.getListView().setAdapter(dealDynamicsAdapter);
					if (dataList.size() <= 0) {
						DealDynamicsindex = 0;
						initAllinfomation();
					} else {
						stockFourPartAdapter.showContent();
						stockFourPartAdapter.hideLoadingView();
					}
					notifyinfomation4();
				}
			}

			@Override
			public void clickTabFive(View v) {
				if (pagerindex != 5) {
					pagerindex = 5;
					// The web tab hides the list view and shows the web container.
					// initAllinfomation with type 11 then adds or shows the web fragment.
					infomationType = 11;

					stockFourPartAdapter.showContent();
					stockFourPartAdapter.hideLoadingView();
					MyListView listView = stockFourPartAdapter.getListView();
					if (listView != null) {
						listView.setVisibility(View.GONE);
					}
					stockFourPartAdapter.showWebContent();
					initAllinfomation();
				}
			}
		});

		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not logged in opens the login screen. Otherwise, if isAutoEnabled is true, the
				// last deal type stored in preferences picks between the native and web trade flow
				// in toActivityStockDeal; if false, the native buy screen opens directly.
				boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
				if(!isLogin){
					Intent intent = new Intent(selfContext,ActivityLoginAndRegister.class);
					startActivity(intent);
				}else {
					boolean isOpen = AppCommonUtils.isAutoEnabled();
					if (isOpen) {
						// 1 买入
						int lastDealTtype = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);
						LogUtil.d(TAG, "最后交易状态:" + lastDealTtype);
						toActivityStockDeal(lastDealTtype,1);
					} else {
						toActivityBuyOrSell(1);
					}
				}

			}
		});
		sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
				if(!isLogin){
					Intent intent = new Intent(selfContext,ActivityLoginAndRegister.class);
					startActivity(intent);
				}else {
					boolean isOpen = AppCommonUtils.isAutoEnabled();
					if (isOpen) {
						// 2 卖出
						int lastDealTtype = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE", 0);
						LogUtil.d(TAG, "最后交易状态:" + lastDealTtype);
						toActivityStockDeal(lastDealTtype,2);
					} else {
						toActivityBuyOrSell(2);
					}
				}
			}
		});

		linear_ask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For isSHZH securities the ask flow gets 0 for code and market and 1 as its last
				// argument; otherwise it gets the parsed code and market and 0.
				boolean login = AppCommonUtils.isLoggedIn();
				if (!login) {
					ActivityNavigator.startLoginAndRegister(selfContext);
					return;
				}
				if(isSHZH()){
					ActivityNavigator.startAskChooseInvestment(selfContext, 0, 0,1);
				}else {
					ActivityNavigator.startAskChooseInvestment(selfContext, Integer.parseInt(code), Integer.parseInt(market),0);
				}
				ClickTracker.clickAskStock(selfContext, getBuriedPointProxy(), "stockdetail",code, null );//点击提问统计

			}
		});

		// Toggles the self-select state. Remove sends operation 2 and add sends operation 1, and
		// the add is refused once selfList reaches the configured page size. The local history and
		// the button change immediately, before the 5038 reply. isOnReceive blocks further taps
		// until that reply arrives.
		linear_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean login = AppCommonUtils.isLoggedIn();
				if(!login){
					Intent intent = new Intent(selfContext,ActivityLoginAndRegister.class);
					startActivity(intent);
				}else {
					SearchHistoryManager.HistoryRecord record = new SearchHistoryManager.HistoryRecord();
					DataCache2.PairKey pairKey = new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code));
					record.key = pairKey;
					record.sortOrder=0;
					if (record != null) {
						if (isOnReceive) {
							if (isSeltStock()) {
								DataCache2.PairKey tmpKey = new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code));
								App.getApp().getUserHelper().findHistoryRecord(tmpKey);
								isOnReceive = false;
								SnsRequests.sendRecordUpdate(selfContext, record, 2);
								DataCache2.PairKey tmpKey1 = new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code));
								App.getApp().getUserHelper().removeHistoryRecord(tmpKey1);
                                selfList = getSelections();
								tv_attention.setText("自选");
								ima_attention.setImageResource(R.drawable.stock_in_choose);
							} else {
								// selfList holds only the cached entries, so its size can be
								// smaller than the stored history count.
								int size = selfList.size();
								if (size >= App.getApp().getConfigHelper().getPageSize()) {
									selfContext.showToastShortMsg("添加失败,自选股已达上限");
								} else {
									DataCache2.PairKey tmpKey = new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code));
									App.getApp().getUserHelper().findHistoryRecord(tmpKey);
									isOnReceive = false;
									SnsRequests.sendRecordUpdate(selfContext, record, 1);
									DataCache2.PairKey tmpKey1 = new DataCache2.PairKey(Integer.parseInt(market), Integer.parseInt(code));
									App.getApp().getUserHelper().addNewHistoryRecord(tmpKey1);
                                    selfList = getSelections();
									tv_attention.setText("取消自选");
									ima_attention.setImageResource(R.drawable.stock_out_choose);
								}

							}
						}
					}
				}

			}
		});

		selfList = getSelections();

		pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

			@Override
			public void onPullDownToRefresh(PtrFrameLayout frame) {
				// Pull-to-refresh resets every tab's offset to 0, so the next reply for each tab
				// replaces its list instead of appending. It then requests a new snapshot and the
				// current tab's first page, and pushes the current prices into the visible chart.
				beginIndex = 0;
				qtbeginIndex = 0;
				DealDynamicsindex = 0;
				newIndex = 0;
				newIndexForgonggao=0;
				getStockData();
				refreshLineData();// 下拉刷新
			}
		});

		pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

			@Override
			public void onPullDownToRefresh(PtrFrameLayout frame) {
				beginIndex = 0;
				qtbeginIndex = 0;
				DealDynamicsindex = 0;
				newIndex = 0;
                newIndexForgonggao=0;
				getStockData();
				refreshLineData();// 下拉刷新
			}
		});

		stockFourPartAdapter.setItemClickListener(new StockFourPartAdapter.ItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				if (!AppCommonUtils.isLoggedIn()) {
					userID = 1;
				}
				// position indexes the list of the current tab. News (2) and announcements (3)
				// open ActivityWeb with the article id. Questions (1) open the detail screen after
				// login. Tab 4 does nothing on click.
				if (pagerindex == 2) {
					PublicPlamDao publicPlamDao = new PublicPlamDao();
					publicPlamDao.setUrl(newsInfoList.get(position).getUrl());
					publicPlamDao.setTitle("新闻资讯");
					publicPlamDao.setType(2000);
					Intent intent = new Intent(selfContext, ActivityWeb.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("BUNDLE_WEB_DAO", publicPlamDao);
					intent.putExtras(bundle);
					intent.putExtra("NewsID", newsInfoList.get(position).getArticleid());// 文章id
					intent.putExtra("startNews", "startNews");// 判断是不是新闻资讯
					startActivity(intent);
				} else if (pagerindex == 3) {
					PublicPlamDao publicPlamDao = new PublicPlamDao();
					publicPlamDao.setUrl(newsInfoListForgonggao.get(position).getUrl());
					publicPlamDao.setTitle("新闻公告");
					publicPlamDao.setType(2000);
					Intent intent = new Intent(selfContext, ActivityWeb.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("BUNDLE_WEB_DAO", publicPlamDao);
					intent.putExtras(bundle);
					intent.putExtra("NewsID", newsInfoListForgonggao.get(position).getArticleid());// 文章id
					intent.putExtra("startNews", "startNews");// 判断是不是新闻资讯
					startActivity(intent);
				}else if(pagerindex==1){
					if (AppCommonUtils.isLoggedIn()) {
						PopularAnswerListDao dao = popularAnswerListDaos.get(position);
						ActivityNavigator.startAskDeal(selfContext, dao.getQuestionID());
					} else {
						ActivityNavigator.startLoginAndRegister(selfContext);
					}
				}else if(pagerindex==4){
				}
			}
		});

		moreIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handicap screen gets type 1 for isSHZH securities and 0 otherwise.
				// jumpToDetailsLayout below opens the same screen the same way.
				int type = !isSHZH()? 0:1;
				ActivityNavigator.startHandicapData(selfContext, code, name, market, PrevClose, type);
			}

		});

		jumpToDetailsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int type = !isSHZH()? 0:1;
				ActivityNavigator.startHandicapData(selfContext, code, name, market, PrevClose, type);
			}
		});

		stockSecondPartAdapter.setCrossScreenListener(new StockSecondPartAdapter.CrossScreenListener() {
			@Override
			public void clikToCrossScreen(View v) {
				ActivityNavigator.startStockInfoCrossScreen(selfContext,name,code,market);
			}
		});
		stockSecondPartAdapter.setPageSelectListener(new StockSecondPartAdapter.PageSelectListener(){

			@Override
			public void onPageSelectedX(int position) {
				// Tracks the chart pager page: 0 is intraday and 1 to 3 are the K-line pages.
				// refreshLineData reads it.
				selectPosition = position;

			}
		});

		// Loads the next page only when scrolling has stopped, the first page has attached its
		// adapter, the list is at the bottom, more pages exist, and no request is in flight.
		// mIsLoading is set before the request, and the reply handlers clear it.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 只有当用户停止滑动屏幕的时候，再去判断是否需要进行加载，提升性能
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !isFirstCome) {
					// 如果当前显示的item是列表中的最后一个，则触发上拉加载

					if(isSlideToBottom(recyclerView)) {
						if (!mIsPageFinish) { // 判断是否到底了
							if (!mIsLoading) {    // 避免重复加载
								mIsLoading = true;
								initAllinfomation();
							}
						}
					}

				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * At the bottom when the visible extent plus the offset reaches the total range. For example,
	 * range 3000 with extent 1200 is at the bottom at offset 1800 but not at 1700.
	 */
	public static boolean isSlideToBottom(RecyclerView recyclerView) {
		if (recyclerView == null) return false;
		if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
			return true;
		return false;
	}

	/**
	 * Does nothing before the first snapshot, because fragmentFenShi and fragments are null until
	 * then. K-line page n gets period n - 1, the same period that page's fragment was created with
	 * in initSecondPart.
	 */
	private  void refreshLineData(){

		if(fragmentFenShi !=null && fragments!=null){
			switch (selectPosition) {
			case 0:
				fragmentFenShi.notifyData(NowPrice,TodayHigh,TodayLow,PrevClose,isAvgOnDraw);
			    break;
			case 1:
			case 2:
			case 3:
				if(selectPosition!=0){
					((FragmentKline)fragments[selectPosition]).notifyData(getStockInfoDao(selectPosition - 1));
				}
				break;
			default:
				break;
			}
		}


	}
    private int  selectPosition ;
	private void setTextBold(TextView v, boolean bold) {
		TextPaint tp = v.getPaint();
		if (bold) {
			tp.setFakeBoldText(true);
		} else {
			tp.setFakeBoldText(false);
		}
	}

	/**
	 * Opens the web screen as type 2, after AppCommonUtils.stripUrlPrefix has trimmed the URL.
	 */
	public void toActivityWeb(String url) {
		PublicPlamDao webDao = new PublicPlamDao();
		webDao.setUrl(AppCommonUtils.stripUrlPrefix(url));
		webDao.setType(2);
		ActivityNavigator.startWeb(selfContext, webDao);
	}

	/**
	 * The 5038 reply re-enables the attention button whatever the result. On result 0 it
	 * broadcasts FILTER_ADD_SELF_SELECT so listeners can reload the self-selected list.
	 */
	public void repSubmitUserSelfstock() {
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5038, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive5038");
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

    public void initSeltStock() {
        selfList = getSelections();
        if(isSeltStock()){
            tv_attention.setText("取消自选");
            ima_attention.setImageResource(R.drawable.stock_out_choose);
        }else{
            tv_attention.setText("自选");
            ima_attention.setImageResource(R.drawable.stock_in_choose);
        }
    }

    /**
     * An entry matches when its innerCode equals the parsed code and its marketType equals the parsed
     * market, the same pairing toStockInfoActivity uses. selfStock is left pointing at the last
     * entry examined.
     */
    private boolean isSeltStock() {
        // Throws NumberFormatException when code or market is not a decimal integer, because both
        // are parsed on each pass.
        int size = selfList.size();
        boolean b = false;
        for (int i = 0; i < size; i++) {
            selfStock = selfList.get(i);
            if (Integer.parseInt(code) == selfStock.innerCode && Integer.parseInt(market) == selfStock.marketType) {
                b = true;
                break;
            }
        }
        return b;
    }

	/**
	 * Caps the text length from the screen width. With a 1080 px screen at density 3, (1080 - 40)
	 * / 45 = 23 characters, times 3 / 2 gives 34. Longer text is cut to 34 characters, and null or
	 * empty text becomes "".
	 */
	private String setTitleTextNumbwe(String content) {
		if (AppCommonUtils.isEmptyString(content)) {
			content = "";
		} else {
			int titleWidth = DensityUtils.getInstance(selfContext).getScreenWidth() - 40;
			int pageCount = titleWidth / (DensityUtils.dip2px(selfContext, 15));
			pageCount = pageCount * 3 / 2;
			if (pageCount > 0) {
				if (content.length() > pageCount) {
					content = content.substring(0, pageCount);
				}
			}

		}
		return content;
	}

	/**
	 * The first call attaches qtAdpater to the list and clears isFirstCome. Later calls only
	 * notify it.
	 */
	private void notifyinfomation() {
		if (qtAdpater == null) {
			qtAdpater = new ItemAdapter();
			stockFourPartAdapter.getListView().setAdapter(qtAdpater);
		}
		if (isFirstCome) {
			isFirstCome = false;
			stockFourPartAdapter.getListView().setAdapter(qtAdpater);
		} else {
			qtAdpater.notifyDataSetChanged();
		}
	}

	/**
	 * Points the shared news adapter back at the news rows. This is needed after the announcements
	 * tab has used it.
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
	 * Creates the trade-dynamics adapter on first use. Each call rebinds it to dataList and
	 * notifies it.
	 */
	private void notifyinfomation4() {
		if (dealDynamicsAdapter == null) {
			dealDynamicsAdapter = new StockListAdapter(selfContext, cache_helper);
			dealDynamicsAdapter.setStocks(dataList);
			stockFourPartAdapter.getListView().setAdapter(dealDynamicsAdapter);
		}
		dealDynamicsAdapter.setStocks(dataList);
		dealDynamicsAdapter.notifyDataSetChanged();
	}

	/**
	 * With flag false the category is 0. A position outside dataTradeRecordList is ignored.
	 */
	public void toActivityHeniusHome(int position, boolean flag) {
		int category = 0;
		if (flag) {
			if (position < 0 || position >= dataTradeRecordList.size()) {
				return;
			}
			category = dataTradeRecordList.get(position).getCategory();
		}
		ActivityNavigator.startHeniusHome(selfContext, category);
	}

	/**
	 * summary is dereferenced, so this needs flag true and a position inside dataTradeRecordList.
	 * innerCode and marketType are passed as code and market, the same pairing as isSeltStock.
	 */
	public void toStockInfoActivity(int position, boolean flag) {
		StockSummary summary = null;
		if (flag) {
			if (position < 0 || position >= dataTradeRecordList.size()) {
				return;
			}
			summary = dataTradeRecordList.get(position);
		}
		StockDetail info = App.getApp().getSecurity(summary.getLotSize(), summary.getTradeStatus());
		if (info == null) {
			selfContext.showToastShortMsg("找不到基础数据");
		} else {
			StockDao stock = new StockDao();
			stock.setCanSellVolume(cansellVol);
			ActivityNavigator.startStockInfoWithUser(selfContext, info.secuName, String.valueOf(info.innerCode), String.valueOf(info.marketType), stock);
		}
	}

	/**
	 * Must run before initReqData so that every reply id has a processor when its request goes
	 * out.
	 */
	public void initRep() {
		replayTradeDynamic();
		repHandlePosition();
		RepData();
		repSubmitUserSelfstock();
		replyPopularAnswer();
		replyQuestionLike();
		repDealDynamics();
		repMingxiData();
		respSecuritiesDetailsData();
		repIsTradeTime();
	}

	/**
	 * Completes the pull and clears mIsLoading for every 20006 reply. The page is used only while
	 * the questions tab is still selected, otherwise it is dropped. The local code shadows the
	 * field, and a non-zero value skips parsing.
	 */
	private void replyPopularAnswer() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20006, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive 20006");
				int code = msg.getUInt32(51);
				msg.getUInt32(54);

				pull_view.onMyRefreshComplete();
				if (mIsLoading) {
					mIsLoading = false;
				}
				if(pagerindex == 1 ){
					if (code != 0) {
						pull_view.onMyRefreshComplete();
						LogUtil.d(TAG, code + "CODE");
					} else {
						if (stockFourPartAdapter != null) {
							stockFourPartAdapter.hideLoadingView();
						}

						ResponseDao responseDao = ResponseParser3.parsePopularAnswerList(msg);
						if (!responseDao.isMsgErr()) {
							int currentIndex = responseDao.getCurrentIndex();
							int totalCount = responseDao.getTotalCount();
							LogUtil.d(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
							// An offset of 0 means a first page or a pull, so the old rows are
							// dropped before the new ones are added.
							if (qtbeginIndex == 0) {
								popularAnswerListDaos.clear();
							}
							qtbeginIndex = currentIndex;
							ArrayList<PopularAnswerListDao> popularAnswerListDaosTemp = responseDao.getPopularAnswerListDaos();
							if (popularAnswerListDaosTemp.size() <= 0) {
								if (stockFourPartAdapter != null) {
									stockFourPartAdapter.showEmpty();
								}
							} else {
								if (stockFourPartAdapter != null) {
									stockFourPartAdapter.showContent();
								}
							}
							popularAnswerListDaos.addAll(popularAnswerListDaosTemp);
							// Paging stops once the server's index reaches its total. With total
							// 40, index 15 leaves more pages, while 45 ends paging.
							if (currentIndex >= totalCount) {
								mIsPageFinish = true;
							} else {
								mIsPageFinish = false;
							}
							hideNotData();
							notifyinfomation();
						}
					}
				}
			}

		});
	}

	private void returnMarK() {

	}

	public void repHandlePosition() {
		// Handles the 5010 holdings reply. Only rows with holdState 1 that match this security's
		// code and market count. A match stores its sellable volume and returns, and the toast
		// shows only when that volume is 0 or less. When no row matches, the same toast appears
		// after the loop.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5010, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive5010");
                popWindowLoding.dismiss();
				ResponseDao responseDao = ResponseParser2.parseHoldingList(msg);
				if (!responseDao.isMsgErr()) {
					ArrayList<StockDao> stocks = responseDao.getStockList();
					int size = stocks.size();
					LogUtil.d("", size + "个持仓");
					for (int i = 0; i < size; i++) {
						StockDao stockDao = stocks.get(i);
						int holdState = stockDao.getHoldState();
						if (holdState == 1) {
							String code = "" + stockDao.getSecuCode();
							String marketType = "" + stockDao.getMarketType();
							// Qualified with ActivityStockInfoNew.this because the local code
							// above shadows the field.
							int intCode = Integer.valueOf(ActivityStockInfoNew.this.code);
							int intMarketType = Integer.valueOf(market);

							int holdCode = Integer.valueOf(code);
							int holdMarketType = Integer.valueOf(marketType);

							if (intCode == holdCode && intMarketType == holdMarketType) {
								cansellVol = stockDao.getCanSellVolume();
								if (cansellVol <= 0) {
									LogUtil.showToast(selfContext, selfContext.getString(R.string.no_can_sell_count));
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

	public void replayTradeDynamic() {
		// Accumulates trade records in dataTradeRecordList, which toActivityHeniusHome,
		// toStockInfoActivity and toActivityHeniusDealList index by position.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5050, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				if (mIsLoading) {
					mIsLoading = false;
				}
				pull_view.onMyRefreshComplete();
				LogUtil.d(TAG, "onReceive5050");
				ResponseDao responseDao = ResponseParser2.parseTradeChangesWithAccount(msg);
				if (!responseDao.isMsgErr()) {
					int currentIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					LogUtil.d(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
					// Qualified because the local currentIndex shadows the field. An offset of 0
					// makes this reply replace the list.
					if (ActivityStockInfoNew.this.currentIndex == 0) {
						dataTradeRecordList.clear();
					}
					ActivityStockInfoNew.this.currentIndex = currentIndex;
					ArrayList<StockSummary> dataTemp = responseDao.getTradeChangeList();
					dataTemp.size();
					dataTradeRecordList.addAll(dataTemp);

					if (currentIndex >= totalCount) {
						mIsPageFinish = true;
					} else {
						mIsPageFinish = false;
					}

				}

			}
		});
	}

	private FragmentFenShi fragmentFenShi;
	private KLineChart kLineChart;
	private MLineChart mLineChart;
	private FragmentTransaction fragmentTrans;
    /**
     * Type 0 builds an intraday chart from mLineList and the current prices. Any other type builds
     * a new KLineChart, carrying the indicator redraw flag over from the previous one so the
     * indicator state survives the swap.
     */
    public void initLineChart(int type) {
		if (type == 0) {// 分时线
			mLineChart = new MLineChart(selfContext);
			mLineChart.setDataList(mLineList, NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw);
			mLineChart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			setSelectMLineDataListener(mLineChart);
		} else {
			int r_draw_flag = 0;
			if (kLineChart != null) {
				r_draw_flag = kLineChart.isNeedRedrawIndicatorChart();
			}
			kLineChart = new KLineChart(selfContext);
			kLineChart.setNeedRedrawIndicatorChart(r_draw_flag);
		}
	}

	public void setSelectMLineDataListener(MLineChart mLineChart) {

	}

	private BaseFragment[] fragments;

	/**
	 * isTabinit is set first so later snapshot replies skip this. The fragment array order
	 * (intraday, then periods 0, 1, 2) must match selectPosition and the casts in refreshLineData.
	 */
	private void initSecondPart() {
		isTabinit = true;
		final FragmentManager fm = getSupportFragmentManager();
		fragmentFenShi = FragmentFenShi.newInstance(code, market, name,NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw, TodayOpen);
		StockInfoDao stockInfoDao0 = getStockInfoDao(0);
		StockInfoDao stockInfoDao1 = getStockInfoDao(1);
		StockInfoDao stockInfoDao2 = getStockInfoDao(2);
		FragmentKline fragmentKline1 = FragmentKline.newInstance(stockInfoDao0);
		FragmentKline fragmentKline2 = FragmentKline.newInstance(stockInfoDao1);
		FragmentKline fragmentKline3 = FragmentKline.newInstance(stockInfoDao2);
		fragments = new BaseFragment[]{fragmentFenShi,fragmentKline1,fragmentKline2,fragmentKline3};

		// Pressing an intraday point shows that point in the header. Releasing restores the live
		// quote.
		fragmentFenShi.setOnSelectListener(new FragmentFenShi.OnFragmentSelectListener() {
			@Override
			public void onSelected(StockDataRecord dao, int position) {
				isPressSelected = true;
				loadStockCurrentMLineInfo(dao);
			}

			@Override
			public void onUnselected() {
				isPressSelected = false;
				myAdapter.updateQuote(TodayHigh,TodayLow,TodayOpen,Volume,Amount,circulation,NowPrice,PrevClose);
			}
		});
		setSelectKLineDataListener(fragmentKline1);
		setSelectKLineDataListener(fragmentKline2);
		setSelectKLineDataListener(fragmentKline3);
		stockSecondPartAdapter.setupFragments(fm,fragments);
		if(!isSHZH()){
			// 0 is passed for ordinary securities and 1 for isSHZH ones.
			fragmentFenShi.setPartRightVisibleOrGone(0);
		}else {
			fragmentFenShi.setPartRightVisibleOrGone(1);
		}
	}

	/**
	 * Pressing a candle shows its values in the header, plus the details row at the same position
	 * when that row exists. Releasing restores the live quote and details row 0.
	 */
	public void setSelectKLineDataListener(FragmentKline fragmentKline) {

		fragmentKline.setOnKLineListener(new FragmentKline.OnFragmentKLineListener() {

			@Override
			public void onSelected(KLineChartDao dao, int position) {
				isPressSelected = true;
				loadStockCurrentKLineInfo(dao);
				if (securitiesDetailsDao != null) {
					if (securitiesDetailsDao.getList() != null && securitiesDetailsDao.getList().size() != 0) {
						if (position < securitiesDetailsDao.getList().size()) {
							myAdapter.updateDetail(securitiesDetailsDao.getList().get(position));
						}
					}
				}
			}

			@Override
			public void onGetMoreData(int begin_index) {

			}

			@Override
			public void onUnselected() {
				isPressSelected = false;
				myAdapter.updateQuote(TodayHigh,TodayLow,TodayOpen,Volume,Amount,circulation,NowPrice,PrevClose);
				if (securitiesDetailsDao != null) {
					if (securitiesDetailsDao.getList() != null && securitiesDetailsDao.getList().size() != 0) {
						myAdapter.updateDetail(securitiesDetailsDao.getList().get(0));
					}
				}
			}

			@Override
			public void onClick() {

			}

		});
	}

	private void addView(int type) {

	}

	/**
	 * Above 100000000 the value is shown in 亿 and above 10000 in 万; for example 250000000 gives
	 * "2.50亿" and 45000 gives "4.50万". Smaller values keep two decimals only when the fractional
	 * part is non-zero, so 1234.0 gives "1234" and 12.5 gives "12.50".
	 */
	private void getUnitAbbreviation(TextView t, double d) {
		if (d > 100000000) {
			double e = d / 100000000;
			t.setText(GetDouble(e) + "亿");
		} else if (d > 10000) {
			double e = d / 10000;
			t.setText(GetDouble(e) + "万");
		} else {
			String s[] = String.valueOf(d).split("\\.");
			long b = Long.parseLong(s[1]);
			if (b > 0) {
				t.setText(GetDouble(d));
			} else {
				t.setText(s[0]);
			}
		}

	}

	/**
	 * DecimalFormat rounds HALF_EVEN by default and always shows two decimals.
	 */
	public String GetDouble(double d) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(d);
	}

	public void RepData() {
		RequestErrorProcessor();
		initRepStock();
	}

	/**
	 * When a snapshot request fails, the timer is re-armed so polling goes on.
	 */
	public void RequestErrorProcessor() {
		addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, new ServiceChannelManager.RequestErrorListener() {

			@Override
			public void onRequestError(EsbServiceManager.ServiceType type) {
				setTimerTask();
			}
		});
	}

	public void initRepStock() {
		// An error reply neither updates the quote nor re-arms the timer. In that case polling
		// resumes only through onResume, pull-to-refresh or a later reply. A reply that arrives
		// while the chart is pressed only re-arms the timer.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 204, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "OnReceive204");
				NowSnapshotDao dao = MessageParser.parseNowSnapshot(selfContext, msg);
				if (!dao.isMsgErr()) {
					if(isPressSelected){
						setTimerTask();
					}else{
						// The order book is rebuilt from copies of each buy and sell level, so the
						// list handed to the fragment never shares objects with the parsed reply.
						buySellList.clear();
						NowPrice = dao.getNowPrice();
						PrevClose = dao.getPreClose();
						snapTime = dao.getSnapTime();
						snapDate = dao.getDate();
						TodayOpen = dao.getTodayOpen();
						TodayHigh = dao.getTodayHigh();
						TodayLow = dao.getTodayLow();
						Volume = dao.getVolume();
						Amount = dao.getAmount();
						if(myAdapter!=null){
							myAdapter.updatePrevClose(PrevClose);
						}
						dao.getDate();
						MLchartDaoList.add(dao);
						ArrayList<BuySellListDao> list = dao.getBuySellListDaos();
						int size = list.size();
						for (int i = 0; i < size; i++) {
							BuySellListDao dao1 = list.get(i);
							BuySellListDao listDao = new BuySellListDao();
							double BuyPrice = dao1.getBuyPrice();
							double SellPrice = dao1.getSellPrice();
							listDao.setBuyPrice(BuyPrice);
							listDao.setSellPrice(SellPrice);
							listDao.setBuyVol(dao1.getBuyVol());
							listDao.setSellVol(dao1.getSellVol());
							buySellList.add(listDao);
						}
						if(!isTabinit){
							initSecondPart();
						}
						setDataView();
						QuoteSnapshot lastInfo = getLastDate(kLineChartDataList);
						addTodayKlineData(lastInfo);
						pull_view.onMyRefreshComplete();
						setTimerTask();
					}
				}
			}
		});
	}

	/**
	 * Returns the larger of the two prices; for example (10.2, 10.5) gives 10.5.
	 */
	public static double getHeight(double Open, double NowPrice) {

		double a = 0;
		if (Open > NowPrice) {
			a = Open;
		} else {
			a = NowPrice;
		}
		return a;

	}

	/**
	 * Returns the smaller of the two prices; for example (9.8, 9.6) gives 9.6.
	 */
	public static double getLow(double Low, double NowPrice) {

		double a = 0;
		if (Low > NowPrice) {
			a = NowPrice;
		} else {
			a = Low;
		}
		return a;

	}

	/**
	 * clearTimer runs first so the Timer exists before any reply calls setTimerTask.
	 */
	public void initReqData() {
		clearTimer();
		SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
		getStockInfoMingxiList();
		reqSecuritiesDetailsData();
		reqIsTradeTime();
	}

	/**
	 * Flips the like state before the server answers: a liked row goes to 0 and loses one from its
	 * count, an unliked row goes to 1, gains one and sends oper 1. For example count 7 and isLike
	 * 0 become 8 and 1. While isquestionlike is closed, further taps are ignored; the gate reopens
	 * on the reply or after 5 seconds.
	 */
	private void reqQuestionLike(int position) {
		PopularAnswerListDao dao = popularAnswerListDaos.get(position);
		int isLike = dao.getIsLike();
		int questionID = dao.getQuestionID();
		if (isquestionlike) {
			int oper = 0;
			if (isLike == 1) {
				dao.setIsLike(0);
				dao.setLikeCount(dao.getLikeCount() - 1);
				praisestr = "取消点赞";
			} else {
				dao.setIsLike(1);
				dao.setLikeCount(dao.getLikeCount() + 1);
				oper = 1;
				praisestr = "点赞成功";
			}
			isquestionlike = false;
			likingDao = dao;
			InvestmentMessages.sendInvestStatus(selfContext, userID, questionID, oper);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!isquestionlike) {
						isquestionlike = true;
					}
				}
			}, 5000);
		}
	}

	/**
	 * A non-zero code only logs. Otherwise a result of 0 shows praisestr and any other result
	 * reverts likingDao. Either way the gate reopens and the list redraws.
	 */
	private void replyQuestionLike() {
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20040, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive 20040");
				int code = msg.getUInt32(51);
				msg.getUInt32(54);
				ResponseDao responseDao = ResponseParser3.parseLikeResult(msg);
				if (code != 0) {
					LogUtil.d(TAG, code + "CODE");
				} else {
					if (responseDao.getResult() == 0) {
						LogUtil.showToastMsg(praisestr);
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
	 * Sends the request for the current infomationType. The shared news adapter is created on
	 * first use, backed by the news list.
	 */
	public void initAllinfomation() {
		if (stockFourPartAdapter != null) {
			stockFourPartAdapter.resetState();
		}
		if (newsContentAdapterPlus == null) {
			newsContentAdapterPlus = new StockNewsContentAdapter(selfContext, newsInfoList);
		}

		switch (infomationType) {
		case 0:
			this.initStockQuestion();
			break;
		case 5:
			// The previous page is assumed to be the last one when the held count is not a
			// multiple of counts. With counts 10, 20 rows keep paging and 23 rows stop it.
			if (newsInfoList.size() % counts != 0) {
				mIsPageFinish = true;
			} else {
				mIsPageFinish = false;
			}
			repInfomationListPlus("news");
			break;
		case 6:
			if (newsInfoListForgonggao.size() % counts != 0) {
				mIsPageFinish = true;
			} else {
				mIsPageFinish = false;
			}
			repInfomationListPlus("proclamation");
			break;
		case 7:
			getDealDynamicsData();
			break;

		 case 11: // 网讲板块
				if (stockFourPartAdapter.getListView() != null) {
					addCourseWeb();
				}
				break;
		default:
			break;
		}
	}

	/**
	 * The news or announcement offset, page size and search parameters go through SignUtils.sign
	 * before the call. Retrofit runs the call in the background and, on Android, delivers the
	 * callbacks on the main thread.
	 */
	private void repInfomationListPlus(final String type) {
		final Map<String, Object> params = new HashMap<String, Object>();

		if ("news".equals(type)) {
			params.put("beginIndex", newIndex);
		} else if ("proclamation".equals(type)) {
			params.put("beginIndex", newIndexForgonggao);
		}

		params.put("recordCount", counts);
		params.put("InfoType", type);
		// Ordinary securities search by getSearchKey. isSHZH securities send an empty SearchKey
		// and, for news only, a 要闻 column.
		if(!isSHZH()){
			params.put("SearchKey", getSearchKey());
		}else {
			if (!"proclamation".equals(type)) {
				params.put("Column", "要闻");
			} else {
				params.put("InfoType", type);
			}
			params.put("SearchKey", "");
		}
		Map<String, Object> signedParams = SignUtils.sign(params);
		Call<String> call = RetrofitService.tgwApi.getNewsContentList(signedParams);
		call.enqueue(new Callback<String>() {

			@Override
			public void onResponse(Call<String> arg0, Response<String> arg1) {
				if (stockFourPartAdapter != null) {
					stockFourPartAdapter.hideLoadingView();
					mIsLoading = false;
				}
				pull_view.onMyRefreshComplete();

				try {
					Gson jsonParser = new Gson();
					LogUtil.d("newsKey", arg1.body().toString());
					NewsContentResult ncr = jsonParser.fromJson(arg1.body().toString(), NewsContentResult.class);
					if (ncr != null) {
						List<NewsContentInfo> ar = ncr.getData().getInfo();

						if ("news".equals(type)) {

							if (stockFourPartAdapter != null) {
								stockFourPartAdapter.hideLoadingView();
							}

							// A reply for a tab that is no longer selected is dropped after the
							// loading view is hidden.
							if (pagerindex == 2) {
								if (ar.size() <= 0 && newsInfoList.size() == 0) {
									if (stockFourPartAdapter != null) {
										stockFourPartAdapter.showEmpty();
										stockFourPartAdapter.getListView().setVisibility(View.GONE);
									}
								} else {
									stockFourPartAdapter.getListView().setVisibility(View.VISIBLE);
									// 更新 UI
									if (newIndex == 0) {
										newsInfoList.clear();
									}
									if (stockFourPartAdapter != null) {
										stockFourPartAdapter.showContent();
									}
									if (newsInfoList.size() % counts != 0) {
										mIsPageFinish = true;
									}
									// The offset grows by counts per page received whatever the
									// page size; for example offset 10 becomes 20.
									newIndex = newIndex + counts;
									newsInfoList.addAll(ncr.getData().getInfo());

									newsContentAdapterPlus.setNewsList(newsInfoList);
									if (isFirstCome) {
										isFirstCome = false;
										stockFourPartAdapter.getListView().setAdapter(newsContentAdapterPlus);
									} else {
										newsContentAdapterPlus.notifyDataSetChanged();
									}
								}
							}
						} else if ("proclamation".equals(type)) {
							if (stockFourPartAdapter != null) {
								stockFourPartAdapter.hideLoadingView();
							}
							if (pagerindex == 3) {
								if (ar.size() <= 0 && newsInfoListForgonggao.size() == 0) {
									if (stockFourPartAdapter != null) {
										stockFourPartAdapter.showEmpty();
										stockFourPartAdapter.getListView().setVisibility(View.GONE);
									}
								} else {
									stockFourPartAdapter.getListView().setVisibility(View.VISIBLE);

									if (newIndexForgonggao == 0) {
										newsInfoListForgonggao.clear();
									}
									if (stockFourPartAdapter != null) {
										stockFourPartAdapter.showContent();
									}
									// 更新 UI
									if (newsInfoListForgonggao.size() % counts == 0) {
										newIndexForgonggao = newIndexForgonggao + counts;
										newsInfoListForgonggao.addAll(ncr.getData().getInfo());
										newsContentAdapterPlus.setNewsList(newsInfoListForgonggao);
										if (isFirstCome) {
											isFirstCome = false;
											stockFourPartAdapter.getListView().setAdapter(newsContentAdapterPlus);
										} else {
											newsContentAdapterPlus.notifyDataSetChanged();
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// A missing body or malformed JSON ends here, with the loading view already
					// hidden.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<String> arg0, Throwable arg1) {

			}
		});

	}

	/**
	 * Requests qtrecordCount questions starting at qtbeginIndex, filtered by this security's code
	 * and market. userID is sent with the request.
	 */
	private void initStockQuestion() {
		InvestmentMessages.sendInvestConfirm(selfContext, qtbeginIndex, qtrecordCount, 1, 0, userID, 0, 0, Integer.parseInt(code), Integer.parseInt(market), 1, 0);
	}
	/**
	 * Never returns null. It gives code when there is no cache entry, "sh" or "sz" + detail.secuCode
	 * for the two ids below, and "" for any other id.
	 */
	public String getSearchKey() {
		String retc = "";
		int orderNo;
		StockDetail detail = getBaseDataInfo();
		if (detail == null) {
			retc = code;
		} else {
			// 高16位为交易所标识
			orderNo = detail.market & 0xFFFF0000;
		    // Example: market 0x0001002A masks to 0x00010000 and yields "sh" + the code; 0x0002002A
		    // yields "sz" + the code.
		    if (orderNo == 0x10000) {
				retc = "sh" + detail.secuCode;
			} else if (orderNo == 0x20000) {
				retc = "sz" + detail.secuCode;
			}
		}
		return retc;
	}

	/**
	 * The pull-to-refresh path: a new snapshot plus the current tab's first page, without tick
	 * details.
	 */
	public void getStockData() {
		clearTimer();
		SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
		initAllinfomation();
	}

	/**
	 * The timer path: a new snapshot plus the first tick page. The snapshot reply re-arms the
	 * timer.
	 */
	public void getTimerData() {
		clearTimer();
		SnapshotRequests.requestSingleSnapshot(selfContext, Integer.parseInt(code), Integer.parseInt(market));
		getStockInfoMingxiList();
	}

	private void getStockInfoMingxiList(){
		//0  开始索引
		SnapshotRequests.requestTickDetail(selfContext, Integer.parseInt(code), Integer.parseInt(market), 0, 15);
	}

	/**
	 * Sends the order book to the intraday fragment, if it exists, and the live quote to the
	 * header.
	 */
	public void setDataView() {
		if(fragmentFenShi!=null){
			fragmentFenShi.setDataView(buySellList);
		}
		myAdapter.updateQuote(TodayHigh,TodayLow,TodayOpen,Volume,Amount,circulation,NowPrice,PrevClose);
		myAdapter.updateNowPrice(NowPrice);
	}

	public void loadStockCurrentKLineInfo(KLineChartDao dao) {
		// A null dao or a missing candle sends zeros to the header.
		double open =0 ,high=0,low=0,volume=0.0,amount=0.0,close=0.0,zhangdie=0.0;
		if (dao != null && dao.getKLine() != null) {
			QuoteSnapshot info = dao.getKLine();
			 open = info.getOpen();
			 high = info.getHigh();
			 low = info.getLow();
			 volume = info.getVolume();
			 amount = info.getTurnover();
			 close = dao.getKLine().getClose();
			 zhangdie = dao.getKLine().getChangeAmount();
		}
		myAdapter.updateQuote(high, low, open, volume, amount,circulation, close,zhangdie);

	}

	/**
	 * Only the volume and price come from the pressed point. The day's high, low, open and amount
	 * stay live.
	 */
	public void loadStockCurrentMLineInfo(StockDataRecord dao) {
		double volumePrice= 0,PriceZhangFu = 0;
		if (dao != null) {
			StockDataRecord info = dao;
			volumePrice = info.getVolume();
			PriceZhangFu = info.getPrice();
		}
		myAdapter.updateQuote(TodayHigh, TodayLow, TodayOpen, volumePrice, Amount,circulation, PriceZhangFu, PrevClose);
	}

	/**
	 * Returns a new empty QuoteSnapshot when the list is empty, otherwise the last candle.
	 */
	public static QuoteSnapshot getLastDate(ArrayList<KLineChartDao> kLineChartDataList) {
		QuoteSnapshot date = new QuoteSnapshot();
		int size = kLineChartDataList.size();
		if (size > 0) {
			KLineChartDao dao = kLineChartDataList.get(size - 1);
			date = dao.getKLine();
		}
		return date;
	}

	@Override
	protected void onDestroy() {
		// Stops audio and frees chart bitmaps. Both charts may be null if initLineChart never ran
		// for that type.
		super.onDestroy();
		AudioRecorderPlayer.getInstance().stopPlaying();
		if(mLineChart!=null){
			mLineChart.recycleBitmap();
		}
		if(kLineChart!=null){
			kLineChart.recycleBitmap();
		}
	}

	/**
	 * History records whose keys have no cache entry are skipped, so the result can be shorter
	 * than the history.
	 */
	private ArrayList<StockDetail> getSelections() {
		ArrayList<StockDetail> list = new ArrayList<StockDetail>();
		ArrayList<SearchHistoryManager.HistoryRecord> records = App.getApp().getUserHelper().getHistoryRecords();

		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				StockDetail stockInfo = (StockDetail) cache_helper.get(records.get(i).key, DataCache2.DataType.TYPE_SECURITIES);
				if (stockInfo != null) {
					list.add(stockInfo);
				}
			}
		}
		return list;
	}

	/**
	 * Positions outside dataTradeRecordList are ignored.
	 */
	public void toActivityHeniusDealList(int position) {
		if (position >= 0 && position < dataTradeRecordList.size()) {
			int category = dataTradeRecordList.get(position).getCategory();
			int marketType = dataTradeRecordList.get(position).getMarketType();
			int pageNo = dataTradeRecordList.get(position).getPageNo();
			ActivityNavigator.startHeniusDealList(selfContext, category, marketType, pageNo);
		}
	}
	/**
	 * Bound to the main looper explicitly, so it works from any thread.
	 */
	public Handler delayedHandler = new Handler(Looper.getMainLooper());
	public void delayedReq(){
		delayedHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		},100);
	}
	/**
	 * stockDate is the code-table date, snapDate and snapTime come from the last accepted
	 * snapshot, and StartTime is the device date, all as packed integers.
	 */
	private long stockDate;
	private int snapDate = 0;
	private int snapTime = 0;
	private int StartTime;
	/**
	 * True only when both decimal strings have at least 6 characters and their first six
	 * characters (year and month) match.
	 */
	public static boolean isThisMonth(long time1,long time2){
		long  isDate,StartDate;
		String c = String.valueOf(time1);
		String s = String.valueOf(time2);
		if(c.length()>=6 && s.length()>=6){
			isDate = (long) Integer.parseInt(c.substring(0,6));
			StartDate = (long) Integer.parseInt(s.substring(0,6));
			if(isDate ==StartDate){
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}

	}
	/**
	 * Acts only when whichSelct is 1: a candle is appended when the device date is later than the
	 * last candle's id and equal to the code-table date. The day-of-year values are only logged.
	 */
	public void addTodayKlineData(QuoteSnapshot dao) {
        if(dao !=null){
			long cruTime = dao.getId();
			dao.getLow();
			int startdate = DateTimeUtils.getDayOfYear(cruTime);
			int nowdate = DateTimeUtils.getDayOfYear(stockDate);
			long  cruDate = snapDate;
			LogUtil.d(TAG, "时间对比："+cruDate+" "+cruTime);
			LogUtil.d(TAG, "周对比："+nowdate+" "+startdate);
			LogUtil.d(TAG, "代码表时间:"+stockDate);
			LogUtil.d(TAG, "手机系统时间:"+StartTime);
			if(whichSelct==1){
				if(StartTime>cruTime && StartTime==stockDate){
					addDataItem();
				}
			}else if(whichSelct==2){
			}
			else if(whichSelct==3){
				if(isThisMonth(stockDate,cruTime)){
				}
			}
        }
	}

	public void addDataItem(){
		// Skipped when any price field is 0 or below, which holds until the first snapshot, or
		// when the list is empty. The new candle's id is the device date StartTime.
		if (NowPrice <= 0 || TodayOpen <= 0 ||
                TodayHigh <= 0 || TodayLow <= 0) {
			LogUtil.d(TAG, "取消添加K线");
			return;
		}
		int I = kLineChartDataList.size()-1;
		if(I>=0){
			kLineChartDataList.get(I).getKLine().getId();
			KLineChartDao dao = new KLineChartDao();
			QuoteSnapshot date = new QuoteSnapshot();
			date.setId(StartTime);
			date.setLow(TodayOpen);
			date.setOpen(TodayHigh);
			date.setHigh(TodayLow);
			date.setClose(NowPrice);
			date.setVolume(Volume);
			date.setTurnover(Amount);
			dao.setKLine(date);
			LogUtil.d(TAG, "添加参数:StartTime："+StartTime+" TodayOpen:"+TodayOpen+" TodayHigh:"+
                    TodayHigh+" TodayLow:"+TodayLow+" NowPrice:"+NowPrice+" Volume:"+Volume+" Amount:"+Amount);
			kLineChartDataList.add(dao);
		}
	}
	/**
	 * Needs at least one candle, because the last one is read before it is removed. Skipped when
	 * NowPrice is 0 or below.
	 */
	public void replaceLastItem(double zuidi) {
		if (NowPrice <= 0) {
			LogUtil.d(TAG, "取消替换K线"+" NowPrice:"+NowPrice);
			return;
		}
		int I = kLineChartDataList.size();
		QuoteSnapshot quoteDao = kLineChartDataList.get(I - 1).getKLine();
		double kaipan = quoteDao.getOpen();
		double zuigao = quoteDao.getHigh();
		double todayhigh = getHeight(kaipan, TodayHigh);
		double todaylow = getLow(zuigao, TodayLow);
		kLineChartDataList.remove(I - 1);
		KLineChartDao dao = new KLineChartDao();
		QuoteSnapshot date = new QuoteSnapshot();
		date.setId(stockDate);
		date.setLow(zuidi);
		date.setOpen(todayhigh);
		date.setHigh(todaylow);
		date.setClose(NowPrice);
		date.setVolume(Volume);
		date.setTurnover(Amount);
		dao.setKLine(date);
		kLineChartDataList.add(dao);
	}
	

	/**
	 * dealType 0 opens the native screen, and 1 opens the web trade page built from the security
	 * name or code with the trade type. Any other dealType does nothing.
	 */
	public void toActivityStockDeal(int dealType,int tradeType) {
		if(dealType == 0){
			StockDao outState = new StockDao();
			outState.setSecuCode(Integer.parseInt(code));
			outState.setStockName(name);
			outState.setMarketType(Integer.parseInt(market));
			ActivityNavigator.startBuyOrSell(selfContext,outState,tradeType,0);
		} else if (dealType == 1) {
			PublicPlamDao outState = new PublicPlamDao();
			outState.setType(4);
			outState.setDealType(tradeType);
			String constantURL = AppCommonUtils.getSecurityNameOrCode(Integer.parseInt(market), Integer.parseInt(code));
			String dealURL = AppCommonUtils.buildStockTradeUrl(constantURL, tradeType);
			outState.setUrl(dealURL);
			outState.setTitle(getString(R.string.trade_firm_deal));
			LogUtil.d(TAG,"交易地址："+dealURL);
			StockDao dao = new StockDao();
			dao.setSecuCode(Integer.parseInt(code));
			dao.setMarketType(Integer.parseInt(market));
			outState.setStockDao(dao);
			ActivityNavigator.startWeb(selfContext, outState);
		}

	}
	public void toActivityBuyOrSell(int tradeType) {
		StockDao dao = new StockDao();
		dao.setSecuCode(Integer.parseInt(code));
		dao.setStockName(name);
		dao.setMarketType(Integer.parseInt(market));
		ActivityNavigator.startBuyOrSell(selfContext,dao,tradeType,0);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(TAG, "onActivityResult  requestCode："+requestCode+" resultCode:"+resultCode);
	}

	/**
	 * Plays the file at the external files path plus content when it exists, and moves the playing
	 * animation to this row's view. Otherwise it only starts a download, so a second tap plays it.
	 * audioView is shared across rows, so the completion callback resets whichever view is current
	 * when playback ends.
	 */
	public void initAudio(final View convertView, final View v, final String content) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String audioFilePath = AppCommonUtils.getExternalFilesPath(App.getApp()) + content;
				File file = new File(audioFilePath);
				if (file.exists()) {
					LogUtil.d(TAG, "开始播放：" + content);
					AudioRecorderPlayer.getInstance().play(content, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							audioView.setBackgroundResource(R.drawable.v_anim3_left);
						}
					});
					clearAudioAnima();
					audioView = convertView.findViewById(R.id.id_recorder_anim);
					audioView.setBackgroundResource(R.drawable.play_audio_anima_left);
					AnimationDrawable drawable = (AnimationDrawable) audioView.getBackground();
					drawable.start();

				} else {
					if (audioLoad == null) {
						audioLoad = new AudioDownloader(selfContext);
					}
					audioLoad.downloadAudio(content, null);
				}
			}
		});
	}

	private View audioView;
	private AudioDownloader audioLoad;

	/**
	 * Sets the duration label as seconds followed by a quote mark, and sizes the bubble width from
	 * AudioRecorderPlayer.calcTimeWidth.
	 */
	public void initAudioView(LinearLayout layout, int audioTime, TextView tv_r_time) {
		tv_r_time.setText(audioTime + "\"");
		int mAudioTimeLength = AudioRecorderPlayer.calcTimeWidth(selfContext, audioTime);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
		lp.width = mAudioTimeLength;
		layout.setLayoutParams(lp);
	}

	/**
	 * Requests pagercount rows starting at DealDynamicsindex.
	 */
	private void getDealDynamicsData() {
		SnsRequests.sendRelationPage(selfContext, DealDynamicsindex, pagercount, 2, 0, 0, 0, 0);
	}



	public void repDealDynamics() {
		// Works only while tab 4 is selected. An empty page shows the empty state without clearing
		// dataList. An offset of 0 makes the page replace dataList.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5050, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				pull_view.onMyRefreshComplete();
				if (mIsLoading) {
					mIsLoading = false;
				}
				if(pagerindex == 4){
					LogUtil.d(TAG, "onReceive5050");
					ResponseDao responseDao = ResponseParser2.parseTradeChangesWithAccount(msg);
					if (!responseDao.isMsgErr()) {
						int currentIndex = responseDao.getCurrentIndex();
						int totalCount = responseDao.getTotalCount();
						LogUtil.d(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
						ArrayList<StockSummary> dataTemp = responseDao.getTradeChangeList();
						if (dataTemp.size() <= 0) {
							stockFourPartAdapter.showEmpty();
						} else {
							if (stockFourPartAdapter != null) {
								stockFourPartAdapter.showContent();
								stockFourPartAdapter.hideLoadingView();
							}
							if (DealDynamicsindex == 0) {
								dataList.clear();
							}
							DealDynamicsindex = currentIndex;
							dataList.addAll(dataTemp);

							if (currentIndex >= totalCount) {
								mIsPageFinish = true;
							} else {
								mIsPageFinish = false;
							}
							notifyinfomation4();
						}
					}
				}
			}
		});
	}

	/**
	 * Sends a one-entry batch request for this security's details; the 238 reply answers it.
	 */
	private void reqSecuritiesDetailsData() {
		List<reqSecurityesDetailsDao> daos = new ArrayList<reqSecurityesDetailsDao>();
		reqSecurityesDetailsDao dao = new reqSecurityesDetailsDao();
		int code1 = Integer.parseInt(code);
		int market1 = Integer.parseInt(market);
		dao.setSecuCode(code1);
		dao.setMarketType(market1);
		daos.add(dao);
		SnapshotRequests.requestSecuritiesBatch(selfContext, daos);
	}

	private void respSecuritiesDetailsData(){
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 238, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(final com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive 238");
				int code = msg.getUInt32(51);
				msg.getUInt32(54);
				if (code != 0) {
					LogUtil.d(TAG, "0CODE");
				} else {
					// 在后台线程解析，再交给主线程处理
					ExecutorHolder.getLargePool().execute(new Runnable() {
						@Override
						public void run() {
							int zhongzheng;
							if (!isSHZH()) {
								zhongzheng = 0;
							} else {
								zhongzheng = 1;
							}
							SecuritiesDetailsListDao dao = MessageParser.parseSecuritiesDetailsList(msg, zhongzheng);
							Bundle b = new Bundle();
							b.putSerializable(DAODATAFORDETAILS, dao);
							Message setmsg = handler.obtainMessage();
							setmsg.setData(b);
							setmsg.what = SUCCESS_SECURITIES_DETAILS;
							handler.sendMessage(setmsg);
						}
					});
				}
			}
		});
	}

    private SecuritiesDetailsListDao securitiesDetailsDao;
	private void repMingxiData() {
		// The 208 tick reply is parsed off the main thread and delivered to the intraday fragment
		// through MINGXI_DATA.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 208, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(final com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive 208");
				int code = msg.getUInt32(51);
				msg.getUInt32(54);
				if (code != 0) {
					LogUtil.d(TAG, "0CODE");
				} else {
					ExecutorHolder.getLargePool().execute(new Runnable() {
						@Override
						public void run() {
							StockInfoMingxiDao dao = MessageParser.parseStockInfoMingxi(msg);
							Bundle b = new Bundle();
							b.putSerializable(DAODATA, dao);
							Message setmsg = handler.obtainMessage();
							setmsg.setData(b);
							setmsg.what = MINGXI_DATA;
							handler.sendMessage(setmsg);
						}
					});
				}
			}
		});
	}
    /**
     * Keeps only the upper 16 bits of market; for example 65579 (0x1002B) gives 65536 (0x10000).
     */
    public void reqIsTradeTime(){
		int exchangId = Integer.parseInt(market)&0xFFFF0000;
		SnsRequests.sendHoldingQuery(selfContext,exchangId);
	}
	public void repIsTradeTime(){
		// Sets the title to 交易中 when the flag is true and to 已收盘 otherwise.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5048, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.d(TAG, "onReceive5048");
				boolean enabledFlag = ResponseParser2.parseEnabledFlag(msg);
				LogUtil.d(TAG, "是否在交易时间内："+enabledFlag);
				if(enabledFlag){
					actvityStockInfoTitleAdapter.setTradeState("交易中");
				}else{
					actvityStockInfoTitleAdapter.setTradeState("已收盘");
				}
			}
		});
	}
	/**
	 * Resets the last playing view to its still frame and forgets it, so a later completion
	 * callback does not touch it.
	 */
	public void clearAudioAnima() {
		if (null != audioView) {
			audioView.setBackgroundResource(R.drawable.v_anim3_left);
			audioView = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Audio stops whenever the page leaves the screen, not only on destroy.
		AudioRecorderPlayer.getInstance().stopPlaying();
		clearAudioAnima();
	}



	private WebViewFragment fragmentWeb;

	public void addCourseWeb() {
		// Inverts SKIN_MODE for the page theme, so 0 becomes 1 and 1 becomes 0, and any other
		// value passes through. The URL carries that theme and titlecode.
		int skin_skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
		if (skin_skinMode == 0) {
			skin_skinMode = 1;
		} else if (skin_skinMode == 1) {
			skin_skinMode = 0;
		}
		String url = "http://f10.stocks.example/index.html#/home?theme=" + skin_skinMode + "&secucode=" +titlecode;
		// The fragment is built once, so its URL is fixed by the first call.
		if (fragmentWeb == null) {
			WebConfig webConfig = new WebConfig();
			webConfig.setWeb_type(WEB_TYPE.LIVING_COURSE);
			webConfig.setWebUrl(url);
			fragmentWeb = WebViewFragment.newInstance(webConfig);
		}

		stockFourPartAdapter.hideLoadingView();
		// The first call adds the fragment to web_frame and commits.
		if (!fragmentWeb.isAdded()) {
			fragmentTrans = getSupportFragmentManager().beginTransaction();
			fragmentTrans.add(R.id.web_frame, fragmentWeb);//新建页面
			fragmentTrans.commit();
			stockFourPartAdapter.showWebContent();
		} else {
			fragmentTrans.show(fragmentWeb);
		}
	}

	/**
	 * Renders popularAnswerListDaos, and getCount follows that list directly. getItem returns the
	 * position rather than a row object.
	 */
	class ItemAdapter extends BaseAdapter {

		public ItemAdapter() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Inflates the row and caches its child views in a ViewHolder only when no recycled
			// view is supplied.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_ask_list_black, null);
				vh = new ViewHolder();
				vh.username = (TextView) convertView.findViewById(R.id.ask_user_name);
				vh.question = (TextView) convertView.findViewById(R.id.ask_question);
				vh.answer = (TextView) convertView.findViewById(R.id.answer);
				vh.itemtime = (TextView) convertView.findViewById(R.id.answer_time);
				vh.teachername = (TextView) convertView.findViewById(R.id.teacher_name);
				vh.tv_r_time = (TextView) convertView.findViewById(R.id.tv_r_time);
				vh.id_recorder_anim = convertView.findViewById(R.id.id_recorder_anim);
				vh.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
				vh.icon = (CircleImageView) convertView.findViewById(R.id.face_img);
				vh.number = (TextView) convertView.findViewById(R.id.din_zan_number);
				vh.dianzan = (ImageView) convertView.findViewById(R.id.dian_zan);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			PopularAnswerListDao dao = popularAnswerListDaos.get(position);
			vh.username.setText(dao.getAskUserName());
			AppCommonUtils.buildFaceImagePath(dao.getAskUserHeadAddress(), 0);
			vh.question.setText(dao.getQuestion());
			setTextBold(vh.question, true);

			int secuCode = dao.getSecuCode();
			int marketType = dao.getMarketType();
			// When the question names a security, a blue "#name code#" tag comes first. It uses
			// the cached name and code, or an HTML-colored padded code when the security is not
			// cached. An optional cost phrase and the question text follow.
			if (secuCode != 0 && marketType != 0) {
				StockDetail detail = (StockDetail) cache_helper.get(new DataCache2.PairKey(marketType, secuCode), DataCache2.DataType.TYPE_SECURITIES);
				if (detail != null) {
					String tmpName = "" + detail.secuName;
					String tmpCode = "" + detail.secuCode;
					String tmpStockName = "#" + tmpName + tmpCode + "#";
					SpannableString sp = new SpannableString(tmpStockName);
					ClickableSpan clickSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {

						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							// 设置文本的颜色
							ds.setColor(getResources().getColor(R.color.stock_blue));
							// 去掉下划线
							ds.setUnderlineText(false);
						}
					};
					sp.setSpan(clickSpan, 0, tmpStockName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.question.setText(sp);
				} else {
					String stockName = "#" + NumberFormatUtil.padLeft(secuCode, 6) + "#";
					String tmp = "<font color ='" + getString(R.string.tgw_name_color_blue) + "'>" + stockName + "</font>,";
					vh.question.setText(Html.fromHtml(tmp));
				}
				double cost = dao.getCost();
				String chenbenjia = "";
				if (cost > 0) {
					chenbenjia = "，成本价为" + AppCommonUtils.formatTwoDecimal(cost) + "，";
				}
				vh.question.append(chenbenjia);
				vh.question.append(dao.getQuestion());
				// A highlight color of 0 is transparent, so tapping the span leaves no colored
				// background.
				vh.question.setHighlightColor(0);
			} else {
				vh.question.setText(dao.getQuestion());
			}
			// Only the first reply is shown. Its text is JSON: type 1 shows the text answer, and
			// type 2 shows the audio bubble and hides the text.
			ArrayList<PopularAnswerReplyListDao> list = dao.getReplyListDaos();
			if (list.size() > 0) {
				PopularAnswerReplyListDao replyDao = list.get(0);
				ImageHelper.getInstance().displayFace(selfContext, replyDao.getHeadAddress(), vh.icon, 0);
				vh.teachername.setText(replyDao.getUserName());
				vh.answer.setText(replyDao.getQuestion());
				vh.itemtime.setText(DateTimeUtils.toRelativeDateLabel(replyDao.getAnswerTime()));
				// resolve Json
				PopularAnswerListDao resolveDao = JsonUtils.parsePopularAnswer(replyDao.getQuestion());
				if (resolveDao.getType() == 1) {
					vh.answer.setText(resolveDao.getContent());
					AppCommonUtils.showView(vh.answer);
					AppCommonUtils.hideView(vh.tv_r_time);
					AppCommonUtils.hideView(vh.id_recorder_anim);
				} else if (resolveDao.getType() == 2) {
					AppCommonUtils.showView(vh.id_recorder_anim);
					AppCommonUtils.showView(vh.tv_r_time);
					AppCommonUtils.hideView(vh.answer);
					initAudioView(vh.layout_content, resolveDao.getAudioTime(), vh.tv_r_time);
					initAudio(convertView, vh.layout_content, resolveDao.getPath());
				}
			} else {
				vh.answer.setText("");
				ImageHelper.getInstance().displayFace(selfContext, "", vh.icon, 0);
				vh.teachername.setText("");
				vh.itemtime.setText("0:00");
			}
			int number = dao.getLikeCount();
			// A like count of 0 is shown as an empty label.
			if (number != 0) {
				vh.number.setText(number + "");
			} else {
				vh.number.setText("");
			}
			int isLike = dao.getIsLike();
			if (isLike == 1) {
				AppCommonUtils.setBackgroundCompat(vh.dianzan, R.drawable.icon_praise_litle_2);
			} else {
				AppCommonUtils.setBackgroundCompat(vh.dianzan, R.drawable.icon_praise_litle);
			}

			// A new listener is bound on every bind, so a recycled view always carries its current
			// position.
			vh.dianzan.setOnClickListener(new OnClick(position));
			return convertView;
		}

		/**
		 * A tap on the like icon requires the IS_LOGIN preference, then calls reqQuestionLike with
		 * the bound position.
		 */
		class OnClick implements View.OnClickListener {
			private int pos;
			private PopularAnswerListDao dao;

			public OnClick(int pos) {
				this.pos = pos;
				this.dao = popularAnswerListDaos.get(pos);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dian_zan:
					boolean isLogin = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
					if (!isLogin) {
						ActivityNavigator.startLoginAndRegister(selfContext);
					} else {
						reqQuestionLike(pos);
					}

					break;
				}
			}

		}

		class ViewHolder {
			TextView username;
			TextView question;
			TextView answer;
			TextView tv_r_time, itemtime;
			TextView teachername;
			TextView number;
			LinearLayout layout_content;
			ImageView dianzan;
			CircleImageView icon;
			View id_recorder_anim;

		}
	}

}
