/*
 * Measures itself from the height it is given and a fixed width-to-height ratio, ignoring the
 * width it is offered. The size-change hook only asks for a redraw at the new size.
 */
package com.torsalio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 按高度和固定宽高比计算宽度的ImageView
 */
@SuppressLint("AppCompatCustomView")
public class ViewPointImageView extends ImageView {
    /**
     * The float literal widened to double is about 1.33000004, which still gives whole-number
     * results such as the one traced below.
     */
    private double width_length_ratio=1.33f;
    public ViewPointImageView(Context context) {
        super(context);
    }

    public ViewPointImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPointImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width_Size = MeasureSpec.getSize(widthMeasureSpec);
        int height_Size = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions are forced to exact sizes. A height of 300px gives a width of (int)(300
        // × 1.33) = 399px, whatever width the parent allowed.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)(height_Size*width_length_ratio),MeasureSpec.EXACTLY)
                ,MeasureSpec.makeMeasureSpec(height_Size,MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }
}
