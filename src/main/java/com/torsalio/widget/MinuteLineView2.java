/*
 * Draws an intraday minute price chart with a volume panel below it, and keeps the surrounding
 * quote text views in step with live data. StartMLineTimer gets the snapshot service and starts a
 * timer that repeatedly calls sendRequest1. That method sends a quote request over the open
 * channel handle1 and, once per reset of sendMinFlag, a minute-history request. onReceiveMessage
 * fills mLineDataList from the history reply, then updates quote fields and the last minute point
 * from later replies, posting to mHandler for text updates and redraws. displayAll repaints an
 * overlay bitmap over a grid bitmap built once in the constructor, and touches toggle and move a
 * crosshair that shows the chosen minute's price, volume and time.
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
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Handle;
import com.torsalio.esb.Sequence;
import com.torsalio.esb.Service;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.ConfigLoader;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.tgw.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义分时线
 */
public class MinuteLineView2 extends View implements EsbServiceManager.ServiceListener
{
	/**
	 * Shared by every instance; created by StartMLineTimer while StartMLineTimerFlag is 0.
	 */
	public static TimerTask task2;
	public static Timer timer2;
	/**
	 * True while the crosshair is shown; static, so the mode is shared by all instances.
	 */
	private static boolean checkFlag = false;
	/**
	 * Set once a drag moves the crosshair, so the following ACTION_UP does not toggle checkFlag.
	 */
	private static boolean moveFlag = false;
	/**
	 * code, market and name are static, so each constructor overwrites them for every instance;
	 * code and market must parse as integers for the requests and the cache lookups.
	 */
	private static String code;
	private static String market;
	private static String name;
	// 界面显示的最大项数
	private int showNum = 242;
	private int width;
	private int height;
	private Context context;
	// 上下文状态Canvas
	private Canvas upCanvas;
	// 内容画笔
	private Paint upPaint;
	// 背景位图
	private Bitmap bitmapBackGrid;
	// 背景canvas
	private Canvas canvasBackGrid;
	// 上下文状态位图
	private Bitmap upbitmap;
	private double high;
	private double low;
	private double zhangdie;
	private double zhangdiefu;
	private String tempString;
	/**
	 * initData sets leftWidth to 0 and rightWidth to the full width; x positions start at
	 * leftWidth + 2 and each list index gets rightWidth / showNum pixels.
	 */
	private int leftWidth;
	private int rightWidth;
	private double PrevClose;
	/**
	 * List index under the touch, derived from dianjiX and clamped to the last point before the
	 * crosshair is drawn.
	 */
	private int dianjiIndex;
	private float dianjiX;
	// 点击事件Y坐标
	private float dianjiY;

	/**
	 * Static service shared by all instances; callbacks compare against it to ignore other
	 * services.
	 */
	public static Service l1_svc = null;
	/**
	 * While it is nonzero StartMLineTimer does nothing, so only one timer and one service request
	 * are started.
	 */
	public static int StartMLineTimerFlag = 0;
	/**
	 * 0 lets the next sendRequest1 also send the minute-history request; it then becomes 1 until
	 * setSendMinFlag or initData sets it back to 0.
	 */
	private int sendMinFlag;

	/**
	 * Latest snapshot values; when NowPrice arrives as 0 the price fields are replaced by
	 * PrevClose.
	 */
	private double NowPrice = 0;
	private double BuyPrice;
	private double SellPrice;
	private int SnapTime;
	private int date;
	private double TodayOpen;
	private double TodayHigh;
	private double TodayLow;
	private double NowVol = 0;
	private TextView NowPriceView;
	private TextView ZhangDieView;
	private TextView TodayLowView;
	private TextView ZhangDieFuView;
	private TextView TodayHighView;
	private TextView TodayOpenView;
	private TextView PreColseView;
	private TextView NameView;
	private TextView CodeView;
	private TextView m5TextView;
	private TextView m10TextView;
	private TextView m20TextView;
	private TextView m60TextView;
	private TextView timeTextView;

	private App app = null;
	// 缓存帮助对象
	private DataCache2 cache_helper = null;
	// 配置帮助类
	private ConfigLoader configHelper = null;
	private LinearLayout layout;

	/**
	 * One entry per minute in arrival order, and the index also fixes the x position. Snapshot
	 * updates and displayAll lock it, since network callbacks and the UI thread both touch it.
	 */
	private List<HisMLineData> mLineDataList = new ArrayList<HisMLineData>();
	/**
	 * Date stamped on each point, taken from the market's makeDate in initStockDate; it stays 0 if
	 * that lookup finds nothing, and the crosshair time then shows "-".
	 */
	private int cruDate = 0;

