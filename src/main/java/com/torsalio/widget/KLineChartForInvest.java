/*
 * Renders a candlestick chart as an Android View. Each entry of dataList becomes a candle box with
 * wicks, overlaid with 5-, 10-, 20- and 60-period average paths, a dashed grid and the highest and
 * lowest price labels. A touch listener moves through ActionType states: a horizontal drag shifts
 * the window start currentFirstIndex, a second pointer zooms by changing itemWidth and showNum, a
 * long press shows a crosshair, and a tap below the candle area steps to the next indicator.
 * Indicator series are computed on demand into lists read by candle index, and clearIndicatorData
 * empties them whenever the data changes. Every y coordinate is scaled from the stored price
 * range, so computerHighestAndLowest must run after any change to the data or the window before
 * the next draw.
 */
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.utils.PreferenceCache;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.NumberFormatUtil;
import java.util.Collections;
import com.torsalio.utils.MoneyFormatter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import com.torsalio.utils.AppCommonUtils;
import android.util.TypedValue;
import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ChangeNotifier;
import java.util.Arrays;

/**
 * All layout is recomputed from the view size on every onDraw, so the view has no measure logic of
 * its own. All state lives in instance fields that the touch listener, the setters and the drawing
 * methods share, and the code expects every call to come from the UI thread.
 */
public class KLineChartForInvest extends View {
    private static final String TAG = KLineChartForInvest.class.getSimpleName();


    /**
     * 颜色配置信息
     */
    int colorBackgroundLine = 0xffdcdcdc;
    /**
     * Dash colour for background lines. setColor can replace it and each of the colour fields
     * below through ColorType.
     */
    int colorBackgroundDashed = 0x99333333;

    /**
     * Candle colours chosen by comparing open and close. A candle whose open equals its close is
     * drawn with colorred, not colorFlat.
     */
    int colorRise = 0xffff0000;
    int colorFall = 0xff00ffff;
    int colorFlat = 0xff000000;
    int color111111 = 0xff111111;

    /**
     * Fields that call getResources() are initialised before the constructor body runs, so they
     * read the resources of the context passed to super.
     */
    int colorwhilt = (getResources().getColor(R.color.white));
    int colorred = (getResources().getColor(R.color.red));

    int color5DayLine = (getResources().getColor(R.color.color_day05_));
    /**
     * Used instead of color5DayLine for the 5-period average while isInInvestmentPage is true.
     */
    int color5DayLineForInvestmentPage = (getResources().getColor(R.color.bg_new_year_page));

    int color10DayLine = (getResources().getColor(R.color.color_day10_));
    int color20DayLine = (getResources().getColor(R.color.color_day20_));
    int color30DayLine = (getResources().getColor(R.color.color_day30_));
    int color60DayLine = 0xff1c8632;



    /**
     * Text and border colour for the indicator tab, the adjustment-mode tab and the date labels.
     */
    int pt_indicator_tab_color = (getResources().getColor(R.color.color_999999_333333));
    int colorIndicator = 0xffff0000;

    int colorNormalText = 0xffaaaaaa;

    int colorSelectLine = 0x99aaaaaa;
    int colorSelectTextBackground = 0xFFAAAAAA;
    int colorSelectText = 0xff030303;

    int colorPrice = 0xffff0000;


    /**
     * Whole view size in pixels, refreshed from getWidth and getHeight by calculatePosition on
     * every draw.
     */
    int width = 0;
    int height = 0;

    /**
     * 绘图区域的参数信息
     */
    int contentWidth = 0;
    /**
     * The content box is the view minus its padding. contentRight and contentBottom hold the last
     * pixel inside the box (size minus padding minus one), not one past it.
     */
    int contentHeight = 0;
    int contentLeft = 0;
    int contentRight = 0;
    int contentTop = 0;
    int contentBottom = 0;

    /**
     * Height of the candle area. calculatePosition sets it to the full contentHeight, and
     * indicator drawing uses the same value (through minuteLineHeight) as its vertical offset.
     */
    int kLineChartHeight = 0;

    /**
     * 其他参数
     */
    float itemWidth = 0;
    /**
     * Candle count used to derive the first itemWidth. With contentWidth 1080 this gives
     * floor(1080 / 60) = 18 px per candle and showNum = 60.
     */
    int expectShowNum = 60;
    /**
     * Number of candles that fit in the content width at the current itemWidth. The window of
     * candles drawn is [currentFirstIndex, currentFirstIndex + showNum).
     */
    int showNum = 60;
    /**
     * showNum captured on ACTION_DOWN. Zoom scales from this value, so a pinch is measured against
     * the state at the start of the gesture and does not compound on every move event.
     */
    int markNum = 0;
    /**
     * Index of the leftmost visible candle. -1 tells calculatePosition to place the window so that
     * it ends at the last candle and to recompute the price range.
     */
    int currentFirstIndex = -1;

    /**
     * Bitmap panes that recycleBitmap releases if they are non-null.
     */
    private Bitmap bitmapBackground = null;
    private Bitmap bitmapTextPane = null;
    private Bitmap bitmapKLinePane = null;
    private Bitmap bitmapIndicatorPane = null;
    private Bitmap bitmapSelectPane = null;

    /**
     * Price range of the visible window, including the moving averages. Every candle and average y
     * coordinate is scaled between these two values. lowestPrice 0 means no value has been seen
     * yet.
     */
    private double highestPrice = 0;
    private double lowestPrice = 0;
    /**
     * Shared range for most indicators (SKDJ to RSI). setHightestAndLowest writes it, and the
     * drawing and caption code for those tabs reads it.
     */
    private double highest;
    private double lowest;
    private double skdj_highest;
    private double skdj_lowest;
    private double lwr_highest;
    private double lwr_lowest;
    /**
     * Range of the K, D and J values in the window. computerHighestAndLowest resets it to 0 before
     * the KDJ scan.
     */
    private double kdj_highest = 0;
    private double kdj_lowest = 0;
    /**
     * Range over DIF, DEA and the MACD bars in the window. Nothing resets it; the MACD branch of
     * computerKDJHighestAndLowest overwrites it directly.
     */
    private double macd_highest = 0;
    private double macd_lowest = 0;
    /**
     * Largest volume in the visible window, used to scale volume bars.
     */
    private double maxVolume = 0;

    /**
     * Last touch coordinates. drawSelected turns selectedX into the selected candle index.
     */
    private float selectedX = 0;
    private float selectedY = 0;
    /**
     * x positions of the first two pointers, tracked during a zoom gesture.
     */
    private float zoomX1 = 0;
    private float zoomX2 = 0;
    /**
     * Crosshair visibility. A long press sets it and ACTION_UP or ACTION_CANCEL clears it. onDraw
     * only calls drawSelected while it is true.
     */
    private boolean showSelected = false;
    private OnKLineListener onKLineListener = null;
    private OnRightSelectListener onRightSelectListener = null;
    /**
     * Redraw flags set by the touch handler and the data setters. onDraw draws every layer each
     * time and resets only needRedrawBackground.
     */
    private boolean needRedrawBackground = true;
    private boolean needRedrawTextPane = true;
    private boolean needRedrawKLineChart = true;
    private boolean needRedrawSelectPane = true;

    /**
     * Paints shared by many drawing methods and reconfigured at each use, so a method must set
     * style, stroke width and colour itself instead of relying on what the previous caller left.
     */
    private Paint ptGuideLine = null;
    private Paint ptCurveLine = null;
    private Paint ptText = null;
    private Paint ptMACDorKDJLine = null;

    /**
     * Candles in display order: index 0 is the leftmost. setDataList keeps the caller's list
     * itself. computeAvgData writes averages into its entries, and appendDataList clears and
     * refills it in place.
     */
    private ArrayList<KLineChartDao> dataList;

    /**
     * 1E-6 marks a slot with no value in the indicator lists. The code compares against the
     * literal 0.000001 or 1E-6 rather than this constant.
     */
    private static final double REPLACE_STANDARD_NUM = 0.000001;
    /**
     * Horizontal distance between two pointers when the zoom began. It is the base for the zoom
     * scale.
     */
    private float preSpacing = 0;
    /**
     * Reference point for a drag. It is moved to the current point each time a drag step is
     * applied, so each step is measured from where the last one ended.
     */
    private PointF prePoint = new PointF(0, 0);
    private boolean isDrag = false;
    private boolean isZoom = false;
    /**
     * Gesture state. NORMAL is idle or a possible tap, SELECT shows the crosshair, DRAG scrolls,
     * ZOOM scales, and PARENT marks mostly vertical motion that is left to the parent.
     */
    private ActionType actionType = ActionType.ACTION_NORMAL;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. The long-click handler checks it,
     * so a long press that arrives after release does nothing.
     */
    private boolean isPress = false;

    private boolean isReComputeCurrentIndex = true;
    /**
     * When true: down candles and volume bars are green, up candles are filled, zoom is disabled,
     * the price top gets 25% headroom, and trade markers are drawn above candles.
     */
    private boolean isInInvestmentPage = false;
    /**
     * Label shown on the right tab and preselected in the adjustment picker. rightMode is the
     * matching number 0, 1 or 2 that is stored under the "rightmode" preference.
     */
    private String rightStr = "";
    private int rightMode = 0;

    /**
     * 投资服务操作记录
     */
    private HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<>();

    /**
     * Picker popups built in inintPopData: one for the adjustment mode, one for choosing an
     * indicator.
     */
    private PickerPopup wheelPopForFuquan;
    private PickerPopup wheelPopForIndexLine;

    /**
     * Indicator labels in IndicatorTABType declaration order, so a label's position equals the
     * indicator's mode and indicatorMark.
     */
    private String[] indexLineItem;

    /**
     * Index of the selected indicator, 0 to 16. It matches the IndicatorTABType mode and the case
     * numbers in setIndicatorTAB.
     */
    private int indicatorMark = 0;

    /**
     * x offset just past the left tab label, written by drawIndicatorTAB and drawTimeText.
     * drawIndicatorTABText starts its caption row 4 px after it.
     */
    private float indicatorTABRectPadding;

    /**
     * Enum form of indicatorMark. It selects which range computation and which caption branch
     * apply.
     */
    IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
    /**
     * One rectangle reused for the left indicator tab and then the right adjustment tab during the
     * same draw.
     */
    RectF IndicatorTABRect = new RectF();

    /**
     * Start-of-path flags. Each draw loop resets its flag to true. The first item calls moveTo and
     * clears the flag, and because every iteration reads the field again, later items call lineTo.
     */
    boolean isFirstDrawKDJKline = true;
    boolean isFirstDrawKDJDline = true;
    boolean isFirstDrawKDJJline = true;
    boolean isFirstDrawKMACDDIF = true;
    boolean isFirstDrawKMACDDEA = true;
    /**
     * Offset used in the indicator y formulas.
     */
    int paddingBottomKDJ = 2;
    /**
     * Candle index used by the caption drawers. drawSelected sets it from the touch point; when no
     * crosshair is shown the caption drawers set it to the last candle.
     */
    int selectedIndex = 0;
    private boolean needReDraw = false;

    /**
     * Vertical base added to indicator path y values. calculatePosition sets it to contentHeight.
     */
    int minuteLineHeight;

    /**
     * Candle at the window centre when the zoom started. Zoom steps re-centre on it.
     */
    private int zoomPreIndex;

    /**
     * Indicator series, one list per line. calculationIndexLineData fills a set only while its
     * lists are empty, and clearIndicatorData empties them all. Lists padded with 1E-6 hold that
     * value where no result exists yet.
     */
    private List<Double> Kdj_RSV = new ArrayList<>();
    private List<Double> Kdj_K = new ArrayList<>();
    private List<Double> Kdj_D = new ArrayList<>();
    private List<Double> Kdj_J = new ArrayList<>();
    private List<Double> Macd_Ema12 = new ArrayList<>();
    private List<Double> Macd_Ema26 = new ArrayList<>();
    private List<Double> Macd_Dif = new ArrayList<>();
    private List<Double> Macd_Dea = new ArrayList<>();
    private List<Double> Macd = new ArrayList<>();
    private List<Double> SKDJ_K_data = new ArrayList<>();
    private List<Double> SKDJ_D_data = new ArrayList<>();
    private List<Double> LWR_1_data = new ArrayList<>();
    private List<Double> LWR_2_data = new ArrayList<>();
    private List<Double> WR_1_data = new ArrayList<>();
    private List<Double> WR_2_data = new ArrayList<>();
    private List<Double> CR_data = new ArrayList<>();
    private List<Double> CR_MA1_data = new ArrayList<>();
    private List<Double> CR_MA2_data = new ArrayList<>();
    private List<Double> CR_MA3_data = new ArrayList<>();
    private List<Double> CR_MA4_data = new ArrayList<>();
    private List<Double> CCI_data = new ArrayList<>();
    private List<Double> BR_data = new ArrayList<>();
    private List<Double> AR_data = new ArrayList<>();
    private List<Double> TRIX_data = new ArrayList<>();
    private List<Double> MATRIX_data = new ArrayList<>();
    private List<Double> VR_data = new ArrayList<>();
    private List<Double> MAVR_data = new ArrayList<>();
    private List<Double> DIF_data = new ArrayList<>();
    private List<Double> DIFMA_data = new ArrayList<>();
    private List<Double> DPO_data = new ArrayList<>();
    private List<Double> MADPO_data = new ArrayList<>();
    private List<Double> BIAS1_data = new ArrayList<>();
    private List<Double> BIAS2_data = new ArrayList<>();
    private List<Double> BIAS3_data = new ArrayList<>();
    private List<Double> OBV_data = new ArrayList<>();
    private List<Double> MAOBV_data = new ArrayList<>();
    private List<Double> BOLL_data = new ArrayList<>();
    private List<Double> VB_data = new ArrayList<>();
    private List<Double> LB_data = new ArrayList<>();
    private List<Double> RSI1_data = new ArrayList<>();
    private List<Double> RSI2_data = new ArrayList<>();
    private List<Double> RSI3_data = new ArrayList<>();



    /**
     * Called from the adjustment picker with the new mode 0, 1 or 2, and only when that mode
     * differs from the stored preference.
     */
    public interface OnRightSelectListener {
        void onSelected(int index);
    }

    /**
     * onClick fires for a tap above the indicator boundary. onSelected fires on every crosshair
     * redraw with the candle under the finger. onUnselected fires when a crosshair gesture ends.
     */
    public interface OnKLineListener {
        void onClick();

        void onSelected(KLineChartDao data, int position);

        void onUnselected();

        void onGetMoreData(int oldDataSize);
    }

    /**
     * The int carried by each constant is stored but the code switches on the constants
     * themselves.
     */
    public enum ActionType {
        ACTION_NORMAL(0),
        ACTION_SELECT(1),
        ACTION_DRAG(2),
        ACTION_ZOOM(3),
        ACTION_PARENT(4);

        ActionType(int i) {
            this.actionType = i;
        }

        final int actionType;
    }

    /**
     * The order matters. initView installs paints and listeners. makeTestData gives dataList a
     * value before the first draw. computeAvgData fills its averages. inintPopData casts the
     * context to BaseActivity, so inflating this view with any other context throws
     * ClassCastException.
     */
    public KLineChartForInvest(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        makeTestData();
        computeAvgData();
        inintPopData();
    }

    /**
     * Same initialisation order as the attribute-set constructor, with the same requirement that
     * the context is a BaseActivity.
     */
    public KLineChartForInvest(Context context) {
        super(context);
        initView();
        makeTestData();
        computeAvgData();
        inintPopData();
    }

    /**
     * Returns the selected indicator index, not a flag.
     */
    public int isNeedRedrawIndicatorChart() {
        return indicatorMark;
    }

    /**
     * Updates the index and the enum only. It does not compute the indicator lists, the range or
     * invalidate; reFreshIndicatorData does all three for taps and picker choices.
     */
    public void setNeedRedrawIndicatorChart(int indicatorMark) {
        this.indicatorMark = indicatorMark;
        setIndicatorTAB(indicatorMark);

    }

