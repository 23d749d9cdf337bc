/*
 * Touch listener for a TextView that finds the ClickableSpan under the finger and clicks it itself
 * on a quick tap. A DOWN over a span records the time, and an UP over a span clicks it if less
 * than CLICK_DELAY (500 ms) has passed, or else calls onOtherLongTextClick and returns false. DOWN
 * or UP outside any span calls onOtherTextClick, so a tap outside spans calls it twice. Events
 * that are not consumed over a span are passed to the view's own onTouchEvent.
 */
package com.torsalio.base;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torsalio.utils.LogUtil;

/**
 * 当点击事件发生时，用ClickableSpan中重写的onClick去相应事件，达到模拟点击事件的效果。
 */

public abstract class ClickableSpanTouchListener implements View.OnTouchListener {

    private final String TAG = ClickableSpanTouchListener.class.getSimpleName();
    private static final long CLICK_DELAY = 500L;
    /**
     * Time of the last DOWN that landed on a span; it stays 0 before any such DOWN, so an UP on a
     * span with no earlier DOWN on a span counts as a long press.
     */
    private long downTime = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The listener must be set on a TextView, or this cast throws ClassCastException.
        TextView tv_des = (TextView) v;
        CharSequence text = tv_des.getText();
        LogUtil.log(TAG, "(NoScrollClickSpannTouchListener.java:)action:" + action);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll; a touch at x=50 with 16 px left padding and no scroll gives x=34.
            x -= tv_des.getTotalPaddingLeft();
            y -= tv_des.getTotalPaddingTop();

            x += tv_des.getScrollX();
            y += tv_des.getScrollY();

            Layout layout = tv_des.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            Spannable buffer = new SpannableString(text);
            // A zero-length range at off returns every ClickableSpan that covers that character;
            // only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                // 触发点击事件
                if (action == MotionEvent.ACTION_UP) {
                    // Example: DOWN at 1000 ms and UP at 1300 ms gives 300 < 500 and a click; UP
                    // at 1600 ms gives 600 and the long-text callback.
                    if (System.currentTimeMillis() - downTime < CLICK_DELAY) {
                        link[0].onClick(tv_des);
                    } else {
                        onOtherLongTextClick();
                        return false;
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                }
                // 将事件跳出，后续不再发射
                return true;
            } else {
                onOtherTextClick();
            }
        }
        // 没有连接，继续发射事件
        return v.onTouchEvent(event);
    }

    /**
     * 点击位于TextView中的链接外的其他点击事件响应
     */
    public abstract void onOtherTextClick();

    public abstract void onOtherLongTextClick();
}
