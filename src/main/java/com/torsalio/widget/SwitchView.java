package com.torsalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换开关状态并通知监听
 */
public class SwitchView extends View {

    private boolean isOpened = false;
    private OnStateChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(!isOpened);
                if (listener != null) {
                    if (isOpened) {
                        listener.toggleToOn();
                    } else {
                        listener.toggleToOff();
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = h / 2f;
        // 底色
        paint.setColor(isOpened ? Color.rgb(0x4c, 0xd8, 0x64) : Color.rgb(0xe5, 0xe5, 0xe5));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 圆形按钮
        paint.setColor(Color.WHITE);
        float cx = isOpened ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    public void setState(boolean isOpened) {
        this.isOpened = isOpened;
        invalidate();
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }
}
