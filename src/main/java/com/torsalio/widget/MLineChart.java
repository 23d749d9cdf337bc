/*
 * Draws an intraday minute chart: a price line and an optional average line over a grid, a volume
 * bar pane below them, a text band with price and percentage labels, and a crosshair with price
 * and time tags. setDataList stores the records, makes the high/low range symmetric about the
 * previous close and invalidates. onDraw does nothing until nowPrice is positive; after that it
 * reruns calculatePosition and paints each layer directly onto the canvas in a fixed order. The x
 * axis always has 241 slots, one per record index. A long press shows the crosshair, moves update
 * selectedIndex, and lifting the finger hides it and calls the listener.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torsalio.model.StockDataRecord;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.PreferenceCache;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Layout fields are recomputed on every onDraw, so setters only store data and invalidate. The
 * drawing methods read both layout and data fields and assume calculatePosition has already run in
 * the same pass.
 */
public class MLineChart extends View {

    /** 分时图区域高度 */
    private int MLineChartHeight;

    private final String TAG = MLineChart.class.getSimpleName();
    int colorBackgroundLine = Color.parseColor("#ff222222");// 背景实线
    int colorBackgroundDashed = Color.parseColor("#99333333");// 背景虚线

    int colorRise = Color.parseColor("#ffff0000");;// 上涨
    int colorFall = Color.parseColor("#ff01e921");;// 下跌
    int colorFlat = Color.parseColor("#ffff0000");;// 开平

    /**
     * These colors come from resources during field initialization, which runs after the View
     * super constructor, so getResources() is usable here. initColor then overwrites the price,
     * average and grid-line colors according to the skin mode.
     */
    int colorPrice = getResources().getColor(R.color.m_line_price);// 成交
    int colorAvgPrice = getResources().getColor(R.color.m_line_avg_price);// 均价

    /**
     * Outline and caption color of the volume tab drawn by drawIndicatorTAB.
     */
    int pt_indicator_tab_color = getResources().getColor(R.color.color_999999_333333);
    int colorNormalText = Color.parseColor("#ffaaaaaa");// 常规字体颜色

    int colorSelectLine = Color.parseColor("#99aaaaaa");// 十字星辅助线
    int colorSelectTextBackground = Color.parseColor("#ffaaaaaa");// 十字星辅助文字背景
    int colorSelectText = Color.parseColor("#ff030303");// 十字星辅助文字
    /**
     * Read only as a gate in onDraw, where nothing is painted while it is zero or negative.
     * setDataList is its only writer.
     */
    double nowPrice = 0.00;
    /**
     * When false, onDraw skips the average-price line.
     */
    boolean isAvgOnDraw = true;


    /**
     * Selects which color field setColor replaces; each constant maps to exactly one field.
     */
    public static enum ColorType {
        COLOR_BACKGROUND_LINE(0),
        COLOR_BACKGROUND_DASHED(1),
        COLOR_RISE(2),
        COLOR_FALL(3),
        COLOR_FLAT(4),
        COLOR_PRICE_LINE(5),
        COLOR_AVG_PRICE_LINE(6),
        COLOR_NORMAL_TEXT(7),
        COLOR_SELECT_LINE(8),
        COLOR_SELECT_TEXT_BACKGROUND(9),
        COLOR_SELECT_TEXT(10);

        final int nativeInt;


        ColorType(int ni) {
            nativeInt = ni;
        }
    }

    /********************************* VIEW ********************************************/
    /** 视图默认宽度 */
    int width = 0;

    /** 视图默认高度高度 */
    int height = 0;

    /** 可用绘制宽度 */
    int contentWidth = 0;

    /** 可用绘制高度 */
    int contentHeight = 0;

    /** 可用绘制区域左坐标 */
    int contentLeft = 0;

    /** 可用绘制区域右坐标 */
    int contentRight = 0;

    /** 可用绘制区域上坐标 */
    int contentTop = 0;

    /** 可用绘制区域下坐标 */
    int contentBottom = 0;

    /** 分时图高度 */
    int minuteLineHeight = 0;

    /**
     * Height of the label band between the price pane and the volume pane, set to one sixteenth of
     * contentHeight.
     */
    int textHeight = 0;

    /** 指标 高度 */
    int indicatorChartHeight = 0;

    /** 每个数据点的宽度 */
    float itemWidth = 0;

    /** 宽度可显示的数据点数量 */
    int itemCountInWidth = 0;


    /********************************* DATA ********************************************/
    /** 数据源 */
    private ArrayList<StockDataRecord> dataList;


    /**
     * Returns the same list reference that was passed to setDataList.
     */
    public ArrayList<StockDataRecord> getDataList() {
        return dataList;
    }

    /** 缓存的Bitmap */
    private Bitmap bitmapBackground = null;

    private Bitmap bitmapMinutePane = null;
    private Bitmap bitmapAvgPane = null;
    private Bitmap bitmapIndicatorPane = null;
    private Bitmap bitmapTextPane = null;
    private Bitmap bitmapSelectPane = null;

