/*
 * Shows the signed-in user's profile rows (avatar, nickname, sex, invitation code, phone) and
 * handles sign-out. onCreate falls back to the login screen when no user helper or user DAO
 * exists. Otherwise it builds the rows from the shared UserInfoDao, registers reply handlers keyed
 * by service type and command number, then sends its requests. Each successful reply writes into
 * the same DAO and calls getData to redraw every row. Sign-out sends a push unsubscribe while the
 * user id is still known, then outLogin wipes preferences, files, static ActivityMain flags and
 * the DAO before finishing.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.api.course.UserApi;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.userInfo.InviteCodeOrUserIdInfo;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityListenerRegistry;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.FinishListenerRegistry;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.SexChangePopup;
import com.torsalio.request.AuthRequests;
import com.torsalio.request.PushRequests;
import com.torsalio.request.SnsRequests;
import com.torsalio.response.ApiResponseParser;
import com.torsalio.response.MsgPushParser;
import com.torsalio.response.ResponseParser2;
import com.torsalio.response.UserResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BadgeUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.widget.FaceImageView;

import java.util.List;

public class ActivitySelfInfo extends BaseNormalActivity implements FinishCallback, FaceImageLoader.OnCompleteListener {
    private static final String TAG = ActivitySelfInfo.class.getSimpleName();
    /**
     * Row values by index, in the same order as TITLE and layouts. Index 0 is a fixed placeholder
     * for the avatar row and index 5 is blank for the change-password title.
     */
    String[] data;
    String[] TITLE;
    /**
     * Assigned at the start of onCreate, so the reply handlers and click listeners that use it
     * always see this activity.
     */
    BaseActivity selfContext = null;
    SexChangePopup popWindowSexChange;
    private ImageLoader picassoUtil;
    private FaceImageLoader faceViewManager = null;
    RotatingLoadingPopup popWindowLoding;

    /**
     * The field initializer fetches the DAO at construction, but onCreate fetches it again and
     * null-checks it before any row is built.
     */
    UserInfoDao dao = App.getApp().getUserHelper().getUserInfoDao();

    FaceImageView user_icon;
    LinearLayout user_layout;
    LinearLayout nick_layout;
    LinearLayout sex_layout;
    LinearLayout phone_layout;
    LinearLayout change_pass_layout;
    LinearLayout invitation_code_layout;
    LinearLayout change_pass_link;
    LinearLayout out_login_layout;
    /**
     * Index order is relied on elsewhere: getData masks index 4 as the phone number, and onResume
     * rewrites index 2 as sex.
     */
    LinearLayout[] layouts;
    /**
     * Bound to the main looper, so the delayed avatar reload in setResultFace runs on the UI
     * thread and may touch views.
     */
    public Handler delayedHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(View view, String s, Context context, AttributeSet attributeSet) {
        setSetActionBarDefault(false);
        return super.onCreateView(view, s, context, attributeSet);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initRep, because repSignOutSub and repInvitationCode register through
        // selfContext.
        selfContext = this;
        SearchHistoryManager userServiceManager = App.getApp().getUserHelper();
        // Without a user helper there is no profile to show, so the user goes to login and return
        // skips the whole init chain.
        if (null == userServiceManager) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
            finish();
            return;
        }
        dao = userServiceManager.getUserInfoDao();
        if (null == dao) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
            finish();
            return;
        }

        // Order matters: initView creates the rows and does the first render from cached DAO
        // values; initData registers handlers before sending the requests whose replies call
        // getData on those rows.
        initActionBar();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onComplete() {
        SearchHistoryManager userServiceManager = App.getApp().getUserHelper();
        if (userServiceManager != null) {
            user_icon.setFacePath(userServiceManager.getUserInfoDao().getIconUrl());
        }

    }

    /**
     * Rebuilds both arrays from the DAO on every call, so each getData reflects whatever the
     * latest reply stored.
     */
    public void getSelfData(){
        data = new String[]{"头像", dao.getNick(), dao.getSex(), dao.getInvitationCode(),dao.getPhoneNumber(), ""};
        TITLE = new String[]{getApp().getString(R.string.change_self_icon), getApp().getString(R.string.nick_name),getApp().getString(R.string.sex), getApp().getString(R.string.invitation_code), getApp().getString(R.string.phone_number), getString(R.string.change_pass)};
    }
    public void initView() {
        picassoUtil = new ImageLoader(selfContext, this);

        // Passing this makes onComplete the completion callback for face loading.
        faceViewManager = new FaceImageLoader(this, true, this);

        user_layout = (LinearLayout) findViewById(R.id.user_layout);
        nick_layout = (LinearLayout) findViewById(R.id.nick_layout);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
        phone_layout = (LinearLayout) findViewById(R.id.phone_layout);
        invitation_code_layout = (LinearLayout) findViewById(R.id.invitation_code_layout);
        layouts = new LinearLayout[]{user_layout, nick_layout, sex_layout, invitation_code_layout, phone_layout};

        out_login_layout = (LinearLayout) findViewById(R.id.out_login_layout);
        user_icon = (FaceImageView) findViewById(R.id.user_icon);
        // Hands the face loader to the avatar view, tying it to the onComplete path.
        user_icon.init(faceViewManager);

        // First render uses cached DAO values only; server replies redraw later.
        getData();
    }

    public void getData() {
        getSelfData();
        // The loop stops at the shorter array: 5 layouts against 6 titles gives rows 0 to 4, so
        // the change-password title is never drawn here.
        int  lot = layouts.length;
        int tlt = TITLE.length;
        for (int i = 0; i < lot && i< tlt; i++) {
            TextView left_text = (TextView) layouts[i].findViewById(R.id.left_text);
            left_text.setText(TITLE[i]);
            TextView info_text = (TextView) layouts[i].findViewById(R.id.info_text);
            ImageView com_arr = (ImageView) layouts[i].findViewById(R.id.com_arr);
            // Rows whose layout has no info_text view get a title only.
            if (null != info_text) {
                String value = data[i].trim();
                // Blank or empty values show the null_text placeholder rather than an empty cell.
                if (AppCommonUtils.isEmptyString(value)) {
                    info_text.setText(getString(R.string.null_text));
                } else {
                    //手机号
                    if(i==4){
                        value = AppCommonUtils.maskPhoneNumber(value);
                    }
                    info_text.setText(value);
                }
                //昵称 邀请码 的箭头
                if (layouts[i] == nick_layout || layouts[i] == invitation_code_layout) {
                    AppCommonUtils.showView(com_arr);
                }
            }
            //头像
            if (0 == i) {
                LogUtil.log(TAG, "进入的头像:" + App.getApp().getUserHelper().getUserInfoDao().getIconUrl());
                final String headUrl = AppCommonUtils.buildFacesPath(App.getApp().getUserHelper().getUserInfoDao().getIconUrl(), 0);
                picassoUtil.loadImageWithPlaceholder(headUrl, R.drawable.face_default, 3, user_icon);
            }

        }
    }

    /**
     * Handlers are registered first so no reply to reqUserInfo can arrive before its handler
     * exists.
     */
    public void initData() {
        initRep();
        reqUserInfo();
        reqInvitationCode();
    }

    /**
     * HTTP query by user id; only the first list entry is used, and only when its type is 2. An
     * empty list or any other type leaves the stored code unchanged.
     */
    public void reqInvitationCode() {
        UserApi.queryInviteCode(String.valueOf(App.getApp().getUserHelper().getUserInfoDao().getUserId()), new BaseHttpCallback<List<InviteCodeOrUserIdInfo>>() {

            @Override
            public void onResoponse(List<InviteCodeOrUserIdInfo> response) {
                if (response.size() > 0) {
                    InviteCodeOrUserIdInfo info = response.get(0);
                    if (2==info.getType()) {
                        String code = info.getResCode();
                        App.getApp().getUserHelper().getUserInfoDao().setInvitationCode(code);
                        // Redraw happens only while mSelfActivity is set.
                        if (null != mSelfActivity ) {
                            getData();
                        }
                    }
                }
            }
        });

    }


    /**
     * Sends command 616 and 5030 requests; their replies are handled by repUserInfo and
     * repWinnerInfo. The 5030 request passes the own user id as both arguments.
     */
    public void reqUserInfo() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        AuthRequests.sendCheckAuth(this, userId);//  616 请求用户信息
        SnsRequests.sendUserCheck(this, userId, userId);//5030感兴趣
    }


    /**
     * Rewrites only the sex row from the DAO on every resume, so a sex value stored while another
     * screen was in front shows on return without a full getData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != dao) {
            data[2] = dao.getSex();
            TextView info_text = null;
            if (null != layouts[2]) {
                info_text = (TextView) layouts[2].findViewById(R.id.info_text);
                info_text.setText(dao.getSex());
            }
        }
    }

    /**
     * Each call registers one reply handler; the trailing comments give the command number each
     * one handles.
     */
    public void initRep() {
        repSignOutSub();    //70004 退订
        repUserInfo();      //616 获取用户昵称，头像,性别 手机
        repWinnerInfo();    //5030 是否是感兴趣的人
        repModifyUserInfo();        //614 修改昵称 性别
        repInvitationCode();        //110102 请求邀请码
    }

    /**
     * The 70004 reply is only logged; nothing in this screen depends on its result.
     */
    public void repSignOutSub() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE, 70004, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(final Message msg) {
                LogUtil.log(TAG, "onReceive70004");
                ResponseDao responseDao = MsgPushParser.parseCommandResult(msg);
                if (responseDao.isMsgErr()) {
                    LogUtil.log(TAG, "70004退订失败");
                } else {
                    int result = responseDao.getResult();
                    LogUtil.log(TAG, "70004退订：" + result);
                }
            }
        });
    }

    /**
     * Second source for the invitation code besides the HTTP query: a valid 110102 reply stores
     * the code and redraws.
     */
    public void repInvitationCode() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADING_FIRM, 110102, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(final Message msg) {
                LogUtil.log(TAG, "OnReceive110102");
                ResponseDao userInvitation = ApiResponseParser.parseUserInvitation(msg);
                if (!userInvitation.isMsgErr()) {
                    String invitationCode = userInvitation.getInvitationCode();
                    App.getApp().getUserHelper().getUserInfoDao().setInvitationCode(invitationCode);
                    LogUtil.log(TAG, "应答获取邀请码:" + invitationCode);
                    getData();
                }
            }
        });
    }

    /**
     * A valid 5030 reply stores only the interest flag in the DAO; no row shows it, but getData
     * still redraws.
     */
    public void repWinnerInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SNS, 5030, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(final Message msg) {
                LogUtil.log(TAG, "onReceive5030");
                ResponseDao responseDao = ResponseParser2.parseUserInfo(msg );
                if (!responseDao.isMsgErr()) {
                    UserInfoDao userInfoDao = responseDao.getUserInfoDao();
                    String isInterest = userInfoDao.getIsInterest();
                    dao.setIsInterest(isInterest);
                    getData();
                }
            }
        });

    }

    /**
     * A valid 616 reply copies nick, icon URL, sex and phone into the shared DAO, then redraws all
     * rows from it.
     */
    public void repUserInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 616, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(final Message msg) {
                LogUtil.log(TAG, "onReceive616");
                ResponseDao responseDao = UserResponseParser.parseUserInfo(msg);
                if (!responseDao.isMsgErr()) {
                    UserInfoDao userInfoDao = responseDao.getUserInfoDao();
                    int userId = userInfoDao.getUserId();
                    String nick = userInfoDao.getNick();
                    String iconUrl = userInfoDao.getIconUrl();
                    String sex = userInfoDao.getSex();
                    String phoneNumber = userInfoDao.getPhoneNumber();
                    String isAnalystAuthentication = userInfoDao.getIsAnalystAuthentication();
                    dao.setNick(nick);
                    dao.setIconUrl(iconUrl);
                    dao.setSex(sex);
                    dao.setPhoneNumber(phoneNumber);
                    getData();
                }
            }
        });
    }


    public void initActionBar() {
        setTitleText(getString(R.string.self_info));
    }

    public void initListener() {

        // Request code 1 is the only one onActivityResult acts on.
        user_layout.setOnClickListener(new View.OnClickListener() { // 进入 上传头像 页面 ActivityEditFace.class
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySelfInfo.this, ActivityEditFace.class);
                Bundle bundle = new Bundle();
                bundle.putString("LOGIN_USER_FACE", App.getApp().getUserHelper().getUserInfoDao().getIconUrl());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        nick_layout.setOnClickListener(new View.OnClickListener() { // 修改昵称
            @Override
            public void onClick(View v) {
                changeInfo();
            }
        });

        out_login_layout.setOnClickListener(new View.OnClickListener() {// 退出登录
            @Override
            public void onClick(View v) {
                // The unsubscribe must go out first, because outLogin clears the DAO that supplies
                // the user id.
                reqSignOutSub();                                        //点击退出后  发送70004推送服务
                popWindowLoding = new RotatingLoadingPopup(selfContext);
                popWindowLoding.show();
                outLogin();

                // These run after outLogin has called finish, which does not stop the rest of this
                // click handler.
                PreferenceCache.getInstance().putBoolean2("SHOW_NEW_YEAR", true);
                PreferenceCache.getInstance().putBoolean2("INVESTMENT_IS_EXIST", false);
                App.getApp().getUserHelper().getUserInfoDao().setServiceDao(null);
            }
        });

        phone_layout.setOnClickListener(new View.OnClickListener() {  //绑定 手机
            @Override
            public void onClick(View v) {
                String phoneNumber = App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();
                // Acts only when no phone is stored; with a phone bound the click does nothing.
                if(AppCommonUtils.isEmptyString(phoneNumber)){//未绑定 进入绑定手机流程
                    ActivityNavigator.startBindPhoneCenter(ActivitySelfInfo.this);
                }

            }
        });

        sex_layout.setOnClickListener(new View.OnClickListener() { //修改性别
            @Override
            public void onClick(View v) {
                ActivityNavigator.startSetSex(selfContext);
            }
        });

        // Returns true only after copying a non-empty code, consuming the long press; with no code
        // it returns false and the press is not consumed.
        invitation_code_layout.setOnLongClickListener(new View.OnLongClickListener() { //长按邀请码复制
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) selfContext.getSystemService(Context.CLIPBOARD_SERVICE);
                String invitationCode = App.getApp().getUserHelper().getUserInfoDao().getInvitationCode();
                if (!AppCommonUtils.isEmptyString(invitationCode)) {
                    LogUtil.showToast(selfContext, getString(R.string.copy_to_clipboard));
                    cmb.setText(invitationCode);
                    return true;
                }
                return false;
            }
        });

        invitation_code_layout.setOnClickListener(new View.OnClickListener() { // 跳转到 邀请码界面
            @Override
            public void onClick(View v) {
                ActivityNavigator.startMyInviteCode(ActivitySelfInfo.this.selfContext);
            }
        });
    }

    /**
     * 点击退出后  发送70004推送服务
     */
    public void reqSignOutSub() {
        // Unsubscribes push for this user, passes the id to BadgeUtils.notifyTypeTwo, then sets
        // the badge count to 0.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PushRequests.sendPushUnsubscribe(selfContext, userId);

        BadgeUtils.notifyTypeTwo(selfContext, userId);

        BadgeUtils.setBadgeAndSync(0);
    }


    /**
     * Clears every stored login trace in turn: the app cache, login preferences, token and id
     * files, unread counters and chat database, then closes the loading popup, clears the DAO,
     * notifies the registries and finishes.
     */
    public void outLogin() {
        getApp().getaCacheCC().clear();
        PreferenceCache.getInstance().putInt2("SHARE_PUBLIC_ID", 0);
        PreferenceCache.getInstance().putBoolean2("SHARE_PUBLIC_IS_LOGIN", false);
        PreferenceCache.getInstance().putBoolean2("IS_LOGIN", false);
        PreferenceCache.getInstance().putInt2("LOGIN_USERID", 0);
        PreferenceCache.getInstance().putString2("LOGIN_USER_NAME", "");
        FileUtil2.writeInternalFile("REFRESH_TOKEN_FILE", "");
        PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", "");
        FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", "");
        FileUtil2.writeInternalFile("BIND_SERVICEID_SAVE_FILE", "");
        String nowTime = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n" + " 退出登录 清除token";
        String tokenj = PreferenceCache.getInstance().getString2("LOGIN_USER_TOKEN", "");
        String tokeni = FileUtil2.readInternalFile("LOGIN_USER_TOKEN");
        tokeni = AppCommonUtils.removeSpaces(tokeni);
        nowTime = DateTimeUtils.formatNow("yyyyMMddHHmmss") + "\n" + "清除后的token(文件):" + tokeni + "\n清除后的token(ShareData):" + tokenj;
        // Written as the text 0, matching the LOGIN_USERID preference reset above.
        FileUtil2.writeInternalFile("LOGIN_USERID_SAVE_FILE", "0");
        // Both unread counters are written as 0 through writeUnreadFile.
        writeUnreadFile(selfContext.getString(R.string.msg_tgq), 0);
        writeUnreadFile(selfContext.getString(R.string.msg_tgq_to_me), 0);
        // Static ActivityMain state is reset here so the main screen shows the home tab and treats
        // the next subscription as a first one.
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME); //点击退出后 更新延时订阅标志
        ActivityMain.isFirstSub = true;
        ActivityMain.isSubMessagePushService = false;
        ChatMessageDb.release();

        closeLodingWindow();

        // Runs only after every step above that still read the DAO.
        App.getApp().getUserHelper().getUserInfoDao().clear();
        ActivityListenerRegistry.getInstance().notifyActivities(2);
        FinishListenerRegistry.getInstance().notifyFinish();//通知
        App.senLoginedBC(0);
        selfContext.finish();
    }


    /**
     * The popup exists only after the sign-out click has created it, hence the null check.
     */
    public void closeLodingWindow() {
        if (null != popWindowLoding) {
            popWindowLoding.dismiss();
        }
    }

    /**
     * Result 0 shows a success toast and sends a fresh 616 request so repUserInfo redraws the
     * changed values; result 1 shows a failure toast; other results are ignored.
     */
    public void repModifyUserInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_AUTH, 614, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(final Message msg) {
                LogUtil.log(TAG, "onReceive614");
                ResponseDao responseDao = UserResponseParser.parseOperationResult(msg);
                if (!responseDao.isMsgErr()) {
                    int result = responseDao.getResult();
                    if (0 == result) {
                        LogUtil.showToast(ActivitySelfInfo.this, getString(R.string.submit_succeed));
                        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
                        AuthRequests.sendCheckAuth(ActivitySelfInfo.this, userId);    //  修改成功重新请求616
                    } else if (1 == result) {
                        LogUtil.showToast(ActivitySelfInfo.this, getString(R.string.submit_fail));
                    }
                }
            }
        });
    }


    /**
     * 修改信息 昵称 性别
     */
    public void changeInfo() {

        // Maps the stored sex to a number for the edit screen: "女" gives 2 and any other string
        // gives 1.
        String sex = App.getApp().getUserHelper().getUserInfoDao().getSex();
        ActivityNavigator.startChangeSelfInfo(ActivitySelfInfo.this, App.getApp().getUserHelper().getUserInfoDao().getNick(), sex.equals("女") ? 2 : 1);
    }


    @Override
    protected int setLayoutView() {
        return R.layout.activity_self_info;
    }

    /**
     * Acts only on request code 1 with RESULT_OK: the returned face extra is saved to the DAO and
     * then shown through setResultFace.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, " requestCode:" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String face = bundle.getString("face");
                            LogUtil.log(TAG, " 返回的头像:" + face);
                            App.getApp().getUserHelper().getUserInfoDao().setIconUrl(face);
                            setResultFace(face);
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Shows the loading popup, then after 1000 ms on the main thread hides it and reloads the
     * avatar. The URL is read from the DAO when the delay ends, not from the face argument.
     */
    public void setResultFace(String face) {
        showLoding();
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hindLoding();
                String headUrl = AppCommonUtils.buildFacesPath(App.getApp().getUserHelper().getUserInfoDao().getIconUrl(), 0);
                picassoUtil.loadImageWithPlaceholder(headUrl, R.drawable.face_default, 3, user_icon);
            }
        }, 1000);
    }

    /**
     * Writes the decimal text of count under the file root; for count 0 the file holds the single
     * character 0.
     */
    private void writeUnreadFile(String filePath, int count) {
        byte[] bytes = String.valueOf(count).getBytes();
        FileUtil.writeBytes(FileUtil.getRootPath() + filePath, bytes);
    }


    /**
     * FinishCallback hook: reloads the avatar exactly as row 0 of getData does, from the DAO's
     * current icon URL.
     */
    @Override
    public void onFinish(Object msg) {
        String headUrl = AppCommonUtils.buildFacesPath(App.getApp().getUserHelper().getUserInfoDao().getIconUrl(), 0);
        picassoUtil.loadImageWithPlaceholder(headUrl, R.drawable.face_default, 3, user_icon);
    }
}
