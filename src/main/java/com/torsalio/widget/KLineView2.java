/*
 * Draws a candlestick chart for one security, with 5, 10, 20 and 60 bar averages above and a MACD
 * or KDJ panel below, and keeps it fed from two message services. History bars reach the static
 * kLineDataList from a local database and from template 302 replies. Each template 204 snapshot
 * fills the live bar in hisKLineData and rearms a one-shot timer for the next snapshot. After each
 * change ReCalKlineKdjMacd rebuilds every indicator series under semp, and mHandler runs
 * displayAll, which paints the overlay that onDraw lays over the grid bitmap. StartKLineTimer must
 * run first, since getPriceData and getHisData do nothing while l1_svc or l1_his is null.
 */
package com.torsalio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Handle;
import com.torsalio.esb.Sequence;
import com.torsalio.esb.Service;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.ConfigLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.tgw.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * Receives the callbacks of both services through one listener. onRequested and onReceiveMessage
 * tell the snapshot stream from the history stream by comparing against l1_svc, so anything that
 * is not l1_svc is handled as history. The bar lists, EndNum, checkFlag and the timer are static,
 * so every instance of this view shares them.
 */
public class KLineView2 extends View implements EsbServiceManager.ServiceListener {
    private final static String TAG = KLineView2.class.getSimpleName();

    public static boolean reqKLineData;
    /**
     * Crosshair mode. When true, displayAll takes curIndex from the touched slot and draws the
     * crosshair and the touched bar's details. A tap flips it and ClearDate turns it off.
     */
    private static boolean checkFlag = false;
    /**
     * Cleared on ACTION_DOWN and set once a move passes the 2 px threshold, so ACTION_UP flips
     * checkFlag only for a tap.
     */
    private static boolean moveFlag = false; //手指是否滑动标识符
    public static Timer timer1;
    public static Timer timer2;
    public static TimerTask task1; //定时器线程
    public static TimerTask task2; //定时器线程
    /**
     * Number of newest bars hidden to the right of the page; 0 shows the latest bars. With 200
     * bars, showNum 60 and EndNum 10, bars 130 to 189 are drawn. Swipes change it and ClearDate
     * resets it.
     */
    public static int EndNum;
    public static int StartNum;
    /**
     * Set by StartKLineTimer from the app's service manager. While they are null, getPriceData and
     * getHisData send nothing.
     */
    public static Service l1_his = null;
    public static Service l1_svc = null;
	/**
	 * Treated as oldest first: drawing runs left to right by index, and paging back asks for data
	 * before the date of index 0. The last entry may be the very hisKLineData object that
	 * snapshots keep rewriting.
	 */
	public static List<HisKLineData> kLineDataList = new ArrayList<HisKLineData>();//当前周期K线数据
	/**
	 * Per-period copies of the bars received from the service. Once the list for the current
	 * period is non-empty, sendRequest2 and the paging code make no further history requests for
	 * that period.
	 */
	public static List<HisKLineData> kLineDataDay = new ArrayList<HisKLineData>();	//日线数据
	public static List<HisKLineData> kLineDataWeek = new ArrayList<HisKLineData>();	//周线数据
    public static List<HisKLineData> kLineDataMonth = new ArrayList<HisKLineData>();	//月线数据
	/**
	 * Input of CalcMinKLine, which groups these points into bars.
	 */
	public static List<HisMLineData> mLineDataList = new ArrayList<HisMLineData>();//分钟线数据
	/**
	 * Volume and amount of the newest bar, captured after each history reply. UpdatekLineDataList
	 * adds the snapshot's figures onto them when it merges into an existing week, month or minute
	 * bar.
	 */
	private static double staticVolume;
	private static double staticAmount;
	/**
	 * Moving averages, one entry per bar and aligned by index with kLineDataList. An entry is 0.0
	 * where fewer bars than the window exist, and the drawing and range code skip zeros.
	 */
	private List<Double> Day5KLine = new ArrayList<Double>();//五日均线
	private List<Double> Day10KLine = new ArrayList<Double>(); //十日均线
	private List<Double> Day20KLine = new ArrayList<Double>(); //二十日均线
	private List<Double> Day60KLine = new ArrayList<Double>(); //六十日均线
	/**
	 * Price range of the visible page. drawKLineBitmp sets it and darwShiZixian reads it again to
	 * place the crosshair's horizontal line.
	 */
	private double High; //K线最高价
	private double Low; //K线最低价
	/**
	 * Range of the MACD panel. drawMacdBitmp widens it so it always contains zero.
	 */
	private double MacdHigh;
	private double MacdLow;
	
	/**
	 * KDJ series, one entry per bar, aligned by index with kLineDataList.
	 */
	private List<Double> Kdj_RSV = new ArrayList<Double>();
	private List<Double> Kdj_K = new ArrayList<Double>();
	private List<Double> Kdj_D = new ArrayList<Double>();
	private List<Double> Kdj_J = new ArrayList<Double>();
	
	/**
	 * MACD inputs and outputs per bar. The EMA lists hold the state that each step of the
	 * recursion reads from the previous bar.
	 */
	private List<Double> Macd_Ema12 = new ArrayList<Double>();
	private List<Double> Macd_Ema26 = new ArrayList<Double>();
	private List<Double> Macd_Dif = new ArrayList<Double>();
	private List<Double> Macd_Dea = new ArrayList<Double>();
	private List<Double> Macd_Macd = new ArrayList<Double>();
    
    private App app = null;
    private DataCache2 cache_helper = null;
    private ConfigLoader configHelper = null;
    public int StartKLineTimerFlag = 0; 
    
    private Context context;
    private String code; // 股票代码
    private String name; // 股票名称
    private String market; // 市场代码
    private int iKLinePeriod; // K线类型 0-日线，1-周线，2-月线，3-5分钟K线，4-15分钟K线，5-30分钟K线，其他-60分钟K线
    /**
     * When not 0, upDatePreView also writes the touched bar's close into NowPriceView.
     */
    public  int whichSelct = -1;
    private int width; // view宽度
    private int height; // view高度
    private int volumeHeight; // 成交量高度
    private int macdHegiht; //MACD KDJ 高度
    private int kLineHeight; // K线高度
    private int rightWidth; // K线区域宽度
    private int showNum; //屏幕显示一页的数据量
    private Handle handle1 = null; // 快照
    private Handle handle2 = null; // 历史K线
    private int TempStart; //当前页面，一次输出量数据中的第一笔的索引
	private int curIndex; //单击戳K线所在的数组位置
    /**
     * Progress of the history load. 0: nothing done, so sendRequest2 loads from the database. 1:
     * database done. 2: the initial service request has been sent or skipped. 3: the database had
     * nothing older, so further paging goes to the service. ClearDate and setKLinePeriod reset it
     * to 0.
     */
    private int getDateStep = 0;
    /**
     * Is 1 while a request for older bars is outstanding. A template 302 reply then inserts its
     * bars at the front and resets it to 0, and the paging code sends nothing more while it is 1.
     */
    private int getDataFlag = 0;
    private int Start_time;
    /**
     * Created while the view is built, so the no-argument Handler binds to that thread's looper.
     * Timer and service callbacks post message 1 here so that displayAll and invalidate run on
     * that thread.
     */
    public Handler    mHandler  = new Handler()
    {  
        @Override  
        public void handleMessage(Message msg)
        {  
            switch (msg.what)  
            {  
                case 1:
                	displayAll();
                	invalidate();
                   break;    
                default:break;  
            }
            super.handleMessage(msg);  
        }  
    };  
    private final Semaphore semp;
    
    private View stcokView;
    private TextView NowPriceView;
    private TextView TodayHighView;
    private TextView zhangdie;
    private TextView zhangdiefu;
    private TextView TodayLowView;
    private TextView TodayOpenView;
    private TextView PreCloseView;
    private TextView m5;
    private TextView m10;
    private TextView m20;
    private TextView m30;
    private TextView timeTextView;
    /**
     * Overlay with the bars, averages, indicator panel and crosshair. displayAll replaces it with
     * a fresh bitmap on each pass that gets past its guard.
     */
    private Bitmap upbitmap;
    private Canvas upCanvas;
    private LinearLayout stockklinearlayout;
    private double perWidth;//每个条形的宽度
    /**
     * Grid layer drawn once in init; data changes do not redraw it.
     */
    private Bitmap bitmapBackGrid;
    private Canvas canvasBackGrid;//背景的画布
    private Paint upPaint;
	/**
	 * Last touch point. displayAll hands it to darwShiZixian while crosshair mode is on.
	 */
	private float dianjiX;
	private float dianjiY;
	private float lastMoveX; //最后一次移动的X轴坐标
	private boolean isTradeFlag = true; //是否营业时间
	
	private double Amount;
	private double Volume;
	private double BuyPrice; //买一价
	private double SellPrice; //卖一价
	private double NowPrice;
	private double PrevClose; //昨天收盘价
	private double TodayOpen; //今日开盘价
	private double TodayHigh; //今日最高价
	private double TodayLow;  //今日最低价
	/**
	 * Trading date from the market header, a yyyymmdd-shaped integer. It dates the live bar,
	 * bounds the history requests and labels timeTextView outside crosshair mode.
	 */
	private int StartTime;
	private double zhangdiefu2;
	private int snapTime;
	/**
	 * Slot under the finger, counted from the left edge of the page: (x-2)*showNum/rightWidth,
	 * truncated.
	 */
	private int dianjiIndex;
    /**
     * Packs month, day, hour and minute as month*1000000+day*10000+hour*100+minute.
     */
    private int mSatartTime;
    private com.torsalio.model.StockModels.SecuritiesHead securityHeadInfo;
    private ArrayList<com.torsalio.model.StockModels.StockDetail> selfList;
	private com.torsalio.model.StockModels.StockDetail selfStock;

	/**
	 * Splits the height into three bands. With height 900, volumeHeight and macdHegiht are 300 and
	 * kLineHeight is 900-300-30 = 570. The indicator titles then sit in the 30 px below
	 * kLineHeight, and the indicator plot runs from 600 to 870. init runs last because it draws
	 * the grid with these sizes.
	 */
	public KLineView2(Context context, String code, String name, String market, int width, int height)
    {
        super(context);
        this.context = context;
        this.code = code;
        this.name = name;
        this.market = market;
        this.width = width;
        this.height = height;
        showNum = 60; //一页显示的数据数
        rightWidth = width;
        volumeHeight = height / 3;
        macdHegiht = volumeHeight;
    	kLineHeight = height - macdHegiht-30;
    	checkFlag = false;
    	isTradeFlag = true;
    	reqKLineData = true;
        // One permit. It guards writes to kLineDataList and the indicator series in the receive
        // path, the database load and ClearDate. Drawing holds it too.
        semp = new Semaphore(1);
        init();
    }
	/**
	 * 绘制图像
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Lays the fixed grid first and the data overlay over it. upbitmap stays null until the
		// first displayAll that passes its guard, so only the grid shows at first.
		if (bitmapBackGrid != null)
		{
			canvas.drawBitmap(bitmapBackGrid, 0, 0, null);
		}
		if (upbitmap != null)
		{
			canvas.drawBitmap(upbitmap, 0, 0, null);
		}
	}
	/**
	 * 绘制背景区域
	 */
	private void drawBackGrid()
	{
		// 背景区域
		Paint paint = new Paint();

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(false);
		paint.setColor(Color.GRAY);

		// borderSpace makes the lower rectangle span the bottom volumeHeight-2 pixels. With height
		// 900 and volumeHeight 300 it runs from y 600 to 898, while the upper rectangle frames the
		// price area from 0 to kLineHeight.
		int borderSpace = volumeHeight-2;
		canvasBackGrid.drawRect(0, 0, width - 2, kLineHeight, paint);
		canvasBackGrid.drawRect(0, height-2-borderSpace, width - 2, height-2, paint);

		// 虚线
		paint.setStrokeWidth(0);
		paint.setPathEffect(new DashPathEffect(new float[]
		{ 5, 5, 5, 5 }, 1));

		// Three dashed lines split the price area into quarters: kLineHeight 570 gives y 142, 285
		// and 427 after integer division.
		int count = 4;
		int barWidth = width - 2;
		Path path = new Path();
		// 横线
		for (int i = 1; i < count; i++)
		{
			int p = kLineHeight * i / count;
			path.reset();
			path.moveTo(0, p);
			// The control point lies on the line, so quadTo draws a straight dashed segment across
			// the width.
			path.quadTo(barWidth / 2 + 0, p, barWidth, p);
			canvasBackGrid.drawPath(path, paint);
		}
	}
	
