/*
 * Plots a plan's cumulative yield and a second series of index change rates as two lines over
 * dashed guides for target, zero and stop. setData stores both lists and widens target and stop
 * only beyond plus or minus 5%, then invalidates. Each onDraw first runs initData, which fills the
 * scale and height fields from the current view size and data. drawBackGrid and both line methods
 * read those fields, so initData must run before them. The vertical range runs from the lowest of
 * stop and all values up to the highest of target and all values.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.model.QuoteSnapshot;
import com.torsalio.dao.CombinationDao.YieldRateListDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益折线图(目标收益与实际收益)
 */
public class ProfitLineChart extends View {

    private static final int UPDATE = 1;
    private static final int DOWNLODE = 2;

    float width = 0;
    float height = 0;
    float marginTop = 50;
    /**
     * The same width is reserved on both sides. The left margin holds the target, 0% and stop
     * labels, and the right margin holds the ending yield label.
     */
    float textWidth = 140;// 右侧预留出来显示文字的空间
    /**
     * Used as both the horizontal and the vertical label offset, in pixels.
     */
    float textHeight = 10;// 文字的偏移量

    private float itemWidth = 0;//根据集合条形图个数计算出的平常占据的宽度
    private float itemWidthForHushen = 0;//根据集合条形图个数计算出的平常占据的宽度

    /**
     * Defaults of plus and minus 5%. setData only replaces them with values further from zero, so
     * the guides never sit closer to zero than 5%.
     */
    float target = (float) 0.05;
    float stop = (float) -0.05;

    float zeloHeigth = 0;
    float endtatget = 0;

    /* 获取坐标系绘制比例 */
    private float fuHeight = 0;// 纵坐标所显示的高度基数
    private float maxHeight = 0;//收益的最大高度，也就是最高收益和最低收益的差值
    private float targetHeight = 0;// 设定目标所占基数的比例所对应的高度
    private float endHeight = 0;// 结束收益所占有比例所对应的高度
    private float stopHeight = 0;// 止损所对应的高度
    private float minValue = 0;// 纵坐标所显示的最低值

    private List<YieldRateListDao> dataList = new ArrayList<>();
    private List<QuoteSnapshot> dataKLines = new ArrayList<>();

    private int red_color = R.color.red;
    private int gray_color = R.color.standard_gray;
    private int green_color = R.color.market_fall;
    private int black_color = R.color.black;


    public ProfitLineChart(Context context) {
        super(context);
    }

