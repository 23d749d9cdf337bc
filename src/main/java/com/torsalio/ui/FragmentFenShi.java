/*
 * Shows a line chart for one security, built from StockDataRecord rows, next to five buy and five
 * sell price/volume levels and lists of recent trades. newInstance packs the quote into the
 * fragment arguments. onCreateView reads them back, binds the views, registers a receiver for
 * snapshot message 210 and then sends the quote-detail request. The receiver parses each reply
 * into mLineList and hands it to a new MLineChart. The host pushes order-book and trade data in
 * through setDataView and setMingXiData, and refreshes through notifyData. Prices are coloured
 * red, neutral or green against the previous close, and chart selection events are forwarded to
 * OnFragmentSelectListener.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.BuySellListDao;
import com.torsalio.dao.StockInfoMingxiDao;
import com.torsalio.dao.StockInfoMingxiSonDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockDataRecord;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.MLineChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Holds its state only in fields that are set during onCreateView, so the public update methods
 * must not run before the view exists. setDataView, setMingXiData and setPartRightVisibleOrGone
 * check for this themselves; notifyData does not.
 */
public class FragmentFenShi extends BaseFragment {

	private static final String TAG = FragmentFenShi.class.getSimpleName();

	private View view = null;

	private BaseActivity selfContext;
	private LinearLayout chartLayout;
	
	private MLineChart mLineChart;
	/**
	 * The 210 receiver clears and refills this same list object on every reply, and the chart gets
	 * this same object through setDataList.
	 */
	private ArrayList<StockDataRecord> mLineList = new ArrayList<StockDataRecord>();
	/**
	 * Stays null until setOnSelectListener is called; selection events from the chart are dropped
	 * while it is null.
	 */
	private OnFragmentSelectListener onSelectListener = null;

	private String code;
	private String market;
	private String name;
	private TextView wudang;
	private TextView mingxi;
	private LinearLayout mingxiLayout;
	private LinearLayout wudangLayout;
	private TextView moreMingxi;//查看更多明细的按钮
	
	
	private LinearLayout layoutChartRight;
	private ImageView crossScreen;          //横屏
	private TextView noData;                //暂无信息
	private RelativeLayout loadingLayout;   //数据加载中的Layout
	
	private TextView Sell1PriceView;//卖1
	private TextView Sell2PriceView;//卖2
	private TextView Sell3PriceView;//卖3
	private TextView Sell4PriceView;//卖4
	private TextView Sell5PriceView;//卖5
	
	private TextView Buy1PriceView;//买1
	private TextView Buy2PriceView;//买2
	private TextView Buy3PriceView;//买3
	private TextView Buy4PriceView;//买4
	private TextView Buy5PriceView;//买5
	
	private TextView Sell1VolumeView;//卖1
	private TextView Sell2VolumeView;//卖2
	private TextView Sell3VolumeView;//卖3
	private TextView Sell4VolumeView;//卖4
	private TextView Sell5VolumeView;//卖5
	
	private TextView Buy1VolumeView;//买1
	private TextView Buy2VolumeView;//买2
	private TextView Buy3VolumeView;//买3
	private TextView Buy4VolumeView;//买4
	private TextView Buy5VolumeView;//买5
	
	/**
	 * NowPrice is the reference for volume colours in setText, and PrevClose is the reference for
	 * price colours. notifyData replaces all of these except todayOpen.
	 */
	private double NowPrice;
	private double TodayHigh;
	private double TodayLow;
	private double PrevClose;
	private double todayOpen;
	
	private DataCache2 cache_helper;
	private boolean isAvgOnDraw;//均价线是否显示标记,true - 显示; false - 不显示
	
	/**
	 * text1 to text4 hold buy prices, sell prices, buy volumes and sell volumes. In every array,
	 * slot 0 is the first level, so setDataView can write level i into slot i of all four.
	 */
	private TextView[] text1;
	private TextView[] text2;
	private TextView[] text3;
	private TextView[] text4;
	
