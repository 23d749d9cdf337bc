package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 浮动布局的ScrollView（加载更多列表的日志TAG用这个类名）
 */
public class FlotLayoutScrollView extends ScrollView {

    public FlotLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
