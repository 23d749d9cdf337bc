// Stand-in for joanzapata android-pdfview 1.0.x (com.joanzapata.pdfview.listener.OnDrawListener): draws over a shown page.
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
