package com.torsalio.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.tgw.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout: a minute-line chart of height minuteLineHeight sits at the top, and the
 * indicator area of height indicatorMACDorKDJ sits below it. Every y computed in the indicator
 * methods is shifted down by minuteLineHeight.
 */
public class KLineChart extends View {

    /** 上涨或下跌颜色 */
    int colorRise = 0xffff0000;
    int colorFall = 0xff00ffff;
    /**
     * These initializers call getResources(). They run after the View constructor, so resources
     * are available, but each colour is read only once per instance.
     */
    int color5DayLine = getResources().getColor(R.color.m_line_price);
    int color10DayLine = getResources().getColor(R.color.m_line_avg_price);
    int color20DayLine = getResources().getColor(R.color.day_20_line);
    int color30DayLine = getResources().getColor(R.color.day_30_line);
    int color60DayLine = 0xff1c8632;
    //传统指标，主k线上面叠加曲线的颜色
    private int[] txColorArr = {getResources().getColor(R.color.m_line_price), getResources().getColor(R.color.m_line_avg_price), getResources().getColor(R.color.day_20_line), 0xff1c8632};

    /**
     * Left x of the first visible slot. Slot j starts at contentLeft + (int)(j * itemWidth) + 1.
     */
    int contentLeft = 0;

    /** 下矩形高度 */
    int indicatorMACDorKDJ = 0;
    int minuteLineHeight;//顶部的分时图

    /** 每个数据项的宽度 */
    float itemWidth = 0;


    /** 一页显示的数据条数 */
    int showNum = 60;

    /** 当前起始显示索引，从0开始 */
    int currentFirstIndex = -1;


    /**
     * Vertical range shared by every line that the draw* methods here pass to drawItem and
     * drawItemHaveNullPart. It must be set for the visible data before those methods run.
     */
    private double highest;    //最高价
    private double lowest;      //最低价
    //以下是KDJ的对应属性
    private double kdj_highest = 0;        //最高值
    private double kdj_lowest = 0;         //最低值
    //以下是MACD的对应属性
    private double macd_highest = 0;        //最高值
    private double macd_lowest = 0;         //最低值
    /**
     * One Paint shared by all indicator lines. Each method sets its colour just before
     * canvas.drawPath, so a colour change placed after the loop but before drawPath also changes
     * that line.
     */
    private Paint ptCurveLine = null;

    /**
     * 数据记录集
     */
    private ArrayList<KLineChartDao> dataList;
    /**
     * Kdj
     */
    boolean isFirstDrawKDJKline = true;
    /**
     * Each of the K, D and J lines has its own flag. An item method clears its flag after the
     * first point, so the caller must set the flag back to true before each new path.
     */
    boolean isFirstDrawKDJDline = true;
    boolean isFirstDrawKDJJline = true;
    /**
     * Shrinks the usable KDJ height to indicatorMACDorKDJ - paddingBottomKDJ.
     */
    int paddingBottomKDJ = 2;
    /**
     * Every indicator list is read with the same index i as dataList, so each list must stay
     * index-aligned with dataList across the visible range.
     */
    private List<Double> Kdj_K = new ArrayList<Double>();
    private List<Double> Kdj_D = new ArrayList<Double>();
    private List<Double> Kdj_J = new ArrayList<Double>();
    /**
     * MACD
     */
    private List<Double> Macd = new ArrayList<Double>();

    /**
     * LWR
     */
    private List<Double> LWR_1_data = new ArrayList<Double>();
    private List<Double> LWR_2_data = new ArrayList<Double>();

