/*
 * Wraps one RotatingLoadingPopup, built for the given Activity, behind PopController2's show and
 * close calls. closePop dismisses only a popup that is currently showing.
 */
package com.torsalio.widget;

import android.app.Activity;

import com.torsalio.callback.PopController2;
import com.torsalio.popwindows.RotatingLoadingPopup;

/**
 * 加载弹窗控制器
 */
public class PopController implements PopController2{
    private RotatingLoadingPopup popWindowLoding;

    public PopController(Activity context) {
        init( context);
    }

    private void init(Activity context) {
        popWindowLoding = new RotatingLoadingPopup( context);
    }

    /**
     * 显示加载弹窗
     */
    @Override
    public void showPop(int type) {
        // type is not read, so every call shows the same popup.
        if(popWindowLoding!=null){
            popWindowLoding.show();
        }
    }

    /**
     * 关闭加载弹窗
     */
    @Override
    public void closePop() {
        if(popWindowLoding!=null&&popWindowLoding.isShowing()){
            popWindowLoding.dismiss();
        }
    }
}
