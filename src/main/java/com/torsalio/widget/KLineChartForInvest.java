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

/**
 * Chart view with its own touch state machine: a tap on the indicator area cycles indicators, a
 * long press selects, a horizontal move drags and a second finger zooms. Vertical moves are left
 * to the parent.
 */
public class KLineChartForInvest extends View {
    private static final String TAG = KLineChartForInvest.class.getSimpleName();


    /**
     * 颜色配置信息
     */
    int colorBackgroundLine = 0xffdcdcdc;
    int colorBackgroundDashed = 0x99333333;

    int colorRise = 0xffff0000;
    int colorFall = 0xff00ffff;
    int colorFlat = 0xff000000;
    int color111111 = 0xff111111;

    /**
     * These initializers call getResources() and run after the View super constructor, so they are
     * ready before initView() runs.
     */
    int colorwhilt = (getResources().getColor(R.color.white));
    int colorred = (getResources().getColor(R.color.red));

    int color5DayLine = (getResources().getColor(R.color.color_day05_));
    int color5DayLineForInvestmentPage = (getResources().getColor(R.color.bg_new_year_page));

    int color10DayLine = (getResources().getColor(R.color.color_day10_));
    int color20DayLine = (getResources().getColor(R.color.color_day20_));
    int color30DayLine = (getResources().getColor(R.color.color_day30_));
    int color60DayLine = 0xff1c8632;



    int pt_indicator_tab_color = (getResources().getColor(R.color.color_999999_333333));
    int colorIndicator = 0xffff0000;

    int colorNormalText = 0xffaaaaaa;

    int colorSelectLine = 0x99aaaaaa;
    int colorSelectTextBackground = 0xFFAAAAAA;
    int colorSelectText = 0xff030303;

    int colorPrice = 0xffff0000;


    int width = 0;
    int height = 0;

    /**
     * 绘图区域的参数信息
     */
    int contentWidth = 0;
    int contentHeight = 0;
    int contentLeft = 0;
    int contentRight = 0;
    int contentTop = 0;
    int contentBottom = 0;

    int kLineChartHeight = 0;

    /**
     * 其他参数
     */
    float itemWidth = 0;
    /**
     * showNum is how many items fit the content width at the current itemWidth. markNum keeps its
     * value from the last ACTION_DOWN, so the zoom scale is measured against that.
     */
    int expectShowNum = 60;
    int showNum = 60;
    int markNum = 0;
    /**
     * Index of the leftmost visible item. Drag and zoom keep it within 0..dataList.size() -
     * showNum, or at 0 when everything fits.
     */
    int currentFirstIndex = -1;

    private Bitmap bitmapBackground = null;
    private Bitmap bitmapTextPane = null;
    private Bitmap bitmapKLinePane = null;
    private Bitmap bitmapIndicatorPane = null;
    private Bitmap bitmapSelectPane = null;

    private double highestPrice = 0;
    private double lowestPrice = 0;
    private double highest;
    private double lowest;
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

    private ArrayList<KLineChartDao> dataList;

    private static final double REPLACE_STANDARD_NUM = 0.000001;
    private float preSpacing = 0;
    private PointF prePoint = new PointF(0, 0);
    private boolean isDrag = false;
    private boolean isZoom = false;
    private ActionType actionType = ActionType.ACTION_NORMAL;
    private boolean isPress = false;

    private boolean isReComputeCurrentIndex = true;
    private boolean isInInvestmentPage = false;
    private String rightStr = "";
    private int rightMode = 0;

    /**
     * 投资服务操作记录
     */
    private HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<>();

    private PickerPopup wheelPopForFuquan;
    private PickerPopup wheelPopForIndexLine;

    private String[] indexLineItem;

    private int indicatorMark = 0;

    private float indicatorTABRectPadding;

    IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
    RectF IndicatorTABRect = new RectF();

    boolean isFirstDrawKDJKline = true;
    boolean isFirstDrawKDJDline = true;
    boolean isFirstDrawKDJJline = true;
    boolean isFirstDrawKMACDDIF = true;
    boolean isFirstDrawKMACDDEA = true;
    int paddingBottomKDJ = 2;
    int selectedIndex = 0;
    private boolean needReDraw = false;

