/*
 * Registration screen where the user enters a phone number, requests an SMS code, then submits
 * number and code to reach the registration-complete screen. Both buttons send the same
 * sendCheckCode request; the 604 reply says whether the number is already registered, and if not,
 * canToRegister decides between asking for a code through sendUpdateFlag and moving on. A 610
 * reply with result 0 starts a countdown on the verification button through a main-looper handler.
 * onCreate reads intent extras, builds views, listeners and the loading popup, then registers the
 * message handlers. An optional header shows a nick and face passed in the intent.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.RegisterInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.FaceImageView;

public class ActivityRegister extends BaseActivity implements FaceImageLoader.OnCompleteListener {
    public final String TAG = ActivityRegister.class.getSimpleName();
    /**
     * Set from the input by either button and read later by the 604 handler.
     */
    String phoneNumber = "";
    String checkCode = "";
    /**
     * Countdown length in seconds before a new code can be requested.
     */
    int startTime = 60;
    /**
     * Counts down from startTime during the timer and is reset to startTime when it reaches 0.
     */
    int currentTime = startTime;
    /**
     * Bound to the main looper, so posted timer steps touch views on the main thread; cleared in
     * onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /*--->UI组件<---*/
    TextView login_text;
    EditText editext_input_invitation_code;
    EditText phone_text;
    EditText check_code;
    Button verification_btn;
    Button submit_btn;
    Button qq_login_btn;
    /**
     * True after submit and false after the code button; the 604 handler reads it to choose the
     * follow-up.
     */
    boolean canToRegister = false;

    private FaceImageView image_face;
    private LinearLayout layout_head;
    private TextView nick_text;

    /*--->弹窗Loading<---*/
    RotatingLoadingPopup popWindowLoding = null;
    /**
     * Any non-zero value shows the header with nick and face.
     */
    private int registerType;
    private String nick;
    private String facePath;
    FaceImageLoader faceViewManager;


    private BaseActivity selfContext = this;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_register);
    }

    public void initActionBar() {
        setTitle(getString(R.string.register));
        setShowActionBarButton(1);
    }

    //=================== 生命周期方法 =============================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initView, because initHeadView uses registerType, nick and
        // facePath.
        getResult();
        initActionBar();
        initView();
        // Creates the loading popup, which the 604 handler dismisses, before any handler is
        // registered.
        initLisetner();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending runnables first stops countdown steps from running after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void getResult() {
        registerType = getIntent().getIntExtra("BUNDLE_REGISTER_TYPE", 0);
        nick=getIntent().getStringExtra("BUNDLE_REGISTER_NICK");
        facePath=getIntent().getStringExtra("BUNDLE_REGISTER_FACE");
    }
    //=================== 消息处理 =============================

    /**
     * 初始化数据
     */
    public void initData() {
        initRep();
    }

    public void initRep() {
        repCheckRegister();
        repGetMobileCheckCode();
        repModifyUserInfo();
    }

    /**
     * 下发-------》614 修改用户信息
     */
    public void repModifyUserInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH,614, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                // Result fields are read only when logErrorIfAny returns false.
                if (!AppCommonUtils.logErrorIfAny(ActivityRegister.this, msg, 614)) {
                    int result = msg.getInt32(60011);
                    // A positive value counts as success; zero or negative shows the failure
                    // message.
                    if (result > 0) {
                        LogUtil.showToast(ActivityRegister.this, getString(R.string.reset_info_succeed));
                    } else {
                        LogUtil.showToast(ActivityRegister.this, getString(R.string.reset_info_failure));
                    }
                }
            }
        });
    }

    /**
     * 下发-------》用户获取手机验证码
     */
    public void repGetMobileCheckCode() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH,610, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive610");
                ResponseDao dao = UserResponseParser.parseActionResult(msg);
                // Replies flagged as message errors are ignored without feedback.
                if (!dao.isMsgErr()) {
                    int result = dao.getResult();// result 0表示成功()
                    showToastMss(result);
                }
            }
        });
    }

    private void showToastMss(int result) {
        // 0 shows success and starts the countdown, 1 and 2 show specific errors, and any other
        // value shows the out-of-count message.
        switch (result) {
            case 0:
                LogUtil.showToast(this, getString(R.string.check_code_send_succeed));
                //2.倒计时60秒
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        timerCalculate(true);
                        DateTimeUtils.saveChangerPassTime();
                    }
                });
                break;
            case 1:
                LogUtil.showToast(this, getString(R.string.unfound_user));
                break;
            case 2:
                LogUtil.showToast(this, getString(R.string.phone_err));
                break;
            default:
                LogUtil.showToast(this, getString(R.string.out_count));
                break;
        }
    }

    /**
     * 下发-------》用户注册
     */
    public void repCheckRegister() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH,604, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                // Dismissed on every reply, matching the show() in both button handlers.
                popWindowLoding.dismiss();
                LogUtil.log(TAG, "onReceive604");
                ResponseDao dao = UserResponseParser.parseCommandResult(msg);
                if (!dao.isMsgErr()) {
                    int result = dao.getResult();
                    // Per the existing note, 1 means the number is already registered; any other
                    // result continues.
                    if (result == 1) {
                        LogUtil.showToast(ActivityRegister.this, getString(R.string.register_failure_user_exist));//该手机号已经注册
                    } else {
                        LogUtil.log(TAG, "验证用户不存在，提交注册或获取验证码");
                        if (canToRegister) {
                            //跳转到注册完成页面
                            goActivityRegisterComplete();
                        } else {
                            //发送获取验证码
                            AuthRequests.sendUpdateFlag(ActivityRegister.this, 1, phoneNumber, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转到注册完成页面  RegisterComplete
     */
    public void goActivityRegisterComplete() {
        // Carries the code and number from the last submit to the completion screen; finishing
        // afterwards removes this screen from the back stack.
        RegisterInfoDao dao = new RegisterInfoDao();
        dao.setCheckCode(checkCode);
        dao.setContactValue(phoneNumber);
        dao.setCommendID(1);
        ActivityNavigator.startRegisterComplete(this, dao);
        finish();
    }


    /**
     * 初始化视图
     */
    public void initView() {
        // Passing this as the listener makes the loader call onComplete.
        faceViewManager=new FaceImageLoader(selfContext, true,this);
        login_text = (TextView) findViewById(R.id.login_text);
        verification_btn = (Button) findViewById(R.id.verification_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        qq_login_btn = (Button) findViewById(R.id.qq_login_btn);
        phone_text = (EditText) findViewById(R.id.phone_text);
        check_code = (EditText) findViewById(R.id.check_code);
        editext_input_invitation_code = (EditText) findViewById(R.id.editext_input_invitation_code);
        initHeadView();
    }

    /**
     * 初始化事件监听
     */
    public void initLisetner() {
        popWindowLoding = new RotatingLoadingPopup(this);
        login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        verification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag makes the 604 reply request a code instead of finishing
                // registration.
                canToRegister = false;
                phoneNumber = phone_text.getText().toString().trim();
                boolean isPhone = AppCommonUtils.checkPhoneInput(ActivityRegister.this, phoneNumber);
                if (isPhone) {
                    AuthRequests.sendCheckCode(ActivityRegister.this, 1, phoneNumber);
                    popWindowLoding.show();
                }
            }
        });
        qq_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getApp();
                App.senRegisterLoginedBC();
                finish();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is only checked for emptiness here; the same check request is sent, and
                // a reply showing the number is unregistered moves on to the completion screen.
                canToRegister = true;
                phoneNumber = phone_text.getText().toString().trim();
                checkCode = check_code.getText().toString();
                boolean isPhone = AppCommonUtils.checkPhoneInput(ActivityRegister.this, phoneNumber);
                if (isPhone) {
                    if (TextUtils.isEmpty(checkCode)) {
                        LogUtil.showToast(ActivityRegister.this, getString(R.string.check_code_isnull));
                    } else {
                        //检查是否存在这个用户
                        AuthRequests.sendCheckCode(ActivityRegister.this, 1, phoneNumber);
                        popWindowLoding.show();
                    }
                }
            }
        });
    }


    /**
     * 验证手机号码是否合法
     */
    public boolean isPhoneNumber(String phoneNumber, String msg) {
        // Returns true only for non-empty input accepted by isPhoneNumber11; null, empty or
        // rejected input shows msg and returns false.
        boolean isPhone = false;
        if (phoneNumber == null || phoneNumber.equals("")) {
            LogUtil.showToast(ActivityRegister.this, msg);
            return isPhone;
        }
        if (phoneNumber.length() > 0 && AppCommonUtils.isPhoneNumber11(phoneNumber)) {
            isPhone = true;
            return isPhone;
        } else {
            LogUtil.showToast(ActivityRegister.this, msg);
        }
        return isPhone;
    }

    /**
     * 获取验证码点击后的定时器
     */
    public void timerCalculate(boolean flag) {
        int delay = 1000;
        // The first step runs at once and later steps every 1000 ms. From 60 the first call leaves
        // 59, disables the button and shows 59; each later step lowers the count by one; when a
        // call finds 0 the button is re-enabled and the count is reset to 60.
        if (flag) delay = 0;
        if (currentTime > 0) {
            currentTime--;
            // Only the first step changes the label here; later steps update it in the posted
            // runnable.
            if (verification_btn.isEnabled()) {
                verification_btn.setEnabled(false);
                verification_btn.setText(getString(R.string.sened_sms) + currentTime);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (verification_btn != null) {
                        verification_btn.setText(getString(R.string.sened_sms) + currentTime);
                        verification_btn.setTextColor(getResources().getColor(R.color.gray_aaa));
                    }
                    timerCalculate(false);
                }
            }, delay);
        } else {
            if (verification_btn != null) {
                verification_btn.setEnabled(true);
                verification_btn.setText(getString(R.string.get_check_code));
                currentTime = startTime;
            }
        }
    }

    public void initHeadView(){
        image_face=(FaceImageView)findViewById(R.id.image_face);
        nick_text=(TextView)findViewById(R.id.nick_text);
        layout_head=(LinearLayout)findViewById(R.id.layout_head);
        // Shown for any non-zero registerType and hidden otherwise.
        if(registerType!=0){
            layout_head.setVisibility(View.VISIBLE);
        }else{
            layout_head.setVisibility(View.GONE);
        }

        // Face and nick are applied only when non-empty, so the layout's defaults stay otherwise.
        if(!AppCommonUtils.isEmptyString(facePath)){
            image_face.setFacePath(facePath);
        }
        if(!AppCommonUtils.isEmptyString(nick)){
            nick_text.setText(nick);
        }
    }


    @Override
    public void onComplete() {
        if(!AppCommonUtils.isEmptyString(facePath)){
            image_face.setFacePath(facePath);
        }
    }
}
