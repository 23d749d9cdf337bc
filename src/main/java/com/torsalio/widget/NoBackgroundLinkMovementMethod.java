/*
 * A link movement method that runs the clicked link without the highlight LinkMovementMethod
 * normally shows. It maps each touch to a text offset and looks for a clickable span there. A link
 * under the finger consumes the event, and a touch elsewhere clears the selection and is not
 * consumed.
 */
package com.torsalio.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 去除TextView点击链接时出现的背景色
 */
public class NoBackgroundLinkMovementMethod extends LinkMovementMethod {
	/**
	 * A single shared instance, created on the first getInstance call.
	 */
	private static LinkMovementMethod sInstance;

	public static MovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new NoBackgroundLinkMovementMethod();
		}
		return sInstance;
	}

	/**
	 * The touch point becomes layout coordinates by removing padding and adding scroll. For
	 * example, x = 50 with a total left padding of 10 and scrollX of 5 gives 45. That point then
	 * gives a line and an offset. DOWN is consumed without setting a selection, so no highlight
	 * appears. UP fires the first link, and UP or MOVE lay a transparent background over the link
	 * and drop any selection. No action is passed to the superclass.
	 */
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
					buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Selection.removeSelection(buffer);
				} else if (action == MotionEvent.ACTION_DOWN) {
				} else if (action == MotionEvent.ACTION_MOVE) {
					buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Selection.removeSelection(buffer);
				}
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}
		return false;
	}
}
