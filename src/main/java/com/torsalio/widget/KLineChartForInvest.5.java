package com.torsalio.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * K线
 *
 */
public class KLineChartForInvest extends View {
    /**
     * These are the default rise and fall colours. drawKLineItem replaces them on the investment
     * page.
     */
    int colorRise = Color.RED;
    int colorFall = Color.CYAN;
    int colorred = getResources().getColor(R.color.red);

    int color5DayLine = getResources().getColor(R.color.color_day05_);
    int color10DayLine = getResources().getColor(R.color.color_day10_);
    int color20DayLine = getResources().getColor(R.color.color_day20_);
    int pt_indicator_tab_color = getResources().getColor(R.color.color_999999_333333);
    /**
     * K线区域左边位置
     */
    int contentLeft = 0;
    /**
     * K线区域右边位置
     */
    int contentRight = 0;
    /**
     * K线区域顶部位置
     */
    int contentTop = 0;
    /**
     * K线图高
     */
    int kLineChartHeight = 0;
    /**
     * k线每个单位宽度（包括间隔）
     */
    float itemWidth = 0;
    /**
     * 一个屏幕最多显示的个数，默认60个
     */
    int showNum = 60;
    /**
     * 当前页面第一个是第几个，第一个index为0
     */
    int currentFirstIndex = -1;
    /**
     * 数据源
     */
    private ArrayList<KLineChartDao> dataList;
    /**
     * These are the range passed when drawing the SKDJ lines. highestPrice and lowestPrice scale
     * the candles.
     */
    private double highest;
    private double lowest;
    /***
     * 当前K线最高价格
     */
    private double highestPrice = 0d;
    /***
     * 当前K线最低价格
     */
    private double lowestPrice = 0d;
    private Paint ptGuideLine = null;
    private Paint ptCurveLine = null;

    private Paint ptText = null;
    /**
     * 是否是在投资服务界面
     */
    private boolean isInInvestmentPage = false;

    private String rightStr = "";
    /**
     * Keyed by date string; each list holds operation codes for that date. drawKLineItem merges
     * entries and removes keys as it draws.
     */
    private HashMap<String, List<Integer>> invesServiceOperationMap = new HashMap<>();

    IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
    private float indicatorTABRectPadding;
    RectF IndicatorTABRect = new RectF();

    boolean isFirstDrawKDJKline = true;
    boolean isFirstDrawKDJDline = true;
    boolean isFirstDrawKDJJline = true;
    boolean isFirstDrawKMACDDIF = true;
    boolean isFirstDrawKMACDDEA = true;
    private List<Double> SKDJ_K_data = new ArrayList<>();
    private List<Double> SKDJ_D_data = new ArrayList<>();


    // 绘制指标标签
    private void drawIndicatorTAB(Canvas canvas) {
        // This stays as the trading-volume label for any tab not matched below.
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
        IndicatorTABRect.left = 10;
        IndicatorTABRect.right = DensityUtils.dip2px(getContext(), 10) + width;
        IndicatorTABRect.top = contentTop + kLineChartHeight + 0;
        IndicatorTABRect.bottom = contentTop + kLineChartHeight + 0;
        canvas.drawRoundRect(IndicatorTABRect, 5, 5, p);
        // The rect's top equals its bottom, so this centres the text on that line. The rounded
        // rect drawn above has no height.
        int baseLine = (int) ((IndicatorTABRect.bottom + IndicatorTABRect.top - fm.bottom - fm.top) / 2);


        // This centres the label in the rect: x = left + (rect width - text width)/2.
        float left = IndicatorTABRect.width() - width;
        float x = left / 2.0f + IndicatorTABRect.left;
        canvas.drawText(TABType, x, baseLine, ptText);

        // drawTimeText also writes this field. Whichever of the two runs last decides its value.
        indicatorTABRectPadding = DensityUtils.dip2px(getContext(), 10) + width;


        String TABTypee = this.rightStr;
        float widthh = ptText.measureText(TABTypee);

        Paint pp = new Paint();

        pp.setStrokeWidth(1);
        pp.setAntiAlias(true);
        pp.setColor(pt_indicator_tab_color);
        pp.setStyle(Paint.Style.STROKE);
        // The right tag is anchored to contentRight and reuses the baseline and text size of the
        // left label.
        IndicatorTABRect.left = contentRight - (DensityUtils.dip2px(getContext(), 10) + widthh);
        IndicatorTABRect.right = contentRight - 10;
        IndicatorTABRect.top = contentTop + kLineChartHeight + 0;
        IndicatorTABRect.bottom = contentTop + kLineChartHeight + 0;

        float leftt = (IndicatorTABRect.width() - widthh);
        float xx = leftt / 2.0f + IndicatorTABRect.left;
        canvas.drawRoundRect(IndicatorTABRect, 5, 5, pp);
        canvas.drawText(TABTypee, xx, baseLine, ptText);


    }

