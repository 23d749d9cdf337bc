/*
 * An ImageView that forces an exact 80 dp by 180 dp size when the width-to-height ratio given to
 * setPreWidth is below 0.4, and otherwise measures as usual. The stored ratio is only read during
 * measurement.
 */
package com.torsalio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class SingleImageView extends ImageView {
    /**
     * Both sizes are converted to pixels using the display density when the view is created.
     */
    float minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
    float maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
    float preWidth =0, preHeight =0;

    public SingleImageView(Context context) {
        super(context);
    }

    public SingleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPreWidth(float width, float height) {
        this.preWidth = width;
        this.preHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 300 by 1000 gives 0.3, so the fixed size applies. Before setPreWidth both
        // values are 0, 0/0 is NaN, and the comparison is false, so the normal measurement is
        // used.
        if (preWidth / preHeight < 0.4){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) minWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
