/*
 * Asks for a withdrawal count, checks it against the balance and passes it to a callback when it
 * fits. The constructor stores the title, the content and the balance before initView runs, then
 * binds cancel; confirm does nothing until setConfirmListener is called. Rejected input shows a
 * message and leaves the popup open so it can be corrected.
 */
package com.torsalio.popwindows;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class TaobiWithdrawPopup extends BasePopup {

    Button confirmButton;
    Button cancelButton;
    TextView titleView;
    TextView contentView;
    EditText amountEdit;
    String title = "";
    String content = "";
    BaseActivity activity = null;
    /**
     * Upper limit for a withdrawal; an entry equal to it is accepted.
     */
    float balance = 0;

    public TaobiWithdrawPopup(BaseActivity context, String title, String content, float balance) {
        super(context);

        this.title = title;
        this.content = content;
        this.activity = context;
        this.balance = balance;
        initView();
        bindCancelListener();

    }

    public void setConfirmListener(final FinishCallback callback) {

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = amountEdit.getText().toString().trim();
                // The leading-zero check runs before the empty check, so
                // AppCommonUtils.startsWithZero also receives blank text.
                if (AppCommonUtils.startsWithZero(count)) {
                    LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.please_input_true));
                }else if (AppCommonUtils.isEmptyString(count)) {
                    LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.please_input_withdraw_count));
                } else {
                    // Integer.valueOf throws NumberFormatException for text that is not a whole
                    // number within int range.
                    int intCount = Integer.valueOf(count);
                    // Compared as float: with a balance of 100.0, 100 is accepted and 101 gets the
                    // not-enough message.
                    if (balance < intCount) {
                        LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.not_enough_account_withdraw));
                    } else {
                        // The callback may be null; the popup closes either way once the count
                        // passes.
                        if (callback != null) {
                            callback.onFinish(intCount);
                        }
                        dismiss();
                    }
                }
            }
        });
    }

    public void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_taobi_withdraw, null);
        confirmButton = (Button) layout.findViewById(R.id.confirm_btn);
        cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
        titleView = (TextView) layout.findViewById(R.id.title_text);
        contentView = (TextView) layout.findViewById(R.id.content_text);
        contentView.setText(content);
        titleView.setText(title);
        // The input box is looked up under the recharge_taocoins_count id, the same id
        // TaobiRechargePopup uses in its own layout.
        amountEdit = (EditText) layout.findViewById(R.id.recharge_taocoins_count);

        setCancelable(true);
        setPopupView(layout);
    }


    public void bindCancelListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    protected boolean isFocusable() {
        return true;
    }

}
