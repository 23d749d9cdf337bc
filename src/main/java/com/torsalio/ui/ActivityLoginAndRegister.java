/*
 * Runs a screen for three kinds of sign-in: password, SMS code, and WeChat, QQ or Sina accounts;
 * it also registers new users with a phone number, an SMS code and an optional invite code. Click
 * handlers send requests through AuthRequests and keep their inputs in shared fields such as
 * phoneNumber, checkCode, loginType, isRegister, reqSecuCode and userInfoDao. Replies arrive as
 * messages keyed by command number and go to the processors that initRep registers, which read
 * those same fields to pick the next request. A sign-in ends by writing the session into the
 * app-wide UserInfoDao and PreferenceCache and then requesting the profile; the reply to that
 * request (616) finishes the screen. Third-party accounts that need a phone binding go through
 * ActivityBindPhoneCenter, and the sign-in completes in onActivityResult.
 */
package com.torsalio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.api.course.UserApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.LoadingListener;
import com.torsalio.callback.StatisticClickListener;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.RegisterInfoDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.dao.userInfo.InviteCodeOrUserIdInfo;
import com.torsalio.dao.userInfo.IssuedGiftResultDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.UiListenerRegistry;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.AuthRequests;
import com.torsalio.response.FileParser;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BadgeUtils;
import com.torsalio.utils.EmojiFilter;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.widget.NoBackgroundLinkMovementMethod;
import com.torsalio.widget.NoUnderLineClickSpan;
import com.torsalio.widget.OnClickStatisticeBase;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements LoadingListener so UiListenerRegistry can call startLoading. It implements
 * IWXAPIEventHandler only so that handleIntent has a handler: onReq and onResp are empty, and
 * WeChat authorization data reaches this screen through the broadcast that initBroadcast
 * registers.
 */
public class ActivityLoginAndRegister extends BaseActivity implements LoadingListener, IWXAPIEventHandler {
    private static final String TAG = ActivityLoginAndRegister.class.getSimpleName();
    /**
     * Values of the TYPE_LOGIN_OR_REGISTER extra, read in setDefaultType. Any other value leaves
     * both login layouts with the visibility the layout file gives them.
     */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;
    private final int BIND_PHONE_FINISH_RESULT = 0x1001;
    private LinearLayout layoutLogin, layoutRegister;
    private TabLayout tabLayout;
    private TextView registerTipsInfo;
    private EditText edtRegisterPhone, edtRegisterSeurityCode, edtRegisterInviteCode;
    private Button btnRegisterSeurityCode, btnRegisterSubmit;
    Button weixin_login_btn, submit_login_btn, qq_login_btn, login_sina;
    EditText phone_login_text;
    EditText check_code, phone_text, pass_text;

    Button verification_btn;  //获取验证码

    Button submit_btn;
    private RelativeLayout back, title_head;
    private TextView left_tab, right_tab;
    private LinearLayout layout_more_login;
    private LinearLayout layout_login, layoutLoginWithCode;
    TextView forget_pass;
    private TextView login_tips_info;
    private IWXAPI iwxapi;

    private RotatingLoadingPopup popWindowLoding;
    /**
     * Social service under the key "com.umeng.login". The QQ and Sina flows share it, and
     * onActivityResult uses its config to route SSO results back to the matching handler.
     */
    UMSocialService mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login");
    /**
     * The platform ids and keys are read once, when the activity object is constructed, and are
     * then used by initWXAPI and initUmengData.
     */
    String WX_APPID = AppCommonUtils.getWxAppId();
    String WX_APPSecret = AppCommonUtils.getWxSecret();
    String QQ_APPID = AppCommonUtils.getQqAppId();
    String QQ_APP_KEY = AppCommonUtils.getQqKey();
    /**
     * Set at the start of initView and null before that, so any code that uses it, such as the
     * status bar call in onCreate, must run after initView.
     */
    private BaseActivity selfContext;
    /**
     * Sign-in channel code: 4 for QQ, 5 for WeChat, 6 for Sina and 7 for phone and SMS code. QQ
     * and Sina cancel and failure paths reset it to 1. Password sign-in leaves it unchanged. It is
     * stored as LOGIN_TYPE, chooses the bind-phone branch in the 648 reply, and decides which ids
     * reqOtherRegister sends.
     */
    private int loginType = 1;
    /**
     * Picks the failure toast in the 608 reply. It starts at 0, the int default; the password and
     * code tabs set it to 0 and 1, and register submit sets it to 1.
     */
    private int logintype;//0:密码登录,1:验证码登录或注册

    /**
     * Written by the click handlers and read later by reply processors (604, registerWithUserId,
     * goActivityRegisterComplete). The values from the last submit therefore stay in force until
     * their reply arrives.
     */
    String phoneNumber = "", checkCode = "";
    /**
     * Login countdown in seconds. currentTime drops by one on each tick and returns to startTime
     * when it reaches zero.
     */
    int startTime = 60, currentTime = startTime;
    /**
     * Main-looper handler for the countdown ticks. onDestroy clears all of its callbacks, which
     * stops a countdown that is still running.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    boolean canToRegister = false;
    boolean hasVerificationCode = false;
    /**
     * A fresh instance is created on each WeChat, QQ or Sina click, and the platform openid,
     * token, nick and icon are collected into it. It stays null until one of those buttons is
     * pressed, so the broadcast receiver ignores WeChat data and toActivityBindPhoneCenter sends
     * no bundle.
     */
    UserInfoDao userInfoDao;
    /**
     * The account returned by a successful 648 reply. saveBindPhoneUserInfo reads it after the
     * bind page reports result 4113.
     */
    private UserInfoDao otherLoginDao = null;
    /**
     * Debounce for the third-party buttons. A click sets it, and it is cleared 6000 ms later by
     * initLimit, in onResume, or right away when WeChat is missing or too old.
     */
    private boolean isTouchWait = false;
    /**
     * True while the register flow runs. It makes the 610 reply start the register countdown
     * instead of the login one, and it makes a successful 608 reply run the invite-code gift query
     * once.
     */
    private boolean isRegister = false;
    /**
     * Separate register-button countdown, so the login and register buttons can count down
     * independently.
     */
    private int registerStartTime = 60, registerCurrentTime = registerStartTime;
    /**
     * Set only by the register "get code" button. The next 604 reply consumes it and requests an
     * SMS instead of signing in.
     */
    private boolean reqSecuCode = false;

    BroadcastReceiver mReceiver = null;
    /**
     * Time of the last handled back press, compared against a 2000 ms window in onKeyDown.
     */
    private long exitTime = 0;

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // The inflater calls this hook for every view it inflates, so the action-bar setting is
        // applied before each view is created.
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters. The WeChat API must exist before its launch intent is handled. initView
        // sets selfContext and finds the views that the status bar call, initData and initListener
        // then use. initListener creates the loading popup, and initRep registers the reply
        // processors before any click can send a request.
        initWXAPI();
        initBroadcast();
        initView();
        AppCommonUtils.setStatusBarDarkMode(true, selfContext);
        initData();
        initListener();
        initUmengData();
        initRep();

