package com.torsalio.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.torsalio.base.BaseActivity;

/**
 * 全屏/沉浸式状态栏时adjustResize不起作用（Android bug 5497）：
 * 监听布局变化，键盘弹出时把内容布局的高度改为可见区域的高度
 */
public class AndroidBug5497Workaround {

    private View childOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    //横屏全屏时不调整
    private boolean needReset = true;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    public AndroidBug5497Workaround(BaseActivity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        if (!needReset) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    /**
     * false：暂停调整（全屏播放时）；true：恢复调整并重新计算高度
     */
    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
        if (needReset) {
            usableHeightPrevious = 0;
            possiblyResizeChildOfContent();
        }
    }

    public void removeGlobalLayoutListener() {
        childOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
