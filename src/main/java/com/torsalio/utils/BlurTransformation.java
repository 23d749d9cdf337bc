/*
 * Picasso transformation that passes the source bitmap to BitmapUtils.scaleAndBlur and returns
 * that same bitmap.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        BitmapUtils.scaleAndBlur(context, source, 1f, 14f);
        return source;
    }

    @Override
    public String key() {
        // Constant key, so Picasso uses one cache key for this transformation whatever its
        // context.
        return "all_vague_transform";
    }
}