        // Runs after initView because it toggles the two login layouts found there.
        setDefaultType();
        setOtherLoginType();
    }

    private void setOtherLoginType() {
    }

    /**
     * 0 登陆或注册页面默认显示验证码登陆 1 登陆或注册页面默认显示账号密码
     */
    private void setDefaultType() {
        // A missing extra reads as 0 (TYPE_LOGIN), which shows the SMS-code layout.
        int typeLoginOrRegister = getIntent().getIntExtra("TYPE_LOGIN_OR_REGISTER", 0); // 获取传递数据

        if (typeLoginOrRegister == TYPE_LOGIN) {
            layout_login.setVisibility(View.GONE);
            layoutLoginWithCode.setVisibility(View.VISIBLE);
        } else if (typeLoginOrRegister == TYPE_REGISTER) {
            layout_login.setVisibility(View.VISIBLE);
            layoutLoginWithCode.setVisibility(View.GONE);
        }
    }


    public void removeBroadcast() {
        // The receiver is non-null only after initBroadcast has registered it, so the check keeps
        // this from unregistering a receiver that was never registered.
        if (mReceiver != null)
            this.unregisterReceiver(mReceiver);
    }

    /**
     * 监听微信登录回调的 合作方 再去请求服务器验证code
     */
    public void initBroadcast() {
        // Listens for WeChat authorization data sent by another component as a broadcast. The data
        // is copied into userInfoDao, and a confirm request of type 5 with the unionid and openid
        // follows; its 648 reply continues the sign-in.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FILTER_WX_PAY_RESULT");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("FILTER_WX_PAY_RESULT")) {
                    LogUtil.log(TAG, "BroadcastReceiver:FILTER_WX_PAY_RESULT");
                    // Reads the four fields from the bundle extra FILTER_WX_AUTH_FINISHI_VALUE.
                    // The openid goes into the same QqOpenId slot that QQ and Sina use, which
                    // reqOtherRegister later reads as openId for type 5.
                    Bundle bundle = intent.getBundleExtra("FILTER_WX_AUTH_FINISHI_VALUE");
                    String nickname = bundle.getString("nickname");
                    String unionid = bundle.getString("unionid");
                    String headimgurl = bundle.getString("headimgurl");
                    String openid = bundle.getString("openid");

                    // Acts only after the WeChat button has created userInfoDao in this instance;
                    // otherwise the broadcast is ignored.
                    if (userInfoDao != null) {
                        userInfoDao.setUnionid(unionid);
                        userInfoDao.setNick(nickname);
                        userInfoDao.setIconUrl(headimgurl);
                        userInfoDao.setQqOpenId(openid);
                        AuthRequests.sendConfirmCode(selfContext, 5, unionid, openid);
                    }
                }
            }
        };
        // On API 33 and later the receiver is marked not exported. Earlier versions instead
        // require senders to hold the package-scoped permission named here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public void initWXAPI() {
        // Creates the WeChat API with signature checking on and registers the app id. handleIntent
        // then passes the launch intent to this class, whose handler methods are empty.
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APPID, true);
        iwxapi.registerApp(WX_APPID);
        iwxapi.handleIntent(getIntent(), this);
    }

    public void setResult() {
        // Uses the BUNDLE_LOGIN_FROM_TYPE extra as the result code and returns the launch intent.
        // With no extra the code is 0, which is the platform's RESULT_CANCELED value.
        setResult(getIntent().getIntExtra("BUNDLE_LOGIN_FROM_TYPE", 0), getIntent());
    }

    public void initRep() {
        // Each call adds one processor: 608, 604, 602, 616, 610 and 648 on SVC_AUTH, and 706 on
        // SVC_FILE.
        repLogin();
        repCheckRegisterTest();
        repReplyRegister();
        repUserInfo();
        repGetMobileCheckCode();
        repOtherLogin();
        repUploadZipFile();
    }

    public void repOtherLogin() {
        // Handles the reply to the third-party confirm requests of types 4, 5 and 6. On a message
        // error it hides the popup and shows the server's error text. Otherwise it branches on the
        // result code.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 648, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive:648");
                String logTime = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n 第三方登录响应成功：648";

                ResponseDao responseDao = UserResponseParser.parseUserExtend(message);
                if (responseDao.isMsgErr()) {
                    hindPopLoding();
                    LogUtil.toast(selfContext, getString(R.string.data_fail_try_again) + responseDao.getErrorMessage());
                    String sddsd = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n 第三方登录响应错误信息:" + responseDao.getErrorMessage();
                    return;
                }

                // Result 0 means the account exists, and 3 means it must be bound to a phone
                // first. Any other code only shows a toast with the code, for example "result：2".
                switch (responseDao.getResult()) {
                    case 0: {//登录成功
                        UserInfoDao resultDao = responseDao.getUserInfoDao();
                        int userId = resultDao.getUserId();
                        // The user id is stored app-wide before the bind decision, so reqUserInfo
                        // still has an id to send if the bind page later returns 4113.
                        App.getApp().getUserHelper().getUserInfoDao().setUserId(userId);

                        otherLoginDao = resultDao;
                        //是否绑定手机 0 否 1 是
                        int isBindPhone = JsonUtils.parseBindPhone(resultDao.getExtend()).getBindPhoneState();
                        String qqqqssss = DateTimeUtils.formatNow("yyyyMMddHHmmss") +
                                "\n 第三方登录成功，是否已经绑定手机:" + isBindPhone;
                        if (isBindPhone == 1) {//已绑定
                            // Already bound: the result is set for the caller, and saveUserInfo
                            // persists the session and requests the profile, whose 616 reply
                            // finishes the screen.
                            setResult();
                            saveUserInfo(resultDao);
                        } else {
                            //去绑定Activity
                            toActivityBindPhoneCenter(1, 0, 4113);
                            LogUtil.log(TAG, "未绑定手机，跳转绑定页面：4113");
                        }
                    }
                    break;

                    // Account not yet bound: the bind page opens in state 2 with the channel code.
                    // Only loginType 4, 5 and 6 are handled; any other value does nothing, and the
                    // loading popup stays visible.
                    case 3: {
                        //第一次登录 未绑定手机 去绑定
                        if (loginType == 4) { //QQ登录
                            String wwww = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n QQ登录失败 绑定手机";
                            toActivityBindPhoneCenter(2, loginType, 4116);
                        } else if (loginType == 5) { //微信
                            String wwww = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n 微信登录失败 绑定手机";
                            toActivityBindPhoneCenter(2, loginType, 4116);
                        } else if (loginType == 6) { // 新浪登录
                            String wwww = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n 新浪登录失败 绑定手机";
                            toActivityBindPhoneCenter(2, loginType, 4116);
                        }
                    }
                    break;

                    default:
                        LogUtil.showToast(selfContext, "服务器异常，请稍后重试 result：" + responseDao.getResult());
                        break;
                }
            }
        });
    }

    /**
     * Opens the bind page with BUNDLE_TYPE set to the state (1 for an existing account, 2 for a
     * new one) and BUNDLE_LOGIN_FROM_TYPE set to the channel; the existing-account path passes 0.
     * The collected platform data goes along as a Serializable only when userInfoDao exists, and
     * the outcome arrives in onActivityResult.
     */
    public void toActivityBindPhoneCenter(int state, int loginType, int requestCode) {
        Intent intent = new Intent(selfContext, ActivityBindPhoneCenter.class);
        intent.putExtra("BUNDLE_TYPE", state);
        intent.putExtra("BUNDLE_LOGIN_FROM_TYPE", loginType);
        if (userInfoDao != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_REGISTER_INFO", userInfoDao);
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 请求User的信息
     */
    public void reqUserInfo() {
        // Sends the profile request only when the app-wide user id is positive. Otherwise no 616
        // reply comes, so the screen stays open, and any loading popup shown by saveUserInfo stays
        // visible.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        if (userId > 0) {
            AuthRequests.sendCheckAuth(ActivityLoginAndRegister.this, userId);
        }
    }

    /**
     * 接收到登录返回
     */
    public void repLogin() {
        // Handles the sign-in reply for password, SMS-code, register and QQ requests. The popup is
        // hidden first so that every branch, including errors, clears it.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 608, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive:608");
                hindPopLoding();

                ResponseDao resultDao = UserResponseParser.parseUserLogin(message);
                if (resultDao.isMsgErr()) {
                    LogUtil.toast(selfContext, getString(R.string.data_fail_try_again) + resultDao.getErrorMessage());
                } else {
                    switch (resultDao.getResult()) {
                        case 0: {
                            UserInfoDao userDao = resultDao.getUserInfoDao();
                            // On result 0 the nick is copied only when non-empty, so an empty
                            // server nick keeps the current one. The user id and token go to both
                            // PreferenceCache and an internal file, and the token is also set on
                            // the app-wide user.
                            String token = userDao.getAccessToken();
                            int userId = userDao.getUserId();
                            String nick = userDao.getNick();

                            UserInfoDao meDao = App.getApp().getUserHelper().getUserInfoDao();
                            if (!AppCommonUtils.isEmptyString(nick))
                                meDao.setNick(nick);

                            meDao.setUserId(userId);
                            PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);
                            PreferenceCache.getInstance().putInt2("LOGIN_USERID", userId);
                            FileUtil2.writeInternalFile("LOGIN_USERID_SAVE_FILE", "" + userId);

                            PreferenceCache.getInstance().putString2("LOGIN_USER_NAME", nick);
                            PreferenceCache.getInstance().putBoolean2("ACESSTOKEN_WEEK_MARK", false);

                            String wwww = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n 账号登录成功token:\n" + token;
                            LogUtil.log(TAG, "登录成功");

                            PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", token);
                            FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", token);

                            //启用数据库
                            ChatMessageDb.getInstance();
                            meDao.setAccessToken(token);

                            // The profile request must follow the id update above, because
                            // reqUserInfo reads the id from the app-wide user; its 616 reply
                            // finishes the screen.
                            reqUserInfo();
                            sendBroadcast(new Intent("FILTER_LOGIN_FINISH"));
                            sendBroadcast(new Intent("FILTER_NOTIFY_DATA_TAO_STOCK_CIRCLE"));

                            AppCommonUtils.hideKeyboardIfActive(ActivityLoginAndRegister.this);
                            ActivityNavigator.startNotificationService(ActivityLoginAndRegister.this);

                            BadgeUtils.notifyTypeOne(selfContext, userId);

                            setResult();

                            // The flag is cleared before use so that a later sign-in does not
                            // repeat the gift query. The invite code is read from the field at
                            // reply time, not at submit time.
                            if (isRegister) {
                                isRegister = false;
                                String inviteCode = edtRegisterInviteCode.getText().toString().trim();
                                doOnRegisterSuccess(inviteCode);
                            }
                        }
                        break;

                        default: {
                            // Chooses the failure message by input mode: 0 for password, 1 for SMS
                            // code, and the generic text for any other value.
                            if (logintype == 0) {
                                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.login_failure));
                            } else if (logintype == 1) {
                                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.login_failure_yanzhengma));
                            } else {
                                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.login_failure_defalut));
                            }
                        }
                        break;
                    }
                }
            }
        });
    }


    private void doOnRegisterSuccess(String inviteCode) {
        // Registration success only triggers the invite-code gift query.
        IssuedGift(inviteCode);
    }

    /**
     * 通过邀请码获取到邀请id
     *
     * @param inviteCode
     */
    private void getUserIdFromInviteCode(String inviteCode) {
        // Only the first record of the response is used. If its type is 1 and its resCode is
        // neither empty nor "0", registration continues with that code. "0" shows the not-exist
        // toast. An empty resCode, another type, or an empty list only hides the popup, with no
        // message and no registration.
        UserApi.queryInviteRecord(inviteCode, new BaseHttpCallback<List<InviteCodeOrUserIdInfo>>() {
            @Override
            public void onResoponse(List<InviteCodeOrUserIdInfo> result) {
                if (result.size() > 0) {
                    InviteCodeOrUserIdInfo item = result.get(0);
                    if (item.getType() == 1) {
                        String resCode = item.getResCode();
                        if (TextUtils.isEmpty(resCode)) {
                            hindPopLoding();
                            return;
                        }

                        if (!resCode.equals("0")) {
                            if (mSelfActivity != null) {
                                registerWithUserId(resCode);
                            }
                        } else {
                            if (mSelfActivity != null) {
                                hindPopLoding();
                                Toast.makeText(mSelfActivity, "邀请码不存在", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        hindPopLoding();
                    }
                } else {
                    hindPopLoding();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mSelfActivity != null) {
                    Toast.makeText(mSelfActivity, "邀请码验证失败", Toast.LENGTH_SHORT).show();
                    hindPopLoding();
                }
            }
        });
    }

    /**
     * 注册
     *
     * @param userId 邀请人的userid
     */
    private void registerWithUserId(String userId) {
        // Builds a JSON object with inviteCode set to the resolved code and inviteId set to "APP",
        // and sends it as the last argument of a type-7 sign-in. Where other sign-ins pass a
        // display name there, this one passes the invite data, and it skips the 604 check step.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inviteCode", userId);
        jsonObject.put("inviteId", "APP");
        String inviteInfo = jsonObject.toJSONString();
        AuthRequests.sendLogin(selfContext, 7, phoneNumber, checkCode, inviteInfo);
    }

    /**
     * 查询当天的推广记录
     */
    private void IssuedGift(String inviteCode) {
        // Runs only for a non-empty invite code. The callback body is empty, so the query's result
        // does not change this screen.
        if (!TextUtils.isEmpty(inviteCode))
            UserApi.queryPromoterToday(inviteCode, new BaseHttpCallback<List<IssuedGiftResultDao>>() {
                @Override
                public void onResoponse(List<IssuedGiftResultDao> result) {
                }
            });
    }

    /**
     * Persists a third-party session. It shows the popup, which the 616 reply hides, and writes
     * nick and token only when they are non-empty so that earlier values survive. It stores the
     * channel as LOGIN_TYPE and as the user's "from" name, then requests the profile and sends the
     * finish broadcasts.
     */
    public void saveUserInfo(UserInfoDao userDao) {
        showPopLoding();

        String token = userDao.getAccessToken();
        int userId = userDao.getUserId();
        String nick = userDao.getNick();

        UserInfoDao dao = App.getApp().getUserHelper().getUserInfoDao();
        if (!AppCommonUtils.isEmptyString(nick))
            dao.setNick(nick);

        if (!AppCommonUtils.isEmptyString(token))
            dao.setAccessToken(token);

        dao.setUserId(userId);
        PreferenceCache.getInstance().putInt2("LOGIN_TYPE", loginType);
        App.getApp().getUserHelper().getUserInfoDao().setFrom(AppCommonUtils.getLoginTypeName(loginType));
        PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);
        PreferenceCache.getInstance().putInt2("LOGIN_USERID", userId);
        FileUtil2.writeInternalFile("LOGIN_USERID_SAVE_FILE", "" + userId);

        PreferenceCache.getInstance().putString2("LOGIN_USER_NAME", nick);
        PreferenceCache.getInstance().putBoolean2("ACESSTOKEN_WEEK_MARK", false);

        ChatMessageDb.getInstance();

        String wwww = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n 第三方登录成功token:\n" + token;
        LogUtil.log(TAG, "登录成功");

        // The token goes to preferences and the internal file only when present, so a reply
        // without a token leaves any stored token in place.
        if (!AppCommonUtils.isEmptyString(token)) {
            PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", token);
            FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", token);
            App.getApp().getUserHelper().getUserInfoDao().setAccessToken(token);
        }

        reqUserInfo();
        loginFinish();
    }

    /**
     * 绑定完手机号码 保存用户信息
     */
    public void saveBindPhoneUserInfo() {
        // Completes a sign-in after the bind page returns 4113, using the account saved by the 648
        // reply. Without that account it only shows a toast. It writes no user id or token here,
        // since the 648 handler already stored the id app-wide.
        if (otherLoginDao == null) {
            LogUtil.showToast(selfContext, "获取登录信息失败");
            return;
        }
        showPopLoding();
        String nick = otherLoginDao.getNick();

        UserInfoDao meDao = App.getApp().getUserHelper().getUserInfoDao();
        if (!AppCommonUtils.isEmptyString(nick))
            meDao.setNick(nick);

        PreferenceCache.getInstance().putInt2("LOGIN_TYPE", loginType);
        App.getApp().getUserHelper().getUserInfoDao().setFrom(AppCommonUtils.getLoginTypeName(loginType));
        PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);

        PreferenceCache.getInstance().putString2("LOGIN_USER_NAME", nick);

        reqUserInfo();
        loginFinish();
    }

    /**
     * 登陆成功
     */
    public void loginFinish() {
        // Marks the user as signed in and sends the login-finished and refresh broadcasts, but
        // does not close the screen; the 616 reply or the caller does that.
        AppCommonUtils.hideKeyboardIfActive(ActivityLoginAndRegister.this);
        PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);
        sendBroadcast(new Intent("FILTER_LOGIN_FINISH"));
        sendBroadcast(new Intent("FILTER_NOTIFY_DATA_TAO_STOCK_CIRCLE"));

        ActivityNavigator.startNotificationService(ActivityLoginAndRegister.this);
    }

    /**
     * 获取到登录成功后的用户返回信息
     */
    public void repUserInfo() {
        // Handles the profile reply. An error shows "登录失败" and sets IS_LOGIN back to false,
        // although earlier steps set it to true. On success the nick is truncated by
        // truncateTitle, the profile fields are copied to the app-wide user, listeners are
        // notified, and the screen finishes.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 616, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                hindPopLoding();

                LogUtil.log(TAG, "onReceive616");
                ResponseDao responseDao = UserResponseParser.parseUserInfo(message);
                if (responseDao.isMsgErr()) {
                    Toast.makeText(mSelfActivity, "登录失败", Toast.LENGTH_SHORT).show();
                    PreferenceCache.getInstance().putBoolean2("IS_LOGIN", false);
                } else {
                    UserInfoDao userDao = responseDao.getUserInfoDao();
                    int userId = userDao.getUserId();
                    String nick = AppCommonUtils.truncateTitle(userDao.getNick());
                    String faceUrl = userDao.getIconUrl();
                    PreferenceCache.getInstance().putString2("LOGIN_USER_FACE", faceUrl);
                    String sex = userDao.getSex();
                    // This local variable hides the field of the same name, so the field keeps the
                    // number the user typed.
                    String phoneNumber = userDao.getPhoneNumber();

                    UserInfoDao meDao = App.getApp().getUserHelper().getUserInfoDao();
                    meDao.setNick(nick);
                    meDao.setIconUrl(faceUrl);
                    meDao.setSex(sex);
                    meDao.setPhoneNumber(phoneNumber);

                    UiListenerRegistry.getInstance().notifyLoginFinish();

                    ActivityLoginAndRegister.this.finish();
                }
            }
        });
    }

    /**
     * 请求到验证码或查询登录
     */
    public void repCheckRegisterTest() {
        // Handles the reply to sendCheckCode, which both register buttons send. Java matches case
        // 1 before default whatever their order: result 1 reports that the user already exists,
        // and every other result moves to the next step.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 604, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                hindPopLoding();
                LogUtil.log(TAG, "onReceive604");

                ResponseDao responseDao = UserResponseParser.parseAltResultCode(message);
                if (responseDao.isMsgErr()) {
                    LogUtil.toast(selfContext, getString(R.string.data_fail_try_again) + responseDao.getErrorMessage());
                } else {
                    int result = responseDao.getResult();
                    switch (result) {
                        default: {
                            if (mSelfActivity != null) {
                                String securityCode = edtRegisterSeurityCode.getText().toString().trim();
                                // If the register "get code" button started this, an SMS is
                                // requested and the flag is cleared. Otherwise an empty code field
                                // also requests an SMS, and a filled one signs in as type 7. For
                                // example, submitting with code "1234" and no invite code leads
                                // here and then to a 608 reply.
                                if (reqSecuCode) {
                                    AuthRequests.sendUpdateFlag(selfContext, 1, phoneNumber, 1);
                                    reqSecuCode = false;
                                } else {
                                    if (TextUtils.isEmpty(securityCode)) {
                                        AuthRequests.sendUpdateFlag(selfContext, 1, phoneNumber, 1);
                                    } else {
                                        String loginName = getString(R.string.phone_login);
                                        AuthRequests.sendLogin(selfContext, 7, phoneNumber, checkCode, loginName);
                                    }
                                }
                            }
                        }
                        break;

                        case 1: {
                            if (mSelfActivity != null) {
                                LogUtil.toast(selfContext, getString(R.string.register_failure_user_exist));
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    public void goActivityRegisterComplete() {
        // Packs the current checkCode and phoneNumber, with commend id 1, into the data that the
        // register-complete screen receives.
        RegisterInfoDao registerInfo = new RegisterInfoDao();
        registerInfo.setCheckCode(checkCode);
        registerInfo.setContactValue(phoneNumber);
        registerInfo.setCommendID(1);
        ActivityNavigator.startRegisterComplete(selfContext, registerInfo);
    }

    public void repReplyRegister() {
        // Handles the register reply. The parsed result code goes to showReqisterMss.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 602, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "reqReceive602");
                ResponseDao responseDao = UserResponseParser.parseCommandResult(message);
                if (responseDao.isMsgErr()) {
                    LogUtil.toast(selfContext, getString(R.string.data_fail_try_again) + responseDao.getErrorMessage());
                } else {
                    int result = responseDao.getResult();
                    showReqisterMss(result);
                }
            }
        });
    }

    private void showReqisterMss(int result) {
        // 0 means registered and then tries a QQ sign-in, 1 means a wrong check code, and any
        // other code is reported as an existing user.
        switch (result) {
            case 0: {
                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.register_succeed));
                reqLoginQQ();
            }
            break;

            case 1:
                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.check_code_err));
                break;

            default:
                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.register_failure_user_exist));
                break;
        }
    }

    /**
     * 请求qq登录
     */
    public void reqLoginQQ() {
        // Uses the QQ open id of the app-wide user, not userInfoDao. Nothing is sent when it is
        // empty. Otherwise a type-4 sign-in goes out, answered by 608.
        UserInfoDao userDao = App.getApp().getUserHelper().getUserInfoDao();
        String qqOpenId = userDao.getQqOpenId();
        if (!AppCommonUtils.isEmptyString(qqOpenId)) {
            showPopLoding();
            AuthRequests.sendLogin(ActivityLoginAndRegister.this, 4, qqOpenId, "", getString(R.string.qq_login));
        }
    }

    public void initView() {
        // selfContext must be set first, because later setup and requests pass it as the context.
        selfContext = this;
        registerTipsInfo = (TextView) findView(R.id.tv_register_tips_info);

        layoutLogin = (LinearLayout) findView(R.id.ll_login_layout);
        layoutRegister = (LinearLayout) findView(R.id.ll_register_layout);

        edtRegisterPhone = (EditText) findView(R.id.edt_phone_register);
        edtRegisterSeurityCode = (EditText) findView(R.id.edt_security_code_register);
        edtRegisterInviteCode = (EditText) findView(R.id.edt_invite_code_register);

        btnRegisterSeurityCode = (Button) findView(R.id.btn_verification_register);
        btnRegisterSubmit = (Button) findView(R.id.btn_register_submit);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        // The register listeners are attached inside initTablayoutView, so they exist only if the
        // tab layout view is found.
        initTablayoutView(tabLayout);

        back = (RelativeLayout) findViewById(R.id.back); //返回
        title_head = (RelativeLayout) findViewById(R.id.title_head); //标题头部

        forget_pass = (TextView) findViewById(R.id.forget_pass); //忘记密码
        String textForgetPass = getString(R.string.forget_pass);
        forget_pass.setText(textForgetPass);

        weixin_login_btn = (Button) findViewById(R.id.weixin_login_btn);
        submit_login_btn = (Button) findViewById(R.id.submit_login_btn);

        login_sina = (Button) findViewById(R.id.login_sina);
        qq_login_btn = (Button) findViewById(R.id.qq_login_btn);
        phone_login_text = (EditText) findViewById(R.id.phone_login_text);
        pass_text = (EditText) findViewById(R.id.pass_text);
        re_remove_phone = (RelativeLayout) findViewById(R.id.re_remove_phone);
        re_remove_pass = (RelativeLayout) findViewById(R.id.re_remove_pass);
        layout_more_login = (LinearLayout) findViewById(R.id.layout_more_login);
        layout_more_login.setVisibility(View.VISIBLE);
        right_tab = (TextView) findViewById(R.id.right_tab);
        left_tab = (TextView) findViewById(R.id.left_tab);

        layout_login = (LinearLayout) findViewById(R.id.layout_login);
        layoutLoginWithCode = (LinearLayout) findViewById(R.id.layout_login_with_code);

        login_tips_info = (TextView) findViewById(R.id.login_tips_info);

        verification_btn = (Button) findViewById(R.id.verification_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        phone_text = (EditText) findViewById(R.id.phone_text);
        check_code = (EditText) findViewById(R.id.check_code);

        // Registers this screen for loading callbacks; onDestroy removes it.
        UiListenerRegistry.getInstance().addLoadingListener(this);
    }

    RelativeLayout re_remove_phone;
    RelativeLayout re_remove_pass;

    private void initTablayoutView(TabLayout tabLayout) {
        // Without the tab layout there are no tabs, no register tips text and no register
        // listeners.
        if (tabLayout != null) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            final TabLayout.Tab tab = tabLayout.newTab();
            tab.setText("登录");
            // TabLayout selects the first tab it receives. That happens before the listener below
            // is set, so the start-up visibility comes from the layout, not from
            // onLoginTabSelected.
            tabLayout.addTab(tab);

            final TabLayout.Tab tab1 = tabLayout.newTab();
            tab1.setText("注册");
            tabLayout.addTab(tab1);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 is the login tab and 1 the register tab. Tapping the selected tab
                    // again does nothing.
                    int position = tab.getPosition();
                    if (position == 0) {
                        onLoginTabSelected();
                    } else if (position == 1) {
                        onRegisterTabSelected();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            initRegisterTipsInfo();
            initRegisterView();
        }
    }

    private void initRegisterView() {
        btnRegisterSeurityCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isRegister and reqSecuCode before sending, so the 604 reply requests the
                // SMS and the 610 reply runs the register countdown. Nothing is sent if
                // checkPhoneInput rejects the number.
                canToRegister = false;
                String callCode = edtRegisterPhone.getText().toString().trim();
                phoneNumber = callCode;
                if (AppCommonUtils.checkPhoneInput(selfContext, callCode)) {
                    isRegister = true;
                    reqSecuCode = true;
                    AuthRequests.sendCheckCode(selfContext, 1, callCode);
                    showPopLoding();
                }
            }
        });

        //注册提交按钮
        btnRegisterSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register submit marks the code mode and channel 7. Phone and code are read
                // untrimmed, unlike the "get code" button. With an invite code the code is
                // resolved first and registration goes straight to sign-in. Without one, the 604
                // step decides between requesting an SMS (empty code) and signing in.
                logintype = 1;
                loginType = 7;
                phoneNumber = edtRegisterPhone.getText().toString();
                checkCode = edtRegisterSeurityCode.getText().toString();
                String inviteCode = edtRegisterInviteCode.getText().toString();
                if (AppCommonUtils.checkPhoneInput(selfContext, phoneNumber)) {
                    showPopLoding();
                    if (!TextUtils.isEmpty(inviteCode)) {
                        //使用邀请码注册
                        getUserIdFromInviteCode(inviteCode);
                        isRegister = true;
                    } else {
                        isRegister = true;
                        String phone = edtRegisterPhone.getText().toString().trim();
                        AuthRequests.sendCheckCode(selfContext, 1, phone);
                    }
                }
            }
        });

        //注册界面监听
        edtRegisterSeurityCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty code gives the submit button the login_bt drawable. A code plus a
                // non-empty phone turns it red. A code with an empty phone leaves the background
                // as it was.
                String securCode = edtRegisterSeurityCode.getText().toString().trim();
                if (securCode.equals("")) {
                    btnRegisterSubmit.setBackgroundResource(R.drawable.bg_round_gradual_login_bt);
                } else {
                    String valueRegsiterPhone = edtRegisterPhone.getText().toString().trim();
                    if (!TextUtils.isEmpty(valueRegsiterPhone))
                        btnRegisterSubmit.setBackgroundResource(R.drawable.bg_round_gradual_red);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRegisterTipsInfo() {
        // Colors the text from offset 8 to the end and makes that part open the registration page.
        // The string must be at least 8 characters long, or setSpan throws.
        String tipsInfo = getString(R.string.register_tips_info);
        SpannableString spannableText = new SpannableString(tipsInfo);
        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#270000")), 8, tipsInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoUnderLineClickSpan clickSpan = new NoUnderLineClickSpan() {
            @Override
            public void onClick(View widget) {
                toActivityWeb();
            }
        };
        spannableText.setSpan(clickSpan, 8, tipsInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTipsInfo.setText(spannableText);
        // The link movement method is what makes the click span respond to taps.
        registerTipsInfo.setMovementMethod(NoBackgroundLinkMovementMethod.getInstance());
    }

    private void onLoginTabSelected() {
        // The third-party buttons are shown only on the login tab.
        layoutLogin.setVisibility(View.VISIBLE);
        layoutRegister.setVisibility(View.GONE);
        layout_more_login.setVisibility(View.VISIBLE);
    }

    private void onRegisterTabSelected() {
        layoutLogin.setVisibility(View.GONE);
        layoutRegister.setVisibility(View.VISIBLE);
        layout_more_login.setVisibility(View.GONE);
    }

    /**
     * 初始化设置提示信息内容
     */
    private void initData() {
        String loginTipsInfo = getString(R.string.login_tips_info);
        SpannableString spannableText = new SpannableString(loginTipsInfo);
        // Same span setup as the register tips: offset 8 to the end is colored and opens the web
        // page.
        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#270000")), 8, loginTipsInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoUnderLineClickSpan clickSpan = new NoUnderLineClickSpan() {
            @Override
            public void onClick(View widget) {
                toActivityWeb();
            }
        };
        spannableText.setSpan(clickSpan, 8, loginTipsInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_tips_info.setText(spannableText);
        login_tips_info.setMovementMethod(NoBackgroundLinkMovementMethod.getInstance());

        // On KitKat and later the title bar is pushed down by the status bar height. The cast
        // needs title_head to sit inside a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && title_head != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title_head.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
            title_head.setLayoutParams(layoutParams);
        }
    }

    private void toActivityWeb() {
        PublicPlamDao publicPlamDao = new PublicPlamDao();
        String flavorDesc = AppCommonUtils.getChannelName();
        // The URL is the image base URL, then the fixed path, then the channel name with no
        // separator. For example, base "B" and channel "x" give "B/mobile/show_text/registerx".
        publicPlamDao.setUrl(AppCommonUtils.getImageBaseUrl() + "/mobile/show_text/register" + flavorDesc);
        publicPlamDao.setMark(1);
        ActivityNavigator.startWeb(selfContext, publicPlamDao);
    }

    /**
     * 初始化监听事件
     */
    public void initListener() {
        // 返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
//      忘记密码
        forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the change-password screen.
                ActivityNavigator.startChangePass(ActivityLoginAndRegister.this);
            }
        });

        // Clears the password-login phone field.
        re_remove_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_login_text.setText("");
            }
        });
        re_remove_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass_text.setText("");
            }
        });

        check_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code field's watcher also toggles re_remove_phone, the button that clears
                // phone_login_text. The submit button turns red only when both the code and
                // phone_text are filled.
                String smsNumber = check_code.getText().toString().trim();
                if (smsNumber.equals("")) {
                    re_remove_phone.setVisibility(View.GONE);
                    submit_btn.setBackgroundResource(R.drawable.bg_round_gradual_login_bt);
                } else {
                    re_remove_phone.setVisibility(View.VISIBLE);
                    String valuePhone = phone_text.getText().toString().trim();
                    if (!TextUtils.isEmpty(valuePhone))
                        submit_btn.setBackgroundResource(R.drawable.bg_round_gradual_red);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //手机号码变化监听
        phone_login_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the password-login phone field has text.
                String phone = phone_login_text.getText().toString().trim();
                if (phone.equals("")) {
                    re_remove_phone.setVisibility(View.GONE);
                } else {
                    re_remove_phone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        phone_login_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the field keeps its normal focus
                // and cursor handling; the same holds for the three listeners below.
                return false;
            }
        });

        phone_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        pass_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        check_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 监听密码框状态
        pass_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty password greys the submit button. A password plus a phone turns it red,
                // and the clear button follows the password field.
                String passTextValue = pass_text.getText().toString().trim();
                if (passTextValue.equals("")) {
                    re_remove_pass.setVisibility(View.GONE);
                    submit_login_btn.setBackgroundResource(R.drawable.bg_round_gradual_login_bt);
                } else {
                    re_remove_pass.setVisibility(View.VISIBLE);
                    String valuePhone = phone_login_text.getText().toString().trim();
                    if (!TextUtils.isEmpty(valuePhone))
                        submit_login_btn.setBackgroundResource(R.drawable.bg_round_gradual_red);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        left_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 切换为密码
                layout_login.setVisibility(View.VISIBLE);
                layoutLoginWithCode.setVisibility(View.GONE);
                // The input mode follows the visible layout: left tab for password (0), right tab
                // for SMS code (1).
                logintype = 0;
            }
        });

        right_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 切换为验证码
                layout_login.setVisibility(View.GONE);
                layoutLoginWithCode.setVisibility(View.VISIBLE);
                logintype = 1;
            }
        });

        // Created here, so any showPopLoding call before initListener builds a popup of its own.
        popWindowLoding = new RotatingLoadingPopup(this);
        //      获取验证码按钮
        verification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Login "get code": isRegister is cleared so the 610 reply runs the login
                // countdown. The request goes straight to sendUpdateFlag without the 604 step.
                canToRegister = false;
                phoneNumber = phone_text.getText().toString().trim();
                if (AppCommonUtils.checkPhoneInput(selfContext, phoneNumber)) {
                    isRegister = false;
                    AuthRequests.sendUpdateFlag(selfContext, 1, phoneNumber, 1);
                    showPopLoding();
                }
            }
        });


        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Code sign-in sets channel 7 but leaves logintype as set by the tabs. It reads
                // the phone untrimmed and sends whatever code is typed, even an empty one, and
                // records a "code" click event.
                loginType = 7;
                phoneNumber = phone_text.getText().toString();
                checkCode = check_code.getText().toString();
                if (AppCommonUtils.checkPhoneInput(selfContext, phoneNumber)) {
                    showPopLoding();
                    AuthRequests.sendLogin(selfContext, 7, phoneNumber, checkCode, getString(R.string.phone_login));
                    ClickTracker.clickAppLogin(selfContext, getBuriedPointProxy(), "code", phoneNumber);
                }
            }
        });
        // 提交登陆按钮
        submit_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This local variable hides the phoneNumber field, so password sign-in leaves the
                // field as it was. The click is recorded only for 11-character numbers.
                String phoneNumber = phone_login_text.getText().toString().trim();
                String pwd = pass_text.getText().toString().trim();
                boolean dataEnable = checkDataEnable(phoneNumber, pwd);
                if (dataEnable) {
                    showPopLoding();
                    AuthRequests.sendLogin(selfContext, 1, phoneNumber, pwd, getString(R.string.phone_login));
                    phone_text.getText().toString().trim();
                    if (!"".equals(phoneNumber)) {
                        if (phoneNumber.length() == 11) {
                            ClickTracker.clickAppLogin(selfContext, getBuriedPointProxy(), "pass", phoneNumber);
                        }
                    }
                }
            }
        });

