package com.torsalio.utils;

import android.graphics.Bitmap;

/**
 * Returns the bitmap unchanged. The key method always returns "circle".
 */
public class CircleTransformation implements com.squareup.picasso.Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        return "circle";
    }
}
