/*
 * Prompt popup with a title, an optional larger subtitle, a subtitle and confirm and cancel
 * buttons. Each constructor stores its strings and calls initView, which replaces the layout's
 * texts only with non-empty values and hides the larger subtitle when it is absent. Button
 * handlers are attached only by setConfirmListener.
 */
package com.torsalio.popwindows;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

public class TextPromptPop extends BasePopup {
    private static final String TAG = TextPromptPop.class.getSimpleName();

    TextView titleText;
    TextView contentText;
    Button confirmButton, cancelButton;
    private TextView subTitleView;
    private String title = "";
    private String subTitle;
    /**
     * Null with the two-argument constructor, which makes initView hide its view.
     */
    private String bigSubTitle;
    /**
     * Empty unless the five-argument constructor is used, in which case the confirm button keeps
     * its label from the layout.
     */
    private String confirmText = "";
    private TextView bigSubTitleView;
    BaseActivity activity;

    public TextPromptPop(BaseActivity activity, String title, String subTitle) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.subTitle = subTitle;

        initView();
    }

    public TextPromptPop(BaseActivity activity, String title, String bigSubTitle, String subTitle) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.subTitle = subTitle;
        this.bigSubTitle = bigSubTitle;
        initView();
    }

    public TextPromptPop(BaseActivity activity, String title, String bigSubTitle, String subTitle, String confirmText) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.subTitle = subTitle;
        this.bigSubTitle = bigSubTitle;
        this.confirmText = confirmText;
        initView();
    }

    public void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_telephone, null);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        bigSubTitleView = (TextView) contentView.findViewById(R.id.title_big_sub);
        subTitleView = (TextView) contentView.findViewById(R.id.pop_sub_title);
        cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
        confirmButton = (Button) contentView.findViewById(R.id.confirm_btn);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        // TextUtils.isEmpty treats null and "" alike; an absent larger subtitle is set to GONE so
        // it takes up no space in the layout.
        if (!TextUtils.isEmpty(bigSubTitle)) {
            bigSubTitleView.setText(bigSubTitle);
        } else {
            bigSubTitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        setCancelable(true);
        setPopupView(contentView);
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    /**
     * Must be called after construction for either button to respond: confirm runs the given
     * listener and then dismisses, cancel only dismisses, and a second call replaces both
     * handlers.
     */
    public void setConfirmListener(final View.OnClickListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }

}