	com.torsalio.model.StockModels.StockDetail securityInfo = null;

	/**
	 * Open channel to l1_svc. It is null until onRequested succeeds, and again after an error or
	 * CloseHandle; sendRequest1 sends nothing while it is null.
	 */
	private Handle handle1 = null;

	@Override
	public void onAccept(Service svc, int what, Handle handle)
	{
	}

	@Override
	public void onRequested(Service svc, int what, Handle handle)
	{
		// A nonzero what means the request failed: the handle is dropped and a new asynchronous
		// request is started, so the request is retried.
		if (what != 0)
		{
			if (svc == l1_svc)
			{
				handle1 = null;
				l1_svc.asyncRequest(this);
			}
		} else
		{
			if (svc == l1_svc)
			{
				// On success, keep the handle and send at once instead of waiting for the next
				// timer tick.
				handle1 = handle;
				sendRequest1();
			}
		}
	}

	/**
	 * Called from the timer thread and from onRequested. Copying handle1 to a local keeps one
	 * value through the method even if a callback sets the field to null meanwhile.
	 */
	public void sendRequest1()
	{
		Handle handle = handle1;
		if (handle != null)
		{
			// Template 203 carries one sequence entry (field 20301) holding the security code
			// (102) and the market (101).
			com.torsalio.esb.Message msgreq = l1_svc.createMessage(203);

			msgreq.addInt32(10, 0);
			Sequence seq = msgreq.addSequence(20301, 2);
			FieldSet entry = seq.addEntry();
			entry.addInt32(102, Integer.parseInt(code));
			entry.addInt32(101, Integer.parseInt(market));

			handle.send(msgreq);
			
			if(sendMinFlag==0){
				sendMinFlag = 1;		//防止重复发送分钟线请求
				
				Calendar calendar = Calendar.getInstance();
				// The local clock as hhmm, e.g. 14:05 gives 1405, to match the 930 and 1500 bounds
				// below.
				int sysTime = calendar.get(Calendar.HOUR_OF_DAY)*100+calendar.get(Calendar.MINUTE);
			
				com.torsalio.esb.Message msgreq1 =l1_svc.createMessage(209);
				msgreq1.addInt32(102,Integer.parseInt(code));
				msgreq1.addInt32(101,Integer.parseInt(market));
				msgreq1.addInt32(20901,930);
				// Before 9:30 the range ends at 1500, e.g. 8:15 gives 815 < 930, so the whole
				// 930–1500 span is asked for; otherwise it ends at the current minute.
				if(sysTime<930){
					msgreq1.addInt32(20902,1500);
				}
				else{
					msgreq1.addInt32(20902,sysTime);
				}
				handle.send(msgreq1);
			}
		}
	}

