package com.torsalio.widget;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.NumberFormatUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KLineChartForInvest extends View {
    int colorBackgroundLine = 0xffdcdcdc;
    int colorBackgroundDashed = 0x99333333;
    int colorRise = 0xffff0000;
    int colorFall = 0xff00ffff;
    int colorFlat = 0xff000000;
    /**
     * These three colors come from resources and need getResources(), so they are read when the
     * view is constructed.
     */
    int color5DayLine = getResources().getColor(R.color.color_day05_);
    int color10DayLine = getResources().getColor(R.color.color_day10_);
    int color20DayLine = getResources().getColor(R.color.color_day20_);
    int color60DayLine = 0xff1c8632;
    int colorNormalText = 0xffaaaaaa;
    int colorSelectLine = 0x99aaaaaa;
    int colorSelectTextBackground = 0xffaaaaaa;
    int colorSelectText = 0xff030303;
    int colorPrice = 0xffff0000;


    private ArrayList<KLineChartDao> dataList;
    // 布局参数
    int width = 0;
    int height = 0;
    int contentWidth = 0;
    int contentHeight = 0;
    int contentLeft = 0;
    int contentRight = 0;
    int contentTop = 0;
    int contentBottom = 0;

    // K线部分绘制大小
    int kLineChartHeight = 0;
    int minuteLineHeight;

    // K线设置
    float itemWidth = 0;
    int expectShowNum = 60;
    /**
     * Until the first layout sets showNum from the real width, it equals expectShowNum.
     */
    int showNum = expectShowNum;
    //当前绘制的剖面
    int currentFirstIndex = -1;
    private double highest;
    private double lowest;

    private double highestPrice = 0;
    private double lowestPrice = 0;
    private double maxVolume = 0;
    private boolean showSelected = false;

    private boolean needRedrawBackground = true;
    private boolean needRedrawTextPane = true;
    private boolean needRedrawKLineChart = true;
    private boolean needRedrawSelectPane = true;

    private Paint ptText = null;

    /**
     * Widens [lowest, highest] over every list for the visible window
     * currentFirstIndex..last_index-1 (end exclusive). A value of 0 in lowest or highest means
     * "not set yet", and 0.000001 is skipped as a no-data marker. An empty list stops the scan, so
     * lists after it are not examined.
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
            // The first list that yields a usable value seeds the range. Example: lists spanning
            // 12..15 and 11..14 give lowest 11, highest 15.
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
     * Returns the maximum of the window when type is 0 and the minimum when type is 1. Any other
     * type, or an empty list, gives 0.0. The window runs from currentFirstIndex to lastIndex-2,
     * because subList excludes lastIndex-1.
     */
    private Double getListMaxOrMinValue(List<Double> priceList, int type, int lastIndex) {
        if (priceList.size() == 0)
            return 0.0;
        // The window is sorted as a copy so priceList keeps its order.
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


    public void appendDataList(ArrayList<KLineChartDao> tmp) {
        if (tmp.size() == 0) {
            return;
        }
        // Incoming bars are older than the ones held, so they go in front. The old contents are
        // copied first because clear() empties the same list.
        ArrayList<KLineChartDao> old = (ArrayList<KLineChartDao>) dataList.clone();
        dataList.clear();
        dataList.addAll(tmp);
        dataList.addAll(old);
        // Only when the view sits at the far left is it shifted onto the new bars, leaving at most
        // 2 of them in view. Example: 30 new bars move the index from 0 to 28. At any other index
        // the view keeps its number and so shows different bars after the insert.
        if (currentFirstIndex == 0) {
            currentFirstIndex += tmp.size();
            currentFirstIndex -= tmp.size() > 2 ? 2 : tmp.size();
        }
        // Only new bars at or after currentFirstIndex extend the cached price and volume range. A
        // lowestPrice of 0 counts as unset.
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
        computeAvgData();
        invalidate();
    }

    /**
     * The numbers stored with each constant are not used by setColor, which switches on the
     * constant itself.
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
     * Any color change triggers a full redraw.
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
     * Returns the live list, so changes made through it affect what the chart draws.
     */
    public ArrayList<KLineChartDao> getDataList() {
        return dataList;
    }

    /**
     * Replaces dataList with a fixed series of 13 bars. This also drops any bars already held.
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

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout is recomputed on every draw because width, height and padding are only valid
        // after layout. Layers go grid, K line, text, then crosshair, each later one painted over
        // the earlier.
        super.onDraw(canvas);
        calculatePosition();
        //绘制背景和表格
        canvas.save();
        drawBackGrid(canvas);
        // Only the background flag is cleared here. The other redraw flags stay set until reset
        // elsewhere.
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

    public void calculatePosition() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();


        width = getWidth();
        height = getHeight();

        contentWidth = width - paddingLeft - paddingRight;
        contentHeight = height - paddingTop - paddingBottom;

        // The bar width is fixed once, on the first layout with a width of at least expectShowNum
        // pixels, and floored to whole pixels. showNum then grows to fill the width. Example: 650
        // px gives 10 px bars and 65 bars.
        if (itemWidth == 0) {
            itemWidth = (int) Math.floor(contentWidth / (float) expectShowNum);
            showNum = (int) Math.floor(contentWidth / itemWidth);
        }

        // A negative index means no window has been chosen yet. It opens on the newest showNum
        // bars, or on all bars when there are fewer.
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
        minuteLineHeight = contentHeight;

        contentLeft = paddingLeft;
        // The right and bottom bounds are the last pixel inside the padding, hence the -1.
        contentRight = width - paddingRight - 1;
        contentBottom = height - paddingBottom - 1;
        contentTop = paddingTop;
    }

    private void drawBackGrid(Canvas canvas) {
        Paint ptLine = new Paint();
        ptLine.setStyle(Paint.Style.STROKE);
        ptLine.setStrokeWidth(1.5f);
        ptLine.setAntiAlias(false);
        ptLine.setColor(colorBackgroundLine);
        ptLine.setStrokeWidth(1.5f);
        // Dashes are 5 px on and 5 px off, with a phase of 1.
        ptLine.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));

        //横线
        Path horizontalLinePath1 = new Path();
        // Integer division places the lines at whole-pixel quarters. Example: a height of 401 puts
        // them at 100, 200 and 300.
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
        // The vertical quarters are measured from x = 0 and span the chart height from y = 0.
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
     * ptText starts null and must be assigned before the first draw.
     */
    private void drawText(Canvas canvas) {
        ptText.setStrokeWidth(1.0f);
        ptText.setColor(colorPrice);
        ptText.setTextSize(DensityUtils.toPx(getContext(), 10));
        Paint.FontMetrics fms = ptText.getFontMetrics();
        // Both multiplied terms are 0, so this is just -fms.bottom. It lifts the low-price
        // baseline so descenders end at the bottom of the chart area.
        double bottom = Math.ceil(fms.descent - fms.ascent) * (0) + 0
                * (fms.descent - fms.ascent) - fms.bottom;
        // The highest price sits at a fixed 24 px below the top, and the lowest at the bottom
        // edge.
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(highestPrice), 2, contentTop + 24, ptText);
        canvas.drawText("" + NumberFormatUtil.formatTrimmed(lowestPrice), 2, (int) bottom + kLineChartHeight + contentTop, ptText);
    }

}