//        微信登录
        weixin_login_btn.setOnClickListener(new OnClickStatisticeBase(selfContext, "weixin_login_btn", new StatisticClickListener() {
            @Override
            public void onStatisticeClick(View view) {
                // Ignored while a previous third-party click is still inside its 6000 ms window.
                // Each accepted click starts a fresh userInfoDao, so data from an earlier attempt
                // is dropped.
                if (isTouchWait) return;
                showPopLoding();
                isTouchWait = true;
                loginType = 5;
                userInfoDao = new UserInfoDao();
                loginByWeiXinSDK();
                initLimit();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("action", "click_wx_login");
                buriedPointProxy.onEvent(selfContext, hashMap);
            }
        }));

//       QQ登录
        qq_login_btn.setOnClickListener(new OnClickStatisticeBase(selfContext, "qq_login_btn", new StatisticClickListener() {
            @Override
            public void onStatisticeClick(View view) {
                // QQ flow: same debounce and fresh userInfoDao, with channel 4 set before
                // authorization so the 648 reply can choose the bind branch.
                if (isTouchWait) return;
                isTouchWait = true;
                loginType = 4;
                showPopLoding();
                userInfoDao = new UserInfoDao();
                LoginWithQQByUmeng();
                initLimit();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("action", "click_qq_login");
                buriedPointProxy.onEvent(selfContext, hashMap);
            }
        }));

