/*
 * An ImageView for one heart that either shows a supplied drawable or builds a tinted two-layer
 * bitmap. setHeartResourcesAndColor records two resource ids and calls setColor. setColor draws
 * the second image as the background and centres the first, tinted, on top of it. The decoded
 * bitmaps, the Paint and the Canvas are static, so all instances share them.
 */
package com.torsalio.widget.PlayWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torsalio.tgw.R;

public class TCHeartView extends ImageView {
    /**
     * The anti-alias and bitmap-filter flags smooth edges and any scaling when bitmaps are drawn.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas canvas = new Canvas();

    /**
     * Decoded bitmaps are cached statically and reused while the requested resource ids match
     * the ids they were decoded from.
     */
    private static Bitmap firstBitmap;
    private static Bitmap secondBitmap;
    private static int firstCachedResId;
    private static int secondCachedResId;

    /**
     * These defaults stay in use until setHeartResourcesAndColor replaces them.
     */
    private int firstResId = R.drawable.heart0;
    private int secondResId = R.drawable.heart1;

    public TCHeartView(Context context) {
        super(context);
    }

    public TCHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCHeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawable(BitmapDrawable drawable) {

        setImageDrawable(drawable);
    }

    public void setColor(int color) {
        Bitmap map = createTintedBitmap(color);

        BitmapDrawable d = new BitmapDrawable(getResources(), map);

        setImageDrawable(d);
    }

    public void setHeartResourcesAndColor(int color, int firstResId, int secondResId) {
        // A cached bitmap is dropped when the new id differs from this view's previous id.
        // createTintedBitmap also decodes again when the cached id differs, so either check forces
        // a fresh decode.
        if (firstResId != this.firstResId) {
            firstBitmap = null;
        }

        if (secondResId != this.secondResId) {
            secondBitmap = null;
        }
        this.firstResId = firstResId;
        this.secondResId = secondResId;
        setColor(color);
    }

    /**
     * The result is the size of the second image, and the first is offset by half the size
     * difference: a 40x40 first over a 60x60 second is drawn at (10,10). SRC_ATOP replaces the
     * colour of the first image's visible pixels with the given colour and keeps their alpha.
     */
    public Bitmap createTintedBitmap(int color) {
        if (firstBitmap == null || firstCachedResId != firstResId) {
            firstBitmap = BitmapFactory.decodeResource(getResources(), firstResId);
            firstCachedResId = firstResId;
        }
        if (secondBitmap == null || secondCachedResId != secondResId) {
            secondBitmap = BitmapFactory.decodeResource(getResources(), secondResId);
            secondCachedResId = secondResId;
        }
        Bitmap firstBitmap = TCHeartView.firstBitmap;
        Bitmap secondBitmap = TCHeartView.secondBitmap;
        Bitmap resultBitmap = createArgbBitmap(secondBitmap.getWidth(), secondBitmap.getHeight());
        // If the allocation failed, null is returned to the caller unchanged.
        if (resultBitmap != null) {
            canvas.setBitmap(resultBitmap);
            canvas.drawBitmap(secondBitmap, 0, 0, paint);

            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

            canvas.drawBitmap(firstBitmap, (secondBitmap.getWidth() - firstBitmap.getWidth()) / 2.0f,
                    (secondBitmap.getHeight() - firstBitmap.getHeight()) / 2.0f, paint);
            // Clearing the filter keeps the next background draw untinted, and detaching the
            // canvas stops it from holding the result bitmap.
            paint.setColorFilter(null);
            canvas.setBitmap(null);
        }
        return resultBitmap;

    }

    /**
     * An OutOfMemoryError is logged and turned into a null return.
     */
    private static Bitmap createArgbBitmap(int bitmapWidth, int bitmapHeight) {
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // 大多数情况都不会发生
            e.printStackTrace();
        }
        return resultBitmap;
    }
}
