/*
 * An ImageSpan that draws its drawable centred vertically between the text line's ascent and
 * descent, in place of ImageSpan's bottom or baseline placement. Each constructor only forwards to
 * the matching ImageSpan constructor. Only draw is overridden, so the reported span size is still
 * ImageSpan's.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * 文字和图片居中显示
 */

public class CenteredImageSpan extends ImageSpan {
    /**
     * The verticalAlignment passed to the other constructors goes to ImageSpan, but draw here
     * never reads it, so centring applies whatever value is given.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    public CenteredImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Drawable d, String source) {
        super(d, source);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public CenteredImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        // The save and restore pair keeps the translate from shifting the text drawn after this
        // span.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so this is the midpoint of the descent line and the ascent line.
        // With y 100, ascent -40 and descent 10 it is (110 + 60) / 2 = 85; a drawable with bottom
        // 30 then gets transY 70 and spans 70 to 100, centred on 85.
        int transY = y + fm.descent + y + fm.ascent;
        transY /= 2;
        // Half of bounds.bottom is half the height only when the drawable's bounds start at top 0.
        transY -= drawable.getBounds().bottom / 2;
        // x is the span's left edge, so the drawable is drawn relative to the span's origin.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
