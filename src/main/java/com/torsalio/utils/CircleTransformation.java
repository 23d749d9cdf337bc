/*
 * Picasso transformation that hands back the source bitmap unchanged; its key "circle" is what
 * Picasso uses to tell this transformation's cached results apart.
 */
package com.torsalio.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        return "circle";
    }
}
