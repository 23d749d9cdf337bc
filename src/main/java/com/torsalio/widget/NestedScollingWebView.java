package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以嵌套滚动的WebView（放在CoordinatorLayout等支持嵌套滚动的布局中）
 */
public class NestedScollingWebView extends WebView {

    public NestedScollingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedScollingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
    }
}
