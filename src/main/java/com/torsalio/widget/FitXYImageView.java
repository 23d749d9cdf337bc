package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片拉伸铺满的ImageView（广告图）
 */
public class FitXYImageView extends ImageView {

    public FitXYImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public FitXYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }
}