//        新浪登录
        login_sina.setOnClickListener(new OnClickStatisticeBase(selfContext, "login_sina", new StatisticClickListener() {
            @Override
            public void onStatisticeClick(View view) {
                // Sina flow: same pattern with channel 6.
                if (isTouchWait) return;
                isTouchWait = true;
                loginType = 6;
                showPopLoding();
                userInfoDao = new UserInfoDao();
                LoginWithSinaByUmeng();
                initLimit();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("action", "click_wb_login");
                buriedPointProxy.onEvent(selfContext, hashMap);
            }
        }));

        phone_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the code-login phone field loses focus holding exactly 11 characters, an
                // event with the number is recorded.
                String phoneNumber = phone_text.getText().toString().trim();
                if (!hasFocus) {
                    if (!"".equals(phoneNumber)) {
                        if (phoneNumber.length() == 11) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("action", "enter_code_login");
                            hashMap.put("tel", phoneNumber);
                            buriedPointProxy.onEvent(selfContext, hashMap);
                        }
                    }
                }
            }
        });
    }

    /**
     * 限制按钮点击间隔
     */
    public void initLimit() {
        // Clears the debounce 6000 ms after the click, whether or not the sign-in has finished, so
        // a later tap is accepted again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                isTouchWait = false;
            }
        }, 6000);
    }

    public void loginByWeiXinSDK() {
        // Stops with a toast when WeChat is missing or its API level is below the OpenID minimum;
        // in both cases the debounce is cleared at once. Otherwise it sends an auth request with
        // the user-info scope, and the result comes back through the broadcast receiver.
        if (!iwxapi.isWXAppInstalled()) {
            LogUtil.showToast(selfContext, "请先安装微信应用");
            isTouchWait = false;
        } else if (iwxapi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.OPENID_SUPPORTED_SDK_INT) {
            LogUtil.showToast(selfContext, "请先更新微信应用");
            isTouchWait = false;
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_state";
            iwxapi.sendReq(req);
        }
    }

    /**
     * True only when checkPhoneInput accepts the number and the password is non-empty; an empty
     * password shows the pass_isnull toast.
     */
    public boolean checkDataEnable(String text, String simg) {
        boolean isCan = false;
        if (AppCommonUtils.checkPhoneInput(ActivityLoginAndRegister.this, text)) {
            if (AppCommonUtils.isEmptyString(simg)) {
                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.pass_isnull));
            } else {
                isCan = true;
            }
        }
        return isCan;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_login_and_register);
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp arg0) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * When UiListenerRegistry calls this, the loading popup is dismissed.
     */
    @Override
    public void startLoading() {
        hindPopLoding();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and the screen always finishes. exitTime starts at 0, so
        // a first press always takes the first branch. The BROAD_FINISH_APP broadcast is sent only
        // if another back press reaches this instance within 2000 ms of the previous one.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                finish();
            } else {
                Intent intent = new Intent("BROAD_FINISH_APP");
                selfContext.sendBroadcast(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 使用腾讯qq登录
     */
    public void LoginWithQQByUmeng() {

        // QQ authorization. Cancel and error hide the popup and reset loginType to 1. On success
        // the openid, token and uid are stored in userInfoDao when non-empty, and the profile is
        // fetched next.
        mController.doOauthVerify(selfContext, SHARE_MEDIA.QQ,
                new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        String wwww = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n QQ新第三方登陆取消";
                        hindPopLoding();
                        LogUtil.toast(selfContext, "已取消");
                        loginType = 1;
                    }

                    @Override
                    public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
                        String openId = arg0.getString("openid");
                        String access_token = arg0.getString("access_token");
                        String uid = arg0.getString("uid");

                        LogUtil.log(TAG, "QQ返回openid：" + openId);
                        if (!AppCommonUtils.isEmptyString(openId))
                            userInfoDao.setQqOpenId(openId);
                        if (!AppCommonUtils.isEmptyString(access_token))
                            userInfoDao.setAccessToken(access_token);
                        if (!AppCommonUtils.isEmptyString(uid))
                            userInfoDao.setUnionid(uid);

                        mController.getPlatformInfo(selfContext, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                // Only status 200 with a map continues. Every value in the map
                                // must be non-null, since each one is turned into a string. The
                                // confirm request of type 4 then sends the stored openid, and its
                                // 648 reply decides what follows.
                                if (status == 200 && info != null) {
                                    StringBuilder sb = new StringBuilder();
                                    Set<String> keys = info.keySet();
                                    for (String key : keys) {
                                        sb.append(key + "=" + info.get(key).toString() + "\r\n");
                                    }
                                    LogUtil.log(TAG, "QQ信息返回：" + sb);

                                    String faces = info.get("profile_image_url").toString();
                                    String nick = info.get("screen_name").toString();

                                    if (!AppCommonUtils.isEmptyString(faces)) userInfoDao.setIconUrl(faces);
                                    if (!AppCommonUtils.isEmptyString(nick)) userInfoDao.setNick(nick);

                                    showPopLoding();
                                    String strSSSD = DateTimeUtils.formatNow("yyyyMMddHHmmss") +
                                            "\n QQ新第三方登陆,信息sb" + sb +
                                            "  userInfoDao.getQqOpenId():" + userInfoDao.getQqOpenId();
                                    AuthRequests.sendConfirmCode(selfContext, 4, userInfoDao.getQqOpenId(), "");
                                } else {
                                    LogUtil.toast(selfContext, "发生错误：" + status);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(com.umeng.socialize.exception.SocializeException arg0, SHARE_MEDIA arg1) {
                        LogUtil.toast(selfContext, "授权错误" + arg0.toString());
                        hindPopLoding();
                        loginType = 1;
                    }

                    @Override
                    public void onStart(SHARE_MEDIA arg0) {
                    }
                });
    }

    /**
     * 使用新浪
     */
    public void LoginWithSinaByUmeng() {
        // Sina authorization. A result with a non-empty uid fetches the profile. Cancel, or a
        // missing uid, resets loginType to 1.
        mController.doOauthVerify(selfContext, SHARE_MEDIA.SINA,
                new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        hindPopLoding();
                        LogUtil.log(TAG, "onCancel");
                        loginType = 1;
                    }

                    @Override
                    public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
                        if (arg0 != null && !TextUtils.isEmpty(arg0.getString("uid"))) {
                            initSinaData();
                        } else {
                            LogUtil.toast(selfContext, "授权失败");
                            loginType = 1;
                        }
                    }

                    @Override
                    public void onError(com.umeng.socialize.exception.SocializeException arg0, SHARE_MEDIA arg1) {
                        LogUtil.toast(selfContext, "授权错误:" + arg0.toString());
                    }

                    @Override
                    public void onStart(SHARE_MEDIA arg0) {
                        LogUtil.log(TAG, "onCancel");
                    }
                });
    }

    /**
     * 加入友盟开启持久授权
     */
    public void initUmengData() {
//        添加微信平台
        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(selfContext, WX_APPID, WX_APPSecret);
        String sb = "基本信息：" +
                "\nWX_APPID:" + WX_APPID;
        LogUtil.log(TAG, sb);
        wxHandler.addToSocialSDK();
        wxHandler.setRefreshTokenAvailable(false);
//        QQ开启持久授权
        new com.umeng.socialize.sso.UMQQSsoHandler(selfContext, QQ_APPID, QQ_APP_KEY).addToSocialSDK();
        mController.getConfig().setSsoHandler(new com.umeng.socialize.sso.SinaSsoHandler());
        new com.umeng.socialize.sso.SinaSsoHandler(selfContext).addToSocialSDK();
    }

    // 获取新浪数据
    public void initSinaData() {
        mController.getPlatformInfo(selfContext, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Status 200 copies icon, nick and uid into userInfoDao; the uid goes into the
                // QqOpenId slot. A type-6 confirm request then follows, answered by 648. The three
                // keys must be present, because each value is turned into a string.
                if (status == 200 && info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        sb.append(key + "=" + info.get(key).toString() + "\r\n");
                    }
                    String faces = info.get("profile_image_url").toString();
                    String nick = info.get("screen_name").toString();
                    String uid = info.get("uid").toString();
                    if (!AppCommonUtils.isEmptyString(faces)) userInfoDao.setIconUrl(faces);
                    if (!AppCommonUtils.isEmptyString(nick)) userInfoDao.setNick(nick);
                    if (!AppCommonUtils.isEmptyString(uid)) userInfoDao.setQqOpenId(uid);

                    showPopLoding();
                    LogUtil.log(TAG, "新浪登录 OpenID:" + userInfoDao.getQqOpenId());
                    AuthRequests.sendConfirmCode(selfContext, 6, userInfoDao.getQqOpenId(), "");
                } else {
                    LogUtil.toast(selfContext, "发生错误:" + status);
                }
            }
        });

    }

    //获取短信
    public void repGetMobileCheckCode() {
        // Handles the SMS-send reply. It hides the popup, then passes the result to showToastMss.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 610, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive610");
                hindPopLoding();

                ResponseDao responseDao = UserResponseParser.parseActionResult(message);
                if (responseDao.isMsgErr()) {
                    LogUtil.toast(selfContext, getString(R.string.data_fail_try_again) + responseDao.getErrorMessage());
                } else {
                    int result = responseDao.getResult();
                    showToastMss(result);
                }
            }
        });
    }

    private void showToastMss(int result) {
        switch (result) {
            // Result 0 starts a countdown on the main handler: the register one when isRegister is
            // set, otherwise the login one, which also saves the send time. Results 1 and 2 report
            // an unknown user or a bad phone number, and any other result is reported as too many
            // attempts.
            case 0: {
                hasVerificationCode = true;
                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.check_code_send_succeed));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRegister) {
                            startRegisterTimeCount(true);
                        } else {
                            timerCalculate(true);
                            DateTimeUtils.saveChangerPassTime();
                        }
                    }
                });
            }
            break;

            case 1:
                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.unfound_user));
                break;

            case 2:
                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.phone_err));
                break;

            default:
                LogUtil.toast(ActivityLoginAndRegister.this, getString(R.string.out_count));
                break;
        }
    }

    //发送验证码后 按钮滚动
    private void startRegisterTimeCount(boolean iSFirst) {
        // The first tick runs at once and later ticks every 1000 ms. From 60 the button shows 59
        // right away, then 58 and onward, and reaches 0 after about 59 seconds. The next call
        // re-enables the button, restores its label and resets the counter to 60.
        int waitTime = iSFirst ? 0 : 1000;

        if (registerCurrentTime > 0) {
            registerCurrentTime--;
            if (btnRegisterSeurityCode.isEnabled()) {
                btnRegisterSeurityCode.setEnabled(false);
                btnRegisterSeurityCode.setText(getString(R.string.sened_sms) + registerCurrentTime);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (btnRegisterSeurityCode != null) {
                        btnRegisterSeurityCode.setEnabled(false);
                        btnRegisterSeurityCode.setText(getString(R.string.sened_sms) + registerCurrentTime);
                        btnRegisterSeurityCode.setTextColor(getResources().getColor(R.color.gray_aaa));
                    }
                    startRegisterTimeCount(false);
                }
            }, waitTime);
        } else {
            if (btnRegisterSeurityCode != null) {
                btnRegisterSeurityCode.setEnabled(true);
                btnRegisterSeurityCode.setText(getString(R.string.get_check_code));
                registerCurrentTime = registerStartTime;
            }
        }
    }

    //发送验证码后 按钮滚动
    public void timerCalculate(boolean iSFirst) {
        // Same countdown as the register button, driven by currentTime and startTime for the login
        // "get code" button.
        int waitTime = iSFirst ? 0 : 1000;

        if (currentTime > 0) {
            currentTime--;
            if (verification_btn.isEnabled()) {
                verification_btn.setEnabled(false);
                verification_btn.setText(getString(R.string.sened_sms) + currentTime);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (verification_btn != null) {
                        verification_btn.setEnabled(false);
                        verification_btn.setText(getString(R.string.sened_sms) + currentTime);
                        verification_btn.setTextColor(getResources().getColor(R.color.gray_aaa));
                    }
                    timerCalculate(false);
                }
            }, waitTime);
        } else {
            if (verification_btn != null) {
                verification_btn.setEnabled(true);
                verification_btn.setText(getString(R.string.get_check_code));
                currentTime = startTime;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The popup is hidden for every result, and the Umeng SSO handler matching the request
        // code receives the callback first.
        hindPopLoding();
        String abd = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode;
        LogUtil.log(TAG, "PPT onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }

        if (intent != null) {
            // When an intent comes back, its extras are read without a null check. A successful
            // register flag switches to the password layout.
            Bundle bBundle = intent.getExtras();
            boolean isRegiestSuccess = bBundle.getBoolean("BUNDLE_REGISTER_RESULT", false);
            int registType = bBundle.getInt("BUNDLE_REGISTER_TYPE", 0);
            if (isRegiestSuccess) {
                layout_login.setVisibility(View.VISIBLE);
                layoutLoginWithCode.setVisibility(View.GONE);
            }
            // Result code 2 finishes a bind flow: on success the channel from BUNDLE_REGISTER_TYPE
            // is stored and the screen closes. Result code 1 is treated as registered and signed
            // in.
            if (resultCode == 2) {
                if (isRegiestSuccess) {
                    App.getApp().getUserHelper().getUserInfoDao().setFrom(AppCommonUtils.getLoginTypeName(registType));
                    PreferenceCache.getInstance().putInt2("LOGIN_TYPE", registType);
                    PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);
                    sendBroadcast(new Intent("FILTER_LOGIN_FINISH"));
                    LogUtil.toast(selfContext, getString(R.string.login_succeed));
                    finish();
                } else {
                    LogUtil.toast(selfContext, "登录失败");
                }
            } else if (resultCode == 1) {
                LogUtil.toast(selfContext, "注册成功");
                App.getApp().getUserHelper().getUserInfoDao().setFrom(AppCommonUtils.getLoginTypeName(registType));
                PreferenceCache.getInstance().putBoolean2("IS_LOGIN", true);
                sendBroadcast(new Intent("FILTER_LOGIN_FINISH"));
                finish();
            }
        }

        // This switch runs whether or not an intent came back. 4113 completes the sign-in of a
        // bound third-party account, and 4116 sends the finish broadcasts and closes the screen.
        switch (resultCode) {
            case 4113:
                saveBindPhoneUserInfo();
                break;

            case 4116:
                //退出当前Activity
                loginFinish();
                selfContext.finish();
                break;
        }
    }

    public static String getFaceForment(int arg) {
        // Maps 0, 1 and 2 to "min", "large" and "src"; any other value gives an empty string.
        String setString = "";
        switch (arg) {
            case 0:
                setString = "min";
                break;

            case 1:
                setString = "large";
                break;

            case 2:
                setString = "src";
                break;

            default:
                break;
        }
        return setString;
    }

    /**
     * 上传图片给服务器
     */
    public void repUploadZipFile() {
        // Handles the file-upload reply on SVC_FILE. An error is only formatted into a string,
        // with no toast. On success the first file's path becomes the head URL for
        // reqOtherRegister, so the list must be non-empty and userInfoDao must exist.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 706, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(TAG, "onReceive706");

                String sdds = DateTimeUtils.formatNow("yyyyMMddHHmmss")
                        + "\n 响应上传头像：706";
                ResponseFileDao responseDao = FileParser.parseFileList(message);
                if (responseDao.isMsgErr()) {
                    String sdddss = DateTimeUtils.formatNow("yyyyMMddHHmmss")
                            + "\n 上传头像返回错误信息："
                            + responseDao.getErrorMessage();
                } else {
                    List<FileDao> resultFileList = responseDao.getFileDaos();
                    FileDao fileResult = resultFileList.get(0);
                    String url = fileResult.getPath();
                    LogUtil.log(TAG, "图片上传服务器完成:" + url);

                    LogUtil.log(TAG, "开始注册..");
                    String userNick = userInfoDao.getNick();
                    String qqOpenId = userInfoDao.getQqOpenId();
                    LogUtil.log(TAG, "注册信息:\n" + loginType + "\n" + qqOpenId + "\n" + userNick + "\n" + url);
                    String sddsss = DateTimeUtils.formatNow("yyyyMMddHHmmss") +
                            "\n 图片上传服务器完成,开始注册,注册信息:\n" + loginType + "\n" + qqOpenId + "\n" + userNick + "\n" + url;
                    reqOtherRegister(url);
                }
            }
        });
    }

    /**
     * 第三方账号注册
     *
     * @param headUrl 头像地址
     */
    public void reqOtherRegister(String headUrl) {
        // WeChat (5) sends the unionid plus the openid from the QqOpenId slot. Other channels send
        // the QqOpenId value as the unionid with an empty openId. Emoji in the nick are replaced
        // by spaces before the bind request.
        String unionid;
        String openId = "";
        if (loginType == 5) {
            unionid = userInfoDao.getUnionid();
            openId = userInfoDao.getQqOpenId();
        } else {
            unionid = userInfoDao.getQqOpenId();
        }
        String nick = userInfoDao.getNick();
        nick = EmojiFilter.replaceEmoji(nick, " ");
        AuthRequests.sendBindPhoneNumber(selfContext, loginType, unionid, openId, null, nick, headUrl, 0, "");
    }

    public void showPopLoding() {
        // Builds the popup if none exists yet and shows it only if it is hidden, so repeated calls
        // show a single popup.
        if (popWindowLoding == null) {
            LogUtil.showToast(selfContext, "");
            popWindowLoding = new RotatingLoadingPopup(selfContext);
        }
        if (!popWindowLoding.isShowing()) {
            popWindowLoding.show();
        }
    }

    public void hindPopLoding() {
        // Does nothing when the popup has not been created or is already hidden, so reply handlers
        // can call it freely.
        if (popWindowLoding != null && popWindowLoding.isShowing()) {
            popWindowLoding.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending countdown ticks, unregisters the WeChat broadcast receiver, removes the
        // loading listener, and detaches the WeChat API.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        removeBroadcast();
        UiListenerRegistry.getInstance().removeLoadingListener(this);
        iwxapi.detach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the debounce when the screen comes back into view, so the third-party buttons
        // work right away.
        isTouchWait = false;
    }

    @Override
    protected int getStatusBarHeight() {
        // Looks up the status_bar_height resource id by reflection on the internal dimen class and
        // converts it to pixels. Any exception along the way leaves the fallback of 75.
        int result = 75;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