    /**
     * WR
     */
    private List<Double> WR_1_data = new ArrayList<Double>();
    private List<Double> WR_2_data = new ArrayList<Double>();
    /**
     * CR
     */
    private List<Double> CR_data = new ArrayList<Double>();
    private List<Double> CR_MA1_data = new ArrayList<Double>();
    private List<Double> CR_MA2_data = new ArrayList<Double>();
    private List<Double> CR_MA3_data = new ArrayList<Double>();
    private List<Double> CR_MA4_data = new ArrayList<Double>();
    /**
     * CCI
     */
    private List<Double> CCI_data = new ArrayList<Double>();
    /**
     * BRAR
     */
    private List<Double> BR_data = new ArrayList<Double>();
    private List<Double> AR_data = new ArrayList<Double>();
    /**
     * TRIX
     */
    private List<Double> TRIX_data = new ArrayList<Double>();
    private List<Double> MATRIX_data = new ArrayList<Double>();
    /**
     * VR
     */
    private List<Double> VR_data = new ArrayList<Double>();
    private List<Double> MAVR_data = new ArrayList<Double>();
    /**
     * DMA
     */
    private List<Double> DIF_data = new ArrayList<Double>();
    private List<Double> DIFMA_data = new ArrayList<Double>();
    /**
     * DPO
     */
    private List<Double> DPO_data = new ArrayList<Double>();
    private List<Double> MADPO_data = new ArrayList<Double>();
    /**
     * BIAS
     */
    private List<Double> BIAS1_data = new ArrayList<Double>();
    private List<Double> BIAS2_data = new ArrayList<Double>();
    private List<Double> BIAS3_data = new ArrayList<Double>();
    /**
     * OBV
     */
    private List<Double> OBV_data = new ArrayList<Double>(); //OBV线
    private List<Double> MAOBV_data = new ArrayList<Double>();//OBV的MA均线
    /**
     * BOLL
     */
    private List<Double> BOLL_data = new ArrayList<Double>();
    private List<Double> VB_data = new ArrayList<Double>();
    private List<Double> LB_data = new ArrayList<Double>();
    /**
     * RSI
     */
    private List<Double> RSI1_data = new ArrayList<Double>();
    private List<Double> RSI2_data = new ArrayList<Double>();
    private List<Double> RSI3_data = new ArrayList<Double>();

