/*
 * Lists the user's bound bank cards in a pull-to-refresh list with an add-card footer, lets the
 * user pick one as the default or unbind one. Pull-down sends the card query, and the 400102 reply
 * replaces the whole list. Tapping a row saves its bind id as the default in PreferenceCache and
 * returns the card to the calling screen. Unbinding asks for confirmation, sends the request with
 * a loading popup, and a successful 400112 reply triggers a new refresh. The adapter reads the
 * saved default on every row to mark that card as selected instead of showing a delete icon.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.FastPayRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.popwindows.DefaultPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.FileUtil;

import java.util.ArrayList;

public class ActivityMyBankCard extends BaseActivity {

	private static final String TAG = ActivityMyBankCard.class.getSimpleName();
	SampleListAdapter mAdapter;
	RotatingLoadingPopup popWindowLoding;
	private PullToRefreshListView pullView;

	private ArrayList<BankCardDao> mListItems = new ArrayList<BankCardDao>();

	BaseActivity selfContext = this;
	/**
	 * Loaded in initView from the saved preference; the adapter reads the preference itself rather
	 * than this field.
	 */
	int defaultBankID = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_bank_card);
	}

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

		// Starting a refresh runs the pull-down listener, which sends the card query; onResume
		// does the same on each return.
		pullView.setRefreshing(true);
	}

	/**
	 * 注册消息
	 */
	public void initRep() {

		replyBindBankList();
		// 解绑卡
		replyUndoBindCard();
	}

	/**
	 * 解绑卡
	 */
	public void replyUndoBindCard() {

		// Handles reply 400112 for an unbind; it dismisses the popup created by deleteItem. Result
		// 0 means success and starts a refresh to reload the cards; any other result is only
		// logged.
		addMsgProcessor(ServiceType.SVC_FASTPAY, 400112, new MessageReceiver() {

			public void onReceive(Message msg) {
				popWindowLoding.dismiss();
				LogUtil.log(TAG, "onReceive400112");
				ResponseDao resultCodeDao = AccountParser.parseResultCode(selfContext, msg);

				if (!resultCodeDao.isMsgErr()) {
					if (resultCodeDao.getResult() == 0) {
						LogUtil.log(TAG, "解绑成功");

						pullView.setRefreshing(true);

					} else {
						LogUtil.log(TAG, "解绑失败");

					}
				}

			}
		});
	}

	public void initListener() {

		// Only pull-down does work; the view is kept in start-only mode, so pull-up is not
		// offered.
		pullView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				FastPayRequests.sendFastPayAccountQuery(selfContext, userId);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		pullView.setRefreshing(true);
	}

	/**
	 * 传送数据
	 */
	public void finishResult(BankCardDao bankCardDao) {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BUNDLE_BANK", bankCardDao);
		intent.putExtras(bundle);
		setResult(intent.getIntExtra("BUNDLE_BANK_TYPE_RESULT", 0), intent);
		finish();
	}

	/**
	 * 绑定银行卡
	 */
	public void replyBindBankList() {

		// Handles reply 400102 by replacing the whole list with the returned cards; an error keeps
		// the old list, but the refresh spinner is still stopped.
		addMsgProcessor(ServiceType.SVC_FASTPAY, 400102,
				new MessageReceiver() {

					public void onReceive(Message msg) {

						LogUtil.log(TAG, "onReceive400102");

						pullView.onRefreshComplete();


						ResponseDao rstDao = AccountParser.parseBankCardList(selfContext, msg);

						if (!rstDao.isMsgErr()) {
							ArrayList<BankCardDao> sercetCardList = null;
							sercetCardList = rstDao.getBankCardList();
							mListItems.clear();

							mListItems.addAll(sercetCardList);

							mAdapter.notifyDataSetChanged();


						}

					}
				});

	}

	/**
	 * 标题栏显示
	 */
	public void initActionBar() {
		// 标题
		setTitle(getString(R.string.my_bank_card));

		// 显示按钮
		setShowActionBarButton(1);
	}

	public void initView() {

		defaultBankID = PreferenceCache.getInstance().getInt2("DEFAULT_BANK_BIND_ID", 0);

		pullView = (PullToRefreshListView) findViewById(R.id.list_view);
		pullView.setMode(Mode.PULL_FROM_START);

		mAdapter = new SampleListAdapter();

		pullView.setAdapter(mAdapter);

		addHeadView();
	}

	/**
	 * Adds the add-card view as a footer below the cards, so it stays after the last card whatever
	 * the list size.
	 */
	public void addHeadView() {

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.include_add_bankcard, null);

		ListView listView = pullView.getRefreshableView();
		if (listView != null) {
			listView.addFooterView(view);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.startBindBankCard(selfContext, 0.0f);
			}
		});
	}

	/**
	 * The card is read when the dialog is built, so the confirm callback unbinds the card that was
	 * at this position at that moment.
	 */
	public void deleteItem(int index) {
		final BankCardDao bankCardDao = mListItems.get(index);
		final DefaultPopup canclePop = new DefaultPopup(selfContext, getString(R.string.tip),
				getString(R.string.remove_bank_bind));
		canclePop.setConfirmListener(new FinishCallback() {

			@Override
			public void onFinish(Object o) {
				int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
				int bankId = bankCardDao.getBindId();
				// A new loading popup is stored in the field so the 400112 handler can dismiss it.
				popWindowLoding = new RotatingLoadingPopup(selfContext);
				popWindowLoding.show();

				FastPayRequests.sendFastPayConfirm(selfContext, userId, bankId);
			}

		});

		canclePop.show();
	}

	// 自定义列表数据结构
	public class ItemHolder {

		public ImageView bank_icon_img, bank_card_select_img;
		public TextView bank_number_text, bank_name_text;
		public LinearLayout parent_layout;

	}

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

				convertView = inflater.inflate(R.layout.item_my_bankcard, null);
				holder = new ItemHolder();

				holder.bank_number_text = (TextView) convertView.findViewById(R.id.bank_number_text);
				holder.bank_card_select_img = (ImageView) convertView
						.findViewById(R.id.bank_card_select_img);


				holder.bank_icon_img = (ImageView) convertView.findViewById(R.id.bank_icon_img);
				holder.bank_name_text = (TextView) convertView.findViewById(R.id.bank_name_text);
				holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.parent_layout);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			if (holder != null) {

				BankCardDao bankCardDao = mListItems.get(index);
				String bankCode = bankCardDao.getBankCode();


				if (holder.bank_icon_img != null) {

					holder.bank_icon_img.setImageResource(FileUtil.getBankIconRes(bankCode));
				}

				if (holder.bank_name_text != null) {
					holder.bank_name_text.setText(FileUtil.getBankName(bankCode));
				}

				if (holder.bank_number_text != null) {
					holder.bank_number_text.setText("尾数为" + AppCommonUtils.getLastFourChars(bankCardDao.getCardNumber())
							+ "银行卡");
				}

				if (holder.bank_card_select_img != null) {

					// Read on every row, so a default saved by a tap shows up the next time the
					// list is drawn.
					int bindId = PreferenceCache.getInstance().getInt2("DEFAULT_BANK_BIND_ID",
							0);

					int bindIndex = FileUtil.findBankCardIndex(bindId, mListItems);

					LogUtil.log(TAG, "bindId = " + bindId + "index=" + bindIndex);

					// Example: if the saved bind id belongs to the card at position 2, row 2 shows
					// the selected icon and every other row shows a delete icon.
					if (index == bindIndex) {
						holder.bank_card_select_img.setImageResource(R.drawable.gift_select_icon);
						// Rows are recycled, so any delete listener left from another position is
						// cleared here.
						holder.bank_card_select_img.setOnClickListener(null);
						holder.bank_card_select_img.setClickable(false);

					} else {
						holder.bank_card_select_img.setImageResource(R.drawable.del);
						holder.bank_card_select_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								deleteItem(index);
							}
						});
					}

				}

			}

			// Listeners are set on every bind so they capture this row's current index.
			holder.parent_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.log(TAG, "PPT 点击响应");

					int length = mListItems.size();

					// The list may have been replaced since the row was drawn, so an index outside
					// it is ignored.
					if (index < 0 || index >= length) {
						return;
					}

					BankCardDao commonAddressInfoDao = mListItems.get(index);


					int bindId = commonAddressInfoDao.getBindId();
					// Saved before returning, so the next opening marks this card as the default.
					PreferenceCache.getInstance().putInt2("DEFAULT_BANK_BIND_ID", bindId);

					finishResult(commonAddressInfoDao);

				}
			});

			// Long press offers unbinding for any row, including the default card.
			holder.parent_layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					deleteItem(index);
					return true;
				}
			});

			return convertView;
		}
	}

}
