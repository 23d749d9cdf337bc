/*
 * Hosts one content view supplied by a ViewProvider. Each setAdapter call stores the provider and,
 * if it is non-null, refreshes it, adds its content view and sets a transparent background. The
 * constructors set nothing up.
 */
package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torsalio.callback.ViewProvider;
import com.torsalio.tgw.R;

public class LayoutTitle extends FrameLayout {

    private ViewProvider adapter;

    public LayoutTitle(Context context) {
        super(context);

    }

    public LayoutTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public LayoutTitle(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Each non-null call adds the provider's view again without removing earlier children, and
     * addView throws if that view already has a parent.
     */
    private void init() {
        if (adapter != null) {
            View view = adapter.getContentView();
            adapter.refresh();
            addView(view);
            this.setBackgroundColor(getResources().getColor(R.color.color_transparency_100));
        }
    }


    public void setAdapter(ViewProvider adapter) {
        this.adapter = adapter;
        init();

    }


}
