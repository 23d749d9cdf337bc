/*
 * TextView that always reports focus, so marquee-style text can keep scrolling.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯跳动文字TextView
 */
public class MarqueeTextView extends TextView{

	public MarqueeTextView(Context context) {
		super(context);
	}
	
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	//pretend Alway focused
	@Override
	public boolean isFocused() {
		// Returned for every call, whatever the real focus state is.
		return true;
	}
	
}
