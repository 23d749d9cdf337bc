/*
 * Shows one stock-pool investment product: the held pool, an asset-allocation ring, account
 * figures, a yield chart drawn against a reference price series, recent position changes, strategy
 * items, and related research and news. All loading is asynchronous. initRep registers one message
 * processor per service and message ID, and initReq sends the service-list query; the 20042
 * handler then starts further requests once it knows sustomerRiskType. The 20010 handler fills
 * three pool lists and counts replies in poolDataMark. Strategy, research and news lookups go out
 * only after all three have arrived, because their search keys are built from those lists. A
 * pull-down resets the counter and reruns the chain through the handler.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsalio.adapter.InfomationAdapter;
import com.torsalio.adapter.NewsContentAdapter;
import com.torsalio.adapter.ShiftRegisterAdapter;
import com.torsalio.adapter.invest2.ConsultDynamicAdapter;
import com.torsalio.adapter.invest2.StrategyDynamicAdapter;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AccountDao;
import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.InvestmentDao.ShowConsultEarnStateDao;
import com.torsalio.dao.NewsContentListDao.NewsContentInfo;
import com.torsalio.dao.NewsContentListDao.NewsContentResult;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.Score.EarningsDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.response.KLineResponseParser;
import com.torsalio.response.MessageParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.request.HistoryDataRequest;
import com.torsalio.request.InfoRequests;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.tgw.R;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.ProfitLineChart;
import com.torsalio.widget.StockAllocationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements FinishCallback so it can be passed to ImageLoader in initResult; its own onFinish
 * only logs.
 */
public class ActivityInvesStockPoolBase extends BaseActivity implements FinishCallback{
	private static final String TAG = ActivityInvesStockPoolBase.class
			.getSimpleName();
	/**
	 * NEWS and RESEARCHREPORT are the InfoType values that requestData sends and then compares in
	 * its callback to pick which list to fill.
	 */
	private static final String NEWS = "news";
	private static final String RESEARCHREPORT = "researchreport";


	/** 私信ID */
	private int consultingId;
	/** 产品ID */
	private int productId = -1;
	/**
	 * Read from the intent; the value 13 hides the alternative-pool entry in initView and the
	 * pool-type icon in each PoolAdapter row.
	 */
	private int versionsID;
	/**
	 * Stays 0 when the extra is missing, and then getConsultShowState sends nothing, so the income
	 * row and chart keep their layout visibility.
	 */
	private int workRoomId;

	private TextView accumulated_income;
	private TextView accumulated_income_sub;
	private RelativeLayout accumulated_income_rl;
	private BaseActivity selfContext;

	private PoolAdapter adapter;

	private YanbAdpater yanbAdpater;

	private StockAllocationView stockAllocationView;

	private LayoutInflater inflater;
	private LinearLayout sub_title;
	private LinearLayout layout_chart_content;
	private FrameLayout chicang_nodata;
	private LinearLayout layout_stock_allocation;
	private LinearLayout layout_stock_allocation_left;
	private LinearLayout layout_stock_allocation_left_text;
	private LinearLayout linear_profitlinechart;
	private LinearLayout linear_stockpoolbase_bottom;
	private ScrollView scrollview;
	private LinearLayout linear_stockpool_listview;
	private MyListView list_view_stockpool;
	private MyListView list_view_stock_allocation;
	private StockAllocationAdapter stockAllocationAdapter;
	private LinearLayout stockpoolbase_beixuan;
	private LinearLayout stockpoolbase_history;
	private TextView text_profitlinechart_all;
	private TextView text_profitlinechart_years;
	private TextView text_profitlinechart_three_month;
	private TextView text_profitlinechart_month;
	private ProfitLineChart profitLineChart;
	private int screenW;
	private MyListView tiaocangListview;//调仓
	private MyListView zixunListview;//资讯
	/**操作策略*/
	private MyListView celveListview;
	private LinearLayout stockpoolbase_celve;//投资策略
	private LinearLayout stockpoolbase_yanbao;//投资研报
	private LinearLayout stockpoolbase_zixun;//相关咨询
	private TextView stockpoolbase_positions;//仓位
	private TextView stockpoolbase_holdnum;//持仓数量
	private TextView stockpoolbase_operapositionstimes;//操作仓位次数
	private TextView tiaocangMore;//调仓更多
	/**
	 * Shared list bound to ShiftRegisterAdapter; replyOperationInfo refills it in place, and the
	 * change-record click handler reads it by position.
	 */
	ArrayList<InvesServiceOperationList> tiaocanglists = new ArrayList<>();
	private ShiftRegisterAdapter shiftRegisterAdapter;
	private MyListView yanbaoListview;

	/**
	 * Rows for both the legend list and the ring, with proportions in 成 out of 10;
	 * updataAssetAllocationDao and setDrawStockAllocationViewDataText rebuild it.
	 */
	ArrayList<AssetAllocationDao> assetAllocationList = new ArrayList<>();

	private int color_stock_link;

	private float imageHeight;

	private int bmpw;
	private StrategyDynamicAdapter newOperateStrategyAdapter;
	private List<ConsultDynamicListDao.ConsultDynamic> celvedataList = new ArrayList<>();

	/**
	 * Lower bound handed to ProfitLineChart; it keeps this default, and highYieldRate keeps 0.1,
	 * until a 200124 reply overwrites both.
	 */
	private float miniYieldRate = -0.1f;
	private NewsContentAdapter yanbaoAdapter;
	private NewsContentAdapter zixunAdapter;
	private List<NewsContentInfo> yanbaoInfoList = new ArrayList<>();
	private List<NewsContentInfo> zixunInfoList = new ArrayList<>();
	private int userId;
	private NewsAdpater newsAdpater;

	private NewPullToRefreshView pull_view;

	private int offset = 0;

	private Gson gson;
	private List<ConsultDynamicListDao.ConsultDynamic> dynamicList = new ArrayList<>();
	private ConsultDynamicAdapter dynamicAdapter;
	/**
	 * Per-tab begin indexes; getTabbeginIndex and setTabbeginIndex pick one of the three by
	 * infomationType.
	 */
	private int beginIndexd = 0;
	private int beginIndexy = 0;
	private int beginIndexz = 0;
	private int countd = 0;
	private int county = 0;
	private int countz = 0;
	private static final int UPDATE = 1;
	/**
	 * Handler message code that the pull-down listener posts to restart loading; UPDATE only shows
	 * the loading state.
	 */
	private static final int DOWNLODE = 2;


	private int pagerCount = 15;
	private int infomationType = 0;


	private ArrayList<InfomationListDao> noticeList = new ArrayList<>();
	private ArrayList<InfomationListDao> newsList = new ArrayList<>();

	RotatingLoadingPopup popWindowLoding;
	private InfomationAdapter investInfomationOrReportAdapterForyanbao;
	private InfomationAdapter investInfomationOrReportAdapterForzixun;
	private ImageLoader picassoUtil;
	/**
	 * Holds -1 until the 20042 reply parses it, and reqStockPool, reqOperationInfo and the 20042
	 * handler all check for -1 before sending.
	 */
	int sustomerRiskType = -1;
	/**
	 * Holding pool from 20010 replies with seq id 1; PoolAdapter reads it directly, so it is
	 * refilled in place rather than replaced.
	 */
	private List<InvesStockPoolDao> dataList = new ArrayList<>();
	private int color_red;
	private int color_stand_black;
	/**
	 * Reference price series from the 302 reply; the 204 reply may append one extra snapshot to
	 * its end.
	 */
	ArrayList<QuoteSnapshot> dataKLineList = new ArrayList<>();
	/**
	 * Yield points from the 200124 reply; their first and last dates bound the K-line query in
	 * reqKChartData.
	 */
	ArrayList<YieldRateListDao> yieldRateListDaos = new ArrayList<>();
	/**
	 * 0 is one month, 1 three months, 2 one year and 3 the full range; reqCombinationHisYieldrate
	 * stores it so a pull-down reloads the same range.
	 */
	private int timetype = 1;//收益率图表类型
	private boolean isFirstChange = true;
	private RelativeLayout tophead;

