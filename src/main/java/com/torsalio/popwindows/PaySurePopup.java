/*
 * Presents a payment confirmation sheet with an amount, a description, a pay button and an
 * agreement checkbox, and adds contract steps when paySureType is TYPE_CONTRACT. The constructor
 * stores its arguments, builds the views in initView and then fills the texts; setPayListener
 * wires every click. A pay tap is accepted only when the box is checked. In contract mode it swaps
 * this sheet for a PayConfirmPop carrying a risk statement, and the caller's listener runs only
 * when that second dialog is confirmed; in any other mode the listener runs directly and the sheet
 * closes.
 */
package com.torsalio.popwindows;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class PaySurePopup extends BasePopup {
    /**
     * Only TYPE_CONTRACT changes behaviour here; every other value, these two included, takes the
     * direct pay path.
     */
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_CONFIRM = 3;
    public static final int TYPE_CONTRACT = 4;
    private Button payButton;
    private CheckBox agreeCheck;

    private BaseActivity activity;
    private LinearLayout closeLayout;
    private TextView amountText;
    private ImageView closeImage;
    private LinearLayout emptyLayout;
    private TextView agreementText;
    private TextView contentText;
    /**
     * Holds the int paySureType, not the String payType constructor argument, which only labels
     * the button.
     */
    private int payType;
    private String title;
    private String amount;
    private LinearLayout contractLayout;

    /**
     * The arguments go as follows: amount fills contentText, title goes to setAmountAndButton and
     * is shown after the ¥ sign, and payType becomes the button label. The fields must be set
     * before initView, which reads payType to decide whether the contract row is shown.
     */
    public PaySurePopup(BaseActivity context, String title, String amount, String payType, int paySureType) {
        super(context);

        this.activity = context;
        this.payType = paySureType;
        this.title = title;
        this.amount = amount;

        initView();
        contentText.setText(amount);

        setAmountAndButton(title, payType);

    }

    public void setAmountAndButton(String amount, String payType) {
        // Prefixes whatever it receives with the ¥ sign, e.g. "88" shows as ¥88.
        amountText.setText("¥" + amount);
        payButton.setText(payType);
    }

    public void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_sure_or_no_pay, null);
        payButton = (Button) layout.findViewById(R.id.pop_sure_to_pay);
        agreeCheck = (CheckBox) layout.findViewById(R.id.pop_pay_sure_check);
        amountText = (TextView) layout.findViewById(R.id.pop_title_text);
        agreementText = (TextView) layout.findViewById(R.id.pop_pay_agreement);
        contentText = (TextView) layout.findViewById(R.id.pop_content);
        closeImage = (ImageView) layout.findViewById(R.id.back);
        closeLayout = (LinearLayout) layout.findViewById(R.id.linear_close);
        emptyLayout = (LinearLayout) layout.findViewById(R.id.linear_nothing);
        contractLayout = (LinearLayout) layout.findViewById(R.id.pop_pay_contract_sample_layout);
        // The contract row is only ever made visible here, never hidden, so in the other modes its
        // visibility comes from the layout.
        if (payType == TYPE_CONTRACT)
            contractLayout.setVisibility(View.VISIBLE);
        setPopupView(layout);
        setCancelable(true);
    }

    public void setPayListener(final View.OnClickListener listener) {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeCheck.isChecked()) {
                    if (payType == TYPE_CONTRACT) {
                        // Offsets 16 to 23 cover the bracketed document title, which is made
                        // clickable to open the disclosure page, and offsets 29 to 56 are set
                        // bold; changing this text means recounting both ranges.
                        SpannableString str = new SpannableString("    本人已认真阅读并充分理解《风险揭示书》的全部内容,对使用软件及购买软件平台的有偿服务的风险有了充分的了解,并自愿承担相关的投资风险及可能带来的损失.");
                        str.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                //协议书
                                AppCommonUtils.openWebPage(activity, AppCommonUtils.getBaseUrl() + "/mobile/show_text/fxjss_app");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Tints the link and removes the default underline; super runs
                                // first so these settings override its defaults.
                                ds.setColor(activity.getResources().getColor(R.color.home_blue));

                                ds.setUnderlineText(false);
                            }
                        }, 16, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str.setSpan(new StyleSpan(Typeface.BOLD), 29, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        PayConfirmPop.PayConfirmParams param = PayConfirmPop.PayConfirmParams.create();
                        param.setClickableContent(true).setCancelText("取消")
                                .setSureText("我已同意").setContentText("").setSpannedContent(str);
                        PayConfirmPop pop = new PayConfirmPop(activity, param);
                        // This sheet is closed before the confirm dialog opens, so cancelling the
                        // second dialog does not bring it back; the caller's listener is invoked
                        // from comit with the original pay button view.
                        dismiss();
                        pop.show();
                        pop.setListener(new PayConfirmPop.PayConfirmListener() {
                            @Override
                            public void comit() {
                                listener.onClick(v);
                            }

                            @Override
                            public void cancel() {
                                if (pop != null) {
                                    pop.dismiss();
                                }
                            }

                            @Override
                            public void closePop() {
                                pop.dismiss();
                            }
                        });
                    } else {
                        listener.onClick(v);
                        dismiss();
                    }
                } else {
                    // With the agreement unchecked it only shows a toast, and nothing is
                    // dismissed.
                    LogUtil.showToast("请先确定同意协议书");
                }
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转合同协议书
                AppCommonUtils.openWebPage(activity, AppCommonUtils.getBaseUrl() +
                        "/mobile/show_text/fxjss_app");
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty listener still makes this area clickable, so taps on it are consumed here
        // instead of passing to the views behind it.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        contractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Hands a PDF path under the API base URL to the system as a VIEW intent, so
                // whichever app handles it opens the file.
                intent.setData(Uri.parse(AppCommonUtils.getApiBaseUrl() +
                        "/Signature/TestData/output/hx_stamp.file_pdf"));
                activity.startActivity(intent);
            }
        });

        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The pay button's enabled state follows the checkbox only after a change; its
                // starting state comes from the layout.
                if (isChecked) {
                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }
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
