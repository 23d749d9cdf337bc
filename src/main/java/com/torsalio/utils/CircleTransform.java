/*
 * Picasso transformation that rounds the bitmap's corners with radius 10 via AppCommonUtils; key()
 * gives the constant name Picasso uses to tell cached results apart.
 */
package com.torsalio.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap bitmap) {
        //圆角
        Bitmap target = AppCommonUtils.roundCornerBitmap(bitmap, 10);

        if (target == null)
            return null;

        return target;
    }

    @Override
    public String key() {
        return "circle";
    }
}