    /**
     * After setDataList, these bound the price pane and are symmetric about preClose, so preClose
     * maps to the pane's vertical middle.
     */
    private double highestPrice = 0.00;
    private double lowestPrice = 0.00;
    private double preClose = 0.00;
    private double maxVolume = 0.00;

    /**
     * Raw touch coordinates in view pixels, recorded on down, move and up. Only selectedX feeds
     * caculateSelectIndex.
     */
    private float selectedX = 0;
    private float selectedY = 0;

    /**
     * True while the crosshair is shown. The long-click listener sets it and ACTION_UP clears it.
     */
    private boolean showSelected = false;

    private OnSelectListener onSelectListener = null;

    private boolean needRedrawBackground = true;
    private boolean needRedrawMinuteLineChart = true;
    private boolean needRedrawAvgLineChart = true;

    private boolean needRedrawIndicatorChart = true;
    private boolean needRedrawTextPane = true;
    private boolean needRedrawSelectPane = true;

    /**
     * These paints are shared by the draw methods and reconfigured by each of them, so every
     * method sets the style, width and color it needs before drawing rather than relying on an
     * earlier call.
     */
    private Paint ptGuideLine = null;// 背景虚线、实线贴图画笔
    private Paint ptCurveLine = null;// 曲线贴图画笔
    private Paint ptText = null;

    /**
     * Index into dataList of the record under the crosshair. setDataList and finger-up both reset
     * it to the last record.
     */
    int selectedIndex = 0;// 当前选中序号

