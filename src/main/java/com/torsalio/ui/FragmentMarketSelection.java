/*
 * Shows a market page with a header for one of three indices, that index's intraday line chart,
 * and the signed-in user's watchlist with prices, changes and sortable columns. One snapshot
 * request (type 201) asks for the three indices plus every watchlist entry. Its 202 reply fills
 * topDao for the header, updates watchlist rows through mapData, then re-sorts and redraws the
 * list. setTextView then requests intraday data for the chosen index, and the 210 reply draws the
 * chart from the header values stored just before. Polling is a chain: each successful reply
 * schedules one timer task, which posts to the handler, which sends the next request; hiding,
 * pausing or a request error stops the chain.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishListener;
import com.torsalio.callback.LoginListener;
import com.torsalio.dao.quoteDao.GridDatasDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockDataRecord;
import com.torsalio.model.StockModels;
import com.torsalio.mode.market.widget.MlineChartSelectView;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.BroadcastHelper;
import com.torsalio.navigation.FinishListenerRegistry;
import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.widget.MLineChart;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.market.MarketInfoView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 行情二级界面：自选
 */
public class FragmentMarketSelection extends BaseFragment implements FinishListener, LoginListener {

	private static final String TAG = FragmentMarketSelection.class.getSimpleName();
	BaseActivity selfContext = null;
	//头部行情数据
	private double preClose;
	/**
	 * Header values of the index chosen by selectIndex, copied from topDao by setTextView and
	 * handed to the chart by initLineChart and skinChange; they stay zero until a snapshot reply
	 * or a cache read fills topDao.
	 */
	private double nowprice;
	private double todayHight;
	private double todaylow;
	private View view = null;
	private NewPullToRefreshView parent_scroll_view;//刷新
	private MarketInfoView marketInfoView;//指数信息

	private DataCache2 cache_helper;//缓存
	/**
	 * Filled only by the 210 reply handler and passed to the chart on every redraw.
	 */
	private ArrayList<StockDataRecord> mLineList = new ArrayList<StockDataRecord>();//分时走势折线的数据

	/**
	 * Request code matched in onActivityResult.
	 */
	private final int RESULT_LOGIN = 10;
	private TextView tab_tv_stockName, tab_tv_new_price, tab_tv_up_down_range;//行情table的标题
	private ImageView iv_code_sort, iv_price_sort, iv_rate_sort;//标题排序图标
	private int market_red;
	private int market_green;
	private int market_white;
	private int market_gray;

	/**
	 * 0 keeps the history-record order, 3 and 4 sort by price descending and ascending, 5 and 6 by
	 * change rate descending and ascending; changeSortTitle sets it, but sortSelfSelection applies
	 * it only when a 202 reply arrives.
	 */
	private int sortType = 0;//排序类型

	private MyListView listView_selection;//自选listview
	/**
	 * selectionList and mapData hold the same ItemDataObject instances, so a quote written through
	 * mapData changes the row the adapter draws; getCacheSelectionSecurity rebuilds both together.
	 */
	private ArrayList<ItemDataObject> selectionList = null;//自选股数据
	private HashMap<DataCache2.PairKey, ItemDataObject> mapData = null;

	private SelectionAdapter selectionAdapter = null;//自选数据适配器
	private LinearLayout layout_information, layout_notice, layout_event, layout_research_report;//新闻数据

	private LinearLayout no_selection_layout;//无自选显示的布局
	private LinearLayout ll_add_selection;//添加自选股

	private com.google.gson.Gson gson;
	private LinearLayout chartLayout;
	
	/**
	 * The timer is created lazily by clearTimer and cancelled only in onDestroy; task is the
	 * single pending ReqDataTask, if any.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	private Handler handler = null;
	private MLineChart mLineChart;
	private LinearLayout fragment_selection_fenshiLine;
	private MlineChartSelectView mlinechart_selectview;
	/**
	 * One GridDatasDao per row of the latest 202 reply, indices and watchlist stocks alike;
	 * setTextView picks the header row out of it.
	 */
	private ArrayList<GridDatasDao> topDao = new ArrayList<GridDatasDao>();

	/**
	 * Public flags set in onCreateView and at the end of initialize.
	 */
	public boolean hasCreated = false;
	public boolean hasInitialized = false;

