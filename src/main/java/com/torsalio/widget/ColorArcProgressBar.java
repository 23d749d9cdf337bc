package com.torsalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：中间显示收益率（百分数）和说明文字，圆弧按收益率（0~100）画出进度
 */
public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private String unit = "";
    private String currentValues = "0";
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 说明文字，如"目标收益"
     */
    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * 收益率的数字部分，如"12.34"
     */
    public void setCurrentValues(String currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 4 * density;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        arcRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        arcPaint.setStrokeWidth(stroke);
        // 背景圆弧
        arcPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // 进度圆弧
        float value;
        try {
            value = Float.parseFloat(currentValues);
        } catch (NumberFormatException e) {
            value = 0;
        }
        float percent = Math.max(0, Math.min(100, value)) / 100f;
        arcPaint.setColor(Color.rgb(0xf2, 0x4a, 0x4a));
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * percent, false, arcPaint);
        // 文字
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        textPaint.setColor(Color.rgb(0xf2, 0x4a, 0x4a));
        textPaint.setTextSize(16 * density);
        canvas.drawText(currentValues + "%", cx, cy, textPaint);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(11 * density);
        canvas.drawText(unit, cx, cy + 16 * density, textPaint);
    }
}
