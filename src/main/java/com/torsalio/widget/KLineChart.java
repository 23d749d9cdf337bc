package com.torsalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.popwindows.PickerPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chart view driven by one touch mode per gesture: tap, long-press select, horizontal drag and
 * pinch zoom. The visible window is currentFirstIndex plus showNum items of dataList.
 */
public class KLineChart extends View {
	private static final double REPLACE_STANDARD_NUM = 0.000001;
	private static final String TAG = KLineChart.class.getSimpleName();
	int colorBackgroundLine = 0xFF222222;
	int colorBackgroundDashed = 0x99333333;
	int colorRise = 0xFFFF0000;
	int colorFall = 0xFF00FFFF;
	int colorFlat = 0xFF000000;
	int color111111 = 0xFF111111;
	/**
	 * Field initializers can call getResources() because the View super constructor has already
	 * run.
	 */
	int colorwhilt = this.getResources().getColor(R.color.white);
	int colorred = this.getResources().getColor(R.color.red);
	int color5DayLine = this.getResources().getColor(R.color.m_line_price);
	int color5DayLineForInvestmentPage = this.getResources().getColor(R.color.bg_new_year_page);
	int color10DayLine = this.getResources().getColor(R.color.m_line_avg_price);
	int color20DayLine = this.getResources().getColor(R.color.day_20_line);
	int color30DayLine = this.getResources().getColor(R.color.day_30_line);
	int color60DayLine = 0xFF1C8632;
	int pt_indicator_tab_color = this.getResources().getColor(R.color.color_999999_333333);

	int AVRtextHeight;

	int minuteLineHeight;

	int timetextHeight;

	private String[] indexLineItem;

	private int[] txColorArr = new int[] {
			this.getResources().getColor(R.color.m_line_price),
			this.getResources().getColor(R.color.m_line_avg_price),
			this.getResources().getColor(R.color.day_20_line),
			color60DayLine
	};

	int colorIndicator = 0xffff0000;

	int colorNormalText = 0xffaaaaaa;
	int colorSelectLine = 0x99aaaaaa;
	int colorSelectTextBackground = 0xffaaaaaa;
	int colorSelectText = 0xff030303;

	int colorPrice = 0xFFFF0000;

	int width = 0;
	int height = 0;
	int contentWidth = 0;
	int contentHeight = 0;
	int contentLeft = 0;
	int contentRight = 0;
	int contentTop = 0;
	int contentBottom = 0;
	int kLineChartHeight = 0;
	int textHeight = 0;

	int indicatorChartHeight = 0;
	int indicatorMACDorKDJ = 0;
	float itemWidth = 0;
	int expectShowNum = 60;
	int showNum = 60;
	int markNum = 0;
	int currentFirstIndex = -1;

	private ArrayList<KLineChartDao> dataList;
	private Bitmap bitmapBackground = null;
	private Bitmap bitmapTextPane = null;
	private Bitmap bitmapKLinePane = null;
	private Bitmap bitmapIndicatorPane = null;
	private Bitmap bitmapSelectPane = null;

	private double highest;

	private double lowest;

	private double highestPrice = 0;
	private double lowestPrice = 0;

	private double skdj_highest;

	private double skdj_lowest;

	private double lwr_highest;

	private double lwr_lowest;

	private double kdj_highest = 0;
	private double kdj_lowest = 0;

	private double macd_highest = 0;
	private double macd_lowest = 0;

	private double maxVolume = 0;

	private float selectedX = 0;
	private float selectedY = 0;

	private float zoomX1 = 0;
	private float zoomX2 = 0;

	private boolean showSelected = false;

	private OnKLineListener onKLineListener = null;

	private OnRightSelectListener onRightSelectListener = null;

	private boolean needRedrawBackground = true;
	private boolean needRedrawTextPane = true;
	private boolean needRedrawKLineChart = true;
	private boolean needRedrawSelectPane = true;

	private Paint ptGuideLine = null;
	private Paint ptCurveLine = null;
	private Paint ptText = null;
	private Paint ptMACDorKDJLine = null;

	private float preSpacing = 0;
	private PointF prePoint = new PointF(0, 0);
	private boolean isDrag = false;
	private boolean isZoom = false;

