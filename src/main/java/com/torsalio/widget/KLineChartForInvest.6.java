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
 * Custom View that strokes technical-indicator lines for a window of at most showNum items,
 * starting at currentFirstIndex in dataList. Each indicator list is read with the same index i as
 * dataList, so every list must hold an entry at each index that gets drawn.
 */
public class KLineChartForInvest extends View {
    private ArrayList<KLineChartDao> dataList;
    private double highest;
    private double lowest;
    int minuteLineHeight;

    int colorRise = 0xffff0000;

    int colorFall = 0xff00ffff;
    /**
     * These colours are resolved from resources in field initializers, which run inside the
     * constructor after View's constructor, so getResources() already has a context here.
     */
    int color5DayLine = getResources().getColor(R.color.color_day05_);
    int color10DayLine = getResources().getColor(R.color.color_day10_);
    int color20DayLine = getResources().getColor(R.color.color_day20_);
    int color30DayLine = getResources().getColor(R.color.color_day30_);
    int color60DayLine =0xff1C8632;
    int contentLeft = 0;
    float itemWidth = 0;
    int showNum = 60;
    /**
     * -1 means no window has been chosen yet. It must be set to 0 or more before any draw method
     * runs, or get(-1) on the lists throws IndexOutOfBoundsException.
     */
    int currentFirstIndex = -1;

    private double kdj_highest = 0;
    private double kdj_lowest = 0;

    private double macd_highest = 0;
    private double macd_lowest = 0;

    /**
     * The draw methods call setColor on this paint without a null check, so it must be assigned
     * before they run.
     */
    private Paint ptCurveLine = null;

    /**
     * First-point flags for the KDJ and DIF paths. Each item method clears its own flag after the
     * first moveTo. It has to be true again before a new path starts, or that path's first lineTo
     * runs from (0,0).
     */
    boolean isFirstDrawKDJKline = true;
    boolean isFirstDrawKDJDline = true;
    boolean isFirstDrawKDJJline = true;
    boolean isFirstDrawKMACDDIF = true;

    int paddingBottomKDJ = 2;

    /*KDJ的值*/
    private List<Double> Kdj_K = new ArrayList<>();
    private List<Double> Kdj_D = new ArrayList<>();
    private List<Double> Kdj_J = new ArrayList<>();

    /*MACD的值*/
    private List<Double> Macd_Dif = new ArrayList<>();
    private List<Double> Macd = new ArrayList<>();

    /*威廉指标的用值*/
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

