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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import android.graphics.Canvas;
import android.graphics.Path;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.NumberFormatUtil;
import java.util.Collections;
import com.torsalio.utils.MoneyFormatter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import com.torsalio.utils.AppCommonUtils;
import android.util.TypedValue;
import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ChangeNotifier;
import java.util.Arrays;

public class KLineChart extends View {
	/**
	 * Same value as the 1e-6 marker that the indicator series store for slots without enough
	 * history; the calculation and drawing methods write and test that marker as a literal.
	 */
	private static final double REPLACE_STANDARD_NUM = 0.000001;
	private static final String TAG = KLineChart.class.getSimpleName();
	int colorBackgroundLine = 0xFF222222;
	int colorBackgroundDashed = 0x99333333;
	int colorRise = 0xFFFF0000;
	int colorFall = 0xFF00FFFF;
	int colorFlat = 0xFF000000;
	int color111111 = 0xFF111111;
	/**
	 * Field initializers run after the View super constructor returns, so getResources() already
	 * works here; initColor later overwrites several of these colors according to the skin mode.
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

	/**
	 * Height of the moving-average text row above the price pane; calculatePosition sets it to one
	 * sixteenth of the content height, and contentTop is pushed down by it.
	 */
	int AVRtextHeight;

	/**
	 * Canvas y of the indicator pane's top without the top padding: it equals AVRtextHeight +
	 * kLineChartHeight + textHeight, unlike contentTop which includes the padding, and every
	 * indicator drawing method adds it to its pane-relative y values.
	 */
	int minuteLineHeight;

	/**
	 * Height of the date row under the indicator pane, one sixteenth of the content height.
	 */
	int timetextHeight;

	/**
	 * Indicator labels in IndicatorTABType declaration order, so an entry's position equals the
	 * indicatorMark that selects it; filled by inintPopData.
	 */
	private String[] indexLineItem;

	/**
	 * drawTabLine gives its i-th series the i-th color of this array.
	 */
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

	/**
	 * Layout in pixels, recomputed by calculatePosition at the start of every onDraw; the touch
	 * handler reads the values left by the last draw.
	 */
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

	/**
	 * Both indicator heights hold the same value, two sevenths of the content height minus the
	 * date row; volume bars and the BOLL candles use indicatorChartHeight, the line indicators use
	 * indicatorMACDorKDJ.
	 */
	int indicatorChartHeight = 0;
	int indicatorMACDorKDJ = 0;
	/**
	 * Horizontal slot of one bar in pixels. Zero means not yet derived, which makes
	 * calculatePosition compute it from expectShowNum; a pinch keeps it between 6 and 30.
	 */
	float itemWidth = 0;
	/**
	 * Number of bars the first layout aims to fit across the content width.
	 */
	int expectShowNum = 60;
	/**
	 * Number of bar slots that fit across the content width, floor(contentWidth / itemWidth); it
	 * can exceed the bars available, so every drawing loop also stops at dataList.size().
	 */
	int showNum = 60;
	/**
	 * showNum captured at ACTION_DOWN; the pinch scale is applied to it, so each zoom step is
	 * relative to the gesture's start and not cumulative.
	 */
	int markNum = 0;
	/**
	 * Index of the leftmost visible bar. -1 asks calculatePosition to right-align the window on
	 * the next draw, and computerHighestAndLowest does nothing while it is -1.
	 */
	int currentFirstIndex = -1;

	/**
	 * Bars in time order, oldest first; every indicator list is indexed in step with it.
	 */
	private ArrayList<KLineChartDao> dataList;
	/**
	 * recycleBitmap releases whichever of these is not null.
	 */
	private Bitmap bitmapBackground = null;
	private Bitmap bitmapTextPane = null;
	private Bitmap bitmapKLinePane = null;
	private Bitmap bitmapIndicatorPane = null;
	private Bitmap bitmapSelectPane = null;

	/**
	 * Bounds of the indicator pane for every line tab except KDJ and MACD, written by
	 * setHightestAndLowest and passed to drawItem or drawItemHaveNullPart.
	 */
	private double highest;

	private double lowest;

	/**
	 * Price pane bounds over the visible bars, covering highs, lows and non-zero moving averages;
	 * 0 in lowestPrice means no bar has been seen yet.
	 */
	private double highestPrice = 0;
	private double lowestPrice = 0;

	private double skdj_highest;

	private double skdj_lowest;

	private double lwr_highest;

	private double lwr_lowest;

	/**
	 * KDJ pane bounds; computerHighestAndLowest resets them to 0 before scanning, and 0 in
	 * kdj_lowest counts as unset.
	 */
	private double kdj_highest = 0;
	private double kdj_lowest = 0;

	/**
	 * MACD pane bounds over DIF, DEA and the histogram values; drawMACDMACD and drawXuLine place
	 * the zero level from them.
	 */
	private double macd_highest = 0;
	private double macd_lowest = 0;

	/**
	 * Largest volume in the window; each volume bar is scaled against it.
	 */
	private double maxVolume = 0;

	/**
	 * Last touch position; drawSelected maps selectedX to a bar while the crosshair is shown.
	 */
	private float selectedX = 0;
	private float selectedY = 0;

	/**
	 * X positions of the first two pointers during a pinch.
	 */
	private float zoomX1 = 0;
	private float zoomX2 = 0;

	/**
	 * True from a long press until the finger lifts; onDraw draws the crosshair only while it is
	 * set.
	 */
	private boolean showSelected = false;

	private OnKLineListener onKLineListener = null;

	private OnRightSelectListener onRightSelectListener = null;

	private boolean needRedrawBackground = true;
	private boolean needRedrawTextPane = true;
	private boolean needRedrawKLineChart = true;
	private boolean needRedrawSelectPane = true;

	/**
	 * Paints shared across draw methods; each method sets the color, style, width or text size it
	 * needs first, since the method before it leaves its own settings behind.
	 */
	private Paint ptGuideLine = null;
	private Paint ptCurveLine = null;
	private Paint ptText = null;
	private Paint ptMACDorKDJLine = null;

	/**
	 * Horizontal finger distance when the pinch started, the divisor of the zoom scale.
	 */
	private float preSpacing = 0;
	/**
	 * Anchor for the drag step and the 7-pixel slop test; it moves after each applied drag step,
	 * and midPoint overwrites it when a pinch begins.
	 */
	private PointF prePoint = new PointF(0, 0);
	private boolean isDrag = false;
	private boolean isZoom = false;

	private ActionType actionType = ActionType.ACTION_NORMAL;

	/**
	 * True between ACTION_DOWN and ACTION_UP or CANCEL, so the long-click listener only enters
	 * select mode while the finger is still down.
	 */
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

	/**
	 * Price adjustment mode, 0, 1 or 2, mapped from the chosen string by the picker's commit
	 * handler and stored under "rightmode".
	 */
	private int rightMode = 0;

	/**
	 * Keys are bar dates as strings and values are operation codes; drawKLineItem moves and
	 * removes entries while drawing, so the map given to setInvesServiceOperationMap changes.
	 */
	private HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<String, List<Integer>>(); // 操作事件
	/**
	 * Index of the active indicator, equal to IndicatorTABType.mode. onDraw picks the drawing by
	 * this index while the labels and bounds use indicatorTAB, so the two are changed together
	 * through setIndicatorTAB.
	 */
	private int indicatorMark = 0;
	IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
	/**
	 * Right edge of the indicator tab box, written by drawIndicatorTAB; drawIndicatorTABText
	 * starts the value row 4 pixels to its right.
	 */
	private float indicatorTABRectPadding;
	/**
	 * One rectangle reused for the left indicator box and then the right adjustment box.
	 */
	RectF IndicatorTABRect = new RectF();

	/**
	 * Per-line flags that make the first visible point start a new path; the KDJ and MACD draw
	 * methods set them back to true before each pass.
	 */
	boolean isFirstDrawKDJKline = true;
	boolean isFirstDrawKDJDline = true;
	boolean isFirstDrawKDJJline = true;
	boolean isFirstDrawKMACDDIF = true;

	boolean isFirstDrawKMACDDEA = true;

	/**
	 * Pixels kept free at the bottom of the indicator pane by the line mapping.
	 */
	int paddingBottomKDJ = 2;
	/**
	 * Bar whose values the text rows show: the last bar normally, or the bar drawSelected finds
	 * under the finger.
	 */
	int selectedIndex = 0;
	private boolean needReDraw = false;

	/**
	 * Indicator series, one value per bar index. An empty list means not computed for the current
	 * bars; many series hold 1e-6 in leading slots that lack enough history, and the null-part
	 * drawing skips those slots.
	 */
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
	 * Touch state: NORMAL becomes DRAG or PARENT on the first move past the slop, SELECT on a long
	 * press and ZOOM when a second finger lands; ACTION_UP or CANCEL always returns it to NORMAL.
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
	 * Setup order matters: initView creates the paints and listeners, initColor applies the skin,
	 * makeTestData gives dataList thirteen fixed bars so the first draw has data, computeAvgData
	 * fills their averages, and inintPopData builds the pickers, which cast the context to
	 * BaseActivity.
	 */
	public KLineChart(Context context) {
		super(context);
		initView();
		initColor();
		makeTestData();
		computeAvgData();
		inintPopData();
	}

