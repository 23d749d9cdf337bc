/*
 * Loading popup that spins an icon while it is shown and can switch to a success panel that closes
 * the popup shortly after. onShow resets to the spinning state each time, so a reused instance
 * starts from the loading view again. showSuccess and showSuccessText stop the spin, and
 * dismissNow closes the popup at once.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 转圈动画加载的弹窗
 *
 */
public class LoadingPopup extends BasePopup {
    //转圈img
    ImageView loadingIcon;
    TextView successText;
    LinearLayout successLayout;

    public LoadingPopup(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_loading, null);
        //转圈图片
        loadingIcon = (ImageView) view.findViewById(R.id.iv_loading);
        //成功布局
        successLayout = (LinearLayout) view.findViewById(R.id.ll_success);
        successText = (TextView) view.findViewById(R.id.tv_successs_description);
        setCancelable(true);
        setPopupView(view);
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
        loadingIcon.setVisibility(View.VISIBLE);
        // The success panel is hidden here, because an earlier showSuccess may have left it
        // visible.
        successLayout.setVisibility(View.GONE);
        //动画
        Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_anim);
        // A fresh rotation is loaded on every show, attached to the icon and started.
        loadingIcon.setAnimation(loadingAnim);
        loadingAnim.start();
    }

    public void showSuccess() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        // The dismiss is posted 200 ms later on the panel's view, so the success state stays
        // visible briefly before the popup closes.
        successLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);
    }
    /**
     * The message is set before switching, so the panel appears with the new text.
     */
    public void showSuccessText(String message){
        successText.setText(message);
        showSuccess();
    }

    public void dismissNow(){
        this.dismiss();
    }
}