    int minuteLineHeight;

    private int zoomPreIndex;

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



    public interface OnRightSelectListener {
        void onSelected(int index);
    }

    public interface OnKLineListener {
        void onClick();

        void onSelected(KLineChartDao data, int position);

        void onUnselected();

        void onGetMoreData(int oldDataSize);
    }

    /**
     * Gesture modes. Every ACTION_UP or ACTION_CANCEL sets the mode back to ACTION_NORMAL, and
     * only ACTION_NORMAL may move to another mode.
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
     * Listeners are attached in initView() before the chart data and popups are prepared.
     */
    public KLineChartForInvest(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        makeTestData();
        computeAvgData();
        inintPopData();
    }

    public KLineChartForInvest(Context context) {
        super(context);
        initView();
        makeTestData();
        computeAvgData();
        inintPopData();
    }

    public int isNeedRedrawIndicatorChart() {
        return indicatorMark;
    }

    /**
     * Storing the mark also switches the indicator tab through setIndicatorTAB().
     */
    public void setNeedRedrawIndicatorChart(int indicatorMark) {
        this.indicatorMark = indicatorMark;
        setIndicatorTAB(indicatorMark);

    }

    /**
     * 初始化数据
     */
    protected void initView() {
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
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                LogUtil.info("tttt","onLongClick mode:"+actionType);
                // Selection starts only if no drag, zoom or parent scroll has claimed the gesture
                // and the finger is still down. Returning true consumes the long press.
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
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Masking drops the pointer index, so a second finger's down arrives as
                // ACTION_POINTER_DOWN whichever pointer it is.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        selectedX = event.getX();
                        selectedY = event.getY();
                        if (event.getPointerCount() > 1) {
                            zoomX1 = event.getX(0);
                            zoomX2 = event.getY(1);
                        }
                        // Snapshot of the visible count. Each zoom step computes width from this,
                        // not from the previous step, so the scale does not compound.
                        markNum = showNum;
                        prePoint = new PointF(event.getX(), event.getY());
                        isPress = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        selectedX = event.getX();
                        selectedY = event.getY();

                        // Click handling runs only when the touch never left ACTION_NORMAL,
                        // meaning it was not a drag, zoom, select or parent scroll.
                        if (onKLineListener != null && actionType == ActionType.ACTION_NORMAL) {
                            if (selectedY > kLineChartHeight + contentTop) {
                                // 点击指标区域时切换到下一个指标
                                indicatorMark++;
                                // Wraps to the first indicator after the last IndicatorTABType
                                // value.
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
                                onKLineListener.onClick();
                            }
                        }
                        isPress = false;

                        if (actionType == ActionType.ACTION_SELECT) {

                            showSelected = false;
                            needRedrawSelectPane = true;

                            if (onKLineListener != null) {
                                onKLineListener.onUnselected();
                            }
                        }

                        // An active gesture hands interception back to the parent and consumes the
                        // up event. The break skips the reset below because the mode is already
                        // reset.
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
                    case MotionEvent.ACTION_MOVE:
                        selectedX = event.getX();
                        selectedY = event.getY();
                        if (actionType == ActionType.ACTION_NORMAL) {
                            // Moves under 7 px in both axes leave the mode undecided, so a long
                            // press can still fire.
                            if (Math.abs(event.getX() - prePoint.x) < 7 && Math.abs(event.getY() - prePoint.y) < 7)
                                break;

                            // The dominant axis picks the mode. Horizontal drags the chart.
                            // Vertical goes to ACTION_PARENT, which never blocks the parent from
                            // intercepting.
                            if (Math.abs(event.getX() - prePoint.x) > Math.abs(event.getY() - prePoint.y)) {
                                actionType = ActionType.ACTION_DRAG;
                            } else {
                                actionType = ActionType.ACTION_PARENT;
                            }
                        } else if (actionType == ActionType.ACTION_SELECT) {
                            needRedrawSelectPane = true;

                            invalidate();
                        } else if (actionType == ActionType.ACTION_DRAG) {
                            // A finger moving right shows earlier items. The shift is whole items,
                            // rounded. For example, itemWidth 10 and a 26 px move give round(2.6)
                            // = 3.
                            if (event.getX() > prePoint.x && (event.getX() - prePoint.x) > itemWidth) {
                                int moveRange = Math.round((event.getX() - prePoint.x) / itemWidth);
                                if (currentFirstIndex - moveRange > 0) {
                                    currentFirstIndex = currentFirstIndex - moveRange;
                                } else {
                                    currentFirstIndex = 0;
                                }
                                // prePoint moves only after a shift, so movement smaller than one
                                // item builds up over several events.
                                prePoint = new PointF(event.getX(), event.getY());
                                computerHighestAndLowest();
                                invalidate();
                            } else if (prePoint.x > event.getX() && (prePoint.x - event.getX()) > itemWidth) {
                                int moveRange = Math.round((prePoint.x - event.getX()) / itemWidth);
                                // When all data fits on screen, the first index stays at 0.
                                // Otherwise it stops at size - showNum so the last screen is full.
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
                            // Pinch zoom has no effect on the investment page, but the gesture
                            // stays in ACTION_ZOOM until the finger lifts.
                            if (isInInvestmentPage) {
                                break;
                            }
                            ViewConfiguration conf = ViewConfiguration.get(getContext());

                            if (Math.abs(zoomX1 - zoomX2) < conf.getScaledTouchSlop() && event.getPointerCount() > 1) {
                                zoomX1 = event.getX(0);
                                zoomX2 = event.getY(1);
                                break;
                            }

                            if (event.getPointerCount() > 1) {
                                zoomX1 = event.getX(0);
                                zoomX2 = event.getY(1);
                            }

                            float sapcing = spacing(event);
                            // Guards the division below when no spacing was recorded at pointer
                            // down.
                            if (preSpacing == 0) {
                                preSpacing = sapcing;
                            }
                            // Finger spacing of 10 px or less is ignored, so nearly touching
                            // fingers do not produce extreme scales.
                            if (sapcing > 10f) {
                                float scale = sapcing / preSpacing;// 得到缩放倍数

                                LogUtil.debug(TAG, "scale---" + scale);

                                // Width is floored to whole pixels and clamped to 6..30. For
                                // example, contentWidth 600, markNum 60 and scale 1.5 give
                                // itemWidth 15 and showNum 40.
                                itemWidth = (int) Math.floor(scale * contentWidth / markNum);

                                if (itemWidth < 6) {
                                    itemWidth = 6;
                                } else if (itemWidth > 30) {
                                    itemWidth = 30;
                                }

                                showNum = (int) Math.floor(contentWidth / itemWidth);
                                // Re-centres on the item that was in the middle when the second
                                // finger went down. Below 0 it is clamped.
                                if (currentFirstIndex < zoomPreIndex && itemWidth < 30) {
                                    currentFirstIndex = zoomPreIndex - showNum / 2;
                                    if (currentFirstIndex < 0) {
                                        currentFirstIndex = 0;
                                    }
                                }
                                // Keeps the last screen full after the zoom changes showNum, and
                                // falls back to 0 when the data is shorter than one screen.
                                if (currentFirstIndex + showNum >= dataList.size()) {
                                    currentFirstIndex = dataList.size() - showNum;
                                    if (currentFirstIndex < 0) {
                                        currentFirstIndex = 0;
                                    }
                                }

                                calculatePosition();

                                computerHighestAndLowest();
                                invalidate();
                            }
                        }

                        // Only drag, select and zoom stop the parent from intercepting. Normal and
                        // parent-scroll moves leave it free.
                        if (actionType == ActionType.ACTION_NORMAL || actionType == ActionType.ACTION_PARENT) {

                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            result = true;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts zooming only from ACTION_NORMAL. zoomPreIndex
                        // records the centre item, for example 100 + 60 / 2 = 130.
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
                // Returning false lets the View's own onTouchEvent run, and that is what fires the
                // long-click listener after a press.
                return result;
            }


        });
    }


}
