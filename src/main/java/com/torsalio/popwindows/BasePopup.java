package com.torsalio.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗基类：在宿主Activity上方居中显示子类设置的布局
 * cancelable：点击弹窗外部是否关闭
 */
public class BasePopup {
    protected Activity activity;
    protected Context context;
    protected boolean cancelable;
    private PopupWindow popupWindow;

    public BasePopup(Activity activity) {
        this.activity = activity;
        this.context = activity;
        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BasePopup.this.onDismiss();
            }
        });
    }

    public void setPopupView(View view) {
        popupWindow.setContentView(view);
    }

    public void setPopupView(View view, int width, int height) {
        popupWindow.setContentView(view);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public Context getContext() {
        return context;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        popupWindow.setFocusable(isFocusable());
        popupWindow.setOutsideTouchable(cancelable);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        onShow();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //弹窗是否获取焦点（输入框、返回键）
    protected boolean isFocusable() {
        return false;
    }

    //显示之后
    protected void onShow() {
    }

    //关闭之后
    protected void onDismiss() {
    }
}