    private void drawLWR(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        // The window is clipped at the end of the data. With 100 items, currentFirstIndex 70 and
        // showNum 60, only indices 70 to 99 are drawn.
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItem(i, path, LWR_1_data, highest, lowest);
            }
        }
        // The shared paint is read when drawPath is called. Each path must therefore be drawn
        // before setColor is called for the next line, or it takes the wrong colour.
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
                // The moving-average series here go through drawItemHaveNullPart, while the base
                // series above uses drawItem. Keep that pairing when adding lines.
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

    private void drawBoll(Canvas canvas) {
        Path path = new Path();
        ptCurveLine.setColor(color5DayLine);
        for (int i = currentFirstIndex; i < currentFirstIndex + showNum; i++) {
            if (i < dataList.size()) {
                drawItemHaveNullPart(i, path, BOLL_data, highest, lowest);
                // Per-item Boll drawing happens inside the first loop, so all of it reaches the
                // canvas before any of the three Boll paths is stroked.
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

    private void drawMACDMACD(Canvas canvas) {

        // The zero line's position as a fraction of the MACD range, using the same range as every
        // bar. When macd_highest equals macd_lowest the divisor is zero, and this and startY
        // become NaN or infinite.
        double zeroLine_RATE = (0 - macd_lowest) / (macd_highest - macd_lowest);

        Paint mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2.0f);
        mPaint.setColor(getResources().getColor(R.color.gray_666));
        mPaint.setAntiAlias(true);

        // Unlike the line loops, this runs to the end of dataList instead of stopping after
        // showNum items. Macd must be at least as long as dataList.
        for (int i = currentFirstIndex; i < dataList.size(); i++) {
            int x_Loc = i - currentFirstIndex;
            double macdVal = Macd.get(i);

            // This centres the bar in its slot. With contentLeft 0, itemWidth 10 and x_Loc 3, that
            // gives 0 + 30 + 1 + 5 = 36.
            double startX = contentLeft + (int)(x_Loc * itemWidth) + 1 + (int)(itemWidth * 0.5);
            double startY = (int)((macdVal - macd_lowest) / (macd_highest - macd_lowest));

            // Only strictly positive values use the rise colour. Zero and negative values use the
            // fall colour.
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
        // Adds the K value of item i to path. When b is true it starts the path with moveTo and
        // clears isFirstDrawKDJKline; otherwise it extends the path with lineTo. The caller passes
        // the flag in as b.
        int x_Loc = i - currentFirstIndex;
        int x1 = (int) (x_Loc * itemWidth) + contentLeft + 1;    //x1是左边沿
        int margin = (int) (0.5 * itemWidth);   //要留半格的空白
        // With contentLeft 20, itemWidth 12 and x_Loc 2: x1 = 24 + 20 + 1 = 45, margin = 6, so
        // newX = 51. The int casts truncate, so fractional widths drift by up to a pixel per step.
        int newX = x1 + margin;   //最终的x坐标
        int newY = (int) (
                1.0 - (Kdj_K.get(i) - kdj_lowest) / (kdj_highest - kdj_lowest) * -paddingBottomKDJ) + paddingBottomKDJ;

        if (b) {
            isFirstDrawKDJKline = false;
            // minuteLineHeight shifts every point down, so this sub-chart sits below the area
            // above it.
            path.moveTo(newX, newY + minuteLineHeight);
        } else {
            path.lineTo(newX, newY + minuteLineHeight);
        }
    }

    //绘制KDJ的D线
    private void drawMACDorKDJDItem(int i, boolean b, Path path) {
        // Same as the K item, but reads Kdj_D and clears isFirstDrawKDJDline. The padding term is
        // subtracted here, not added as in the K item.
        int x_Loc = i - currentFirstIndex;
        int x1 = (int) (x_Loc * itemWidth) + contentLeft + 1;    //x1是左边沿
        int margin = (int) (0.5 * itemWidth);   //要留半格的空白
        int newX = x1 + margin;   //最终的x坐标
        int newY = (int) (
                1.0 - (Kdj_D.get(i) - kdj_lowest) / (kdj_highest - kdj_lowest) * -paddingBottomKDJ) - paddingBottomKDJ;

        // moveTo here is what keeps the D line from being joined to the previous path's end or to
        // the origin.
        if (b) {
            isFirstDrawKDJDline = false;
            path.moveTo(newX, newY + minuteLineHeight);
        } else {
            path.lineTo(newX, newY + minuteLineHeight);
        }
    }

    //绘制KDJ的J线
    private void drawMACDorKDJJItem(int i, boolean b, Path path) {
        // Same as the D item, but reads Kdj_J and clears isFirstDrawKDJJline.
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
        // Same layout as the KDJ items, but reads Macd_Dif and is scaled by the MACD range instead
        // of the KDJ range. It clears isFirstDrawKMACDDIF.
        int x_Loc = i - currentFirstIndex;
        int x1 = (int) (x_Loc * itemWidth) + contentLeft + 1;    //x1是左边沿
        int margin = (int) (0.5 * itemWidth);   //要留半格的空白
        int newX = x1 + margin;   //最终的x坐标
        int newY = (int) (
                1.0 - (Macd_Dif.get(i) - macd_lowest) / (macd_highest - macd_lowest) * -paddingBottomKDJ) - paddingBottomKDJ;

        // The DIF path shares this first-point rule. A flag left false from an earlier frame makes
        // the first segment start at (0,0).
        if (b) {
            isFirstDrawKMACDDIF = false;
            path.moveTo(newX, newY + minuteLineHeight);
        } else {
            path.lineTo(newX, newY + minuteLineHeight);
        }

    }

}
