/*
 * Draws a bar chart of how many items fall into each of 23 change buckets, running from the
 * limit-down count on the left through a flat bucket in the middle to the limit-up count on the
 * right. setData copies the bucket counts from an UpsAndDownDao into values, finds their maximum
 * and derives five axis labels, then invalidates the view. Each onDraw first recomputes the layout
 * from the current size and padding. It then paints the legend row, the grid with axis labels, the
 * bars and the bottom scale labels, all in coordinates relative to the padded content area. Paints
 * and dp-based sizes are set once in the constructors.
 */
package com.torsalio.mode.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.dao.market.UpsAndDownDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.PreferenceCache;

/**
 * 涨跌分布柱状图View
 */
public class UpsDownsView extends View
{
    private final String TAG = UpsDownsView.class.getSimpleName();
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * Fixed sizes in pixels, filled from dp values in initDimens. topPadding also sets the height
     * of the band that drawCenteredText centres text in.
     */
    private int topPadding = 0;
    private int labelHeight;
    private int bottomPadding;
    private int lineWidth;
    private int barGap;
    private int rightGap;
    /**
     * Largest bucket count. Bars and axis labels are scaled against it, and while it is 0 every
     * bar has zero height.
     */
    private int maxValue;
    private int textSpacing;

    /**
     * Derived in measureLayout on every draw, relative to the padded content area.
     */
    private int chartHeight;
    private int bottomY;
    private int chartTop;
    private int baselineY;

    private int labelTextWidth;
    /**
     * Width available to the bars, and one bar's share of it including its gap.
     */
    private float drawWidth;
    private float stepWidth;
    /**
     * Running x position while the legend row is laid out from left to right.
     */
    private int legendX;

    /**
     * One count per bucket, in the order filled by updateValues. All zeros until setData is
     * called.
     */
    private int[] values = new int[BAR_COUNT];
    /**
     * Axis labels ordered from the top grid line down to the bottom one.
     */
    private int[] axisValues = new int[5];

    private static final int BAR_COUNT = 23;
    private UpsAndDownDao data;

    /**
     * Colour resource for grid lines, chosen from the skin mode in applySkinColor.
     */
    int colorRes;
    private Paint textPaint;
    private Paint strokePaint;
    private Paint fillPaint;

    public UpsDownsView(Context context) {
        super(context);

        initPaints();

        initDimens();
    }

    public UpsDownsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaints();

