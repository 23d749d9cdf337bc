/*
 * Shows two choices with caller-given labels and reports which one was tapped, the first as 1 and
 * the second as 0, through the FinishCallback. The labels must be passed to the constructor
 * because initView applies them at once, and taps do nothing until setResultListener is called.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsalio.callback.FinishCallback;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

public class SexChangePopup extends BasePopup {
    TextView firstTextView;
    TextView secondTextView;
    String firstText;
    String secondText;

    public SexChangePopup(Activity context, String firstText, String secondText) {
        super(context);

        this.firstText = firstText;
        this.secondText = secondText;
        initView();
    }

    public void setResultListener(final FinishCallback listener) {

        firstTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the popup is already closed when the callback receives
                // 1.
                dismiss();
                LogUtil.log(this.getClass().getSimpleName(),"text_first");
                listener.onFinish(1);
            }
        });

        secondTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LogUtil.log(this.getClass().getSimpleName(),"text_second");

                // The second choice reports 0 after closing, in the same order as the first.
                listener.onFinish(0);
            }
        });

    }

    public void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_sex_change, null);
        firstTextView = (TextView) layout.findViewById(R.id.text_first);
        firstTextView.setText(firstText);

        secondTextView = (TextView) layout.findViewById(R.id.text_second);
        secondTextView.setText(secondText);

        setCancelable(true);
        setPopupView(layout);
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
