/*
 * Message popup with a title and a body and no buttons, built with setCancelable(false). Its only
 * way to close in this class is a tap on the parent layout, and that handler exists only after
 * setDismissListener is called with a non-null callback.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.callback.FinishCallback;
import com.torsalio.tgw.R;

/**
 * 基本的弹窗，它只是展示，相当于Toast
 */
public class DefaultNoButtonPopup extends BasePopup {
    //顶部的文字
    TextView titleView;
    TextView contentView;
    //父布局
    RelativeLayout parentLayout;
    String title = "";
    String content = "";
    /**
     * title and content must be assigned before initView, because initView copies them into the
     * text views once. Changing the fields later does not update the display.
     */
    public DefaultNoButtonPopup(Activity activity, String title, String content) {
        super(activity);
        this.title = title;
        this.content = content;
        initView();
    }

    public void initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_default_no_btn, null);
        //标题
        titleView = (TextView) popupView.findViewById(R.id.title_text);
        titleView.setText(title);
        //内容
        contentView  = (TextView) popupView.findViewById(R.id.content_text);
        contentView.setText(content);
        //父布局
        parentLayout = (RelativeLayout) popupView.findViewById(R.id.parent_layout);
        setCancelable(false);
        setPopupView(popupView);
    }
    /**
     * 绑定取消
     * */
    public void setDismissListener(final FinishCallback listener){
        // A null listener leaves the parent layout without a click handler, so taps on it do
        // nothing here.
        if(listener != null){
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs with a null argument before the popup is dismissed.
                    listener.onFinish(null);
                    dismiss();
                }
            });
        }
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
