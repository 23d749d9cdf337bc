/*
 * Shows one of five simulated-trading record lists (today's deals, today's orders, historical
 * deals, historical orders, cancellation query), picked by the integer "choose" extra of the
 * starting intent. Requests go out through TradeRequests, and replies come back to three message
 * processors registered for codes 200108, 2001012 and 2001010. Each processor fills its own list
 * and attaches a fresh TodayAdapter to one of three list views, hiding the other two. Paging uses
 * the shared dataIndex offset, which each reply's currentIndex advances. The three history modes
 * send nothing until a valid start and end date have been picked in the date picker.
 */
package com.torsalio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.BuySellDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.TradeRequests;
import com.torsalio.response.BuySellMessages;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.MyListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 模拟交易明细列表
 */
public class ActivityDetailList extends BaseNormalActivity implements View.OnClickListener{
	private String TAG = ActivityMoNiTrade.class.getSimpleName();
	BaseActivity selfContext = this;
	// 0今日成交  1当日委托  2历史成交  3历史委托  4撤单查询
	private int SwitchState;
	int my_choose = 0;
	/**
	 * Holds the rows of both today modes; getCount and getView read it when SwitchState is 0 or 1.
	 */
	ArrayList<BuySellDao> todayDealList = new ArrayList<BuySellDao>();
	/**
	 * Holds the rows of both history modes (SwitchState 2 or 3).
	 */
	ArrayList<BuySellDao> hisList = new ArrayList<BuySellDao>();
	/**
	 * Holds the rows of the cancellation query (SwitchState 4).
	 */
	ArrayList<BuySellDao> cancelList = new ArrayList<BuySellDao>();
	private PullToRefreshScrollView pull_list_view = null;
	private String choose;
	/**
	 * Offset sent with the next page request; pull-down resets it to 0, and each reply overwrites
	 * it with the server's currentIndex, so a following pull-up asks for the page after it.
	 */
	private int dataIndex = 0;
	/**
	 * Number of first-page requests for today's lists whose replies have not arrived yet. Each
	 * such reply replaces the list instead of appending to it.
	 */
	private int pendingFirstPages = 0;
	/**
	 * Page size passed with every list request.
	 */
	private int pageCount = 15;
	private int userId;
	private MyListView myListView_today,myListView_his,myListView_chedan;
	private RotatingLoadingPopup popWindowLoding;
	private TodayAdapter todayAdapter,hisAdapter,cancelAdapter;
	private LinearLayout ll_new_start_time,ll_new_end_time,ll_date_picker;
	private TextView tv_new_start_time,tv_new_end_time;
	private TimePickerView pvTime;
	private String new_start_time;
	private String new_end_time;
	private String start;
	private String end;


