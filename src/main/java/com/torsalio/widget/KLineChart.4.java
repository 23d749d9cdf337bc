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
 * View that draws the K-line chart's text: a row of moving-average values at the top, and an
 * indicator tab bar with the current indicator's values. Every indicator list below is read with
 * the same index as dataList, so each must hold at least as many entries as dataList.
 */
public class KLineChart extends View {
    private ArrayList<KLineChartDao> dataList;
    /**
     * Height of the time text row at the bottom of the view. The lowest-value label is lifted
     * above it.
     */
    int timetextHeight;
    /**
     * contentTop, kLineChartHeight and textHeight stack from the top: the K-line area, then a tab
     * bar textHeight tall, then the indicator area, which ends timetextHeight above contentHeight.
     */
    int contentHeight = 0;
    int contentTop = 0;
    int kLineChartHeight = 0; // K-line chart height
    int textHeight = 0;
    private double highestPrice = 0;
    /**
     * The highest and lowest prices are also the range labels for the trading-volume tab.
     */
    private double lowestPrice = 0;
    // Indicator text padding inside indicator tab bar
    private float indicatorTABRectPadding;
    /**
     * When false, both draw methods overwrite selectedIndex with the last data index, so the
     * newest point is shown.
     */
    private boolean showSelected = false;
    private Paint ptText = null;
    int color5DayLine = getResources().getColor(R.color.m_line_price);
    int color10DayLine = getResources().getColor(R.color.m_line_avg_price);
    int color20DayLine = getResources().getColor(R.color.day_20_line);
    int color30DayLine = getResources().getColor(R.color.day_30_line);
    /**
     * ARGB literals with an 0xFF alpha byte, so both colours are fully opaque.
     */
    int color60DayLine = 0xFF1C8632;
    int colorPrice = 0xFFFF0000;
    /**
     * A range shared by every tab from WR to RSI. Only volume, KDJ, MACD, SKDJ and LWR keep their
     * own highest and lowest fields.
     */
    private double highest,lowest;
    private double lwr_highest,lwr_lowest;
    private double skdj_highest,skdj_lowest;
    IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
    // Index of the selected data point
    int selectedIndex = 0;
    private double kdj_highest = 0;
    private double kdj_lowest = 0;
    // KDJ indicator
    private List<Double> Kdj_K = new ArrayList<Double>();
    private List<Double> Kdj_D = new ArrayList<Double>();
    private List<Double> Kdj_J = new ArrayList<Double>();
    // MACD indicator
    private double macd_highest = 0;
    private double macd_lowest = 0;
    private List<Double> Macd_Dif = new ArrayList<Double>();
    private List<Double> Macd_Dea = new ArrayList<Double>();
    private List<Double> Macd = new ArrayList<Double>();
    // SKDJ indicator
    private List<Double> SKDJ_K_data = new ArrayList<Double>();
    private List<Double> SKDJ_D_data= new ArrayList<Double>();
    // LWR indicator
    private List<Double> LWR_1_data = new ArrayList<Double>();
    private List<Double> LWR_2_data = new ArrayList<Double>();
    // WR indicator
    private List<Double> WR_1_data = new ArrayList<Double>();
    private List<Double> WR_2_data = new ArrayList<Double>();
    // CR indicator
    private List<Double> CR_data = new ArrayList<Double>();
    private List<Double> CR_MA1_data = new ArrayList<Double>();
    private List<Double> CR_MA2_data = new ArrayList<Double>();
    private List<Double> CR_MA3_data = new ArrayList<Double>();
    private List<Double> CR_MA4_data = new ArrayList<Double>();
    // CCI indicator
    private List<Double> CCI_data = new ArrayList<Double>();
    // BRAR indicator
    private List<Double> BR_data = new ArrayList<Double>();
    private List<Double> AR_data = new ArrayList<Double>();
    // TRIX indicator
    private List<Double> TRIX_data = new ArrayList<Double>();
    private List<Double> MATRIX_data = new ArrayList<Double>();
    // VR indicator
    private List<Double> VR_data = new ArrayList<Double>();
    private List<Double> MAVR_data = new ArrayList<Double>();
    // DMA indicator
    private List<Double> DIF_data = new ArrayList<Double>();
    private List<Double> DIFMA_data = new ArrayList<Double>();