    private void drawTimeText(Canvas canvas) {
        if (dataList.size() == 0) {
            return;
        }
        String shoptFirstText = "";
        // currentFirstIndex starts at -1, so it must be set to a valid index before this runs.
        shoptFirstText = shoptFirstText + (dataList.get(currentFirstIndex).getKLine()).getDate();


        int TextSizeDay = DensityUtils.dip2px(getContext(), 10);
        ptText.setTextSize(TextSizeDay);
        ptText.setColor(pt_indicator_tab_color);
        Paint.FontMetrics fm = ptText.getFontMetrics();
        float width = ptText.measureText(shoptFirstText);


        // The baseline is y - (fm.top + fm.bottom)/2, which centres the text vertically on the
        // line y = contentTop + kLineChartHeight.
        int baseLinee = (int) ((contentTop + kLineChartHeight + contentTop + kLineChartHeight - fm.bottom - fm.top) / 2.0f);
        // This reduces to dip2px(10) - 10. With dip2px(10)=30, x is 10 + 20/2 = 20.
        float left = DensityUtils.dip2px(getContext(), 10) + width - 10 - width;
        float x = left / 2.0f + 10;
        canvas.drawText(shoptFirstText, x, baseLinee, ptText);
        indicatorTABRectPadding = DensityUtils.dip2px(getContext(), 10) + width;


        String end = "";
        // Fewer items than showNum shows the last item's date. Otherwise it shows the last visible
        // index, capped at the list end. For example, size 100, first 50, showNum 60 gives 109,
        // which is capped to 99.
        end = dataList.size() < showNum ? "" + dataList.get(dataList.size() - 1).getKLine().getDate() : "" + dataList.get(currentFirstIndex + showNum - 1 < dataList.size() ? currentFirstIndex + showNum - 1 : dataList.size() - 1).getKLine().getDate();
        float widthh2 = ptText.measureText(end);
        // This reduces to dip2px(10) - 10. With dip2px(10)=30, text width 40 and contentRight 500,
        // the text starts at 440 and ends at 480, 20px from the right. That matches the left
        // date's x of 20.
        float left2 = contentRight - 10 - (contentRight - (DensityUtils.dip2px(getContext(), 10) + widthh2)) - widthh2;
        float x2 = left2 / 2.0f;
        canvas.drawText(end, contentRight - (DensityUtils.dip2px(getContext(), 10) + widthh2) + x2, baseLinee, ptText);


    }

    private void drawKLine(Canvas canvas) {
        // Draws only the visible window: showNum items from currentFirstIndex, stopping at the end
        // of the list.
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
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);
        ptGuideLine.setAntiAlias(true);

        // This local copy hides the field of the same name for the rest of the method.
        int kLineChartHeight = this.kLineChartHeight;
        QuoteSnapshot kline = (dataList.get(index)).getKLine();


        int kLeft = (int) ((index - currentFirstIndex) * itemWidth) + this.contentLeft + 1;
        // Maps a price to a y pixel: the bottom of the K area minus the price's share of the
        // highestPrice..lowestPrice range times the chart height. With lowestPrice 10,
        // highestPrice 20, height 200 and contentTop 0, a price of 15 lands at y 100. The range is
        // the divisor, so highestPrice must stay above lowestPrice.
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
        if (kline.getOpen() == kline.getClose()) {
            ptGuideLine.setColor(colorred);
            ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            ptGuideLine.setStrokeWidth(2);
            // When open equals close, top and bottom are equal, so the rect has zero height. The
            // width-2 stroke is what makes it show as a flat bar.
            kTop = kh;
            kBottom = ki;
            rect = new Rect((int) (kLeft + 1), kTop, (int) (kLeft + itemWidth - 1), kBottom);
        } else if (kline.getOpen() > kline.getClose()) {
            ptGuideLine.setColor(colorFall);
            ptGuideLine.setStrokeWidth(1);

            // On the investment page the fall colour is replaced by green. Outside it, falls use
            // colorFall.
            if (isInInvestmentPage) {  //如果是在投资服务界面，下跌是绿色
                ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
            }
            ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            kTop = kh;
            kBottom = ki;
            rect = new Rect((int) (kLeft + 1), kTop, (int) (kLeft + itemWidth - 1), kBottom);
        } else {

            ptGuideLine.setStrokeWidth(2);
            ptGuideLine.setColor(colorRise);
            ptGuideLine.setStyle(Paint.Style.STROKE);
            if (isInInvestmentPage) {  //如果是在投资服务界面，上涨是实心
                ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            // A rising candle's close is the higher price, so its y is smaller (screen y grows
            // downward) and it becomes the body top.
            kTop = ki;
            kBottom = kh;
            rect = new Rect((int) (kLeft + 2), kTop, (int) (kLeft + itemWidth - 2), kBottom);
        }

        canvas.drawRect(rect, ptGuideLine);


        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);

