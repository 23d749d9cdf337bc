package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图文混排的TextView，内容由setMText设置
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(CharSequence text) {
        setText(text);
    }
}
