/*
 * Shows a dialog with a title, a message, a code entry box and a button that requests a code, then
 * locks that button behind a countdown that ticks once a second. The constructor builds the views,
 * and through initView it resumes any countdown left from the time DateTimeUtils has stored,
 * before any listener exists. setListeners must then be called for the request and confirm buttons
 * to act, and triggerGetCode depends on it. The countdown lives in remainingSeconds and is driven
 * by runnables posted to a main-looper handler, each tick scheduling the next until the count
 * reaches zero.
 */
package com.torsalio.popwindows;

import android.os.Handler;
import android.os.Looper;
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
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;

public class CheckCodePopup extends BasePopup {
    private static final String TAG = CheckCodePopup.class.getSimpleName();
    TextView titleView;
    TextView contentView;
    Button confirmButton;
    Button cancelButton;
    Button getCodeButton;
    EditText codeEdit;

    String title = "";
    String content = "";
    int totalSeconds = 60;
    int remainingSeconds = totalSeconds;
    /**
     * Bound to the main looper so every tick and button update runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    BaseActivity activity;

    public CheckCodePopup(BaseActivity context, String title, String content) {
        super(context);

        this.title = title;
        this.content = content;
        this.activity = context;

        initView();
        bindCancelListener();

    }

    /**
     * Simulates a tap on the request button; callOnClick only runs a listener set by setListeners,
     * so before that it does nothing.
     */
    public void triggerGetCode() {
        getCodeButton.callOnClick();
    }

    public void restoreCountdown() {
        // A positive difference between the stored time and now is used as the seconds still left,
        // and the countdown restarts from it; zero or less leaves the button ready.
        int time = DateTimeUtils.compareTimeDiff(DateTimeUtils.loadPayTime(), DateTimeUtils.getCurrentTimeParts());
        if (time > 0) {
            remainingSeconds = time;
            tickCountdown(true);
        }
    }

    public void setListeners(final FinishCallback getCodeCallback, final FinishCallback confirmCallback) {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Starting the countdown before the callback disables the button at once,
                        // so a second tap cannot reach this listener while the request is pending.
                        tickCountdown(true);
                        getCodeCallback.onFinish(null);
                    }
                });
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String check = codeEdit.getText().toString().trim();
                // Blank or whitespace-only input shows a message and keeps the dialog open;
                // otherwise the trimmed code goes to the callback before the dialog closes.
                if (AppCommonUtils.isEmptyString(check)) {
                    LogUtil.showMessage(activity, activity.getString(R.string.check_code_isnull));
                } else {
                    confirmCallback.onFinish(check);
                    dismiss();
                }
            }
        });
    }

    public void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_recharge_affirm, null);
        titleView = (TextView) layout.findViewById(R.id.title_text);
        titleView.setText(title);
        contentView = (TextView) layout.findViewById(R.id.content_text);
        contentView.setText(content);
        confirmButton = (Button) layout.findViewById(R.id.confirm_btn);
        cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
        getCodeButton = (Button) layout.findViewById(R.id.get_check_code_btn);
        codeEdit = (EditText) layout.findViewById(R.id.bank_number_edt);

        setCancelable(true);
        setPopupView(layout);
        restoreCountdown();
    }

    public void enableConfirm() {
        confirmButton.setEnabled(true);
    }

    public void bindCancelListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * force=true runs the first tick with no delay, and every later tick passes false and waits
     * 1000 ms. From 60, the button is disabled at once and shows the sened_sms text plus 59, then
     * 58, 57 and so on each second; when the posted tick that shows 0 calls back in, the else
     * branch re-enables the button, restores its label and resets the count to 60.
     */
    public void tickCountdown(final boolean force) {
        int delay = force ? 0 : 1000;

        if (remainingSeconds > 0) {
            remainingSeconds--;
            // Only the first tick of a countdown finds the button enabled, so it is disabled and
            // given its first label once.
            if (getCodeButton.isEnabled()) {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(activity.getString(R.string.sened_sms) + remainingSeconds);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (getCodeButton != null) {
                        getCodeButton.setText(activity.getString(R.string.sened_sms) + remainingSeconds);
                    }
                    tickCountdown(false);
                }
            }, delay);
        } else {
            if (getCodeButton != null) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(activity.getString(R.string.get_check_code));
                remainingSeconds = totalSeconds;
            }
        }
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
