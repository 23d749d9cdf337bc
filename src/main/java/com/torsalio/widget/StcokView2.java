package com.torsalio.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityStockInfo;

/**
 * Stock chart screen with a minute chart (tab 0) and a K-line chart (tabs 1 to 3). Selection
 * and codes are static, so each new instance overwrites what an earlier one set.
 */
public class StcokView2 extends View{
	private Context context;
	private static String code = "";
	private static String name = "";
	private static String market = "";
	/**
	 * Current tab: 0 is minute, 1 to 3 are K-line periods. 100 means nothing is shown yet.
	 */
	public static int whichSelct = 100;
	public static int MacdOrKdj = 0;
	private static int selectTextColor = R.color.white;
	private static int selectTabBgColor = R.color.market_content_background_color;
	private static int normalTextColor = R.color.stock_link;
	private static int normalTabBgColor = R.color.app_black_bg;
	private int UpWidth;
	private int UpHeight;
	public View view;
	private LinearLayout stockklinearlayout1;
	private MinuteLineView2 minuteLineView;//分时
	private KLineView2 kLineView;//K线
	private LinearLayout downLayout;
	private TextView tv1,tv2,tv3,tv4;
	private TextView tv_macd,tv_kdj;
	
	/**
	 * context must be an Activity, because it is cast for display metrics and for finish().
	 */
	public StcokView2(Context context,String code,String name,String market) {
		super(context);
		this.context = context;
		StcokView2.code = code;
		StcokView2.name = name;
		StcokView2.market = market;//交易所标示
		view = LayoutInflater.from(context).inflate(R.layout.stockview2, null);
		
		DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;  //屏幕宽度(像素)
        int screenHeight = dm.heightPixels;//屏幕高度(像素)
        float density = dm.density;//屏幕密度(0.75 / 1.0 / 1.5)
        int densityDPI = dm.densityDpi;//屏幕密度(120 / 160 / 240)
       
        UpWidth = 0;
        UpHeight = 0;
		stockklinearlayout1 = (LinearLayout) view.findViewById(R.id.stockklinearlayout1);
		// The charts need the container's real size, which is known only after layout. The zero
		// check makes this body run once, and later layout passes change nothing.
		stockklinearlayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(UpWidth == 0 || UpHeight == 0)
				{
					UpWidth = stockklinearlayout1.getWidth();
					UpHeight = stockklinearlayout1.getHeight();
					minuteLineView = new MinuteLineView2(context, StcokView2.code, StcokView2.name, StcokView2.market, UpWidth, UpHeight);
					kLineView = new KLineView2(context, StcokView2.code, StcokView2.name, StcokView2.market,UpWidth,UpHeight);
					
					// Make whichSelct differ from the wanted tab and pass addView's branch test.
					// For tab 0 it becomes 100. For tabs 1 to 3 it becomes 0, so the K-line branch
					// runs.
					if(ActivityStockInfo.whichSelct == 0)
					{
						whichSelct = 100;
					}
					else
					{
						whichSelct = 0;
					}
					addView(ActivityStockInfo.whichSelct);
					// Take the real selection only now, because addView compared against the
					// placeholder above.
					whichSelct = ActivityStockInfo.whichSelct;
					KLineView2.reqKLineData = true;
					// tv1 to tv4 are assigned later in the constructor, but this callback runs
					// after layout, so they are set by then.
					tv1.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
					tv1.setBackgroundResource(normalTabBgColor);
					tv2.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
					tv2.setBackgroundResource(normalTabBgColor);
					tv3.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
					tv3.setBackgroundResource(normalTabBgColor);
					tv4.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
					tv4.setBackgroundResource(normalTabBgColor);
					
					if(whichSelct == 0)
					{
						tv1.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
						tv1.setBackgroundResource(selectTabBgColor);
					}
					else if(whichSelct == 1)
					{
						tv2.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
						tv2.setBackgroundResource(selectTabBgColor);
					}
					else if(whichSelct == 2)
					{
						tv3.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
						tv3.setBackgroundResource(selectTabBgColor);
					}
					else if(whichSelct == 3)
					{
						tv4.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
						tv4.setBackgroundResource(selectTabBgColor);
					}
				}
			}
		});
			
		downLayout = (LinearLayout) view.findViewById(R.id.downLayout);
		
		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// addView runs before whichSelct is updated, because its onPause must stop the
				// chart that was showing.
				kLineView.whichSelct = 0;
				addView(0);
				whichSelct = 0;
				tv1.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
				tv1.setBackgroundResource(selectTabBgColor);
				tv2.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv2.setBackgroundResource(normalTabBgColor);
				tv3.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv3.setBackgroundResource(normalTabBgColor);
				tv4.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv4.setBackgroundResource(normalTabBgColor);
			}
		});
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kLineView.whichSelct = 1;
				addView(1);
				whichSelct = 1;
				// The tab buttons map to K-line periods 0, 1 and 2, so period = tab - 1.
				kLineView.setKLinePeriod(0);
				kLineView.getHisData();
				
				tv1.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv1.setBackgroundResource(normalTabBgColor);
				tv2.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
				tv2.setBackgroundResource(selectTabBgColor);
				tv3.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv3.setBackgroundResource(normalTabBgColor);
				tv4.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv4.setBackgroundResource(normalTabBgColor);
			}
		});
		tv3 = (TextView) view.findViewById(R.id.tv3);
		tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kLineView.whichSelct = 2;
				addView(2);
				whichSelct = 2;
				kLineView.setKLinePeriod(1);
				kLineView.getHisData();
				
				tv1.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv1.setBackgroundResource(normalTabBgColor);
				tv2.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv2.setBackgroundResource(normalTabBgColor);
				tv3.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
				tv3.setBackgroundResource(selectTabBgColor);
				tv4.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv4.setBackgroundResource(normalTabBgColor);
			}
		});
		tv4 = (TextView) view.findViewById(R.id.tv4);
		tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kLineView.whichSelct = 3;
				addView(3);
				whichSelct = 3;
				kLineView.setKLinePeriod(2);
				kLineView.getHisData();
				
				tv1.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv1.setBackgroundResource(normalTabBgColor);
				tv2.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv2.setBackgroundResource(normalTabBgColor);
				tv3.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
				tv3.setBackgroundResource(normalTabBgColor);
				tv4.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
				tv4.setBackgroundResource(selectTabBgColor);
			}
		});
		
		tv_macd = (TextView) view.findViewById(R.id.tv_macd);
		// The layout may lack the indicator buttons, so they are wired only if present.
		if (null != tv_macd) {
			tv_macd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MacdOrKdj = 0;
					// Refetches with the period of the current tab, e.g. tab 3 gives period 2.
					kLineView.setKLinePeriod(whichSelct-1);
					kLineView.getHisData();
					
					tv_macd.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
					tv_macd.setBackgroundResource(selectTabBgColor);
					tv_kdj.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
					tv_kdj.setBackgroundResource(normalTabBgColor);
				}
			});
		}
		
		tv_kdj = (TextView) view.findViewById(R.id.tv_kdj);
		if (null != tv_kdj) {
			tv_kdj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MacdOrKdj = 1;
					kLineView.setKLinePeriod(whichSelct-1);
					kLineView.getHisData();
					
					tv_macd.setTextColor(StcokView2.this.getResources().getColor(normalTextColor));
					tv_macd.setBackgroundResource(normalTabBgColor);
					tv_kdj.setTextColor(StcokView2.this.getResources().getColor(selectTextColor));
					tv_kdj.setBackgroundResource(selectTabBgColor);
				}
			});
		}
		LinearLayout ll_finish = (LinearLayout) view.findViewById(R.id.ll_view_finish);
		ll_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		});
	}

	public View getStcokView(){
		return view;
	}

	/**
	 * Null until the first layout pass builds the charts.
	 */
	public View getView() {
		return whichSelct == 0 ? minuteLineView : kLineView;
	}

	/**
	 * Swaps the container content only when crossing between the minute chart and the K-line
	 * chart. Moving among tabs 1 to 3 keeps the K-line view and relies on the caller's period
	 * change. The new chart's timer starts first, then onPause stops the one for the old
	 * whichSelct.
	 */
	private void addView(int index) {
		if (whichSelct != index) {
			if (index == 0) {
				onResume(index);
				onPause();
				stockklinearlayout1.removeAllViews();
				stockklinearlayout1.setOnTouchListener(minuteLineView.getLayoutTouchListener());
				stockklinearlayout1.addView(minuteLineView);
				downLayout.setVisibility(View.GONE);
			} else if (index <= 3 && whichSelct == 0) {
				onResume(index);
				onPause();
				stockklinearlayout1.removeAllViews();
				stockklinearlayout1.setOnTouchListener(kLineView.getLayoutTouchListener());
				stockklinearlayout1.addView(kLineView);
				downLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts the timer for index: 0 is the minute chart, anything else the K-line chart. A chart
	 * not yet built is skipped.
	 */
	public void onResume(int index) {
		if (index == 0) {
			if (minuteLineView != null) {
				minuteLineView.StartMLineTimer();
			}
		} else {
			if (kLineView != null) {
				kLineView.StartKLineTimer();
			}
		}
	}

	/**
	 * Stops polling for the chart named by whichSelct. Values above 3, such as the initial 100,
	 * stop nothing.
	 */
	public void onPause() {
		if (whichSelct == 0) {
			if (minuteLineView != null) {
				if(minuteLineView.task2 != null)
				{
					minuteLineView.task2.cancel();
				}
				minuteLineView.StartMLineTimerFlag = 0;
				minuteLineView.setSendMinFlag();// 停止分时请求数据
				minuteLineView.CloseHandle();
			}
		} else {
			if (whichSelct <= 3) {
				if (kLineView != null) {
					kLineView.clearTimer();
					kLineView.ClearDate();
					kLineView.CloseHandle();
				}
			}
		}
	}
}
