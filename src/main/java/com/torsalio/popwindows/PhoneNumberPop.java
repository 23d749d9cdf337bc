/*
 * Popup that shows a phone number and an optional title above confirm and cancel buttons. Both
 * constructors store the strings and inflate the view at once. No click handlers are attached
 * until setConfirmListener is called, which wires both buttons together.
 */
package com.torsalio.popwindows;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

public class PhoneNumberPop extends BasePopup {
    private static final String TAG = PhoneNumberPop.class.getSimpleName();

    TextView titleText;
    TextView phoneText;
    Button confirmButton, cancelButton;

    String phone = "";
    /**
     * Stays empty with the two-argument constructor, so the title view keeps the text from the
     * layout.
     */
    String title = "";
    BaseActivity activity;

    public PhoneNumberPop(BaseActivity activity, String phone) {
        super(activity);
        this.activity = activity;
        this.phone = phone;

        initView();
    }

    public PhoneNumberPop(BaseActivity activity, String phone, String title) {
        super(activity);
        this.activity = activity;
        this.phone = phone;
        this.title = title;

        initView();
    }

    public void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_telephone_normal, null);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        phoneText = (TextView) contentView.findViewById(R.id.tv_phone_number);
        cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
        confirmButton = (Button) contentView.findViewById(R.id.confirm_btn);
        phoneText.setText(phone);
        // The title view is overwritten only when a non-empty title was given.
        if (!AppCommonUtils.isEmptyString(title)) {
            titleText.setText(title);
        }
        setCancelable(true);
        setPopupView(contentView);
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    /**
     * Must be called after construction before either button reacts. The confirm handler runs the
     * given listener first and then dismisses; cancel only dismisses. Calling it again replaces
     * both handlers.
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