    /**
     * Creates the shared paints and installs the long-click and touch listeners; every constructor
     * calls it before initColor.
     */
    protected void initView() {
        ptGuideLine = new Paint();
        ptCurveLine = new Paint();
        ptText = new Paint(Paint.DITHER_FLAG);

        ptCurveLine.setStrokeWidth(2f);
        ptCurveLine.setStyle(Paint.Style.STROKE);
        ptCurveLine.setStrokeJoin(Paint.Join.ROUND);// 设置笔刷转弯处
        ptCurveLine.setStrokeCap(Paint.Cap.ROUND);
        ptCurveLine.setPathEffect(null);
        ptCurveLine.setAntiAlias(true);

        ptText.setStyle(Paint.Style.FILL);
        ptText.setAntiAlias(true);

        // Starts crosshair mode at the position saved by the ACTION_DOWN handler, because
        // onLongClick receives no coordinates. Returning false when no list has been set leaves
        // the press unhandled.
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (dataList == null) {
                    return false;
                }
                showSelected = true;
                needRedrawSelectPane = true;
                caculateSelectIndex();
                invalidate();
                return true;
            }
        });

        // This listener runs before the View's own touch handling. Returning false lets normal
        // press and long-press detection proceed, which is how the long click above gets
        // triggered. Returning true while the crosshair is active consumes the gesture, so moves
        // drive the crosshair instead.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    // The saved down position is what places the crosshair when the long click
                    // fires.
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.log(TAG, "(test-----ACTION_DOWN)MlineChart DOWN");
                        selectedX = event.getX();
                        selectedY = event.getY();
                        if (showSelected) {
                            return true;
                        }
                        break;
                    // Without the crosshair, a move falls through and returns false, leaving
                    // scrolling and click detection to the default handling.
                    case MotionEvent.ACTION_MOVE:

                        if (showSelected) {
                            LogUtil.log(TAG, "(test-----MOVE)MlineChart MOVE");
                            // Stops the parent, such as a scrolling container, from intercepting
                            // the drag, so moves keep reaching this view while the crosshair is
                            // shown.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            selectedX = event.getX();
                            selectedY = event.getY();
                            needRedrawSelectPane = true;
                            caculateSelectIndex();
                            invalidate();
                            return true;
                        }

                        break;

                    // Releases the parent's interception lock and hides the crosshair. An up event
                    // without the crosshair returns false, so ordinary click handling still
                    // completes.
                    case MotionEvent.ACTION_UP:
                        LogUtil.log(TAG, "(test-----UP)MlineChart UP");
                        if (showSelected) {
                            //重置竖向 touch事件
                            getParent().requestDisallowInterceptTouchEvent(false);

                            selectedX = event.getX();
                            selectedY = event.getY();

                            showSelected = false;
                            needRedrawSelectPane = true;

                            if (onSelectListener != null) {
                                onSelectListener.onUnselected();
                            }
                            // Returns the selection to the newest record, the same default that
                            // setDataList uses.
                            selectedIndex = dataList.size() - 1;
                            invalidate();
                            return true;
                        }
                        break;
                }

                return false;
            }
        });
    }


    /**
     * Maps the saved touch x to a record index: clamp it to the content width, divide by the slot
     * width and round. For example, with contentWidth 482 the slot width is 2, so an x of 101 past
     * the left padding gives round(50.5) = 51, because Math.round on a float rounds halves up. The
     * index is then capped at the last record, since fewer than 241 records may exist.
     */
    private void caculateSelectIndex() {

        float x = selectedX - getPaddingLeft();

        // Keeps x within [0, contentWidth - 1] so touches in the padding select the first or last
        // slot.
        if (x < 0) {
            x = 0;
        } else if (x >= contentWidth) {
            x = contentWidth - 1;
        }

        selectedIndex = Math.round(x / itemWidth);

        // With an empty list this yields -1; drawSelected checks for an empty list before it uses
        // the index.
        if (selectedIndex >= dataList.size()) {
            selectedIndex = dataList.size() - 1;
        }
    }


    /**
     * Crosshair callback. onSelected fires from drawSelected on every frame painted while the
     * crosshair is shown; onUnselected fires once when the finger lifts.
     */
    public interface OnSelectListener {
        void onSelected(StockDataRecord record, int index);

        void onUnselected();
    }


    public void setOnSelectListener(final OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Stores the records and price bounds, forces the range to be symmetric about preClose,
     * selects the last record and invalidates. recordList must be non-null, because its size is
     * read right away.
     */
    public void setDataList(final ArrayList<StockDataRecord> recordList, double nowPrice,
                            final double highestPrice, final double lowestPrice, final double preClose, final boolean isAvgOnDraw) {


        this.nowPrice = nowPrice;
        this.dataList = recordList;

        this.highestPrice = highestPrice;
        this.lowestPrice = lowestPrice;
        this.preClose = preClose;

        this.isAvgOnDraw = isAvgOnDraw;

        int count = recordList.size();

        // 使最高价与最低价关于昨收对称
        if (this.highestPrice <= this.preClose) {
            // The high is at or below the close, so the high is mirrored from the low. Example:
            // preClose 10, high 9.9 and low 9.6 give a high of 10.4.
            this.highestPrice = 2 * this.preClose - this.lowestPrice;
        } else if (this.lowestPrice > this.preClose) {
            // Both ends are above the close, so the low is mirrored from the high. Example:
            // preClose 10, low 10.1 and high 10.6 give a low of 9.4.
            this.lowestPrice = 2 * this.preClose - this.highestPrice;
        } else {
            // The close lies inside the range, so whichever end is farther from it wins and the
            // other end is mirrored. Example: preClose 10, high 10.5 and low 9.8 sum to 20.3,
            // which is not below 20, so the low becomes 9.5.
            if ((this.highestPrice + this.lowestPrice) < 2 * this.preClose) {
                this.highestPrice = 2 * this.preClose - this.lowestPrice;
            } else {
                this.lowestPrice = 2 * this.preClose - this.highestPrice;
            }
        }

        needRedrawBackground = true;
        needRedrawMinuteLineChart = true;
        needRedrawAvgLineChart = true;

        needRedrawIndicatorChart = true;
        needRedrawTextPane = true;
        needRedrawSelectPane = true;

        // Defaults the selection to the newest record; an empty list leaves it at -1.
        selectedIndex = dataList.size() - 1;


        invalidate();
    }


    /**
     * Replaces the one color chosen by the enum and invalidates, so the change shows on the next
     * frame. A later initColor call overwrites the price, average and grid-line colors again.
     */
    public void setColor(final ColorType t, final int color) {
        switch (t) {
            case COLOR_BACKGROUND_LINE:
                this.colorBackgroundLine = color;
                break;
            case COLOR_BACKGROUND_DASHED:
                this.colorBackgroundDashed = color;
                break;
            case COLOR_RISE:
                this.colorRise = color;
                break;
            case COLOR_FALL:
                this.colorFall = color;
                break;
            case COLOR_FLAT:
                this.colorFlat = color;
                break;
            case COLOR_PRICE_LINE:
                this.colorPrice = color;
                break;
            case COLOR_AVG_PRICE_LINE:
                this.colorAvgPrice = color;
                break;
            case COLOR_NORMAL_TEXT:
                this.colorNormalText = color;
                break;
            case COLOR_SELECT_LINE:
                this.colorSelectLine = color;
                break;
            case COLOR_SELECT_TEXT_BACKGROUND:
                this.colorSelectTextBackground = color;
                break;
            case COLOR_SELECT_TEXT:
                this.colorSelectText = color;
                break;

            default:
                break;
        }
        this.invalidate();
    }

    /**
     * Chooses the price, average-price and grid-line colors from the skin mode stored under
     * SKIN_MODE. Modes other than 0 and 1 keep whatever the fields already hold. It does not
     * invalidate, so a change made after layout shows only on the next redraw.
     */
    public void initColor() {
        switch (PreferenceCache.getInstance().getInt2("SKIN_MODE", 0)) {
            case 0://默认
                colorPrice = getResources().getColor(R.color.color_day05);// 成交
                colorAvgPrice = getResources().getColor(R.color.color_day10);// 均价
                colorBackgroundLine = Color.parseColor("#ff222222");// 背景实线

                break;
            case 1://护眼
                colorPrice = getResources().getColor(R.color.color_price);// 成交
                colorAvgPrice = getResources().getColor(R.color.color_avgPrice);// 均价
                colorBackgroundLine = Color.parseColor("#ffdcdcdc");// 背景实线
                break;
        }
    }


    /**
     * All three constructors do the same setup: paints and listeners first, then the skin colors.
     */
    public MLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initColor();
    }

    public MLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initColor();
    }

    public MLineChart(Context context) {
        super(context);
        initView();
        initColor();
    }


    /**
     * Layers are painted back to front: grid, price line, average line, volume bars, then labels
     * and tab, with the crosshair on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Stays blank until setDataList supplies a positive nowPrice; the price, average and
        // volume methods below read dataList without a null check.
        if (nowPrice <= 0) {
            return;
        }


        // Layout is recomputed from the current size and padding on every frame, so a size change
        // needs no separate handling.
        calculatePosition();

        // 画背景网格
        canvas.save();
        drawBackGrid(canvas);
        canvas.restore();

        // 贴分时图
        canvas.save();
        drawPriceLine(canvas);
        canvas.restore();


        if (isAvgOnDraw) {// 是否显示均线
            // 贴均线
            canvas.save();
            drawAvgPriceLine(canvas);
            canvas.restore();
        }


        // 贴指标
        canvas.save();
        drawIndicator(canvas);
        canvas.restore();

        // drawIndicatorTAB must run before drawIndicatorTABText, because it sets
        // indicatorTABRectPadding, the x where the volume value starts.
        if (needZhibiaoText) {//是否设置指标信息
            // 价格文字
            canvas.save();
            drawText(canvas);
            //矩形标签背景
            drawIndicatorTAB(canvas);
            //矩形标签文字
            drawIndicatorTABText(canvas);
            canvas.restore();
        }

        // 十字星
        if (showSelected) {
            canvas.save();
            drawSelected(canvas);
            canvas.restore();
        }
    }


    /**
     * Splits the padded content box vertically into the price pane, the label band and the volume
     * pane. Example: contentHeight 560 gives textHeight 35, indicatorChartHeight 160,
     * minuteLineHeight 400 and MLineChartHeight 365. The price pane then spans 0–365 below
     * contentTop, the band 365–400 and the volume pane 400–560.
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

        contentLeft = paddingLeft;
        // contentRight and contentBottom are inclusive last-pixel coordinates, hence the minus
        // one.
        contentRight = width - paddingRight - 1;
        contentTop = paddingTop;
        contentBottom = height - paddingBottom - 1;


        // The slot count is fixed at 241 regardless of how many records exist, so a shorter list
        // leaves the right side empty.
        itemWidth = contentWidth / 241f;


        textHeight = contentHeight / 16;
        indicatorChartHeight = contentHeight * 2 / 7;
        minuteLineHeight = (contentHeight - indicatorChartHeight);
        MLineChartHeight = contentHeight - indicatorChartHeight - textHeight;
        itemCountInWidth = (int) (contentWidth / itemWidth);

    }


    /**
     * 绘制矩形标签
     *
     * @param canvas
     */
    private void drawIndicatorTAB(Canvas canvas) {
        // Outlines a rounded tab at the left of the label band, holding the volume caption, and
        // records its right edge in indicatorTABRectPadding. The tab runs from x 10 to the caption
        // width plus 10dp, and from 10% to 90% of textHeight.
        int txtSize1 = DensityUtils.dip2px(getContext(), 10);
        ptText.setTextSize(txtSize1);
        ptText.setColor(pt_indicator_tab_color);


        Paint.FontMetrics metrics = ptText.getFontMetrics();
        String text = "成交量";
        float width = ptText.measureText(text);
        Paint paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setColor(pt_indicator_tab_color);
        paint.setStyle(Paint.Style.STROKE);

        IndicatorTABRect.left = (float) 10;
        IndicatorTABRect.right = width + DensityUtils.dip2px(getContext(), 10);
        IndicatorTABRect.top = contentTop + MLineChartHeight + (int) (textHeight * 0.1);
        IndicatorTABRect.bottom = contentTop + MLineChartHeight + (int) (textHeight * 0.9);
        canvas.drawRoundRect(IndicatorTABRect, 5, 5, paint);
        // This baseline vertically centers the font box in the tab. The top and bottom metrics are
        // offsets from the baseline (top is negative), so subtracting both from the rect's top
        // plus bottom and halving lines up the two midpoints. Example: a rect spanning 368–396
        // with top -10 and bottom 3 gives (764 + 7) / 2, truncated to 385.
        int txtY = (int) ((IndicatorTABRect.bottom + IndicatorTABRect.top - metrics.bottom - metrics.top) / 2);
        canvas.drawText(text, IndicatorTABRect.left + (IndicatorTABRect.width() - width) / 2, txtY, ptText);
        // drawIndicatorTABText reads this as the start x of the value text.
        indicatorTABRectPadding = width + DensityUtils.dip2px(getContext(), 10);
    }

    private float indicatorTABRectPadding;
    private RectF IndicatorTABRect = new RectF();


    /**
     * 在矩形标签旁显示数据
     *
     * @param canvas
     */
    private void drawIndicatorTABText(Canvas canvas) {

        // While selecting, shows the volume of the crosshair record; otherwise it shows the newest
        // record. Nothing is drawn when that index is out of range or the list is empty.
        int cursor;
        if (showSelected) {
            cursor = selectedIndex;
            // 索引越界
            if ((cursor < 0) || (cursor >= dataList.size())) {
                return;
            }
        } else {
            cursor = dataList.size() - 1;
            // 无数据
            if (cursor < 0) {
                return;
            }
        }

        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setTextSize(DensityUtils.dip2px(getContext(), 10));

        // The value text starts 4 px right of the tab's right edge.
        float startX = indicatorTABRectPadding + 4;
        paint.setColor(colorPrice);
        drawIndicatorText(canvas, MoneyFormatter.formatCompactAmount(dataList.get(cursor).getVolume()),// 成交量
                startX, paint);
        startX += paint.measureText(MoneyFormatter.formatCompactAmount(dataList.get(cursor).getVolume())) + 4;


    }

    /**
     * Draws text with its baseline centered in the label band, using the same metric formula as
     * the tab; here the band is measured from y 0 rather than from contentTop.
     */
    public void drawIndicatorText(Canvas canvas, String text, float textLeft, Paint textPaint) {

        Paint.FontMetrics metrics = textPaint.getFontMetrics();

        int textY = (int) (MLineChartHeight + (textHeight - metrics.bottom - metrics.top) / 2);

        canvas.drawText(text, textLeft, textY, textPaint);
    }


    /**
     * 绘画背景网络
     */
    private void drawBackGrid(Canvas canvas) {

        // Draws the outer frame, the two full-width lines bounding the label band, three
        // horizontal quarter lines in the price pane, and three vertical lines through the price
        // and volume panes.
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);
        ptGuideLine.setAntiAlias(false);

        // 绘画所有实线的矩形
        ptGuideLine.setColor(colorBackgroundLine);
        canvas.drawRect(contentLeft, contentTop, contentRight, contentBottom, ptGuideLine);

        // 绘画文字框分隔线
        ptGuideLine.setColor(colorBackgroundLine);
        // Top edge of the label band, at MLineChartHeight below contentTop, because
        // minuteLineHeight minus textHeight equals MLineChartHeight.
        canvas.drawLine(contentLeft, contentTop + minuteLineHeight - textHeight, contentRight,
                contentTop + minuteLineHeight - textHeight, ptGuideLine);
        // 绘画主副图线
        canvas.drawLine(contentLeft, contentTop + minuteLineHeight, contentRight, contentTop + minuteLineHeight,
                ptGuideLine);

        // 分时图水平分隔线
        Path path = new Path();
        for (int i = 1; i < 4; i++) {
            // Quarter lines of the price pane. With MLineChartHeight 365 they fall at 91, 182 and
            // 273 below contentTop, since the division comes after the multiplication.
            int hLineY = contentTop + (minuteLineHeight - textHeight) * i / 4;
            // 三条水平线
            path.reset();
            path.moveTo(contentLeft, hLineY);
            // The control point lies on the same horizontal, so the quadratic curve is a straight
            // line.
            path.quadTo(contentLeft + contentWidth / 2, hLineY, contentRight, hLineY);
            canvas.drawPath(path, ptGuideLine);
        }

        // 画垂线 3
        int vLineX = 0;
        // Vertical lines at quarter widths counted from x 0. contentWidth / 4 is integer division,
        // so a width of 482 gives 120, 240 and 360. The lines are drawn in the price and volume
        // panes but not across the label band.
        for (int i = 1; i < 4; i++) {
            vLineX += contentWidth / 4;
            canvas.drawLine(vLineX, contentTop, vLineX, contentTop + MLineChartHeight, ptGuideLine);// 分时图背景网络
            // 成交量图背景网络
            canvas.drawLine(vLineX, contentTop + MLineChartHeight + textHeight, vLineX,
                    contentTop + MLineChartHeight + textHeight + indicatorChartHeight, ptGuideLine);
        }
    }


    /** Fraction of the high-low range at the given price; a zero range maps to the middle. */
    private float priceFraction(double price) {
        // Avoids dividing by zero when the bounds coincide, for example when high, low and
        // previous close are all equal.
        if (highestPrice == lowestPrice) {
            return 0.5f;
        }
        // Prices outside the bounds give fractions below 0 or above 1, which land outside the
        // pane.
        return (float) ((price - lowestPrice) / (highestPrice - lowestPrice));
    }


    /**
     * Builds one path starting at the previous close at x 0 and running through each record's
     * price at x = i * itemWidth, with y = baseHeight * (1 - fraction) measured from y 0. Example:
     * baseHeight 365 and a price at fraction 0.75 give y 91.25.
     */
    private void drawPriceLine(Canvas canvas) {
        Path path = null;

        ptCurveLine.setStyle(Paint.Style.STROKE);
        ptCurveLine.setColor(colorPrice);

        path = new Path();
        int baseHeight = minuteLineHeight - textHeight;

        float startY = 0;

        float closeLocationY = 0f;
        float d = priceFraction(preClose);

        // 计算昨收参考值的位置
        if (d < 0) {
            // The absolute value matters only when preClose is below lowestPrice. With
            // setDataList's symmetric range the fraction is 0.5, so the line starts at mid-height.
            closeLocationY = -d;
        } else {
            closeLocationY = d;
        }
        startY = baseHeight - baseHeight * closeLocationY;
        path.moveTo(0, startY);

        // 计算份数
        int count = dataList.size();

        for (int i = 0; i < count; i++) {
            // 计算X
            float x = i * itemWidth;
            dataList.get(i).getPrice();

            // 计算Y
            float y = baseHeight - baseHeight * priceFraction(dataList.get(i).getPrice());

            // Each record adds one straight segment; records are assumed to be in slot order.
            path.lineTo(x, y);
        }

        canvas.drawPath(path, ptCurveLine);
    }


    /**
     * Uses the same geometry as drawPriceLine, but plots each record's average price and fills
     * gaps where the average is zero.
     */
    private void drawAvgPriceLine(Canvas canvas) {
        Path path = null;
        ptCurveLine.setStyle(Paint.Style.STROKE);
        ptCurveLine.setColor(colorAvgPrice);

        path = new Path();
        int baseHeight = minuteLineHeight - textHeight;

        float startY = 0;

        float closeLocationY = 0f;
        float d = priceFraction(preClose);

        // 计算昨收参考值的位置
        if (d < 0) {
            closeLocationY = -d;
        } else {
            closeLocationY = d;
        }
        startY = baseHeight - baseHeight * closeLocationY;
        path.moveTo(0, startY);

        // 计算份数
        int count = dataList.size();

        double avgPrice = 0.00, topPrice = 0.00;
        for (int i = 0; i < count; i++) {
            // 计算X
            float x = i * itemWidth;

            // 计算Y
            avgPrice = dataList.get(i).getAvgPrice();

            // 均价为0时沿用上一个均价，没有则用昨收
            if (avgPrice == 0) {
                // A zero average takes the value plotted for the previous record, or the previous
                // close for the first one. Averages 0, 10.2, 0 with preClose 10 plot as 10, 10.2,
                // 10.2.
                if (topPrice == 0) {
                    avgPrice = preClose;
                } else {
                    avgPrice = topPrice;
                }
            }

            topPrice = avgPrice;

            float y = baseHeight - baseHeight * priceFraction(avgPrice);

            path.lineTo(x, y);
        }

        canvas.drawPath(path, ptCurveLine);
    }


    /**
     * 绘画指标
     */
    private void drawIndicator(Canvas canvas) {

        // Scale of the volume pane: the largest volume among all records except the last,
        // recomputed every frame. The last record is left out here and from the bars below.
        maxVolume = 0;
        // 计算当前屏幕下的Vmax
        for (int i = 0; i < dataList.size(); i++) {
            if (i == dataList.size() - 1) {// 跳过最后一条数据
                continue;
            }
            if (maxVolume < dataList.get(i).getVolume()) {
                maxVolume = dataList.get(i).getVolume();
            }
        }

        // 绘画数据
        for (int i = 0; i < dataList.size(); i++) {
            if (i == dataList.size() - 1) {
                continue;
            }

            this.drawIndicatorItem(canvas, i);
        }

    }


    /**
     * Draws one 1 px wide bar whose height is the record's share of maxVolume. Example: maxVolume
     * 1000, volume 250 and indicatorChartHeight 160 give y 120, so the bar runs from 120 to 160
     * below the volume pane's top and is 40 px tall.
     */
    private void drawIndicatorItem(Canvas canvas, int i) {
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);

        // 计算X
        int x = (int) (i * itemWidth);

        // 计算Y
        int y = (int) ((maxVolume - dataList.get(i).getVolume()) / maxVolume * indicatorChartHeight);

        // 计算矩形
        Rect rect = new Rect(x, contentTop + y + minuteLineHeight, x + 1, contentTop + indicatorChartHeight
                + minuteLineHeight);
        // Keeps the bar's x within [0, contentWidth].
        rect.left = rect.left < 0 ? 0 : rect.left;
        rect.right = (rect.right > contentWidth ? contentWidth : rect.right);

        // 计算颜色
        if (i == 0) {
            // The first bar has no predecessor, so it uses the flat color. Later bars use the rise
            // color when the price is at or above the previous record's, and the fall color
            // otherwise.
            ptGuideLine.setColor(colorFlat);
        } else {
            if (dataList.get(i).getPrice() >= dataList.get(i - 1).getPrice()) {
                ptGuideLine.setColor(colorRise);
            } else {
                ptGuideLine.setColor(colorFall);
            }
        }

        ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
        // Records with zero volume draw no bar.
        if (dataList.get(i).getVolume() != 0) {
            canvas.drawRect(rect, ptGuideLine);
        }
    }


    /**
     * 无数据矩形框
     *
     * @param canvas
     */
    public void showNotData(Canvas canvas) {
        // Draws a 130 by 60 red box centered on half the content size, with a centered label; the
        // coordinates ignore padding.
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.5f);
        paint.setAntiAlias(true);
        paint.setTextSize((float) 0);
        paint.setTextSize((float) 35);
        paint.setColor(getResources().getColor(R.color.red));
        paint.setTextAlign(Paint.Align.CENTER);

        Paint paint1 = new Paint(Paint.DITHER_FLAG);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(1);
        paint1.setAntiAlias(true);
        paint1.setColor(getResources().getColor(R.color.red));
        paint1.setTextAlign(Paint.Align.CENTER);
        canvas.drawRect(contentWidth / 2 - 65, contentHeight / 2 - 30, contentWidth / 2 + 65, contentHeight / 2 + 30,
                paint1);
        canvas.drawText("无数据", contentWidth / 2 - 2, contentHeight / 2 + 8, paint);
    }


    /**
     * Writes the bounds at the corners of the price pane: the high at top left and the low at
     * bottom left, each colored against preClose by drawPriceText. The matching percentages are
     * right-aligned against contentWidth.
     */
    public void drawText(Canvas canvas) {
        ptText.setStrokeWidth(0.5f);
        ptText.setColor(Color.GRAY);
        ptText.setTextSize(DensityUtils.dip2px(getContext(), 10));
        Paint.FontMetrics metrics = ptText.getFontMetrics();


        int textY = (int) (MLineChartHeight + (textHeight - metrics.bottom - metrics.top) / 2);

        if (dataList.size() != 0) {


            ptText.setTextSize(DensityUtils.dip2px(getContext(), 10));

            // 最高
            drawPriceText(ptText, canvas, highestPrice, 2, 24);
            // 最低
            drawPriceText(ptText, canvas, lowestPrice, 2, MLineChartHeight - 2);
            double Zshou = 0;

            //上涨下跌的百分比
            if (preClose != 0) {
                // Percent distance of the high from the previous close. With a symmetric range the
                // low sits the same distance below, so the low label reuses the number with a
                // minus sign. Example: preClose 10 and high 10.5 give 5.00% and -5.00%; a zero
                // preClose leaves both at 0.00%.
                double Dshou = (highestPrice - preClose) / preClose;
                Zshou = Dshou * 100;
            }

            String upStr = GetDouble(Zshou) + "%";


            String upStrLow = "-" + GetDouble(Zshou) + "%";
            Rect rect1 = new Rect();
            float upStrWidth = ptText.measureText(upStr);
            float upStrLowWidth = ptText.measureText(upStrLow);

            // Each label's left x is chosen so that its right end lands 2 px before contentWidth.
            float upStrStartX = upStrWidth + 2;
            float upStrlowStartX = upStrLowWidth + 2;

            ptText.setColor(getResources().getColor(R.color.rise));
            canvas.drawText(GetDouble(Zshou) + "%", contentWidth - upStrStartX, 24, ptText);

            ptText.setColor(getResources().getColor(R.color.fall));
            canvas.drawText("-" + GetDouble(Zshou) + "%", contentWidth - upStrlowStartX,
                    MLineChartHeight - 2, ptText);

        }


    }


    /**
     * 绘画十字星
     */
    private void drawSelected(Canvas canvas) {
        // Draws the crosshair through the selected record and tags its price at the left edge and
        // its time along the bottom, notifying the listener every time it paints.
        ptText.setStrokeWidth(0.5f);
        ptText.setColor(colorSelectText);
        ptText.setTextSize(DensityUtils.dip2px(getContext(), 10));

        // 绘图准备
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);
        ptGuideLine.setAntiAlias(false);
        ptGuideLine.setColor(colorSelectLine);

        // With no data it returns after only configuring paints.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // 计算参数
        StockDataRecord data = dataList.get(selectedIndex);
        if (onSelectListener != null) {
            onSelectListener.onSelected(data, selectedIndex);
        }

        int baseHeight = minuteLineHeight - textHeight;
        // Slot position of the selected record plus the left padding; this local hides the
        // touch-coordinate field of the same name.
        int selectedX = (int) (itemWidth * selectedIndex + contentLeft);
        // Uses the same price-to-height mapping as drawPriceLine, offset by contentTop.
        int selectedY = contentTop + (int) (baseHeight - baseHeight * priceFraction(data.getPrice()));

        String price = GetDouble(data.getPrice());
        // The time is read as an integer HHMM: 935 splits into 9 and 35 and prints as 09:35.
        String date = String.format("%02d:%02d", data.getTime() / 100, data.getTime() % 100);

        float priceWidth = ptText.measureText(price) + 4;
        float dateWidth = ptText.measureText(date) + 4;

        // 计算文字边距
        RectF priceRect = new RectF();
        RectF dateRect = new RectF();


        Paint.FontMetrics metrics = ptText.getFontMetrics();
        // Tag height is the distance from ascent to descent, rounded up.
        double rectTextHeight = Math.ceil(metrics.descent - metrics.ascent);
        // The price tag is centered on the horizontal line, but pinned to the top or bottom of the
        // content box when centering would push it outside.
        if (selectedY - (int) (rectTextHeight / 2) < contentTop) {
            priceRect.left = (contentLeft);
            priceRect.right = ((int) priceWidth + priceRect.left);
            priceRect.top = (contentTop);
            priceRect.bottom = (priceRect.top + (int) rectTextHeight);
        } else if (selectedY - (int) (rectTextHeight / 2) > contentBottom - rectTextHeight) {
            priceRect.left = (contentLeft);
            priceRect.right = ((int) priceWidth + priceRect.left);
            priceRect.top = (contentBottom - (int) rectTextHeight);
            priceRect.bottom = (priceRect.top + (int) rectTextHeight);
        } else {
            priceRect.left = (contentLeft);
            priceRect.right = ((int) priceWidth + priceRect.left);
            priceRect.top = (selectedY - (int) (rectTextHeight / 2));
            priceRect.bottom = (priceRect.top + (int) rectTextHeight);
        }

        // The date tag sits on the bottom edge with a third of its width left of the vertical
        // line, clamped so it starts no earlier than contentLeft and ends no later than
        // contentRight.
        if (selectedX - (int) (dateWidth / 3f) < contentLeft) {
            dateRect.left = (contentLeft);
            dateRect.right = (dateRect.left + (int) dateWidth);
            dateRect.top = (contentBottom - (int) rectTextHeight);
            dateRect.bottom = (contentBottom);
        } else if (selectedX - (int) (dateWidth / 3f) > contentRight - dateWidth) {
            dateRect.left = (contentRight - (int) dateWidth);
            dateRect.right = (dateRect.left + (int) dateWidth);
            dateRect.top = (contentBottom - (int) rectTextHeight);
            dateRect.bottom = (contentBottom);
        } else {
            dateRect.left = selectedX - (int) (dateWidth / 3f);
            dateRect.right = (dateRect.left + (int) dateWidth);
            dateRect.top = (contentBottom - (int) rectTextHeight);
            dateRect.bottom = (contentBottom);
        }

        // 十字星水平线
        ptGuideLine.setStyle(Paint.Style.STROKE);
        canvas.drawLine(contentLeft, selectedY, contentRight, selectedY, ptGuideLine);
        // 十字星垂直线
        canvas.drawLine(selectedX, contentTop, selectedX, contentBottom, ptGuideLine);
        // 十字星文字背景
        ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
        ptGuideLine.setColor(colorSelectTextBackground);
        canvas.drawRoundRect(priceRect, 3, 3, ptGuideLine);
        canvas.drawRoundRect(dateRect, 3, 3, ptGuideLine);
        // 十字星文字
        ptGuideLine.setStyle(Paint.Style.STROKE);

        // The zero terms drop out, leaving minus metrics.bottom, so each label's baseline is
        // raised from its tag's bottom by the font's bottom extent and descenders stay inside the
        // tag.
        double textY = (0 * rectTextHeight) + (0 * (metrics.descent - metrics.ascent)) - metrics.bottom;

        canvas.drawText(price, priceRect.left + 2, priceRect.bottom + (int) textY, ptText);
        canvas.drawText(date, dateRect.left + 2, (int) textY + dateRect.bottom, ptText);
    }


    /**
     * Colors a price by comparing it with preClose after both are rounded to two decimals, so
     * 10.004 against 10.00 counts as equal and draws black. Higher prices use the rise color and
     * lower ones the fall color.
     */
    private void drawPriceText(Paint ptText, Canvas canvas, double number, float startx, float starty) {

        if (Double.parseDouble(GetDouble(number)) > Double.parseDouble(GetDouble(preClose))) {
            ptText.setColor(getResources().getColor(R.color.rise));
        } else if (Double.parseDouble(GetDouble(number)) == Double.parseDouble(GetDouble(preClose))) {
            ptText.setColor(Color.BLACK);
        } else {
            ptText.setColor(getResources().getColor(R.color.fall));
        }

        canvas.drawText(GetDouble(number), startx, starty, ptText);

    }


    /**
     * 格式化为两位小数
     */
    public String GetDouble(double close1) {
        // DecimalFormat rounds half-even; the symbols are fixed to a dot, since drawPriceText
        // parses this string back with Double.parseDouble.
        DecimalFormat df1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)); // 保留两位小数
        // Example: 3.14159 formats as "3.14" and 7 as "7.00".
        return df1.format(close1);
    }


    public void recycleBitmap() {
    }


    /**
     * When false, onDraw skips the price and percentage labels and the volume tab with its value.
     */
    private boolean needZhibiaoText = true;


    /**
     * Does not invalidate; the setting takes effect on the next draw.
     */
    public void setNeedZhibiaoText(boolean needZhibiaoOnDraw) {
        this.needZhibiaoText = needZhibiaoOnDraw;
    }

}
