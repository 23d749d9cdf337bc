/*
 * Shows one stock's detail page inside an investment advisory product: pool entry data, current
 * price and change, a K-line chart marked with trading operations, recent operations, strategy
 * dynamics, and news and research lists. onCreate reads identifiers from the intent, registers one
 * MessageReceiver per reply message number in initRep, and only then sends requests in initReq,
 * with a second batch one second later. Each reply arrives as a callback that fills fields and
 * views. The chart is built in stages: the history reply (302), an optional snapshot reply (204)
 * that appends today's bar, and a background grouping of operations by day handed back through the
 * Handler. The service list reply (20042) supplies versionsID, workRoomID, the room name and the
 * risk type that gates the operation query, while news and research come from two Retrofit calls
 * and pull-to-refresh replays most requests.
 */
package com.torsalio.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsalio.adapter.NewsContentAdapter;
import com.torsalio.adapter.InfomationAdapter;
import com.torsalio.adapter.invest2.LatelyOperateAdapter;
import com.torsalio.adapter.invest2.StrategyDynamicAdapter;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.dao.NewsContentListDao.NewsContentResult;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.RequestListNowPriceDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.quoteDao.GridDatasDao;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.request.HistoryDataRequest;
import com.torsalio.request.InfoRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.response.KLineResponseParser;
import com.torsalio.response.MessageParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.widget.KLineChartForInvest;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements FinishCallback so the ImageLoader built in initResult with this activity as its
 * callback can trigger onFinish, which refreshes the information adapters.
 */
public class ActivityInvestmentServiceStockBase extends BaseNormalActivity implements FinishCallback {

	private static final String TAG = ActivityInvestmentServiceStockBase.class.getSimpleName();
	/**
	 * Same object as this; kept as a BaseActivity reference and passed as the context to every
	 * request helper, adapter and navigator call.
	 */
	private BaseActivity selfContext;
	private Gson gson;

	private LayoutInflater inflater;
	private RelativeLayout servicestockbase_chart;
	private LinearLayout servicestockbase_highlights_btn;
	private LinearLayout servicestockbase_pool_btn;
	private ImageView servicestoclbase_more;
	private TextView servicestockbase_highlights;
	private TextView ask_service;
	private ProgressBar chart_progressbar;
	private TextView out_price_text;
	/** 退出/进入时间 */
	private TextView out_time_or_in_day;
	private TextView out_time_or_in_day_sub_sub;
	private TextView out_time_or_in_day_sub;
	private TextView profit_rate;
	/** 持仓收益上的%号 */
	private TextView profit_rate_tab;
	/** 持仓收益正负 */
	private TextView profit_char;

	private LinearLayout[] invest_new_lls;
	/** 标题 */
	private TextView[] new_titles;
	/** 内容 */
	private TextView[] new_descs;
	/** 时间 */
	private TextView[] new_times;
	/** 来源 */
	private TextView[] new_sourses;
	private TextView fail_price;
	private TextView init_price;
	private TextView out_price;
	private TextView want_price;
	private TextView init_time;
	private TextView investment_pool_title;
	private TextView operation_trace_title;
	private LinearLayout layout_operation_trace_title_ll;
	private LinearLayout layout_operation_trace_details_ll;
	private TextView mAskInvestTv;
	private TextView mStockInfoTv;
	private TextView mStockNameTv;
	private TextView mCodeTv;
	//1为持仓状态 2为退出状态
	private int holdState = 1;
	//持仓id
	private int holdID = 0;
	private TextView mCurrentPrice;
	private TextView mCurrentRate;
	private TextView mWeekAreaTv;
	private TextView mStockHightLight;
	private TextView mToPoolReportTv;

	private LinearLayout invest_zixun_ll;
	private LinearLayout linear_hight;
	private LinearLayout linear_pool;
	private LinearLayout layout_notice_more;
	private LinearLayout layout_news_more;
	private LinearLayout layout_dynamic_more;
	private LinearLayout layout_operation_trace_more;
	private ViewHolderAdapter latelyOperateAdapter;
	private InfomationAdapter yanbAdpater;
	private StrategyDynamicAdapter dynamicAdapter;
	private NewsContentAdapter yanbaoAdapter;

	private MyListView lately_notice;
	private MyListView lately_dynamic;
	private MyListView lately_operate_listview;
	// 滑动刷新
	private NewPullToRefreshView pull_view;
	/** 当前咨询id */
	private int consultingId;
	private int workRoomID;
	/** 当前投顾产品ID */
	private int productId;
	private int versionsID;
	private int code;
	private int market;
	private String codeName = "";

	/**
	 * Keys are the first eight characters of each operation time, and values are that day's
	 * operation types in list order; built on a worker thread by addView and read on the main
	 * thread by initLineChart and the INITKCHARTDATA case.
	 */
	private HashMap<String, List<Integer>> invesServiceOperationMap;
	/**
	 * Replaced wholesale by each 200126 reply; addView and initLatelyOperate both read whichever
	 * list is current.
	 */
	private ArrayList<InvesServiceOperationList> invesServiceOperationData = new ArrayList<InvesServiceOperationList>();
	private int offset = 0;
	private int poolType;

	private List<ConsultDynamicListDao.ConsultDynamic> dynamicList = new ArrayList<ConsultDynamicListDao.ConsultDynamic>();
	/**
	 * countd takes the total count from the 40006 reply; county and countz are not touched
	 * anywhere in this class.
	 */
	private int countd = 0;
	private int county = 0;
	private int countz = 0;
	/**
	 * Page size for the dynamic-list request and for initInfomation, so those requests ask for two
	 * records.
	 */
	private int pagerCount = 2;
	/**
	 * Stays 0 in this class, so notifyinfomation always takes its case 0 branch.
	 */
	private int infomationType = 0;

	private int color_stock_link;
	private int color_red;
	private KLineChartForInvest kLineChart;

	private int bmpw;
	/** 屏幕宽度 */
	private int screenW;

	private ImageLoader picassoUtil;

	private ArrayList<InfomationListDao> noticeList = new ArrayList<InfomationListDao>();
	private ArrayList<InfomationListDao> newsList = new ArrayList<InfomationListDao>();
	private ArrayList<KLineChartDao> kLineChartDataList = new ArrayList<KLineChartDao>();
	/**
	 * Replaced by initData with each successful 20052 reply; the highlight buttons pass whatever
	 * is current, which is this empty instance until that reply arrives.
	 */
	private InvesStockPoolDao stockPoolDao = new InvesStockPoolDao();
	/** 接口返回数据 */
	private String roomName;
	private String roomIcon;
	private String iaFacePath;
	private String nick;

	/**
	 * Message codes for the Handler below: DOWNLODE comes from pull-to-refresh, and INITKCHARTDATA
	 * comes from addView's background task.
	 */
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;
	private static final int INITKCHARTDATA = 3;
	private static final String RESEARCHREPORT = "researchreport";
	private static final String NEWS = "news";
	/**
	 * -1 means the risk type is not yet known. The 20042 reply sets it, and reqOperationInfo sends
	 * the operation search only when it differs from -1.
	 */
	private int sustomerRiskType = -1;
	private int totalCount;
	/**
	 * Null until the first successful 20042 reply. toActivityAskSingleStock does nothing while it
	 * is null.
	 */
	private InvestServiceListDao investServiceListDao;

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// Activity.onCreateView is called by the layout inflater for each view it creates, so this
		// flag is set before and throughout inflation of the content view.
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selfContext = this;
		inflater = LayoutInflater.from(selfContext);

