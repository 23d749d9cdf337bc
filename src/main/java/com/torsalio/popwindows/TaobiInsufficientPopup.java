/*
 * Shows a cancelable dialog about an insufficient balance, with a title, body text and confirm and
 * cancel buttons. The constructor stores the two strings, writes them into the views through
 * initView and wires cancel to a plain dismiss. setConfirmListener attaches the confirm action,
 * which dismisses first and then calls the caller's listener.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 类描述：余额不足提示弹窗
 */
public class TaobiInsufficientPopup extends BasePopup {
    //标题
    String title = "";
    //显示内容
    String content = "";
    TextView titleText;
    TextView contentText;
    Button confirmButton;
    Button cancelButton;

    /**
     * 构造函数
     *
     * @param activity
     */
    public TaobiInsufficientPopup(Activity activity, String title, String content) {
        super(activity);
        // Title and content must be set before initView, which copies them into the text views
        // once; later changes to the fields are not shown.
        this.title = title;
        this.content = content;
        initView();
        // Runs after initView because it needs cancelButton to be assigned.
        setCancelListener();
    }

    /**
     * 设置确定按钮监听
     *
     * @param listener
     */
    public void setConfirmListener(final View.OnClickListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Called only after dismiss; a null listener passed to setConfirmListener would
                // throw here on tap.
                listener.onClick(view);
            }
        });
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_taobi_insufficient, null);
        titleText = (TextView)view.findViewById(R.id.title_text);
        titleText.setText(title);
        //内容
        contentText = (TextView)view.findViewById(R.id.content_text);
        contentText.setText(content);
        //确定按钮
        confirmButton = (Button)view.findViewById(R.id.confirm_btn);
        //取消按钮
        cancelButton = (Button)view.findViewById(R.id.cancel_btn);
        setCancelable(true);
        setPopupView(view);
    }

    public void setCancelListener() {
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