	/**
	 * Layout-inflation constructor with the same setup sequence.
	 */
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
		// Skins 0 and 1 each set the moving-average, grid, fall and colorred colors; any other
		// stored value keeps the field defaults. colorRise is not touched here.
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
		// Despite the name this returns the active indicator index, not a flag.
		return indicatorMark;
	}

	/**
	 * 设置指标子图的索引并切换指标
	 */
	public void setNeedRedrawIndicatorChart(int needRedrawIndicatorChart) {
		// Sets the index and the matching tab only; it computes no series or bounds and does not
		// redraw, which is what reFreshIndicatorData does.
		this.indicatorMark = needRedrawIndicatorChart;
		setIndicatorTAB(indicatorMark);
	}

	/**
	 * Creates the paints and installs the long-click and touch listeners that drive the gesture
	 * state machine.
	 */
	protected void initView() {
		ptGuideLine = new Paint();
		ptCurveLine = new Paint();
		ptMACDorKDJLine = new Paint();
		ptText = new Paint(Paint.DITHER_FLAG);

		// Round joins and caps keep the corners of the indicator and average polylines smooth.
		ptCurveLine.setStrokeWidth(2);
		ptCurveLine.setStyle(Paint.Style.STROKE);
		ptCurveLine.setStrokeJoin(Paint.Join.ROUND); // 结合处为圆角
		ptCurveLine.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷为圆形
		ptCurveLine.setPathEffect(null);
		ptCurveLine.setAntiAlias(true);

		ptText.setStyle(Paint.Style.FILL);
		ptText.setAntiAlias(true);

		// The long press is detected by View's own handling, which runs because the touch listener
		// returns false until a gesture takes over.
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				LogUtil.logArgs("tttt",
						new Object[] {"onLongClick mode:" + actionType});
				// Only a press that has not yet become a drag, zoom or parent scroll, and whose
				// finger is still down, turns into a selection.
				if (actionType == ActionType.ACTION_NORMAL && isPress) {
					showSelected = true;
					needRedrawSelectPane = true;
					actionType = ActionType.ACTION_SELECT;
					invalidate();
				}
				return true;
			}
		});

		// The returned value decides whether View.onTouchEvent also sees the event; it stays false
		// for plain taps so clicks and long presses still reach the view.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					// Start of a gesture: remember the anchor and the current showNum as the pinch
					// baseline.
					case MotionEvent.ACTION_DOWN:
						selectedX = event.getX();
						selectedY = event.getY();
						if (event.getPointerCount() > 1) {
							zoomX1 = event.getX(0);
							zoomX2 = event.getX(1);
						}
						markNum = showNum;
						prePoint = new PointF(event.getX(), event.getY());
						isPress = true;
						break;
					case MotionEvent.ACTION_CANCEL:
					// CANCEL shares this path so a cancelled gesture also clears the selection and
					// parent interception.
					case MotionEvent.ACTION_UP:
						selectedX = event.getX();
						selectedY = event.getY();
						// Tap actions run only on ACTION_UP when a listener is set and the gesture never
						// left normal mode, so a cancel, drag, select or zoom does not count as a tap.
						if (onKLineListener != null && actionType == ActionType.ACTION_NORMAL && event.getActionMasked() == MotionEvent.ACTION_UP) {
							// Tap regions, tested in order: below the tab bar cycles the
							// indicator; inside the tab bar, the 80 pixels at the right open the
							// adjustment picker and the 80 pixels at the left open the indicator
							// picker; anything else is a click.
							if (selectedY > kLineChartHeight + textHeight + contentTop) {
								indicatorMark++;
								// Wraps past the last tab: with seventeen tabs, index 16 steps to
								// 17 and then back to 0.
								if (indicatorMark > IndicatorTABType.values().length - 1) {
									indicatorMark = 0;
								}
								reFreshIndicatorData();

							} else if (selectedX > contentRight - 80
									&& (selectedY > kLineChartHeight + contentTop)
									&& (selectedY < kLineChartHeight + textHeight + contentTop)) {
								// Preselect the current mode before showing the picker.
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

						// Clearing isPress keeps a late long-click callback from entering select
						// mode after the finger is up.
						isPress = false;
						// 1.当是长按事件时 手抬起移除蒙层
						if (actionType == ActionType.ACTION_SELECT) {
							// Hides the crosshair; the invalidate below, reached because the mode
							// is still SELECT, removes it from the screen.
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
							// The parent handled this gesture, so nothing is consumed; only a
							// redraw.
							invalidate();
						}
						// Every gesture ends in normal mode, including parent scrolls and taps.
						actionType = ActionType.ACTION_NORMAL;
						break;
					case MotionEvent.ACTION_MOVE:
						selectedX = event.getX();
						selectedY = event.getY();
						// The first movement past the slop decides the gesture for good: mostly
						// horizontal becomes a drag, otherwise the parent gets to scroll.
						if (actionType == ActionType.ACTION_NORMAL) {
							// Moves under 7 pixels on both axes are ignored, so a slightly shaky
							// tap or long press is not taken as a drag.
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
							// Finger moving right shows older bars. The step is the distance in
							// whole bar widths: itemWidth 12 and 30 pixels give Math.round(2.5) =
							// 3, so the window start falls by 3 and stops at 0.
							if (event.getX() > prePoint.x
									&& event.getX() - prePoint.x > itemWidth) {
								int move = Math.round((event.getX() - prePoint.x) / itemWidth);
								if (currentFirstIndex - move > 0) {
									currentFirstIndex -= move;
								} else {
									currentFirstIndex = 0;
								}
								// Moving the anchor makes the next step count only the new
								// distance.
								prePoint = new PointF(event.getX(), event.getY());
								computerHighestAndLowest();
								invalidate();
							} else if (prePoint.x > event.getX()
									&& prePoint.x - event.getX() > itemWidth) {
								int move = Math.round((prePoint.x - event.getX()) / itemWidth);
								// When every bar already fits, the window stays pinned at 0.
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
							// Zoom is disabled on the investment page, but the mode stays ZOOM so
							// parent interception still applies.
							if (isInInvestmentPage) {
								break;
							}
							// While the two recorded x positions are closer than the system touch
							// slop, they are only refreshed and no zoom step is applied.
							int touchSlop =ViewConfiguration.get(getContext()).getScaledTouchSlop();
							if (Math.abs(zoomX1 - zoomX2) < touchSlop && event.getPointerCount() > 1) {// 多点触碰
								zoomX1 = event.getX(0);
								zoomX2 = event.getX(1);
								break;
							}
							if (event.getPointerCount() > 1) {// 多点触碰
								zoomX1 = event.getX(0);
								zoomX2 = event.getX(1);
							}
							// Horizontal distance between the first two pointers; 0 with fewer
							// than two.
							float tempSpacing = spacing(event);
							if (preSpacing == 0) {
								preSpacing = tempSpacing;
							}
							if (tempSpacing > 10) {
								// The scale is measured against the distance at pinch start and
								// applied to markNum. Example: content 600 px, markNum 60, fingers
								// moving from 200 to 300 px apart give scale 1.5, itemWidth
								// floor(600 * 1.5 / 60) = 15 and showNum floor(600 / 15) = 40.
								float scale = tempSpacing / preSpacing;
								LogUtil.log(TAG, "scale---" + scale);
								itemWidth = (int) Math.floor(contentWidth * scale / markNum);
								// Bars stay between 6 and 30 pixels wide whatever the scale.
								if (itemWidth < 6) {
									itemWidth = 6;
								} else if (itemWidth > 30) {
									itemWidth = 30;
								}
								showNum = (int) Math.floor(contentWidth / itemWidth);
								// Keeps the bar that was centred at pinch start in the middle:
								// with zoomPreIndex 100 and showNum 40 the window starts at 80,
								// floored at 0. At the 30-pixel cap this re-centring is skipped.
								if(currentFirstIndex<zoomPreIndex && itemWidth < 30){
									currentFirstIndex = zoomPreIndex - showNum/2;
									if(currentFirstIndex<0)
										currentFirstIndex=0;
								}
								// Keeps the window from running past the newest bar: 150 bars with
								// showNum 40 and start 120 move the start to 110, and to 0 when
								// there are fewer bars than slots.
								if (currentFirstIndex
										+ showNum >= dataList.size()) {
									currentFirstIndex = dataList.size()
											- showNum;
									if (currentFirstIndex < 0) {
										currentFirstIndex = 0;
									}
								}
								// itemWidth is already non-zero, so this only refreshes the pane
								// heights and edges before the bounds are recomputed.
								calculatePosition();
								computerHighestAndLowest();
								invalidate();
							}
						}
						// 3.滑动事件有效 拦截父类事件
						if (actionType != ActionType.ACTION_NORMAL
								&& actionType != ActionType.ACTION_PARENT) {
							// Once a drag, select or zoom is active the parent may no longer
							// intercept, so it cannot take over the gesture as a scroll.
							getParent().requestDisallowInterceptTouchEvent(true);
							consumed = true;
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						// A second finger starts a zoom only from normal mode; a drag or selection
						// in progress ignores it.
						if (actionType == ActionType.ACTION_NORMAL) {
							actionType = ActionType.ACTION_ZOOM;
							preSpacing = spacing(event);
							// Bar at the centre of the window, used to re-centre after each zoom
							// step.
							zoomPreIndex = currentFirstIndex+showNum/2;
							// Stores the midpoint of the two fingers into prePoint.
							midPoint(prePoint, event);
							getParent().requestDisallowInterceptTouchEvent(true);
							consumed = true;
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// Lifting one finger does not leave zoom mode; the final ACTION_UP does.
						break;
				}
				// consumed stays false for plain taps, small moves and parent scrolls, so View's
				// own click and long-click handling continues.
				return consumed;
			}
		});
	}

	/**
	 * KLine变化监听
	 *
	 */
	public interface OnKLineListener {
		/**
		 * drawSelected calls onSelected on every frame while the crosshair is shown, passing the
		 * bar and its index in dataList; onUnselected comes when the finger lifts after a
		 * selection, and onClick on a tap outside the indicator pane and the two picker corners of
		 * the tab bar.
		 */
		void onSelected(KLineChartDao customCandleData, int markNum);

		void onUnselected();

		void onGetMoreData(int currentFirstIndex);

		public void onClick();
	}



    /**
     * Only the x distance counts, so a vertical pinch has no effect: pointers at x 100 and 260
     * give 160.
     */
    private float spacing(MotionEvent event) {
        float x = 0;
        if (event.getPointerCount() < 2) {
            return 0;
        } else {
            x = event.getX(0) - event.getX(1);
        }
        return Math.abs(x);
    }

    /**
     * Needs at least two pointers; its only caller runs on ACTION_POINTER_DOWN, where that holds.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public void setOnKLineListener(OnKLineListener l) {
        onKLineListener = l;
    }

    public void setOnRightSelectListener(OnRightSelectListener l) {
        onRightSelectListener = l;
    }

    /**
     * Maps 0 to 16 onto the tabs whose mode has the same number; any other value leaves
     * indicatorTAB as it was.
     */
    public void setIndicatorTAB(int i) {
        switch (i) {
            case 0:
                indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
                break;
            case 1:
                indicatorTAB = IndicatorTABType.TAB_KDJ;
                break;
            case 2:
                indicatorTAB = IndicatorTABType.TAB_MACD;
                break;
            case 3:
                indicatorTAB = IndicatorTABType.TAB_SKDJ;
                break;
            case 4:
                indicatorTAB = IndicatorTABType.TAB_LWR;
                break;
            case 5:
                indicatorTAB = IndicatorTABType.TAB_WR;
                break;
            case 6:
                indicatorTAB = IndicatorTABType.TAB_CR;
                break;
            case 7:
                indicatorTAB = IndicatorTABType.TAB_CCI;
                break;
            case 8:
                indicatorTAB = IndicatorTABType.TAB_BRAR;
                break;
            case 9:
                indicatorTAB = IndicatorTABType.TAB_TRIX;
                break;
            case 10:
                indicatorTAB = IndicatorTABType.TAB_VR;
                break;
            case 11:
                indicatorTAB = IndicatorTABType.TAB_DMA;
                break;
            case 12:
                indicatorTAB = IndicatorTABType.TAB_DPO;
                break;
            case 13:
                indicatorTAB = IndicatorTABType.TAB_BIAS;
                break;
            case 14:
                indicatorTAB = IndicatorTABType.TAB_OBV;
                break;
            case 15:
                indicatorTAB = IndicatorTABType.TAB_BOLL;
                break;
            case 16:
                indicatorTAB = IndicatorTABType.TAB_RSI;
                break;
            default:
                break;
        }
    }

    /**
     * 设置全部数据
     *
     * @param dataList 新设置的日K线数据
     */
    public void setDataList(ArrayList<KLineChartDao> dataList) {
        // Keeps the caller's list itself, not a copy, and computeAvgData writes the averages into
        // its bars. A null list throws at the size call; an empty list is stored but nothing is
        // reset or redrawn.
        this.dataList = dataList;
        LogUtil.log("KLineSize:", "" + dataList.size());
        if (dataList.size() != 0) {
            // A zero width, a first index of -1 and the background flag force the width, background
            // and first visible index to be recomputed on the next draw, the indicator goes back
            // to volume and the indicator lists of the old bars are emptied.
            itemWidth = 0;
            currentFirstIndex = -1;
            needRedrawBackground = true;
            isReComputeCurrentIndex = true;
            computeAvgData();
            // A new list always starts on the volume tab, whatever was shown before.
            indicatorMark = 0;
            setIndicatorTAB(0);
            // clearIndicatorData ends with reFreshIndicatorData, which on the volume tab computes
            // no series.
            clearIndicatorData();

            // Picks the label for the stored adjustment mode 0, 1 or 2; any other stored value
            // keeps the previous label.
            int i = PreferenceCache.getInstance().getInt2("rightmode",0);
            if (i==0) {
                rightStr = getContext().getResources()
                        .getString(R.string.stock_info_bufuquan);
            } else if (i==1) {
                rightStr = getContext().getResources()
                        .getString(R.string.stock_info_qianfuquan);
            } else if (i==2) {
                rightStr = getContext().getResources()
                        .getString(R.string.stock_info_houfuquan);
            }
            invalidate();
        }
    }

    public void setRightData(ArrayList<KLineChartDao> dataList) {
        // Replaces the bars but keeps the window, bar width and current tab, so the range in view
        // stays the same across the swap.
        this.dataList = dataList;

        int i = PreferenceCache.getInstance().getInt2("rightmode",0);
        if (i==0) {
            rightStr = getContext().getResources()
                    .getString(R.string.stock_info_bufuquan);
        } else if (i==1) {
            rightStr = getContext().getResources()
                    .getString(R.string.stock_info_qianfuquan);
        } else if (i==2) {
            rightStr = getContext().getResources()
                    .getString(R.string.stock_info_houfuquan);
        }
        // Bounds are computed after the new averages and before the indicator lists are cleared.
        computeAvgData();
        computerHighestAndLowest();
        clearIndicatorData();
        invalidate();
    }

    /**
     * 计算macd的EMA12、EMA26及DIF数据
     */
    private void updateMacdDifData() {
        // DIF starts at 0 and both averages start at the first close. Each later step applies ema
        // = (2 * close + (n - 1) * ema) / (n + 1) with n 12 or 26, rounded to four decimals:
        // closes 10 then 13 give 10.4615 and 10.2222, so DIF 0.2393. It only appends, so the lists
        // must be empty, and dataList must hold a bar.
        Macd_Dif.add(0.0);
        /* 第一次生成时赋初始值等于收盘价 */
        double ema12 = GetFourWeiDouble(dataList.get(0).getKLine().getClosePrice());
        double ema26 = GetFourWeiDouble(dataList.get(0).getKLine().getClosePrice());
        Macd_Ema12.add(ema12);
        Macd_Ema26.add(ema26);
        for (int i = 1; i < dataList.size(); i++) {
            ema12 = GetFourWeiDouble((2 * dataList.get(i).getKLine().getClosePrice() + 11 * (ema12)) / 13);
            ema26 = GetFourWeiDouble((2 * dataList.get(i).getKLine().getClosePrice() + 25 * (ema26)) / 27);
            Macd_Ema12.add(ema12);
            Macd_Ema26.add(ema26);
            Macd_Dif.add((ema12 - ema26));
        }
    }

    /**
     * 计算macdDEA数据
     */
    private void updateMacdDeaData() {
        // Needs the whole DIF series first; the seed is a fifth of DIF[0], which is 0. Continuing
        // the DIF example, DEA[1] = 0.2 * 0.2393 = 0.04786.
        Macd_Dea.add(Macd_Dif.get(0) * 2 / 10);
        /*   公式：DEA=（2*当日DIFF+8*上一日DEA）/10 */
        for (int i = 1; i < dataList.size(); i++) {
            Macd_Dea.add(Macd_Dea.get(i - 1) * 8 / 10 + Macd_Dif.get(i) * 2 / 10);
        }
    }

    /**
     * 计算MACD数据
     */
    private void updateMacdData() {
        // Histogram value, twice DIF minus DEA: 2 * (0.2393 - 0.04786) = 0.38288 in the example
        // above.
        for (int i = 0; i < dataList.size(); i++) {
            Macd.add(2 * (Macd_Dif.get(i) - Macd_Dea.get(i)));
        }
    }

    /**
     * 根据doule类型保留四位小数
     *
     * @param doubleData 待处理数据
     * @return 处理结果
     */
    public double GetFourWeiDouble(double doubleData) {
        String woShurustring;
        // Rounds to four decimals by formatting and parsing back; US symbols keep the decimal
        // separator a dot, since Double.parseDouble rejects a comma. Example: 10.461538 becomes
        // 10.4615.
        DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
        woShurustring = decimalFormat.format(doubleData);
        return Double.parseDouble(woShurustring);
    }

    /*
    * CreateRSVIndexLine
    * 按周期计算RSV类指标线数据，周期为0时取8
    * */
    private void CreateRSVIndexLine(List<Double> regionIndexLine, int lowerBound, int highBound) {
        /* 清空旧数据 */
        regionIndexLine.clear();
        // Fills regionIndexLine with one position-in-range value per bar. highBound is the
        // look-back length, 8 when 0; lowerBound 1 gives (high - close) / (high - low) * 100 and
        // every other value gives (close - low) / (high - low) * 100. A close of 12 in a 10 to 15
        // range gives 40, or 60 with lowerBound 1.
        double regionValue = 0.0;
        /* 初始化数据 */
        int day = 8;
        if (highBound != 0) {
            day = highBound;
        }
        /* 创建前 day 个初始数据 */
        for (int i = 0; i < dataList.size() && i < day; i++) {
            /* 上限变量 */
            double variableHigh = dataList.get(0).getKLine().getHighPrice();
            /* 下限变量 */
            double variableLow = dataList.get(0).getKLine().getLowPrice();
            // Bars before the look-back length is reached use every bar from 0 up to the current
            // one.
            for (int j = 0; j <= i; j++) {
                if (variableHigh < dataList.get(j).getKLine().getHighPrice()) {
                    variableHigh = dataList.get(j).getKLine().getHighPrice();
                }
                if (variableLow > dataList.get(j).getKLine().getLowPrice()) {
                    variableLow = dataList.get(j).getKLine().getLowPrice();
                }
            }
            /* 上限等于下限情况 */
            if (variableHigh == variableLow) {
                // A flat range would divide by zero, so the value is set to 100.
                regionValue = 100;
            } else {
                if (lowerBound == 0) {
                    regionValue = (dataList.get(i).getKLine().getClosePrice() - variableLow) / (variableHigh - variableLow) * 100;
                } else if (lowerBound == 1) {
                    regionValue = (variableHigh - dataList.get(i).getKLine().getClosePrice()) / (variableHigh - variableLow) * 100;
                } else {
                    regionValue = (dataList.get(i).getKLine().getClosePrice() - variableLow) / (variableHigh - variableLow) * 100;
                }
            }
            regionIndexLine.add(regionValue);
        }
        if (dataList.size() > day) {
            for (int i = day; i < dataList.size(); i++) {
                /* 上限变量 */
                double variableHigh = dataList.get(i - day).getKLine().getHighPrice();
                /* 下限变量 */
                double variableLow = dataList.get(i - day).getKLine().getLowPrice();
                // Together with the seed taken from bar i - day, the range covers bars i - day to
                // i, day + 1 bars; at day 8 and i 10 that is bars 2 to 10.
                for (int j = i - (day - 1); j <= i; j++) {
                    if (variableHigh < dataList.get(j).getKLine().getHighPrice()) {
                        variableHigh = dataList.get(j).getKLine().getHighPrice();
                    }
                    if (variableLow > dataList.get(j).getKLine().getLowPrice()) {
                        variableLow = dataList.get(j).getKLine().getLowPrice();
                    }
                }
                /* 上限等于下限情况 */
                if (variableHigh == variableLow) {
                    regionValue = 100;
                } else {
                    if (lowerBound == 0) {
                        regionValue = (dataList.get(i).getKLine().getClosePrice() - variableLow) / (variableHigh - variableLow) * 100;
                    } else if (lowerBound == 1) {
                        regionValue = (variableHigh - dataList.get(i).getKLine().getClosePrice()) / (variableHigh - variableLow) * 100;
                    } else {
                        regionValue = (dataList.get(i).getKLine().getClosePrice() - variableLow) / (variableHigh - variableLow) * 100;
                    }
                }
                regionIndexLine.add(regionValue);
            }
        }
    }

    /**
     * With an empty list K starts at 50 and each later K uses that bar's RSV, so RSV[0] is never
     * read: K[0] 50 and RSV[1] 80 give K[1] = (100 + 80) / 3 = 60. With exactly one entry nothing
     * happens.
     */
    private void updateKDJData_K() {
        // K = (2×前一日K + 当日RSV) / 3

        if (Kdj_K.size() > 1) {
            /* 刷新新数据时 */
            double tempK = 2 * Kdj_K.get(Kdj_K.size() - 2);
            // With more than one entry only the last K is recomputed, from the K before it and the
            // RSV at the same index; earlier values are kept.
            double temp1 = (Kdj_RSV.get(Kdj_K.size() - 1) + tempK) / 3;
            Kdj_K.set(Kdj_K.size() - 1, temp1);
        } else {
            if (Kdj_K.size() <= 0) {
                double tempK = 50;
                Kdj_K.add(tempK);
                for (int i = 1; i < dataList.size(); i++) {
                    double tempRSV = (2 * Kdj_K.get(i - 1) + Kdj_RSV.get(i)) / 3;
                    Kdj_K.add(tempRSV);
                }
            }
        }
    }

    /**
     * Same scheme as K applied to K itself: D starts at 50 and D[i] = (2 * D[i - 1] + K[i]) / 3,
     * so K[1] 60 gives D[1] = (100 + 60) / 3, about 53.33. The K list must be filled first.
     */
    private void updateKDJData_D() {
        if (Kdj_D.size() > 1) {
            /* 刷新新数据时 */
            double tempK = 2 * Kdj_D.get(Kdj_D.size() - 2);
            double temp1 = (Kdj_K.get(Kdj_D.size() - 1) + tempK) / 3;
            Kdj_D.set(Kdj_D.size() - 1, temp1);
        } else {
            if (Kdj_D.size() <= 0) {
                double tempK = 50;
                Kdj_D.add(tempK);
                for (int i = 1; i < dataList.size(); i++) {
                    double tempD = (2 * Kdj_D.get(i - 1) + Kdj_K.get(i)) / 3;
                    Kdj_D.add(tempD);
                }
            }
        }
    }

    /**
     * J = 3K - 2D per bar; K 60 and D 53.33 give about 73.33. A non-empty list recomputes only its
     * last entry.
     */
    private void updateKDJData_J() {
        if (Kdj_J.size() > 0) {
            /* 刷新新数据时 */
            double tempJ = 3 * Kdj_K.get(Kdj_J.size() - 1) - 2 * Kdj_D.get(Kdj_J.size() - 1);
            Kdj_J.set(Kdj_J.size() - 1, tempJ);
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                double tempJ = 3 * Kdj_K.get(i) - 2 * Kdj_D.get(i);
                Kdj_J.add(tempJ);
            }
        }
    }

    /*
     * 根据条件计算各指标最高价或最低价
     * */
    public void computerHighestAndLowest() {
        // Nothing to scan until calculatePosition has placed the window.
        if (currentFirstIndex == -1) {
            return;
        }
        /*  重置为初始值  */
        highestPrice = 0;
        // Bounds are rebuilt from scratch for the current window on every call.
        lowestPrice = 0;
        kdj_highest = 0;
        kdj_lowest = 0;
        maxVolume = 0;

        List<Double> listHigh = new ArrayList<Double>();
        List<Double> listLow = new ArrayList<Double>();
        int count;
        // End of the window, exclusive, capped at the list size.
        if (currentFirstIndex + showNum > dataList.size()) {
            count = dataList.size();
        } else {
            count = currentFirstIndex + showNum;
        }
        for (int i = currentFirstIndex; i < count; i++) {
            if (highestPrice < dataList.get(i).getKLine().getHighPrice()) {//盘中最高
                highestPrice = dataList.get(i).getKLine().getHighPrice();
            }

            // lowestPrice 0 means nothing seen yet, so the first low always replaces it.
            if (lowestPrice == 0 || lowestPrice > dataList.get(i).getKLine().getLowPrice()) {//盘中最低
                lowestPrice = dataList.get(i).getKLine().getLowPrice();
            }
            //均线
            if (highestPrice < dataList.get(i).getAvg5DayPrice()) {//5日均线
                highestPrice = dataList.get(i).getAvg5DayPrice();
            }
            if (highestPrice < dataList.get(i).getAvg10DayPrice()) {//10日均线
                highestPrice = dataList.get(i).getAvg10DayPrice();
            }
            if (highestPrice < dataList.get(i).getAvg20DayPrice()) {//20日均线
                highestPrice = dataList.get(i).getAvg20DayPrice();
            }
            if (highestPrice < dataList.get(i).getAvg60DayPrice()) {//60日均线
                highestPrice = dataList.get(i).getAvg60DayPrice();
            }

            // An average of 0 has not been set for that bar, since computeAvgData writes it only
            // after a full period, so it must not pull the low down to 0.
            if (dataList.get(i).getAvg5DayPrice() != 0 && lowestPrice > dataList.get(i).getAvg5DayPrice()) {//5日均线
                lowestPrice = dataList.get(i).getAvg5DayPrice();
            }

            if (dataList.get(i).getAvg10DayPrice() != 0 && lowestPrice > dataList.get(i).getAvg10DayPrice()) {//10日均线
                lowestPrice = dataList.get(i).getAvg10DayPrice();
            }

            if (dataList.get(i).getAvg20DayPrice() != 0 && lowestPrice > dataList.get(i).getAvg20DayPrice()) {//20日均线
                lowestPrice = dataList.get(i).getAvg20DayPrice();
            }
            if (dataList.get(i).getAvg60DayPrice() != 0 && lowestPrice > dataList.get(i).getAvg60DayPrice()) {//60日均线
                lowestPrice = dataList.get(i).getAvg60DayPrice();
            }

            // Volume high for the bar scaling in drawIndicatorItem.
            if (maxVolume < dataList.get(i).getKLine().getVolume()) {
                maxVolume = dataList.get(i).getKLine().getVolume();
            }
            listHigh.add(dataList.get(i).getKLine().getHighPrice());
            listLow.add(dataList.get(i).getKLine().getLowPrice());
        }
        // The indicator bounds depend on the same window, so they are refreshed together.
        computerKDJHighestAndLowest(count);
        if (isInInvestmentPage) {
            // On the investment page the top of the price range is raised by a quarter of the
            // range: high 20 and low 16 become 21 and 16, leaving space above the highest bar.
            highestPrice += (highestPrice - lowestPrice) / 4;
        }
    }

    /*
     * 计算各指标的最高最低价
     * */
    public void computerIndicatorHighestAndLowest() {
        // Refreshes only the indicator bounds for the current window, used after a tab change
        // while the price bounds are still valid.
        int count;
        if (currentFirstIndex + showNum > dataList.size()) {
            count = dataList.size();
        } else {
            count = currentFirstIndex + showNum;
        }
        computerKDJHighestAndLowest(count);
    }

    /*
     * 按当前选中的指标计算显示范围内的最高最低值
     * */
    public void computerKDJHighestAndLowest(int max) {
        // Chooses the bounds for the active tab: KDJ writes kdj_highest and kdj_lowest, MACD
        // writes macd_highest and macd_lowest, every other line tab writes highest and lowest, and
        // the volume tab has no branch since its bars scale by maxVolume.
        if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
            /* 根据KDJ指标参数确定上下限 */
            for (int i = currentFirstIndex; i < max; i++) {
                if (kdj_highest < Kdj_K.get(i).doubleValue()) {//KDJ最高
                    kdj_highest = Kdj_K.get(i).doubleValue();
                }
                // kdj_lowest 0 counts as unset, so the first value always replaces it.
                if (kdj_lowest == 0 || kdj_lowest > Kdj_K.get(i).doubleValue()) {//KDJ最低
                    kdj_lowest = Kdj_K.get(i).doubleValue();
                }
            }
            for (int i = currentFirstIndex; i < max; i++) {
                if (kdj_highest < Kdj_D.get(i).doubleValue()) {//KDJ最高
                    kdj_highest = Kdj_D.get(i).doubleValue();
                }
                if (kdj_lowest == 0 || kdj_lowest > Kdj_D.get(i).doubleValue()) {//KDJ最低
                    kdj_lowest = Kdj_D.get(i).doubleValue();
                }
            }
            for (int i = currentFirstIndex; i < max; i++) {
                if (kdj_highest < Kdj_J.get(i).doubleValue()) {//KDJ最高
                    kdj_highest = Kdj_J.get(i).doubleValue();
                }
                if (kdj_lowest == 0 || kdj_lowest > Kdj_J.get(i).doubleValue()) {//KDJ最低
                    kdj_lowest = Kdj_J.get(i).doubleValue();
                }
            }
            /* macd指标 */
        } else if (indicatorTAB == IndicatorTABType.TAB_MACD) {

            /* 最高取值 DIFF、DEA 和 MACD 的最大值 */
            double max_dif_dea = getListMaxOrMinValue(Macd_Dif, 0, max);

            // The MACD range spans DIF, DEA and the histogram together so all three share one
            // vertical scale.
            if (getListMaxOrMinValue(Macd_Dea, 0, max) > max_dif_dea) {
                max_dif_dea = getListMaxOrMinValue(Macd_Dea, 0, max);
            }

            macd_highest = getListMaxOrMinValue(Macd, 0, max) > max_dif_dea ? getListMaxOrMinValue(Macd, 0, max) : max_dif_dea;

            /* 最低取值 DIFF、DEA 和 MACD 的最小值 */
            double min_dif_dea = getListMaxOrMinValue(Macd_Dif, 1, max);

            if (getListMaxOrMinValue(Macd_Dea, 1, max) < min_dif_dea) {
                min_dif_dea = getListMaxOrMinValue(Macd_Dea, 1, max);
            }

            macd_lowest = getListMaxOrMinValue(Macd, 1, max) < min_dif_dea ? getListMaxOrMinValue(Macd, 1, max) : min_dif_dea;

        } else if (indicatorTAB == IndicatorTABType.TAB_SKDJ) {
            //SKDJ
            setHightestAndLowest(max, SKDJ_K_data, SKDJ_D_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_LWR) {
            //LWR
            setHightestAndLowest(max, LWR_1_data, LWR_2_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_WR) {
            //WR
            setHightestAndLowest(max, WR_1_data, WR_2_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_CR) {
            //CR
            setHightestAndLowest(max, CR_data, CR_MA1_data, CR_MA2_data, CR_MA3_data, CR_MA4_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_CCI) {
            //CCI
            setHightestAndLowest(max, CCI_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_BRAR) {
            //BRAR
            setHightestAndLowest(max, BR_data, AR_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_TRIX) {
            //TRIX
            setHightestAndLowest(max, TRIX_data, MATRIX_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_VR) {
            //VR
            setHightestAndLowest(max, VR_data, MAVR_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_DMA) {
            //DMA
            setHightestAndLowest(max, DIF_data, DIFMA_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_DPO) {
            //DPO
            setHightestAndLowest(max, DPO_data, MADPO_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_BIAS) {
            //BIAS
            setHightestAndLowest(max, BIAS1_data, BIAS2_data, BIAS3_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_OBV) {
            //OBV
            setHightestAndLowest(max, OBV_data, MAOBV_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_BOLL) {
            //BOLL
            setHightestAndLowest(max, BOLL_data, VB_data, LB_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_RSI) {
            //RSI
            setHightestAndLowest(max, RSI1_data, RSI2_data, RSI3_data);
        }
    }

    /**
     * 计算多个指标数据在当前显示区间内的最高值和最低值，1e-6 视为无效值
     *
     * @param showNumSub        显示区间的结束下标（不含）
     * @param ManyIndicatorList 指标数据集合
     */
    private void setHightestAndLowest(int showNumSub, List<Double>... ManyIndicatorList) {

        // Scans each list over the window [currentFirstIndex, showNumSub), comparing numerically
        // after unboxing. Within a list the first visible value seeds max and min and later 1e-6
        // markers are skipped; across lists, 0 in highest or lowest means unset. Example: visible
        // [30, 40, 60] and [50, 55, 70] give lowest 30 and highest 70.
        lowest = 0;
        highest = 0;
        double maxValue = 0, minValue = 0;
        for (List<Double> IndicatorList : ManyIndicatorList) {
            // An empty list stops the scan, so lists after it are not read.
            if (IndicatorList.size() == 0) {
                break;
            }
            // A view of the same list, not a copy; indices below are relative to the window start.
            IndicatorList = IndicatorList.subList(currentFirstIndex, showNumSub);
            maxValue = IndicatorList.get(0);
            minValue = IndicatorList.get(0);
            for (int i = 1; i < IndicatorList.size(); i++) {
                if (IndicatorList.get(i) != 1e-6) {
                    if (maxValue < IndicatorList.get(i)) {
                        maxValue = IndicatorList.get(i);
                    }

                    if (minValue > IndicatorList.get(i)) {
                        minValue = IndicatorList.get(i);
                    }
                }
            }
            if (lowest == 0 && minValue != 1e-6) {
                lowest = minValue;
            }
            if (highest == 0 && maxValue != 1e-6) {
                highest = maxValue;
            }
            if (maxValue > highest) {
                highest = maxValue;
            }
            if (minValue <= lowest && minValue != 1e-6) {
                lowest = minValue;
            }

        }

    }


    /**
     * 获得这个数据集合中最大值或者最小值
     *
     * @param list 数据源
     * @param type 0：获取最大值，1：获取最小值
     * @return 返回值
     */
    private Double getListMaxOrMinValue(List<Double> list, int type, int showNumSub) {
        // Returns 0.0 for an empty list. Otherwise copies the values from currentFirstIndex up to
        // but not including showNumSub - 1, sorts the copy and takes the last for type 0 or the
        // first for type 1; sorting the copy leaves the series itself in bar order.
        if (list.size() == 0) return 0.0;
        Double result = 0.0;
        ArrayList<Double> s1 = new ArrayList<>();
        s1.addAll(list.subList(currentFirstIndex, showNumSub - 1));

        Collections.sort(s1);

        if (type == 0 && s1.size() - 1 >= 0 && s1.size() - 1 < s1.size()) {
            result = s1.get(s1.size() - 1);
        } else if (type == 1 && s1.size() != 0)
            result = s1.get(0);

        return result;
    }

    /**
     * 追加数据  (至头部)
     *
     * @param dataList
     */
    public void appendDataList(ArrayList<KLineChartDao> dataList) {
        // Adds older bars in front of the current ones; nothing happens for an empty list.
        if (dataList.size() == 0)
            return;

        // A shallow copy keeps the existing bars while the field list is cleared and refilled in
        // place.
        ArrayList<KLineChartDao> oldDataList = (ArrayList<KLineChartDao>) this.dataList.clone();

        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.dataList.addAll(oldDataList);

        // Only when the window sits at the oldest bar does it shift so the same bars stay in view,
        // less up to 2 so part of the new history shows at the left: adding 30 bars moves the
        // start from 0 to 28.
        if (currentFirstIndex == 0) {
            currentFirstIndex += dataList.size();
            int offset = (dataList.size() > 2) ? 2 : dataList.size();
            currentFirstIndex -= offset;
        }

        // Here dataList without this. is the parameter, so the loop reads the added bars from
        // index currentFirstIndex on and only widens the existing bounds.
        for (int i = currentFirstIndex; i < dataList.size(); i++) {
            if (highestPrice < dataList.get(i).getKLine().getHighPrice()) {
                highestPrice = dataList.get(i).getKLine().getHighPrice();
            }
            if (lowestPrice == 0 || lowestPrice > dataList.get(i).getKLine().getLowPrice()) {
                lowestPrice = dataList.get(i).getKLine().getLowPrice();
            }
            if (maxVolume < dataList.get(i).getKLine().getVolume()) {
                maxVolume = dataList.get(i).getKLine().getVolume();
            }
        }

        needRedrawBackground = true;
        needRedrawTextPane = true;
        needRedrawKLineChart = true;
        needRedrawSelectPane = true;
        // Averages are rebuilt over the whole combined list because the first old bars now have
        // earlier closes to average over.
        computeAvgData();
        invalidate();
    }


    /**
     * 设置各种颜色
     *
     * @param colorType
     * @param color
     */
    public void setColor(ColorType colorType, int color) {
        // Each key sets one color field and redraws; COLOR_RISE, for example, colors rising
        // candles and positive MACD bars.
        switch (colorType) {
            case COLOR_BACKGROUND_LINE:
                colorBackgroundLine = color;
                break;
            case COLOR_BACKGROUND_DASHED:
                colorBackgroundDashed = color;
                break;
            case COLOR_RISE:
                colorRise = color;
                break;
            case COLOR_FALL:
                colorFall = color;
                break;
            case COLOR_FLAT:
                colorFlat = color;
                break;
            case COLOR_5DAY_LINE:
                color5DayLine = color;
                break;
            case COLOR_10DAY_LINE:
                color10DayLine = color;
                break;
            case COLOR_20DAY_LINE:
                color20DayLine = color;
                break;
            case COLOR_60DAY_LINE:
                color60DayLine = color;
                break;
            case COLOR_NORMAL_TEXT:
                colorNormalText = color;
                break;
            case COLOR_SELECT_LINE:
                colorSelectLine = color;
                break;
            case COLOR_SELECT_TEXT_BACKGROUND:
                colorSelectTextBackground = color;
                break;
            case COLOR_SELECT_TEXT:
                colorSelectText = color;
                break;
            case COLOR_PRICE:
                colorPrice = color;
                break;
        }
        invalidate();
    }

    /**
     * 获取数据集
     *
     * @return
     */
    public ArrayList<KLineChartDao> getDataList() {
        // Returns the list the view draws from, not a copy.
        return dataList;
    }

    /**
     * Replaces dataList with thirteen fixed bars, each with open, high, low, close, volume and
     * amount, so the view can lay out and draw before setDataList is called.
     */
    public void makeTestData() {

        dataList = new ArrayList<KLineChartDao>();
        KLineChartDao temp = new KLineChartDao();

        QuoteSnapshot j = new QuoteSnapshot();
        j.setDate(20150520);

        j.setOpenPrice(15.21f);
        j.setHighPrice(15.96f);
        j.setLowPrice(14.99f);
        j.setClosePrice(15.78f);
        j.setVolume(2343432);
        j.setAmount((long) 100450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150521);
        j.setOpenPrice(15.91f);
        j.setHighPrice(17);
        j.setLowPrice(15.44f);
        j.setClosePrice(16.78f);
        j.setVolume(5625622);
        j.setAmount((long) 200450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150522);
        j.setOpenPrice(16.72f);
        j.setHighPrice(16.86f);
        j.setLowPrice(15.66f);
        j.setClosePrice(16.21f);
        j.setVolume(3625622);
        j.setAmount((long) 140450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150523);
        j.setOpenPrice(18.19f);
        j.setHighPrice(18.19f);
        j.setLowPrice(18.19f);
        j.setClosePrice(18.19f);
        j.setVolume(8625622);
        j.setAmount((long) 400450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150524);
        j.setOpenPrice(20f);
        j.setHighPrice(20f);
        j.setLowPrice(19f);
        j.setClosePrice(20f);
        j.setVolume(5625622);
        j.setAmount((long) 200450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150525);
        j.setOpenPrice(19f);
        j.setHighPrice(19.56f);
        j.setLowPrice(18.21f);
        j.setClosePrice(18.55f);
        j.setVolume(2625622);
        j.setAmount((long) 110450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150526);
        j.setOpenPrice(18.56f);
        j.setHighPrice(19.21f);
        j.setLowPrice(18.56f);
        j.setClosePrice(18.99f);
        j.setVolume(3625622);
        j.setAmount((long) 150450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150527);
        j.setOpenPrice(18.11f);
        j.setHighPrice(18.33f);
        j.setLowPrice(17.21f);
        j.setClosePrice(17.33f);
        j.setVolume(2625622);
        j.setAmount((long) 160450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150528);
        j.setOpenPrice(17.22f);
        j.setHighPrice(17.66f);
        j.setLowPrice(16.99f);
        j.setClosePrice(17.1f);
        j.setVolume(925622);
        j.setAmount((long) 90450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150529);
        j.setOpenPrice(17.89f);
        j.setHighPrice(18.33f);
        j.setLowPrice(17.45f);
        j.setClosePrice(18.21f);
        j.setVolume(4625622);
        j.setAmount((long) 170450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150530);
        j.setOpenPrice(17.6f);
        j.setHighPrice(18.2f);
        j.setLowPrice(17.55f);
        j.setClosePrice(18.02f);
        j.setVolume(4625622);
        j.setAmount((long) 170450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150531);
        j.setOpenPrice(17.8f);
        j.setHighPrice(18.5f);
        j.setLowPrice(17.68f);
        j.setClosePrice(18.42f);
        j.setVolume(4625622);
        j.setAmount((long) 170450250);
        temp.setKLine(j);
        dataList.add(temp);

        temp = new KLineChartDao();
        j = new QuoteSnapshot();
        j.setDate(20150601);
        j.setOpenPrice(18.05f);
        j.setHighPrice(18.8f);
        j.setLowPrice(17.9f);
        j.setClosePrice(18.55f);
        j.setVolume(4625622);
        j.setAmount((long) 170450250);
        temp.setKLine(j);
        dataList.add(temp);

    }

    /**
     * Layers are painted back to front: grid, average text, candles and averages, the indicator
     * for indicatorMark, price and tab labels, dates, and the crosshair last so it covers
     * everything. The text rows read selectedIndex before drawSelected updates it, so during a
     * selection they show the bar found in the previous frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //第一步计算各部分大小
        calculatePosition();

        //第二步绘制背景网格
        canvas.save();
        // calculatePosition runs before this because every drawing method reads the pane sizes and
        // window it sets.
        drawBackGrid(canvas);
        needRedrawBackground = false;
        canvas.restore();
        //第三步绘制顶部文字
        canvas.save();
        drawTopText(canvas);
        canvas.restore();

        //第四步绘制K线
        canvas.save();
        drawKLine(canvas);

        canvas.restore();

        //第五步绘制指标图
        canvas.save();
        // Each branch matches a tab's mode; an index outside 0 to 16 draws no indicator.
        if (indicatorMark == IndicatorTABType.TAB_TRADING_VOLUME.getMode()) {

            drawIndicator(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_KDJ.getMode()) {
            drawMACDorKDJ(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_MACD.getMode()) {
            drawMACD(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_SKDJ.getMode()) {
            drawSKDJ(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_LWR.getMode()) {
            drawLWR(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_WR.getMode()) {
            drawWR(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_CR.getMode()) {
            drawCR(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_CCI.getMode()) {
            drawCCI(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_BRAR.getMode()) {
            drawBRAR(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_TRIX.getMode()) {
            drawTRIX(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_VR.getMode()) {
            drawVR(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_DMA.getMode()) {
            drawDMA(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_DPO.getMode()) {
            drawDPO(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_BIAS.getMode()) {
            drawBIAS(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_OBV.getMode()) {
            drawOBV(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_BOLL.getMode()) {
            drawBoll(canvas);
        } else if (indicatorMark == IndicatorTABType.TAB_RSI.getMode()) {
            drawRSI(canvas);
        }

        canvas.restore();
        //第六步绘制价格文字和指标标签
        canvas.save();
        drawText(canvas);
        drawIndicatorTAB(canvas);
        drawIndicatorTABText(canvas);
        canvas.restore();

        //第七步时间的文字
        canvas.save();
        drawTimeText(canvas);
        canvas.restore();


        //第八步绘制选中效果  ，最后一步
        if (showSelected) {
            canvas.save();
            // drawSelected also reports the selected bar to the listener.
            drawSelected(canvas);
            canvas.restore();
        }

    }

    /**
     * Derives the pane layout from the view size and padding. The bar width and window start are
     * computed only after a reset, itemWidth to 0 and currentFirstIndex below 0, so dragging and
     * zooming keep their state across draws.
     */
    public void calculatePosition() {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingRight();
        int paddingBottom = this.getPaddingBottom();
        width = this.getWidth();
        height = this.getHeight();
        contentWidth = width - paddingLeft - paddingRight;
        contentHeight = height - paddingTop - paddingBottom;
        if (itemWidth == 0) {
            // Whole pixels per bar: 1000 pixels for 60 bars gives 16, and then floor(1000 / 16) =
            // 62 slots, so showNum can exceed expectShowNum.
            itemWidth = (int) Math.floor((float) contentWidth / expectShowNum);
            showNum = (int) Math.floor(contentWidth / itemWidth);
        }
        if (currentFirstIndex < 0) {
            if (dataList.size() > showNum) {
                // Right-aligns on the newest bars: 200 bars with 62 slots start at 138.
                currentFirstIndex = dataList.size() - showNum;
            } else {
                currentFirstIndex = 0;
            }
            computerHighestAndLowest();
        }


        // Three text rows of one sixteenth each. With content height 1120 they are 70 each, the
        // indicator pane 320 - 70 = 250 and the price pane 1120 - 250 - 210 = 660.
        textHeight = contentHeight / 16;
        AVRtextHeight = contentHeight / 16;
        timetextHeight = contentHeight / 16;

        indicatorChartHeight = contentHeight * 2 / 7 - timetextHeight;
        indicatorMACDorKDJ = contentHeight * 2 / 7 - timetextHeight;

        kLineChartHeight = contentHeight - indicatorChartHeight - textHeight - AVRtextHeight - timetextHeight;
        // Equals AVRtextHeight + kLineChartHeight + textHeight because the three rows share one
        // height: 70 + 660 + 70 = 800 in the example. It leaves out the top padding, unlike
        // contentTop.
        minuteLineHeight = contentHeight - indicatorChartHeight - timetextHeight;
        contentLeft = paddingLeft;
        // Right and bottom edges are the last pixel inside the padding, hence the minus one.
        contentRight = width - paddingRight - 1;
        contentBottom = height - paddingBottom - 1;
        // The price pane begins below the moving-average text row.
        contentTop = AVRtextHeight + paddingTop;
    }

    /**
     * Paints the frame, the lines between the panes, three horizontal guides in the price pane and
     * three vertical guides through the price and indicator panes, all in the background-line
     * color.
     */
    private void drawBackGrid(Canvas canvas) {

        //draw grid background
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1.5f);
        ptGuideLine.setAntiAlias(false);
        ptGuideLine.setColor(colorBackgroundLine);
        //draw the frame
        canvas.drawRect(contentLeft, contentTop - AVRtextHeight, contentRight, contentBottom + AVRtextHeight, ptGuideLine);


        ptGuideLine.setColor(colorBackgroundLine);


        //KChart line
        canvas.drawLine(contentLeft,
                contentTop + kLineChartHeight,
                contentRight,
                contentTop + kLineChartHeight,
                ptGuideLine);

        //K线下方文字区的分隔线
        canvas.drawLine(contentLeft,
                contentTop + kLineChartHeight + textHeight,
                contentRight,
                contentTop + kLineChartHeight + textHeight,
                ptGuideLine);
        //文字头部
        canvas.drawLine(contentLeft,
                contentTop,
                contentRight,
                contentTop,
                ptGuideLine);
        //指标图
        canvas.drawLine(contentLeft,
                AVRtextHeight + kLineChartHeight + textHeight + indicatorChartHeight,
                contentRight,
                AVRtextHeight + kLineChartHeight + textHeight + indicatorChartHeight,
                ptGuideLine);


        Path path = new Path();


        //K线区的三条横线

        for (int i = 1; i < 4; i++) {
            // Guides at a quarter, half and three quarters of the price pane: 165, 330 and 495
            // pixels below contentTop for a 660-pixel pane. The quadTo control point lies on the
            // line, so the path is straight.
            int y = contentTop + kLineChartHeight * i / 4;
            path.reset();
            path.moveTo(contentLeft, y);
            path.quadTo(contentLeft + contentWidth / 2, y, contentRight, y);
            canvas.drawPath(path, ptGuideLine);
        }

        //竖线，K线区和指标区各三条
        int x = 0;
        for (int i = 1; i < 4; i++) {
            // x starts at 0, not contentLeft, and steps by a quarter of the content width: 250,
            // 500 and 750 for 1000 pixels.
            x += contentWidth / 4;

            canvas.drawLine(x, contentTop, x, contentTop + kLineChartHeight, ptGuideLine);
            canvas.drawLine(x,
                    contentTop + kLineChartHeight + textHeight,
                    x,
                    contentTop + kLineChartHeight + textHeight + indicatorChartHeight,
                    ptGuideLine);

        }

    }


    /**
     * 画K线图左侧的最高价和最低价
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // Prints the visible high at the top left of the price pane and the visible low at its
        // bottom left.
        double top;
        ptText.setStrokeWidth(1.0f);
        ptText.setColor(colorPrice);
        ptText.setTextSize(DensityUtils.sp2px(getContext(), 10.0f));

        Paint.FontMetrics fm = ptText.getFontMetrics();

        // Both scaled terms are multiplied by zero, so top is -fm.bottom and the low label's
        // baseline sits that far above the pane's bottom line, keeping descenders inside the pane.
        top = Math.ceil(fm.descent - fm.ascent) * 0.0 + 0.0f * (fm.descent - fm.ascent) - fm.bottom;


        // The high label's baseline is a fixed 24 pixels below the pane's top.
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(highestPrice), 2, contentTop + 24, ptText);
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(lowestPrice), 2, (int) top + kLineChartHeight + contentTop, ptText);

    }


    /**
     * Keys for setColor; setColor switches on the constants and does not read the numbers stored
     * in them.
     */
    public static enum ColorType {
        COLOR_BACKGROUND_LINE(0),
        COLOR_BACKGROUND_DASHED(1),
        COLOR_RISE(2),
        COLOR_FALL(3),
        COLOR_FLAT(4),
        COLOR_5DAY_LINE(5),
        COLOR_10DAY_LINE(6),
        COLOR_20DAY_LINE(7),
        COLOR_60DAY_LINE(8),
        COLOR_NORMAL_TEXT(9),
        COLOR_SELECT_LINE(10),
        COLOR_SELECT_TEXT_BACKGROUND(11),
        COLOR_SELECT_TEXT(12),
        COLOR_PRICE(13);

        final int colorType;

        ColorType(int value) {
            this.colorType = value;
        }
    }

    /**
     * Indicator labels
     */
    private void drawIndicatorTABText(Canvas canvas) {
        // Writes the active indicator's values for selectedIndex into the tab bar and the pane's
        // top and bottom labels. Outside a selection the last bar is shown; during a selection an
        // out-of-range index draws nothing.
        if (showSelected) {
            if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
                return;
            }
        }
        else {
            selectedIndex = dataList.size() - 1;
        }
        if(selectedIndex >=0){
            // A local paint, so the per-value colors do not leak into the shared ptText used by
            // the labels at the end.
            Paint ptText = new Paint(Paint.DITHER_FLAG);
            ptText.setStyle(Paint.Style.FILL);
            ptText.setAntiAlias(true);
            ptText.setStrokeWidth(1);
            ptText.setTextSize(DensityUtils.sp2px(getContext(), 10));
            // Display indicator details and values
            float indicatorTABTextLeft = indicatorTABRectPadding + 4;
            // Values start 4 pixels right of the tab box, and each one advances x by its measured
            // width plus 4.
            float indicatorTABTextLen = 0;
            double     baohigh = 0,  baolow = 0;
            if (indicatorTAB == IndicatorTABType.TAB_TRADING_VOLUME) {
                // Trading volume
                baohigh = highestPrice;
                baolow  = lowestPrice;
                // Volume is divided by 100 before compact formatting: 2343432 becomes 23434.32.
                String value = MoneyFormatter
                        .formatCompactAmount(dataList.get(selectedIndex).getKLine().getVolume() / 100.0);
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, value, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += (indicatorTABTextLeft + ptText.measureText(value) + 4);
            }
            else if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
                // KDJ indicator
                baohigh = kdj_highest;
                baolow  = kdj_lowest;
                String k = "K:" + NumberFormatUtil.formatTrimmed(Kdj_K.get(selectedIndex));
                String d = "D:" + NumberFormatUtil.formatTrimmed(Kdj_D.get(selectedIndex));
                String j = "J:" + NumberFormatUtil.formatTrimmed(Kdj_J.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
                ptText.setColor(color20DayLine);
                drawIndicatorText(canvas, j, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(j) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_MACD) {
                // MACD indicator
                baohigh = macd_highest;
                baolow  = macd_lowest;
                String k = "DIF:" + NumberFormatUtil.formatTrimmed(Macd_Dif.get(selectedIndex));
                String d = "DEA:" + NumberFormatUtil.formatTrimmed(Macd_Dea.get(selectedIndex));
                String j = "MACD:" + NumberFormatUtil.formatTrimmed(Macd.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
                ptText.setColor(color20DayLine);
                drawIndicatorText(canvas, j, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(j) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_SKDJ) {
                // SKDJ indicator
                baohigh = skdj_highest;
                baolow  = skdj_lowest;
                String k = "K:" + NumberFormatUtil.formatTrimmed(SKDJ_K_data.get(selectedIndex));
                String d = "D:" + NumberFormatUtil.formatTrimmed(SKDJ_D_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_LWR) {
                // LWR indicator
                baohigh = lwr_highest;
                baolow  = lwr_lowest;
                String k = "LWR1:" + NumberFormatUtil.formatTrimmed(LWR_1_data.get(selectedIndex));
                String d = "LWR2:" + NumberFormatUtil.formatTrimmed(LWR_2_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_WR) {
                // WR indicator
                baohigh = highest ;
                baolow  = lowest;
                String k = "WR1:" + NumberFormatUtil.formatTrimmed(WR_1_data.get(selectedIndex));
                String d = "WR2:" + NumberFormatUtil.formatTrimmed(WR_2_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_CR) {
                // CR indicator
                baohigh = highest ;
                baolow  = lowest;
                String k = "CR:" + NumberFormatUtil.formatTrimmed(CR_data.get(selectedIndex));
                String d = "MA1:" + NumberFormatUtil.formatTrimmed(CR_MA1_data.get(selectedIndex));
                String j = "MA2:" + NumberFormatUtil.formatTrimmed(CR_MA2_data.get(selectedIndex));
                String k1 = "MA3:" + NumberFormatUtil.formatTrimmed(CR_MA3_data.get(selectedIndex));
                String k2 = "MA4:" + NumberFormatUtil.formatTrimmed(CR_MA4_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
                ptText.setColor(color20DayLine);
                drawIndicatorText(canvas, j, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(j) + 4;
                ptText.setColor(color30DayLine);
                drawIndicatorText(canvas, k1, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(k1) + 4;
                ptText.setColor(color60DayLine);
                drawIndicatorText(canvas, k2, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(k2) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_CCI) {
                // CCI indicator
                baohigh = highest;
                baolow  = lowest;
                String k = "CCI:" + NumberFormatUtil.formatTrimmed(CCI_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_BRAR) {
                // BRAR indicator
                baohigh = highest ;
                baolow  = lowest;
                String k = "BR:" + NumberFormatUtil.formatTrimmed(BR_data.get(selectedIndex));
                String d = "AR:" + NumberFormatUtil.formatTrimmed(AR_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_TRIX) {
                // TRIX indicator
                baohigh = highest ;
                baolow  = lowest;
                String k = "TRIX:" + NumberFormatUtil.formatTrimmed(TRIX_data.get(selectedIndex));
                String d = "MATRIX:" + NumberFormatUtil.formatTrimmed(MATRIX_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_VR) {
                // VR indicator
                baohigh = highest ;
                baolow  = lowest;
                String k = "VR:" + NumberFormatUtil.formatTrimmed(VR_data.get(selectedIndex));
                String d = "MAVR:" + NumberFormatUtil.formatTrimmed(MAVR_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_DMA) {
                // DMA indicator
                baohigh = highest;
                baolow  = lowest;
                String k = "DIF:" + NumberFormatUtil.formatTrimmed(DIF_data.get(selectedIndex));
                String d = "DIFAM:" + NumberFormatUtil.formatTrimmed(DIFMA_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_DPO) {
                // DPO indicator
                baohigh = highest;
                baolow  = lowest;
                String k = "DPO:" + NumberFormatUtil.formatTrimmed(DPO_data.get(selectedIndex));
                String d = "AMDPO:" + NumberFormatUtil.formatTrimmed(MADPO_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_BIAS) {
                // BIAS indicator
                baohigh = highest;
                baolow  = lowest;
                String k = "BIAS1:" + NumberFormatUtil.formatTrimmed(BIAS1_data.get(selectedIndex));
                String d = "BIAS2:" + NumberFormatUtil.formatTrimmed(BIAS2_data.get(selectedIndex));
                String j = "BIAS3:" + NumberFormatUtil.formatTrimmed(BIAS3_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
                ptText.setColor(color20DayLine);
                drawIndicatorText(canvas, j, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(j) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_OBV) {
                // OBV indicator
                baohigh = highest;
                baolow  = lowest;
                String k = "OBV:" + NumberFormatUtil.formatTrimmed(OBV_data.get(selectedIndex));
                String d = "MAOBV:" + NumberFormatUtil.formatTrimmed(MAOBV_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_BOLL) {
                // BOLL indicator
                baohigh = highest;
                baolow  = lowest;
                String k = "BOLL:" + NumberFormatUtil.formatTrimmed(BOLL_data.get(selectedIndex));
                String d = "VB:" + NumberFormatUtil.formatTrimmed(VB_data.get(selectedIndex));
                String j = "LB:" + NumberFormatUtil.formatTrimmed(LB_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
                ptText.setColor(color20DayLine);
                drawIndicatorText(canvas, j, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(j) + 4;
            }
            else if (indicatorTAB == IndicatorTABType.TAB_RSI) {
                // RSI indicator
                baohigh = highest;
                baolow  = lowest;
                String k = "RSI1:" + NumberFormatUtil.formatTrimmed(RSI1_data.get(selectedIndex));
                String d = "RSI2:" + NumberFormatUtil.formatTrimmed(RSI2_data.get(selectedIndex));
                String j = "RSI3:" + NumberFormatUtil.formatTrimmed(RSI3_data.get(selectedIndex));
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, k, indicatorTABTextLeft, ptText);
                indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText(k) + 4;
                ptText.setColor(color10DayLine);
                drawIndicatorText(canvas, d, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(d) + 4;
                ptText.setColor(color20DayLine);
                drawIndicatorText(canvas, j, indicatorTABTextLen, ptText);
                indicatorTABTextLen += ptText.measureText(j) + 4;
            }
            //Draw highest and lowest values
            this.ptText.setStrokeWidth(1);
            // this.ptText is the shared field paint; the local ptText above shadows it.
            this.ptText.setColor(colorPrice);
            this.ptText.setTextSize(DensityUtils.sp2px(getContext(),10));
            Paint.FontMetrics fontMetrics = this.ptText.getFontMetrics();
            String text = ""+NumberFormatUtil.formatTrimmed(baohigh);
            // The top label's baseline is one text line below the tab bar, so it sits at the top
            // of the indicator pane.
            float textX = 2,
                    textY = contentTop + kLineChartHeight + textHeight+(fontMetrics.descent - fontMetrics.top);
            canvas.drawText(text, textX, textY, this.ptText);

            String text2 = ""+NumberFormatUtil.formatTrimmed(baolow);
            // The bottom label's baseline is 2 pixels above the date row, measured from the
            // content height without the top padding.
            float textX2 = 2,
                    textY2 = contentHeight-2 - timetextHeight;
            canvas.drawText(text2, textX2, textY2, this.ptText);
        }

    }

    /**
     * Draw top moving average text
     *
     * @param canvas Canvas
     */
    private void drawTopText(Canvas canvas) {
        // Writes the 5, 10, 20 and 60-bar averages of selectedIndex along the top row after a
        // leading label; the selection rules match drawIndicatorTABText.
        if (showSelected) {
            if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
                return;
            }
        }
        else {
            selectedIndex = dataList.size() - 1;
        }
        Paint ptText = new Paint(Paint.DITHER_FLAG);
        ptText.setStyle(Paint.Style.FILL);
        ptText.setAntiAlias(true);
        ptText.setStrokeWidth(1);
        ptText.setTextSize(DensityUtils.sp2px(getContext(), 10));
        // Items start 14 pixels in and are separated by 10 pixels.
        float indicatorTABTextLeft = 14;
        float indicatorTABTextLen = 0;
        // Moving average
        if(selectedIndex >= 0){
            String ma5 = "MA5:" + NumberFormatUtil
                    .formatTrimmed(dataList.get(selectedIndex).getAvg5DayPrice());
            String ma10 = "10:" + NumberFormatUtil
                    .formatTrimmed(dataList.get(selectedIndex).getAvg10DayPrice());
            String ma20 = "20:" + NumberFormatUtil
                    .formatTrimmed(dataList.get(selectedIndex).getAvg20DayPrice());
            // The 60-bar value is labelled "60:" and drawn in color30DayLine, the same color
            // drawAvgLine uses for that line.
            String ma30 = "60:" + NumberFormatUtil
                    .formatTrimmed(dataList.get(selectedIndex).getAvg60DayPrice());
            ptText.setColor(color5DayLine);
            drawTopText(canvas, "均线", indicatorTABTextLeft, ptText);
            indicatorTABTextLen += indicatorTABTextLeft + ptText.measureText("均线") + 10;
            ptText.setColor(color5DayLine);
            drawTopText(canvas, ma5, indicatorTABTextLen, ptText);
            indicatorTABTextLen += ptText.measureText(ma5) + 10;
            ptText.setColor(color10DayLine);
            drawTopText(canvas, ma10, indicatorTABTextLen, ptText);
            indicatorTABTextLen += ptText.measureText(ma10) + 10;
            ptText.setColor(color20DayLine);
            drawTopText(canvas, ma20, indicatorTABTextLen, ptText);
            indicatorTABTextLen += ptText.measureText(ma20) + 10;
            ptText.setColor(color30DayLine);
            drawTopText(canvas, ma30, indicatorTABTextLen, ptText);
            indicatorTABTextLen += ptText.measureText(ma30) + 10;
        }
    }

    /**
     * Draw text inside the indicator tab bar.
     *
     * @param canvas Canvas
     * @param text   Text
     * @param x      X
     * @param paint  Paint
     */
    public void drawIndicatorText(Canvas canvas, String text, float x, Paint paint) {
        // Baseline centring: with textHeight 70, font top -28 and bottom 7, (70 - 7 + 28) / 2 =
        // 45.5, so the baseline falls 45 pixels into the tab bar after the int cast.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Vertically centre the text in the indicator tab bar below the K-line chart
        int textY = (int) ((kLineChartHeight + (textHeight - fontMetrics.bottom - fontMetrics.top) / 2)) + contentTop;
        canvas.drawText(text, x, textY, paint);
    }

    /**
     * Draw top text.
     *
     * @param canvas Canvas
     * @param text   Text
     * @param x      X
     * @param paint  Paint
     */
    public void drawTopText(Canvas canvas, String text, float x, Paint paint) {
        // The band is textHeight tall from the top of the view; it matches the moving-average row
        // when the top padding is 0, because AVRtextHeight equals textHeight.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Vertically centre the text in the top text row
        int textY = (int) ((textHeight - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(text, x, textY, paint);
    }

	/**
	 * K线图 中的 ma均线
	 */
	private enum AvgLineType {
		/** 5日均线 **/
		AVG_5_DAY,
		/** 10日均线 **/
		AVG_10_DAY,
		/** 20日均线 **/
		AVG_20_DAY,
		/** 60日均线 **/
		AVG_60_DAY;
	}

	/**
	 * 画 指标的tab按钮
	 */
	private void drawIndicatorTAB(Canvas canvas) {
		// Draws two outlined rounded boxes in the tab bar: the active indicator's name on the left
		// and the adjustment mode on the right. Both boxes run from 10% to 90% of the bar's
		// height, 7 to 63 pixels for a 70-pixel bar.
		String leftText = "成交量";
		if (indicatorTAB == IndicatorTABType.TAB_TRADING_VOLUME) {
			leftText = "成交量";
		} else if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
			leftText = "KDJ";
		} else if (indicatorTAB == IndicatorTABType.TAB_MACD) {
			leftText = "MACD";
		} else if (indicatorTAB == IndicatorTABType.TAB_SKDJ) {
			leftText = "SKDJ";
		} else if (indicatorTAB == IndicatorTABType.TAB_LWR) {
			leftText = "LWR";
		} else if (indicatorTAB == IndicatorTABType.TAB_WR) {
			leftText = "WR";
		} else if (indicatorTAB == IndicatorTABType.TAB_CR) {
			leftText = "CR";
		} else if (indicatorTAB == IndicatorTABType.TAB_CCI) {
			leftText = "CCI";
		} else if (indicatorTAB == IndicatorTABType.TAB_BRAR) {
			leftText = "BRAR";
		} else if (indicatorTAB == IndicatorTABType.TAB_TRIX) {
			leftText = "TRIX";
		} else if (indicatorTAB == IndicatorTABType.TAB_VR) {
			leftText = "VR";
		} else if (indicatorTAB == IndicatorTABType.TAB_DMA) {
			leftText = "DMA";
		} else if (indicatorTAB == IndicatorTABType.TAB_DPO) {
			leftText = "DPO";
		} else if (indicatorTAB == IndicatorTABType.TAB_BIAS) {
			leftText = "BIAS";
		} else if (indicatorTAB == IndicatorTABType.TAB_OBV) {
			leftText = "OBV";
		} else if (indicatorTAB == IndicatorTABType.TAB_BOLL) {
			leftText = "BOLL";
		} else if (indicatorTAB == IndicatorTABType.TAB_RSI) {
			leftText = "RSI";
		}

		int size = DensityUtils.dip2px(getContext(), 10);
		ptText.setTextSize(size);
		ptText.setColor(pt_indicator_tab_color);
		FontMetrics fm = ptText.getFontMetrics();
		float len = ptText.measureText(leftText);

		/************** 左边的 ************************/
		Paint ptRectText = new Paint();
		ptRectText.setStrokeWidth(1);
		ptRectText.setAntiAlias(true);
		ptRectText.setColor(pt_indicator_tab_color);
		ptRectText.setStyle(Style.STROKE);// 空心

		// Left box from x 10 to 10 dp plus the label width; the label is centred in it.
		IndicatorTABRect.left = 10;
		IndicatorTABRect.right = DensityUtils.dip2px(getContext(), 10) + len;
		IndicatorTABRect.top = contentTop + kLineChartHeight
				+ (int) (textHeight * 0.1);
		IndicatorTABRect.bottom = contentTop + kLineChartHeight
				+ (int) (textHeight * 0.9);

		canvas.drawRoundRect(IndicatorTABRect, 5, 5, ptRectText);
		// One baseline centred in the box serves both labels because both boxes share the same top
		// and bottom.
		int y = (int) ((IndicatorTABRect.bottom + IndicatorTABRect.top
				- fm.bottom - fm.top) / 2);

		canvas.drawText(leftText, (IndicatorTABRect.width() - len) / 2
				+ IndicatorTABRect.left, y, ptText);
		// Stored for drawIndicatorTABText, which starts the value row after this box.
		indicatorTABRectPadding = DensityUtils.dip2px(getContext(), 10) + len;

		/************** 右边的 ************************/
		leftText = rightStr;
		len = ptText.measureText(leftText);

		Paint ptRect = new Paint();
		ptRect.setStrokeWidth(1);
		ptRect.setAntiAlias(true);
		ptRect.setColor(pt_indicator_tab_color);
		ptRect.setStyle(Style.STROKE);// 空心

		// The right box ends 10 pixels left of contentRight and is wider than its label by 10 dp
		// less 10 pixels.
		IndicatorTABRect.left = contentRight
				- (DensityUtils.dip2px(getContext(), 10) + len);
		IndicatorTABRect.right = contentRight - 10;
		IndicatorTABRect.top = contentTop + kLineChartHeight
				+ (int) (textHeight * 0.1);
		IndicatorTABRect.bottom = contentTop + kLineChartHeight
				+ (int) (textHeight * 0.9);
		// Centres the adjustment label inside the right box.
		float padding = (IndicatorTABRect.width() - len) / 2;// 内边距
		canvas.drawRoundRect(IndicatorTABRect, 5, 5, ptRect);
		canvas.drawText(leftText, padding + IndicatorTABRect.left, y, ptText);
	}

	/**
	 * 画 k线图间的 时间文字
	 */
	private void drawTimeText(Canvas canvas) {
		// Writes the stored integer date of the first visible bar at the left of the date row and
		// of the last visible bar at the right.
		if (dataList.size() == 0) {
			return;
		}
		// Requires a placed window: currentFirstIndex must point at a bar.
		String leftText = dataList.get(currentFirstIndex).getKLine().getDate() + "";

		int size = DensityUtils.dip2px(getContext(), 10);
		ptText.setTextSize(size);
		ptText.setColor(pt_indicator_tab_color);
		FontMetrics fm = ptText.getFontMetrics();
		float len = ptText.measureText(leftText);

		// 时间文字的基线：向下偏移到指标图下方的时间栏
		int y = (int) ((contentTop + kLineChartHeight + contentTop
				+ kLineChartHeight
				+ timetextHeight
				- fm.bottom - fm.top) / 2)
				+ indicatorChartHeight + timetextHeight;
		// y centres a text line in a band as tall as the tab bar at the tab bar's top, then shifts
		// it down by the indicator pane plus one date row, which lands it in the date row since
		// both rows share one height. x reduces to 5 dp + 5 pixels: at density 3, 10 dp is 30
		// pixels and the date starts at 20.
		canvas.drawText(leftText,
				(DensityUtils.dip2px(getContext(), 10) + len - 10 - len) / 2 + 10, y,
				ptText);

		// drawIndicatorTAB overwrites this value in the next frame before drawIndicatorTABText
		// reads it, so it does not move the value row.
		indicatorTABRectPadding = DensityUtils.dip2px(getContext(), 10) + len;

		// Last visible bar: the last bar overall when the list is shorter than the window,
		// otherwise currentFirstIndex + showNum - 1 capped at the last index.
		leftText = dataList
				.get(dataList.size() < showNum ? dataList.size() - 1
						: currentFirstIndex + showNum - 1 < dataList.size() ? currentFirstIndex
								+ showNum - 1 : dataList.size() - 1).getKLine()
				.getDate() + "";
		len = ptText.measureText(leftText);
		// The padding reduces to (10 dp - 10) / 2, so the right date ends 5 dp + 5 pixels before
		// contentRight, matching the left margin.
		float padding = (contentRight
				- 10
				- (contentRight - (DensityUtils.dip2px(getContext(), 10) + len)) - len) / 2;
		canvas.drawText(leftText, contentRight
				- (len + DensityUtils.dip2px(getContext(), 10)) + padding, y, ptText);
	}

	/**
	 * 画蜡烛(柱子)
	 */
	private void drawKLine(Canvas canvas) {
		// 每个K线的宽度为itemWidth

		// 画原始蜡烛
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			// Candles first, then the four averages on top so the lines stay visible over the
			// bodies.
			drawKLineItem(canvas, i);
		}

		// 画均线
		drawAvgLine(canvas, AvgLineType.AVG_5_DAY);
		drawAvgLine(canvas, AvgLineType.AVG_10_DAY);
		drawAvgLine(canvas, AvgLineType.AVG_20_DAY);
		drawAvgLine(canvas, AvgLineType.AVG_60_DAY);

	}

	/**
	 * Draws one candle: a body between open and close and wicks out to the high and low.
	 */
	private void drawKLineItem(Canvas canvas, int curIndex) {
		ptGuideLine.setStyle(Paint.Style.STROKE);// 空心
		ptGuideLine.setStrokeWidth(1);
		ptGuideLine.setAntiAlias(true);
		int chartHeight = kLineChartHeight;

		QuoteSnapshot currentKL = dataList.get(curIndex).getKLine();
		// Position inside the window; the bar's slot starts floor(position * itemWidth) + 1 pixels
		// from contentLeft.
		int kItemIndex = curIndex - currentFirstIndex;
		int left = contentLeft + (int) (kItemIndex * itemWidth) + 1;
		// Prices map linearly onto the pane: y = contentTop + H - (p - lowestPrice) /
		// (highestPrice - lowestPrice) * H. With low 16, high 20 and H 660, a close of 18 lands
		// 330 pixels below contentTop. top holds the open's y, avg the close's, bottom the high's
		// and heightestPrice the low's.
		int right = 0;

		/* 计算得到开盘价的Y */
		int top = contentTop
				+ chartHeight
				- (int) ((currentKL.getOpenPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));

		/* 计算得到收盘价的Y */
		int avg = contentTop
				+ chartHeight
				- (int) ((currentKL.getClosePrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));

		/* 计算得到最高价的Y */
		int bottom = contentTop
				+ chartHeight
				- (int) ((currentKL.getHighPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));
		/* 计算得到最低价的Y */
		int heightestPrice = contentTop
				+ chartHeight
				- (int) ((currentKL.getLowPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));
		// 开盘=收盘
		if (currentKL.getOpenPrice() == currentKL.getClosePrice()) {
			// Open equal to close: a colorred body of zero height drawn with a 2-pixel stroke.
			ptGuideLine.setColor(colorred);
			ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			ptGuideLine.setStrokeWidth(2);
			right = (int) (left + itemWidth - 1);
			Rect rect = new Rect(left + 1, top, right, avg);
			canvas.drawRect(rect, ptGuideLine);
		} else if (currentKL.getOpenPrice() > currentKL.getClosePrice()) { // 下跌
			// Falling candle: filled body inset one pixel on each side of the slot.
			ptGuideLine.setColor(colorFall);
			ptGuideLine.setStrokeWidth(1);
			if (isInInvestmentPage) {
				ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
			}
			ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			right = (int) (left + itemWidth - 1);
			Rect rect = new Rect(left + 1, top, right, avg);
			canvas.drawRect(rect, ptGuideLine);
		} else { // 上涨
			// Rising candle: outline inset two pixels so the 2-pixel stroke stays in the slot;
			// filled on the investment page.
			ptGuideLine.setStrokeWidth(2);
			ptGuideLine.setColor(colorRise);
			ptGuideLine.setStyle(Paint.Style.STROKE);
			if (isInInvestmentPage) {
				ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			}

			right = (int) (left + itemWidth - 2);
			Rect rect = new Rect(left + 2, avg, right, top);
			canvas.drawRect(rect, ptGuideLine);
			// 交换后 top 为柱子上沿，avg 为柱子下沿
			int temp = top;
			top = avg;
			avg = temp;
		}
		ptGuideLine.setStyle(Paint.Style.STROKE);// 空心
		ptGuideLine.setStrokeWidth(1);
		// Wicks are 1 pixel for falling candles and 2 otherwise, matching the body outline width.
		if (currentKL.getOpenPrice() > currentKL.getClosePrice()) {
			ptGuideLine.setStrokeWidth(1);
		} else {
			ptGuideLine.setStrokeWidth(2);
		}
		// 上影线
		canvas.drawLine((int) (left + itemWidth * 0.5), bottom,
				(int) (left + itemWidth * 0.5), top, ptGuideLine);
		// 下影线
		canvas.drawLine((int) (left + itemWidth * 0.5), avg,
				(int) (left + itemWidth * 0.5), heightestPrice, ptGuideLine);

		// Marks buy and sell operations above the candle on the investment page.
		if (isInInvestmentPage) {
			// invesServiceOperationMap根据date来获取该点的操作类型：1、3为买入，2、4为卖出
		HashMap<String, List<Integer>> invesServiceOperationMap = this.invesServiceOperationMap;
		Paint paint = new Paint();
		String date = String.valueOf(currentKL.getDate());
		// The newest bar has no next bar, so only earlier bars collect operations from the gap
		// after them.
		if (curIndex < dataList.size() - 1) {
			// AppCommonUtils.daysBetween for this bar's and the next bar's dates, less one;
			// entries under the keys AppCommonUtils.addDays(date, i) for i below that count are
			// moved onto this bar's date and removed from the map.
			long subDays = AppCommonUtils
					.daysBetween(date,
							String.valueOf(dataList.get(curIndex + 1).getKLine().getDate()))-1;
			if (subDays > 0) {
				String subDate;
				// 把到下一根K线之间的日期上的操作合并到当前日期
				for (int i = 0; i< subDays; i++) {
					subDate =AppCommonUtils.addDays(date, i);
					if (invesServiceOperationMap.containsKey(subDate)) {
						if (invesServiceOperationMap.containsKey(date)) {
							List<Integer> temp = invesServiceOperationMap.get(subDate);
							invesServiceOperationMap.get(date).addAll(temp);
						} else {
							invesServiceOperationMap.put(date, invesServiceOperationMap.get(subDate));
						}
						this.invesServiceOperationMap.remove(subDate);
					}

				}
			}

		}
		// Several operations show the combined icon; a single code 1 or 3 shows buy, 2 or 4 shows
		// sell, and any other single code shows nothing.
		if (invesServiceOperationMap.containsKey(date)) {
			if (invesServiceOperationMap.get(date).size() != 0) {
				if (invesServiceOperationMap.get(date).size() > 1) {
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_more);
					// The icon's bottom sits 2 dp above the high's y, shifted left by a quarter of
					// its width.
					canvas.drawBitmap(bm, left - bm.getWidth() / 4, bottom - dp2px(2) - bm.getHeight(), paint);
				} else {
					if (invesServiceOperationMap.get(date).get(0) == 1
							|| invesServiceOperationMap.get(date).get(0) == 3) {
						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_buy);
						canvas.drawBitmap(bm, left - bm.getWidth() / 4, bottom - dp2px(2) - bm.getHeight(), paint);
					} else if (invesServiceOperationMap.get(date).get(0) == 2
							|| invesServiceOperationMap.get(date).get(0) == 4) {
						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_sell);
						canvas.drawBitmap(bm, left - bm.getWidth() / 4, bottom - dp2px(2) - bm.getHeight(), paint);
					}

				}
			}
		}
		}
	}

	/**
	 * Draws a candle inside the indicator pane for the BOLL tab, scaled by the price pane's
	 * highestPrice and lowestPrice over the indicator pane's height.
	 */
	private void drawBollItem(Canvas canvas, int curIndex) {
		ptGuideLine.setStyle(Paint.Style.STROKE);// 空心
		ptGuideLine.setStrokeWidth(1);
		ptGuideLine.setAntiAlias(true);
		// Same mapping as drawKLineItem, with H the indicator pane height and the origin moved
		// down past the price pane and tab bar.
		int chartHeight = indicatorChartHeight;
		// 获取当前的k线对象
		QuoteSnapshot currentKL = dataList.get(curIndex).getKLine();
		// 第几个K线
		int kItemIndex = curIndex - currentFirstIndex;
		int left = contentLeft + (int) (kItemIndex * itemWidth) + 1;
		int right = 0;
		Rect rect;
		/* 计算得到开盘价的Y */
		int top = contentTop
				+ kLineChartHeight
				+ textHeight
				+ chartHeight
				- (int) ((currentKL.getOpenPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));

		/* 计算得到收盘价的Y */
		int avg = contentTop
				+ kLineChartHeight
				+ textHeight
				+ chartHeight
				- (int) ((currentKL.getClosePrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));

		/* 计算得到最高价的Y */
		int bottom = contentTop
				+ kLineChartHeight
				+ textHeight
				+ chartHeight
				- (int) ((currentKL.getHighPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));
		/* 计算得到最低价的Y */
		int heightestPrice = contentTop
				+ kLineChartHeight
				+ textHeight
				+ chartHeight
				- (int) ((currentKL.getLowPrice() - lowestPrice)
						/ (highestPrice - lowestPrice) * (chartHeight));
		// 开盘=收盘
		if (currentKL.getOpenPrice() == currentKL.getClosePrice()) {
			ptGuideLine.setColor(colorred);
			ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			right = (int) (left + itemWidth - 1);
			rect = new Rect(left + 1, top, right, avg);
		} else {
			// 上下跌
			if (currentKL.getOpenPrice() > currentKL.getClosePrice()) { // 下跌
				ptGuideLine.setColor(colorFall);
				if (isInInvestmentPage) {
					ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
				}
				ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
				right = (int) (left + itemWidth - 1);
				rect = new Rect(left + 1, top, right, avg);
			} else { // 上涨
				ptGuideLine.setColor(colorRise);
				ptGuideLine.setStyle(Paint.Style.STROKE);
				if (isInInvestmentPage) {
					ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
				}
				right = (int) (left + itemWidth - 2);
				rect = new Rect(left + 2, avg, right, top);
				// 交换后 top 为柱子上沿，avg 为柱子下沿
				int temp = top;
				top = avg;
				avg = temp;
			}
		}
		// 画柱子
		canvas.drawRect(rect, ptGuideLine);

		// Wicks here are always 1 pixel.
		ptGuideLine.setStyle(Paint.Style.STROKE);// 空心
		ptGuideLine.setStrokeWidth(1);
		// 上影线和下影线
		canvas.drawLine((int) (left + itemWidth * 0.5), bottom,
				(int) (left + itemWidth * 0.5), top, ptGuideLine);
		canvas.drawLine((int) (left + itemWidth * 0.5), avg,
				(int) (left + itemWidth * 0.5), heightestPrice, ptGuideLine);
	}

	/**
	 * 画 KDJ
	 */
	private void drawMACDorKDJ(Canvas canvas) {
		// Resets the first-point flags so each of the K, D and J paths starts with moveTo.
		isFirstDrawKDJKline = true;
		isFirstDrawKDJDline = true;
		isFirstDrawKDJJline = true;

		// KDJ_K-----------------------------------------------------------------------------
		Path path1 = new Path();
		ptCurveLine.setColor(color5DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			// Each call gets the flag's current value and the first call clears it, so only the
			// first visible point moves the pen and the rest draw lines.
			drawMACDorKDJKItem(i, isFirstDrawKDJKline, path1);
		}
		canvas.drawPath(path1, ptCurveLine);

		// KDJ_D-----------------------------------------------------------------------------
		Path path2 = new Path();
		ptCurveLine.setColor(color10DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDorKDJDItem(i, isFirstDrawKDJDline, path2);
		}
		canvas.drawPath(path2, ptCurveLine);

		// KDJ_J-----------------------------------------------------------------------------
		Path path3 = new Path();
		ptCurveLine.setColor(color20DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDorKDJJItem(i, isFirstDrawKDJJline, path3);
		}
		canvas.drawPath(path3, ptCurveLine);

	}

	/**
	 * 画 MACD
	 */
	private void drawMACD(Canvas canvas) {
		// Draws DIF and DEA as lines, a dashed zero level, then the histogram bars on top.
		isFirstDrawKMACDDIF = true;
		isFirstDrawKMACDDEA = true;

		// DIFF-----------------------------------------------------------------------------
		Path path1 = new Path();
		ptCurveLine.setColor(color5DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDItemDIF(i, isFirstDrawKMACDDIF, path1);
		}
		canvas.drawPath(path1, ptCurveLine);

		// DEA-----------------------------------------------------------------------------
		Path path3 = new Path();
		ptCurveLine.setColor(color10DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawMACDItemDEA(i, isFirstDrawKMACDDEA, path3);
		}
		canvas.drawPath(path3, ptCurveLine);

		// 虚线
		drawXuLine(canvas);

		// MACD-----------------------------------------------------------------------------
		drawMACDMACD(canvas);

	}

	/**
	 * 画 SKDJ
	 */
	private void drawSKDJ(Canvas canvas) {

		// SKDJ_K-----------------------------------------------------------------------------
		Path path1 = new Path();
		// SKDJ lines share highest and lowest; D goes through the null-part path since its first
		// entries are 1e-6 markers from calcuMAdata.
		ptCurveLine.setColor(color5DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawItem(i, path1, SKDJ_K_data, highest, lowest);
		}
		canvas.drawPath(path1, ptCurveLine);

		// SKDJ_D-----------------------------------------------------------------------------
		Path path2 = new Path();
		ptCurveLine.setColor(color10DayLine);
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum
				&& i < dataList.size(); i++) {
			drawItemHaveNullPart(i, path2, SKDJ_D_data, highest, lowest);
		}
		canvas.drawPath(path2, ptCurveLine);
	}

    /**
     * Two LWR lines; neither series holds markers, so both use drawItem.
     */
    private void drawLWR(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA5, LWR_1_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA10, LWR_2_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
    }

    /**
     * WR lines from CreateRSVIndexLine over 9 and 5 bars; they hold no markers.
     */
    private void drawWR(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA5, WR_1_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA10, WR_2_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
    }

    /**
     * CR itself has no markers, while its four averages carry leading markers and shifts, so they
     * skip empty slots.
     */
    private void drawCR(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA5, CR_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, CR_MA1_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
        Path ptPriceMA20 = new Path();
        ptCurveLine.setColor(color20DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA20, CR_MA2_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA20, ptCurveLine);
        Path ptPriceMA30 = new Path();
        ptCurveLine.setColor(color30DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA30, CR_MA3_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA30, ptCurveLine);
        Path ptPriceMA60 = new Path();
        ptCurveLine.setColor(color60DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA60, CR_MA4_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA60, ptCurveLine);
    }

    /**
     * CCI has 14 leading markers, so it skips empty slots.
     */
    private void drawCCI(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA5, CCI_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
    }

    /**
     * BR and AR hold no markers and use drawItem.
     */
    private void drawBRAR(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA5, BR_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA10, AR_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
    }

    /**
     * TRIX has no markers; its 9-bar average starts with them.
     */
    private void drawTRIX(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA5, TRIX_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, MATRIX_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
    }

    /**
     * VR has no markers; its 6-bar average starts with them.
     */
    private void drawVR(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA5, VR_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, MAVR_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
    }

    /**
     * Both DMA series lead with markers.
     */
    private void drawDMA(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA5, DIF_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, DIFMA_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
    }

    /**
     * Both DPO series lead with markers.
     */
    private void drawDPO(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA5, DPO_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, MADPO_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
    }

    /**
     * Three BIAS series over 6, 12 and 24 bars, each with that many leading markers.
     */
    private void drawBIAS(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA5, BIAS1_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, BIAS2_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
        Path ptPriceMA20 = new Path();
        ptCurveLine.setColor(color20DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA20, BIAS3_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA20, ptCurveLine);

    }

    /**
     * OBV has no markers; its 30-bar average starts with them.
     */
    private void drawOBV(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItem(i, ptPriceMA5, OBV_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, MAOBV_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
    }


    /**
     * RSI series hold no markers, so drawItemHaveNullPart, finding none, draws them as drawItem
     * would.
     */
    private void drawRSI(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA5, RSI1_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, RSI2_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
        Path ptPriceMA20 = new Path();
        ptCurveLine.setColor(color20DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA20, RSI3_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA20, ptCurveLine);
    }


    /**
     * Draws up to five series through drawItemHaveNullPart in the txColorArr colors; null, empty
     * or longer argument lists draw nothing.
     */
    private void drawTabLine(Canvas canvas, List<Double>... arr) {
        if (arr == null || arr.length == 0 || arr.length > 5) return;
        for (int i = 0; i < arr.length; i++) {
            Path ptPriceMA5 = new Path();
            ptCurveLine.setColor(txColorArr[i]);
            //逐个遍历
            for (int k = currentFirstIndex; k < currentFirstIndex + showNum && k < dataList.size(); ++k) {
                drawItemHaveNullPart(k, ptPriceMA5, arr[i], highest, lowest);
            }
            canvas.drawPath(ptPriceMA5, ptCurveLine);
        }


    }


    /**
     * Candles are painted inside the first loop, before any band path is stroked, so all three
     * bands sit on top of them.
     */
    private void drawBoll(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA5, BOLL_data, highest, lowest);
            drawBollItem(canvas, i);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
        Path ptPriceMA10 = new Path();
        ptCurveLine.setColor(color10DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA10, VB_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA10, ptCurveLine);
        Path ptPriceMA20 = new Path();
        ptCurveLine.setColor(color20DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA20, LB_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA20, ptCurveLine);
    }


    /**
     * 绘画MACD红绿柱
     *
     * @param canvas 画布
     */
    private void drawMACDMACD(Canvas canvas) {

        // y is the zero level's height above the pane bottom: with bounds -2 and 2 and a 250-pixel
        // pane it is 125.
        double y = (0 - macd_lowest) / (macd_highest - macd_lowest) * indicatorMACDorKDJ;

        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.gray_666));
        paint.setAntiAlias(true);
        for (int i = currentFirstIndex; i < dataList.size(); i++) {
            int j = i - currentFirstIndex;
            double itemValue = Macd.get(i);
            double value_x = contentLeft + (int) (j * itemWidth) + 1 + (int) (itemWidth * 0.5);
            // A value of 1 in that example maps to 250 - (int)(0.75 * 250) = 63, so its bar runs
            // from 63 to the zero level at 125, both offset by minuteLineHeight.
            double value_y = indicatorMACDorKDJ - (int) (((itemValue - macd_lowest) / (macd_highest - macd_lowest)) * indicatorMACDorKDJ);
            // Positive values use colorRise; zero and negative values use colorFall.
            if (itemValue > 0) {
                paint.setColor(colorRise);
            } else {
                paint.setColor(colorFall);
            }
            canvas.drawLine((float) value_x, minuteLineHeight + (float) value_y, (float) value_x, (float) (indicatorMACDorKDJ - y + minuteLineHeight), paint);

        }

    }

    /**
     * 绘画KDJ K线
     */
    private void drawMACDorKDJKItem(int i, boolean isFirstDrawKline, Path pt) {
        // Shared line mapping for the indicator pane: y = (H - 2) + (int)(1 - f * (H - 2)), where
        // f is the value's fraction of the bounds. For H 250, f 0 gives 249, 0.5 gives 125 and 1
        // gives 1; minuteLineHeight then moves it into the pane.
        int j = i - currentFirstIndex;// 居左显示
        int start_x = contentLeft + (int) (j * itemWidth) + 1;
        int middle_x = start_x + (int) (itemWidth * 0.5);

        int kdj_old_value_y = indicatorMACDorKDJ - paddingBottomKDJ;
        double itemValue = Kdj_K.get(i);
        int value_y = kdj_old_value_y + (int) (1 * (1 - ((itemValue - kdj_lowest) / (kdj_highest - kdj_lowest)) * (indicatorMACDorKDJ - paddingBottomKDJ)));

        // The flag passed in is read, and the field is cleared so the following calls receive
        // false.
        if (isFirstDrawKline) {
            isFirstDrawKDJKline = false;
            pt.moveTo(middle_x, value_y + minuteLineHeight);
        } else {
            pt.lineTo(middle_x, value_y + minuteLineHeight);
        }
    }

    /**
     * 绘画KDJ D线
     */
    private void drawMACDorKDJDItem(int i, boolean isFirstDrawDline, Path pt) {

        // D line, same mapping as the K line over Kdj_D.
        int j = i - currentFirstIndex;// 居左显示
        int start_x = contentLeft + (int) (j * itemWidth) + 1;
        int middle_x = start_x + (int) (itemWidth * 0.5);

        int kdj_old_value_y = indicatorMACDorKDJ - paddingBottomKDJ;
        double itemValue = Kdj_D.get(i);
        int value_y = kdj_old_value_y + (int) (1 * (1 - ((itemValue - kdj_lowest) / (kdj_highest - kdj_lowest)) * (indicatorMACDorKDJ - paddingBottomKDJ)));

        if (isFirstDrawDline) {
            isFirstDrawKDJDline = false;
            pt.moveTo(middle_x, value_y + minuteLineHeight);
        } else {
            pt.lineTo(middle_x, value_y + minuteLineHeight);
        }
    }

    /**
     * 绘画KDJ J线
     */
    private void drawMACDorKDJJItem(int i, boolean isFirstDrawJline, Path pt) {

        // J line, same mapping over Kdj_J; the bounds scan covers J too, since J = 3K - 2D can
        // leave the range of K and D.
        int j = i - currentFirstIndex;// 居左显示
        int start_x = contentLeft + (int) (j * itemWidth) + 1;
        int middle_x = start_x + (int) (itemWidth * 0.5);
        int kdj_old_value_y = indicatorMACDorKDJ - paddingBottomKDJ;
        double itemValue = Kdj_J.get(i);
        int value_y = kdj_old_value_y + (int) (1 * (1 - ((itemValue - kdj_lowest) / (kdj_highest - kdj_lowest)) * (indicatorMACDorKDJ - paddingBottomKDJ)));

        if (isFirstDrawJline) {
            isFirstDrawKDJJline = false;
            pt.moveTo(middle_x, value_y + minuteLineHeight);
        } else {
            pt.lineTo(middle_x, value_y + minuteLineHeight);
        }
    }

	/**
	 * 绘制条目下的macdDif
	 * 
	 * @param i
	 * @param bo
	 * @param kj_K2
	 */
	private void drawMACDItemDIF(int i, boolean bo, Path kj_K2) {
		// DIF line with the same mapping as the KDJ lines, scaled by the MACD bounds.
		int pos = i - currentFirstIndex;
		int left = contentLeft + (int) (pos * itemWidth) + 1;
		int half=(int) (itemWidth*0.5);
		int cx = left+half;
				int cy=indicatorMACDorKDJ-paddingBottomKDJ + (int) (1 - (Macd_Dif.get(i) - macd_lowest)
				/ (macd_highest - macd_lowest)
				* (indicatorMACDorKDJ-paddingBottomKDJ));
		if(bo){
			isFirstDrawKMACDDIF=false;
			kj_K2.moveTo(cx, cy+minuteLineHeight);
		}else{
			kj_K2.lineTo(cx, cy+minuteLineHeight);
		}
	}

	/**
	 * 绘制条目下的macdDea
	 * 
	 * @param i
	 * @param bo
	 * @param kj_K2
	 */
	private void drawMACDItemDEA(int i, boolean bo, Path kj_K2) {
		// DEA line, same mapping as DIF.
		int pos = i - currentFirstIndex;
		int left = contentLeft + (int) (pos * itemWidth) + 1;
		int half=(int) (itemWidth*0.5);
		int cx = left+half;
				int cy=indicatorMACDorKDJ-paddingBottomKDJ + (int) (1 - (Macd_Dea.get(i) - macd_lowest)
				/ (macd_highest - macd_lowest)
				* (indicatorMACDorKDJ-paddingBottomKDJ));
		if(bo){
			isFirstDrawKMACDDEA=false;
			kj_K2.moveTo(cx, cy+minuteLineHeight);
		}else{
			kj_K2.lineTo(cx, cy+minuteLineHeight);
		}
	}

	/**
	 * 绘制虚线
	 */
	private void drawXuLine(Canvas canvas) {
		// Dashed line at the zero level, using the same fraction as drawMACDMACD measured up from
		// the pane bottom.
		double pos0XPrecent = (0 - macd_lowest)/(macd_highest - macd_lowest);
		double pos0Y = indicatorMACDorKDJ*pos0XPrecent;
		float x_start = contentLeft;
		float  y_start = (float) (indicatorMACDorKDJ  - pos0Y);
		float x_end = (float)(contentLeft+contentWidth);
		float  y_end = (float) (indicatorMACDorKDJ  - pos0Y);
		// y_start and y_end come from the same expression, so they differ only when it is NaN, as
		// when both bounds are 0; then nothing is drawn.
		if(y_start==y_end){
			Paint p=new Paint(Paint.DITHER_FLAG);  
			p.setStyle(Paint.Style.STROKE);  
			p.setStrokeWidth(1);  
			p.setColor(getResources().getColor(R.color.gray_666));  
			p.setAntiAlias(true);  
			if(y_start==y_end){  
			          if(x_start<x_end){  
			        	  // 5-pixel dashes every 10 pixels across the content width.
			        	  for(float i=x_start; i<x_end; i+=10){
			        		  canvas.drawLine(i, y_start+minuteLineHeight, i+5, y_start+minuteLineHeight, p);
			        	  }
			          }else{  
			        	  for(float i=x_end; i<x_start;  i+=10){
			        		  canvas.drawLine(i, y_end+minuteLineHeight, i+5, y_end+minuteLineHeight, p);
			        	  }
			          }  
			}  
		}
		
	}

	
	/**
	 * 绘制条目下价格(MACD或KDJ曲线)
	 * 
	 * @param i
	 * @param kj_K2
	 * @param list_data
	 * @param JD_highest
	 * @param JD_lowest
	 */
	private void drawItem(int i, Path kj_K2, List<Double> list_data,double JD_highest,double JD_lowest) {
		// Adds one point of a gap-free line: moveTo at the first visible bar, lineTo after it,
		// using the shared mapping and the given bounds.
		int pos = i - currentFirstIndex;
		int left = contentLeft + (int) (pos * itemWidth) + 1;
		int half=(int) (itemWidth*0.5);
		int cx = left+half;
				int cy=indicatorMACDorKDJ-paddingBottomKDJ + (int) (1 - (list_data.get(i) - JD_lowest)
				/ (JD_highest - JD_lowest)
				* (indicatorMACDorKDJ-paddingBottomKDJ));
		if(currentFirstIndex==i){
			kj_K2.moveTo(cx, cy+minuteLineHeight);
		}else{
			kj_K2.lineTo(cx, cy+minuteLineHeight);
		}
	}

	/**
	 * 绘制条目下价格(MACD或KDJ曲线)，跳过值为1e-6的空数据部分
	 * 
	 * @param i
	 * @param kj_K2
	 * @param list_data
	 * @param JD_highest
	 * @param JD_lowest
	 */
	private void drawItemHaveNullPart(int i, Path kj_K2, List<Double> list_data,double JD_highest,double JD_lowest) {
		// Like drawItem but skips 1e-6 markers and starts the path at the first real value: with
		// markers at 0 to 19, a window starting at 10 begins at bar 20, and one starting at 30
		// begins at 30.
		int pos = i - currentFirstIndex;
		int left = contentLeft + (int) (pos * itemWidth) + 1;
		int half=(int) (itemWidth*0.5);
		int cx = left+half;
				int cy=indicatorMACDorKDJ-paddingBottomKDJ + (int) (1 - (list_data.get(i) - JD_lowest)
				/ (JD_highest - JD_lowest)
				* (indicatorMACDorKDJ-paddingBottomKDJ));
		// 空数据不画
		if(list_data.get(i).doubleValue()==1e-6||list_data.get(i).doubleValue()==1e-6){
			
		}else{
			// lastIndexOf compares with equals against the boxed marker and searches the whole
			// list, so it finds the last marker anywhere; with none it returns -1 and the start is
			// 0.
			int index_start=list_data.lastIndexOf(1e-6)+1;//判断正常起点是否在当前条目显示前，还是后
			if(currentFirstIndex<=index_start){//正常起点在之后
				if(i==index_start){
					kj_K2.moveTo(cx, cy+minuteLineHeight);
				}else{
					kj_K2.lineTo(cx, cy+minuteLineHeight);
				}
			}else{//起点在之前
				if(currentFirstIndex==i){
					kj_K2.moveTo(cx, cy+minuteLineHeight);
				}else{
					kj_K2.lineTo(cx, cy+minuteLineHeight);
				}
			}
		}
	}

	/**
	 * 绘制成交量
	 */
	private void drawIndicator(Canvas canvas) {
		// Draws one volume bar per visible slot.
		int index = currentFirstIndex;
		while ((index < (currentFirstIndex + showNum))
				&& (index < dataList.size())) {
			this.drawIndicatorItem(canvas, index);
			index++;
		}
	}

	/**
	 * 绘制成交量条目
	 */
	private void drawIndicatorItem(Canvas canvas, int indexPosition) {
		// Bars stand on the bottom of the indicator pane, scaled by maxVolume: with maxVolume
		// 8,000,000 and volume 2,000,000 in a 250-pixel pane the top is (int)(0.75 * 250) = 187.
		ptGuideLine.setStyle(Style.STROKE);
		ptGuideLine.setAntiAlias(true);
		QuoteSnapshot item = dataList.get(indexPosition).getKLine();
		indexPosition = indexPosition - currentFirstIndex;
		float left = contentLeft + (int) (indexPosition * itemWidth) + 1;
		// 某项的具体柱形范围
		Rect rect = null;
		int top = (int) ((maxVolume - item.getVolume()) / maxVolume * indicatorChartHeight);
		// The first branch fills in colorFall; the other outlines in colorred, filled on the
		// investment page.
		if (item.getLow() > item.getClose()) {
			// 当前价格是下跌
			ptGuideLine.setColor(colorFall);
			ptGuideLine.setStrokeWidth(1);
			if (isInInvestmentPage) {
				ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
			}
			ptGuideLine.setStyle(Style.FILL_AND_STROKE);
			rect = new Rect((int) (left + 1), top+minuteLineHeight,
					(int) (left + itemWidth - 1), indicatorChartHeight+minuteLineHeight);

		} else {
			// 当前是涨或水平
			ptGuideLine.setColor(colorred);
			ptGuideLine.setStyle(Style.STROKE);
			ptGuideLine.setStrokeWidth(2);
			if (isInInvestmentPage) {
				ptGuideLine.setStyle(Style.FILL_AND_STROKE);
			}
			rect = new Rect((int) (left + 2), top+minuteLineHeight,
					(int) (left + itemWidth - 2), indicatorChartHeight+minuteLineHeight);
		}
		canvas.drawRect(rect, ptGuideLine);
	}

	// 核心：画均线
	public void drawAvgLine(Canvas canvas, AvgLineType type) {
		// Strokes one moving-average line across the visible bars in its type's color; the
		// investment page uses its own 5-bar color.
		switch (type) {
		case AVG_5_DAY:
			ptCurveLine.setColor(color5DayLine);
			if (isInInvestmentPage) {
				ptCurveLine.setColor((color5DayLineForInvestmentPage));
			}
			break;
		case AVG_10_DAY:
			ptCurveLine.setColor(color10DayLine);
			break;
		case AVG_20_DAY:
			ptCurveLine.setColor(color20DayLine);
			break;
		case AVG_60_DAY:
			ptCurveLine.setColor(color30DayLine);
			break;
		}
		Path path = new Path();
		float avgary;
		// 是否是第一个点
		boolean isFirst = true;
		int kLineChartVHeight = kLineChartHeight;
		if (dataList != null) {
			// 遍历当前显示的数据
			int nex = currentFirstIndex;
			int X = 0;
			for (; nex < (currentFirstIndex + showNum)
					&& (nex < dataList.size()); nex++) {
				avgary = 0;
				switch (type) {
				case AVG_5_DAY:
					avgary = dataList.get(nex).getAvg5DayPrice();
					break;
				case AVG_10_DAY:
					avgary = dataList.get(nex).getAvg10DayPrice();
					break;
				case AVG_20_DAY:
					avgary = dataList.get(nex).getAvg20DayPrice();
					break;
				case AVG_60_DAY:
					avgary = dataList.get(nex).getAvg60DayPrice();
					break;
				}
				// 均线值为0的不画
				if (avgary != 0) {

					// Bar-centre x: the slot start plus half a slot, as for the candle wicks.
					X = nex - currentFirstIndex;
					X = contentLeft + (int) (X * itemWidth) + 1
							+ (int) (itemWidth * 0.5);
					// Same price mapping as the candles.
					int Y = contentTop
							+ kLineChartVHeight
							- (int) ((avgary - lowestPrice)
									/ (highestPrice - lowestPrice) * kLineChartVHeight);
					// The path starts at the first bar with a non-zero average, so early bars
					// without a full period leave no line.
					if (isFirst) {
						isFirst = false;
						path.moveTo(X, Y);
					} else {
						path.lineTo(X, Y);
					}
				}
			}
			canvas.drawPath(path, ptCurveLine);
		}

	}

	/**
	 * 绘制选中的线和框.
	 */
	private void drawSelected(Canvas canvas) {
		// 初始设置
		ptText.setStrokeWidth(0.5f);
		// Draws a crosshair at the bar under the finger, with its close in a box at the left edge
		// and its id in a box along the bottom; the text size is a fixed 24 pixels.
		ptText.setColor(colorSelectText);
		ptText.setTextSize(24f);
		ptGuideLine.setStrokeWidth(1);
		ptGuideLine.setAntiAlias(true);
		ptGuideLine.setColor(colorSelectLine);
		// showXY控制框显示的左右位置和上下位置
		int showX;
		int showY;
		this.selectedIndex = 0;
		// Touch position relative to the content, with x held between 0 and contentWidth.
		float x = selectedX - this.getPaddingLeft();
		float y = selectedY - this.getPaddingTop();
		if (x < 0) {
			x = 0;
		} else if (x > this.contentWidth) {
			x = this.contentWidth;
		}

		if (y < 0) {

		} else if (y > this.contentHeight) {
			y = this.contentHeight;
		}
		if (this.dataList == null || this.dataList.size() == 0) {
			return;
		}
		selectedIndex = this.currentFirstIndex;
		// Slot under the finger: x 130 with itemWidth 16 is slot 8, so bar currentFirstIndex + 8,
		// capped at the last bar.
		int num = (int) Math.floor(x / itemWidth);
		selectedIndex = selectedIndex + num;
		if (selectedIndex >= dataList.size()) {
			selectedIndex = dataList.size() - 1;
		}
		if (selectedIndex < 0) {
			return;
		}

		KLineChartDao kLine = this.dataList.get(selectedIndex);
		// Fires on every frame while the crosshair is shown, not only when the bar changes.
		if (this.onKLineListener != null) {
			this.onKLineListener.onSelected(kLine, selectedIndex);
		}
		// Vertical line through the bar centre; horizontal line at the close's y, using the candle
		// mapping.
		showX = (int) (itemWidth * (selectedIndex - currentFirstIndex)
				+ itemWidth * 0.5 + contentLeft + 1);
		showY = contentTop
				+ (int) (kLineChartHeight - (float) kLineChartHeight
						* (float) ((kLine.getKLine().getClose() - lowestPrice) / (highestPrice - lowestPrice)));
		String strPrice = NumberFormatUtil.formatTrimmed(kLine.getKLine()
				.getClose());
		String str_id = String.valueOf(kLine.getKLine().getId());
		float widthPrice = ptText.measureText(strPrice);
		float widthId = ptText.measureText(str_id);
		// 带字的框的宽
		widthPrice = widthPrice + 4;
		widthId = widthId + 4;
		FontMetrics fontMetrics = ptText.getFontMetrics();
		double digHight = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		// 与引导线在一起的框子
		RectF pricerect = new RectF();
		// 与底部在一起的框子
		RectF idRect = new RectF();
		// price框的位置
		if (showY - (int) (digHight / 2) < contentTop) {
			// The price box stays inside the content vertically: clamped to the top, to one text
			// height above the bottom, or centred on the horizontal line.
			pricerect.left = contentLeft;
			pricerect.right = pricerect.left + (int) widthPrice;
			pricerect.top = contentTop;
			pricerect.bottom = pricerect.top + (int) digHight;
		} else if (showY - (int) (digHight / 2) > contentBottom
				- digHight) {
			pricerect.left = contentLeft;
			pricerect.right = pricerect.left + (int) widthPrice;
			pricerect.top = contentBottom - (int) digHight;
			pricerect.bottom = pricerect.top + (int) digHight;
		} else {
			pricerect.left = contentLeft;
			pricerect.right = pricerect.left + (int) widthPrice;
			pricerect.top = showY - (int) (digHight / 2);
			pricerect.bottom = pricerect.top + (int) digHight;
		}
		// id框的位置
		if (showX - (int) (widthId / 3.0f) < contentLeft) {
			// The id box starts a third of its width left of the vertical line and is clamped
			// between the left and right content edges.
			idRect.left = contentLeft;
			idRect.right = idRect.left + (int) widthId;
			idRect.top = contentBottom - (int) digHight;
			idRect.bottom = contentBottom;
		} else if (showX - (int) (widthId / 3.0f) > contentRight
				- widthId) {

			idRect.left = contentRight - (int) widthId;
			idRect.right = idRect.left + (int) widthId;
			idRect.top = contentBottom - (int) digHight;
			idRect.bottom = contentBottom;
		} else {
			idRect.left = showX - (int) (widthId / 3.0f);
			idRect.right = idRect.left + (int) widthId;
			idRect.top = contentBottom - (int) digHight;
			idRect.bottom = contentBottom;
		}
		// 先画线
		ptGuideLine.setStyle(Style.STROKE);
		canvas.drawLine(contentLeft, showY, contentRight, showY, ptGuideLine);
		canvas.drawLine(showX, contentTop, showX, contentBottom,
				ptGuideLine);

		// 画框的背景图
		ptGuideLine.setStyle(Style.FILL_AND_STROKE);
		ptGuideLine.setColor(colorSelectTextBackground);
		canvas.drawRoundRect(pricerect, 3f, 3f, ptGuideLine);
		canvas.drawRoundRect(idRect, 3f, 3f, ptGuideLine);
		// 画数字
		double top = 0 * (fontMetrics.descent - fontMetrics.ascent);
		// The scaled terms are zero, so baseline is -fontMetrics.bottom and the text sits just
		// above each box's bottom edge.
		double baseline = digHight * 0 - fontMetrics.bottom + top;
		canvas.drawText(strPrice, pricerect.left + 2, pricerect.bottom
				+ (int) baseline, ptText);
		canvas.drawText(str_id, idRect.left + 2, (int) baseline
				+ idRect.bottom, ptText);

	}

	// 算均线
	private void computeAvgData() {
		// Rolling sums of closes over 5, 10, 20 and 60 bars, each dropping the close that leaves
		// its window. A bar gets an average only once its window is full, so the first 4, 9, 19
		// and 59 bars keep whatever value they had. Example: closes 1 to 5 give 15 / 5 = 3 at the
		// fifth bar, and a sixth close of 6 gives (15 + 6 - 1) / 5 = 4.
		if (this.dataList != null) {
			float avg_5 = 0;
			float avg_10 = 0;
			float avg_20 = 0;
			float avg_60 = 0;
			for (int i = 0; i < dataList.size(); i++) {
				avg_5 = (float) (avg_5 + dataList.get(i).getKLine().getClose());
				avg_10 = (float) (avg_10 + dataList.get(i).getKLine().getClose());
				avg_20 = (float) (avg_20 + dataList.get(i).getKLine().getClose());
				avg_60 = (float) (avg_60 + dataList.get(i).getKLine().getClose());
				if (i > 4) {
					avg_5 = (float) (avg_5 - dataList.get(i - 5).getKLine().getClose());
				}
				if (i > 9) {
					avg_10 = (float) (avg_10 - dataList.get(i - 10).getKLine().getClose());
				}
				if (i > 19) {
					avg_20 = (float) (avg_20 - dataList.get(i - 20).getKLine().getClose());
				}
				if (i > 59) {
					avg_60 = (float) (avg_60 - dataList.get(i - 60).getKLine().getClose());
				}
				/*
				 * 数据不足一个周期时不设置均线值
				 */
				if(i>=4){
					dataList.get(i).setAvg5DayPrice((avg_5 / 5));
				}
				if(i>=9){
					dataList.get(i).setAvg10DayPrice((avg_10 / 10));
				}
				if(i>=19){
					dataList.get(i).setAvg20DayPrice((avg_20 / 20));
				}
				if(i>=59){
					dataList.get(i).setAvg60DayPrice((avg_60 / 60));
				}
			}
		}
	}

	protected int dp2px(int dp) {
		// Converts dp to pixels and truncates: 2 dp at density 3 gives 6.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				this.getResources().getDisplayMetrics());
	}

	/**
	 * Changes candle and volume fills, the 5-bar color and the price headroom, enables operation
	 * markers and disables pinch zoom; it does not redraw by itself.
	 */
	public void setInInvestmentPage(boolean isInvestPage) {
		this.isInInvestmentPage = isInvestPage;
	}

	/**
	 * Keeps the caller's map itself; drawKLineItem merges and removes its entries while drawing.
	 */
	public void setInvesServiceOperationMap(
			HashMap<String, List<Integer>> investmentEvents) {
		this.invesServiceOperationMap = investmentEvents;
	}

	/**
	 * Recycles each bitmap that is not null; the fields keep their references afterward.
	 */
	public void recycleBitmap() {
		if (this.bitmapBackground != null) {
			this.bitmapBackground.recycle();
		}
		if (this.bitmapTextPane != null) {
			this.bitmapTextPane.recycle();
		}
		if (this.bitmapKLinePane != null) {
			this.bitmapKLinePane.recycle();
		}
		if (this.bitmapIndicatorPane != null) {
			this.bitmapIndicatorPane.recycle();
		}
		if (this.bitmapSelectPane != null) {
			this.bitmapSelectPane.recycle();
		}
	}

    /**
     * Computes the series for one tab only while its lists are empty, so switching back to a tab
     * reuses earlier results until clearIndicatorData runs. The volume tab has no series.
     */
    private void calculationIndexLineData(int param){
        if(param == IndicatorTABType.TAB_KDJ.getMode()){//KDJ
            if(Kdj_RSV.size()==0&&Kdj_K.size()==0&&Kdj_D.size()==0&&Kdj_J.size()==0){
                // KDJ needs RSV, then K, then D, then J, each read by the next.
                CreateRSVIndexLine(Kdj_RSV,0,8);
                updateKDJData_K();
                updateKDJData_D();
                updateKDJData_J();
            }
        }else if(param == IndicatorTABType.TAB_MACD.getMode()){//MACD
            // DIF must exist before DEA, and both before the histogram.
            if(Macd_Ema12.size()==0&&Macd_Ema26.size()==0&&Macd_Dif.size()==0&&Macd_Dea.size()==0&&Macd.size()==0){
                updateMacdDifData();
                updateMacdDeaData();
                updateMacdData();
            }
        }else if(param == IndicatorTABType.TAB_SKDJ.getMode()){//SKDJ
            if(SKDJ_K_data.size()==0&&SKDJ_K_data.size()==0){
                List<Double> rsi_data;
                List<Double> p_skdj_k;
                rsi_data = new ArrayList<Double> ();
                CreateRSVIndexLine(rsi_data,0,8);
                // SKDJ K is the 8-bar range position smoothed twice by a 3-bar EMA, and D is a
                // 3-bar average of K.
                p_skdj_k = calcuEMAdata(rsi_data,3);
                SKDJ_K_data.clear();
                SKDJ_D_data.clear();
                SKDJ_K_data.addAll(calcuEMAdata(p_skdj_k,3));
                SKDJ_D_data.addAll(calcuMAdata(SKDJ_K_data,3));
            }
        }else if(param == IndicatorTABType.TAB_LWR.getMode()){//LWR
            if(LWR_1_data.size()==0&&LWR_2_data.size()==0){
                List<Double> rsi_data;
                rsi_data = new ArrayList<Double> ();
                // LWR uses the inverted range position, (high - close) / (high - low) * 100,
                // smoothed by a 3-bar SMA; the second line smooths the first again.
                CreateRSVIndexLine(rsi_data,1,8);
                LWR_1_data.addAll(calcuSMAdata(rsi_data,3));
                LWR_2_data.addAll(calcuSMAdata(LWR_1_data,3));
            }

        }else if(param == IndicatorTABType.TAB_WR.getMode()){//WR
            if(WR_1_data.size()==0&&WR_2_data.size()==0){
                // WR lines are the inverted range position over 9 and 5 bars with no smoothing.
                CreateRSVIndexLine(WR_1_data,1,9);
                CreateRSVIndexLine(WR_2_data,1,5);
            }
        }else if(param == IndicatorTABType.TAB_CR.getMode()){//CR
            if(CR_data.size()==0&&CR_MA1_data.size()==0){
                calculateCRdata();
            }
        }else if(param == IndicatorTABType.TAB_CCI.getMode()){//CCI
            if(CCI_data.size()==0){
                calculateCCIdata();
            }
        }else if(param == IndicatorTABType.TAB_BRAR.getMode()){//BRAR
            if(BR_data.size()==0&&AR_data.size()==0){
                calculateBRARdata();
            }
        }else if(param == IndicatorTABType.TAB_TRIX.getMode()){//TRIX
            if(TRIX_data.size()==0&&MATRIX_data.size()==0){
                calculateTRIXdata();
            }
        }else if(param == IndicatorTABType.TAB_VR.getMode()){//VR
            if(VR_data.size()==0&&MAVR_data.size()==0){
                calculateVRdata();
            }
        }else if(param == IndicatorTABType.TAB_DMA.getMode()){//DMA
            if(DIF_data.size()==0&&DIFMA_data.size()==0){
                calculateDMAdata();
            }
        }else if(param == IndicatorTABType.TAB_DPO.getMode()){//DPO
            if(DPO_data.size()==0&&MADPO_data.size()==0){
                calculateDPOdata();
            }
        }else if(param == IndicatorTABType.TAB_BIAS.getMode()){//BIAS
            if(BIAS1_data.size()==0&&BIAS2_data.size()==0&&BIAS3_data.size()==0){
                calculateBIASdata();
            }
        }else if(param == IndicatorTABType.TAB_OBV.getMode()){//OBV
            if(OBV_data.size()==0&&MAOBV_data.size()==0){
                calculateOBVdata();
            }

        }else if(param == IndicatorTABType.TAB_BOLL.getMode()){//BOLL
            if(BOLL_data.size()==0&&VB_data.size()==0&&LB_data.size()==0){
                calculateBOLLdata();
            }
        }else if(param == IndicatorTABType.TAB_RSI.getMode()){//RSI
            if(RSI1_data.size()==0&&RSI2_data.size()==0&&RSI3_data.size()==0){
                calculateRSIdata();
            }
        }

    }

    private void calculateMaindata(){
    }

    /**
     * RSI over 6, 12 and 24 bars: smoothed up-moves divided by smoothed absolute moves, times 100.
     */
    private void calculateRSIdata(){
        List<Double> max;
        List<Double> abs;
        double MAX1 = 0d;
        double ABS1 = 0d;

        double MAX2 = 0d;
        double ABS2 = 0d;

        double MAX3 = 0d;
        double ABS3 = 0d;
        max = new ArrayList<Double>();
        abs = new ArrayList<Double>();

        // Per-bar up-move max(change, 0) and absolute change, both 0 for the first bar.
        for (int j = 0; j < dataList.size(); j++) {
            double Cp = 0d;
            double Cc = 0d;
            KLineChartDao kLineChartDao = null;
            if(j==0){
                max.add(0d);
                abs.add(0d);
            }else{
                kLineChartDao = dataList.get(j-1);
                Cp = kLineChartDao.getKLine().getClose();
                kLineChartDao = dataList.get(j);
                Cc = kLineChartDao.getKLine().getClose();
                max.add(Math.max(Cc-Cp,0));
                abs.add(Math.abs(Cc-Cp));
            }

        }

        // All three smoothers start at 1, and the first RSI entry is 1.
        MAX1 = GetFourWeiDouble(1);
        ABS1 = GetFourWeiDouble(1);

        MAX2 = GetFourWeiDouble(1);
        ABS2 = GetFourWeiDouble(1);

        MAX3 = GetFourWeiDouble(1);
        ABS3 = GetFourWeiDouble(1);

        RSI1_data.add(1d);
        RSI2_data.add(1d);
        RSI3_data.add(1d);
        for (int j = 1; j < max.size(); j++) {
            // Weighted step (old * (N - 1) + new) / N with N 6: from 1, a rise of 0.6 gives 0.9333
            // for both sums and RSI 100; a fall of 0.3 then gives about 0.7778 and 0.8278, RSI
            // about 93.96.
            MAX1 = GetFourWeiDouble(((MAX1*5+max.get(j)*1)/(5+1)));
            ABS1 = GetFourWeiDouble(((ABS1*5+abs.get(j)*1)/(5+1)));
            RSI1_data.add(MAX1/ABS1*100);

            MAX2 = GetFourWeiDouble(((MAX2*11+max.get(j)*1)/(11+1)));
            ABS2 = GetFourWeiDouble(((ABS2*11+abs.get(j)*1)/(11+1)));
            RSI2_data.add(MAX2/ABS2*100);

            MAX3 = GetFourWeiDouble(((MAX3*23+max.get(j)*1)/(23+1)));
            ABS3 = GetFourWeiDouble(((ABS3*23+abs.get(j)*1)/(23+1)));
            RSI3_data.add(MAX3/ABS3*100);
        }

    }

    /**
     * The middle band is the 20-bar average of closes, and the upper and lower bands add and
     * subtract twice the 20-bar standard deviation; the first 20 entries of each are 1e-6 markers.
     * Example: average 18 and deviation 0.5 give 19 and 17.
     */
    private void calculateBOLLdata(){
        List<Double> value = new ArrayList<Double>();
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }

        BOLL_data.addAll(calcuMAdata(value,20));
        List<Double> std = calculateSTD(value,20);

        for (int j = 0; j < 20; j++) {
            VB_data.add(0.000001);
        }
        for (int j = 20; j < std.size(); j++) {
            double dp = BOLL_data.get(j)+std.get(j)*2;
            VB_data.add(dp);
        }

        for (int j = 0; j < 20; j++) {
            LB_data.add(0.000001);
        }
        for (int j = 20; j < std.size(); j++) {
            double dp = BOLL_data.get(j)-std.get(j)*2;
            LB_data.add(dp);
        }

    }

    /**
     * OBV for bar j re-sums from bar 1: the volume is added when the close rose and subtracted
     * otherwise, unchanged closes included. Closes 10, 11, 10.5 with volumes 100 and 50 on the
     * last two give 0, 100 and 50.
     */
    private void calculateOBVdata(){
        for (int j = 0; j < dataList.size(); j++) {
            double tmp;
            if(j==0){
                tmp = 0;
                OBV_data.add(tmp);
            }else{
                double sum=0;
                for (int i=1;i<j+1;i++){
                    double Cc = dataList.get(i).getKLine().getClose();
                    double V = dataList.get(i).getKLine().getVolume();
                    double Cp = dataList.get(i-1).getKLine().getClose();
                    tmp = Cc>Cp?V:-V;
                    sum+=tmp;
                }
                OBV_data.add(sum);
            }

        }

        // 30-bar average of OBV, with 30 leading markers.
        MAOBV_data.addAll(calcuMAdata(OBV_data,30));

    }

    /**
     * Three BIAS lines over 6, 12 and 24 bars.
     */
    private void calculateBIASdata(){
        calculateBIAS(BIAS1_data,6);
        calculateBIAS(BIAS2_data,12);
        calculateBIAS(BIAS3_data,24);
    }

    /**
     * Appends to grade, so it must be empty: the first min(size, day) entries are markers, then
     * (close - average) / average * 100 from index day on. A close of 20 over an average of 19
     * gives about 5.26.
     */
    public void calculateBIAS(List<Double> grade,int day){
        List<Double> value = new ArrayList<Double>();
        List<Double> datalist;
        Double avg;
        double data;
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }
        datalist = calcuMAdata(value,day);
        for (int j = 0; j < dataList.size(); j++) {
            if(j<day){
                grade.add(0.000001);
            }else{
                break;
            }
        }
        int k1 = day;
        // With day bars or fewer only markers are added.
        if(dataList.size()>day){
            for (int j = k1; j <datalist.size(); j++) {
                data = value.get(j);
                avg = datalist.get(j);
                data = (data-avg)/avg*100;
                grade.add(data);
            }
        }

    }

    /**
     * DPO_j is close_j minus the 20-bar average at j - 11; the first 11 entries are markers, and
     * so is any entry whose lagged average is still a marker, so the first real value is at index
     * 31.
     */
    private void calculateDPOdata(){
        List<Double> value = new ArrayList<Double>();
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }

        List<Double> avg = calcuMAdata(value,20);
        int k1 = 11;
        for (int j = 0; j < dataList.size(); j++) {
            if(j<k1){
                DPO_data.add(0.000001);
            }else{
                break;
            }
        }
        if(dataList.size()>k1){
            for (int j = k1; j < avg.size(); j++) {
                double data = value.get(j);
                // Lagged by 11 bars: bar 31 uses the average ending at bar 20, the first full one.
                double avg_data = avg.get(j-11);
                if(avg_data==0.000001){
                    DPO_data.add(0.000001);
                }else{
                    DPO_data.add(data-avg_data);
                }
            }
        }

        // Six-bar average of DPO; indices below 36 are forced to markers, since their windows
        // still reach marker slots.
        MADPO_data.addAll(calcuMAdata(DPO_data,6));
        for (int j = 0; j < MADPO_data.size(); j++) {
            if(j<6+30){
                MADPO_data.set(j,0.000001);
            }else{
                break;
            }
        }

    }

    /**
     * DIF is the 10-bar minus the 50-bar average of closes, rounded to four decimals, and a marker
     * where either average is one, so real values start at index 50.
     */
    private void calculateDMAdata(){
        List<Double> value = new ArrayList<Double>();
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }

        List<Double> avg10 = calcuMAdata(value,10);
        List<Double> avg50 = calcuMAdata(value,50);

        for (int j = 0; j < avg50.size(); j++) {
            double avgdata10 = avg10.get(j);
            double avgdata50 = avg50.get(j);
            if(avgdata10==0.000001||avgdata50==0.000001){
                DIF_data.add(0.000001);
            }else{
                DIF_data.add(GetFourWeiDouble(avgdata10-avgdata50));
            }
        }
        // 10-bar average of DIF; the first 60 indices are set to markers, and past them each
        // window holds only real DIF values.
        DIFMA_data.addAll(calcuMAdata(DIF_data,10));

        for (int j = 0; j < DIFMA_data.size(); j++) {
            if(j<10+50){
                DIFMA_data.set(j,0.000001);
            }else{
                break;
            }
        }
    }

    // Vv: volume on rising days, Av: volume on falling days, Ev: volume on unchanged days
    private void calculateVRdata(){

        // The first 26 bars use every bar from 1 up to j; VR = 100 * (2 * rising + unchanged) / (2
        // * falling + unchanged) volume, and 0 while there is no falling volume. Example: rising
        // 300, unchanged 50 and falling 100 give 100 * 650 / 250 = 260.
        for (int j = 0; j < dataList.size(); j++) {
            if(j<0+26){
                double Cv = 0;
                double Rv = 0;
                double Av = 0;
                double Vv = 0;
                double Ev = 0;
                double Ds = 0;
                double tmp1;
                double tmp3;
                if(j==0){
                    tmp1=0d;
                    VR_data.add(tmp1);
                }else{
                    for (int i=1;i<j+1;i++){
                        Cv = dataList.get(i).getKLine().getClose();
                        Rv = dataList.get(i).getKLine().getVolume();
                        Ds = dataList.get(i-1).getKLine().getClose();
                        Vv += Cv>Ds?Rv:0;
                        Av += Cv<Ds?Rv:0;
                        tmp3 = Cv==Ds?Rv:0;
                        Ev += tmp3;

                    }

                    if(0==Av){
                        tmp1=0;
                    }else{
                        tmp1= 100*(2*Vv+Ev)/(2*Av+Ev);
                        tmp1=GetFourWeiDouble(tmp1);
                    }
                    VR_data.add(tmp1);
                }
            }else{
                break;
            }

        }

        // Later bars use the 26 bars ending at j, each compared with its previous close, and a
        // zero falling volume counts as 1 in the denominator.
        if(dataList.size()>0+26){
            for (int j=0+26;j<dataList.size();j++){
                double Cv = 0;
                double Rv = 0;
                double Av = 0;
                double Vv = 0;
                double Ev = 0;
                double Ds = 0;
                double tmp1;
                double tmp2;
                double tmp3;
                for (int i=j;i>j-26;i--){
                    Cv = dataList.get(i).getKLine().getClose();
                    Rv = dataList.get(i).getKLine().getVolume();
                    Ds = dataList.get(i-1).getKLine().getClose();
                    Vv += Cv>Ds?Rv:0;
                    Av += Cv<Ds?Rv:0;
                    tmp3 = Cv==Ds?Rv:0;
                    Ev += tmp3;
                }
                tmp1= 100*(2*Vv+Ev)/((0==Av?1:Av)*2+Ev);
                tmp2=GetFourWeiDouble(tmp1);
                VR_data.add(tmp2);
            }
        }

        // 6-bar average of VR.
        MAVR_data.addAll(calcuMAdata(VR_data,6));
    }

    /**
     * TRIX is the percent change of the triple 12-bar EMA of closes: 20.0 to 20.1 gives 0.5. The
     * first entry is 0, and a previous value of 0 is replaced by 1 as the divisor.
     */
    private void calculateTRIXdata(){
        List<Double> value = new ArrayList<Double>();
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }

        List<Double> tr1;
        List<Double> tr2;
        List<Double> tr3;
        tr1 = calcuEMAdata(value,12);
        tr2 = calcuEMAdata(tr1,12);
        tr3 = calcuEMAdata(tr2,12);

        double yca;
        double tri;
        for (int j = 0; j < tr3.size(); j++) {
            if(j==0){
                tri = 0;
            }else{
                yca =  tr3.get(j-1);
                if(yca==0){
                    yca =1;
                }
                tri = (tr3.get(j)-tr3.get(j-1))/yca*100;

            }
            TRIX_data.add(tri);
        }

        // 9-bar average of TRIX with leading markers.
        MATRIX_data.addAll(calcuMAdata(TRIX_data,9));
    }

    /**
     * BR and AR use an expanding window for the first 26 bars and the last 26 bars after that. Per
     * bar, HO is max(0, open - previous close), HC max(0, previous close - high), OL open - low
     * and CL low - high; BR = HO / HC * 100 and AR = OL / CL * 100, with a zero sum replaced by 1.
     */
    private void calculateBRARdata(){
        double p = 0;
        double q = 0;

        for (int j = 0; j < dataList.size(); j++) {
            if(j<0+26){
                double HO = 0;
                double OL = 0;
                double HC = 0;
                double CL = 0;
                double BR;
                double AR;
                for (int i=0;i<j+1;i++){
                    // Bar 0 has no previous close, so its HO uses the open itself, floored at 0,
                    // and its HC adds nothing.
                    if(i==0){
                        HO += Math.max(0,dataList.get(0).getKLine().getOpen());
                        HC+=0.0f;
                        OL += dataList.get(0).getKLine().getOpen()-dataList.get(0).getKLine().getLow();
                        CL += dataList.get(0).getKLine().getLow() - dataList.get(0).getKLine().getHigh();
                    }else{
                        HO += Math.max(0,dataList.get(i).getKLine().getOpen()-dataList.get(i-1).getKLine().getClose());
                        HC += Math.max(0,dataList.get(i-1).getKLine().getClose()-dataList.get(i).getKLine().getHigh());
                        OL += dataList.get(i).getKLine().getOpen()-dataList.get(i).getKLine().getLow();
                        CL += dataList.get(i).getKLine().getLow() - dataList.get(i).getKLine().getHigh();

                    }
                }
                if(HC==0){
                    HC=1;
                }
                if(CL==0){
                    CL=1;
                }
                // Dividing both sums by the same count leaves their ratio unchanged.
                p=GetFourWeiDouble((HO/(j+1))/(HC/(j+1))*100);
                if(HC==0){
                    BR=0;
                }else{
                    BR=p;
                }
                BR_data.add(BR);

                q=GetFourWeiDouble((OL/(j+1))/(CL/(j+1))*100);
                if(CL==0){
                    AR=0;
                }else{
                    AR=q;
                }
                AR_data.add(AR);
            }else{
                break;
            }

        }

        if(dataList.size()>0+26){
            for (int j = 0+26; j < dataList.size(); j++) {
                double HO = 0;
                double OL = 0;
                double HC = 0;
                double CL = 0;
                double BR;
                double AR;

                for (int i=j;i>j-26;i--){
                    if(i==0){
                        HO += Math.max(0,dataList.get(0).getKLine().getOpen());
                        HC+=0.0f;
                        OL += dataList.get(0).getKLine().getOpen()-dataList.get(0).getKLine().getLow();
                        CL += dataList.get(0).getKLine().getLow() - dataList.get(0).getKLine().getHigh();
                    }else{
                        HO += Math.max(0,dataList.get(i).getKLine().getOpen()-dataList.get(i-1).getKLine().getClose());
                        HC += Math.max(0,dataList.get(i-1).getKLine().getClose()-dataList.get(i).getKLine().getHigh());
                        OL += dataList.get(i).getKLine().getOpen()-dataList.get(i).getKLine().getLow();
                        CL += dataList.get(i).getKLine().getLow() - dataList.get(i).getKLine().getHigh();

                    }
                }
                p=GetFourWeiDouble((HO/(26))/(HC/(26))*100);
                if(HC==0){
                    BR=0;
                }else{
                    BR=p;
                }
                BR_data.add(BR);

                q=GetFourWeiDouble((OL/(26))/(CL/(26))*100);
                if(CL==0){
                    AR=0;
                }else{
                    AR=q;
                }
                AR_data.add(AR);
            }
        }

    }

    /**
     * CCI from the typical price (open + high + close) / 3: (price - 14-bar average) / (0.015 *
     * mean absolute deviation), rounded to four decimals, after 14 leading markers. Example: price
     * 21, average 20 and deviation 0.5 give 1 / 0.0075, about 133.3333.
     */
    private void calculateCCIdata(){
        List<Double> v_data;
        List<Double> m_data;
        List<Double> a_data;
        double M;
        double AVG;
        double cci;
        int k = 14;
        double tmp;

        for (int j = 0; j < k; j++) {
            CCI_data.add(1E-6);
        }


        v_data = new ArrayList<Double>();
        QuoteSnapshot quoteSnapshot = null;
        for (int j = 0; j < dataList.size(); j++) {
            quoteSnapshot = dataList.get(j).getKLine();

            tmp = (quoteSnapshot.getOpen()+quoteSnapshot.getHigh()+quoteSnapshot.getClose())/3;
            v_data.add(tmp);
        }

        m_data = calcuMAdata(v_data,14);
        a_data = calculateAVEDEV(v_data,14);

        for (int j = k; j < dataList.size(); j++) {
            M = v_data.get(j);
            AVG=  m_data.get(j);
            // calculateAVEDEV starts at index 14, so its entry j - 14 belongs to bar j.
            tmp =  a_data.get(j-k);
            cci =GetFourWeiDouble((M-AVG)/(tmp*0.015));
            CCI_data.add(cci);

        }

    }

    /**
     * Population standard deviation over the day values ending at each index, after day leading
     * markers. Values 17 and 19 over two bars give average 18 and deviation 1.
     */
    private List<Double> calculateSTD(List<Double> list,int day){
        List<Double> grade = new ArrayList<>();
        double std;
        double total;
        double avg;
        double tmp;
        int num = day;
        for(int j=0;j<day;j++){
            grade.add(0.000001);
        }
        for(int j=day;j<list.size();j++){
            total=0;
            for (int k=j;k>j-num;k--){
                total+=list.get(k);
            }
            avg=total/day;
            total=0;
            for (int k=j;k>j-num;k--){
                tmp = Math.abs(avg-list.get(k));
                total+=tmp*tmp;
            }

            std=Math.sqrt(total/day);

            grade.add(std);
        }
        return grade;

    }

    /**
     * Mean absolute deviation over the Period values ending at each index from Period on; the
     * result is Period entries shorter than the input, so entry n belongs to index n + Period. The
     * window 18, 20, 22 gives 4 / 3, about 1.3333.
     */
    private List<Double> calculateAVEDEV(List<Double> MA, int Period){
        List<Double> AVEDEV = new ArrayList<>();
        for (int buffer = Period; buffer < MA.size(); buffer++){
            double HD = 0.0; //总和
            for (int i = buffer; i > (buffer-Period); i--){
                HD = HD + MA.get(i);
            }
            double AVER = HD / Period;
            double ADTotal = 0.0;
            for (int i2 = buffer; i2 > (buffer-Period); i2--){
                ADTotal = ADTotal + Math.abs(AVER - MA.get(i2));
            }
            double AVEDEV_Hour = ADTotal / Period;
            AVEDEV.add(AVEDEV_Hour);
        }
        return AVEDEV;
    }

    /**
     * CR compares each bar with the previous bar's midpoint: HD sums max(0, high - midpoint), Yd
     * sums max(0, midpoint - low), and CR = HD / Yd * 100, or 0 when Yd is 0. Example: previous
     * high 20 and low 18 give midpoint 19; high 21 and low 18.5 then give HD 2, Yd 0.5 and 400.
     */
    private void calculateCRdata(){
        for (int b1 = 0;b1<dataList.size();b1++){
            if (b1 == 0){
                CR_data.add(0.0);//计算第一天
            }else {
                // Bars 1 to 25 sum every bar from 1 up to the current one; later bars use the 26
                // bars ending at the current one.
                if (b1 < 26){
                    double HD = 0.0;
                    double Yd = 0.0;
                    for (int bs = 1; bs < (b1 + 1); bs++){
                        KLineChartDao listData = dataList.get(bs);
                        QuoteSnapshot DayKGet = listData.getKLine();
                        QuoteSnapshot YdayKGet = dataList.get(bs-1).getKLine();
                        double YDay_MiddlePrice = (YdayKGet.getHigh() + YdayKGet.getLow()) / 2.0;
                        HD = HD + (Math.max(0.0,(DayKGet.getHigh() - YDay_MiddlePrice)));
                        Yd = Yd + (Math.max(0.0, (YDay_MiddlePrice - DayKGet.getLow())));
                    }
                    double ResultData = 0.0; //结果数据
                    if (Yd == 0){
                        CR_data.add(0.0);
                    }else {
                        ResultData = (HD/Yd) * 100.0;
                        CR_data.add(ResultData);
                    }
                }
            }
        }
        if (dataList.size() > 26){
            for (int b2 = 26;b2<dataList.size(); b2++){
                double HD2 = 0.0;
                double Yd2 = 0.0;
                for (int cx = b2; cx > (b2-26); cx--){
                    KLineChartDao listData2 = dataList.get(cx - 1);
                    QuoteSnapshot YdayKGet2 = listData2.getKLine();
                    double yd3 = (YdayKGet2.getHigh() + YdayKGet2.getLow()) / 2.0;
                    KLineChartDao listData1 = dataList.get(cx);
                    QuoteSnapshot DayKGet = listData1.getKLine();
                    HD2 = HD2 + (Math.max(0.0,(DayKGet.getHigh() - yd3)));
                    Yd2 = Yd2 + (Math.max(0.0, (yd3 - DayKGet.getLow())));
                }
                double ResultDATA2;//结果数据
                if (Yd2 == 0){
                    CR_data.add(0.0);
                }else {
                    ResultDATA2 = (HD2/Yd2) * 100.0;
                    CR_data.add(ResultDATA2);
                }
            }
        }
        // Averages over 10, 20, 40 and 62 bars are then shifted right by 5, 9, 17 and 25 slots, so
        // these lists end up longer than dataList and each average shows that many bars later.
        CR_MA1_data.addAll(calcuMAdata(CR_data,10));
        CR_MA2_data.addAll(calcuMAdata(CR_data,20));
        CR_MA3_data.addAll(calcuMAdata(CR_data,40));
        CR_MA4_data.addAll(calcuMAdata(CR_data,62));
        calculateCRMAdata(CR_MA1_data,5);
        calculateCRMAdata(CR_MA2_data,9);
        calculateCRMAdata(CR_MA3_data,17);
        calculateCRMAdata(CR_MA4_data,25);
    }

    //在CR的均线前补位，使其向后平移
    public void calculateCRMAdata(List<Double> CR_MA,int dayNum){
        // Inserts dayNum markers at the front one at a time, moving every existing value right.
        for (int b = 0; b < dayNum; b++){
            CR_MA.add(b, 0.000001);
        }
    }

    /**
     * Seeded with the first value; each step is ((n - 1) * ema + 2 * value) / (n + 1), rounded to
     * four decimals. n 3, seed 10 and value 13 give (20 + 26) / 4 = 11.5. An empty input throws at
     * get(0).
     */
    private List<Double> calcuEMAdata(List<Double> PriceData,int dayNum){
        List<Double> Ema = new ArrayList<>();
        double EMAhour = GetFourWeiDouble(PriceData.get(0));
        Ema.add(EMAhour);
        for (int bx = 1; bx < PriceData.size(); bx++){
            EMAhour = GetFourWeiDouble(((dayNum - 1) * EMAhour + 2 * PriceData.get(bx)) / (dayNum + 1));
            Ema.add(EMAhour);
        }
        return  Ema;
    }

    /**
     * Always seeded with 1, whatever the first value; each step is ((n - 1) * sma + value) / n, so
     * n 3 and value 40 give (2 + 40) / 3 = 14.
     */
    private List<Double> calcuSMAdata(List<Double> PriceData,int dayNum){
        List<Double> Sma = new ArrayList<>();
        double SMAhour = GetFourWeiDouble(1.0);
        Sma.add(SMAhour);
        for (int bx = 1; bx < PriceData.size(); bx++){
            SMAhour = GetFourWeiDouble(((dayNum - 1) * SMAhour + (1*PriceData.get(bx)))/dayNum);
            Sma.add(SMAhour);
        }
        return  Sma;
    }

    /**
     * The result has the input's length. Indices from dayNum on hold the average of the dayNum
     * values ending there, and the first dayNum slots are overwritten with 1e-6. n 3 over 2, 4, 6,
     * 8 gives three markers and (4 + 6 + 8) / 3 = 6.
     */
    private List<Double> calcuMAdata(List<Double> PriceData,int dayNum){
        List<Double> CRMA = new ArrayList<>();
        for (int bx = 0; (bx < PriceData.size())&&(bx < dayNum); bx++){
            double CR_hour = 0.000000;
            for (int bos = 0; bos < bx + 1; bos++) {
                CR_hour = CR_hour + PriceData.get(bos);
            }
            CRMA.add(CR_hour / (bx+1));
        }
        if (PriceData.size() > dayNum){
            for (int b2 = dayNum; b2 < PriceData.size(); b2++){
                double HourCR = 0.000000;
                for (int by = b2 - (dayNum - 1); by <= b2; by++){
                    HourCR = HourCR + PriceData.get(by);
                }
                CRMA.add(HourCR / dayNum);
            }
        }
        for (int B = 0; (B < PriceData.size())&&(B < dayNum); B++){
            CRMA.set(B,0.000001);
        }
        return  CRMA;
    }

    /**
     * Builds the adjustment picker and the indicator picker; both need the context to be a
     * BaseActivity.
     */
    private void  inintPopData(){
        // The picker order differs from the mode numbers, so the commit handler matches modes by
        // string.
        List<String> listForRight = new ArrayList<>();
        listForRight.add(getContext().getResources().getString(R.string.stock_info_qianfuquan));
        listForRight.add(getContext().getResources().getString(R.string.stock_info_bufuquan));
        listForRight.add(getContext().getResources().getString(R.string.stock_info_houfuquan));
        wheelPopForFuquan = new PickerPopup((BaseActivity)getContext(), listForRight);
        wheelPopForFuquan.setOnCommitListener(new PickerPopup.OnCommitListener() {
            @Override
            public void comit(String str) {
                // Empty and null selections are ignored; a string matching no option keeps the
                // previous mode.
                if (!"".equals(str) && str != null) {
                    rightStr = str;
                    if(getContext().getResources().getString(R.string.stock_info_bufuquan).equals(str)) {
                        rightMode = 0;
                    }else if(getContext().getResources().getString(R.string.stock_info_qianfuquan).equals(str)){
                        rightMode = 1;
                    }else if(getContext().getResources().getString(R.string.stock_info_houfuquan).equals(str)){
                        rightMode = 2;
                    }
                    // Only a change from the stored mode is saved and reported; the view does not
                    // reload bars itself, it hands the mode to the listener and ChangeNotifier.
                    if(PreferenceCache.getInstance().getInt2("rightmode", 0) != rightMode){
                        //保存复权模式
                        PreferenceCache.getInstance().putInt2("rightmode", rightMode);
                        if(onRightSelectListener != null){
                            onRightSelectListener.onSelected(rightMode);
                        }
                        //通知复权模式改变
                        ChangeNotifier.getInstance().notifyChange(rightMode);
                    }
                }
            }
        });

        // Labels in enum order, so indexOf in the commit handler returns the matching
        // indicatorMark.
        indexLineItem = new String[IndicatorTABType.values().length];
        IndicatorTABType[] indexTabs = IndicatorTABType.values();
        for(int i = 0; i < IndicatorTABType.values().length; i++ ){
            indexLineItem[i] = indexTabs[i].getItem();
        }
        List<String> listForIndexLine = Arrays.asList(indexLineItem);
        wheelPopForIndexLine = new PickerPopup((BaseActivity)getContext(), listForIndexLine);
        wheelPopForIndexLine.setOnCommitListener(new PickerPopup.OnCommitListener() {
            @Override
            public void comit(String str) {
                if(listForIndexLine.contains(str)){
                    indicatorMark = listForIndexLine.indexOf(str);
                    reFreshIndicatorData();

                }
            }
        });

    }

    /**
     * The series are computed first and the tab set next, because the bounds read both the new tab
     * and its series.
     */
    private void reFreshIndicatorData(){
        calculationIndexLineData(indicatorMark);
        setIndicatorTAB(indicatorMark);
        computerIndicatorHighestAndLowest();
        invalidate();
    }

    /**
     * Empties every series, then recomputes only the current tab's.
     */
    private void clearIndicatorData(){
        Kdj_RSV.clear();
        Kdj_K.clear();
        Kdj_D.clear();
        Kdj_J.clear();
        Macd_Ema12.clear();
        Macd_Ema26.clear();
        Macd_Dif.clear();
        Macd_Dea.clear();
        Macd.clear();
        SKDJ_K_data.clear();
        SKDJ_D_data.clear();
        LWR_1_data.clear();
        LWR_2_data.clear();
        WR_1_data.clear();
        WR_2_data.clear();
        CR_data.clear();
        CR_MA1_data.clear();
        CR_MA2_data.clear();
        CR_MA3_data.clear();
        CR_MA4_data.clear();
        CCI_data.clear();
        BR_data.clear();
        AR_data.clear();
        TRIX_data.clear();
        MATRIX_data.clear();
        VR_data.clear();
        MAVR_data.clear();
        DIF_data.clear();
        DIFMA_data.clear();
        DPO_data.clear();
        MADPO_data.clear();
        BIAS1_data.clear();
        BIAS2_data.clear();
        BIAS3_data.clear();
        OBV_data.clear();
        MAOBV_data.clear();
        BOLL_data.clear();
        VB_data.clear();
        LB_data.clear();
        RSI1_data.clear();
        RSI2_data.clear();
        RSI3_data.clear();
        reFreshIndicatorData();
    }

    /**
     * mode equals the constant's position and the indicatorMark that selects it, and item is its
     * picker label; tap cycling wraps at values().length.
     */
    enum IndicatorTABType{
        TAB_TRADING_VOLUME(0,"成交量"),TAB_KDJ(1,"KDJ"),
        TAB_MACD(2,"MACD"),TAB_SKDJ(3,"SKDJ"),TAB_LWR(4,"LWR"),TAB_WR(5,"WR"),
        TAB_CR(6,"CR"),TAB_CCI(7,"CCI"),TAB_BRAR(8,"BRAR"),TAB_TRIX(9,"TRIX"),TAB_VR(10,"VR"),
        TAB_DMA(11,"DMA"),TAB_DPO(12,"DPO"),TAB_BIAS(13,"BIAS"),TAB_OBV(14,"OBV"),TAB_BOLL(15,"BOLL"),
        TAB_RSI(16,"RSI");
        int mode;
        String item;
        IndicatorTABType(int mode,String item){
            this.mode = mode;
            this.item = item;
        }
        public int getMode() {
            return mode;
        }
        public String getItem(){
            return item;
        }
    }
}