	@Override
	public void onReceiveMessage(Handle handle, int what,
			com.torsalio.esb.Message msg)
	{
		// An error on the snapshot channel closes it and asks the service for a fresh handle;
		// errors on other services are ignored.
		if (what != 0)
		{
			if (handle.getService() == l1_svc)
			{
				handle1 = null;
				handle.close();
				l1_svc.asyncRequest(this);
			}
		} else
		{
			// Template 210 is the minute-history reply; any other template is read as a snapshot.
			if (msg.getTemplateId() == 210)
			{
				// History is loaded only into an empty list, so repeated 210 replies do not
				// duplicate points; ClearDate empties it for a reload.
				if(mLineDataList.size()==0){
				Sequence seq = msg.getSequence(21001);
				double curVlo = 0;
				double priVlo = 0;

				for (int i = 0; i < seq.size(); ++i)
				{
					FieldSet subentry = seq.getMessageByIndex(i);
					int Time = subentry.getInt32(21002);
					double Price = subentry.getDecimal(21003);
					double AvePrice = subentry.getDecimal(21004);
					// Field 21005 is cumulative, so each point's volume is the difference from the
					// previous one: cumulative 500 then 800 give 5 and then 3 after dividing by
					// 100.
					curVlo = subentry.getDecimal(21005)/100;

					HisMLineData HisMLineData = new HisMLineData();
					HisMLineData.SetDate(cruDate);
					HisMLineData.SetTime(Time);
					HisMLineData.SetPrice(Price);
					HisMLineData.SetVolume(curVlo - priVlo);
					priVlo = curVlo;
					mLineDataList.add(HisMLineData);
				}
				// Drawing touches views, so it is posted to mHandler rather than done on this
				// callback's thread.
				Message msg2 = new Message();
				msg2.what = 2;
				mHandler.sendMessage(msg2);
			}
			} else
			{
				SnapTime = msg.getInt32(20401);
				date = msg.getInt32(20402);
				NowPrice = msg.getDecimal(20403);
				PrevClose = msg.getDecimal(20404);
				TodayOpen = msg.getDecimal(20405);
				TodayHigh = msg.getDecimal(20406);
				TodayLow = msg.getDecimal(20407);
				BuyPrice = msg.getDecimal(20411);
				SellPrice = msg.getDecimal(20412);
				NowVol = msg.getDecimal(20408);
				
				// With no price (0) in the snapshot, all prices fall back to the previous close,
				// so labels show it and compare as unchanged.
				if(NowPrice==0){
					NowPrice = PrevClose;
					TodayOpen = PrevClose;
					TodayHigh = PrevClose;
					TodayLow = PrevClose;
				}
				
				Message msg2 = new Message();
				msg2.what = 1;
				mHandler.sendMessage(msg2);
				
				synchronized (mLineDataList) {
				// Live points are added only once history exists, so snapshots that arrive before
				// the 210 reply do not start the list.
				if(mLineDataList.size()!=0){
					// Dividing by 100 drops the last two digits, e.g. 103045 becomes 1030. A
					// snapshot in a newer minute appends a point with volume 0, and one in the
					// same minute replaces the last price.
					if(SnapTime/100>mLineDataList.get(mLineDataList.size()-1).GetTime()){
						HisMLineData HisMLineData = new HisMLineData();
						HisMLineData.SetDate(cruDate);
						HisMLineData.SetTime(SnapTime/100);
						HisMLineData.SetPrice(NowPrice);
						mLineDataList.add(HisMLineData);
					}				
					// After an append the new point is last, so this also matches and sets the
					// same price again.
					if(SnapTime/100==mLineDataList.get(mLineDataList.size()-1).GetTime()){
						mLineDataList.get(mLineDataList.size()-1).SetPrice(NowPrice);
					}
					Message msg3 = new Message();
					msg3.what = 2;
					mHandler.sendMessage(msg3);
				}
				}
			}

		}
	}

	/**
	 * Runs on mHandler's thread. Colours compare values rounded by GetDouble against PrevClose.
	 */
	public void upDataView()
	{
		setText(NowPriceView, NowPrice);
		setText(TodayHighView, TodayHigh);
		setText(TodayLowView, TodayLow);
		setText(TodayOpenView, TodayOpen);
		setText(PreColseView, PrevClose);
		// While the crosshair is active, upDatePreView writes these labels; otherwise only the
		// current price is shown here.
		if (!checkFlag)
		{
			m5TextView.setText("当前价格：" + GetDouble(NowPrice));
			m10TextView.setText("");
			m20TextView.setText("");
			m60TextView.setText("");
		}
		if (Double.parseDouble(GetDouble(NowPrice)) > Double
				.parseDouble(GetDouble(PrevClose)))
		{
			ZhangDieView.setTextColor(getResources().getColor(R.color.rise));
			ZhangDieFuView.setTextColor(getResources().getColor(R.color.rise));
		} else if (Double.parseDouble(GetDouble(NowPrice)) == Double
				.parseDouble(GetDouble(PrevClose)))
		{
			ZhangDieView.setTextColor(getResources().getColor(
					R.color.full_screen_stock_txt));
			ZhangDieFuView.setTextColor(getResources().getColor(
					R.color.full_screen_stock_txt));
		} else
		{
			ZhangDieView.setTextColor(getResources().getColor(R.color.fall));
			ZhangDieFuView.setTextColor(getResources().getColor(R.color.fall));
		}
		ZhangDieView.setText(GetDouble(NowPrice - PrevClose));
		// The ratio is computed even for a zero PrevClose but is only shown when PrevClose is
		// nonzero; e.g. 10.5 against 10 gives 0.05, shown as 5.00%.
		zhangdiefu = (NowPrice - PrevClose) / PrevClose;
		if (PrevClose == 0)
			ZhangDieFuView.setText("-");
		else
			ZhangDieFuView.setText((GetDouble(zhangdiefu * 100)) + "%");

	}