	@Override
	public View onCreateView(View parent, String name, Context context,
							 AttributeSet attrs) {
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity itself, used as the context for views, adapters, popups and every outgoing
		// request.
		selfContext = this;
		inflater = LayoutInflater.from(selfContext);
		// Runs first because initView reads versionsID and every later request uses the IDs taken
		// from the intent.
		initResult();
		initActionBar();
		// Must come before initData and initListener, which attach adapters and listeners to the
		// views found here.
		initView();
		initData();
		initListener();

		// Processors are registered before initReq sends the first query, so every reply in the
		// chain has a receiver.
		initRep();
		initReq();

		// Draws a placeholder ring with the whole 10 成 in cash until real allocation data arrives.
		setDrawStockAllocationViewDataText();
		getConsultShowState();

	}

	/**
	 * Asks ConsultApi whether earnings may be shown for this user, product and room. Only the
	 * first info entry counts, and a missing or empty info list returns without touching
	 * visibility.
	 */
	private void getConsultShowState() {
		if(workRoomId != 0){
			Map<String, String> params = new HashMap<>();
			params.put("userid", String.valueOf(AppCommonUtils.getLoginUserId()));
			params.put("productid", String.valueOf(productId));
			params.put("roomid", String.valueOf(workRoomId));
			ConsultApi.getConsultShowState(mSelfActivity, params, new ConsultApi.ConsultCallback<ShowConsultEarnStateDao>() {
				@Override
				public void callBack(ShowConsultEarnStateDao showConsultEarnStateDao) {
					if (showConsultEarnStateDao != null) {
						List<ShowConsultEarnStateDao.DataBean.InfoBean> info = showConsultEarnStateDao.getData().getInfo();
						if (info == null || info.isEmpty()) {
							return;
						}
						ShowConsultEarnStateDao.DataBean.InfoBean infoBean = info.get(0);
						String isshow = infoBean.getIsshow();
						// "1" shows both the accumulated-income row and the profit chart; "0" and
						// any other value hide both.
						switch (isshow) {
							case "0":
								accumulated_income_rl.setVisibility(View.GONE);
								linear_profitlinechart.setVisibility(View.GONE);
								break;
							case "1":
								accumulated_income_rl.setVisibility(View.VISIBLE);
								linear_profitlinechart.setVisibility(View.VISIBLE);
								break;
							default:
								accumulated_income_rl.setVisibility(View.GONE);
								linear_profitlinechart.setVisibility(View.GONE);
								break;
						}
					}
				}
			});
		}
	}

	/**
	 * 获取Extra值
	 */
	private void initResult() {
		// Every extra defaults to 0 when absent, so productId drops from its -1 initializer to 0.
		consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
		productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
		versionsID = getIntent().getIntExtra("INVESTMENT_VERSIONS_ID", 0);
		workRoomId = getIntent().getIntExtra("work_room_id", 0);

		LogUtil.log(TAG, "当前私信ID：" + consultingId + "  productId:" + productId + "versionsID:" + versionsID+",workRoomId = "+workRoomId);
		// ImageLoader receives this activity both as context and as its FinishCallback.
		picassoUtil = new ImageLoader(selfContext, this);
		color_stock_link = getResources().getColor(R.color.color_ff000);
		color_red = getResources().getColor(R.color.red);
		color_stand_black = getResources().getColor(R.color.standard_black);

		popWindowLoding = new RotatingLoadingPopup(selfContext);
	}

	private void initActionBar() {


	}

	private void initView() {
		tophead = (RelativeLayout)findViewById(R.id.invest_all_ll);
		ImageView imageView =(ImageView)findViewById(R.id.invest_all_icon);
		TextView title_txt = (TextView)findViewById(R.id.invest_all_title);
		TextView sub_txt = (TextView)findViewById(R.id.invest_all_sub_title);
		// The header icon, title and subtitle are fixed texts for the stock-pool screen.
		imageView.setBackgroundResource(R.drawable.invest_fupiao);
		title_txt.setText("股票池");
		sub_txt.setText("优中择优，精选价值金股");


		chicang_nodata = (FrameLayout) findViewById(R.id.chicang_nodata);
		sub_title = (LinearLayout) findViewById(R.id.list_view_stockpool_sub_title);

		accumulated_income = (TextView) findViewById(R.id.invest_stock_pool_accumulated_income);
		accumulated_income_sub = (TextView) findViewById(R.id.invest_stock_pool_accumulated_income_sub);
		accumulated_income_rl = (RelativeLayout)findViewById(R.id.invest_stock_pool_accumulated_income_rl);
		tiaocangListview = (MyListView)findViewById(R.id.list_view_tiaocang);
		tiaocangMore = (TextView)findViewById(R.id.stock_pool_tiaocang_more);
		tiaocangListview.setFocusable(false);
		celveListview =(MyListView)findViewById(R.id.list_view_celve);
		stockpoolbase_celve = (LinearLayout)findViewById(R.id.stockpoolbase_celve);
		celveListview.setFocusable(false);
		yanbaoListview =(MyListView)findViewById(R.id.list_view_yanbao);
		stockpoolbase_yanbao = (LinearLayout)findViewById(R.id.stockpoolbase_yanbao);
		yanbaoListview.setFocusable(false);
		zixunListview =(MyListView)findViewById(R.id.list_view_zixun);
		stockpoolbase_zixun = (LinearLayout)findViewById(R.id.stockpoolbase_zixun);
		zixunListview.setFocusable(false);
		stockpoolbase_positions = (TextView)findViewById(R.id.stockpoolbase_positions);
		stockpoolbase_holdnum = (TextView)findViewById(R.id.stockpoolbase_holdnum);
		stockpoolbase_operapositionstimes = (TextView)findViewById(R.id.stockpoolbase_operapositionstimes);

		pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
		scrollview = (ScrollView) findViewById(R.id.stockpool_scrollview);
		linear_stockpool_listview = (LinearLayout) findViewById(R.id.linear_stockpool_listview);

		adapter = new PoolAdapter();
		list_view_stockpool = (MyListView) findViewById(R.id.list_view_stockpool);
		list_view_stockpool.setAdapter(adapter);
		list_view_stockpool.setFocusable(false);
		initStockView();

		stockpoolbase_beixuan = (LinearLayout) findViewById(R.id.stockpoolbase_beixuan);
		stockpoolbase_history = (LinearLayout) findViewById(R.id.stockpoolbase_history);
		// versionsID 13 removes the entry that opens the alternative pool.
		if(versionsID == 13){
			stockpoolbase_beixuan.setVisibility(View.GONE);
		}
		text_profitlinechart_all = (TextView) findViewById(R.id.text_profitlinechart_all);
		text_profitlinechart_years = (TextView) findViewById(R.id.text_profitlinechart_years);
		text_profitlinechart_three_month = (TextView) findViewById(R.id.text_profitlinechart_three_month);
		text_profitlinechart_month = (TextView) findViewById(R.id.text_profitlinechart_month);
		linear_profitlinechart = (LinearLayout) findViewById(R.id.linear_profitlinechart);
		layout_chart_content = (LinearLayout) findViewById(R.id.layout_chart_content);
	}


	public void initData() {
		gson = new Gson();
		// Cached user ID, appended to strategy link URLs when a strategy row is clicked.
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		// Each adapter wraps a shared list, so later replies only refill the list and call
		// notifyDataSetChanged.
		shiftRegisterAdapter = new ShiftRegisterAdapter(tiaocanglists);
		tiaocangListview.setAdapter(shiftRegisterAdapter);
		newOperateStrategyAdapter = new StrategyDynamicAdapter(selfContext,celvedataList);
		celveListview.setAdapter(newOperateStrategyAdapter);

		// Research and news use separate NewsContentAdapter instances over their own lists, both
		// built with "99".
		yanbaoAdapter = new NewsContentAdapter(selfContext, yanbaoInfoList, "99");
		yanbaoListview.setAdapter(yanbaoAdapter);
		zixunAdapter = new NewsContentAdapter(selfContext, zixunInfoList, "99");
		zixunListview.setAdapter(zixunAdapter);
	}

