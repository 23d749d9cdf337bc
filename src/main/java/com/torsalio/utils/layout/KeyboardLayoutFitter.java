/*
 * Keeps a view's layout height equal to the height of the window's visible display frame, so the
 * view shrinks when the soft keyboard covers part of the window. attach registers a global layout
 * listener; on each layout pass it measures the visible frame and, only when the height changed,
 * writes it into the view's layout params and requests layout.
 */
package com.torsalio.utils.layout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 根据窗口可见区域的高度调整视图高度，使键盘弹出时布局随之变化
 */
public class KeyboardLayoutFitter {

    private View contentView;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Starts at 0, so the first layout pass that measures a nonzero visible height always applies
     * it.
     */
    private int lastHeight;

    private KeyboardLayoutFitter(View contentView) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });
        layoutParams = this.contentView.getLayoutParams();
    }

    public static void attach(View contentView) {
        new KeyboardLayoutFitter(contentView);
    }

    private void adjustHeight() {
        int currentHeight = getVisibleHeight();
        if (currentHeight != lastHeight) {
            layoutParams.height = currentHeight;
            this.contentView.requestLayout();
            lastHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
