/*
 * Draws a ring gauge for a rate read from the chart data object, filling it in steps of a few
 * degrees each frame. On every draw, onDraw reads the view size and calls initData, which fetches
 * the rate and works out the target angle and ring width. It then paints a pale disc, a red wedge
 * swept from the top, a white disc that hollows the wedge into a ring, and the percentage with its
 * label. Each draw also posts this view as a Runnable. run grows the angle by 4 and invalidates,
 * which triggers the next draw, until the angle reaches the target.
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
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;

public class GoodRateView extends View implements Runnable {
    private int lastLow;
    private int width;
    private int height;
    private int lastHeight;


    int dynamicSweepAngle = 0;
    float goodRateSweepAngle; //好评度  角度
    int ringWidth = 0;      //圆环 宽度

    /**
     * Colors are resolved once, when the view is constructed.
     */
    int redColor = getResources().getColor(R.color.red);
    int otheRedColor = getResources().getColor(R.color.other_red);
    int whiteColor = getResources().getColor(R.color.white);
    Handler handler = new Handler();

    // 好评率
    double goodRate = 0;

    // data
    CapitalChartDao dao = new CapitalChartDao();

    private Context mContext;

    public GoodRateView(Context context) {
        super(context);
        mContext = context;
    }

    public GoodRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GoodRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChartData(CapitalChartDao dao){
        this.dao = dao;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getWidth();
        height = getHeight();

        initData();

        Paint paint = new Paint();
        paint.setColor(redColor);
        paint.setAntiAlias(true);
        paint.setColor(otheRedColor);
        // Integer math is evaluated left to right, so with lastLow 200 the radius is 200*4/5 =
        // 160, halved to 80, plus 1 = 81: one pixel wider than the wedge's square.
        canvas.drawCircle(width / 2, height / 2, lastLow * 4 / 5 * 1 / 2 + 1, paint);
        paint.setColor(redColor);
        // This is a square of side lastLow*4/5 centered in the view. With width 300 and height
        // 200, the side is 160 and the rect is (70, 20, 230, 180).
        RectF rect = new RectF((width - lastLow * 4 / 5) / 2, (height - lastLow * 4 / 5) / 2, (width - lastLow * 4 / 5) / 2 + lastLow * 4 / 5, (height - lastLow * 4 / 5) / 2 + lastLow * 4 / 5);
        // This schedules run() after the draw. run() then invalidates, causing another onDraw,
        // which posts again. The loop ends only when run() returns without invalidating.
        handler.postDelayed(this, 0);
        // An angle of 270 is 12 o'clock, and the negative sweep grows counterclockwise. useCenter
        // makes a filled pie wedge, whose middle the next white disc covers.
        canvas.drawArc(rect, 270, -dynamicSweepAngle, true, paint);
        paint.setColor(whiteColor);
        // The white disc is smaller by ringWidth, so only an outer band of ringWidth pixels of the
        // wedge stays red.
        canvas.drawCircle(width / 2, height / 2, lastLow * 4 / 5 * 1 / 2 - ringWidth, paint);

        // draw Text
        drawText(paint,canvas);

    }


    /**
     * 绘制好评度文字
     */
    public void drawText(Paint paint,Canvas canvas){
        // Text is 12sp. The percentage sits 20 px above center and the label 20 px below, both
        // centered horizontally.
        int textSize = DensityUtils.sp2px(mContext,12);
        paint.setColor(getResources().getColor(R.color.red));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // goodRate is a fraction, so 0.75 is passed as 75 and shown with a trailing percent sign.
        String text = AppCommonUtils.formatPercent(goodRate * 100.0) + "%";
        canvas.drawText(text,
                width / 2, height / 2 - 20, paint);

        paint.setColor(getResources().getColor(R.color.text_black));
        canvas.drawText("好评度",
                width / 2, height / 2 + 20, paint);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The rate is re-read on every draw, so a data object passed to setChartData takes effect
        // on the next frame. The target angle is 360 times the rate: 0.75 gives 270.
        goodRate = dao.getGoodRate();
        lastLow = GoodRateView.getLow(width, height);
        lastHeight = GoodRateView.getHeight(width, height);

        // 好评度对应的圆环角度
        goodRateSweepAngle = (float)(360 * goodRate);
        // 环宽度
        ringWidth = DensityUtils.sp2px(mContext,12);
    }


    /**
     * Returns the smaller of the two values; equal inputs return a.
     */
    public static int getLow(int a, int b) {
        int x = a;
        if (a <= b) {
            x = a;
        } else {
            x = b;
        }
        return x;
    }


    /**
     * Returns the larger of the two values; equal inputs return b.
     */
    public static int getHeight(int a, int b) {
        int x = b;
        if (a <= b) {
            x = b;
        } else {
            x = a;
        }
        return x;
    }


    @Override
    public void run() {
        // The angle steps by 4 and is compared before each step, so it can pass the target by up
        // to 3 degrees. For example, a target of 270 steps from 268 to 272 before the loop ends.
        if (dynamicSweepAngle < goodRateSweepAngle) {
            dynamicSweepAngle += 4;
        } else if (dynamicSweepAngle >= goodRateSweepAngle) {
            handler.removeCallbacks(this);
            return;
        }
        invalidate();
    }
}
