/*
 * Shows one user's holding in a single stock: price, average cost, market value, profit ratio and
 * a list of trades, with buttons to buy or sell the same stock. onCreate builds the title bar and
 * views, reads the user id and trade type from the intent, and registers one receiver per SNS
 * message id in initRep before any request is sent, so that replies find their handlers. Replies
 * arrive asynchronously and fill shared state. stockDao is replaced by the holding that matches
 * holdingId and patched by the position-detail reply. userInfoDaoList is the row source for
 * SampleListAdapter. Pulling down the scroll view sends the user-info and result requests again.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.FaceImageView;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.image.ImageHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ActivityHeniusDealList extends BaseActivity implements
		FaceImageLoader.OnCompleteListener {
	/**
	 * Log tag used by every LogUtil.log call in this class.
	 */
	private static final String TAG = ActivityHeniusDealList.class
			.getSimpleName();
	/**
	 * Set to this in initView and used as the Context for navigation, toasts and requests; it is
	 * null until initView runs.
	 */
	BaseActivity selfContext;
	TextView comment_count_text; // 评论人数
	MyListView list_view_comment; // 评论列表
	PullToRefreshScrollView parent_scroll_view; // 下拉刷新ScrollView
	TextView quiz_text; // 发表问答内容
	TextView new_money_text; // 股票现价
	TextView buy_avg_price; // 买入均价
	TextView user_name; // 用户名
	TextView buy_date_text; // 建仓时间
	TextView item_name_text; // 名称
	TextView item_stock_code; // 股票代码
	TextView new_market_money_text; // 市值
	TextView pl_ratio_text; // 盈亏比
	ImageView icon_tougu_renzheng;// 投顾认证图标
	Button buy_btn; // 买入按钮
	Button sell_btn; // 卖出按钮
	TextView make_bargain_text; // 成交额
	LinearLayout ll_see_detail; // 查看详情
	LinearLayout ll_see_pass; // 可查看的交易原因
	Button add_reason_btn; // 可编辑的交易原因
	Button btn_see_detail;
	TextView tv_edit;
	private FaceImageView userFace = null;
	private CircleImageView userIcon = null;
	private DataCache2 cacheHelper = null;
	private Bitmap faceBitmap = null;
	/**
	 * Share controller; in this class it is only used to forward SSO authorization results from
	 * onActivityResult.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Stock currently shown and traded. buyExcute treats secuCode 0 together with marketType 0 as
	 * no stock loaded. The 5010 reply replaces this object when a holding id matches, and the 5062
	 * reply copies fields onto whatever object is current.
	 */
	StockDao stockDao = new StockDao();
	RotatingLoadingPopup popWindowLoding; // 加载框
	/**
	 * Read from the intent extra BUNDLE_USER with default 0; comparing it with the logged-in user
	 * id decides whether the page is the viewer's own.
	 */
	int heniusID = 0; // 牛人id
	/**
	 * Stays 0 until getResultHoldingId reads BUNDLE_HOLDINGID. The 5010 handler matches holdings
	 * against this value, so a reply that arrives earlier is compared with 0.
	 */
	int holdingId = 0; // 持仓ID
	/**
	 * From BUNDLE_BUY_OR_SELL_TYPE: 1 or 3 shows the buy button, 2 or 4 shows the sell button, and
	 * any other value leaves both buttons as the layout defines them.
	 */
	int tradeType = 0; // 买还是卖
	/**
	 * Created lazily by whichever list reply (5024 or 5060) arrives first; later replies only call
	 * notifyDataSetChanged.
	 */
	SampleListAdapter adapter = null;
	/**
	 * Row source of SampleListAdapter. The 5060 handler refills it and the 5024 handler empties
	 * it, so it holds whatever the last of those replies left.
	 */
	ArrayList<StockDao> userInfoDaoList = new ArrayList<StockDao>();
	private int commentStartIndex = 0;
	private int COUNT_PRE_PAGE = 15;
	MyListView my_listview_detail; // 我的详情列表
	private FaceImageLoader faceViewManager = null;
	/**
	 * Face image path built from the 5030 reply; onComplete applies it again to userFace once the
	 * face loader finishes.
	 */
	private String cacheFace = ""; // 缓存头像地址
	/**
	 * The text fields below keep the last formatted values written by initStockData and initInfo.
	 */
	String nick = "";
	String stockName = "";
	String stockCode = "";
	String cost = "";
	String nowPrice = "";
	int holdingVolume = 0;
	double buyAvgPrice = 0.0;
	String totalProfit = "";
	String time = "";
	final int RESULT_TYPE_SUMBIT = 1;
	final int RESULT_TYPE_BUY = 2;

	/**
	 * Order matters: the action-bar flag is set before super.onCreate. The face loader is created
	 * before initView, which hands it to userFace. Receivers are registered in initData before
	 * getHandlePositionData sends its request. initActionBar and initView call findViewById, so
	 * the layout from setLayout must already be set at that point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);
		cacheHelper = getApp().getCacheHelper();
		initActionBar();
		faceViewManager = new FaceImageLoader(this, true, this);
		initView();
		initListener();
		initData();
		getHandlePositionData();
	}

	/**
	 * Called by FaceImageLoader because this activity registered itself as the listener in
	 * onCreate. It refreshes the face view and redraws the list rows.
	 */
	@Override
	public void onComplete() {
		userFace.setFacePath(cacheFace);
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	/**
	 * Binds the views, then reads the intent extras and picks which trade button is visible. The
	 * own-page check comes first and hides both buttons. For example, a logged-out viewer (user id
	 * 0) opening the page without BUNDLE_USER (default 0) also matches and sees neither button.
	 */
	public void initView() {
		selfContext = this;

		parent_scroll_view = (PullToRefreshScrollView) findViewById(R.id.pull_view);
		// Only pull-down is enabled, so onPullUpToRefresh below is never triggered.
		parent_scroll_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		comment_count_text = (TextView) findViewById(R.id.comment_count_text);
		new_money_text = (TextView) findViewById(R.id.new_money_text);
		buy_avg_price = (TextView) findViewById(R.id.buy_avg_price);
		user_name = (TextView) findViewById(R.id.user_name);
		buy_date_text = (TextView) findViewById(R.id.buy_date_text);
		item_name_text = (TextView) findViewById(R.id.item_name_text);
		quiz_text = (TextView) findViewById(R.id.quiz_text);
		item_stock_code = (TextView) findViewById(R.id.item_stock_code);
		list_view_comment = (MyListView) findViewById(R.id.list_view_comment);
		list_view_comment.setFocusable(false);
		buy_btn = (Button) findViewById(R.id.buy_btn);
		sell_btn = (Button) findViewById(R.id.sell_btn);
		new_market_money_text = (TextView) findViewById(R.id.new_market_money_text);
		pl_ratio_text = (TextView) findViewById(R.id.pl_ratio_text);

		userFace = (FaceImageView) findViewById(R.id.user_icon_img);
		userFace.init(faceViewManager);

		userIcon = (CircleImageView) findViewById(R.id.userIcon);
		my_listview_detail = (MyListView) findViewById(R.id.my_listview_detail);
		ll_see_pass = (LinearLayout) findViewById(R.id.ll_see_pass);
		icon_tougu_renzheng = (ImageView) findViewById(R.id.icon_tougu_renzheng);
		ll_see_detail = (LinearLayout) findViewById(R.id.ll_see_detail);

		TextView text_new_money_text = (TextView) findViewById(R.id.text_new_money_text);
		// A two-character label is spread with eight spaces between its characters; see
		// setTextSpace.
		setTextSpace(text_new_money_text, "现价");

		heniusID = getIntent().getIntExtra("BUNDLE_USER", 0);
		tradeType = getIntent().getIntExtra("BUNDLE_BUY_OR_SELL_TYPE", 0);
		addStatisMap("heniusId", heniusID);
		addStatisMap("tradeType", tradeType);
		// Both values are ints, so the own-page case is an exact id match.
		if (App.getApp().getUserHelper().getUserInfoDao().getUserId() == heniusID) {
			sell_btn.setVisibility(View.GONE);
			buy_btn.setVisibility(View.GONE);
		}
		// 买入
		else if (tradeType == 1 || tradeType == 3) {
			buy_btn.setVisibility(View.VISIBLE);
			sell_btn.setVisibility(View.GONE);
		}
		// 卖
		else if (tradeType == 2 || tradeType == 4) {
			sell_btn.setVisibility(View.VISIBLE);
			buy_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * 买入的信息
	 */
	public void buyExcute() {
		// Only the case where both code and market type are 0 is rejected; a stock with just one
		// of them set still goes on to a trade screen.
		int code = stockDao.getSecuCode();
		int marketTye = stockDao.getMarketType();
		if (code == 0 && marketTye == 0) {
			LogUtil.showToast(selfContext, getString(R.string.not_stock_messge));
		} else {
			// With the auto setting on, the saved FILTER_LAST_DEAL_TYPE chooses the route. 0 opens
			// the native buy screen and 1 opens a web trade page. Any other stored value opens
			// nothing.
			if (AppCommonUtils.isAutoEnabled())
			{

				int lastDealType = PreferenceCache.getInstance().getInt2("FILTER_LAST_DEAL_TYPE",
						0);
				LogUtil.log(TAG, "最后交易状态:" + lastDealType);
				if (lastDealType == 0)
				{
					ActivityNavigator.startBuyOrSell(selfContext, stockDao,
							ActivityBuyOrSellNew.DEAL_TYPE_BUY, 0);
				}
				else if (lastDealType == 1)
				{
					// Web trade request: type 4 with deal type 1, where buildStockTradeUrl
					// receives the code string and 1. The sell path below uses deal type 2 and
					// passes 2 instead.
					PublicPlamDao publicPlamDao = new PublicPlamDao();
					publicPlamDao.setType(4);
					publicPlamDao.setDealType(1);
					String selfCode = AppCommonUtils.getSecurityNameOrCode(
							stockDao.getMarketType(), stockDao.getSecuCode());
					String urlTrade = AppCommonUtils.buildStockTradeUrl(selfCode,
							1);
					publicPlamDao.setUrl(urlTrade);
					publicPlamDao.setTitle(getString(R.string.trade_firm_deal));
					LogUtil.log(TAG, "交易地址：" + urlTrade);
					publicPlamDao.setStockDao(stockDao);
					ActivityNavigator.startWeb(selfContext, publicPlamDao);
				}
			}
			else
			{
				// With the auto setting off, the native buy screen is always used.
				ActivityNavigator.startBuyOrSell(selfContext, stockDao, ActivityBuyOrSellNew.DEAL_TYPE_BUY,
						0);
			}
		}
	}

	/**
	 * 初始化监听事件
	 */
	public void initListener() {
		// Opens the stock info page. It passes a fresh StockDao that carries only the sellable
		// volume, plus the name and code looked up from market type and security code.
		item_stock_code.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int code = stockDao.getSecuCode();
				int marketTye = stockDao.getMarketType();
				int canSell = stockDao.getCanSellVolume();
				StockDao stockDao2 = new StockDao();
				stockDao2.setCanSellVolume(canSell);
				String name = AppCommonUtils.getSecurityNameByIds(marketTye, code);
				String stockCode = AppCommonUtils
						.getSecurityNameOrCode(marketTye, code);
				ActivityNavigator.startStockInfoWithUser(selfContext, name, stockCode,
						marketTye + "", stockDao2);
			}
		});

		// Same navigation as a tap on the stock code, so both labels lead to one page.
		item_name_text.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int code = stockDao.getSecuCode();
				int marketTye = stockDao.getMarketType();
				int canSell = stockDao.getCanSellVolume();
				StockDao stockDao2 = new StockDao();
				stockDao2.setCanSellVolume(canSell);
				String name = AppCommonUtils.getSecurityNameByIds(marketTye, code);
				String stockCode = AppCommonUtils
						.getSecurityNameOrCode(marketTye, code);
				ActivityNavigator.startStockInfoWithUser(selfContext, name, stockCode,
						marketTye + "", stockDao2);
			}
		});

		buy_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user id of 0 means not logged in. Login is started with request code 2, and
				// onActivityResult resumes buyExcute when both the request and result codes are 2.
				if (App.getApp().getUserHelper().getUserInfoDao().getUserId() == 0)
				{
					ActivityNavigator.startLoginForResultFromActivity(selfContext,
							2);
				}
				else
				{
					buyExcute();
				}
			}
		});

		sell_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sell checks the IS_LOGIN preference instead of the user id, and after login it
				// does not resume the sale automatically.
				if (!PreferenceCache.getInstance().getBoolean2(
						"IS_LOGIN", false)) {
					ActivityNavigator.startLoginAndRegister(selfContext);
				} else {
					// Same routing as buyExcute, but with DEAL_TYPE_SELL and deal type 2 for the
					// web page.
					if (AppCommonUtils.isAutoEnabled()) {
						int lastDealType = PreferenceCache.getInstance().getInt2(
								"FILTER_LAST_DEAL_TYPE", 0);
						LogUtil.log(TAG, "最后交易状态:" + lastDealType);
						if (lastDealType == 0) {
							ActivityNavigator.startBuyOrSell(selfContext, stockDao,
									ActivityBuyOrSellNew.DEAL_TYPE_SELL, 0);
						} else if (lastDealType == 1) {
							PublicPlamDao publicPlamDao = new PublicPlamDao();
							publicPlamDao.setType(4);
							publicPlamDao.setDealType(2);
							/** 拼接url **/
							String selfCode = AppCommonUtils.getSecurityNameOrCode(
									stockDao.getMarketType(),
									stockDao.getSecuCode());
							String urlTrade = AppCommonUtils.buildStockTradeUrl(
									selfCode, 2);
							publicPlamDao.setUrl(urlTrade);
							publicPlamDao.setTitle(getString(R.string.trade_firm_deal));
							LogUtil.log(TAG, "交易地址：" + urlTrade);
							publicPlamDao.setStockDao(stockDao);
							ActivityNavigator.startWeb(selfContext, publicPlamDao);
						}
					} else {
						ActivityNavigator.startBuyOrSell(selfContext, stockDao,
								ActivityBuyOrSellNew.DEAL_TYPE_SELL, 0);
					}
				}
			}
		});

		parent_scroll_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The spinner is stopped at once and the requests are sent. The 5010, 5030
						// and 5060 handlers also call onRefreshComplete when their replies arrive.
						parent_scroll_view.setRefreshing(false);
						reqUserInfo();
						initResult();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});

		ll_see_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// The avatar and the user name both open the home page of heniusID.
		userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startHeniusHome(selfContext,
						heniusID);
			}
		});
		user_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startHeniusHome(selfContext,
						heniusID);
			}
		});
	}

	/*
	 * 登录页退出到当前页面，调用登录后续执行方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only acts when requestCode equals resultCode. Code 2 resumes a buy after login, and 4097
		// requests the trade reason again.
		if (requestCode == resultCode) {
			switch (resultCode) {
			case 2: {
				// 买入
				buyExcute();
				break;
			}
			case 4097:
			{
				reqRradeReason();
				break;
			}
			default: {
				break;
			}
			}
		}

		// 使用SSO授权必须添加如下代码
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 提交问题
	 */
	public void submitProblem() {
		// A new popup is made on each call, but it is only shown once a request is actually sent.
		// The 5016 handler dismisses it.
		popWindowLoding = new RotatingLoadingPopup(selfContext);
		int sendUserId = App.getApp().getUserHelper().getUserInfoDao()
				.getUserId();
		int secusCode = stockDao.getSecuCode();
		int marketType = stockDao.getMarketType();
		String content = quiz_text.getText().toString().trim();
		// Content is trimmed first, so input made only of spaces counts as empty and produces a
		// toast without sending anything.
		if (AppCommonUtils.isEmptyString(content)) {
			LogUtil.showToast(selfContext, getString(R.string.contetn_isnull));
		} else {

			SnsRequests.sendPostMessage(selfContext, sendUserId, holdingId, secusCode,
					marketType, content);
			popWindowLoding.show();
		}
	}

	/**
	 * 数据初始化
	 */
	public void initData() {
		// Receivers are registered here and must be in place before any request whose reply this
		// page expects.
		initRep();
		parent_scroll_view.setRefreshing(false);
	}

	/**
	 * 请求评论
	 */
	public void reqComment() {
		int secuCode = stockDao.getSecuCode();
		int marketType = stockDao.getMarketType();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 接受数据
	 */
	public void initRep() {
		// Registers receivers for SNS ids 5030, 5062, 5060 (in two places), 5024, 5016, 5046, 5060
		// and 5010; each one updates views or shared fields when its reply arrives.
		repInfo();
		repPositionDetail();
		repFirstDetail();
		repUserComment();
		repSubmitUserComment();
		repTradeReason();
		repDealList();
		repHandlePosition();
	}

	/**
	 * 交易理由
	 * */
	public void repTradeReason() {
		// Handles 5046. The reply is parsed as text and passed on with a flag telling whether it
		// is empty, and afterwards heniusID is re-read from the intent.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
				5046,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "onReceive5046");
						String responseTrdeReason = ResponseParser2
								.parseText(message);
						boolean isEmpty = AppCommonUtils
								.isEmptyString(responseTrdeReason);
						if (isEmpty) { // 判断是否有理由
							// 空的没有交易理由
							LogUtil.log(TAG, "没有交易理由");
							setReasonBtnListener(isEmpty, "");
						}
						else
						{
							LogUtil.log(TAG, "交易理由为=" + responseTrdeReason);
							setReasonBtnListener(isEmpty, responseTrdeReason);
						}
						heniusID = getIntent()
								.getIntExtra("BUNDLE_USER", 0);
					}
				});
	}

	/**
	 * 设置btn 点击 事件 界面跳转
	 *
	 * @param isEmpty
	 *            判断是否有理由
	 * @param responseTrdeReason
	 *            交易理由
	 */
	public void setReasonBtnListener(boolean isEmpty,
			String responseTrdeReason) {
	}

	/**
	 * 请求牛人持仓
	 */
	public void getHandlePositionData() {
		SnsRequests.sendRemoveFollower(this, heniusID);
	}

	/**
	 * 接受数据
	 */
	public void repHandlePosition() {
		// Handles 5010. The refresh spinner stops first, even when the reply is an error. Every
		// holding is scanned, and one whose id equals holdingId becomes the current stockDao and
		// is drawn by initInfo. If several ids match, the last one wins.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
				5010,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						parent_scroll_view.onRefreshComplete();
						LogUtil.log(TAG, "onReceive5010");
						ResponseDao responseDao = ResponseParser2
								.parseHoldingList(message);
						if (!responseDao.isMsgErr()) {
							ArrayList<StockDao> stockArray = responseDao
									.getStockList();
							int size = stockArray.size();
							LogUtil.log(TAG, size + "个持仓");
							for (int i = 0; i < size; i++) {
								StockDao stockDao = stockArray.get(i);
								int id = stockDao.getHoldingID();
								if (id == holdingId) {
									int canSellVolume = stockDao
											.getCanSellVolume();
									if (canSellVolume > 0) { }
									ActivityHeniusDealList.this.stockDao = stockDao;
									initInfo(stockDao);
								}
							}
						}
					}
				});
	}

	/**
	 * 显示持仓市值和盈亏率
	 *
	 * @param stockDao
	 */
	public void initInfo(StockDao stockDao) {
		// 市值
		double marketValue = stockDao.getMarketValue();
		new_market_money_text.setText(""
				+ NumberFormatUtil.formatTwoDecimals(marketValue));
		// 盈亏(率)
		double totalProfitRate = stockDao.getTotalProfitRate() * 100;
		if (totalProfitRate >= 0) {
			pl_ratio_text
					.setTextColor(getResources().getColor(R.color.red));
		} else {
			pl_ratio_text
					.setTextColor(getResources()
							.getColor(R.color.fall));
		}
		totalProfit = NumberFormatUtil.formatTwoDecimals(totalProfitRate)
				+ "%";
		pl_ratio_text
				.setText(NumberFormatUtil.formatTwoDecimals(totalProfitRate) + "%");
	}

	/**
	 * 点击评论交易监听
	 * */
	public void repSubmitUserComment() {
		// Handles 5016, the reply to submitProblem. Result 0 means success: the input is cleared,
		// the keyboard is hidden and comments are requested again. Any other result shows the
		// server error message. An error reply only dismisses the popup.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
				5016,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "onReceive5016");
						popWindowLoding.dismiss();
						ResponseDao responseDao = ResponseParser2
								.parseStatusResult(message);
						if (!responseDao.isMsgErr()) {
							int result = responseDao.getResult();
							if (result == 0) {
								String submitSucceed = getString(R.string.submit_succeed);
								LogUtil.showToast(selfContext, submitSucceed);
								quiz_text.setText("");
								AppCommonUtils.hideKeyboardIfActive(selfContext);
								reqComment();
							}
							else
							{
								String submitFail = getString(R.string.submit_fail);
								String errorMessage = responseDao
										.getErrorMessage();
								LogUtil.showToast(selfContext, submitFail + ","
										+ errorMessage);
							}
						}
					}
				});
	}

	/**
	 * 用户评论列表
	 * */
	private void repUserComment() {
		// Handles 5024. The header count and the no-data view follow the size of the comment list,
		// for example 0 comments shows the no-data view and the label "<comment> 0".
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
				5024,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "onReceive5024");
						ResponseDao responseDao = ResponseParser2
								.parseCommentList(message);
						if (!responseDao.isMsgErr()) {
							int size = responseDao.getUsersList().size();
							if (size <= 0) {
								showNotData();
							} else {
								hideNotData();
							}
							LogUtil.log(TAG, size + "个用户评论");
							comment_count_text.setText(getString(R.string.comment) + " " + size);
							userInfoDaoList.clear();
							if (adapter == null) {
								adapter = new SampleListAdapter();
								list_view_comment.setAdapter(adapter);
							}
							else
							{
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * 交易记录列表
	 */
	public void repDealList() {
		// Handles 5060. On someone else's page, the direction of the first trade picks the button
		// shown: 1 shows buy and any other value shows sell. The whole trade list is then copied
		// into userInfoDaoList for the adapter.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
				5060,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						LogUtil.log(TAG, "onReceive5060");
						parent_scroll_view.onRefreshComplete();
						ResponseDao responseDao = ResponseParser2
								.parseTradeList(message);
						if (!responseDao.isMsgErr()) {
							ArrayList<StockDao> detailList = responseDao
									.getStockList();
							LogUtil.log(TAG, "5060Size = "
									+ detailList.size());

							int userId = App.getApp()
									.getUserHelper().getUserInfoDao()
									.getUserId();
							if (detailList.size() > 0) {
								StockDao detailDao = detailList.get(0);
								if (userId != heniusID) {
									if (detailDao.getTradeDirect() == 1) { // 1代表买入
										buy_btn.setVisibility(View.VISIBLE);
										sell_btn.setVisibility(View.GONE);
									} else {
										sell_btn.setVisibility(View.VISIBLE);
										buy_btn.setVisibility(View.GONE);
									}
								}
							}
							int size = detailList.size();
							LogUtil.log(TAG, size + "个列表详情");
							userInfoDaoList.clear();
							for (int i = 0; i < size; i++) {
								StockDao stockDao = detailList.get(i);
								userInfoDaoList.add(stockDao);
							}
							if (adapter == null) {
								adapter = new SampleListAdapter();
								list_view_comment.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * User持仓详情
	 */
	public void repPositionDetail()
	{
		// Handles 5062. The listed fields are copied onto the current stockDao instead of
		// replacing it, so values set elsewhere, such as the holding id and sellable volume from a
		// 5010 match, are kept. initStockData then redraws the price fields.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
				5062,
				new ServiceChannelManager.MessageReceiver()
				{
					@Override
					public void onReceive(Message message)
					{
						LogUtil.log(TAG, "onReceive5062");
						ResponseDao responseDao = ResponseParser2
								.parseHoldingInfo(message);
						if (!responseDao.isMsgErr()) {
							StockDao detailDao = responseDao
									.getStockDao();

							stockDao.setNowPrice(detailDao
									.getNowPrice());
							stockDao.setHoldingVolume(detailDao
									.getHoldingVolume());
							stockDao.setHoldingCost(detailDao
									.getHoldingCost());
							stockDao.setBuyAvgPrice(detailDao
									.getBuyAvgPrice());
							stockDao.setTotalProfit(detailDao
									.getTotalProfit());
							stockDao.setSecuCode(detailDao
									.getSecuCode());
							stockDao.setMarketType(detailDao
									.getMarketType());
							stockDao.setFirstBuyTime(detailDao
									.getFirstBuyTime());
							stockDao.setBuyAvgPrice(detailDao
									.getBuyAvgPrice());
							initStockData(stockDao);
						}
					}
				});
	}

	/**
	 * User 成交详情
	 */
	public void repFirstDetail()
	{
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
				5060,
				new ServiceChannelManager.MessageReceiver()
				{
					@Override
					public void onReceive(Message message)
					{
						LogUtil.log(TAG, "onReceive5060");
						ResponseDao responseDao = ResponseParser2
								.parseTradeList(message);
						if (!responseDao.isMsgErr()) {
							ArrayList<StockDao> stockDaoList = responseDao
									.getStockList();
							int size = stockDaoList.size();
							if (size > 0) {
								int lastPosition = size - 1;
								StockDao lastStockDao = stockDaoList
										.get(lastPosition);
								lastStockDao.getTradeTime();
								lastStockDao.getTradePrice();
								lastStockDao.getTradeVolume();
							}
						}
					}
				});
	}

	/**
	 * 获取用户信息
	 */
	public void reqUserInfo() {
		// Sets the title and the reason area for own versus other pages before requesting the user
		// data for heniusID as seen by the current user.
		ifSelfShowReasonBtn();
		int focusId = heniusID; // 关注者ID
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		SnsRequests.sendUserCheck(selfContext, focusId, userId);
	}

	/**
	 * 判断是否显示添加交易理由按钮
	 */
	public void ifSelfShowReasonBtn() {

		// An own page gets the "my deal" title and hides ll_see_pass; any other page gets the "his
		// deal" title and shows it.
		if (App.getApp().getUserHelper().getUserInfoDao().getUserId() == heniusID) {
			setTitleString(getString(R.string.my_deal_detail));
			AppCommonUtils.hideView(ll_see_pass);
			AppCommonUtils.showView((View) tv_edit);
		} else {
			setTitleString(getString(R.string.he_deal_detail));
			AppCommonUtils.showView(ll_see_pass);
			AppCommonUtils.hideView((View) tv_edit);
		}
	}

	// 持仓详情数据赋值
	public void initStockData(StockDao stockDao) {
		// A null stock leaves every view and field unchanged.
		if (stockDao != null) {
			cost = NumberFormatUtil.formatTwoDecimals(stockDao.getHoldingCost());
			// The code text comes from the app's security table. When the table has no entry, the
			// numeric code is used as the string instead.
			StockModels.StockDetail detail = App.getApp().getSecurity(stockDao.getMarketType(),stockDao.getSecuCode());
			if (detail==null) {
				stockCode = stockDao.getSecuCode()+"";
			} else {
				stockCode = detail.secuCode;
			}
			nowPrice = NumberFormatUtil.formatTwoDecimals(stockDao.getNowPrice());// 最新价
			holdingVolume = stockDao.getHoldingVolume();
			buyAvgPrice = stockDao.getBuyAvgPrice();
			new_money_text.setText(nowPrice + "");
			buy_avg_price.setText(NumberFormatUtil.formatTwoDecimals(buyAvgPrice)
					+ "");


			time = DateTimeUtils.toDateTimeString(stockDao.getFirstBuyTime());
			// The stock code view is only updated when the data cache has the security, so on a
			// miss it keeps its previous text.
			StockModels.StockDetail stockDetail = (StockModels.StockDetail) cacheHelper
					.get(new DataCache2.PairKey(stockDao.getMarketType(), stockDao
							.getSecuCode()), DataCache2.DataType.TYPE_SECURITIES);
			if (stockDetail != null) {
				item_stock_code.setText(stockDetail.secuCode + "");
			}

			stockName = AppCommonUtils.getSecurityNameByIds(stockDao.getMarketType(),
					stockDao.getSecuCode());
			item_name_text.setText(stockName);
		}

	}

	/**
	 * 初始化理由数据
	 */
	public void initResult() {
		// Both requests use the lazily loaded holding id together with heniusID, and then the
		// trade reason is requested as well.
		SnsRequests.sendLockRequest(selfContext,
				getResultHoldingId(), heniusID);
		SnsRequests.sendTagRequest(selfContext,
				getResultHoldingId(), heniusID);
		reqRradeReason();
	}

	/**
	 * Loads the id from the intent on first use and caches it. An extra that is missing or 0 gives
	 * 0, and the intent is read again on every later call.
	 */
	public int getResultHoldingId() {
		if (holdingId == 0) {
			holdingId = getIntent().getIntExtra(
					"BUNDLE_HOLDINGID", 0);
		}
		return holdingId;
	}

	/**
	 * 请求交易理由
	 */
	public void reqRradeReason() {
		int userId = getResultHoldingId();
		SnsRequests.sendHoldingCancel(selfContext, userId);
	}

	/**
	 * 接收用户信息对象
	 */
	public void repInfo()
	{
		// Handles 5030. The nick is only applied when it is not empty, so an empty one keeps the
		// earlier name. The face path is shown with the default face as both placeholder and
		// fallback. A readIsInterest value of "0" shows the certification icon, and any other
		// value hides it.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS,
				5030,
				new ServiceChannelManager.MessageReceiver()
				{
					@Override
					public void onReceive(Message message)
					{
						parent_scroll_view.onRefreshComplete();
						LogUtil.log(TAG, "onReceive5030");
						ResponseDao responseDao = ResponseParser2.parseUserInfo(message);
						if (!responseDao.isMsgErr()) {
							UserInfoDao userInfoDao = responseDao
									.getUserInfoDao();
							nick = userInfoDao.getNick();
							if (!TextUtils.isEmpty(nick)) {
								user_name.setText(nick + "");
							}
							cacheFace = AppCommonUtils.buildFaceImagePath(
									userInfoDao.getIconUrl(), 0);
							ImageHelper.getInstance().displayInternal(selfContext, cacheFace,userIcon, 2, R.drawable.face_default,R.drawable.face_default);
							String icon = FileUtil
									.readIsInterest(message);
							if (icon.equals("0")) {
								AppCommonUtils
										.showView(icon_tougu_renzheng);
							} else {
								AppCommonUtils
										.hideView(icon_tougu_renzheng);
							}

						}
					}
				});
	}

	/**
	 * 自定义适配器
	 */
	private class SampleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from the shared list, so callers must call
			// notifyDataSetChanged after changing it.
			return userInfoDaoList.size();
		}

		@Override
		public Object getItem(int position) {
			return userInfoDaoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: new rows are inflated and tagged with an ItemHolder, and
			// recycled rows get their holder back from the tag.
			ItemHolder holderItem = null;
			if (convertView == null) {
				LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflate.inflate(R.layout.layout_deal_item, null);
				holderItem = new ItemHolder();

				holderItem.date_text = (TextView) convertView
						.findViewById(R.id.item_date);
				holderItem.trade_direct_text = (TextView) convertView
						.findViewById(R.id.item_handle);
				holderItem.trade_price_text = (TextView) convertView
						.findViewById(R.id.item_complete_price);
				holderItem.trade_amount_text = (TextView) convertView
						.findViewById(R.id.item_complete_count);
				holderItem.trade_volume_text = (TextView) convertView
						.findViewById(R.id.item_complete_money);
				holderItem.trade_expenses_text = (TextView) convertView
						.findViewById(R.id.item_complete_cost);
				convertView.setTag(holderItem);
			}
			else
			{

				holderItem = (ItemHolder) convertView.getTag();
			}
			if (holderItem != null)
			{
				StockDao userInfo = userInfoDaoList.get(position);
				holderItem.date_text.setText(userInfo
						.getStockName()); // 股票名称
				initItemView(holderItem, userInfo);
			}

			return convertView;
		}
	}

	/**
	 * 初始化item 控控件
	 * */
	public void initItemView(ItemHolder holder, StockDao userInfo) {

		// Fills one trade row. Direction 1 gives the buy text on a red background, and any other
		// value gives the sell text on a blue one. The trade time overwrites the text that getView
		// put into date_text.
		String DateLast = DateTimeUtils.toDateTimeString(userInfo
				.getTradeTime());
		holder.date_text.setText(DateLast + "");
		int tradeDirect = userInfo.getTradeDirect();
		if (tradeDirect == 1) {
			holder.trade_direct_text
					.setText(getString(R.string.buy));
			holder.trade_direct_text
					.setBackgroundResource(R.drawable.circular_all_red_red);
		} else {
			holder.trade_direct_text
					.setText(getString(R.string.sell));
			holder.trade_direct_text
					.setBackgroundResource(R.drawable.circular_blue);
		}
		double tradePrice = userInfo.getTradePrice();
		holder.trade_price_text.setText(NumberFormatUtil.formatTwoDecimals(tradePrice)
				+ "");
		double tradeVolume = userInfo.getTradeVolume();
		// The volume is cast to int, so 1500.0 is shown as 1500 and any fraction is dropped.
		holder.trade_amount_text.setText((int) tradeVolume + ""); // 完成数量
		double tradeAmount = userInfo.getTradeAmount();
		holder.trade_volume_text.setText(NumberFormatUtil.formatTwoDecimals(tradeAmount)
				+ ""); // 完成金额
		double tradeExpenses = userInfo.getTradeExpenses();
		holder.trade_expenses_text.setText(NumberFormatUtil.formatTwoDecimals(tradeExpenses)
				+ ""); // 完成费用
	}

	/**
	 * item 控控件
	 * */
	public class ItemHolder {
		/**
		 * View references cached per row so getView avoids repeated findViewById calls.
		 */
		public TextView date_text;
		public TextView trade_volume_text;
		public TextView trade_direct_text;
		public TextView trade_price_text;
		public TextView trade_amount_text;
		public TextView trade_expenses_text;
	}

	/**
	 * Created in initActionBar; setTitleString ignores calls made before it exists.
	 */
	private NormalTitleBar mNormalTitleAdapter;

	/**
	 * initActionBar
	 */
	public void initActionBar() {
		// The title starts as the deal-list text, and ifSelfShowReasonBtn replaces it later on
		// refresh.
		LayoutTitle layoutTitle = (LayoutTitle) findViewById(R.id.layout_title);
		mNormalTitleAdapter = new NormalTitleBar(mSelfActivity);
		layoutTitle.setAdapter(mNormalTitleAdapter);
		setTitleString(getString(R.string.deal_list));
	}

	/**
	 * 设置标题
	 */
	private void setTitleString(String text) {
		if (mNormalTitleAdapter != null) {
			mNormalTitleAdapter.setTitle(text);
		}
	}

	/**
	 * Supplies the content layout whose views initActionBar and initView look up.
	 */
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_henius_deal_list);
	}

	/**
	 * 每两个字符间距两个汉子
	 */
	public void setTextSpace(TextView tv, String txtString) {
		// Spaces out short labels. Two characters get eight spaces between them, so "现价" becomes
		// 现, eight spaces, 价. Three characters get two spaces between each pair. Any other length
		// sets an empty string.
		int length = txtString.length();
		String str = "";
		String str2 = "";
		String str3 = "";
		if (length == 2) {
			str2 = txtString.substring(0, 1);
			str = txtString.substring(1, txtString.length());
			str2 = str2 + "        " + str;
		}
		if (length == 3) {
			str2 = txtString.substring(0, 1);
			str = txtString.substring(1, 2);
			str3 = txtString.substring(2, txtString.length());
			str2 = str2 + "  " + str + "  " + str3;
		}
		tv.setText(str2);
	}

}