    /**
     * 初始化数据
     */
    protected void initView() {
        // Builds the shared paints and wires the long-click and touch listeners that drive the
        // gesture state machine.
        ptGuideLine = new Paint();
        ptCurveLine = new Paint();
        ptMACDorKDJLine = new Paint();
        ptText = new Paint(Paint.DITHER_FLAG);

        ptCurveLine.setStrokeWidth(2);
        ptCurveLine.setStyle(Paint.Style.STROKE);
        ptCurveLine.setStrokeJoin(Paint.Join.ROUND);
        ptCurveLine.setStrokeCap(Paint.Cap.ROUND);
        ptCurveLine.setPathEffect(null);
        ptCurveLine.setAntiAlias(true);

        ptText.setStyle(Paint.Style.FILL);
        ptText.setAntiAlias(true);
        // A long press starts the crosshair only from ACTION_NORMAL while the finger is still
        // down. Moving more than the 7 px slop first switches the state to DRAG or PARENT, so a
        // long press after movement is ignored.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                LogUtil.info("tttt","onLongClick mode:"+actionType);
                if (actionType == ActionType.ACTION_NORMAL) {
                    if (isPress) {
                        showSelected = true;
                        needRedrawSelectPane = true;
                        actionType = ActionType.ACTION_SELECT;
                        invalidate();
                    }
                }
                return true;
            }
        });
        // The listener returns false unless it consumes the event. On ACTION_DOWN it returns
        // false, so View.onTouchEvent still runs and can detect the long press that starts the
        // crosshair.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Masking the action keeps ACTION_POINTER_DOWN recognisable when it carries a
                // pointer index in the upper bits.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        selectedX = event.getX();
                        selectedY = event.getY();
                        if (event.getPointerCount() > 1) {
                            zoomX1 = event.getX(0);
                            zoomX2 = event.getX(1);
                        }
                        // Freezes the current candle count so a pinch computes its new width from
                        // the state at gesture start.
                        markNum = showNum;
                        prePoint = new PointF(event.getX(), event.getY());
                        isPress = true;
                        break;
                    // Both end events finish the gesture. Only an ACTION_UP that never left NORMAL
                    // counts as a tap.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        selectedX = event.getX();
                        selectedY = event.getY();

                        // Click handling runs only for an ACTION_UP whose touch never left
                        // ACTION_NORMAL, meaning it was not a drag, zoom, select or parent scroll.
                        if (onKLineListener != null && actionType == ActionType.ACTION_NORMAL && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            // A tap below the candle area steps to the next indicator. From 16 the
                            // index becomes 17, which is above the last enum ordinal, so it wraps
                            // to 0.
                            if (selectedY > kLineChartHeight + contentTop) {
                                // 点击指标区域时切换到下一个指标
                                indicatorMark++;
                                if (indicatorMark > IndicatorTABType.values().length - 1) {
                                    indicatorMark = 0;
                                }
                                reFreshIndicatorData();
                            } else if (selectedX > contentRight - 80 && selectedY > kLineChartHeight + contentTop && selectedY < kLineChartHeight + contentTop) {
                                // 直接显示复权菜单
                                wheelPopForFuquan.setSelected(rightStr);
                                wheelPopForFuquan.show();
                            } else if (selectedX < contentLeft + 80 && selectedY > kLineChartHeight + contentTop && selectedY < kLineChartHeight + contentTop) {
                                wheelPopForIndexLine.show();
                                wheelPopForIndexLine.setSelected(indexLineItem[indicatorMark]);
                            } else {
                                // Taps in the candle area end here and go to the listener.
                                onKLineListener.onClick();
                            }
                        }
                        // Clearing the press flag stops a long-click that is delivered late from
                        // starting the crosshair.
                        isPress = false;

                        // Ending a crosshair gesture hides it and tells the listener once.
                        if (actionType == ActionType.ACTION_SELECT) {

                            showSelected = false;
                            needRedrawSelectPane = true;

                            if (onKLineListener != null) {
                                onKLineListener.onUnselected();
                            }
                        }

                        // For the gestures this view owned, the parent may intercept again, a
                        // final redraw runs and the event is consumed. The break skips the reset
                        // below because the state is already NORMAL.
                        if (actionType == ActionType.ACTION_SELECT || actionType == ActionType.ACTION_DRAG || actionType == ActionType.ACTION_ZOOM) {
                            actionType = ActionType.ACTION_NORMAL;
                            getParent().requestDisallowInterceptTouchEvent(false);
                            invalidate();
                            result = true;
                            break;
                        } else if (actionType == ActionType.ACTION_PARENT) {
                            invalidate();
                        }

                        actionType = ActionType.ACTION_NORMAL;
                        break;
                    // Movement is classified once from NORMAL. After that each state handles its
                    // own motion.
                    case MotionEvent.ACTION_MOVE:
                        selectedX = event.getX();
                        selectedY = event.getY();
                        if (actionType == ActionType.ACTION_NORMAL) {
                            // Motion below 7 px on both axes keeps the state NORMAL so the gesture
                            // can still become a tap or a long press. Past that, the larger axis
                            // decides: dx 10, dy 4 becomes DRAG; dx 4, dy 10 becomes PARENT.
                            if (Math.abs(event.getX() - prePoint.x) < 7 && Math.abs(event.getY() - prePoint.y) < 7)
                                break;

                            if (Math.abs(event.getX() - prePoint.x) > Math.abs(event.getY() - prePoint.y)) {
                                actionType = ActionType.ACTION_DRAG;
                            } else {
                                actionType = ActionType.ACTION_PARENT;
                            }
                        } else if (actionType == ActionType.ACTION_SELECT) {
                            // While the crosshair is shown, a move only triggers a redraw;
                            // drawSelected reads the updated selectedX.
                            needRedrawSelectPane = true;

                            invalidate();
                        } else if (actionType == ActionType.ACTION_DRAG) {
                            // Dragging right reveals earlier candles. With itemWidth 18 and a 40
                            // px move, round(40 / 18) = 2, so the window starts 2 candles earlier,
                            // clamped at 0. Moves shorter than one item width are not applied, and
                            // prePoint stays where it was so they add up.
                            if (event.getX() > prePoint.x && (event.getX() - prePoint.x) > itemWidth) {
                                int moveRange = Math.round((event.getX() - prePoint.x) / itemWidth);
                                if (currentFirstIndex - moveRange > 0) {
                                    currentFirstIndex = currentFirstIndex - moveRange;
                                } else {
                                    currentFirstIndex = 0;
                                }
                                prePoint = new PointF(event.getX(), event.getY());
                                computerHighestAndLowest();
                                invalidate();
                            } else if (prePoint.x > event.getX() && (prePoint.x - event.getX()) > itemWidth) {
                                int moveRange = Math.round((prePoint.x - event.getX()) / itemWidth);
                                if (showNum >= dataList.size()) {
                                    currentFirstIndex = 0;
                                } else if (currentFirstIndex + moveRange < (dataList.size() - showNum)) {
                                    currentFirstIndex = currentFirstIndex + moveRange;
                                } else {
                                    currentFirstIndex = dataList.size() - showNum;
                                }
                                prePoint = new PointF(event.getX(), event.getY());
                                computerHighestAndLowest();
                                invalidate();
                            }
                        } else if (actionType == ActionType.ACTION_ZOOM) {
                            // Zoom is disabled on the investment page. The state stays ZOOM, so
                            // the gesture is still consumed until the finger lifts.
                            if (isInInvestmentPage) {
                                break;
                            }
                            ViewConfiguration conf = ViewConfiguration.get(getContext());

                            // If the two pointers started closer than the touch slop, the spread
                            // is too small to scale from. The positions are recorded and this
                            // event is skipped.
                            if (Math.abs(zoomX1 - zoomX2) < conf.getScaledTouchSlop() && event.getPointerCount() > 1) {
                                zoomX1 = event.getX(0);
                                zoomX2 = event.getX(1);
                                break;
                            }

                            if (event.getPointerCount() > 1) {
                                zoomX1 = event.getX(0);
                                zoomX2 = event.getX(1);
                            }

                            // spacing measures only horizontal distance. preSpacing is seeded here
                            // if ACTION_POINTER_DOWN recorded 0.
                            float sapcing = spacing(event);
                            if (preSpacing == 0) {
                                preSpacing = sapcing;
                            }
                            // Spreads of 10 px or less are ignored so a near-zero spread cannot
                            // produce an extreme scale.
                            if (sapcing > 10f) {
                                // Example: contentWidth 1080, markNum 60, spread grows from 200 to
                                // 300. scale is 1.5, itemWidth is floor(1.5 * 1080 / 60) = 27 and
                                // showNum becomes floor(1080 / 27) = 40.
                                float scale = sapcing / preSpacing;// 得到缩放倍数

                                LogUtil.debug(TAG, "scale---" + scale);

                                itemWidth = (int) Math.floor(scale * contentWidth / markNum);

                                // Candle width is kept between 6 and 30 px, which also bounds
                                // showNum at zoom extremes.
                                if (itemWidth < 6) {
                                    itemWidth = 6;
                                } else if (itemWidth > 30) {
                                    itemWidth = 30;
                                }

                                showNum = (int) Math.floor(contentWidth / itemWidth);
                                // Re-centres the window on the candle that was in the middle when
                                // the pinch began. With zoomPreIndex 70 and showNum 40 the start
                                // becomes 50, floored at 0.
                                if (currentFirstIndex < zoomPreIndex && itemWidth < 30) {
                                    currentFirstIndex = zoomPreIndex - showNum / 2;
                                    if (currentFirstIndex < 0) {
                                        currentFirstIndex = 0;
                                    }
                                }
                                // Keeps the enlarged or shrunk window inside the data. The start
                                // falls back to 0 when every candle fits.
                                if (currentFirstIndex + showNum >= dataList.size()) {
                                    currentFirstIndex = dataList.size() - showNum;
                                    if (currentFirstIndex < 0) {
                                        currentFirstIndex = 0;
                                    }
                                }

                                // itemWidth is non-zero here, so calculatePosition keeps the
                                // zoomed width and only refreshes the box geometry.
                                calculatePosition();

                                computerHighestAndLowest();
                                invalidate();
                            }
                        }

                        // While this view owns the gesture (select, drag or zoom), the parent is
                        // asked not to intercept so a scroll container does not take over.
                        if (actionType == ActionType.ACTION_NORMAL || actionType == ActionType.ACTION_PARENT) {

                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            result = true;
                        }

                        break;
                    // A second finger starts a zoom only from NORMAL. The call records the
                    // starting spread, the centre candle and the pointer midpoint, and locks out
                    // the parent.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (actionType == ActionType.ACTION_NORMAL) {
                            actionType = ActionType.ACTION_ZOOM;
                            preSpacing = spacing(event);
                            zoomPreIndex = currentFirstIndex + showNum / 2;
                            midPoint(prePoint, event);
                            getParent().requestDisallowInterceptTouchEvent(true);
                            result = true;
                        }

                        break;
                }
                return result;
            }


        });
    }



	/**
	 * Maps an indicator index to its enum. The cases follow the IndicatorTABType declaration
	 * order. Values outside 0..16 leave the current tab unchanged.
	 */
	public void setIndicatorTAB(int indicatorsIndex) {
		switch (indicatorsIndex) {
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
	 * Horizontal distance only, so a purely vertical pinch measures 0. A single pointer also
	 * returns 0.
	 */
	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return 0;

		float x = event.getX(0) - event.getX(1);
		return Math.abs(x);
	}

	/**
	 * Writes the average of the first two pointers into point. It reads pointer index 1, so the
	 * event must have at least two pointers, as ACTION_POINTER_DOWN does.
	 */
	private void midPoint(PointF point, MotionEvent event) {

		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public void setOnKLineListener(OnKLineListener l) {
		this.onKLineListener = l;
	}

	public void setOnRightSelectListener(OnRightSelectListener l) {
		this.onRightSelectListener = l;
	}

	/**
	 * A null list throws at size(). An empty list is stored but returns before any layout reset.
	 * Otherwise itemWidth 0 and currentFirstIndex −1 make the next draw rebuild the layout and
	 * place the window at the last candle. The tab returns to volume and every indicator list is
	 * emptied.
	 */
	public void setDataList(ArrayList<KLineChartDao> dataList) {
		this.dataList = dataList;
		LogUtil.debug("KLineSize:", dataList.size() + "");
		if (dataList.size() == 0) {
			return;
		}
		itemWidth = 0;
		currentFirstIndex = -1;
		needRedrawBackground = true;
		isReComputeCurrentIndex = true;
		computeAvgData();
		indicatorMark = 0;
		setIndicatorTAB(0);
		clearIndicatorData();
		// Reads the stored adjustment mode. 0, 1 and 2 each select a label; any other stored value
		// leaves rightStr as it was.
		int mode = PreferenceCache.getInstance().getInt2("rightmode", 0);
		if (mode == 0) {// 复权
			rightStr = "复权";
		} else if (mode == 1) {// 前复权
			rightStr = "前复权";
		} else if (mode == 2) {// 后复权
			rightStr = "后复权";
		}
		invalidate();
	}

	/**
	 * Unlike setDataList, this keeps the current tab and scroll flags. It recomputes the averages,
	 * then recalculates the price range and clears the indicator data.
	 */
	public void setRightData(ArrayList<KLineChartDao> dataList) {
		// Keeps the caller's list. The current window and zoom carry over to the new data.
		this.dataList = dataList;
		int mode = PreferenceCache.getInstance().getInt2("rightmode", 0);
		if (mode == 0) {// 复权
			rightStr = "复权";
		} else if (mode == 1) {// 前复权
			rightStr = "前复权";
		} else if (mode == 2) {// 后复权
			rightStr = "后复权";
		}
		computeAvgData();
		computerHighestAndLowest();
		clearIndicatorData();
		invalidate();
	}

	/**
	 * 计算Macd DIF,收盘数据是curStock.getKLine().getClose()
	 * */
	private void updateMacdDifData() {
		// Seeds both EMAs with the first close and DIF with 0. Each later step is EMA = (2 * close
		// + (N − 1) * previous) / (N + 1), rounded to four decimals. With a previous EMA12 of 10
		// and a close of 13, (26 + 110) / 13 = 10.4615. dataList must not be empty, and the target
		// lists must start empty because values are appended.
		Macd_Dif.add(0.0);
		double cur_closing_EMA12 = GetFourWeiDouble(dataList.get(0).getKLine()
				.getClose());
		double cur_closing_EMA26 = GetFourWeiDouble(dataList.get(0).getKLine()
				.getClose());
		Macd_Ema12.add(cur_closing_EMA12);
		Macd_Ema26.add(cur_closing_EMA26);
		for (int i = 1; i < dataList.size(); i++) {
			cur_closing_EMA12 = (2 * dataList.get(i).getKLine().getClose()
					+ (12 - 1) * cur_closing_EMA12) / (12 + 1);
			cur_closing_EMA12 = GetFourWeiDouble(cur_closing_EMA12);
			cur_closing_EMA26 = (2 * dataList.get(i).getKLine().getClose()
					+ (26 - 1) * cur_closing_EMA26) / (26 + 1);
			cur_closing_EMA26 = GetFourWeiDouble(cur_closing_EMA26);
			Macd_Ema12.add(cur_closing_EMA12);
			Macd_Ema26.add(cur_closing_EMA26);
			Macd_Dif.add(cur_closing_EMA12 - cur_closing_EMA26);
		}
	}

	/**
	 * 计算Macd Dea,收盘数据是curStock.getKLine().getClose()
	 * */
	private void updateMacdDeaData() {
		// DIF at index 0 is 0, so the first DEA is 0. Later DEA = 0.8 * previous DEA + 0.2 * DIF.
		// With a previous DEA of 0.5 and DIF 1.0 this gives 0.4 + 0.2 = 0.6.
		Macd_Dea.add(2 * Macd_Dif.get(0) / ((9 - 1) + 2));
		for (int i = 1; i < dataList.size(); i++) {
			Macd_Dea.add((9 - 1) * Macd_Dea.get(i - 1) / (9 + 1)
					+ 2 * Macd_Dif.get(i) / (9 + 1));
		}
	}

	/**
	 * 计算Macd Macd
	 * */
	private void updateMacdData() {
		// Bar height is twice the DIF−DEA gap: DIF 1.0 and DEA 0.6 give 0.8. Macd_Dif and Macd_Dea
		// must already hold one value per candle.
		for (int i = 0; i < dataList.size(); i++) {
			Macd.add(2 * (Macd_Dif.get(i) - Macd_Dea.get(i)));
		}
	}

	/**
	 * Rounds to four decimals by formatting and parsing back. US symbols make the decimal
	 * separator a point for every device locale, so parseDouble accepts the text. DecimalFormat
	 * rounds HALF_EVEN by default: 1.23456 becomes 1.2346. A new formatter is built on every call.
	 */
	public double GetFourWeiDouble(double value) {
		DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));// 保留四位小数
		String format = decimalFormat.format(value);
		return Double.parseDouble(format);
	}

	/**
	 * 创建RSV的线
	 * 
	 * @param data
	 *            数据
	 * @param calculateType
	 *            0为计算RSV,1为计算反向RSV,进计算LWR
	 * @param days
	 *            天数：如计算7天的W&R设置为7
	 * */
	private void CreateRSVIndexLine(List<Double> data, int calculateType,
			int days) {
		// The list is cleared first, and days 0 is treated as 8. For the first days candles the
		// range covers candles 0..i. A flat range adds 100. Types 0 and 2 add (close − low) /
		// (high − low) * 100 and type 1 adds (high − close) / (high − low) * 100: high 12, low 8,
		// close 11 gives 75 and 25. The result has one value per candle.
		data.clear();
		if (days == 0) {
			days = 8;
		}
		for (int i = 0; i < dataList.size() && i < days; i++) {
			double zdj = dataList.get(0).getKLine().getHigh();
			double zxj = dataList.get(0).getKLine().getLow();
			for (int j = 0; j <= i; j++) {
				QuoteSnapshot curStock = dataList.get(j).getKLine();
				if (zdj < curStock.getHigh()) {
					zdj = curStock.getHigh();
				}
				if (zxj > curStock.getLow()) {
					zxj = curStock.getLow();
				}
			}
			if (zdj == zxj) {
				data.add(100.00);
			} else {
				// 0是计算RSV,1是计算反向RSV,计算LWR,2是计算WR
				if (calculateType == 0) {
					data.add((dataList.get(i).getKLine().getClose() - zxj)
							/ (zdj - zxj) * 100);
				} else if (calculateType == 1) {
					data.add((zdj - dataList.get(i).getKLine().getClose()) / (zdj - zxj)
							* 100);
				} else {
					data.add((dataList.get(i).getKLine().getClose() - zxj)
							/ (zdj - zxj) * 100);
				}
			}
		}
		// From index days on, the range is seeded from candle i − days and then extended over
		// candles i − days + 1 to i.
		if (dataList.size() > days) {
			for (int i = days; i < dataList.size(); i++) {
				double zdj = dataList.get(i - days).getKLine().getHigh();
				double zxj = dataList.get(i - days).getKLine().getLow();
				for (int j = i - (days - 1); j <= i; j++) {
					QuoteSnapshot curStock = dataList.get(j).getKLine();
					if (zdj < curStock.getHigh()) {
						zdj = curStock.getHigh();
					}
					if (zxj > curStock.getLow()) {
						zxj = curStock.getLow();
					}
				}
				if (zdj == zxj) {
					data.add(100.00);
				} else {
					// 0是计算RSV,1是计算反向RSV,计算LWR,2是计算WR
					if (calculateType == 0) {
						data.add((dataList.get(i).getKLine().getClose() - zxj)
								/ (zdj - zxj) * 100);
					} else if (calculateType == 1) {
						data.add((zdj - dataList.get(i).getKLine().getClose())
								/ (zdj - zxj) * 100);
					} else {
						data.add((dataList.get(i).getKLine().getClose() - zxj)
								/ (zdj - zxj) * 100);
					}
				}
			}
		}
	}

	/**
	 * 计算Kdj K
	 * */
	private void updateKDJData_K() {
		// An empty K list is rebuilt: K0 = 50, then Ki = (2 * K(i−1) + RSVi) / 3, so K 50 and RSV
		// 80 give 60. With more than one value, only the last K is recomputed from its
		// predecessor. A list with exactly one value is left alone. Kdj_RSV must be at least as
		// long as dataList.
		if (Kdj_K.size() > 1) {
			double tem_a = 2 * Kdj_K.get(Kdj_K.size() - 2);
			double tem_b = (tem_a + Kdj_RSV.get(Kdj_K.size() - 1)) / 3;
			Kdj_K.set(Kdj_K.size() - 1, tem_b);
		} else if (Kdj_K.size() <= 0) {
			Kdj_K.add(50.0d);
			for (int i = 1; i < dataList.size(); i++) {
				double tem_a = 2 * Kdj_K.get(i - 1);
				double tem_b = (tem_a + Kdj_RSV.get(i)) / 3;
				Kdj_K.add(tem_b);
			}
		}
	}

	/**
	 * 计算Kdj D
	 * */
	private void updateKDJData_D() {
		// D follows the same rules as K with K as input: D 50 and K 60 give (100 + 60) / 3 =
		// 53.33. Kdj_K must be filled first.
		if (Kdj_D.size() > 1) {
			double tem_a = 2 * Kdj_D.get(Kdj_D.size() - 2);
			double tem_b = (tem_a + Kdj_K.get(Kdj_D.size() - 1)) / 3;
			Kdj_D.set(Kdj_D.size() - 1, tem_b);
		} else if (Kdj_D.size() <= 0) {
			Kdj_D.add(50.0d);
			for (int i = 1; i < dataList.size(); i++) {
				double tem_a = 2 * Kdj_D.get(i - 1);
				double tem_b = (tem_a + Kdj_K.get(i)) / 3;
				Kdj_D.add(tem_b);
			}
		}
	}

	/**
	 * 计算Kdj J
	 * */
	private void updateKDJData_J() {
		// J = 3K − 2D. K 60 and D 53.33 give 73.33. K and D must already cover every candle.
		if (Kdj_J.size() > 0) {
			double j = 3 * Kdj_K.get(Kdj_J.size() - 1) - 2
					* Kdj_D.get(Kdj_J.size() - 1);
			Kdj_J.set(Kdj_J.size() - 1, j);
		} else {
			for (int i = 0; i < dataList.size(); i++) {
				double j = 3 * Kdj_K.get(i) - 2 * Kdj_D.get(i);
				Kdj_J.add(j);
			}
		}
	}

	/**
	 * 测量最高及最低价格
	 */
	public void computerHighestAndLowest() {
		// Scans candles [currentFirstIndex, min(currentFirstIndex + showNum, size)). Highs and
		// averages raise the top. Lows and non-zero averages lower the bottom; a 0 average is
		// skipped because early candles have no average yet, and lowestPrice 0 means no low has
		// been seen. currentFirstIndex must be 0 or more.
		highestPrice = 0;
		lowestPrice = 0;
		kdj_highest = 0;
		kdj_lowest = 0;
		maxVolume = 0;
		List<Double> kList = new ArrayList<Double>();
		List<Double> dList = new ArrayList<Double>();
		int end = 0;
		if (currentFirstIndex + showNum > dataList.size()) {
			end = dataList.size();
		} else {
			end = currentFirstIndex + showNum;
		}
		for (int i = currentFirstIndex; i < end; i++) {

			if (highestPrice < dataList.get(i).getKLine().getHigh()) {
				highestPrice = dataList.get(i).getKLine().getHigh();
			}
			if ((lowestPrice == 0)
					|| (lowestPrice > dataList.get(i).getKLine().getLow())) {
				lowestPrice = dataList.get(i).getKLine().getLow();
			}
			if (highestPrice < dataList.get(i).getAvg5DayPrice()) {
				highestPrice = dataList.get(i).getAvg5DayPrice();
			}
			if (highestPrice < dataList.get(i).getAvg10DayPrice()) {
				highestPrice = dataList.get(i).getAvg10DayPrice();
			}
			if (highestPrice < dataList.get(i).getAvg20DayPrice()) {
				highestPrice = dataList.get(i).getAvg20DayPrice();
			}
			if (highestPrice < dataList.get(i).getAvg60DayPrice()) {
				highestPrice = dataList.get(i).getAvg60DayPrice();
			}
			if ((dataList.get(i).getAvg5DayPrice() != 0)
					&& (lowestPrice > dataList.get(i).getAvg5DayPrice())) {
				lowestPrice = dataList.get(i).getAvg5DayPrice();
			}
			if ((dataList.get(i).getAvg10DayPrice() != 0)
					&& (lowestPrice > dataList.get(i).getAvg10DayPrice())) {
				lowestPrice = dataList.get(i).getAvg10DayPrice();
			}
			if ((dataList.get(i).getAvg20DayPrice() != 0)
					&& (lowestPrice > dataList.get(i).getAvg20DayPrice())) {
				lowestPrice = dataList.get(i).getAvg20DayPrice();
			}
			if ((dataList.get(i).getAvg60DayPrice() != 0)
					&& (lowestPrice > dataList.get(i).getAvg60DayPrice())) {
				lowestPrice = dataList.get(i).getAvg60DayPrice();
			}

			if (maxVolume < dataList.get(i).getKLine().getVolume()) {
				maxVolume = dataList.get(i).getKLine().getVolume();
			}

			kList.add(dataList.get(i).getKLine().getHigh());
			dList.add(dataList.get(i).getKLine().getLow());
		}
		// The indicator range is recomputed for the same window so the lower panel matches the
		// candles.
		computerKDJHighestAndLowest(end);
		// Headroom on the investment page leaves space for trade markers above the highest candle:
		// a range of 12 to 20 becomes 12 to 22.
		if (isInInvestmentPage) {
			highestPrice += (highestPrice - lowestPrice) / 4;
		}
	}

	
	//指标选择后的计算
	public void computerIndicatorHighestAndLowest() {
		// Recomputes only the indicator range for the current window, leaving the price range and
		// maxVolume as they are. Used after an indicator switch.
		int end = 0;
		if (currentFirstIndex + showNum > dataList.size()) {
			end = dataList.size();
		} else {
			end = currentFirstIndex + showNum;
		}
		computerKDJHighestAndLowest(end);
	}

	/**
	 * 测量kdj最高及最低价格
	 * */
	public void computerKDJHighestAndLowest(int end) {
		// KDJ scans K, D and J in turn into one shared range. kdj_lowest 0 counts as not yet set,
		// so a later value replaces it.
		if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
			// 测量K的最大及最小值
			for (int i = currentFirstIndex; i < end; i++) {
				if (kdj_highest < Kdj_K.get(i)) {
					kdj_highest = Kdj_K.get(i);
				}
				if (kdj_lowest == 0
						|| kdj_lowest > Kdj_K.get(i)) {
					kdj_lowest = Kdj_K.get(i);
				}
			}
			// 测量D的最大及最小值
			for (int i = currentFirstIndex; i < end; i++) {
				if (kdj_highest < Kdj_D.get(i)) {
					kdj_highest = Kdj_D.get(i);
				}
				if (kdj_lowest == 0
						|| kdj_lowest > Kdj_D.get(i)) {
					kdj_lowest = Kdj_D.get(i);
				}
			}
			// 测量J的最大及最小值
			for (int i = currentFirstIndex; i < end; i++) {
				if (kdj_highest < Kdj_J.get(i)) {
					kdj_highest = Kdj_J.get(i);
				}
				if (kdj_lowest == 0
						|| kdj_lowest > Kdj_J.get(i)) {
					kdj_lowest = Kdj_J.get(i);
				}
			}
		} else if (indicatorTAB == IndicatorTABType.TAB_MACD) {
			// 测量Dif,Dea的最大值
			double dif_max = getListMaxOrMinValue(Macd_Dif, 0,
					end);
			// The top is the largest of the DIF, DEA and MACD window maxima, and the bottom is the
			// smallest of their minima. Each helper call re-sorts a copy of the window.
			if (getListMaxOrMinValue(Macd_Dea, 0,
					end) > dif_max) {
				dif_max = getListMaxOrMinValue(Macd_Dea, 0,
						end);
			}
			macd_highest = getListMaxOrMinValue(Macd, 0,
					end) > dif_max ? getListMaxOrMinValue(Macd, 0,
							end) : dif_max;
			// 测量Dif,Dea的最小值
			double dif_min = getListMaxOrMinValue(Macd_Dif, 1,
					end);
			if (getListMaxOrMinValue(Macd_Dea, 1,
					end) < dif_min) {
				dif_min = getListMaxOrMinValue(Macd_Dea, 1,
						end);
			}
			macd_lowest = getListMaxOrMinValue(Macd, 1,
					end) < dif_min ? getListMaxOrMinValue(Macd, 1,
							end) : dif_min;
		}else if(indicatorTAB == IndicatorTABType.TAB_SKDJ){
			// The other indicators write into the shared highest and lowest fields. The volume tab
			// has no branch and leaves every indicator range untouched.
			setHightestAndLowest(end , SKDJ_K_data,SKDJ_D_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_LWR){
			setHightestAndLowest(end,LWR_1_data,LWR_2_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_WR){
			setHightestAndLowest(end, WR_1_data, WR_2_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_CR){
			setHightestAndLowest(end, CR_data, CR_MA1_data,CR_MA2_data,CR_MA3_data,CR_MA4_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_CCI){
			setHightestAndLowest(end, CCI_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_BRAR){
			setHightestAndLowest(end, BR_data,AR_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_TRIX){
			setHightestAndLowest(end, TRIX_data,MATRIX_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_VR){
			setHightestAndLowest(end, VR_data,MAVR_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_DMA){
			setHightestAndLowest(end, DIF_data,DIFMA_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_DPO){
			setHightestAndLowest(end, DPO_data,MADPO_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_BIAS){
			setHightestAndLowest(end, BIAS1_data,BIAS2_data,BIAS3_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_OBV){
			setHightestAndLowest(end, OBV_data,MAOBV_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_BOLL){
			setHightestAndLowest(end, BOLL_data,VB_data,LB_data);
		}else if(indicatorTAB == IndicatorTABType.TAB_RSI){
			setHightestAndLowest(end, RSI1_data,RSI2_data,RSI3_data);
		}
	}

    /**
     * For each list, the window [currentFirstIndex, last_index) is scanned. Element 0 seeds that
     * list's high and low; later 1E-6 entries are skipped. Across lists, highest and lowest at 0
     * count as unset, and a 1E-6 result is not taken as the overall low. An empty list stops the
     * loop, so lists after it are ignored. Comparing a Double with a double literal unboxes, so
     * the comparison is numeric.
     */
    private void setHightestAndLowest(int last_index, List<Double>... input) {
        lowest = 0;
        highest = 0;
        for (List<Double> data : input) {
            if (data.size() == 0)
                break;
            data = data.subList(currentFirstIndex, last_index);
            double tmpHigh = data.get(0);
            double tmpLow = data.get(0);
            for (int i = 1; i < data.size(); i++) {
                if (data.get(i) == 0.000001)
                    continue;
                if (tmpHigh < data.get(i)) {
                    tmpHigh = data.get(i);
                }
                if (tmpLow > data.get(i)) {
                    tmpLow = data.get(i);
                }
            }
            if (lowest == 0 && tmpLow != 0.000001) {
                lowest = tmpLow;
            }
            if (highest == 0 && tmpHigh != 0.000001) {
                highest = tmpHigh;
            }
            if (tmpHigh > highest) {
                highest = tmpHigh;
            }
            if (tmpLow <= lowest && tmpLow != 0.000001) {
                lowest = tmpLow;
            }
        }
    }

    /**
     * Copies the window [currentFirstIndex, lastIndex − 1) and sorts it. Type 0 returns the last
     * element (the maximum) and type 1 returns the first (the minimum). An empty source or an
     * empty window returns 0.0. Because of the −1, the last visible candle is left out of the
     * copy.
     */
    private Double getListMaxOrMinValue(List<Double> priceList, int type, int lastIndex) {
        if (priceList.size() == 0)
            return 0.0;
        List<Double> tmp = new ArrayList<Double>();
        tmp.addAll(priceList.subList(currentFirstIndex, lastIndex - 1));
        Collections.sort(tmp);
        Double ret = 0.0;

        if (type == 0 && (tmp.size() - 1 >= 0 && tmp.size() - 1 < tmp.size()))
            ret = tmp.get(tmp.size() - 1);
        else if (type == 1 && tmp.size() != 0)
            ret = tmp.get(0);
        return ret;
    }


    /**
     * Places tmp in front of the current entries, reusing the same list object. clone copies the
     * list but shares its entries. An empty tmp does nothing.
     */
    public void appendDataList(ArrayList<KLineChartDao> tmp) {
        if (tmp.size() == 0) {
            return;
        }
        ArrayList<KLineChartDao> old = (ArrayList<KLineChartDao>) dataList.clone();
        dataList.clear();
        dataList.addAll(tmp);
        dataList.addAll(old);
        // When the window is at the left edge, the start shifts by tmp.size() minus up to 2. Fifty
        // new candles move the start to 48, so two of them become visible on the left. A single
        // new candle leaves the start at 0.
        if (currentFirstIndex == 0) {
            currentFirstIndex += tmp.size();
            currentFirstIndex -= tmp.size() > 2 ? 2 : tmp.size();
        }
        // Widens the price range using the new candles from the window start up to tmp.size().
        // This reads getHighPrice and getLowPrice, not getHigh and getLow.
        for (int i = currentFirstIndex; i < tmp.size(); i++) {
            if (highestPrice < tmp.get(i).getKLine().getHighPrice()) {
                highestPrice = tmp.get(i).getKLine().getHighPrice();
            }
            if (lowestPrice == 0 || lowestPrice > tmp.get(i).getKLine().getLowPrice()) {
                lowestPrice = tmp.get(i).getKLine().getLowPrice();
            }
            if (maxVolume < tmp.get(i).getKLine().getVolume()) {
                maxVolume = tmp.get(i).getKLine().getVolume();
            }
        }
        needRedrawBackground = true;
        needRedrawTextPane = true;
        needRedrawKLineChart = true;
        needRedrawSelectPane = true;
        // Averages are recomputed over the merged list because the new candles change every
        // running window. The indicator lists are rebuilt for the current tab.
        computeAvgData();
        clearIndicatorData();
        calculationIndexLineData(indicatorMark);
        invalidate();
    }

    /**
     * Keys for setColor. The int each constant carries is stored but never read.
     */
    public enum ColorType {
        COLOR_BACKGROUND_LINE(0), // 视图背景线
        COLOR_BACKGROUND_DASHED(1), // 虚线背景
        COLOR_RISE(2), // 上涨色
        COLOR_FALL(3), // 下跌色
        COLOR_FLAT(4), // 平盘色
        COLOR_5DAY_LINE(5), // 5日均线
        COLOR_10DAY_LINE(6), // 10日均线
        COLOR_20DAY_LINE(7), // 20日均线
        COLOR_60DAY_LINE(8), // 60日均线
        COLOR_NORMAL_TEXT(9), // 普通文本颜色
        COLOR_SELECT_LINE(10), // 十字线颜色
        COLOR_SELECT_TEXT_BACKGROUND(11), // 十字线文本框背景色
        COLOR_SELECT_TEXT(12), // 十字线文本色
        COLOR_PRICE(13);

        final int colorType;

        ColorType(int colorType) {
            this.colorType = colorType;
        }
    }

    /**
     * Replaces one colour field and redraws. COLOR_60DAY_LINE sets color60DayLine, while the
     * 60-period average line itself is drawn with color30DayLine.
     */
    public void setColor(ColorType colorType, int color) {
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
     * Returns the live list, so a caller that changes it changes what the view draws.
     */
    public ArrayList<KLineChartDao> getDataList() {
        return dataList;
    }

    /**
     * Replaces dataList with thirteen fixed candles that have only quote fields set. The
     * constructors call it, so the view has a non-null, non-empty list before setDataList.
     * computeAvgData fills averages afterwards.
     */
    public void makeTestData() {
        dataList = new ArrayList<>();
        KLineChartDao data = new KLineChartDao();
        QuoteSnapshot info = new QuoteSnapshot();
        info.setId(20150520L);                 //日期
        info.setLow((float) 15.21);
        info.setOpen((float) 15.96);
        info.setHigh((float) 14.99);
        info.setClose((float) 15.78); //收盘价
        info.setVolume((float) 2343432); //成交量
        info.setTurnover(100450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150521L);                 //日期
        info.setLow((float) 15.91);
        info.setOpen(17);
        info.setHigh((float) 15.44);
        info.setClose((float) 16.78); //收盘价
        info.setVolume((float) 5625622); //成交量
        info.setTurnover(200450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150522L);                 //日期
        info.setLow((float) 16.72);
        info.setOpen((float) 16.86);
        info.setHigh((float) 15.66);
        info.setClose((float) 16.21); //收盘价
        info.setVolume((float) 3625622); //成交量
        info.setTurnover(140450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150523L);                 //日期
        info.setLow((float) 18.19);
        info.setOpen((float) 18.19);
        info.setHigh((float) 18.19);
        info.setClose((float) 18.19); //收盘价
        info.setVolume((float) 8625622); //成交量
        info.setTurnover(400450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150524L);                 //日期
        info.setLow((float) 20);
        info.setOpen((float) 20);
        info.setHigh((float) 19);
        info.setClose((float) 20); //收盘价
        info.setVolume((float) 5625622); //成交量
        info.setTurnover(200450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150525L);                 //日期
        info.setLow((float) 19);
        info.setOpen((float) 19.56);
        info.setHigh((float) 18.21);
        info.setClose((float) 18.55); //收盘价
        info.setVolume((float) 2625622); //成交量
        info.setTurnover(110450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150526L);                 //日期
        info.setLow((float) 18.56);
        info.setOpen((float) 19.21);
        info.setHigh((float) 18.56);
        info.setClose((float) 18.99); //收盘价
        info.setVolume((float) 3625622); //成交量
        info.setTurnover(150450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150527L);                 //日期
        info.setLow((float) 18.11);
        info.setOpen((float) 18.33);
        info.setHigh((float) 17.21);
        info.setClose((float) 17.33); //收盘价
        info.setVolume((float) 2625622); //成交量
        info.setTurnover(160450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150528L);                 //日期
        info.setLow((float) 17.22);
        info.setOpen((float) 17.66);
        info.setHigh((float) 16.99);
        info.setClose((float) 17.10); //收盘价
        info.setVolume((float) 925622); //成交量
        info.setTurnover(90450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150529L);                 //日期
        info.setLow((float) 17.89);
        info.setOpen((float) 18.33);
        info.setHigh((float) 17.45);
        info.setClose((float) 18.21); //收盘价
        info.setVolume((float) 4625622); //成交量
        info.setTurnover(170450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150530L);                 //日期
        info.setLow((float) 17.6);
        info.setOpen((float) 18.2);
        info.setHigh((float) 17.55);
        info.setClose((float) 18.02); //收盘价
        info.setVolume((float) 4625622); //成交量
        info.setTurnover(170450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150531L);                 //日期
        info.setLow((float) 17.8);
        info.setOpen(18.5f);
        info.setHigh((float) 17.68);
        info.setClose((float) 18.42); //收盘价
        info.setVolume((float) 4625622); //成交量
        info.setTurnover(170450250); //成交额
        data.setKLine(info);
        dataList.add(data);

        data = new KLineChartDao();
        info = new QuoteSnapshot();
        info.setId(20150601L);                 //日期
        info.setLow((float) 18.05);
        info.setOpen((float) 18.8);
        info.setHigh((float) 17.9);
        info.setClose((float) 18.55); //收盘价
        info.setVolume((float) 4625622); //成交量
        info.setTurnover(170450250); //成交额
        data.setKLine(info);
        dataList.add(data);
    }

    /**
     * Layout is refreshed on each frame so size changes take effect at once. Layers are drawn back
     * to front: grid, candles with averages, price labels, then the crosshair on top. Each layer
     * runs between save and restore so canvas state does not leak between them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculatePosition();
        //绘制背景和表格
        canvas.save();
        drawBackGrid(canvas);
        needRedrawBackground = false;
        canvas.restore();
        //绘制K线图
        canvas.save();
        drawKLine(canvas);
        canvas.restore();
        //绘制上下文字
        canvas.save();
        drawText(canvas);
        canvas.restore();
        //绘制交互框
        if (showSelected) {
            canvas.save();
            drawSelected(canvas);
            canvas.restore();
        }

    }

    /**
     * Derives the content box from the padding. On the first pass (itemWidth 0) a 1000 px width
     * gives itemWidth floor(1000 / 60) = 16 and showNum floor(1000 / 16) = 62. dataList must be
     * non-null here.
     */
    public void calculatePosition() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();


        width = getWidth();
        height = getHeight();

        contentWidth = width - paddingLeft - paddingRight;
        contentHeight = height - paddingTop - paddingBottom;

        if (itemWidth == 0) {
            itemWidth = (int) Math.floor(contentWidth / (float) expectShowNum);
            showNum = (int) Math.floor(contentWidth / itemWidth);
        }

        // With 100 candles and showNum 62 the window starts at 38 and ends at the last candle. The
        // price range must be computed here because currentFirstIndex was invalid until now.
        if (currentFirstIndex < 0) {
            if (dataList.size() > showNum) {
                currentFirstIndex = dataList.size() - showNum;
            } else {
                currentFirstIndex = 0;
            }
            computerHighestAndLowest();
        }
        // 设置绘制参数
        kLineChartHeight = contentHeight;
        // The candle area and the indicator offset both take the full content height.
        minuteLineHeight = contentHeight;

        contentLeft = paddingLeft;
        contentRight = width - paddingRight - 1;
        contentBottom = height - paddingBottom - 1;
        contentTop = paddingTop;
    }

    /**
     * Draws three dashed horizontal lines at quarter heights and three dashed vertical lines at
     * quarter widths. The dash pattern is 5 px on and 5 px off. Integer division runs before the
     * multiply, so a 602 px height puts the lines at 150, 300 and 450.
     */
    private void drawBackGrid(Canvas canvas) {
        Paint ptLine = new Paint();
        ptLine.setStyle(Paint.Style.STROKE);
        ptLine.setStrokeWidth(1.5f);
        ptLine.setAntiAlias(false);
        ptLine.setColor(colorBackgroundLine);
        ptLine.setStrokeWidth(1.5f);
        ptLine.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));

        //横线
        Path horizontalLinePath1 = new Path();
        // The horizontal lines span contentLeft to contentRight, but their y values come from the
        // view origin, not contentTop.
        horizontalLinePath1.moveTo(contentLeft, kLineChartHeight / 4 * 1);
        horizontalLinePath1.lineTo(contentRight, kLineChartHeight / 4 * 1);
        Path horizontalLinePath2 = new Path();
        horizontalLinePath2.moveTo(contentLeft, kLineChartHeight / 4 * 2);
        horizontalLinePath2.lineTo(contentRight, kLineChartHeight / 4 * 2);
        Path horizontalLinePath3 = new Path();
        horizontalLinePath3.moveTo(contentLeft, kLineChartHeight / 4 * 3);
        horizontalLinePath3.lineTo(contentRight, kLineChartHeight / 4 * 3);

        canvas.drawPath(horizontalLinePath1, ptLine);
        canvas.drawPath(horizontalLinePath2, ptLine);
        canvas.drawPath(horizontalLinePath3, ptLine);
        //竖线
        Path verticalLinePath1 = new Path();
        // The vertical lines are placed at quarters of contentWidth measured from x 0, not from
        // contentLeft.
        verticalLinePath1.moveTo(contentWidth / 4 * 1, 0);
        verticalLinePath1.lineTo(contentWidth / 4 * 1, kLineChartHeight);
        Path verticalLinePath2 = new Path();
        verticalLinePath2.moveTo(contentWidth / 4 * 2, 0);
        verticalLinePath2.lineTo(contentWidth / 4 * 2, kLineChartHeight);
        Path verticalLinePath3 = new Path();
        verticalLinePath3.moveTo(contentWidth / 4 * 3, 0);
        verticalLinePath3.lineTo(contentWidth / 4 * 3, kLineChartHeight);

        canvas.drawPath(verticalLinePath1, ptLine);
        canvas.drawPath(verticalLinePath2, ptLine);
        canvas.drawPath(verticalLinePath3, ptLine);
    }

    /**
     * Labels the top and bottom of the price scale at x 2 with the current range.
     */
    private void drawText(Canvas canvas) {
        ptText.setStrokeWidth(1.0f);
        ptText.setColor(colorPrice);
        ptText.setTextSize(DensityUtils.dip2px(getContext(), 10));
        Paint.FontMetrics fms = ptText.getFontMetrics();
        // The zero factors reduce this to −fm.bottom, so the low label's baseline sits that many
        // pixels above the bottom of the candle area.
        double bottom = Math.ceil(fms.descent - fms.ascent) * (0) + 0
                * (fms.descent - fms.ascent) - fms.bottom;
        // The top label's baseline is fixed 24 px below contentTop.
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(highestPrice), 2, contentTop + 24, ptText);
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(lowestPrice), 2, (int) bottom + kLineChartHeight + contentTop, ptText);
    }


    /**
     * Draws one text item on the caption line of the indicator panel.
     */
    public void drawIndicatorText(Canvas canvas, String text, float left, Paint paint) {
        // Places the text baseline half a line height below the top of the indicator area.
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseLine = (int) ((fm.bottom - fm.top) / 2 + kLineChartHeight);
        canvas.drawText(text, left ,baseLine + contentTop, paint);
    }

    /**
     * Draws the moving-average values of the selected candle above the chart.
     *
     * @param canvas
     */
    private void drawTopText(Canvas canvas) {
        // With the crosshair shown, an out-of-range selection draws nothing. Without it, the
        // caption shows the last candle.
        if (showSelected) {
            if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
                return;
            }
        } else {
            selectedIndex = dataList.size() - 1;
        }
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextSize(DensityUtils.sp2px(getContext(), 10));

        float top = 14;

        // The row places each label 10 px after the previous one's measured width, starting from x
        // 14.
        String txt5DayLine = "MA5:" + NumberFormatUtil.formatTrimmed(dataList.get(selectedIndex).getAvg5DayPrice());
        String txt10DayLine = "10:" + NumberFormatUtil.formatTrimmed(dataList.get(selectedIndex).getAvg10DayPrice());
        String txt20DayLine = "20:" + NumberFormatUtil.formatTrimmed(dataList.get(selectedIndex).getAvg20DayPrice());
        // This label shows the 60-period average.
        String txt30DayLine = "60:" + NumberFormatUtil.formatTrimmed(dataList.get(selectedIndex).getAvg60DayPrice());


        String Head = "\u5747\u7ebf";

        paint.setColor(color5DayLine);
        drawTopText(canvas, Head, top, paint);
        top = top + paint.measureText(Head) + 10;

        paint.setColor(color5DayLine);
        drawTopText(canvas, txt5DayLine, top, paint);
        top = top + paint.measureText(txt5DayLine) + 10;

        paint.setColor(color10DayLine);
        drawTopText(canvas, txt10DayLine, top, paint);
        top = top + paint.measureText(txt10DayLine) + 10;

        paint.setColor(color20DayLine);
        drawTopText(canvas, txt20DayLine, top, paint);
        top = top + paint.measureText(txt20DayLine) + 10;

        paint.setColor(color30DayLine);
        drawTopText(canvas, txt30DayLine, top, paint);
        top = top + paint.measureText(txt30DayLine) + 10;
    }

    /**
     * Draws one text item on the caption line above the chart.
     */
    public void drawTopText(Canvas canvas, String text, float left, Paint paint) {

        Paint.FontMetrics fm = paint.getFontMetrics();

        // The baseline sits half a line height from the top of the view, so the caption row stays
        // at the top edge whatever the padding.
        int baseLine = (int)((fm.bottom - fm.top)/2 );
        canvas.drawText(text, left ,baseLine, paint);

    }

    /**
     * Draws the values of the selected indicator and the top and bottom
     * scale labels of the indicator panel.
     *
     * @param canvas
     */
    private void drawIndicatorTABText(Canvas canvas) {
        // Picks the values for the selected candle from the lists of the active indicator and
        // draws them as a coloured row after the tab label. Those lists must already cover
        // selectedIndex, which reFreshIndicatorData ensures for the active tab.
        if (showSelected) {
            if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
                return;
            }
        } else {
            selectedIndex = dataList.size() - 1;
        }
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextSize(DensityUtils.sp2px(getContext(), 10));

        // The row starts 4 px after the tab label, and each later value 4 px after the previous
        // value's width.
        float top5DayLine = indicatorTABRectPadding + 4;
        float top10DayLine = 0;
        float top20DayLine = 0;
        String txt5DayLine = "";
        String txt10DayLine = "";
        String txt20DayLine = "";
        // scale values shown at the top and bottom of the indicator panel
        double dTop = 0;
        double dBottom = 0;

        // The volume tab shows the candle's volume in compact form but uses the price range for
        // its scale labels.
        if (indicatorTAB == IndicatorTABType.TAB_TRADING_VOLUME) {
            dTop = highestPrice;
            dBottom = lowestPrice;
            txt5DayLine = MoneyFormatter.formatCompactAmount(dataList.get(selectedIndex).getKLine().getVolume());
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
            dTop = kdj_highest;
            dBottom = kdj_lowest;
            txt5DayLine = "K:" + NumberFormatUtil.formatTrimmed(Kdj_K.get(selectedIndex));
            txt10DayLine = "D:" + NumberFormatUtil.formatTrimmed(Kdj_D.get(selectedIndex));
            txt20DayLine = "J:" + NumberFormatUtil.formatTrimmed(Kdj_J.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
            paint.setColor(color20DayLine);
            drawIndicatorText(canvas, txt20DayLine, top20DayLine, paint);
            top20DayLine = top20DayLine + paint.measureText(txt20DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_MACD) {
            dTop = macd_highest;
            dBottom = macd_lowest;
            txt5DayLine = "DIF:" + NumberFormatUtil.formatTrimmed(Macd_Dif.get(selectedIndex));
            txt10DayLine = "DEA:" + NumberFormatUtil.formatTrimmed(Macd_Dea.get(selectedIndex));
            txt20DayLine = "MACD:" + NumberFormatUtil.formatTrimmed(Macd.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
            paint.setColor(color20DayLine);
            drawIndicatorText(canvas, txt20DayLine, top20DayLine, paint);
            top20DayLine = top20DayLine + paint.measureText(txt20DayLine) + 4;


        } else if (indicatorTAB == IndicatorTABType.TAB_SKDJ) {
            dTop = skdj_highest;
            dBottom = skdj_lowest;
            txt5DayLine = "K:" + NumberFormatUtil.formatTrimmed(SKDJ_K_data.get(selectedIndex));
            txt10DayLine = "D:" + NumberFormatUtil.formatTrimmed(SKDJ_D_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_LWR) {
            dTop = lwr_highest;
            dBottom = lwr_lowest;
            txt5DayLine = "LWR1:" + NumberFormatUtil.formatTrimmed(LWR_1_data.get(selectedIndex));
            txt10DayLine = "LWR2:" + NumberFormatUtil.formatTrimmed(LWR_2_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_WR) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "WR1:" + NumberFormatUtil.formatTrimmed(WR_1_data.get(selectedIndex));
            txt10DayLine = "WR2:" + NumberFormatUtil.formatTrimmed(WR_2_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_CR) {
            dTop = highest;
            dBottom = lowest;
            String txt30DayLine = "";
            String txt60DayLine = "";
            float top30DayLine;
            float top60DayLine;
            txt5DayLine = "CR:" + NumberFormatUtil.formatTrimmed(CR_data.get(selectedIndex));
            txt10DayLine = "MA1:" + NumberFormatUtil.formatTrimmed(CR_MA1_data.get(selectedIndex));
            txt20DayLine = "MA2:" + NumberFormatUtil.formatTrimmed(CR_MA2_data.get(selectedIndex));
            txt30DayLine = "MA3:" + NumberFormatUtil.formatTrimmed(CR_MA3_data.get(selectedIndex));
            txt60DayLine = "MA4:" + NumberFormatUtil.formatTrimmed(CR_MA4_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
            paint.setColor(color20DayLine);
            drawIndicatorText(canvas, txt20DayLine, top20DayLine, paint);
            top30DayLine = top20DayLine + paint.measureText(txt20DayLine) + 4;
            paint.setColor(color30DayLine);
            drawIndicatorText(canvas, txt30DayLine, top30DayLine, paint);
            top60DayLine = top30DayLine + paint.measureText(txt30DayLine) + 4;
            paint.setColor(color60DayLine);
            drawIndicatorText(canvas, txt60DayLine, top60DayLine, paint);
            top60DayLine = top60DayLine + paint.measureText(txt60DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_CCI) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "CCI:" + NumberFormatUtil.formatTrimmed(CCI_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_BRAR) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "BR:" + NumberFormatUtil.formatTrimmed(BR_data.get(selectedIndex));
            txt10DayLine = "AR:" + NumberFormatUtil.formatTrimmed(AR_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_TRIX) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "TRIX:" + NumberFormatUtil.formatTrimmed(TRIX_data.get(selectedIndex));
            txt10DayLine = "MATRIX:" + NumberFormatUtil.formatTrimmed(MATRIX_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_VR) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "VR:" + NumberFormatUtil.formatTrimmed(VR_data.get(selectedIndex));
            txt10DayLine = "MAVR:" + NumberFormatUtil.formatTrimmed(MAVR_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_DMA) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "DIF:" + NumberFormatUtil.formatTrimmed(DIF_data.get(selectedIndex));
            txt10DayLine = "DIFAM:" + NumberFormatUtil.formatTrimmed(DIFMA_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_DPO) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "DPO:" + NumberFormatUtil.formatTrimmed(DPO_data.get(selectedIndex));
            txt10DayLine = "AMDPO:" + NumberFormatUtil.formatTrimmed(MADPO_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_BIAS) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "BIAS1:" + NumberFormatUtil.formatTrimmed(BIAS1_data.get(selectedIndex));
            txt10DayLine = "BIAS2:" + NumberFormatUtil.formatTrimmed(BIAS2_data.get(selectedIndex));
            txt20DayLine = "BIAS3:" + NumberFormatUtil.formatTrimmed(BIAS3_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
            paint.setColor(color20DayLine);
            drawIndicatorText(canvas, txt20DayLine, top20DayLine, paint);
            top20DayLine = top20DayLine + paint.measureText(txt20DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_OBV) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "OBV:" + NumberFormatUtil.formatTrimmed(OBV_data.get(selectedIndex));
            txt10DayLine = "MAOBV:" + NumberFormatUtil.formatTrimmed(MAOBV_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_BOLL) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "BOLL:" + NumberFormatUtil.formatTrimmed(BOLL_data.get(selectedIndex));
            txt10DayLine = "VB:" + NumberFormatUtil.formatTrimmed(VB_data.get(selectedIndex));
            txt20DayLine = "LB:" + NumberFormatUtil.formatTrimmed(LB_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
            paint.setColor(color20DayLine);
            drawIndicatorText(canvas, txt20DayLine, top20DayLine, paint);
            top20DayLine = top20DayLine + paint.measureText(txt20DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_RSI) {
            dTop = highest;
            dBottom = lowest;
            txt5DayLine = "RSI1:" + NumberFormatUtil.formatTrimmed(RSI1_data.get(selectedIndex));
            txt10DayLine = "RSI2:" + NumberFormatUtil.formatTrimmed(RSI2_data.get(selectedIndex));
            txt20DayLine = "RSI3:" + NumberFormatUtil.formatTrimmed(RSI3_data.get(selectedIndex));
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
            paint.setColor(color10DayLine);
            drawIndicatorText(canvas, txt10DayLine, top10DayLine, paint);
            top20DayLine = top10DayLine + paint.measureText(txt10DayLine) + 4;
            paint.setColor(color20DayLine);
            drawIndicatorText(canvas, txt20DayLine, top20DayLine, paint);
            top20DayLine = top20DayLine + paint.measureText(txt20DayLine) + 4;
        }
        // After the caption row, the shared text paint is set up again for the scale labels.
        ptText.setStrokeWidth(1f);
        ptText.setColor(colorPrice);

        ptText.setTextSize(DensityUtils.sp2px(getContext(), 10));

        Paint.FontMetrics fm = ptText.getFontMetrics();

        // The top scale value sits one line below the top of the indicator area. The bottom
        // value's baseline is 2 px above contentHeight.
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(dTop),
                2,
                (fm.descent - fm.top) + (contentTop + kLineChartHeight), ptText);

        canvas.drawText("" + NumberFormatUtil.formatTrimmed(dBottom),
                2,
                contentHeight - 2, ptText);
    }


    // 绘制指标标签
    private void drawIndicatorTAB(Canvas canvas) {
        // Draws the active indicator's name at the left and rightStr at the right, each in an
        // outlined rounded rectangle with the text centred in it. The names match the
        // IndicatorTABType item strings.
        String TABType = "成交量";
        if (indicatorTAB == IndicatorTABType.TAB_TRADING_VOLUME) {
            TABType = "成交量";
        } else if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
            TABType = "KDJ";
        } else if (indicatorTAB == IndicatorTABType.TAB_MACD) {
            TABType = "MACD";
        } else if (indicatorTAB == IndicatorTABType.TAB_SKDJ) {
            TABType = "SKDJ";
        } else if (indicatorTAB == IndicatorTABType.TAB_LWR) {
            TABType = "LWR";
        } else if (indicatorTAB == IndicatorTABType.TAB_WR) {
            TABType = "WR";
        } else if (indicatorTAB == IndicatorTABType.TAB_CR) {
            TABType = "CR";
        } else if (indicatorTAB == IndicatorTABType.TAB_CCI) {
            TABType = "CCI";
        } else if (indicatorTAB == IndicatorTABType.TAB_BRAR) {
            TABType = "BRAR";
        } else if (indicatorTAB == IndicatorTABType.TAB_TRIX) {
            TABType = "TRIX";
        } else if (indicatorTAB == IndicatorTABType.TAB_VR) {
            TABType = "VR";
        } else if (indicatorTAB == IndicatorTABType.TAB_DMA) {
            TABType = "DMA";
        } else if (indicatorTAB == IndicatorTABType.TAB_DPO) {
            TABType = "DPO";
        } else if (indicatorTAB == IndicatorTABType.TAB_BIAS) {
            TABType = "BIAS";
        } else if (indicatorTAB == IndicatorTABType.TAB_OBV) {
            TABType = "OBV";
        } else if (indicatorTAB == IndicatorTABType.TAB_BOLL) {
            TABType = "BOLL";
        } else if (indicatorTAB == IndicatorTABType.TAB_RSI) {
            TABType = "RSI";
        }

        int TextSizeDay = DensityUtils.dip2px(getContext(), 10);
        ptText.setTextSize(TextSizeDay);
        ptText.setColor(pt_indicator_tab_color);
        Paint.FontMetrics fm = ptText.getFontMetrics();
        float width = ptText.measureText(TABType);
        Paint p = new Paint();

        p.setStrokeWidth(1);
        p.setAntiAlias(true);
        p.setColor(pt_indicator_tab_color);
        p.setStyle(Paint.Style.STROKE);
        // The left tab starts at x 10 and spans 10 dp plus the label width.
        // indicatorTABRectPadding stores that right edge for the caption row.
        IndicatorTABRect.left = 10;
        IndicatorTABRect.right = DensityUtils.dip2px(getContext(), 10) + width;
        IndicatorTABRect.top = contentTop + kLineChartHeight + 0;
        IndicatorTABRect.bottom = contentTop + kLineChartHeight + 0;
        canvas.drawRoundRect(IndicatorTABRect, 5, 5, p);
        // The baseline centres the font box vertically on the tab rectangle.
        int baseLine = (int) ((IndicatorTABRect.bottom + IndicatorTABRect.top - fm.bottom - fm.top) / 2);


        float left = IndicatorTABRect.width() - width;
        float x = left / 2.0f + IndicatorTABRect.left;
        canvas.drawText(TABType, x, baseLine, ptText);

        indicatorTABRectPadding = DensityUtils.dip2px(getContext(), 10) + width;


        String TABTypee = this.rightStr;
        float widthh = ptText.measureText(TABTypee);

        Paint pp = new Paint();

        pp.setStrokeWidth(1);
        pp.setAntiAlias(true);
        pp.setColor(pt_indicator_tab_color);
        pp.setStyle(Paint.Style.STROKE);
        // The right tab ends 10 px inside contentRight and is sized to rightStr the same way.
        IndicatorTABRect.left = contentRight - (DensityUtils.dip2px(getContext(), 10) + widthh);
        IndicatorTABRect.right = contentRight - 10;
        IndicatorTABRect.top = contentTop + kLineChartHeight + 0;
        IndicatorTABRect.bottom = contentTop + kLineChartHeight + 0;

        float leftt = (IndicatorTABRect.width() - widthh);
        float xx = leftt / 2.0f + IndicatorTABRect.left;
        canvas.drawRoundRect(IndicatorTABRect, 5, 5, pp);
        canvas.drawText(TABTypee, xx, baseLine, ptText);


    }

    /**
     * Draws the first visible candle's date at the left and the last visible one's at the right.
     * An empty list draws nothing.
     */
    private void drawTimeText(Canvas canvas) {
        if (dataList.size() == 0) {
            return;
        }
        String shoptFirstText = "";
        shoptFirstText = shoptFirstText + (dataList.get(currentFirstIndex).getKLine()).getDate();


        int TextSizeDay = DensityUtils.dip2px(getContext(), 10);
        ptText.setTextSize(TextSizeDay);
        ptText.setColor(pt_indicator_tab_color);
        Paint.FontMetrics fm = ptText.getFontMetrics();
        float width = ptText.measureText(shoptFirstText);


        int baseLinee = (int) ((contentTop + kLineChartHeight + contentTop + kLineChartHeight - fm.bottom - fm.top) / 2.0f);
        // This reduces to 10 dp − 10. At 3 px per dp that is 20, and the text starts at 20 / 2 +
        // 10 = 20 px.
        float left = DensityUtils.dip2px(getContext(), 10) + width - 10 - width;
        float x = left / 2.0f + 10;
        canvas.drawText(shoptFirstText, x, baseLinee, ptText);
        indicatorTABRectPadding = DensityUtils.dip2px(getContext(), 10) + width;


        String end = "";
        // With fewer candles than showNum the last candle is used. Otherwise the end index is
        // currentFirstIndex + showNum − 1, capped at the last candle.
        end = dataList.size() < showNum ? "" + dataList.get(dataList.size() - 1).getKLine().getDate() : "" + dataList.get(currentFirstIndex + showNum - 1 < dataList.size() ? currentFirstIndex + showNum - 1 : dataList.size() - 1).getKLine().getDate();
        float widthh2 = ptText.measureText(end);
        // This also reduces to 10 dp − 10, so at 3 px per dp the text starts at contentRight − 30
        // − width + 10. That gives a 20 px right margin, matching the left one.
        float left2 = contentRight - 10 - (contentRight - (DensityUtils.dip2px(getContext(), 10) + widthh2)) - widthh2;
        float x2 = left2 / 2.0f;
        canvas.drawText(end, contentRight - (DensityUtils.dip2px(getContext(), 10) + widthh2) + x2, baseLinee, ptText);


    }

    /**
     * Candles are drawn before the averages so the average lines sit on top of the boxes.
     */
    private void drawKLine(Canvas canvas) {
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); i++) {
            drawKLineItem(canvas, i);
        }
        drawAvgLine(canvas, AvgLineType.AVG_5_DAY);
        drawAvgLine(canvas, AvgLineType.AVG_10_DAY);
        drawAvgLine(canvas, AvgLineType.AVG_20_DAY);
        drawAvgLine(canvas, AvgLineType.AVG_60_DAY);
    }

    /***
     * 绘制K线的Item
     *
     * @param canvas
     * @param index  第几个Item
     */
    private void drawKLineItem(Canvas canvas, int index) {
        // Converts open, close, high and low to y with top + height − (price − low) / (high − low)
        // * height. With low 10, high 20, height 400 and top 0, a price of 15 maps to y 200. The
        // range must be computed first.
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);
        ptGuideLine.setAntiAlias(true);

        int kLineChartHeight = this.kLineChartHeight;
        QuoteSnapshot kline = (dataList.get(index)).getKLine();


        // Candle slot x comes from the position inside the window, so index currentFirstIndex
        // lands at contentLeft + 1.
        int kLeft = (int) ((index - currentFirstIndex) * itemWidth) + this.contentLeft + 1;
        int kh = ((this.contentTop + kLineChartHeight) - (int) ((kline.getOpen() - lowestPrice)
                / (highestPrice - lowestPrice) * kLineChartHeight));
        int ki = ((this.contentTop + kLineChartHeight) - (int) ((kline.getClose() - lowestPrice)
                / (highestPrice - lowestPrice) * kLineChartHeight));
        int kf = ((this.contentTop + kLineChartHeight) - (int) ((kline.getHigh() - lowestPrice)
                / (highestPrice - lowestPrice) * kLineChartHeight));
        int kg = ((this.contentTop + kLineChartHeight) - (int) ((kline.getLow() - lowestPrice)
                / (highestPrice - lowestPrice) * kLineChartHeight));
        int kTop, kBottom;

        Rect rect;
        // An equal open and close gives a zero-height rectangle, drawn with a 2 px stroke so it
        // shows as a flat red bar.
        if (kline.getOpen() == kline.getClose()) {
            ptGuideLine.setColor(colorred);
            ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            ptGuideLine.setStrokeWidth(2);
            kTop = kh;
            kBottom = ki;
            rect = new Rect(kLeft + 1, kTop, (int) (kLeft + itemWidth - 1), kBottom);
        } else if (kline.getOpen() > kline.getClose()) {
            // A falling candle is a filled box from open (the top) to close.
            ptGuideLine.setColor(colorFall);
            ptGuideLine.setStrokeWidth(1);

            if (isInInvestmentPage) {  //如果是在投资服务界面，下跌是绿色
                ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
            }
            ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            kTop = kh;
            kBottom = ki;
            rect = new Rect(kLeft + 1, kTop, (int) (kLeft + itemWidth - 1), kBottom);
        } else {

            // A rising candle is a 2 px outline, inset 2 px on each side, running from close (the
            // top) to open. The investment page fills it.
            ptGuideLine.setStrokeWidth(2);
            ptGuideLine.setColor(colorRise);
            ptGuideLine.setStyle(Paint.Style.STROKE);
            if (isInInvestmentPage) {  //如果是在投资服务界面，上涨是实心
                ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            kTop = ki;
            kBottom = kh;
            rect = new Rect(kLeft + 2, kTop, (int) (kLeft + itemWidth - 2), kBottom);
        }

        canvas.drawRect(rect, ptGuideLine);


        // Wicks run at the slot centre from the high to the box top and from the box bottom to the
        // low. Stroke width is 1 for falling and 2 for the other candles.
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);

        if (kline.getOpen() > kline.getClose()) {
            ptGuideLine.setStrokeWidth(1);
        } else {

            ptGuideLine.setStrokeWidth(2);
        }
        canvas.drawLine((int) (kLeft + itemWidth * 0.5), kf, (int) (kLeft + itemWidth * 0.5), kTop, ptGuideLine);
        canvas.drawLine((int) (kLeft + itemWidth * 0.5), kBottom, (int) (kLeft + itemWidth * 0.5), kg, ptGuideLine);


        // Trade markers are only drawn on the investment page. The map lookups use the candle's
        // date as a string key.
        if (isInInvestmentPage) {  //如果是在投资服务界面，就画交易信号
            HashMap<String, List<Integer>> thisinvesServiceOperationMap = invesServiceOperationMap;

            Bitmap bitmap;
            String curdate = String.valueOf(kline.getDate());


            // Entries for dates between this candle and the next are merged into this candle's
            // date, so an operation on a date with no candle appears on the preceding one. For a
            // gap of 2 the code checks addDays(curdate, 1) and addDays(curdate, 2).
            if (index < dataList.size() - 1) {  //如果还没到最后
                String nextdate = String.valueOf(((dataList.get(index + 1)).getKLine()).getDate()); //获取下个日期

                long days = AppCommonUtils.daysBetween(curdate, nextdate) - 1;  //获取两个日期间的天数

                if (days > 0) {
                    // 把两个K线日期之间的操作点并入当前日期
                    for (int j = 1; j <= days; j++) {
                        String tmpdate = AppCommonUtils.addDays(curdate, j); //获取中间的日期
                        // The merge changes the map given by setInvesServiceOperationMap: lists
                        // are moved or appended under curdate, and the merged date keys are
                        // removed.
                        if (thisinvesServiceOperationMap.containsKey(tmpdate)) {
                            if (thisinvesServiceOperationMap.containsKey(curdate)) {
                                List<Integer> integers = thisinvesServiceOperationMap.get(tmpdate);
                                thisinvesServiceOperationMap.get(curdate).addAll(integers);
                            } else {
                                thisinvesServiceOperationMap.put(curdate, invesServiceOperationMap.get(tmpdate));
                            }
                            invesServiceOperationMap.remove(tmpdate);
                        }

                    }

                }
            }


            Paint paintbit = new Paint();
            // More than one operation shows the combined marker. A single code 1 or 3 shows the
            // buy marker, and a single code 2 or 4 shows the sell marker. Other codes draw
            // nothing. The bitmap sits 2 dp above the high, shifted left by a quarter of its
            // width, and it is decoded on every draw.
            if (thisinvesServiceOperationMap.containsKey(curdate)) {
                if (thisinvesServiceOperationMap.get(curdate).size() != 0) {//如果当前有买卖操作点
                    if (thisinvesServiceOperationMap.get(curdate).size() > 1) { //如果多个操作点，画多操作标记
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_forinvest);
                        canvas.drawBitmap(bitmap, kLeft - bitmap.getWidth() / 4, kf - dp2px(2) - bitmap.getHeight(), paintbit);
                    } else if (thisinvesServiceOperationMap.get(curdate).get(0) == 1 || thisinvesServiceOperationMap.get(curdate).get(0) == 3) { //买入操作
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_buy_forinvest);
                        canvas.drawBitmap(bitmap, kLeft - bitmap.getWidth() / 4, kf - dp2px(2) - bitmap.getHeight(), paintbit);

                    } else if (thisinvesServiceOperationMap.get(curdate).get(0) == 2 || thisinvesServiceOperationMap.get(curdate).get(0) == 4) { //卖出
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_sell_forinvest);
                        canvas.drawBitmap(bitmap, kLeft - bitmap.getWidth() / 4, kf - dp2px(2) - bitmap.getHeight(), paintbit);

                    }
                }
            }


        }
    }

    /***
     * 绘制BOLL的Item
     *
     * @param canvas
     * @param index  第几个Item
     */
    private void drawBollItem(Canvas canvas, int index) {
        // Draws a candle at the slot of index with the same colour and fill choices as
        // drawKLineItem. drawBoll calls it for each visible index alongside the middle band.
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);
        ptGuideLine.setAntiAlias(true);


        QuoteSnapshot kline = (dataList.get(index)).getKLine();

        int kLeft = (int) ((index - currentFirstIndex) * itemWidth) + this.contentLeft + 1;
        int kh = ((this.contentTop + kLineChartHeight + 0) - (int) ((kline.getOpen() - lowestPrice)
                / (highestPrice - lowestPrice) * 0));
        int ki = ((this.contentTop + kLineChartHeight + 0) - (int) ((kline.getClose() - lowestPrice)
                / (highestPrice - lowestPrice) * 0));
        int kf = ((this.contentTop + kLineChartHeight + 0) - (int) ((kline.getHigh() - lowestPrice)
                / (highestPrice - lowestPrice) * 0));
        int kg = ((this.contentTop + kLineChartHeight + 0) - (int) ((kline.getLow() - lowestPrice)
                / (highestPrice - lowestPrice) * 0));

        int kTop, kBottom;

        Rect rect;
        if (kline.getOpen() == kline.getClose()) {
            ptGuideLine.setColor(colorred);
            ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            kTop = kh;
            kBottom = ki;
            rect = new Rect(kLeft + 1, kTop, (int) (kLeft + itemWidth - 1), kBottom);
        } else if (kline.getOpen() > kline.getClose()) {
            ptGuideLine.setColor(colorFall);
            if (isInInvestmentPage) {  //如果是在投资服务界面，下跌是绿色
                ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
            }
            ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            kTop = kh;
            kBottom = ki;
            rect = new Rect(kLeft + 1, kTop, (int) (kLeft + itemWidth - 1), kBottom);
        } else {
            ptGuideLine.setColor(colorRise);
            ptGuideLine.setStyle(Paint.Style.STROKE);
            if (isInInvestmentPage) {  //如果是在投资服务界面，上涨是实心
                ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            kTop = ki;
            kBottom = kh;
            rect = new Rect(kLeft + 2, kTop, (int) (kLeft + itemWidth - 2), kBottom);
        }
        canvas.drawRect(rect, ptGuideLine);

        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);

        canvas.drawLine((int) (kLeft + itemWidth * 0.5), kf, (int) (kLeft + itemWidth * 0.5), kTop, ptGuideLine);
        canvas.drawLine((int) (kLeft + itemWidth * 0.5), kBottom, (int) (kLeft + itemWidth * 0.5), kg, ptGuideLine);
    }

    /**
     * 绘制KDJ的三条线
     *
     * @param canvas
     */
    private void drawMACDorKDJ(Canvas canvas) {

        // Builds one path each for K, D and J over the visible window and strokes them in the 5-,
        // 10- and 20-period colours.
        isFirstDrawKDJKline = true;
        isFirstDrawKDJDline = true;
        isFirstDrawKDJJline = true;

        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); i++) {
            drawMACDorKDJKItem(i, isFirstDrawKDJKline, path);
        }
        canvas.drawPath(path, ptCurveLine);

        Path path2 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); i++) {
            drawMACDorKDJDItem(i, isFirstDrawKDJDline, path2);
        }
        canvas.drawPath(path2, ptCurveLine);

        Path path3 = new Path();
        ptCurveLine.setColor(color20DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); i++) {
            drawMACDorKDJJItem(i, isFirstDrawKDJJline, path3);
        }
        canvas.drawPath(path3, ptCurveLine);

    }


    /**
     * 绘制MACD线
     *
     * @param canvas
     */
    private void drawMACD(Canvas canvas) {

        // DIF and DEA are drawn as paths, then the zero-line dashes, then the histogram bars.
        isFirstDrawKMACDDIF = true;
        isFirstDrawKMACDDEA = true;


        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); i++) {
            drawMACDItemDIF(i, isFirstDrawKMACDDIF, path);
        }
        canvas.drawPath(path, ptCurveLine);

        Path path2 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); i++) {
            drawMACDItemDEA(i, isFirstDrawKMACDDEA, path2);
        }
        canvas.drawPath(path2, ptCurveLine);

        drawXuLine(canvas);
        drawMACDMACD(canvas);

    }

    /**
     * 绘制SKDJ线
     *
     * @param canvas
     */
    private void drawSKDJ(Canvas canvas) {
        // K uses a plain path. D skips 1E-6 slots. Both are scaled with the shared highest and
        // lowest range.
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); i++) {
            drawItem(i, path, SKDJ_K_data, highest, lowest);
        }
        canvas.drawPath(path, ptCurveLine);

        Path path2 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); i++) {
            drawItemHaveNullPart(i, path2, SKDJ_D_data, highest, lowest);
        }
        canvas.drawPath(path2, ptCurveLine);


    }

    /**
     * 均线类型
     */
    private enum AvgLineType {
        /**
         * Selects which stored average drawAvgLine reads and which colour it uses.
         */
        AVG_5_DAY, AVG_10_DAY, AVG_20_DAY, AVG_60_DAY
    }

    /**
     * LWR1 and LWR2 are drawn as plain paths in the 5- and 10-period colours.
     */
    private void drawLWR(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path, LWR_1_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path1, LWR_2_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);
    }

    /**
     * WR has no 1E-6 padding, so both lines use the plain path builder.
     */
    private void drawWR(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path, WR_1_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path1, WR_2_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);
    }

    /**
     * CR is drawn as a plain path. Its four moving averages skip 1E-6 slots, and the fifth colour
     * comes from color60DayLine.
     */
    private void drawCR(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path, CR_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, CR_MA1_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);

        Path path2 = new Path();
        ptCurveLine.setColor(color20DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path2, CR_MA2_data, highest, lowest);
            }
        }
        canvas.drawPath(path2, ptCurveLine);

        Path path3 = new Path();
        ptCurveLine.setColor(color30DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path3, CR_MA3_data, highest, lowest);
            }
        }
        canvas.drawPath(path3, ptCurveLine);

        Path path4 = new Path();
        ptCurveLine.setColor(color60DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path4, CR_MA4_data, highest, lowest);
            }
        }
        canvas.drawPath(path4, ptCurveLine);
    }

    /**
     * CCI starts with 14 placeholders, so it uses the builder that skips them.
     */
    private void drawCCI(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path, CCI_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

    }

    /**
     * BR and AR have a value for each candle and are drawn as plain paths.
     */
    private void drawBRAR(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path, BR_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path1, AR_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);
    }

    /**
     * TRIX is plain. Its moving average MATRIX starts with 9 placeholders and skips them.
     */
    private void drawTRIX(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path, TRIX_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, MATRIX_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);
    }

    /**
     * VR is plain. Its six-period average starts with placeholders and skips them.
     */
    private void drawVR(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path, VR_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, MAVR_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);

    }

    /**
     * Both DMA lines carry leading placeholders: DIF through index 49 and DIFMA through index 59.
     */
    private void drawDMA(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path, DIF_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, DIFMA_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);
    }

    /**
     * DPO and its average both start with placeholders, so both use the skipping builder.
     */
    private void drawDPO(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path, DPO_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, MADPO_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);
    }

    /**
     * Each BIAS line is padded for its own period, 6, 12 or 24 slots.
     */
    private void drawBIAS(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path, BIAS1_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, BIAS2_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);

        Path path2 = new Path();
        ptCurveLine.setColor(color20DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path2, BIAS3_data, highest, lowest);
            }
        }
        canvas.drawPath(path2, ptCurveLine);
    }

    /**
     * OBV has a value for each candle. MAOBV starts with 30 placeholders.
     */
    private void drawOBV(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path, OBV_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, MAOBV_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);
    }

    /**
     * Each RSI line has a value for each candle, so the skipping builder draws them all from the
     * window start.
     */
    private void drawRSI(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path, RSI1_data, highest, lowest);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, RSI2_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);

        Path path2 = new Path();
        ptCurveLine.setColor(color20DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path2, RSI3_data, highest, lowest);
            }
        }
        canvas.drawPath(path2, ptCurveLine);
    }

    /**
     * The middle band path is built while the candles of the window are drawn in the same loop.
     * The upper and lower bands follow.
     */
    private void drawBoll(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path, BOLL_data, highest, lowest);
                drawBollItem(canvas, i);
            }
        }
        canvas.drawPath(path, ptCurveLine);

        Path path1 = new Path();
        ptCurveLine.setColor(color10DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path1, VB_data, highest, lowest);
            }
        }
        canvas.drawPath(path1, ptCurveLine);

        Path path2 = new Path();
        ptCurveLine.setColor(color20DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path2, LB_data, highest, lowest);
            }
        }
        canvas.drawPath(path2, ptCurveLine);
    }

    /**
     * Draws one vertical bar per candle from the window start to the end of the list, centred in
     * its slot. Positive values use the rise colour, and zero or negative values use the fall
     * colour.
     */
    private void drawMACDMACD(Canvas canvas) {

        double zeroLine_RATE = (0 - macd_lowest) / (macd_highest - macd_lowest);

        Paint mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2.0f);
        mPaint.setColor(getResources().getColor(R.color.gray_666));
        mPaint.setAntiAlias(true);

        for (int i = currentFirstIndex; i < dataList.size(); i++) {
            int x_Loc = i - currentFirstIndex;
            double macdVal = Macd.get(i);

            double startX = contentLeft + (int)(x_Loc * itemWidth) + 1 + (int)(itemWidth * 0.5);
            double startY = (int)((macdVal - macd_lowest) / (macd_highest - macd_lowest));

            if (macdVal > 0) {
                mPaint.setColor(colorRise);
            } else {
                mPaint.setColor(colorFall);
            }
            canvas.drawLine((float)startX, minuteLineHeight + (float)startY, (float)startX, (float)(minuteLineHeight + zeroLine_RATE), mPaint);

        }

    }

    //绘制KDJ的K线
    private void drawMACDorKDJKItem(int i, boolean b, Path path) {
        // The point sits at the slot centre: left edge contentLeft + 1 plus half an item width.
        int x_Loc = i - currentFirstIndex;
        int x1 = (int) (x_Loc * itemWidth) + contentLeft + 1;    //x1是左边沿
        int margin = (int) (0.5 * itemWidth);   //要留半格的空白
        int newX = x1 + margin;   //最终的x坐标
        int newY = (int) (
                1.0 - (Kdj_K.get(i) - kdj_lowest) / (kdj_highest - kdj_lowest) * -paddingBottomKDJ) + paddingBottomKDJ;

        // The flag argument is the field's current value. The first call turns it off, so the
        // remaining points of the loop extend the path.
        if (b) {
            isFirstDrawKDJKline = false;
            path.moveTo(newX, newY + minuteLineHeight);
        } else {
            path.lineTo(newX, newY + minuteLineHeight);
        }
    }

    //绘制KDJ的D线
    private void drawMACDorKDJDItem(int i, boolean b, Path path) {
        // Same slot geometry and start-of-path handling as the K line, reading Kdj_D.
        int x_Loc = i - currentFirstIndex;
        int x1 = (int) (x_Loc * itemWidth) + contentLeft + 1;    //x1是左边沿
        int margin = (int) (0.5 * itemWidth);   //要留半格的空白
        int newX = x1 + margin;   //最终的x坐标
        int newY = (int) (
                1.0 - (Kdj_D.get(i) - kdj_lowest) / (kdj_highest - kdj_lowest) * -paddingBottomKDJ) - paddingBottomKDJ;

        if (b) {
            isFirstDrawKDJDline = false;
            path.moveTo(newX, newY + minuteLineHeight);
        } else {
            path.lineTo(newX, newY + minuteLineHeight);
        }
    }

    //绘制KDJ的J线
    private void drawMACDorKDJJItem(int i, boolean b, Path path) {
        // Same slot geometry and start-of-path handling as the K line, reading Kdj_J.
        int x_Loc = i - currentFirstIndex;
        int x1 = (int) (x_Loc * itemWidth) + contentLeft + 1;    //x1是左边沿
        int margin = (int) (0.5 * itemWidth);   //要留半格的空白
        int newX = x1 + margin;   //最终的x坐标
        int newY = (int) (
                1.0 - (Kdj_J.get(i) - kdj_lowest) / (kdj_highest - kdj_lowest) * -paddingBottomKDJ) - paddingBottomKDJ;

        if (b) {
            isFirstDrawKDJJline = false;
            path.moveTo(newX, newY + minuteLineHeight);
        } else {
            path.lineTo(newX, newY + minuteLineHeight);
        }
    }

    //绘制MACD的DIF线
    private void drawMACDItemDIF(int i, boolean b, Path path) {
        // Uses the MACD range, and its own flag starts the DIF path.
        int x_Loc = i - currentFirstIndex;
        int x1 = (int) (x_Loc * itemWidth) + contentLeft + 1;    //x1是左边沿
        int margin = (int) (0.5 * itemWidth);   //要留半格的空白
        int newX = x1 + margin;   //最终的x坐标
        int newY = (int) (
                1.0 - (Macd_Dif.get(i) - macd_lowest) / (macd_highest - macd_lowest) * -paddingBottomKDJ) - paddingBottomKDJ;

        if (b) {
            isFirstDrawKMACDDIF = false;
            path.moveTo(newX, newY + minuteLineHeight);
        } else {
            path.lineTo(newX, newY + minuteLineHeight);
        }

    }

	/**
	 * 把index位置的DEA值加入路径
	 * 
	 * @param index
	 * @param firstKLine
	 * @param path
	 */
	private void drawMACDItemDEA(int index, boolean firstKLine, Path path) {
		// Same x placement as the other line items. It clears isFirstDrawKMACDDEA on the first
		// call so the loop continues the path.
		int indexInCurrentView = index - currentFirstIndex;
		int left = contentLeft + (int) (indexInCurrentView * itemWidth) + 1;
		int x = left + (int) (itemWidth * 0.5);

		int y = -paddingBottomKDJ + (int) (1 - (Macd_Dea.get(index) - macd_lowest)
				/ (macd_highest - macd_lowest) * -paddingBottomKDJ);
		if (firstKLine) {
			isFirstDrawKMACDDEA = false;
			path.moveTo(x, y+minuteLineHeight);
		} else {
			path.lineTo(x, y+minuteLineHeight);
		}
	}

	/**
	 * 画MACD零轴位置的虚线
	 * @param canvas
     */
	private void drawXuLine(Canvas canvas){
		// Draws a dashed horizontal line across the content width at the zero level. The two y
		// values come from the same expression, so the equality tests hold.
		double mid = (0 - macd_lowest) / (macd_highest - macd_lowest);

		float start_h = (float) (contentLeft);
		float start_w = (float) (-mid);
		float stop_h  = (float) (contentLeft + contentWidth);
		float stop_w  = (float) (-mid);
		if(start_w==stop_w){
			Paint paint=new Paint(Paint.DITHER_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(getResources().getColor(R.color.gray_666));
			paint.setAntiAlias(true);
			if(start_w==stop_w){
				float Max = start_h;
				float Min = stop_h;
				if(Max<Min){
					Max = stop_h;
					Min = start_h;
				}
				// The swap orders the ends left to right. Dashes are 5 px long and start every 10
				// px: with a 100 px width from 0, they start at 0, 10, …, 90.
				for(int i=(int)Min;i<Max;i = i+10){
					canvas.drawLine(i, start_w+minuteLineHeight , i+5, start_w+minuteLineHeight, paint);
				}

			}
		}
	}

	/**
	 * Adds the value at index to the path. The first visible index starts the path with moveTo, so
	 * a list must hold a value at every visible index.
	 */
	private void drawItem(int index, Path path, List<Double> listdata, double kylineHigh, double lowestLowLine) {
		int indexInCurrentView = index - currentFirstIndex;
		int left = contentLeft + (int) (indexInCurrentView * itemWidth) + 1;
		int x = left + (int) (itemWidth * 0.5);

		int y = -paddingBottomKDJ + (int) (1 - (listdata.get(index) - lowestLowLine)
				/ (kylineHigh - lowestLowLine) * -paddingBottomKDJ);
		if (index == currentFirstIndex) {
			path.moveTo(x, y+minuteLineHeight);
		} else {
			path.lineTo(x, y+minuteLineHeight);
		}
	}

	/**
	 * 画指标中含空值的部分，空值以1e-06标记，跳过空值，并在最后一个空值之后重新起笔
	 * @param index
	 * @param path
	 * @param listdata
	 * @param kylineHigh
	 * @param lowestLowLine
     */
	private void drawItemHaveNullPart(int index, Path path, List<Double> listdata, double kylineHigh, double lowestLowLine) {
		// Values equal to 1E-6 are skipped. The path starts at the first visible index if the
		// window begins after the list's last placeholder, otherwise at the index right after it.
		// With placeholders at 0..19 and a window from 10, indices 10..19 add nothing and index 20
		// starts the path.
		int indexInCurrentView = index - currentFirstIndex;
		int left = contentLeft + (int) (indexInCurrentView * itemWidth) + 1;
		int x = left + (int) (itemWidth * 0.5);

		int y = -paddingBottomKDJ + (int) (1 - (listdata.get(index) - lowestLowLine)
				/ (kylineHigh - lowestLowLine) * -paddingBottomKDJ);
		// Comparing bit patterns and then doubles tests the same equality twice. lastIndexOf boxes
		// the literal, and Double.equals also compares bit patterns.
		if (Double.doubleToLongBits(listdata.get(index))!=Double.doubleToLongBits(0.000001) && listdata.get(index)!=1e-06) {
			int count = listdata.lastIndexOf(0.000001);
			if(currentFirstIndex>count){
				if (index == currentFirstIndex) {
					path.moveTo(x, y+minuteLineHeight);
				} else {
					path.lineTo(x, y+minuteLineHeight);
				}
			}else{
				if (index == count+1) {
					path.moveTo(x, y+minuteLineHeight);
				} else {
					path.lineTo(x, y+minuteLineHeight);
				}
			}
		}
	}

	/**
	 * 绘制所有柱状图
	 *
	 * @param canvas
	 */
	private void drawIndicator(Canvas canvas) {
		// Draws volume bars for the visible window and stops at the end of the data.
		for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
			if (i < dataList.size())
				drawIndicatorItem(canvas, i);
			else
				break;
		}
	}

	/**
	 * 绘制一个柱状
	 *
	 * @param index
	 */
	private void drawIndicatorItem(Canvas canvas, int index) {
		// Falling candles (open above close) get filled bars in the fall colour, or green on the
		// investment page, with a 1 px gap each side. Other candles get red outlined bars with a 2
		// px gap, filled on the investment page. Bars reach down to minuteLineHeight.
		ptGuideLine.setStyle(Paint.Style.STROKE);
		ptGuideLine.setAntiAlias(true);
		QuoteSnapshot line = dataList.get(index).getKLine();
		int indexInCurrentView = index - currentFirstIndex;
		float left = contentLeft + (int) (indexInCurrentView * itemWidth) + 1;
		int top = (int) ((maxVolume - line.getVolume()) / maxVolume);
		top = minuteLineHeight + top;
		int right = 0;
		int bottom = minuteLineHeight;
		if (line.getOpenPrice() > line.getClosePrice()) { //跌
			ptGuideLine.setColor(colorFall);
			ptGuideLine.setStrokeWidth(1f);
			if(isInInvestmentPage){
				ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
			}
			ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			right = (int) (left + itemWidth - 1);
			left += 1; // 留一个缝
			Rect rect = new Rect((int) left, top, right, bottom);
			canvas.drawRect(rect, ptGuideLine);
		} else { //涨
			ptGuideLine.setColor(colorred);
			ptGuideLine.setStyle(Paint.Style.STROKE);
			ptGuideLine.setStrokeWidth(2f);
			if(isInInvestmentPage){
				ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
			}
			right = (int) (left + itemWidth - 2);
			left += 2; // 留一个缝
			Rect rect = new Rect((int) left, top, right, bottom);
			canvas.drawRect(rect, ptGuideLine);
		}
	}

	/**
	 * 绘制指定类别的均线
	 */
	public void drawAvgLine(Canvas canvasAvgLinePane, AvgLineType avgLineType) {
		// Builds one path for the chosen average over the visible window, mapping prices with the
		// same formula as the candles so the lines line up with them.
		int left = 0;
		float value = 0;
		int Xaxis = 0;
		int count;
		int Yaxis = 0;
		switch (avgLineType) {
		case AVG_5_DAY:
			ptCurveLine.setColor(color5DayLine);
			if(isInInvestmentPage){
				ptCurveLine.setColor(color5DayLineForInvestmentPage);
			}
			break;
		case AVG_10_DAY:
			ptCurveLine.setColor(color10DayLine);
			break;
		case AVG_20_DAY:
			ptCurveLine.setColor(color20DayLine);
			break;
		case AVG_60_DAY:
			// The 60-period average line uses color30DayLine.
			ptCurveLine.setColor(color30DayLine);
			break;
		}
		Path path = new Path();

		boolean firstPoint = true;
		int height = kLineChartHeight;
		if (dataList != null) {
			for (int i = currentFirstIndex; i < currentFirstIndex
					+ showNum; i++) {
				if (i >= dataList.size())
					break;
				value = 0;
				switch (avgLineType) {
				case AVG_5_DAY:
					value = dataList.get(i).getAvg5DayPrice();
					break;
				case AVG_10_DAY:
					value = dataList.get(i).getAvg10DayPrice();
					break;
				case AVG_20_DAY:
					value = dataList.get(i).getAvg20DayPrice();
					break;
				case AVG_60_DAY:
					value = dataList.get(i).getAvg60DayPrice();
					break;
				}

				// Early candles keep an average of 0 until enough history exists. They are
				// skipped, and the path starts at the first non-zero value.
				if (value != 0)// 去掉数据有头的那部分不画线
				{
					// 每一个条的指定角标的偏移量
					count = i-currentFirstIndex;
					left = contentLeft + (int) (count * itemWidth) + 1; // K线图左边的x坐标
					// 当前的点的位置
					Xaxis = left + (int) (itemWidth * 0.5);
					Yaxis = contentTop + height - (int) ((value - lowestPrice)
							/ (highestPrice - lowestPrice) * height);
					if (firstPoint) {
						firstPoint = false;
						path.moveTo(Xaxis, Yaxis);
					} else {
						path.lineTo(Xaxis, Yaxis);
					}
				}
			}
			// A null dataList draws nothing, but the paint colour has already been set.
			canvasAvgLinePane.drawPath(path, ptCurveLine);
		}
	}

	/**
	 * 设置选中指示文字背景 画选中指示线和时间、价格选中显示处理，均在K线图上
	 *
	 * @param canvas
	 */
	private void drawSelected(Canvas canvas) {
		// Draws the crosshair at the candle under the finger and reports it to the listener on
		// every redraw. A price box sits on the left edge and a date box on the bottom edge.
		ptText.setStrokeWidth(0.5f);
		ptText.setColor(colorSelectText); // 设置指示文字颜色
		ptText.setTextSize(24); // 设置指示文字尺寸
		ptGuideLine.setStrokeWidth(1.0f);
		ptGuideLine.setAntiAlias(true);
		ptGuideLine.setColor(colorSelectLine);
		selectedIndex = 0;
		float x = selectedX - getPaddingLeft();
		float y = selectedY - getPaddingTop();
		// Only x is clamped to the content box. The y checks have empty bodies, so y is not
		// limited.
		if (x < 0) {
			x = 0;
		} else if (x > contentWidth) {
			x = contentWidth;
		}
		if (y < 0) {
			// 纵向不做限制
		} else if (y > contentHeight) {
			// 纵向不做限制
		}
		if ((dataList == null || dataList.size() == 0)) {
			return;
		}
		// With itemWidth 18 and x 100, floor(100 / 18) = 5, so the selection is currentFirstIndex
		// + 5, capped at the last candle.
		int addition = (int) Math.floor(x / itemWidth);
		selectedIndex = currentFirstIndex + addition;
		if (selectedIndex >= dataList.size()) {
			selectedIndex = dataList.size() - 1;
		}
		KLineChartDao dataItem = dataList.get(selectedIndex);

		if (onKLineListener != null)
			onKLineListener.onSelected(dataItem, selectedIndex);

		int selectedX = (int) (itemWidth * (selectedIndex - currentFirstIndex) + itemWidth * 0.5 + contentLeft + 1);
		// The horizontal line sits at the close price, not at the finger's y.
		int selectedY = contentTop + (int) (kLineChartHeight - kLineChartHeight
				* (float) ((dataItem.getKLine().getClosePrice() - lowestPrice) / (highestPrice - lowestPrice)));
		String priceText = NumberFormatUtil.formatTrimmed(dataItem.getKLine().getClosePrice());
		float priceWidth = ptText.measureText(priceText) + 4;
		String timeText = dataItem.getKLine().getDate()+"";
		float timeWidth = ptText.measureText(timeText) + 4;
		Paint.FontMetrics fm = ptText.getFontMetrics();
		double peak = Math.ceil(fm.descent - fm.ascent);
		RectF rectPrice = new RectF();
		RectF rectTime = new RectF();
		// The price box is centred on the line when there is room. It is pinned to the top when it
		// would rise above contentTop, and to the bottom when it would fall below contentBottom.
		if (selectedY - (int) (peak / 2.0) < contentTop) {
			rectPrice.left = contentLeft;
			rectPrice.right = (int) priceWidth + rectPrice.left;
			rectPrice.top = contentTop;
			rectPrice.bottom = rectPrice.top + (int) peak;
		} else if (selectedY - (int) (peak / 2.0) > (contentBottom - peak)) {
			rectPrice.left = contentLeft;
			rectPrice.right = (int) priceWidth + rectPrice.left;
			rectPrice.top = contentBottom - (int) peak;
			rectPrice.bottom = rectPrice.top + (int) peak;
		} else {
			rectPrice.left = contentLeft;
			rectPrice.right = (int) priceWidth + rectPrice.left;
			rectPrice.top = selectedY - (int) (peak / 2.0);
			rectPrice.bottom = rectPrice.top + (int) peak;
		}

		// The date box starts a third of its width left of the vertical line and is clamped to
		// both content edges.
		if (selectedX - (int) (timeWidth / 3.0f) < contentLeft) {
			rectTime.left = contentLeft;
			rectTime.right = rectTime.left + (int) timeWidth;
			rectTime.top = contentBottom - (int) peak;
			rectTime.bottom = contentBottom;
		} else if (selectedX - (int) (timeWidth / 3.0f) > (contentRight - timeWidth)) {
			rectTime.left = contentRight - (int) timeWidth;
			rectTime.right = rectTime.left + (int) timeWidth;
			rectTime.top = contentBottom - (int) peak;
			rectTime.bottom = contentBottom;
		} else {
			rectTime.left = selectedX - (int) (timeWidth / 3.0f);
			rectTime.right = rectTime.left + (int) timeWidth;
			rectTime.top = contentBottom - (int) peak;
			rectTime.bottom = contentBottom;
		}
		ptGuideLine.setStyle(Paint.Style.STROKE);
		canvas.drawLine(contentLeft, selectedY, contentRight, selectedY, ptGuideLine);
		canvas.drawLine(selectedX, contentTop, selectedX, contentBottom, ptGuideLine);
		ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
		ptGuideLine.setColor(colorSelectTextBackground); // 设置指示文字背景色
		canvas.drawRoundRect(rectPrice, 3, 3, ptGuideLine);
		canvas.drawRoundRect(rectTime, 3, 3, ptGuideLine);
		// The zero factors reduce this to −fm.bottom, which lifts the baseline so descenders stay
		// inside the boxes.
		double offsetBottom = peak * (0) + (fm.descent - fm.ascent) * 0 - fm.bottom;
		canvas.drawText(priceText, rectPrice.left + 2, rectPrice.bottom + (int) offsetBottom, ptText);
		canvas.drawText(timeText, rectTime.left + 2, rectTime.bottom + (int) offsetBottom, ptText);
	}

	/**
	 * 更新均线的值
	 */
	private void computeAvgData() {
		// Keeps four running sums of closing prices as floats. At index i each sum adds the close
		// at i and drops the one N places back. Closes 1, 2, 3, 4, 5 give a 5-period average of 15
		// / 5 = 3 at index 4. Averages are written from index N − 1 on, and earlier entries are
		// not written.
		if (dataList != null) {
			float sumFor5 = 0;
			float sumFor10 = 0;
			float sumFor20 = 0;
			float sumFor60 = 0;
			for (int i = 0; i < dataList.size(); i++) {
				sumFor5 += dataList.get(i).getKLine().getClosePrice();
				sumFor10 += dataList.get(i).getKLine().getClosePrice();
				sumFor20 += dataList.get(i).getKLine().getClosePrice();
				sumFor60 += dataList.get(i).getKLine().getClosePrice();
				if (i > 4) {
					sumFor5 -= dataList.get(i - 5).getKLine().getClosePrice();
				}
				if (i > 9) {
					sumFor10 -= dataList.get(i - 10).getKLine().getClosePrice();
				}
				if (i > 19) {
					sumFor20 -= dataList.get(i - 20).getKLine().getClosePrice();
				}
				if (i > 59) {
					sumFor60 -= dataList.get(i - 60).getKLine().getClosePrice();
				}

				if (i >= 4) {
					dataList.get(i).setAvg5DayPrice(sumFor5 / 5);
				}
				if (i >= 9) {
					dataList.get(i).setAvg10DayPrice(sumFor10 / 10);
				}
				if (i >= 19) {
					dataList.get(i).setAvg20DayPrice(sumFor20 / 20);
				}
				if (i >= 59) {
					dataList.get(i).setAvg60DayPrice(sumFor60 / 60);
				}
			}
		}
	}

	/**
	 * Converts dp to pixels with the display density and truncates the result.
	 */
	protected int dp2px(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Only stores the flag. Colours, zoom and markers change on the next draw, and the price
	 * headroom on the next range computation.
	 */
	public void setInInvestmentPage(boolean inInvestmentPage) {
		this.isInInvestmentPage = inInvestmentPage;
	}

	/**
	 * Stores the caller's map itself. drawKLineItem later merges and removes entries in it.
	 */
	public void setInvesServiceOperationMap(HashMap<String, List<Integer>> invesServiceOperationMap) {
		this.invesServiceOperationMap = invesServiceOperationMap;
	}



	/**
	 * 释放Bitmap资源
	 */
	public void recycleBitmap() {
		// Recycles any pane bitmap that is set. The fields are not cleared afterwards.
		if (bitmapBackground != null) {
			bitmapBackground.recycle();
		}
		if (bitmapTextPane != null) {
			bitmapTextPane.recycle();
		}
		if (bitmapKLinePane != null) {
			bitmapKLinePane.recycle();
		}
		if (bitmapIndicatorPane != null) {
			bitmapIndicatorPane.recycle();
		}
		if (bitmapSelectPane != null) {
			bitmapSelectPane.recycle();
		}
	}


    /**
     * @param type 指标类型的 mode 值
     */
    private void calculationIndexLineData(int type) {
        // Computes a series set only while its lists are empty, so clearIndicatorData is what
        // forces a rebuild. Mode 0 (volume) has no lists. Most branches read dataList.get(0), so
        // the data must not be empty.
        if (type == IndicatorTABType.TAB_KDJ.getMode()) {
            if (Kdj_RSV.size() == 0 && Kdj_K.size() == 0
                    && Kdj_D.size() == 0 && Kdj_J.size() == 0) {

                // KDJ uses an 8-period raw stochastic, then K, D and J in that order because each
                // step reads the one before it.
                CreateRSVIndexLine(Kdj_RSV, 0, 8);
                updateKDJData_K();
                updateKDJData_D();
                updateKDJData_J();
            }
        } else if (type == IndicatorTABType.TAB_MACD.getMode()) {
            // DIF builds the EMAs, DEA smooths DIF, and the histogram needs both, so the order is
            // fixed.
            if (Macd_Ema12.size() == 0 && Macd_Ema26.size() == 0
                    && Macd_Dif.size() == 0 && Macd_Dea.size() == 0 && Macd.size() == 0) {
                updateMacdDifData();
                updateMacdDeaData();
                updateMacdData();
            }
        } else if (type == IndicatorTABType.TAB_SKDJ.getMode()) {
            // SKDJ applies the 3-period EMA twice to an 8-period raw stochastic to get K. D is the
            // 3-period moving average of K, with its first 3 slots set to 1E-6.
            if (SKDJ_K_data.size() == 0 && SKDJ_K_data.size() == 0) {
                List<Double> RSV_Data = new ArrayList<Double>();
                CreateRSVIndexLine(RSV_Data, 0, 8);
                List<Double> K_value = calcuEMAdata(RSV_Data, 3);
                SKDJ_K_data.clear();
                SKDJ_D_data.clear();
                SKDJ_K_data.addAll(calcuEMAdata(K_value, 3));
                SKDJ_D_data.addAll(calcuMAdata(SKDJ_K_data, 3));
            }
        } else if (type == IndicatorTABType.TAB_LWR.getMode()) {
            // LWR uses the inverted 8-period stochastic, smoothed with the 3-period SMA once for
            // LWR1 and again for LWR2.
            if (LWR_1_data.size() == 0 && LWR_2_data.size() == 0) {
                List<Double> RSV_Data = new ArrayList<Double>();
                CreateRSVIndexLine(RSV_Data, 1, 8);
                LWR_1_data.addAll(calcuSMAdata(RSV_Data, 3));
                LWR_2_data.addAll(calcuSMAdata(LWR_1_data, 3));
            }
        } else if (type == IndicatorTABType.TAB_WR.getMode()) {
            // WR1 and WR2 are inverted stochastics over 9 and 5 periods, stored directly.
            if (WR_1_data.size() == 0 && WR_2_data.size() == 0) {
                CreateRSVIndexLine(WR_1_data, 1, 9);
                CreateRSVIndexLine(WR_2_data, 1, 5);
            }
        } else if (type == IndicatorTABType.TAB_CR.getMode()) {
            if (CR_data.size() == 0 && CR_MA1_data.size() == 0) {
                calculateCRdata();
            }
        } else if (type == IndicatorTABType.TAB_CCI.getMode()) {
            if (CCI_data.size() == 0) {
                calculateCCIdata();
            }
        } else if (type == IndicatorTABType.TAB_BRAR.getMode()) {
            if (BR_data.size() == 0 && AR_data.size() == 0) {
                calculateBRARdata();
            }
        } else if (type == IndicatorTABType.TAB_TRIX.getMode()) {
            if (TRIX_data.size() == 0 && MATRIX_data.size() == 0) {
                calculateTRIXdata();
            }
        } else if (type == IndicatorTABType.TAB_VR.getMode()) {
            if (VR_data.size() == 0 && MAVR_data.size() == 0) {
                calculateVRdata();
            }
        } else if (type == IndicatorTABType.TAB_DMA.getMode()) {
            if (DIF_data.size() == 0 && DIFMA_data.size() == 0) {
                calculateDMAdata();
            }
        } else if (type == IndicatorTABType.TAB_DPO.getMode()) {
            if (DPO_data.size() == 0 && MADPO_data.size() == 0) {
                calculateDPOdata();
            }
        } else if (type == IndicatorTABType.TAB_BIAS.getMode()) {
            if (BIAS1_data.size() == 0 && BIAS2_data.size() == 0 && BIAS3_data.size() == 0) {
                calculateBIASdata();
            }
        } else if (type == IndicatorTABType.TAB_OBV.getMode()) {
            if (OBV_data.size() == 0 && MAOBV_data.size() == 0) {
                calculateOBVdata();
            }
        } else if (type == IndicatorTABType.TAB_BOLL.getMode()) {
            if (BOLL_data.size() == 0 && VB_data.size() == 0 && LB_data.size() == 0) {
                calculateBOLLdata();
            }
        } else if (type == IndicatorTABType.TAB_RSI.getMode()) {
            if (RSI1_data.size() == 0 && RSI2_data.size() == 0 && RSI3_data.size() == 0) {
                calculateRSIdata();
            }
        }
    }

    /**
     * Up moves are max(close − previous close, 0), and absolute moves are |close − previous
     * close|. Each is smoothed as (previous * (N − 1) + x) / N with N 6, 12 and 24, all seeded at
     * 1, and RSI is their ratio × 100. For N 6, an up move of 0 and an absolute move of 0.6 give
     * 0.8333 / 0.9333, or about 89.29.
     */
    private void calculateRSIdata() {
        List<Double> closeMax_List = new ArrayList<Double>();
        List<Double> closeAbs_List = new ArrayList<Double>();
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                closeMax_List.add(0.0d);
                closeAbs_List.add(0d);
            } else {
                double C1_C = dataList.get(i - 1).getKLine().getClose();
                double C2_C = dataList.get(i).getKLine().getClose();
                double calculate1 = Math.max(C2_C - C1_C, 0d);
                double calculate2 = Math.abs(C2_C - C1_C);
                closeMax_List.add(calculate1);
                closeAbs_List.add(calculate2);
            }
        }

        double Ys1 = GetFourWeiDouble(1);
        double Xs1 = GetFourWeiDouble(1);
        double Ys2 = GetFourWeiDouble(1);
        double Xs2 = GetFourWeiDouble(1);
        double Ys3 = GetFourWeiDouble(1);
        double Xs3 = GetFourWeiDouble(1);

        // Index 0 gets a fixed 1 for all three lines so the lists line up with dataList.
        RSI1_data.add(1d);
        RSI2_data.add(1d);
        RSI3_data.add(1d);
        for (int i = 1; i < closeMax_List.size(); i++) {
            int N1 = 6;
            double M1 = 1;
            Ys1 = GetFourWeiDouble((Ys1 * (N1 - M1) + closeMax_List.get(i) * M1) / N1);
            Xs1 = GetFourWeiDouble((Xs1 * (N1 - M1) + closeAbs_List.get(i) * M1) / N1);
            double j = Ys1 / Xs1 * 100;
            RSI1_data.add(j);

            int N2 = 12;
            double M2 = 1;
            Ys2 = GetFourWeiDouble((Ys2 * (N2 - M2) + closeMax_List.get(i) * M2) / N2);
            Xs2 = GetFourWeiDouble((Xs2 * (N2 - M2) + closeAbs_List.get(i) * M2) / N2);
            double j2 = Ys2 / Xs2 * 100;
            RSI2_data.add(j2);

            int N3 = 24;
            double M3 = 1;
            Ys3 = GetFourWeiDouble((Ys3 * (N3 - M3) + closeMax_List.get(i) * M3) / N3);
            Xs3 = GetFourWeiDouble((Xs3 * (N3 - M3) + closeAbs_List.get(i) * M3) / N3);
            double k = Ys3 / Xs3 * 100;
            RSI3_data.add(k);
        }
    }

    /**
     * The middle band is the 20-period moving average of close, with its first 20 slots set to
     * 1E-6. The upper and lower bands are middle ± 2 population standard deviations from index 20
     * on: a middle of 10 and a deviation of 0.5 give 11 and 9.
     */
    private void calculateBOLLdata() {
        int period = 20;

        List<Double> closeDatas = new ArrayList<>();
        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeDatas.add(dataList.get(i).getKLine().getClose());
        }
        //计算移动平均线，生成mbData
        BOLL_data.addAll(calcuMAdata(closeDatas, period));

        // The deviation list is padded with 20 placeholders, so its index i matches candle i.
        List<Double> stdList = calculateSTD(closeDatas, period);

        //获取upData
        for (int i = 0; i < period; i++) {
            // These placeholders keep the band lists the same length as the middle band so indices
            // match.
            VB_data.add(0.000001d);
        }
        for (int i = period; i < stdList.size(); i++) {
            double value = BOLL_data.get(i) + 2 * stdList.get(i);
            VB_data.add(value);
        }

        //获取dnData
        for (int i = 0; i < period; i++) {
            LB_data.add(0.000001d);
        }
        for (int i = period; i < stdList.size(); i++) {
            double value = BOLL_data.get(i) - 2 * stdList.get(i);
            LB_data.add(value);
        }
    }

    /**
     * OBV at i sums volume from candle 1 to i: added when the close rose, subtracted otherwise,
     * including an unchanged close. The sum is rebuilt from the start for each candle. MAOBV is
     * its 30-period moving average.
     */
    private void calculateOBVdata() {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                OBV_data.add(0d);
                continue;
            }

            double sum = 0;
            for (int j = 1; j < i + 1; j++) {
                if (dataList.get(j).getKLine().getClose() > dataList.get(j - 1).getKLine().getClose()) {
                    sum = sum + dataList.get(j).getKLine().getVolume();
                } else {
                    sum = sum - dataList.get(j).getKLine().getVolume();
                }
            }
            OBV_data.add(sum);
        }

        MAOBV_data.addAll(calcuMAdata(OBV_data, 30));
    }

    private void calculateBIASdata() {
        //计算BIAS
        calculateBIAS(BIAS1_data, 6);
        calculateBIAS(BIAS2_data, 12);
        calculateBIAS(BIAS3_data, 24);
    }

    /**
     * Adds min(size, period) placeholders, then (close − MA) / MA × 100 for each later candle. A
     * close of 11 over an MA of 10 gives 10. The list ends up one value per candle.
     */
    public void calculateBIAS(List<Double> bias, int timePeriod) {
        List<Double> closeList = new ArrayList<>();

        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeList.add(dataList.get(i).getKLine().getClose());
        }

        //取得均值
        List<Double> maList = calcuMAdata(closeList, timePeriod);

        for (int i = 0; i < dataList.size(); i++) {
            if (i < timePeriod) {
                bias.add(0.000001d);
            } else {
                break;
            }
        }

        if (dataList.size() > timePeriod) {
            for (int i = timePeriod; i < maList.size(); i++) {
                bias.add((closeList.get(i) - maList.get(i)) / maList.get(i) * 100);
            }
        }
    }

    /**
     * The first 11 slots are placeholders. Later DPO = close[i] − MA20[i − 11], and a placeholder
     * MA gives a placeholder, so real values begin at index 31. MADPO is a 6-period moving average
     * with its first 36 slots forced to 1E-6.
     */
    private void calculateDPOdata() {
        List<Double> closeList = new ArrayList<>();

        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeList.add(dataList.get(i).getKLine().getClose());
        }

        List<Double> maList = calcuMAdata(closeList, 20);

        for (int i = 0; i < dataList.size(); i++) {
            if (i < 11) {
                DPO_data.add(0.000001d);
            } else {
                break;
            }
        }

        if (dataList.size() > 11) {
            for (int i = 11; i < maList.size(); i++) {
                double close = closeList.get(i);
                double ma = maList.get(i - 11);
                if (ma == 0.000001d) {
                    DPO_data.add(0.000001d);
                } else {
                    DPO_data.add(close - ma);
                }
            }
        }
        MADPO_data.addAll(calcuMAdata(DPO_data, 6));

        for (int i = 0; i < MADPO_data.size(); i++) {
            if (i < 36) {
                MADPO_data.set(i, 0.000001);
            } else {
                break;
            }
        }
    }

    /**
     * DIF = MA10 − MA50, rounded to four decimals, or a placeholder where either average is one.
     * Real values begin at index 50. DIFMA is the 10-period average of DIF with its first 60 slots
     * masked.
     */
    private void calculateDMAdata() {
        List<Double> closeList = new ArrayList<>();

        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeList.add(dataList.get(i).getKLine().getClose());
        }

        List<Double> ma10 = calcuMAdata(closeList, 10);
        List<Double> ma50 = calcuMAdata(closeList, 50);

        for (int i = 0; i < ma50.size(); i++) {
            if (ma10.get(i) == 0.000001d || ma50.get(i) == 0.000001d) {
                DIF_data.add(0.000001d);
            } else {
                DIF_data.add(GetFourWeiDouble(ma10.get(i) - ma50.get(i)));
            }
        }

        DIFMA_data.addAll(calcuMAdata(DIF_data, 10));

        for (int i = 0; i < DIFMA_data.size(); i++) {
            if (i < 60) {
                DIFMA_data.set(i, 0.000001d);
            } else {
                break;
            }
        }
    }

    /**
     * For the first 26 candles the window runs from candle 1 to i. After that it is the 26 candles
     * ending at i. VR = (2 × up volume + flat volume) / (2 × down volume + flat volume) × 100: up
     * 300, down 100 and flat 50 give 650 / 250 × 100 = 260.
     */
    private void calculateVRdata() {
        for (int i = 0; i < dataList.size(); i++) {
            if (i >= 26) {
                break;
            }
            if (i == 0) {
                VR_data.add(0d);
            } else {
                double sum1 = 0;
                double sum2 = 0;
                double labor = 0;
                for (int j = 1; j < i + 1; j++) {
                    double closePrice = dataList.get(j).getKLine().getClose();
                    double volume = dataList.get(j).getKLine().getVolume();
                    double closePrice1 = dataList.get(j - 1).getKLine().getClose();
                    sum1 = sum1 + (closePrice > closePrice1 ? volume : 0);
                    sum2 = sum2 + (closePrice < closePrice1 ? volume : 0);
                    labor += (closePrice == closePrice1 ? volume : 0);
                }
                // In the early windows, no down volume gives 0.
                double vr = sum2 == 0 ? 0 : GetFourWeiDouble((2 * sum1 + labor) / (2 * sum2 + labor) * 100);
                VR_data.add(vr);
            }
        }

        if (dataList.size() > 26) {
            for (int i = 26; i < dataList.size(); i++) {
                double sum1 = 0;
                double sum2 = 0;
                double labor = 0;
                for (int j = i; j > i - 26; j--) {
                    double closePrice = dataList.get(j).getKLine().getClose();
                    double volume = dataList.get(j).getKLine().getVolume();
                    double closePrice1 = dataList.get(j - 1).getKLine().getClose();
                    sum1 = sum1 + (closePrice > closePrice1 ? volume : 0);
                    sum2 = sum2 + (closePrice < closePrice1 ? volume : 0);
                    labor += (closePrice == closePrice1 ? volume : 0);
                }
                // In full windows, no down volume is treated as 1.
                sum2 = sum2 == 0 ? 1 : sum2;
                double vr = GetFourWeiDouble((2 * sum1 + labor) / (2 * sum2 + labor) * 100);
                VR_data.add(vr);
            }
        }

        // MAVR is the 6-period moving average of VR, with its first 6 slots set to 1E-6.
        MAVR_data.addAll(calcuMAdata(VR_data, 6));
    }

    /**
     * Applies the 12-period EMA three times to close. TRIX is the percent change of the third EMA
     * from one candle to the next: 10 to 10.05 gives 0.5. Index 0 is 0, and a previous value of 0
     * is divided as 1.
     */
    private void calculateTRIXdata() {
        List<Double> closeList = new ArrayList<>();

        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeList.add(dataList.get(i).getKLine().getClose());
        }

        List<Double> out1 = calcuEMAdata(closeList, 12);
        List<Double> out2 = calcuEMAdata(out1, 12);
        List<Double> out3 = calcuEMAdata(out2, 12);

        for (int i = 0; i < out3.size(); i++) {
            double trix = i == 0 ? 0 : (out3.get(i) - out3.get(i - 1)) / (out3.get(i - 1) == 0 ? 1 : out3.get(i - 1)) * 100;
            TRIX_data.add(trix);
        }

        // MATRIX is the 9-period moving average, with its first 9 slots set to 1E-6.
        MATRIX_data.addAll(calcuMAdata(TRIX_data, 9));
    }

    /**
     * For the first 26 candles, the sums run from candle 0 to i. Later windows hold the 26 candles
     * ending at i. BR divides the sum of max(0, open − previous close) by the sum of max(0,
     * previous close − high). AR divides the sum of open − low by the sum of low − high. Sums of
     * 30 and 20 give 150.
     */
    private void calculateBRARdata() {
        for (int i = 0; i < dataList.size(); i++) {
            if (i >= 26) {
                break;
            }
            double sumbr1 = 0;
            double sumbr2 = 0;
            double sumar1 = 0;
            double sumar2 = 0;

            for (int j = 0; j < i + 1; j++) {
                if (j == 0) {
                    sumbr1 = sumbr1 + Math.max(0, dataList.get(0).getKLine().getOpen());
                    sumbr2 = sumbr2 + 0;

                    sumar1 = sumar1 + (dataList.get(0).getKLine().getOpen() - dataList.get(0).getKLine().getLow());
                    sumar2 = sumar2 + (dataList.get(0).getKLine().getLow() - dataList.get(0).getKLine().getHigh());
                } else {
                    sumbr1 = sumbr1 + Math.max(0, (dataList.get(j).getKLine().getOpen() - dataList.get(j - 1).getKLine().getClose()));
                    sumbr2 = sumbr2 + Math.max(0, (dataList.get(j - 1).getKLine().getClose() - dataList.get(j).getKLine().getHigh()));

                    sumar1 = sumar1 + (dataList.get(j).getKLine().getOpen() - dataList.get(j).getKLine().getLow());
                    sumar2 = sumar2 + (dataList.get(j).getKLine().getLow() - dataList.get(j).getKLine().getHigh());
                }
            }
            // In the early windows a zero denominator is replaced by 1 before dividing.
            if (sumbr2 == 0) {
                sumbr2 = 1;
            }
            if (sumar2 == 0) {
                sumar2 = 1;
            }
            double br = GetFourWeiDouble((sumbr1 / (i + 1)) / (sumbr2 / (i + 1)) * 100);
            if (sumbr2 == 0) {
                BR_data.add(0d);
            } else {
                BR_data.add(br);
            }

            double ar = GetFourWeiDouble((sumar1 / (i + 1)) / (sumar2 / (i + 1)) * 100);
            if (sumar2 == 0) {
                AR_data.add(0d);
            } else {
                AR_data.add(ar);
            }
        }

        // Full 26-candle windows average both sums over 26, so the averaging cancels out of the
        // ratio.
        if (dataList.size() > 26) {
            for (int i = 26; i < dataList.size(); i++) {
                double sumbr1 = 0;
                double sumbr2 = 0;
                double sumar1 = 0;
                double sumar2 = 0;

                for (int j = i; j > i - 26; j--) {
                    if (j == 0) {
                        sumbr1 = sumbr1 + Math.max(0, dataList.get(0).getKLine().getOpen());
                        sumbr2 = sumbr2 + 0;

                        sumar1 = sumar1 + (dataList.get(0).getKLine().getOpen() - dataList.get(0).getKLine().getLow());
                        sumar2 = sumar2 + (dataList.get(0).getKLine().getLow() - dataList.get(0).getKLine().getHigh());
                    } else {
                        sumbr1 = sumbr1 + Math.max(0, (dataList.get(j).getKLine().getOpen() - dataList.get(j - 1).getKLine().getClose()));
                        sumbr2 = sumbr2 + Math.max(0, (dataList.get(j - 1).getKLine().getClose() - dataList.get(j).getKLine().getHigh()));

                        sumar1 = sumar1 + (dataList.get(j).getKLine().getOpen() - dataList.get(j).getKLine().getLow());
                        sumar2 = sumar2 + (dataList.get(j).getKLine().getLow() - dataList.get(j).getKLine().getHigh());
                    }
                }

                double br_2 = GetFourWeiDouble((sumbr1 / 26) / (sumbr2 / 26) * 100);
                if (sumbr2 == 0) {
                    BR_data.add(0d);
                } else {
                    BR_data.add(br_2);
                }

                double ar_2 = GetFourWeiDouble((sumar1 / 26) / (sumar2 / 26) * 100);
                if (sumar2 == 0) {
                    AR_data.add(0d);
                } else {
                    AR_data.add(ar_2);
                }
            }
        }
    }

    /**
     * The first 14 slots are placeholders. TP = (open + high + close) / 3, and CCI = (TP − MA14) /
     * (AVEDEV × 0.015). TP 10.3, MA 10 and AVEDEV 0.2 give 0.3 / 0.003 = 100.
     */
    private void calculateCCIdata() {
        for (int i = 0; i < 14; i++) {
            CCI_data.add(0.000001);
        }

        List<Double> tpList = new ArrayList<>();
        //计算TP
        for (int i = 0; i < dataList.size(); i++) {
            QuoteSnapshot kData = dataList.get(i).getKLine();
            double tp = (kData.getOpen() + kData.getHigh() + kData.getClose()) / 3;
            tpList.add(tp);
        }
        //计算TP的MA值
        List<Double> maList = calcuMAdata(tpList, 14);
        //计算AVEDEV
        List<Double> avedevList = calculateAVEDEV(tpList, 14);

        for (int i = 14; i < dataList.size(); i++) {
            double tpi = tpList.get(i);
            double mai = maList.get(i);
            // calculateAVEDEV starts at index 14, so its entry i − 14 belongs to the window ending
            // at candle i.
            double avedev = avedevList.get(i - 14);
            double cci = GetFourWeiDouble((tpi - mai) / (avedev * 0.015));
            CCI_data.add(cci);
        }
    }

    /**
     * The first timePeriod slots are placeholders. Later slots hold the population standard
     * deviation of the timePeriod values ending at i. Values 1, 2, 3 have mean 2 and squared
     * deviations summing to 2, giving sqrt(2 / 3) ≈ 0.8165.
     */
    private List<Double> calculateSTD(List<Double> dataList, int timePeriod) {
        List<Double> STDlist = new ArrayList<>();

        for (int i = 0; i < timePeriod; i++) {
            STDlist.add(0.000001);
        }

        for (int i = timePeriod; i < dataList.size(); i++) {
            //求平均数
            double sum = 0;
            for (int j = i; j > i - timePeriod; j--) {
                sum = sum + dataList.get(j);
            }
            double STDaveraged = sum / timePeriod;

            //---求总和
            double STDsum = 0;
            for (int j = i; j > i - timePeriod; j--) {
                STDsum = STDsum + Math.abs(STDaveraged - dataList.get(j)) * Math.abs(STDaveraged - dataList.get(j));
            }
            STDlist.add(Math.sqrt(STDsum / timePeriod));
        }

        return STDlist;
    }

	
	/**
	 * 指标类型
	 */
	enum IndicatorTABType {
		/**
		 * Each mode equals the constant's declaration position, which is also the value stored in
		 * indicatorMark and the index of its label in indexLineItem. Adding a constant means
		 * extending setIndicatorTAB, the range code, the captions and the calculations.
		 */
		TAB_TRADING_VOLUME(0,"成交量"),
		TAB_KDJ(1,"KDJ"),
		TAB_MACD(2,"MACD"),
		TAB_SKDJ(3,"SKDJ"),
		TAB_LWR(4,"LWR"),
		TAB_WR(5,"WR"),
		TAB_CR(6,"CR"),
		TAB_CCI(7,"CCI"),
		TAB_BRAR(8,"BRAR"),
		TAB_TRIX(9,"TRIX"),
		TAB_VR(10,"VR"),
		TAB_DMA(11,"DMA"),
		TAB_DPO(12,"DPO"),
		TAB_BIAS(13,"BIAS"),
		TAB_OBV(14,"OBV"),
		TAB_BOLL(15,"BOLL"),
		TAB_RSI(16,"RSI");
		int mode;
		String item;
		private IndicatorTABType(int mode,String item) {
			this.mode = mode;
			this.item = item;
		}
		
		public int getMode() { return mode;}
		public String getItem() { return item;}
	}

		
	/**
	 * 计算平均绝对偏差
	 */
	private List<Double> calculateAVEDEV(List<Double> originalData,int n) {
		// For each i from n on, takes the n values ending at i and averages their absolute
		// distance from the window mean. Values 1, 2, 3 give (1 + 0 + 1) / 3 = 0.6667. The result
		// has size − n entries.
		List<Double> resultData = new ArrayList<Double>();
		double sum, avg, resultAvg ;
		for (int i = n; i < originalData.size(); i++) {
			sum = 0;
			resultAvg = 0;
			for (int j = i; j > i - n; j--) {
				sum += originalData.get(j);
			}
			avg = sum / n;
			for (int j = i; j > i - n; j--) {
				resultAvg += Math.abs(avg - originalData.get(j));
			}
			resultData.add(resultAvg / n);
		}
		return resultData;
	}

	
	/**
	 * 计算CR
	 */
	private void calculateCRdata() {
		// For the first 26 candles the window runs from candle 1 to i. Later windows hold the 26
		// candles ending at k. The reference level is the previous candle's (open + high) / 2. CR
		// = sum of max(0, open − level) / sum of max(0, level − high) × 100, and 0 when the
		// denominator is 0.
		for (int i = 0; i < dataList.size() && i < 26; i++) { // 头部无足够数据，用有的计算
			double BR_AVG_d1 = 0.0,BR_AVG_d2 = 0.0;
			if (i == 0) {
				CR_data.add(0.0);
			} else {
				for (int j = 1; j < i + 1; j++) {
					QuoteSnapshot kLine = dataList.get(j).getKLine();
					QuoteSnapshot kLinePrec = dataList.get(j-1).getKLine();
					double HO_AVG = (kLinePrec.getOpen() + kLinePrec.getHigh()) / 2;
					BR_AVG_d1 = BR_AVG_d1 + Math.max(0.0, kLine.getOpen() - HO_AVG);
					BR_AVG_d2 = BR_AVG_d2 + Math.max(0.0, HO_AVG - kLine.getHigh());
				}
				if(BR_AVG_d2==0) {
					CR_data.add(Double.valueOf(0));
				}else {					
					CR_data.add(Double.valueOf(BR_AVG_d1 / BR_AVG_d2 * 100.0));
				}
			}
		}
		if ((dataList.size() > 26)) {
			for (int k = 26; k < dataList.size(); k++) {
				double BR_AVG_d1 = 0.0,BR_AVG_d2 = 0.0;
				for (int i = k; i > k - 26; i--) { // 统计26个周期内的数据
					QuoteSnapshot kLinePrec = dataList.get(i-1).getKLine();
					double HO_AVG = (kLinePrec.getOpen() + kLinePrec.getHigh()) / 2;
					QuoteSnapshot kLine = dataList.get(i).getKLine();
					BR_AVG_d1 = BR_AVG_d1 + Math.max(0.0, kLine.getOpen() - HO_AVG);
					BR_AVG_d2 = BR_AVG_d2 + Math.max(0.0, HO_AVG - kLine.getHigh());
				}
				if(BR_AVG_d2==0) {
					CR_data.add(Double.valueOf(0));
				}else {
					CR_data.add(Double.valueOf(BR_AVG_d1 / BR_AVG_d2 * 100.0));
				}
			}

		}
		// The four moving averages use periods 10, 20, 40 and 62. Each is then shifted right by 5,
		// 9, 17 or 25 placeholders, so for example CR_MA1_data at index i + 5 holds the 10-period
		// average ending at candle i.
		CR_MA1_data.addAll(calcuMAdata(CR_data,10));
		CR_MA2_data.addAll(calcuMAdata(CR_data,20));
		CR_MA3_data.addAll(calcuMAdata(CR_data,40));
		CR_MA4_data.addAll(calcuMAdata(CR_data,62));
		calculateCRMAdata(CR_MA1_data,5);
		calculateCRMAdata(CR_MA2_data,9);
		calculateCRMAdata(CR_MA3_data,17);
		calculateCRMAdata(CR_MA4_data,25);
	}

		
	/**
	 * 在列表头部插入date个1E-6占位值
	 */
	public void calculateCRMAdata(List<Double> datalist,int date) {
		// Each insert at the head moves every later element, so the list grows by date entries and
		// its values shift right by date positions.
		for(int i=0;i<date;i++) {
			datalist.add(i, 1E-6);
		}
	}

	
	//计算EMAdata 
	private List<Double> calcuEMAdata(List<Double> data, int N) {
		// Seeds with the first value rounded. Each step is (previous × (N − 1) + 2 × value) / (N +
		// 1): N 3, previous 50 and value 80 give (100 + 160) / 4 = 65. An empty input throws at
		// get(0).
		List<Double> EMAData = new ArrayList<Double>();
		double EMAResult = GetFourWeiDouble(data.get(0));
		EMAData.add(Double.valueOf(EMAResult));
		for (int i = 1; i < data.size(); i++) { // 头部无足够数据，用有的计算
			EMAResult = GetFourWeiDouble(((EMAResult * (N - 1)) + 2 * data.get(i)) / (N + 1));
			EMAData.add(Double.valueOf(EMAResult));
		}
		return EMAData;
	}

	
	//计算SMAdata 
	private List<Double> calcuSMAdata(List<Double> data, int N) {
		// Seeds with 1 regardless of the first input. Each step is (previous × (N − 1) + value) /
		// N: previous 1, value 70 and N 3 give 24.
		List<Double> SMAData = new ArrayList<Double>();
		double SMAResult = GetFourWeiDouble(1);
		SMAData.add(Double.valueOf(SMAResult));
		for (int i = 1; i < data.size(); i++) { // 头部无足够数据，用有的计算
			SMAResult = GetFourWeiDouble((SMAResult * (N - 1) + 1*data.get(i)) / N);
			SMAData.add(Double.valueOf(SMAResult));
		}
		return SMAData;
	}

	
	//计算MAdata
	private List<Double> calcuMAdata(List<Double> data, int N) {
		// Computes averages over the values so far for the first N slots and then overwrites those
		// slots with 1E-6. From N on, each slot is the average of the N values ending there: N 3
		// and input 1, 2, 3, 4 give 1E-6, 1E-6, 1E-6, 3. Placeholder values in the input are
		// averaged like any other number.
		List<Double> MAData = new ArrayList<Double>();
		for (int i = 0; i < data.size() && i < N; i++) { // 头部无足够数据，用有的计算
			double MA_result = 0.0f;
			for (int j = 0; j < i + 1; j++) {
				MA_result = MA_result + data.get(j);
			}
			MAData.add(Double.valueOf(MA_result / (i + 1)));
		}
		if ((data.size() > N)) {
			for (int i = N; i < data.size(); i++) {
				double MA_result = 0.0f;
				for (int j = i - (N-1); j <= i; j++) {
					MA_result = MA_result + data.get(j);
				}
				MAData.add(Double.valueOf(MA_result / N));
			}
		}
		// 前N个位置置为1E-6
		for(int i=0; i<data.size() && i<N; i++) {
			MAData.set(i, Double.valueOf(1E-6));
		}
		return MAData;
	}

	
	/**
	 * The adjustment picker sets rightStr and rightMode when a choice is committed. A null or
	 * empty result is ignored. An unmatched label keeps the previous rightMode.
	 */
	private void inintPopData() {
		List<String> listForFuquan = new ArrayList<String>();
		listForFuquan.add("前复权");
		listForFuquan.add("复权");
		listForFuquan.add("后复权");
		// The cast requires the view's context to be a BaseActivity.
		wheelPopForFuquan = new PickerPopup((BaseActivity) getContext(), listForFuquan);
		wheelPopForFuquan.setOnCommitListener(new PickerPopup.OnCommitListener() {
			@Override
			public void comit(String result) {
				if ("".equals(result) || result == null) {
					return;
				}
				rightStr = result;
				if("复权".equals(result)) {
					rightMode = 0;
				}else if("前复权".equals(result)){
					rightMode = 1;
				}else if("后复权".equals(result)){
					rightMode = 2;
				}
				// 复权方式有变化时才保存并通知
				if(PreferenceCache.getInstance().getInt2("rightmode", 0) != rightMode) {
					// The preference is written, and both listeners are notified, only when the
					// chosen mode differs from the stored one, so choosing the current mode again
					// does nothing.
					PreferenceCache.getInstance().putInt2("rightmode", rightMode);
					if(onRightSelectListener != null) {
						onRightSelectListener.onSelected(rightMode);
					}
					ChangeNotifier.getInstance().notifyChange(rightMode);
				}
			}
		});
		
		// Builds the indicator labels in enum order so a picked label's index is its mode.
		indexLineItem = new String[IndicatorTABType.values().length];
		IndicatorTABType[] types = IndicatorTABType.values();
		for(int i=0;i<IndicatorTABType.values().length;i++) {
			indexLineItem[i] = types[i].getItem();
		}
		final List<String> listForIndexLine = Arrays.asList(indexLineItem);
		wheelPopForIndexLine = new PickerPopup((BaseActivity) getContext(), listForIndexLine);
		wheelPopForIndexLine.setOnCommitListener(new PickerPopup.OnCommitListener() {
			@Override
			public void comit(String result) {
				// A picked label sets indicatorMark by its position, then the series and range are
				// rebuilt for it.
				if (listForIndexLine.contains(result)) {
					indicatorMark = listForIndexLine.indexOf(result);	
					reFreshIndicatorData();
				}
			}
		});
	}

	
	/**
	 * 重新计算指标数据，刷新视图
	 */
	private void reFreshIndicatorData() {
		// The order matters: the lists must exist before the tab's range scan reads them, and the
		// range must be set before the redraw scales with it.
		calculationIndexLineData(indicatorMark);
		setIndicatorTAB(indicatorMark);
		computerIndicatorHighestAndLowest();
		invalidate();
	}

	
	/**
	 * 清空并重新计算指标数据
	 */
	private void clearIndicatorData() {
		// Empties every indicator list so the next request rebuilds it from the current dataList.
		// The refresh then rebuilds the active tab's lists, range and drawing.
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
}