    public ProfitLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfitLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置接口返回的数据
     * @param dataList 计划实际收益
     * @param dataKLines 沪深300
     * @param target 该计划的目标收益
     * @param stop  该计划的止损
     */
    public void setData(List<YieldRateListDao> dataList,List<QuoteSnapshot> dataKLines,float target,float stop) {
        // Both lists are kept by reference and read on every draw, so they must not be null.
        this.dataList = dataList;
        this.dataKLines = dataKLines;

        // A target of 0.03 is ignored and 0.05 stays; 0.08 is taken. Once raised, a later smaller
        // target above 0.05 still replaces it, but one at or below 0.05 leaves it as is.
        if(target>0.05){
            this.target = target;
        }

        if(stop<-0.05){
            this.stop = stop;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so that new data and size changes take effect without separate
        // calls.
        initData();
        drawBackGrid(canvas);

        drawProfitLine(canvas);
        drawProfitHushenLine(canvas);
    }

    // 1.初始化数据
    public void initData() {
        width = getWidth(); // View宽
        height = getHeight();// View高

        // With marginTop 50, a 400 px view leaves 300 px for the plot between y 50 and y 350.
        fuHeight = height - 2 * marginTop;// 高 = 控件全部高度 - 顶部间距 - 底部间距

        if (dataList.size() > 0) {
            endtatget = (float) dataList.get(dataList.size() - 1).getTotalYieldRate(); // 计划收益的最后一个值
            // Point index i at or after 1 sits at textWidth + i * itemWidth, so the last point
            // lands at width - textWidth. For example, width 1000 with 11 points gives (1000 -
            // 280) / 10 = 72 px per step. With one element the divisor is 0, but the drawing loops
            // start at index 1 and never use the step.
            itemWidth = ((width - 2 * textWidth) / (dataList.size() - 1)); //得到一个平常单位的宽度
        }

        if(dataKLines.size()>0){
            // The index series gets its own step from its own length, so both lines span the same
            // width even when their lengths differ.
            itemWidthForHushen = ((width - 2 * textWidth) / (dataKLines.size() - 1)); //得到一个平常单位的宽度
        }

        float maxValue = endtatget;
        // Starting the minimum at stop keeps the stop guide inside the plot. Because stop is at
        // most -0.05 and the top is at least target, at least 0.05, maxHeight is always positive
        // and the 0% guide always falls inside the plot.
        minValue = stop;
        for (YieldRateListDao item : dataList) {
            maxValue = Math.max(maxValue, (float) item.getTotalYieldRate());
            minValue = Math.min(minValue, (float) item.getTotalYieldRate());
        }
        for (QuoteSnapshot item : dataKLines) {
            maxValue = Math.max(maxValue, item.getChangeRate());
            minValue = Math.min(minValue, item.getChangeRate());
        }

        // A value v maps to y = marginTop + fuHeight * (1 - (v - minValue) / maxHeight). For example,
        // with target 0.05, stop -0.05, last 0.02 and height 400, 0% lands at y 200 and the last
        // yield at y 140. If the last yield is 0.15 instead, maxHeight becomes 0.2 and the target
        // line drops to y 200.
        if (maxValue > target) {//如果最高收益大于目标收益
            maxHeight = maxValue - minValue;
            //得到除去的高度即为目标收益需要展示的高度
            targetHeight = marginTop
                    + fuHeight * (1 - (target - minValue)
                    / maxHeight);
        } else {//如果没大于
            // When no value exceeds the target, the target sets the top of the range, so its guide
            // sits at marginTop.
            maxHeight = target - minValue;
            targetHeight = marginTop;//目标收益的高度永远为最高的高度
        }
        endHeight = marginTop + fuHeight * (1 - (endtatget - minValue) / maxHeight);//得到终点收益所对应的高度
        zeloHeigth = marginTop + fuHeight * (1 - (0 - minValue) / maxHeight);//得到0的高度所对应的高度
        stopHeight = marginTop + fuHeight * (1 - (stop - minValue) / maxHeight);//得到止损所对应的高度
    }

    public void drawText(Canvas canvas, float x, float y, String s,int color) {
        // A new Paint is built for every label; color is a resource id and the text size is 24 px.
        Paint p = new Paint();
        p.setColor(getResources().getColor(color));
        p.setTextSize(24);
        p.setAntiAlias(true);
        canvas.drawText(s, x, y, p);
    }

    /**
     * 绘制背景网格
     * @param canvas
     */
    private void drawBackGrid(Canvas canvas) {

        // 画笔
        Paint p = new Paint();
        p.setStrokeWidth(1);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);// 空心
        // Dashes of 5 px on and 5 px off, with a phase of 1.
        p.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));// 点画线

        // Guides start at half the left margin, 70 px by default, and end where the right label
        // margin begins.
        int model = (int) (0.5 * textWidth);

        // 目标收益的虚线
        Path linePath1 = new Path();
        linePath1.moveTo(model, targetHeight);
        linePath1.lineTo(width - textWidth, targetHeight);

        // 0的虚线
        Path linePath2 = new Path();
        linePath2.moveTo(model, zeloHeigth);
        linePath2.lineTo(width - textWidth, zeloHeigth);

        // 停止收益的虚线
        Path linePath3 = new Path();
        linePath3.moveTo(model, stopHeight);
        linePath3.lineTo(width - textWidth, stopHeight);

        // 绘制背景网格线
        canvas.drawPath(linePath1, p);// 目标收益
        canvas.drawPath(linePath2, p);// 0收益
        canvas.drawPath(linePath3, p);// 停止损益
        // endtatget * 100 > 0 holds exactly when endtatget > 0, so only a positive ending yield is
        // red; zero and losses are green. The label sits in the right margin, 10 px right of the
        // guide end and 10 px below the ending point.
        if (endtatget*100 > 0) {// 终点收益，大于0
            drawText(canvas, width - textWidth + textHeight, endHeight + textHeight,
                    AppCommonUtils.formatPercent(endtatget*100) + "%", red_color);
        } else {
            drawText(canvas, width - textWidth + textHeight, endHeight + textHeight,
                    AppCommonUtils.formatPercent(endtatget*100) + "%", green_color);
        }

        // The target label sits 10 px above its guide, and the 0% label 10 px below its guide.
        drawText(canvas, textHeight, targetHeight - textHeight,
                AppCommonUtils.formatPercent(target*100) + "%", gray_color);
        drawText(canvas, textHeight, zeloHeigth + textHeight, "0%", black_color);
        // The stop label sits 3 * textHeight below its line so that it falls under the stop
        // guide.
        drawText(canvas, textHeight, stopHeight + 3 * textHeight,
                AppCommonUtils.formatPercent(stop*100) + "%", gray_color);

    }

    /**
     * 添加收益率曲线(曲线)
     * @param canvas
     */
    private void drawProfitLine(Canvas canvas) {

        //如果集合大于0
        if (dataList.size() > 0) {
            // 画笔的设置
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2);
            p.setColor(getResources().getColor(R.color.avg_red));
            p.setAntiAlias(true);

            Path linePath = new Path();

            // The first point uses the same value-to-y mapping as initData, so it lines up with
            // the guides.
            float y = (float) (dataList.get(0).getTotalYieldRate());//先得到起始的收益
            LogUtil.d("TAG", "起始收益：" + y);
            y = marginTop
                    + fuHeight
                    * (1 - (y - minValue)/ maxHeight);//在转换为像素点的高度


            // The first point is fixed at half the left margin while later points start from
            // textWidth. With the 72 px step above, index 1 lands at 212, so the first segment is
            // wider than the rest.
            linePath.moveTo((int) (0.5 * textWidth), y);

            float avgx=0;
            int movie = dataList.size();
            for (int index = 1; index < movie; index++) {
                if(index==0){
                    avgx = textWidth;
                }else{
                    // Only this branch runs, since the loop starts at 1. For example, index 3 with
                    // a 72 px step gives x = 140 + 216 = 356.
                    avgx = textWidth + index * itemWidth ;
                }

                float tempY = (float) dataList.get(index).getTotalYieldRate();
                float avgy = marginTop + fuHeight * (1 - (tempY - minValue) / maxHeight);
                linePath.lineTo(avgx, avgy);
            }

            canvas.drawPath(linePath, p);
        }

    }

    /**
     * 沪深300曲线
     * @param canvas
     */
    private void drawProfitHushenLine(Canvas canvas) {

        //如果集合大于0
        int movie = dataKLines.size();
        if (movie > 0) {
            // 画笔的设置
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2);
            p.setColor(getResources().getColor(R.color.avg_blue));
            p.setAntiAlias(true);

            Path linePath = new Path();

            // Change rates share the plan's vertical scale, so the two lines can be compared
            // directly.
            float y = dataKLines.get(0).getChangeRate();//先得到起始的收益
            LogUtil.d("TAG", "起始收益：" + y);
            y = marginTop
                    + fuHeight
                    * (1 - (y - minValue)/ maxHeight);//在转换为像素点的高度


            linePath.moveTo((int) (0.5 * textWidth), y);

            float avgx=0;

            for (int index = 1; index < movie; index++) {
                if(index==0){
                    avgx = 0;
                }else{
                    avgx = textWidth + index * itemWidthForHushen ;
                }

                float tempY = dataKLines.get(index).getChangeRate(); //得到这次所对应的收益
                float avgy = marginTop + fuHeight * (1 - (tempY - minValue) / maxHeight);//得到这个的距离

                // Points beyond width - textWidth are skipped, and the path connects the last kept
                // point straight to the next point that fits.
                if(avgx>(width-textWidth)){
                    continue;
                }

                linePath.lineTo(avgx, avgy);
            }

            canvas.drawPath(linePath, p);
        }

    }

    /**
     * 获取hushen相除后的比例
     * @param index
     * @return
     */
    public float getRateKLine(int index){
        // Returns (close - low) / low for the entry, or 0 when low is 0. For example, low 10 and
        // close 10.5 give 0.05. The division runs first, and the zero check then replaces its
        // result.
        float open = (float) dataKLines.get(index).getLow();
        float close = (float) dataKLines.get(index).getClose();
        float rate = ((close-open)/open);
        if(open==0){
            rate = 0;
        }
        LogUtil.d("TAG","open："+open+" close:"+close+" rate:"+rate+"");
        return rate;
    }


    /**
     * 刷新View
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the DOWNLODE code triggers a redraw; any other message code is ignored.
            switch (msg.what) {
                case DOWNLODE:
                    invalidate();
                    break;
            }
        }
    };


}