	/**
	 * The order matters: views must exist before handlers touch them, and handlers are registered
	 * before reqInit sends the first request, so no early reply goes unhandled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSetActionBarDefault(false);
		super.onCreate(savedInstanceState);
		setActionBarView();

        // The extra is turned into a string, and all later mode checks compare it with "0" to "4";
        // a missing extra gives "0", today's deals.
        choose =  String.valueOf(getIntent().getIntExtra("choose",0));
		userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		initTimePicker();
		initView();
		repInfo();

		reqInit();
		// With this pull-to-refresh library, entering the refreshing state also runs the refresh
		// listener, so in the today modes a second first-page request follows the one from
		// reqInit; pendingFirstPages counts both.
		this.pull_list_view.setRefreshing(true);
		listen();

	}

	private void setActionBarView() {
	}

	private void setTitleString(String string) {
		setTitleText(string);
	}

	private void listen() {
		ll_new_start_time.setOnClickListener(this);
		ll_new_end_time.setOnClickListener(this);
	}

	/**
	 * Both date rows open the same picker, passing the tapped row so that onTimeSelect can tell
	 * from its id which date was chosen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_new_start_time:
				pvTime.show(v);
				break;
			case R.id.ll_new_end_time:
				pvTime.show(v);
				break;

		}
	}

	/**
	 * 初始化时间选择器
	 */
	private void initTimePicker( ) {
		// Calendar months are zero-based, so these calls set the earliest and latest dates the
		// picker will offer.
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		startDate.set(2013,0,23);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2030,11,28);
		//时间选择器
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			// Only picking an end date can start a query; picking a start date just stores it, so
			// a new range needs the start first and then the end.
			@Override
			public void onTimeSelect(Date date, View v) {
				//回调接口，获得选中的时间
				switch (v.getId()) {
					case R.id.ll_new_start_time:
						tv_new_start_time.setText(getTime(date));
						new_start_time = getTime(date);
						break;
					case R.id.ll_new_end_time:
						tv_new_end_time.setText(getTime(date));
						new_end_time = getTime(date);
						// Queries only when a start date exists and compare_date finds it strictly
						// earlier than the end; the same date for both, or an end before the
						// start, sends nothing.
						if(new_start_time != null && new_start_time.length()>0) {
							if (compare_date(new_start_time, new_end_time)) {//如果你选择的结束时间大于开始时间则执行。
								// All three lists are cleared here, so the reply's addAll starts
								// from an empty list even when dataIndex is still nonzero from
								// earlier paging.
								todayDealList.clear();
								hisList.clear();
								cancelList.clear();
								// Dropping the dashes turns the picker's yyyy-MM-dd text into
								// yyyyMMdd digits, which are then parsed as long values for the
								// request.
								start = new_start_time.replaceAll("-","");
								end = new_end_time.replaceAll("-","");

								// Only the history modes can get here, as the picker row is hidden
								// for modes "0" and "1"; modes "2" and "3" differ only in the
								// third argument.
								if (choose.equals("2")) {
									TradeRequests.queryAssetDetail(ActivityDetailList.this,userId,2,0,pageCount,Long.parseLong(start),Long.parseLong(end),0);
								} else if (choose.equals("3")) {
									TradeRequests.queryAssetDetail(ActivityDetailList.this,userId,1,0,pageCount,Long.parseLong(start),Long.parseLong(end),0);
								} else if (choose.equals("4")) {
									TradeRequests.queryTradeRecords(ActivityDetailList.this,userId,0,pageCount,Long.parseLong(start),Long.parseLong(end),2);
								}
							}
						}
						break;
				}

			}
		})
				.setType(new boolean[]{true, true, true, false, false, false})
				.setLabel("", "", "", "", "", "")
				.isDialog(false)
				.setDividerColor(Color.DKGRAY)
				.setContentTextSize(21)
				.setDate(selectedDate)
				.setRangDate(startDate, endDate)
				.setBgColor(0XFFFFFF)
				.setDecorView(null)
				.build();

	}
	/**
	 * Formats as yyyy-MM-dd; compare_date parses this same pattern back, so the two must stay in
	 * step.
	 */
	private String getTime(Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat   format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class DealHolder {
		public TextView tv_stockName;
		public ImageView tv_buyOrsell;
		public TextView tv_state;
		public TextView tv_weituo_price;
		public TextView tv_weituo_time;
		public TextView tv_weituo_vol;
		public TextView tv_weituo_freezing_fund;
		public TextView tv_djjj;
		public TextView tv_weituo_state;
		public TextView tv_weituo_state_value;
		public TextView tv_price;
		public TextView tv_vol;
		public TextView tv_time;
		public Button btn_cancel;
	}

	/**
	 * Mode BOTH lets the user pull down for a fresh first page and pull up for the next page; the
	 * reply handlers narrow it once all rows are loaded.
	 */
	public void initView() {
		ll_new_start_time = findViewById(R.id.ll_new_start_time);
		tv_new_start_time = findViewById(R.id.tv_new_start_time);
		ll_new_end_time = findViewById(R.id.ll_new_end_time);
		tv_new_end_time = findViewById(R.id.tv_new_end_time);
		pull_list_view = findViewById(R.id.pull_list_view);
		pull_list_view.setMode(Mode.BOTH);
		myListView_today = findViewById(R.id.myListView_today);
		myListView_his = findViewById(R.id.myListView_his);
		myListView_chedan = findViewById(R.id.myListView_chedan);
		ll_date_picker = findViewById(R.id.ll_date_picker);

		pull_list_view.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			// Restarts at offset 0 and counts a pending first page, so the today handler replaces
			// its list instead of appending.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				LogUtil.debug(TAG,"下拉刷新");
				dataIndex = 0;
				pendingFirstPages++;
				// 历史查询在未选择日期前无法请求
				if ((choose.equals("2") || choose.equals("3") || choose.equals("4")) && (start == null || end == null)) {
					// Without dates the history modes have no range to send, so the spinner is
					// stopped at once instead of waiting for a reply that will never arrive.
					pull_list_view.onRefreshComplete();
					return;
				}
				if (choose.equals("0")) {
					TradeRequests.placeConditionalOrder(ActivityDetailList.this,userId,2,dataIndex,pageCount,0);
				} else  if (choose.equals("1")) {
					TradeRequests.placeConditionalOrder(ActivityDetailList.this,userId,1,dataIndex,pageCount,1);
				} else  if (choose.equals("2")) {
					TradeRequests.queryAssetDetail(ActivityDetailList.this,userId,2,dataIndex,pageCount,Long.parseLong(start),Long.parseLong(end),0);
				} else  if (choose.equals("3")) {
					TradeRequests.queryAssetDetail(ActivityDetailList.this,userId,1,dataIndex,pageCount,Long.parseLong(start),Long.parseLong(end),0);
				} else if (choose.equals("4")) {
					TradeRequests.queryTradeRecords(ActivityDetailList.this,userId,dataIndex,pageCount,Long.parseLong(start),Long.parseLong(end),2);
				}

			}

			// Unlike pull-down, keeps dataIndex as the last reply left it, so the request asks for
			// the next page and its reply is appended.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				LogUtil.debug(TAG,"上拉刷新");
				// 历史查询在未选择日期前无法请求
				if ((choose.equals("2") || choose.equals("3") || choose.equals("4")) && (start == null || end == null)) {
					pull_list_view.onRefreshComplete();
					return;
				}
				if (choose.equals("0")) {
					TradeRequests.placeConditionalOrder(ActivityDetailList.this,userId,2,dataIndex,pageCount,0);
				} else  if (choose.equals("1")) {
					TradeRequests.placeConditionalOrder(ActivityDetailList.this,userId,1,dataIndex,pageCount,1);
				} else  if (choose.equals("2")) {
					TradeRequests.queryAssetDetail(ActivityDetailList.this,userId,2,dataIndex,pageCount,Long.parseLong(start),Long.parseLong(end),0);
				} else  if (choose.equals("3")) {
					TradeRequests.queryAssetDetail(ActivityDetailList.this,userId,1,dataIndex,pageCount,Long.parseLong(start),Long.parseLong(end),0);
				} else if (choose.equals("4")) {
					TradeRequests.queryTradeRecords(ActivityDetailList.this,userId,dataIndex,pageCount,Long.parseLong(start),Long.parseLong(end),2);
				}
			}
		});

	}


	/**
	 * Sets SwitchState to match choose, which the adapter and initTodayTradeData read, and sets
	 * title and date-row visibility; only the two today modes send a request here, as history
	 * modes wait for dates.
	 */
	public void reqInit() {
		if (choose.equals("0")) {//今日成交
			SwitchState = 0;
			setTitleString(getString(R.string.today_deal_list));
			ll_date_picker.setVisibility(View.GONE);
			// Counted before sending so the matching 200108 reply clears any rows left from
			// before.
			pendingFirstPages++;
			TradeRequests.placeConditionalOrder(ActivityDetailList.this,userId,2,0,pageCount,0);
		} else  if (choose.equals("1")) {//当日委托
			SwitchState = 1;
			setTitleString(getString(R.string.today_weituo_list));
			ll_date_picker.setVisibility(View.GONE);
			pendingFirstPages++;
			TradeRequests.placeConditionalOrder(ActivityDetailList.this,userId,1,0,pageCount,1);
		} else  if (choose.equals("2")) {//历史成交
			SwitchState = 2;
			setTitleString(getString(R.string.his_deal));
			ll_date_picker.setVisibility(View.VISIBLE);
		} else  if (choose.equals("3")) {//历史委托
			SwitchState = 3;
			setTitleString(getString(R.string.his_weituo));
			ll_date_picker.setVisibility(View.VISIBLE);
		} else  if (choose.equals("4")) {//撤单查询
			SwitchState = 4;
			setTitleString(getString(R.string.cancel_search));
			ll_date_picker.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Registers all three handlers whatever the mode; each one, when its reply arrives, shows its
	 * own list view and hides the others.
	 */
	public void repInfo() {
		repToday();
		repHistoryTrade();
		repCancelList();
	}

	/**
	 * Handles code 2001010, the reply to queryTradeRecords, and fills cancelList.
	 */
	public void repCancelList() {
		// 撤单查询
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 2001010, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG,"onReceive2001010");
				// Stops the spinner before parsing, so it also ends when the reply carries an
				// error and the list is left unchanged.
				pull_list_view.onRefreshComplete();
				ResponseDao responseDao = BuySellMessages.parseCancelList(msg);

				if (!responseDao.isMsgErr()) {
					int currentIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					LogUtil.debug(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
					// dataIndex is 0 only after a pull-down, so that reply replaces the list while
					// pull-up replies append.
					if (dataIndex == 0) {
						cancelList.clear();
					}
					dataIndex = currentIndex;
					cancelList.addAll(responseDao.getBuySellList());
					RelativeLayout relative_none = (RelativeLayout)findViewById(R.id.include_not_data_children);
					if(cancelList.size() == 0){
						relative_none.setVisibility(View.VISIBLE);
					}else{
						relative_none.setVisibility(View.GONE);
					}

					// Once the offset reaches the total, there is nothing more to page, so pull-up
					// is switched off; for example currentIndex 30 with totalCount 30 leaves only
					// pull-down, and 15 of 30 keeps both.
					if (currentIndex >= totalCount) {
						pull_list_view.setMode(Mode.PULL_FROM_START);
					} else {
						pull_list_view.setMode(Mode.BOTH);
					}
					myListView_today.setVisibility(View.GONE);
					myListView_his.setVisibility(View.GONE);
					myListView_chedan.setVisibility(View.VISIBLE);
					// A new adapter is attached on every reply, and the other two views lose
					// theirs, so only the visible view is bound.
					cancelAdapter = new TodayAdapter();
					myListView_today.setAdapter(null);
					myListView_his.setAdapter(null);
					myListView_chedan.setAdapter(cancelAdapter);
					cancelAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Handles code 2001012, the reply to queryAssetDetail for both history modes, and fills
	 * hisList in the same way as the cancellation handler.
	 */
	public void repHistoryTrade() {
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 2001012, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG,"onReceive2001012");
				pull_list_view.onRefreshComplete();
				ResponseDao responseDao = BuySellMessages.parseHistoryList(msg);

				if (!responseDao.isMsgErr()) {
					int currentIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					LogUtil.debug(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
					// Same first-page rule as the cancellation handler: offset 0 means a fresh
					// query, so old rows are dropped.
					if (dataIndex == 0) {
						hisList.clear();
					}
					dataIndex = currentIndex;
					hisList.addAll(responseDao.getBuySellList());
					int hisSize = hisList.size();

					RelativeLayout relative_none = (RelativeLayout)findViewById(R.id.include_not_data_children);
					if(hisSize == 0){
						relative_none.setVisibility(View.VISIBLE);
					}else{
						relative_none.setVisibility(View.GONE);
					}
					if (currentIndex >= totalCount) {
						pull_list_view.setMode(Mode.PULL_FROM_START);
					} else {
						pull_list_view.setMode(Mode.BOTH);
					}
					myListView_today.setVisibility(View.GONE);
					myListView_his.setVisibility(View.VISIBLE);
					myListView_chedan.setVisibility(View.GONE);
					hisAdapter = new TodayAdapter();
					myListView_today.setAdapter(null);
					myListView_chedan.setAdapter(null);
					myListView_his.setAdapter(hisAdapter);
					hisAdapter.notifyDataSetChanged();
				}
			}
		});
	}


	/**
	 * Handles code 200108, the reply to placeConditionalOrder for both today modes; unlike the
	 * history handlers, it neither switches the pull mode nor shows the empty-state layout.
	 */
	public void repToday(){
		selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADE, 200108, new MessageReceiver() {
			@Override
			public void onReceive(Message msg) {
				LogUtil.debug(TAG,"onReceive200108");
				pull_list_view.onRefreshComplete();
				// The counter is spent even when the reply holds an error, so one reply matches
				// one first-page request. For example, reqInit and the initial refresh leave it at
				// 2: both replies clear the list and bring it to 0, and a later pull-up reply then
				// appends.
				boolean firstPage = pendingFirstPages > 0;
				if (firstPage) {
					pendingFirstPages--;
				}
				ResponseDao responseDao = BuySellMessages.parseBuySellList(msg);
				if (!responseDao.isMsgErr()) {
					int currentIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					LogUtil.debug(TAG, "当前下标：" + currentIndex + "，总条数：" + totalCount);
					if (firstPage) {
						todayDealList.clear();
					}
					dataIndex = currentIndex;
					todayDealList.addAll(responseDao.getBuySellList());
					// An empty list after the merge shows the no-data view from the base activity;
					// no branch here hides that view again.
					if(todayDealList.size()==0){
						showNotData();
					}

					myListView_today.setVisibility(View.VISIBLE);
					myListView_his.setVisibility(View.GONE);
					myListView_chedan.setVisibility(View.GONE);
					todayAdapter = new TodayAdapter();
					myListView_his.setAdapter(null);
					myListView_chedan.setAdapter(null);
					myListView_today.setAdapter(todayAdapter);
					todayAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Serves all five modes; SwitchState decides which list backs the count and which labels and
	 * fields each row shows.
	 */
	class TodayAdapter extends BaseAdapter {

		/**
		 * Any SwitchState outside 0 to 4 gives a count of 0, so nothing is drawn.
		 */
		@Override
		public int getCount() {

			int count = 0;
			if (SwitchState == 0 || SwitchState == 1) {//今日成交 & 委托
				count = todayDealList.size();
			} else if (SwitchState == 2 || SwitchState == 3) {//历史成交 & 委托
				count = hisList.size();
			} else if (SwitchState == 4) {//撤单查询
				count = cancelList.size();
			}
			return count;
		}

		/**
		 * Returns the position itself, not the row object; callers needing the data must index the
		 * lists directly.
		 */
		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Inflates item_moni_weituo only when no recycled view is given, then always rebinds data
		 * and visibility for the current mode.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			DealHolder holder;
			if (view == null) {
				view = LayoutInflater.from(getApplication()).inflate(R.layout.item_moni_weituo, null);
				holder = new DealHolder();
				holder.tv_stockName =(TextView) view.findViewById(R.id.tv_stockName);
				holder.tv_buyOrsell = (ImageView) view.findViewById(R.id.tv_buyOrsell);
				holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
				holder.tv_weituo_price = (TextView) view.findViewById(R.id.tv_weituo_price);
				holder.tv_weituo_time = (TextView) view.findViewById(R.id.tv_weituo_time);
				holder.tv_weituo_vol = (TextView) view.findViewById(R.id.tv_weituo_vol);
				holder.tv_weituo_freezing_fund = (TextView) view.findViewById(R.id.tv_weituo_freezing_fund);
				holder.tv_djjj = (TextView) view.findViewById(R.id.tv_djjj);
				holder.tv_weituo_state = (TextView) view.findViewById(R.id.tv_weituo_state);
				holder.tv_weituo_state_value = (TextView) view.findViewById(R.id.tv_weituo_state_value);
				holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
				holder.tv_vol = (TextView) view.findViewById(R.id.tv_vol);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				view.setTag(holder);
			} else {
				holder = (DealHolder) view.getTag();
			}

			// Today's deals hide the status, frozen-fund and cancel views and use the deal labels,
			// while today's orders show the status and use the order labels.
			if (SwitchState == 0) {//今日成交
				BuySellDao itemDao = todayDealList.get(i);
				initTodayTradeData(itemDao,holder);
				holder.btn_cancel.setVisibility(View.GONE);
				holder.tv_state.setVisibility(View.GONE);
				holder.tv_weituo_freezing_fund.setVisibility(View.GONE);
				holder.tv_djjj.setVisibility(View.GONE);
				holder.tv_price.setText(getString(R.string.text_deal_price));
				holder.tv_vol.setText(getString(R.string.text_deal_vol));
				holder.tv_time.setText(getString(R.string.text_deal_time));
			} else if (SwitchState == 1) {//当日委托
				BuySellDao itemDao = todayDealList.get(i);
				initTodayTradeData(itemDao,holder);
				holder.btn_cancel.setVisibility(View.GONE);
				holder.tv_state.setVisibility(View.VISIBLE);
				holder.tv_price.setText(getString(R.string.weituo_price));
				holder.tv_vol.setText(getString(R.string.weituo_vol));
				holder.tv_time.setText(getString(R.string.weituo_time));
			} else if (SwitchState == 2 || SwitchState == 3) {//历史成交 & 委托
				// History and cancel rows check the index against the list size before reading it;
				// when out of range, the row keeps whatever a recycled view last showed.
				if (i>=0 && i<hisList.size()) {
					BuySellDao itemDao = hisList.get(i);
					holder.tv_weituo_state.setText("状        态");
					initTodayTradeData(itemDao,holder);
				}
				holder.btn_cancel.setVisibility(View.GONE);
				holder.tv_weituo_freezing_fund.setVisibility(View.GONE);
				holder.tv_djjj.setVisibility(View.GONE);
				holder.tv_state.setVisibility(View.GONE);
			} else if (SwitchState == 4) {//撤单查询
				if (i>=0 && i<cancelList.size()) {
					BuySellDao itemDao = cancelList.get(i);
					initTodayTradeData(itemDao,holder);
				}

				holder.btn_cancel.setVisibility(View.GONE);
				holder.tv_state.setVisibility(View.GONE);
				holder.tv_weituo_freezing_fund.setVisibility(View.GONE);
				holder.tv_djjj.setVisibility(View.GONE);
			}
			return view;
		}
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_today_detail;
	}

	/**
	 * Each return to the screen starts another refresh; list views are made unfocusable, as is
	 * common when list views sit inside a ScrollView.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		myListView_today.setFocusable(false);
		myListView_his.setFocusable(false);
		myListView_chedan.setFocusable(false);
		pull_list_view.setRefreshing(true);
	}


	/**点击股票名称  进入股票信息页面**/
	public void toStockInfoActivity(BuySellDao itemDao) {

		// Looks up the basic security data by market and code; when nothing is found, a toast is
		// shown and no page opens.
		StockModels.StockDetail security = App.getApp().getSecurity(itemDao.getMarket(), itemDao.getCode());
		if (security == null) {

			showToastShortMsg("找不到基础数据");
			return;
		}

		ActivityNavigator.startStockInfoWithUser(this, security.secuName, String.valueOf(security.innerCode),String.valueOf(security.marketType),null);

	}

	/**
	 * Fills one row from itemDao; it is shared by all modes and reads SwitchState to choose time
	 * format, labels and the status row.
	 */
	public void initTodayTradeData(final BuySellDao itemDao ,DealHolder holder) {
		String stockName = itemDao.getStockName();
		int direct = itemDao.getDirect();
		double  price = itemDao.getPrice();
		double vol = itemDao.getVolime();
		itemDao.getTradeVolume();
		int state = itemDao.getState();
		long deltegateTime = itemDao.getDeltegateTime();
		double freezing_fund = itemDao.getFrozenCapital();

		// The today modes show only the time of day, while the history and cancel modes show
		// month, day and time, because their rows span several days.
		if(SwitchState==1 || SwitchState==0){
			holder.tv_weituo_time.setText(""+ DateTimeUtils.toTimeOfDay(deltegateTime));
		}else{
			holder.tv_weituo_time.setText(""+DateTimeUtils.toShortMonthDayTime(deltegateTime));
		}
		holder.tv_stockName.setText(stockName+"   "+itemDao.getCode());
		holder.tv_weituo_price.setText(""+ NumberFormatUtil.formatWithPattern("0.00",price));
		holder.tv_weituo_vol.setText(""+NumberFormatUtil.formatWithPattern("0",vol));
		holder.tv_weituo_freezing_fund.setText(""+ NumberFormatUtil.formatWithPattern("0.00",freezing_fund));
		// Only 1 and 2 set the buy or sell icon; any other value leaves a recycled row's earlier
		// icon in place.
		if (direct == 1) {
			holder.tv_buyOrsell.setBackgroundResource(R.drawable.buy);
		}
		if (direct == 2) {
			holder.tv_buyOrsell.setBackgroundResource(R.drawable.sell);
		}
		// States 1 to 4 map to deal, committed, cancelled and expired strings for both status
		// views; other values leave the earlier text.
		if (state == 1) {
			holder.tv_state.setText(getString(R.string.old_deal));
		} else if (state == 2) {
			holder.tv_state.setText(getString(R.string.old_commit));
		} else if (state == 3) {
			holder.tv_state.setText(getString(R.string.old_cancle));
		} else if (state == 4) {
			holder.tv_state.setText(getString(R.string.overdue));
		}

		if (state == 1) {
			holder.tv_weituo_state_value.setText(getString(R.string.old_deal));
		} else if (state == 2) {
			holder.tv_weituo_state_value.setText(getString(R.string.old_commit));
		} else if (state == 3) {
			holder.tv_weituo_state_value.setText(getString(R.string.old_cancle));
		} else if (state == 4) {
			holder.tv_weituo_state_value.setText(getString(R.string.overdue));
		}

		// Historical deals hide the status row and use deal labels; historical orders show it and
		// use order labels; other modes leave these views as getView set them.
		if(SwitchState==2){
			holder.tv_weituo_state_value.setVisibility(View.GONE);
			holder.tv_weituo_state.setVisibility(View.GONE);
			holder.tv_price.setText(getString(R.string.text_deal_price));
			holder.tv_vol.setText(getString(R.string.text_deal_vol));
			holder.tv_time.setText(getString(R.string.text_deal_time));
		}else if(SwitchState == 3){
			holder.tv_weituo_state_value.setVisibility(View.VISIBLE);
			holder.tv_weituo_state.setVisibility(View.VISIBLE);
			holder.tv_price.setText(getString(R.string.weituo_price));
			holder.tv_vol.setText(getString(R.string.weituo_vol));
			holder.tv_time.setText(getString(R.string.weituo_time));
		}

		// 点击股票名称  进入股票信息页面
		holder.tv_stockName.setOnClickListener(new View.OnClickListener() {
			// A new listener is set on each bind, so a recycled row opens the stock of the item
			// now shown, not the one it first displayed.
			@Override
			public void onClick(View v) {
				toStockInfoActivity(itemDao);
			}
		});

	}

	/**
	 * 比较日期大小
	 * @param date1	日期一
	 * @param date2	日期二
	 * @return		如果 date1 < date2 则返回true，否则返回false。
	 */
	public boolean compare_date(String date1, String date2) {
		// Returns true only when date1 is strictly earlier than date2, with a success toast; a
		// later date1 gives an error toast, and equal dates return false with no toast at all.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		Date dt1 = null;
		Date dt2 = null;

		try {
			dt1 = df.parse(date1);
			dt2 = df.parse(date2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dt1.getTime() < dt2.getTime()) {
			Toast.makeText(this, "日期选择成功", Toast.LENGTH_SHORT).show();
			return true;
		}else if(dt1.getTime()>dt2.getTime()) {
			Toast.makeText(this, "日期选择错误", Toast.LENGTH_SHORT).show();
			return false;
		}

		return false;
	}

}
