/*
 * Shows one investment plan picked by three intent extras, loads its parts over the message
 * service and lets the user share or buy it. initRep registers every reply handler. initReq,
 * called from onStart and from getResult(Intent), sends the first requests. The base-info reply
 * (400106) feeds setCombiDetailData, which stores combinationState and buyState, switches the
 * layouts and sends the follow-up requests for holdings, allocation and trades. Each inner adapter
 * reads the activity's list fields directly, so a reply handler only has to fill or replace a list
 * and then notify its adapter. Buying runs through the balance reply (400118 on SVC_FASTPAY),
 * which sets amountDao and PAY_TYPE before either the pay screen or the confirm popup is used.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.CapitalChartDao;
import com.torsalio.dao.CombinationDao.AssetAllocationDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.CombinationDao.CommentGradeListDao;
import com.torsalio.dao.CombinationDao.InterchangeListDao;
import com.torsalio.dao.CombinationDao.TransferPositionsListDao;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.HistoryDataRequest;
import com.torsalio.request.PaymentRequest;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.response.KLineResponseParser;
import com.torsalio.response.MessageParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.popwindows.PaySurePopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.ColorUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.GoodRateView;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.ProfitLineChart;
import com.torsalio.widget.SeekView;
import com.torsalio.widget.StockAllocationView;
import com.torsalio.widget.VerticalRollView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityCombinationBaseInfo extends BaseActivity implements
        FinishCallback {
    private final static String TAG = ActivityCombinationBaseInfo.class.getSimpleName();
    /**
     * Activity reference passed as the context to every request, parser and popup call in this
     * class.
     */
    private BaseActivity selfContext = ActivityCombinationBaseInfo.this;
    /**
     * serviceID, combID and periods come from the intent; a missing extra reads as 0, which
     * isTrueIntentData rejects, so requests are not sent and init_data_fail is shown instead.
     */
    private int serviceID = -1;
    private int combID = -1;
    private int periods = 0;
    /**
     * Plan state from the base-info reply; it stays -1 until the first 400106 reply. The click
     * handler's own comment names 1, 2 and 3, and setCombiDetailData switches its layouts on those
     * three values.
     */
    private int combinationState = -1;

    /**
     * Purchase state from base info. The code treats 1 as already bought (trades shown, holdings
     * requested) and 2 as buyable (only then does a buy tap proceed).
     */
    private int buyState = -1;
    /**
     * Target yield kept as a fraction and multiplied by 100 for display, so 0.15 is shown as 15%;
     * it is also compared with realIncome to pick the success or no-success icon for ended plans.
     */
    private double targetRate = 0;
    /**
     * Stop-loss point narrowed to float because ProfitLineChart.setData takes it as a float.
     */
    private float stopLossesPoint = 0;
    /**
     * Price of the plan. A buy tap with a value of 0 or less is refused with a toast, and the
     * balance reply compares it with the usable amount to choose PAY_TYPE.
     */
    private double combinationPrice = 0;
    private String combinationName = "";
    /**
     * Current yield fraction; values above -0.00009 are coloured red and lower values green.
     */
    private double realIncome = 0;


    private PullToRefreshScrollView pull_view;
    private HisPlanAdapter hisPlanAdapter;
    private PositionsAdapter positionsAdapter;
    private DealDynamicAdapter dealDynamicAdapter;
    private CommentAdapter commentAdapter;
    private StockAllocationAdapter stockAllocationAdapter;

    private GoodRateView goodRateView;
    private MyListView list_view_positions, list_view_ia, list_view_deal_dynamic, list_view_evaluate, list_view_stock_allocation;

    private ProfitLineChart profitLineChart;
    private StockAllocationView stockAllocationView;

    private DataCache2 cacheHelper = null;
    private ImageLoader picassoUtil;

    View stockView;

    /**
     * Positions list read by PositionsAdapter. The 400108 handler replaces this reference instead
     * of refilling it, which still works because the adapter reads the field on every call.
     */
    ArrayList<CombinationHoldsDao> positionsList = new ArrayList<>();
    /**
     * Trade list read by DealDynamicAdapter; the transfer reply replaces the reference.
     */
    ArrayList<TransferPositionsListDao> dealDynamicList = new ArrayList<>();
    /**
     * Allocation list shared by StockAllocationAdapter, the pie chart and the good-rate chart;
     * when the reply has no rows it holds one not_data placeholder.
     */
    ArrayList<AssetAllocationDao> assetAllocationList = new ArrayList<>();
    /**
     * Yield history in server order. Its first and last dates bound the K-line request, and its
     * last date decides whether a live snapshot must be appended.
     */
    ArrayList<YieldRateListDao> yieldRateListDaos = new ArrayList<>();
    ArrayList<InterchangeListDao> interchangeList = new ArrayList<>();
    ArrayList<CommentGradeListDao> commentGradeList = new ArrayList<>();
    /**
     * Index K-line points: the history from reply 302, then any live snapshots appended by reply
     * 204.
     */
    ArrayList<QuoteSnapshot> dataKLineList = new ArrayList<>();
    /**
     * Past plans for the list_view_ia list. When the server returns none it holds only newcomb,
     * and isHasIaData is false.
     */
    ArrayList<CombinationListDao> recommendList = new ArrayList<>();

    private PictureView serviceFace;
    private TextView tv_combination_describe, tv_positions_state, tv_service_name, tv_historical_income, tv_target_rate, tv_real_income,
	    tv_stop_lossespoint, tv_run_begin_time, tv_operation_period, tv_stop_loss_line, tv_hushen_rate, tv_target_rate_end,tv_task_time;


    private TextView tv_combin_price, tv_combination_base_stop, tv_combination_base_target, tv_running_days, tv_buy_now, tv_success_ratio, tv_target_rate_now, tv_tip_now_price, tv_tip_cost, tv_tip_positions, tv_tip_rate, tv_tip_positions_state;

	private LinearLayout layout_deal_dynamic_list,layout_positions_not_buy,layout_positions_not_buy_and_ing,layout_positions_had_buy, layout_plan_refundment, layout_detail_chart, layout_chart_content, layout_chart_profitLine_bottom, layout_bottom_buy, head_layout_ready, head_layout_ing, head_layout_end, layout_his, layout_deal_dynamic_look_all, layout_positions_look_all, layout_buy,layout_score;

	private LinearLayout layout_stock_allocation_left;



    private SeekView rb_1, rb_2, rb_3;
    private TextView tv_positions_content, tv_combi_evaluate;

    private ImageView tv_is_complete;
    private TextView tips_top, tips_bottom;

    private TextView tv_chart_left_tab, tv_chart_right_tab, tv_reality_run_days;
    private ImageView image_cursor;
    private int offset;// 动画图片偏移量
    private int bmpw;// 动画图片宽度
    /**
     * Holds 1 while the left tab is shown and 2 while the right tab is shown; a tab click acts
     * only when it changes this value.
     */
    private int currentIndex = 1;// 当前页卡编号
    private int screenW;
    /**
     * Marks whether recommendList holds real past plans. Item clicks are ignored while it is
     * false, so the placeholder row never opens a detail page.
     */
    private boolean isHasIaData = false;
    /**
     * Placeholder row whose name is set to combination_hint in getResult; HisPlanAdapter shows it
     * as a plain name row.
     */
    private CombinationListDao newcomb = new CombinationListDao();

    private VerticalRollView verticalroll_view;
    /**
     * Seconds left before a state-1 plan starts, taken from getSurplusRunSecCount. MyTimerTask
     * lowers it by one each second and reloads the page when it reaches 0.
     */
    private long gloStartDate = 0;
    MyTimerTask myTimerTask;

    /**
     * Balance from the latest 400118 reply. While it is null, a buy tap first fetches the balance
     * instead of buying.
     */
    private AmountDao amountDao = null;
    /**
     * Set when a buy tap had to wait for the balance. The balance reply clears it and then
     * continues with reqBuyCombination.
     */
    private boolean isNoAmount = false;
    /**
     * Payment route chosen from the balance: PAY_BY_ACCOUNT when the usable amount covers the
     * price, PAY_BY_WXPAY otherwise, and -1 before any balance reply.
     */
    private int PAY_TYPE = -1;
    final int PAY_BY_ACCOUNT = 1;//用户账号余额
    final int PAY_BY_WXPAY = 2;//微信支付

    /**
     * Loading popup created by reqBuyCombination and dismissed by closeLoding when the buy result
     * arrives.
     */
    private RotatingLoadingPopup popWindowLoding;
    PayReq WXPayDao = null;
    /**
     * Avatar path built from the base info; it is reused for the share image, for the pay screen
     * and by onFinish to reload the avatar.
     */
    private String serviceFacePath = "";
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Public-platform info replaced by the 6002 reply; its nick starts the share title.
     */
    private PublicPlamDao plamDao = new PublicPlamDao();
    private String shareIconPath = "";

    /**
     * Run length in days read from the base info's extend data and used at the start of the share
     * text.
     */
    private int shareRunCircle;
	@Override
	protected void setLayout() {
        setContentView(R.layout.activity_combination_detail);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Views have to exist before getResult, initListener and initRep use them. getResult()
        // sends nothing here, and the first requests go out from onStart, after every reply
        // handler has been registered.
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();

		getResult();
		initBroadcast();
		initListener();
		initRep();

    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Overwrites the three IDs from the new intent and sends the requests at once. The
		// activity's stored intent is not replaced here.
		getResult(intent);
	}

	public void getResult(Intent intent){
		// Same extra keys and defaults as getResult(), but initReq is called at the end so the new
		// plan loads straight away.
		combID = intent.getIntExtra("BUNDLE_COMBINATION_ID", 0);
		serviceID = intent.getIntExtra("BUNDLE_COMBINATION_SERVICE_ID", 0);
		periods = intent.getIntExtra("BUNDLE_COMBINATION_PERIODS", 0);
		LogUtil.debug(TAG,"getIntent：combID："+combID+" serviceID:"+serviceID+" periods:"+periods);
		newcomb.setCombName(getString(R.string.combination_hint));
		addStatisMap("combID", combID);
		addStatisMap("serviceID", serviceID);
		addStatisMap("periods", periods);
		initReq();
	}

	private void initCursor() {
		image_cursor = (ImageView) findViewById(R.id.image_cursor);
		// Centres the cursor in the left half of the screen. With a 1080 px screen and a 56 dp
		// cursor of 168 px, offset = (540 - 168) / 2 = 186.
		screenW = DensityUtils.getInstance(selfContext).getScreenWidth();
		bmpw = DensityUtils.dip2px(selfContext,56f);// 取得图片的宽度
		offset = ((screenW / 2) - bmpw)/2;// 计算偏移量
		image_cursor.setMinimumWidth(bmpw);
		image_cursor.setMaxWidth(bmpw);
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// 将动画图片的初始位置设置为matrix的位置
		image_cursor.setImageMatrix(matrix);// 设置动画初始位置
		// Slides the cursor from x 0 to offset and keeps it there; onStart calls this on every
		// start, which puts the cursor back under the left tab.
		Animation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setDuration(100);
		animation.setFillAfter(true);
		// 执行动画
		image_cursor.startAnimation(animation);
	}

	/**
	 * Reads the same three extras as getResult(Intent) and records them in the statistics map, but
	 * sends no requests, because onCreate runs before onStart calls initReq.
	 */
	public void getResult() {
		// 获取组合ID
		combID = getIntent().getIntExtra("BUNDLE_COMBINATION_ID", 0);
		serviceID = getIntent().getIntExtra("BUNDLE_COMBINATION_SERVICE_ID", 0);
		periods = getIntent().getIntExtra("BUNDLE_COMBINATION_PERIODS", 0);
		LogUtil.debug(TAG,"getIntent：combID："+combID+" serviceID:"+serviceID+" periods:"+periods);
		newcomb.setCombName(getString(R.string.combination_hint));
		addStatisMap("combID", combID);
		addStatisMap("serviceID", serviceID);
		addStatisMap("periods", periods);

	}

	public boolean isTrueIntentData() {
        // All three IDs must be positive; every request method checks this before sending.
        return combID > 0 && serviceID > 0 && periods > 0;
    }

	public void initActionBar() {
		setShowActionBarButton(1);
		setBackGround(R.color.color_transparency_100);
    }

	/**
	 * Puts the share icon in the action bar. setCombiDetailData calls this for every plan except
	 * an ended plan whose current yield stayed below its target.
	 */
	private void showRight() {
		setActionBarRightButton("", R.drawable.mine_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAllShare();
			}

		});
	}

    public void showAllShare() {
        initShareData();//分享数据
    }

    /**
     * Builds the share title and text from combinationState and opens the share dialog. For a
     * state other than 1, 2 or 3 the title stays empty and the text is only the day count with the
     * target-yield phrase.
     */
    public void initShareData() {

	    String shareText = "";
	    String titleText = ""; //方案名称
	    shareText = shareRunCircle + "天目标收益";
	    int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
	    switch (combinationState) {
	    case 1:
		    titleText = plamDao.getNick() + "[" + combinationName + "]" + "火热报名中...";
		    // The target is printed as a percentage, so with shareRunCircle 30 and targetRate 0.2
		    // the text starts with the 30-day target of 20%.
		    shareText = shareRunCircle + "天目标收益" + NumberFormatUtil.formatPercent(targetRate * 100) + "%，大师指导，炒股无忧，快来看看吧！";
		    break;
	    case 2:
		    titleText = plamDao.getNick() + "[" + combinationName + "]" + "火热进行中...";
		    shareText = shareRunCircle + "天目标收益" + NumberFormatUtil.formatPercent(targetRate * 100) + "%，大师指导，炒股无忧，快来看看吧！";
		    break;
	    case 3:
		    titleText = plamDao.getNick() + "[" + combinationName + "]" + "完美收官...";
		    shareText = shareRunCircle + "天目标收益" + NumberFormatUtil.formatPercent(targetRate * 100) + "%，大师指导，炒股无忧，快来看看吧！";
		    break;
	    }
	    int ttradeGradeType = 204;
        String httpUrl = AppCommonUtils.getBaseUrl();
	    // The share path is the base URL plus /m/planShare/ followed by the service, user, plan
	    // and period IDs. For example, service 5, user 9, plan 12 and period 3 give
	    // /m/planShare/5/9/12/3.
	    String shareUrl = httpUrl + "/m/planShare/" + serviceID +
			    "/" + userID + "/" + combID + "/" + periods;
	    // Reads the bound sales-account ID from an internal file. Only a parsed value above 0 is
	    // appended; otherwise 0 is appended, so the URL always ends in the same number of
	    // segments.
	    String bindSalaMan = FileUtil2.readInternalFile("BIND_SALEMANID_SAVE_FILE");
	    int bindSalaManID = AppCommonUtils.parseIntSafe(AppCommonUtils.defaultZeroIfEmpty(bindSalaMan));
	    if(bindSalaManID > 0){
		    //已经绑定了服务号
		    LogUtil.debug(TAG,"绑定的服务号："+bindSalaManID);
		    shareUrl = shareUrl + "/" + bindSalaManID ;
	    }else{
		    //没有绑定服务号
		    shareUrl = shareUrl + "/" + 0;
	    }
	    // Local file path of the avatar under the app's external files directory, sent as the biz
	    // ID, while the remote path goes as the image URL.
	    String spath = AppCommonUtils.getExternalFilesPath(selfContext) + serviceFacePath;

	    // Custom-scheme string carrying the service, plan and period IDs, passed as extra data.
	    String qrcodeValue = "tgw://combination?"+"serviceid="+serviceID+"&"+"comid="+combID+"&"+"period="+periods;
	    ShareParams req = new ShareParams();
	    req.setLabel(titleText);
	    req.setTitle(shareText);

	    req.setExtraData(qrcodeValue);
	    req.setImageUrl(serviceFacePath);//头像
	    req.setSource(titleText);
	    req.setContent(shareText);
	    req.setBizId(spath);
	    req.setUrl(shareUrl);
	    req.setShareType(ttradeGradeType);

	    ShareDialog sdialog = ShareDialog.newInstance(mSelfActivity);
	    sdialog.setShareParams(req);
	    sdialog.showShareDialog();
    }

	private void initView() {
        // Finds every view and attaches the adapters. The adapters read the activity's list
        // fields, so they can be attached before any data arrives.
        verticalroll_view = (VerticalRollView) findViewById(R.id.verticalroll_view);
		cacheImage = new ImageView(selfContext);
		cacheHelper = App.getApp().getCacheHelper();
	    picassoUtil = new ImageLoader(selfContext,this);

	    pull_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
	    // Only pull-down refresh is enabled; initListener makes it reload the base info, which
	    // sets off the follow-up requests again.
	    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        layout_deal_dynamic_list = (LinearLayout) findViewById(R.id.layout_deal_dynamic_list);
		layout_positions_not_buy = (LinearLayout) findViewById(R.id.layout_positions_not_buy);
		layout_positions_not_buy_and_ing = (LinearLayout) findViewById(R.id.layout_positions_not_buy_and_ing);
		layout_positions_had_buy = (LinearLayout) findViewById(R.id.layout_positions_had_buy);
		layout_plan_refundment = (LinearLayout) findViewById(R.id.layout_plan_refundment);
	    layout_detail_chart = (LinearLayout) findViewById(R.id.layout_detail_chart);
	    layout_chart_content = (LinearLayout) findViewById(R.id.layout_chart_content);//图表内容
	    layout_chart_profitLine_bottom = (LinearLayout) findViewById(R.id.layout_chart_profitLine_bottom);//收益率图表底部

	    layout_bottom_buy = (LinearLayout) findViewById(R.id.layout_bottom_buy);
	    layout_score = (LinearLayout) findViewById(R.id.layout_score);
	    head_layout_ready = (LinearLayout) findViewById(R.id.head_layout_ready);
	    head_layout_ing = (LinearLayout) findViewById(R.id.head_layout_ing);
	    head_layout_end = (LinearLayout) findViewById(R.id.head_layout_end);
	    layout_his = (LinearLayout) findViewById(R.id.layout_his);
        layout_buy = (LinearLayout) findViewById(R.id.layout_buy);

	    list_view_positions = (MyListView) findViewById(R.id.list_view_positions);
	    list_view_ia = (MyListView) findViewById(R.id.list_view_ia);
	    list_view_deal_dynamic = (MyListView) findViewById(R.id.list_view_deal_dynamic);
	    list_view_evaluate = (MyListView) findViewById(R.id.list_view_evaluate);
        // The embedded list views are made non-focusable so that they do not take focus inside the
        // pull-to-refresh scroll view.
        list_view_ia.setFocusable(false);
        list_view_positions.setFocusable(false);
        list_view_deal_dynamic.setFocusable(false);
        list_view_evaluate.setFocusable(false);

        tv_combination_describe = (TextView) findViewById(R.id.tv_combination_describe);
	    tv_positions_state = (TextView) findViewById(R.id.tv_positions_state);

	    tv_service_name = (TextView) findViewById(R.id.tv_service_name);
	    tv_historical_income = (TextView) findViewById(R.id.tv_historical_income);
	    tv_target_rate = (TextView) findViewById(R.id.tv_target_rate);
	    tv_real_income = (TextView) findViewById(R.id.tv_real_income);
	    tv_stop_lossespoint = (TextView) findViewById(R.id.tv_stop_lossespoint);

	    tv_run_begin_time = (TextView) findViewById(R.id.tv_run_begin_time);
        tv_operation_period = (TextView) findViewById(R.id.tv_operation_period);
        tv_stop_loss_line = (TextView) findViewById(R.id.tv_stop_loss_line);
        tv_hushen_rate = (TextView) findViewById(R.id.tv_hushen_rate);
        tv_target_rate_end = (TextView) findViewById(R.id.tv_target_rate_end);

	    layout_deal_dynamic_look_all = (LinearLayout) findViewById(R.id.layout_deal_dynamic_look_all);
	    layout_positions_look_all = (LinearLayout) findViewById(R.id.layout_positions_look_all);

        tv_task_time = (TextView) findViewById(R.id.tv_task_time);
        tv_combin_price = (TextView) findViewById(R.id.tv_combin_price);
        tv_combination_base_stop = (TextView) findViewById(R.id.tv_combination_base_stop);
        tv_combination_base_target = (TextView) findViewById(R.id.tv_combination_base_target);
		tv_running_days = (TextView) findViewById(R.id.tv_running_days);
		tv_reality_run_days = (TextView) findViewById(R.id.tv_reality_run_days);
		tv_chart_left_tab = (TextView) findViewById(R.id.tv_chart_left_tab);
		tv_chart_right_tab = (TextView) findViewById(R.id.tv_chart_right_tab);
        tv_positions_content = (TextView) findViewById(R.id.tv_positions_content);
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);

	    tv_combi_evaluate = (TextView) findViewById(R.id.tv_combi_evaluate);
	    tv_is_complete = (ImageView) findViewById(R.id.tv_is_complete);
	    tv_success_ratio = (TextView) findViewById(R.id.tv_success_ratio);
	    tv_tip_now_price = (TextView) findViewById(R.id.tv_tip_now_price);
	    tv_tip_cost = (TextView) findViewById(R.id.tv_tip_cost);
		tv_tip_positions = (TextView) findViewById(R.id.tv_tip_positions);
		tv_tip_rate = (TextView) findViewById(R.id.tv_tip_rate);
		tv_tip_positions_state = (TextView) findViewById(R.id.tv_tip_positions_state);


	    tv_target_rate_now = (TextView) findViewById(R.id.tv_target_rate_now);

	    rb_1 = (SeekView) findViewById(R.id.rb_1);
	    rb_2 = (SeekView) findViewById(R.id.rb_2);
	    rb_3 = (SeekView) findViewById(R.id.rb_3);

	    serviceFace = (PictureView) findViewById(R.id.serviceFace);
	    tips_top = (TextView) findViewById(R.id.tips_top);
	    tips_bottom = (TextView) findViewById(R.id.tips_bottom);

	    positionsAdapter = new PositionsAdapter();
        list_view_positions.setAdapter(positionsAdapter);

	    dealDynamicAdapter = new DealDynamicAdapter();
        list_view_deal_dynamic.setAdapter(dealDynamicAdapter);

	    commentAdapter = new CommentAdapter();
        list_view_evaluate.setAdapter(commentAdapter);

	    // Must run before any allocation reply, because notifyDataStockAllocation and
	    // setDrawStockAllocationViewData use the list and container that it inflates.
	    initStockView();

	    hisPlanAdapter = new HisPlanAdapter();
        list_view_ia.setAdapter(hisPlanAdapter);
        // The past-plan list starts hidden; tapping layout_his toggles it.
        list_view_ia.setVisibility(View.GONE);
    }



    /**
     * 设置组合详情页面的数据源
     *
     * @param baseInfoDao 组合基本信息
     */
	public void setCombiDetailData(CombinationBaseInfoDao baseInfoDao) {
		// Stores the plan state first, because every later branch and each request below depends
		// on combinationState and buyState.
		combinationState = baseInfoDao.getCombState();
		if(combinationState == 1){
			AppCommonUtils.showView(layout_buy);
		}else {
			AppCommonUtils.hideView(layout_buy);
		}

		buyState = baseInfoDao.getBuyState();
		LogUtil.debug(TAG,"组合状态："+combinationState+" 买卖状态："+buyState);
		String description = baseInfoDao.getCombDescription();
		combinationName = baseInfoDao.getCombName();
        String headPhotoAddress = baseInfoDao.getHeadPhotoAddress();
		String serviceName = baseInfoDao.getServiceName();


		double total_yieldRate = baseInfoDao.getTotalYieldRate();
		targetRate = baseInfoDao.getTargetYieldRate();
		realIncome = baseInfoDao.getCurrentYieldRate();

		stopLossesPoint = (float) baseInfoDao.getStopLossesPoint();
        double combPrice = baseInfoDao.getCombPrice();
		double hushenRate = baseInfoDao.gethS300YieldRate();
		// The price has to be stored before reqUserAssets, because the balance reply compares the
		// usable amount with combinationPrice to choose PAY_TYPE.
		combinationPrice = combPrice;
		reqUserAssets();
        double standardRate = baseInfoDao.getReachStandardRate();
		long startTimeNumber = baseInfoDao.getRunBeginTime();
		long endTimeNumber = baseInfoDao.getRunEndTime();
		int actualRunDays = baseInfoDao.getRealityRunDays();
        long surplusTime = baseInfoDao.getSurplusRunSecCount();
		int runDays = DateTimeUtils.daysBetweenWithOffset(startTimeNumber, endTimeNumber, surplusTime);

        // Run length from the extend data. When it is 0 or less, the day difference between the
        // start and end timestamps is used instead.
        int realityRunDays = JsonUtils.parseCombinationStats(baseInfoDao.getExtend()).getLast_run_days();//组合运行圈数
		shareRunCircle =  realityRunDays;
        LogUtil.debug(TAG, "当前状态：" + combinationState);
        LogUtil.debug(TAG, "买卖状态：" + buyState);
        LogUtil.debug(TAG, "开始时间：" + startTimeNumber);
        LogUtil.debug(TAG, "结束时间：" + endTimeNumber);
        LogUtil.debug(TAG, "剩余时间：" + surplusTime);
		LogUtil.debug(TAG, getString(R.string.circle_of_run) +"："+ realityRunDays);
        LogUtil.debug(TAG, "最新收益率：" + realIncome);
        LogUtil.debug(TAG, "目标收益率：" + targetRate);
        //圈数
        if(realityRunDays <= 0){
            realityRunDays = (int) DateTimeUtils.daysDiffWithPattern(startTimeNumber , endTimeNumber ,"yyyyMMddHHmmss");
        }
		// Must be set before setTimerTask runs in the state-1 branch below, which starts the
		// countdown only when this value is above 0.
		gloStartDate = surplusTime ;

        // Both requests check the state fields set above: holdings go out only when the plan has
        // ended or was bought, and allocation is skipped in state 1.
        reqIcCombinationHolds();//计划持仓
		reqIcCombinationAssetAllocation();

        String positionsState = getString(R.string.now_positions);


	    initBuyViewUI();
	    initPositionsTipView();

		//交易动态布局状态事件
        if (buyState == 1) {
            AppCommonUtils.showView(layout_deal_dynamic_list);
	        tv_buy_now.setText(getString(R.string.is_buyed));//text：是否已经买过这个组合。
        } else if(buyState == 2){
	        AppCommonUtils.hideView(layout_deal_dynamic_list);
        }else {
	        AppCommonUtils.hideView(layout_deal_dynamic_list);
        }

		// Ready plan: starts the countdown, shows layout_positions_not_buy to non-buyers and the
		// bought layout to buyers, and always hides the trade list and chart, overriding the
		// buyState check above.
		if(combinationState == 1){
			setTimerTask();
			if (buyState != 1) {
				AppCommonUtils.showView(layout_positions_not_buy);
				AppCommonUtils.hideView(layout_positions_not_buy_and_ing);
				AppCommonUtils.hideView(layout_positions_had_buy);
				AppCommonUtils.hideView(tv_tip_positions_state);
			} else {
				AppCommonUtils.hideView(layout_positions_not_buy_and_ing);
				AppCommonUtils.hideView(layout_positions_not_buy);
				AppCommonUtils.showView(layout_positions_had_buy);
				AppCommonUtils.showView(tv_tip_positions_state);
				showNotData();
			}
			AppCommonUtils.showView(layout_plan_refundment);
			AppCommonUtils.showView(head_layout_ready);
			AppCommonUtils.hideView(head_layout_ing);
			AppCommonUtils.hideView(head_layout_end);
			AppCommonUtils.hideView(layout_detail_chart);
			AppCommonUtils.hideView(layout_deal_dynamic_list);
			AppCommonUtils.showView(tips_top);
			AppCommonUtils.hideView(tips_bottom);
		}else if(combinationState == 2 ){
            AppCommonUtils.hideView(layout_plan_refundment);
            AppCommonUtils.showView(head_layout_ing);
			AppCommonUtils.showView(layout_detail_chart);
			AppCommonUtils.showView(layout_deal_dynamic_list);
            AppCommonUtils.hideView(head_layout_ready);
            AppCommonUtils.hideView(head_layout_end);
			AppCommonUtils.hideView(tips_top);
			AppCommonUtils.showView(tips_bottom);


			if (buyState != 1) {
				AppCommonUtils.hideView(layout_positions_not_buy);
				AppCommonUtils.showView(layout_positions_not_buy_and_ing);
				AppCommonUtils.hideView(list_view_positions);
				AppCommonUtils.hideView(layout_positions_had_buy);
			} else {
				AppCommonUtils.hideView(layout_positions_not_buy);
				AppCommonUtils.hideView(layout_positions_not_buy_and_ing);
				AppCommonUtils.showView(list_view_positions);
				AppCommonUtils.showView(layout_positions_had_buy);
			}


			tv_buy_now.setText("运行中");
			reqIcCombinationTransferPositions();

        }else if(combinationState == 3 ){
            AppCommonUtils.hideView(layout_plan_refundment);
            AppCommonUtils.showView(head_layout_end);
			AppCommonUtils.showView(layout_detail_chart);
            AppCommonUtils.hideView(head_layout_ready);
            AppCommonUtils.hideView(head_layout_ing);
			AppCommonUtils.hideView(layout_positions_not_buy);
			AppCommonUtils.hideView(layout_positions_not_buy_and_ing);
            AppCommonUtils.hideView(tips_top);
            AppCommonUtils.showView(tips_bottom);
	        AppCommonUtils.showView(layout_deal_dynamic_list);

	        positionsState = getString(R.string.his_positions);
	        reqIcCombinationTransferPositions();
            tv_buy_now.setText("已结束");

        }

        // An ended plan gets the success icon and the share button only when realIncome >=
        // targetRate; for example 0.12 against 0.15 shows the no-success icon and adds no share
        // button. Plans in other states always get the share button.
        if (combinationState == 3) {
	        if (realIncome >= targetRate) {
		        tv_is_complete.setImageResource(R.drawable.plan_had_success);
		        showRight();
	        }else{
		        tv_is_complete.setImageResource(R.drawable.plan_had_no_success);
	        }
        }else{
            showRight();
        }

	    // Values down to -0.00009 (about -0.009 % after multiplying by 100) are coloured like
	    // gains; anything lower is green.
	    if (realIncome > -0.00009) {
		    tv_target_rate_now.setTextColor(getResources().getColor(R.color.red));
		    tv_real_income.setTextColor(getResources().getColor(R.color.red));
	    } else {
		    tv_target_rate_now.setTextColor(getResources().getColor(R.color.market_green_l));
		    tv_real_income.setTextColor(getResources().getColor(R.color.market_green_l));
	    }



	    // The index change uses a plain >= 0 test, unlike the -0.00009 threshold used for the
	    // plan's own yields.
	    if (hushenRate >= 0) {
		    tv_hushen_rate.setTextColor(getResources().getColor(R.color.red));
	    } else {
		    tv_hushen_rate.setTextColor(getResources().getColor(R.color.market_green_l));
	    }


	    if (total_yieldRate > -0.00009) {
		    tv_historical_income.setTextColor(getResources().getColor(R.color.red));
	    } else {
		    tv_historical_income.setTextColor(getResources().getColor(R.color.market_green_l));
	    }
        if (!AppCommonUtils.isEmptyString(combinationName)) {
            setTitle(combinationName);
        }

        tv_positions_state.setText(positionsState);

	    tv_run_begin_time.setText(DateTimeUtils.toDateString(startTimeNumber));
	    long diffDayTime = DateTimeUtils.daysDiffWithPattern(startTimeNumber, endTimeNumber, "yyyyMMddHHmmss");
	    LogUtil.debug(TAG,"格式时间："+diffDayTime);
	    tv_operation_period.setText(realityRunDays + "天");//运行圈数
	    tv_hushen_rate.setText(AppCommonUtils.formatPercent(hushenRate * 100) + "%");//HS300涨跌幅
	    tv_target_rate_end.setText(AppCommonUtils.formatPercent(targetRate * 100) + "%");//目标收益率
	    tv_combination_describe.setText(description);
	    tv_stop_loss_line.setText(AppCommonUtils.formatPercent(stopLossesPoint * 100) + "%");

	    tv_service_name.setText(serviceName);
	    tv_historical_income.setText(AppCommonUtils.formatPercent(total_yieldRate * 100) + "%");//历史收益率
	    // The target is printed with the whole-number pattern "0", while the other rate labels use
	    // AppCommonUtils.formatPercent.
	    tv_target_rate.setText(NumberFormatUtil.formatWithPattern("0", targetRate * 100) + "%");//目标收益率

	    tv_stop_lossespoint.setText(AppCommonUtils.formatPercent(stopLossesPoint * 100) + "%");

	    tv_combination_base_stop.setText(AppCommonUtils.formatPercent(stopLossesPoint * 100) + "%");//止损线
	    tv_combination_base_target.setText(AppCommonUtils.formatPercent(targetRate * 100) + "%");//目标线

	    // Remaining days = run length minus days already run; for example 30 and 12 give 18
	    // remaining. The short start and end dates follow.
	    tv_running_days.setText("已经运行" + runDays + "天" + "," + "剩余" + (realityRunDays - runDays) + "天" +
			    "," + getString(R.string.circle_of_run) + realityRunDays + "天" + ", " + DateTimeUtils.toShortDate(startTimeNumber) + "-" + DateTimeUtils.toShortDate(endTimeNumber));
	    tv_reality_run_days.setText("实际运行" + actualRunDays + "天" + "," +
			    getString(R.string.circle_of_run) + realityRunDays + "天" + ", " + DateTimeUtils.toShortDate(startTimeNumber) + "-" + DateTimeUtils.toShortDate(endTimeNumber));
        // Price printed with two decimals, so 99.5 becomes "99.50".
        String priceFormat = String.format("%.2f", combPrice);
	    tv_combin_price.setText(priceFormat);
	    tv_real_income.setText(AppCommonUtils.formatPercent(realIncome * 100) + "%");
        tv_success_ratio.setText(AppCommonUtils.formatPercent(standardRate * 100) + "%");

	    // Builds the avatar path and loads it with a placeholder; the same path is reused for
	    // sharing and for the pay screen.
	    serviceFacePath = AppCommonUtils.buildFaceImagePath(headPhotoAddress,0);

        picassoUtil.loadImageWithPlaceholder(serviceFacePath, R.drawable.face_default, 3, serviceFace);
	    tv_target_rate_now.setText(AppCommonUtils.formatPercent(realIncome * 100) + "%");//当前收益率
    }

	/**
	 * Header counterpart of changPositionsItemTip. For an ended plan it hides the price and
	 * position columns and renames the cost and rate headings, so the header matches the rows.
	 */
	public void initPositionsTipView(){
		if(combinationState == 3){
			AppCommonUtils.hideView(tv_tip_now_price);
			AppCommonUtils.hideView(tv_tip_positions);
			tv_tip_cost.setText(getString(R.string.average_cost));
			tv_tip_rate.setText(getString(R.string.rate));
			tv_tip_positions_state.setText(getString(R.string.look_all_content));
		}else {
			AppCommonUtils.showView(tv_tip_now_price);
			AppCommonUtils.showView(tv_tip_positions);
			tv_tip_cost.setText(getString(R.string.cost));
			tv_tip_rate.setText(getString(R.string.profit_and_loss));
			tv_tip_positions_state.setText(getString(R.string.his_positions));
		}
	}

	/**
	 * Sets the buy button colour: gray by default, red only for a ready plan.
	 */
	public void initBuyViewUI(){
		int normalState = R.color.gray_aaa;

		if(combinationState == 1){
			int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			// && binds before ||, so this reads (buyState == 2 && logged in) || guest. A guest
			// with userID 0 always sees red, and a logged-in user sees red only for buyState 2.
			if(buyState == 2 && userID != 0 || userID == 0){
				normalState = R.color.red;
			}
		}

		tv_buy_now.setBackgroundResource(normalState);
	}

	public void reqUserAssets(){
		// Queries the balance only when the stored login flag is true; otherwise amountDao stays
		// null and every buy tap keeps fetching first.
		boolean isLoggedIn = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
		if(isLoggedIn){
			int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			FastPayRequests.sendFastPayStatusQuery(selfContext,userID, 1, 0);
		}
	}

	/**
	 * Registers every reply handler before onStart sends the first requests. The yield, K-line and
	 * snapshot handlers chain into one another to build the profit chart.
	 */
	public void initRep(){
        //组合基本详情
        replyICOneCombinationBaseInfo();
        //持仓
        replyIcCombinationHolds();
        //交易动态
        replyIcCombinationTransfrePositions();
        //组合购买结果
        replyBuyCombination();
        //资产配置
        replyIcCombinationAssetAllOcation();
        //组合历史收益
        replyIcCombinationHisYieldrate();
        //查询组合的评论
        replyQueryCombinationComment();
	    //沪深全部数据
	    initRepHushenKdata();

	    //（实时）沪深数据
	    repHushenStockData();

		replyUserAssets();

		repGoodsOrderInfo();
		//往期计划列表
		replyIcCombinationList();
		repQueryOrder();
		repPublicInfo();
		initRepErr();
	}

	public void initRepErr(){
		// Any request error on the strategy service stops the pull spinner and shows the
		// no-network tip, whichever request failed.
		addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, new ServiceChannelManager.RequestErrorListener(){

			@Override
			public void onRequestError(EsbServiceManager.ServiceType serviceType) {
				pull_view.onRefreshComplete();
				LogUtil.showTip(getString(R.string.no_intenet));
			}

		});
	}
    //往期计划列表
	public  void replyIcCombinationList(){
		// Past-plan reply (400104): replaces recommendList. An empty reply leaves only the
		// placeholder row and sets isHasIaData to false, so row clicks are ignored.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400104, new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.debug(TAG, "onReceive:400104");
						ResponseDao dao = CombinationResponseParser.parseCombinationList(message);
						if (!dao.isMsgErr()) {
							recommendList.clear();
							ArrayList<CombinationListDao> CombinationLists = dao.getCombinationList();
							recommendList.addAll(CombinationLists);
							int recommend = recommendList.size();
							LogUtil.debug(TAG, "往期计划:"+recommend);
							if(recommend <= 0){
								//把最后一个判断为不是往期计划
								isHasIaData = false;
								recommendList.add(newcomb);
							}else{
								isHasIaData = true;
							}
							hisPlanAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	public void repGoodsOrderInfo(){
	}
	/**
	 * Balance reply (400118 on SVC_FASTPAY). The same message number is also registered on
	 * SVC_STRATEGY_COMBINATION for the trade list; the two handlers are told apart by service
	 * type.
	 */
	public void replyUserAssets(){
		selfContext.addMsgProcessor(
				EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver(){

					@Override
					public void onReceive(Message message) {
						LogUtil.debug(TAG, "onReceive400118");
						AmountDao amountDao = AccountParser.parseAmountChecked(selfContext, message,400118);
						// A null parse result is ignored, so amountDao and PAY_TYPE keep their
						// earlier values.
						if (amountDao != null) {
							//保存信息到本地全局变量
							ActivityCombinationBaseInfo.this.amountDao = amountDao;
							// Equality counts as enough: usable 100 against a price of 100 chooses
							// account payment, while 99.99 chooses PAY_BY_WXPAY.
							if(ActivityCombinationBaseInfo.this.amountDao.getCanUseAmount() >= combinationPrice ){
								LogUtil.debug(TAG, "ppt 可用资金："+ActivityCombinationBaseInfo.this.amountDao.getCanUseAmount()+
										" combinationPrice:"+combinationPrice);
								PAY_TYPE = PAY_BY_ACCOUNT;//使用用户余额支付
							}else {
								PAY_TYPE = PAY_BY_WXPAY;//使用微信支付
							}
							// Continues a buy tap that had to wait for the balance. It goes to the
							// confirm popup in reqBuyCombination, not to the pay screen opened by
							// buyCombination.
							if(isNoAmount){
								//如果是默认点击购买
								isNoAmount = false;
								reqBuyCombination();
							}
						}
					}
				});
	}
	//（实时）沪深数据
	public void repHushenStockData(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT,
				204, new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.debug(TAG, "OnReceive204");
						// Live index reply (204): turns the snapshot into one chart point, with
						// the current price as close and today's open as low, appends it after the
						// history and redraws. Each reply appends one more point.
						NowSnapshotDao outerDisk = MessageParser.parseNowSnapshot(selfContext, message);
						QuoteSnapshot snapshot = new QuoteSnapshot();
						double nowPrice = outerDisk.getNowPrice();
						double todayOpen = outerDisk.getTodayOpen();
						snapshot.setClose(nowPrice);
						snapshot.setLow(todayOpen);
						dataKLineList.add(snapshot);
						addProfitLineChartView();
						LogUtil.debug(TAG, "添加后的长度：" + dataKLineList.size());
					}
				});
	}


	/**
	 * History reply (302): replaces the K-line list, then compares its last point ID with the last
	 * yield date to decide whether today's live point is still missing.
	 */
	public void initRepHushenKdata(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_HISTORYDATA, 302, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				LogUtil.debug(TAG, "OnReceive302");
				dataKLineList.clear();
				ArrayList<QuoteSnapshot> datas = KLineResponseParser.parseKLineList(message).getDataKLineList();
				dataKLineList.addAll(datas);
				int kdata = dataKLineList.size();
				long klineTime = 0;
				LogUtil.debug(TAG, "沪深K线数据 size = " + kdata);
				if (kdata > 0) {
					QuoteSnapshot lineDao = dataKLineList.get(kdata - 1);
					klineTime = lineDao.getId();
				}
				// Needs a non-empty yield list; reqKChartData sends request 302 only when the list
				// has entries.
				long yieldRateTime = yieldRateListDaos.get(yieldRateListDaos.size() - 1).getDate();
				LogUtil.debug(TAG, "最后日期：" + klineTime + "  " + yieldRateTime);
				// When the K-line history ends before the yield series, a live snapshot is
				// requested and the 204 handler draws the chart; otherwise the chart is drawn now.
				if(klineTime < yieldRateTime){
					//K线天数与组合天数对齐
					reqHuShenStockData();
				}else{
					addProfitLineChartView();
				}
			}
		});
	}

	/**
	 * Builds a new chart from both series and the target and stop lines, and puts it in place of
	 * whatever the chart area held. Once profitLineChart is set, the right tab reuses it instead
	 * of requesting again.
	 */
	public void addProfitLineChartView(){
		profitLineChart = new ProfitLineChart(selfContext);
		profitLineChart.setData(yieldRateListDaos, dataKLineList,(float) targetRate, stopLossesPoint);
		layout_chart_content.removeAllViews();
		layout_chart_content.addView(profitLineChart);
	}

	//查询组合的评论
	public  void replyQueryCombinationComment(){
		// Comment reply (400116). Steps in order: star scores, then the new comment list and its
		// count label, then the adapter refresh, then the good-rate chart.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400116, new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.debug(TAG, "OnReceive400116");
						pull_view.onRefreshComplete();
						ResponseDao dao = CombinationResponseParser.parseInterchangeList(message);
						if (!dao.isMsgErr()) {
							CommentGradeListDao commentGradeListDao = dao.getCommentGradeListDao();
							//设置组合评论数据
							setGradeData(commentGradeListDao);
							//设置方案评论
							interchangeList.clear();
							// The list reference is replaced by the parsed list; CommentAdapter
							// reads the field, so notifyDataComment picks it up.
							interchangeList = dao.getInterchangeListDaos();

							//设置方案评论个数
							tv_combi_evaluate.setText(getString(R.string.plan_evaluate)+"(" + interchangeList.size()+")");
							LogUtil.debug(TAG, "评论列表：" + interchangeList.size());
							notifyDataComment();

							double gootRate = commentGradeListDao.getGootRate();
							//绘制好评率图
							setDrawgoodRateView(gootRate);
						}
					}
				});
	}

	public void removeBroadcast() {

	}

	public void initBroadcast() {

	}

	/**
	 * 绘制好评率图
	 *
	 * @param gootRate 好评率
	 */
	public void setDrawgoodRateView(double gootRate) {
        CapitalChartDao chartDao = new CapitalChartDao();
        chartDao.setGoodRate(gootRate);
		chartDao.setAssetAllocationList(assetAllocationList);
		goodRateView = new GoodRateView(selfContext);
		goodRateView.setChartData(chartDao);
		layout_score.removeAllViews();
		layout_score.addView(goodRateView);
    }

	/**
	 * 绘制星级
	 *
	 * @param dao
	 *            CommentGradeListDao type
	 */
	public void setGradeData(CommentGradeListDao dao) {
		if (dao != null) {
			float scoreValue1 = (float) dao.getScoreValue1();
			float scoreValue2 = (float) dao.getScoreValue2();
			float scoreValue3 = (float) dao.getScoreValue3();
			rb_1.setStek(scoreValue1);
			rb_2.setStek(scoreValue2);
			rb_3.setStek(scoreValue3);
			LogUtil.debug(TAG, "星级：" + dao.getScoreValue1() + " " + dao.getScoreValue2() + " " + dao.getScoreValue3());
		}
	}

	// 查询组合历史收益率
	public void replyIcCombinationHisYieldrate(){
		// Yield-history reply (400110): refills the series and then asks for the index K-line over
		// the same date range, the first step of the profit-chart chain.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400110, new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.debug(TAG, "OnReceive400110");
						pull_view.onRefreshComplete();
						ResponseDao dao = CombinationResponseParser.parseYieldRateList(message);
						if (!dao.isMsgErr()) {
							yieldRateListDaos.clear();
							ArrayList<YieldRateListDao> dao1 = dao.getYieldRateList();
							yieldRateListDaos.addAll(dao1);
							LogUtil.debug(TAG,"组合历史收益："+yieldRateListDaos.size());

							//请求沪深历史数据，K线
							reqKChartData();
						}
                    }
                });
    }

	//查询组合资产配置
	public void replyIcCombinationAssetAllOcation() {
		// Allocation reply (400112): replaces the list, refreshes the legend and draws the pie
		// chart. An empty reply gets a not_data row, so the chart and legend still have one entry.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400112, new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.debug(TAG, "OnReceive400112");
						pull_view.onRefreshComplete();
						ResponseDao baseInfoDao = CombinationResponseParser.parseAssetAllocation(message);
						if (!baseInfoDao.isMsgErr()) {
							assetAllocationList.clear();
							assetAllocationList = baseInfoDao.getAllOcationList();
							int size = assetAllocationList.size();
							notifyDataStockAllocation();
							LogUtil.debug(TAG, "资产配置列表：" + size);
							if(size <= 0){
								setNodataStock();
							}

                            setDrawStockAllocationViewData(assetAllocationList);
						}
					}
				});
	}

	/**
	 * Adds a single row named not_data with no other fields set.
	 */
	public void setNodataStock(){
		AssetAllocationDao dao = new AssetAllocationDao();
		dao.setAssetName(getString(R.string.not_data));
		assetAllocationList.add(dao);
	}

	/**
	 * Buy-result reply (400124). Success scores the action and starts a refresh, which reloads the
	 * base info so buyState and the layouts update. Result 1 or 2 shows its own message, and a
	 * nonzero error code asks the user to retry.
	 */
	public void replyBuyCombination(){
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400124, new ServiceChannelManager.MessageReceiver(){

			@Override
			public void onReceive(Message message) {
				LogUtil.debug(TAG,"OnReceive400124");
				pull_view.onRefreshComplete();
				// Dismisses the loading popup first, so it closes whatever the result is.
				closeLoding();
				ResponseDao baseInfoDao = CombinationResponseParser.parseOperateResult(message);
				int errorCode = baseInfoDao.getErrorCode();
				int result = baseInfoDao.getResult();
				LogUtil.debug(TAG, "组合购买结果 errorCode："+errorCode+" result:"+result);

				if (errorCode == 0) {
					if (result == 0) {
						AppCommonUtils.getExternalFilesPath(selfContext);
						LogUtil.showMessage(selfContext, getString(R.string.succeed_deal));
						doCommitScoreAction();
						// 重新刷新
						pull_view.setRefreshing();


					} else if (result == 1) {
						LogUtil.showMessage(selfContext, getString(R.string.submit_fail));
					} else if (result == 2) {
						LogUtil.showMessage(selfContext, getString(R.string.not_enough_account_withdraw));
					}
				} else {
					LogUtil.showMessage(selfContext, getString(R.string.please_try_again));
				}
			}
		});
	}

	/**
	 * Reports the buy-plan score action; it is used after both the account-payment result and the
	 * order-query result.
	 */
	private void doCommitScoreAction(){
		//积分---交易方案
		ScoreReporter scoreReporter = new ScoreReporter(selfContext);
		scoreReporter.setType(ScoreType.BUY_PLAN);
		scoreReporter.submit();
	}

	// 计划持仓
	public void replyIcCombinationHolds(){
		// Holdings reply (400108). A parse error shows the failure text followed by 400108;
		// otherwise the list is replaced, the no-data view is toggled by size and the adapter is
		// refreshed.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				400108, new ServiceChannelManager.MessageReceiver() {

					@Override
					public void onReceive(Message message) {
						LogUtil.debug(TAG,"OnReceive400108");
						pull_view.onRefreshComplete();
						ResponseDao baseInfoDao = CombinationResponseParser.parseCombinationHolds(message);
						if (baseInfoDao.isMsgErr()) {
							LogUtil.showMessage(selfContext, getString(R.string.init_data_fail) + "400108");
						} else {
							positionsList.clear();
							ArrayList<CombinationHoldsDao> providerDisks = baseInfoDao.getCombinationHoldsList();
							positionsList = providerDisks;
							LogUtil.debug(TAG, "持仓列表：" + positionsList.size());

							if(positionsList.size() <= 0){
								showNotData();
							}else {
								hideNotData();
							}
							notifyDataPositions();
						}
					}
				});
	}

	//交易动态
	public void replyIcCombinationTransfrePositions(){
		// Trade-list reply (400118 on the strategy service): replaces the list and shows the trade
		// section only when it has rows, overriding what setCombiDetailData chose.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400118, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				LogUtil.debug(TAG,"OnReceive400118");
				pull_view.onRefreshComplete();
				ResponseDao baseInfoDao = CombinationResponseParser.parseTransferPositionsList(message);
				if (!baseInfoDao.isMsgErr()) {
					// 动态列表
					dealDynamicList.clear();
					ArrayList<TransferPositionsListDao> transferPositionsLists = baseInfoDao.getTransferPositionsList();
					dealDynamicList = transferPositionsLists;
					int size = dealDynamicList.size();
					LogUtil.debug(TAG, "交易动态列表：" + size);

					if(size > 0){
						AppCommonUtils.showView(layout_deal_dynamic_list);
					}else{
						AppCommonUtils.hideView(layout_deal_dynamic_list);
					}
					notifyDataDealDynamic();
				}
			}
		});
	}

	//组合基本详情
	public void replyICOneCombinationBaseInfo(){
		// Base-info reply (400106): the root of the page. It stops the spinner and hands the
		// parsed info to setCombiDetailData, which sends the dependent requests.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400106, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				LogUtil.debug(TAG, "OnReceive400106");
				pull_view.onRefreshComplete();
				hindLoding();
				ResponseDao baseInfoDao = CombinationResponseParser.parseCombinationBaseInfo(message);
				if (!baseInfoDao.isMsgErr()) {
					CombinationBaseInfoDao baseInfoDao1 = baseInfoDao.getCombinationBaseInfoDao();
					setCombiDetailData(baseInfoDao1);
				}
			}

		});
	}

	/**
	 * The three requests that do not depend on plan state; the others wait for the base info.
	 */
	public void initReq() {
		reqIcOneCombinationBaseInfo();
		reqQueryCombinationCommment();
        reqPublicIinformation();
    }

    private void  reqPublicIinformation(){
        // Asks for the bind status of the service for the current user; the 6002 reply stores the
        // nick later used in the share title.
        int uid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatus(selfContext,serviceID,uid);
        LogUtil.debug(TAG,"serviceID="+serviceID+"userId"+uid);
    }
	private void  repPublicInfo(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002,new ServiceChannelManager.MessageReceiver(){

			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG,"onReceive6002");
                ResponseDao resultDao = PublicResponseParser.buildPublicPlamInfo(msg);
                if(!resultDao.isMsgErr()){
                    plamDao = resultDao.getPublicPlamDao();
                }

			}
		});
	}

    //查询组合的评论
	public void reqQueryCombinationCommment() {
		// Sends the comment query for this plan with the arguments 0 and 10; invalid IDs show
		// init_data_fail instead.
		if (isTrueIntentData()) {
			StrategyRequests.sendStrategyCheck(selfContext, 	serviceID, combID, periods, 0, 10);
		} else {
			LogUtil.showMessage(selfContext, getString(R.string.init_data_fail));
		}
    }

    //组合基本数据
    public void reqIcOneCombinationBaseInfo() {
		// Base-info query, sent with the current user ID so that the reply can carry this user's
		// buyState.
		if (isTrueIntentData()) {
			int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
			StrategyRequests.sendStrategyPeriodQuery(selfContext, userID, combID, periods, serviceID);
		} else {
			LogUtil.showMessage(selfContext, getString(R.string.init_data_fail));
	    }
    }


    //交易动态
    public void reqIcCombinationTransferPositions(){
		// Trade-list query; setCombiDetailData sends it only for running and ended plans.
		if (isTrueIntentData()) {
			StrategyRequests.sendStrategyRefresh(selfContext, 	serviceID, combID, periods, 0, 10);
		} else {
			LogUtil.showMessage(selfContext, getString(R.string.init_data_fail));
        }
    }
	//持仓
	public void reqIcCombinationHolds() {
		// Type 3 is sent for an ended plan and type 2 for every other state.
		int strategyType = 2;
		if (combinationState == 2) {
			strategyType = 2;
		}else if(combinationState == 3) {
			strategyType = 3;
		}
		if (isTrueIntentData()) {
            // Sent when the plan has ended or the user has bought it; for example state 2 with
            // buyState 2 sends nothing.
            if (buyState == 1 && combinationState != 3 || combinationState == 3) {
				StrategyRequests.sendStrategyDelete(selfContext, serviceID, combID, periods, strategyType, 0, 5);
            }
        } else {
			LogUtil.showMessage(selfContext, getString(R.string.init_data_fail));
        }
    }

	@Override
	public void onFinish(Object result) {
        picassoUtil.loadImageWithPlaceholder(serviceFacePath,R.drawable.face_default,3,serviceFace);
        notifyDataComment();
    }

	/**
	 * Starts a one-second countdown only when seconds remain. Any previous task is cancelled first
	 * so that only one countdown runs.
	 */
	public void setTimerTask(){
		if(gloStartDate > 0){
			clearTimer();
			timer = new Timer();
			myTimerTask = new MyTimerTask();
			timer.schedule(myTimerTask,1000,1000);
		}
	}
	/**
	 * Cancels the timer and its task when a task exists, and creates a Timer only when the field
	 * is null.
	 */
	public void clearTimer(){
		if(myTimerTask != null)
		{
			timer.cancel();
			myTimerTask.cancel();
		}
		if(timer == null){
			timer = new Timer();
		}
	}

	private void setView(CombinationBaseInfoDao baseInfoDao) {
        double stopLossesPoint = baseInfoDao.getStopLossesPoint();
        double target_yieldRate = baseInfoDao.getTargetYieldRate();
        double yieldRate = baseInfoDao.getCurrentYieldRate();
    }

    private void controlNowRate(double target, double value, double stop) {
        int target_int = (int) Math.round(target * 100);
        int value_int;
        int stop_int;

        value_int = (int) Math.round(value * 100);

        stop_int = -(int) Math.round(stop * 100);

        int maxWidth =   DensityUtils.getInstance(this).getScreenWidth();
        LogUtil.debug("mm", target_int + "a");
        LogUtil.debug("ww", value_int + "a");
        LogUtil.debug("zz", stop_int + "a");

        int length = 0;

        if (value >= 0 && value < target) {
            length = (maxWidth - DensityUtils.dip2px(this,120f)) * value_int / target_int + DensityUtils.dip2px(this,60f);
        } else if (value >= target) {
            length = maxWidth - DensityUtils.dip2px(this,20f);
        } else if (value < 0 && value_int > stop_int) {
            length = DensityUtils.dip2px(this,60f) * (stop_int- value_int) / stop_int + DensityUtils.dip2px(this,10f);
        } else if (value < 0 && value_int <= stop_int) {
            length = 0;
        }

        if(length-DensityUtils.dip2px(this,16f) > maxWidth - DensityUtils.dip2px(this,52f)){
            int maxLength = maxWidth  - DensityUtils.dip2px(this,52f);
        }


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(length, DensityUtils.dip2px(this,15f));
    }

    /**
     * Wires the refresh, navigation, buy, tab and list-item handlers; it must run after initView
     * has found these views.
     */
    private void initListener() {
	    pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		    @Override
		    public void onPullDownToRefresh(
				    PullToRefreshBase<ScrollView> refreshView) {
			    LogUtil.debug(TAG, "onPullDownToRefresh");
			    // Pull-down reloads only the base info; its reply sends the holdings, allocation
			    // and trade requests again.
			    reqIcOneCombinationBaseInfo();

		    }

		    @Override
		    public void onPullUpToRefresh(
				    PullToRefreshBase<ScrollView> refreshView) {
			    LogUtil.debug(TAG, "onPullUpToRefresh");
		    }
	    });

	    layout_positions_look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
			    //状态：1.准备中 2.进行中 3.结束
			    if (combinationState != 1) {
				    ActivityNavigator.startCombinationHisPositions(ActivityCombinationBaseInfo.this, serviceID, combID, periods, combinationState);
			    }
		    }
	    });

	    layout_deal_dynamic_look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startCombinationDealDynamic(selfContext, serviceID, combID, periods, buyState, combinationState);
            }
        });

	    tv_buy_now.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {

				// Checked in this order: valid price, then login, then known balance. Only
				// buyState 2 with a known balance opens the pay screen; a known balance with any
				// other buyState does nothing.
				if(combinationPrice <= 0) {
					LogUtil.showToast(selfContext, getResources().getString(R.string.plan_price_fail));
					return;
				}
			    //判断账号是否登录
			    if (!AppCommonUtils.isLoggedInFlag()) {
				    ActivityNavigator.startLoginAndRegister(selfContext);
				    return;
			    }

			    if(amountDao != null){
				    if(buyState == 2){
						buyCombination();
				    }
			    }else{
				    // With no balance yet, the tap is remembered and the balance is fetched; the
				    // 400118 reply then continues with reqBuyCombination.
				    isNoAmount = true;
				    showLoding();
				    reqUserAssets();
				    return;
			    }
		    }
	    });
        tv_chart_left_tab.setOnClickListener(onclickListener);
        tv_chart_right_tab.setOnClickListener(onclickListener);
	    layout_his.setOnClickListener(onclickListener);

        //查看投顾
	    serviceFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startConsultantHomePage(selfContext, serviceID);
            }
        });


	    list_view_ia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignored while recommendList holds only the placeholder row.
                if(isHasIaData){
                    CombinationListDao dao = recommendList.get(position);
					ActivityNavigator.launchPlanDetail(selfContext, dao.getCombID(), dao.getServiceID(), dao.getPeriods());
                }
            }
        });
    }

	/**
	 * 购买方案
	 */
	private void buyCombination() {
		// Pay-screen config: coupons are allowed, product type 2 and PLAN are used, and a single
		// period is bought at combinationPrice, with the avatar and name for display.
		ActivityPayConfig payConfig = new ActivityPayConfig.Build()
				.setConsultantIconUrl(serviceFacePath)
				.setConsultantId(serviceID)
				.setProductName(combinationName)
				.setProductId(combID).setCanUseCoupons(true)
				.setProduct_type(PRODUCT_TYPE.PLAN)
				.setProductType(2)
				.setPeriods(1).setProductPrice(combinationPrice)
				.setQueryType(0).build();
		ActivityNavigator.launchPay(mSelfActivity,payConfig);
	}

    //查询组合资产配置
	public void reqIcCombinationAssetAllocation() {
        // Allocation is skipped for ready plans, whose chart area is hidden anyway.
        if(combinationState != 1){
            if (isTrueIntentData()) {
                StrategyRequests.sendStrategyPeriodUpdate(selfContext, serviceID, combID, periods, 0, 10);
            } else {
                LogUtil.showMessage(selfContext, getString(R.string.init_data_fail));
            }
        }
    }

	//查询组合历史收益率
	public void reqIcCombinationHisYieldrate() {
        // Yield history is skipped for ready plans; in other states it is requested when the right
        // tab is first opened.
        if(combinationState != 1){
            if (isTrueIntentData()) {
                StrategyRequests.sendCombinationStop(selfContext, serviceID, combID, 0, 100, periods);
            } else {
		        LogUtil.showMessage(selfContext, getString(R.string.init_data_fail));
	        }
        }
	}

    //购买组合
    public void reqBuyCombination() {
	    // Popup buy path, reached only from the balance reply. It requires state 1, buyState 2, a
	    // logged-in user and a bound phone; each failed check goes to login or phone binding, or
	    // does nothing.
	    if(combinationState == 1){
		    if(buyState == 2) {
			    //判断账号是否登录
			    if (!AppCommonUtils.isLoggedIn()) {
				    ActivityNavigator.startLoginAndRegister(selfContext);
			    } else {
			        //判断是否绑定了手机号
				    if (AppCommonUtils.isEmptyString(App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber())) {
					    LogUtil.showMessage(selfContext, getString(R.string.please_bind_phone));
					    ActivityNavigator.startBindPhone(selfContext);
				    } else {
					    if (isTrueIntentData()) {
						    String btnText = "立即购买";
						    // amountDao is set here, because the only caller runs right after the
						    // balance reply stored it. A short balance changes the button label to
						    // the second payment route.
						    if (amountDao.getCanUseAmount() < combinationPrice) {//余额不足？
							    btnText = "微信支付";
						    }
						    popWindowLoding = new RotatingLoadingPopup(selfContext);
						    // The price follows a yen sign and is formatted with formatPercent.
						    PaySurePopup payPopup = new PaySurePopup(selfContext, "\u00a5"+AppCommonUtils.formatPercent(combinationPrice),combinationName,btnText,2);

						    payPopup.setPayListener(new View.OnClickListener() {

							    @Override
							    public void onClick(View v) {
								    int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
								    // Account payment sends the price update request straight
								    // away, while the second route first creates an order; in both
								    // cases the loading popup is shown until a reply closes it.
								    if(PAY_TYPE == PAY_BY_ACCOUNT){
									    StrategyRequests.sendStrategyPriceUpdate(selfContext, userID,
											    serviceID, combID, periods, combinationPrice, "");
								    }else if(PAY_TYPE == PAY_BY_WXPAY){
									    reqGoodsOrdserInfo();
								    }
								    popWindowLoding.show();

							    }
						    });
						    payPopup.show();

					    } else {
						    LogUtil.showMessage(selfContext, getString(R.string.init_data_fail));
					    }
				    }
			    }
		    }
	    }
    }

	public void reqGoodsOrdserInfo(){
		LogUtil.showMessage(selfContext, getString(R.string.wx_pay_loding));
		// Creates an order for this plan, sending the user, plan, service and period IDs with a
		// fixed description text.
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// The price is sent in cents, rounded to the nearest cent. For example, 12.5
		// becomes 1250.
		int price = (int) Math.round(combinationPrice * 100);
		PaymentRequest.createPptOrder(selfContext,
				price, "购买计划",
				"购买计划", "购买计划", "购买计划",
				userId,2,
				combID,serviceID,periods,null);
	}

	public void closeLoding(){
		if(popWindowLoding != null){
			popWindowLoding.dismiss();
		}
	}

	/**
	 * Row counterpart of initPositionsTipView: ended plans hide each row's price and position
	 * columns.
	 */
	public void  changPositionsItemTip(HotListHolder holder) {
		//2 持仓/历史持仓
		if (combinationState == 3) {
			AppCommonUtils.hideView(holder.tv_now_price);
			AppCommonUtils.hideView(holder.tv_positions);
		} else {
			AppCommonUtils.showView(holder.tv_now_price);
			AppCommonUtils.showView(holder.tv_positions);
		}
	}

	/**
	 * Creates and attaches the adapter only if it is missing, then refreshes it. initView and
	 * initStockView normally create it first, so usually only the refresh runs.
	 */
	public void notifyDataStockAllocation(){
		if(stockAllocationAdapter == null){
			stockAllocationAdapter = new StockAllocationAdapter();
			list_view_stock_allocation.setAdapter(stockAllocationAdapter);
		}
		stockAllocationAdapter.notifyDataSetChanged();
	}

	public void notifyDataComment(){
		if(commentAdapter == null){
			commentAdapter = new CommentAdapter();
			list_view_evaluate.setAdapter(commentAdapter);
		}
		commentAdapter.notifyDataSetChanged();
	}

	public void notifyDataPositions(){
		if(positionsAdapter == null){
			positionsAdapter = new PositionsAdapter();
			list_view_positions.setAdapter(positionsAdapter);
		}
		positionsAdapter.notifyDataSetChanged();
	}

	public void notifyDataDealDynamic(){
		if(dealDynamicAdapter == null){
			dealDynamicAdapter = new DealDynamicAdapter();
			list_view_deal_dynamic.setAdapter(dealDynamicAdapter);
		}
		dealDynamicAdapter.notifyDataSetChanged();
	}

	public long getStartTime(long start,long end) {
		return end>start ? end - start : 0;
	}


	/**
	 * Inflates the allocation panel without attaching it. setDrawStockAllocationViewData and the
	 * left tab later put it into the chart area.
	 */
	public void initStockView(){
		stockView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.include_combination_stock_allocation, null);
		layout_stock_allocation_left = (LinearLayout) stockView.findViewById(R.id.layout_stock_allocation_left);
	    list_view_stock_allocation = (MyListView) stockView.findViewById(R.id.list_view_stock_allocation);
	    list_view_stock_allocation.setFocusable(false);
	    stockAllocationAdapter = new StockAllocationAdapter();
	    list_view_stock_allocation.setAdapter(stockAllocationAdapter);


    }

	/**
	 * 绘制资产配置饼图
	 * @param list 资产配置列表
	 */
	public void setDrawStockAllocationViewData(ArrayList<AssetAllocationDao> list){
		// Builds the pie chart from the list and puts the allocation panel into the chart area, in
		// place of the profit chart.
		CapitalChartDao chartDao = getViewData(layout_stock_allocation_left);
		chartDao.setAssetAllocationList(list);
		stockAllocationView = new StockAllocationView(selfContext);
		stockAllocationView.setChartData(chartDao,1);
		layout_stock_allocation_left.removeAllViews();
		layout_stock_allocation_left.addView(stockAllocationView);
		layout_chart_content.removeAllViews();
		layout_chart_content.addView(stockView);
	 }


	/**
	 * Returns the data object at once. Width and height are written into it only on the next
	 * global layout, after which the listener removes itself; isFirst keeps that to a single
	 * write.
	 */
	public CapitalChartDao getViewData(View object){
		CapitalChartDao chartdao = new CapitalChartDao();
		ViewTreeObserver viewTreeObserver = object.getViewTreeObserver();
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean isFirst = true;
			@Override
			public void onGlobalLayout() {
				if(isFirst){
					isFirst = false;
					object.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int height = object.getMeasuredHeight();
					int width = object.getMeasuredWidth();
					chartdao.setWidth(width);
					chartdao.setHeight(height);
				}

			}
		});

		return chartdao;
	}


	private void reqOldCombinationList(){
		StrategyRequests.sendCombinationUpdate(selfContext, 1, serviceID, 0, 3, 3, 0, 2, 0, 0, 0, 0);
	}
    //定时器
    Timer timer = new Timer();
    ImageView cacheImage = null;
	final int distanceTime = 1000;

	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 右侧页卡的游标位置
			int rightOffset = offset * 3 + bmpw;
			switch (v.getId()) {
			case R.id.layout_his:
				// Toggles the past-plan list and requests the list again on every tap, including
				// taps that hide it.
				if (list_view_ia.getVisibility() == View.VISIBLE) {
					AppCommonUtils.hideView(list_view_ia);
				} else {
					AppCommonUtils.showView(list_view_ia);
				}
				reqOldCombinationList();
				break;
			case R.id.tv_chart_left_tab:
				if (currentIndex != 1) {
					AppCommonUtils.hideView(layout_chart_profitLine_bottom);
					tv_chart_left_tab.setTextColor(getResources().getColor(R.color.red));
					tv_chart_right_tab.setTextColor(getResources().getColor(R.color.gray_666));
					// stockView is inflated in initView, so the left tab normally just puts the
					// existing allocation panel back.
					if (stockView == null) {
						reqIcCombinationAssetAllocation();
					} else {
						layout_chart_content.removeAllViews();
						layout_chart_content.addView(stockView);
					}
					Animation animation = new TranslateAnimation(rightOffset, offset, 0, 0);
					animation.setDuration(300);
					animation.setFillAfter(true);
					image_cursor.startAnimation(animation);
					currentIndex = 1;
				}
				break;
			case R.id.tv_chart_right_tab:
				if (currentIndex != 2) {
					AppCommonUtils.showView(layout_chart_profitLine_bottom);
					tv_chart_right_tab.setTextColor(getResources().getColor(R.color.red));
					tv_chart_left_tab.setTextColor(getResources().getColor(R.color.gray_666));
					// The first visit requests yield history, which leads to the chart through
					// replies 400110, 302 and possibly 204; later visits reuse the chart already
					// built.
					if (profitLineChart == null) {
						reqIcCombinationHisYieldrate();
					} else {
						layout_chart_content.removeAllViews();
						layout_chart_content.addView(profitLineChart);
					}
					Animation animation = new TranslateAnimation(offset, rightOffset, 0, 0);
					animation.setDuration(300);
					animation.setFillAfter(true);
					image_cursor.startAnimation(animation);
					currentIndex = 2;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debug(TAG, "onDestroy");
		// Cancels the countdown so that its UI updates stop once the activity is destroyed.
		if (myTimerTask != null) {
			myTimerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		removeBroadcast();
	}

	//请求沪深300的K线数据
	public void reqKChartData() {
		// Asks for K-line points covering the yield series, from its first date to its last, with
		// the series size as the count. An empty series sends nothing, so no profit chart is
		// drawn.
		int size = yieldRateListDaos.size();
		if (size > 0) {
			long startDate = yieldRateListDaos.get(0).getDate();
			long endDate = yieldRateListDaos.get(size - 1).getDate();
			HistoryDataRequest.sendHistoryRangeQuery(selfContext, 399300, 131081, 0, size, 1, startDate, endDate);
		}
	}

	//请求沪深300的实时数据
	public void reqHuShenStockData() {
		// Asks for a single live snapshot with the same two codes as the K-line request; the 204
		// handler appends it as the newest point.
		SnapshotRequests.requestSingleSnapshot(selfContext, 399300, 131081);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sends the first requests on every start, so coming back from the login or pay screen
		// reloads the plan; it also puts the cursor back at the left tab.
		initReq();
		initCursor();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void reqQueryOrder() {
		String extData = WXPayDao.extData;
		String sign = WXPayDao.sign;
		String nonceStr = WXPayDao.nonceStr;
		PaymentRequest.queryOrder(selfContext, extData, sign, nonceStr);
	}

	public void repQueryOrder() {
		// Order-query reply (80104): success shows a message, reports the score, hides the
		// keyboard and closes this page; a parse error shows submit_fail.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80104, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				LogUtil.debug(TAG, "onReceive80104");
				if (PayResponseParser.buildPayStatus(message).isMsgErr()) {
					LogUtil.showMessage(selfContext, getString(R.string.submit_fail));
				} else {
					AppCommonUtils.getExternalFilesPath(selfContext);
					LogUtil.showMessage(selfContext, "购买成功");
					doCommitScoreAction();
					AppCommonUtils.hideKeyboardIfActive(selfContext);
					finish();
				}
			}
		});
	}

	/*
         TimerTask 表示任务， 通过 Timer 类提供的计时装置监测任务的执行时间。
          */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// The timer thread only posts to the UI thread, because the countdown changes the time
			// label and may start a refresh.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gloStartDate--;
					// At zero the count is held at 0, the timer is stopped and a refresh starts,
					// so the base info reloads, presumably with the plan running.
					if (gloStartDate <= 0) {
						gloStartDate = 0;
						//停止计时器
						clearTimer();
						pull_view.setRefreshing();
					}
					// Formats the remaining seconds as a clock string and shows it with the
					// start-pending suffix.
					String tmpDate = DateTimeUtils.toClockString((int) gloStartDate);
					tv_task_time.setText(tmpDate + "后启动");
				}
			});
		}
	}

    class HisPlanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Shows at most three past plans.
            return recommendList.size() <= 3 ? recommendList.size():3;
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
            ViewHolder holder;
            if (convertView == null) {
                //创建当前所在的View
                convertView = ((LayoutInflater) ActivityCombinationBaseInfo.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_oldcomb_list, null);

                //初始化View中的组件
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.oldlist_name);
                holder.time = (TextView) convertView.findViewById(R.id.oldlist_time);
                holder.rate = (TextView) convertView.findViewById(R.id.oldlist_rate);
                holder.text_tv = (TextView) convertView.findViewById(R.id.oldlist_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CombinationListDao combinationListDao = recommendList.get(position);
            // Rows with a service ID show run days and a coloured yield with a six-em name limit.
            // Other rows, such as the placeholder, show only the name, with a twenty-em limit.
            if(combinationListDao.getServiceID() != 0){
                holder.text_tv.setText("收益");
                holder.time.setText(combinationListDao.getRealityRunDays()+"天");
                double rateValue = combinationListDao.getCurrentYieldRate()*100;
                ColorUtils.setPriceColor(holder.rate,rateValue);
                holder.rate.setText(NumberFormatUtil.formatWithPattern("0.00",rateValue) + "%");
                holder.name.setMaxEms(6);
            }else{
                holder.name.setMaxEms(20);
            }
            holder.name.setText(combinationListDao.getCombName());
            return convertView;
        }
    }

	class ViewHolder {
		TextView name, rate, time, text_tv;
	}

	class PositionsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Shows at most three positions; the full list opens from layout_positions_look_all.
			return positionsList.size() <= 3 ? positionsList.size():3;
		}

		@Override
		public Object getItem(int paramInt) {
			return paramInt;
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public View getView(int paramInt, View paramView,
							ViewGroup paramViewGroup) {
            HotListHolder hotListHolder;
			if (paramView == null) {
                paramView = ((LayoutInflater) ActivityCombinationBaseInfo.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_combination_base_info_positions, null);
                hotListHolder = new HotListHolder();
                hotListHolder.tv_stock_name = (TextView) paramView.findViewById(R.id.tv_stock_name);
                hotListHolder.tv_stock_code = (TextView) paramView.findViewById(R.id.tv_stock_code);
                hotListHolder.tv_now_price = (TextView) paramView.findViewById(R.id.tv_now_price);
                hotListHolder.tv_cost = (TextView) paramView.findViewById(R.id.tv_cost);
                hotListHolder.tv_positions = (TextView) paramView.findViewById(R.id.tv_positions);
                hotListHolder.tv_profit_and_loss = (TextView) paramView.findViewById(R.id.tv_profit_and_loss);

                paramView.setTag(hotListHolder);
            } else {
                hotListHolder = (HotListHolder) paramView.getTag();
            }
			// Applied to every row, recycled ones included, so the column visibility follows the
			// current plan state.
			changPositionsItemTip(hotListHolder);


			CombinationHoldsDao resultDao = positionsList.get(paramInt);

			double nowPrice = resultDao.getNowPrice();
			double holdingCost = resultDao.getHoldingCost();
			int market = resultDao.getMarket();
			int secucode = resultDao.getSecucode();
			double positions = resultDao.getPositions();
			double totalYieldRate = resultDao.getTotalYieldRate();
            // Stock name and code come from the security cache keyed by market and code. When
            // there is no cache entry, these two labels are not set for this row.
            StockModels.StockDetail security = (StockModels.StockDetail) cacheHelper.get(
                    new DataCache2.PairKey(market, secucode), DataCache2.DataType.TYPE_SECURITIES);
            if (security != null) {
	            hotListHolder.tv_stock_name.setText(security.secuName);
	            hotListHolder.tv_stock_code.setText(security.secuCode);
            }


			hotListHolder.tv_now_price.setText("" + AppCommonUtils.formatPercent(nowPrice));
			hotListHolder.tv_cost.setText(AppCommonUtils.formatPercent(holdingCost));
			hotListHolder.tv_positions.setText(NumberFormatUtil.formatPercent(positions) + "%");
			hotListHolder.tv_profit_and_loss.setText(AppCommonUtils.formatPercent(totalYieldRate * 100) + "%");
			// Gains of zero or more are red and losses use the fall colour; the rate is multiplied
			// by 100 before the test and for display.
			if (totalYieldRate * 100 >= 0) {
				hotListHolder.tv_profit_and_loss.setTextColor(getResources().getColor(R.color.red));
			} else {
				hotListHolder.tv_profit_and_loss.setTextColor(getResources().getColor(R.color.fall));
			}
			return paramView;
		}
	}

    public final class HotListHolder {
		TextView tv_stock_name, tv_stock_code, tv_now_price, tv_cost, tv_positions, tv_profit_and_loss;
    }



	class DealDynamicAdapter extends BaseAdapter {

		public DealDynamicAdapter() {
		}

		@Override
		public int getCount() {
			// Shows at most three trades; the full list opens from layout_deal_dynamic_look_all.
			return dealDynamicList.size() <= 3 ? dealDynamicList.size():3;
		}

		@Override
		public Object getItem(int paramInt) {
			return paramInt;
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public View getView(int paramInt, View paramView,
							ViewGroup paramViewGroup) {
			DealHolder dealHolder;
			if (paramView == null) {
				paramView = ((LayoutInflater) ActivityCombinationBaseInfo.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.item_combinaton_deal_dynamic, null);
				dealHolder = new DealHolder();
				dealHolder.tv_name = (TextView) paramView.findViewById(R.id.tv_name);
				dealHolder.tv_time = (TextView) paramView.findViewById(R.id.tv_time);
				dealHolder.tv_time_number = (TextView) paramView.findViewById(R.id.tv_time_number);
				dealHolder.tv_state = (TextView) paramView.findViewById(R.id.tv_state);
				dealHolder.tv_price = (TextView) paramView.findViewById(R.id.tv_price);
				dealHolder.tv_had_change_number = (TextView) paramView.findViewById(R.id.tv_had_change_number);
				dealHolder.tv_positions_change = (TextView) paramView.findViewById(R.id.tv_had_change);
				dealHolder.layout_stock_content = (LinearLayout) paramView.findViewById(R.id.layout_stock_content);
				dealHolder.layout_stock_content_hind = (LinearLayout) paramView.findViewById(R.id.layout_stock_content_hind);
				paramView.setTag(dealHolder);
			} else {
				dealHolder = (DealHolder) paramView.getTag();
			}

			TransferPositionsListDao resultDao = dealDynamicList.get(paramInt);
			// 市场
			int market = resultDao.getMarketType();
			// 股票codeID
			int stockCodeID = resultDao.getSecuCode();

            // Position before the trade, taken from the trade's extend data; the label shows it
            // next to the position after the trade.
            double positions_had = JsonUtils.parseStartPosition(resultDao.getSeqExtend());

            StockModels.StockDetail security = (StockModels.StockDetail) cacheHelper.get(
                    new DataCache2.PairKey(market, stockCodeID), DataCache2.DataType.TYPE_SECURITIES);
            String code = "", name = "";
            if (security != null) {
                // tv_name shows the security name followed by its code; code and name are only
                // variable names here.
                code = security.secuName;
                name = security.secuCode;
            }
            dealHolder.tv_name.setText(code + "  " + name);
            dealHolder.tv_time.setText("调仓时间 ");

			dealHolder.tv_time_number.setText(DateTimeUtils.toDateTimeString(resultDao.getTradeTime()));
            dealHolder.tv_price.setText(NumberFormatUtil.formatTwoDecimals(resultDao.getTradePrice()));
            dealHolder.tv_positions_change.setText("仓位占比 ");
            dealHolder.tv_had_change_number.setText(NumberFormatUtil.formatPercent(positions_had) + "%" + "-"
                    + NumberFormatUtil.formatPercent(resultDao.getPositions()) + "%");

			int direct = resultDao.getDirect();
			if (direct == 1) {
				dealHolder.tv_state.setText("买");
				dealHolder.tv_state.setBackgroundResource(R.drawable.circular_red_combination_buy);
			} else {
				dealHolder.tv_state.setText("卖");
				dealHolder.tv_state.setBackgroundResource(R.drawable.circular_blue_combination_sell);
			}

			//1、方案运行中，买方是隐藏，卖方是显示
			//2、方案已结束和购买过计划的用户，买卖方都是显示
			if(buyState == 1 || combinationState == 3 || direct != 1){
				AppCommonUtils.showView(dealHolder.layout_stock_content);
				AppCommonUtils.hideView(dealHolder.layout_stock_content_hind);
			}else{
				AppCommonUtils.hideView(dealHolder.layout_stock_content);
				AppCommonUtils.showView(dealHolder.layout_stock_content_hind);
			}
			return paramView;
		}

	}

	public final class DealHolder {
		// 代码、调仓方向、调仓股、调仓时间、实际成交价格、调仓前仓位占比-调仓后仓位占比
		TextView tv_name, tv_time, tv_time_number, tv_state, tv_price, tv_had_change_number, tv_positions_change;

		LinearLayout layout_stock_content,layout_stock_content_hind;
	}


	class CommentAdapter extends BaseAdapter {

		public CommentAdapter() {

		}

		@Override
		public int getCount() {
			// Every comment in the list is shown, with no row limit.
			return interchangeList.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return paramInt;
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public View getView(int paramInt, View paramView,
							ViewGroup paramViewGroup) {
			CommentHolder commentHolder;
			if (paramView == null) {
				paramView = ((LayoutInflater) ActivityCombinationBaseInfo.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.item_combinaton_detail_comment, null);
				commentHolder = new CommentHolder();
				commentHolder.tv_nick = (TextView) paramView.findViewById(R.id.tv_nick);
				commentHolder.tv_content = (TextView) paramView.findViewById(R.id.tv_content);
				commentHolder.tv_time = (TextView) paramView.findViewById(R.id.tv_time);
	            commentHolder.face_img = (PictureView) paramView.findViewById(R.id.face_img);


	            paramView.setTag(commentHolder);
            } else {
                commentHolder = (CommentHolder) paramView.getTag();
            }

			InterchangeListDao resultDao = interchangeList.get(paramInt);
			String userPic = resultDao.getUserPic();
			int interchagetype = resultDao.getInterchangeIsVisible();
			commentHolder.tv_content.setText(resultDao.getInterchangeContent());
			commentHolder.tv_time.setText(DateTimeUtils.toRelativeDateLabel(resultDao.getInterchangeTime()));

			String imgPath = AppCommonUtils.buildFaceImagePath(userPic, 0);

			// Anonymous comments (visibility type 1) get the default avatar and an anonymous label
			// instead of the user's name and picture.
			if(interchagetype == 1 ){
				picassoUtil.loadImageWithPlaceholder("",R.drawable.face_default,3,commentHolder.face_img);
				commentHolder.tv_nick.setText("[匿名]");
			}else{
				commentHolder.tv_nick.setText(resultDao.getUserName());
				picassoUtil.loadImageWithPlaceholder(imgPath,R.drawable.face_default,3,commentHolder.face_img);

			}

			return paramView;
		}

	}

	public final class CommentHolder {
		// 评论内容
		TextView tv_nick,tv_content, tv_time;
		PictureView face_img;
	}

	/**
	 * 资产配置
	 */
	class StockAllocationAdapter extends BaseAdapter {

		public StockAllocationAdapter() {

		}

		@Override
		public int getCount() {
			// Shows at most seven allocation rows, so paramInt is always 0 to 6 and the colour
			// test below always passes.
			return assetAllocationList.size() <= 7 ? assetAllocationList.size():7;
		}

		@Override
		public Object getItem(int paramInt) {
			return paramInt;
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public View getView(int paramInt, View paramView,
							ViewGroup paramViewGroup) {
			StockAllocationHolder holder;
			if (paramView == null) {
				paramView = ((LayoutInflater) ActivityCombinationBaseInfo.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.item_combinaton_detail_stock_allocation, null);
				holder = new StockAllocationHolder();
				holder.tv_content = (TextView) paramView.findViewById(R.id.tv_content);
				holder.image = (ImageView) paramView.findViewById(R.id.image);
				paramView.setTag(holder);
			} else {
				holder = (StockAllocationHolder) paramView.getTag();
			}

			AssetAllocationDao resultDao = assetAllocationList.get(paramInt);
			// 名称
			String stockName = resultDao.getAssetName();
			// The asset named RMB is shown as cash.
			if(stockName.equals("RMB")){
				stockName = "现金";
			}
			holder.tv_content.setText( stockName + ":" + AppCommonUtils.formatPercent(resultDao.getProportion() * 100) + "%");
			if (paramInt <= 6) {
				// The row colour is taken from StockAllocationView.STOCK_COLOR at the same index,
				// so each legend row matches its pie slice colour.
				holder.image.setImageResource(StockAllocationView.STOCK_COLOR[paramInt]);
			}
			return paramView;
		}
	}
        public final class StockAllocationHolder {
            TextView tv_content;
	        ImageView image;

        }

}
