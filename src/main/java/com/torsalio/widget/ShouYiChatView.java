/*
 * Plots a list of values as a line chart on an offscreen bitmap sized in the constructor. Values
 * are added with setShouYIQuxian, drawQuXian draws the whole list scaled so that the largest value
 * reaches the top, and onDraw copies the bitmap to the screen. Each drawQuXian call draws on top
 * of what the bitmap already holds.
 */
package com.torsalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShouYiChatView extends View {

    private Paint upPaint;
    private Canvas upCanvas;
    private double width, height;
    public List<Double> shouYiQuXian = new ArrayList<Double>();
    private Bitmap upbitmap;

    public ShouYiChatView(Context context, double width, double height) {
        super(context);
        this.width = width;
        this.height = height;

        shouYiQuXian.clear();
        upCanvas = new Canvas();
        // The sizes are truncated to int, and createBitmap throws IllegalArgumentException unless
        // both are positive.
        upbitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        upCanvas.setBitmap(upbitmap);
        upPaint = new Paint(Paint.DITHER_FLAG);
        upPaint.setStyle(Paint.Style.STROKE);
        upPaint.setStrokeWidth(1);
        upPaint.setColor(Color.GREEN);
        upPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (upbitmap != null) {
            canvas.drawBitmap(upbitmap, 0, 0, null);
        }
    }

    public void setShouYIQuxian(double shouYi) {
        shouYiQuXian.add(shouYi);
    }

    public void drawQuXian() {
        int size = shouYiQuXian.size();
        if (size == 0) {
            return;
        }
        // Example: width 300 with 3 values gives a step of 100, so points sit at x 100, 200 and
        // 300, and the first segment starts from (0, bottom).
        double x = width / size;
        double zuiDaYingKui = 0,  preXY = 0, preX = 0,curXY,curX;
        for (int i = 0; i < size; i++) {
            // The maximum starts at 0, so if no value is positive it stays 0, and the division
            // below gives infinite or NaN coordinates.
            if (zuiDaYingKui < shouYiQuXian.get(i)) {
                zuiDaYingKui = shouYiQuXian.get(i);
            }
        }

        upPaint.setColor(Color.RED);
        for (int i = 0; i < size; i++) {
            curX = (i + 1) * x;
            // With height 200, a maximum of 50 and a value of 25, the point is 100 pixels up. The
            // canvas y is height minus that, because canvas y grows downward.
            curXY = height * shouYiQuXian.get(i) / zuiDaYingKui;
            upCanvas.drawLine((float) preX,(float) (height-preXY),(float)curX, (float) (height -curXY),upPaint);
            preX = curX;
            preXY = curXY;
        }
        invalidate();
    }

}
