// Stand-in for joanzapata android-pdfview 1.0.x (com.joanzapata.pdfview.PDFView): shows one page of a PDF file at a
// time, drawn with android.graphics.pdf.PdfRenderer to the view's width; a horizontal swipe turns the page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private PdfRenderer renderer;
    private Bitmap pageBitmap;
    private int currentPage;
    private boolean swipeEnabled = true;
    private OnDrawListener onDrawListener;
    private OnPageChangeListener onPageChangeListener;
    private final GestureDetector gestureDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (swipeEnabled && Math.abs(velocityX) > Math.abs(velocityY)) {
                    showPage(currentPage + (velocityX < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void open(Configurator configurator) {
        swipeEnabled = configurator.enableSwipe;
        onDrawListener = configurator.onDrawListener;
        onPageChangeListener = configurator.onPageChangeListener;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            Log.w("PDFView", "cannot open " + configurator.file, e);
            return;
        }
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(renderer.getPageCount());
        }
        showPage(configurator.defaultPage);
    }

    private void showPage(int page) {
        if (renderer == null || page < 0 || page >= renderer.getPageCount()) {
            return;
        }
        currentPage = page;
        pageBitmap = null;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page + 1, renderer.getPageCount());
        }
        invalidate();
    }

    private Bitmap renderPage(int width) {
        PdfRenderer.Page page = renderer.openPage(currentPage);
        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pageBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null || getWidth() == 0) {
            return;
        }
        if (pageBitmap == null) {
            pageBitmap = renderPage(getWidth());
        }
        canvas.drawBitmap(pageBitmap, 0, 0, null);
        if (onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, pageBitmap.getWidth(), pageBitmap.getHeight(), currentPage);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        super.onDetachedFromWindow();
    }

    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private int defaultPage;
        private OnDrawListener onDrawListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            this.onDrawListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        /** The stand-in shows no page overview. */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public void load() {
            open(this);
        }
    }
}
