/*
 * Converts between dp and pixels using the screen density, which the constructor reads from the
 * application's display metrics into static fields shared by every caller.
 */
package com.torsalio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    private static final String TAG = DensityUtil.class.getSimpleName();

    private static DisplayMetrics displayMetrics;

    private static float density = 0;
    private static float densityDpi = 0;

    public static float getDensityDpi() {
        return densityDpi;
    }

    public static void setDensityDpi(float densityDpi) {
        DensityUtil.densityDpi = densityDpi;
    }

    public DensityUtil(Context context) {
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        setDensityDpi(displayMetrics.densityDpi);
        // Density is dpi over the 160 dpi baseline: 480 dpi gives 3, so dpToPx(10) computes 30.5
        // and truncates it to 30.
        density = getDensityDpi() / 160;
        LogUtil.log(TAG, toString());
    }

    /**
     * Static, but it depends on a constructor having run; before that density is 0 and every
     * result is 0.
     */
    public static int dpToPx(float valueInDp) {
        // Adding 0.5 before truncating rounds to the nearest integer for positive values.
        return (int) (valueInDp * density + 0.5f);
    }

    public int pxToDp(float valueInPx) {
        return (int) (valueInPx / density + 0.5f);
    }

    @Override
    public String toString() {
        return " dmDensityDpi:" + densityDpi;
    }
}