	/**
	 * 0 picks the row with market 65545 and code 1, 1 picks market 131081 and code 399001, 2 picks
	 * market 131081 and code 399006; set from the chart selector in initListener.
	 */
	private int selectIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lists and the handler are made here, before any view exists, because the broadcast,
		// timer and reply paths all read them.
		super.onCreate(savedInstanceState);
		//初始化自选数据和handler
		selectionList = new ArrayList<ItemDataObject>();
		mapData = new HashMap<DataCache2.PairKey, ItemDataObject>();
		initHandle();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be assigned before initialize, which looks up its children and posts the first
		// request on it.
		view = inflater.inflate(R.layout.fragment_market_selection, container, false);
		selfContext = (BaseActivity) getActivity();
		hasCreated = true;
		initialize();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		// Order matters: initListener attaches to the views initView finds, and initRep registers
		// the reply processors before any request can go out.
		initColor();
		initView();
		initListener();
		initRep();
		initBroadcast();
		//请求行情数据
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				reqMarketData();
			}
		}, 200);
		getCacheSelectionSecurity();
		hasInitialized = true;
	}

	/**
	 * Fills the header from rows that setaCache stored under the same key, before any live reply.
	 */
	private void needACache(){
		//显示缓存中内容的标题行情
		getTopStock("aCache_stock_top_market");
	}

	public void initColor(){
		// cache_helper is also read by initReqMChartData for the server date.
		cache_helper = App.getApp().getCacheHelper();
		market_red = getResources().getColor(R.color.unify_stock_red);
		market_green = getResources().getColor(R.color.unify_stock_greed);
		market_white = getResources().getColor(R.color.white);
		market_gray = getResources().getColor(R.color.stock_link);
	}

	private BroadcastReceiver mReceiver = null;
	//添加自选成功需要刷新市场自选界面
	public void initBroadcast(){
		IntentFilter filter = new IntentFilter();
		//行情-自选添加成功
		filter.addAction("FILTER_ADD_SELF_SELECT");
		mReceiver= new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// On a watchlist addition, the list is rebuilt from the history records and fresh
				// quotes are requested.
				if (intent.getAction().equals("FILTER_ADD_SELF_SELECT")) {
					LogUtil.log(TAG, "Broadcast onReceive:FILTER_ADD_SELF_SELECT");
					getCacheSelectionSecurity();
					reqMarketData();
				}
			}
		};
		// Paired with removeBroadcast in onDestroy.
		BroadcastHelper.registerReceiver2(mReceiver,filter);
	}

	/**
	 * 解除广播接收者
	 */
	public void removeBroadcast(){
		BroadcastHelper.unregisterReceiver2(mReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeBroadcast();
		// Stops any pending poll and the timer itself, and drops the registrations made in
		// initView.
		if(task != null){
			task.cancel();
		}
		if(timer != null){
			timer.cancel();
		}
		FinishListenerRegistry.getInstance().removeListener(this);
		UiListenerRegistry.getInstance().removeLoginListener(this);
	}

	public void initView() {
		selectionAdapter = new SelectionAdapter(getActivity());

		// These registrations make exiFinish and loginFinish reach this fragment until onDestroy.
		FinishListenerRegistry.getInstance().addListener(this);
		UiListenerRegistry.getInstance().addLoginListener(this);

		//刷新
		parent_scroll_view = (NewPullToRefreshView) view.findViewById(R.id.parent_scroll_view);
		//指数信息的view
		marketInfoView = (MarketInfoView) view.findViewById(R.id.market_info_view);
		marketInfoView.setOnMarketInfoViewClickListener(new MarketInfoView.MarketInfoViewListener() {

			@Override
			public void onMarketInfoViewClick(boolean clickOpen) {
				// true fades the chart area in through OpenView; false hides it at once, without
				// animation.
				if(clickOpen){
					//OPEN MOREINFO
					OpenView(fragment_selection_fenshiLine);

				}else{
					//CLOSE
					fragment_selection_fenshiLine.setVisibility(View.GONE);
				}
				
			}
		});
		
		//标题显示
		tab_tv_stockName = (TextView) view.findViewById(R.id.tab_tv_stockName);
		tab_tv_new_price = (TextView) view.findViewById(R.id.tab_tv_new_price);
		tab_tv_up_down_range = (TextView) view.findViewById(R.id.tab_tv_up_down_range);
		// 排序图标
		iv_code_sort = (ImageView) view.findViewById(R.id.iv_code_sort);
		iv_price_sort = (ImageView) view.findViewById(R.id.iv_price_sort);
		// Price and rate columns start with the neutral suffix icon; changeSortTitle swaps in the
		// direction icons.
		iv_price_sort.setBackgroundResource(R.drawable.market_suffix);
		iv_rate_sort = (ImageView) view.findViewById(R.id.iv_rate_sort);
		iv_rate_sort.setBackgroundResource(R.drawable.market_suffix);

		//无自选的布局
		no_selection_layout = (LinearLayout) view.findViewById(R.id.no_selection_layout);

		//添加自选股
		ll_add_selection = (LinearLayout) view.findViewById(R.id.ll_add_selection);

		//listview 自选
		listView_selection = (MyListView) view.findViewById(R.id.listView_selection);
		listView_selection.setFocusable(false);
		listView_selection.setAdapter(selectionAdapter);

		//最新资讯的四个布局
		layout_information = (LinearLayout) view.findViewById(R.id.layout_information);
		layout_notice = (LinearLayout) view.findViewById(R.id.layout_notice);
		layout_event = (LinearLayout) view.findViewById(R.id.layout_event);
		layout_research_report = (LinearLayout) view.findViewById(R.id.layout_research_report);
		
		
		chartLayout = (LinearLayout) view.findViewById(R.id.fragment_fenshi_line_chart_layout);
		//指数分时线界面
		fragment_selection_fenshiLine = (LinearLayout) view.findViewById(R.id.fragment_selection_fenshiLine);
		mlinechart_selectview = (MlineChartSelectView) view.findViewById(R.id.mlinechart_selectview);
	}
	
	/**
	 * 逐渐显示效果
	 */
	private void OpenView(View v){
    	// Alpha goes from 0 (transparent) to 1 (opaque) over 500 ms; the view is made visible
    	// right after the animation starts so the fade is what appears.
    	AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
    	//透明度控制动画效果 [0,1]即可，中间插值自动计算。取值0完全透明，1完全不透明
		alphaAnimation.setDuration(500);
		v.startAnimation(alphaAnimation);
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void initListener() {
		//刷新
		parent_scroll_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
			// A pull sends a new request; the 202 handler or the error handler ends the refresh
			// indicator with onMyRefreshComplete.
			@Override
			public void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout) {
				//请求行情的接口（重新发包）
				reqMarketData();
			}
		});

		//排序条件的监听
		tab_tv_stockName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeSortTitle(1);
			}
		});

		tab_tv_new_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeSortTitle(2);
			}
		});

		tab_tv_up_down_range.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeSortTitle(3);
			}
		});

		//自选列表条目监听
		listView_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position indexes selectionList directly; the adapter draws from the same list after
			// sorting, so the tapped row matches. itemId goes out as the code and groupId as the
			// market, the same pair sent in request fields 102 and 101.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 跳转个股详情
				ActivityNavigator.startStockInfo(selfContext,selectionList.get(position).abbr,
						String.valueOf(selectionList.get(position).key.itemId),String.valueOf(selectionList.get(position).key.groupId));
			}
		});

		//添加自选股
		ll_add_selection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Not logged in opens login and register; logged in opens the search page.
				if(!AppCommonUtils.isLoggedIn()){
					ActivityNavigator.startLoginAndRegister(getActivity());
				}else{
					toActivitySearch();
				}
			}
		});
		
		
		mlinechart_selectview.setOnonTXclcikListener(new MlineChartSelectView.TXClickSelectionListener() {
			@Override
			public void onTXClickSelection(View isSelectView, int index) {
				// Switching the header index redraws from the current topDao and requests that
				// index's chart without a new snapshot.
				selectIndex = index;
				setTextView();
			}
		});

		//最新资讯监听
		layout_information.setOnClickListener(NEWClickListener);
		layout_notice.setOnClickListener(NEWClickListener);
		layout_event.setOnClickListener(NEWClickListener);
		layout_research_report.setOnClickListener(NEWClickListener);
	}

	/**
	 * 跳转个人资讯页
	 * @param isSelect 选择显示项
	 */
	public void toSelfSelectTab(int isSelect){
		// isSelect is 0 to 3, chosen in NEWClickListener by which news layout was tapped.
		ActivityNavigator.startMarketNews(selfContext, true, isSelect);
	}


	/**
	 * 初始化表数据
	 */
	public void initRep(){
		// The error processor, the 202 processor and the 210 processor are registered once per
		// view creation.
		repStockDataError();
		repStockData();
		initRepMline();
	}

	/**
	 * 表数据的数据返回处理
	 */
	public void repStockData(){
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 202 , new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG,"onReceive 202");
				hideLodingData(view);
				// Field 51 is the error number; a nonzero value ends the refresh and returns
				// before setTimerTask, so polling stops until some later request succeeds.
				int errNo = message.getUInt32(51);
				if (errNo != 0) {// 请求不成功
					parent_scroll_view.onMyRefreshComplete();
					return;
				}
				//应答包总记录数
				message.getUInt32(54);
				// topDao is replaced wholesale on every reply, never merged.
				topDao.clear();
				if (message.isHasField(20201)) {
					//快照结果集
					Sequence snapshotResults = message.getSequence(20201);

					for (int i = 0; i < snapshotResults.size(); i++) {
						GridDatasDao gridDatasDao = new GridDatasDao();
						FieldSet fieldSet = snapshotResults.getMessageByIndex(i);
						// 证券代码
						int thisCodeNum = fieldSet.getUInt32(102);
						// 市场类别
						int thisMarketType = fieldSet.getUInt32(101);
						// 昨收盘价
						double thisPrevClose = fieldSet.getDecimal(20202);
						// 现价
						double thisNowPrice = fieldSet.getDecimal(20203);
						// 今日最高
						double thisTodayHigh = fieldSet.getDecimal(20205);
						// 今日最低
						double thisTodayLow = fieldSet.getDecimal(20206);

						//计算涨跌幅
						double changeRate = Double.NaN;
						// changeRate stays NaN when either price is zero. Example: previous close
						// 10.00 and price 10.50 give (10.50 - 10.00) / 10.00 = 0.05.
						if (thisPrevClose != 0 && thisNowPrice != 0) {
							changeRate = (thisNowPrice - thisPrevClose) / thisPrevClose;
						}

						gridDatasDao.setCodeNum(thisCodeNum);
						gridDatasDao.setMarketType(thisMarketType);
						gridDatasDao.setPrevClose(thisPrevClose);
						gridDatasDao.setNowPrice(thisNowPrice);
						gridDatasDao.setTodayHigh(thisTodayHigh);
						gridDatasDao.setTodayLow(thisTodayLow);
						topDao.add(gridDatasDao);
						// HashMap lookup needs PairKey equality with the keys from the history
						// records. Rows with no watchlist match, such as the three indices, only
						// feed topDao.
						ItemDataObject item = mapData.get(new DataCache2.PairKey(thisMarketType, thisCodeNum));
						if (item != null) {
							item.lastPrice = thisNowPrice;
							item.changeRate = changeRate;
							item.perClose = thisPrevClose;
						}
					}
				}
				// 设置头部分数据
				setTextView();
				// setTextView also requests the index chart, so the chart refreshes on each poll.
				// Sorting runs before notifyDataSetChanged so the list redraws in the new order.
				sortSelfSelection();
				selectionAdapter.notifyDataSetChanged();

				parent_scroll_view.onMyRefreshComplete();

				// Schedules the next poll; this does nothing while the page is hidden.
				setTimerTask();
			}
		});

	}

	/**
	 * 表数据的数据请求返回错误处理
	 */
	public void repStockDataError(){
		addRequestErrorProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, new ServiceChannelManager.RequestErrorListener() {
			@Override
			public void onRequestError(EsbServiceManager.ServiceType type) {
				// A failed request cancels the pending poll and schedules no new one.
				clearTimer();
				parent_scroll_view.onMyRefreshComplete();
			}
		});
	}

	

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.log(TAG, "onPause");
		// Polling restarts only when a later reply arrives or onHiddenChanged shows the page
		// again; onResume does not restart it.
		clearTimer();
	}
	
	/**
	 * 页面是否被隐藏
	 */
	private boolean pageIsHidden = false;
	
	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // pageIsHidden gates setTimerTask.
        pageIsHidden = hidden;
        LogUtil.log(TAG, "是否隐藏:" + hidden);
        // Hidden: stop polling and cache the header rows. Shown: the next request waits one full
        // interval rather than going out at once.
        if(hidden){
        	clearTimer();
        	setaCache();
        }else{
        	setTimerTask();
        }
    }
	
	public void setaCache(){
		// Writes only when there is at least one row, so an empty topDao never overwrites an
		// earlier cache.
		if(topDao != null && topDao.size() >0){
    		boolean aCacheSerializable = aCacheSerializable("aCache_stock_top_market", topDao);
    		if(aCacheSerializable){
    			LogUtil.log(TAG, "缓存版块数据成功");
    		}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.log(TAG, "onResume");
		
	}

	/**
	 * 请求行情数据
	 */
	public void reqMarketData() {
		// Cancelling first keeps an older scheduled poll from firing alongside this request.
		clearTimer();
		// Each request entry carries field 101 (market) and field 102 (code); the three index
		// pairs go first, then one entry per watchlist item.
		ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
		//市场行情
		req.serviceType = EsbServiceManager.ServiceType.SVC_SNAPSHOT;
		//快照请求
		req.message = createMessage(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 201);
		//请求方式:0
		req.message.addUInt32(54, 0);
		//序列 requestSecurity 证券分类请求集
		Sequence requestSec = req.message.addSequence(20101, 2);
		//requestSecurity1-1
		FieldSet entry = requestSec.addEntry();
		//市场类别-深圳指数
		entry.addUInt32(101, Integer.parseInt("131081"));
		//证券代码-深证成指
		entry.addUInt32(102, Integer.parseInt("399001"));

		FieldSet entry1 = requestSec.addEntry();//requestSecurity 1-2
		entry1.addUInt32(101, Integer.parseInt("65545"));//上证指数
		entry1.addUInt32(102, Integer.parseInt("1"));//上证指数

		FieldSet entry2 = requestSec.addEntry();
		entry2.addUInt32(101, Integer.parseInt("131081"));
		entry2.addUInt32(102, Integer.parseInt("399006"));//创业板指数

		//如果有自选 添加自选请求包
		if (selectionList.size() != 0) {
			for (int i = 0; i < selectionList.size(); i++) {
				FieldSet entry3 = requestSec.addEntry();
				entry3.addUInt32(101, selectionList.get(i).key.groupId);
				entry3.addUInt32(102, selectionList.get(i).key.itemId);
			}
			AppCommonUtils.hideView(no_selection_layout);
		} else {
			AppCommonUtils.showView(no_selection_layout);
		}
		// Sent even when the watchlist is empty, so the header indices still update.
		sendRequest(req);
		LogUtil.log(TAG,"sendRequest 201");
	}
	
	public void setTimerTask(){
		// The task runs once after the configured interval; the repeat comes from the next reply
		// calling this again.
		if(!pageIsHidden){
			clearTimer();
			task = new ReqDataTask();
			timer.schedule(task, App.getApp().getConfigHelper().getInterval());
		}
		
	}
	
	public void clearTimer(){
		// Creates the timer on first use and cancels only the task, so the same timer can take the
		// next schedule.
		if(timer == null){
			timer = new Timer();
		}
		if(task != null){
			task.cancel();
		}
	}
	//定时任务
	private class ReqDataTask extends TimerTask{
	    /**
	     * Runs on the Timer's background thread, so it only posts a message; the request itself is
	     * built on the handler's thread.
	     */
	    @Override
	    public void run() {
	    	sendUIOnTimer();
	    }
	    
	}
	
	/**
	 * 发送UI线程处理定时任务
	 */
	public void sendUIOnTimer(){
		// The message is sent only while the fragment is attached to an activity, so a task firing
		// after detach sends no request.
		android.os.Message msg = android.os.Message.obtain(handler, HD_ON_TIMER);
		if (this.isAdded()){
			if(msg != null || handler != null){
				msg.sendToTarget();
			}
		}
	}

	/**
	 * 退出登陆
	 */
	@Override
	public void exiFinish() {
		// Guarded because the layout is found only in initView.
		if (no_selection_layout != null) {
			AppCommonUtils.showView(no_selection_layout);
		}
		// Clears the rows on logout; the list stays empty until getCacheSelectionSecurity runs
		// while logged in.
		selectionList.clear();
		notifyData();
	}

	@Override
	public void loginFinish() {

	}


	/**
	 * 读取缓存的数据（自选股数据添加）
	 */
	private void getCacheSelectionSecurity() {
		// When logged out, the lists are left as they are and no request is sent from here.
		if (AppCommonUtils.isLoggedIn()) {
			ArrayList<SearchHistoryManager.HistoryRecord> cacheInfo = App.getApp().getUserHelper().getHistoryRecords();

			selectionList.clear();
			mapData.clear();
			DataCache2 cacheHelper = App.getApp().getCacheHelper();
			for (int i = 0; i < cacheInfo.size(); i++) {
				ItemDataObject itemDataObject = new ItemDataObject();
				itemDataObject.key = cacheInfo.get(i).key;
				// Records with no cached StockDetail are skipped, so they are neither shown nor
				// requested.
				StockModels.StockDetail stockDetail = (StockModels.StockDetail) cacheHelper.get(cacheInfo.get(i).key, DataCache2.DataType.TYPE_SECURITIES);
				if (stockDetail != null) {
					itemDataObject.abbr = stockDetail.secuName;
					itemDataObject.code = stockDetail.secuCode;
					selectionList.add(itemDataObject);
					mapData.put(itemDataObject.key, itemDataObject);
				}
			}

			int size = selectionList.size();
			if(size >0){
				AppCommonUtils.hideView(no_selection_layout);
			}else{
				AppCommonUtils.showView(no_selection_layout);
			}
			// Quotes for the rebuilt list are requested at once rather than waiting for the next
			// poll.
			reqMarketData();
			LogUtil.log(TAG,"读取缓存 size："+ size);
		}
	}

	/**
	 * listview 的数据适配器
	 */
	class SelectionAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public SelectionAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count follows selectionList, so the list must be complete before
			// notifyDataSetChanged.
			return selectionList.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position, not the row; callers read selectionList directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			QuoteViewHolder holder = null;
			// A recycled row keeps its holder in the view tag, so the lookups run only when a row
			// is first inflated.
			if (view == null) {
				holder = new QuoteViewHolder();
				view = inflater.inflate(R.layout.item_market_lushen, null);
				holder.code = (TextView) view.findViewById(R.id.code);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.right_text = (TextView) view.findViewById(R.id.right_text);
				holder.pecent_char = (TextView) view.findViewById(R.id.pecent_char);
				holder.zhangdie = (TextView) view.findViewById(R.id.item_fragment_selection_zhangdie);
				holder.add_or_delet_char = (TextView) view.findViewById(R.id.add_or_delet_char);
				holder.part_line = view.findViewById(R.id.part_line);
				view.setTag(holder);
			} else {
				holder = (QuoteViewHolder) view.getTag();
			}

			final ItemDataObject itemDataObject = selectionList.get(i);

			int size = selectionList.size();

			holder.code.setText(itemDataObject.code);
			holder.name.setText(itemDataObject.abbr);
			holder.add_or_delet_char.setVisibility(View.VISIBLE);
			holder.pecent_char.setVisibility(View.VISIBLE);

			//设置颜色
			if (Double.isNaN(itemDataObject.changeRate) || itemDataObject.changeRate == 0.0) {
				// Positive change is red, negative green, and zero or NaN gray, applied to the
				// price, rate, percent and sign views alike.
				holder.right_text.setTextColor(market_gray);
				holder.pecent_char.setTextColor(market_gray);
				holder.price.setTextColor(market_gray);
				holder.add_or_delet_char.setTextColor(market_gray);
			} else {
				if (itemDataObject.changeRate > 0.0) {
					holder.right_text.setTextColor(market_red);
					holder.pecent_char.setTextColor(market_red);
					holder.price.setTextColor(market_red);
					holder.add_or_delet_char.setTextColor(market_red);
				} else if (itemDataObject.changeRate < 0.0) {
					holder.right_text.setTextColor(market_green);
					holder.pecent_char.setTextColor(market_green);
					holder.price.setTextColor(market_green);
					holder.add_or_delet_char.setTextColor(market_green);
				} else {
					holder.right_text.setTextColor(market_gray);
					holder.pecent_char.setTextColor(market_gray);
					holder.price.setTextColor(market_gray);
					holder.add_or_delet_char.setTextColor(market_gray);
				}
			}

			//设置现价
			if (itemDataObject.lastPrice == 0.0 || Double.isNaN(itemDataObject.lastPrice)) {
				// A NaN price (no quote yet) or a zero price shows as a dash.
				holder.price.setText("-");
			} else {
				holder.price.setText(NumberFormatUtil.formatWithPattern("0.00", itemDataObject.lastPrice));
			}

			//涨跌幅度处理
			double newDouble = itemDataObject.lastPrice;
			double perClose = itemDataObject.perClose;
			double changeRate = itemDataObject.changeRate;
			// A zero price with a nonzero previous close is shown as suspended. Before any reply
			// lastPrice is NaN, so this branch is not taken.
			if (newDouble == 0.0 && perClose != 0.0) {
				//停牌
				holder.right_text.setText("-");
				holder.pecent_char.setVisibility(View.GONE);
				holder.zhangdie.setText(getString(R.string.this_stock_stop));
				holder.zhangdie.setTextColor(market_gray);
				holder.add_or_delet_char.setVisibility(View.GONE);
			} else {
				if (Double.isNaN(newDouble)) {
					holder.right_text.setText("-");
					holder.zhangdie.setText("-");
				} else {
					if (Double.isNaN(changeRate)) {
						holder.right_text.setText("-");
						holder.zhangdie.setText("-");
					} else {
						//设置加减号
						if (itemDataObject.changeRate > 0.0) {
							// Example: lastPrice 10.50, perClose 10.00 and changeRate 0.05 give
							// right_text "+5.00%", and zhangdie shows the 0.5 difference in red.
							holder.add_or_delet_char.setText("+");
							holder.right_text.setText("+" + NumberFormatUtil.formatWithPattern("0.00", itemDataObject.changeRate * 100) + "%");
						} else if (itemDataObject.changeRate < 0.0) {
							holder.add_or_delet_char.setText("-");
							holder.right_text.setText("-" + NumberFormatUtil.formatWithPattern("0.00", Math.abs(itemDataObject.changeRate * 100)) + "%");
						} else {
							holder.add_or_delet_char.setText("");
							holder.right_text.setText(NumberFormatUtil.formatWithPattern("0.00", Math.abs(itemDataObject.changeRate * 100)) + "%");
						}
						//设置涨跌幅
						double dist = itemDataObject.lastPrice - itemDataObject.perClose;
						holder.zhangdie.setText(NumberFormatUtil.formatTrimmed(Math.abs(dist)));
						//结合涨跌幅，设置颜色
						if (dist > 0) {
							holder.zhangdie.setTextColor(market_red);
						} else if (dist == 0) {
							holder.zhangdie.setTextColor(market_gray);
						} else {
							holder.zhangdie.setTextColor(market_green);
						}
					}
				}
			}
			//设置下划线
			if (i == size - 1) {
				// Only the last row hides its divider.
				holder.part_line.setVisibility(View.GONE);
			} else {
				holder.part_line.setVisibility(View.VISIBLE);
			}
			// pecent_char and add_or_delet_char end up hidden on every row, whatever was set
			// above, so the sign and percent show only through right_text.
			holder.pecent_char.setVisibility(View.GONE);
			holder.add_or_delet_char.setVisibility(View.GONE);
			return view;
		}
	}

	/**
	 * listview 条目的holder
	 */
	public final class QuoteViewHolder {
		//文字内容
		TextView code;//代码
		TextView name;//名称
		TextView price;//现价
		TextView right_text;//涨幅
		TextView pecent_char;//百分号
		TextView zhangdie;//涨跌
		TextView add_or_delet_char;//加减号
		View part_line;//下划线
		//背景
		LinearLayout ll_changeRate_background;
	}

	/**
	 * lastPrice and changeRate start as NaN, which the adapter shows as dashes until a reply fills
	 * them; perClose starts at 0.
	 */
	private class ItemDataObject {
		public DataCache2.PairKey key;

		public String abbr;
		public String code;

		public double lastPrice = Double.NaN;
		public double changeRate = Double.NaN;

		public double perClose;
	}

	/**
	 * NaN counts as 0, so rows with no quote sort as price zero. The result is positive when
	 * object1's price is larger, which gives ascending order.
	 */
	public class CompareSelectSecurityPriceUp implements Comparator {
		public int compare(Object object1, Object object2) {
			double arg0_newPrice = ((ItemDataObject) object1).lastPrice;
			double arg1_newPrice = ((ItemDataObject) object2).lastPrice;
			if (Double.isNaN(arg0_newPrice)) {
				arg0_newPrice = 0.0;
			}
			if (Double.isNaN(arg1_newPrice)) {
				arg1_newPrice = 0.0;
			}
			return arg1_newPrice == arg0_newPrice ? 0 : (arg1_newPrice < arg0_newPrice ? 1 : -1);
		}
	}

	/**
	 * Descending order. Example: rows priced 10 and 12 compare as 1 with the 10 row first, so the
	 * 12 row sorts ahead.
	 */
	public class CompareSelectSecurityPriceDown implements Comparator {
		public int compare(Object object1, Object object2) {
			double arg0_newPrice = ((ItemDataObject) object1).lastPrice;
			double arg1_newPrice = ((ItemDataObject) object2).lastPrice;
			if (Double.isNaN(arg0_newPrice)) {
				arg0_newPrice = 0.0;
			}
			if (Double.isNaN(arg1_newPrice)) {
				arg1_newPrice = 0.0;
			}
			return arg1_newPrice == arg0_newPrice ? 0 : (arg1_newPrice > arg0_newPrice ? 1 : -1);
		}
	}

	/**
	 * Same rule as the price comparator but on changeRate, ascending, with NaN counted as 0.
	 */
	public class CompareSelectSecurityChangeRateUp implements Comparator {
		public int compare(Object object1, Object object2) {
			double arg0_rangePrice = ((ItemDataObject) object1).changeRate;
			double arg1_rangePrice = ((ItemDataObject) object2).changeRate;
			if (Double.isNaN(arg0_rangePrice)) {
				arg0_rangePrice = 0.0;
			}
			if (Double.isNaN(arg1_rangePrice)) {
				arg1_rangePrice = 0.0;
			}
			return arg1_rangePrice == arg0_rangePrice ? 0 : (arg1_rangePrice < arg0_rangePrice ? 1 : -1);
		}
	}

	/**
	 * Descending by changeRate, with NaN counted as 0; used for sortType 5.
	 */
	public class CompareSelectSecurityChangeRateDown implements Comparator {
		public int compare(Object object1, Object object2) {
			double arg0_rangePrice = ((ItemDataObject) object1).changeRate;
			double arg1_rangePrice = ((ItemDataObject) object2).changeRate;
			if (Double.isNaN(arg0_rangePrice)) {
				arg0_rangePrice = 0.0;
			}
			if (Double.isNaN(arg1_rangePrice)) {
				arg1_rangePrice = 0.0;
			}
			return arg1_rangePrice == arg0_rangePrice ? 0 : (arg1_rangePrice > arg0_rangePrice ? 1 : -1);
		}
	}


	/**
	 * 通知更新
	 */
	public void notifyData() {
		// Creates an adapter first if none exists yet, then refreshes from selectionList.
		if (selectionAdapter == null) {
			selectionAdapter = new SelectionAdapter(getActivity());
		}
		selectionAdapter.notifyDataSetChanged();
	}

	public void setchangeRateBtnStyle(QuoteViewHolder holder){

	}

	/**
	 * 排序条件的改变
	 * @param which 1 代码 2 最新价 3 涨跌幅
	 */
	private void changeSortTitle(int which) {
		// sortType 0 means no sorting, so the list is rebuilt from the history records to return
		// to their order.
		if (which == 1) {
			iv_price_sort.setVisibility(View.VISIBLE);
			iv_rate_sort.setVisibility(View.VISIBLE);
			iv_price_sort.setBackgroundResource(R.drawable.market_suffix);
			iv_rate_sort.setBackgroundResource(R.drawable.market_suffix);
			sortType = 0;
			getCacheSelectionSecurity();
			iv_code_sort.setVisibility(View.GONE);
		} else if(which == 2){
			iv_price_sort.setVisibility(View.VISIBLE);
			iv_code_sort.setVisibility(View.GONE);
			iv_rate_sort.setVisibility(View.INVISIBLE);
			// Clicks alternate: the first click, or a click after another column, gives 3
			// (descending, sort_bottom), and the next gives 4 (ascending, sort_top).
			if (sortType == 3) {
				sortType = 4;
				iv_price_sort.setBackgroundResource(R.drawable.sort_top);
			}else{
				sortType = 3;
				iv_price_sort.setBackgroundResource(R.drawable.sort_bottom);
			}
		}else if (which == 3){
			iv_price_sort.setVisibility(View.GONE);
			iv_code_sort.setVisibility(View.GONE);
			iv_rate_sort.setVisibility(View.VISIBLE);
			// Same alternation for the change rate column: 5 descending with sort_bottom, then 6
			// ascending with sort_top.
			if(sortType == 5){
				sortType = 6;
				iv_rate_sort.setBackgroundResource(R.drawable.sort_top);
			}else{
				sortType = 5;
				iv_rate_sort.setBackgroundResource(R.drawable.sort_bottom);
			}
		}
		// The new order takes effect in the reply handler, so a request is sent to sort fresh
		// data.
		reqMarketData();
	}


	/**
	 * 设置获取到的头部分数据
	 */
	private void setTextView() {
		// Only the row matching selectIndex updates the header; the loop skips all other rows.
		if(topDao != null){
			for(int i=0; i<topDao.size();i++){
				//证券代码
				int codeNum = topDao.get(i).getCodeNum();
				//市场类别
				int marketType = topDao.get(i).getMarketType();
				//昨收盘价
				double prevClose = topDao.get(i).getPrevClose();
				//现价
				double NowPrice = topDao.get(i).getNowPrice();
				double changeRate = Double.NaN;
				// Example: previous close 3000 and price 3030 give changeRate 0.01, so the header
				// shows a change of 30 and a rate of 1.0 percent. Either price being zero leaves
				// NaN.
				if(prevClose != 0 && NowPrice != 0){
					changeRate = (NowPrice-prevClose)/prevClose;
				}
				String zsName = "";
				if(selectIndex == 0){
					if(codeNum == 1 && marketType == 65545){
						zsName = "沪";
					}else{
						continue;
					}
				}else if(selectIndex == 1){
					if(codeNum == 399001 && marketType == 131081){
						zsName = "深";
					}else{
						continue;
					}
				}else if(selectIndex == 2){
					if(codeNum == 399006 && marketType == 131081){
						zsName = "创";
					}else{
						continue;
					}
				}
				// Stored for initLineChart, which draws the chart after the 210 reply.
				nowprice = topDao.get(i).getNowPrice();
                todayHight = topDao.get(i).getTodayHigh();
                todaylow= topDao.get(i).getTodayLow();
                preClose = topDao.get(i).getPrevClose();
				double changeValue= NumberFormatUtil.roundToBigDecimal(topDao.get(i).getNowPrice() - topDao.get(i).getPrevClose()).doubleValue();
				setMarketInfoView(zsName,topDao.get(i).getNowPrice(),changeValue,changeRate*100);
			}
			// The chart request is sent even when no row matched, for example when topDao is
			// empty.
			if(selectIndex == 0){
				initReqMChartData("1","65545");
			}else if(selectIndex == 1){
				initReqMChartData("399001", "131081");
			}else if(selectIndex == 2){
				initReqMChartData("399006", "131081");
			}
		}
	}
	
	
	private void setMarketInfoView(String name,double value,double zhangDie,double zhangFu){
		if(marketInfoView != null){
			marketInfoView.setZhiShuName(name);
			marketInfoView.setZhiShuValue(value);
			marketInfoView.setZhiShuZhangDie(zhangDie);
			marketInfoView.setZhiShuZhangfu(zhangFu);
			
			marketInfoView.setClickOpen(marketInfoView.getArrowsStates());
		}
	}

	/**
	 * 多种排序条件
	 */
	private void sortSelfSelection() {
		// sortType 0 and any other value leave the list in its current order.
		if (sortType == 3) {
			Collections.sort(selectionList, new CompareSelectSecurityPriceDown());
		} else if (sortType == 4) {
			Collections.sort(selectionList, new CompareSelectSecurityPriceUp());
		} else if (sortType == 5) {
			Collections.sort(selectionList, new CompareSelectSecurityChangeRateDown());
		} else if (sortType == 6) {
			Collections.sort(selectionList, new CompareSelectSecurityChangeRateUp());
		}
	}
	
	private final int HD_ON_TIMER = 1;
	
	public void processOnTimer() {
		reqMarketData();
	}
	
	@SuppressLint("HandlerLeak") 
	public void initHandle(){
	    // The handler is made in onCreate on the main thread, so processOnTimer and the request
	    // run on the UI thread.
	    handler = new Handler(){
	    	@Override
	        public void handleMessage(android.os.Message msg) {
	            switch (msg.what) {
	            case HD_ON_TIMER:
	            	processOnTimer();
	                break;
	            default:
	                break;
	            }
	            super.handleMessage(msg);
	        }
	    };
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log(TAG, "requestCode:"+requestCode+" resultCode:"+resultCode);
		switch (requestCode) {
			case RESULT_LOGIN://登录成功回调结果
				if (AppCommonUtils.isLoggedIn()){
				}
				break;
			default:
				break;
		}
	}
	
	private void getTopStock(String aCacheKey){
    	Object content = getaCacheSerializable(aCacheKey);
    	// The cast is unchecked: the cache holds what setaCache wrote. addAll appends to topDao
    	// rather than replacing it.
    	ArrayList<GridDatasDao> topDaoCache = (ArrayList<GridDatasDao>) content;
    	if(topDaoCache != null && topDaoCache.size() > 0){
    		topDao.addAll(topDaoCache);
    		setTextView();
    		hideLodingData(view);
    		LogUtil.log(TAG, "读取头部版块缓存数据成功");
    	}
    	
    }
	
	/**
     * 请求分时线数据
     * 日期晚于服务器日期，或日期相同且时间早于9:30时，时间设置为15：00
     */

    public void initReqMChartData(String codeNum,String marketType){

        // nowTime is an HHMM number (14:05 gives 1405), and today is year*10000 + month*100 + day,
        // comparable with the server makeDate.
        Calendar cal = Calendar.getInstance();
        int nowTime = cal.get(Calendar.HOUR_OF_DAY)*100 + cal.get(Calendar.MINUTE);
        //服务器日期
        StockModels.SecuritiesHead serverDateItem = cache_helper.getUserDataItem(65536);
        int today = cal.get(Calendar.YEAR)*10000 + (cal.get(Calendar.MONTH)+1)*100 + cal.get(Calendar.DAY_OF_MONTH);
        int lastDate = -1;
        if( serverDateItem != null){
            lastDate = serverDateItem.makeDate;
        }
        // && binds tighter than ||. The time becomes 1500 when the device date is after the server
        // date, including when there is no server date (lastDate -1), or on the same date before
        // 9:30. Example: 08:45 on the server date gives 845 < 930, so 1500.
        if( today > lastDate || today == lastDate && nowTime < 930){
            nowTime = 1500;
        }

        // Codes arrive as strings and are parsed back to ints for the request.
        SnapshotRequests.requestQuoteDetail(this, Integer.parseInt(codeNum),
                Integer.parseInt(marketType), nowTime);

    }

    public void initRepMline(){
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 210, new ServiceChannelManager.MessageReceiver() {
			@Override
			public void onReceive(Message message) {
				LogUtil.log(TAG, "OnReceive210");
				// The list is cleared before filling; the chart redraws only when the reply has
				// points, so an empty reply triggers no redraw.
				mLineList.clear();
                ArrayList<StockDataRecord> mlist = MessageParser.parseLineList(message).getmLineList();
                mLineList.addAll(mlist);
                if (mLineList.size() != 0) {
                    initLineChart();
                }
			}
		});
    }

    public void initLineChart(){
        // The first call replaces chartLayout's children with the chart; later calls only reset
        // its data.
        if(mLineChart == null){
            chartLayout.removeAllViews();
            mLineChart = new MLineChart(selfContext);
            mLineChart.setNeedZhibiaoText(false);
            mLineChart.setDataList(mLineList, nowprice, todayHight, todaylow, preClose,true);
            chartLayout.addView(mLineChart);
        }else{
            mLineChart.setNeedZhibiaoText(false);
            mLineChart.setDataList(mLineList, nowprice, todayHight, todaylow, preClose,true);
        }
    }
    
    /**
     * Maps the four news layouts to tab indices 0 to 3 for toSelfSelectTab.
     */
    private View.OnClickListener NEWClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_information:
				toSelfSelectTab(0);
				break;
				
			case R.id.layout_notice:
				toSelfSelectTab(1);
				break;
				
			case R.id.layout_event:
				toSelfSelectTab(2);
				break;
				
			case R.id.layout_research_report:
				toSelfSelectTab(3);
				break;

			default:
				break;
			}
		}
	};

    private void toActivitySearch(){
        Intent intent = new Intent(selfContext, ActivityCommonSearch.class);
        selfContext.startActivity(intent);
    }
    
  //皮肤更改
  	@Override
  	public void skinChange() {
  		// Recolors the chart and redraws it from the stored data; before the first chart exists
  		// there is nothing to do.
  		super.skinChange();
  		if(mLineChart != null){
  			mLineChart.initColor();
			mLineChart.setDataList(mLineList, nowprice, todayHight, todaylow, preClose, true);
  		}
  	}
}