    /**
     * All the two-to-five-line indicator methods follow one pattern: new Path, set the colour, add
     * one point per visible item, then draw. Lines use colours 5, 10, 20, 30 and 60 in that order.
     * The loop stops after showNum items or at the end of dataList, whichever comes first. For
     * example, with 100 items, currentFirstIndex 70 and showNum 60, only items 70..99 (30 points)
     * are drawn. currentFirstIndex starts at -1 and must be set to a valid index before any of
     * these methods run.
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
            // The CR moving averages go through drawItemHaveNullPart, while the CR line itself
            // goes through drawItem.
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

    private void drawCCI(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA5, CCI_data, highest, lowest);
        }
        canvas.drawPath(ptPriceMA5, ptCurveLine);
    }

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


    private void drawTabLine(Canvas canvas, List<Double>... arr) {
        // Draws nothing when no lists are given or when more than five are given.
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


    private void drawBoll(Canvas canvas) {
        Path ptPriceMA5 = new Path();
        ptCurveLine.setColor(color5DayLine);
        //逐个遍历
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum && i < dataList.size(); ++i) {
            drawItemHaveNullPart(i, ptPriceMA5, BOLL_data, highest, lowest);
            // drawBollItem receives the canvas inside the first loop, before any canvas.drawPath
            // call in this method, so anything it draws lies under the three Boll lines.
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

        // y is the height of the zero level above the bottom of the MACD area. For example, with
        // macd_lowest -2, macd_highest 2 and height 100, y = 50, so the zero line sits 50px from
        // the top of the area. This assumes macd_highest > macd_lowest.
        double y = (0 - macd_lowest) / (macd_highest - macd_lowest) * indicatorMACDorKDJ;

        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.gray_666));
        paint.setAntiAlias(true);
        for (int i = currentFirstIndex; i < dataList.size(); i++) {
            // j is the on-screen slot, counted from the first visible item.
            int j = i - currentFirstIndex;
            double itemValue = Macd.get(i);
            // Centre of slot j. For example, with contentLeft 0, itemWidth 10.5 and j 3: 31 + 1 +
            // 5 = 37. Both products are truncated separately.
            double value_x = contentLeft + (int) (j * itemWidth) + 1 + (int) (itemWidth * 0.5);
            // Larger values give smaller y, measured from the top of the indicator area.
            double value_y = indicatorMACDorKDJ - (int) (((itemValue - macd_lowest) / (macd_highest - macd_lowest)) * indicatorMACDorKDJ);
            // Only strictly positive values get colorRise. Zero and negative values get colorFall.
            if (itemValue > 0) {
                paint.setColor(colorRise);
            } else {
                paint.setColor(colorFall);
            }
            // Each bar runs vertically from the value down or up to the zero line.
            canvas.drawLine((float) value_x, minuteLineHeight + (float) value_y, (float) value_x, (float) (indicatorMACDorKDJ - y + minuteLineHeight), paint);

        }

    }

    /**
     * 绘画KDJ K线
     */
    private void drawMACDorKDJKItem(int i, boolean isFirstDrawKline, Path pt) {
        // j is the slot relative to the first visible item, so the first visible item is drawn at
        // the far left.
        int j = i - currentFirstIndex;// 居左显示
        int start_x = contentLeft + (int) (j * itemWidth) + 1;
        int middle_x = start_x + (int) (itemWidth * 0.5);

        int kdj_old_value_y = indicatorMACDorKDJ - paddingBottomKDJ;
        double itemValue = Kdj_K.get(i);
        // With the precedence as written, this equals (h - pad) + (int)(1 - norm * (h - pad)),
        // where norm = (v - kdj_lowest) / (kdj_highest - kdj_lowest). For h 100 and pad 2: norm 0
        // gives 99, norm 0.5 gives 50, and norm 1 gives 1. The cast truncates toward zero.
        int value_y = kdj_old_value_y + (int) (1 * (1 - ((itemValue - kdj_lowest) / (kdj_highest - kdj_lowest)) * (indicatorMACDorKDJ - paddingBottomKDJ)));

        // The first point must use moveTo. A lineTo on an empty Path starts from (0,0), which
        // would draw a stray segment from the corner. The caller passes isFirstDrawKDJKline, and
        // this method clears that field so that later points use lineTo.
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

        int j = i - currentFirstIndex;// 居左显示
        int start_x = contentLeft + (int) (j * itemWidth) + 1;
        int middle_x = start_x + (int) (itemWidth * 0.5);

        int kdj_old_value_y = indicatorMACDorKDJ - paddingBottomKDJ;
        double itemValue = Kdj_D.get(i);
        int value_y = kdj_old_value_y + (int) (1 * (1 - ((itemValue - kdj_lowest) / (kdj_highest - kdj_lowest)) * (indicatorMACDorKDJ - paddingBottomKDJ)));

        if (isFirstDrawDline) {
            // Same rule as the K line: only the first point of the D path uses moveTo, and the
            // field is cleared here.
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

        int j = i - currentFirstIndex;// 居左显示
        int start_x = contentLeft + (int) (j * itemWidth) + 1;
        int middle_x = start_x + (int) (itemWidth * 0.5);
        int kdj_old_value_y = indicatorMACDorKDJ - paddingBottomKDJ;
        double itemValue = Kdj_J.get(i);
        int value_y = kdj_old_value_y + (int) (1 * (1 - ((itemValue - kdj_lowest) / (kdj_highest - kdj_lowest)) * (indicatorMACDorKDJ - paddingBottomKDJ)));

        if (isFirstDrawJline) {
            // Same rule as the K line: only the first point of the J path uses moveTo, and the
            // field is cleared here.
            isFirstDrawKDJJline = false;
            pt.moveTo(middle_x, value_y + minuteLineHeight);
        } else {
            pt.lineTo(middle_x, value_y + minuteLineHeight);
        }
    }

}
