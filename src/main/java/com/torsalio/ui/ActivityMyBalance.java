/*
 * Shows the user's available balance and a paged list of fund-flow records in a pull-to-refresh
 * scroll view, and starts withdraw and recharge flows. onCreate registers the service reply
 * receivers first, then builds the action bar, views and listeners. Replies to requests sent by
 * the pull listeners and buttons arrive in those receivers, which update the amount text, fill
 * mListItems and notify the adapter. Pulling down resets the paging cursor and reloads from the
 * first page; pulling up asks for the page that starts at the cursor. Payment replies pass the
 * returned pay request to the WeChat pay manager and report the payment result.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.FundListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.AccountParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.popwindows.RechargePopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;

public class ActivityMyBalance extends BaseActivity {

	private static final String TAG = ActivityMyBalance.class.getSimpleName();

	TextView account_amount_text;
	TextView title_text;
	Button btn_recharge;
	Button btn_withdraw_deposit;
	SampleListAdapter mAdapter;
	RotatingLoadingPopup popWindowLoding;
	private PullToRefreshScrollView pullView;
	int[] listType = new int[] { R.string.tao_coins_withdraw_deposit, R.string.receive_gift,
			R.string.give_gifts, R.string.recharge_tao_coins, };
	/**
	 * Read once in initView and used by both pull listeners; the withdraw button reads its own
	 * local copy instead.
	 */
	int userId = 0;

	private MyListView taocoins_list_view = null;
	private ArrayList<FundListDao> mListItems = new ArrayList<FundListDao>();
	/**
	 * Paging cursor sent as the start of each list request; 0 means the first page and makes the
	 * next reply replace the list instead of appending to it.
	 */
	int currentIndex = 0;
	BaseActivity selfContext = this;

	/**
	 * Page size sent with every list request.
	 */
	int pageCount = 15;
	RechargePopup popWindowRecharge = null;
	// 微信支付数据
	PayReq WXPayDao = null;
	// 微信支付管理器
	WeChatPay wxPayManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册能收到的消息
		initRep();
		// 初始化ActionBar
		initActionBar();
		// 初始化View
		initView();

		// 注册监听
		initListener();

		// Putting the view into its refreshing state runs the pull-down listener in this library,
		// so the first page and the amount query go out without a manual pull; onResume does the
		// same each time the screen returns.
		pullView.setRefreshing(false);
	}

	/**
	 * Reads WXPayDao, which only the 80102 reply sets, so this must follow a successful order
	 * reply or it has nothing to read.
	 */
	public void reqQueryOrder() {
		String out_trade_no = WXPayDao.extData;
		String sign = WXPayDao.sign;
		String nonceStr = WXPayDao.nonceStr;
		PaymentRequest.queryOrder(selfContext, out_trade_no, sign, nonceStr);
	}

	/**
	 * Handles reply 400102, the bank card list requested by the withdraw button; it dismisses the
	 * loading popup that button showed. With no cards it asks the user to bind one and opens the
	 * bind screen, otherwise it opens the withdraw screen; on a parse error only the popup is
	 * closed.
	 */
	public void replySignContractBankList() {

		selfContext.addMsgProcessor(ServiceType.SVC_FASTPAY, 400102,
				new MessageReceiver() {

					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive400102");
						popWindowLoding.dismiss();
						ResponseDao rstDao = AccountParser.parseBankCardList(selfContext, msg);

						if (!rstDao.isMsgErr()) {
							ArrayList<BankCardDao> sercetCardList = null;
							sercetCardList = rstDao.getBankCardList();

							int cardSize = sercetCardList.size();

							LogUtil.log(TAG, "绑定了" + cardSize + "张银行卡");
							if (cardSize <= 0) {
								LogUtil.showToast(selfContext, "请充值绑定银行卡后再提现！");
								ActivityNavigator.startBindBankCardForResult(selfContext, 0.0f);
							} else {
								ActivityNavigator.startWithdrawDeposit(selfContext);
							}

						}

					}
				});

	}

	/**
	 * Must run before any request is sent so that no reply arrives without a receiver.
	 */
	public void initRep() {

		repCashFlow();

		replyUserAssets();
		replySignContractBankList();
		repOrderInfo();
		repQueryOrder();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.log(TAG, "PPT onActivityResult: requestCode:requestCode resultCode:" + resultCode);
		// Only result code 2 from a started screen is acted on, by opening the withdraw screen;
		// every other code is ignored.
		switch (resultCode) {
		// 跳转提现
		case 2:
			LogUtil.log(TAG, "PPT 跳转提现");
			ActivityNavigator.startWithdrawDeposit(selfContext);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles reply 80104, the payment status; on success it hides the keyboard and starts a
	 * refresh so the balance and list show the new funds.
	 */
	public void repQueryOrder() {
		addMsgProcessor(ServiceType.SVC_PAYMENT, 80104,
				new MessageReceiver() {

					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive80104");
						ResponseDao orderInfoDao = PayResponseParser.buildPayStatus(msg);
						if (orderInfoDao.isMsgErr()) {

							LogUtil.showToast(selfContext, getString(R.string.submit_fail));
						} else {

							LogUtil.showToast(selfContext, getString(R.string.recgarge_success));
							AppCommonUtils.hideKeyboardIfActive(selfContext);
							pullView.setRefreshing(false);
						}

					}
				});
	}

	/**
	 * Handles reply 400118; a null result from the checked parse leaves the shown amount
	 * unchanged.
	 */
	public void replyUserAssets() {

		selfContext.addMsgProcessor(ServiceType.SVC_FASTPAY, 400118,
				new MessageReceiver() {

					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive400118");
						AmountDao amountDao = AccountParser.parseAmountChecked(selfContext, msg,
								400118);
						if (amountDao == null) {
							return;
						}

						// The pattern always gives two decimals, e.g. 12.5 shows as 12.50.
						account_amount_text.setText(NumberFormatUtil.formatWithPattern("0.00",
								amountDao.getCanUseAmount()));
					}

				});

	}

	/**
	 * 资金流水
	 */
	public void repCashFlow() {

		selfContext.addMsgProcessor(ServiceType.SVC_FASTPAY, 400120,
				new MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						// Completing the refresh before parsing stops the spinner even when the
						// reply is an error.
						pullView.onRefreshComplete();
						LogUtil.log(TAG, "onReceive400120");
						popWindowLoding.dismiss();
						int totalCount = 0;

						ResponseDao rstDao = AccountParser.parseFundList(selfContext, msg);

						ArrayList<FundListDao> sercetCardList = null;
						if (!rstDao.isMsgErr()) {
							int index = rstDao.getCurrentIndex();

							totalCount = rstDao.getTotalCount();

							sercetCardList = rstDao.getFundList();

							if (currentIndex == 0) {
								mListItems.clear();
							}

							int seqSize = sercetCardList.size();

							LogUtil.log(TAG, "seqSize=" + seqSize);
							// Only an empty reply with an empty list shows the no-data view. It
							// notifies the adapter, then returns before the mode change.
							if (seqSize <= 0 && mListItems.size() <= 0) {
								mAdapter.notifyDataSetChanged();
								showNotData();
								return;
							} else {
								hideNotData();
								mListItems.addAll(sercetCardList);
								currentIndex = index;
								// Example: a total of 40 with a reply index of 15 or 30 keeps both
								// pull directions, and an index of 40 allows only pull-down, so no
								// further pages are requested.
								if (currentIndex >= totalCount) {
									pullView.setMode(Mode.PULL_FROM_START);

								} else {
									pullView.setMode(Mode.BOTH);
								}
								mAdapter.notifyDataSetChanged();

							}

						}

					}
				});

	}

	public void initListener() {

		pullView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Resetting the cursor first makes the reply clear the list instead of appending
				// the first page again.
				currentIndex = 0;
				FastPayRequests.sendFastPayOrderDetail(selfContext, userId, currentIndex,
						pageCount, 1, 0);
				// Sent alongside the first-page request on every pull-down.
				FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Continues from the cursor that the last list reply stored.
				FastPayRequests.sendFastPayOrderDetail(selfContext, userId, currentIndex,
						pageCount, 1, 0);
			}
		});


		btn_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityNavigator.startRecharge(selfContext, 1);
			}
		});


		btn_withdraw_deposit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Withdrawal needs a bound phone number; without one the user is sent to bind it
				// first.
				if (AppCommonUtils.isEmptyString(App.getApp().getUserHelper().getUserInfoDao()
						.getPhoneNumber())) {
					LogUtil.showToast(selfContext, getString(R.string.please_bind_phone));
					ActivityNavigator.startBindPhoneCenter(selfContext);
				} else {

					int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
					// Dismissed by the 400102 reply handler.
					popWindowLoding.show();
					FastPayRequests.sendFastPayAccountQuery(selfContext, userId);
				}

			}
		});

	}

	/**
	 * 请求生成订单
	 */
	public void reqOrderInfo(int source, String storeNo, String giftPackID, String transAmt,
			String productNum) {

		// The reply to this request arrives as 80102 and is handled by repOrderInfo.
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		PaymentRequest.createOrder(selfContext, source, storeNo, giftPackID, transAmt, productNum,
				userId);
	}

	/**
	 * 返回生成订单信息
	 */
	public void repOrderInfo() {

		addMsgProcessor(ServiceType.SVC_PAYMENT, 80102,
				new MessageReceiver() {
					@Override
					public void onReceive(Message msg) {
						LogUtil.log(TAG, "onReceive80102");

						// The recharge popup field may be null, so it is checked before
						// dismissing.
						if (popWindowRecharge != null)
							popWindowRecharge.dismiss();

						ResponseDao orderInfoDao = PayResponseParser.buildWxPayParams(msg);
						if (orderInfoDao.isMsgErr()) {
							LogUtil.showToast(selfContext, getString(R.string.submit_fail));
						} else {
							// Kept in the field so reqQueryOrder can later send its trade number,
							// sign and nonce.
							WXPayDao = orderInfoDao.getWXPayDao();

							wxPayManager.sendPayRequest(WXPayDao);

						}
					}
				});
	}

	/**
	 * Must run before initListener, which attaches listeners to the views found here.
	 */
	public void initView() {

		wxPayManager = new WeChatPay(selfContext);

		popWindowLoding = new RotatingLoadingPopup(selfContext);

		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		pullView = (PullToRefreshScrollView) findViewById(R.id.list_view);

		taocoins_list_view = (MyListView) findViewById(R.id.taocoins_list_view);

		mAdapter = new SampleListAdapter();
		taocoins_list_view.setAdapter(mAdapter);
		initPullViewHead();
		// Pull-up stays off until a list reply shows that more pages remain.
		pullView.setMode(Mode.PULL_FROM_START);

	}

	public void initPullViewHead() {

		// 可用余额
		account_amount_text = (TextView) findViewById(R.id.account_amount_text);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.can_use_balance));

		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		// 提现
		btn_withdraw_deposit = (Button) findViewById(R.id.btn_withdraw_deposit);
		// The withdraw button is made visible here rather than being left to the layout.
		AppCommonUtils.showView(btn_withdraw_deposit);
		

	}

	/**
	 * 标题栏显示
	 */
	public void initActionBar() {
		// 标题
		setTitle(getString(R.string.balance_list));

		// 显示按钮
		setShowActionBarButton(1);
	}

	@Override
	protected void setLayout() {
		// 配置页面布局
		setContentView(R.layout.activity_my_balance);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pullView.setRefreshing(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pay manager created in initView.
		if(wxPayManager != null){
			wxPayManager.release();
		}
	}

	// 自定义列表数据结构
	public class ItemHolder {

		public TextView title_text, time_text, count_text, balance_text;

	}

	/**
	 * Adapter over mListItems; rows are recycled through the ItemHolder stored in each view's tag.
	 */
	private class SampleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {

			ItemHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.item_account_list, null);
				holder = new ItemHolder();

				holder.title_text = (TextView) convertView.findViewById(R.id.title_text);

				holder.time_text = (TextView) convertView.findViewById(R.id.time_text);

				holder.count_text = (TextView) convertView.findViewById(R.id.count_text);
				holder.balance_text = (TextView) convertView.findViewById(R.id.balance_text);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			if (holder != null) {
				FundListDao fundListDao = mListItems.get(index);

				int itemType = fundListDao.getFlowType();

				String symbol = "+";

				// 支出类流水显示负号
				if (itemType == 2 || itemType == 3 || itemType == 5 || itemType == 6) {
					symbol = "-";
				}

				if (holder.title_text != null) {
					holder.title_text.setText(fundListDao.getFlowName());
				}

				if (holder.time_text != null) {
					// Flow time is formatted as a date-time string.
					holder.time_text.setText("" + DateTimeUtils.toDateTimeString(fundListDao.getFlowTime()));
				}

				if (holder.count_text != null) {
					String money = AppCommonUtils.formatTwoDecimal(fundListDao.getAmount());
					// The sign is prefixed to the formatted amount and the text is rendered as
					// HTML.
					holder.count_text.setText(Html.fromHtml(AppCommonUtils.wrapChangeHtml(symbol
							+ money)));
				}

				if (holder.balance_text != null) {
					// Shows the balance recorded with the flow, without a sign.
					String money = AppCommonUtils.formatTwoDecimal(fundListDao.getBalanceAmount());
					holder.balance_text.setText(money);
				}


			}

			return convertView;
		}
	}
}
