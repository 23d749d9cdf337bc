/*
 * Shows the detail page for one plan, identified by the three ids that launch puts into the
 * intent, and rebuilds its sections from server replies. onCreate registers every reply handler
 * once through initRep, and initReq sends the top-level requests on each onStart and on each
 * pull-down refresh. The base-info reply is the hub: doOnGetPlanDetail stores mPlanInfo, sets
 * visibility by plan state (1, 2 or 3) and, for states 2 and 3, sends the holdings, yield-history,
 * asset-allocation and transfer-position requests. The yield-history reply then asks for K-line
 * history, and that reply may ask for one more snapshot before the profit chart is drawn. Reply
 * handlers refill the shared lists in place, and the adapters read those same list objects. The
 * title bar fades in as the page scrolls, over a distance set by the height of the profit text.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.adapter.plan.CombinationDealAdapter;
import com.torsalio.adapter.plan.PlanCommentAdapter;
import com.torsalio.adapter.plan.PlanCurrentPositionAdapter;
import com.torsalio.adapter.plan.PlanEndCurrentPositionAdapter;
import com.torsalio.adapter.title.PlanDetailTitleView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.CombinationDao.CommentGradeListDao;
import com.torsalio.dao.CombinationDao.DynamicListDao;
import com.torsalio.dao.CombinationDao.InterchangeListDao;
import com.torsalio.dao.CombinationDao.TransferPositionsListDao;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.HistoryDataRequest;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.response.KLineResponseParser;
import com.torsalio.response.MessageParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.GoodRateView;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.ObservableScrollView;
import com.torsalio.widget.ProfitLineChart;
import com.torsalio.widget.SeekView;
import com.torsalio.widget.StockAllocationView;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityPlanDetail extends BaseActivity implements ObservableScrollView.ScrollViewListener {
	/**
	 * All three ids start at 0, and checkParams requires each one to be above 0. Until a valid
	 * intent arrives, every request that checks them shows the init-failure toast instead of being
	 * sent.
	 */
	private int mCombId = 0;
	private int mServiceId = 0;
	private int mPeriods = 0;
	
	/**
	 * Intent extra keys. launch and getResult must use these same constants; the key strings are
	 * the literal values shown, not the constant names.
	 */
	public static final String COMBID = "combid";
	public static final String SERVICEID = "mServiceId";
	public static final String PERIODS = "mPeriods";

	/**
	 * Starts this activity with the three ids as int extras. It needs any Context, because it
	 * calls startActivity on the context passed in.
	 */
	public static void launch(Context context, int combid, int mServiceId, int mPeriods) {
		Intent intent = new Intent(context, ActivityPlanDetail.class);
		intent.putExtra(COMBID, combid);
		intent.putExtra(SERVICEID, mServiceId);
		intent.putExtra(PERIODS, mPeriods);
		context.startActivity(intent);
	}

	private LayoutTitle layoutTitle;
	private PlanDetailTitleView mTitleAdapter;
	private NewPullToRefreshView nprv;//刷新
	private ObservableScrollView sv;//主scrollView
	private LinearLayout llHead;//头部区域的layout
	private TextView tvProfitState;//收益或者亏损状态
	private TextView tvProfit;//收益率
	private TextView tvProfitUnit;
	private TextView tvProfitStateDescription;//收益率状态描述（如计划已达成标注红色）
	private TextView tvTragetProfitState;//目标收益率状态（为负还是为正）
	private TextView tvTargetProfit;// 目标收益率
	private TextView tvTargetProfitStateUnit;
	private TextView tvTargetProfitDescription;// 目标收益率状态描述
	private TextView tvStopRateState;// 止损点状态（为负还是为正）
	private TextView tvStopRate;// 止损点
	private TextView tvStopRateUnit;
	private TextView tvStopRateDescription;// 止损点状态描述
	private TextView tvAlradyRunDays;// 已运行天数
	private TextView tvAllDays;// 所有天数
	private TextView tvRunDaysDescription;// 所有天数状态描述
	private LinearLayout llHistoryHold;
	private LinearLayout lLNotice;// 计划运行时间简介
	private ImageView ivNotice;
	private TextView tvNotice;// 计划运行时间简介
	private LinearLayout llBuyTips;// 计划运行期也的购买前说明
	private LinearLayout llBuyTipsNo;// 计划运行前购买前说明
	private LinearLayout llBuyKnow;
	private LinearLayout llBuyKnowNo;
	private TextView tvPlanOverview;// 计划概述
	private TextView tvPlanOverviewNo;// 计划概述
	private LinearLayout llSafeguard;// 风控保障
	private LinearLayout llInvesInfo;
	private CircleImageView picIcon;// 投顾头像
	private TextView tvInvesName;// 投顾投顾名称
	private TextView tvHistoryRate;// 历史收益率
	private TextView tvSuccessRate;// 达成率
	private LinearLayout llHistoryRate;
	private LinearLayout llCurrentHold;// 当前持仓的layout（标题）
	private LinearLayout llCurrentHoldContainerParent;// 当前持仓的containerParent（无论有多少持仓，下面是一条横线）
	private FrameLayout flCurrentHoldIndicate;// 当前持仓的indicate（是几级背景，或者已结束背景）
	private LinearLayout llCurrentHoldContainer;// 当前持仓的layout（内容区域，横线的上面）
	
	private TextView tvCurrentHoldNoBuyTips;// 当前持仓时未购买状态的提示
	private LinearLayout llCurrentHoldToStartNoBuy;
	
	private LinearLayout llStockConfig;// 股票配置layout
	private LinearLayout llStockConfigContainer;// 股票配置内容区域
	private MyListView mlvStockConfigDescription;// 股票配置描述
	private StockAllocationAdapter mStockAllocationAdapter;
	private LinearLayout llEarnTrend;// 收益走势
	private ProfitLineChart profitLineChart;// 自定义的折线图
	private LinearLayout llDealDetail;// 交易详情的layout
	private LinearLayout llAllDealDetails;// 查看全部交易详情的layout
	private LinearLayout llDealDetailContainer;// 交易详情的内容区域
	private LinearLayout llPlanEvaluate;// 计划评价
	// 评审总
	private TextView tvCommentCount;
	// 好评率
	private LinearLayout llGoodRate;
	// 评审数据
	// 收益满意度
	private SeekView svEarn;
	// 交易态度
	private SeekView svAttitude;

	private SeekView svHelpful;
	private MyListView mlvComment;
	// 购买区域
	private LinearLayout llBuy;
	private TextView tvPlanPrice;
	private TextView tvBuy;

	// 自定义adapter
	private PlanCommentAdapter mCommentAdapter;
	private PlanCurrentPositionAdapter mCurrentPositionAdapter;
	private PlanEndCurrentPositionAdapter mEndCurrentPositionAdapter;
	private CombinationDealAdapter mPlanDealDetalAdapter;

	/**
	 * Stays null until the first base-info reply arrives. reqIcCombinationHolds,
	 * reqIcCombinationAssetAllocation, reqIcCombinationHisYieldrate, notifyDealDetails and
	 * addProfitLineChartView read it without a check, so they must only run after
	 * doOnGetPlanDetail has stored a non-null value.
	 */
	private CombinationBaseInfoDao mPlanInfo;

	// 自定义View的监听
	private int observeHeight;
	
	/**
	 * The position adapters are built once around this exact list object. The holdings reply
	 * therefore clears and refills it rather than assigning a new list, and later rows then show
	 * the fresh data.
	 */
	private List<CombinationHoldsDao> mCurrentHoldList = new ArrayList<CombinationHoldsDao>();

	// 当前持仓收益趋势当天沪深的收盘价数据
	private List<QuoteSnapshot> mEarnTrendList = new ArrayList<QuoteSnapshot>();

	// 计划收益曲线
	private List<YieldRateListDao> mYieldRateListDaos = new ArrayList<YieldRateListDao>();
	// 交易详情
	private List<TransferPositionsListDao> mDealDynamicList = new ArrayList<TransferPositionsListDao>();
	// 资产配置
	private List<AssetAllocationDao> mAssetAllocationList = new ArrayList<AssetAllocationDao>();
	// 评论数据
	private List<InterchangeListDao> mInterchangeList = new ArrayList<InterchangeListDao>();
	// 动态数据
	private ArrayList<DynamicListDao> mDynamicListDaos = new ArrayList<DynamicListDao>();
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_plan_detail);
	}

	/**
	 * Only replaces the stored ids and sends nothing itself. The new ids take effect on the next
	 * initReq, which runs on onStart or on a pull-down refresh.
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		getResult(newIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);

		// Ids are read first, then views are bound, then listeners are set, then reply handlers
		// are registered. The handlers are in place before onStart sends the first request, and
		// registering them here rather than in onStart keeps each handler from being added again
		// on every restart.
		getResult(getIntent());
		initView();
		initEvent();
		initRep();
	}

	private void getResult(Intent newIntent) {
		// The current field value is the default, so an intent that lacks an extra keeps the id
		// already held.
		mCombId = newIntent.getIntExtra(COMBID, mCombId);
		mServiceId = newIntent.getIntExtra(SERVICEID, mServiceId);
		mPeriods = newIntent.getIntExtra(PERIODS, mPeriods);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requests are sent again each time the page becomes visible, so returning from the pay,
		// login or web pages reloads the plan.
		initReq();
	}

	/**
	 * Sends only the three requests that need no earlier reply. Holdings, yield history,
	 * allocation and transfer positions are chained from the base-info reply, because they need
	 * the plan state first.
	 */
	public void initReq() {

		// 1.获取计划详情
		reqCombinationBaseInfo();
		// 2.获取评论
		reqQueryCombinationCommment();
		//3.获取  战友动态
		reqCombinationDynamicList();
	}

	private void initView() {
		layoutTitle = (LayoutTitle) findView(R.id.layout_title);
		mTitleAdapter = new PlanDetailTitleView(mSelfActivity);
		layoutTitle.setAdapter(mTitleAdapter);

		nprv = (NewPullToRefreshView) findView(R.id.nprv);
		sv = (ObservableScrollView) findView(R.id.scrollview);
		llHead = (LinearLayout) findView(R.id.ll_head);
		tvProfitState = (TextView) findView(R.id.tv_profit_state);
		tvProfit = (TextView) findView(R.id.tv_profit);
		tvProfitUnit = (TextView) findView(R.id.tv_profit_unit);
		tvProfitStateDescription = (TextView) findView(R.id.tv_profit_state_description);
		tvTragetProfitState = (TextView) findView(R.id.tv_target_profit_state);
		tvTargetProfit = (TextView) findView(R.id.tv_target_profit);
		tvTargetProfitStateUnit = (TextView) findView(R.id.tv_target_profit_state_unit);
		tvTargetProfitDescription = (TextView) findView(R.id.tv_target_profit_description);
		tvStopRateState = (TextView) findView(R.id.tv_stop_line_rate_state);
		tvStopRate = (TextView) findView(R.id.tv_stop_loss_rate);
		tvStopRateUnit = (TextView) findView(R.id.tv_stop_line_rate_unit);
		tvStopRateDescription = (TextView) findView(R.id.tv_stop_line_rate_description);
		tvAlradyRunDays = (TextView) findView(R.id.tv_alread_run_days);
		tvAllDays = (TextView) findView(R.id.tv_all_days);
		tvRunDaysDescription = (TextView) findView(R.id.tv_run_days_descripiton);
		
		// 进入运行
		lLNotice = (LinearLayout) findView(R.id.ll_notice);
		ivNotice = (ImageView) findView(R.id.iv_notice);
		tvNotice = (TextView) findView(R.id.tv_notice);
		llBuyTips = (LinearLayout) findView(R.id.ll_buy_tips);

		// 当前持仓未购买时View
		llBuyTipsNo = (LinearLayout) findView(R.id.ll_buy_tips_for_no);
		llBuyKnowNo = (LinearLayout) findView(R.id.ll_buy_know_for_no);
		tvPlanOverviewNo = (TextView) findView(R.id.tv_plan_overview_for_no);

		llBuyKnow = (LinearLayout) findView(R.id.ll_buy_know);
		tvPlanOverview = (TextView) findView(R.id.tv_plan_overview);
		llSafeguard = (LinearLayout) findView(R.id.ll_safeguard);
		// 投顾信息
		llInvesInfo = (LinearLayout) findView(R.id.ll_inves_info);
		picIcon = (CircleImageView) findView(R.id.pic_icon);
		tvInvesName = (TextView) findView(R.id.tv_service_name);
		tvHistoryRate = (TextView) findView(R.id.tv_historical_income);
		tvSuccessRate = (TextView) findView(R.id.tv_success_rate);
		llHistoryRate = (LinearLayout) findView(R.id.ll_history_rate);
		llCurrentHold = (LinearLayout) findView(R.id.ll_current_hold);
		//历史持仓
		llHistoryHold = (LinearLayout) findView(R.id.ll_histoty_hold);
		//当前持仓
		llCurrentHoldContainerParent = (LinearLayout) findView(R.id.ll_current_holder_container_parent);
		flCurrentHoldIndicate = (FrameLayout) findView(R.id.fl_current_hold_indicate);
		llCurrentHoldContainer = (LinearLayout) findView(R.id.ll_current_holder_container);
		tvCurrentHoldNoBuyTips = (TextView) findView(R.id.tv_no_buy_tips);
		llCurrentHoldToStartNoBuy = (LinearLayout) findView(R.id.ll_to_sell_no_buy);
		
		// 股票配置
		llStockConfig = (LinearLayout) findView(R.id.ll_stock_config);
		llStockConfigContainer = (LinearLayout) findView(R.id.ll_stock_config_container);
		mlvStockConfigDescription = (MyListView) findView(R.id.lv_stock_config_description);
		// The adapter keeps a reference to mAssetAllocationList itself. The allocation reply
		// mutates that list and then calls notifyDataSetChanged.
		mStockAllocationAdapter = new StockAllocationAdapter(mAssetAllocationList);
		mlvStockConfigDescription.setAdapter(mStockAllocationAdapter);
		// The list sits inside the scroll view, so it is made non-focusable and does not take
		// focus from the scroll view.
		mlvStockConfigDescription.setFocusable(false);
		// 收益趋势
		llEarnTrend = (LinearLayout) findView(R.id.ll_earn_trend);
		profitLineChart = (ProfitLineChart) findView(R.id.profit_lintchart);
		// 交易详情
		llDealDetail = (LinearLayout) findView(R.id.ll_deal_detail);
		llAllDealDetails = (LinearLayout) findView(R.id.ll_all_deal_details);
		llDealDetailContainer = (LinearLayout) findView(R.id.ll_deal_detail_container);

		// 计划评价
		llPlanEvaluate = (LinearLayout) findView(R.id.ll_plan_evaluate);
		tvCommentCount = (TextView) findView(R.id.tv_comment_count);
		llGoodRate = (LinearLayout) findView(R.id.ll_goodrate);
		svEarn = (SeekView) findView(R.id.rb_1);
		svAttitude = (SeekView) findView(R.id.rb_2);
		svHelpful = (SeekView) findView(R.id.rb_3);
		mlvComment = (MyListView) findView(R.id.lv_comment);
		// Adapter
		mCommentAdapter = new PlanCommentAdapter(mInterchangeList);
		mlvComment.setAdapter(mCommentAdapter);
		mlvComment.setFocusable(false);
		llBuy = (LinearLayout) findView(R.id.layout_buy);

		tvPlanPrice = (TextView) findView(R.id.tv_combin_price);
		tvBuy = (TextView) findView(R.id.tv_buy_now);
	}

	private void initEvent() {
		// The head layout listener is registered before the first layout pass, so observeHeight is
		// measured before the scroll listener is attached.
		setHeadViewOnGlobalLayoutListener();
		// A pull-down reruns the same three top-level requests as onStart. The refresh indicator
		// is closed only inside the base-info reply handler.
		nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
			@Override
			public void onPullDownToRefresh(PtrFrameLayout frame) {
				//刷新这个页面
				initReq();
			}
		});

		mTitleAdapter.setShareListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//3.分享
				share();
			}
		});

		// Opens the risk-question page in the common web screen, using the default web type.
		mTitleAdapter.setQuestionListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebEnterConfig mConfig = new WebEnterConfig();
				mConfig.setWeb_type(WEB_TYPE.DEFAULT);
				mConfig.setWebUrl(AppCommonUtils.getRiskQuestionUrl());
				ActivityNavigator.startWebCommon(mSelfActivity, mConfig);
			}
		});
		
		// Tapping the consultant avatar opens that consultant's home page, keyed by mServiceId.
		picIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//5.投顾主页面
				ActivityNavigator.startConsultantHomePage(mSelfActivity, mServiceId);
			}
		});

		llHistoryRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 6.收益历程列表
				ActivityNavigator.startHistoryIncome(mSelfActivity, mServiceId);
			}
		});
		
		// Opens holding history only when the plan is running with buyState 2, or when it has
		// ended. For example, state 2 with buyState 1 does nothing, and so does state 1. Before
		// the first base-info reply, mPlanInfo is null and the tap is ignored.
		llHistoryHold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPlanInfo!=null){
					int state = mPlanInfo.getCombState();
					if(state==1){
						//7.当前是待认购状态，直接不做处理
					}else{
						int buyState = mPlanInfo.getBuyState();
						if((state==2&&buyState == 2)||state==3){
							//8.历史持仓记录
							ActivityNavigator.startCombinationHisPositions(
									mSelfActivity, mServiceId, mCombId,
									mPeriods, state);
						}
					}
				}
			}
		});

		// Passes both buyState and combState on, so the full deal list can apply the same state
		// rules as this page. The tap is ignored until plan info has loaded.
		llAllDealDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPlanInfo!=null){	
					int buyState = mPlanInfo.getBuyState();
					int state = mPlanInfo.getCombState();
					//9.历史交易记录
					ActivityNavigator.startCombinationDealDynamic(mSelfActivity, mServiceId, mCombId,mPeriods, buyState, state);
				}
			}
		});

		// This listener and the one on llBuyKnow open the same plan page URL; only the container
		// being tapped differs.
		llBuyKnowNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebEnterConfig mConfig = new WebEnterConfig();
				mConfig.setWeb_type(WEB_TYPE.DEFAULT);
				mConfig.setWebUrl(AppCommonUtils.getPlanPageUrl1());
				ActivityNavigator.startWebCommon(mSelfActivity, mConfig);
			}
		});

		llBuyKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebEnterConfig mConfig = new WebEnterConfig();
				mConfig.setWeb_type(WEB_TYPE.DEFAULT);
				mConfig.setWebUrl(AppCommonUtils.getPlanPageUrl1());
				ActivityNavigator.startWebCommon(mSelfActivity, mConfig);
			}
		});
		
		// All purchase checks happen in buyCombination, including the login check and the null
		// check on plan info.
		tvBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//11.购买
				buyCombination();

			}
		});
	}

	/**
	 * Builds the share texts from the plan state. The label reads service name, plan name in
	 * brackets, then a state phrase, and the content gives the run days and the target rate. For a
	 * state other than 1, 2 or 3, the title stays empty and the content stays "N天目标收益". The rate
	 * is multiplied by 100 before formatting, so a stored 0.15 is formatted as 15.0.
	 */
	private void share() {
		if(mPlanInfo!=null){
			int totalRunDays = JsonUtils.parseCombinationStats(mPlanInfo.getExtend()).getLast_run_days();
			String title = "";
			String content = totalRunDays + "天目标收益";
			int state = mPlanInfo.getCombState();
			// The logged-in user's id becomes one path segment of the share URL.
			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			switch (state) {
			case 1:
				title = mPlanInfo.getServiceName() + "["
						+mPlanInfo.getCombName()
						+ "]"
						+ "火热报名中...";
				content = totalRunDays + "天目标收益"
						+ NumberFormatUtil.formatNoNegativeZero(mPlanInfo.getTargetYieldRate()*100.0)
						+ "%，大师指导，炒股无忧，快来看看吧！";
				break;
			case 2:
				title = mPlanInfo.getServiceName() + "["
						+ mPlanInfo.getCombName()
						+ "]" + "火热进行中...";
				content = totalRunDays + "天目标收益" 
						+ NumberFormatUtil.formatNoNegativeZero(mPlanInfo.getTargetYieldRate()*100.0)
						+ "%，大师指导，炒股无忧，快来看看吧！";
				break;
			case 3:
				title = mPlanInfo.getServiceName() + "["
						+ mPlanInfo.getCombName() + "]" + "完美收官...";
				content = totalRunDays + "天目标收益" 
						+ NumberFormatUtil.formatNoNegativeZero(mPlanInfo.getTargetYieldRate()*100.0)
						+ "%，大师指导，炒股无忧，快来看看吧！";
				break;
			}
			// 分享的链接获取
			String shareUrl = AppCommonUtils.getBaseUrl() + "/m/planShare/"
					+ mServiceId + "/" + userId + "/" + mCombId + "/"
					+ mPeriods;
			// The bound id is read from an internal file, unescaped, then parsed. Any result that
			// is not above 0 appends "/0", so the URL always has the same number of segments.
			int mBindAreaSaleId = AppCommonUtils
					.parseIntSafe(AppCommonUtils
							.unescapeJava(FileUtil2
									.readInternalFile("BIND_SALEMANID_SAVE_FILE")));
			if (mBindAreaSaleId > 0) {
				shareUrl = shareUrl + "/" + mBindAreaSaleId;
			} else {
				shareUrl = shareUrl + "/0";
			}
			// The icon URL is the image base URL joined to the stored photo path, while
			// setImagePath below receives the raw path unchanged.
			String shareIconUrl = AppCommonUtils.getImageBaseUrl()+ mPlanInfo.getHeadPhotoAddress();
			ShareParams params = new ShareParams();
			params.setLabel(title);
			params.setTitle(content);
			// Carries an app-scheme link built from the same service, plan and period ids as the
			// web URL.
			params.setExtraData("tgw://combination?serviceid=" + mServiceId + "&comid=" + mCombId + "&period="+mPeriods);
			params.setImagePath(mPlanInfo.getHeadPhotoAddress());
			params.setSource(title);
			params.setContent(content);
			params.setImageUrl(shareIconUrl);
			params.setUrl(shareUrl);
			params.setShareType(204);

			ShareDialog dialog = ShareDialog.newInstance(mSelfActivity);
			dialog.setShareParams(params);
			dialog.showShareDialog();
		}
	}

	/**
	 * Does nothing until plan info has loaded. A user who is not logged in is sent to login and no
	 * pay screen opens.
	 */
	private void buyCombination() {
		if(mPlanInfo!=null){
			if (!AppCommonUtils.isLoggedIn()) {
				// 请求登录
				ActivityNavigator.startLoginAndRegister(mSelfActivity);
			} else {
				int productType = 2;	//产品的类型
				int periodPosition = 0; // 产品的服务周期
				// periodPosition is 0, so setPeriods receives 1. The price is the plan price from
				// the latest base-info reply, and coupons are allowed.
				ActivityPayConfig mConfig = new ActivityPayConfig.Build().setConsultantIconUrl(mPlanInfo.getHeadPhotoAddress()).setConsultantId(mServiceId).setProductName(mPlanInfo.getCombName()).setProductId(mCombId).setCanUseCoupons(true).setProduct_type(PRODUCT_TYPE.PLAN).setProductType(productType).setPeriods(periodPosition + 1).setProductPrice(mPlanInfo.getCombPrice()).setQueryType(0).build();
				ActivityNavigator.launchPay(mSelfActivity, mConfig);
			}
		}
	}

	/**
	 * Waits for the head's first layout, then removes itself so it runs once. It records the
	 * profit text's height as the fade distance and only then attaches the scroll listener, so
	 * onScrollChanged never runs before observeHeight is set.
	 */
	private void setHeadViewOnGlobalLayoutListener() {
		llHead.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						llHead.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						observeHeight = tvProfit.getHeight();
						sv.setScrollViewListener(ActivityPlanDetail.this);
					}
				});
	}

	/**
	 * Each call registers one handler for a service type and message id on the base activity. It
	 * is called only from onCreate, so each handler is registered once for the life of the
	 * activity.
	 */
	public void initRep() {
		//计划详情
		replyCombinationBaseInfo();
		//当前持仓
		replyIcCombinationHolds();
		// 股票配置
		replyIcCombinationAssetAllOcation();
		//计划回顾  收益率历史
		replyIcCombinationHisYieldrate();
		initRepHushenKdata();
		initRepHushenStockData();
		//交易详情
		replyIcCombinationTransfrePositions();
		// 请求评论信息
		replyQueryCombinationComment();
		// 战友动态
		replyCombinationDynamicList();
	}

	public boolean checkParams() {
		return mCombId > 0 && mServiceId > 0 && mPeriods > 0;
	}

	/**
	 * A null plan closes the page. doOnGetPlanDetail calls this even when it received null, so a
	 * successful reply with no plan data finishes the activity.
	 */
	private void setCombiDetailData(CombinationBaseInfoDao mPlanInfo) {
		if (!checkPlanInfo(mPlanInfo)) {
			mSelfActivity.finish();
		} else {
			// 设置头部颜色
			setHeadBgAndHeadTextColor(mPlanInfo);
			String title = mPlanInfo.getCombName();
			mTitleAdapter.setTitle(title);
			String subTitle = getSubTitle(mPlanInfo);
			mTitleAdapter.setSubTitle(subTitle);
			// 设置头部数据
			setHeadData(mPlanInfo);
		}
	}

	/**
	 * Fills the head values by state. In state 1 the profit is forced to 0 and the run days to 0.
	 * In state 2 the run days come from the begin time, the end time and the remaining seconds. In
	 * state 3 the actual run days are used. Any other state leaves the days at 0 and the profit
	 * fields unchanged.
	 */
	private void setHeadData(CombinationBaseInfoDao mPlanInfo) {
		int alradyRunDays = 0; // 已经运行的天数
		double currentYieldRate = mPlanInfo.getCurrentYieldRate();// 当前计划的总收益
		double targetYieldRate = mPlanInfo.getTargetYieldRate();// 当前计划的目标收益率
		int combState = mPlanInfo.getCombState();
		switch (combState) {
		case 1:// 待售
			alradyRunDays = 0;
			if (targetYieldRate >= 0) {
				tvProfitState.setText("+");
			} else {
				tvProfitState.setText("-");
			}
			// Only the state-1 branch makes the target non-negative. In states 2 and 3, the signed
			// target reaches the target text below.
			targetYieldRate = Math.abs(targetYieldRate);
			//当前收益
			currentYieldRate = 0;
			tvProfit.setText(NumberFormatUtil
					.formatPercent(currentYieldRate));
			tvProfitStateDescription.setText("暂无收益");
			break;
		case 2:// 运行
			// Uses the same calculation as the running-days figure in the notice prompt, so the
			// two numbers agree.
			alradyRunDays = DateTimeUtils.daysBetweenWithOffset(mPlanInfo.getRunBeginTime(),
					mPlanInfo.getRunEndTime(), mPlanInfo.getSurplusRunSecCount());
			if (currentYieldRate >= 0) {
				tvProfitState.setText("+");
			} else {
				tvProfitState.setText("-");
			}
			currentYieldRate = Math.abs(currentYieldRate);
			tvProfit.setText(NumberFormatUtil
					.formatPercent(currentYieldRate));
			// 应该显示 是当前收益或者亏损
			tvProfitStateDescription.setText("当前收益");
			break;
		case 3:
			alradyRunDays = mPlanInfo.getRealityRunDays();
			if (currentYieldRate >= 0) {
				tvProfitState.setText("+");
			} else {
				tvProfitState.setText("-");
			}
			// 添加数据显示
			if (currentYieldRate >= targetYieldRate) {
				tvProfitStateDescription.setText("目标已达成");
			} else {
				tvProfitStateDescription.setText("目标未达成");
			}
			currentYieldRate = Math.abs(currentYieldRate);
			tvProfit.setText(NumberFormatUtil
					.formatPercent(currentYieldRate));
			break;
		}
		// Shows whatever targetYieldRate holds after the switch: absolute in state 1, signed
		// otherwise.
		tvTargetProfit.setText(NumberFormatUtil
				.formatPercent(targetYieldRate));
		
		// The stop-loss point is always shown without its sign, whatever its stored sign is.
		double stopRate = mPlanInfo.getStopLossesPoint();
		stopRate = Math.abs(stopRate);
		tvStopRate
				.setText(NumberFormatUtil.formatPercent(stopRate));
		tvAlradyRunDays.setText(String.valueOf(alradyRunDays));

		// Total days come from the plan's extend JSON and are shown after a slash, for example
		// "/30天" when the value is 30.
		int totalRunDays = JsonUtils.parseCombinationStats(mPlanInfo.getExtend()).getLast_run_days();
		tvAllDays.setText("/" + String.valueOf(totalRunDays) + "天");

		// 投顾信息
		String imageUrl = mPlanInfo.getHeadPhotoAddress();
		ImageHelper.getInstance().displayFace(mSelfActivity,
				imageUrl, picIcon, 0);
		llInvesInfo.setVisibility(View.VISIBLE);
		tvInvesName.setText(mPlanInfo.getServiceName());

		double balance = mPlanInfo.getTotalYieldRate(); // 历史收益率
		// Zero counts as a gain and is coloured red. Unlike the head figures, which have separate
		// unit views, these two rates get "%" appended to the text itself.
		if (balance >= 0.0) {
			tvHistoryRate.setTextColor(getResources().getColor(R.color.red));
		} else {
			tvHistoryRate.setTextColor(getResources().getColor(R.color.fall));
		}
		tvHistoryRate
				.setText(NumberFormatUtil.formatPercent(balance)
						+ "%");

		double successRate = mPlanInfo.getReachStandardRate(); // 达成率
		if (successRate >= 0.0) {
			tvSuccessRate.setTextColor(getResources().getColor(R.color.red));
		} else {
			tvSuccessRate.setTextColor(getResources().getColor(R.color.fall));
		}
		tvSuccessRate
				.setText(NumberFormatUtil.formatPercent(successRate)
						+ "%");

	}

	/* 不同状态设置不同颜色 */
	private void setHeadBgAndHeadTextColor(CombinationBaseInfoDao mPlanInfo) {
		// Picks the head background and two text colours from state and sign. State 1 and a
		// running plan in profit use white. A running plan at a loss, or an ended plan at a loss,
		// uses green on the end background. An ended plan in profit uses red. For any other state
		// all three stay 0, which clears the background and makes the text fully transparent.
		int bgId = 0; // 背景的Id
		int alphaTextColorId = 0; // alpha文字的颜色
		int textColorId = 0; // 数据文字的颜色
		int combState = mPlanInfo.getCombState();
		double currentYieldRate = mPlanInfo.getCurrentYieldRate();// 当前计划的总收益
		switch (combState) {
		case 1:
			textColorId = Color.parseColor("#ffffff");
			// The leading 88 in these ARGB strings is the alpha byte. The description texts get a
			// half-transparent copy of the main colour.
			alphaTextColorId = Color.parseColor("#88ffffff");
			bgId = R.drawable.bg_plan_detail_head_unbuy;
			break;
		case 2:
			// 根据当前的收益和亏损设置颜色
			if (currentYieldRate >= 0) {
				bgId = R.drawable.bg_plan_detail_head_profit;
				textColorId = Color.parseColor("#ffffff");
				alphaTextColorId = Color.parseColor("#88ffffff");
			} else {
				textColorId = Color.parseColor("#2AB92B");
				alphaTextColorId = Color.parseColor("#882AB92B");
				bgId = R.drawable.bg_plan_detail_head_end;
			}
			break;
		case 3:
			if (currentYieldRate >= 0) {
				textColorId = Color.parseColor("#f04141");
				alphaTextColorId = Color.parseColor("#88f04141");
			} else {
				textColorId = Color.parseColor("#2AB92B");
				alphaTextColorId = Color.parseColor("#882AB92B");
			}
			bgId = R.drawable.bg_plan_detail_head_end;
			break;
		}
		setViewColor(bgId, textColorId, alphaTextColorId);
	}

	/**
	 * Data texts and their sign and unit views get the full colour, and the four description texts
	 * get the alpha colour. A new head view that should follow the plan colours has to be added to
	 * this list.
	 */
	private void setViewColor(int bgId, int textColorId, int alphaTextColorId) {
		llHead.setBackgroundResource(bgId);
		tvProfitState.setTextColor(textColorId);
		tvProfit.setTextColor(textColorId);
		tvProfitUnit.setTextColor(textColorId);

		tvTragetProfitState.setTextColor(textColorId);
		tvTargetProfit.setTextColor(textColorId);
		tvTargetProfitStateUnit.setTextColor(textColorId);

		tvStopRateState.setTextColor(textColorId);
		tvStopRate.setTextColor(textColorId);
		tvStopRateUnit.setTextColor(textColorId);

		tvAlradyRunDays.setTextColor(textColorId);
		tvAllDays.setTextColor(textColorId);

		tvProfitStateDescription.setTextColor(alphaTextColorId);
		tvTargetProfitDescription.setTextColor(alphaTextColorId);
		tvStopRateDescription.setTextColor(alphaTextColorId);
		tvRunDaysDescription.setTextColor(alphaTextColorId);
	}

	/**
	 * State 1 shows the formatted start time, states 2 and 3 show fixed labels, and any other
	 * state returns an empty subtitle.
	 */
	private String getSubTitle(CombinationBaseInfoDao mPlanInfo) {
		String subTitle = "";
		int combState = mPlanInfo.getCombState();
		switch (combState) {
		case 1:
			// 开始时间
			long startTime = mPlanInfo.getRunBeginTime();
			subTitle = getBeginTime(startTime);
			break;
		case 2:
			// 当前的服务状态
			subTitle = "运行中";
			break;
		case 3:
			subTitle = "已结束";
			break;
		}
		return subTitle;
	}

	/**
	 * Reads the decimal digits of the long value as year, month, day, hour and minute fields. For
	 * example, digits YYYYMMDDhhmm become "YYYY.MM.DD开始". A value with fewer than 12 digits is
	 * returned as its plain digit string.
	 */
	private String getBeginTime(long runBeginTime) {
		String startTime = String.valueOf(runBeginTime);
		if (startTime != null && !startTime.equals("")
				&& startTime.length() >= 12) {
			String originYear = startTime.substring(0, 4);
			String originMonth = startTime.substring(4, 6);
			String originDay = startTime.substring(6, 8);
			String originHour = startTime.substring(8, 10);
			String originMinutes = startTime.substring(10, 12);

			startTime = originYear + "." + originMonth + "." + originDay + "开始";
		}
		return startTime;
	}

	private boolean checkPlanInfo(CombinationBaseInfoDao mPlanInfo) {
		return mPlanInfo != null;
	}

	/**
	 * 1.获取有关投顾计划的基本信息
	 */
	public void reqCombinationBaseInfo() {
		if (checkParams()) {
			// The request carries the logged-in user's id along with the plan ids.
			int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			StrategyRequests.sendStrategyPeriodQuery(selfContext, userId, mCombId, mPeriods,
					mServiceId);
		} else {
			LogUtil.showToast(selfContext,
					getString(R.string.init_data_fail));
		}
	}
	
	public void replyCombinationBaseInfo() {
		// On every reply, including error replies, the pull-to-refresh indicator is closed first.
		// An error reply is then dropped with no toast, and the page keeps its previous data.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400106,
				new MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						nprv.onMyRefreshComplete();
						ResponseDao mResponseDao = CombinationResponseParser
								.parseCombinationBaseInfo(message);
						if (!mResponseDao.isMsgErr()) {
							CombinationBaseInfoDao planDaos = mResponseDao
									.getCombinationBaseInfoDao();
							doOnGetPlanDetail(planDaos);
						}
					}
				});
	}

	private void doOnGetPlanDetail(CombinationBaseInfoDao planDaos) {
		// Stores the new plan, even if it is null, before any section is rebuilt. It then hides
		// the three holding views, so each state branch starts from a hidden holding area.
		mPlanInfo = planDaos;
		llCurrentHoldToStartNoBuy.setVisibility(View.GONE);
		llCurrentHoldContainerParent.setVisibility(View.GONE);
		tvCurrentHoldNoBuyTips.setVisibility(View.GONE);
		if(mPlanInfo!=null){
			long beginTime = mPlanInfo.getRunBeginTime();
			long endTime = mPlanInfo.getRunEndTime();
			// The begin and end times are joined into one short dotted date range, which is
			// embedded in each state's prompt.
			String timeStrFormat = DateTimeUtils.toShortDotDate(beginTime)
					+ "-"
					+ DateTimeUtils.toShortDotDate(endTime);
			String promptStr = "";

			int combState = mPlanInfo.getCombState();
			if (combState==1) {  // 待售
				llBuyTipsNo.setVisibility(View.VISIBLE);
				llSafeguard.setVisibility(View.VISIBLE);
				llBuyTips.setVisibility(View.GONE);

				tvPlanOverviewNo.setText(mPlanInfo.getCombDescription());

				// The prompt is HTML whose date range sits in a font tag. It is rendered through
				// Html.fromHtml after the state branches.
				promptStr = "运行时间为 "
						+ String.format(
								"<font color='%s'>" + timeStrFormat
										+ "</font>", "#1f0000")
						+ " 即将开始请尽快报名！";

				// In state 1, the holding title and the pre-start layout appear only when buyState
				// is 2.
				boolean flag = mPlanInfo.getBuyState() == 2;
				if (!flag) {
					llCurrentHold.setVisibility(View.GONE);
					llCurrentHoldToStartNoBuy.setVisibility(View.GONE);
				} else {
					llCurrentHold.setVisibility(View.VISIBLE);
					llCurrentHoldToStartNoBuy.setVisibility(View.VISIBLE);
				}
				
				int userId = AppCommonUtils.getLoginUserId();
				// The buy bar shows when buyState is 2 or when no user is logged in (id 0). For
				// example, a logged-in user with buyState 1 sees no buy bar.
				flag = flag || (userId == 0);
				if (!flag) {
					llBuy.setVisibility(View.GONE);
				} else {
					llBuy.setVisibility(View.VISIBLE);
					tvPlanPrice.setText(NumberFormatUtil.formatNoNegativeZero(mPlanInfo.getCombPrice()));
				}
			} else if (combState==2) {  //运行中
				llBuyTipsNo.setVisibility(View.GONE);
				llSafeguard.setVisibility(View.GONE);
				llBuy.setVisibility(View.GONE);

				// The elapsed days and the remaining days both use the plan's remaining-seconds
				// count.
				int runningDays = DateTimeUtils.daysBetweenWithOffset(beginTime,
						endTime, mPlanInfo.getSurplusRunSecCount());
				int remainingDays = DateTimeUtils.toDayCount(mPlanInfo
						.getSurplusRunSecCount());
				promptStr = "运行时间为 "
						+ String.format(
								"<font color='%s'>" + timeStrFormat
										+ "</font>", "#1f0000") + " 已运行"
						+ runningDays + "天，剩余" + remainingDays + "天…";

				String overInfo = mPlanInfo.getCombDescription();
				if (TextUtils.isEmpty(overInfo)) {
					llBuyTips.setVisibility(View.GONE);
				} else {
					llBuyTips.setVisibility(View.VISIBLE);
					tvPlanOverview.setText(overInfo);
				}
				
				int userId = AppCommonUtils.getLoginUserId();
				// Holdings are requested only for a logged-in user with buyState 1 or 3. With
				// buyState 2, the not-bought tip is shown instead. Any other buyState leaves the
				// holding area hidden from the reset above.
				boolean flag =(mPlanInfo.getBuyState()==1&&userId!=0)||(mPlanInfo.getBuyState()==3&&userId!=0);
				
				if (flag) {
					tvCurrentHoldNoBuyTips.setVisibility(View.GONE);
					reqIcCombinationHolds();
				} else if(mPlanInfo.getBuyState()==2) {
					llCurrentHold.setVisibility(View.VISIBLE);
					llCurrentHoldContainerParent.setVisibility(View.GONE);
					tvCurrentHoldNoBuyTips.setVisibility(View.VISIBLE);
				}
				// State 1 sends none of these follow-up requests, and the allocation and yield
				// methods also skip state 1 themselves.
				reqIcCombinationHisYieldrate();
				reqIcCombinationAssetAllocation();
				reqIcCombinationTransferPositions();
			} else if (combState==3) {  //已结束
				llBuyTipsNo.setVisibility(View.GONE);
				llSafeguard.setVisibility(View.GONE);
				llBuy.setVisibility(View.GONE);

				promptStr = "该计划已结束！实际运行时间为"
						+ String.format(
								"<font color='%s'>" + timeStrFormat
										+ "</font>", "#1f0000");

				String overInfo = mPlanInfo.getCombDescription();
				if (TextUtils.isEmpty(overInfo)) {
					llBuyTips.setVisibility(View.GONE);
				} else {
					llBuyTips.setVisibility(View.VISIBLE);
					tvPlanOverview.setText(overInfo);
				}
				
				// An ended plan always shows the holding area and requests holdings, whatever the
				// buyState or login status.
				tvCurrentHoldNoBuyTips.setVisibility(View.GONE);
				llCurrentHold.setVisibility(View.VISIBLE);
				llCurrentHoldContainerParent.setVisibility(View.VISIBLE);
				// 查询 当前交易记录
				reqIcCombinationHolds();
				reqIcCombinationHisYieldrate();
				reqIcCombinationAssetAllocation(); //资产配置
				reqIcCombinationTransferPositions(); //交易详情
			} 
			// The notice is shown for every non-null plan. For an unrecognised state, promptStr is
			// still empty, so the notice has no text.
			lLNotice.setVisibility(View.VISIBLE);
			tvNotice.setText(Html.fromHtml(promptStr));
		}
		setCombiDetailData(planDaos);
	}

	/**
	 * 当前持仓 2.查询当前交易记录
	 */
	public void reqIcCombinationHolds() {
		//定义类型是当前的交易
		int type = 2;
		// Type 2 is used for a running plan and type 3 for an ended plan, and 2 stays the default
		// for any other state.
		int state = mPlanInfo.getCombState();
		int mBuyState = mPlanInfo.getBuyState();
		if(state==2){
			type =2;
		}else if(state==3){
			type =3;
		}
		if (checkParams()) {
			// A request goes out only when buyState is 1 on a plan that has not ended, or when the
			// plan has ended. A running plan with buyState 3 therefore sends nothing from here.
			if((mBuyState == 1 && state != 3)||(state==3)){
				StrategyRequests.sendStrategyDelete(selfContext, mServiceId, mCombId,
						mPeriods, type, 0, 5);
			}
		} else {
			LogUtil.showToast(selfContext,
					getString(R.string.init_data_fail));
		}
	}
	
	public void replyIcCombinationHolds() {
		// An error reply shows the init-failure toast with the message id appended. On success the
		// list is refilled in place, because the adapters hold this list.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400108,
				new MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						ResponseDao mResponseDao = CombinationResponseParser
								.parseCombinationHolds(message);
						if (mResponseDao.isMsgErr()) {
							LogUtil.showToast(selfContext,
									getString(R.string.init_data_fail)
											+ "400108");
						} else {
							ArrayList<CombinationHoldsDao> mDaos = mResponseDao
									.getCombinationHoldsList();
							mCurrentHoldList.clear();
							mCurrentHoldList.addAll(mDaos);
							notifyHoldAdapter();
						}
					}
				});
	}

	/**
	 * An empty list hides the holding title. setCurrentHoldView checks the list for emptiness
	 * again, so it is safe to call on its own.
	 */
	private void notifyHoldAdapter() {
		if (mCurrentHoldList == null || mCurrentHoldList.size() == 0) {
			llCurrentHold.setVisibility(View.GONE);
		} else {
			llCurrentHold.setVisibility(View.VISIBLE);
			setCurrentHoldView();
		}
	}

	/**
	 * 设置当前持有的View
	 */
	private void setCurrentHoldView() {
		// Rebuilds the rows by hand: a new row view is requested from the adapter for each item
		// with a null convertView and added to a plain LinearLayout. Each adapter is created once,
		// on first use, around mCurrentHoldList. Only states 2 and 3 rebuild the rows; for other
		// states the indicator stays hidden and the old rows stay as they were.
		if (mCurrentHoldList == null || mCurrentHoldList.size() == 0) {
			llCurrentHold.setVisibility(View.GONE);
			llCurrentHoldContainerParent.setVisibility(View.GONE);
		} else {
			llCurrentHold.setVisibility(View.VISIBLE);
			llCurrentHoldContainerParent.setVisibility(View.VISIBLE);
			// The indicator is hidden first, so states other than 2 and 3 show none.
			flCurrentHoldIndicate.setVisibility(View.GONE);
			if (mPlanInfo.getCombState() == 2) {
				flCurrentHoldIndicate.setVisibility(View.VISIBLE);
				// The indicator frame is cleared before inflating, so repeated replies never stack
				// more than one indicator layout.
				flCurrentHoldIndicate.removeAllViews();
				flCurrentHoldIndicate.addView(getLayoutInflater().inflate(
						R.layout.include_plan_detail_current_hold_indicate,
						null));
				if (mCurrentPositionAdapter == null) {
					mCurrentPositionAdapter = new PlanCurrentPositionAdapter(
							mCurrentHoldList);
				}
				llCurrentHoldContainer.removeAllViews();
				for (int i = 0; i < mCurrentHoldList.size(); i++) {
					View mView = mCurrentPositionAdapter.getView(i, null,
							llCurrentHoldContainer);
					llCurrentHoldContainer.addView(mView);
				}
			} else if (mPlanInfo.getCombState() == 3) {
				flCurrentHoldIndicate.setVisibility(View.VISIBLE);
				flCurrentHoldIndicate.removeAllViews();
				flCurrentHoldIndicate
						.addView(getLayoutInflater()
								.inflate(
										R.layout.include_plan_end_detail_current_hold_indicate,
										null));
				if (mEndCurrentPositionAdapter == null) {
					mEndCurrentPositionAdapter = new PlanEndCurrentPositionAdapter(
							mCurrentHoldList);
				}
				llCurrentHoldContainer.removeAllViews();
				for (int i = 0; i < mCurrentHoldList.size(); i++) {
					View mView = mEndCurrentPositionAdapter.getView(i, null,
							llCurrentHoldContainer);
					llCurrentHoldContainer.addView(mView);
				}
			}
		}

	}

	/**
	 * 股票配置 3.股票配置（一）
	 */
	public void reqIcCombinationAssetAllocation() {
		// State 1 plans never request an allocation, so the allocation section stays in its
		// layout-default state for them.
		if (mPlanInfo.getCombState() != 1) {
			if (checkParams()) {
				StrategyRequests.sendStrategyPeriodUpdate(selfContext,
						mServiceId, mCombId, mPeriods, 0, 10);
			} else {
				LogUtil.showToast(selfContext,
						getString(R.string.init_data_fail));
			}
		}
	}

	public void replyIcCombinationAssetAllOcation() {
		// Replies with an error are ignored. On success the list is replaced in place and the
		// chart and legend are redrawn.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400112,
				new MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						ResponseDao mResponseDao = CombinationResponseParser
								.parseAssetAllocation(message);
						if (!mResponseDao.isMsgErr()) {
							ArrayList<AssetAllocationDao> mAllOcationList = mResponseDao
									.getAllOcationList();
							mAssetAllocationList.clear();
							mAssetAllocationList.addAll(mAllOcationList);
							setDrawStockAllocationViewData();
						}
					}
				});
	}

	/* 在获取到了数据之后，设置自定义的View的数据 */
	public void setDrawStockAllocationViewData() {
		// The section is made visible even when the list is empty; only the chart and legend are
		// skipped in that case.
		llStockConfig.setVisibility(View.VISIBLE);
		// 往下面设置数据
		if (mAssetAllocationList.size() != 0) {
			// The chart receives the same CapitalChartDao object that getViewData fills with the
			// container's measured size on its next layout.
			CapitalChartDao mDao = getViewData(llStockConfigContainer);
			mDao.setAssetAllocationList(mAssetAllocationList);
			// 1.填充数据
			StockAllocationView mStockAllocationView = new StockAllocationView(
					selfContext);
			// 2.添加到Container里面
			mStockAllocationView
					.setChartData(mDao, 1);
			// The old chart is removed, so each reply leaves exactly one chart in the container.
			llStockConfigContainer.removeAllViews();
			llStockConfigContainer.addView(mStockAllocationView);
			mStockAllocationAdapter.notifyDataSetChanged();
		}
	}

	/* 首次布局完成时记录View的宽高 */
	public CapitalChartDao getViewData(final View view) {
		// This returns at once. Width and height are written on the first global layout after the
		// call, not before return. The listener removes itself on that first layout, and isFirst
		// guards against any repeat.
		final CapitalChartDao chartdao = new CapitalChartDao();
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst = true;

					@Override
					public void onGlobalLayout() {
						if (isFirst) {
							isFirst = false;
							view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							int measuredHeight = view.getMeasuredHeight();
							int measuredWidth = view.getMeasuredWidth();
							chartdao.setWidth(measuredWidth);
							chartdao.setHeight(measuredHeight);
						}
					}
				});
		return chartdao;
	}

	// 股票配置Adapter
	class StockAllocationAdapter extends BaseAdapter {

		/**
		 * This holds the activity's own mAssetAllocationList, not a copy, so notifyDataSetChanged
		 * sees each refill.
		 */
		private List<AssetAllocationDao> mDataList;

		public StockAllocationAdapter(List<AssetAllocationDao> mDataList) {
			super();
			this.mDataList = mDataList;
		}

		@Override
		public int getCount() {
			// 股票配置说明根据饼图的状态来定，当股票配置饼图只显示7个扇形的时候，股票配置说明根据七个扇形状态来设置
			if (mDataList.size() <= 7) {
				return mDataList.size();
			} else {
				return 7;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the data item, so callers get an Integer
			// from getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StockAllocationHolder holder;
			// The standard view-holder pattern: inflate and look up child views only for a new
			// row, and reuse the holder stored in the tag otherwise.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(BaseActivity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(
								R.layout.item_combinaton_detail_stock_allocation,
								null);
				holder = new StockAllocationHolder();
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (StockAllocationHolder) convertView.getTag();
			}
			AssetAllocationDao data = mDataList.get(position);
			String mAssetName = data.getAssetName();
			// The asset name "RMB" is shown as the cash label; every other name is shown as it
			// stands.
			if (mAssetName.equals("RMB")) {
				mAssetName = "现金";
			}
			// The proportion is a fraction, so it is multiplied by 100 before the two-decimal
			// format. A proportion of 0.256 is passed as 25.6, and "%" is then appended.
			holder.tv_content.setText(mAssetName
					+ ":"
					+ AppCommonUtils.formatTwoDecimal(data.getProportion()
							* 100d) + "%");
			// getCount keeps every position at 6 or below, so this guard always passes and each
			// row gets a colour.
			if (position <= 6) {
				holder.image
						.setImageResource(StockAllocationView.STOCK_COLOR[position]);
			}
			return convertView;
		}

	}

	// ViewHolder
	public final class StockAllocationHolder {
		TextView tv_content;
		ImageView image;
	}

	/**
	 * 收益趋势 4.查询收益率历史
	 */
	public void reqIcCombinationHisYieldrate() {
		// This is the only trigger of the chart chain. A state 1 plan never draws the profit
		// chart.
		if (mPlanInfo.getCombState() != 1) {
			if (checkParams()) {
				StrategyRequests.sendCombinationStop(selfContext, mServiceId,
						mCombId, 0, 100, mPeriods);
			} else {
				LogUtil.showToast(selfContext,
						getString(R.string.init_data_fail));
			}
		}
	}

	public void replyIcCombinationHisYieldrate() {
		// After the yield list is replaced, the K-line request for the same date span follows. An
		// error reply stops the chart chain.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400110,
				new MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						ResponseDao mResponseDao = CombinationResponseParser
								.parseYieldRateList(message);
						if (!mResponseDao.isMsgErr()) {
							mYieldRateListDaos.clear();
							ArrayList<YieldRateListDao> mArrayList = mResponseDao
									.getYieldRateList();
							mYieldRateListDaos.addAll(mArrayList);
							reqKChartData();
						}
					}
				});
	}

	public void reqKChartData() {
		// Uses the first and last yield dates as the range, and the row count as the number of
		// K-line rows requested. An empty yield list sends nothing, so the chart is not drawn.
		int count = mYieldRateListDaos.size();
		if (count > 0) {
			long startTimeMillis = mYieldRateListDaos.get(0).getDate(); // 取起始时间
			long endTimeMillis = mYieldRateListDaos.get(count - 1).getDate(); // 取结束时间
			HistoryDataRequest.sendHistoryRangeQuery(selfContext, 399300,
					131081, 0, count, 1, startTimeMillis, endTimeMillis);
		}
	}

	/**
	 * 股票信息请求
	 */
	public void reqHuShenStockData() {
		// Uses the same two codes as the K-line request, so the snapshot extends the same series.
		SnapshotRequests.requestSingleSnapshot(selfContext, 399300, 131081);
	}

	public void initRepHushenStockData() {
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT,
				204,
				new MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						NowSnapshotDao dao = MessageParser.parseNowSnapshot(selfContext, message);
						// Only close and low are set. The low field carries today's open price,
						// which the chart receives as part of mEarnTrendList.
						QuoteSnapshot qs = new QuoteSnapshot();
						qs.setClose(dao.getNowPrice());
						qs.setLow(dao.getTodayOpen());//沪深300成本为 今开
						// The snapshot is appended after the newest K-line row as the last point.
						mEarnTrendList.add(qs);
						addProfitLineChartView();
					}
				});
	}

	public void initRepHushenKdata() {
		// The K-line list is replaced, and then the id of its last row is compared with the last
		// yield date. If the K-line data ends earlier, or is empty so currentTime stays 0, one
		// snapshot is requested and its reply draws the chart. Otherwise the chart is drawn at
		// once. The yield list is non-empty here, because this request is only sent when it has
		// rows.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_HISTORYDATA,
				302,
				new MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						ArrayList<QuoteSnapshot> mHuShenKDatas = KLineResponseParser
								.parseKLineList(message).getDataKLineList();
						mEarnTrendList.clear();
						mEarnTrendList.addAll(mHuShenKDatas);

						int number = mEarnTrendList.size();
						long currentTime = 0;
						if (number > 0) {
							currentTime = mEarnTrendList.get(number - 1).getId();
						}
						if (currentTime < mYieldRateListDaos
								.get(mYieldRateListDaos.size() - 1).getDate()) {
							// 此时取系统的交易数据
							reqHuShenStockData();
						} else {
							addProfitLineChartView();
						}
					}
				});
	}

	// 执行显示折线统计图的内容
	public void addProfitLineChartView() {
		// The yield series, the quote series, the target rate and the stop-loss point are all
		// passed together, the last two narrowed to float.
		llEarnTrend.setVisibility(View.VISIBLE);
		// {1} 设置数据
		profitLineChart
				.setData(mYieldRateListDaos, mEarnTrendList,
						(float) mPlanInfo.getTargetYieldRate(),
						(float) mPlanInfo.getStopLossesPoint());
	}

	/**
	 * 评论
	 */
	public void reqQueryCombinationCommment() {
		if (checkParams()) {
			// Comments are requested on every initReq, whatever the plan state, once the ids are
			// valid.
			StrategyRequests.sendStrategyCheck(selfContext, mServiceId, mCombId,
					mPeriods, 0, 10);
		} else {
			LogUtil.showToast(selfContext,
					getString(R.string.init_data_fail));
		}
	}

	public void replyQueryCombinationComment() {
		// On success the grades, the comment list and the good-rate view are refreshed from one
		// reply. The count in the header is the size of the list returned, not a separate total.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400116,
				new MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						ResponseDao mResponseDao = CombinationResponseParser
								.parseInterchangeList(message);
						if (!mResponseDao.isMsgErr()) {
							CommentGradeListDao mListDao = mResponseDao
									.getCommentGradeListDao();

							// 设置评分
							setGradeData(mListDao);

							mInterchangeList.clear();
							mInterchangeList.addAll(mResponseDao
									.getInterchangeListDaos());
							tvCommentCount.setText("计划评价("
									+ mInterchangeList.size() + ")");
							notifyDataComment();
							if (mListDao != null) {
								setDrawgoodRateView(mListDao.getGootRate());
							}
						}
					}
				});
	}

	/**
	 * A null grade object leaves the three sliders at their previous values.
	 */
	public void setGradeData(CommentGradeListDao mListDao) {
		if (mListDao != null) {
			svEarn.setStek((float) mListDao.getScoreValue1());
			svAttitude.setStek((float) mListDao.getScoreValue2());
			svHelpful.setStek((float) mListDao.getScoreValue3());
		}
	}

	/**
	 * 好评率
	 * 
	 * @param mGoodRate
	 */
	public void setDrawgoodRateView(double mGoodRate) {
		// A new view and data object are built on every reply. The view also receives the current
		// asset allocation list, which may still be empty if that reply has not arrived.
		CapitalChartDao mDao = new CapitalChartDao();
		mDao.setGoodRate(mGoodRate);
		mDao.setAssetAllocationList(mAssetAllocationList);
		GoodRateView mGoodRateView = new GoodRateView(selfContext);
		mGoodRateView.setChartData(mDao);
		llGoodRate.removeAllViews();
		llGoodRate.addView(mGoodRateView);
	}

	private void notifyDataComment() {
		mCommentAdapter.notifyDataSetChanged();
	}

	/**
	 * 交易详情 5.查询交易记录
	 */
	public void reqIcCombinationTransferPositions() {
		// Unlike the allocation and yield requests, this one has no state-1 check. Callers only
		// invoke it for states 2 and 3.
		if (checkParams()) { 
			StrategyRequests.sendStrategyRefresh(selfContext,
					mServiceId, mCombId, mPeriods, 0, 10);
		} else {
			LogUtil.showToast(selfContext,
					getString(R.string.init_data_fail));
		}
	}

	public void replyIcCombinationTransfrePositions() {
		// An error reply leaves the previous deal rows on screen. Success refills the list in
		// place and rebuilds the rows.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400118,
				new MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						ResponseDao mResponseDao = CombinationResponseParser
								.parseTransferPositionsList(message);
						if (!mResponseDao.isMsgErr()) {
							mDealDynamicList.clear();
							mDealDynamicList.addAll(mResponseDao
									.getTransferPositionsList());
							notifyDealDetails();
						}
					}
				});
	}

	/**
	 * The adapter is made once around mDealDynamicList, and its mode and status are refreshed from
	 * the current plan on each reply. Rows are rebuilt by hand into a LinearLayout, and an empty
	 * list hides the whole deal section.
	 */
	private void notifyDealDetails() {
		if (mPlanDealDetalAdapter == null) {
			mPlanDealDetalAdapter = new CombinationDealAdapter(mDealDynamicList);
		}
		mPlanDealDetalAdapter.setMode(mPlanInfo.getBuyState());
		mPlanDealDetalAdapter.setStatus(mPlanInfo.getCombState());
		if (mDealDynamicList.size() > 0) {
			llDealDetail.setVisibility(View.VISIBLE);

			llDealDetailContainer.removeAllViews();
			for (int i = 0; i < mDealDynamicList.size(); i++) {
				View mView = mPlanDealDetalAdapter.getView(i, null,
						llDealDetailContainer);
				mView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				llDealDetailContainer.addView(mView);
			}
		} else {
			llDealDetail.setVisibility(View.GONE);
		}
	}

	/**
	 * 战友动态
	 */
	private void reqCombinationDynamicList() {
		// This request uses no plan ids and does not go through checkParams, so it is sent even
		// when the ids are invalid.
		StrategyRequests.sendStrategyLimit(selfContext, 2, 5);
	}

	public void replyCombinationDynamicList() {
		// On success mDynamicListDaos is cleared and refilled; this handler changes no view.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400126,
				new MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						message.getUInt32(51);
						message.getUInt32(54);

						ResponseDao mResponseDao = CombinationResponseParser
								.parseDynamicList(message);
						if (!mResponseDao.isMsgErr()) {
							mDynamicListDaos.clear();
							mDynamicListDaos.addAll(mResponseDao
									.getDynamicListDaos());
						}
					}
				});
	}

	// 自定义ScrollView的监听事件
	@Override
	public void onScrollChanged(ObservableScrollView observableScrollView,
			int l, int t, int oldl, int oldt) {
		// 对于TitleView的状态进行改变
		if (t <= 0) {
			// Alpha grows linearly from 0 to 255 over the first observeHeight pixels of scroll.
			// For example, with observeHeight 120 and t 60, the scale is 0.5 and the alpha is 127
			// after truncation. Past that height the bar stays opaque dark grey (34, 34, 34).
			mTitleAdapter.setBackgroundColor(Color.argb(0, 34, 34, 34));
		} else if (t > 0 && t <= observeHeight) {
			float scale = (float) t / observeHeight;
			float alpha = (255 * scale);
			mTitleAdapter.setBackgroundColor(Color.argb((int) alpha, 34, 34, 34));
		} else {
			mTitleAdapter.setBackgroundColor(Color.argb(255, 34, 34, 34));
		}
	}

}
