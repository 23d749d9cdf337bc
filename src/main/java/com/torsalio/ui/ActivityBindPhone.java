/*
 * Binds a phone number to the logged-in user in two steps over the auth service. The code button
 * validates the phone and requests an SMS code. Reply 610 toasts the outcome and, on success,
 * starts a 60-second countdown that keeps the button disabled. The submit button checks phone and
 * code and sends them with the password and user id; reply 606 with result 0 closes the screen.
 * initData also builds a coloured, clickable tail on the tips text that opens a web page, and
 * onDestroy drops pending countdown steps.
 */
package com.torsalio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.NoBackgroundLinkMovementMethod;
import com.torsalio.widget.NoUnderLineClickSpan;

public class ActivityBindPhone extends BaseActivity {
    EditText phone_text;
    EditText check_code;
    EditText pass_text;
    Button submit_btn;
    Button verification_btn;
    String phone = "";
    String checkCode = "";
    String pass = "";
    /**
     * Countdown length in seconds. currentTime holds the remaining value and is reset to startTime
     * when the countdown finishes.
     */
    int startTime = 60;
    int currentTime = startTime;
    /**
     * Bound to the main looper, so every countdown step runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView tips_info;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending countdown step so none touches the button after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void initData() {
        String info = getString(R.string.login_tips_info);

        SpannableString spannableString = new SpannableString(info);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4279ba"));
        // Colours the characters from offset 11 to the end of login_tips_info; the string must be
        // at least 11 characters long or setSpan throws.
        spannableString.setSpan(colorSpan, 11, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        NoUnderLineClickSpan agreementClickableSpan = new NoUnderLineClickSpan() {
            @Override
            public void onClick(View widget) {
                toActivityWeb();
            }
        };
        // The same range is made clickable and opens the web page through toActivityWeb.
        spannableString.setSpan(agreementClickableSpan, 11, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips_info.setText(spannableString);
        // A movement method is needed for taps on the clickable span to reach its onClick.
        tips_info.setMovementMethod(NoBackgroundLinkMovementMethod.getInstance());

        // Reply handlers are registered here, before initListener wires the buttons that send
        // requests.
        initRep();
    }

    public void initRep() {
        repGetMobileCheckCode();
        repBindLogoInfo();
    }

    public void repBindLogoInfo() {

        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 606, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                ResponseDao responseDao = UserResponseParser.parseResultCode(message);
                if (!responseDao.isMsgErr()) {
                    if (responseDao.getResult() == 0) {
                        LogUtil.showToast(ActivityBindPhone.this, getString(R.string.bind_succeed));
                        finish();
                    } else {
                        LogUtil.showToast(ActivityBindPhone.this, getString(R.string.bind_failure));
                    }
                }
            }
        });
    }

    public void initView() {
        phone_text = (EditText) findViewById(R.id.phone_text);
        check_code = (EditText) findViewById(R.id.check_code);
        pass_text = (EditText) findViewById(R.id.pass_text);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        verification_btn = (Button) findViewById(R.id.verification_btn);
        tips_info = (TextView) findViewById(R.id.bind_phone_tips_info);
    }

    public void initListener() {
        verification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phone_text.getText().toString().trim();
                // Only a phone that passes checkPhoneInput triggers the code request. The
                // countdown does not start here; it waits for a successful 610 reply.
                if (AppCommonUtils.checkPhoneInput(ActivityBindPhone.this, phone)) {
                    AuthRequests.sendUpdateFlag(ActivityBindPhone.this, 1, phone, 1);
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDataEnable()) {
                    int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                    AuthRequests.sendVerifyCode(ActivityBindPhone.this, 1, phone, userId, pass, checkCode);
                }
            }
        });
    }

    /**
     * Refreshes phone, checkCode and pass from the fields. Returns true only when the phone passes
     * checkPhoneInput and the code is non-empty, and the submit click sends these just-read
     * members.
     */
    public boolean checkDataEnable() {
        boolean result = false;
        phone = phone_text.getText().toString().trim();
        checkCode = check_code.getText().toString().trim();
        pass = pass_text.getText().toString().trim();
        if (AppCommonUtils.checkPhoneInput(this, phone)) {
            if (AppCommonUtils.isEmptyString(checkCode)) {
                LogUtil.showToast(this, getString(R.string.check_code_isnull));
            } else {
                result = true;
            }
        }

        return result;
    }

    public void initActionBar() {
        setTitle(getString(R.string.binding_phone));
        setShowActionBarButton(1);
    }

    /**
     * Each call decrements currentTime and schedules the next step: at once on the first call, one
     * second later after that. Starting at 60, the label shows 59 at once, 58 a second later, and
     * so on. After showing 0 the next call finds currentTime at 0, re-enables the button, restores
     * its label and resets currentTime to 60.
     */
    public void timerCalculate(boolean isRunNow) {
        long delayTime = 1000;
        if (isRunNow) {
            delayTime = 0;
        }

        if (currentTime > 0) {
            currentTime--;
            // Only the first step finds the button enabled, so disabling it and setting the first
            // label happen once; later labels come from the posted runnable.
            if (verification_btn.isEnabled()) {
                verification_btn.setEnabled(false);
                verification_btn.setText(getString(R.string.sened_sms) + currentTime);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (verification_btn != null) {
                        verification_btn.setText(getString(R.string.sened_sms) + currentTime);
                    }
                    timerCalculate(false);
                }
            }, delayTime);
        } else {
            if (verification_btn != null) {
                verification_btn.setEnabled(true);
                verification_btn.setText(getString(R.string.get_check_code));
                currentTime = startTime;
            }
        }
    }

    public void repGetMobileCheckCode() {

        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 610, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                ResponseDao responseDao = UserResponseParser.parseActionResult(message);
                if (!responseDao.isMsgErr()) {

                    int result = responseDao.getResult();
                    showToastMss(result);
                }
            }
        });

    }

    private void showToastMss(int result) {
        switch (result) {
            case 0:
                LogUtil.showToast(this, getString(R.string.check_code_send_succeed));
                // Posting to the main-looper handler runs the countdown, which changes the button,
                // on the UI thread, whatever thread delivers the reply.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        timerCalculate(true);
                    }
                });
                break;
            default:
                LogUtil.showToast(this, getString(R.string.check_code_send_failure));
                break;
        }
    }

    private void toActivityWeb() {
        PublicPlamDao dao = new PublicPlamDao();
        String param = AppCommonUtils.getChannelName();
        // The URL is the base URL, a fixed register path, and the channel name appended directly
        // after it.
        dao.setUrl(AppCommonUtils.getBaseUrl() + "/mobile/show_text/register" + param);
        dao.setMark(1);
        ActivityNavigator.startWeb(selfContext, dao);
    }


}
