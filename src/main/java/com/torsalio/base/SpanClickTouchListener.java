/*
 * Simpler TextView touch listener: on UP it maps the touch to a character offset and clicks the
 * first ClickableSpan there, or calls onOtherTextClick when none covers it. There is no timing
 * check, so a press of any length that ends on a span clicks it. Because it returns true for every
 * event, the TextView's own onTouchEvent never runs, so its built-in long press and selection
 * handling are skipped.
 */
package com.torsalio.base;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Description：当textview的span部分需要单独处理点击事件时重写加入此监听
 */

public abstract class SpanClickTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The listener must be set on a TextView, or this cast throws ClassCastException.
        TextView tv_des = (TextView) v;
        CharSequence text = tv_des.getText();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Same padding and scroll correction as ClickableSpanTouchListener, turning view
            // coordinates into layout coordinates.
            x -= tv_des.getTotalPaddingLeft();
            y -= tv_des.getTotalPaddingTop();

            x += tv_des.getScrollX();
            y += tv_des.getScrollY();

            Layout layout = tv_des.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            Spannable buffer = new SpannableString(text);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                // 触发点击事件
                link[0].onClick(tv_des);
            } else {
                onOtherTextClick();
            }
        }
        return true;
    }

    public abstract void onOtherTextClick();
}