	private TextView mingxiFenshiPrice1;
	private TextView mingxiFenshiPrice2;
	private TextView mingxiFenshiVol1;
	private TextView mingxiFenshiVol2;
	/**
	 * Seven rows each for time, price and volume; setMingXiData fills them from the tail of the
	 * trade list.
	 */
	private TextView[] wudangfenshitimes;
	private TextView[] wudangfenshitprices;
	private TextView[] wudangfenshivols;
	/**
	 * Fifteen rows each for time, price and count; setMingXiData fills them from the head of the
	 * reversed trade list.
	 */
	private TextView[] dealTime;
	private TextView[] dealPrice;
	private TextView[] dealNum;
	
	/**
	 * Set once in initData; color_white is the colour used when a value equals its reference.
	 */
	private int color_red;
	private int color_green;
	private int color_white;
	
	private int skinMode;//皮肤
	/**
	 * Each argument goes into the Bundle under the key that initResult reads back, so a key
	 * renamed here must be renamed there as well.
	 */
	public static FragmentFenShi newInstance(String code, String market,
			String name, double nowPrice, double TodayHigh, double TodayLow,double PrevClose,boolean isAvgOnDraw,double todayOpen) {
		FragmentFenShi f = new FragmentFenShi();
		Bundle bundle = new Bundle();
		bundle.putString("stock_code", code);
		bundle.putString("stock_market", market);
		bundle.putString("name", name);
		bundle.putDouble("nowprice", nowPrice);
		bundle.putDouble("todayhigh", TodayHigh);
		bundle.putDouble("todaylow", TodayLow);
		bundle.putDouble("prevclose", PrevClose);
		bundle.putBoolean("isavgondraw", isAvgOnDraw);
		bundle.putDouble("todayopen", todayOpen);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. initResult must run first, because initReq needs code and market.
		// initData must run before initReq, which uses cache_helper. initResp registers the 210
		// receiver before initReq sends the request that it answers.
		view = inflater.inflate(R.layout.fragment_fenshi, container, false);
		selfContext = (BaseActivity)getActivity();
		initResult();
		initView();
		initData();
		initEvent();
		initResp();
		initReq();
		return view;
	}
	
	private void initReq( ) {
		initReqMChartData();
	}
	
    private void initResult( ) {
    	// getArguments() is null unless the fragment was made through newInstance or had arguments
    	// set; the getString calls below would then throw.
    	Bundle bundle = getArguments();
		code = bundle.getString("stock_code");
		market = bundle.getString("stock_market");
		name = bundle.getString("name");
		NowPrice = bundle.getDouble("nowprice");
		TodayHigh = bundle.getDouble("todayhigh");
		TodayLow = bundle.getDouble("todaylow");
		todayOpen = bundle.getDouble("todayopen");
		PrevClose = bundle.getDouble("prevclose");
		isAvgOnDraw = bundle.getBoolean("isavgondraw");
    }
	