	private void initListener() {
		tiaocangListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checks only that the list is non-empty, not the position. The holding ID comes
				// from the record's seqExtend JSON, and the hold state comes from the record
				// itself.
				if(tiaocanglists.size()>=1){
					InvesServiceOperationList dao = tiaocanglists.get(position);
					InvesStockPoolDao parseExtraObject = JsonUtils.parseStockPool(dao.getSeqExtend());
					int positions = parseExtraObject.getHoldingID();
					ActivityNavigator.startInvestmentServiceStockBase(selfContext,
							consultingId, productId, versionsID,dao.getSecuCode(),dao.getMarketType(),dao.getStockType(),dao.getHoldState(),positions);
				}
			}
		});

		pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
			@Override
			public void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout) {
				// Posts DOWNLODE instead of reloading inline; the handler resets the pool counter
				// and re-sends the requests.
				handler.sendEmptyMessage(DOWNLODE);
			}
		});

		list_view_stockpool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the stock detail with the row's pool type and a fixed hold state of 1; the
				// holding ID comes from the seqExtend JSON.
				if(position < dataList.size()){
					InvesStockPoolDao dao = dataList.get(position);
					InvesStockPoolDao parseExtraObject = JsonUtils.parseStockPool(dao.getSeqExtend());
					int positions = parseExtraObject.getHoldingID();
					ActivityNavigator.startInvestmentServiceStockBase(selfContext,
							consultingId, productId, versionsID,dao.getSecuCode(),dao.getMarketType(),dao.getPoolType(),1,positions);
				}
			}
		});

		yanbaoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position<yanbaoInfoList.size()) {
					NewsContentInfo newsContentInfo = yanbaoInfoList.get(position);
					// Research items open the web page with type 6, and news items below use type
					// 2.
					toActivityWeb(newsContentInfo.getUrl(),6);
				}
			}
		});

		zixunListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position<zixunInfoList.size()){
					NewsContentInfo newsContentInfo = zixunInfoList.get(position);
					toActivityWeb(newsContentInfo.getUrl(),2);
				}
			}
		});

		celveListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The link URL gets the cached userId appended and opens titled 操作策略 with invest
				// mark 1.
				ConsultDynamicListDao.ConsultDynamic dao = celvedataList.get(position);
				PublicPlamDao publicPlamDao = new PublicPlamDao();
				publicPlamDao.setUrl(dao.getLinkUrl()+userId);
				publicPlamDao.setTitle("操作策略");
				publicPlamDao.setInvestMark(1);
				ActivityNavigator.startWeb(selfContext,publicPlamDao);
			}
		});

		stockpoolbase_beixuan.setOnClickListener(onClick);
		stockpoolbase_history.setOnClickListener(onClick);
		text_profitlinechart_all.setOnClickListener(onClick);
		text_profitlinechart_years.setOnClickListener(onClick);
		text_profitlinechart_three_month.setOnClickListener(onClick);
		text_profitlinechart_month.setOnClickListener(onClick);
		stockpoolbase_celve.setOnClickListener(onClick);
		stockpoolbase_yanbao.setOnClickListener(onClick);
		stockpoolbase_zixun.setOnClickListener(onClick);
		tiaocangMore.setOnClickListener(onClick);
	}
	/**
	 * 初始化股票配置  饼状图
	 */
	public void initStockView() {
		// initView calls this, so the legend adapter exists before any reply;
		// notifyDataStockAllocation recreates it only if it is missing.
		layout_stock_allocation = (LinearLayout) findViewById(R.id.layout_stock_allocation);
		layout_stock_allocation_left = (LinearLayout) findViewById(R.id.layout_stock_allocation_left);
		layout_stock_allocation_left_text = (LinearLayout) findViewById(R.id.layout_stock_allocation_left_text);
		list_view_stock_allocation = (MyListView) findViewById(R.id.list_view_stock_allocation);
		list_view_stock_allocation.setFocusable(false);
		stockAllocationAdapter = new StockAllocationAdapter();
		list_view_stock_allocation.setAdapter(stockAllocationAdapter);
	}

	/**
	 * 更新圆环数据
	 */
	private void updataAssetAllocationDao(ArrayList<AssetAllocationDao> lists) {
		// Clearing happens before lists is read, which matters when the caller passes this same
		// list as lists.
		assetAllocationList.clear();

		double totalPropertion = 0;
		final int num = lists.size();
		// No assets at all gives one cash row of 10 成, a full ring.
		if (num <= 0) {
			AssetAllocationDao dao = new AssetAllocationDao();
			dao.setAssetName("现金");
			dao.setProportion(10-0);
			assetAllocationList.add(dao);

			notifyDataStockAllocation();
			setDrawStockAllocationViewData();
		}else{
			// More than four assets keeps the first four as rows and merges the rest into one 其他
			// row. Example: proportions 3, 2, 1, 1, 0.5, 0.5 keep 3, 2, 1, 1, put 1 into 其他, and
			// total 8.
			if (num > 4) {
				double totalPropertion1 = 0;
				for (int index = 0; index < 4; index++) {
					AssetAllocationDao assetAllocationDao = lists.get(index);
					double pro = assetAllocationDao.getProportion();
					totalPropertion += pro;
					assetAllocationList.add(assetAllocationDao);
				}
				for (int index2 = 4; index2 < num; index2++) {
					AssetAllocationDao assetAllocationDao = lists.get(index2);
					double pro = assetAllocationDao.getProportion();
					totalPropertion1 += pro;
					totalPropertion += pro;
				}
				AssetAllocationDao oher = new AssetAllocationDao();
				oher.setProportion(totalPropertion1);
				oher.setAssetName("其他");
				assetAllocationList.add(oher);
			} else {
				for (int index = 0; index < num; index++) {
					AssetAllocationDao assetAllocationDao = lists.get(index);
					double pro = assetAllocationDao.getProportion();
					totalPropertion += pro;
					assetAllocationList.add(assetAllocationDao);
				}
			}
			// Any shortfall below 10 成 becomes a cash row. In the example, 10 − 8 adds 2 成 of cash
			// for six rows; a total of 10 or more adds no cash row.
			if(totalPropertion<10){
				AssetAllocationDao dao = new AssetAllocationDao();
				dao.setAssetName("现金");
				dao.setProportion(10-totalPropertion);
				assetAllocationList.add(dao);
			}

			// Refreshes the legend first, then redraws the ring from the same list.
			notifyDataStockAllocation();
			setDrawStockAllocationViewData();
		}

	}

	/**
	 *      画股票配置图表
	 */
	public void setDrawStockAllocationViewData() {
		// The returned object gets its width and height only at the container's next global layout
		// (see getViewData), so the chart receives it before the size is set.
		CapitalChartDao capitalChartDao = getViewData(layout_stock_allocation_left);
		capitalChartDao.setAssetAllocationList(assetAllocationList);
		// A new StockAllocationView replaces the container's previous chart on every call.
		stockAllocationView = new StockAllocationView(selfContext);
		stockAllocationView.setChartData(capitalChartDao, 2);
		layout_stock_allocation_left.removeAllViews();
		layout_stock_allocation_left.addView(stockAllocationView);
		// The placeholder container fades from 1.0 to 0.0 while the real chart's container fades
		// from 0.0 to 1.0, both over 500.
		layout_stock_allocation_left_text.setAnimation(AnimationUtils2.fade(1.0f, 0.0f, 500));
		layout_stock_allocation_left.setAnimation(AnimationUtils2.fade(0.0f, 1.0f, 500));
	}

	/**
	 *      画股票配置图表
	 */
	public void setDrawStockAllocationViewDataText() {
		// Also clears the shared list, so the legend shows the single cash row until allocation
		// data replaces it.
		assetAllocationList.clear();
		AssetAllocationDao dao = new AssetAllocationDao();
		dao.setAssetName("现金");
		dao.setProportion(10);
		assetAllocationList.add(dao);
		notifyDataStockAllocation();
		CapitalChartDao capitalChartDao = getViewData(layout_stock_allocation_left_text);
		capitalChartDao.setAssetAllocationList(assetAllocationList);
		stockAllocationView = new StockAllocationView(selfContext);
		stockAllocationView.setChartData(capitalChartDao, 2);
		layout_stock_allocation_left_text.removeAllViews();
		layout_stock_allocation_left_text.addView(stockAllocationView);
	}


	/**
	 *
	 * 获取圆环所在的宽和高
	 *
	 */
	public CapitalChartDao getViewData(final View view) {
		// Returned at once, with the size filled in later. The listener removes itself on its
		// first callback, and isFirst keeps a second callback before removal from writing again.
		final CapitalChartDao capitalChartDao = new CapitalChartDao();
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean isFirst = true;

			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					isFirst = false;
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// setWidth gets the measured width and setHeight the measured height.
					int height = view.getMeasuredHeight();
					int width = view.getMeasuredWidth();
					capitalChartDao.setWidth(width);
					capitalChartDao.setHeight(height);
				}
			}
		});
		return capitalChartDao;
	}

	private void initRep(){
		// Each call registers a receiver for one service and message ID; nothing is sent here.
		replyInvestmentServiseList();
		replyStockPool();
		repInestmentServiceDynamicList();
		repInfomationList();
		replyStockPoolTotalAssets();
		repHushenStockData();
		initRepHushenKdata();
		replyombinationHisYieldrate();
		replyQueryIvestmentSpaceConfig();
		replyOperationInfo();

	}

	private void initReq(){
		reqInvestmentServiseList();
	}

	//投顾组合 + 股票池				现有/持有仓位  持有数量
	private void reqStockPoolTotalAssets() {//股票池 + 私信
		// accountType stays -1 until GetEarningsCallback parses it, so a pull-down before that
		// skips this request.
		if(accountType != -1){
			InvestmentMessages.sendInvestAccount(selfContext,consultingId,productId,accountType);
		}
	}

	private void replyStockPoolTotalAssets() {
		selfContext.addMsgProcessor(ServiceType.SVC_INVESTMENT, 20058,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG,"onReceive20058");
						// Every reply handler ends the pull refresh and hides the loading popup,
						// so whichever reply comes first clears them.
						pull_view.onMyRefreshComplete();
						hindLoding();
						if (popWindowLoding != null) {
							popWindowLoding.dismiss();
						}
						ResponseDao dao = ResponseParser3.parseAccountDao(message);
						// On error, the toast shows the failing message ID after the generic
						// load-failure text.
						if (dao.isMsgErr()) {
							LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20058");
						} else {
							AccountDao accountDao = dao.getAccountDao();
							setAccountView(accountDao);
						}
					}
				});
	}

	/**
	 * Account IDs taken from the extend JSON in setAccountView.
	 */
	private int accountId;
	private int accountIdSub;
	/**
	 * Both stay -1 until GetEarningsCallback parses them; the allocation request needs both, the
	 * total-assets request only accountType.
	 */
	int accountType = -1;
	int accountsubType = -1;

	private void setAccountView(AccountDao accountDao) {
		if (accountDao != null) {
			String extend = accountDao.getExtend();
			// The figures come from the extend JSON, and the parsed object replaces the reply's
			// object for the rest of the method.
			accountDao = JsonUtils.parseAccount(extend);
			accountId = accountDao.getAccountID();
			accountIdSub = accountDao.getAccountSubID();
			// Only a strictly positive yield is red; zero and negative yields are green.
			if (accountDao.getAccumYield() > 0) {
				accumulated_income.setTextColor(selfContext.getResources().getColor(R.color.red));
				accumulated_income_sub.setTextColor(selfContext.getResources().getColor(R.color.red));
			} else {
				accumulated_income.setTextColor(selfContext.getResources().getColor(R.color.green_079131));
				accumulated_income_sub.setTextColor(selfContext.getResources().getColor(R.color.green_079131));
			}
			// Yield is a fraction scaled to percent before formatting, so 0.1234 becomes 12.34.
			accumulated_income.setText(NumberFormatUtil.formatNoNegativeZero(accountDao.getAccumYield()*100));
			stockpoolbase_positions.setText(NumberFormatUtil.formatCompact(accountDao.getCurrentPositions())+"成");
			stockpoolbase_holdnum.setText(NumberFormatUtil.formatCompact(accountDao.getHoldPositions())+"只");
			stockpoolbase_operapositionstimes.setText(NumberFormatUtil.formatCompact(accountDao.getOperaPositionsTimes())+"次");
			LogUtil.log(TAG, "accountDao.extend=" + extend);
		}
	}






	//股票池
	private void reqStockPool(int type) {
		// All three kinds need the risk type. The alternative pool (type 2) sends a fixed 3 in its
		// place, and history (type 3) sends 2 where the held pool sends 1. The type also goes
		// last, and the 20010 handler reads it back as msgSeqId.
		if(sustomerRiskType != -1){
			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			if (type == 1) {//选仓
				InvestmentMessages.sendInvestRecord(selfContext, userId, productId, sustomerRiskType,
						1, 0, 100, "", type);
			} else if (type == 2) {//备选
				InvestmentMessages.sendInvestRecord(selfContext, userId, productId, 3,
						1, 0, 100, "",type);
			} else if (type == 3) {//历史
				InvestmentMessages.sendInvestRecord(selfContext, userId, productId, sustomerRiskType,
						2, 0, 100, "", type);
			}
		}
	}

	private void replyStockPool() {
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20010,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG, "onReceive:20010");
						pull_view.onMyRefreshComplete();
						hindLoding();
						if (popWindowLoding != null) {
							popWindowLoding.dismiss();
						}
						ResponseDao dao = ResponseParser3.parseStockPool(message);
						if (!dao.isMsgErr()) {
							ArrayList<InvesStockPoolDao> lists = dao.getStockPoolDaos();
							int msgSeqId = dao.getMsgSeqId();
							// Seq id 1 refills dataList in place because PoolAdapter reads it; seq
							// ids 2 and 3 get fresh lists.
							if (msgSeqId== 1) {
								dataList.clear();
								dataList.addAll(lists);
								// An empty holding pool shows the no-data frame and hides the list
								// and its column header.
								if (dataList.size() <= 0) {
									chicang_nodata.setVisibility(View.VISIBLE) ;
									setVisibility(list_view_stockpool,View.GONE);
									sub_title.setVisibility(View.GONE);
								}else{
									chicang_nodata.setVisibility(View.GONE);
									setVisibility(list_view_stockpool,View.VISIBLE);
									sub_title.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
								}
								// Each of the three pool kinds adds one to the counter when its
								// reply arrives.
								poolDataMark++;
							} else if (msgSeqId== 2) {
								beixuanList = new ArrayList<>();
								beixuanList.addAll(lists);
								poolDataMark++;
							} else if (msgSeqId== 3) {
								lishiList = new ArrayList<>();
								lishiList.addAll(lists);
								poolDataMark++;
							}
							// Runs only when the count is exactly 3, so the key builders see all
							// three lists; replies that push it past 3 do not trigger again until
							// a pull-down resets it.
							if(poolDataMark==3){
								reqInestmentServiceDynamicList();
								requestData(RESEARCHREPORT);
								requestData(NEWS);
							}
							LogUtil.log(TAG, "股票池:"+lists.size());
						}
					}
				});
	}
	//服务列表
	public void reqInvestmentServiseList() {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// Queries the service list for this consulting ID and the logged-in user; the 20042
		// handler continues the chain.
		InvestmentMessages.sendInvestProductQuery(selfContext, consultingId, userId, 0, 20, 1);
	}


	public void replyInvestmentServiseList() {
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20042,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG, "onReceive20042");
						ResponseDao dao = ResponseParser3.parseServiceList(message);
						if (dao.isMsgErr()) {
							LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20042");
						} else {
							ArrayList<InvestServiceListDao> lists = dao.getServiceListDaos();
							int size = lists.size();
							LogUtil.log(TAG, "服务列表(信息)：" + size);
							// Starts as an empty object, but when size > 0 the loop always
							// overwrites it.
							InvestServiceListDao serviceListDao = new InvestServiceListDao();
							if (size > 0) {
								// Example: with services for products 7, 9 and 12 and productId 9,
								// the loop stops at the second; with productId 5, it ends holding
								// product 12.
								for (int index = 0; index < size; index++) {//查找与当前产品ID匹配的服务，找不到时用最后一项
									serviceListDao = lists.get(index);
									if (serviceListDao.getProductID() == productId ) {
										break;
									}
								}
								// The risk type is parsed by JsonUtils.parseSeqExtendInt from the
								// chosen service, and a -1 result stops the rest of the chain.
								sustomerRiskType = JsonUtils.parseSeqExtendInt(serviceListDao);
								LogUtil.log(TAG,"sustomerRiskType = "+sustomerRiskType);
								if(sustomerRiskType != -1){//股票池
									reqStockPool(1);
									reqStockPool(2);
									reqStockPool(3);
									// The earnings callback supplies the account types, which in
									// turn send the allocation and account requests.
									FileUtil.getEarnings(selfContext,consultingId,productId,sustomerRiskType,new GetEarningsCallback());
									reqOperationInfo();
									// Uses the selected chart range; the first load uses the
									// three-month range (type 1).
									reqCombinationHisYieldrate(timetype);
								}

							}
						}
					}
				});
	}

	private void reqQueryIvestmentSpaceConfig() {//资产配置
		// Needs both account types from GetEarningsCallback; before they arrive, nothing is sent.
		if (accountType != -1&&accountsubType != -1) {
			InvestmentMessages.sendInvestHistory(selfContext, consultingId, accountType, accountsubType, 0,100);
		}

	}
	private void replyQueryIvestmentSpaceConfig() {
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 200122, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message message) {
				LogUtil.log(TAG, "onReceive200122");
				pull_view.onMyRefreshComplete();
				hindLoding();
				if(popWindowLoding != null){
					popWindowLoding.dismiss();
				}
				ResponseDao dao = ResponseParser3.parseAssetAllocationList(message);
				if (dao.isMsgErr()) {//走空数据
					// The shared list is passed as its own input and cleared inside, so an error
					// reply always shows a single 10 成 cash row.
					updataAssetAllocationDao(assetAllocationList);
				} else {
					ArrayList<AssetAllocationDao> lists = dao.getAllOcationList();
					updataAssetAllocationDao(lists);
					LogUtil.log(TAG, "仓位配置列表：" + lists.size());
				}
			}
		});
	}


	public void reqInestmentServiceDynamicList() {//操作策略
		// Called from the 20010 handler once all three pool lists are in, so getCodeKey covers the
		// held, alternative and history stocks.
		if(poolDataMark == 3){
			String codeKey = getCodeKey();
			LogUtil.log(TAG,"生成key:"+codeKey);
			if(!AppCommonUtils.isEmptyString(codeKey)){
				int userID = AppCommonUtils.getLoginUserId();
				String consultingId1 = String.valueOf(consultingId);
				String productID = String.valueOf(productId);
				// Asks for the first two items (begin index 0, page size 2) of types "1|2|5",
				// filtered by the stock codes and the risk-type JSON.
				String type = "1|2|5";
				String column = "";
				int beginIndex = 0;
				int pageSize = 2;
				String riskType = JsonUtils.buildRiskRefJson(sustomerRiskType,"");
				InfoRequests.sendReportRequest(selfContext, consultingId1, userID, productID, type, column, codeKey, beginIndex, pageSize,riskType);
			}else{
				// With no codes, nothing is sent and the strategy list is hidden.
				celveListview.setVisibility(View.GONE);
				LogUtil.log(TAG,"无当前股操作策略");
			}
		}
	}

	private void repInestmentServiceDynamicList() {
		addMsgProcessor(ServiceType.SVC_INFORMATION, 40006,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG, "onReceive:40006");
						if (popWindowLoding != null) {
							popWindowLoding.dismiss();
						}
						ConsultDynamicListDao dao = InfomationResponseParser.parseConsultDynamicList(message);
						// An error hides the list. Otherwise the list is refilled in place for the
						// adapter and shown only when non-empty.
						if (dao.isMsgErr()) {
							celveListview.setVisibility(View.GONE);
						} else {
							celvedataList.clear();
							List<ConsultDynamicListDao.ConsultDynamic> lists = dao.getConsultDynamicList();
							celvedataList.addAll(lists);
							int size = celvedataList.size();
							LogUtil.log(TAG,"操作策略size:"+size);
							if(size>0){
								celveListview.setVisibility(View.VISIBLE);
								newOperateStrategyAdapter.notifyDataSetChanged();
							}else{
								celveListview.setVisibility(View.GONE);
							}

						}
					}
				});
	}
	/**
	 * 历史收益率
	 */
	public void reqCombinationHisYieldrate(int timetype) {
		long starttime=0;
		long endtime=0;
		String time = DateTimeUtils.getCurrentTimeDigits(); // yyyyMMddHHmmss, as addMonths/addYears parse it
		// Stored so a pull-down reloads the range the user last chose.
		this.timetype = timetype;
		// Example: type 1 sets starttime three months before now and endtime to now. Type 3 sends
		// 0 for both, and any unlisted type leaves both at 0 as well.
		switch (this.timetype){
			case 0:
				starttime = Long.parseLong(DateTimeUtils.addMonths(time, -1));//1个月前
				endtime = Long.parseLong(time);
				break;
			case 1:
				starttime = Long.parseLong(DateTimeUtils.addMonths(time, -3));//3个月前
				endtime = Long.parseLong(time);
				break;
			case 2:
				starttime = Long.parseLong(DateTimeUtils.addYears(time, -1));//1年前
				endtime = Long.parseLong(time);
				break;
			case 3:
				starttime = 0;
				endtime = 0;
				break;
		}
		LogUtil.log(TAG,"starttime="+starttime+"endtime="+endtime);
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// The request carries the risk type and user ID as JSON along with the time range.
		String investStrarge = JsonUtils.buildStockUserRequestJson(sustomerRiskType, userId);
		InvestmentMessages.sendInvestLimit(selfContext, consultingId, productId, starttime, endtime, 0, 10000, investStrarge);
	}

	public void replyombinationHisYieldrate() {
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 200124, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message message) {
				LogUtil.log(TAG, "onReceive:200124");
				pull_view.onMyRefreshComplete();
				if(popWindowLoding != null){
					popWindowLoding.dismiss();
				}
				ResponseDao dao = ResponseParser3.parseYieldRateList(message);
				if (!dao.isMsgErr()) {
					// The chart's vertical bounds come from the reply and replace the ±0.1
					// defaults.
					miniYieldRate = (float) dao.getMiniYieldRate();
					highYieldRate = (float) dao.getHighYieldRate();
					ArrayList<YieldRateListDao> yieldRateLists = dao.getYieldRateList();
					int size = yieldRateLists.size();
					LogUtil.log(TAG, "历史收益率长度：" + size  +"miniYieldRate="+miniYieldRate+",highYieldRate="+highYieldRate);
					// An empty yield list keeps the previous points and does not request K-line
					// data.
					if(size > 0){
						yieldRateListDaos.clear();
						yieldRateListDaos.addAll(yieldRateLists);
						//日K数据
						reqKChartData();
					}
				}
			}
		});
	}

	public void reqKChartData(){
		int size = yieldRateListDaos.size();
		if(size > 0){
			// The first and last yield dates bound the query, and the count asked for equals the
			// number of yield points, so the two series cover the same span.
			long beginDate = yieldRateListDaos.get(0).getDate();
			long endDate = yieldRateListDaos.get(size-1).getDate();
			HistoryDataRequest.sendHistoryRangeQuery(selfContext, 399300, 131081, 0, size, 1, beginDate, endDate);
		}
	}


	public void reqHuShenStockData() {
		SnapshotRequests.requestSingleSnapshot(selfContext, 399300, 131081);
	}

	public void repHushenStockData() {
		addMsgProcessor(ServiceType.SVC_SNAPSHOT, 204,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG, "OnReceive204");
						NowSnapshotDao dao = MessageParser.parseNowSnapshot(selfContext, message);
						// Builds one point with the current price as close and today's open as
						// low, then appends it to the end of the series.
						QuoteSnapshot qs = new QuoteSnapshot();
						qs.setClose(dao.getNowPrice());
						qs.setLow(dao.getTodayOpen());//沪深300成本为 今开
						dataKLineList.add(qs);
						// The chart is redrawn at once with the appended point.
						addProfitLineChartView();
						LogUtil.log(TAG,"添加后的长度："+dataKLineList.size());
					}
				});
	}

	public void initRepHushenKdata() {
		addMsgProcessor(ServiceType.SVC_HISTORYDATA, 302,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG, "OnReceive302");
						// Replaces the whole series on each reply.
						dataKLineList.clear();
						ArrayList<QuoteSnapshot> quoteSnapshotList = KLineResponseParser.parseKLineList(message).getDataKLineList();
						dataKLineList.addAll(quoteSnapshotList);
						int size = dataKLineList.size();
						LogUtil.log(TAG, "沪深K线数据 size = " + size);
						long hushen300Date = 0;
						if (size > 0) {
							// An empty K-line list leaves hushen300Date at 0, which is below any
							// positive yield date.
							hushen300Date = dataKLineList.get(size-1).getId();
						}
						long yieldRatYbrateDate = yieldRateListDaos.get(yieldRateListDaos.size() - 1).getDate();
						LogUtil.log(TAG,"最后日期："+hushen300Date+"  "+yieldRatYbrateDate);
						// If the K-line series ends before the last yield date, the live snapshot
						// is fetched and the 204 handler draws the chart; otherwise the chart is
						// drawn now.
						if(hushen300Date < yieldRatYbrateDate){
							reqHuShenStockData();
						}else {
							addProfitLineChartView();
						}
					}
				});
	}

	public void addProfitLineChartView() {
		/**利润折线图*/
		profitLineChart = new ProfitLineChart(selfContext);
		// Each call builds a new chart from the current lists and bounds and replaces the previous
		// one.
		profitLineChart.setData(yieldRateListDaos,dataKLineList,highYieldRate,miniYieldRate);
		layout_chart_content.removeAllViews();
		layout_chart_content.addView(profitLineChart);
	}

	/**
	 * Counts pool replies since the last reset; 3 means the held, alternative and history lists
	 * have all arrived.
	 */
	private int poolDataMark = 0;

	private void initAllinfomation() {
		// Shows the loading state and hides the no-data view.
		showLoding();
		hideNotData();
		int currentType = infomationType;
	}

	private int getTabbeginIndex() {
		int tabbeginIndex =0;
		// Types 0, 1 and 2 choose their own index; any other type returns 0.
		switch (infomationType){
			case 0:
				tabbeginIndex = beginIndexd;
				break;
			case 1:
				tabbeginIndex = beginIndexy;
				break;
			case 2:
				tabbeginIndex = beginIndexz;
				break;
		}
		return tabbeginIndex;
	}

	private void setTabbeginIndex(int tabbeginIndex) {
		// Types outside 0 to 2 are ignored and store nothing.
		switch (infomationType){
			case 0:
				beginIndexd = tabbeginIndex;
				break;
			case 1:
				beginIndexy = tabbeginIndex;
				break;
			case 2:
				beginIndexz = tabbeginIndex;
				break;
		}
	}




	private void initInfomation(String investType,int requestDataType) {
		// Builds the market-prefixed key. An empty key hides the research list for type 1 or the
		// news list for type 2; otherwise it asks for two items from index 0.
		String codeKey = getSearchKey();
		LogUtil.log(TAG,"生成key:"+codeKey+" infoType:"+investType);
		if(AppCommonUtils.isEmptyString(codeKey)){
			LogUtil.log(TAG,"无当前股资讯或研报" );
			if(requestDataType==1){
				yanbaoListview.setVisibility(View.GONE);
			}else if(requestDataType==2){
				zixunListview.setVisibility(View.GONE);
			}
		}else{
			InfoRequests.sendInfoRequestFromActivity(selfContext, requestDataType, investType, null, null, null, null,0, null, codeKey, 0, 2);
		}
	}
	/**
	 *      股资讯、研报 key
	 */
	private String getSearchKey() {
		String saerchKeyNum ="";
		List<InvesStockPoolDao> allLists = new ArrayList<>();
		allLists.addAll(dataList);
		allLists.addAll(beixuanList);
		allLists.addAll(lishiList);
		for (int index = 0; index < allLists.size(); index++) {
			InvesStockPoolDao poolDao = allLists.get(index);
			int marketType = poolDao.getMarketType();
			String code = "";
			// Keeps only the high 16 bits: 0x00010003 becomes 0x00010000 = 65536 and gets "sh",
			// 131072 gets "sz", and other markets yield an empty code.
			marketType = (marketType & 0xffff0000);
			String secuCode = NumberFormatUtil.padLeft(poolDao.getSecuCode(), 6);
			if(marketType == 65536){
				code = "sh" + secuCode;
			}else if(marketType == 131072){
				code = "sz" + secuCode;
			}

			// Codes are joined with "|", so two holdings give a key such as "sh600000|sz000001".
			if (AppCommonUtils.isEmptyString(saerchKeyNum))
				saerchKeyNum += code;
			else
				saerchKeyNum += "|" + code;
		}
		return saerchKeyNum;
	}

	private String getCodeKey() {
		String saerchKeyNum ="";
		List<InvesStockPoolDao> allLists = new ArrayList<>();
		allLists.addAll(dataList);
		allLists.addAll(beixuanList);
		allLists.addAll(lishiList);
		for (int index = 0; index < allLists.size(); index++) {
			InvesStockPoolDao poolDao = allLists.get(index);
			String secuCode = NumberFormatUtil.padLeft(poolDao.getSecuCode(), 6);
			// The same join without a market prefix, skipping entries whose code comes back empty.
			if(AppCommonUtils.isEmptyString(secuCode))continue;
			if (AppCommonUtils.isEmptyString(saerchKeyNum))
				saerchKeyNum += secuCode;
			else
				saerchKeyNum += "|" + secuCode;
		}
		return saerchKeyNum;
	}

	private void repInfomationList() {
		addMsgProcessor(ServiceType.SVC_INFORMATION, 40002,
				new MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG, "onReceive40002");
						pull_view.onMyRefreshComplete();
						hindLoding();
						if (popWindowLoding != null) {
							popWindowLoding.dismiss();
						}
						ResponseDao dao = InfomationResponseParser.parseInfomationList(message);
						if (!dao.isMsgErr()) {
							int msgType = dao.getMsgSeqId();
							ArrayList<InfomationListDao> infomationDaos = dao.getInfomationListDaos();
							int size = infomationDaos.size();

							// Seq id 1 fills noticeList for the research list and seq id 2 fills
							// newsList for the news list; an empty result hides that list.
							if (msgType == 1) {
								LogUtil.log(TAG, "资讯列表：" + size);
								if (size <= 0) {
									yanbaoListview.setVisibility(View.GONE);
								}else{

									yanbaoListview.setVisibility(View.VISIBLE);
									noticeList.clear();
									noticeList.addAll(infomationDaos);
									investInfomationOrReportAdapterForyanbao.notifyDataSetChanged();
								}
							} else if(msgType == 2){
								if (size <= 0) {
									zixunListview.setVisibility(View.GONE);

								}else{
									newsList.clear();
									newsList.addAll(infomationDaos);
									investInfomationOrReportAdapterForzixun.notifyDataSetChanged();
								}
							}
						}
					}
				});
	}


	/**
	 * 重新加载完成后的回调接口
	 */
	@Override
	public void onFinish(Object object) {
		// Only logs; the loader passed this activity as its callback.
		LogUtil.log(TAG, "onFinish:加载完成的回调页面");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}


	/**
	 * 标题列表条数
	 */
	private String setTitleTextNumbwe(String content) {
		if (AppCommonUtils.isEmptyString(content)){
			content = "";
		}else{

			// The usable width divided by 15 dp gives characters per line, and the limit is one
			// and a half lines. Example: width 1080 with dip2px giving 45 yields (1080 − 40) / 45
			// = 23, so titles are cut to 34 characters.
			int intNum = (DensityUtils.getInstance(selfContext).getScreenWidth() - 40) / DensityUtils.dip2px(selfContext, 15.0f);
			int inttextLength = intNum * 3 / 2;
			if (inttextLength > 0 && content.length() > inttextLength) {
				content = content.substring(0, inttextLength);
			}
		}
		return content;
	}



	public void notifyDataStockAllocation() {
		// Recreates and reattaches the adapter only if it is missing, then notifies it.
		if (null == stockAllocationAdapter) {
			stockAllocationAdapter = new StockAllocationAdapter();
			list_view_stock_allocation.setAdapter(stockAllocationAdapter);
		}
		stockAllocationAdapter.notifyDataSetChanged();
	}


	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.stockpoolbase_beixuan:
				    ActivityNavigator.startInvestmentServiceAlternativePool(selfContext,productId,consultingId);
					break;
				case R.id.stockpoolbase_history:
					ActivityNavigator.startInvestmentHistoricalPosition(selfContext,consultingId,productId,versionsID);
					break;
				case R.id.text_profitlinechart_all:
					// Each range tab paints itself red and the other three in color_stock_link,
					// then reloads the yield chart for its range.
					text_profitlinechart_all.setTextColor(color_red);
					text_profitlinechart_years.setTextColor(color_stock_link);
					text_profitlinechart_three_month.setTextColor(color_stock_link);
					text_profitlinechart_month.setTextColor(color_stock_link);
					reqCombinationHisYieldrate(3);
					break;
				case R.id.text_profitlinechart_month:
					text_profitlinechart_all.setTextColor(color_stock_link);
					text_profitlinechart_years.setTextColor(color_stock_link);
					text_profitlinechart_three_month.setTextColor(color_stock_link);
					text_profitlinechart_month.setTextColor(color_red);
					reqCombinationHisYieldrate(0);
					break;
				case R.id.text_profitlinechart_three_month:
					text_profitlinechart_all.setTextColor(color_stock_link);
					text_profitlinechart_years.setTextColor(color_stock_link);
					text_profitlinechart_three_month.setTextColor(color_red);
					text_profitlinechart_month.setTextColor(color_stock_link);
					reqCombinationHisYieldrate(1);
					break;
				case R.id.text_profitlinechart_years:
					text_profitlinechart_all.setTextColor(color_stock_link);
					text_profitlinechart_years.setTextColor(color_red);
					text_profitlinechart_three_month.setTextColor(color_stock_link);
					text_profitlinechart_month.setTextColor(color_stock_link);
					reqCombinationHisYieldrate(2);
					break;
				case R.id.stockpoolbase_celve:
					// The strategy screen gets the bare code key. Research (2) and news (1) get
					// the market-prefixed search key.
					ActivityInvestmentStrategyForStock.launch(mSelfActivity, consultingId,
							productId,sustomerRiskType,getCodeKey());
					break;
				case R.id.stockpoolbase_yanbao:
					ActivityRelatedInformationOrResearchReport.launch(selfContext ,getSearchKey(),2);//传股票关键字
					break;
				case R.id.stockpoolbase_zixun:
					ActivityRelatedInformationOrResearchReport.launch(selfContext,getSearchKey(),1);
					break;
				case R.id.stock_pool_tiaocang_more:
					ActivityNavigator.startInvestmentShiftRegister(selfContext, consultingId,productId,versionsID);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Caches the three views of one allocation legend row.
	 */
	public final class StockAllocationHolder {
		TextView tv_content;
		TextView tv_percent;
		ImageView image;
	}
	class StockAllocationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// At most six rows are listed: with more than four assets, four kept plus the "其他" and
			// "现金" rows.
			return assetAllocationList.size() <= 6 ? assetAllocationList.size() : 6;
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
			StockAllocationHolder holder = null;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.item_combinaton_detail_stock_allocation, null);
				holder = new StockAllocationHolder();
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (StockAllocationHolder) convertView.getTag();
			}
			// Reads the shared list directly, so rows reflect its content at the last notify.
			AssetAllocationDao assetAllocationDao = assetAllocationList.get(position);
			String assetName =  assetAllocationDao.getAssetName();
			holder.tv_content.setText(assetName);
			holder.tv_percent.setText(NumberFormatUtil.formatCompact(assetAllocationDao.getProportion())+"成");
			// getCount caps rows at six, so positions run from 0 to 5, and the row index picks the
			// swatch from StockAllocationView.STOCK_COLOR.
			if (position <= 6) {
				holder.image.setImageResource(StockAllocationView.STOCK_COLOR[position]);
			}
			return convertView;
		}
	}


	public class PoolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows come straight from dataList, which the 20010 handler refills in place.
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_stockpoolbase_list, null);
				holder = new ViewHolder();
				holder.pool_type = (ImageView) convertView.findViewById(R.id.pool_type);
				holder.pool_stock_name = (TextView) convertView.findViewById(R.id.pool_stock_name);
				holder.pool_stock_code = (TextView) convertView.findViewById(R.id.pool_stock_code);
				holder.pool_stock_price = (TextView) convertView.findViewById(R.id.pool_stock_price);
				holder.pool_stock_positions = (TextView) convertView.findViewById(R.id.pool_stock_positions);
				holder.line = (TextView) convertView.findViewById(R.id.line);
				holder.pool_deal =(LinearLayout)convertView.findViewById(R.id.pool_deal);
				// Applied only when a row is inflated, which covers reused rows because versionsID
				// stays fixed for the activity.
				if(versionsID == 13){
					holder.pool_type.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InvesStockPoolDao poolDao = dataList.get(position);
			int marketType = poolDao.getMarketType();
			int type = poolDao.getPoolType();
			int secuCode =  poolDao.getSecuCode();
			// Position size comes from the row's seqExtend JSON, not from the pool record itself.
			InvesStockPoolDao extraObject = JsonUtils.parseStockPool(poolDao.getSeqExtend());
			String positions =NumberFormatUtil.formatCompact(extraObject.getPositions());
			holder.pool_stock_name.setText(poolDao.getSecuName());
			holder.pool_stock_code.setText(NumberFormatUtil.padLeft(secuCode, 6));
			holder.pool_stock_price.setText(NumberFormatUtil.formatNoNegativeZero(poolDao.getCostPrice()));
			holder.pool_stock_positions.setText(positions);

			// Pool type 1 gets the small holding icon, and every other type gets the medium one.
			if (type == 1) {
				holder.pool_type.setImageResource(R.drawable.stock_chi_small);
			}else{
				holder.pool_type.setImageResource(R.drawable.stock_chi_zhong);
			}

			// The last row hides its divider.
			if (position == (dataList.size() - 1)) {
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		class ViewHolder {
			ImageView pool_type;
			TextView pool_stock_name;
			TextView pool_stock_code;
			TextView pool_stock_price;
			TextView pool_stock_positions;
			TextView line;
			LinearLayout pool_deal;
		}
	}


	/**
	 * Lists noticeList as titles with short publish times; NewsAdpater does the same for newsList.
	 */
	class YanbAdpater extends BaseAdapter {


		public YanbAdpater() {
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
			NewsHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_stock_infomation_link, null);
				holder = new NewsHolder();
				holder.news_title = (TextView) convertView.findViewById(R.id.stock_infomation_title);
				holder.news_time = (TextView) convertView.findViewById(R.id.stock_infomation_time);
				convertView.setTag(holder);
			} else {
				holder = (NewsHolder) convertView.getTag();
			}
			InfomationListDao dao = noticeList.get(position);
			holder.news_title.setText(setTitleTextNumbwe(dao.getTitle()));
			String pushTime = dao.getPublishTimeStr();
			// Strings longer than 16 characters keep characters 5 to 15; for a time laid out as
			// yyyy-MM-dd HH:mm:ss, that is MM-dd HH:mm.
			if (pushTime.length() > 16) {
				pushTime = pushTime.substring(5, 16);
			}
			holder.news_time.setText(pushTime);
			return convertView;
		}

		class NewsHolder {
			TextView news_title;
			TextView news_time;
		}
	}

	class NewsAdpater extends BaseAdapter {

		public NewsAdpater() {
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
			NewsHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_stock_infomation_link, null);
				holder = new NewsHolder();
				holder.news_title = (TextView) convertView.findViewById(R.id.stock_infomation_title);
				holder.news_time = (TextView) convertView.findViewById(R.id.stock_infomation_time);
				convertView.setTag(holder);
			} else {
				holder = (NewsHolder) convertView.getTag();
			}
			InfomationListDao dao = newsList.get(position);
			// Titles are cut by setTitleTextNumbwe to about one and a half lines.
			holder.news_title.setText(setTitleTextNumbwe(dao.getTitle()));
			String pushTime = dao.getPublishTimeStr();
			if (pushTime.length() > 16) {
				pushTime = pushTime.substring(5, 16);
			}
			holder.news_time.setText(pushTime);
			return convertView;
		}

		class NewsHolder {
			TextView news_title;
			TextView news_time;
		}
	}

	public void toActivityWeb(String url,int type){
		PublicPlamDao dao = new PublicPlamDao();
		// The URL passes through AppCommonUtils.replaceLastSegmentWithUserId before opening, with
		// the caller's type and invest mark 1.
		url = AppCommonUtils.replaceLastSegmentWithUserId(url);
		dao.setUrl(url);
		dao.setType(type);
		dao.setInvestMark(1);
		ActivityNavigator.startWeb(selfContext,dao);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_stockpool_base);
	}



	class GetEarningsCallback implements FinishCallback {
		@Override
		public void onFinish(Object object) {
			// A null result is ignored, so neither the allocation request nor the account request
			// is sent.
			if(object != null){
				try {
					// Both values arrive as strings. A parse failure on either skips both
					// requests; if only the second fails, accountType keeps its new value, so a
					// later pull-down can still send the total-assets request.
					accountType = Integer.valueOf(((EarningsDao.DataBean.InfoBean) object).getAccounttype());
					accountsubType = Integer.valueOf(((EarningsDao.DataBean.InfoBean) object).getAccountsubtype());
					reqQueryIvestmentSpaceConfig();
					reqStockPoolTotalAssets();
				}catch (Exception e){
					LogUtil.log(TAG,"Exception emsg:"+e.getMessage());
				}
			}
		}
	}

	private void reqOperationInfo() {
		// Sent only once the risk type is known; the 200126 handler fills the change records.
		if(sustomerRiskType != -1){
			InvestmentMessages.sendInvestSearch( selfContext,productId,sustomerRiskType,0,0,0,0, 4,"");
		}
	}

	private void replyOperationInfo() {
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 200126, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message message) {
				LogUtil.log(TAG,"onReceive200126");
				pull_view.onMyRefreshComplete();

				ResponseDao dao = ResponseParser3.parseOperationList(message);
				if (dao.isMsgErr()) {
					LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "200126");
				}else{
					// Each successful reply binds a new adapter to the same shared list before
					// refilling it.
					shiftRegisterAdapter = new ShiftRegisterAdapter(tiaocanglists);
					tiaocangListview.setAdapter(shiftRegisterAdapter);
					ArrayList<InvesServiceOperationList> operationList = dao.getInvesOperationList();
					tiaocanglists.clear();
					tiaocanglists.addAll(operationList);
					// No records hide both the list and its "more" link.
					if(tiaocanglists.size()<=0){
						tiaocangListview.setVisibility(View.GONE);
						tiaocangMore.setVisibility(View.GONE);
					}else{
						tiaocangMore.setVisibility(View.VISIBLE);
						tiaocangListview.setVisibility(View.VISIBLE);
						shiftRegisterAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void requestData(final String infoType) {
		final Map<String, Object> map = new HashMap<>();
		// Asks for the first three items of one info type, keyed by the market-prefixed codes of
		// all three pool lists.
		map.put("beginIndex", 0);
		map.put("recordCount", 3);
		map.put("InfoType", infoType);
		map.put("SearchKey", getSearchKey());
		map.put("Column", "");

		// The parameter map is signed by SignUtils before the Retrofit call.
		final Map signUp = SignUtils.sign(map);
		RetrofitService.tgwApi.getNewsContentList(signUp)
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {

						try {
							// The body is parsed with Gson; any exception is printed and leaves
							// the list and its visibility unchanged.
							NewsContentResult result = gson.fromJson(response.body().toString(), NewsContentResult.class);
							if (result!=null&&result.getData()!=null&&result.getData().getInfo()!=null) {
								// An empty result hides the matching list; a non-empty one
								// replaces its contents in place and shows it.
								if (result.getData().getInfo().size()==0) {
									if (NEWS.equals(infoType)){
										zixunListview.setVisibility(View.GONE);
									}else if (RESEARCHREPORT.equals(infoType)){
										yanbaoListview.setVisibility(View.GONE);
									}
								}else{
									if (NEWS.equals(infoType)){
										zixunInfoList.clear();
										zixunListview.setVisibility(View.VISIBLE);
										zixunInfoList.addAll(result.getData().getInfo());
										zixunAdapter.notifyDataSetChanged();
									}else if (RESEARCHREPORT.equals(infoType)){
										yanbaoInfoList.clear();
										yanbaoListview.setVisibility(View.VISIBLE);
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
						// A network failure hides the list for the requested type.
						if (NEWS.equals(infoType)){
							zixunListview.setVisibility(View.GONE);
						}else if (RESEARCHREPORT.equals(infoType)){
							yanbaoListview.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Alternative pool (seq id 2) and history (seq id 3), replaced on each reply and read by the
	 * key builders alongside dataList.
	 */
	private ArrayList<InvesStockPoolDao> beixuanList = new ArrayList<>();
	private ArrayList<InvesStockPoolDao> lishiList = new ArrayList<>();
	/**
	 * Upper bound for the yield chart, overwritten by each 200124 reply.
	 */
	private float highYieldRate = 0.1f;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATE:
					initAllinfomation();
					break;
				case DOWNLODE:
					// Reset before re-sending, so the three new pool replies count up to 3 again
					// and re-trigger the strategy, research and news requests.
					poolDataMark = 0;
					reqInvestmentServiseList();
					// Also sends the total-assets request if accountType is already known, and
					// reloads the yield chart for the current range.
					setTabbeginIndex(0);
					reqStockPoolTotalAssets();
					reqCombinationHisYieldrate(timetype);
					initAllinfomation();
					break;
			}
		}
	};
}
