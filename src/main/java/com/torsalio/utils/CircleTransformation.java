package com.torsalio.utils;

import android.graphics.Bitmap;

/**
 * Returns the bitmap unchanged. The key method always returns "circle".
 */
public class CircleTransformation implements com.j.a.ah {

    @Override
    public Bitmap a(Bitmap source) {
        return source;
    }

    @Override
    public String a() {
        return "circle";
    }
}