    public void initView( ) {
    	chartLayout = (LinearLayout) view.findViewById(R.id.fragment_fenshi_line_chart_layout);
    	noData = (TextView) view.findViewById(R.id.chart_not_data_layout);
    	loadingLayout = (RelativeLayout) view.findViewById(R.id.loding_data_layout);
    	layoutChartRight = (LinearLayout) view.findViewById(R.id.layout_chart_right);
    	crossScreen = (ImageView) view.findViewById(R.id.to_cross_screen);
    	wudang = (TextView) view.findViewById(R.id.wudang);
    	mingxi = (TextView) view.findViewById(R.id.mingxi);
    	mingxiLayout = (LinearLayout) view.findViewById(R.id.stock_info_mingxi_layout);
    	wudangLayout = (LinearLayout) view.findViewById(R.id.activity_stock_info_wudang_layout);
    	moreMingxi = (TextView) view.findViewById(R.id.more_mingxi);
    	
    	Sell1PriceView = (TextView) view.findViewById(R.id.sell1price);
    	Sell2PriceView = (TextView) view.findViewById(R.id.sell2price);
    	Sell3PriceView = (TextView) view.findViewById(R.id.sell3price);
    	Sell4PriceView = (TextView) view.findViewById(R.id.sell4price);
    	Sell5PriceView = (TextView) view.findViewById(R.id.sell5price);
    	
    	Buy1PriceView = (TextView) view.findViewById(R.id.buy1price);
    	Buy2PriceView = (TextView) view.findViewById(R.id.buy2price);
    	Buy3PriceView = (TextView) view.findViewById(R.id.buy3price);
    	Buy4PriceView = (TextView) view.findViewById(R.id.buy4price);
    	Buy5PriceView = (TextView) view.findViewById(R.id.buy5price);
    	
    	Sell1VolumeView = (TextView) view.findViewById(R.id.sell1volume);
    	Sell2VolumeView = (TextView) view.findViewById(R.id.sell2volume);
    	Sell3VolumeView = (TextView) view.findViewById(R.id.sell3volume);
    	Sell4VolumeView = (TextView) view.findViewById(R.id.sell4volume);
    	Sell5VolumeView = (TextView) view.findViewById(R.id.sell5volume);
    	
    	Buy1VolumeView = (TextView) view.findViewById(R.id.buy1volume);
    	Buy2VolumeView = (TextView) view.findViewById(R.id.buy2volume);
    	Buy3VolumeView = (TextView) view.findViewById(R.id.buy3volume);
    	Buy4VolumeView = (TextView) view.findViewById(R.id.buy4volume);
    	Buy5VolumeView = (TextView) view.findViewById(R.id.buy5volume);
    	
    	// Each array lists its views from level 1 to level 5.
    	text1 = new TextView[]{Buy1PriceView,Buy2PriceView,Buy3PriceView,Buy4PriceView,Buy5PriceView};
		text2 = new TextView[]{Sell1PriceView,Sell2PriceView,Sell3PriceView,Sell4PriceView,Sell5PriceView};
		text3 = new TextView[]{Buy1VolumeView,Buy2VolumeView,Buy3VolumeView,Buy4VolumeView,Buy5VolumeView};
		text4 = new TextView[]{Sell1VolumeView,Sell2VolumeView,Sell3VolumeView,Sell4VolumeView,Sell5VolumeView};
    	
		TextView wudang_fenshi_one_time = (TextView) view.findViewById(R.id.wudang_fenshi_one_time);
		TextView wudang_fenshi_two_time = (TextView) view.findViewById(R.id.wudang_fenshi_two_time);
		TextView wudang_fenshi_three_time = (TextView) view.findViewById(R.id.wudang_fenshi_three_time);
		TextView wudang_fenshi_four_time = (TextView) view.findViewById(R.id.wudang_fenshi_four_time);
		TextView wudang_fenshi_five_time = (TextView) view.findViewById(R.id.wudang_fenshi_five_time);
		TextView wudang_fenshi_six_time = (TextView) view.findViewById(R.id.wudang_fenshi_six_time);
		TextView wudang_fenshi_seven_time = (TextView) view.findViewById(R.id.wudang_fenshi_seven_time);
		
		TextView wudang_fenshi_one_price = (TextView) view.findViewById(R.id.wudang_fenshi_one_price);
		TextView wudang_fenshi_two_price = (TextView) view.findViewById(R.id.wudang_fenshi_two_price);
		TextView wudang_fenshi_three_price = (TextView) view.findViewById(R.id.wudang_fenshi_three_price);
		TextView wudang_fenshi_four_price = (TextView) view.findViewById(R.id.wudang_fenshi_four_price);
		TextView wudang_fenshi_five_price = (TextView) view.findViewById(R.id.wudang_fenshi_five_price);
		TextView wudang_fenshi_six_price = (TextView) view.findViewById(R.id.wudang_fenshi_six_price);
		TextView wudang_fenshi_seven_price = (TextView) view.findViewById(R.id.wudang_fenshi_seven_price);
		
		TextView wudang_fenshi_one_vol = (TextView) view.findViewById(R.id.wudang_fenshi_one_vol);
		TextView wudang_fenshi_two_vol = (TextView) view.findViewById(R.id.wudang_fenshi_two_vol);
		TextView wudang_fenshi_three_vol = (TextView) view.findViewById(R.id.wudang_fenshi_three_vol);
		TextView wudang_fenshi_four_vol = (TextView) view.findViewById(R.id.wudang_fenshi_four_vol);
		TextView wudang_fenshi_five_vol = (TextView) view.findViewById(R.id.wudang_fenshi_five_vol);
		TextView wudang_fenshi_six_vol = (TextView) view.findViewById(R.id.wudang_fenshi_six_vol);
		TextView wudang_fenshi_seven_vol = (TextView) view.findViewById(R.id.wudang_fenshi_seven_vol);
		
		// The three arrays line up by index: slot i of each holds the time, price and volume of
		// the same row.
		wudangfenshitimes = new TextView[]{wudang_fenshi_one_time,wudang_fenshi_two_time,wudang_fenshi_three_time,wudang_fenshi_four_time,wudang_fenshi_five_time,wudang_fenshi_six_time,wudang_fenshi_seven_time};
		wudangfenshitprices = new TextView[]{wudang_fenshi_one_price,wudang_fenshi_two_price,wudang_fenshi_three_price,wudang_fenshi_four_price,wudang_fenshi_five_price,wudang_fenshi_six_price,wudang_fenshi_seven_price};
		wudangfenshivols = new TextView[]{wudang_fenshi_one_vol,wudang_fenshi_two_vol,wudang_fenshi_three_vol,wudang_fenshi_four_vol,wudang_fenshi_five_vol,wudang_fenshi_six_vol,wudang_fenshi_seven_vol};
    	
		dealTime = new TextView[]{
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time1),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time2),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time3),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time4),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time5),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time6),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time7),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time8),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time9),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time10),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time11),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time12),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time13),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time14),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_time15),
		};
		dealPrice = new TextView[]{
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price1),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price2),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price3),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price4),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price5),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price6),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price7),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price8),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price9),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price10),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price11),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price12),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price13),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price14),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_price15),
		};
		dealNum = new TextView[]{
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num1),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num2),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num3),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num4),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num5),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num6),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num7),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num8),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num9),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num10),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num11),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num12),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num13),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num14),
				(TextView) view.findViewById(R.id.stock_info_mingxi_deal_num15),
		};
		
		mingxiFenshiPrice1 = (TextView) view.findViewById(R.id.mingxi_fenshi_price1);
		mingxiFenshiPrice2 = (TextView) view.findViewById(R.id.mingxi_fenshi_price2);
		mingxiFenshiVol1 = (TextView) view.findViewById(R.id.mingxi_fenshi_vol1);
		mingxiFenshiVol2 = (TextView) view.findViewById(R.id.mingxi_fenshi_vol2);
    }
    
    public void initData( ) {

    	// Skin mode 0 uses a gray neutral colour and 1 uses black; any other value leaves
    	// color_white at its default of 0.
    	skinMode =  PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
    	cache_helper = App.getApp().getCacheHelper();
    	color_red = this.getResources().getColor(R.color.stock_red);
    	color_green = this.getResources().getColor(R.color.stock_green);
    	if(skinMode == 0){
    		color_white = getResources().getColor(R.color.color_gray_tx);
    	} else if(skinMode == 1){
    		color_white = getResources().getColor(R.color.black);
    	}
    }
    
    
    private void initEvent( ) {

    	crossScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//横屏显示分时图
				ActivityNavigator.startStockInfoCrossScreen(selfContext, name,code,market);
			}
		});
    	moreMingxi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes PrevClose along with the identifiers; the trailing 0 is forwarded as
				// given.
				ActivityNavigator.startHandicapData(selfContext, code, name, market, PrevClose, 0);
			}
		});
    	// Tapping either panel hides it and shows the other, so exactly one of the two is visible
    	// after each tap.
    	mingxiLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wudangLayout.setVisibility(View.VISIBLE);
				mingxiLayout.setVisibility(View.GONE);
			}
		});
    	wudangLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wudangLayout.setVisibility(View.GONE);
				mingxiLayout.setVisibility(View.VISIBLE);
			}
		});
    }
    
    private void initResp() {
    	initRepMline( );
    }
    
    public void initReqMChartData( ) {
    	Calendar ca = Calendar.getInstance();
    	// Packs the local clock into an HHmm integer; 14:35 becomes 14*100 + 35 = 1435.
    	int nTime = ca.get(Calendar.HOUR_OF_DAY)*100 + ca.get(Calendar.MINUTE);

        // When no cached head record exists, currentDateTime stays -1, so any real date is later
        // and the 1500 branch below is taken.
        StockModels.SecuritiesHead recordInfoOut= cache_helper.getUserDataItem(65536);
        int currentDateTime = -1;
        if (recordInfoOut != null) {
            // The cached last trade date is a yyyyMMdd date, compared against nDate below.
            currentDateTime = recordInfoOut.lastTradeDate;
        }

    	// Packs the local date into a yyyyMMdd integer; Calendar.MONTH counts from 0, hence the
    	// +1.
    	int nDate = ca.get(Calendar.YEAR)*10000 + ( ca.get(Calendar.MONTH)+1) * 100 + ca.get(Calendar.DAY_OF_MONTH);
    	int request_time = 0;
        // 本地日期晚于缓存日期，或同一天开盘前，按15:00请求
        if (nDate > currentDateTime || (nDate == currentDateTime && nTime < 930))
        {
            nTime = 1500;
        }

        request_time = nTime;

    	// Integer.parseInt throws NumberFormatException if code or market is null or not all
    	// digits.
    	SnapshotRequests.requestQuoteDetail(this, Integer.parseInt(code), Integer.parseInt(market), request_time);
    }
    
	public void initRepMline( ) {
		// Handles type 210 replies on the snapshot channel, whether they come from the first
		// request or from one sent by notifyData.
		addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNAPSHOT, 210, new ServiceChannelManager.MessageReceiver() {
			
			@Override
			public void onReceive(final Message message) {
				LogUtil.log(TAG, "OnReceive210");
				// The list is cleared before refilling, so a reply replaces earlier points rather
				// than adding to them.
				mLineList.clear();
					ArrayList<StockDataRecord> list = MessageParser.parseLineList(message).getmLineList();
					mLineList.addAll(list);
					// The loading indicator is hidden whether or not the reply has points. An
					// empty reply shows the no-data text and builds no chart.
					loadingLayout.setVisibility(View.GONE);
					if(mLineList.size() != 0) {
						noData.setVisibility(View.GONE);
						initLineChart();   //分时搭建分时图表
					} else {
						noData.setVisibility(View.VISIBLE);
					}
				
			}
		});
	}

	public void initLineChart() {
		// Every call creates a new chart and adds it to chartLayout. notifyData removes the old
		// views before re-requesting.
		mLineChart = new MLineChart(selfContext);
		//在分时图上添加选中监听事件
		setSelectMLineDataListener(mLineChart);
		
		// Passes the current field values; a later notifyData takes effect only after the next
		// reply rebuilds the chart.
		mLineChart.setDataList(mLineList, NowPrice, TodayHigh, TodayLow, PrevClose, isAvgOnDraw);
		chartLayout.addView(mLineChart);
	}
	
	/**
	 * 分时图添加选中监听事件
	 * @param mLineChart
	 */
	public void setSelectMLineDataListener(MLineChart mLineChart) {
		// Forwards both callbacks unchanged; the null checks let the chart work when the host has
		// set no listener.
		mLineChart.setOnSelectListener(new MLineChart.OnSelectListener() {
			
			@Override
			public void onSelected(StockDataRecord stockdatas, int XISposition) {
				if(onSelectListener != null) {
					onSelectListener.onSelected(stockdatas, XISposition);
				}
			}

			@Override
			public void onUnselected() {
				if(onSelectListener != null) {
					onSelectListener.onUnselected();
				}
			}
		});
	}

    public void setDataView(ArrayList<BuySellListDao>  listData){

        // Returns quietly when the fragment is detached or initView has not run yet, so the host
        // may call this at any time.
        if(!isAdded() || getActivity()==null || text1==null || text2==null || text3==null || text4==null) return;
        if(text1.length==0 || text2.length==0 || text3.length==0 || text4.length==0)
        {
            return;
        }
        // Level i of listData goes to slot i of each five-slot array. Slot i is only written when
        // listData has an entry at index i.
        int i = 0;
        int len = listData.size();
        for(; i < len; i++){

            setTextNew(text1[i], listData.get(i).getBuyPrice());
            setTextNew(text2[i], listData.get(i).getSellPrice());
            // The cast drops any fraction, so 123.9 shows as "123".
            text3[i].setText(String.valueOf((int)listData.get(i).getBuyVol()));
            text4[i].setText(String.valueOf((int)listData.get(i).getSellVol()));
            // The first level is also copied into the two summary price and volume views.
            if (i==0){
            	setTextNew(mingxiFenshiPrice1, listData.get(i).getBuyPrice());
            	setTextNew(mingxiFenshiPrice2, listData.get(i).getSellPrice());
            	mingxiFenshiVol1.setText(String.valueOf((int)listData.get(i).getBuyVol()));
            	mingxiFenshiVol2.setText(String.valueOf((int)listData.get(i).getSellVol()));
            }
        }

    }
    
    public void setMingXiData(StockInfoMingxiDao mingxiDao){

    	// A null or empty trade list leaves every row as it was.
    	if(mingxiDao.getMingxiList() != null && mingxiDao.getMingxiList().size() != 0) {
    		
			if (!isAdded() || getActivity() == null || dealTime == null)
				return;

			// length is the smaller of the list size and the 15 rows; 40 trades give 15 and 6
			// trades give 6.
			int length = 0;
			if (mingxiDao.getMingxiList().size() < dealTime.length) {
				length = mingxiDao.getMingxiList().size();
			} else if (mingxiDao.getMingxiList().size() >= dealTime.length) {
				length = dealTime.length;
			}
			
			// Reverses the dao's own list in place; every index below reads the reversed order.
			Collections.reverse(mingxiDao.getMingxiList());
			
			for (int i = 0; i < length; i++) {
				
				dealTime[i].setVisibility(View.VISIBLE);
				dealPrice[i].setVisibility(View.VISIBLE);
				dealNum[i].setVisibility(View.VISIBLE);

				dealTime[i].setText(DateTimeUtils.formatHourMinute(""+
						mingxiDao.getMingxiList().get(i).getClosingTime()));
				double price = mingxiDao.getMingxiList().get(i).getClosingPrice();
				// Counts are divided by 100 and then rounded half up by adding 0.5 and truncating.
				// 12345 becomes 123.45, then 123.95, then 123; 12350 becomes 124.
				double num = mingxiDao.getMingxiList().get(i).getClosingNum()/ 100.0;
				
				int index = mingxiDao.getMingxiList().get(i).getBusinessMark();
				dealPrice[i].setText(""+GetDouble(price));
				// setText colours the count against NowPrice, and the business mark below then
				// overrides that colour for marks 0 and 1.
				setText(dealNum[i], (int) (num + 0.5));
            	// Both sides are rounded to two decimals before comparing, so 10.004 against a
            	// previous close of 10.00 counts as equal and gets the neutral colour.
            	if (NumberFormatUtil.parseDoubleSafe(GetDouble(price)) > NumberFormatUtil.parseDoubleSafe(GetDouble(PrevClose))) {
            		dealPrice[i].setTextColor(color_red);
            	} else if (NumberFormatUtil.parseDoubleSafe(GetDouble(price)) == NumberFormatUtil.parseDoubleSafe(GetDouble(PrevClose))) {
            		dealPrice[i].setTextColor(color_white);
            	} else {
            		dealPrice[i].setTextColor(color_green);
            	}
            	
            	// Mark 0 gives red and 1 gives green. Any other mark keeps the colour that setText
            	// chose against NowPrice.
            	if(index == 0){
            		dealNum[i].setTextColor(color_red);
            	} else if(index == 1){
            		dealNum[i].setTextColor(color_green);
            	} 

			    // Only the first seven passes also fill the seven-row arrays.
			    if (i< wudangfenshitimes.length) {
			    	wudangfenshitimes[i].setVisibility(View.VISIBLE);
					wudangfenshitprices[i].setVisibility(View.VISIBLE);
					wudangfenshivols[i].setVisibility(View.VISIBLE);

					// With 8 or more trades, jindex = size + i - 7 selects the last seven entries
					// of the reversed list. With 20 trades, i = 0 reads index 13 and i = 6 reads
					// index 19. With fewer than 8 trades, row i reads entry i.
					int jindex = 0;
					if (mingxiDao.getMingxiList().size() < 8) {
						jindex = i;
					} else {
						jindex = mingxiDao.getMingxiList().size() + i - 7;
					}

			        wudangfenshitimes[i].setText(DateTimeUtils.formatHourMinute(""+mingxiDao.getMingxiList().get(jindex).getClosingTime()));
					double jdPrice = mingxiDao.getMingxiList().get(jindex).getClosingPrice();
					double jdNum = mingxiDao.getMingxiList().get(jindex).getClosingNum() / 100.0;

					int jdIndex = mingxiDao.getMingxiList().get(jindex).getBusinessMark();
					wudangfenshitprices[i].setText(""+GetDouble(jdPrice));
					setText(wudangfenshivols[i], (int) (jdNum + 0.5));
					if (NumberFormatUtil.parseDoubleSafe(GetDouble(jdPrice)) > NumberFormatUtil.parseDoubleSafe(GetDouble(PrevClose))) {
						wudangfenshitprices[i].setTextColor(color_red);
					} else if (NumberFormatUtil.parseDoubleSafe(GetDouble(jdPrice)) == NumberFormatUtil.parseDoubleSafe(GetDouble(PrevClose))) {
						wudangfenshitprices[i].setTextColor(color_white);
					} else {
						wudangfenshitprices[i].setTextColor(color_green);
					}

					if(jdIndex == 0){
						wudangfenshivols[i].setTextColor(color_red);
					} else if(jdIndex == 1){
						wudangfenshivols[i].setTextColor(color_green);
					}

			    }
			}
			
    	}
    	
    }
    
    /**
     * Colours a price against PrevClose, comparing the two-decimal strings, and then shows it with
     * two decimals, such as 23.52.
     */
    private void setTextNew(TextView textview, double pxgz){
    	if (NumberFormatUtil.parseDoubleSafe(GetDouble(pxgz)) > NumberFormatUtil.parseDoubleSafe(GetDouble(PrevClose))) {
    		textview.setTextColor(color_red);
    	} else if (NumberFormatUtil.parseDoubleSafe(GetDouble(pxgz)) == NumberFormatUtil.parseDoubleSafe(GetDouble(PrevClose))) {
    		textview.setTextColor(color_white);
    	} else {
    		textview.setTextColor(color_green);
    	}
    	textview.setText(GetDouble(pxgz));//示例 23.52
    }
    
    /**
     * Same three-way colouring as setTextNew, but against NowPrice; the text itself comes from
     * getUnitAbbreviation.
     */
    private void setText(TextView textview, double pxgz){


    	if (NumberFormatUtil.parseDoubleSafe(GetDouble(pxgz)) > NumberFormatUtil.parseDoubleSafe(GetDouble(NowPrice))) {
    		textview.setTextColor(color_red);
    	} else if (NumberFormatUtil.parseDoubleSafe(GetDouble(pxgz)) == NumberFormatUtil.parseDoubleSafe(GetDouble(NowPrice))) {
    		textview.setTextColor(color_white);
    	} else {
    		textview.setTextColor(color_green);
    	}
    	getUnitAbbreviation(textview, pxgz);

    }

    private void getUnitAbbreviation(TextView textview, double n){
    	// Above 100000000 the value is shown in 亿 units, and above 10000 in 万 units. 25000 becomes
    	// "2.50万", while exactly 10000 falls through and shows as "10000".
    	if(n > 100000000){
			textview.setText(GetDouble(n/100000000)+"亿");
		} else if (n > 10000) {
			textview.setText(GetDouble(n/10000)+"万");
		} else {
			// Splits the decimal text of the double, such as "123.0", into its integer and
			// fraction parts. Callers in this class pass whole numbers, so the fraction is "0" and
			// only the integer part is shown.
			String[] str = String.valueOf(n).split("\\.");

			if (Long.parseLong(str[1]) > 0) {
				textview.setText(GetDouble(n));//有小数部分
		    }  else {
		    	textview.setText(str[0]);//得到整数部分
		    }
    		
    	}
    	
    }
    
    public String GetDouble(double data) {
		// A new DecimalFormat is built per call. It keeps exactly two decimals using
		// DecimalFormat's default HALF_EVEN rounding, and its separators follow the default
		// locale.
		return (new DecimalFormat("0.00")).format(data);
	}
    
	@Override
	public void onStop() {
		// The lifecycle overrides only log and defer to the base class.
		LogUtil.log(TAG, "onStop");
		
		super.onStop();
	}

	@Override
	public void onResume() {
		LogUtil.log(TAG, "onResume");
		
		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtil.log(TAG, "onPause");

		super.onPause();
	}

	public void setOnSelectListener(OnFragmentSelectListener listener) {
		// Replaces any earlier listener; passing null stops forwarding.
		onSelectListener = listener;
	}
	
	/**
	 * 更新行情数据并重新请求分时数据
	 * @param nowprice 当前价格
	 * @param todayhigh 最高价
	 * @param todaylow 最低价
	 * @param prevclose 昨收价
	 * @param isavgondraw 是否显示均线
	 */
	public void notifyData(double nowprice,double todayhigh, double todaylow, double prevclose, boolean isavgondraw) {
		// Shows the loading indicator and drops the current chart. It then stores the new
		// reference values and sends a fresh request, whose 210 reply rebuilds the chart. This
		// needs initView to have run, since loadingLayout and chartLayout are used without checks.
		loadingLayout.setVisibility(View.VISIBLE);
		chartLayout.removeAllViews();
		mLineChart = null;
		NowPrice = nowprice;
		TodayHigh = todayhigh;
		TodayLow = todaylow;
		PrevClose = prevclose;
		isAvgOnDraw = isavgondraw;
		initReqMChartData();
	}     
	
	/**
	 * 根据windowMode设置右边的操作栏及横屏按钮是否可见
	 * @param windowMode
	 */
	public void setPartRightVisibleOrGone(int windowMode) {
		// Mode 0 shows both the side bar and the full-screen button, and mode 2 shows only the
		// side bar. Any other mode hides both. A call made before initView is ignored.
		if(layoutChartRight != null) {
			if(windowMode == 0) {
				layoutChartRight.setVisibility(View.VISIBLE);
				crossScreen.setVisibility(View.VISIBLE);
			} else if(windowMode == 2) {
				layoutChartRight.setVisibility(View.VISIBLE);
				crossScreen.setVisibility(View.GONE);
			} else {
				layoutChartRight.setVisibility(View.GONE);
				crossScreen.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 分时图选中监听事件
	 */
	public interface OnFragmentSelectListener {
		/**
		 * Receives the record and position reported by the chart's selection callback, and
		 * onUnselected when the selection ends.
		 */
		public void onSelected(StockDataRecord stockdatas, int index);//选中监听事件
		public void onUnselected();//未选中监听事件
	}
	
}
