package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签布局：标签按行排列，放不下时换行
 */
public class TagsLayout extends FlowLayout {

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
