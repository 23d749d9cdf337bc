/*
 * Loading popup that spins an icon. The spin starts in both show and onShow and is cleared in
 * dismiss before the base class closes the popup.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torsalio.tgw.R;

/**
 * 转圈动画加载的弹窗
 *
 */
public class RotatingLoadingPopup extends BasePopup {
    //转圈img
    private ImageView loadingIcon;

    public RotatingLoadingPopup(Activity activity) {
        super(activity);
        initView();
    }

    public void initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_window_loading_, null);
        //转圈图片
        loadingIcon = (ImageView) popupView.findViewById(R.id.iv_loading);
        setCancelable(true);
        setPopupView(popupView);
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    public void onShow() {
        super.onShow();
        //开始转圈
        startRotation();
    }
    @Override
    public void show() {
        super.show();
        // The spin restarts after the base class shows the popup, so it runs even if onShow does
        // not start it.
        startRotation();
    }

    /**
     * 设置动画
     * */
    public void startRotation(){
        loadingIcon.setVisibility(View.VISIBLE);
        //动画
        Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_anim);
        loadingIcon.startAnimation(loadingAnim);
    }

    @Override
    public synchronized void dismiss() {
        //取消动画
        if (loadingIcon != null){
            loadingIcon.clearAnimation();
        }

        super.dismiss();
    }
}