    // DPO indicator
    private List<Double> DPO_data = new ArrayList<Double>();
    private List<Double> MADPO_data = new ArrayList<Double>();
    // BIAS indicator
    private List<Double> BIAS1_data = new ArrayList<Double>();
    private List<Double> BIAS2_data = new ArrayList<Double>();
    private List<Double> BIAS3_data = new ArrayList<Double>();
    // OBV indicator
    private List<Double> OBV_data = new ArrayList<Double>();
    private List<Double> MAOBV_data = new ArrayList<Double>();
    // BOLL indicator
    private List<Double> BOLL_data = new ArrayList<Double>();
    private List<Double> VB_data= new ArrayList<Double>();
    private List<Double> LB_data = new ArrayList<Double>();
    // RSI indicator
    private List<Double> RSI1_data = new ArrayList<Double>();
    private List<Double> RSI2_data = new ArrayList<Double>();
    private List<Double> RSI3_data= new ArrayList<Double>();

    /**
     * Indicator labels
     */
    private void drawIndicatorTABText(Canvas canvas) {
        // A user selection outside the data draws nothing. With no selection, the latest point is
        // used. With an empty dataList that index becomes -1, which the check below skips.
        if (showSelected) {
            if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
                return;
            }
        }
        else {
            selectedIndex = dataList.size() - 1;
        }
        if(selectedIndex >=0){
            // This local paint hides the ptText field. The tab labels use this local paint, while
            // the range labels further down use this.ptText.
            Paint ptText = new Paint(Paint.DITHER_FLAG);
            ptText.setStyle(Paint.Style.FILL);
            ptText.setAntiAlias(true);
            ptText.setStrokeWidth(1);
            ptText.setTextSize(DensityUtils.sp2px(getContext(), 10));
            // Display indicator details and values
            float indicatorTABTextLeft = indicatorTABRectPadding + 4;
            float indicatorTABTextLen = 0;
            // If indicatorTAB matches none of the branches below, both range values stay 0.
            double     baohigh = 0,  baolow = 0;
            if (indicatorTAB == IndicatorTABType.TAB_TRADING_VOLUME) {
                // Trading volume
                baohigh = highestPrice;
                baolow  = lowestPrice;
                String value = MoneyFormatter
                        .formatCompactAmount(dataList.get(selectedIndex).getKLine().getTradingVolume() / 100.0);
                ptText.setColor(color5DayLine);
                drawIndicatorText(canvas, value, indicatorTABTextLeft, ptText);
                // The first label adds the left offset because the running x starts at 0. For
                // example, a padding of 6 gives a left of 10, and a label 40 px wide puts the next
                // x at 10 + 40 + 4 = 54.
                indicatorTABTextLen += (indicatorTABTextLeft + ptText.measureText(value) + 4);
            }
            else if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
                // KDJ indicator
                baohigh = kdj_highest;
                baolow  = kdj_lowest;
                // All three values are read before anything is drawn, so any list shorter than
                // dataList throws before the first label appears.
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
            this.ptText.setColor(colorPrice);
            this.ptText.setTextSize(DensityUtils.sp2px(getContext(),10));
            Paint.FontMetrics fontMetrics = this.ptText.getFontMetrics();
            String text = ""+NumberFormatUtil.formatTrimmed(baohigh);
            float textX = 2,
                    textY = contentTop + kLineChartHeight + textHeight+(fontMetrics.descent - fontMetrics.top);
            canvas.drawText(text, textX, textY, this.ptText);

            String text2 = ""+NumberFormatUtil.formatTrimmed(baolow);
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
        // This is the same selection rule as the indicator labels. Both methods write the same
        // value into selectedIndex, so their call order does not change the result.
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
        // Moving-average labels start 14 px in and are spaced 10 px apart, wider than the 4 px gap
        // in the tab bar.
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
            // This label reads the 60-day average and is drawn below in color30DayLine.
            // color60DayLine is not used in this row.
            String ma30 = "60:" + NumberFormatUtil
                    .formatTrimmed(dataList.get(selectedIndex).getAvg60DayPrice());
            ptText.setColor(color5DayLine);
            // The row begins with a fixed title in the 5-day colour, followed by the four
            // averages.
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
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Vertically centre the text in the top text row
        int textY = (int) ((textHeight - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(text, x, textY, paint);
    }
}
