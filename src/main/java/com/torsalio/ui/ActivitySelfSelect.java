/*
 * Shows the user's watch list of stocks in a pull-to-refresh list, filled by two chained server
 * round trips. Pulling down sends a query on the SNS service. Its 5012 reply gives a stock list,
 * which is turned into a snapshot request 201 asking for a quote for each stock. The 202 reply
 * rebuilds mListItems with names, prices and change percentages, and the adapter redraws from it.
 * Errors on either service, and each reply, end the refresh animation, so the spinner stops
 * however the round trip ends.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.message.ServiceChannelManager.RequestErrorListener;
import com.torsalio.model.StockModels.StockDetail;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ResponseParser2;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.ArrayList;

public class ActivitySelfSelect extends BaseActivity {
	private final String TAG = ActivitySelfSelect.class.getSimpleName();
	private PullToRefreshListView pullView;
	/**
	 * Backing list shared by the adapter and the 202 handler. It is cleared and refilled in place,
	 * never reassigned, so the adapter always reads the current rows.
	 */
	private ArrayList<StockDao> mListItems;
	SampleListAdapter mAdapter;
	DataCache2 cache_helper;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_self_select);
	}

	public void setActionBar() {
		setTitle(getString(R.string.self_select));
		setShowActionBarButton(1);

	}

	/**
	 * The order matters: initView creates pullView and the adapter that initRep's handlers and
	 * initListener use, and the list is put into its refreshing state only after every handler is
	 * registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();

		initView();
		initData();
		initListener();
		pullView.setRefreshing(true);

	}

	public void initView() {
		cache_helper = getApp().getCacheHelper();
		mListItems = new ArrayList<StockDao>();

		pullView = (PullToRefreshListView) findViewById(R.id.list_view);
		pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		addHead();
		mAdapter = new SampleListAdapter();
		pullView.setAdapter(mAdapter);

	}

	/**
	 * Adds a header row above the stock rows, which is one reason item-click positions must be
	 * offset before indexing mListItems.
	 */
	public void addHead() {

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headview = mInflater.inflate(R.layout.include_self_select_head,
				null);

		ListView listView = pullView.getRefreshableView();
		if (listView != null) {
			listView.addHeaderView(headview);
		}

		headview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

	}

	public void initListener() {

		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pullView.setRefreshing(true);
				// The user id comes from the launching intent; if it was not supplied, 0 is sent.
				int actNo = getIntent().getIntExtra("BUNDLE_USERID", 0);
				SnsRequests.sendSimpleQuery(ActivitySelfSelect.this, actNo);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

		pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// offset for the list's header rows
				int index = position - 2;
				LogUtil.log(TAG, "index=" + index + "" + position);
				// Worked example: position 2 maps to index 0. Positions 0 and 1 give negative
				// indices, and a position past the last row fails the upper check, so taps on
				// those positions do nothing.
				if (index < mListItems.size() && index >= 0) {
					final StockDao rankDao = mListItems.get(index);

					String stockCode = AppCommonUtils.getSecurityNameOrCode(
							rankDao.getMarketType(), rankDao.getSecuCode());
					int availableSaleAmount = rankDao.getCanSellVolume();

					// A fresh StockDao carries only the sellable volume to the detail screen;
					// name, code and market are passed as separate strings.
					StockDao queryDao = new StockDao();
					queryDao.setCanSellVolume(availableSaleAmount);

					ActivityNavigator.startStockInfoWithUser(
							ActivitySelfSelect.this,
							rankDao.getStockName(),
							stockCode + "",
							rankDao.getMarketType() + "",
							queryDao);
				}

			}
		});

	}

	public void initData() {

		initRep();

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

		/**
		 * Reuses recycled row views through the ItemHolder kept in the view tag, so findViewById
		 * runs only when a row view is first inflated.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ItemHolder holder;

			if (view == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.item_selft_select, null);
				holder = new ItemHolder();

				holder.textView = (TextView) view
						.findViewById(R.id.range_text);
				holder.nowprice_text = (TextView) view
						.findViewById(R.id.nowprice_text);
				holder.stock_name_text = (TextView) view
						.findViewById(R.id.stock_name_text);
				holder.code_text = (TextView) view.findViewById(R.id.code_text);
				view.setTag(holder);
			} else {
				holder = (ItemHolder) view.getTag();
			}

			if (holder != null && holder.textView != null) {
				StockDao stockDao = mListItems.get(position);
				double lastPrice = stockDao.getNowPrice();
				String changeRangeStr = stockDao.getUpDormRange();
				// A missing or non-positive price shows "-" for both price and change, instead of
				// formatting a meaningless value.
				if (lastPrice <= 0) {
					holder.nowprice_text.setText("-");
					holder.textView.setText("-");
				} else {
					holder.nowprice_text.setText(NumberFormatUtil
							.formatTrimmed(lastPrice));

					holder.textView.setText(Html.fromHtml(AppCommonUtils
							.wrapChangeHtml(changeRangeStr)));
				}

				holder.stock_name_text.setText(stockDao.getStockName() + "");

				String stockCode = AppCommonUtils.getSecurityNameOrCode(
						stockDao.getMarketType(), stockDao.getSecuCode());
				holder.code_text.setText(stockCode + "");

			}

			return view;
		}
	}

	public class ItemHolder {
		public TextView textView;
		public TextView stock_name_text;
		public TextView nowprice_text;
		public TextView code_text;
	}

	public void initRep() {

		initRepErr();
		repSelfstock();
		repUserSelfSelect();

	}

	/**
	 * Both services that take part in a refresh get an error handler, so a failure at either step
	 * still ends the pull-to-refresh animation.
	 */
	public void initRepErr() {
		addRequestErrorProcessor(ServiceType.SVC_SNS,
				new RequestErrorListener() {

					@Override
					public void onRequestError(ServiceType serviceType) {
						pullView.onRefreshComplete();
					}
				});

		addRequestErrorProcessor(ServiceType.SVC_SNAPSHOT,
				new RequestErrorListener() {

					@Override
					public void onRequestError(ServiceType serviceType) {
						pullView.onRefreshComplete();
					}
				});

	}

	/**
	 * The 5012 reply is only a first step: on a parse error the displayed list is left unchanged,
	 * and otherwise its stock list is passed to reqUserSelfSelect for quotes.
	 */
	public void repSelfstock() {
		addMsgProcessor(ServiceType.SVC_SNS, 5012, new MessageReceiver() {

			@Override
			public void onReceive(Message msg) {

				pullView.onRefreshComplete();
				LogUtil.log(TAG, "onReceive5012");
				ResponseDao response = ResponseParser2.parseStockSortList(msg);

				if (response.isMsgErr()) {
				} else {

					ArrayList<StockDao> listItems = response.getStockList();

					reqUserSelfSelect(listItems);

				}

			}
		});

	}

	/**
	 * Builds snapshot request 201 with one sequence entry per stock, each holding the security
	 * code under field 102 and the market under field 101. The 202 handler reads those same field
	 * ids back.
	 */
	public void reqUserSelfSelect(ArrayList<StockDao> listItems) {

		PendingRequest pendreq = new PendingRequest();
		pendreq.serviceType = ServiceType.SVC_SNAPSHOT;
		Message reqMsg = createMessage(ServiceType.SVC_SNAPSHOT, 201);
		pendreq.message = reqMsg;

		int size1 = listItems.size();

		// An empty list shows the no-data view and sends no request, so no 202 reply follows and
		// the old rows stay in mListItems.
		if (size1 <= 0) {
			showNotData();
		} else {
			hideNotData();
			Sequence entry = reqMsg.addSequence(20101, size1);

			for (int i = 0; i < size1; i++) {
				StockDao stockInfo = listItems.get(i);

				int securityCode = stockInfo.getSecuCode();

				int marketType = stockInfo.getMarketType();

				FieldSet indexfieldset = entry.addEntry();

				indexfieldset.addUInt32(102, securityCode);
				indexfieldset.addUInt32(101, marketType);

			}

			reqMsg.addUInt32(10, 0);

			sendRequest(pendreq);
		}

	}

	/**
	 * Turns each entry of the 202 reply's sequence 20201 into a StockDao, replaces the list
	 * contents and notifies the adapter. If logErrorIfAny reports an error, nothing changes.
	 */
	public void repUserSelfSelect() {
		addMsgProcessor(ServiceType.SVC_SNAPSHOT, 202, new MessageReceiver() {

					@Override
					public void onReceive(Message msg) {
						pullView.onRefreshComplete();
						LogUtil.log(TAG, "onReceive202");
						if (AppCommonUtils.logErrorIfAny(ActivitySelfSelect.this,
								msg, 202)) {

						} else {
							Sequence indexes = msg.getSequence(20201);
							int size = indexes.size();

							if (size <= 0) {
								showNotData();
							} else {
								hideNotData();
							}

							mListItems.clear();
							for (int i = 0; i < size; i++) {

								FieldSet marketFieldSet = indexes
										.getMessageByIndex(i);
								int securityCode = marketFieldSet
										.getUInt32(102);
								int marketType = marketFieldSet
										.getUInt32(101);
								double lastPrice = marketFieldSet
										.getDecimal(20203);
								double basePrice = marketFieldSet
										.getDecimal(20202);

								StockDao stockDao = new StockDao();
								stockDao.setMarketType(marketType);
								stockDao.setNowPrice(lastPrice);
								stockDao.setSecuCode(securityCode);
								// The name is looked up locally by market and code; an unknown
								// security gets an empty name.
								StockDetail stockDetail = getApp().getSecurity(
										marketType, securityCode);
								String stockName = "";
								if (stockDetail != null) {
									stockName = stockDetail.secuName;
								}
								stockDao.setStockName(stockName);
								// Example: last price 10.5 against base 10 gives (0.5 / 10) * 100
								// = 5, stored as the formatted number plus "%". A zero base gives
								// Infinity or NaN in double arithmetic rather than an exception.
								double range = (lastPrice - basePrice)
										/ basePrice * 100.0;

								stockDao.setUpDormRange(NumberFormatUtil
										.formatTrimmed(range) + "%");

								mListItems.add(stockDao);

							}

							mAdapter.notifyDataSetChanged();

						}

					}
				});
	}

}
