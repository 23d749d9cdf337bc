/*
 * Lets the logged-in user submit feedback text and shows a customer service phone number and
 * messaging account. The commit button rejects text that is empty or contains a sensitive word.
 * Otherwise it sends the text with InteractionMessageSender.sendText811 and shows a loading popup.
 * The reply arrives on the 812 processor registered by initData, which closes the popup, toasts
 * the outcome and finishes the activity on success. Tapping the phone number opens a confirmation
 * popup that dials it.
 */
package com.torsalio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.InteractionMessageSender;
import com.torsalio.response.ResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SensitiveWordFilter;

public class ActivityFeedback extends BaseActivity {
	private TextView tv_customer_phone;
    private TextView tv_weixin_number;
    private EditText edt_feedback_content;// 意见反馈
    RotatingLoadingPopup popWindowLoding;
    String phoneNumberStr;
    String weixinStr;
    /**
     * Defaults to -1. onCreate replaces it with the logged-in user's id, which is sent with each
     * feedback message.
     */
    private int userId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = this.getApp().getUserHelper().getUserInfoDao().getUserId();
        // initActionBar can run before initView because its click listener reads
        // edt_feedback_content and popWindowLoding only when tapped, after initView has set them.
        initActionBar();
        initView();
        initData();
        initListener();
    }

    public void initActionBar() {
        setTitle("意见反馈");
        RelativeLayout titleSearchBtn = (RelativeLayout) findViewById(R.id.titleSearchBtn);
        titleSearchBtn.setVisibility(View.GONE);

        RelativeLayout rl_more_setting = (RelativeLayout) findViewById(R.id.rl_more_setting);
        TextView right_text = (TextView) findViewById(R.id.right_text);
        right_text.setVisibility(View.VISIBLE);
        rl_more_setting.setVisibility(View.VISIBLE);
        right_text.setText(R.string.ll_commit);
        if (null != rl_more_setting) {
            rl_more_setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    feedback = edt_feedback_content.getText().toString().trim();
                    // The sensitive-word check runs first, so text containing a filtered word gets
                    // that message rather than the empty-input one.
                    if (SensitiveWordFilter.containsSensitiveWord(feedback)) {
                        LogUtil.showToast("您输入的字符含有非法字符，请修改后重试");

                    } else if (feedback == null || feedback.equals("") || feedback.length() < 0) {
                        LogUtil.showToast("请输入您的反馈意见");
                    } else {
                        InteractionMessageSender.sendText811(ActivityFeedback.this, userId, feedback);
                        // The popup is shown after sending and is closed only by the 812 reply
                        // handler.
                        popWindowLoding.show();
                    }

                }
            });
        }
        LinearLayout left_layout = (LinearLayout) findViewById(R.id.left_layout);
        if (null != left_layout) {
            left_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityFeedback.this.finish();

                }
            });
        }

    }

    public void initView() {
        popWindowLoding = new RotatingLoadingPopup(this);
        tv_customer_phone = (TextView) findViewById(R.id.tv_customer_phone);
        tv_weixin_number = (TextView) findViewById(R.id.tv_weixin_number);

        phoneNumberStr = AppCommonUtils.loadServicePhone();
        weixinStr = "example_service";
        tv_customer_phone.setText(phoneNumberStr);
        tv_weixin_number.setText(weixinStr);
        edt_feedback_content = (EditText) findViewById(R.id.edt_feedback_content);
    }

    public void initData() {
        repFeedBack();
    }

    /**
     * Holds the text most recently read by the commit button.
     */
    String feedback = "";
    String call_number = "";

    public void repFeedBack() {
        // Here a result of 0 means failure and any other value means success. A parse error is
        // also treated as failure, and the popup is dismissed on all three paths.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INTERACTION_PLAT, 812, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message message) {
                LogUtil.logDebug(this.getClass().getSimpleName(), "onReceive812");
                ResponseDao responseDao = ResponseParser.parseResultOnly(message);
                if (!responseDao.isMsgErr()) {
                    if (responseDao.getResult() == 0) {
                        popWindowLoding.dismiss();
                        LogUtil.showToast(ActivityFeedback.this, getString(R.string.submit_fail));
                    } else {
                        popWindowLoding.dismiss();
                        LogUtil.showToast(ActivityFeedback.this, getString(R.string.submit_succeed));
                        finish();

                    }
                } else {
                    popWindowLoding.dismiss();
                    LogUtil.showToast(ActivityFeedback.this, getString(R.string.submit_fail));
                }

            }
        });
    }

    public void initListener() {
        tv_customer_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // A new popup is built on each tap. Its confirm button dials the number with
                // dashes removed, so "123-4567" becomes "1234567".
                PhoneNumberPop popCallNumberPop = new PhoneNumberPop(ActivityFeedback.this, phoneNumberStr);
                popCallNumberPop.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String tel = phoneNumberStr.replace("-", "");
                        ActivityNavigator.dialPhone(ActivityFeedback.this, tel);

                    }
                });
                popCallNumberPop.show();
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_feedback);
    }

    /**
     * Shows a non-cancelable confirmation whose OK button finishes the activity. It skips showing
     * when the activity is already finishing, since a dialog can't be attached to a closing
     * window.
     */
    private void ShowLoginErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("感谢您的反馈,我们会尽快处理您的意见");
        builder.setTitle("提交成功");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityFeedback.this.finish();
            }
        });
        builder.setCancelable(false);
        if (!isFinishing()) {
            builder.create().show();
        }
    }

}