        initDimens();
    }

    public UpsDownsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();

        initDimens();
    }

    /**
     * data and the list it returns must be non-null, because updateValues reads every bucket from
     * them immediately.
     */
    public void setData(UpsAndDownDao data) {
        this.data = data;
        this.updateValues();
        this.invalidate();
    }

    private void updateValues() {
        values[0] = data.getList().getFallstop();//跌停
        values[1] = data.getList().getDrop();
        values[2] = data.getList().getDropeightnine();
        values[3] = data.getList().getDropseveneight();
        values[4] = data.getList().getDropsixseven();
        values[5] = data.getList().getDropfivesix();
        values[6] = data.getList().getDropfourfive();
        values[7] = data.getList().getDropthreefour();
        values[8] = data.getList().getDroptwothree();
        values[9] = data.getList().getDroponetwo();
        values[10] = data.getList().getDropzeroone();
        values[11] = data.getList().getRisefallflatPlate();
        values[12] = data.getList().getRosezeroone();
        values[13] = data.getList().getRoseonetwo();
        values[14] = data.getList().getRosetwothree();
        values[15] = data.getList().getRosethreefour();
        values[16] = data.getList().getRosefourfive();
        values[17] = data.getList().getRosefivesix();
        values[18] = data.getList().getRosesixseven();
        values[19] = data.getList().getRoseseveneight();
        values[20] = data.getList().getRoseeightnine();
        values[21] = data.getList().getRose();
        values[22] = data.getList().getRisestop();//涨停

        // Reset before scanning so that a smaller data set can shrink the scale. If every count is
        // zero or below, it stays 0.
        this.maxValue = 0;

        for (int v : values) {
            if (v > this.maxValue) {
                this.maxValue = v;
            }
        }

        // There are four sections between five labels. Integer division rounds down while the top
        // label keeps the exact maximum. For example, a maxValue of 850 gives labels 850, 636,
        // 424, 212 and 0.
        int axisSectionCount = axisValues.length - 1;
        int sectionValue = this.maxValue / axisSectionCount;

        axisValues[0] = this.maxValue;
        axisValues[1] = sectionValue * 3;
        axisValues[2] = sectionValue * 2;
        axisValues[3] = sectionValue;
        axisValues[4] = 0;
    }

    /**
     * Runs before initDimens in every constructor. The grid paint's colour is fixed here from the
     * skin mode read at this moment, while text and fill colours are set again on each use.
     */
    public void initPaints() {
        applySkinColor();
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(1);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(getContext().getResources().getColor(colorRes));

        this.textPaint = new Paint(Paint.DITHER_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeWidth(1);
        this.textPaint.setTextSize(DensityUtils.sp2px(this.getContext(), 10));

        this.fillPaint = new Paint(Paint.DITHER_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeWidth(0);
    }

    private void applySkinColor() {
        int skinMode = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
        if (skinMode == 0) {
            this.colorRes = R.color.color_222222;
        } else if (skinMode == 1) {
            this.colorRes = R.color.color_dcdcdc;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed on every draw because width, height and padding are only known after layout.
        this.measureLayout();

        int outerSave = canvas.save();
        // From here on, coordinates are measured from the top-left corner of the area inside the
        // padding.
        canvas.translate(this.getPaddingLeft(), this.getPaddingTop());

        // Each part draws inside its own save/restore pair, so no canvas state carries from one
        // part to the next.
        canvas.save();
        this.drawLegend(canvas);
        canvas.restore();

        canvas.save();
        this.drawGrid(canvas);
        canvas.restore();

        canvas.save();
        this.drawBars(canvas);
        canvas.restore();

        canvas.save();
        this.drawScaleLabels(canvas);
        canvas.restore();

        canvas.restoreToCount(outerSave);
    }

    /**
     * Bars 0 to 10 are the falling buckets, 11 is the flat bucket and 12 to 22 are the rising
     * buckets; each group gets its own colour.
     */
    private void drawBars(Canvas canvas) {

        this.fillPaint.setColor(getContext().getResources().getColor(R.color.unify_stock_greed));
        for (int i = 0; i<BAR_COUNT; i++) {
            if (i<11){
                this.fillPaint.setColor(getContext().getResources().getColor(R.color.unify_stock_greed));
            }else if (i==11){
                this.fillPaint.setColor(getContext().getResources().getColor(R.color.color_999999));
            }else {
                this.fillPaint.setColor(getContext().getResources().getColor(R.color.unify_stock_red));
            }
            // Each bar starts at its step and leaves barGap empty on its right. With a stepWidth
            // of 40.5 and a barGap of 6, bar 2 spans x 81 to 115.
            int left = (int)(this.stepWidth * i);
            int right = (int)(left + this.stepWidth - this.barGap);
            // Height is the count's share of the maximum. With a chartHeight of 208 and a maxValue
            // of 850, a count of 425 gives 104 px, so top is chartTop + 104 and the bar reaches
            // down to bottomY.
            int barHeight = this.maxValue != 0 ? (int)((double)this.values[i] / this.maxValue * this.chartHeight) : 0;
            int top = this.chartTop + this.chartHeight - barHeight;
            int bottom = this.bottomY;
            canvas.drawRect(new Rect(left, top, right, bottom), this.fillPaint);
        }

    }

    /**
     * Labels sit in the bottom band at the left edge of bars 0, 6, 11, 16 and 22. Under the
     * paint's default left alignment, each label starts at that x rather than being centred on the
     * bar.
     */
    private void drawScaleLabels(Canvas canvas) {
        this.textPaint.setColor(getContext().getResources().getColor(R.color.unify_stock_greed));
        this.drawCenteredText(canvas, "跌停", 0, baselineY, this.textPaint);

        this.drawCenteredText(canvas, "-5%", 6*this.stepWidth, baselineY, this.textPaint);

        this.textPaint.setColor(getContext().getResources().getColor(R.color.color_999999));
        this.drawCenteredText(canvas, "0%", 11*this.stepWidth, baselineY, this.textPaint);

        this.textPaint.setColor(getContext().getResources().getColor(R.color.unify_stock_red));
        this.drawCenteredText(canvas, "5%", 16*this.stepWidth, baselineY, this.textPaint);
        this.drawCenteredText(canvas, "涨停", 22*this.stepWidth, baselineY, this.textPaint);


    }

    /**
     * Each count shows a dash until data has been set.
     */
    private void drawLegend(Canvas canvas) {
        String FallstopString = "-";
        String FallString ="-";
        String RiseString ="-";
        String RisestopString ="-";
        if(data!=null){
            FallstopString =data.getList().getFallstop()+"";
            FallString =data.getList().getFall()+"";
            RiseString =data.getList().getRise()+"";
            RisestopString =data.getList().getRisestop()+"";
        }

        // Reset on every draw so the row always starts at the left edge.
        this.legendX = 0;

        this.drawLegendItem(canvas, "跌停：", " " + FallstopString+"只", R.color.unify_stock_greed);
        this.drawLegendItem(canvas, "下跌：", " " + FallString+"只", R.color.unify_stock_greed);
        this.drawLegendItem(canvas, "上涨：", " "+RiseString+"只", R.color.unify_stock_red);
        this.drawLegendItem(canvas, "涨停：", " " + RisestopString+"只", R.color.unify_stock_red);
    }

    /**
     * Each item advances legendX by the title width, then by the value width plus textSpacing. The
     * next item therefore starts after a fixed gap.
     */
    private void drawLegendItem(Canvas canvas, String title, String value, int valueColorResId) {
        this.textPaint.setColor(getContext().getResources().getColor(R.color.color_999999));
        this.drawCenteredText(canvas, title, this.legendX, 0, this.textPaint);
        this.legendX = (int) (this.legendX + this.textPaint.measureText(title));

        this.textPaint.setColor(getContext().getResources().getColor(valueColorResId));
        this.drawCenteredText(canvas, value, this.legendX, 0, this.textPaint);
        this.legendX = (int) (this.legendX + (this.textSpacing + this.textPaint.measureText(value)));
    }

    private void initDimens() {
        this.topPadding = DensityUtils.dip2px(this.getContext(), 15);
        this.labelHeight = DensityUtils.dip2px(this.getContext(), 15);
        this.bottomPadding = DensityUtils.dip2px(this.getContext(), 15);
        this.lineWidth = DensityUtils.dip2px(this.getContext(), 1);
        this.barGap = DensityUtils.dip2px(this.getContext(), 3);
        this.rightGap = DensityUtils.dip2px(this.getContext(), 10);
        this.textSpacing = DensityUtils.dip2px(this.getContext(), 15);
    }

    /**
     * Take a 1000 by 300 px view with no padding and 2 px per dp. topPadding, labelHeight and
     * bottomPadding are each 30 and lineWidth is 2, so chartHeight is 208, chartTop 60, bottomY
     * 268 and baselineY 270. chartTop + chartHeight always equals bottomY, which is where a
     * full-height bar ends.
     */
    private void measureLayout() {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingRight();
        int paddingBottom = this.getPaddingBottom();
        int width = this.getWidth();
        int height = this.getHeight();

        this.contentWidth = width - paddingLeft - paddingRight;
        this.contentHeight = height - paddingTop - paddingBottom;

        this.chartHeight = contentHeight - this.topPadding - this.labelHeight - this.bottomPadding - this.lineWidth;

        this.bottomY = contentHeight - this.bottomPadding - this.lineWidth;
        this.chartTop = this.topPadding + this.labelHeight;
        this.baselineY = contentHeight - this.bottomPadding;

        // Reserves a column at the right for axis labels, sized to a four-digit number. The bars
        // use the rest of the width minus rightGap.
        this.labelTextWidth = (int)this.textPaint.measureText("1000");
        this.drawWidth = this.contentWidth - this.labelTextWidth - this.rightGap;
        this.stepWidth = this.drawWidth / (float)BAR_COUNT;
    }

    /**
     * Only y is adjusted. y is treated as the top of a band topPadding tall, and the baseline is
     * placed so the font's box is vertically centred in that band. x is passed through unchanged.
     */
    public void drawCenteredText(Canvas canvas, String text, float x, float y, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText(text, x, (int)((this.topPadding - fontMetrics.bottom - fontMetrics.top) / 2.0F) + y, paint);
    }

    private void drawGrid(Canvas canvas) {
        this.textPaint.setColor(getContext().getResources().getColor(R.color.color_999999));

        // Grid lines start at chartTop and are spaced chartHeight / 4 apart. When chartHeight is
        // not divisible by four, the fifth line lands just above bottomY.
        int gridBottom = this.topPadding + this.labelHeight;
        // Each label band starts half a topPadding above its line. drawCenteredText then puts each
        // label's centre on its line.
        int gridTop = this.topPadding + this.labelHeight - this.topPadding / 2;
        int gridCount = 4;
        int gridHeight = this.chartHeight / gridCount;
        Path line = new Path();
        for (int i = 0; i < 5; i++) {
            line.reset();
            line.moveTo(0, (gridHeight * i) + gridBottom);
            // A quadratic curve whose control point equals its start point traces a straight line,
            // here from x 0 to drawWidth.
            line.quadTo(0, (gridHeight * i) + gridBottom, drawWidth, (gridHeight * i) + gridBottom);
            canvas.drawPath(line, this.strokePaint);

            if (i <= 4) {
                // axisValues[0], the maximum, labels the top line and 0 labels the bottom line.
                // All labels are drawn in the reserved column at the right.
                this.drawCenteredText(canvas, axisValues[i] + "", contentWidth - labelTextWidth, gridTop + (gridHeight * i), this.textPaint);
            }
        }

    }
}
