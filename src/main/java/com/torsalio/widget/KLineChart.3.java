package com.torsalio.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.NumberFormatUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KLineChart extends View {

    int colorBackgroundLine = 0xff222222;
    int colorBackgroundDashed = 0x99333333;
    int colorRise = 0xffff0000;
    int colorFall = 0xff00ffff;
    int colorFlat = 0xff000000;

    int color5DayLine = getResources().getColor(R.color.m_line_price);
    int color10DayLine = getResources().getColor(R.color.m_line_avg_price);
    int color20DayLine =getResources().getColor(R.color.day_20_line);
    int color60DayLine = 0xff1c8632;

    int colorNormalText = 0xffaaaaaa;
    int colorSelectLine = 0x99aaaaaa;
    int colorSelectTextBackground = 0xffaaaaaa;
    int colorSelectText = 0xff030303;
    int colorPrice = 0xffff0000;

    int width = 0;
    int height = 0;
    int contentWidth = 0;
    int contentHeight = 0;
    int contentLeft = 0;
    int contentRight = 0;
    int contentTop = 0;
    int contentBottom = 0;
    int kLineChartHeight = 0;
    int AVRtextHeight;
    int minuteLineHeight;
    int textHeight = 0;
    int timetextHeight;
    int indicatorChartHeight = 0;
    int indicatorMACDorKDJ = 0;
    float itemWidth = 0;
    /**
     * This is the target bar count. showNum is the count that actually fits once itemWidth is
     * floored.
     */
    int expectShowNum = 60;
    int showNum = expectShowNum;
    /**
     * -1 means the visible window has not been placed yet, and calculatePosition then sets it.
     */
    int currentFirstIndex = -1;
    private double highest;
    private double lowest;
    private double highestPrice = 0d;
    private double lowestPrice = 0d;
    private double maxVolume = 0d;
    private ArrayList<KLineChartDao> dataList;
    private boolean showSelected = false;
    private boolean needRedrawBackground = true;
    private boolean needRedrawTextPane = true;
    private boolean needRedrawKLineChart = true;
    private boolean needRedrawSelectPane = true;
    /**
     * Both paints start null and must be assigned before the first draw, since drawBackGrid and
     * drawText use them without a check.
     */
    private Paint ptGuideLine = null;
    private Paint ptText = null;
    //指标参数
    private int indicatorMark = 0;

    /**
     * 计算多个指标数据在当前显示区间内的最高值和最低值，1e-6 视为无效值
     *
     * @param showNumSub        显示区间的结束下标（不含）
     * @param ManyIndicatorList 指标数据集合
     */
    private void setHightestAndLowest(int showNumSub, List<Double>... ManyIndicatorList) {

        lowest = 0;
        highest = 0;
        double maxValue = 0, minValue = 0;
        for (List<Double> IndicatorList : ManyIndicatorList) {
            // An empty list ends the whole scan, so any lists after it are ignored even if they
            // hold data.
            if (IndicatorList.size() == 0) {
                break;
            }
            // Both currentFirstIndex and showNumSub must lie within the list size, or subList
            // throws.
            IndicatorList = IndicatorList.subList(currentFirstIndex, showNumSub);
            maxValue = IndicatorList.get(0);
            minValue = IndicatorList.get(0);
            for (int i = 1; i < IndicatorList.size(); i++) {
                // Values equal to 1e-6 mark an empty slot and are skipped, but element 0 becomes
                // the seed without this check.
                if (IndicatorList.get(i) != 1e-6) {
                    if (maxValue < IndicatorList.get(i)) {
                        maxValue = IndicatorList.get(i);
                    }

                    if (minValue > IndicatorList.get(i)) {
                        minValue = IndicatorList.get(i);
                    }
                }
            }
            // Zero in lowest or highest means "not yet set", so the first usable extremes seed
            // them, and a genuine zero is treated the same way. Example: [3, 5, 1e-6] then [2, 8]
            // gives lowest 2 and highest 8.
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
        // An empty list yields 0.0, and so does a type other than 0 or 1.
        if (list.size() == 0) return 0.0;
        Double result = 0.0;
        ArrayList<Double> s1 = new ArrayList<>();
        // The copy covers currentFirstIndex up to showNumSub - 1, exclusive, and is sorted so the
        // caller's list keeps its order. Example: currentFirstIndex 10 and showNumSub 21 copy
        // indices 10 to 19.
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
        // An empty batch changes nothing and schedules no redraw.
        if (dataList.size() == 0)
            return;

        // The current list must be non-null. It is copied before clearing because the new bars go
        // in front of the old ones.
        ArrayList<KLineChartDao> oldDataList = (ArrayList<KLineChartDao>) this.dataList.clone();

        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.dataList.addAll(oldDataList);

        // Only when the view sits at the left edge is the window moved onto the bars it showed
        // before. It is then stepped back by up to two so that some new bars come into view.
        // Example: 30 new bars move the index from 0 to 28, and one new bar leaves it at 0.
        if (currentFirstIndex == 0) {
            currentFirstIndex += dataList.size();
            int offset = (dataList.size() > 2) ? 2 : dataList.size();
            currentFirstIndex -= offset;
        }

        // This loop reads the parameter, not the merged list. So only new bars from
        // currentFirstIndex onward can widen the price and volume extremes, which are never reset
        // here.
        for (int i = currentFirstIndex; i < dataList.size(); i++) {
            if (highestPrice < dataList.get(i).getKLine().getHighPrice()) {
                highestPrice = dataList.get(i).getKLine().getHighPrice();
            }
            // A lowestPrice of 0 means no low has been recorded yet.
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
        // Each type updates one field, and invalidate then schedules a redraw with the new color.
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
        return dataList;
    }

    public void makeTestData() {

        // Replaces any existing list with thirteen fixed daily bars, with dates written as
        // yyyyMMdd integers.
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
     * Layers are drawn in this order so later ones paint over earlier ones, and the selection
     * overlay comes last to stay on top. calculatePosition runs first because every step reads the
     * sizes it sets. Each step is wrapped in save and restore so canvas changes do not leak into
     * the next step.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //第一步计算各部分大小
        calculatePosition();

        //第二步绘制背景网格
        canvas.save();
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
        // Exactly one lower chart is drawn, chosen by indicatorMark. A mark that matches no tab
        // draws none.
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
            drawSelected(canvas);
            canvas.restore();
        }

    }

    /**
     * Recomputes the layout from the current size and padding on every draw. dataList must be
     * non-null by then.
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
            // The width per bar is computed only once and floored to whole pixels, and showNum is
            // then recounted from that width. Example: contentWidth 1000 gives itemWidth 16 and
            // showNum 62.
            itemWidth = (int) Math.floor((float) contentWidth / expectShowNum);
            showNum = (int) Math.floor(contentWidth / itemWidth);
        }
        // A negative index means the window is not yet placed, so it is set to show the newest
        // showNum bars. Example: 100 bars and showNum 62 start the window at index 38.
        if (currentFirstIndex < 0) {
            if (dataList.size() > showNum) {
                currentFirstIndex = dataList.size() - showNum;
            } else {
                currentFirstIndex = 0;
            }
            computerHighestAndLowest();
        }


        // Each text band takes a sixteenth of the content height, and the indicator chart takes
        // two sevenths less the time band. Example: contentHeight 560 gives bands of 35, an
        // indicator of 125 and a K-line area of 330.
        textHeight = contentHeight / 16;
        AVRtextHeight = contentHeight / 16;
        timetextHeight = contentHeight / 16;

        indicatorChartHeight = contentHeight * 2 / 7 - timetextHeight;
        indicatorMACDorKDJ = contentHeight * 2 / 7 - timetextHeight;

        kLineChartHeight = contentHeight - indicatorChartHeight - textHeight - AVRtextHeight - timetextHeight;
        minuteLineHeight = contentHeight - indicatorChartHeight - timetextHeight;
        contentLeft = paddingLeft;
        // Right and bottom are the last pixel inside the padding, hence the minus one.
        contentRight = width - paddingRight - 1;
        contentBottom = height - paddingBottom - 1;
        // The K-line area starts below the average-line text band.
        contentTop = AVRtextHeight + paddingTop;
    }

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
            // Integer division places the three lines at quarters of the K-line height, e.g. 82,
            // 165 and 247 for a height of 330.
            int y = contentTop + kLineChartHeight * i / 4;
            path.reset();
            path.moveTo(contentLeft, y);
            // The control point lies on the same y, so the quadratic path draws a straight line.
            path.quadTo(contentLeft + contentWidth / 2, y, contentRight, y);
            canvas.drawPath(path, ptGuideLine);
        }

        //竖线，K线区和指标区各三条
        int x = 0;
        for (int i = 1; i < 4; i++) {
            // x starts at 0 and grows by a quarter of contentWidth each pass, so the lines sit at
            // one, two and three quarters of the content width, measured from the view's left
            // edge.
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
        double top;
        ptText.setStrokeWidth(1.0f);
        ptText.setColor(colorPrice);
        ptText.setTextSize(DensityUtils.sp2px(getContext(), 10.0f));

        Paint.FontMetrics fm = ptText.getFontMetrics();

        // Both leading terms are multiplied by zero, so top is just -fm.bottom. Adding it to the
        // K-line bottom lifts the lowest price's text above that edge.
        top = Math.ceil(fm.descent - fm.ascent) * 0.0 + 0.0f * (fm.descent - fm.ascent) - fm.bottom;


        // The highest price is drawn 2 px from the left, with its baseline a fixed 24 px below
        // contentTop.
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(highestPrice), 2, contentTop + 24, ptText);
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(lowestPrice), 2, (int) top + kLineChartHeight + contentTop, ptText);

    }


    /**
     * Selects which color field setColor replaces.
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

        /**
         * setColor switches on the constant itself, so these numbers play no part in it.
         */
        final int colorType;

        ColorType(int value) {
            this.colorType = value;
        }
    }


}
