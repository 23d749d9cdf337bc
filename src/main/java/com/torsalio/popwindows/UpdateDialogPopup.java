/*
 * Shows an update prompt with a title, body text and ok and cancel buttons, marked not cancelable.
 * initView fills the texts and hides the layout's wifi indicator, check box and no-tip text; the
 * constructor then gives cancel a plain dismiss handler. setButtonListeners replaces both button
 * handlers, and each one dismisses before calling its own listener.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.tgw.R;

/**
 * 类描述：更新提示框架
 */
public class UpdateDialogPopup extends BasePopup {
    //标题
    String title = "";
    //显示内容
    String content = "";
    //标题
    TextView titleText;
    //内容
    TextView contentText;
    //不再提醒
    TextView noTipText;
    //确定按钮
    Button okButton;
    //取消按钮
    Button cancelButton;
    //wifi图标
    ImageView wifiIndicator;
    //check框
    CheckBox checkBox;

    /**
     * 构造函数
     * @param activity
     */
    public UpdateDialogPopup(Activity activity, String title, String content) {
        super(activity);
        this.title = title;
        // Stored before initView, which copies them into the text views only once.
        this.content = content;
        initView();
        // Until setButtonListeners is called, cancel only dismisses and ok has no handler from
        // this class.
        setCancelListener();
    }

    /**
     * 设置按钮监听
     * @param confirmListener
     */
    public void setButtonListeners(final View.OnClickListener confirmListener, final View.OnClickListener cancelListener){
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Both listeners are called without a null check, so each listener passed in must
                // be non-null.
                confirmListener.onClick(view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                cancelListener.onClick(view);
            }
        });
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.umeng_update_dialog, null);
        //标题
        titleText = (TextView)view.findViewById(R.id.title_text);
        titleText.setText(title);
        //内容
        contentText = (TextView)view.findViewById(R.id.umeng_update_content);
        contentText.setText(content);
        //确定按钮
        okButton = (Button)view.findViewById(R.id.umeng_update_id_ok);
        //取消按钮
        cancelButton = (Button)view.findViewById(R.id.umeng_update_id_cancel);
        //wifi图标
        wifiIndicator = (ImageView)view.findViewById(R.id.umeng_update_wifi_indicator);
        // The wifi indicator, check box and no-tip text are hidden here, and nothing in this class
        // shows them again.
        wifiIndicator.setVisibility(View.GONE);
        //checkBox
        checkBox = (CheckBox)view.findViewById(R.id.umeng_update_id_check);
        checkBox.setVisibility(View.GONE);
        noTipText = (TextView) view.findViewById(R.id.no_tip_text);
        noTipText.setVisibility(View.GONE);
        setCancelable(false);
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
