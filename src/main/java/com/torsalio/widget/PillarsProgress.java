/*
 * Draws a bar chart of at most seven integers in a fixed 250 by 150 pixel area. setData copies the
 * list, sums the values it will show into one pixels-per-unit scale and splits the width into bar
 * slots, then posts a redraw. onDraw draws each bar with its value above it, then a gray baseline
 * along the bottom edge. Bar heights are shares of the sum, not of the largest value. setAnimation
 * only writes the animated value into currentAngle.
 */
package com.torsalio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.List;

public class PillarsProgress extends View {

    private Paint paints;
    private Paint paintt;
    private int maxHight = 150;
    private int maxWidth = 250;
    private int minhight = 10;
    private int currentwidth;
    /**
     * Entries are color resource ids, not color values; draws resolves each one through
     * getResources().getColor. The seven entries are why setData caps the bar count at 7.
     */
    public static final int[] STOCK_COLOR = new int[]{
            R.color.wc_1, R.color.wc_2,
            R.color.wc_3, R.color.wc_4,
            R.color.wc_5, R.color.wc_6,
            R.color.wc_7,
    };
    private float scale;
    private float currentAngle = 0;
    private ValueAnimator progressAnimator;
    private int datasize;
    private List<Integer> integet = new ArrayList<>();
    private int maxinteget = 0;
    private int aniSpeed = 1000;

    public PillarsProgress(Context context) {
        super(context);
        initView();
    }

    public PillarsProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PillarsProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs from the parent are ignored, so the view is always 250 by 150 pixels
        // whatever layout_width and layout_height say.
        setMeasuredDimension(maxWidth, maxHight);
    }

    public void setData(List<Integer> list) {
        integet.clear();
        integet.addAll(list);
        if (integet != null) {
            // More than seven values would make onDraw index past STOCK_COLOR, so the extra values
            // are neither drawn nor counted in the sum.
            datasize = integet.size() <= 7 ? integet.size() : 7;
            maxinteget = 0;
            for (int i = 0; i < datasize; i++) {
                // The scale comes from the sum, so each bar is its share of the total times
                // maxHight. For example, values 10, 30 and 60 give a sum of 100, a scale of 1.5
                // and heights of 15, 45 and 90 pixels.
                maxinteget += integet.get(i);
            }
            if (maxinteget != 0) {
                scale = (float) maxHight / maxinteget;
            } else {
                // With an all-zero sum, every height works out to 0 * scale, so the value chosen
                // here does not change any bar.
                scale = maxHight;
            }

        }

        // The width is cut into 2n+1 equal slots and bars fill the odd slots, leaving gaps between
        // bars and at both ends. With three values each slot is 250 / 7 = 35 px, and bar i spans x
        // 35*(2i+1) to 35*(2i+2). An empty list gives one 250 px slot and no bars.
        currentwidth = maxWidth / (datasize * 2 + 1);
        postInvalidate();
    }

    private void initView() {
        paints = new Paint();
        paints.setColor(getResources().getColor(R.color.gray_666));
        paints.setStyle(Paint.Style.FILL);
        paints.setAntiAlias(true);
        paintt = new Paint();
        paintt.setColor(getResources().getColor(R.color.text_black));
        paintt.setTextSize(28);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < datasize; i++) {
            draws(canvas, i, integet.get(i), STOCK_COLOR[i]);
        }

        drawx(canvas);

    }

    private void draws(Canvas canvas, int i, int interget, int color) {
        // Nonzero heights under minhight are raised to 10 and heights of 140 or more are capped at
        // 140. For example, value 3 at scale 1.5 gives 4.5, which becomes 10.
        float ang = interget * scale;
        if (ang == 0) {
            ang = 0;
        }else if (ang < minhight) {
            ang = minhight;
        }else if (ang >= maxHight - minhight) {
            ang = maxHight - minhight;
        }
        // The one Paint is shared by all bars and the baseline, so its color is set again before
        // every draw.
        paints.setColor(getResources().getColor(color));
        if (i > 0) {
            // The top edge is offset by minhight, so the filled height is ang minus 10 and the
            // label baseline sits 10 px above the bar. A bar clamped to 10 therefore shows only
            // its label. The i == 0 branch computes the same rectangle for index 0.
            canvas.drawRect(currentwidth * (i * 2 + 1), maxHight - ang + minhight, currentwidth * (i + 1) * 2, maxHight, paints);
            canvas.drawText(interget + "", currentwidth * (i * 2 + 1) + 5, maxHight - ang, paintt);
        } else {
            canvas.drawRect(currentwidth, maxHight - ang + minhight, currentwidth * 2, maxHight, paints);
            canvas.drawText(interget + "", currentwidth + 5, maxHight - ang, paintt);
        }
    }

    private void drawx(Canvas canvas) {
        paints.setColor(getResources().getColor(R.color.gray_666));
        canvas.drawLine(0, maxHight, maxWidth, maxHight, paints);
    }

    /**
     * Each animation frame only stores its value in currentAngle; the listener requests no redraw.
     */
    private void setAnimation(float start, float end, int duration) {

        progressAnimator = ValueAnimator.ofFloat(start, end);
        progressAnimator.setDuration(duration);
        progressAnimator.setTarget(currentAngle);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                currentAngle = (float) animation.getAnimatedValue();

            }
        });
        progressAnimator.start();
    }


}