		// initResult must run first because initActionBar reads market and code; initView must run
		// before initListener, which attaches to the views it finds; initRep registers every
		// receiver before initReq sends any request, so no reply can arrive unhandled.
		initResult();
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
	}

	private void initResult() {
		// A missing extra falls back to 0 for every identifier except holdState, which falls back
		// to 1.
		consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
		productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
		versionsID = getIntent().getIntExtra("INVESTMENT_VERSIONS_ID", 0);
		code = getIntent().getIntExtra("stock_code", 0);
		market = getIntent().getIntExtra("stock_market", 0);
		poolType = getIntent().getIntExtra("INVESTMENT_RESULT_POOL_TYPE", 0);
		holdState = getIntent().getIntExtra("INVESTMENT_HOLDSTATE", 1);
		holdID = getIntent().getIntExtra("INVESTMENT_HOLDINGID", 0);
		// Any state other than 1 or 2 is treated as 1, so later requests only ever send one of
		// those two values.
		if (holdState != 1 && holdState != 2)
			holdState = 1;
		LogUtil.log(TAG, "stock_code=" + code + ",stock_market=" + market + ",当前私信ID=：" + consultingId + " ,productId=:" + productId + ",poolType:"
				+ poolType + ",holdstate=" + holdState);

		// Passing this as the callback routes load completion to onFinish.
		picassoUtil = new ImageLoader(selfContext, this);
		color_stock_link = getResources().getColor(R.color.standard_black);
		color_red = getResources().getColor(R.color.black);

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		// Builds today's date as one integer, year*10000 + month*100 + day. Calendar.MONTH counts
		// from 0, hence the +1: month index 2 and day 5 give 3*100 + 5 = 305, added to year*10000.
		// The K-line request and the today-bar checks use this value.
		startTime = (year * 10000) + ((month + 1) * 100) + day;
		// Created here and dismissed by the 20052, 40006, 40002 and 20042 replies.
		popWindowLoding = new RotatingLoadingPopup(selfContext);
	}

	private void initActionBar() {

		// The stock name used by the stock-info link and the ask-single-stock bundle; initData
		// falls back to the name-or-code text when this is empty.
		codeName = AppCommonUtils.getSecurityNameByIds(market, code);
		ArrayList<String> names = new ArrayList<String>();
		setTitleText("个股详情");
		// Opens group chat with roomName, roomIcon and workRoomID, which still hold their defaults
		// (null and 0) until a 20042 reply fills them.
		setRightIconAndClickFirst(R.drawable.icon_customer_service, new IconTextClickListener() {
			@Override
			public void onIconTextClick(View view) {
				toActivityGroupChat();
			}
		});
		setNeedMsgIcon();
	}

	/** 初始化所有控件 */
	private void initView() {
		pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
		servicestockbase_highlights_btn = (LinearLayout) findViewById(R.id.servicestockbase_highlights_btn);
		servicestockbase_pool_btn = (LinearLayout) findViewById(R.id.servicestockbase_pool_btn);
		servicestoclbase_more = (ImageView) findViewById(R.id.servicestoclbase_more);
		out_price_text = (TextView) findViewById(R.id.servicestockbase_out_price_text);
		out_time_or_in_day = (TextView) findViewById(R.id.servicestockbase_out_time);
		out_time_or_in_day_sub_sub = (TextView) findViewById(R.id.servicestockbase_out_time_sub);
		out_time_or_in_day_sub = (TextView) findViewById(R.id.servicestockbase_inpool_time_or_out_time);
		profit_rate = (TextView) findViewById(R.id.servicestockbase_profit_rate);
		profit_rate_tab = (TextView) findViewById(R.id.servicestockbase_profit_rate_tab);
		profit_char = (TextView) findViewById(R.id.servicestockbase_profit_fuhao);
		init_price = (TextView) findViewById(R.id.servicestockbase_init_price);
		out_price = (TextView) findViewById(R.id.servicestockbase_out_price);
		want_price = (TextView) findViewById(R.id.servicestockbase_want_price);
		fail_price = (TextView) findViewById(R.id.servicestockbase_fail_price);
		init_time = (TextView) findViewById(R.id.servicestockbase_init_time);
		servicestockbase_highlights = (TextView) findViewById(R.id.servicestockbase_highlights);
		ask_service = (TextView) findViewById(R.id.ask_service);
		servicestockbase_chart = (RelativeLayout) findViewById(R.id.servicestockbase_chart);
		linear_hight = (LinearLayout) findViewById(R.id.linear_hight);
		linear_pool = (LinearLayout) findViewById(R.id.linear_pool);
		layout_notice_more = (LinearLayout) findViewById(R.id.layout_notice_more);
		layout_news_more = (LinearLayout) findViewById(R.id.layout_news_more);
		layout_dynamic_more = (LinearLayout) findViewById(R.id.layout_dynamic_more);
		layout_operation_trace_more = (LinearLayout) findViewById(R.id.layout_operation_trace_more);
		chart_progressbar = (ProgressBar) findViewById(R.id.servicestockbase_chart_progressbar);
		TextView investment_pool_title = (TextView) findViewById(R.id.investment_highlights_title);

		operation_trace_title = (TextView) findViewById(R.id.operation_trace_title);
		layout_operation_trace_title_ll = (LinearLayout) findViewById(R.id.layout_operation_trace_title_ll);
		layout_operation_trace_details_ll = (LinearLayout) findViewById(R.id.layout_operation_trace_details_ll);
		mAskInvestTv = (TextView) findViewById(R.id.tv_ask_invest);
		mStockInfoTv = (TextView) findViewById(R.id.tv_ask_stockinfo);
		mStockNameTv = (TextView) findViewById(R.id.servicestockbase_name);
		mCodeTv = (TextView) findViewById(R.id.servicestockbase_code);
		mCurrentPrice = (TextView) findViewById(R.id.servicestockbase_current_profit_price);
		mCurrentRate = (TextView) findViewById(R.id.servicestockbase_current_profit_rate);
		mWeekAreaTv = (TextView) findViewById(R.id.tv_week_area);
		mToPoolReportTv = (TextView) findViewById(R.id.tv_to_pool_report);
		mStockHightLight = (TextView) findViewById(R.id.tv_to_highlight);
		lately_notice = ((MyListView) findViewById(R.id.lately_notice));
		lately_dynamic = ((MyListView) findViewById(R.id.lately_dynamic));
		lately_operate_listview = (MyListView) findViewById(R.id.lately_operate_listview);

		// The adapters are bound to the list fields themselves; later replies clear and refill
		// those same lists and then notify the adapters.
		dynamicAdapter = new StrategyDynamicAdapter(selfContext, dynamicList);
		lately_dynamic.setAdapter(dynamicAdapter);
		lately_dynamic.setFocusable(false);

		yanbaoAdapter = new NewsContentAdapter(selfContext, yanbaoInfoList, "99");
		lately_notice.setAdapter(yanbaoAdapter);
		lately_notice.setFocusable(false);
		// 资讯

		invest_zixun_ll = (LinearLayout) findViewById(R.id.invest_zixun_ll);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.invest_new_ll_one);
		TextView invest_new_title1 = (TextView) findViewById(R.id.invest_new_title_one);
		TextView invest_new_desc1 = (TextView) findViewById(R.id.invest_new_desc_one);
		TextView invest_new_time1 = (TextView) findViewById(R.id.invest_new_time_one);
		TextView invest_new_sourse1 = (TextView) findViewById(R.id.invest_new_sourse_one);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.invest_new_ll_two);
		TextView invest_new_title2 = (TextView) findViewById(R.id.invest_new_title_two);
		TextView invest_new_desc2 = (TextView) findViewById(R.id.invest_new_desc_two);
		TextView invest_new_time2 = (TextView) findViewById(R.id.invest_new_time_two);
		TextView invest_new_sourse2 = (TextView) findViewById(R.id.invest_new_sourse_two);
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.invest_new_ll_three);
		TextView invest_new_title3 = (TextView) findViewById(R.id.invest_new_title_three);
		TextView invest_new_desc3 = (TextView) findViewById(R.id.invest_new_desc_three);
		TextView invest_new_time3 = (TextView) findViewById(R.id.invest_new_time_three);
		TextView invest_new_sourse3 = (TextView) findViewById(R.id.invest_new_sourse_three);
		// The three arrays are index-aligned: slot i of each shows item i of zixunInfoList in
		// setZixunData and opens that item in the click loop below.
		invest_new_lls = new LinearLayout[] { ll1, ll2, ll3 };
		new_titles = new TextView[] { invest_new_title1, invest_new_title2, invest_new_title3 };
		new_descs = new TextView[] { invest_new_desc1, invest_new_desc2, invest_new_desc3 };
		new_times = new TextView[] { invest_new_time1, invest_new_time2, invest_new_time3 };
		new_sourses = new TextView[] { invest_new_sourse1, invest_new_sourse2, invest_new_sourse3 };
	}

	private void initListener() {
		mToPoolReportTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		mStockHightLight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityInvestmentHighLight.launch(selfContext, stockPoolDao, consultingId);
			}
		});
		// 底部个股信息
		mAskInvestTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivityAskSingleStock(103);
			}
		});

		mStockInfoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.startStockInfoWithUser(selfContext, codeName, String.valueOf(code), String.valueOf(market), null);
			}
		});

		pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

			@Override
			public void onPullDownToRefresh(PtrFrameLayout frame) {
				// Routed through the Handler, whose DOWNLODE case re-sends the dynamic, chart,
				// operation, news and research requests but not pool details, price or service
				// list.
				handler.sendEmptyMessage(DOWNLODE);
			}
		});
		servicestockbase_highlights_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityInvestmentHighLight.launch(selfContext, stockPoolDao, consultingId);
			}
		});
		servicestockbase_pool_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// poolUrl is set only by initData, so taps before a successful 20052 reply, or
				// with no research report URL, do nothing.
				if (!TextUtils.isEmpty(poolUrl)) {
					PublicPlamDao dao = new PublicPlamDao();
					dao.setUrl(poolUrl);
					ActivityNavigator.startWeb(selfContext, dao);
				}
			}
		});

		// Registers one listener per news slot; position is copied to a final local so each
		// anonymous listener keeps its own index.
		for (int i = 0; i < 3; i++) {
			final int position = i;
			invest_new_lls[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
				    // A slot can be tapped while the list holds fewer items than slots, so the
				    // index is checked before get.
				    if(zixunInfoList.size()>position){

					NewsContentInfo info = zixunInfoList.get(position);
					toActivityWeb(info.getUrl(), 2);}
				}
			});
		}

		layout_operation_trace_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes every identifier read from the intent on to the tracking screen,
				// including versionsID, which a 20042 reply may have replaced.
				ActivityNavigator.startInvestmentServiceStockTrack(selfContext, consultingId, productId, versionsID, code, market, poolType, holdState, holdID);
			}
		});

		lately_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dynamic type 5 is opened as an investment highlight built from the dynamic's own
				// time, code, market and content, under the dynamic's consult id; any other type
				// opens its link URL in the web page with type 6.
				if (position < dynamicList.size()) {
					ConsultDynamicListDao.ConsultDynamic dynamic = dynamicList.get(position);
					if (dynamic.getDynamicType() == 5) {
						InvesStockPoolDao dao = new InvesStockPoolDao();
						dao.setPublishTime(dynamic.getPublishTime());
						dao.setSecuCode(dynamic.getCode());
						dao.setMarketType(dynamic.getMarket());
						dao.setInvestHighlights(dynamic.getContent());
						ActivityInvestmentHighLight.launch(selfContext, dao, dynamic.getConsultId());
					} else {
						toActivityWeb(dynamic.getLinkUrl(), 6);
					}
				}
			}
		});
		lately_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < yanbaoInfoList.size()) {
					NewsContentInfo info = yanbaoInfoList.get(position);
					toActivityWeb(info.getUrl(), 6);
				}
			}
		});
		// 跳转群聊按钮
		ask_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivityGroupChat();
			}
		});

		layout_notice_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = getSearchKey();
				// Both "more" buttons pass the same search key and differ only in the last
				// argument: 2 here, 1 for the news button.
				ActivityRelatedInformationOrResearchReport.launch(ActivityInvestmentServiceStockBase.this, keyword, 2);
			}
		});

		layout_news_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = getSearchKey();
				ActivityRelatedInformationOrResearchReport.launch(ActivityInvestmentServiceStockBase.this, keyword, 1);
			}
		});

		layout_dynamic_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String stockCode = AppCommonUtils.getSecurityNameOrCode(market, code);
				// Uses sustomerRiskType as it stands at tap time, which is -1 if no 20042 reply
				// has set it yet.
				ActivityInvestmentStrategyForStock.launch(mSelfActivity, consultingId, productId, sustomerRiskType, stockCode);
			}
		});
		final Drawable up = getResources().getDrawable(R.drawable.icon_invest_up);
		// setCompoundDrawables draws with a drawable's existing bounds, so both arrows are given
		// their intrinsic minimum size once here.
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		final Drawable down = getResources().getDrawable(R.drawable.icon_invest_down);
		down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
		layout_operation_trace_title_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// detailsIsShow tracks the toggle. Opening swaps in the up arrow and fades both
				// detail views in; closing swaps in the down arrow and hides them at once.
				if (!detailsIsShow) {
					operation_trace_title.setCompoundDrawables(null, null, up, null);
					operation_trace_title.setCompoundDrawablePadding(10);
					detailsIsShow = true;
					OpenView(layout_operation_trace_details_ll);
					OpenView(lately_operate_listview);
				} else {
					operation_trace_title.setCompoundDrawables(null, null, down, null);
					operation_trace_title.setCompoundDrawablePadding(10);
					detailsIsShow = false;
					layout_operation_trace_details_ll.setVisibility(View.GONE);
					lately_operate_listview.setVisibility(View.GONE);
				}
			}
		});
	}

	public void toActivityGroupChat() {
		Bundle data = new Bundle();
		data.putInt("versionId", versionsID);
		// Sends consultingId and workRoomID along with the room name and icon, with the version id
		// carried in the bundle.
		ActivityLauncher.launchWithBundle(selfContext, consultingId, roomName, roomIcon, workRoomID, data);
	}

	public void toActivityAskSingleStock(int type) {
		Bundle data = new Bundle();
		data.putInt("versionId", versionsID);
		data.putString("name", codeName);
		data.putString("stock_code", code + "");
		data.putInt("stock_market", market);
		// Nothing is launched until a 20042 reply has chosen investServiceListDao. The bundle
		// built above is simply dropped in that case.
		if (investServiceListDao == null) {
			return;
		}
		String consultingName = investServiceListDao.getConsultingName();
		// The title is the consulting name alone, or "name-roomName" once the room name is known.
		String title = consultingName;
		if (!TextUtils.isEmpty(roomName)) {
			title = investServiceListDao.getConsultingName() + "-" + roomName;
		}
		String headPhotoAddress = investServiceListDao.getHeadPhotoAddress();
		int consultingID = investServiceListDao.getConsultingID();
		// Passes both this activity's consultingId and the consulting id read from the chosen
		// service entry.
		ActivityLauncher.launchWithIdAndBundle(selfContext, consultingId, title, headPhotoAddress, consultingID, type, data);
	}

	/**
	 * Fills one slot per item of zixunInfoList, then hides the slots that have no item.
	 */
	private void setZixunData() {
		for (int i = 0; i < zixunInfoList.size(); i++) {
			invest_new_lls[i].setVisibility(View.VISIBLE);
			new_titles[i].setText(zixunInfoList.get(i).getTitle());
			// The description first takes the title; it is then hidden when titlesub is empty or
			// replaced with titlesub trimmed.
			new_descs[i].setText(zixunInfoList.get(i).getTitle());
			if (zixunInfoList.get(i).getTitlesub().length() == 0)
				new_descs[i].setVisibility(View.GONE);
			else {
				new_descs[i].setVisibility(View.VISIBLE);
				new_descs[i].setText(zixunInfoList.get(i).getTitlesub().trim());
			}
			if (!TextUtils.isEmpty(zixunInfoList.get(i).getAuthor())) {
				new_sourses[i].setVisibility(View.VISIBLE);
				new_sourses[i].setText("来源:" + zixunInfoList.get(i).getAuthor());
			} else {
				new_sourses[i].setVisibility(View.GONE);
			}

			// Times shorter than 16 characters are hidden; otherwise characters 5 to 15 are shown,
			// so a text shaped like yyyy-MM-dd HH:mm:ss displays as MM-dd HH:mm.
			if (zixunInfoList.get(i).getPublishtime().length() < 16)
				new_times[i].setVisibility(View.GONE);
			else {
				new_times[i].setVisibility(View.VISIBLE);
				new_times[i].setText(zixunInfoList.get(i).getPublishtime().substring(5, 16));
			}

		}
		// Starts at the item count: with two items only slot 2 is hidden, and with none all three
		// are.
		for (int i = zixunInfoList.size(); i < invest_new_lls.length; i++) {
			invest_new_lls[i].setVisibility(View.GONE);
		}
	}

	private void notifyinfomation() {

		// Built once over noticeList on the first call and then set as lately_notice's adapter;
		// later calls only notify it.
		if (null == yanbAdpater) {
			yanbAdpater = new InfomationAdapter(noticeList);
			lately_notice.setAdapter(yanbAdpater);
		}

		yanbAdpater.notifyDataSetChanged();

		switch (infomationType) {
		case 0:

			// Recreated only if missing; initView already creates it, so this branch normally just
			// notifies the existing adapter.
			if (null == dynamicAdapter) {
				dynamicAdapter = new StrategyDynamicAdapter(selfContext, dynamicList);
			}

			dynamicAdapter.notifyDataSetChanged();

			break;

		default:
			break;
		}

	}

	/**
	 * Does nothing for null data. Otherwise it stores the entry for the highlight buttons and
	 * parses its seqExtend JSON for the report URL, exit price, option type and hold cycle, while
	 * prices, times and highlights come from the entry itself.
	 */
	private void initData(InvesStockPoolDao data)

	{
		if (gson == null) {
			gson = new Gson();
		}
		if (data != null) {
			stockPoolDao = data;
			String seqExtend = data.getSeqExtend();
			LogUtil.log(TAG, "extend" + seqExtend);
			InvesStockPoolDao pool = JsonUtils.parseStockPool(seqExtend);
			poolUrl = pool.getResearchReportUrl();
			// The profit rate is scaled by 100 into percent and is only logged in this method.
			double profitrate = data.getProfitRate() * 100;
			double now_price = data.getNowPrice();
			double out_price_ = pool.getOut_price();
			int optionType = pool.getOptionType();
			double originalcostprice = data.getCostPrice();
			double stockcostprice = data.getSelectedPrice();
			String targetPrice = data.getTargetPrice();
			String stopLoss = data.getStopLoss();
			String investHighlights = data.getInvestHighlights();
			long beChosenTime = data.getBeChosenTime();
			long tuneOutTime = data.getTuneOutTime();
			LogUtil.log(TAG, "profitrate" + profitrate);
			// Option type 2 marks a stock taken out of the pool and shows the exit price and exit
			// time. Any other value shows the current price and the days in pool, counted
			// inclusively from beChosenTime to today.
			if (optionType != 2) {
				out_price_text.setText("当前价格");

				out_time_or_in_day_sub.setText("在池天数");
				out_price.setText(NumberFormatUtil.formatNoNegativeZero(now_price));
				// formatNow is given a pattern with a literal 000000 time part, so today is
				// compared at the start of the day with beChosenTime as text.
				out_time_or_in_day.setText("" + DateTimeUtils.countDaysInclusive(DateTimeUtils.formatNow("yyyyMMdd000000"), beChosenTime + ""));
				out_time_or_in_day_sub_sub.setText("天");

			} else { // 调出个股
				out_price_text.setText("调出价格");
				out_time_or_in_day_sub.setText("调出时间");
				out_price.setText(NumberFormatUtil.formatNoNegativeZero(out_price_));
				if (tuneOutTime > 0) {
					out_time_or_in_day.setText(DateTimeUtils.toIsoDate(tuneOutTime));
				}
				out_time_or_in_day_sub_sub.setVisibility(View.GONE);
			}

			mStockNameTv.setText(TextUtils.isEmpty(codeName) ? AppCommonUtils.getSecurityNameOrCode(market, code) : codeName);
			mCodeTv.setText(AppCommonUtils.getSecurityNameOrCode(market, code));
			// Hold cycle 0 hides the tag and 1 to 3 show one of three labels; any other value
			// leaves the tag as it was.
			switch (pool.getHoldCircle()) {
			case 0:
				mWeekAreaTv.setVisibility(View.GONE);
				break;
			case 1:
				mWeekAreaTv.setVisibility(View.VISIBLE);
				mWeekAreaTv.setText("短线");
				break;
			case 2:
				mWeekAreaTv.setVisibility(View.VISIBLE);
				mWeekAreaTv.setText("中线");
				break;
			case 3:
				mWeekAreaTv.setText("长线");
				mWeekAreaTv.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

			// Each of these fields is written only when the value is positive or non-empty, so a
			// refresh that lacks a value keeps the text from an earlier reply.
			if (originalcostprice > 0.0) {
				init_price.setText(NumberFormatUtil.formatNoNegativeZero(originalcostprice));
			}
			if (!TextUtils.isEmpty(targetPrice)) {
				want_price.setText(targetPrice);
			}
			if (!TextUtils.isEmpty(stopLoss)) {
				fail_price.setText(stopLoss);
			}
			if (beChosenTime > 0) {
				init_time.setText(DateTimeUtils.toSlashMonthDayOnly(beChosenTime));
			}
			if (TextUtils.isEmpty(investHighlights)) {
				linear_hight.setVisibility(View.GONE);
			} else {
				linear_hight.setVisibility(View.VISIBLE);
				// The highlights arrive as HTML and are rendered into styled text.
				servicestockbase_highlights.setText(Html.fromHtml(investHighlights));
			}
			if (TextUtils.isEmpty(poolUrl)) {
				linear_pool.setVisibility(View.GONE);
			} else {
				linear_pool.setVisibility(View.VISIBLE);
			}

		}
	}

	public void reqStockPoolDetails() {
		int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Hold state and holding id travel as a JSON extend string; the reply is handled by the
		// 20052 receiver.
		String extend = JsonUtils.buildStockUserJson(holdState, holdID);
		InvestmentMessages.sendInvestSecuInfo(selfContext, userID, productId, poolType, code, market, extend);
	}

	public void replyStockPoolDetails() {
		// Ends the pull refresh and hides both loading indicators whether or not parsing succeeds,
		// so a failed reply does not leave the page spinning.
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20052, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message Response) {
				LogUtil.log(TAG, "onReceive:20052");
				pull_view.onMyRefreshComplete();
				hindLoding();
				if (null != popWindowLoding) {
					popWindowLoding.dismiss();
				}
				ResponseDao dao = ResponseParser3.parseStockPoolDetail(Response);
				if (!dao.isMsgErr()) {
					InvesStockPoolDao data = dao.getInvesStockPoolDao();
					initData(data);
				}
			}
		});
	}

	public void reqInestmentServiceDynamicList() {
		int userid = AppCommonUtils.getLoginUserId();
		String conid = String.valueOf(consultingId);
		String preid = String.valueOf(productId);
		// Asks for dynamic types 1, 2 and 5 at offset, which stays 0 here, with pagerCount
		// records; the reply comes back as message 40006.
		String type = "1|2|5";
		int start = offset;
		int count = pagerCount;

		// The risk type is sent in a JSON reference string, and is still -1 if the service list
		// has not answered yet.
		String idcklyx = JsonUtils.buildRiskRefJson(sustomerRiskType, "");

		InfoRequests.sendReportRequest(selfContext, conid, userid, preid, type, "", AppCommonUtils.getSecurityNameOrCode(market, code), start, count, idcklyx);

	}

	private void repPublicInfo() {

		addMsgProcessor(ServiceType.SVC_PUBLIC_PLATFORM, 6002, new MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message Response) {
				LogUtil.log(TAG, "onReceive6002");
				ResponseDao dao = null;
				PublicPlamDao data = null;

				dao = PublicResponseParser.buildPublicPlamInfo(Response);
				if (!dao.isMsgErr()) {
					data = dao.getPublicPlamDao();
					// Stores the face path and nick from a successful reply; neither is read
					// anywhere else in this class.
					iaFacePath = data.getFaceAdress();
					nick = data.getNick();

				}
			}
		});

	}

	private void repInestmentServiceDynamicList() {
		addMsgProcessor(ServiceType.SVC_INFORMATION, 40006, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message message) {
				LogUtil.log(TAG, "onReceive:40006");
				pull_view.onMyRefreshComplete();
				hindLoding();
				if (null != popWindowLoding) {
					popWindowLoding.dismiss();
				}
				ConsultDynamicListDao responseDao = InfomationResponseParser.parseConsultDynamicList(message);
				if (responseDao.isMsgErr()) {
					// 错误处理
					showNotData();
				} else {
					// 处理正确请求结果
					int currentIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
					countd = totalCount;
					List<ConsultDynamicListDao.ConsultDynamic> consultDynamiclist = responseDao.getConsultDynamicList();
					// The list is replaced, not appended, so a pull refresh shows only the latest
					// page.
					dynamicList.clear();
					dynamicList.addAll(consultDynamiclist);
					int size = dynamicList.size();
					LogUtil.log(TAG, "操作策略size:" + size);

					// An empty successful reply shows the no-data state, just as an error does.
					if (size > 0) {
						hideNotData();
						dynamicAdapter.notifyDataSetChanged();
					} else {
						showNotData();
					}
				}
			}

		});
	}

	private void initAllinfomation() {
		// Shows the loading indicator, which the 40006 reply hides again.
		showLoding();
		reqInestmentServiceDynamicList();

	}

	/** 初始化资讯相关 */
	private void initInfomation(String stockCode, int msgId) {

		String keyword = getSearchKey();
		LogUtil.log(TAG, "生成key:" + keyword + " infoType:" + stockCode);

		if (AppCommonUtils.isEmptyString(keyword)) {
			showNotData();
			hindLoding();
			LogUtil.log(TAG, "无当前股资讯或研报");
		} else {

			InfoRequests.sendInfoRequestFromActivity(selfContext, msgId, stockCode, null, null, null, null, 0, null, keyword, 0,
					pagerCount);
		}
	}
	
	
	
	private String getSearchKey(){
		// The key combines the code padded to six characters and the market number; it is shared
		// by requestData, initInfomation and both "more" buttons.
		return FileUtil.buildSearchKey(NumberFormatUtil.padLeft(code, 6), market + "");
	}

	private void repInfomationList() {
		addMsgProcessor(ServiceType.SVC_INFORMATION, 40002, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message Response) {
				LogUtil.log(TAG, "onReceive40002");
				pull_view.onMyRefreshComplete();
				hindLoding();
				if (null != popWindowLoding) {
					popWindowLoding.dismiss();
				}
				ResponseDao responseDao = InfomationResponseParser.parseInfomationList(Response);
				if (responseDao.isMsgErr()) {
					// 错误处理
					showNotData();
				} else {
					// 处理正确请求结果
					int currentIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					int msgSeqId = responseDao.getMsgSeqId();

					LogUtil.log(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount + " msgId:" + msgSeqId);
					ArrayList<InfomationListDao> datalist = responseDao.getInfomationListDaos();

					// Sequence id 1 refills noticeList and 2 refills newsList; any other id
					// changes neither list, but the adapters are still notified.
					if (msgSeqId == 1) {
						noticeList.clear();
						noticeList.addAll(datalist);

					} else if (msgSeqId == 2) {
						newsList.clear();
						newsList.addAll(datalist);

					}
					notifyinfomation();
				}
			}

		});
	}

	/*************************************************************************
	 * 图片下载回调
	 */

	@Override
	public void onFinish(Object data) {

		LogUtil.log(TAG, "onFinish:加载完成的回调页面");
		// Redraws the information adapters so items can show images that finished loading.
		notifyinfomation();
	}

	/**************************************************************
	 ** 修改截短部分标题
	 */

	private String setTitleTextNumbwe(String text) {
		if (AppCommonUtils.isEmptyString(text)) {
			return "";
		}
		String title = text;
		DensityUtils responsivePxObject = DensityUtils.getInstance(selfContext);
		int number = (responsivePxObject.getScreenWidth() - 40) / DensityUtils.dip2px(selfContext, 15.0F);
		number = number * 3 / 2;
		if (number > 0) {
			if (text.length() > number) {
				title = text.substring(0, number);
			}
		}

		return title;
	}

	/**
	 * Today's date as yyyymmdd from initResult; it is the K-line query start and also the id given
	 * to an appended today bar.
	 */
	private int startTime;

	public void initReqKChartData(int cycle) {

		// Cycle 0 is used for both the initial and the refresh request; the reply is handled by
		// the 302 receiver.
		HistoryDataRequest.sendHistoryQuery(selfContext, code, market, cycle, startTime);
	}

	public void initRepChart() {
		addMsgProcessor(ServiceType.SVC_HISTORYDATA, 302, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message Response) {
				LogUtil.log(TAG, "OnReceive302");
				// Clears both the data and the chart container on each reply, so a refresh
				// rebuilds the chart rather than stacking another one.
				kLineChartDataList.clear();
				servicestockbase_chart.removeAllViews();
				ArrayList<KLineChartDao> klineList = KLineResponseParser.parseKLineList(Response).getKlineList();
				kLineChartDataList.addAll(klineList);
				int size = kLineChartDataList.size();
				LogUtil.log(TAG, "KlineList size = " + size);
				// An empty history leaves the container empty, and no snapshot is requested.
				if (size > 0) {
					QuoteSnapshot lastDate = getLastDate(kLineChartDataList);
					addTodayKlineData(lastDate);

				}

			}
		});
	}

	private void addView() {
		// Groups operations by day on the large executor pool, then assigns the finished map in
		// one step, so the main thread never sees a half-built map.
		ExecutorHolder.getLargePool().execute(new Runnable() {
			public void run() {
				HashMap<String, List<Integer>> map = new HashMap<String, List<Integer>>();
				for (int i = 0; i < invesServiceOperationData.size(); i++) {
					InvesServiceOperationList data = invesServiceOperationData.get(i);
					// The day key is the first eight characters of the time's decimal text; a
					// fourteen-digit yyyyMMddHHmmss time keys as yyyyMMdd. A time with fewer than
					// eight digits makes substring throw.
					String day = (data.getOperationTime() + "").substring(0, 8);
					if (map.containsKey(day)) {
						List<Integer> l = map.get(day);
						l.add(data.getOperationType());
						map.put(day, l);
					} else {
						List<Integer> l = new ArrayList<Integer>();
						l.add(data.getOperationType());
						map.put(day, l);
					}
				}
				invesServiceOperationMap = map;
				// INITKCHARTDATA hands the grouped map back to the main thread, where it is attached to
				// the chart if one has already been built.
				handler.sendEmptyMessage(INITKCHARTDATA);
			}
		});
	}

	public static QuoteSnapshot getLastDate(ArrayList<KLineChartDao> list) {
		// Returns a new empty QuoteSnapshot for an empty list; otherwise the snapshot of the last,
		// most recent bar.
		QuoteSnapshot lastData = new QuoteSnapshot();
		int size = list.size();
		if (size > 0) {
			int index = size - 1;
			KLineChartDao dao = list.get(index);
			lastData = dao.getKLine();
		}
		return lastData;
	}

	private long stockDate;
	private int snapTime = 0;
	private int snapDate = 0;

	public void addTodayKlineData(QuoteSnapshot lastdata) {
		if (lastdata != null) {
			long id = lastdata.getId();// 时间
			double low = lastdata.getLow();
			// These day, date and snapshot values are only logged; the decision below uses
			// startTime and the bar id alone.
			int day = DateTimeUtils.getDayOfYear(id);
			int s_day = DateTimeUtils.getDayOfYear(stockDate);
			long s_date = snapDate;
			LogUtil.log(TAG, "时间对比：" + s_date + " " + id);
			LogUtil.log(TAG, "周对比：" + s_day + " " + day);
			LogUtil.log(TAG, "代码表时间:" + stockDate);
			LogUtil.log(TAG, "手机系统时间:" + startTime);

			// The comparison is numeric. When today's yyyymmdd value is greater than the last
			// bar's id, the history ends before today, so a snapshot is fetched to build today's
			// bar; otherwise the chart is drawn from history as it is.
			if (startTime > (id)) {
				reqNowSnapshot();
			} else {
				initLineChart();

			}
		}
	}

	public void addDataItem() {
		// A zero or negative price in any of the four fields means no usable snapshot, so the
		// chart is drawn without a today bar.
		if (NowPrice <= 0 || TodayOpen <= 0 || TodayHigh <= 0 || TodayLow <= 0) {
			LogUtil.log(TAG, "取消添加K线");
			initLineChart();
			return;
		}
		int size = kLineChartDataList.size();
		int lastIndex = size - 1;

		// With an empty history nothing is drawn here, but the 302 receiver only calls this path
		// when bars exist.
		if (lastIndex >= 0) {
			KLineChartDao lastDate = kLineChartDataList.get(lastIndex);
			QuoteSnapshot last = lastDate.getKLine();
			long id = last.getId();// 时间
			// Appends a bar only when the last bar predates today and its close differs from the
			// current price. Example: a last close of 10.0 and a NowPrice of 10.2 add a bar with
			// today's open, high and low and a close of 10.2; if the closes match, the chart is
			// drawn unchanged.
			if (id < startTime && NowPrice != 0 && lastDate.getKLine().getClose() != NowPrice && TodayHigh != 0 && TodayLow != 0) {// 时间加上去，收盘价不一致
				id = lastDate.getKLine().getId();
				KLineChartDao data = new KLineChartDao();
				QuoteSnapshot date = new QuoteSnapshot();
				date.setId(startTime);
				date.setLow(TodayLow);
				date.setOpen(TodayOpen);
				date.setHigh(TodayHigh);
				date.setClose(NowPrice);
				date.setVolume(Volume);
				date.setTurnover(Amount);
				data.setKLine(date);
				LogUtil.log(TAG, "添加参数:" + "StartTime：" + startTime + " TodayOpen:" + TodayOpen + " TodayHigh:" + TodayHigh + " TodayLow:" + TodayLow
						+ " NowPrice:" + NowPrice + " Volume:" + Volume + " Amount:" + Amount);
				kLineChartDataList.add(data);
			}
			initLineChart();
		}
	}

	public void initLineChart() {
		// A new chart view is built on each call and added to the container, which only the 302
		// receiver clears.
		kLineChart = new KLineChartForInvest(selfContext);
		// The operation markers attach here if addView has already finished; otherwise the
		// INITKCHARTDATA message attaches them to this chart later.
		if (invesServiceOperationMap != null && invesServiceOperationMap.size() != 0) {
			kLineChart.setInvesServiceOperationMap(invesServiceOperationMap);
		}
		kLineChart.setInInvestmentPage(true);
		kLineChart.setDataList(kLineChartDataList);
		kLineChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		servicestockbase_chart.addView(kLineChart);
	}

	/**
	 * Filled by each successful 204 snapshot reply and read by addDataItem to build today's bar.
	 */
	private double NowPrice;
	private double PrevClose;
	private double TodayOpen;
	private double TodayHigh;
	private double TodayLow;
	private double Volume;
	private double Amount;
	private double zhangdie;
	private double zhangdiefu;

	public void initRepStock() {
		addMsgProcessor(ServiceType.SVC_SNAPSHOT, 204, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message Response) {
				LogUtil.log(TAG, "OnReceive204");
				pull_view.onMyRefreshComplete();
				NowSnapshotDao dao = MessageParser.parseNowSnapshot(selfContext, Response);
				if (!dao.isMsgErr()) {
					// Every quote field is copied before addDataItem runs, because it reads them
					// all at once.
					snapTime = dao.getSnapTime();
					snapDate = dao.getDate();
					NowPrice = dao.getNowPrice();
					PrevClose = dao.getPreClose();
					TodayOpen = dao.getTodayOpen();
					TodayHigh = dao.getTodayHigh();
					TodayLow = dao.getTodayLow();
					Volume = dao.getVolume();
					Amount = dao.getAmount();
					addDataItem();
				}
			}
		});
	}

	private void reqNowSnapshot() {
		SnapshotRequests.requestSingleSnapshot(selfContext, code, market);

	}

	private void initNowPrefee() {
		// The 202 reply answers initReqNowRate and drives the price header; only the first item of
		// the grid data is used.
		selfContext.addMsgProcessor(ServiceType.SVC_SNAPSHOT, 202, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message Response) {
				List<GridDatasDao> refulushresponseInfos = MessageParser.parseGridDatas(selfContext, Response);
				List<TextView> textView = new ArrayList<TextView>();
				double handicapZheng;
				GridDatasDao dataStockInfo;
				if (refulushresponseInfos == null || refulushresponseInfos.size() == 0) {
					return;
				}
				dataStockInfo = refulushresponseInfos.get(0);
				// The change ratio is now over previous close, minus 1. Example: 10.5 over 10.0
				// gives 0.05, shown as "+" and the formatted value of 5, with all four views
				// colored by that sign.
				handicapZheng = dataStockInfo.getNowPrice() / dataStockInfo.getPrevClose() - 1;
				// 设置样式(文字加颜色)
				textView.add(mCurrentPrice);
				textView.add(profit_rate);
				textView.add(profit_rate_tab);
				textView.add(profit_char);
				AppCommonUtils.setPriceColorTextViews(selfContext, handicapZheng, textView);
				profit_char.setText(handicapZheng >= 0 ? "+" : "-");
				// A previous close with a zero current price is shown as suspended, with the sign
				// and percent sign cleared and the price shown as a dash.
				if (dataStockInfo.getPrevClose() != 0 && dataStockInfo.getNowPrice() == 0) {
					// 停牌
					profit_rate.setText("停牌");
					profit_char.setText("");
					profit_rate_tab.setText("");
					mCurrentPrice.setText("-");
				} else {
					// The absolute value is shown because the sign is carried separately by
					// profit_char.
					profit_rate.setText(NumberFormatUtil.formatNoNegativeZero(Math.abs(handicapZheng * 100)));
					mCurrentPrice.setText(NumberFormatUtil.formatNoNegativeZero(dataStockInfo.getNowPrice()));
				}
			}
		});
	}

	private void initReq() {
		initReqNowRate();// 现价,现收益率
		reqStockPoolDetails();// 个股投顾相关信息
		reqPublicIinformation();//公众号信息
		reqInvestmentServiseList(); // 请求个股投顾列表-》房间信息
		requestData(NEWS);//获取资讯数据
		requestData(RESEARCHREPORT);//获取研报数据
		// The Handler is created on the main thread inside onCreate, so this batch runs there one
		// second later. Since the first batch has already gone out, a service list reply may have
		// set the risk type by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showLoding();
				initAllinfomation();
				initReqKChartData(0);
				// Sends the operation search if the risk type is known; otherwise it asks for the
				// service list again.
				reqOperationInfo();
			}
		}, 1000);
	}

	/**
	 * 现价,现收益
	 */
	private void initReqNowRate() {
		// A one-element list asks for this stock's current price; the reply is handled by the 202
		// receiver.
		List<RequestListNowPriceDao> data = new ArrayList<RequestListNowPriceDao>();
		RequestListNowPriceDao dao = new RequestListNowPriceDao();
		dao.setCode(code);
		dao.setMarketCode(market);
		data.add(dao);
		SnapshotRequests.requestNowPrices(selfContext, data);
	}

	private void reqPublicIinformation() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// The reply is handled by the 6002 receiver in repPublicInfo.
		PublicPlatformRequest.requestBindStatus(selfContext, consultingId, userId);
	}

	private void initRep() {
		// Each call binds a receiver to one service type and message number; all of them are
		// registered before initReq sends anything.
		repInfomationList();// 新闻
		repInestmentServiceDynamicList();// 策略动态
		initRepChart();// 走势返回
		replyStockPoolDetails();// 个股投顾相关信息
		repPublicInfo();
		replyOperationInfo();// 操作回顾
		replyInvestmentServiseList();// 请求个股投顾列表-》房间信息
		initRepStock();
		initNowPrefee();// 现价,现收益率
	}

	/**
	 * Created during field initialization on the main thread, so messages sent from addView's
	 * worker thread are handled on the main thread, where views and the chart may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				initAllinfomation();
				break;
			case DOWNLODE:
				initAllinfomation();
				initReqKChartData(0);
				reqOperationInfo();
				requestData(NEWS);
				requestData(RESEARCHREPORT);
				break;
			case INITKCHARTDATA:
				// Attaches the markers only if a chart already exists and the map is non-empty; a
				// chart built later picks up the map in initLineChart.
				if (null != invesServiceOperationMap && invesServiceOperationMap.size() != 0 && null != kLineChart) {
					kLineChart.setInvesServiceOperationMap(invesServiceOperationMap);
				}
				break;
			default:
				break;
			}
		}
	};
	RotatingLoadingPopup popWindowLoding;
	private boolean detailsIsShow = false;
	private String poolUrl;

	private void OpenView(View view) {
		// Fades from fully transparent to opaque over 500 ms; the view is made visible at the same
		// time so the animation is seen.
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);
		view.startAnimation(fadeIn);
		view.setVisibility(View.VISIBLE);
	}

	/* 以下是操作相关 */

	private void reqOperationInfo() {
		// With a known risk type, it sends the operation search with the holding id as JSON.
		// Otherwise it re-queries the service list; that reply calls back here only once the risk
		// type differs from -1, so the two requests cannot loop.
		if (sustomerRiskType != -1) {
			String extend = JsonUtils.buildHoldingIdJson(holdID);
			InvestmentMessages.sendInvestSearch(selfContext, productId, sustomerRiskType, code, market, 0, 0, 10000, extend);
		} else {
			reqInvestmentServiseList();
		}
	}

	/** 操作回顾回调 */
	private void replyOperationInfo() {

		addMsgProcessor(ServiceType.SVC_INVESTMENT, 200126, new MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message Response) {
				LogUtil.log(TAG, "onReceive200126");
				ResponseDao dao = ResponseParser3.parseOperationList(Response);
				if (dao.isMsgErr()) {
					// A failed reply shows a tip with the message number and leaves the previous
					// operations in place.
					LogUtil.showTip(selfContext, getString(R.string.init_data_fail) + "200126");
				} else {
					int currentIndex = dao.getCurrentIndex();
					totalCount = dao.getTotalCount();
					LogUtil.log(TAG, "调仓记录当前下标：" + currentIndex + "，总条数：" + totalCount);
					invesServiceOperationData = dao.getInvesOperationList();

					// addView regroups the new list for the chart markers, and initLatelyOperate
					// rebuilds the short list from the same data.
					addView();
					initLatelyOperate();
				}
			}
		});
	}

	/** 最近操作回顾集合,操作回顾 */
	public void initLatelyOperate() {
		int size = invesServiceOperationData.size();
		if (size > 0) {
			ArrayList<InvesServiceOperationList> dataList = new ArrayList<InvesServiceOperationList>();
			// Lists over ten items show nine, and shorter lists show all: 12 items show 9, 10
			// items show 10. An empty list leaves the previous adapter in place.
			int number = size > 10 ? 9 : size;
			for (int i = 0; i < number; i++) {
				InvesServiceOperationList data = invesServiceOperationData.get(i);
				dataList.add(data);
			}
			// A new adapter over a fresh copy is set on each reply rather than notifying the old
			// one.
			latelyOperateAdapter = new LatelyOperateAdapter(dataList);
			lately_operate_listview.setAdapter(latelyOperateAdapter);
			lately_operate_listview.setFocusable(false);
		}
	}

	public void reqInvestmentServiseList() {

		final int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		// The reply is handled by the 20042 receiver in replyInvestmentServiseList.
		InvestmentMessages.sendInvestProductQuery(selfContext, this.consultingId, userId, 0, 20, 1);
	}

	/** 请求服务的回调 */
	public void replyInvestmentServiseList() {

		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20042, new MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message Response) {
				LogUtil.log(TAG, "onReceive20042");
				pull_view.onMyRefreshComplete();
				hindLoding();
				if (null != popWindowLoding) {
					popWindowLoding.dismiss();
				}

				ResponseDao dao = ResponseParser3.parseServiceList(Response);

				if (dao.isMsgErr()) {
					LogUtil.showTip(selfContext, getString(R.string.init_data_fail) + "20042");
				} else {

					List<InvestServiceListDao> keyValueDao = dao.getServiceListDaos();
					int size = keyValueDao.size();
					LogUtil.log(TAG, "服务列表(信息)：" + size);
					if (size > 0) {
						// Stops at the entry whose product id matches. If none matches, the loop
						// ends on the last entry, and that entry is used: with entries for
						// products 3 and 7 and a productId of 5, product 7's entry is chosen.
						for (int i = 0; i < size; i++) {
							investServiceListDao = keyValueDao.get(i);
							if (investServiceListDao.getProductID() == productId) {
								break;
							}
						}

						versionsID = investServiceListDao.getVersionsID();
						workRoomID = investServiceListDao.getWorkRoomID();
						// Parsed from the chosen entry. A value other than -1 immediately starts
						// the operation search that reqOperationInfo holds back until now.
						sustomerRiskType = JsonUtils.parseSeqExtendInt(investServiceListDao);
						if (sustomerRiskType != -1) {
							reqOperationInfo();
						}

						// Room name and icon come from the entry's seqExtend JSON and are used by
						// the chat and ask-single-stock launches.
						String extend = investServiceListDao.getSeqExtend();
						TelPhotoDao tel = JsonUtils.parseTelPhoto(extend);
						roomName = tel.getRoomName();
						roomIcon = tel.getRoomIcon();

					} else {
						// A successful but empty service list closes this screen.
						finish();
					}
				}
			}
		});
	}

	/**
	 * Filled by the research-report call and the news call in requestData; each is cleared and
	 * refilled, never replaced, because adapters and click handlers hold these same lists.
	 */
	private List<NewsContentInfo> yanbaoInfoList = new ArrayList<NewsContentInfo>();
	private List<NewsContentInfo> zixunInfoList = new ArrayList<NewsContentInfo>();

	/**
	 * 根据type请求InfoType指定的数据
	 */
	private void requestData(final String type) {
		Map<String, Object> paramMap = new HashMap<>();
		// Asks for the first three records of the given type for this stock's search key; the map
		// is then signed by SignUtils before sending.
		paramMap.put("beginIndex", 0);
		paramMap.put("recordCount", 3);
		paramMap.put("InfoType", type);
		paramMap.put("SearchKey", getSearchKey());
		paramMap.put("Column", "");

		Map<String, Object> params = SignUtils.sign(paramMap);

		Call<String> loginBeanCall = RetrofitService.tgwApi.getNewsContentList(params);
		loginBeanCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				try {
					if (gson == null)
						gson = new Gson();
					// The response body is parsed as JSON into NewsContentResult with the shared
					// Gson instance, which is created on first use.
					NewsContentResult result = gson.fromJson(response.body().toString
							(), NewsContentResult.class);
					if (result != null && result.getData() != null && result
							.getData().getInfo() != null) {
						// An empty result hides that type's section: the news block for NEWS, the
						// research list for RESEARCHREPORT.
						if(result.getData().getInfo().size()==0){
							if(NEWS.equals(type)){
							    invest_zixun_ll.setVisibility(View.GONE);

							}else if(RESEARCHREPORT.equals(type)){
							    lately_notice.setVisibility(View.GONE);

							}
						}else {
							if (NEWS.equals(type)) {
								zixunInfoList.clear();
								// News goes to the three fixed slots through setZixunData, and
								// research reports go to the list adapter.
								invest_zixun_ll.setVisibility(View.VISIBLE);

								zixunInfoList.addAll(result.getData().getInfo());
								setZixunData();
							} else if (RESEARCHREPORT.equals(type)) {
								yanbaoInfoList.clear();
								lately_notice.setVisibility(View.VISIBLE);

								yanbaoInfoList.addAll(result.getData().getInfo());
								yanbaoAdapter.notifyDataSetChanged();

							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// A network failure hides the research list for both request types; the news block
				// keeps its current visibility.
				lately_notice.setVisibility(View.GONE);
			}

		});

	}

	public void toActivityWeb(String url, int type) {
		PublicPlamDao dao = new PublicPlamDao();
		// The URL is first passed through stripUrlPrefix; the type and an invest mark of 1 travel
		// in the same object to the web page.
		dao.setUrl(AppCommonUtils.stripUrlPrefix(url));
		dao.setType(type);
		dao.setInvestMark(1);

		ActivityNavigator.startWeb(selfContext, dao);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the most recent chart is held in kLineChart, so that is the one whose bitmap is
		// recycled.
		if (kLineChart != null) {
			kLineChart.recycleBitmap();
		}

	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_inves_service_stock_base;
	}

}