	private ActionType actionType = ActionType.ACTION_NORMAL;

	private boolean isPress = false;

	private boolean isReComputeCurrentIndex = true;
	/**
	 * 是否为投资页面的K线图使用
	 */
	private boolean isInInvestmentPage = false;

	/**
	 * 缩放开始时可见区域中间位置的索引
	 * */
	private int zoomPreIndex;

	/**
	 * 复权切换弹出框
	 */
	private PickerPopup wheelPopForFuquan;

	/**
	 * 复权选择监听
	 */
	public interface OnRightSelectListener {
		void onSelected(int position);
	}

	/**
	 * 指标线切换弹出框
	 */
	private PickerPopup wheelPopForIndexLine;
	/**
	 * 当前复权类型
	 */
	private String rightStr = "";

	private int rightMode = 0;

	private HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<String, List<Integer>>(); // 操作事件
	private int indicatorMark = 0;
	IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
	private float indicatorTABRectPadding;
	RectF IndicatorTABRect = new RectF();

	boolean isFirstDrawKDJKline = true;
	boolean isFirstDrawKDJDline = true;
	boolean isFirstDrawKDJJline = true;
	boolean isFirstDrawKMACDDIF = true;

	boolean isFirstDrawKMACDDEA = true;

	int paddingBottomKDJ = 2;
	int selectedIndex = 0;
	private boolean needReDraw = false;

	private List<Double> Kdj_RSV = new ArrayList<Double>();
	private List<Double> Kdj_K = new ArrayList<Double>();
	private List<Double> Kdj_D = new ArrayList<Double>();
	private List<Double> Kdj_J = new ArrayList<Double>();
	private List<Double> Macd_Ema12 = new ArrayList<Double>();
	private List<Double> Macd_Ema26 = new ArrayList<Double>();
	private List<Double> Macd_Dif = new ArrayList<Double>();
	private List<Double> Macd_Dea = new ArrayList<Double>();
	private List<Double> Macd = new ArrayList<Double>();
	private List<Double> SKDJ_K_data = new ArrayList<Double>();
	private List<Double> SKDJ_D_data = new ArrayList<Double>();
	private List<Double> LWR_1_data = new ArrayList<Double>();
	private List<Double> LWR_2_data = new ArrayList<Double>();
	private List<Double> WR_1_data = new ArrayList<Double>();
	private List<Double> WR_2_data = new ArrayList<Double>();
	private List<Double> CR_data = new ArrayList<Double>();
	private List<Double> CR_MA1_data = new ArrayList<Double>();
	private List<Double> CR_MA2_data = new ArrayList<Double>();
	private List<Double> CR_MA3_data = new ArrayList<Double>();
	private List<Double> CR_MA4_data = new ArrayList<Double>();
	private List<Double> CCI_data = new ArrayList<Double>();
	private List<Double> BR_data = new ArrayList<Double>();
	private List<Double> AR_data = new ArrayList<Double>();
	private List<Double> TRIX_data = new ArrayList<Double>();
	private List<Double> MATRIX_data = new ArrayList<Double>();
	private List<Double> VR_data = new ArrayList<Double>();
	private List<Double> MAVR_data = new ArrayList<Double>();
	private List<Double> DIF_data = new ArrayList<Double>();
	private List<Double> DIFMA_data = new ArrayList<Double>();
	private List<Double> DPO_data = new ArrayList<Double>();
	private List<Double> MADPO_data = new ArrayList<Double>();
	private List<Double> BIAS1_data = new ArrayList<Double>();
	private List<Double> BIAS2_data = new ArrayList<Double>();
	private List<Double> BIAS3_data = new ArrayList<Double>();
	private List<Double> OBV_data = new ArrayList<Double>();
	private List<Double> MAOBV_data = new ArrayList<Double>();
	private List<Double> BOLL_data = new ArrayList<Double>();
	private List<Double> VB_data = new ArrayList<Double>();
	private List<Double> LB_data = new ArrayList<Double>();
	private List<Double> RSI1_data = new ArrayList<Double>();
	private List<Double> RSI2_data = new ArrayList<Double>();
	private List<Double> RSI3_data = new ArrayList<Double>();

