package com.torsalio.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.utils.NumberFormatUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * K-line chart view with moving-average captions and selectable indicator panels.
 */
public class KLineChartForInvest extends View {

    private ArrayList<KLineChartDao> dataList;
    private double highest;
    private float indicatorTABRectPadding;
    private double lowest;
    private double lwr_highest;
    private double lwr_lowest;
    private double skdj_highest;
    private double skdj_lowest;
    /**
     * Field initializers run after View's constructor, so getResources() is available here. The
     * colors are read once per instance and are not refreshed if resources change later.
     */
    int color5DayLine = getResources().getColor(R.color.color_day05_);
    int color10DayLine = getResources().getColor(R.color.color_day10_);
    int color20DayLine = getResources().getColor(R.color.color_day20_);
    int color30DayLine = getResources().getColor(R.color.color_day30_);

    /**
     * These two colors are opaque ARGB values set in code rather than read from resources.
     */
    int color60DayLine = 0xff1c8632;

    int colorPrice = 0xffff0000;

    int contentHeight = 0;
    int contentTop = 0;
    int kLineChartHeight = 0;

    private double highestPrice = 0;
    private double lowestPrice = 0;
    private double kdj_highest = 0;
    private double kdj_lowest = 0;

    private double macd_highest = 0;
    private double macd_lowest = 0;

    private boolean showSelected = false;

    private Paint ptText = null;

    IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;

    int selectedIndex = 0;

    private List<Double> Kdj_K = new ArrayList<>();
    private List<Double> Kdj_D = new ArrayList<>();
    private List<Double> Kdj_J = new ArrayList<>();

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
     * Draws one text item on the caption line of the indicator panel.
     */
    public void drawIndicatorText(Canvas canvas, String text, float left, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative, so bottom - top is the full line height. Half of it, truncated to
        // int, places the baseline just below the panel's top at kLineChartHeight, and contentTop
        // is added at draw time. Example: top -11 and bottom 3 give 7, so with kLineChartHeight
        // 300 the baseline is contentTop + 307.
        float baseLine = (int) ((fm.bottom - fm.top) / 2 + kLineChartHeight);
        canvas.drawText(text, left ,baseLine + contentTop, paint);
    }

    /**
     * Draws the moving-average values of the selected candle above the chart.
     *
     * @param canvas
     */
    private void drawTopText(Canvas canvas) {
        if (showSelected) {
            // An out-of-range selection draws nothing instead of clamping, so the caption line
            // stays blank until the index is valid again.
            if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
                return;
            }
        } else {
            // With nothing selected this overwrites the shared selectedIndex field with the newest
            // candle, so later draws in the same pass read that same index. An empty dataList
            // makes it -1, and the get calls below then throw.
            selectedIndex = dataList.size() - 1;
        }
        // A new Paint is built on each call, so text size and colors set here never leak into
        // ptText or other draws.
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextSize(DensityUtils.sp2px(getContext(), 10));

        // Despite its name, this is the x position. Captions start 14 px from the left, and each
        // one advances by its measured width plus 10. Example: a caption 30 px wide moves the next
        // one from 14 to 54.
        float top = 14;

        String txt5DayLine = "MA5:" + NumberFormatUtil.formatTrimmed(dataList.get(selectedIndex).getAvg5DayPrice());
        String txt10DayLine = "10:" + NumberFormatUtil.formatTrimmed(dataList.get(selectedIndex).getAvg10DayPrice());
        String txt20DayLine = "20:" + NumberFormatUtil.formatTrimmed(dataList.get(selectedIndex).getAvg20DayPrice());
        String txt30DayLine = "60:" + NumberFormatUtil.formatTrimmed(dataList.get(selectedIndex).getAvg60DayPrice());


        // The caption prefix is drawn before the averages, in the same color as MA5.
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

        // The baseline sits half a line height below the view's top edge and does not use
        // contentTop. Example: top -11 and bottom 3 give a baseline of 7.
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
        if (showSelected) {
            // An invalid selection returns before either scale label is drawn, so the panel loses
            // its top and bottom values as well as the captions.
            if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
                return;
            }
        } else {
            // This uses the same fallback as drawTopText: without a selection, selectedIndex is
            // rewritten to size() - 1. An empty dataList leaves -1, and every get below throws.
            selectedIndex = dataList.size() - 1;
        }
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextSize(DensityUtils.sp2px(getContext(), 10));

        // This is the x position of the first value, 4 px right of the panel padding. Each
        // following value starts 4 px after the previous one's measured width.
        float top5DayLine = indicatorTABRectPadding + 4;
        float top10DayLine = 0;
        float top20DayLine = 0;
        String txt5DayLine = "";
        String txt10DayLine = "";
        String txt20DayLine = "";
        // scale values shown at the top and bottom of the indicator panel
        double dTop = 0;
        double dBottom = 0;

        // Each tab reads its own lists at selectedIndex, so every list behind the active tab must
        // hold at least as many entries as dataList. The lists start empty and throw
        // IndexOutOfBoundsException until they are filled. A tab that matches no branch leaves
        // dTop and dBottom at 0 and draws only the two scale labels.
        if (indicatorTAB == IndicatorTABType.TAB_TRADING_VOLUME) {
            // The volume panel's scale comes from highestPrice and lowestPrice, not from highest
            // and lowest.
            dTop = highestPrice;
            dBottom = lowestPrice;
            // Volume is shown alone, in compact money form. The other caption slots stay empty.
            txt5DayLine = MoneyFormatter.formatCompactAmount(dataList.get(selectedIndex).getKLine().getVolume());
            paint.setColor(color5DayLine);
            drawIndicatorText(canvas, txt5DayLine, top5DayLine, paint);
            top10DayLine = top5DayLine + paint.measureText(txt5DayLine) + 4;
        } else if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
            // KDJ, MACD, SKDJ and LWR keep their own range fields. Every other tab except volume
            // shares highest and lowest, so those two fields have to hold the range of whichever
            // of those tabs is active.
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
            // CR is the only tab with five values. Its fourth and fifth use color30DayLine and
            // color60DayLine, so those fields are needed even though the top caption line never
            // uses color60DayLine.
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
        // ptText is null at construction and is dereferenced here, so it has to be assigned before
        // this method runs. Its width, color and size are reset on every call, so earlier settings
        // do not carry over.
        ptText.setStrokeWidth(1f);
        ptText.setColor(colorPrice);

        ptText.setTextSize(DensityUtils.sp2px(getContext(), 10));

        Paint.FontMetrics fm = ptText.getFontMetrics();

        // The baseline is descent - top below the panel's top, which is one full line height, so
        // the whole glyph, descenders included, stays inside the panel. x = 2 keeps the label off
        // the left edge.
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(dTop),
                2,
                (fm.descent - fm.top) + (contentTop + kLineChartHeight), ptText);

        // The bottom label's baseline is 2 px above contentHeight, at the same x as the top label.
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(dBottom),
                2,
                contentHeight - 2, ptText);
    }

}