	// 主线程UI更新消息处理器
	public Handler mHandler = new Handler()
	{
		// what 1 refreshes the quote labels; what 2 rebuilds the overlay bitmap and requests
		// onDraw. The handler is bound to the thread that constructs the view.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				upDataView();
				break;
			case 2:
				displayAll();
				invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * width and height set both bitmaps' sizes and all layout math; the measured view size is not
	 * used. The context must be an Activity.
	 */
	public MinuteLineView2(Context context, String cod, String name,
			String markets, int width, int height)
	{
		super(context);
		this.context = context;
		code = cod;
		this.name = name;
		this.market = markets;
		this.width = width;
		this.height = height;

		// initView must run first because initData writes NameView and CodeView. StcokView2's view
		// must be the activity's content before this constructor runs.
		initView();
		// initStockDate needs cache_helper from initData, and drawBackGrid needs only width and
		// height.
		initData();
		initStockDate();
		drawBackGrid();

	}

	public void initStockDate()
	{
		com.torsalio.model.StockModels.SecuritiesHead cruDataInfo = cache_helper.getUserDataItem(cache_helper
				.toGroupId(Integer.parseInt(market)));
		// If the cache has no entry, the time label and cruDate stay unchanged.
		if (cruDataInfo != null)
		{
			int date = cruDataInfo.makeDate;
			String dateText = String.format("%d-%02d-%02d", date / 10000,
					(date % 10000) / 100, (date % 100));
			timeTextView.setText(dateText);
			// The sum rebuilds the same integer, e.g. 123456 = 12*10000 + 34*100 + 56, so cruDate
			// equals makeDate.
			cruDate = date / 10000 * 10000 + (date % 10000) / 100 * 100
					+ (date % 100);
		}
	}

	public void initData()
	{
		// Reset so the first request after construction also asks for minute history.
		sendMinFlag = 0;
		leftWidth = 0;
		rightWidth = width - leftWidth;
		PrevClose = 0;
		app = (App) (((Activity) context).getApplication());
		cache_helper = app.getCacheHelper();
		configHelper = app.getConfigHelper();
		upCanvas = new Canvas();
		upPaint = new Paint(Paint.DITHER_FLAG);
		upPaint.setStyle(Paint.Style.FILL);
		upPaint.setStrokeWidth(1);
		upPaint.setColor(Color.BLACK);
		upPaint.setAntiAlias(true);
		securityInfo = (com.torsalio.model.StockModels.StockDetail) cache_helper.get(
				new DataCache2.PairKey(Integer.parseInt(market), Integer
						.parseInt(code)),
				DataCache2.DataType.TYPE_SECURITIES);

		// Name and code labels are left as they are when the security is not cached.
		if (securityInfo != null)
		{
			NameView.setText(securityInfo.secuName);
			CodeView.setText(securityInfo.secuCode);
		}
	}

	/**
	 * Looks up the quote labels in the activity's content view, so a layout containing these ids
	 * must already be set.
	 */
	public void initView()
	{
		View stockView = ((Activity) getContext()).findViewById(android.R.id.content);
		NowPriceView = (TextView) stockView.findViewById(R.id.nowprice);
		ZhangDieView = (TextView) stockView.findViewById(R.id.zhangdie);
		TodayHighView = (TextView) stockView
				.findViewById(R.id.TodayHigh);
		ZhangDieFuView = (TextView) stockView.findViewById(R.id.zhangfu);
		TodayLowView = (TextView) stockView.findViewById(R.id.TodayLow);
		TodayOpenView = (TextView) stockView
				.findViewById(R.id.TodayOpen);
		PreColseView = (TextView) stockView.findViewById(R.id.PreClose);
		NameView = (TextView) stockView.findViewById(R.id.name);
		CodeView = (TextView) stockView.findViewById(R.id.code);
		m5TextView = (TextView) stockView.findViewById(R.id.M5TextView);
		m10TextView = (TextView) stockView.findViewById(R.id.M10TextView);
		m20TextView = (TextView) stockView.findViewById(R.id.M20TextView);
		m60TextView = (TextView) stockView.findViewById(R.id.M60TextView);
		timeTextView = (TextView) stockView
				.findViewById(R.id.TimeTextView);
	}

	/**
	 * Paints the grid and then the overlay; the overlay stays null until the first displayAll.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (bitmapBackGrid != null)
		{
			canvas.drawBitmap(bitmapBackGrid, 0, 0, null);
		}
		// 上下文状态层
		if (upbitmap != null)
		{
			canvas.drawBitmap(upbitmap, 0, 0, null);
		}
	}

	// 背景网格初始化
	private void drawBackGrid()
	{
		canvasBackGrid = new Canvas();
		// Built once at construction; createBitmap throws unless width and height are positive.
		bitmapBackGrid = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		canvasBackGrid.setBitmap(bitmapBackGrid);
		Paint paint = new Paint();
		// 设置画笔样式STROKE描边,FILL填充,FILL_OR_STROKE描边并填充
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(false);
		paint.setColor(Color.GRAY);
		// 上半部分矩形
		int hang = height * 2 / 3 - 30;
		int xiahang = height - 2 - hang - 30 - 2;
		int lastGridW = width - 2;
		int lastGridH = height - 2;
		canvasBackGrid.drawRect(0, 0, lastGridW, hang, paint);
		// 下半部分矩形
		canvasBackGrid.drawRect(0, lastGridH - xiahang, lastGridW,
				lastGridH, paint);

		paint.setStrokeWidth(0);
		paint.setPathEffect(new DashPathEffect(new float[]
		{ 5, 5, 5, 5 }, 1));
		Path path = new Path();
		int i;
		// Three dashed lines split the price box into quarters, e.g. y = 92, 185 and 277 for hang
		// 370; the quadTo control point lies on the line, so each is drawn straight.
		for (i = 1; i < 4; ++i)
		{
			int y1 = i * hang / 4;
			path.reset();
			path.moveTo(0, 0 + y1);
			path.quadTo((0 + lastGridW) / 2, y1 + 0, lastGridW, y1 + 0);
			canvasBackGrid.drawPath(path, paint);
		}
		// Two dashed lines split the volume box into thirds.
		for (i = 1; i < 3; ++i)
		{
			int y1 = lastGridH - xiahang + i * xiahang / 3;
			path.reset();
			path.moveTo(0, 0 + y1);
			path.quadTo((0 + lastGridW) / 2, y1 + 0, lastGridW, y1 + 0);
			canvasBackGrid.drawPath(path, paint);
		}

	}

	/**
	 * Draws into upCanvas, whose bitmap displayAll sets first.
	 */
	public void drawBitmap()
	{

		// 画坐标轴文字
		int hang = height * 2 / 3 - 30;
		// This xiahang is 4 pixels taller than the grid's, e.g. 200 for height 600.
		int xiahang = height - hang - 30;
		double gap = (double) rightWidth / 4;

		upPaint.setTextSize(24);
		upPaint.setColor(Color.GRAY);
		upCanvas.drawText("9:30", 0, hang + 24, upPaint);
		upCanvas.drawText("10:30", (float) (gap - 30), hang + 24, upPaint);
		upCanvas.drawText("11:30/13:00", (float) (2 * gap - 60), hang + 24,
				upPaint);
		upCanvas.drawText("14:00", (float) (3 * gap - 30), hang + 24, upPaint);
		upCanvas.drawText("15:00", (float) (4 * gap - 60), hang + 24, upPaint);
//获取最大最小价格
		double spreadHight = 0;
		// spreadLow starts large so the first price replaces it.
		double spreadLow = 100000000;
		for (int j = 0; j < mLineDataList.size(); j++)
		{
			if (spreadHight < mLineDataList.get(j).GetPrice())
				spreadHight = mLineDataList.get(j).GetPrice();
			if (spreadLow > mLineDataList.get(j).GetPrice())
				spreadLow = mLineDataList.get(j).GetPrice();
		}

		// The range is made symmetric around PrevClose using the larger deviation, which puts the
		// previous close at mid height. E.g. PrevClose 10 with prices 9.8 to 10.5: the sum 20.3
		// exceeds 20, so the last branch gives high 10.5 and low 9.5.
		if (spreadHight <= PrevClose)//最高价小于等于昨收
		{
			high = 2 * PrevClose - spreadLow;
			low = spreadLow;
		} else if (spreadLow > PrevClose)//最低价大于昨收
		{
			high = spreadHight;
			low = 2 * PrevClose - spreadHight;
		} else if ((spreadHight + spreadLow) < 2 * PrevClose)
		{
			high = 2 * PrevClose - spreadLow;
			low = spreadLow;
		} else
		{
			high = spreadHight;
			low = 2 * PrevClose - spreadHight;
		}

		// Price and percent labels appear only once data exists. Since the range is symmetric, the
		// bottom percent is the top one negated, e.g. high 10.5 over 10 gives 5.00% and -5.00%.
		if (mLineDataList.size() != 0)
		{
			
			upPaint.setTextSize(24);
			drawText(high, 0, 24);
			drawText(low, 0, hang - 12);
			Double gPrice = 0.0;
			if (PrevClose != 0)
				gPrice = (high - PrevClose) / PrevClose * 100;
			upPaint.setColor(getResources().getColor(R.color.rise));
			upCanvas.drawText(GetDouble(gPrice) + "%", width - 72, 24, upPaint);
			upPaint.setColor(getResources().getColor(R.color.fall));
			upCanvas.drawText("-" + GetDouble(gPrice) + "%", width - 84, hang
					- 12, upPaint);
		}
		
		double BLineX = 0 + leftWidth + 2;
		// The first segment starts from the previous-close level at the left edge.
		double BLineY = (hang) - (hang) * ((PrevClose - low) / (high - low));
		// Each index gets a fixed slot of rightWidth / showNum pixels, e.g. 484 / 242 = 2.
		double x = (double) rightWidth / showNum;
		upPaint.setColor(Color.WHITE);
		upPaint.setStrokeWidth(2);
		for (int i = 0; i < mLineDataList.size(); i++)
		{
			double lineX = 0 + leftWidth + 2 + i * x;
			double lineY;
			// A price under 0.01 repeats the previous point's y, or the previous-close y for the
			// first point.
			if (mLineDataList.get(i).GetPrice() < 0.01)
			{
				lineY = BLineY;
			} else
			{
				lineY = (hang)
						- (hang)
						* ((mLineDataList.get(i).GetPrice() - low) / (high - low));
			}
			upCanvas.drawLine((float) BLineX, (float) BLineY, (float) lineX,
					(float) lineY, upPaint);

			BLineX = lineX;
			BLineY = lineY;
		}
		
		//绘制成交量

		double VolumeHeigth = 0;
		upPaint.setStrokeWidth(1);
		for (int j = 0; j < mLineDataList.size(); j++)
		{
			if (VolumeHeigth < mLineDataList.get(j).GetVolume())
				VolumeHeigth = mLineDataList.get(j).GetVolume();
		}

		// Bars scale to the largest minute volume; when every volume is 0, no bars or label are
		// drawn.
		if (VolumeHeigth != 0)
		{
			upCanvas.drawText(String.valueOf((int) (VolumeHeigth / 100)), 0, hang
					+ 30 + 24, upPaint);
			for (int i = 0; i < mLineDataList.size(); i++)
			{
				double XLineX = 0 + leftWidth + 2 + i * x;
				double XLineY = height
						- ((mLineDataList.get(i).GetVolume()) / VolumeHeigth)
						* (xiahang);
				// Bar colour follows the price change from the previous minute: rise when up, fall
				// when down, black when unchanged or for the first point.
				if (i == 0
						|| mLineDataList.get(i).GetPrice() == mLineDataList
								.get(i - 1).GetPrice())
				{
					upPaint.setColor(getResources().getColor(R.color.black));
				} else if (mLineDataList.get(i).GetPrice() > mLineDataList.get(
						i - 1).GetPrice())
				{
					upPaint.setColor(getResources().getColor(R.color.rise));
				} else
				{
					upPaint.setColor(getResources().getColor(R.color.fall));
				}
				upCanvas.drawLine((float) XLineX, (float) XLineY, (float) XLineX,
						(float) height, upPaint);
			}
		}
	}

	// 虚线
	private void drawXuLine(float startX, float startY, float stopX,
			float stopY)
	{
		// Draws 5-pixel dashes every 10 pixels, and only for horizontal or vertical lines; any
		// other line draws nothing.
		if (startY == stopY || startX == stopX)
		{
			upPaint.setStrokeWidth((float) 0.5);
			if (startY == stopY)
			{
				float xMin = startX;
				float xMax = stopX;
				if (startX >= stopX)
				{
					xMin = stopX;
					xMax = startX;
				}

				while (xMin < xMax)
				{
					upCanvas.drawLine(xMin, startY, xMin + 5, startY, upPaint);
					xMin += 10;
				}
			}

			if (startX == stopX)
			{
				float yMin = startY;
				float yMax = stopY;
				if (startY >= stopY)
				{
					yMin = stopY;
					yMax = startY;
				}

				while (yMin < yMax)
				{
					upCanvas.drawLine(startX, yMin, startX, yMin + 5, upPaint);
					yMin += 10;
				}
			}

			upPaint.setStrokeWidth(1);
		}
	}

	// 按与昨收的比较设置val值的颜色
	private void drawText(double val, float x, float y)
	{
		// Colour comes from comparing 2-decimal strings, so values within rounding of PrevClose
		// count as equal, e.g. 10.004 and 10.00 both give 10.00.
		if (Double.parseDouble(GetDouble(val)) > Double
				.parseDouble(GetDouble(PrevClose)))
		{
			upPaint.setColor(getResources().getColor(R.color.rise));
		} else if (Double.parseDouble(GetDouble(val)) == Double
				.parseDouble(GetDouble(PrevClose)))
		{
			upPaint.setColor(getResources().getColor(
					R.color.full_screen_stock_txt));
		} else
		{
			upPaint.setColor(getResources().getColor(R.color.fall));
		}
		upCanvas.drawText(GetDouble(val), x, y, upPaint);

	}

	// 按与昨收的比较设置val值的颜色，不动为黑色
	private void drawTextInt(int val, float x, float y)
	{
		// Same comparison for an integer, drawn without decimals and in black when equal.
		if (Double.parseDouble(GetDouble(val)) > Double
				.parseDouble(GetDouble(PrevClose)))
		{
			upPaint.setColor(getResources().getColor(R.color.rise));
		} else if (Double.parseDouble(GetDouble(val)) == Double
				.parseDouble(GetDouble(PrevClose)))
		{
			upPaint.setColor(Color.BLACK);
		} else
		{
			upPaint.setColor(getResources().getColor(R.color.fall));
		}
		upCanvas.drawText(String.valueOf(val), x, y, upPaint);

	}

	// 按与昨收的比较设置widget中val值的颜色
	private void setText(TextView textview, double val)
	{
		if (Double.parseDouble(GetDouble(val)) > Double
				.parseDouble(GetDouble(PrevClose)))
		{
			textview.setTextColor(getResources().getColor(R.color.rise));
		} else if (Double.parseDouble(GetDouble(val)) == Double
				.parseDouble(GetDouble(PrevClose)))
		{
			textview.setTextColor(getResources().getColor(
					R.color.full_screen_stock_txt));
		} else
		{
			textview.setTextColor(getResources().getColor(R.color.fall));
		}
		textview.setText(GetDouble(val));

	}

	// 返回保留两位小数double类型格式
	public String GetDouble(double val)
	{
		// The decimal separator is fixed to a dot, since callers parse the result back with
		// Double.parseDouble.
		DecimalFormat myformat2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		// A new formatter is made for each call; DecimalFormat rounds half-even by default, e.g.
		// 0.125 formats as 0.12.
		return myformat2.format(val);
	}

	// view的点击事件
	private OnTouchListener layoutTouchListener = new OnTouchListener()
	{
		// Returns true for every event so later MOVE and UP events keep arriving.
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// Touches inside the left margin plus 2 pixels are ignored. The index maps x into
				// showNum slots, e.g. x 102 with rightWidth 484 gives 100 * 242 / 484 = 50.
				if ((event.getX() - 2 - leftWidth) > 0)
				{
					moveFlag = false;
					// 点击位置X坐标
					dianjiX = event.getX();
					// 点击位置Y坐标
					dianjiY = event.getY();
					// 点击位置对应的数据索引
					dianjiIndex = (int) ((dianjiX - 2 - leftWidth) * showNum / rightWidth);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves of under 2 pixels from the last recorded x do nothing, which keeps a tap
				// from counting as a drag.
				if ((((event.getX() >= dianjiX) && (((event.getX() - dianjiX) < 2))) || ((dianjiX >= event
						.getX()) && ((dianjiX - event.getX()) < 2))))
				{

				} else
				{
					// Dragging only moves a crosshair that is already shown; it never turns one
					// on.
					if (checkFlag)
					{
						if ((event.getX() - 2 - leftWidth) > 0)
						{
							moveFlag = true;
							dianjiX = event.getX();

							dianjiY = event.getY();

							dianjiIndex = (int) ((dianjiX - 2 - leftWidth)
									* showNum / rightWidth);
						}
						displayAll();
						invalidate();
					}

				}
				break;
			case MotionEvent.ACTION_UP:
				// A tap without a drag toggles the crosshair; the redraw runs either way.
				if (!moveFlag)
				{
					if ((event.getX() - 2 - leftWidth) > 0)
					{
						checkFlag = checkFlag ? false : true;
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
	 * Hands the listener out to be attached elsewhere; this class does not register it itself.
	 */
	public OnTouchListener getLayoutTouchListener()
	{
		return layoutTouchListener;
	}

	// 选中时显示十字线
	private void darwShiZixian(float x, float y)
	{
		// A touch past the last point selects the last point. With an empty list the index becomes
		// -1 and get throws, which displayAll catches.
		if (dianjiIndex >= mLineDataList.size())
			dianjiIndex = mLineDataList.size() - 1;
		double x1 = (double) rightWidth / showNum;
		upPaint.setColor(Color.GRAY);

		// rightWidth / showNum is integer division before the cast: 484 / 242 = 2 gives gapY 1 and
		// a half-pixel shift of the vertical line.
		double gapY = (double) (rightWidth / (showNum)) - 1;

		double BLineX = 0 + leftWidth + 2 + x1 * dianjiIndex;
		double hang = height * 2 / 3 - 30;
		double BLineY;
		// Horizontal line at the chosen minute's price, using high and low from the drawBitmap
		// call just before.
		BLineY = hang - hang
				* ((mLineDataList.get(dianjiIndex).GetPrice() - low) / (high - low));

		// 画水平线
		// 设置颜色为灰色
		upPaint.setColor(Color.GRAY);
		upCanvas.drawLine(0 + leftWidth, (float) BLineY, width, (float) BLineY,
				upPaint);

		// 画竖线
		double sx = gapY / 2;
		upCanvas.drawLine((float) (sx + BLineX), 0, (float) (sx + BLineX),
				height, upPaint);
	}

	// 画图
	public void displayAll()
	{
		// A fresh bitmap is allocated on each call and becomes the one onDraw paints. Holding the
		// list lock keeps snapshot updates from changing the list mid-draw. Any exception is
		// caught and ignored, leaving the partly drawn bitmap.
		synchronized (mLineDataList) {
		try
		{
			upbitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			upCanvas.setBitmap(upbitmap);
			drawBitmap();
			if (checkFlag)
			{
				// darwShiZixian runs first because it clamps dianjiIndex, which upDatePreView then
				// reads.
				darwShiZixian(dianjiX, dianjiY);
				upDatePreView();
			}
		} catch (Exception e)
		{

		}
		}
	}

	/**
	 * Expects dianjiIndex to lie inside the list. Volume is shown divided by 100.
	 */
	public void upDatePreView()
	{
		double spreadValue = mLineDataList.get(dianjiIndex).GetPrice();
		double valumeValue = mLineDataList.get(dianjiIndex).GetVolume();
		m5TextView.setText("当前价格：" + GetDouble(spreadValue));

		m10TextView.setTextColor(getResources().getColor(
				R.color.full_screen_stock_txt));
		m10TextView.setText("成交量：" + NumberFormatUtil.formatWithUnits((float) (valumeValue / 100)));
		m20TextView.setText("");
		m60TextView.setText("");

		int showDate = mLineDataList.get(dianjiIndex).GetDate();
		int showTime = mLineDataList.get(dianjiIndex).GetTime();
		// Points without a date (cruDate 0) or a time show "-"; otherwise a time of 1030 shows as
		// 10:30 after the date.
		if (showDate == 0 || showTime == 0)
			timeTextView.setText("-");
		else
		{
			String dateText = String.format("%d-%02d-%02d %02d:%02d",
					showDate / 10000, (showDate % 10000) / 100,
					(showDate % 100), showTime / 100, showTime % 100);
			timeTextView.setText(dateText);
		}
	}

	public void ClearDate()
	{
		// Emptying the list lets the next 210 reply load history again; pair it with
		// setSendMinFlag so that reply is requested.
		mLineDataList.clear();
	}

	public void StartMLineTimer()
	{
		// If the service is missing the timer still starts, and its ticks send nothing until
		// handle1 is set.
		if (StartMLineTimerFlag == 0)
		{
			StartMLineTimerFlag = 1;
			l1_svc = app.getManagerService().getService(EsbServiceManager.ServiceType.SVC_SNAPSHOT);
			if (l1_svc != null)
			{
				l1_svc.asyncRequest(this);
			}
			timer2 = new Timer();
			task2 = new TimerTask()
			{
				public void run()
				{
					sendRequest1();					
				}
			};

			// The first tick is immediate, then one runs every configHelper.getInterval()
			// milliseconds on the timer's own thread.
			timer2.schedule(task2, 0, configHelper.getInterval());
		}
	}

	/**
	 * The timer keeps running after this; sendRequest1 just skips while handle1 is null.
	 */
	public void CloseHandle()
	{
		if (handle1 != null)
		{
			handle1.close();
			handle1 = null;
		}
	}
	
	/**
	 * Lets the next sendRequest1 request minute history again.
	 */
	public void setSendMinFlag(){
		sendMinFlag = 0;
	}

	/**
	 * One minute point: Date as stored in cruDate, Time as hhmm, the latest Price, and that
	 * minute's Volume.
	 */
	class HisMLineData
	{
		public HisMLineData()
		{

		}

		public void SetTime(int time)
		{
			this.Time = time;
		}

		public void SetDate(int date)
		{
			this.Date = date;
		}

		public void SetPrice(double price)
		{
			this.Price = price;
		}

		public void SetVolume(double volume)
		{
			this.Volume = volume;
		}

		public int GetTime()
		{
			return this.Time;
		}

		public int GetDate()
		{
			return this.Date;
		}

		public double GetPrice()
		{
			return this.Price;
		}

		public double GetVolume()
		{
			return this.Volume;
		}

		private int Date;
		private int Time;
		private double Price;
		private double Volume;
	}
}
