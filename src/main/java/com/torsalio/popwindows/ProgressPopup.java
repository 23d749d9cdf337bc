/*
 * Displays a progress bar popup with a cancel button and marks it not cancelable. The constructor
 * wires cancel to a plain dismiss, and setCancelListener replaces that handler with dismiss
 * followed by the caller's callback. Progress is pushed in from outside through setProgress or the
 * ProgressBar exposed by getProgressBar.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.torsalio.tgw.R;

/**
 * 类描述：下载进度条框架
 */
public class ProgressPopup extends BasePopup {
    String message = "";
    //取消按钮
    Button cancelButton;
    //进度条对象
    ProgressBar progressBar;

    /**
     * 构造函数
     * @param activity
     */
    public ProgressPopup(Activity activity, String message) {
        super(activity);
        this.message = message;
        initView();
        // Default handler so cancel dismisses even when no listener is set; it must follow
        // initView, which assigns cancelButton.
        setCancelDismiss();
    }

    /**
     * 设置取消按钮监听
     * @param listener
     */
    public void setCancelListener(final View.OnClickListener listener) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss is called before the caller's listener runs.
                dismiss();
                listener.onClick(view);
            }
        });
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindows_update_progress, null);
        //取消按钮
        cancelButton = (Button)view.findViewById(R.id.umeng_update_id_cancel);
        //进度条对象
        progressBar = (ProgressBar)view.findViewById(R.id.update_progress);
        setCancelable(false);
        setPopupView(view);
    }

    public void setProgress(int progress) {
        // Ignores the call when the layout supplied no progress bar.
        if(progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setCancelDismiss() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }
}
