/*
 * Shows the tracking detail for one stock held in an investment service: the daily K-line chart
 * with the adviser's trade marks, and the list of recent position changes. onCreate reads the
 * intent extras and registers one receiver per response type before it sends any request. The
 * receivers then chain further calls. A history reply either draws the chart or first asks for
 * today's snapshot so it can append today's bar. A service-list reply supplies the risk level that
 * the position-change query needs. The position-change reply builds the date-to-operation map, on
 * a pool thread, that marks the chart. Pull-to-refresh repeats the K-line and position-change
 * requests through the handler.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.adapter.invest2.LatelyOperateAdapter;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.callback.FinishCallback;
import com.torsalio.executor.ExecutorHolder;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.dao.NowSnapshotDao;
import com.torsalio.dao.TelPhotoDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.quoteDao.InfomationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.HistoryDataRequest;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.KLineResponseParser;
import com.torsalio.response.MessageParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.KLineChartForInvest;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 投资服务-单只股票追踪详情页面
 */
public class ActivityInvestmentServiceStockTrack extends BaseNormalActivity implements FinishCallback{
	private static final String TAG = ActivityInvestmentServiceStockTrack.class.getSimpleName();
	private BaseActivity selfContext;
	private LayoutInflater inflater;
	private NewPullToRefreshView pull_view;
	/**
	 * Passed as the consulting id to the bind-status and service-list requests.
	 */
	private int consultingId;// 私信ID
	private int productId;// 产品ID
	private int versionsID;// 订制版ID
	private int holdState = 1;// 默认为持仓1，还有可能为空仓2
	private int holdID = 0;// 持仓ID
	private LinearLayout layout_operation_trace_details_ll;// 操作跟踪详情布局
	private int workRoomID;// 组ID
	private int code;// 股票代码
	private int market;// 市场
	private String nick;// 用户昵称
	private String iaFacePath;// 头像
	private String codeName = "";// 股票简称
	private String roomName;// 投顾名称
	private String roomIcon;// 投顾头像
	private int offset = 0;// 偏移
	private int poolType;// 股池类型：0为全部选股池，1为自选股池2为持仓3为机会池
	private List<ConsultDynamicListDao.ConsultDynamic> dynamicList = new ArrayList<ConsultDynamicListDao.ConsultDynamic>();// 大家都在问数据
	/**
	 * These three counters, like offset and pagerCount, are not read anywhere in this class.
	 */
	private int countd = 0;
	private int county = 0;
	private int countz = 0;
	private int pagerCount = 3;// 默认请求条数
	private int infomationType = 0;// 资讯类型：0为公告1为新闻
	private ArrayList<InfomationListDao> noticeList = new ArrayList<InfomationListDao>();// 公告列表
	private ArrayList<InfomationListDao> newsList = new ArrayList<InfomationListDao>();
	private int color_stock_link;
	private int color_red;
	private ProgressBar chart_progressbar;// K线图加载前的显示
	private MyListView lately_operate_listview;
	private RelativeLayout servicestockbase_chart;// K线图父布局
	private ImageView servicestoclbase_more;// 更多
	private KLineChartForInvest kLineChart;
	private ArrayList<KLineChartDao> kLineChartDataList = new ArrayList<KLineChartDao>();
	private ImageLoader picassoUtil;// 图片加载器
	/**
	 * Built in initResult as year * 10000 + month * 100 + day, so it compares directly with K-line
	 * ids of the same yyyymmdd form.
	 */
	private int startTime;// 本地手机日期，格式为：yyyymmdd
	private int screenW;// 屏幕宽
	private int bmpw;// 持仓买卖点图标的宽
	private InvestServiceListDao investServiceListDao;
	private InvesStockPoolDao stockPoolDao = new InvesStockPoolDao();
	private ArrayList<InvesServiceOperationList> invesServiceOperationData = new ArrayList<InvesServiceOperationList>();
	/**
	 * Keys are the first eight characters of each operation time, which is the yyyymmdd part;
	 * values hold every operation type on that day, in list order. It is replaced as a whole from
	 * a pool thread and read on the main thread.
	 */
	private HashMap<String, List<Integer>> invesServiceOperationMap;
	private ViewHolderAdapter latelyOperateAdapter;
	private int totalCount;// 调仓总数
	private LinearLayout layout_operation_trace_more;// 最近调仓更多
	/**
	 * Set only by the snapshot receiver; snapDate is used only in log output.
	 */
	private int snapTime = 0;
	private int snapDate = 0;
	/**
	 * These quote fields hold the latest snapshot and are read by addDataItem to build today's
	 * bar; zero or less in NowPrice, TodayOpen, TodayHigh or TodayLow means no usable quote.
	 */
	private double NowPrice;// 当日股价
	private double PrevClose;// 昨收
	private double TodayOpen;// 今开
	private double TodayHigh;// 最高
	private double TodayLow;// 最低
	private double Volume;// 成交量
	private double Amount;// 成交额
	private long stockDate;
	private double zhangdie;// 涨跌
	private double zhangdiefu;// 压根没地方用到
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;// 刷新数据
	private static final int INITKCHARTDATA = 3;
	RotatingLoadingPopup popWindowLoding;
	/**
	 * Runs on the thread that created the activity, so work posted from the pool thread in addView
	 * reaches the chart here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Sent by pull-to-refresh; it reloads only the K-line and position changes, and
				// their receivers end the refresh animation.
				case DOWNLODE:
					initReqKChartData(0);
					reqOperationInfo();
					break;
				case INITKCHARTDATA:
					// If the chart has not been created yet, nothing is lost: initLineChart reads
					// the same map when it builds the chart.
					if (invesServiceOperationMap != null && invesServiceOperationMap.size() != 0) {
						if (kLineChart!=null){
								kLineChart.setInvesServiceOperationMap(invesServiceOperationMap);
						}

					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Stays -1 until a service-list reply yields a risk level; reqOperationInfo refuses to query
	 * position changes while it is -1.
	 */
	private int sustomerRiskType = -1;// 风险等级，调仓接口用

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// Turns off the default action bar before the base class builds its views, so the custom
		// title and right-hand text are used instead.
		setSetActionBarDefault(false);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfContext = this;
		inflater = LayoutInflater.from(selfContext);
		// Order matters here: the intent values and startTime must exist before the title and
		// requests use them, and every receiver is registered in initRep before initReq sends
		// anything, so no reply arrives unhandled.
		initResult();
		initActionBar();
		initView();
		initListener();
		initRep();
		initReq();
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_inves_service_stock_track;
	}

	private void initResult() {
		consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
		productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);// 产品ID
		versionsID = getIntent().getIntExtra("INVESTMENT_VERSIONS_ID", 0);
		code = getIntent().getIntExtra("stock_code", 0);
		market = getIntent().getIntExtra("stock_market", 0);
		poolType = getIntent().getIntExtra("INVESTMENT_RESULT_POOL_TYPE", 0);
		// Only 1 (holding) and 2 (empty position) are accepted; any other value is forced back to
		// 1 below.
		holdState = getIntent().getIntExtra("INVESTMENT_HOLDSTATE", 1);// 状态直接从列表页带进来了
		holdID = getIntent().getIntExtra("INVESTMENT_HOLDINGID", 0);

		if (holdState != 1 && holdState != 2) {
			holdState = 1;
		}

		LogUtil.log(TAG, "stock_code=" + code + ",stock_market=" + market
				+ ",当前私信ID=：" + consultingId + " ,productId=:" + productId + ",poolType:" + poolType + ",holdstate=" + holdState);
		picassoUtil = new ImageLoader(selfContext, this);

		color_stock_link = getResources().getColor(R.color.standard_black);
		color_red = getResources().getColor(R.color.black);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Builds startTime in yyyymmdd form; for example month 3 and day 7 add 300 + 7, so the
		// value ends in 0307.
		int date = year * 10000 + month * 100;
		startTime = day + date;
		popWindowLoding = new RotatingLoadingPopup(selfContext);
	}

	private void initActionBar() {
		// The name also serves as the label passed to the quote screen when the right-hand text is
		// tapped.
		codeName = AppCommonUtils.getSecurityNameByIds(market, code);
		setTitleText(codeName + "(" + AppCommonUtils.getSecurityNameOrCode(market, code) + ")");
		setRightTextClick("行情", new BaseNormalActivity.IconTextClickListener() {

			@Override
			public void onIconTextClick(View view) {
				ActivityNavigator.startStockInfoWithUser(selfContext, codeName, String.valueOf(code), String.valueOf(market), null);
			}
		});
	}

	private void initView() {
		pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
		servicestoclbase_more = (ImageView) findViewById(R.id.servicestoclbase_more);
		servicestockbase_chart = (RelativeLayout) findViewById(R.id.servicestockbase_chart);
		// This local variable hides the field of the same name, so the field stays null; the
		// more-entry stays hidden.
		LinearLayout layout_operation_trace_more = (LinearLayout) findViewById(R.id.layout_operation_trace_more);
		layout_operation_trace_more.setVisibility(View.GONE);
		layout_operation_trace_details_ll = (LinearLayout) findViewById(R.id.layout_operation_trace_details_ll);
		layout_operation_trace_details_ll.setVisibility(View.VISIBLE);
		chart_progressbar = (ProgressBar) findViewById(R.id.servicestockbase_chart_progressbar);
		// Applies a paint style to the section title through the shared helper.
		AppCommonUtils.fetchPaint((TextView) findViewById(R.id.operation_trace_title));
	}

	private void initListener() {
		pull_view.setOnPullToRefresh( new NewPullToRefreshView.RefreshListen() {

			@Override
			public void onPullDownToRefresh(PtrFrameLayout frame) {
				handler.sendEmptyMessage(DOWNLODE);
			}

		});
	}

	// 传进来持仓详情数据(留用)
	private void initData(InvesStockPoolDao dao) {
		// Parses the JSON extend carried by the stock-pool detail. The profit rate is scaled by
		// 100, so 0.05 becomes 5.0, and is passed to the price colour helper with an empty view
		// list, so no view changes colour. A null dao leaves the previous stockPoolDao in place.
		if (dao != null) {
			stockPoolDao = dao;
			String extend = stockPoolDao.getSeqExtend();
			LogUtil.log(TAG, "extend"+extend);
			InvesStockPoolDao investData = JsonUtils.parseStockPool(extend);
			double profitrate = stockPoolDao.getProfitRate() * 100;
			stockPoolDao.getNowPrice();
			investData.getOut_price();
			investData.getOptionType();
			stockPoolDao.getCostPrice();
			stockPoolDao.getSelectedPrice();
			stockPoolDao.getTargetPrice();
			stockPoolDao.getStopLoss();
			stockPoolDao.getInvestHighlights();
			stockPoolDao.getBeChosenTime();
			stockPoolDao.getTuneOutTime();
			LogUtil.log(TAG,"profitrate"+profitrate);
			AppCommonUtils.setPriceColorTextViews(this,profitrate, new ArrayList<TextView>());
		}
	}

	private void initRep() {
		// Registers all six receivers: history 302, stock pool detail 20052, public platform 6002,
		// position changes 200126, service list 20042 and snapshot 204.
		initRepChart();
		replyStockPoolDetails();
		repPublicInfo();
		replyOperationInfo();// 单只股票追踪:操作
		replyInvestmentServiseList();
		initRepStock();

	}

	private void initReq() {
		// These three requests go out at once. The K-line and position-change requests wait a
		// second, giving the service-list reply time to set the risk level. If that reply is still
		// outstanding, reqOperationInfo sends another service-list request.
		reqStockPoolDetails();
		reqPublicIinformation();
		reqInvestmentServiseList();// 单只股票-投资服务:关注列表/取版本ID需要用
		// 延迟一秒再请求K线与调仓数据
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showLoding();
				initReqKChartData(0);
				reqOperationInfo();
			}
		}, 1000);
	}

	/**
	 * 请求单票快照
	 */
	private void reqNowSnapshot() {
		// The reply comes back as message 204 on the snapshot service and is handled in
		// initRepStock.
		SnapshotRequests.requestSingleSnapshot(selfContext, code, market);
	}

	public void initRepStock() {
		// On a good snapshot it copies the quote into the fields and calls addDataItem, which
		// always ends in drawing the chart when the history list is non-empty.
		addMsgProcessor(ServiceType.SVC_SNAPSHOT, 204,
				new MessageReceiver() {

					@Override
					public void onReceive(com.torsalio.esb.Message msg) {
						LogUtil.log(TAG, "OnReceive204");
						pull_view.onMyRefreshComplete();
						NowSnapshotDao dao = MessageParser.parseNowSnapshot(selfContext, msg);
						if (!dao.isMsgErr()) {
							snapTime = dao.getSnapTime();
							snapDate = dao.getDate();
							NowPrice = dao.getNowPrice();
							PrevClose = dao.getPreClose();
							TodayOpen = dao.getTodayOpen();
							TodayHigh = dao.getTodayHigh();
							TodayLow = dao.getTodayLow();
							Volume = dao.getVolume();
							Amount = dao.getAmount();

							addDataItem();
						}
					}
				});
	}

	/**
	 * 请求用户公共信息
	 */
	private void reqPublicIinformation() {
		// Asks for the bind status of this consulting id for the logged-in user; the reply is
		// message 6002, which fills nick and iaFacePath.
		int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		PublicPlatformRequest.requestBindStatus(selfContext, consultingId,userid);
	}

	public void reqStockPoolDetails() {
		// Holding state and holding id travel inside the JSON extend rather than as separate
		// arguments.
		int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		// 把holdstate，holdid放入extend中
		String extend = JsonUtils.buildStockUserJson(holdState, holdID);
		InvestmentMessages.sendInvestSecuInfo(selfContext, userid, productId, poolType, code, market, extend);
	}

	/** 响应投资产品股池详情（持仓与自选） */
	public void replyStockPoolDetails() {

		// Closes the refresh indicator and both loading indicators before parsing, so they are
		// dismissed on errors too.
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20052, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "onReceive:20052");
				pull_view.onMyRefreshComplete();
				hindLoding();
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}

				ResponseDao dao = ResponseParser3.parseStockPoolDetail(msg);
				if (!dao.isMsgErr()) {// 为false，解析数据成功
					initData(dao.getInvesStockPoolDao());
				}
			}
		});
	}

	private void repPublicInfo() {
		// Only an error-free reply overwrites the nickname and avatar path; they are not read
		// anywhere in this class.
		addMsgProcessor(ServiceType.SVC_PUBLIC_PLATFORM, 6002, new MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "onReceive6002");
				ResponseDao responDao = PublicResponseParser.buildPublicPlamInfo(msg);
				if (!responDao.isMsgErr()) {
					PublicPlamDao publicPlamDao = responDao.getPublicPlamDao();
					iaFacePath = publicPlamDao.getFaceAdress();
					nick = publicPlamDao.getNick();
				}

			}
		});
	}

	@Override
	public void onFinish(Object para) {
		LogUtil.log(TAG, "onFinish:加载完成的回调页面");
	}

	/**
	 * @param titleText
	 * @return 按屏幕宽度截取后的标题
	 */
	private String setTitleTextNumbwe(String titleText) {
		// Gives the number of characters that fit the screen width less 40 px, at 15 dp per
		// character, times 1.5. For example, a 1080 px screen where 15 dp is 45 px gives 1040 / 45
		// = 23, then 23 * 3 / 2 = 34 characters. A null or empty title becomes an empty string.
		if (AppCommonUtils.isEmptyString(titleText)) {
			titleText = "";
		} else {
			int maxTitle = DensityUtils.getInstance(selfContext).getScreenWidth() - 40;
			int len = maxTitle / DensityUtils.dip2px(selfContext, 15) * 3 / 2;
			if (len > 0 && titleText.length() > len) {
				titleText = titleText.substring(0, len);
			}
		}
		return titleText;
	}

	/**
	 * 请求K线数据
	 * @param period K线周期
	 */
	public void initReqKChartData(int period) {
		// Always sends startTime, today's yyyymmdd, with the query; the only caller passes period
		// 0.
		HistoryDataRequest.sendHistoryQuery(selfContext, code, market, period, startTime);


	}

	public void initRepChart(){
		// Clears both the data list and the chart container before filling them, so each history
		// reply leaves one chart at most. An empty reply leaves no chart on screen.
		addMsgProcessor(ServiceType.SVC_HISTORYDATA, 302, new MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "OnReceive302");
				kLineChartDataList.clear();
				servicestockbase_chart.removeAllViews();

				ResponseDao dao = KLineResponseParser.parseKLineList(msg);
				ArrayList<KLineChartDao> data = dao.getKlineList();

				kLineChartDataList.addAll(data);

				int size = kLineChartDataList.size();
				LogUtil.log(TAG, "KlineList size = " + size);
				if (size > 0) {
					// The last bar decides whether today's quote must be fetched before drawing.
					QuoteSnapshot last = getLastDate(kLineChartDataList);
					addTodayKlineData(last);
				}

			}
		});
	}


	private void addView() {
		ExecutorHolder.getLargePool().execute(new Runnable(){

            @Override
            public void run() {
        	// Builds a fresh map on a pool thread and publishes it with one field assignment. The
        	// handler message is sent only after the assignment, so the main thread never sees
        	// half a map.
        	HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<String, List<Integer>>();
    			for (int i = 0; i < invesServiceOperationData.size(); i++) {
    				InvesServiceOperationList invesServiceOperationList = invesServiceOperationData.get(i);

    				String time = "" + invesServiceOperationList.getOperationTime();
    				// The substring assumes operation times have at least eight digits, with the
    				// date in the first eight.
    				time = time.substring(0, 8);
    				if (invesServiceOperationMap.containsKey(time)) {
    					List<Integer> l = invesServiceOperationMap.get(time);
    					l.add(invesServiceOperationList.getOperationType());
    					invesServiceOperationMap.put(time, l);
    				} else {
    					List<Integer> l = new ArrayList<Integer>();
    					l.add(invesServiceOperationList.getOperationType());
    					invesServiceOperationMap.put(time, l);

    				}
    			}
    			ActivityInvestmentServiceStockTrack.this.invesServiceOperationMap = invesServiceOperationMap;
    			handler.sendEmptyMessage(INITKCHARTDATA);// 要放到读完数据之后发
                
            }
        });
		
	}

	/**
	 * Returns an empty QuoteSnapshot rather than null for an empty list, so callers' null checks
	 * never fire for that case.
	 */
	public static QuoteSnapshot getLastDate(ArrayList<KLineChartDao> dataList) {
		QuoteSnapshot dbKbar = new QuoteSnapshot();
		int size = dataList.size();

		if (size > 0) {
			dbKbar = dataList.get(size - 1).getKLine();
		}

		return dbKbar;
	}

	/**
	 * 最后一条K线早于当天时请求当日快照，否则直接绘制K线
	 *
	 * @param last 最后一条日K线数据
	 */
	public void addTodayKlineData(QuoteSnapshot last) {
		// Compares startTime with the last bar's yyyymmdd id. A last bar ending in 0306 against a
		// startTime ending in 0307 of the same year requests a snapshot, and the chart is drawn
		// when it arrives. A last bar dated today or later is drawn at once. The day-of-year
		// values only feed the logs.
		if (last != null) {
			long date = last.getId();
			last.getLow();
			int klineDayOfYear = DateTimeUtils.getDayOfYear(date);

			int stockDayOfYear = DateTimeUtils.getDayOfYear(this.stockDate);
			long sDate = this.snapDate;
			LogUtil.log(TAG, "时间对比：" + sDate +" "+ date);
			LogUtil.log(TAG, "周对比：" + stockDayOfYear + " " + klineDayOfYear);
			LogUtil.log(TAG, "代码表时间:"+stockDate);
			LogUtil.log(TAG, "手机系统时间:"+ startTime);
			if (startTime > date) {

				reqNowSnapshot();
			} else {
				initLineChart();
			}
		}
	}

	/**
	 * 当日数据追加
	 */
	public void addDataItem() {
		// Any missing price draws the history unchanged. Otherwise today's bar is appended only
		// when the last bar is older than startTime and its close differs from NowPrice. A bar
		// that is already today's is never duplicated. An empty history list leaves nothing drawn.
		if (NowPrice <= 0 || TodayOpen <= 0 || TodayHigh <= 0 || TodayLow <= 0) {
			LogUtil.log(TAG, "取消添加K线");
			initLineChart();
		}else{
			int size = kLineChartDataList.size() - 1;// 最后一条K线的下标
			if (size >= 0) {
				long stockdateKline = kLineChartDataList.get(size).getKLine().getId();// 取出最后一个数据的时间
				if (stockdateKline < startTime) {// K线时间
					if (NowPrice != 0 && (kLineChartDataList.get(size).getKLine().getClose() != NowPrice)
							&& (TodayHigh != 0) && (TodayLow != 0)) {
						double volume = kLineChartDataList.get(size).getKLine().getId();
						KLineChartDao chartDao = new KLineChartDao();
						QuoteSnapshot kbarDao = new QuoteSnapshot();
						// The new bar takes startTime as its id, so it sorts after the older
						// yyyymmdd bars and marks today.
						kbarDao.setId(startTime);
						kbarDao.setOpen(TodayOpen);// 今开
						kbarDao.setHigh(TodayHigh);// 最高
						kbarDao.setLow(TodayLow);// 最低
						kbarDao.setClose(NowPrice);
						kbarDao.setVolume(Volume);// 成交量
						kbarDao.setTurnover(Amount); // 交易金额
						chartDao.setKLine(kbarDao);

						LogUtil.log(TAG, "添加参数:" + "StartTime：" + startTime + " TodayOpen:"
								+ TodayOpen + " TodayHigh:" + TodayHigh + " TodayLow:" + TodayLow + " NowPrice:"
								+ NowPrice + " Volume:" + Volume + " Amount:" + Amount);
						kLineChartDataList.add(chartDao);
					}
					initLineChart();
				} else {
					initLineChart();
				}
			}
		}
	}

	public void initLineChart() {
		// Creates a new chart view each time and adds it to the container. Only the history
		// receiver empties the container, so a second draw on the same data set stacks a second
		// chart.
		kLineChart = new KLineChartForInvest(selfContext);
		// Applies trade marks already computed. Marks that arrive later are pushed by the
		// INITKCHARTDATA handler case instead.
		if (invesServiceOperationMap != null && invesServiceOperationMap.size() != 0) {
			kLineChart.setInvesServiceOperationMap(invesServiceOperationMap);
		}
		kLineChart.setInInvestmentPage(true);
		kLineChart.setDataList(kLineChartDataList);
		kLineChart.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}});
		servicestockbase_chart.addView(kLineChart);
	}


	public void toActivityWeb(String url, int id) {
		PublicPlamDao publicPlamDao = new PublicPlamDao();
		// Swaps the last segment of the URL for the user id before the web page is opened with the
		// given type.
		url = AppCommonUtils.replaceLastSegmentWithUserId(url);
		publicPlamDao.setUrl(url);

		publicPlamDao.setType(id);
		ActivityNavigator.startWeb(selfContext, publicPlamDao);

	}

		/**
		 * 单只股票-投资服务:操作
		 */
	private void reqOperationInfo() {

		// Asks for up to 10000 position changes from offset 0, with the holding id packed into the
		// JSON extend; the reply is message 200126.
		if (sustomerRiskType != -1) {
			String extend = JsonUtils.buildHoldingIdJson(holdID);
			InvestmentMessages.sendInvestSearch(selfContext, productId, sustomerRiskType, code, market, 0, 0, 10000, extend);
		} else {
			// 还没有风险等级时，先请求服务列表
			reqInvestmentServiseList();
		}

	}

	/**
	 * Registered once. It answers both the first load and every pull-to-refresh, and each reply
	 * replaces the operation list.
	 */
	private void replyOperationInfo() {

		// 接收操作跟踪：最近调仓
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 200126, new MessageReceiver() {

			@Override
			public void onReceive(com.torsalio.esb.Message msg) {

				LogUtil.log(TAG, "onReceive200126");
				pull_view.onMyRefreshComplete();
				ResponseDao dao = ResponseParser3.parseOperationList(msg);
				if (dao.isMsgErr()) {
					LogUtil.showToast(selfContext, getString(R.string.init_data_fail)
							+ "200126");
				} else {
					int index = dao.getCurrentIndex();
					totalCount = dao.getTotalCount();
					LogUtil.log(TAG, "调仓记录当前下标：" + index + "，总条数：" + totalCount);
					// The list is replaced before addView is queued, so the pool thread reads this
					// reply's data; the list view is filled on this thread right away.
					invesServiceOperationData = dao.getInvesOperationList();
						addView();
					initLatelyOperate();
				}
			}

		});

	}

	/**
	 * 初始化最近调仓的数据
	 */
	@SuppressWarnings("unchecked")
	public void initLatelyOperate() {
		// 当大于0的时候才显示最近调仓
		if (invesServiceOperationData.size() > 0) {
			// Copies the operation list in order into a new list for the adapter. An empty list
			// leaves the list view as it was.
			ArrayList<InvesServiceOperationList> listLately = new ArrayList<InvesServiceOperationList>();
			int num = invesServiceOperationData.size();
			for (int i = 0; i < num; i++) {
				listLately.add(invesServiceOperationData.get(i));
			}
			lately_operate_listview = (MyListView) findViewById(R.id.lately_operate_listview);
			latelyOperateAdapter = new LatelyOperateAdapter(listLately);
			lately_operate_listview.setAdapter(latelyOperateAdapter);
			lately_operate_listview.setFocusable(false);
		}
	}

	/**
	 * 投资服务-投资大咖-一对一服务
	 */
	public void reqInvestmentServiseList() {
		// Asks for up to 20 entries from offset 0; the reply is message 20042.
		int userid  = App.getApp().getUserHelper().getUserInfoDao().getUserId();

		InvestmentMessages.sendInvestHistory(selfContext,consultingId,userid,0,20,1);
	}

	/**
	 * 接收投资服务-投资大咖-一对一服务(我的关注化)
	 */
	@SuppressWarnings("unchecked")
	public void replyInvestmentServiseList() {

		// Selects the entry whose product id matches productId; with no match, the loop ends on
		// the last entry and that one is used. An empty list closes the page. The entry's extend
		// gives the risk level, and position changes are requested as soon as it is known.
		addMsgProcessor(ServiceType.SVC_INVESTMENT, 20042, new MessageReceiver() {
			@Override
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "onReceive20042");
				pull_view.onMyRefreshComplete();
				hindLoding();
				if (popWindowLoding != null) {
					popWindowLoding.dismiss();
				}

				ResponseDao dao = ResponseParser3.parseServiceList(msg);
				if (dao.isMsgErr()) {
					LogUtil.showToast(selfContext, getString(R.string.init_data_fail) + "20042");
				} else {
					ArrayList<InvestServiceListDao> listDaos = dao.getServiceListDaos();
					int serviceCount = listDaos.size();
					LogUtil.log(TAG,"服务列表(信息)："+serviceCount);
					if (serviceCount > 0) {
						for (int i = 0; i < serviceCount; i++) {
							investServiceListDao = listDaos.get(i);
							int productIdISL = investServiceListDao.getProductID();
							if (productIdISL == productId) {

								break;
							}
						}

						versionsID = investServiceListDao.getVersionsID();// 主要接口用
						workRoomID = investServiceListDao.getWorkRoomID();

						sustomerRiskType = JsonUtils.parseSeqExtendInt(investServiceListDao);// 调仓接口用

						if (sustomerRiskType != -1) {
							reqOperationInfo();
						}

						// The adviser room name and icon come from the same extend JSON; they are
						// only stored.
						TelPhotoDao telPhotoDao =JsonUtils.parseTelPhoto(investServiceListDao.getSeqExtend());
						roomName = telPhotoDao.getRoomName();
						roomIcon = telPhotoDao.getRoomIcon();

					} else {
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The chart exists only after a history reply has drawn it, so it can still be null here.
		if (kLineChart!=null){
			kLineChart.recycleBitmap();
		}

	}

}