	/**
	 * Wires the text views and reads the market header to fix StartTime, mSatartTime and the
	 * trading mode. It then clears the static per-period caches and draws the grid. It needs the
	 * context to be an Activity, a market code that parses as an integer, and a width and height
	 * above zero for Bitmap.createBitmap.
	 */
	public void init()
	{
		upCanvas = new Canvas();
		upPaint = new Paint(Paint.DITHER_FLAG);
		upPaint.setStyle(Style.STROKE);
		upPaint.setStrokeWidth(1);
		upPaint.setColor(getResources().getColor(R.color.market_fall));
		upPaint.setAntiAlias(true);
		// These views come from StcokView2's view, which must be the activity's content before this view is built.
		View stockView = ((Activity) getContext()).findViewById(android.R.id.content);
		NowPriceView=(TextView)stockView.findViewById(R.id.nowprice);
		zhangdie=(TextView)stockView.findViewById(R.id.zhangdie);
		TodayHighView=(TextView)stockView.findViewById(R.id.TodayHigh);
		zhangdiefu=(TextView)stockView.findViewById(R.id.zhangfu);
		TodayLowView=(TextView)stockView.findViewById(R.id.TodayLow);
		m5=(TextView)stockView.findViewById(R.id.M5TextView);
		m10=(TextView)stockView.findViewById(R.id.M10TextView);
		m20=(TextView)stockView.findViewById(R.id.M20TextView);
		m30=(TextView)stockView.findViewById(R.id.M60TextView);
		timeTextView=(TextView)stockView.findViewById(R.id.TimeTextView);
		TodayOpenView=(TextView)stockView.findViewById(R.id.TodayOpen);
		PreCloseView=(TextView)stockView.findViewById(R.id.PreClose);
		
		// The App instance supplies the cache, config, database and service manager used by the
		// rest of the class.
		app = (App) ((Activity) context).getApplication();
        cache_helper = app.getCacheHelper();
        configHelper = app.getConfigHelper();
		//*********选中股票
		selfList = getSelections();
		com.torsalio.model.StockModels.SecuritiesHead securityHeadInfo = cache_helper.getUserDataItem(cache_helper.toGroupId(Integer.parseInt(market)));
		// Rebuilds an eight-digit yyyymmdd value from its year, month and day digit groups; for
		// such a value the result equals makeDate.
		int newTradeDate = securityHeadInfo.makeDate/10000*10000+securityHeadInfo.makeDate%10000/100*100+securityHeadInfo.makeDate%100;
		Calendar today = Calendar.getInstance();
		int thisTimeHour, thisTimeMin;
		// Only the day of month is compared. On a match the current clock time is used and
		// snapshots may extend minute bars. Otherwise the header's endTime, read as
		// hour*100+minute, is used and isTradeFlag is cleared.
		if (today.get(Calendar.DAY_OF_MONTH) == securityHeadInfo.makeDate%100) {
			thisTimeHour = today.get(Calendar.HOUR_OF_DAY);
			thisTimeMin = today.get(Calendar.MINUTE);
			isTradeFlag = true;
		}
		else {
			thisTimeHour = securityHeadInfo.endTime/100;
			thisTimeMin = securityHeadInfo.endTime%100;
			isTradeFlag = false;
		}
		StartTime = newTradeDate;
		mSatartTime = securityHeadInfo.makeDate%10000/100*1000000+securityHeadInfo.makeDate%100*10000+thisTimeHour*100+thisTimeMin;
		Start_time = cache_helper.getUserDataItem(cache_helper.toGroupId(Integer.parseInt(market))).startTime;
		// The per-period caches are static, so they are emptied here. A list left non-empty would
		// stop sendRequest2 and the paging code from asking for that period's history.
		kLineDataDay.clear();	
		kLineDataWeek.clear();	
    	kLineDataMonth.clear();	
		getDateStep = 0;
		canvasBackGrid = new Canvas();
		// The grid bitmap matches the size given to the constructor, not the measured size of the
		// view.
		bitmapBackGrid = Bitmap.createBitmap(width, height,Config.ARGB_8888);
		canvasBackGrid.setBitmap(bitmapBackGrid);
		drawBackGrid();
	}
	/**
	 * Resolves each search history record to a cached security. Records with no cache entry are
	 * dropped, and a null record list yields an empty list.
	 */
	private ArrayList<com.torsalio.model.StockModels.StockDetail> getSelections() {

		ArrayList<com.torsalio.model.StockModels.StockDetail> securityList = new ArrayList<com.torsalio.model.StockModels.StockDetail>();
		ArrayList itemList = App.getApp().getUserHelper().getHistoryRecords();

		SearchHistoryManager.HistoryRecord item;
		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				item = (SearchHistoryManager.HistoryRecord) itemList.get(i);
				com.torsalio.model.StockModels.StockDetail info = (com.torsalio.model.StockModels.StockDetail) cache_helper.get(item.key, DataCache2.DataType.TYPE_SECURITIES);
				if (info != null) {
					securityList.add(info);
				}
			}
		}
		return securityList;
	}
	/*
	 * 判断该股票是否已在自选
	 */
	private boolean isSeltStock(){
		// Linear search by integer code and market. On return, selfStock holds the matched entry,
		// or the last one examined.
		boolean istrue = false;
		for(int i=0;i<selfList.size();++i){
			selfStock = selfList.get(i);
			if(Integer.parseInt(code) == selfStock.innerCode && Integer.parseInt(market) == selfStock.marketType){
				istrue = true;
				break;
			}
		}
		return istrue;
	}
	/**
	 * Returns the touch listener defined below, for a caller to attach.
	 */
	public View.OnTouchListener getLayoutTouchListener() {
		return layoutTouchListener;
	}
	/**
	 * Redraws the overlay under semp so the bars and indicator series cannot change mid-draw. It
	 * runs from the handler and from touch events. An exception is logged, and the permit is still
	 * released through locked.
	 */
	public void displayAll()
	{
	 boolean locked = false;
	 try{
		semp.acquire();
		locked = true;
		// Drawing waits until the MACD bars, the last series ReCalKlineKdjMacd fills, have one
		// entry per bar. An empty list also skips drawing, which keeps the get(size-1) calls below
		// in range.
		if ((Macd_Macd.size() != KLineView2.kLineDataList.size() )|| (KLineView2.kLineDataList.size() == 0)) return;
		upbitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		upCanvas.setBitmap(upbitmap);
		// Without crosshair mode the details follow the newest bar. In crosshair mode the slot is
		// added to TempStart from the previous pass and then clamped: with 100 bars, TempStart 40
		// and slot 70, the index 110 becomes 99.
		if(!checkFlag) {
			curIndex = KLineView2.kLineDataList.size()-1;
		}else{
			curIndex = TempStart+dianjiIndex;
			if (curIndex >= KLineView2.kLineDataList.size()) {
				curIndex = KLineView2.kLineDataList.size() -1;
			}
		}
		// drawKLineBitmp has to run first, because it sets TempStart, High and Low, which the
		// indicator panels and the crosshair use.
		drawKLineBitmp();
		updateTodayView();
		// MacdOrKdj selects the lower panel: 0 for MACD, 1 for KDJ. Any other value leaves the
		// panel empty.
		if (StcokView2.MacdOrKdj == 0)
			drawMacdBitmp();
		else if (StcokView2.MacdOrKdj == 1)
			drawKDJBitmp();
		if(checkFlag){
			darwShiZixian(dianjiX,dianjiY);
			upDatePreView();
		}
	  }catch(Exception e){
		 Log.e(TAG, "displayAll failed", e);
		 
	  }finally{
		 if(locked) semp.release();
	  }
	}
	/**
	 * Draws the visible page of candles and the four average lines, labels the price scale and
	 * fills the MA text views for curIndex. Prices map linearly, so High sits at y 0 and Low at
	 * kLineHeight.
	 */
	public void drawKLineBitmp()
	{
		int borderSpace = kLineHeight/3;
		double averagingWidth = width/4.0;
		upPaint.setColor(Color.RED);
		// TempStart is the index of the leftmost candle. With 200 bars, showNum 60 and EndNum 10
		// it is 130. When there are fewer bars than showNum+EndNum it is 0, and the page starts at
		// the oldest bar.
		if(KLineView2.kLineDataList.size()>=showNum+EndNum){
			TempStart = KLineView2.kLineDataList.size()-showNum-EndNum;
		}else{
			TempStart = 0;
		}
		int TempEnd;
		if(KLineView2.kLineDataList.size()-EndNum-1>showNum){
			TempEnd = KLineView2.kLineDataList.size()-EndNum-showNum;
		}else{
			TempEnd = 0;
		}
		// Scan seeds: any real price above 0 and below 100000000 replaces both on the first bar.
		double High_temp = 0.0;
		double Low_temp = 100000000.0;
		for (int i=TempEnd;i<=KLineView2.kLineDataList.size()-EndNum-1;i++){
			if(High_temp<KLineView2.kLineDataList.get(i).GetTodayHigh())
					High_temp = KLineView2.kLineDataList.get(i).GetTodayHigh();
			if(Low_temp>KLineView2.kLineDataList.get(i).GetTodayLow())
					Low_temp = KLineView2.kLineDataList.get(i).GetTodayLow();
		}
		
		// Zero marks an average that has no full window yet, so it is left out of the range.
		for (int i=TempEnd;i<=Day5KLine.size()-EndNum-1;i++){
			if(Day5KLine.get(i)!=0){
				if(High_temp<Day5KLine.get(i))
					High_temp = Day5KLine.get(i);
				if(Low_temp>Day5KLine.get(i))
					Low_temp = Day5KLine.get(i);
			}
		}
		for (int i=TempEnd;i<=Day10KLine.size()-EndNum-1;i++){
			if(Day10KLine.get(i)!=0){
				if(High_temp<Day10KLine.get(i))
					High_temp = Day10KLine.get(i);
				if(Low_temp>Day10KLine.get(i))
					Low_temp = Day10KLine.get(i);
			}
		}
		for (int i=TempEnd;i<=Day20KLine.size()-EndNum-1;i++){
			if(Day20KLine.get(i)!=0){
				if(High_temp<Day20KLine.get(i))
					High_temp = Day20KLine.get(i);
				if(Low_temp>Day20KLine.get(i))
					Low_temp = Day20KLine.get(i);
			}
		}
		for (int i=TempEnd;i<=Day60KLine.size()-EndNum-1;i++){
			if(Day60KLine.get(i)!=0){
				if(High_temp<Day60KLine.get(i))
					High_temp = Day60KLine.get(i);
				if(Low_temp>Day60KLine.get(i))
					Low_temp = Day60KLine.get(i);
			}
		}
		High = High_temp;
		Low = Low_temp;
		//最后一根Kline的收盘价可能比最高价还高，或者收盘价可能比最低价还低
		if((EndNum == 0)){
			if(High<KLineView2.kLineDataList.get(KLineView2.kLineDataList.size()-1).GetTodayShou())
				High = KLineView2.kLineDataList.get(KLineView2.kLineDataList.size()-1).GetTodayShou();
			if(Low>KLineView2.kLineDataList.get(KLineView2.kLineDataList.size()-1).GetTodayShou())
				Low = KLineView2.kLineDataList.get(KLineView2.kLineDataList.size()-1).GetTodayShou();			
		}		
		// Four labels run from High down to Low in equal steps: High 12 and Low 9 give 12.00,
		// 11.00, 10.00 and 9.00.
		double rectHeight =(High-Low)/3;
		upPaint.setColor(Color.BLACK);
		upPaint.setStyle(Style.FILL);
        upPaint.setTextSize(24);
        upPaint.setColor(Color.RED);
        upCanvas.drawText(getDouble(High), 0, 20, upPaint);
        upCanvas.drawText(getDouble(High-rectHeight), 0, borderSpace+10, upPaint);
        upCanvas.drawText(getDouble(High-rectHeight*2), 0, borderSpace*2+10, upPaint);
        upCanvas.drawText(getDouble(Low), 0, borderSpace*3-10, upPaint);
        // The average text views show the values at curIndex, so they follow the crosshair.
        m5.setText("MA5:"+getDouble(Day5KLine.get(curIndex)));
        m10.setTextColor(getResources().getColor(R.color.m_line_avg_price));
        m10.setText("MA10:"+getDouble(Day10KLine.get(curIndex)));
        m20.setTextColor(getResources().getColor(R.color.day_20_line));
        m20.setText("MA20:"+getDouble(Day20KLine.get(curIndex)));
        m30.setTextColor(getResources().getColor(R.color.market_fall));
        m30.setText("MA60:"+getDouble(Day60KLine.get(curIndex)));
        int kLineHeightsub = borderSpace*2;
        
        upPaint.setColor(Color.BLUE); //蓝色
        // Slots are rightWidth/showNum pixels wide in integer division, and each candle body is
        // one pixel narrower. Width 720 gives slots of 12 and bodies of 11, after a 2 px left
        // margin.
        perWidth = rightWidth/showNum - 1;
        for (int i = 0; i < showNum && i < KLineView2.kLineDataList.size()-TempStart; i ++)
        {
			HisKLineData kLineData = KLineView2.kLineDataList.get(i+TempStart);
			double kLineX = (rightWidth/showNum)*i+2;
			// Four shapes. A flat bar (high equals low) is one horizontal stroke. Equal open and
			// close give a horizontal stroke with wicks. Rising bars are filled with the rise
			// colour and falling ones with the fall colour, each with wicks from the body to the
			// high and the low.
			if (kLineData.GetTodayHigh() == kLineData.GetTodayLow())
			{
				upPaint.setColor(Color.BLACK);
				// Price to y: High 12, Low 10, kLineHeight 570 and a price of 11 give 570 -
				// 0.5*570 = 285.
				double tmpY = kLineHeight-(kLineData.GetTodayHigh()-Low)/(High-Low)*kLineHeight;
				upCanvas.drawLine((float)kLineX, (float)(tmpY), (float)(kLineX+perWidth), (float)(tmpY), upPaint);
			}
			else if(kLineData.GetTodayShou() == kLineData.GetTodayOpen())  //收盘等于开盘价
			{
				double temp2Y = kLineHeight-(kLineData.GetTodayShou()-Low)/(High-Low)*kLineHeight;
				double temp1Y = kLineHeight-(kLineData.GetTodayOpen()-Low)/(High-Low)*kLineHeight;
				upPaint.setColor(Color.BLACK);
                upCanvas.drawLine((float) kLineX, (float) temp2Y, (float) (kLineX+perWidth), (float) temp2Y, upPaint);

                double highY = kLineHeight-(kLineData.GetTodayHigh()-Low)/(High-Low)*kLineHeight;
                double lowY = kLineHeight-(kLineData.GetTodayLow()-Low)/(High-Low)*kLineHeight;
                upCanvas.drawLine((float) (kLineX+perWidth/2.0), (float) (temp2Y), (float) (kLineX+perWidth/2.0), (float) (highY), upPaint);
                upCanvas.drawLine((float) (kLineX+perWidth/2.0), (float) (temp1Y), (float) (kLineX+perWidth/2.0), (float) (lowY), upPaint);
			}
			else if(kLineData.GetTodayShou()>kLineData.GetTodayOpen())	//收盘大于开盘红柱
			{
	            // For a rising bar the close is higher, so temp1Y is the top edge of the body and
	            // temp2Y the bottom.
	            double temp1Y = kLineHeight-(kLineData.GetTodayShou()-Low)/(High-Low)*kLineHeight;
	            double temp2Y = kLineHeight-(kLineData.GetTodayOpen()-Low)/(High-Low)*kLineHeight;
	            upPaint.setColor(getResources().getColor(R.color.rise));   
	            upPaint.setStyle(Style.FILL);
                Rect rect1 = new Rect((int) kLineX,(int) temp1Y, (int) (kLineX+perWidth-1), (int) temp2Y);
                upCanvas.drawRect(rect1, upPaint);
                
                double highY = kLineHeight-(kLineData.GetTodayHigh()-Low)/(High-Low)*kLineHeight;
                double lowY = kLineHeight-(kLineData.GetTodayLow()-Low)/(High-Low)*kLineHeight;
                upCanvas.drawLine((float) (kLineX+perWidth/2.0), (float) (temp1Y), (float) (kLineX+perWidth/2.0), (float) (highY), upPaint);
                upCanvas.drawLine((float) (kLineX+perWidth/2.0), (float) (temp2Y), (float) (kLineX+perWidth/2.0), (float) (lowY), upPaint);
			}
			else	//收盘小于开盘价画绿柱
			{
				double temp2Y = kLineHeight-(kLineData.GetTodayOpen()-Low)/(High-Low)*kLineHeight;
				double temp1Y = kLineHeight-(kLineData.GetTodayShou()-Low)/(High-Low)*kLineHeight; 
                upPaint.setColor(getResources().getColor(R.color.fall));
                upPaint.setStyle(Style.FILL);
                Rect rect1 = new Rect((int) kLineX,(int) temp1Y, (int) (kLineX+perWidth-1), (int) temp2Y);
                upCanvas.drawRect(rect1, upPaint);
                
                double highY = kLineHeight-(kLineData.GetTodayHigh()-Low)/(High-Low)*kLineHeight;
                double lowY = kLineHeight-(kLineData.GetTodayLow()-Low)/(High-Low)*kLineHeight;
                upCanvas.drawLine((float) (kLineX+perWidth/2.0), (float) temp2Y, (float) (kLineX+perWidth/2.0), (float) (highY), upPaint);
                upCanvas.drawLine((float) (kLineX+perWidth/2.0), (float) temp1Y, (float) (kLineX+perWidth/2.0), (float) (lowY), upPaint);
			}
        }
		
        upPaint.setColor(getResources().getColor(R.color.m_line_price));
        double xPre5 = 0;
        double yPre5 = 0;
        // Each average is a polyline through the slot centres. Zero entries are skipped, so the
        // line starts at the first bar whose average exists, and an xPre5 of 0 marks that no point
        // has been placed yet.
        for (int i = 0; i < showNum && i < Day5KLine.size()-TempStart; i ++)
        {
			double Day5KLineData = Day5KLine.get(i+TempStart);
			if(Day5KLineData != 0){
				double kLineX = (rightWidth/showNum)*i+2;
				double temp = kLineX+perWidth/2.0;
				double temp1Y = kLineHeight-(Day5KLineData-Low)/(High-Low)*kLineHeight;
				if (xPre5 == 0)
				{
					yPre5 = temp1Y;
					xPre5 = temp;
				}
				else
				{
					upCanvas.drawLine((float) xPre5,(float) yPre5, (float) temp, (float) temp1Y, upPaint);
					yPre5 = temp1Y;
					xPre5 = temp;
				}
			}
        }
        
        upPaint.setColor(getResources().getColor(R.color.m_line_avg_price));
        double xPre10 = 0;
        double yPre10 = 0;
        for (int i = 0; i < showNum && i < Day10KLine.size()-TempStart; i ++)
        {
			double Day10KLineData = Day10KLine.get(i+TempStart);
			if(Day10KLineData != 0){
				double kLineX =  (rightWidth/showNum)*i+2;
				double temp = kLineX+perWidth/2.0;
				double temp1Y = kLineHeight-(Day10KLineData-Low)/(High-Low)*kLineHeight;
				if (xPre10 == 0)
				{
					yPre10 = temp1Y;
					xPre10 = temp;
				}
				upCanvas.drawLine((float) xPre10,(float) yPre10, (float) temp, (float) temp1Y, upPaint);
				yPre10 = temp1Y;
				xPre10 = temp;
			}
        }
        
        upPaint.setColor(getResources().getColor(R.color.day_20_line));
        double xPre20 = 0;
        double yPre20 = 0;
        for (int i = 0; i < showNum && i < Day20KLine.size()-TempStart; i ++)
        {
			double Day20KLineData = Day20KLine.get(i+TempStart);
			if(Day20KLineData != 0){
				double kLineX =  (rightWidth/showNum)*i+2;
				double temp = kLineX+perWidth/2.0;
				double temp1Y = kLineHeight-(Day20KLineData-Low)/(High-Low)*kLineHeight;
				if (xPre20 == 0)
				{
					yPre20 = temp1Y;
					xPre20 = temp;
				}
				upCanvas.drawLine((float) xPre20,(float) yPre20, (float) temp, (float) temp1Y, upPaint);
				yPre20 = temp1Y;
				xPre20 = temp;
			}
        }
        
        upPaint.setColor(getResources().getColor(R.color.market_fall));
        double xPre60 = 0;
        double yPre60 = 0;
        for (int i = 0; i < showNum && i < Day60KLine.size()-TempStart; i ++)
        {
			double Day60KLineData = Day60KLine.get(i+TempStart);
			if(Day60KLineData != 0){
				double kLineX =  (rightWidth/showNum)*i+2;
				double temp = kLineX+perWidth/2.0;
				double temp1Y = kLineHeight-(Day60KLineData-Low)/(High-Low)*kLineHeight;
				if (xPre60 == 0)
				{
					yPre60 = temp1Y;
					xPre60 = temp;
				}
				upCanvas.drawLine((float) xPre60,(float) yPre60, (float) temp, (float) temp1Y, upPaint);
				yPre60 = temp1Y;
				xPre60 = temp;
			}
        }
	}
    /**
     * 画KDJ图形
     */
    public void drawKDJBitmp()
    {
		// KDJ图形背景
		upPaint.setColor(getResources().getColor(R.color.full_screen_stock_txt)); 
        // Draws the KDJ panel: a title row with the values at curIndex, three dashed guides, and
        // the K, D and J lines over a fixed scale from -50 at the bottom to 150 at the top.
        upPaint.setStyle(Style.FILL);
		float subHegiht = kLineHeight;
		upCanvas.drawText("KDJ" + "(9,3.3)", 2, subHegiht+20, upPaint);
		upCanvas.drawText("K:" + getDouble(Kdj_K.get(curIndex)), 140, subHegiht+20, upPaint);
		upPaint.setColor(getResources().getColor(R.color.m_line_avg_price));
		upCanvas.drawText("D:" + getDouble(Kdj_D.get(curIndex)), 250, subHegiht+20, upPaint);
		upPaint.setColor(getResources().getColor(R.color.day_20_line));
		upCanvas.drawText("J:" + getDouble(Kdj_J.get(curIndex)), 360, subHegiht+20, upPaint);
		subHegiht = subHegiht+30;
		// 画KDJ图形坐标
		int borderSpace = (macdHegiht-30)/3;
		upPaint.setColor(Color.GRAY);
		drawXuLine(0, kLineHeight+borderSpace+30,width, kLineHeight+borderSpace+30);
		drawXuLine(0, kLineHeight+borderSpace*2+30,width, kLineHeight+borderSpace*2+30);
		drawXuLine(0, kLineHeight+borderSpace*3+30,width, kLineHeight+borderSpace*3+30);
        
        upPaint.setTextSize(24);
        upPaint.setStyle(Style.FILL);
        // Scale labels sit at quarter steps of the plot height. This matches the mapping below, in
        // which each quarter covers 50 units.
        upCanvas.drawText(String.valueOf(150), 0, subHegiht+0, upPaint);
        upCanvas.drawText(String.valueOf(100), 0, (macdHegiht-30)/4f+subHegiht, upPaint);
        upCanvas.drawText(String.valueOf(50), 0, (macdHegiht-30)*2/4f+subHegiht, upPaint);
        upCanvas.drawText(String.valueOf(0), 0, (macdHegiht-30)*3/4f+subHegiht, upPaint);
        upCanvas.drawText(String.valueOf(-50), 0, (macdHegiht-30)*4/4f+subHegiht, upPaint);
        double k_x = 2+ perWidth/2.0;
        // Value to y is kLineHeight+macdHegiht-(v+50)/200*(macdHegiht-30). With kLineHeight 570
        // and macdHegiht 300, v 50 gives 870-135 = 735.
        double k_y = kLineHeight+macdHegiht-(Kdj_K.get(TempStart)+50)/200*(macdHegiht-30);
		upPaint.setColor(Color.WHITE); //K线
        for (int k = 0; k < showNum && k < Kdj_K.size()-TempStart; k ++) {
			double Kdj_KData = Kdj_K.get(k+TempStart);
			double kLineX = (rightWidth/showNum)*k+2;
			double temp = kLineX+perWidth/2.0;
			double temp_y = kLineHeight+macdHegiht-(Kdj_KData+50)/200*(macdHegiht-30);
			
			upCanvas.drawLine((float) k_x, (float) k_y, (float) temp, (float) temp_y, upPaint);
			k_y = temp_y;
			k_x = temp;
        }

        double d_x = 2+ perWidth/2.0;
        double d_y = kLineHeight+macdHegiht-(Kdj_D.get(TempStart)+50)/200*(macdHegiht-30);
		upPaint.setColor(getResources().getColor(R.color.m_line_avg_price));   //D线
        for (int k = 0; k < showNum && k < Kdj_D.size()-TempStart; k ++) {
			double Kdj_DData = Kdj_D.get(k+TempStart);
			double kLineX = (rightWidth/showNum)*k+2;
			double temp = kLineX+perWidth/2.0;
			double temp_y = kLineHeight+macdHegiht-(Kdj_DData+50)/200*(macdHegiht-30);
			
			upCanvas.drawLine((float) d_x, (float) d_y, (float) temp, (float) temp_y, upPaint);
			d_y = temp_y;
			d_x = temp;
        }

        double j_x = 2+ perWidth/2.0;
        double j_y = kLineHeight+macdHegiht-(Kdj_J.get(TempStart)+50)/200*(macdHegiht-30);
		upPaint.setColor(getResources().getColor(R.color.day_20_line));   //J线
        for (int k = 0; k < showNum && k < Kdj_J.size()-TempStart; k ++) 
        {
			double Kdj_JData = Kdj_J.get(k+TempStart);
			double kLineX = (rightWidth/showNum)*k+2;
			double temp = kLineX+perWidth/2.0;
			double temp_y = kLineHeight+macdHegiht-(Kdj_JData+50)/200*(macdHegiht-30);
			
			upCanvas.drawLine((float) j_x, (float) j_y, (float) temp, (float) temp_y, upPaint);
			j_y = temp_y;
			j_x = temp;
        }
   }
    
    /**
     * 画MACD图形
     */
    public void drawMacdBitmp() 
    {
		// Finds the range of DIF, DEA and the bars over the visible page and forces it to include
		// zero. It then draws the title row, the zero line, the DIF and DEA lines, and one
		// vertical bar per slot from the zero line.
		int TempEnd ;
		if(KLineView2.kLineDataList.size()-EndNum-1 > showNum){
			TempEnd = KLineView2.kLineDataList.size()-EndNum - showNum;
		}else{
			TempEnd = 0;
		}
		double High1;
		double Low1;
		High1 = Macd_Dif.get(TempEnd);
		Low1 = Macd_Dif.get(TempEnd);
		for (int i=TempEnd;i<= Macd_Dif.size()-EndNum-1;i++){
			if(High1<Macd_Dif.get(i))
				High1 = Macd_Dif.get(i);
			if(Low1>Macd_Dif.get(i))
				Low1 = Macd_Dif.get(i);
		}
		for (int i=TempEnd;i<= Macd_Dea.size()-EndNum-1;i++){
			if(High1<Macd_Dea.get(i))
				High1 = Macd_Dea.get(i);
			if(Low1>Macd_Dea.get(i))
				Low1 = Macd_Dea.get(i);
		}
		for (int i=TempEnd;i<=Macd_Macd.size()-EndNum-1;i++){
			if(High1<Macd_Macd.get(i))
				High1 = Macd_Macd.get(i);
			if(Low1>Macd_Macd.get(i))
				Low1 = Macd_Macd.get(i);
		}
		// Clamping keeps zero inside the scale. If all values lie in 0.2 to 0.6, MacdLow is 0 and
		// MacdHigh 0.6, so the zero line sits on the bottom edge of the plot.
		MacdLow = Low1>0?0:Low1;
		MacdHigh = High1<0?0:High1;
		// MACD图形背景
		upPaint.setColor(getResources().getColor(R.color.full_screen_stock_txt)); 
        upPaint.setStyle(Style.FILL);
		float subHegiht = kLineHeight;
		upCanvas.drawText("MACD"+"(12,26.9)", 2, subHegiht+24, upPaint);
		upCanvas.drawText("DIF:" + getDouble(Macd_Dif.get(curIndex)), 180, subHegiht+24, upPaint);
		upPaint.setColor(getResources().getColor(R.color.m_line_avg_price));
		upCanvas.drawText("DEA:" + getDouble(Macd_Dea.get(curIndex)), 290, subHegiht+24, upPaint);
		upPaint.setColor(getResources().getColor(R.color.day_20_line));
		upCanvas.drawText("MACD:" + getDouble(Macd_Macd.get(curIndex)), 400, subHegiht+24, upPaint);
		// Height of the zero line measured up from kLineHeight+macdHegiht. Example: MacdLow -0.2,
		// MacdHigh 0.6 and macdHegiht 300 give 0.25*270 = 67.5, so the line is at
		// kLineHeight+macdHegiht-67.5.
		double temp_zeroY = (0-MacdLow)/(MacdHigh-MacdLow)*(macdHegiht-30);
		subHegiht = subHegiht+30;
		// MACD背景
		upPaint.setColor(Color.GRAY);
		drawXuLine(0, (float)(kLineHeight+macdHegiht-temp_zeroY),width,(float)(kLineHeight+macdHegiht-temp_zeroY));
		
        upPaint.setTextSize(24);
        upPaint.setStyle(Style.FILL);
        upCanvas.drawText(getDouble(MacdHigh), 0, subHegiht+15, upPaint);
        upCanvas.drawText(String.valueOf(0.0), 0, (float)(kLineHeight+macdHegiht-temp_zeroY+15), upPaint);
        upCanvas.drawText(getDouble(MacdLow), 0, height-1, upPaint);
		
        // 画DIF线
        double d_x = perWidth/2.0 + 2;
        // Uses the same mapping as the zero line: with MacdLow -0.2, MacdHigh 0.6 and macdHegiht
        // 300, a DIF of 0.2 lies 0.5*270 = 135 px above kLineHeight+macdHegiht.
        double d_y = kLineHeight+macdHegiht-(Macd_Dif.get(TempStart)-MacdLow)/(MacdHigh-MacdLow)*(macdHegiht-30);
        upPaint.setColor(Color.WHITE);
        for (int k = 0; k < showNum && k < Macd_Dif.size()-TempStart; k ++)
        {
        	double Tdata = Macd_Dif.get(k+TempStart);
        	double tempLeft = (rightWidth/showNum)*k+2;
        	double temp = tempLeft+perWidth/2.0;
        	double temp1y = kLineHeight+macdHegiht-(Tdata-MacdLow)/(MacdHigh-MacdLow)*(macdHegiht-30);
        	
        	upCanvas.drawLine((float) d_x, (float) d_y, (float) temp, (float) temp1y, upPaint);
        	d_y = temp1y;
        	d_x = temp;
        }
        // 画DEA线
        double e_x = perWidth/2.0 + 2;
        double e_y = kLineHeight+macdHegiht-(Macd_Dea.get(TempStart)-MacdLow)/(MacdHigh-MacdLow)*(macdHegiht-30);
        upPaint.setColor(getResources().getColor(R.color.m_line_avg_price));
        for (int k = 0; k < showNum && k < Macd_Dea.size()-TempStart; k ++)
        {
        	double Tdata = Macd_Dea.get(k+TempStart);
        	double tempLeft = (rightWidth/showNum)*k+2;
        	double temp = tempLeft + perWidth/2.0;

        	double temp1y = kLineHeight+macdHegiht-(Tdata-MacdLow)/(MacdHigh-MacdLow)*(macdHegiht-30);
        	upCanvas.drawLine((float) e_x, (float) e_y, (float) temp, (float) temp1y, upPaint);
        	e_y = temp1y;
        	e_x = temp;
        }
        // 画MACD柱
        for (int k = 0; k < showNum && k < Macd_Macd.size()-TempStart; k ++)
        {
        	double Tdata = Macd_Macd.get(k+TempStart);
        	double tempLeft = (rightWidth/showNum)*k+2;
        	double temp = tempLeft + perWidth/2.0;
        	double MacdTemp_y = kLineHeight+macdHegiht-(Tdata-MacdLow)/(MacdHigh-MacdLow)*(macdHegiht-30);

        	if (Tdata >0)
        		upPaint.setColor(getResources().getColor(R.color.rise));
        	else
        		upPaint.setColor(getResources().getColor(R.color.fall));
        	// Bars run from the value to the zero line, in the rise colour when positive and the
        	// fall colour otherwise.
        	upCanvas.drawLine((float) temp, (float) MacdTemp_y, (float) temp, (float) (kLineHeight+macdHegiht-temp_zeroY), upPaint);
        }
    }

	// AsyncRequest 请求返回事件
	@Override
	public void onAccept(Service service, int reqId, Handle handle)
	{
	}
	@Override
	public void onRequested(Service service, int errCode, Handle handle)
	{
		// A failed handle request is retried at once on the same service. A snapshot handle is
		// stored and used straight away.
		if(errCode != 0){
			if(service == l1_svc){
				handle1 = null;
				l1_svc.asyncRequest(this);
			}else{
				handle2 = null;
				l1_his.asyncRequest(this);
			}
		}else{
			if(service == l1_svc){
				handle1 = handle;
				sendRequest1();
			}else{
				// ClearDate closes and nulls any previous history handle and wipes all bar and
				// indicator data. The new handle is therefore stored after it, and the load
				// restarts from step 0.
				ClearDate();
				handle2 = handle;
				sendRequest2();
			}
		} 
	}
	/**
	 * Sends one snapshot request, template 203, with one sequence entry holding the integer code
	 * and market. Without a handle nothing is sent.
	 */
	public void sendRequest1() {
		Handle handle = handle1;
		if(null != handle){
			com.torsalio.esb.Message reqMsg = l1_svc.createMessage(203);
			reqMsg.addInt32(10, 0);
			FieldSet mbrSet = reqMsg.addSequence(20301,2).addEntry();
			mbrSet.addInt32(102, Integer.parseInt(code));
			mbrSet.addInt32(101, Integer.parseInt(market));
			handle.send(reqMsg);
		}
	}

	/**
	 * Advances the history load. Step 0 loads stored bars from the database; step 1 asks the
	 * service for what is missing and moves to step 2. Calls at step 2 or 3 send nothing.
	 */
	public void sendRequest2() {
		if(handle2 != null){
			Log.e("getDateStep", "getDateStep:" + getDateStep);
			if(getDateStep == 0){
				getKLineDateFormDatabase(0);
				getDateStep = 1;
			}
			Log.e("Kline.sendRequest2", "kLineDataList.size:" + kLineDataList.size());
			if(getDateStep == 1){
				getDateStep = 2;
				// Nothing is stored, so the request is made by StartTime alone. The paging code
				// uses the same request shape for older data.
				if(kLineDataList.size() == 0){
					com.torsalio.esb.Message data = l1_his.createMessage(301);
					data.addUInt32(102, Integer.parseInt(code));
					data.addUInt32(101, Integer.parseInt(market));
					data.addUInt32(30101, iKLinePeriod);
					data.addInt32(30102, -120);
					data.addUInt32(30103, 2);
					data.addUInt64(30104, StartTime);
					handle2.send(data);
				}else{
					// If the service has already delivered this period's bars, nothing more is
					// requested.
					if((iKLinePeriod == 0 && kLineDataDay.size() != 0 ) ||
						(iKLinePeriod == 1 && kLineDataWeek.size() != 0) ||
						(iKLinePeriod == 2 && kLineDataMonth.size() != 0) ){
						
					}else{
						int EndDate =0;
						try {
							semp.acquire();
							EndDate = kLineDataList.get(kLineDataList.size()-1).GetData();
							semp.release();
						} catch (Exception e) {
							LogUtil.log("KLineView", "get kline data from database error, info:" + e.toString());
						}
						// Steps one period past the newest stored bar: 1 day for daily, 7 for
						// weekly and 31 for monthly bars. Calendar.add carries the step across
						// month ends.
						int year =  EndDate/10000;
						int month = EndDate%10000/100;
						int day = EndDate%100;
						Calendar c = Calendar.getInstance();
						// Only the date fields are set. The time of day stays at the current
						// clock, and the date formatting below discards it.
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, month-1); 
						c.set(Calendar.DAY_OF_MONTH, day); 
						if (iKLinePeriod == 0){ // day
							c.add(Calendar.DATE, 1); 
						}
						else if (iKLinePeriod == 1){ // week
							c.add(Calendar.DATE, 7); 
						}
						else { // month
							c.add(Calendar.DATE, 31); 
						}
				        Date nextDate = c.getTime(); 
				        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
				        String []string = sdf.format(nextDate).split("-");
				        int EndDate2 = Integer.parseInt(string[0])*10000+Integer.parseInt(string[1])*100+Integer.parseInt(string[2]);
				        // Asks only when that date is before StartTime, so a newest stored daily
				        // bar one day before the trading date sends nothing. The request carries
				        // EndDate2 and StartTime.
				        if(EndDate2<StartTime){
				        	com.torsalio.esb.Message data = l1_his.createMessage(301);
							data.addUInt32(102, Integer.parseInt(code));
							data.addUInt32(101, Integer.parseInt(market));
							data.addUInt32(30101, iKLinePeriod);
							data.addUInt32(30103, 1);
							data.addUInt64(30104, EndDate2);
							data.addUInt64(30105, StartTime);
							handle2.send(data);
							Log.e("Kline.Request", "code:" + code + ", marketType:" + market 
									+ ", period:" + iKLinePeriod + ", start:" + EndDate2 + ", end:" + StartTime);
				        }
					}
				}
			}
		}
	}
	
	@Override
	public void onReceiveMessage(Handle handle, int errCode, com.torsalio.esb.Message msg)
	{	
		// A failed snapshot handle is closed and polling resumes through the timer. A failed
		// history handle is closed and a new one is requested.
		if(errCode != 0){
			if(handle.getService() == l1_svc){
				handle1 = null;
				handle.close();
				 setTimerTask();
			}else{
				handle2 = null;
				handle.close();
				l1_his.asyncRequest(this);
			}
		}else{
			if(msg.getTemplateId() == 204){
				snapTime = msg.getInt32(20401);
				NowPrice = msg.getDecimal(20403);
				PrevClose = msg.getDecimal(20404);
				TodayOpen = msg.getDecimal(20405);
				TodayHigh = msg.getDecimal(20406);
				TodayLow = msg.getDecimal(20407);
				Volume = msg.getDecimal(20408);
				Amount = msg.getDecimal(20409);
				BuyPrice = msg.getDecimal(20411);		
				SellPrice = msg.getDecimal(20412);		
				// A zero current price is replaced by the previous close in all four prices, so
				// the live bar is drawn flat at that level.
				if(NowPrice == 0){
					NowPrice = PrevClose;
					TodayOpen = PrevClose;
					TodayHigh = PrevClose;
					TodayLow = PrevClose;
				}
				// The uninterruptible acquire means an interrupt cannot make this live-bar update
				// be skipped, unlike the acquire calls placed in try blocks.
				semp.acquireUninterruptibly();
				try {
				// One object is reused for every snapshot. Once a history reply has appended it to
				// kLineDataList, each later snapshot rewrites that list entry in place, dated
				// StartTime.
				if(hisKLineData == null ) hisKLineData = new HisKLineData();
				hisKLineData.SetData(StartTime);
				hisKLineData.SetTodayOpen(TodayOpen);
				hisKLineData.SetTodayHigh(TodayHigh);
				hisKLineData.SetTodayLow(TodayLow);
				hisKLineData.SetTodayShou(NowPrice);
				hisKLineData.SetTodayVolume(Volume*100);
				hisKLineData.SetTodayAmount(Amount);
				hisKLineData.SetSnapTime(snapTime);
				// Indicators are rebuilt only when bars exist; a snapshot that arrives before any
				// history only updates hisKLineData.
				if(kLineDataList.size() != 0) ReCalKlineKdjMacd();
				} finally {
					semp.release();
				}
				// Drawing is posted to mHandler instead of done here. The next snapshot is then
				// scheduled, which makes a polling loop of request, reply and timer.
				mHandler.sendEmptyMessage(1);
				setTimerTask();
			}else if(msg.getTemplateId() == 302){
				Sequence sequence = msg.getSequence(30202);
				Log.e("Kline.Receive", "size:" + sequence.size() + ", kLineDataList.size:" + kLineDataList.size());
				// An empty reply while paging from the service (step 3) ends the outstanding
				// request, so a later swipe can ask again.
				if(sequence.size() == 0){
					if(getDateStep == 3){
						getDataFlag = 0;
					}
				}else{
					try {
						semp.acquire();
						for (int i = 0; i < sequence.size(); i++)
			        	{
							HisKLineData kLineData = new HisKLineData();
							FieldSet kLineInfo = sequence.getMessageByIndex(i);
							kLineData.SetStopBit(kLineInfo.getInt32(30203));//停牌标志
							kLineData.SetData(kLineInfo.getInt32(30204));
							kLineData.SetTodayOpen(kLineInfo.getDecimal(30205));
							kLineData.SetTodayHigh(kLineInfo.getDecimal(30206));
							kLineData.SetTodayLow(kLineInfo.getDecimal(30207));
							kLineData.SetTodayShou(kLineInfo.getDecimal(30208));
							kLineData.SetTodayVolume(kLineInfo.getDecimal(30209));
							kLineData.SetTodayAmount(kLineInfo.getDecimal(30210));
							// While an older-data request is outstanding, bar i of the reply goes
							// to index i, so the block keeps its order ahead of the existing bars.
							// Otherwise bars are appended.
							if(getDataFlag == 1){
								kLineDataList.add(i,kLineData);
							}else{
								kLineDataList.add(kLineDataList.size(),kLineData);
							}
							// The per-period cache also takes each bar at index i, which stops
							// further service requests for this period.
							if(iKLinePeriod == 0){
								kLineDataDay.add(i,kLineData);
							}else if(iKLinePeriod == 1){
								kLineDataWeek.add(i,kLineData);
							}else if(iKLinePeriod == 2){
								kLineDataMonth.add(i,kLineData);
							}
			        	}
						semp.release();
					} catch (Exception e) {
					}
				}
				
				//实时更新K线图的Hisdata数据
				semp.acquireUninterruptibly();
				try {
				// The live bar is appended only when the newest bar has a different date, which
				// keeps one bar per trading date at the end.
				if(hisKLineData != null){
					if(kLineDataList.size()> 0){
						if(kLineDataList.get(kLineDataList.size()-1).GetData() != hisKLineData.GetData())
							kLineDataList.add(kLineDataList.size(),hisKLineData);
					}else{
						kLineDataList.add(kLineDataList.size(),hisKLineData);
					}
				}
				if(kLineDataList.size() != 0){
					// The newest bar's volume and amount are kept before the indicators are
					// rebuilt. The posted redraw can take semp once this block releases it.
					staticVolume =kLineDataList.get(kLineDataList.size()-1).GetTodayVolume();
					staticAmount =kLineDataList.get(kLineDataList.size()-1).GetTodayAmount();
					ReCalKlineKdjMacd();
					getDataFlag = 0;
					Message message2 = new Message();   
					message2.what = 1;   
					mHandler.sendMessage(message2); 
				}
				} finally {
					semp.release();
				}
			}
		}
	}
	
	/**
	 * Cancels any pending task and schedules one snapshot request after the configured interval. A
	 * TimerTask cannot be scheduled twice, so a new ReqDataTask is made each time.
	 */
	public void setTimerTask(){
		clearTimer();
        task2 = new ReqDataTask();
        timer2.schedule(task2, App.getApp().getConfigHelper().getInterval());
	}
	/**
	 * Creates the shared static timer on first use and cancels the pending task, if there is one;
	 * the timer itself is kept.
	 */
	public void clearTimer() {
	   if (timer2 == null) {
	     timer2 = new Timer();
	   }
	   if (task2 != null) {
	     task2.cancel();
	   }	   
	}
	
	/**
	 * With a history handle, continues sendRequest2. Without one, asks l1_his for a handle, which
	 * onRequested stores before calling sendRequest2.
	 */
	public void getHisData(){
		if(l1_his !=null){
			if(handle2 != null){
				sendRequest2();
			}else{
				l1_his.asyncRequest(this);
			}
		}
	}
	
	/**
	 * With a snapshot handle, sends at once. Without one, asks l1_svc for a handle, which
	 * onRequested stores before calling sendRequest1.
	 */
	private void getPriceData(){
		if(l1_svc !=null){
			if(handle1 != null){
				sendRequest1();
			}else{
				l1_svc.asyncRequest(this);
			}
		}
	}
	
	/**
	 * Holder for one minute point (time, price and volume), read by CalcMinKLine.
	 */
	class  HisMLineData{
    	private int Time;//时间
    	private double Price;//成交价
		private double Volume;//成交量
		public HisMLineData() {
		}
		public void SetTime(int Time){
			this.Time = Time;
		}
		public void SetPrice(double Price){
			this.Price = Price;
		}
		
		public void SetVolume(double Volume){
			this.Volume = Volume;
		}
		
		public int GetTime(){
			return this.Time;
		}
		public double GetPrice(){
			return this.Price;
		}
		public double GetVolume(){
			return this.Volume;
		}
    }
    
    /**
     * Groups mLineDataList into bars and appends them to kLineDataList. The first bar covers
     * indices 0 to minitue, and each later bar runs to the next multiple of minitue, so with 5 the
     * groups are 0-5, 6-10 and 11-15. Each bar opens at its first point and closes at its last. It
     * takes the group's high and low, with zero volume and amount.
     */
    public void CalcMinKLine(int minitue){
        double minPrice=10000000;
        double maxPrice=0;

    	for(int j=0;j<mLineDataList.size();j++){
    		if(maxPrice<mLineDataList.get(j).GetPrice())
    			maxPrice = mLineDataList.get(j).GetPrice();
    		minPrice = minPrice>mLineDataList.get(j).GetPrice()?mLineDataList.get(j).GetPrice():minPrice;
        }
    	int i=0;
    	while(i<mLineDataList.size()){
    		double todayLow=100000000.0;
    		double todayHigh=0.0;
    		int jj;
    		int time0;
    		if(i==0) time0 = minitue;
    		else time0 = i/minitue*minitue+minitue;
    		for(jj=i;jj<=time0&&jj<mLineDataList.size();jj++){
    			if(todayHigh<mLineDataList.get(jj).GetPrice())
    				todayHigh = mLineDataList.get(jj).GetPrice();
    			if(todayLow>mLineDataList.get(jj).GetPrice())
    				todayLow = mLineDataList.get(jj).GetPrice();
    		}
			HisKLineData todayData = new HisKLineData();
			todayData.SetStopBit(0);
			todayData.SetTodayOpen(mLineDataList.get(i).GetPrice());
	        Calendar c = Calendar.getInstance();
	        // The bar date puts the current month and day in front of the point's time:
	        // month*1000000 + day*10000 + time.
	        int data = (c.get(Calendar.MONTH)+1)*1000000+c.get(Calendar.DAY_OF_MONTH)*10000;
	        // A group cut short by the end of the data closes at the last point.
	        if(jj<mLineDataList.size()){
				todayData.SetData(mLineDataList.get(time0).GetTime()+data);
				todayData.SetTodayShou(mLineDataList.get(time0).GetPrice());
        	}else {
				todayData.SetData(mLineDataList.get(mLineDataList.size()-1).GetTime()+data);
				todayData.SetTodayShou(mLineDataList.get(mLineDataList.size()-1).GetPrice());
        	}
			todayData.SetTodayHigh(todayHigh);
			todayData.SetTodayLow(todayLow);
			todayData.SetTodayVolume(0);
			todayData.SetTodayAmount(0);
			kLineDataList.add(todayData);
    		i=jj;
    	}
    }

    /**
     * Merges one snapshot bar into kLineDataList according to the period, then updates only the
     * last entry of each indicator. It does nothing while an older-data request is outstanding.
     */
    private void UpdatekLineDataList(HisKLineData kLineData){
    	if(getDataFlag != 1){
    		int endDate ;
    		if(kLineDataList.size() == 0){
    			endDate = 0;
    		}else{
    			endDate = kLineDataList.get(kLineDataList.size()-1).GetData();
    		}
    		// Daily bars: a new date appends the snapshot, and the same date replaces the newest
    		// bar.
    		if(iKLinePeriod == 0){
				if(endDate != StartTime)
					kLineDataList.add(kLineData);
				else{
					kLineDataList.set(kLineDataList.size()-1,kLineData);
				}
    		}else if(iKLinePeriod == 1){
    			// Weekly bars: week numbers come from WEEK_OF_YEAR, with Monday as the first day.
    			// A different week appends the bar. The same week widens the newest bar's high and
    			// low, takes its close and date, and adds the volume and amount onto staticVolume
    			// and staticAmount.
    			try {
					SimpleDateFormat dFormat =new SimpleDateFormat ("yyyyMMdd");
					Date date = dFormat.parse(String.valueOf(StartTime));
					Calendar calendar = Calendar.getInstance();
					calendar.setFirstDayOfWeek(Calendar.MONDAY);
					calendar.setTime(date);
					int week = calendar.get(Calendar.WEEK_OF_YEAR); 
					Date date2 = dFormat.parse(String.valueOf(endDate));
					Calendar calendar2 = Calendar.getInstance();
					calendar2.setFirstDayOfWeek(Calendar.MONDAY);
					calendar2.setTime(date2);
					int week2 = calendar2.get(Calendar.WEEK_OF_YEAR); 
					if(week != week2){
						kLineDataList.add(kLineData);
					}else{
						if(kLineData.GetTodayHigh() > kLineDataList.get(kLineDataList.size()-1).GetTodayHigh()){
							kLineDataList.get(kLineDataList.size()-1).SetTodayHigh(kLineData.GetTodayHigh());
						}
						if(kLineData.GetTodayLow() < kLineDataList.get(kLineDataList.size()-1).GetTodayLow()){
							kLineDataList.get(kLineDataList.size()-1).SetTodayLow(kLineData.GetTodayLow());
						}
						kLineDataList.get(kLineDataList.size()-1).SetTodayShou(kLineData.GetTodayShou());
						kLineDataList.get(kLineDataList.size()-1).SetData(kLineData.GetData());
						kLineDataList.get(kLineDataList.size()-1).SetTodayVolume(staticVolume + kLineData.GetTodayVolume());
						kLineDataList.get(kLineDataList.size()-1).SetTodayAmount(staticAmount + kLineData.GetTodayAmount());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}else if(iKLinePeriod == 2){
    			// Monthly bars: the month digits of the two yyyymmdd values are compared, and bars
    			// merge as for weeks.
    			if(endDate%10000/100 != StartTime%10000/100){
    				kLineDataList.add(kLineData);
    			}else{
    				if(kLineData.GetTodayHigh() > kLineDataList.get(kLineDataList.size()-1).GetTodayHigh()){
    					kLineDataList.get(kLineDataList.size()-1).SetTodayHigh(kLineData.GetTodayHigh());
    				}
    				if(kLineData.GetTodayLow() < kLineDataList.get(kLineDataList.size()-1).GetTodayLow()){
    					kLineDataList.get(kLineDataList.size()-1).SetTodayLow(kLineData.GetTodayLow());
    				}
    				kLineDataList.get(kLineDataList.size()-1).SetTodayShou(kLineData.GetTodayShou());
    				kLineDataList.get(kLineDataList.size()-1).SetData(kLineData.GetData());
    				kLineDataList.get(kLineDataList.size()-1).SetTodayVolume(staticVolume + kLineData.GetTodayVolume());
    				kLineDataList.get(kLineDataList.size()-1).SetTodayAmount(staticAmount + kLineData.GetTodayAmount());
    			}
    		}else{
    			// Minute bars: kTime is 5, 15 and 30 for periods 3, 4 and 5, and 60 for any other
    			// period. These bars change only in trading mode.
    			if (isTradeFlag) { // 营业时间才更新K线数据
    				int kTime = 1;
    				if (iKLinePeriod == 3) {
    					kTime = 5;
    				}
    				else if (iKLinePeriod == 4) {
    					kTime = 15;
    				}
    				else if (iKLinePeriod == 5) {
    					kTime = 30;
    				}
    				else  {
    					kTime = 60;
    				}
    				// 实时更新K线数据
    				int snapTime = kLineData.GetSnapTime()/100;
    				int klineTime = kLineDataList.get(kLineDataList.size()-1).GetData()%10000;
    				Calendar c = Calendar.getInstance();
    				int date = (c.get(Calendar.MONTH)+1)*1000000+c.get(Calendar.DAY_OF_MONTH)*10000+(snapTime)+1;
    				// A new bar starts when the snapshot time divided by 100 and the newest bar's
    				// time minus one fall in different kTime blocks. With kTime 5, times 1003 and
    				// 1001 give 200 and 200, the same bar, while 1005 gives 201 and opens a new
    				// one. The new bar opens, closes and ranges at the snapshot price, with zero
    				// volume.
    				if (snapTime/kTime != (klineTime-1)/kTime) { // 新一根k线数据来了
    					int theBestNewTime = kLineDataList.get(kLineDataList.size()-1).GetData();
    					if (theBestNewTime%kTime != 0) {
    						theBestNewTime += (kTime-theBestNewTime%kTime); // 尽量凑成整数
    						if (theBestNewTime%100 == 60) {
    							theBestNewTime += 100;
    							theBestNewTime -= 60;
    						}
    						kLineDataList.get(kLineDataList.size()-1).SetData(date);
    					}
            			HisKLineData lineData = new HisKLineData();
            			lineData.SetStopBit(0);//停牌标志
            			lineData.SetData(date);
            			lineData.SetTodayOpen(kLineData.GetTodayShou());
            			lineData.SetTodayHigh(kLineData.GetTodayShou());
            			lineData.SetTodayLow(kLineData.GetTodayShou());
            			lineData.SetTodayShou(kLineData.GetTodayShou());
            			lineData.SetTodayVolume(0);
            			lineData.SetTodayAmount(0);
            			kLineDataList.add(lineData);
            			ReCalKlineKdjMacd(); // 临时计算一下
            			return;
    				}
    				else {
    					// In the same block, the newest bar takes the new date, stretches to the
    					// snapshot price, and adds the volume and amount to the stored base.
    					kLineDataList.get(kLineDataList.size()-1).SetData(date);
    					if(kLineData.GetTodayShou() > kLineDataList.get(kLineDataList.size()-1).GetTodayHigh())
        					kLineDataList.get(kLineDataList.size()-1).SetTodayHigh(kLineData.GetTodayShou());
    					if(kLineData.GetTodayShou() < kLineDataList.get(kLineDataList.size()-1).GetTodayLow())
    						kLineDataList.get(kLineDataList.size()-1).SetTodayLow(kLineData.GetTodayShou());
    					kLineDataList.get(kLineDataList.size()-1).SetTodayShou(kLineData.GetTodayShou());
    					kLineDataList.get(kLineDataList.size()-1).SetTodayVolume(staticVolume + kLineData.GetTodayVolume());
    					kLineDataList.get(kLineDataList.size()-1).SetTodayAmount(staticAmount + kLineData.GetTodayAmount());
    				}
				}
    		}
        	// Incremental updates of the last indicator entries. The minute branch that opens a
        	// new bar returns early after a full rebuild instead.
        	UpdateDaynKLine(5);
        	UpdateDaynKLine(10);
        	UpdateDaynKLine(20);
        	UpdateDaynKLine(60);
        	UpdateKdjData();
        	UpdateMacdData();	
    	}
    }
    
    
	/**
	 * Live bar built from snapshots; the same object may also be the last entry of kLineDataList.
	 */
	private HisKLineData hisKLineData = null;
	
    /*
     * 更新N日均线
     */
    private void UpdateDaynKLine(int npoint){
    	// Incremental moving average for one window size npoint. A series with at least npoint
    	// entries gets its last entry recomputed from the last npoint closes. A series with some
    	// entries but fewer than npoint is left alone, and an empty series is built in full below.
    	double todayCur=0;  	
    	if(npoint == 5){
        	if(Day5KLine.size()>=5){
        		for(int i=kLineDataList.size()-5;i<kLineDataList.size();i++){
        			todayCur = todayCur+kLineDataList.get(i).GetTodayShou();
        		}
        		Day5KLine.set(Day5KLine.size()-1, todayCur/5);
        		return;
        	}else if(Day5KLine.size()>0){
        		return;
        	}
    	}else if(npoint == 10){
        	if(Day10KLine.size()>=10){
        		for(int i=kLineDataList.size()-10;i<kLineDataList.size();i++){
        			todayCur = todayCur+kLineDataList.get(i).GetTodayShou();
        		}
        		Day10KLine.set(Day10KLine.size()-1, todayCur/10);
        		return;
        	}else if(Day10KLine.size()>0){
        		return;
        	}
    	}else if(npoint == 20){
        	if(Day20KLine.size()>=20){
        		for(int i=kLineDataList.size()-20;i<kLineDataList.size();i++){
        			todayCur = todayCur+kLineDataList.get(i).GetTodayShou();
        		}
        		Day20KLine.set(Day20KLine.size()-1,todayCur/20);
        		return;
        	}else if(Day20KLine.size()>0){
        		return;
        	}
    	}else if(npoint == 60){
        	if(Day60KLine.size()>=60){
        		for(int i=kLineDataList.size()-60;i<kLineDataList.size();i++){
        			todayCur = todayCur+kLineDataList.get(i).GetTodayShou();
        		}
        		Day60KLine.set(Day60KLine.size()-1,todayCur/60);
        		return;
        	}else if(Day60KLine.size()>0){
        		return;
        	}
    	}
    	
    	// With fewer bars than the window, every entry is 0.0.
    	if(kLineDataList.size()<npoint){
    		for(int i=0;i<kLineDataList.size();i++){
        		
        		if(npoint == 5){
        			Day5KLine.add(0.0);
            	}else if(npoint == 10){
            		Day10KLine.add(0.0);
            	}else if(npoint == 20){
            		Day20KLine.add(0.0);
            	}else if(npoint == 60){
            		Day60KLine.add(0.0);
            	}
    		}
    	}else{
    		// The first npoint-1 entries are 0.0, and entry npoint-1 is the mean of the first
    		// npoint closes. Each later entry slides the window by adding the new close and
    		// dropping the oldest. For npoint 5 and closes 10, 11, 12, 13, 14, 15, the series ends
    		// 12.0 and then 12+(15-10)/5 = 13.0.
    		double temp = 0.0;
    		int i;
    		for(i=0;i<npoint-1;i++){
        		if(npoint == 5){
        			Day5KLine.add(0.0);
            	}else if(npoint == 10){
            		Day10KLine.add(0.0);
            	}else if(npoint == 20){
            		Day20KLine.add(0.0);
            	}else if(npoint == 60){
            		Day60KLine.add(0.0);
            	}
    			temp = kLineDataList.get(i).GetTodayShou()+temp;
    		}
    		temp = kLineDataList.get(i).GetTodayShou()+temp;
        	if(npoint == 5){
        		Day5KLine.add(temp/npoint);
        	}else if(npoint == 10){
        		Day10KLine.add(temp/npoint);
        	}else if(npoint == 20){
        		Day20KLine.add(temp/npoint);
        	}else if(npoint == 60){
        		Day60KLine.add(temp/npoint);
        	}
    		for(int j=npoint;j<kLineDataList.size();j++){
    			temp = temp+kLineDataList.get(j).GetTodayShou()-kLineDataList.get(j-npoint).GetTodayShou();
            	if(npoint == 5){
            		Day5KLine.add(temp/npoint);
            	}else if(npoint == 10){
            		Day10KLine.add(temp/npoint);
            	}else if(npoint == 20){
            		Day20KLine.add(temp/npoint);
            	}else if(npoint == 60){
            		Day60KLine.add(temp/npoint);
            	}
    		}
    	}
    }
    
	/**
	 * 更新KDJ指标
	 */
	private void UpdateKdjData()
	{
		// RSV(n)=100*(Cn-Ln)/(Hn-Ln)
		// K(n)=M1*k(n-1)+(1-M1)*RSV(n)
		// D(n)=M2*D(n-1)+(1-M2)*K(n)
		// J(n)=3*k(n)-2*D(n)
		UpdateKdjData_RSV();
		// The order matters: K reads RSV, D reads K, and J reads both K and D.
		UpdateKdjData_K();
		UpdateKdjData_d();
		UpdateKdjData_j();
	}
	
	/**
	 * RSV places the close within the recent high-low range, scaled to 0-100, with 100 when the
	 * range is empty.
	 */
	private void UpdateKdjData_RSV(){
		if(Kdj_RSV.size()>=9){
			double high_temp = kLineDataList.get(kLineDataList.size()-9).GetTodayHigh();
			double low_temp  = kLineDataList.get(kLineDataList.size()-9).GetTodayLow();
			double k_temp=0;
   			for(int i=kLineDataList.size()-9;i<kLineDataList.size();i++)
   			{
    			if(high_temp<kLineDataList.get(i).GetTodayHigh())
    				high_temp = kLineDataList.get(i).GetTodayHigh();
    			if(low_temp>kLineDataList.get(i).GetTodayLow())
    				low_temp = kLineDataList.get(i).GetTodayLow();
    			if(high_temp==low_temp){
    				k_temp = 100;
    			}else{
    				k_temp = (kLineDataList.get(kLineDataList.size()-1).GetTodayShou()-low_temp)/(high_temp-low_temp)*100;
    			}
    			Kdj_RSV.set(Kdj_RSV.size()-1,k_temp);
   			}
		}else if(Kdj_RSV.size()>0){
			double high_temp = kLineDataList.get(0).GetTodayHigh();
			double low_temp  = kLineDataList.get(0).GetTodayLow();
			double kTemp = 0;
    		for(int i=0;i<kLineDataList.size();i++)
   			{
    			if(high_temp<kLineDataList.get(i).GetTodayHigh())
    				high_temp = kLineDataList.get(i).GetTodayHigh();
    			if(low_temp>kLineDataList.get(i).GetTodayLow())
    				low_temp = kLineDataList.get(i).GetTodayLow();
    			if(high_temp==low_temp){
    				kTemp = 100;
    			}else{
    				kTemp = (kLineDataList.get(kLineDataList.size()-1).GetTodayShou()-low_temp)/(high_temp-low_temp)*100;
    			}
    			Kdj_RSV.set(Kdj_RSV.size()-1,kTemp);
   			}
		}else{
    		// In the full build, each of the first eight bars uses every bar so far as its window.
    		for(int i=0;i<kLineDataList.size()&&i<8;i++)
   			{
    			double high_temp = kLineDataList.get(0).GetTodayHigh();
    			double low_temp  = kLineDataList.get(0).GetTodayLow();
    			double k_temp=0;
    			for(int j=0;j<=i;j++){
        			if(high_temp<kLineDataList.get(j).GetTodayHigh())
        				high_temp = kLineDataList.get(j).GetTodayHigh();
        			if(low_temp > kLineDataList.get(j).GetTodayLow())
        				low_temp = kLineDataList.get(j).GetTodayLow();
    			}
    			if(high_temp==low_temp){
    				k_temp = 100;
    			}else{
    				k_temp = (kLineDataList.get(i).GetTodayShou()-low_temp)/(high_temp-low_temp)*100;
    			}
    			Kdj_RSV.add(k_temp);
   			}
    		// From index 8 the window is nine bars, i-8 to i: the seed takes bar i-8 and the loop
    		// covers i-7 to i. High 12, low 10 and close 11.5 give (11.5-10)/2*100 = 75.
    		if(kLineDataList.size()>=9){
        		for(int i=8;i<kLineDataList.size();i++)
       			{
        			double high_temp = kLineDataList.get(i-8).GetTodayHigh();
        			double low_temp  = kLineDataList.get(i-8).GetTodayLow();
        			double k_temp=0;
        			for(int j=i-7;j<=i;j++){
            			if(high_temp<kLineDataList.get(j).GetTodayHigh())
            				high_temp = kLineDataList.get(j).GetTodayHigh();
            			if(low_temp > kLineDataList.get(j).GetTodayLow())
            				low_temp = kLineDataList.get(j).GetTodayLow();
        			}
        			if(high_temp==low_temp){
        				k_temp = 100;
        			}else{
        				k_temp = (kLineDataList.get(i).GetTodayShou()-low_temp)/(high_temp-low_temp)*100;
        			}
        			Kdj_RSV.add(k_temp);
       			}
        	}
    	}
	}
	/**
	 * K smooths RSV as (2*previous K + RSV)/3, starting at 50 for the first bar, so RSV 80 after K
	 * 50 gives (100+80)/3 = 60. A series with a single entry is left unchanged.
	 */
	private void UpdateKdjData_K(){
		if(Kdj_K.size()>1){
			double k = 2*Kdj_K.get(Kdj_K.size()-2)+ Kdj_RSV.get(Kdj_K.size()-1);
				k = k/3;
			Kdj_K.set(Kdj_K.size()-1,k);
		}else if(Kdj_K.size()<=0){
			Kdj_K.add(50.0);
   			for(int i=1;i<kLineDataList.size();i++)
   			{
    			double k = 2*Kdj_K.get(i-1)+ Kdj_RSV.get(i);
    				k = k/3;
    				Kdj_K.add(k);
   			}
		}
	}
	/**
	 * D smooths K the same way from 50: K 60 after D 50 gives (100+60)/3 = 53.33.
	 */
	private void UpdateKdjData_d(){
		if(Kdj_D.size()>1){
			double d = 2*Kdj_D.get(Kdj_D.size()-2)+ Kdj_K.get(Kdj_D.size()-1);
				d = d/3;
			Kdj_D.set(Kdj_D.size()-1,d);
		}else if(Kdj_D.size()<=0){
			Kdj_D.add(50.0);
   			for(int i=1;i<kLineDataList.size();i++)
   			{
   				double d = 2*Kdj_D.get(i-1)+ Kdj_K.get(i);
   				d = d/3;
   				Kdj_D.add(d);
   			}
		}
	}
	/**
	 * J = 3K - 2D, so K 60 and D 53.33 give 73.33. J can fall outside 0 to 100; the panel's scale
	 * spans -50 to 150.
	 */
	private void UpdateKdjData_j(){
		if(Kdj_J.size()>0){
   			double j = 3*Kdj_K.get(Kdj_J.size()-1) - 2*Kdj_D.get(Kdj_J.size()-1);
   			Kdj_J.set(Kdj_J.size()-1,j);
		}else{
			for(int i=0;i<kLineDataList.size();i++)
   			{
    			double j = 3*Kdj_K.get(i) - 2*Kdj_D.get(i);
    			Kdj_J.add(j);
   			}
		}
	}
	
    /**
     * 更新MACD指标
     */
    private void UpdateMacdData()
    {
    	/* MACD基于EMA计算，EMA（0）= C：
    	   EMA(12)= 11/13*EMA'+2/13*C
    	   EMA(26)= 25/27*EMA'+2/27*C
    	   DIF= EMA（12）-EMA（26）
    	   DEA=（前1日DEA×8+当日DIF×2）/10
    	   (柱线MACD)=2×(DIF-DEA) */
    	UpdateMacdData_Dif();
    	// DIF must be ready before DEA, and both before the bars.
    	UpdateMacdData_Dea();
    	UpdateMacdData_Macd();
    }
    /**
     * EMA12 = (2*close + 11*previous)/13 and EMA26 = (2*close + 25*previous)/27, each rounded to
     * four decimals and both starting at the first close. A previous EMA12 of 10 and a close of
     * 11.3 give (22.6+110)/13 = 10.2. DIF is EMA12 minus EMA26, so it is 0 at the first bar.
     */
    private void UpdateMacdData_Dif(){
    	if(Macd_Dif.size()>1){
    		double ema12 = 2*kLineDataList.get(Macd_Dif.size()-1).GetTodayShou()+
    			11*Macd_Ema12.get(Macd_Dif.size()-2);
    		ema12 = GetFourWeiDouble(ema12/13);
    		double ema26 = 2*kLineDataList.get(Macd_Dif.size()-1).GetTodayShou()+
				25*Macd_Ema26.get(Macd_Dif.size()-2);
    		ema26 = GetFourWeiDouble(ema26/27);
    		Macd_Ema12.set(Macd_Dif.size()-1,ema12);
    		Macd_Ema26.set(Macd_Dif.size()-1,ema26);
    		Macd_Dif.set(Macd_Dif.size()-1, ema12-ema26);
    	}else if(Macd_Dif.size()!=1)
    	{
    		Macd_Dif.add(0.0);
    		double ema12,ema26;
    		ema12 = GetFourWeiDouble(kLineDataList.get(0).GetTodayShou());
    		ema26 = GetFourWeiDouble(kLineDataList.get(0).GetTodayShou());
    		Macd_Ema12.add(ema12);
    		Macd_Ema26.add(ema26);
    		for (int i=1;i<kLineDataList.size();i++){
       			ema12 = GetFourWeiDouble((kLineDataList.get(i).GetTodayShou()*2+ Macd_Ema12.get(i-1)*11)/13);
       			ema26 = GetFourWeiDouble((kLineDataList.get(i).GetTodayShou()*2+ Macd_Ema26.get(i-1)*25)/27);
       			Macd_Ema12.add(ema12);
       			Macd_Ema26.add(ema26);
    			Macd_Dif.add(ema12-ema26);
    		}
    	}
    }
    
    /**
     * DEA = 0.8*previous DEA + 0.2*DIF, rounded to four decimals and starting at 0: DIF 0.5 after
     * DEA 0 gives 0.1.
     */
    private void UpdateMacdData_Dea(){
    	if(Macd_Dea.size()>1){
    		double dea;
    		dea = 0.8*Macd_Dea.get(Macd_Dea.size()-2) + (0.2*Macd_Dif.get(Macd_Dif.size()-1));
        	dea = GetFourWeiDouble(dea);
    		Macd_Dea.set(Macd_Dea.size()-1, dea);
    	}else if(Macd_Dea.size()!=1)
    	{
    		Macd_Dea.add(0.0);
    		double dea;
    		for (int i=1;i<kLineDataList.size();i++){
    			dea = 0.8*Macd_Dea.get(i-1) + (0.2*Macd_Dif.get(i));
    	    	dea = GetFourWeiDouble(dea);
        		Macd_Dea.add(dea);
    		}
    	}
    }
    
    /**
     * The bar is 2*(DIF-DEA), with 0 at the first bar: DIF 0.5 and DEA 0.1 give 0.8.
     */
    private void UpdateMacdData_Macd(){
    	if(Macd_Macd.size()>0){
    		double bar;
    		bar = 2*(Macd_Dif.get(Macd_Macd.size()-1) - Macd_Dea.get(Macd_Macd.size()-1));
    		Macd_Macd.set(Macd_Macd.size()-1, bar);
    	}else{
    		Macd_Macd.add(0.0);
    		for (int i=1;i<kLineDataList.size();i++){
    			double bar = 2*(Macd_Dif.get(i) - Macd_Dea.get(i));
    	    	Macd_Macd.add(bar);
    		}
    	}
    }
    
    /**
     * Shows the crosshair bar in the header: its date as year-month-day taken from the yyyymmdd
     * integer, its prices coloured against PrevClose, and its change from the previous bar's
     * close.
     */
    public void upDatePreView(){
		int key = kLineDataList.get(curIndex).GetData();
		int year =  key/10000;
		int month = key%10000/100;
		int day = key%100;
        String s = String.format("%d-%02d-%02d",year,month,day);
		timeTextView.setText(s);
		setText(TodayOpenView,kLineDataList.get(curIndex).GetTodayOpen());
		setText(PreCloseView,kLineDataList.get(curIndex).GetTodayShou());
		setText(TodayHighView,kLineDataList.get(curIndex).GetTodayHigh());
		setText(TodayLowView,kLineDataList.get(curIndex).GetTodayLow());
		if(whichSelct != 0){
			NowPriceView.setText(getDouble(kLineDataList.get(curIndex).GetTodayShou()));
			NowPriceView.setTextColor(getResources().getColor(R.color.red));
		}
		// The first bar has no predecessor, so its change is 0 and the percentage shows '-'. A
		// close of 10.5 after 10 gives +0.50 and 5.00%.
		double preShou = curIndex > 0 ? kLineDataList.get(curIndex-1).GetTodayShou() : 0;
		double temp = curIndex > 0 ? kLineDataList.get(curIndex).GetTodayShou()-preShou : 0;
		if(temp>0)
			zhangdie.setTextColor(getResources().getColor(R.color.rise));
		else if(temp==0)
			zhangdie.setTextColor(Color.BLACK);
		else
			zhangdie.setTextColor(getResources().getColor(R.color.fall));
		zhangdie.setText(getDouble(temp));
		// A previous bar close of 0, or no previous bar, shows "-" instead of a percentage.
		if(preShou==0){
			zhangdiefu.setTextColor(Color.BLACK);
			zhangdiefu.setText("-");
		}else{
			if(temp>0)
				zhangdiefu.setTextColor(getResources().getColor(R.color.rise));
			else if(temp==0)
				zhangdiefu.setTextColor(Color.BLACK);
			else
				zhangdiefu.setTextColor(getResources().getColor(R.color.fall));
			double temp1 = temp/preShou;
			zhangdiefu.setText(getDouble(temp1*100)+"%");
		}
		
    }
    /**
     * Shows the snapshot prices and today's change against PrevClose. It also shows StartTime as
     * the date, unless crosshair mode holds timeTextView.
     */
    public void updateTodayView(){
		setText(NowPriceView,NowPrice);
		setText(TodayHighView,TodayHigh);
		setText(TodayLowView,TodayLow);
		setText(TodayOpenView,TodayOpen);
		setText(PreCloseView,PrevClose);
		int year =  StartTime/10000;
		int month = StartTime%10000/100;
		int day = StartTime%100;
		if(!checkFlag){
	        String s = String.format("%d-%02d-%02d",year,month,day);
			timeTextView.setText(s);
		}
		// Both prices are compared after rounding to two decimals, so 10.001 against 10.004 counts
		// as unchanged and is drawn black.
		if (Double.parseDouble(getDouble(NowPrice)) > Double.parseDouble(getDouble(PrevClose)))
		{
			zhangdie.setTextColor(getResources().getColor(R.color.rise));
			zhangdiefu.setTextColor(getResources().getColor(R.color.rise));
		}
		else if (Double.parseDouble(getDouble(NowPrice)) == Double.parseDouble(getDouble(PrevClose)))
		{
			zhangdie.setTextColor(Color.BLACK);
			zhangdiefu.setTextColor(Color.BLACK);
		}
		else
		{
			zhangdie.setTextColor(getResources().getColor(R.color.fall));
			zhangdiefu.setTextColor(getResources().getColor(R.color.fall));
		}
		zhangdie.setText(getDouble(NowPrice - PrevClose));
		// With a zero PrevClose the ratio is not finite, so '-' is shown instead.
		zhangdiefu2 = (NowPrice-PrevClose)/PrevClose;
		if (PrevClose == 0)
			zhangdiefu.setText("-");
		else
			zhangdiefu.setText(getDouble(zhangdiefu2*100) + "%");
    }
    
    private void darwShiZixian(float x,float y){
		// Picks the slot under x as the touch handler does and clamps it by the bar count. It then
		// draws a horizontal line at that bar's close and a vertical line through the slot centre.
		// x 362 with showNum 60 and width 720 gives slot 30.
		int tempCurval = (int)((x-2)*showNum/rightWidth);
		if(tempCurval >= kLineDataList.size()){
			tempCurval = kLineDataList.size()-1;
		}
		double perwidth = rightWidth/showNum-1;
		double temp1=2+(rightWidth/showNum)*tempCurval;
		double temp2=(double)kLineHeight-(double)(kLineHeight-10)
				*(kLineDataList.get(tempCurval+TempStart).GetTodayShou()-Low)/(High-Low);
		upPaint.setColor(Color.GRAY);
		upCanvas.drawLine(0,(float)(temp2),width,(float)(temp2),upPaint);//画水平线
		upCanvas.drawLine((float)(temp1+perwidth/2.0), 0,(float)(temp1+perwidth/2.0),height,upPaint);//画垂直线
    }
	
	/**
	 * Selects the bar period and empties the shared bar list and the load step. The indicator
	 * series are left for ClearDate to clear, and the period caches for init.
	 */
	public void setKLinePeriod(int iKLinePeriod)
	{
		High = 0;
		Low = 10000000.0;
		kLineDataList.clear();	
		getDateStep = 0;
		this.iKLinePeriod = iKLinePeriod;
	}
	
	/**
	 * Formats with two decimals for display. DecimalFormat rounds half-even, so 2.125 gives 2.12.
	 */
	public String getDouble(double value){
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(value);
	}
	/**
	 * Rounds to four decimals through text, so 1.23456 becomes 1.2346. The US symbols keep '.' as
	 * the decimal separator, so Double.parseDouble accepts the string.
	 */
	public double GetFourWeiDouble(double value){
		DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
		String a = df.format(value);
		return Double.parseDouble(a);
	}
	
    /**
     * Draws only horizontal dashed lines, a 5 px dash every 10 px at stroke 0.5, then restores
     * stroke 1. Reversed endpoints are swapped and other lines are ignored. A width of 720 gives
     * 72 dashes.
     */
    private void drawXuLine(float startX, float startY, float endX, float endY ){
    	if(startY == endY){
    		upPaint.setStrokeWidth(0.5f);
    		if(startY == endY){
        		if(startX < endX){
        			
        		}else{
        			float temp = startX;
        			startX = endX;
        			endX = temp;
        		}
    			for(;startX < endX;startX = startX+10)
    				upCanvas.drawLine(startX, startY,startX+5, endY, upPaint);
    		}
    		upPaint.setStrokeWidth(1);
    	}
    }
    
    /**
     * Down records the touch point. Moves either drag the crosshair or pan the page, and up
     * toggles crosshair mode after a tap. Returning true keeps the later events of the gesture
     * coming.
     */
    private OnTouchListener layoutTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
        	switch (event.getAction()) {
			// Touches within 2 px of the left edge record nothing, so the previous point stays in
			// use.
			case MotionEvent.ACTION_DOWN:
				moveFlag = false;
				if(event.getX()-2>0){
					dianjiX =event.getX();
					dianjiY =event.getY();     					
					lastMoveX = dianjiX; 
					dianjiIndex = (int)((dianjiX-2)*showNum/rightWidth);
				}				
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Moves under 2 px from the down point are ignored, so a tap with slight jitter
				// stays a tap.
				if((event.getX()>=dianjiX)&&(event.getX()-dianjiX<2)||(dianjiX>=event.getX())&&(dianjiX-event.getX()<2)){
					break;
				}else if(checkFlag){// 点击模式,可点击该页面查看K线具体信息
					moveFlag = true;
					if(event.getX()-2>0){
						dianjiX =event.getX();
						dianjiY =event.getY(); 
						dianjiIndex = (int)((dianjiX-2)*showNum/rightWidth);
						// Here curIndex counts from the page's left edge with the current EndNum;
						// displayAll then recomputes it from TempStart and the slot.
						curIndex =  kLineDataList.size()-showNum-EndNum+dianjiIndex;	
						displayAll();
						invalidate();
					}	
					break;
				}else if(event.getX()>lastMoveX){// 移动模式 —— 右移
					// Each drag to the right reveals older bars: a 48 px drag with showNum 60 and
					// width 720 gives 48*60/720+1 = 5 bars. EndNum is clamped so the page keeps
					// showNum bars.
					int tempLeftNum = (int)((event.getX()-lastMoveX)*showNum/rightWidth)+1;
					if(EndNum+tempLeftNum+showNum<=kLineDataList.size()){
						EndNum = EndNum+tempLeftNum;
					}else if(EndNum+showNum<kLineDataList.size()){
						EndNum = kLineDataList.size()-showNum;
					}else if((iKLinePeriod < 3) && !moveFlag){// 日、周、月线向前加载更早的数据
						// Older data is sought only at the oldest page and only on the first move
						// of a gesture. Step 2 tries the database first, while step 3 goes
						// straight to the service.
						if(getDateStep == 2){
							// A first bar with a non-zero stop flag halts paging.
							if (kLineDataList.get(0).GetStopBit() == 0){
								int EndDate = kLineDataList.get(0).GetData();
								if((iKLinePeriod == 0 && kLineDataDay.size() != 0 ) ||
									(iKLinePeriod == 1 && kLineDataWeek.size() != 0) ||
									(iKLinePeriod == 2 && kLineDataMonth.size() != 0) ){
									break;
								}
								// When the database returns more than zero, the indicators are
								// rebuilt under semp and a wait notice is shown.
								if(getKLineDateFormDatabase(EndDate)>0){
									semp.acquireUninterruptibly();
									try {
										ReCalKlineKdjMacd();
									} finally {
										semp.release();
									}
							    	Toast toast=Toast.makeText(context, "正在读取数据，请稍候……", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, -50, 100);
									toast.show();
								}else{
									// The database has nothing older, so from now on paging asks
									// the service, starting one period before the oldest bar.
									getDateStep = 3;
									EndDate = kLineDataList.get(0).GetData();
									int year =  EndDate/10000;
									int month = EndDate%10000/100;
									int day = EndDate%100;
									Calendar c = Calendar.getInstance();
									c.set(Calendar.YEAR, year);
									c.set(Calendar.MONTH, month-1); 
									c.set(Calendar.DAY_OF_MONTH, day); 
									if (iKLinePeriod == 0){ // day
										c.add(Calendar.DATE, -1); 
									}
									else if (iKLinePeriod == 1){ // week
										c.add(Calendar.DATE, -7); 
									}
									else { // month
										c.add(Calendar.DATE, -31); 
									}
							        Date yesterday = c.getTime(); 
							        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
							        String []string = sdf.format(yesterday).split("-");
							        int EndDate2 = Integer.parseInt(string[0])*10000+Integer.parseInt(string[1])*100+Integer.parseInt(string[2]);
									// Only one request runs at a time: getDataFlag stays 1 until
									// the reply arrives, and the reply then inserts the bars at
									// the front.
									if(getDataFlag == 0){
										getDataFlag = 1;
										com.torsalio.esb.Message data = l1_his.createMessage(301);
										data.addUInt32(102, Integer.parseInt(code));
										data.addUInt32(101, Integer.parseInt(market));
										data.addUInt32(30101, iKLinePeriod);
										data.addInt32(30102, -120);
										data.addUInt32(30103, 2);
										data.addUInt64(30104, EndDate2);
										handle2.send(data);
								    	Toast toast=Toast.makeText(context, "正在读取数据，请稍候……", Toast.LENGTH_SHORT);
								    	toast.setGravity(Gravity.CENTER, -50, 100);
								    	toast.show();
									}
								}
							}
						}else if(getDateStep == 3){
							if((iKLinePeriod == 0 && kLineDataDay.size() != 0 ) ||
								(iKLinePeriod == 1 && kLineDataWeek.size() != 0) ||
								(iKLinePeriod == 2 && kLineDataMonth.size() != 0) ){
								break;
							}
							int stopBit = kLineDataList.get(0).GetStopBit();
							int EndDate = kLineDataList.get(0).GetData();
							int year =  EndDate/10000;
							int month = EndDate%10000/100;
							int day = EndDate%100;
							Calendar c = Calendar.getInstance();
							c.set(Calendar.YEAR, year);
							c.set(Calendar.MONTH, month-1); 
							c.set(Calendar.DAY_OF_MONTH, day);
							if (iKLinePeriod == 0){ // day
								c.add(Calendar.DATE, -1); 
							}
							else if (iKLinePeriod == 1){ // week
								c.add(Calendar.DATE, -7); 
							}
							else { // month
								c.add(Calendar.DATE, -31); 
							}
					        Date yesterday = c.getTime(); 
					        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
					        String []string = sdf.format(yesterday).split("-");
					        int EndDate2 = Integer.parseInt(string[0])*10000+Integer.parseInt(string[1])*100+Integer.parseInt(string[2]);
							if(stopBit == 0 && getDataFlag == 0){
								getDataFlag = 1;
								com.torsalio.esb.Message data = l1_his.createMessage(301);
								data.addUInt32(102, Integer.parseInt(code));
								data.addUInt32(101, Integer.parseInt(market));
								data.addUInt32(30101, iKLinePeriod);
								data.addInt32(30102, -120);
								data.addUInt32(30103, 2);
								data.addUInt64(30104, EndDate2);
								handle2.send(data);
						    	Toast toast=Toast.makeText(context, "正在读取数据，请稍候……", Toast.LENGTH_SHORT);
						    	toast.setGravity(Gravity.CENTER, -50, 100);
						    	toast.show();
							}
						}
					}
					moveFlag = true;
					lastMoveX = event.getX(); 
					displayAll();
					invalidate();
				}
				if(lastMoveX>event.getX()){//左移

					moveFlag = true;
					// A drag to the left moves toward the newest bars by the same count rule,
					// stopping at EndNum 0.
					int tempRightNum = (int)((lastMoveX-event.getX())*showNum/rightWidth)+1;
					if(EndNum>=tempRightNum){
						EndNum = EndNum-tempRightNum;
					}else{
						EndNum=0;
					}
					lastMoveX = event.getX();
					displayAll();
					invalidate();
				}
			break;
			
			// Only a gesture that never passed the move threshold toggles crosshair mode; every
			// release redraws.
			case MotionEvent.ACTION_UP:
				if(!moveFlag){
					if(event.getX()-2>0){
						checkFlag = !checkFlag;
					}
				}
				displayAll();
				invalidate();
				break;
			}
        	return true;
        }
    };
    
	/**
	 * Under semp, resets the load state, closes the history handle, turns off crosshair mode and
	 * empties the bars and every indicator series, leaving EndNum at 0. The per-period caches are
	 * kept.
	 */
	public void ClearDate() {
		try {
			semp.acquire();
			getDataFlag = 0;
			getDateStep = 0;
			MacdHigh = 0;
			MacdLow  = 1000000;
			High = 0;
			Low  = 1000000;
			checkFlag = false;
			if(handle2 != null){
				handle2.close();
				handle2 = null;
			}
			Macd_Macd.clear();
			Macd_Dif.clear();
			Macd_Dea.clear();
			kLineDataList.clear();
			Day5KLine.clear();
			Day10KLine.clear();
			Day20KLine.clear();
			Day60KLine.clear();
			Kdj_RSV.clear();
			Kdj_K.clear();
			Kdj_D.clear();
			Kdj_J.clear();
			Macd_Ema12.clear();
			Macd_Ema26.clear();
			EndNum = 0;
			semp.release();
		} catch (Exception e) {
		}
		
	}
	
    /**
     * Colours a price against PrevClose after rounding both to two decimals, then shows it with
     * two decimals.
     */
    private void setText(TextView mtext,double a){
		if (Double.parseDouble(getDouble(a)) > Double.parseDouble(getDouble(PrevClose)))
		{
			mtext.setTextColor(getResources().getColor(R.color.rise));
		}
		else if (Double.parseDouble(getDouble(a)) == Double.parseDouble(getDouble(PrevClose)))
		{
			mtext.setTextColor(getResources().getColor(R.color.full_screen_stock_txt));
		}
		else
		{
			mtext.setTextColor(getResources().getColor(R.color.fall));
		}
		mtext.setText(getDouble(a));
    }
    
	/**
	 * Hands the bars to the app's database helper for this code, market and period.
	 */
	public void addKLineDateToDatabase(List<HisKLineData> klineData) {
		if (app != null)
			try {
				app.getDbHelper().saveKLines(Integer.parseInt(code), Integer.parseInt(market), iKLinePeriod, klineData, 0, app);
			} catch (Exception e) {
			}
	}
	
	/**
	 * Loads stored bars into kLineDataList for the current period while holding semp. Date 0 marks
	 * the initial load, and the paging code passes the oldest bar's date. Callers treat a result
	 * above zero as bars having been loaded.
	 */
	public int getKLineDateFormDatabase(int date){
		int outnum = 0;
		// Minute periods are not read from the database.
		if (iKLinePeriod >= 3) return outnum;
		if (app != null) {
			try {
				semp.acquire();
				outnum = app.getDbHelper().loadKLines(Integer.parseInt(code), Integer.parseInt(market), iKLinePeriod, date, kLineDataList, app);
				semp.release();
			} catch (Exception e) {
			}
		}
    	return outnum;
    }
	/**
	 * Fetches both services, cancels any pending poll, then requests a snapshot and the history.
	 * The services must be set first, since both request paths skip a null service.
	 */
	public void StartKLineTimer(){
		l1_his = app.getManagerService().getService(EsbServiceManager.ServiceType.SVC_HISTORYDATA);
        l1_svc = app.getManagerService().getService(EsbServiceManager.ServiceType.SVC_SNAPSHOT);
        clearTimer();
        getPriceData();
        getHisData();
	}
	
	/**
	 * Rebuilds every indicator series from the whole bar list while the caller holds semp. The
	 * averages are independent of each other, but K needs RSV, D needs K, J needs both, and DEA
	 * and the bars need DIF, so the order must stay.
	 */
	public void ReCalKlineKdjMacd(){
    	ReUpdateDaynKLine(5);
    	ReUpdateDaynKLine(10);
    	ReUpdateDaynKLine(20);
    	ReUpdateDaynKLine(60);
    	ReUpdateKdjData();
    	ReUpdateMacdData();	
	}
	
    /*
     * 重新计算N日均线
     */
    private void ReUpdateDaynKLine(int npoint){
    	// Gives the same values as the full build in UpdateDaynKLine, but writes by index: set
    	// where an entry exists, add where it does not. The series grows to the bar count and
    	// older entries are overwritten in place.
    	if(kLineDataList.size()<npoint){
    		for(int i=0;i<kLineDataList.size();i++){
        		if(npoint == 5){
        			if(Day5KLine.size()>i)
        			Day5KLine.set(i, 0.0);
        			else Day5KLine.add(0.0);
            	}else if(npoint == 10){
            		if(Day10KLine.size()>i)
            			Day10KLine.set(i, 0.0);
            			else Day10KLine.add(0.0);
            	}else if(npoint == 20){
            		if(Day20KLine.size()>i)
            			Day20KLine.set(i, 0.0);
            			else Day20KLine.add(0.0);
            	}else if(npoint == 60){
            		if(Day60KLine.size()>i)
            			Day60KLine.set(i, 0.0);
            			else Day60KLine.add(0.0);
            	}
    		}
    	}else{
    		double temp = 0.0;
    		int i;
    		for(i=0;i<npoint-1;i++){
        		if(npoint == 5){
        			if(Day5KLine.size()>i)
        			Day5KLine.set(i, 0.0);
        			else Day5KLine.add(0.0);
            	}else if(npoint == 10){
            		if(Day10KLine.size()>i)
            			Day10KLine.set(i, 0.0);
            			else Day10KLine.add(0.0);
            	}else if(npoint == 20){
            		if(Day20KLine.size()>i)
            			Day20KLine.set(i, 0.0);
            			else Day20KLine.add(0.0);
            	}else if(npoint == 60){
            		if(Day60KLine.size()>i)
            			Day60KLine.set(i, 0.0);
            			else Day60KLine.add(0.0);
            	}
    			temp = kLineDataList.get(i).GetTodayShou()+temp;
    		}
    		temp = kLineDataList.get(i).GetTodayShou()+temp;
        	if(npoint == 5){
        		if(Day5KLine.size()>i)
        		Day5KLine.set(i, temp/npoint);
        		else Day5KLine.add(temp/npoint);
        	}else if(npoint == 10){
        		if(Day10KLine.size()>i)
        			Day10KLine.set(i, temp/npoint);
        		else Day10KLine.add(temp/npoint);
        	}else if(npoint == 20){
        		if(Day20KLine.size()>i)
        			Day20KLine.set(i, temp/npoint);
        		else Day20KLine.add(temp/npoint);
        	}else if(npoint == 60){
        		if(Day60KLine.size()>i)
        			Day60KLine.set(i, temp/npoint);
        		else Day60KLine.add(temp/npoint);
        	}
    		for(int j=npoint;j<kLineDataList.size();j++){
    			temp = temp+kLineDataList.get(j).GetTodayShou()-kLineDataList.get(j-npoint).GetTodayShou();
            	if(npoint == 5){
            		if(Day5KLine.size()>j)
            		Day5KLine.set(j, temp/npoint);
            		else Day5KLine.add(temp/npoint);
            	}else if(npoint == 10){
            		if(Day10KLine.size()>j)
                			Day10KLine.set(j, temp/npoint);
                		else Day10KLine.add(temp/npoint);
            	}else if(npoint == 20){
            		if(Day20KLine.size()>j)
    	                		Day20KLine.set(j, temp/npoint);
    	                	else Day20KLine.add(temp/npoint);
            	}else if(npoint == 60){
            		if(Day60KLine.size()>j)
            			Day60KLine.set(j, temp/npoint);
            		else Day60KLine.add(temp/npoint);
            	}
    		}
    	}
	}
	
	/**
	 * 重新计算KDJ指标
	 */
	private void ReUpdateKdjData()
	{
		// RSV(n)=100*(Cn-Ln)/(Hn-Ln)
		// K(n)=M1*k(n-1)+(1-M1)*RSV(n)
		// D(n)=M2*D(n-1)+(1-M2)*K(n)
		// J(n)=3*k(n)-2*D(n)
		ReUpdateKdjData_RSV();
		// The same order rule as in UpdateKdjData holds: RSV, then K, D and J.
		ReUpdateKdjData_K();
		ReUpdateKdjData_d();
		ReUpdateKdjData_j();
	}
	
	/**
	 * Recomputes RSV for every bar with the same windows as the full build in UpdateKdjData_RSV,
	 * overwriting entries by index.
	 */
	private void ReUpdateKdjData_RSV(){
		for(int i=0;i<kLineDataList.size()&&i<8;i++)
		{
			double high_temp = kLineDataList.get(0).GetTodayHigh();
			double low_temp  = kLineDataList.get(0).GetTodayLow();
			double k_temp=0;
			for(int j=0;j<=i;j++){
    			if(high_temp<kLineDataList.get(j).GetTodayHigh())
    				high_temp = kLineDataList.get(j).GetTodayHigh();
    			if(low_temp > kLineDataList.get(j).GetTodayLow())
    				low_temp = kLineDataList.get(j).GetTodayLow();
			}
			if(high_temp==low_temp){
				k_temp = 100;
			}else{
				k_temp = (kLineDataList.get(i).GetTodayShou()-low_temp)/(high_temp-low_temp)*100;
			}
			if(Kdj_RSV.size()>i)
				Kdj_RSV.set(i, k_temp);
			else Kdj_RSV.add(k_temp);
		}
		if(kLineDataList.size()>=9){
    		for(int i=8;i<kLineDataList.size();i++)
   			{
    			double high_temp = kLineDataList.get(i-8).GetTodayHigh();
    			double low_temp  = kLineDataList.get(i-8).GetTodayLow();
    			double k_temp=0;
    			for(int j=i-7;j<=i;j++){
        			if(high_temp<kLineDataList.get(j).GetTodayHigh())
        				high_temp = kLineDataList.get(j).GetTodayHigh();
        			if(low_temp > kLineDataList.get(j).GetTodayLow())
        				low_temp = kLineDataList.get(j).GetTodayLow();
    			}
    			if(high_temp==low_temp){
    				k_temp = 100;
    			}else{
    				k_temp = (kLineDataList.get(i).GetTodayShou()-low_temp)/(high_temp-low_temp)*100;
    			}
    			if(Kdj_RSV.size()>i)
    				Kdj_RSV.set(i, k_temp);
    			else Kdj_RSV.add(k_temp);
   			}
    	}
	}
	/**
	 * K restarts at 50 and recurs over all bars as (2*previous K + RSV)/3.
	 */
	private void ReUpdateKdjData_K(){
		if(Kdj_K.size()>0){
   				Kdj_K.set(0, 50.0);
		}else{
			Kdj_K.add(50.0);
		}
		for(int i=1;i<kLineDataList.size();i++)
   		{
    		double k = 2*Kdj_K.get(i-1)+ Kdj_RSV.get(i);
    		k = k/3;
			if(Kdj_K.size()>i)
				Kdj_K.set(i, k);
			else Kdj_K.add(k);
   		}
	}
	
	/**
	 * D restarts at 50 and recurs over all bars from K in the same way.
	 */
	private void ReUpdateKdjData_d(){
		if(Kdj_D.size()>0){
			Kdj_D.set(0, 50.0);
		}else{
			Kdj_D.add(50.0);
		}
   		for(int i=1;i<kLineDataList.size();i++){
   			double d = 2*Kdj_D.get(i-1)+ Kdj_K.get(i);
   			d = d/3;
   			if(Kdj_D.size()>i)
   				Kdj_D.set(i, d);
   			else Kdj_D.add(d);
   		}
	}
	/**
	 * J = 3K - 2D for every bar.
	 */
	private void ReUpdateKdjData_j(){
		for(int i=0;i<kLineDataList.size();i++)
   		{
    		double j = 3*Kdj_K.get(i) - 2*Kdj_D.get(i);
    		if(Kdj_J.size()>i)
    			Kdj_J.set(i, j);
    		else Kdj_J.add(j);
   		}
	}
	
    /**
     * 重新计算MACD指标
     */
    private void ReUpdateMacdData()
    {
    	// DIF first, then DEA, then the bars.
    	ReUpdateMacdData_Dif();
    	ReUpdateMacdData_Dea();
    	ReUpdateMacdData_Macd();
    }
    /**
     * Restarts both EMAs at the first close and recurs over all bars, carrying the previous EMA in
     * locals. Entry 0 of DIF is 0, which matches EMA12 minus EMA26 at the first bar.
     */
    private void ReUpdateMacdData_Dif(){
		if(Macd_Dif.size()>0){
				Macd_Dif.set(0, 0.0);
		}else{
			Macd_Dif.add(0.0);
		}     		
		double ema12,ema26;
		ema12 = GetFourWeiDouble(kLineDataList.get(0).GetTodayShou());
		ema26 = GetFourWeiDouble(kLineDataList.get(0).GetTodayShou());
		if(Macd_Ema12.size()>0)
			Macd_Ema12.set(0, ema12);
		else Macd_Ema12.add(ema12);
		
		if(Macd_Ema26.size()>0)
			Macd_Ema26.set(0, ema26);
		else Macd_Ema26.add(ema26);

		for (int i=1;i<kLineDataList.size();i++){
			ema12 = GetFourWeiDouble((kLineDataList.get(i).GetTodayShou()*2+ ema12*11)/13);
			ema26 = GetFourWeiDouble((kLineDataList.get(i).GetTodayShou()*2+ ema26*25)/27);
			if(Macd_Ema12.size()>i)
				Macd_Ema12.set(i, ema12);
			else Macd_Ema12.add(ema12);
			
			if(Macd_Ema26.size()>i)
				Macd_Ema26.set(i, ema26);
			else Macd_Ema26.add(ema26);
			
			if(Macd_Dif.size()>i)
				Macd_Dif.set(i, ema12-ema26);
			else Macd_Dif.add(ema12-ema26);
		}
    }
    
    /**
     * DEA restarts at 0 and recurs over all bars from DIF.
     */
    private void ReUpdateMacdData_Dea(){
		if(Macd_Dea.size()>0){
				Macd_Dea.set(0, 0.0);
		}else{
			Macd_Dea.add(0.0);
		}     		
		double dea;
		for (int i=1;i<kLineDataList.size();i++){
			dea = 0.8*Macd_Dea.get(i-1) + (0.2*Macd_Dif.get(i));
	    		dea = GetFourWeiDouble(dea);
			if(Macd_Dea.size()>i)
    			Macd_Dea.set(i, dea);
    		else Macd_Dea.add(dea);
		}
    }
    
    /**
     * Bar 0 is 0, and each later bar is 2*(DIF-DEA).
     */
    private void ReUpdateMacdData_Macd(){
		if(Macd_Macd.size()>0){
			Macd_Macd.set(0, 0.0);
		}else{
			Macd_Macd.add(0.0);
		}     		
		for (int i=1;i<kLineDataList.size();i++){
			if(Macd_Macd.size()>i)
				Macd_Macd.set(i, 2*(Macd_Dif.get(i) - Macd_Dea.get(i)));
			else Macd_Macd.add(2*(Macd_Dif.get(i) - Macd_Dea.get(i)));
		}
    }
    
    /**
     * Closes and drops both handles. The next getPriceData or getHisData then finds them null and
     * asks the services for new ones.
     */
    public void CloseHandle(){
    	if(handle1 != null){
			handle1.close();
			handle1 = null;
		}
		if(handle2 != null){
			handle2.close();
			handle2 = null;
		}
    }

    // 定时重新请求快照数据
    private class ReqDataTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; the snapshot reply that follows reaches the screen through
            // mHandler.
            getPriceData();
        }
    }
}
