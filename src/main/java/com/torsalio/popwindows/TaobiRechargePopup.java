/*
 * Asks for a count, compares it with maxAmount, and either hands the count to a callback or sends
 * the user to the recharge screen. The constructor stores the title, the content and the limit
 * before initView reads them, then binds cancel; the confirm button does nothing until
 * setConfirmListener is called.
 */
package com.torsalio.popwindows;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.callback.FinishCallback;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityGiftMarket;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class TaobiRechargePopup extends BasePopup {

    Button confirmButton;
    Button cancelButton;
    TextView titleView;
    TextView contentView;
    EditText countEdit;
    String title = "";
    String content = "";
    float maxAmount = 0;
    /**
     * Typed as ActivityGiftMarket, so only that screen can host this popup; it is also the context
     * passed to ActivityNavigator.startRecharge.
     */
    ActivityGiftMarket activity = null;

    public TaobiRechargePopup(ActivityGiftMarket context, String title, String content, float maxAmount) {
        super(context);

        this.title = title;
        this.content = content;
        this.maxAmount = maxAmount;
        this.activity = context;
        initView();
        bindCancelListener();

    }

    public void setConfirmListener(final FinishCallback callback) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = countEdit.getText().toString().trim();
                if (AppCommonUtils.isEmptyString(count)) {
                    LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.please_input_count));
                } else {
                    // Integer.valueOf throws NumberFormatException for text that is not a whole
                    // number within int range.
                    int intCount = Integer.valueOf(count);
                    // The int is widened to float for the comparison, so with maxAmount 20.5 an
                    // entry of 20 passes and 21 does not.
                    if (intCount > maxAmount) {
                        // Over the limit it shows a message, opens recharge with argument 1 and
                        // closes this popup without calling the callback.
                        LogUtil.showMessage((FragmentActivity) activity, activity.getString(R.string.cant_recharge_taocoins));
                        ActivityNavigator.startRecharge(activity, 1);
                        dismiss();
                    } else {
                        // A null callback is allowed; the popup still closes.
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
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_taobi_recharge, null);
        confirmButton = (Button) layout.findViewById(R.id.confirm_btn);
        cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
        titleView = (TextView) layout.findViewById(R.id.title_text);
        contentView = (TextView) layout.findViewById(R.id.content_text);
        titleView.setText(title);
        contentView.setText(content);
        countEdit = (EditText) layout.findViewById(R.id.recharge_taocoins_count);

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
