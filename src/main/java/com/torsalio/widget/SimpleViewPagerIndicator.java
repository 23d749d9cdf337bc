/*
 * A tab strip: setTitles builds one equal-width, centred TextView per title, dispatchDraw draws a
 * red line one tab wide along the bottom, and scroll moves that line to a page position plus a
 * fractional offset. Tapping a tab sends a broadcast carrying the tab's index and does not move
 * the line by itself. mTabWidth is computed in onSizeChanged from mTabCount, so titles set after
 * the view has been sized leave the line at the old tab width until the size changes again.
 */
package com.torsalio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

public class SimpleViewPagerIndicator extends LinearLayout {

    private String[] mTitles;
    /**
     * Stays 2 until setTitles runs. An empty title array makes it 0, and the integer divisions by
     * it then throw ArithmeticException.
     */
    private int mTabCount = 2;
    private float mTranslationX;
    private int mTabWidth;

    private Paint mPaint = new Paint();

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.red));
        mPaint.setStrokeWidth(9.0F);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: 1080 pixels across 3 tabs gives 360.
        mTabWidth = w / mTabCount;
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
        mTabCount = titles.length;
        generateTitleView();

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // The 9-pixel stroke is centred on this line, so it runs from about 6.5 pixels above the
        // bottom edge to 2.5 pixels below it.
        canvas.translate(mTranslationX, getHeight() - 2);

        canvas.drawLine(0, 0, mTabWidth, 0, mPaint);
        canvas.restore();
    }

    public void scroll(int position, float offset) {
        // The width is divided as integers first: 1000 / 3 is 333, so position 1 with offset 0.5
        // gives 499.5.
        mTranslationX = getWidth() / mTabCount * (position + offset);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private void generateTitleView() {
        if (getChildCount() > 0)
            this.removeAllViews();
        int count = mTitles.length;

        // The weight sum equals the tab count and each tab has weight 1 with width 0, so each tab
        // gets an equal share.
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0,
                    LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.text_black));
            tv.setText(mTitles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setLayoutParams(lp);
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action and the extra key are the same string, and the extra holds the
                    // zero-based tab index.
                    Intent intent = new Intent("BROAD_UP_DATA_HENIUS_UI");
                    intent.putExtra("BROAD_UP_DATA_HENIUS_UI", index);
                    getContext().sendBroadcast(intent);
                }
            });
            addView(tv);
        }
    }
}
