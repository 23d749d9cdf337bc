/*
 * Draws a total-asset ring: a red wedge for the balance share and a yellow wedge for the rest,
 * covered by a white centre disc that shows a label and the total with two decimals. Every onDraw
 * reloads size and amounts from the dao through initData, so a dao set with setChartData shows up
 * on the next draw. The wedges grow over time: onDraw posts this Runnable, run widens the first
 * wedge and then the second by 2 degrees, and run's invalidate triggers another onDraw, which
 * posts again. When the total is 0 or less, a grey ring is drawn instead of wedges.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.dao.CapitalChartDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.NumberFormatUtil;

/**
 * 总资产圆环控件
 *
 */
public class CapitalChartView extends View implements Runnable{

    /**
     * Width and height come from the dao, not from the view's measured size, and set the drawing
     * centre.
     */
    private int windowWidth;
    private int height;
    private double taobiAmount;
    private double balanceAmount;
    private double allAmount;
    private int lastLow;
    private int lastHeight;
    /**
     * Current animated sweeps in degrees, starting at 0; only run changes them, adding 2 each
     * time.
     */
    int dynamicSweepAngleFirst = 0;
    int dynamicSweepAngleSecond = 0;

    float sweepAngleFirst;
    float sweepAngleSecond;
    float startSecond;
    int redColor = getResources().getColor(R.color.red);
    int yellowColor = getResources().getColor(R.color.guide_yellow);
    int whiteColor = getResources().getColor(R.color.white);

    Handler handler = new Handler();
    Handler handlernew = new Handler();

    CapitalChartDao dao = new CapitalChartDao();
    public CapitalChartView(Context context) {
        super(context);
    }

    public CapitalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapitalChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChartData(CapitalChartDao dao){
        this.dao = dao;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initData();
        Paint paint = new Paint();
        paint.setColor(redColor);
        paint.setAntiAlias(true);
        allAmount = taobiAmount+balanceAmount;
        //判断总资产
        if(allAmount<=0){
            paint.setColor(getResources().getColor(R.color.ededed));
            // Integer arithmetic runs left to right: with lastLow 500, 500*4/5 is 400 and half of
            // that is 200, so the grey disc has radius 201 and the white disc radius 160, leaving
            // a 41 px grey ring.
            canvas.drawCircle(windowWidth/2,height/2,lastLow*4/5*1/2+1,paint);
            paint.setColor(whiteColor);
            canvas.drawCircle(windowWidth/2,height/2,lastLow*4/5*1/2-40,paint);
            drawText(paint,canvas);
        }else{
            //第一个扇形角度
            sweepAngleFirst = (float)(Double.parseDouble(NumberFormatUtil.formatTrimmed(balanceAmount/allAmount))* 360);
            //第二个扇形角度
            sweepAngleSecond = 360-sweepAngleFirst-2;
            //第二个扇形开始角度
            startSecond = 270-sweepAngleFirst+2;
            //画红色扇形
            paint.setColor(redColor);
            // A square of side lastLow*4/5 centred in the dao's area; with width 600 and height
            // 500 it is 100,50 to 500,450.
            RectF rect = new RectF((windowWidth- lastLow * 4 / 5) / 2, (height - lastLow * 4 / 5) / 2,
                    (windowWidth-lastLow*4/5)/2+lastLow*4/5, (height-lastLow*4/5)/2+lastLow*4/5);
            // A delay of 0 queues run for after this draw, and the call is repeated on every draw.
            // The same Runnable is also posted on handlernew below, so each draw queues run twice.
            handler.postDelayed(CapitalChartView.this,0L);

            // 绘制第一个扇形
            canvas.drawArc(rect,  270, -dynamicSweepAngleFirst, true, paint);
            //画黄色扇形
            paint.setColor(yellowColor);

            handlernew.postDelayed(CapitalChartView.this,0L);

            // 绘制第二个扇形
            canvas.drawArc(rect,  startSecond, -dynamicSweepAngleSecond, true, paint);
            //画中间白色圆圈
            paint.setColor(whiteColor);
            // The rect's radius is lastLow*4/5/2, so this disc, 40 px smaller, leaves a 40 px ring
            // of the wedges visible.
            canvas.drawCircle(windowWidth/2,height/2,lastLow*4/5*1/2-40,paint);

            drawText(paint,canvas);
        }
    }

            /**
             * 画圆圈内待写的文字
             * @param paint
             * @param canvas
             */
            public  void drawText(Paint paint, Canvas canvas){
                // Both strings are centred horizontally at the middle, the label 32 px above and
                // the amount 32 px below, with text sizes in pixels.
                paint.setColor(getResources().getColor(R.color.gray_666));
                paint.setTextSize(50);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("总资产", windowWidth/2, height/2-32, paint);
                //总资产金额
                paint.setTextSize(68);
                paint.setColor(getResources().getColor(R.color.text_black));
                // String.format uses the default locale, so the decimal separator can vary.
                canvas.drawText(""+String.format("%.2f",allAmount), windowWidth/2, height/2+32, paint);
            }

            /**
             * 获取数据
             */
            public void initData(){
                windowWidth = dao.getWidth();
                height = dao.getHeight();
                taobiAmount = dao.getTaobiAmount();
                balanceAmount = dao.getBalanceAmount();
                lastLow=getLow(windowWidth,height);
                lastHeight=getHeight(windowWidth,height);
            }

            //取得最小的值
            public static int  getLow(int data1,int data2){
                // Ties return the first argument.
                return data1<=data2?data1:data2;
            }

            //取得最大的值
            public static int  getHeight(int data1,int data2){
                return data1<=data2?data2:data1;
            }

            @Override
            public void run() {
                // Because the test is <=, the first sweep can pass its target by up to 2 degrees,
                // for example 0, 2 … 90, 92 for a target of 91. After that, pending posts of this
                // on handler are removed and the second sweep grows while below its target.
                // invalidate is still called once both targets are reached.
                if(dynamicSweepAngleFirst<=sweepAngleFirst){
                    //每次增加2度
                    dynamicSweepAngleFirst += 2;
                }else if((dynamicSweepAngleFirst>=sweepAngleFirst)){
                    //画完第一个扇形，移除发送消息Runnable
                    handler.removeCallbacks(this);
                    if(dynamicSweepAngleSecond<sweepAngleSecond){
                        dynamicSweepAngleSecond += 2;
                    }
                }
                invalidate();
            }

}
