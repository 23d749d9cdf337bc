/*
 * Shows a paged, pull-to-refresh list of combination plans from the strategy service, filtered by
 * state, run period, price band and sort order picked in four popup menus. Each filter tap
 * rewrites the request fields and calls setRefreshing, which reaches the refresh listener, posts
 * DOWNLODE to the handler, resets beginIndex and sends initreq; pulling up posts UPDATE to fetch
 * the next page. Replies to message 400104 come back to the processor set up in initrep: sequence
 * id 10000 marks a main-list page, and any other id is a row position whose past plans are cached
 * in oldMap. Rows render by their combState and can expand an inner list of at most three past
 * plans.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PopupTextView;
import com.torsalio.popwindows.VisibilityListener;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.ColorUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.ColorArcProgressBar;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCombinationList extends BaseActivity implements
		FinishCallback {

	BaseActivity selfContext = this;

	private static final String TAG = ActivityCombinationList.class

	.getSimpleName();

	// 设置标记
	public Map<Integer, Boolean> isChecked;

	// 分页条件
	private int beginIndex = 0;
	/**
	 * Page size sent with every main-list request; each reply's currentIndex becomes the next
	 * beginIndex.
	 */
	private int recordCount = 15;
	/**
	 * The reply handler uses sequence id 10000 to tell main-list pages from past-plan replies,
	 * which carry a row position instead.
	 */
	private int msgSeqID = 10000;
	private int serviceID = 0;
	/**
	 * Plan state filter sent to the server; the state popup only sets 1, 2 or 4, and an intent
	 * extra can preset it.
	 */
	private int combState = 1;
	private int sortField = 0;
	/**
	 * Sort direction paired with sortField; only the "lowest price" sort choice sets it to 1, and
	 * every other choice sets 2.
	 */
	private int sortDirect = 2;
	private int userid = 0;

	/**
	 * Run period filter in days; 0 means no limit, and the other values are 7, 14, 30, 90 or 180,
	 * set from the popup.
	 */
	private int rundays = 0;
	/**
	 * startFee and endFee bound the price filter and are both 0 when no price band is chosen.
	 */
	private int startFee = 0;
	private int endFee = 0;

	/**
	 * Rows of the main list, shared by the adapter, the click handlers and the reply handler;
	 * pages are appended, and the list is cleared only when a reply arrives after a reset to
	 * beginIndex 0.
	 */
	private List<CombinationListDao> mlist = new ArrayList<CombinationListDao>();

	private PullToRefreshListView pull_view;

	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;

	private LayoutInflater inflater;
	private CombinationListAdapter adapter;
	private CombinationListDao dao;

	private ImageLoader picassoUtil;

	private LinearLayout linear_popup_state;
	private LinearLayout linear_popup_price;
	private LinearLayout linear_popup_runday;
	private LinearLayout linear_popup_form_knowledge;

	private ImageView popup_state_image;
	private ImageView popup_runday_image;
	private ImageView popup_price_image;
	private ImageView popup_form_knowledge_image;

	private PopupTextView popupstate;
	private PopupTextView popuprunday;
	private PopupTextView popupprice;
	private PopupTextView popupknowledge;

	private List<String> statelist;
	private List<String> rundaylist;
	private List<String> pricelist;
	private List<String> knowledgelist;

	private PopupAdapter stateadapter;
	private PopupAdapter rundayadapter;
	private PopupAdapter priceadapter;
	private PopupAdapter knowledgeadapter;

	private int thisServiceID = 0;
	/**
	 * State code sent with every past-plan request, whatever main-list state filter is chosen.
	 */
	private int thisCombState = 3;
	private OldAdapter oldAdapter;
	private ArrayList<CombinationListDao> mold = new ArrayList<CombinationListDao>();
	/**
	 * Cached past plans keyed by row position, which is also the sequence id of the request that
	 * fetched them; it is cleared whenever a main-list page arrives, because positions may then
	 * refer to other rows.
	 */
	private HashMap<Integer, ArrayList<CombinationListDao>> oldMap = new HashMap<Integer, ArrayList<CombinationListDao>>();

	/**
	 * Holds one placeholder row named from combination_hint, put in a row's past-plan list when
	 * the server returns no past plans.
	 */
	private ArrayList<CombinationListDao> newservice = new ArrayList<CombinationListDao>();
	private CombinationListDao newcomb = new CombinationListDao();
	/**
	 * Sort choice reported only to the analytics event in initreq; popup positions 6 and 7 map to
	 * 7 and 6.
	 */
	private int SortTypeOnly = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_combination_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The state must be read before initPopup, which picks the state label from it, and before
		// the first request, which sends it along with the matching sortField.
		combState = getIntent().getIntExtra(
				"BUNDLE_COMBINATION_COMBSTATE", 1);
		addStatisMap("combState", combState);
		// These sortField overrides match the ones the state popup applies, so a preset state of 2
		// or 4 sorts the same way as picking it from the menu.
		if (combState == 2) {
			sortField = 6;
		} else if (combState == 4) {
			sortField = 5;
		}

		newcomb.setCombName(getString(R.string.combination_hint));
		newservice.add(newcomb);
		// initView must come before initPopup, because initPopup inflates its popups with the
		// inflater that initView creates.
		initActionBar();
		initView();
		initPopup();
		initListener();

		// Both reply processors are registered before setRefreshing, which starts the first
		// pull-down refresh and so sends the first request.
		initrep();
		initRepErr();
		pull_view.setRefreshing();
	}

	private void initActionBar() {
		setTitle("计划");
		setShowActionBarButton(1);
	}

	private void initView() {
		inflater = LayoutInflater.from(selfContext);
		picassoUtil = new ImageLoader(selfContext, this);
		adapter = new CombinationListAdapter();
		pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
		// Pulling up is enabled only after a reply shows that more records remain; until then only
		// pull-down refresh works.
		pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull_view.setAdapter(adapter);

	}

	private void initPopup() {
		popup_state_image = (ImageView) findViewById(R.id.popup_state_image);
		popup_runday_image = (ImageView) findViewById(R.id.popup_runday_image);
		popup_price_image = (ImageView) findViewById(R.id.popup_price_image);
		popup_form_knowledge_image = (ImageView) findViewById(R.id.popup_form_knowledge_image);

		popupstate = (PopupTextView) findViewById(R.id.popup_state);
		View mPopupView = inflater.inflate(R.layout.include_listview_popup,
				null);
		ListView listview_popup_state = (ListView) mPopupView
				.findViewById(R.id.list_view_ia);
		statelist = new ArrayList<String>();
		statelist.add("即将启动");
		statelist.add("火热运行");
		statelist.add("成功结束");
		stateadapter = new PopupAdapter(statelist);
		listview_popup_state.setAdapter(stateadapter);
		// Maps the state code to a label index: 1 to 0, 2 to 1 and 4 to 2, for example combState 2
		// shows statelist.get(1).
		if (combState == 4) {
			popupstate.setText(statelist.get(2));
		} else {
			popupstate.setText(statelist.get(combState - 1));
		}
		popupstate.setPopupView(mPopupView);
		listview_popup_state
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popupstate.setText(statelist.get(position));
						popupstate.dismissPopup();
						// Picking the first state leaves sortField as it was, while the other two
						// also set the sort field used for that state; each pick then starts a
						// fresh refresh.
						switch (position) {
						case 0:
							combState = 1;
							break;
						case 1:
							combState = 2;
							sortField = 6;
							break;
						case 2:
							combState = 4;
							sortField = 5;
							break;
						default:
							break;
						}
						pull_view.setRefreshing();
					}
				});
		// Each popup label turns the highlight colour with an upward arrow while its menu is open
		// and goes back to black with a downward arrow when the menu closes.
		popupstate.setListener(new VisibilityListener() {

			@Override
			public void onShow() {
				popupstate.setTextColor(getResources().getColor(
						R.color.gift_red_bg));
				popup_state_image.setImageResource(R.drawable.market_top);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onHide() {
				popupstate.setTextColor(getResources().getColor(
						R.color.black));
				popup_state_image.setImageResource(R.drawable.market_bottom);

			}
		});

		popuprunday = (PopupTextView) findViewById(R.id.popup_runday);
		View mPopupView1 = inflater.inflate(R.layout.include_listview_popup,
				null);
		ListView listview_popup_runday = (ListView) mPopupView1
				.findViewById(R.id.list_view_ia);
		rundaylist = new ArrayList<String>();
		rundaylist.add("不限");
		rundaylist.add("7天");
		rundaylist.add("14天");
		rundaylist.add("1个月");
		rundaylist.add("3个月");
		rundaylist.add("6个月");
		rundayadapter = new PopupAdapter(rundaylist);
		listview_popup_runday.setAdapter(rundayadapter);
		popuprunday.setText("期限");
		popuprunday.setPopupView(mPopupView1);
		listview_popup_runday
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popuprunday.dismissPopup();
						// Maps the menu position to a day count, for example position 3 gives 30
						// days; position 0 clears the filter and restores the heading label
						// instead of showing the chosen item.
						switch (position) {
						case 0:
							rundays = 0;
							popuprunday.setText("期限");
							break;
						case 1:
							rundays = 7;
							popuprunday.setText(rundaylist.get(position));
							break;
						case 2:
							rundays = 14;
							popuprunday.setText(rundaylist.get(position));
							break;
						case 3:
							rundays = 30;
							popuprunday.setText(rundaylist.get(position));
							break;
						case 4:
							rundays = 90;
							popuprunday.setText(rundaylist.get(position));
							break;
						case 5:
							rundays = 180;
							popuprunday.setText(rundaylist.get(position));
							break;
						}
						pull_view.setRefreshing();
					}
				});
		popuprunday.setListener(new VisibilityListener() {

			@Override
			public void onShow() {
				popuprunday.setTextColor(getResources().getColor(
						R.color.gift_red_bg));
				popup_runday_image.setImageResource(R.drawable.market_top);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onHide() {
				popuprunday.setTextColor(getResources().getColor(
						R.color.black));
				popup_runday_image.setImageResource(R.drawable.market_bottom);

			}
		});

		popupprice = (PopupTextView) findViewById(R.id.popup_price);
		View mPopupView2 = inflater.inflate(R.layout.include_listview_popup,
				null);
		ListView listview_popup_price = (ListView) mPopupView2
				.findViewById(R.id.list_view_ia);
		pricelist = new ArrayList<String>();
		pricelist.add("不限");
		pricelist.add("500以下");
		pricelist.add("500-1千");
		pricelist.add("1000-2千");
		pricelist.add("2000以上");
		priceadapter = new PopupAdapter(pricelist);
		listview_popup_price.setAdapter(priceadapter);
		popupprice.setText("价格");
		popupprice.setPopupView(mPopupView2);
		listview_popup_price
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popupprice.dismissPopup();
						// Each price band maps to an inclusive-looking range, for example position
						// 2 sends 501 to 1000; position 0 sends 0 and 0, which means no price
						// filter.
						switch (position) {
						case 0:
							startFee = 0;
							endFee = 0;
							popupprice.setText("价格");
							break;
						case 1:
							startFee = 1;
							endFee = 500;
							popupprice.setText(pricelist.get(position));
							break;
						case 2:
							startFee = 501;
							endFee = 1000;
							popupprice.setText(pricelist.get(position));
							break;
						case 3:
							startFee = 1001;
							endFee = 2000;
							popupprice.setText(pricelist.get(position));
							break;
						case 4:
							startFee = 2001;
							endFee = 3000;
							popupprice.setText(pricelist.get(position));
							break;
						default:
							break;
						}
						LogUtil.log(TAG, "startFee=" + startFee + "endFee="
								+ endFee);
						pull_view.setRefreshing();
					}
				});
		popupprice.setListener(new VisibilityListener() {

			@Override
			public void onShow() {
				popupprice.setTextColor(getResources().getColor(
						R.color.gift_red_bg));
				popup_price_image.setImageResource(R.drawable.market_top);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onHide() {
				popupprice.setTextColor(getResources().getColor(
						R.color.black));
				popup_price_image.setImageResource(R.drawable.market_bottom);

			}
		});

		popupknowledge = (PopupTextView) findViewById(R.id.popup_form_knowledge);
		View mPopupView3 = inflater.inflate(R.layout.include_listview_popup,
				null);
		ListView listview_popup_form_knowledge = (ListView) mPopupView3
				.findViewById(R.id.list_view_ia);
		knowledgelist = new ArrayList<String>();
		knowledgelist.add("发布时间");
		knowledgelist.add("目标收益最高");
		knowledgelist.add("历史收益最高");
		knowledgelist.add("购买最多");
		knowledgelist.add("价格最高");
		knowledgelist.add("价格最低");
		knowledgelist.add("结束时间");
		knowledgelist.add("当前收益率");
		// The sort menu's adapter is stored in the priceadapter field, so after this line that
		// field points at the sort adapter.
		priceadapter = new PopupAdapter(knowledgelist);
		listview_popup_form_knowledge.setAdapter(priceadapter);
		popupknowledge.setText("智能排序");
		popupknowledge.setPopupView(mPopupView3);
		listview_popup_form_knowledge
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popupknowledge.dismissPopup();
						// Each position sets the sort field and direction sent to the server;
						// positions 4 and 5 share sortField 4 and differ only in sortDirect, 2
						// versus 1.
						switch (position) {
						case 0:
							sortField = 0;
							sortDirect = 2;
							SortTypeOnly = 0;
							break;
						case 1:
							sortField = 1;
							sortDirect = 2;
							SortTypeOnly = 1;
							break;
						case 2:
							sortField = 2;
							sortDirect = 2;
							SortTypeOnly = 2;
							break;
						case 3:
							sortField = 3;
							sortDirect = 2;
							SortTypeOnly = 3;
							break;
						case 4:
							sortField = 4;
							sortDirect = 2;
							SortTypeOnly = 4;
							break;
						case 5:
							sortField = 4;
							sortDirect = 1;
							SortTypeOnly = 5;
							break;
						case 6:
							sortField = 5;
							sortDirect = 2;
							SortTypeOnly = 7;
							break;	
						case 7:
							sortField = 6;
							sortDirect = 2;
							SortTypeOnly = 6;
						default:
							break;
						}
						pull_view.setRefreshing();					}
				});
		popupknowledge.setListener(new VisibilityListener() {

			@Override
			public void onShow() {
				popupknowledge.setTextColor(getResources().getColor(
						R.color.gift_red_bg));
				popup_form_knowledge_image
						.setImageResource(R.drawable.market_top);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onHide() {
				popupknowledge.setTextColor(getResources().getColor(
						R.color.black));
				popup_form_knowledge_image
						.setImageResource(R.drawable.market_bottom);

			}
		});
	}

	public void initRepErr() {
		// If a strategy request fails, the refresh spinner stops and a no-network toast is shown,
		// so the list stays usable.
		addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
				new ServiceChannelManager.RequestErrorListener() {

					@Override
					public void onRequestError(EsbServiceManager.ServiceType source) {
						pull_view.onRefreshComplete();
						LogUtil.showToast(getString(R.string.no_intenet));
					}
				});
	}

	private void initrep() {
		// Handles every reply to message 400104, both main-list pages and past-plan lists, and
		// tells them apart by the sequence id read from field 54.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400104,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(com.torsalio.esb.Message message) {
						LogUtil.log(TAG, "onReceive 400104");
						pull_view.onRefreshComplete();
						message.getUInt32(51);
						int uMsgSeqID = message.getUInt32(54);
						ResponseDao dao = CombinationResponseParser
								.parseCombinationList(message);
						// Error replies only stop the spinner, which was already done above, and
						// leave the list and the paging state unchanged.
						if (dao.isMsgErr()) {
							LogUtil.log(TAG, "0CODE");
						} else {
							int currentIndex = dao.getCurrentIndex();
							int totalCount = dao.getTotalCount();
							if (uMsgSeqID == 10000) {
								// beginIndex is 0 only after a pull-down reset, so a pull-up page
								// is appended and a pull-down page replaces the list.
								if (beginIndex == 0) {
									mlist.clear();
								}
								LogUtil.log(TAG, "当前下标 ="
										+ currentIndex
										+ "总条数 =" + totalCount);
								// Paging trace: with 40 records in total, the first reply gives
								// currentIndex 15 and enables pull-up; later replies give 30 and
								// then 40, and at 40 pull-up is turned off again.
								beginIndex = currentIndex;
								if(beginIndex>=totalCount){
									pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}else{
									pull_view.setMode(PullToRefreshBase.Mode.BOTH);
								}
								mlist.addAll(dao.getCombinationList());
								// Shows the empty-state view when the combined list has no rows
								// and hides it otherwise.
								if(mlist.size() > 0){
									hideNotData();
								}else{
									showNotData();
								}
								// Rebuilds the expansion flags to match the new list size,
								// collapsing every row, and drops past plans cached under old
								// positions.
								initCheck();
								oldMap.clear();
								notifyData();
							} else {
								// A new list is made for each reply so each row position keeps its
								// own list in oldMap.
								mold = new ArrayList<CombinationListDao>();
								mold.addAll(dao.getCombinationList());
								// An empty past-plan reply stores the placeholder row, so an
								// expanded row shows the hint text instead of an empty list.
								if (mold.size() <= 0) {
									mold.addAll(newservice);
								}
								oldMap.put(uMsgSeqID, mold);
								LogUtil.log(TAG, "MsgSeqID=" + uMsgSeqID
										+ "往期计划总条数 =" + totalCount + "srrviceid="
										+ mold.get(0).getServiceID());
								notifyData();
							}
						}
					}
				});
	}

	private void initreq() {
		// Resets the sequence id to the main-list marker before each request, so the reply is
		// treated as a page of the main list.
		msgSeqID = 10000;
		StrategyRequests.sendCombinationUpdate(selfContext, msgSeqID,
				serviceID, beginIndex, recordCount, combState, sortField,
				sortDirect, userid, rundays, startFee, endFee);
		
		// Reports the current filters as an analytics event; the price is reported as endFee only,
		// for example 1000 for the 500-1000 band.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("action", "click_search_plan");
		map.put("state_type", combState);
		map.put("time_type", rundays);
		map.put("price_type", endFee);
		map.put("select_type", SortTypeOnly);
		buriedPointProxy.onEvent(selfContext, map);
	}

	/**
	 * Asks for at most 3 past plans of one consultant, starting at index 0, and passes the row
	 * position as the sequence id so the reply can be stored in oldMap under that row.
	 */
	private void reqOldCombinationList(int position, int serviceID) {
		LogUtil.log(TAG, "执行了往期计划");
		thisServiceID = serviceID;
		StrategyRequests.sendCombinationUpdate(selfContext, position, serviceID,
				0, 3, thisCombState, 0, 2, 0, 0, 0, 0);

	}

	/**
	 * Refreshes the rows when this activity is called back as a FinishCallback; it is handed to
	 * the ImageLoader built in initView.
	 */
	@Override
	public void onFinish(Object obj) {
		notifyData();
	}

	/**
	 * Routes refresh gestures to requests: UPDATE keeps beginIndex to load the next page, while
	 * DOWNLODE resets it to 0 so the reply replaces the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				initreq();
				break;
			case DOWNLODE:
				beginIndex = 0;
				initreq();
				break;
			}
		}
	};

	public void initListener() {
		pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down and pull-up only post messages here; the handler sends the request.
				handler.sendEmptyMessage(DOWNLODE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});

		pull_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The first position in the refreshable list belongs to its header, so the
						// click position is shifted down by one and checked against mlist before
						// it is used.
						final int index = position - 1;
						if (index >= 0 && index < mlist.size()) {
							dao = mlist.get(index);
							int combid = dao.getCombID();
							int serviceID = dao.getServiceID();
							int periods = dao.getPeriods();
							LogUtil.log(TAG, "COMBID=" + combid + "serviceID= "
									+ serviceID + "periods=" + periods);
							ActivityNavigator.launchPlanDetail(
									selfContext, combid,
									serviceID, periods);
						}
					}
				});
	}

	/**
	 * Binds each main-list row from mlist; how a row is filled depends on its combState, 1
	 * waiting, 2 running or 3 finished, and any other value leaves the reused view as it was.
	 */
	private class CombinationListAdapter extends BaseAdapter {
		public CombinationListAdapter() {
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holder of the row bound most recently, kept as a field so ItemClick can read it after
		 * getView returns.
		 */
		private ItemHolder holder = null;

		class ItemHolder {
			TextView combName;
			TextView statetime;
			TextView stateone;
			TextView onecontent;
			TextView statetwo;
			TextView twocontent;
			TextView statethree;
			TextView threecontent;
			PictureView icon;
			ColorArcProgressBar progressBar;
			TextView oldcomb;
			TextView servicename;
			MyListView oldlist;
			ImageView combination_historical_image;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// New row views get their child views looked up once and stored in the tag; recycled
			// views reuse the stored holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_combinaton_list,
						null);
				holder = new ItemHolder();
				holder.combName = (TextView) convertView
						.findViewById(R.id.combination_combName);
				holder.statetime = (TextView) convertView
						.findViewById(R.id.combination_state_time);
				holder.stateone = (TextView) convertView
						.findViewById(R.id.combination_state_one);
				holder.onecontent = (TextView) convertView
						.findViewById(R.id.combination_state_one_content);
				holder.statetwo = (TextView) convertView
						.findViewById(R.id.combination_state_two);
				holder.twocontent = (TextView) convertView
						.findViewById(R.id.combination_state_two_content);
				holder.statethree = (TextView) convertView
						.findViewById(R.id.combination_state_three);
				holder.threecontent = (TextView) convertView
						.findViewById(R.id.combination_state_three_content);
				holder.servicename = (TextView) convertView
						.findViewById(R.id.combination_service_name);
				holder.icon = (PictureView) convertView
						.findViewById(R.id.combination_icon);
				holder.progressBar = (ColorArcProgressBar) convertView
						.findViewById(R.id.combination_progressbar);
				holder.oldcomb = (TextView) convertView
						.findViewById(R.id.combination_historical_income);
				holder.oldlist = (MyListView) convertView
						.findViewById(R.id.list_view_ia);
				holder.combination_historical_image = (ImageView) convertView
						.findViewById(R.id.combination_historical_image);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			// Shows the pending-plan arrow by default; only a finished row with no pending plan
			// hides it again further down.
			CombinationListDao dao = mlist.get(position);
			holder.combination_historical_image.setVisibility(View.VISIBLE);
			holder.combName.setText(dao.getCombName());
			holder.servicename.setText(dao.getServiceName());

			String url = AppCommonUtils.buildFaceImagePath(
					dao.getHeadPhotoAddress(), 0);
			picassoUtil
					.loadImageWithPlaceholder(url, R.drawable.face_default, 3,
							holder.icon);

			// The service id is captured per row, so the avatar and name clicks open this row's
			// consultant page, or the login screen first if no one is logged in.
			final int serviceID = dao.getServiceID();
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!AppCommonUtils.isLoggedIn()) {
						ActivityNavigator
								.startLoginAndRegister(selfContext);
					} else {
						ActivityNavigator.startConsultantHomePage(
								selfContext, serviceID);
					}
				}

			});
			holder.servicename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!AppCommonUtils.isLoggedIn()) {
						ActivityNavigator
								.startLoginAndRegister(selfContext);
					} else {
						ActivityNavigator.startConsultantHomePage(
								selfContext, serviceID);
					}
				}

			});
			final long starttime = dao.getRunBeginTime();
			final long endtime = dao.getRunEndTime();
			final long time8 = 30600;
			// The remaining run seconds are reduced by a fixed offset; a result of 0 or less makes
			// a waiting row show the about-to-start label.
			final long time = dao.getSurplusRunSecCount() - time8;

			int last_run_day = JsonUtils.parseCombinationStats(dao
					.getSeqExtend()).getLast_run_days();
			String 历史交易 = "";
			// Turns the last run days into a label: 26 or fewer show the number, for example
			// "14天"; 27 to 31 show one month, 87 to 92 three months and above 179 six months; any
			// other value leaves the label empty.
			if (last_run_day <= 26) {
				历史交易 = last_run_day + "天";
			} else if (last_run_day > 26 && last_run_day < 32) {
				历史交易 = "一个月";
			} else if (last_run_day > 86 && last_run_day < 93) {
				历史交易 = "三个月";
			} else if (last_run_day > 179) {
				历史交易 = "六个月";
			}
			switch (dao.getCombState()) {
			case 1:
				// 等待启动
				holder.stateone.setText("止损线");
				holder.onecontent.setText(NumberFormatUtil.formatPercent(dao
						.getStopLossesPoint()) + "%");
				holder.statetwo.setText(getString(R.string.circle_of_run));
				holder.twocontent.setText(历史交易);// 持续时间
				holder.progressBar.setUnit("目标收益");
				holder.progressBar.setCurrentValues(NumberFormatUtil
						.formatPercent(dao.getTargetYieldRate()));
				if (time <= 0) {
					holder.statetime.setText("即将启动");
				} else {
					holder.statetime.setText(DateTimeUtils.toDayLabel(time)
							+ "后运行");
				}

				holder.statethree.setText("订阅价");
				holder.threecontent.setText(NumberFormatUtil
						.formatTrimmed(dao.getCombPrice()) + "元");
				// 背景
				holder.statetime
						.setBackgroundResource(R.drawable.circular_all_red_red);
				holder.oldcomb.setText("往期业绩");
				holder.oldcomb.setOnClickListener(new ItemClick(position));
				// Waiting and running rows rebuild their inner past-plan list from oldMap on every
				// bind while expanded, so an expanded row fills in once its past-plan reply
				// triggers notifyData.
				if (isChecked.get(position)) {
					holder.oldlist.setVisibility(View.VISIBLE);
					oldAdapter = new OldAdapter(position);
					holder.oldlist.setAdapter(oldAdapter);
					oldAdapter.notifyDataSetChanged();
					holder.oldlist.setOnItemClickListener(new OldItemClick(
							position));
				} else {
					holder.oldlist.setVisibility(View.GONE);
				}
				break;
			case 2:// 计划运行
				holder.stateone.setText("止损线");
				holder.onecontent.setText(NumberFormatUtil.formatPercent(dao
						.getStopLossesPoint()) + "%");
				holder.statetwo.setText(getString(R.string.circle_of_run));
				holder.twocontent.setText(历史交易);
				holder.progressBar.setUnit("当前收益");
				holder.progressBar.setCurrentValues(NumberFormatUtil
						.formatPercent(dao.getCurrentYieldRate()));
				holder.statethree.setText("目标收益");
				holder.threecontent.setText(NumberFormatUtil
						.formatPercent(dao.getTargetYieldRate()) + "%");

				// Running rows show days run, which DateTimeUtils works out from the start time,
				// the end time and the remaining seconds.
				holder.statetime.setText("已运行"
						+ DateTimeUtils.daysBetweenWithOffset(starttime,
								endtime, dao.getSurplusRunSecCount()) + "天");

				holder.oldcomb.setText("往期业绩");
				holder.oldcomb.setOnClickListener(new ItemClick(position));
				if (isChecked.get(position)) {
					holder.oldlist.setVisibility(View.VISIBLE);
					oldAdapter = new OldAdapter(position);
					holder.oldlist.setAdapter(oldAdapter);
					oldAdapter.notifyDataSetChanged();
					holder.oldlist.setOnItemClickListener(new OldItemClick(
							position));
				} else {
					holder.oldlist.setVisibility(View.GONE);
				}
				break;

			case 3:// 成功结束
				holder.stateone.setText("止损线");
				holder.onecontent.setText(NumberFormatUtil.formatPercent(dao
						.getStopLossesPoint()) + "%");
				holder.statetwo.setText("实际运行");
				holder.twocontent.setText((dao.getRealityRunDays()) + "天");// 持续时间
				holder.progressBar.setUnit("最终收益");
				holder.progressBar.setCurrentValues(NumberFormatUtil
						.formatPercent(dao.getCurrentYieldRate()));
				// A finished row counts its target as reached when the current yield is at least
				// the target yield, and uses a red badge for reached and a green one for missed.
				if (dao.getCurrentYieldRate() >= dao.getTargetYieldRate()) {
					holder.statetime.setText("目标已达成");
					holder.statetime
							.setBackgroundResource(R.drawable.circular_all_red_red);
				} else {
					holder.statetime.setText("目标未达成");
					holder.statetime.setBackgroundResource(R.drawable.circular_all_green);
				}
				holder.statethree.setText("目标收益");
				holder.threecontent.setText(NumberFormatUtil.formatPercent(dao
						.getTargetYieldRate()) + "%");
				// A finished row has no past-plan list; it links to its pending plan only when a
				// pending plan id is set, and otherwise hides the arrow and blanks the text.
				if (dao.getWaitStartCombID() != 0) {
					holder.oldcomb.setText("待启动计划");
					holder.oldcomb.setOnClickListener(new ItemClick(position));
				} else {
					holder.combination_historical_image.setVisibility(View.GONE);
					holder.oldcomb.setText("");
				}
				holder.oldlist.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			return convertView;
		}

		/**
		 * Handles clicks on a row's past-plan or pending-plan link, using the row position
		 * captured when the row was bound.
		 */
		class ItemClick implements View.OnClickListener {
			private int position;

			public ItemClick(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				// Compares view ids, which are the same for this link in every row, so the check
				// holds for any row's link.
				if (v.getId() == holder.oldcomb.getId()) {
					int combState = mlist.get(position).getCombState();
					// For waiting and running rows the click toggles the inner list: a collapsed
					// row collapses all others, is marked expanded and requests its past plans; an
					// expanded row collapses.
					if (combState != 3) {
						if (!isChecked.get(position)) {
							initCheck();
							isChecked.put(position, true);
							holder.oldlist.setVisibility(View.VISIBLE);
							reqOldCombinationList(
									position,
									mlist.get(position).getServiceID());
							// This adapter is still empty until the reply arrives, because oldMap
							// is filled only then, and notifyData rebuilds it.
							oldAdapter = new OldAdapter(position);
							holder.oldlist.setAdapter(oldAdapter);
						} else if (isChecked.get(position)) {
							isChecked.put(position, false);
							holder.oldlist.setVisibility(View.GONE);
						}
						LogUtil.log(TAG, "点击position=" + position
								+ "点击serciceid="
								+ mlist.get(position).getServiceID());
						notifyData();

					} else {
						// A finished row opens its pending plan's detail when the id is positive
						// and otherwise shows a nothing-yet message.
						int combidid = mlist.get(position).getWaitStartCombID();
						int serviceID = mlist.get(position).getServiceID();
						int periods = mlist.get(position).getWaitStartPeriods();
						if (combidid > 0) {
							ActivityNavigator.launchPlanDetail(
									selfContext, combidid,
									serviceID, periods);
						} else {
							LogUtil.showMessage("暂无");
						}

						LogUtil.log(TAG, "WaitStartCombID()=" + combidid
								+ "serviceID= " + serviceID + "WaitStartPeriods="
								+ periods);

					}

				}
			}
		}

		/**
		 * Opens the detail of a clicked past plan; the list is taken from oldMap when the listener
		 * is made, and rows with serviceID 0, such as a placeholder, do nothing.
		 */
		class OldItemClick implements AdapterView.OnItemClickListener {
			private ArrayList<CombinationListDao> mlist = new ArrayList<CombinationListDao>();

			public OldItemClick(int position) {
				if (oldMap.get(position) != null) {
					mlist = oldMap.get(position);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CombinationListDao dao = mlist.get(position);
				if (dao.getServiceID() != 0) {
					ActivityNavigator.launchPlanDetail(
							selfContext,
							dao.getCombID(),
							dao.getServiceID(),
							dao.getPeriods());
				}

			}
		}

	}

	/**
	 * Makes a new flag map with one false entry per row of mlist, so every row starts collapsed
	 * and getView can read a flag for each position.
	 */
	private void initCheck() {
		isChecked = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mlist.size(); i++) {
			isChecked.put(i, false);
		}
	}

	/**
	 * Creates and attaches the adapter if it is missing, and otherwise asks the list to rebind its
	 * rows from mlist.
	 */
	public void notifyData() {
		if (adapter == null) {
			adapter = new CombinationListAdapter();
			pull_view.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Lists at most three past plans for one row, taken from oldMap when it is built; with nothing
	 * cached it stays empty.
	 */
	private class OldAdapter extends BaseAdapter {

		private int position;
		private ArrayList<CombinationListDao> moldlist = new ArrayList<CombinationListDao>();

		public OldAdapter(int position) {
			this.position = position;
			if (oldMap.get(position) != null) {
				moldlist = oldMap.get(position);
			}
		}

		@Override
		public int getCount() {
			// Capped at 3 to match the record count asked for in reqOldCombinationList, for
			// example 5 cached plans show only the first 3.
			return moldlist.size() <= 3 ? moldlist.size() : 3;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_oldcomb_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.oldlist_name);
				holder.time = (TextView) convertView
						.findViewById(R.id.oldlist_time);
				holder.rate = (TextView) convertView
						.findViewById(R.id.oldlist_rate);
				holder.text_tv = (TextView) convertView
						.findViewById(R.id.oldlist_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CombinationListDao dao = moldlist.get(position);
			// Rows with a service id show days run and yield; rows with serviceID 0 show only the
			// name, with a wider ems limit so a longer text fits.
			if (dao.getServiceID() != 0) {
				holder.text_tv.setText("收益");
				holder.time.setText(dao.getRealityRunDays() + "天");
				// The yield is scaled to a percentage before formatting, for example 0.1234
				// becomes "12.34%", and the same value sets the text colour.
				double rate = dao.getCurrentYieldRate() * 100;
				ColorUtils.setPriceColor(holder.rate, rate);
				holder.rate.setText(NumberFormatUtil.formatWithPattern("0.00",
						rate) + "%");
				holder.name.setMaxEms(6);
			} else {
				holder.name.setMaxEms(20);
			}
			holder.name.setText(dao.getCombName());
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView time;
			TextView rate;
			TextView text_tv;
		}
	}

	/**
	 * Lists the text choices of a filter popup and shows the top bar only on the first item.
	 */
	private class PopupAdapter extends BaseAdapter {

		private List<String> list = new ArrayList<String>();

		public PopupAdapter(List<String> args) {
			list = args;
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_popup_text, null);
				holder = new ItemHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.popup_text);
				holder.popup_top_link = (LinearLayout) convertView
						.findViewById(R.id.popup_top_link);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			if (position == 0) {
				holder.popup_top_link.setVisibility(View.VISIBLE);
			} else {
				holder.popup_top_link.setVisibility(View.GONE);
			}
			holder.name.setText(list.get(position));
			return convertView;
		}

		class ItemHolder {
			TextView name;
			LinearLayout popup_top_link;
		}
	}
}
