/*
 * Sets a view's layout height to the bottom coordinate of the window's visible display frame,
 * checked again on every global layout pass. attach wires the listener, and adjustHeight compares
 * against the last applied bottom before updating the params and requesting layout.
 * hasNavigationBar is a separate static check that combines a framework boolean resource with a
 * system property override.
 */
package com.torsalio.utils.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

/**
 * 根据窗口可见区域的底部位置调整视图高度
 */
public class NavBarAwareLayoutFitter {

    private NavBarAwareLayoutFitter(View contentView) {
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
        new NavBarAwareLayoutFitter(contentView);
    }

    private View contentView;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Last bottom written into the layout params. requestLayout triggers another global layout
     * pass, and this comparison keeps that pass from updating again when the value is unchanged.
     */
    private int lastBottom;

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (resourceId > 0) {
            hasNav = res.getBoolean(resourceId);
        }
        try {
            // 系统属性 qemu.hw.mainkeys 可覆盖资源配置
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A property value of 1 forces false and 0 forces true; any other value, or a failed
            // reflective lookup, keeps the resource result.
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    private void adjustHeight() {
        int currentBottom = getVisibleBottom();
        if (currentBottom != lastBottom) {
            layoutParams.height = currentBottom;
            this.contentView.requestLayout();
            lastBottom = currentBottom;
        }
    }

    private int getVisibleBottom() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        // The bottom is used rather than bottom minus top, so space above the frame stays inside
        // the height: a frame with top 60 and bottom 1800 gives 1800, not 1740.
        return r.bottom;
    }
}