        // Falling candles get width-1 wicks; rising and flat candles get width 2.
        if (kline.getOpen() > kline.getClose()) {
            ptGuideLine.setStrokeWidth(1);
        } else {

            ptGuideLine.setStrokeWidth(2);
        }
        // Wicks run at the item's centre, from the high down to the body top and from the body
        // bottom down to the low.
        canvas.drawLine((int) (kLeft + itemWidth * 0.5), kf, (int) (kLeft + itemWidth * 0.5), kTop, ptGuideLine);
        canvas.drawLine((int) (kLeft + itemWidth * 0.5), kBottom, (int) (kLeft + itemWidth * 0.5), kg, ptGuideLine);


        if (isInInvestmentPage) {  //如果是在投资服务界面，就画交易信号
            HashMap<String, List<Integer>> thisinvesServiceOperationMap = invesServiceOperationMap;

            Bitmap bitmap;
            String curdate = String.valueOf(kline.getDate());


            // Operation points dated between this K line and the next one are moved onto this K
            // line's date and removed from the map. The map is changed in place (the local name
            // holds the same object), so each point is drawn only once and later draws see the
            // merged map.
            if (index < dataList.size() - 1) {  //如果还没到最后
                String nextdate = String.valueOf(((dataList.get(index + 1)).getKLine()).getDate()); //获取下个日期

                // One less than daysBetweenDates; zero or less means nothing lies between the two
                // dates and the merge is skipped.
                long days = AppCommonUtils.daysBetweenDates(curdate, nextdate) - 1;  //获取两个日期间的天数

                if (days > 0) {
                    // 把两个K线日期之间的操作点并入当前日期
                    for (int j = 0; j < days; j++) {
                        String tmpdate = AppCommonUtils.addDaysToDate(curdate, j); //获取中间的日期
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
            if (thisinvesServiceOperationMap.containsKey(curdate)) {
                if (thisinvesServiceOperationMap.get(curdate).size() != 0) {//如果当前有买卖操作点
                    // More than one point draws the combined marker. A single code 1 or 3 draws
                    // the buy icon, and 2 or 4 draws the sell icon. Any other single code, or an
                    // empty list, draws nothing.
                    if (thisinvesServiceOperationMap.get(curdate).size() > 1) { //如果多个操作点，画多操作标记
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_forinvest);
                        // The icon sits 2dp above the high (kf) and is shifted left by a quarter
                        // of its width.
                        canvas.drawBitmap(bitmap, (int) (kLeft - bitmap.getWidth() / 4), (int) (kf - dp2px(2) - bitmap.getHeight()), paintbit);
                    } else if (thisinvesServiceOperationMap.get(curdate).get(0) == 1 || thisinvesServiceOperationMap.get(curdate).get(0) == 3) { //买入操作
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_buy_forinvest);
                        canvas.drawBitmap(bitmap, (int) (kLeft - bitmap.getWidth() / 4), (int) (kf - dp2px(2) - bitmap.getHeight()), paintbit);

                    } else if (thisinvesServiceOperationMap.get(curdate).get(0) == 2 || thisinvesServiceOperationMap.get(curdate).get(0) == 4) { //卖出
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kline_operate_sell_forinvest);
                        canvas.drawBitmap(bitmap, (int) (kLeft - bitmap.getWidth() / 4), (int) (kf - dp2px(2) - bitmap.getHeight()), paintbit);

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
        ptGuideLine.setStyle(Paint.Style.STROKE);
        ptGuideLine.setStrokeWidth(1);
        ptGuideLine.setAntiAlias(true);


        QuoteSnapshot kline = (dataList.get(index)).getKLine();

        int kLeft = (int) ((index - currentFirstIndex) * itemWidth) + this.contentLeft + 1;
        // The factor 0 puts kh, ki, kf and kg all at contentTop + kLineChartHeight, whatever the
        // prices.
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
            rect = new Rect((int) (kLeft + 1), kTop, (int) (kLeft + itemWidth - 1), kBottom);
        } else if (kline.getOpen() > kline.getClose()) {
            ptGuideLine.setColor(colorFall);
            if (isInInvestmentPage) {  //如果是在投资服务界面，下跌是绿色
                ptGuideLine.setColor(getResources().getColor(R.color.green_079131));
            }
            ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            kTop = kh;
            kBottom = ki;
            rect = new Rect((int) (kLeft + 1), kTop, (int) (kLeft + itemWidth - 1), kBottom);
        } else {
            ptGuideLine.setColor(colorRise);
            ptGuideLine.setStyle(Paint.Style.STROKE);
            if (isInInvestmentPage) {  //如果是在投资服务界面，上涨是实心
                ptGuideLine.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            kTop = ki;
            kBottom = kh;
            rect = new Rect((int) (kLeft + 2), kTop, (int) (kLeft + itemWidth - 2), kBottom);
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

        // These are reset on every call. The item loops below read them.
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

        // These are reset on every call. The item loops below read them.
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
        AVG_5_DAY, AVG_10_DAY, AVG_20_DAY, AVG_60_DAY
    }




}
