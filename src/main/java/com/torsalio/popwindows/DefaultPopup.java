/*
 * Dialog with a title and a body, plus confirm and cancel buttons. The cancel button is wired to
 * dismiss at construction. The confirm button does nothing until setConfirmListener attaches a
 * callback. styleViews turns the dialog into a single-button notice by hiding the link and the
 * confirm button, rounding the cancel button and shrinking the text.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.callback.FinishCallback;
import com.torsalio.tgw.R;

/**
 * 基本的弹窗，支持标题、内容。支持确定、取消
 */
public class DefaultPopup extends BasePopup {
    //顶部的文字
    TextView titleView;
    TextView contentView;
    //确定取消
    Button confirmButton;
    Button cancelButton;
    TextView linkView;
    //数据
    String title = "";
    String content = "";

    public DefaultPopup(Activity activity, String title, String content) {
        super(activity);
        this.title = title;
        this.content = content;
        initView();
        // bindCancel needs cancelButton, which initView assigns, so the two calls must stay in
        // this order.
        bindCancel();
    }
    /**
     * The listener must be non-null, because the click handler calls it without a check. The popup
     * is dismissed first, and then onFinish receives null.
     */
    public void setConfirmListener(final FinishCallback listener){
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFinish(null);
            }
        });
    }

    public void  initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_default, null);
        //标题
        titleView = (TextView) popupView.findViewById(R.id.title_text);
        titleView.setText(title);
        //内容
        contentView  = (TextView) popupView.findViewById(R.id.content_text);
        contentView.setText(content);
        //按钮
        confirmButton = (Button) popupView.findViewById(R.id.confirm_btn);
        cancelButton = (Button) popupView.findViewById(R.id.cancel_btn);
        //link按钮
        linkView = (TextView) popupView.findViewById(R.id.text_view_link);
        setCancelable(true);
        setPopupView(popupView);
    }

    /**
     * 如果不想用确定，就样式化一下
     * */
    public void styleViews(){
        //隐藏链接
        linkView.setVisibility(View.GONE);
        //隐藏确定
        confirmButton.setVisibility(View.GONE);
        //圆角
        cancelButton.setBackgroundResource(R.drawable.btn_cirular_red_no_top);
        // The gray is read from a color resource through the popup's context.
        contentView.setTextColor(getContext().getResources().getColor(R.color.my_text_gray));
        // The single-argument setTextSize takes scaled pixels, so the body text becomes 12sp and
        // the title below becomes 16sp.
        contentView.setTextSize(12);
        titleView.setTextSize(16);
    }
    /**
     * 绑定取消按钮
     * */
    public void bindCancel(){
        // Cancel only dismisses the popup and does not call any confirm callback.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
