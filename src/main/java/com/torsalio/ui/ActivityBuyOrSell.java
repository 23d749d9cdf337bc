/*
 * Runs a simulated stock buy or sell screen. It reads the stock and deal type from the launching
 * Intent, requests a live snapshot, and fills in the five-level order book, the limit prices and
 * the count of shares the user can buy or sell. Replies arrive on message processors registered in
 * initRep, which runs before initReq so each reply already has a handler when it comes back. A
 * submit passes local checks, then a confirm popup, then a trading-time query, and only the reply
 * to that query sends the order. Orders go either as a combination entrust (plan-detail entry) or
 * as a version-one simulated order, and dealResult turns the returned result code into a toast,
 * closing the screen on success.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.BuySellDao;
import com.torsalio.dao.BuySellListDao;
import com.torsalio.dao.CombinationDao.CombinationBaseInfoDao;
import com.torsalio.dao.CombinationDao.CombinationHoldsDao;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockModels;
import com.torsalio.popwindows.BuyOrSellPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.request.SnsRequests;
import com.torsalio.request.TradeRequests;
import com.torsalio.response.BuySellMessages;
import com.torsalio.response.MessageParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.ADView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 买入卖出界面
 */
public class ActivityBuyOrSell extends BaseActivity {

	//买入
	public static final int DEAL_TYPE_BUY = 1;
	//卖出
	public static final int DEAL_TYPE_SELL = 2;
	//默认交易类型
	public static final int DEFAULT_DEAL_TYPE = -1;

	//从炒股计划详情页进入
	public static final int ENTER_TYPE_MBPLANDETAIL = 2;
	//默认进入方式
	public static final int DEFAULT_ENTER_TYPE = -1;
	//默认跟随者id
	public static final int DEFAULT_TRACEUSERID = -1;

	/**
	 * Log tag used by every LogUtil call in this screen.
	 */
	private static final String TAG = ActivityBuyOrSell.class.getSimpleName();

	/**
	 * Set only on plan-detail entry. It supplies the balance for buying and the account ID for the
	 * combination order, so every code path that reads it assumes that entry.
	 */
	private CombinationBaseInfoDao mCombinationBaseInfoDao;
	/**
	 * Set only for plan-detail sells. Its can-sell volume is what count and the first submit check
	 * use on that path.
	 */
	private CombinationHoldsDao mCombinationHoldsDao;

	//组合ID
	private int combId;
	private int userId;
	private int userType;

	//Activity上下文
	BaseActivity selfContext = this;

	//用户进入方式
	private int enter_type = -1;

	//持仓ID
	int holdingId = 0;

	//上次委托价格
	private double lastPrice = 0;
	//当前股票现价
	private double nowPrice = 0;

	//加载提示框
	RotatingLoadingPopup popWindowLoding;

	/**
	 * Stock being traded. It comes from the Intent, is built from the holding on plan-detail
	 * sells, or is created empty when none is passed so a search result can fill it in
	 * onActivityResult. The snapshot handler later writes the live price, name and previous close
	 * into it.
	 */
	StockDao stockDao = null;
	//按比例计算的可卖股数
	int sell = 0;
	//1：买入      2：卖出
	int type = 0;
	//跟随者id
	int traceuserid = 0;
	//可买或可卖股数
	int count = 0;
	//输入的买卖股数
	int countstr = 0;

	//股票所在市场类别
	int mMarket = 0;
	//证券代码
	int mSecucode = 0;
	//标志弹窗里是否点击了买入按钮  false：没点  true:点弹窗里的买入按钮
	boolean isPopClickBuyBtn = false;
	//标志stockDao是否为空
	boolean isStockDaoNull = false;

	//可买可卖提示文本
	TextView left_can_buy_or_sell_tip;
	/**
	 * Limit-down, available-funds, limit-up, stock-name and latest-price labels. The two limit
	 * labels keep their layout text in their tag so each snapshot can rebuild them.
	 */
	TextView dt_price_text, can_keyong_zijin, zt_price_text, stock_name_text, newprice_text;

	//可买，可卖数
	TextView can_buy_or_sell_tip, tv_can_user_money_text;
	//输入可卖股文本
	EditText can_sell_text;
	/**
	 * Container that initAD adds the ad view to.
	 */
	private LinearLayout ad_layout;

	//定义加减按钮
	Button btn_price_add, btn_price_decrease;
	//定义买入输入框
	EditText tv_buy_price;

	//定义买卖的决定按钮
	Button submit_btn;
	//定义全仓按钮
	Button all_sell_btn;
	//定义半仓    三分之一仓按钮
	Button one_two_sell_btn, one_three_sell_btn;

	//定义委卖5,4,3,2,1
	TextView tv_sell1, tv_sell2, tv_sell3, tv_sell4, tv_sell5;
	//委买5,4,3,2,1
	TextView tv_buy1, tv_buy2, tv_buy3, tv_buy4, tv_buy5;
	//定义买卖价格
	private double buyprice1, buyprice2, buyprice3, buyprice4, buyprice5, sellprice1, sellprice2, sellprice3, sellprice4, sellprice5;

	//定义买卖量
	private TextView tv_buy1Volume, tv_buy2Volume, tv_buy3Volume, tv_buy4Volume, tv_buy5Volume, tv_sell1Volume, tv_sell2Volume, tv_sell3Volume, tv_sell4Volume, tv_sell5Volume;

	/**
	 * Order book volumes for five bid and five ask levels. They are kept as doubles and cast to
	 * int, which truncates, when shown.
	 */
	private double Buy1Volume, Buy2Volume, Buy3Volume, Buy4Volume, Buy5Volume, sell1Volume, sell2Volume, sell3Volume, sell4Volume, sell5Volume;

	//可用资金
	private double canbuyMoney = 0;

	//停牌为true，否则false
	private boolean isStop = false;
	//传入的用户id
	private int mUserid = -1;

