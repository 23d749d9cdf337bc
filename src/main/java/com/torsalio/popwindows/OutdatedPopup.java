/*
 * Builds a cancelable dialog with a title, an optional large subtitle, a subtitle and a
 * confirm/cancel pair, using whichever texts the chosen constructor supplied. Each constructor
 * stores its strings before calling initView, which reads them, so the assignments must stay ahead
 * of that call. Neither button responds until setConfirmListener runs, because that method binds
 * both.
 */
package com.torsalio.popwindows;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

public class OutdatedPopup extends BasePopup {
    private static final String TAG = OutdatedPopup.class.getSimpleName();
    TextView titleTextView;
    TextView contentTextView;
    Button confirmButton;
    Button cancelButton;
    private TextView subTitleView;
    private TextView bigSubTitleView;

    private String title = "";

    /**
     * Empty by default, so the confirm button keeps its label from the layout unless the
     * five-argument constructor supplies one.
     */
    private String confirmText = "";
    BaseActivity activity;
    private String subTitle;
    private String bigSubTitle;

    public OutdatedPopup(BaseActivity context, String title, String subTitle) {
        super(context);

        this.activity = context;
        this.title = title;
        this.subTitle = subTitle;
        initView();
    }
    public OutdatedPopup(BaseActivity context, String title,String bigSubTitle, String subTitle) {
        super(context);

        this.activity = context;
        this.title = title;
        this.subTitle = subTitle;
        this.bigSubTitle = bigSubTitle;
        initView();
    }
    public OutdatedPopup(BaseActivity context, String title,String bigSubTitle, String subTitle, String confirmText) {
        super(context);

        this.activity = context;
        this.title = title;
        this.subTitle = subTitle;
        this.bigSubTitle = bigSubTitle;
        this.confirmText = confirmText;
        initView();
    }

    public void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.outdue_layout_item, null);
        titleTextView = (TextView) layout.findViewById(R.id.title_text);
        bigSubTitleView = (TextView) layout.findViewById(R.id.title_big_sub);
        subTitleView = (TextView) layout.findViewById(R.id.pop_sub_title);
        cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
        confirmButton = (Button) layout.findViewById(R.id.confirm_btn);

        // TextUtils.isEmpty treats null and "" alike, so a missing title or subtitle leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        // The large subtitle is the only view hidden when its text is absent; the three-argument
        // constructor never sets it, so with that constructor the view is always GONE.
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
        setPopupView(layout);
    }

    /**
     * The caller's listener runs before dismiss, so it still sees the dialog open; the cancel
     * button is bound here too, so it only closes the dialog after this has been called.
     */
    public void setConfirmListener(final View.OnClickListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });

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