	/**
	 * Gesture mode. It is set by the first qualifying event of a touch sequence and reset to
	 * normal on UP or CANCEL.
	 */
	public enum ActionType {
		/**
		 * 正常模式
		 */
		ACTION_NORMAL(0),
		/**
		 * 选择模式
		 */
		ACTION_SELECT(1),
		/**
		 * 拖动模式
		 */
		ACTION_DRAG(2),
		/**
		 * 缩放模式
		 */
		ACTION_ZOOM(3),
		/**
		 * 父模式
		 */
		ACTION_PARENT(4);

		ActionType(int actionType) {
			this.actionType = actionType;
		}

		final int actionType;
	}

	/**
	 * Field initializers set the colors first, then initColor overwrites them for the current skin
	 * mode.
	 */
	public KLineChart(Context context) {
		super(context);
		initView();
		initColor();
		makeTestData();
		computeAvgData();
		inintPopData();
	}

	public KLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initColor();
		makeTestData();
		computeAvgData();
		inintPopData();
	}

	/**
	 * @Description: 初始化颜色
	 */
	private void initColor() {
		// Only skin modes 0 and 1 change colors. Any other value keeps the field defaults.
		switch (PreferenceCache.getInstance().getInt2("SKIN_MODE", 0)) {
			case 0:
				this.color5DayLine = getResources().getColor(R.color.color_day05);
				this.color10DayLine = getResources().getColor(R.color.color_day10);
				this.color20DayLine = getResources().getColor(R.color.color_day20);
				this.color30DayLine = getResources().getColor(R.color.color_day30);
				this.color60DayLine = getResources().getColor(R.color.color_day40);

				// 背景线颜色
				colorBackgroundLine = 0xFF222222;

				// 跌
				colorFall = 0xFF00FFFF;

				// 涨
				colorred = this.getResources().getColor(R.color.red);
				break;
			case 1:
				this.color5DayLine = getResources().getColor(R.color.color_day05_);
				this.color10DayLine = getResources().getColor(R.color.color_day10_);
				this.color20DayLine = getResources().getColor(R.color.color_day20_);
				this.color30DayLine = getResources().getColor(R.color.color_day30_);
				this.color60DayLine = getResources().getColor(R.color.color_day40_);

				// 背景线颜色
				this.colorBackgroundLine = 0xFFDCDCDC;

				// 跌
				colorFall = 0xFF00A000;

				// 涨
				colorred = 0xFFD02D2D;
				break;
			default:
				break;
		}
	}

	/**
	 * @return 当前指标子图的索引
	 */
	public int isNeedRedrawIndicatorChart() {
		return indicatorMark;
	}

	/**
	 * 设置指标子图的索引并切换指标
	 */
	public void setNeedRedrawIndicatorChart(int needRedrawIndicatorChart) {
		this.indicatorMark = needRedrawIndicatorChart;
		setIndicatorTAB(indicatorMark);
	}

	protected void initView() {
		ptGuideLine = new Paint();
		ptCurveLine = new Paint();
		ptMACDorKDJLine = new Paint();
		ptText = new Paint(Paint.DITHER_FLAG);

		ptCurveLine.setStrokeWidth(2);
		ptCurveLine.setStyle(Paint.Style.STROKE);
		ptCurveLine.setStrokeJoin(Paint.Join.ROUND); // 结合处为圆角
		ptCurveLine.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷为圆形
		ptCurveLine.setPathEffect(null);
		ptCurveLine.setAntiAlias(true);

		ptText.setStyle(Paint.Style.FILL);
		ptText.setAntiAlias(true);

		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				LogUtil.logArgs("tttt",
						new Object[] {"onLongClick mode:" + actionType});
				// Selection starts only if the finger is still down and no drag, zoom or parent
				// scroll has begun. Returning true consumes the long click.
				if (actionType == ActionType.ACTION_NORMAL && isPress) {
					showSelected = true;
					needRedrawSelectPane = true;
					actionType = ActionType.ACTION_SELECT;
					invalidate();
				}
				return true;
			}
		});

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				// Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match their
				// cases whichever finger is involved.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						selectedX = event.getX();
						selectedY = event.getY();
						if (event.getPointerCount() > 1) {
							zoomX1 = event.getX(0);
							zoomX2 = event.getY(1);
						}
						// Records the visible count at touch down as the base for pinch scaling.
						markNum = showNum;
						prePoint = new PointF(event.getX(), event.getY());
						isPress = true;
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						selectedX = event.getX();
						selectedY = event.getY();
						// Tap actions run only when a listener is set and the gesture never left
						// normal mode, so a drag, select or zoom does not also count as a tap.
						if (onKLineListener != null && actionType == ActionType.ACTION_NORMAL) {
							// A tap below the text band cycles the indicator sub-chart, wrapping
							// back to 0 after the last IndicatorTABType.
							if (selectedY > kLineChartHeight + textHeight + contentTop) {
								indicatorMark++;
								if (indicatorMark > IndicatorTABType.values().length - 1) {
									indicatorMark = 0;
								}
								reFreshIndicatorData();

							} else if (selectedX > contentRight - 80
									&& (selectedY > kLineChartHeight + contentTop)
									&& (selectedY < kLineChartHeight + textHeight + contentTop)) {
								wheelPopForFuquan.setSelected(rightStr);
								wheelPopForFuquan.show();

							} else if (selectedX < contentLeft + 80
									&& (selectedY > kLineChartHeight + contentTop)
									&& (selectedY < kLineChartHeight + textHeight + contentTop)) {
								wheelPopForIndexLine.show();
								wheelPopForIndexLine.setSelected(indexLineItem[indicatorMark]);
							} else {
								onKLineListener.onClick();
							}
						}

						isPress = false;
						// 1.当是长按事件时 手抬起移除蒙层
						if (actionType == ActionType.ACTION_SELECT) {
							showSelected = false;
							needRedrawSelectPane = true;

							if (onKLineListener != null) {
								onKLineListener.onUnselected();
							}
						}
						// 2.当是滑动时 手抬起 解除页面拦截
						if (actionType == ActionType.ACTION_SELECT
								|| actionType == ActionType.ACTION_DRAG
								|| actionType == ActionType.ACTION_ZOOM) {
							actionType = ActionType.ACTION_NORMAL;
							getParent().requestDisallowInterceptTouchEvent(false);
							consumed = true;
							invalidate();
						} else if (actionType == ActionType.ACTION_PARENT) {
							invalidate();
						}
						// Every gesture ends in normal mode, whichever branch ran above.
						actionType = ActionType.ACTION_NORMAL;
						break;
					case MotionEvent.ACTION_MOVE:
						selectedX = event.getX();
						selectedY = event.getY();
						if (actionType == ActionType.ACTION_NORMAL) {
							// Moves under 7 pixels on both axes keep normal mode, so a long press
							// can still fire. The first larger move decides the gesture: mostly
							// horizontal means drag, otherwise the parent gets it.
							if (Math.abs(event.getX() - prePoint.x) < 7
									&& Math.abs(event.getY() - prePoint.y) < 7) {
								break;
							}
							if (Math.abs(event.getX() - prePoint.x) > Math.abs(event.getY()
									- prePoint.y)) {
								actionType = ActionType.ACTION_DRAG;
							} else {
								actionType = ActionType.ACTION_PARENT;
							}
						} else if (actionType == ActionType.ACTION_SELECT) {
							needRedrawSelectPane = true;
							invalidate();
						} else if (actionType == ActionType.ACTION_DRAG) {
							if (event.getX() > prePoint.x
									&& event.getX() - prePoint.x > itemWidth) {
								// Items scrolled equals the finger travel divided by item width,
								// rounded. For example, 34 pixels at width 10 scrolls 3 items.
								// prePoint is then reset so the next move is measured from here.
								int move = Math.round((event.getX() - prePoint.x) / itemWidth);
								// Dragging right moves back in time, stopping at index 0.
								if (currentFirstIndex - move > 0) {
									currentFirstIndex -= move;
								} else {
									currentFirstIndex = 0;
								}
								prePoint = new PointF(event.getX(), event.getY());
								computerHighestAndLowest();
								invalidate();
							} else if (prePoint.x > event.getX()
									&& prePoint.x - event.getX() > itemWidth) {
								int move = Math.round((prePoint.x - event.getX()) / itemWidth);
								// Dragging left stops when the last item reaches the right edge.
								// If everything already fits, the window stays at 0.
								if (showNum >= dataList.size()) {
									currentFirstIndex = 0;
								} else if (currentFirstIndex + move < dataList.size()
										- showNum) {
									currentFirstIndex += move;
								} else {
									currentFirstIndex = dataList.size() - showNum;
								}
								prePoint = new PointF(event.getX(), event.getY());
								computerHighestAndLowest();
								invalidate();
							}
						} else if (actionType == ActionType.ACTION_ZOOM) {
							if (isInInvestmentPage) {
								break;
							}
							int touchSlop =ViewConfiguration.get(getContext()).getScaledTouchSlop();
							if (Math.abs(zoomX1 - zoomX2) < touchSlop && event.getPointerCount() > 1) {// 多点触碰
								zoomX1 = event.getX(0);
								zoomX2 = event.getY(1);
								break;
							}
							if (event.getPointerCount() > 1) {// 多点触碰
								zoomX1 = event.getX(0);
								zoomX2 = event.getY(1);
							}
							float tempSpacing = spacing(event);
							// If no spacing was recorded at pointer down, the current spacing is
							// used, so the first scale is 1.
							if (preSpacing == 0) {
								preSpacing = tempSpacing;
							}
							// Spacing of 10 pixels or less is ignored, which keeps the scale from
							// being computed with a tiny divisor.
							if (tempSpacing > 10) {
								float scale = tempSpacing / preSpacing;
								LogUtil.log(TAG, "scale---" + scale);
								// The new item width is scaled from markNum, the count visible
								// when the gesture began, so the scale is relative to the start of
								// the pinch and does not compound. For example, contentWidth 600,
								// markNum 60 and scale 1.5 give floor(900 / 60) = 15 pixels, then
								// showNum = floor(600 / 15) = 40.
								itemWidth = (int) Math.floor(contentWidth * scale / markNum);
								// Width is clamped to 6..30 pixels, so showNum always stays
								// between contentWidth / 30 and contentWidth / 6.
								if (itemWidth < 6) {
									itemWidth = 6;
								} else if (itemWidth > 30) {
									itemWidth = 30;
								}
								showNum = (int) Math.floor(contentWidth / itemWidth);
								// Re-centres the window on the index that was in the middle when
								// the pinch began, never going below 0. For example, zoomPreIndex
								// 130 with showNum 40 starts the window at 110.
								if(currentFirstIndex<zoomPreIndex && itemWidth < 30){
									currentFirstIndex = zoomPreIndex - showNum/2;
									if(currentFirstIndex<0)
										currentFirstIndex=0;
								}
								// Keeps the window inside the data: the last visible item is never
								// past the end. When there are fewer items than showNum, the
								// window starts at 0.
								if (currentFirstIndex
										+ showNum >= dataList.size()) {
									currentFirstIndex = dataList.size()
											- showNum;
									if (currentFirstIndex < 0) {
										currentFirstIndex = 0;
									}
								}
								calculatePosition();
								computerHighestAndLowest();
								invalidate();
							}
						}
						// 3.滑动事件有效 拦截父类事件
						if (actionType != ActionType.ACTION_NORMAL
								&& actionType != ActionType.ACTION_PARENT) {
							getParent().requestDisallowInterceptTouchEvent(true);
							consumed = true;
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						if (actionType == ActionType.ACTION_NORMAL) {
							actionType = ActionType.ACTION_ZOOM;
							preSpacing = spacing(event);
							// Middle visible index at pinch start. For example, first index 100
							// and showNum 60 give 130.
							zoomPreIndex = currentFirstIndex+showNum/2;
							midPoint(prePoint, event);
							getParent().requestDisallowInterceptTouchEvent(true);
							consumed = true;
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						break;
				}
				// Touch down returns false, so the view's own handling still runs and the
				// long-click listener can fire.
				return consumed;
			}
		});
	}

	/**
	 * KLine变化监听
	 *
	 */
	public interface OnKLineListener {
		void onSelected(KLineChartDao customCandleData, int markNum);

		void onUnselected();

		void onGetMoreData(int currentFirstIndex);

		public void onClick();
	}

}