	//买入卖出
	String buOrSell = "";


	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_buy_or_sell);
	}

	/**
	 * 初始化标题
	 */
	public void initActionBar() {
		// Runs after getResult, because type decides the title. A type that is neither buy nor
		// sell leaves the title empty.
		setShowActionBarButton(1);
		// Holding ID is read here and only feeds the statistics map. It is 0 when the extra is
		// missing.
		holdingId = getIntent().getIntExtra("BUNDLE_HOLDINGID", 0);
		addStatisMap("holdingId", holdingId);
		addStatisMap("type", type);
		String titleName = "";
		switch (type) {
			case DEAL_TYPE_BUY:
				titleName = getString(R.string.buy);
				break;
			case DEAL_TYPE_SELL:
				titleName = getString(R.string.sell);
				break;
		}
		setTitle(titleName);
		//实盘按钮
		initRightButtom();
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getResult must come first: the type, enter_type and stockDao it fills are read by the
		// title, the view setup and the first requests. initView must precede initReq because
		// reqNowSnapshot writes to the views.
		super.onCreate(savedInstanceState);
		getResult();
		//初始化标题
		initActionBar();
		//UI
		initView();
		//注册
		initRep();
		//发送请求
		initReq();
		//保存最后一次买卖类型
		saveLastDealType();
	}

	/**
	 * 获取传递结果
	 */
	private void getResult() {
		Intent intent = this.getIntent();
		traceuserid = intent.getIntExtra("BUNDLE_TRACEUSERID", DEFAULT_TRACEUSERID);
		enter_type = intent.getIntExtra("BUY_SELL_ENTER_TYPE", DEFAULT_ENTER_TYPE);
		//从炒股计划详情页进入
		if (enter_type == ENTER_TYPE_MBPLANDETAIL) {
			//获取类型
			type = intent.getIntExtra("BUNDLE_BUY_OR_SELL_TYPE", DEFAULT_DEAL_TYPE);
			// Plan-detail entry expects a BUNDLE extra carrying the user, the combination ID and
			// the serialized DAOs.
			Bundle bundle = intent.getBundleExtra("BUNDLE");
			// mUserid stays -1 if the bundle has no user ID. submitTradeData then falls back to
			// the logged-in user.
			mUserid = bundle.getInt("BUNDLE_USERID", mUserid);
			//组合ID
			combId = bundle.getInt("BUNDLE_COMBINATION_ID", -1);
			// On a buy, only the base info is needed, and its balance becomes canbuyMoney.
			if (type == DEAL_TYPE_BUY) {
				//组合基本信息
				mCombinationBaseInfoDao = (CombinationBaseInfoDao) bundle.getSerializable(CombinationBaseInfoDao.class.getSimpleName());
				//可用资金
				canbuyMoney = mCombinationBaseInfoDao.getBalanceAmount();
			}
			if (type == DEAL_TYPE_SELL) {
				//持仓列表信息
				mCombinationHoldsDao = (CombinationHoldsDao) bundle.getSerializable(CombinationHoldsDao.class.getSimpleName());
				//基本信息
				mCombinationBaseInfoDao = (CombinationBaseInfoDao) bundle.getSerializable(CombinationBaseInfoDao.class.getSimpleName());
				// A StockDao is assembled from the holding so the sell path can share the snapshot
				// request and the submit checks with the Intent path.
				stockDao = new StockDao();
				stockDao.setHoldingID(mCombinationHoldsDao.getHoldingID());
				stockDao.setSecuCode(mCombinationHoldsDao.getSecucode());
				//获取证券名称
				StockModels.StockDetail stockDetail = (StockModels.StockDetail) App.getApp().getCacheHelper()
						.get(new DataCache2.PairKey(mCombinationHoldsDao.getMarket(), mCombinationHoldsDao.getSecucode()),
								DataCache2.DataType.TYPE_SECURITIES);
				// The name comes from the securities cache. The snapshot handler later replaces it
				// with the name from App.getSecurity.
				stockDao.setStockName(stockDetail.secuName);
				stockDao.setNowPrice(mCombinationHoldsDao.getNowPrice());
				stockDao.setMarketType(mCombinationHoldsDao.getMarket());
				stockDao.setCanSellVolume(mCombinationHoldsDao.getCanSellVolume());
				// mMarket and mSecucode feed submitComCombinationEntrustTrade, so on this path
				// they match the holding.
				mMarket = mCombinationHoldsDao.getMarket();
				mSecucode = mCombinationHoldsDao.getSecucode();
			}
		} else {
			// Outside plan-detail entry, type defaults to 0 when the extra is missing, which
			// matches neither deal type.
			type = getIntent().getIntExtra("BUNDLE_BUY_OR_SELL_TYPE", 0);
			// May be null. reqNowSnapshot then shows a pick-a-stock prompt instead of requesting a
			// snapshot.
			stockDao = (StockDao) getIntent().getExtras().getSerializable("BUNDLE_USER");
		}
	}

	/**
	 * 保存最后一次买入卖出类型
	 */
	public void saveLastDealType() {
		// Stores 0 on every create. toActivityWeb overwrites it with 1 when the user switches to
		// live trading.
		PreferenceCache.getInstance().putInt2("FILTER_LAST_DEAL_TYPE", 0);
	}

	/**
	 * 发送请求获取数据
	 */
	public void initReq() {
		// isStockDaoNull is only set inside reqNowSnapshot, so this call must come first for the
		// check below to see the current state.
		reqNowSnapshot();
		if (!isStockDaoNull) {
			//请求服务器是否在交易时间内
			reqIsTradeTime();
			//请求用户信息
			reqReplyWinnerInfo();
		}
	}

	/**
	 * 请求股票快照
	 */
	public void reqNowSnapshot() {

		// Logged-in user ID, used only for the can-sell volume request on the non-plan sell path.
		int userId = getApp().getUserHelper().getUserInfoDao().getUserId();
		if (stockDao != null) {
			LogUtil.d(TAG, "股票名称：" + stockDao.getStockName());
			int secuCode = stockDao.getSecuCode();
			int marketType = stockDao.getMarketType();
			// The reply is handled by repNowSnapshot, which fills prices and installs the button
			// listeners. Non-plan sells also send a can-sell volume request right after this.
			SnapshotRequests.requestSingleSnapshot(ActivityBuyOrSell.this, secuCode, marketType);
			if (type == DEAL_TYPE_SELL) {
				// Plan-detail sells already carry the can-sell volume in the holding. count is
				// taken from it, and no volume request is sent.
				if (enter_type == ENTER_TYPE_MBPLANDETAIL) {
					count = mCombinationHoldsDao.getCanSellVolume();
					can_buy_or_sell_tip.setText(mCombinationHoldsDao.getCanSellVolume() + "");
					isStockDaoNull = false;
					return;
				}
				//查看可卖股票的股数
				SnsRequests.sendSpecialRequest(ActivityBuyOrSell.this, userId, secuCode, marketType);
			}
			isStockDaoNull = false;
		} else {
			//stockDao为空时，提示选择股票
			stockDao = new StockDao();
			stock_name_text.setText("点击选择股票");
			isStockDaoNull = true;
			// mUserid is only changed from -1 on plan-detail entry, where the base info holds the
			// balance shown here.
			if (mUserid != -1) {
				can_keyong_zijin.setText(NumberFormatUtil.roundToBigDecimal(mCombinationBaseInfoDao.getBalanceAmount()) + "");
			}
		}

		//选择股票
		stock_name_text.setOnClickListener(new View.OnClickListener() {
			// The listener is set again on every call, replacing the earlier one.
			@Override
			public void onClick(View v) {
				// Opens the search screen for a result. The chosen stock comes back through
				// onActivityResult.
				ActivityNavigator.startSearchCenterForResult(selfContext, 1, 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is treated as a stock pick, whatever the request code.
		if (resultCode == RESULT_OK) {
			//股票名称
			String stockName = data.getStringExtra("name");
			//股票代码
			String code = data.getStringExtra("code");
			//市场代码
			String market = data.getStringExtra("market");

			stockDao.setStockName(stockName);
			// Integer.valueOf throws NumberFormatException if market or code is missing or not a
			// decimal string, so the search screen must return both as digits. Leading zeros are
			// dropped: "000001" becomes 1.
			mMarket = Integer.valueOf(market);
			stockDao.setMarketType(mMarket);
			mSecucode = Integer.valueOf(code);
			stockDao.setSecuCode(mSecucode);
			// For stocks chosen this way, the holding ID is set to the security code.
			stockDao.setHoldingID(mSecucode);
			isStockDaoNull = false;
			// isStockDaoNull is cleared first, so reqNowSnapshot takes the stockDao branch and
			// requests the new stock's snapshot.
			reqNowSnapshot();
			//请求用户信息
			reqReplyWinnerInfo();
		}
	}

	/**
	 * 请求是否为股票交易时间
	 */
	public void reqIsTradeTime() {
		// The reply arrives on message 5048 in repIsTradeTime. This startup query is ignored there
		// because isPopClickBuyBtn is still false.
		SnsRequests.sendHoldingQuery(this, 0x10000);
	}

	/**
	 * 请求用户信息
	 */
	public void reqReplyWinnerInfo() {
		int userId = getApp().getUserHelper().getUserInfoDao().getUserId();
		// Plan-detail entry skips this query, because the combination base info already supplies
		// the balance.
		if (enter_type != ENTER_TYPE_MBPLANDETAIL) {
			SnsRequests.sendUserCheck(this, userId, userId);
		}
	}


	/**
	 * 1版模拟交易的返回
	 */
	public void responSimulateTradeData() {
		//响应“单支股委托”
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 200102, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				LogUtil.d(TAG, "OnReceive200102");
				//将正在加载隐藏
				popWindowLoding.dismiss();
				BuySellDao buysellDao = BuySellMessages.parseOrderResult(message);
				// Uses the version-one overload of dealResult. The protocol number only labels
				// error logs.
				dealResult(message, buysellDao, 200102);
			}
		});
	}

	/**
	 * 处理第一版交易返回结果
	 */
	private void dealResult(Message message, BuySellDao buysellDao, int ptcNum) {
		// Order ID 0 counts as failure even without an error. Result codes are only looked at for
		// non-zero IDs.
		int orderID = buysellDao.getOrderID();
		//返回结果
		int result = buysellDao.getResult();
		//判断错误信息
		boolean isError = AppCommonUtils.logErrorIfAny(ActivityBuyOrSell.this, message, ptcNum);
		LogUtil.d(TAG, "Rslt:" + result + " OrderID=" + orderID);
		if (!isError) {
			if (orderID == 0) {   //orderId为0为失败
				LogUtil.showToast(selfContext, getString(R.string.no_orderId) + " " + orderID);
			} else {
				//买卖成功
				if (result == 6 || result == 7) {
					if (type == DEAL_TYPE_BUY) {
						LogUtil.showToast(this, getString(R.string.succeed_deal));
					} else {
						LogUtil.showToast(this, getString(R.string.success_entrust));
					}
					//提交成绩
					submitScoreAction();
					ActivityBuyOrSell.this.finish();
				}
				//买卖失败
				if (result == 0) {
					LogUtil.showToast(this, getString(R.string.fail_no_stock));
				}

				if (result == 3) {
					LogUtil.showToast(this, getString(R.string.fail_no_price));
				}
				if (result == 4) {
					LogUtil.showToast(this, getString(R.string.fail_zhangting));
				}
				if (result == 5) {
					LogUtil.showToast(this, getString(R.string.fail_dieting));
				}
				if (result == 8) {
					LogUtil.showToast(this, getString(R.string.no_money));
				}
			}
		} else {
			// Field 52 is read as UTF-8 text only for the debug log. The user always sees
			// submit_fail on this branch.
			if (message.isHasField(52)) {
				String msgContent = "错误信息为=" + new String(message.getUtf8(52)) + "," + "协议号为：" + ptcNum;
				LogUtil.d(TAG, msgContent);
			}
			LogUtil.showToast(selfContext, getString(R.string.submit_fail));
		}
	}

	//提交成绩
	private void submitScoreAction() {
		// Reports a MOCK_TRADING score. It is called only from the version-one result path.
		ScoreReporter reporter = new ScoreReporter(mSelfActivity);
		reporter.setType(ScoreType.MOCK_TRADING);
		reporter.submit();
	}

	/**
	 * 处理新交易返回结果
	 */
	private void dealResult(Message message, ResponseDao responseDao, int ptcNum) {
		// Same branching as the version-one overload, but it uses the combination result code and
		// submits no score on success.
		int orderID = responseDao.getOrderIntID();
		//返回结果
		int result = responseDao.getCombinationResult();
		//判断错误信息
		boolean isError = AppCommonUtils.logErrorIfAny(ActivityBuyOrSell.this, message, ptcNum);
		LogUtil.d(TAG, "Rslt:" + result + " OrderID=" + orderID);
		if (!isError) {
			if (orderID == 0) {   //orderId为0为失败
				LogUtil.showToast(selfContext, getString(R.string.no_orderId) + " " + orderID);
			} else {
				//买卖成功
				if (result == 6 || result == 7) {
					if (type == DEAL_TYPE_BUY) {
						LogUtil.showToast(this, getString(R.string.succeed_deal));
					} else {
						LogUtil.showToast(this, getString(R.string.success_entrust));
					}
					ActivityBuyOrSell.this.finish();
				}
				//买卖失败
				if (result == 0) {
					LogUtil.showToast(this, getString(R.string.fail_no_stock));
				}

				if (result == 3) {
					LogUtil.showToast(this, getString(R.string.fail_no_price));
				}
				if (result == 4) {
					LogUtil.showToast(this, getString(R.string.fail_zhangting));
				}
				if (result == 5) {
					LogUtil.showToast(this, getString(R.string.fail_dieting));
				}
				if (result == 8) {
					LogUtil.showToast(this, getString(R.string.no_money));
				}
			}
		} else {
			// As in the other overload, field 52 only goes to the log.
			if (message.isHasField(52)) {
				String msgContent = "错误信息为=" + new String(message.getUtf8(52)) + "," + "协议号为：" + ptcNum;
				LogUtil.d(TAG, msgContent);
			}
			LogUtil.showToast(selfContext, getString(R.string.submit_fail));
		}
	}

	/**
	 * 是否为股票交易时间
	 */
	public void repIsTradeTime() {
		// Every trading-time reply reaches this handler, including the one from the startup query.
		// isPopClickBuyBtn gates the order, so only a reply after the confirm popup submits.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5048, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {

				LogUtil.d(TAG, "onReceive5048");
				boolean isTradeTime = ResponseParser2.parseEnabledFlag(message);
				LogUtil.d(TAG, "是否在交易时间内：" + isTradeTime);
				if (isPopClickBuyBtn) {
					// isPopClickBuyBtn is only ever set to true, by the popup's confirm button.
					// Nothing in this class resets it.
					if (isTradeTime) {
						//提交买卖信息
						if (enter_type == ENTER_TYPE_MBPLANDETAIL) {
							submitComCombinationEntrustTrade();
						} else {
							submitTradeData();
						}

						// The event records the action, the name, the code padded to six
						// characters, the entered price and the volume. Double.valueOf reparses
						// the price field at this point.
						HashMap<String, Object> keyValueList = new HashMap<>();
						if (type == DEAL_TYPE_BUY) {
							keyValueList.put("action", "click_moni_buy");
						} else if (type == DEAL_TYPE_SELL) {
							keyValueList.put("action", "click_moni_sell");
						}
						keyValueList.put("name", stockDao.getStockName());
						keyValueList.put("code", NumberFormatUtil.padLeft(stockDao.getSecuCode(), 6));
						keyValueList.put("price", Double.valueOf(tv_buy_price.getText().toString().trim()));
						keyValueList.put("volume_type", countstr);
						buriedPointProxy.onEvent(selfContext, keyValueList);
					} else {
						// Outside trading time, nothing is sent and only the deal_time toast
						// appears.
						LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.deal_time));
					}
				}
			}
		});
	}

	/**
	 * 注册
	 */
	public void initRep() {
		// Order among these does not matter. They only need to be registered before initReq sends
		// the first request.
		responSimulateTradeData();
		repNowSnapshot();
		//是否为股票交易时间   如果是交易时间则触发买卖交易
		repIsTradeTime();
		//可卖股数
		replayCanSellVolume();
		//组合委托交易的回复
		repCombinationEntrustTrade();
		//可用资金
		repCanBuyMoney();
	}

	/**
	 * 注册组合委托交易的回复
	 */
	private void repCombinationEntrustTrade() {
		// Replies flagged as message errors are dropped without a toast. The version-one path, by
		// contrast, always calls dealResult.
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 2001014, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				ResponseDao responseDao = BuySellMessages.parseCombinationResult(message);
				if (!responseDao.isMsgErr()) {
					dealResult(message, responseDao, 2001014);
				}
			}
		});
	}


	/**
	 * 刷新可卖股数
	 */
	public void replayCanSellVolume() {
		// Updates count from the reply even on a buy, but only a sell shows it. count is the cap
		// used by the sell check and by the full, half and third buttons.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5056, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {

				LogUtil.d(TAG, "onReceive5056");

				//解析返回结果
				ResponseDao responseDao = ResponseParser2.parseCanSellVolume(message);

				if (!responseDao.isMsgErr()) {
					StockDao stockDao1 = responseDao.getStockDao();
					//可卖股票
					count = stockDao1.getCanSellVolume();
					if (type == DEAL_TYPE_SELL) {
						can_buy_or_sell_tip.setText(count + "");
					}
					LogUtil.d(TAG, stockDao.getStockName() + "可卖数量" + count);
					LogUtil.d(TAG, "userId = " + responseDao.getUserId() + ",s=" + stockDao1.getSecuCode() + ",m=" + stockDao1.getMarketType()
							+ ",canSell=" + stockDao1.getCanSellVolume() + ",type=" + type);
				}

			}
		});
	}

	/**
	 * 注册接收实时行情快照  204
	 */
	public void repNowSnapshot() {
		// Each snapshot reply refreshes the price, the limits, the order book and the can-buy
		// count, and reinstalls every button listener.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 204, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message message) {
				LogUtil.d(TAG, "onReceive204");
				//解析返回结果
				NowSnapshotDao nowSnapshotDao = MessageParser.parseNowSnapshot(
						ActivityBuyOrSell.this.selfContext, message);
				if (!nowSnapshotDao.isMsgErr()) {
					// nowPrice is the field that the price buttons and the can-buy math read.
					nowPrice = nowSnapshotDao.getNowPrice();
					// preClose is rounded through formatTrimmed and parsed back, so the limit
					// prices come from the displayed value.
					double preClose = Double.valueOf(NumberFormatUtil.formatTrimmed(nowSnapshotDao.getPreClose()));
					int secuCode = nowSnapshotDao.getSecuCode();//证券代码
					int marketType = nowSnapshotDao.getMarketType();
					// A zero latest price with a non-zero previous close marks the stock as
					// suspended, and isStop then forces a can-buy count of 0. If both are 0, the
					// stock is not treated as suspended.
					if (nowPrice == 0 && preClose != 0) {
						isStop = true;
					} else {
						isStop = false;
					}
					//证券信息
					StockModels.StockDetail stockDetail = App.getApp().getSecurity(marketType, secuCode);
					String stockName = "";
					if (stockDetail != null) {
						stockName = stockDetail.secuName;
					}
					stockDao.setNowPrice(nowPrice);
					stockDao.setStockName(stockName);
					// Names containing "ST" get a different limit up and limit down calculation
					// from AppCommonUtils.scaleUp and scaleDown.
					boolean containsST = stockName.contains("ST");
					//应用于涨跌停价格栏上展示   nowPrice：最新价；preClose：昨收盘
					//涨停价格
					double zt_price = AppCommonUtils.scaleUp(preClose, containsST);
					//跌停价格
					double dt_price = AppCommonUtils.scaleDown(preClose, containsST);

					//上一交易日的“收盘价”
					stockDao.setPrevClose(preClose);
					// The code label shown in brackets after the name comes from the market and
					// code in the snapshot, not from stockDao.
					String codeName = AppCommonUtils.getSecurityNameOrCode(marketType, secuCode);
					//股票名称
					stock_name_text.setText(stockName + "(" + codeName + ")");
					//现价
					newprice_text.setText(NumberFormatUtil.formatTrimmed(nowPrice) + "");
					//委托价格
					tv_buy_price.setText(NumberFormatUtil.formatTrimmed(nowPrice) + "");
					// Puts the cursor after the price text the snapshot just wrote.
					tv_buy_price.setSelection(tv_buy_price.getText().length());
					//跌停价格
					dt_price_text.setText(dt_price_text.getTag() + " " + NumberFormatUtil.formatTrimmed(dt_price));
					//涨停价格
					zt_price_text.setText(zt_price_text.getTag() + " " + NumberFormatUtil.formatTrimmed(zt_price));
					//可买可卖提示
					left_can_buy_or_sell_tip.setText(" " + buOrSell);
					//初始化button的动作
					initListener();
					// Only the first five levels are read. With fewer levels, the missing ones
					// keep the values from an earlier snapshot, or 0 on the first.
					ArrayList<BuySellListDao> buySellDaoList = nowSnapshotDao.getBuySellListDaos();
					int size = buySellDaoList.size();
					for (int i = 0; i < size; i++) {

						BuySellListDao bBuySellListDao = buySellDaoList.get(i);
						//买一
						if (i == 0) {
							buyprice1 = bBuySellListDao.getBuyPrice();
							sellprice1 = bBuySellListDao.getSellPrice();
							Buy1Volume = bBuySellListDao.getBuyVol();
							sell1Volume = bBuySellListDao.getSellVol();
						}
						//买二
						if (i == 1) {
							buyprice2 = bBuySellListDao.getBuyPrice();
							sellprice2 = bBuySellListDao.getSellPrice();
							Buy2Volume = bBuySellListDao.getBuyVol();
							sell2Volume = bBuySellListDao.getSellVol();
						}
						//买三
						if (i == 2) {
							buyprice3 = bBuySellListDao.getBuyPrice();
							sellprice3 = bBuySellListDao.getSellPrice();
							Buy3Volume = bBuySellListDao.getBuyVol();
							sell3Volume = bBuySellListDao.getSellVol();
						}
						//买四
						if (i == 3) {
							buyprice4 = bBuySellListDao.getBuyPrice();
							sellprice4 = bBuySellListDao.getSellPrice();
							Buy4Volume = bBuySellListDao.getBuyVol();
							sell4Volume = bBuySellListDao.getSellVol();
						}
						//买五
						if (i == 4) {
							buyprice5 = bBuySellListDao.getBuyPrice();
							sellprice5 = bBuySellListDao.getSellPrice();
							Buy5Volume = bBuySellListDao.getBuyVol();
							sell5Volume = bBuySellListDao.getSellVol();
						}
					}

					tv_sell1.setText(NumberFormatUtil.formatWithPattern("0.00", sellprice1) + "");
					tv_sell2.setText(NumberFormatUtil.formatWithPattern("0.00", sellprice2) + "");
					tv_sell3.setText(NumberFormatUtil.formatWithPattern("0.00", sellprice3) + "");
					tv_sell4.setText(NumberFormatUtil.formatWithPattern("0.00", sellprice4) + "");
					tv_sell5.setText(NumberFormatUtil.formatWithPattern("0.00", sellprice5) + "");

					tv_buy1.setText(NumberFormatUtil.formatWithPattern("0.00", buyprice1) + "");
					tv_buy2.setText(NumberFormatUtil.formatWithPattern("0.00", buyprice2) + "");
					tv_buy3.setText(NumberFormatUtil.formatWithPattern("0.00", buyprice3) + "");
					tv_buy4.setText(NumberFormatUtil.formatWithPattern("0.00", buyprice4) + "");
					tv_buy5.setText(NumberFormatUtil.formatWithPattern("0.00", buyprice5) + "");
					//颜色
					initColor(tv_sell1, sellprice1);
					initColor(tv_sell2, sellprice2);
					initColor(tv_sell3, sellprice3);
					initColor(tv_sell4, sellprice4);
					initColor(tv_sell5, sellprice5);

					initColor(tv_buy1, buyprice1);
					initColor(tv_buy2, buyprice2);
					initColor(tv_buy3, buyprice3);
					initColor(tv_buy4, buyprice4);
					initColor(tv_buy5, buyprice5);


					// The int cast truncates: a volume of 1234.9 shows as 1234.
					tv_buy1Volume.setText((int) Buy1Volume + "");
					tv_buy2Volume.setText((int) Buy2Volume + "");
					tv_buy3Volume.setText((int) Buy3Volume + "");
					tv_buy4Volume.setText((int) Buy4Volume + "");
					tv_buy5Volume.setText((int) Buy5Volume + "");

					tv_sell1Volume.setText((int) sell1Volume + "");
					tv_sell2Volume.setText((int) sell2Volume + "");
					tv_sell3Volume.setText((int) sell3Volume + "");
					tv_sell4Volume.setText((int) sell4Volume + "");
					tv_sell5Volume.setText((int) sell5Volume + "");

					// Plan-detail buys compute the count from the combination balance and store it
					// in count. Other buys leave count unchanged and use canbuyMoney from message
					// 5030.
					if (enter_type == ENTER_TYPE_MBPLANDETAIL) {
						if (type == DEAL_TYPE_BUY) {
							//获得可用资金
							double canbuymoney = mCombinationBaseInfoDao.getBalanceAmount();
							can_keyong_zijin.setText(NumberFormatUtil.roundToBigDecimal(canbuymoney) + "");
							//可买股数
							int canbuycount = nowPrice > 0 ? (int) (canbuymoney / nowPrice) : 0;
							canbuycount = canbuycount / 100 * 100;
							count = canbuycount;
							String canbuycountStr = formetBigNo(canbuycount);
							can_buy_or_sell_tip.setText(canbuycountStr);
						}
					} else if (type == DEAL_TYPE_BUY) {
						//按已收到的可用资金刷新可买股数
						int canbuycount = isStop || nowPrice == 0 ? 0 : (int) (canbuyMoney / nowPrice) / 100 * 100;
						can_buy_or_sell_tip.setText(formetBigNo(canbuycount));
					}
				}

			}
		});
	}

	/**
	 * 颜色
	 *
	 * @param tv_sell1
	 * @param sellprice1
	 */
	public void initColor(TextView tv_sell1, double sellprice1) {

		// Zero counts as non-negative here.
		if (sellprice1 >= 0) {
			tv_sell1.setTextColor(getResources().getColor(R.color.red_line_style01));
		} else {
			tv_sell1.setTextColor(getResources().getColor(R.color.fall));
		}
	}

	/**
	 * 设置可用资金文本的显示
	 *
	 * @param isBuying
	 */
	public void setButnEnabled(boolean isBuying) {
		// true hides the funds label and value (sell); false shows them (buy).
		tv_can_user_money_text.setVisibility(isBuying ? View.GONE : View.VISIBLE);
		can_keyong_zijin.setVisibility(isBuying ? View.GONE : View.VISIBLE);
	}

	/**
	 * 初始化界面组件
	 */
	public void initView() {
		//价格加
		btn_price_add = (Button) findViewById(R.id.btn_price_add);
		//价格减
		btn_price_decrease = (Button) findViewById(R.id.btn_price_decrease);
		//买卖按钮
		submit_btn = (Button) findViewById(R.id.submit_btn);

		//全仓
		all_sell_btn = (Button) findViewById(R.id.all_sell_btn);
		//半仓
		one_two_sell_btn = (Button) findViewById(R.id.one_two_sell_btn);
		//    三分之一仓
		one_three_sell_btn = (Button) findViewById(R.id.one_three_sell_btn);

		//买卖
		can_buy_or_sell_tip = (TextView) findViewById(R.id.can_buy_or_sell_tip);
		//买卖文本
		left_can_buy_or_sell_tip = (TextView) findViewById(R.id.left_can_buy_or_sell_tip);

		tv_can_user_money_text = (TextView) findViewById(R.id.tv_can_user_money_text);
		can_keyong_zijin = (TextView) findViewById(R.id.can_keyong_zijin);

		//根据买卖类型设置文字
		if (type == ActivityBuyOrSell.DEAL_TYPE_BUY) {
			// buOrSell is the label the snapshot handler later places before the count. type must
			// already be set by getResult for either branch to run.
			buOrSell = getString(R.string.can_buy);
			submit_btn.setText(getString(R.string.immediately_buy));
			setButnEnabled(false);
		} else if (type == ActivityBuyOrSell.DEAL_TYPE_SELL) {
			buOrSell = getString(R.string.can_sell);
			submit_btn.setText(getString(R.string.immediately_sell));
			setButnEnabled(true);
		}

		//点击改变股票名称，即可改变买入和卖出的股票
		stock_name_text = (TextView) findViewById(R.id.stock_name_text);
		//现价
		newprice_text = (TextView) findViewById(R.id.newprice_text);
		//跌停
		dt_price_text = (TextView) findViewById(R.id.dt_price_text);
		//涨停
		zt_price_text = (TextView) findViewById(R.id.zt_price_text);
		// The layout text is kept in the tag so each snapshot rebuilds the label as tag plus
		// price, instead of appending to earlier text.
		dt_price_text.setTag(dt_price_text.getText());
		zt_price_text.setTag(zt_price_text.getText());

		//可买，可卖输入框
		can_sell_text = (EditText) findViewById(R.id.can_sell_text);
		//委托价格输入框
		tv_buy_price = (EditText) findViewById(R.id.tv_buy_price);

		//价格最多保留两位小数
		tv_buy_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Trims to two decimals. Typing 12.345 gives posDot 2 and three decimals, so index
				// 5 is deleted, leaving 12.34. The deletion runs this watcher again, and it stops
				// once two decimals remain. Text with no dot, or starting with a dot, is left
				// alone.
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				if (posDot <= 0) return;
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		});

		//买卖5的价格
		tv_buy1 = (TextView) findViewById(R.id.tv_buy1);
		tv_buy2 = (TextView) findViewById(R.id.tv_buy2);
		tv_buy3 = (TextView) findViewById(R.id.tv_buy3);
		tv_buy4 = (TextView) findViewById(R.id.tv_buy4);
		tv_buy5 = (TextView) findViewById(R.id.tv_buy5);

		tv_sell1 = (TextView) findViewById(R.id.tv_sell1);
		tv_sell2 = (TextView) findViewById(R.id.tv_sell2);
		tv_sell3 = (TextView) findViewById(R.id.tv_sell3);
		tv_sell4 = (TextView) findViewById(R.id.tv_sell4);
		tv_sell5 = (TextView) findViewById(R.id.tv_sell5);

		//买卖5的总量
		tv_buy1Volume = (TextView) findViewById(R.id.tv_buy1Volume);
		tv_buy2Volume = (TextView) findViewById(R.id.tv_buy2Volume);
		tv_buy3Volume = (TextView) findViewById(R.id.tv_buy3Volume);
		tv_buy4Volume = (TextView) findViewById(R.id.tv_buy4Volume);
		tv_buy5Volume = (TextView) findViewById(R.id.tv_buy5Volume);

		tv_sell1Volume = (TextView) findViewById(R.id.tv_sell1Volume);
		tv_sell2Volume = (TextView) findViewById(R.id.tv_sell2Volume);
		tv_sell3Volume = (TextView) findViewById(R.id.tv_sell3Volume);
		tv_sell4Volume = (TextView) findViewById(R.id.tv_sell4Volume);
		tv_sell5Volume = (TextView) findViewById(R.id.tv_sell5Volume);

		//初始化广告
		initAD();
	}

	/**
	 * 动态加载addView
	 */
	public void initAD() {
		//广告的layout
		ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
		// A click on the ad opens the account page through toOpenAccount.
		final ADView adView = new ADView(selfContext, "IS_SHOW_SIMULATE_AD", R.drawable.ad_firm_default);
		adView.setClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toOpenAccount();
			}
		});
		ad_layout.addView(adView.getLayoutView());
	}


	/**
	 * 跳转开户页面
	 */
	public void toOpenAccount() {
		// Opens a type 3 web page whose URL is the open_accounts_url entry of the first securities
		// entry.
		PublicPlamDao dao = new PublicPlamDao();
		dao.setType(3);
		dao.setUrl(AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(), "open_accounts_url"));
		dao.setTitle("示例券商开户");
		ActivityNavigator.startWeb(selfContext, dao);
	}

	/**
	 * 加减、全仓、半仓、三分之一仓等按钮的监听动作
	 */
	public void initListener() {
		//买卖
		submit_btn.setOnClickListener(new View.OnClickListener() {
			// This listener only exists after the first snapshot reply, because initListener runs
			// from repNowSnapshot.
			@Override
			public void onClick(View v) {

				//卖出可卖股数为0，不能卖出
				if (type == ActivityBuyOrSell.DEAL_TYPE_SELL && enter_type == ENTER_TYPE_MBPLANDETAIL && mCombinationHoldsDao.getCanSellVolume() == 0) {
					LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.no_can_sell_count));
					return;
				}
				double stockNowPrice = stockDao.getNowPrice();
				String stockName = stockDao.getStockName();
				boolean containsST = stockName.contains("ST");

				// prevClose is rounded the same way as in the snapshot handler, so the limits
				// computed here match the ones displayed.
				double prevClose = Double.valueOf(NumberFormatUtil.formatTrimmed(stockDao.getPrevClose()));
				String nowPrice = NumberFormatUtil.formatTrimmed(stockNowPrice);
				// An empty price field only shows a toast. The checks below run only when text is
				// present.
				if (tv_buy_price.getText().toString().trim().equals("")) {
					LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.please_input_buy_sell_price));
				} else {
					//停牌则不能买卖
					if (stockNowPrice == 0 && prevClose != 0) {
						can_buy_or_sell_tip.setText("0");
						LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.stock_stop));
						return;
					}

					if (type == ActivityBuyOrSell.DEAL_TYPE_SELL) {  //卖出时
						//没有可卖股数
						if (count <= 0) {
							LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.no_can_sell_count));
							return;
						}
						double dt_price = AppCommonUtils.scaleDown(prevClose, containsST);
						//如果当前股票的nowPrice等于跌停价格，不可卖出
						if (nowPrice.equals(NumberFormatUtil.formatTrimmed(dt_price))) {
							LogUtil.d(TAG, "现价为=" + stockNowPrice + ",跌停为=" + dt_price);
							LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.down_cant_sell));
							return;
						}
					}
					if (type == ActivityBuyOrSell.DEAL_TYPE_BUY) {
						//是否为新股
						boolean isNewStock = stockName.startsWith("N");
						if (isNewStock) {
							LogUtil.d(TAG, "新股票名称为：" + stockName);
							LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.new_cant_buy));
							return;
						}
						//涨停价格
						double zt_price = AppCommonUtils.scaleUp(prevClose, containsST);
						//如果当前股票的nowPrice等于涨停价格，不可买入
						if (nowPrice.equals(NumberFormatUtil.formatTrimmed(zt_price))) {
							LogUtil.d(TAG, "现价为=" + stockNowPrice + ",涨停为=" + zt_price);
							LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.up_cant_buy));
							return;
						}
					}

					//可买或可卖股的数目
					String canSellText = can_sell_text.getText().toString().trim();

					// Input longer than nine characters is refused before parsing. Nine digits, at
					// most 999999999, fits in an int.
					if (canSellText.length() > 9) {
						LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.not_max_sell_count));
					} else if (AppCommonUtils.isEmptyString(canSellText)) {
						LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.count_isnull));
					} else {
						countstr = Integer.valueOf(canSellText);
						//可买或可卖股小于0的判断
						if (countstr <= 0) {
							LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.count_less_zero));
						} else if (type == DEAL_TYPE_BUY && countstr % 100 != 0) {
							LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.buy_count_astrict));
						} else if (type == DEAL_TYPE_SELL && countstr > count) {
							LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.exceed_can_sell_sum));
						} else {
							double inputPrice;
							try {
								// The price is parsed here for the popup. Both submit paths parse
								// it again from the field.
								inputPrice = Double.valueOf(tv_buy_price.getText().toString().trim());
							} catch (NumberFormatException e) {
								LogUtil.showToast(ActivityBuyOrSell.this, getString(R.string.please_input_buy_sell_price));
								return;
							}
							//弹出买卖确认弹窗
							BuyOrSellPopup buyOrSellPopup = new BuyOrSellPopup(ActivityBuyOrSell.this, type,
									AppCommonUtils.getSecurityNameOrCode(stockDao.getMarketType(), stockDao.getSecuCode()) + "",
									stockDao.getStockName(), inputPrice, countstr);
							//确认按钮
							buyOrSellPopup.setOkListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The order is not sent here. The flag and the trading-time
									// query hand off to the 5048 handler, which submits only
									// inside trading time.
									isPopClickBuyBtn = true;
									//查询是否为股票交易时间
									SnsRequests.sendHoldingQuery(ActivityBuyOrSell.this, 0x10000);
								}
							});
							buyOrSellPopup.show();
						}
					}
				}
			}
		});

		//价格加
		btn_price_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field gets nowPrice in Double's string form, with no step added.
				// Otherwise 0.01 is added and rounded through formatTrimmed, so 12.34 becomes
				// 12.35 rather than a long binary fraction.
				String price = tv_buy_price.getText().toString().trim();
				//输入框为空时
				if (price.equals("")) {
					//将当前股票的nowPrice赋值给委托输入框
					tv_buy_price.setText(nowPrice + "");
					//将当前股票的nowPrice赋值给最后一次委托价格
					lastPrice = nowPrice + 0.01;
					//设置光标位置在委托价格的文字后面
					tv_buy_price.setSelection(tv_buy_price.getText().length());
				}
				//用户输入过，在用户的输入价格中加0.01
				else {
					double doublePrice = Double.valueOf(price);
					lastPrice = Double.parseDouble(NumberFormatUtil.formatTrimmed(doublePrice + 0.01));
					tv_buy_price.setText(String.valueOf(lastPrice));
					tv_buy_price.setSelection(tv_buy_price.getText().length());
				}
				//委托输入框的光标在文字末
				setTextSelection(tv_buy_price);

			}
		});

		//价格减
		btn_price_decrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String price = tv_buy_price.getText().toString().trim();
				if (price.equals("")) {
					tv_buy_price.setText(nowPrice + "");
					lastPrice = nowPrice + 0.01;
				} else {
					// Subtracts 0.01 with the same rounding. No lower bound is applied here.
					double doublePrice = Double.valueOf(price);
					lastPrice = Double.parseDouble(NumberFormatUtil.formatTrimmed(doublePrice - 0.01));
					tv_buy_price.setText(String.valueOf(lastPrice));
				}
				setTextSelection(tv_buy_price);

			}
		});

		//全仓
		all_sell_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Full position. A buy uses canbuyMoney over nowPrice, rounded down to whole
				// 100-share lots: 10000 at 12.34 gives 800. A sell uses all of count.
				if (type == DEAL_TYPE_BUY) {
					//计算可买股数
					int canbuycount = (int) (canbuyMoney / nowPrice);
					canbuycount = canbuycount / 100 * 100;
					can_sell_text.setText(canbuycount + "");
				} else {
					can_sell_text.setText(count + "");
				}
				// Highlights the chosen ratio button and resets the other two. The half and third
				// buttons do the same for themselves.
				all_sell_btn.setTextColor(Color.WHITE);
				all_sell_btn.setBackgroundResource(R.color.chengse_style);
				one_two_sell_btn.setTextColor(Color.BLACK);
				one_two_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
				one_three_sell_btn.setTextColor(Color.BLACK);
				one_three_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
			}
		});

		//半仓
		one_two_sell_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sells use count / 2 with no lot rounding, so 1050 gives 525. Buys halve the
				// affordable shares before rounding to lots: 10000 / 12.34 / 2 is 405.18, giving
				// 400.
				sell = count / 2;

				if (type == DEAL_TYPE_BUY) {
					//计算可买股数
					int canbuycount = (int) (canbuyMoney / nowPrice / 2);
					canbuycount = canbuycount / 100 * 100;
					can_sell_text.setText(canbuycount + "");
				} else {
					can_sell_text.setText(sell + "");
				}
				one_two_sell_btn.setTextColor(Color.WHITE);
				one_two_sell_btn.setBackgroundResource(R.color.chengse_style);
				all_sell_btn.setTextColor(Color.BLACK);
				all_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
				one_three_sell_btn.setTextColor(Color.BLACK);
				one_three_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
			}
		});

		// 三分之一仓
		one_three_sell_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Thirds: 1050 sellable gives 350. Buying with 10000 at 12.34 gives 270.12, cast
				// to 270, rounded down to 200.
				sell = count / 3;

				if (type == DEAL_TYPE_BUY) {
					//计算可买股数
					int canbuycount = (int) (canbuyMoney / nowPrice / 3);
					canbuycount = canbuycount / 100 * 100;
					can_sell_text.setText(canbuycount + "");
				} else {
					can_sell_text.setText(sell + "");
				}
				one_three_sell_btn.setTextColor(Color.WHITE);
				one_three_sell_btn.setBackgroundResource(R.color.chengse_style);
				all_sell_btn.setTextColor(Color.BLACK);
				all_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
				one_two_sell_btn.setTextColor(Color.BLACK);
				one_two_sell_btn.setBackgroundResource(R.drawable.btn_white_grey_style);
			}
		});
	}

	/**
	 * 组合委托交易
	 */
	private void submitComCombinationEntrustTrade() {
		// Price and countstr come from the last submit validation. mSecucode and mMarket come from
		// the holding or the search result, not from stockDao.
		double inputPrice = Double.valueOf(tv_buy_price.getText().toString().trim());
		//提交组合委托
		TradeRequests.submitStockOrder
				(selfContext, 2, AppCommonUtils.getSaveFileServiceId(), combId, 1,
						mCombinationBaseInfoDao.getAccountID(), "0", mSecucode, mMarket, countstr, inputPrice, type, 0, "");
		LogUtil.d(TAG, "2001013");
	}

	/**
	 * 提交买卖信息
	 */
	public void submitTradeData() {
		// The order goes out under mUserid when plan-detail entry supplied one, otherwise under
		// the logged-in user. traceuserid is -1 unless the Intent carries it.
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		int secuCode = stockDao.getSecuCode();
		int marketType = stockDao.getMarketType();
		double inputPrice = Double.valueOf(tv_buy_price.getText().toString().trim());

		//提交1版模拟交易
		TradeRequests.entrustOrder(ActivityBuyOrSell.this,
				mUserid != -1 ? mUserid : userId, secuCode, marketType, countstr, inputPrice, type, traceuserid);
		// This loading popup is dismissed by the 200102 handler.
		popWindowLoding = new RotatingLoadingPopup(this);
		popWindowLoding.show();
	}

	/**
	 * 可用资金   买入时刷新可用资金
	 */
	public void repCanBuyMoney() {
		// Stores the usable amount in canbuyMoney, which the full, half and third buy buttons and
		// the snapshot's can-buy count read.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5030, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.d(TAG, "onReceive5030");
				//解析返回结果
				ResponseDao responseDao = ResponseParser2.parseUserInfo(message);

				if (!responseDao.isMsgErr()) {

					UserInfoDao userInfoDao = responseDao.getUserInfoDao();
					//用户可用金额
					canbuyMoney = userInfoDao.getCanUseAmount();

					//将数字处理函数，处理显示 可用资金
					String formatNumber = NumberFormatUtil.formatWithUnits((float) canbuyMoney);
					// The amount shown is formatWithUnits applied to canbuyMoney cast to float.
					can_keyong_zijin.setText(" " + formatNumber);


					if (type == DEAL_TYPE_BUY) {

						// Same rule as the snapshot handler: 0 when suspended or unpriced,
						// otherwise whole 100-share lots.
						if (isStop || nowPrice == 0) {
							can_buy_or_sell_tip.setText("0");
						} else {
							//计算可买股数
							int canbuycount = (int) (canbuyMoney / nowPrice);
							canbuycount = canbuycount / 100 * 100;
							String canbuycountStr = formetBigNo(canbuycount);
							can_buy_or_sell_tip.setText(canbuycountStr);
						}

					}
				}

			}
		});
	}

	/**
	 * 初始化右上角实盘按钮
	 */
	public void initRightButtom() {
		//添加ActionBar右侧按钮
		if (AppCommonUtils.isAutoEnabled()) {
			// The button is added only when AppCommonUtils.isAutoEnabled returns true.
			setActionBarRightButton("实盘", 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the current type, so the live page opens on the same side.
					toActivityWeb(type);
				}
			});
		}
	}

	//跳转实盘交易页面
	public void toActivityWeb(int dealType) {
		// Opens a type 4 web page for the current stock and deal type, then closes this screen.
		PublicPlamDao dao = new PublicPlamDao();
		dao.setDealType(dealType);
		dao.setType(4);
		String url = AppCommonUtils.buildStockTradeUrl(AppCommonUtils.getSecurityNameOrCode(stockDao.getMarketType(), stockDao.getSecuCode()), dealType);
		dao.setUrl(url);
		dao.setTitle(getString(R.string.trade_firm_deal));
		LogUtil.d(TAG, "交易地址：" + url);
		//记录最后一次交易类型为实盘
		PreferenceCache.getInstance().putInt2("FILTER_LAST_DEAL_TYPE", 1);
		// Only the code and the market are copied into the StockDao handed to the web page.
		StockDao stockDao1 = new StockDao();
		stockDao1.setSecuCode(stockDao.getSecuCode());
		stockDao1.setMarketType(stockDao.getMarketType());
		dao.setStockDao(stockDao1);
		ActivityNavigator.startWeb(selfContext, dao);
		finish();
	}

	/**
	 * 光标置末
	 *
	 * @param buyPrice 输入框
	 */
	public void setTextSelection(EditText buyPrice) {
		// Used after the price buttons rewrite the field.
		buyPrice.setSelection(buyPrice.getText().toString().length());
	}

	/**
	 * 格式化数字  1万以下 1万～1亿以下 1亿以上
	 *
	 * @param num
	 * @return String
	 */
	public String formetBigNo(int num) {
		// Above 100000000 the value uses 亿, above 10000 it uses 万, both formatted with the 0.00
		// pattern. Exactly 10000 stays 10000. Example: 123456 becomes 123456 / 10000.0 = 12.3456,
		// formatted and suffixed 万.
		String str = "";
		if (num > 100000000) {
			str = NumberFormatUtil.formatWithPattern("0.00", num / 100000000.0) + "亿";
		} else if (num > 10000) {
			str = NumberFormatUtil.formatWithPattern("0.00", num / 10000.0) + "万";
		} else {
			str = num + "";
		}
		return str;
	}


}
