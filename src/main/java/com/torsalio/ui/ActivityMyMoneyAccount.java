/*
 * Wallet screen: shows the user's total assets and a paged list of cash-flow entries. onCreate
 * registers three reply processors on the fast-pay service (400118 assets, 400102 bank cards,
 * 400120 cash flow) and then requests the assets and the first cash-flow page; onRestart and
 * pull-down reset paging and repeat those requests. The withdraw entry first requires a bound
 * phone, then shows a loading popup and sends an account query; the bank-card reply closes the
 * popup and sends the user to the recharge list when no card is bound, or to withdrawal otherwise.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.title.ServiceTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.FundListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;

public class ActivityMyMoneyAccount extends BaseActivity {
	private static final String TAG = ActivityMyMoneyAccount.class.getSimpleName();
	private BaseActivity selfContext;
	private PullToRefreshListView pullView;
	private ArrayList<FundListDao> mList = new ArrayList<FundListDao>();
	private SampleListAdapter mAdapter;
	private TextView my_money_text;
	private LinearLayout my_money_tixian;
	private LinearLayout my_money_chongzhi;
	/**
	 * Read once in onCreate and reused for every request.
	 */
	private int userId = 0;
	RotatingLoadingPopup popWindowLoding;
	private LayoutTitle layoutTitle;
	/**
	 * Offset of the next cash-flow page; 0 means the next 400120 reply replaces mList instead of
	 * appending to it.
	 */
	private int currentIndex = 0;
	/**
	 * Page size: 15 cash-flow entries per request.
	 */
	private int pageCount = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The default action bar is turned off before super.onCreate; the title comes from the
		// LayoutTitle built in initView.
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);
		selfContext = this;
		popWindowLoding = new RotatingLoadingPopup(selfContext);
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		initView();
		initListener();
		initRep();
		initReq();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		currentIndex = 0;
		initReq();
	}

	public void initActionBar() {

	}

	public void initView() {
		layoutTitle = (LayoutTitle) findView(R.id.layout_title);
		ServiceTitleBar bar = new ServiceTitleBar(mSelfActivity);
		layoutTitle.setAdapter(bar);
		bar.setTitleVisibility(0);
		bar.setTitle("我的钱包");
		pullView = (PullToRefreshListView) findViewById(R.id.pull_view);
		pullView.setMode(Mode.PULL_FROM_START);
		my_money_text = (TextView) findViewById(R.id.my_money_text);
		my_money_tixian = (LinearLayout) findViewById(R.id.my_money_tixian);
		my_money_chongzhi = (LinearLayout) findViewById(R.id.my_money_chongzhi);
		// The adapter is attached empty at once and only notified as replies arrive.
		mAdapter = new SampleListAdapter();
		pullView.setAdapter(mAdapter);

	}

	public void initListener() {
		pullView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// Pull-down reloads the balance as well as the first page; pull-up fetches only the
			// next cash-flow page.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentIndex = 0;
				reqCashFlow();
				reqUserAssets();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				reqCashFlow();
			}
		});
		my_money_chongzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.startRecharge(selfContext, 1);
			}
		});
		my_money_tixian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Withdrawal needs a bound phone number; without one, a toast is shown and the
				// bind-phone screen opens instead.
				String phoneStr = App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();
				boolean isBlankStr = AppCommonUtils.isEmptyString(phoneStr);
				if (isBlankStr) {
					LogUtil.showToast(selfContext, getString(R.string.please_bind_phone));
					ActivityNavigator.startBindPhone(selfContext);
				} else {
					popWindowLoding.show();
					FastPayRequests.sendFastPayAccountQuery(selfContext, userId);

				}
			}
		});

	}

	public void initRep() {
		replyUserAssets();
		replySignContractBankList();
		repCashFlow();
	}

	/**
	 * 请求用户账户
	 */
	public void initReq() {
		reqUserAssets();
		reqCashFlow();
	}

	public void reqUserAssets() {
		FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
	}

	public void reqCashFlow() {
		FastPayRequests.sendFastPayOrderDetail(selfContext, userId, currentIndex, pageCount, 1, 0);
	}

	/**
	 * 用户账户
	 */
	public void replyUserAssets() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive400118");
				AmountDao mAccountOutsideDao = AccountParser.parseAmountChecked(selfContext, msg, 400118);
				// A null result means the reply could not be used, so the shown total is left as
				// it is.
				if (mAccountOutsideDao != null) {
					String total = AppCommonUtils.formatTwoDecimal(mAccountOutsideDao.getTotalAssets());
					my_money_text.setText(total);
				}

			}
		});
	}

	/**
	 * 查询银行卡列表
	 */
	public void replySignContractBankList() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400102, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "onReceive400102");
				// Closes the loading popup opened by the withdraw click before the result is
				// checked.
				popWindowLoding.dismiss();
				ResponseDao mDao = AccountParser.parseBankCardList(selfContext, msg);
				if (!mDao.isMsgErr()) {
					int num = mDao.getBankCardList().size();
					LogUtil.log(TAG, "绑定了" + num + "张银行卡");
					// With no bound card, the recharge list opens with an amount of 0.0F instead
					// of the withdrawal screen.
					if (num <= 0) {
						LogUtil.showToast(selfContext, "请充值绑定银行卡后再提现！");
						ActivityNavigator.startRechargeList(selfContext, 0.0F);
					} else {
						ActivityNavigator.startWithdrawDeposit(selfContext);
					}
				}
			}
		});
	}

	/**
	 * 资金流水 Server_Call_Back return packet
	 */
	public void repCashFlow() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400120, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				// Refresh and loading indicators stop before parsing, so they also stop when the
				// reply is an error.
				pullView.onRefreshComplete();
				LogUtil.log(TAG, "onReceive400120");
				popWindowLoding.dismiss();
				ResponseDao mDao = AccountParser.parseFundList(selfContext, msg);
				if (!mDao.isMsgErr()) {
					// This local currentIndex hides the field; the field is read and written
					// through ActivityMyMoneyAccount.this.
					int currentIndex = mDao.getCurrentIndex();
					int totalCount = mDao.getTotalCount();

					ArrayList<FundListDao> list = mDao.getFundList();
					// On a fresh load, the old rows are cleared and the adapter notified at once,
					// so the list stays consistent even if this reply adds nothing.
					if (ActivityMyMoneyAccount.this.currentIndex == 0) {
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}
					int seqSize = list.size();

					LogUtil.log(TAG, "seqSize=" + seqSize);
					// The empty state is used only when both this page and the accumulated list
					// are empty. Otherwise the page is appended and the offset advances. Example:
					// totalCount 20 and a reply index of 15 set mode BOTH; a later reply index of
					// 20 turns pull-up off.
					if (seqSize <= 0 && mList.size() <= 0) {
						showNotData();
					} else {
						hideNotData();
						mList.addAll(list);
						ActivityMyMoneyAccount.this.currentIndex = currentIndex;
						if (ActivityMyMoneyAccount.this.currentIndex >= totalCount) {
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

	/**
	 * Cached row views, stored in each row's tag.
	 */
	public class ItemHolder {

		public TextView title_text;
		public TextView time_text;
		public TextView count_text;
		public TextView balance_text;

	}

	private class SampleListAdapter extends BaseAdapter {
		public SampleListAdapter() {
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_account_list, null);
			}
			ItemHolder itemHolder = (ItemHolder) view.getTag();
			if (itemHolder == null) {
				itemHolder = new ItemHolder();
				itemHolder.title_text = (TextView) view.findViewById(R.id.title_text);
				itemHolder.time_text = (TextView) view.findViewById(R.id.time_text);
				itemHolder.count_text = (TextView) view.findViewById(R.id.count_text);
				itemHolder.balance_text = (TextView) view.findViewById(R.id.balance_text);
				view.setTag(itemHolder);
			}
			// The holder is always set by this point, so this check always passes.
			if (itemHolder != null) {
				FundListDao dao = mList.get(position);
				int key = dao.getFlowType();

				String isAddOrSub = "+";
				// Flow types 0, 2, 3, 5, 6, 8 and 9 show a minus sign and all others a plus; for
				// example, type 5 gets "-" and type 1 gets "+".
				if (key == 0 || key == 2 || key == 3 || key == 5 || key == 6 || key == 8 || key == 9) {
					isAddOrSub = "-";
				}


				if (itemHolder.title_text != null) {
					itemHolder.title_text.setText(dao.getFlowName());
				}


				if (itemHolder.time_text != null) {
					itemHolder.time_text.setText("" + DateTimeUtils.toDateTimeString(dao.getFlowTime()));
				}
				if (itemHolder.count_text != null) {
					String amount = AppCommonUtils.formatTwoDecimal(dao.getAmount());
					// The signed, two-decimal amount is wrapped by wrapChangeHtml and rendered via
					// Html.fromHtml.
					itemHolder.count_text.setText(Html.fromHtml(AppCommonUtils.wrapChangeHtml(isAddOrSub + amount)));
				}

				if (itemHolder.balance_text != null) {
					String balance = AppCommonUtils.formatTwoDecimal(dao.getBalanceAmount());
					// The shown balance comes from NumberFormatUtil.formatCompact applied to the
					// raw balance amount.
					itemHolder.balance_text.setText("" + NumberFormatUtil.formatCompact(dao.getBalanceAmount()));
				}

			}
			return view;
		}

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_money_accound);
	}

}
