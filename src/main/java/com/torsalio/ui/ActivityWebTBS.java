/*
 * Shows one web page in an X5 web view (TBSWXWebView) described by the caller's PublicPlamDao, and
 * connects that page to native features: sharing, following the page's adviser, gifts and paid
 * products, group chats, a risk-test result, file upload and a news comment bar. onCreate runs a
 * fixed order: it reads intent extras, registers the message-bus reply handlers, builds the views,
 * configures and loads the page, and only then sends the first requests, so replies to those
 * requests already have a handler. The page calls into the activity through JsToMethod, which is
 * registered under two names. Its methods fill shared fields such as consultingId, productId,
 * silkBagDao and groupDao, then send requests whose replies come back through the processors from
 * initRep or through the WeChat pay result broadcast. onActivityResult closes the loop for file
 * choosing, login, payment and the risk-assessment notice, and several replies reload the page so
 * it shows the new state.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.GroupDao;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.PayDao.PAY_TYPE;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.StockDao;
import com.torsalio.dao.SuccessDao;
import com.torsalio.dao.SuccessInfo;
import com.torsalio.dao.TacticsDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.navigation.ShareHelper;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.attention.AttentionManager;
import com.torsalio.score.ScoreReporter;
import com.torsalio.score.ScoreType;
import com.torsalio.popwindows.GiftSendPopup;
import com.torsalio.popwindows.GiveGiftPopup;
import com.torsalio.popwindows.LoadingPopup;
import com.torsalio.popwindows.PayConfirmPop;
import com.torsalio.popwindows.PopupItem;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.TitlePopup;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.GiftRequest;
import com.torsalio.request.GroupRequest;
import com.torsalio.request.PaymentRequest;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.request.TradingFirmRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.response.ApiResponseParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.GroupResponseParser;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.ui.web.ActivityWebCommon;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SensitiveWordFilter;
import com.torsalio.utils.ShareListener;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.pay2.PayCallback;
import com.torsalio.utils.pay2.PayLauncher;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.widget.ADView;
import com.torsalio.widget.TBSWXWebView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWebTBS extends BaseActivity implements FinishCallback {

    /**
     * Result code that, when a child screen returns it, makes this activity finish with result
     * 10088 and JUMP_RISK_ASSESSMENT_RESULT 0. It is also the request code used when onResult
     * starts the risk notice screen.
     */
    public static final int ACTIVITY_WEB_MARK = 10000;

    /**
     * Result code that makes this activity finish with result 10088 and
     * JUMP_RISK_ASSESSMENT_RESULT 1.
     */
    public static final int ACTIVITY_WEB_BACK_MARK = 10001;

    /**
     * Request code for the tactics payment screen. A child that returns this value as its result
     * code just finishes this activity.
     */
    public static final int ACTIVITY_TACTICS = 10002;

    /**
     * Request code shared by the file chooser and the direct camera launch in openMIUICamcorder.
     * onActivityResult delivers the chosen Uri to whichever upload callback is pending.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * The plus icon switches between these two states: text means the keyboard path, emoji means
     * the face panel.
     */
    public static final int INPUT_TYPE_STATE_TEXT = 1;                              //输入状态 文本
    public static final int INPUT_TYPE_STATE_EMOJI = 2;                             //输入状态 表情
    /**
     * 统计类型：开户和登录
     */
    public final int FXC_STATISTION_OPEN_ACCOUNT = 1;
    public final int FXC_STATISTION_LOGIN = 2;
    /**
     * Share service used by shareViewpoint and initViewpointShareData. initUMSso also forwards
     * activity results to its SSO handler.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * One shared MATCH_PARENT params object. It is used both for the fullscreen holder and for the
     * video view placed inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private final String TAG = ActivityWebTBS.class.getSimpleName();
    private TBSWXWebView webView = null;
    private BaseActivity selfContext = this;
    /**
     * Entry URL taken from the intent dao. It stays empty when no BUNDLE_WEB_DAO is passed, and it
     * is the reference host for the header and bridge checks.
     */
    private String url = "";
    /**
     * Page type from the dao, -1 without one. It selects the action bar right button and whether a
     * blank page shows the QR result layer.
     */
    private int type = -1;
    private PublicPlamDao dao = null;
    /**
     * Headers sent only with loads on the entry URL's host: the user token, the user id and a
     * version marker.
     */
    private Map<String, String> extraHeaders = null;
    /**
     * Share payloads. This one feeds the in-app circle and startShare, and the next one feeds
     * shares to other platforms. Both get their URL from every overridden navigation and their
     * text from SharingMethod.
     */
    private PublicPlamDao shareTgqDao = new PublicPlamDao();
    private PublicPlamDao shareOtherDao = new PublicPlamDao();
    /**
     * Image part of share image paths, appended to the app's external files path. cachePicFile
     * sets it to the face URL, and some page types force it to the text null.
     */
    private String shareIconPath = "";
    ImageView cacheImage = null;
    public String currentUrl = "";
    /**
     * URL of the page currently loading, written in onPageStarted and read by isBridgeAllowed. It
     * is volatile so that bridge calls, which can arrive on a thread other than the UI thread, see
     * the latest value.
     */
    private volatile String mPageUrl = "";
    /**
     * Securities entries read once, when the activity object is built. initSubmitSecurities
     * matches each finished URL against them.
     */
    private ArrayList<HashMap<String, String>> securitiesData = App.getApp().getUserHelper().getUserInfoDao().getSecuritiesData();
    GiftSendPopup popWindowGiftMarket = null;
    GiveGiftPopup popGiveGift = null;
    /**
     * WeChat pay request from the last 80114 reply. reqQueryOrder reads it after the pay result
     * broadcast and does nothing while it is null.
     */
    PayReq WXPayDao = null;
    /**
     * Gift catalog filled by the 300112 reply. It is final, so the popup always gets this same
     * list object, which each non-empty reply clears and refills.
     */
    final ArrayList<GiftDao> giftList = new ArrayList<GiftDao>();
    /**
     * Coin balance from the 400118 reply. showGiftPop refuses to open the gift popup while it is
     * null.
     */
    private AmountDao amountDao = null;
    /**
     * Product id taken from the page's share JSON. reqGiveViewpoint rejects values of zero or
     * less, and reqGoodsOrdserInfoViewpoint sends it with the order.
     */
    private int productId = 0;
    /**
     * Adviser id taken from the share JSON, used by follow, face taps, the service info request
     * and payments. It is 0 until the page reports one, so the first request from onResume goes
     * out with 0.
     */
    private int consultingId = 0;
    private String headPhotoAddress = "";
    /**
     * Next follow action to send: 1 means follow and 2 means unfollow. It is -1 until the 6002
     * reply sets it.
     */
    private int attentionState = -1;
    /**
     * Cleared while a follow request is in flight, so repeated taps on the follow button are
     * ignored.
     */
    private boolean isCanTouch = true;
    private InvesConsultingListDao invesConsultingListDao = new InvesConsultingListDao();
    private GroupDao groupDao = new GroupDao();
    /**
     * Request code for group chat screens. A 1001 result for it reloads the page.
     */
    private int FROM_GROUP = 1000;
    /**
     * Derived from the entry URL by parseArticleId. It chooses the share suffixes, the share type
     * code and whether a read score is submitted in onDestroy.
     */
    private int webType = 0;
    private long mArticleId = 0;
    private String mTitle = "";
    /**
     * Set after the first non-empty page title, so titles from later pages do not replace it.
     */
    private boolean hasTitle = false;
    //-------------------------------表情输入部分-------------------------
    private int inputTypeState = INPUT_TYPE_STATE_TEXT;              //当前的输入状态   表情或软键盘
    /**
     * True while the emoji panel is shown or being opened. It stops the keyboard-closed event from
     * collapsing the input bar at that moment.
     */
    private boolean showEmoji = false;                                              //是否显示表情
    private WeChatPay wxPayManager;
    private Boolean start;
    private View news_view;
    private Gson gson;//Json转换工具
    private String NewsID;//新闻ID
    private String startNews; //判断是否是新闻页面
    private View decorView;                                                         // 界面根布局
    private LinearLayout lLInputLayout;                                             // 底部评论布局
    private LinearLayout ll_bottom_normal;
    private FragmentManager fragmentManager;
    private LoadingPopup mPopWindowLoading;         // 让用户等待动画的弹框
    private EditText edtInput;//评论框
    private TextView tvMessageContent;
    private TextView tvSend;//发送按钮
    private LinearLayout lLBottomInput;//底部输入框布局
    private LinearLayout lLReadyInput;//准备输入布局
    private FrameLayout fLEmojiContent;//表情容器
    private ImageView ivInputTypeState;//表情输入框
    /**
     * Font step counter that cycles from 0 to 3; see the font button in initEvent.
     */
    private int fontSize = 0; //字体切换值
    private int userId;
    /**
     * Pending file-chooser callbacks, one for the Uri array API and one for the single Uri API.
     * onActivityResult calls each at most once and then clears it.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    public ValueCallback<Uri> mUploadMessage;
    private LinearLayout mLineWeb;
    /**
     * Login user id captured just before a logged-out user is sent to login from startShare. It is
     * later passed to removeIdSuffix when the share URL is built.
     */
    private int mLastUserId = -1; //上次登陆用户

    //视频属性
    private FrameLayout fullscreenContainer;
    /**
     * Callback of the fullscreen video view. hideCustomView tells it the view is gone.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;

    /**
     * Keyboard watcher attached to the root view. It is kept in a field so initEvent can remove
     * the old watcher before adding a new one.
     */
    private onInputLayoutChangeListener onInputLayoutChangeListener;

    private FragmentFace fragmentFace;
    private RelativeLayout layout_right_btn_news_second; // ActionBar 右边第一个按钮区域

    /**
     * Product name and order text used for gift payments, both by Alipay and by the WeChat order.
     */
    String detail = "观点打赏";
    /**
     * 取相机拍照照片路径
     * */
    String mCameraFilePath = "";

    private LinearLayout ad_layout;
    private RelativeLayout layout_qrcode_result; //扫描二维码的结果层
    private LinearLayout layout_head_service;//老师信息层
    private TextView tv_service_nick; // 老师 ,理财顾问昵称
    private TextView professional_id; //执业证号
    private ImageView image_service_face;//老师头像
    private LinearLayout layout_btn_attention; //关注按钮层
    private TextView text_content;
    private TextView tv_btn_text;
    private TextView tv_qr_code_tip;
    private ImageView iv_btn_left;
    private String photoAddress;
    private TitlePopup titlePopup; //分享的标题弹出按钮框
    Uri photoUri;
    private ImageLoader picassoUtil;
    /**
     * 阅读统计
     */
    private ScoreReporter mScoreActionAbleImpl;

    /**
     * Alipay callback for gift payments started by APlay. It shows the loading popup before paying
     * and hides it afterwards with a success or failure toast.
     */
    private PayCallback mPayCallBack = new PayCallback() {

        @Override
        public void onPrePay(PayConfig config) {
            showLoding();
            LogUtil.info(TAG, "支付宝支付前");
            LogUtil.showToast(ActivityWebTBS.this.selfContext, getString(R.string.wx_pay_loding));
        }

        @Override
        public void onPaySuccess(PayConfig config, PayResult result) {
            hindLoding();
            LogUtil.info(TAG, "支付宝支付支付成功");
            paySucceedTip();
        }

        @Override
        public void onPayError(PayConfig config, PayError error) {
            hindLoding();
            LogUtil.info(TAG, "支付宝支付支付失败");
            payFailTip();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The restored stateParam value is only logged.
        if (savedInstanceState != null) {
            int intValue = savedInstanceState.getInt("stateParam");
            LogUtil.info(TAG, "onCreate,value = " + intValue);
        }
        super.onCreate(savedInstanceState);
        decorView = this.getWindow().getDecorView();//界面根布局
        initActionBar();//初始化顶部标题栏
        initBroadcast();//初始化广播
        // getResult must run before initWeb, which loads url. initData sets userId before initWeb
        // copies it into the page headers.
        getResult();//获取传参
        // Reply handlers are registered here, before initReq sends the first requests.
        initRep();
        initView();
        initData();
        initListener();
        // Needs webView from initView and the entry url from getResult.
        initWeb();
        initReq();
    }

    /**
     * 点击评论打开评论输入框
     */
    private void initEvent() {

        // Each tap advances fontSize and calls the page's changeFontSize with 1, 2 and then 3,
        // after which the counter wraps to 0, so taps cycle 1, 2, 3, 1. initEvent runs after each
        // finished news page, so these listeners are replaced each time.
        layout_right_btn_news_second.setOnClickListener(new View.OnClickListener() {//字体逐级增大

            @Override
            public void onClick(View v) {

                LogUtil.info("字体", "字体变大啊");
                fontSize += 1;
                if (fontSize == 1) {

                    webView.loadUrl("javascript:changeFontSize(1)");

                } else if (fontSize == 2) {

                    webView.loadUrl("javascript:changeFontSize(2)");
                } else if (fontSize == 3) {

                    webView.loadUrl("javascript:changeFontSize(3)");
                    fontSize = 0;
                }
            }
        });

        // Tapping the expanded input bar collapses it back to the write-comment bar. The keyboard
        // and emoji panel are hidden, the state goes back to text, and any typed text, hint and
        // preview are cleared.
        lLBottomInput.setOnClickListener(new View.OnClickListener() {//点击评论框

            @Override
            public void onClick(View v) {

                //隐藏软键盘
                AppCommonUtils.hideKeyboardIfActive(ActivityWebTBS.this);
                fLEmojiContent.setVisibility(View.GONE);
                //恢复默认
                inputTypeState = INPUT_TYPE_STATE_TEXT;
                //恢复默认
                fLEmojiContent.setVisibility(View.GONE);
                showEmoji = false;
                lLReadyInput.setVisibility(View.VISIBLE);
                lLBottomInput.setVisibility(View.GONE);
                if (edtInput.getText().toString().toString() != null && edtInput.getText().toString().toString().length() > 0) {

                    edtInput.getText().clear();
                    edtInput.setHint("");
                    tvMessageContent.setText("");
                }

            }
        });

        // Switches between the emoji panel and the keyboard according to inputTypeState; other
        // state values do nothing.
        ivInputTypeState.setOnClickListener(new View.OnClickListener() {//点击加号

            @Override
            public void onClick(View v) {

                switch (inputTypeState) {

                    case INPUT_TYPE_STATE_TEXT:
                        showEmojiLayout();
                        break;
                    case INPUT_TYPE_STATE_EMOJI:
                        showSoftInputLayout();
                        break;
                }
            }
        });

        edtInput.setOnClickListener(new View.OnClickListener() {//评论按钮

            @Override
            public void onClick(View v) {

                showSoftInputLayout();
            }
        });

        // The emoji fragment writes into the view it was given. Focus on the input points it back
        // at edtInput.
        edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    fragmentFace.setTextView(edtInput);
                }
            }
        });

        // initEvent can run once per page load. Removing the previous watcher keeps only one
        // attached to the root view.
        if (onInputLayoutChangeListener != null) {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(onInputLayoutChangeListener);
        }
        onInputLayoutChangeListener = new onInputLayoutChangeListener(decorView);//key盘的监听

        // Keyboard shown: swap to the full input bar and focus it. Keyboard hidden: collapse to
        // the write-comment bar, unless the emoji panel is being opened, because opening it also
        // hides the keyboard.
        onInputLayoutChangeListener.setOnDisplayStateChange(new onInputLayoutChangeListener.OnDisplayStateChange() {

            @Override
            public void disPlayStateChange(boolean isDisplay) {

                if (isDisplay) {//true是打开键盘
                    lLReadyInput.setVisibility(View.GONE);
                    lLBottomInput.setVisibility(View.VISIBLE);
                    edtInput.requestFocus();
                } else {

                    if (inputTypeState != INPUT_TYPE_STATE_EMOJI && !showEmoji) {//为了防止弹出表情时 切换到软键盘状态

                        //恢复默认
                        inputTypeState = INPUT_TYPE_STATE_TEXT;
                        fLEmojiContent.setVisibility(View.GONE);
                        showEmoji = false;
                        lLReadyInput.setVisibility(View.VISIBLE);
                        lLBottomInput.setVisibility(View.GONE);
                    }
                }
            }
        });

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onInputLayoutChangeListener);


        // Logged-out users go to login. Otherwise the keyboard opens, the watcher above then
        // expands the input bar, and a discuss click is tracked.
        lLReadyInput.setOnClickListener(new View.OnClickListener() {//点击"写评论"

            @Override
            public void onClick(View v) {

                if (!AppCommonUtils.isLoggedIn()) {

                    ActivityNavigator.startLoginAndRegister(mSelfActivity);// 跳转登录
                } else {

                    inputTypeState = INPUT_TYPE_STATE_TEXT;
                    AppCommonUtils.focusAndShowKeyboard(edtInput);
                    ClickTracker.clickAppDiscuss(selfContext, getBuriedPointProxy(), "news");
                }
            }
        });

        // Blank text is ignored and text with a sensitive word is refused. Otherwise the comment
        // is posted with the news id as both the news and the commented id, and -1 in every
        // replied-to field.
        tvSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String strContent = edtInput.getText().toString().trim();
                if (TextUtils.isEmpty(strContent)) {

                } else {
                    if (SensitiveWordFilter.containsSensitiveWord(strContent)) {
                        Toast.makeText(mSelfActivity, "内容涉及违规", Toast.LENGTH_SHORT).show();
                    } else {
                        if (strContent == null || strContent.length() == 0) {
                            Toast.makeText(selfContext, "不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("command", 0);
                        params.put("CommentID", -1);
                        params.put("News_ID", NewsID);
                        params.put("UserID", App.getApp().getUserHelper().getUserInfoDao().getUserId());
                        params.put("Action_Type", 1);
                        params.put("Comment_Type", 1);
                        params.put("Comment_Content", strContent);
                        params.put("UserName", App.getApp().getUserHelper().getUserInfoDao().getNick());
                        params.put("UserHead", App.getApp().getUserHelper().getUserInfoDao().getIconUrl());
                        params.put("Commented_ID", NewsID);
                        params.put("Commented_UserID", -1);
                        params.put("Commented_Content", -1);
                        params.put("Commented_UserName", -1);
                        params.put("Commented_UserHead", -1);
                        SignUtils.sign(params);

                        // The reply must parse to a SuccessDao whose first info entry has v_errno
                        // 0. Any exception while parsing, such as a null body or an empty info
                        // list, ends in the failure toast.
                        Call<String> call = RetrofitService.tgwApi.submitNewsComment(params);
                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                                try {

                                    SuccessDao parseJson = gson.fromJson(
                                            response.body().toString(), SuccessDao.class);
                                    SuccessInfo successMessage = parseJson.getData().getInfo().get(0);
                                    if ("0".equals(successMessage.getV_errno())) {
                                        //刷新评论列表

                                        AppCommonUtils.hideKeyboardIfActive(ActivityWebTBS.this); // 收起键盘
                                        // Reloads the page so it shows the new comment.
                                        webView.reload();
                                        // 新增评论成功,用户等待动画
                                        mPopWindowLoading.onShow();
                                        mPopWindowLoading.showSuccessText("评论成功");
                                        Toast.makeText(selfContext, "发送成功", Toast.LENGTH_SHORT).show();
                                        edtInput.setText("");//清空数据
                                    } else {
                                        Toast.makeText(selfContext, "评论失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(selfContext, "评论失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Toast.makeText(selfContext, "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the gift catalog and balance requests. Their replies arrive through the 300112 and
     * 400118 processors that initRep registered.
     */
    public void initReq() {
        reqGiftSetting();
        reqUserAssets();
    }

    /**
     * Sent only when the IS_LOGIN flag is set. The reply sets amountDao, which gift giving needs.
     */
    public void reqUserAssets() {

        if (PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
        }
    }

    public void reqGiftSetting() {
        LogUtil.info(TAG, "初始化礼物商城");
        GiftRequest.sendGiftPrice(selfContext, 0, 1000);
    }

    /**
     * The back button goes through finishActivity, so the caller gets a result instead of a plain
     * finish.
     */
    public void initActionBar() {

        setShowActionBarButton(1);//是否显示按钮
        customBackBtn(new FinishCallback() {

            @Override
            public void onFinish(Object param) {
                finishActivity();
            }
        });
    }

    /**
     * Returns the launch intent itself as data, with the result code taken from its
     * ACTIVITY_RESULT_TYPE extra, or 0 when that extra is absent.
     */
    public void finishActivity() {
        Intent intent = getIntent();
        setResult(intent.getIntExtra("ACTIVITY_RESULT_TYPE", 0), intent);
        finish();
    }

    /**
     * Builds the right button only when the dao's invest mark is 0 and type is not 6. Type 4 gets
     * a text title, the ad and a second open-account button but no icon; type 5 gets an
     * open-account text button; every other type gets the share icon. For example, type 3 shows
     * the icon, and its tap prepares invitation data before sharing.
     */
    public void initActionBarRightButton() {
        int drawableId = 0;
        int shareDrawableId = R.drawable.mine_share;
        String title = "";
        if (dao.getInvestMark() == 0 && (type != 6)) {
            if (type == 4) {
                title = getString(R.string.simulate);
                initAD();
                initSecondRightButtom();// 右侧第二个按钮
                shareDrawableId = 0;
            }
            if (type == 5) {
                title = "开户";
            } else {
                drawableId = shareDrawableId;
            }
            setActionBarRightButton(title, drawableId, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (type == 3) {
                        initShareData();
                        startShare();
                    } else if (type == 4) {
                        // 模拟交易
                        if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                            LogUtil.showToast(selfContext, "请先登录");
                        } else {
                            // This screen finishes before the buy/sell screen opens, so back does
                            // not return here.
                            finish();
                            int dealType = dao.getDealType();
                            StockDao stockDao = dao.getStockDao();
                            ActivityNavigator.startBuyOrSell(selfContext,
                                    stockDao, dealType, 0);
                        }
                    } else if (type == 5) {
                        if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                            LogUtil.showToast(selfContext, "请先登录");
                        } else {
                            toOpenCount();
                        }
                    } else {
                        startShare();
                    }
                }
            });
        }
    }

    /**
     * Finds the open-account URL in the securities entry that matches the saved service id and
     * opens it in the common web activity as an open-user page.
     */
    private void toOpenCount() {
        String webUrl = AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryById(AppCommonUtils.getSaveFileServiceId()), "open_accounts_url");
        WebEnterConfig config = new WebEnterConfig();
        config.setWeb_type(WEB_TYPE.OPNE_USER);
        config.setWebUrl(webUrl);
        ActivityWebCommon.launch(selfContext, config);
    }

    /**
     * 开始分享
     */
    private void startShare() {
        // Logged out: remember the current login user id and go to login. Logged in: nothing
        // happens unless both the share URL and mTitle are non-empty.
        if (!AppCommonUtils.isLoggedIn()) {
            mLastUserId = AppCommonUtils.getLoginUserId();
            ActivityNavigator.startLoginAndRegister(selfContext);
        } else {
            String content = AppCommonUtils.removeMatches(shareTgqDao.getContent());
            if (!TextUtils.isEmpty(shareTgqDao.getUrl())) {
                // flag records whether the page supplied share text. Without it, the title doubles
                // as the text and the non-default dialog is shown.
                boolean flag = false;
                if (TextUtils.isEmpty(content)) {
                    content = mTitle;
                } else {
                    flag = true;
                }

                if (!TextUtils.isEmpty(mTitle)) {
                    String shareUrl = AppCommonUtils.removeIdSuffix(shareTgqDao.getUrl(), mLastUserId);

                    if (webType == 3 || webType == 4) {
                        shareUrl = shareUrl + "/0";
                    }
                    // 打开 分享区域
                    String inteUrl = "tgw://opinion_web?url=" + shareUrl;
                    // The saleman id is read from an internal file. Any value that does not come
                    // out above zero falls back to the /0 suffix.
                    int saleman = AppCommonUtils.parseIntSafe(
                            AppCommonUtils.unescapeJava(
                                    FileUtil2.readInternalFile("BIND_SALEMANID_SAVE_FILE")));

                    if (webType == 3 || webType == 4 || webType == 2) {
                        if (saleman > 0) {
                            shareUrl = shareUrl + "/" + saleman;
                        } else {
                            // 默认的 服务号
                            shareUrl = shareUrl + "/0";
                        }
                    }

                    String desc = getShareOtherContent(content, shareUrl);
                    String imageUrl = AppCommonUtils.getExternalFilesPath(
                            selfContext) + shareIconPath;

                    // This local type shadows the type field. It maps webType to a share type code
                    // and stays 0 for types not listed.
                    int type = 0;
                    if (webType == 3) {
                        type = 202;
                    } else if (webType == 4) {
                        type = 207;
                    } else if (webType == 2000) {
                        type = 215;
                    } else if (webType == 1) {
                        type = 210;
                    } else if (webType == 5) {
                        type = 215;
                    }

                    ShareParams params = new ShareParams();
                    params.setTitle(mTitle);
                    // Share text is cut to its first 30 characters.
                    params.setContent(content.length() > 30 ? content.substring(0,
                            30) : content);
                    params.setExtraData(inteUrl);
                    params.setBizId(shareIconPath);
                    params.setLabel(mTitle); // 分享面板标题
                    params.setSource(desc);
                    params.setImageUrl(imageUrl);
                    params.setUrl(shareUrl);
                    params.setShareType(type);// 分享的类型
                    ShareDialog dialog = ShareDialog.newInstance(mSelfActivity);
                    dialog.setShareParams(params);
                    if (flag) {
                        dialog.showDefaultShareDialog();
                    } else {
                        dialog.showShareDialog();
                    }
                }
            }
        }
    }

    /**
     * 截取分享内容，给分享地址留出长度
     */
    private String getShareOtherContent(String params, String shareUrl) {
        // Leaves room for the URL within 140 characters, with 15 to spare. A 50-character URL
        // gives interval 75, so 200 characters of text become the first 75 plus an ellipsis. A URL
        // of 125 characters or more gives 0, which leaves just the ellipsis for any non-empty
        // text. Text within the limit comes back unchanged.
        int size = 140;
        int shareUrlLen = shareUrl.length();
        int interval = Math.max(0, size - shareUrlLen - 15);
        if (params.length() > interval) {
            params = params.substring(0, interval) + "...";
        }
        return params;
    }

    /**
     * 右侧第二个按钮
     */
    public void initSecondRightButtom() {
        // Shown only on type 4 pages. Logged-out users go to login, and others go to the
        // open-account page.
        setActionBarTextButton("开户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                } else {
                    toOpenCount();
                }
            }
        });
    }

    /**
     * 分享初始化
     */
    public void initShareData() {
        // Without an invitation code a retry toast is shown. Otherwise the invitation message and
        // download URL are fetched before startShare runs.
        String code = App.getApp().getUserHelper().getUserInfoDao().getInvitationCode();
        if (AppCommonUtils.isEmptyString(code)) {
            LogUtil.showToast(selfContext, "初始化失败,请稍后重试");
        } else {
            AppCommonUtils.getInvitationMessage();
            AppCommonUtils.getDownloadUrl();
        }
    }

    /**
     * Builds the two-item share menu (in-app circle, other platforms) that initListener handles,
     * and caches userId for the headers built in initWeb.
     */
    private void initData() {
        titlePopup = new TitlePopup(this, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        titlePopup.addItem(new PopupItem(this, getString(R.string.share_to_tgq), R.drawable.v));
        titlePopup.addItem(new PopupItem(this, getString(R.string.share_to_other), R.drawable.v));

        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    /**
     * Applies the same saleman suffix rule as initViewpointShareData to a local copy of the URL.
     * For the listed page types other than 3, it sets shareIconPath to the text null.
     */
    public void initOtherShareData() {

        String biddingUrl = AppCommonUtils.getApplyUrlFromPlayRoom();
        String title = shareOtherDao.getTitle();
        String content = shareOtherDao.getContent();
        String url = shareOtherDao.getUrl();
        String imageUrl = AppCommonUtils.getExternalFilesPath(selfContext) + shareIconPath;

        if (biddingUrl.equals(url)) {
            AppCommonUtils.getLauncherIconForPackage();
            content = shareOtherDao.getContent();
        }

        int webType = AppCommonUtils.parseArticleId(url);
        int saleman = AppCommonUtils.parseIntSafe(
                AppCommonUtils.unescapeJava(
                        FileUtil2.readInternalFile("BIND_SALEMANID_SAVE_FILE")));
        LogUtil.info(TAG, "绑定的服务号：" + saleman);
        if (webType == 3 || webType == 4 || webType == 2 || webType == 2000) {
            //分享的服务号
            if (saleman > 0) {
                url = url + "/" + saleman;
            } else {
                // 默认的 服务号
                url = url + "/0";
            }
            if (webType != 3) {
                shareIconPath = "null";
            }
        }
    }

    /**
     * Finds the views and creates the helpers. edtInput is found before addEmojiLayout hands it to
     * the face fragment, and webView must exist before initWeb runs.
     */
    public void initView() {

        fLEmojiContent = (FrameLayout) findView(R.id.fl_emoji_content);//表情容器
        ivInputTypeState = (ImageView) findView(R.id.iv_input_type_state);//表情输入框
        lLReadyInput = (LinearLayout) findView(R.id.ll_normal_ready_input);//准备输入布局
        lLBottomInput = (LinearLayout) findView(R.id.ll_bottom_input);//底部输入框布局
        tvMessageContent = (TextView) findView(R.id.tv_message_content);
        tvMessageContent.setHint(R.string.hint_comment_circle);
        tvSend = (TextView) findView(R.id.tv_send);//发送按钮
        edtInput = (EditText) findView(R.id.edt_input);//评论框
        gson = new Gson();//初始化json
        mPopWindowLoading = new LoadingPopup(mSelfActivity);
        addEmojiLayout();//添加表情
        lLInputLayout = (LinearLayout) findView(R.id.ll_input_layout);
        lLInputLayout.setOnClickListener(null);

        ll_bottom_normal = (LinearLayout) findViewById(R.id.ll_bottom_normal);

        layout_right_btn_news_second = (RelativeLayout) findViewById(R.id.layout_right_btn_news_second);//字体设置按钮

        news_view = findViewById(R.id.news_view);

        wxPayManager = new WeChatPay(selfContext);

        webView = (TBSWXWebView) findViewById(R.id.webView);
        mLineWeb = (LinearLayout) findViewById(R.id.ll_webview);
        webView.setActivity(this);
        cacheImage = new ImageView(selfContext);

        picassoUtil = new ImageLoader(selfContext, this);
        text_content = (TextView) findViewById(R.id.text_content);
        tv_qr_code_tip = (TextView) findViewById(R.id.tv_qr_code_tip);

        layout_qrcode_result = (RelativeLayout) findViewById(R.id.layout_qrcode_result);//二维码布局
        layout_btn_attention = (LinearLayout) findViewById(R.id.layout_btn_attention);//关注控件

        image_service_face = (ImageView) findViewById(R.id.image_service_face);//服务号头像

        iv_btn_left = (ImageView) findViewById(R.id.iv_btn_left);

        layout_head_service = (LinearLayout) findViewById(R.id.layout_head_service);

        tv_service_nick = (TextView) findViewById(R.id.tv_service_nick);//服务号昵称
        professional_id = (TextView) findViewById(R.id.tv_service_professional_id); //执业证照号
        tv_btn_text = (TextView) findViewById(R.id.tv_btn_text);
        ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
        initQRCodeTip();

    }

    public void initQRCodeTip() {

        String appName = App.getApp().getAppName();
        tv_qr_code_tip.setText("扫描所得内容并非" + appName + "提供,请谨慎使用");
    }

    public void initListener() {
        titlePopup.setOnItemClickListener(new TitlePopup.OnItemClickListener() {

            @Override
            public void onItemClick(PopupItem item, int position) {

                // Position 0 shares to the in-app circle. It strips the user-id suffix from the
                // share URL, wraps the share dao as JSON and opens the publish screen with a type
                // 2 article. The article's time is a long made from the date digits formatted as
                // yyyyMMddHHmmss.
                switch (position) {
                    case 0:
                        if (!AppCommonUtils.isLoggedIn()) {
                            ActivityNavigator.startLoginAndRegister(selfContext);// 跳转登录
                        } else {
                            shareTgqDao.setUrl(AppCommonUtils.removeUserIdSuffix(shareTgqDao.getUrl()));
                            String content = JsonUtils.publicPlamToShareJson(shareTgqDao);

                            ArticleDao dao = new ArticleDao();
                            dao.setPublishUserNikname(App.getApp().getUserHelper().getUserInfoDao().getNick());
                            dao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
                            dao.setMessageContent(content);
                            dao.setReciveUserID(0);
                            dao.setPublishType(2);
                            dao.setPublishTime(Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
                            ActivityNavigator.startReleaseContentWithArticleAndString(selfContext, dao, 1);
                        }
                        break;
                    case 1:
                        showAllShare();
                        break;
                    default:
                        break;
                }
            }
        });

        tv_service_nick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The face and the nickname open the adviser's home page only once a positive
                // adviser id is known.
                if (consultingId > 0) {
                    ActivityNavigator.startConsultantHomePage(selfContext, consultingId);
                }
            }
        });

        image_service_face.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (consultingId > 0) {
                    ActivityNavigator.startConsultantHomePage(selfContext, consultingId);
                }
            }
        });

        layout_btn_attention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logged-out users are sent off with code 12. Otherwise the current attentionState
                // is sent, unless a request is still in flight.
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startHeniusHomeFromContext(selfContext, 12);// 跳转登录
                } else {
                    if (isCanTouch) {
                        reqServiceAttention(attentionState);
                    }
                }
            }
        });
    }

    public void showAllShare() {

    }

    /**
     * Configures the web view and starts the first load. It must run after initView, getResult and
     * initData.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initWeb() {

        // Takes the first non-empty title the page reports as both the screen title and the share
        // title.
        webView.setTitleCallBack(new FinishCallback() {
            @Override
            public void onFinish(Object param) {
                if (param instanceof String) {
                    String title = (String) param;
                    if (!TextUtils.isEmpty(title) && !hasTitle) {
                        mTitle = title;
                        setTitle(mTitle);
                        hasTitle = true;
                    }
                }

            }
        });

        PreferenceCache preferenceCache = PreferenceCache.getInstance();
        preferenceCache.getString2("LOGIN_USER_TOKEN", "");

        // The user token for the page headers comes from an internal file.
        String oldToken = AppCommonUtils.unescapeJava(FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));

        LogUtil.info(TAG, "Get AccessToken By SharedPreferences");

        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("UserToken", oldToken);
        extraHeaders.put("userID", "" + userId);
        extraHeaders.put("version", "1");

        WebSettings webSettings = webView.getSettings();

        // Pages default to GBK decoding, and the user agent gets an app tag and the app version
        // appended.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " DemoApp/" + ((App) this.getApplication()).getVersion());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        // The same bridge is exposed under two names. JsToMethod holds no state of its own, so
        // both instances act on this activity's fields.
        webView.addJavascriptInterface(new JsToMethod(), "tgwClient");
        webView.addJavascriptInterface(new JsToMethod(), "tgw");

        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.info(TAG, "shouldOverrideUrlLoading:" + url);

                // URLs that contain the host tested here leave the app through an ACTION_VIEW
                // intent.
                if (url.contains("a.app.qq.com")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }

                // Any other navigation becomes the new share URL for both daos. It is loaded with
                // the token headers only when it is on the entry URL's host, and other hosts get
                // empty headers. Returning true marks the load as handled here.
                shareOtherDao.setUrl(url);
                shareTgqDao.setUrl(url);
                if (isSameHostAsEntry(url)) {
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(url, new HashMap<String, String>());
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the loading page for isBridgeAllowed. null becomes an empty string so
                // the equals call there does not fail.
                mPageUrl = url == null ? "" : url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.info(TAG, "onPageFinished:" + url);

                start = true;

                // Only pages opened with the startNews extra set to startNews get the comment bar,
                // the font button and the news view. initEvent then binds or rebinds their
                // listeners.
                if (startNews != null & "startNews".equals(startNews) & start) {

                    ll_bottom_normal.setVisibility(View.VISIBLE);
                    layout_right_btn_news_second.setVisibility(View.VISIBLE);
                    news_view.setVisibility(View.VISIBLE);
                    initEvent();
                } else {
                    news_view.setVisibility(View.GONE);
                }
                // 统计--阅读成功
                mScoreActionAbleImpl = new ScoreReporter(mSelfActivity);
                mScoreActionAbleImpl.start();

                currentUrl = url;
                if (!AppCommonUtils.isEmptyString(url)) {
                    initHeadView(url);
                    initSubmitSecurities(url);
                    // A blank page on a type 1 entry shows the QR result layer with the raw entry
                    // URL as text. Pages other than the blank page get the right button unless the
                    // dao mark is 1.
                    if (url.equals("about:blank")) {
                        if (type == 1) {
                            layout_qrcode_result.setVisibility(View.VISIBLE);
                            text_content.setText("" + ActivityWebTBS.this.url);
                        }
                    } else if (dao.getMark() != 1) {
                        initActionBarRightButton();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler sslErrorHandler, SslError sslError) {

                // The handler is cancelled, so pages with certificate errors do not load.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                sslErrorHandler.cancel();
            }
        });

        // Fullscreen video support: a blank MATCH_PARENT frame serves as the loading view, and
        // show and hide go to showCustomView and hideCustomView.
        webView.setOnFullListener(new TBSWXWebView.OnFullListener() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(ActivityWebTBS.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                showCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key steps back in page history while there is history. Otherwise the
                // event is not consumed here and falls through to onBackPressed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        // The first load carries the token headers because it is the entry URL itself.
        webView.loadUrl(url, extraHeaders);

        // Downloads are handed to an external viewer.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Compares the host of target with the host of the entry URL through ActivityWeb.isSameHost.
     */
    private boolean isSameHostAsEntry(String target) {
        return ActivityWeb.isSameHost(url, target);
    }

    /**
     * Gate for the sensitive bridge calls: the loading page must be exactly the entry URL or be on
     * the same host. mPageUrl is read once into a local, so both checks use the same value.
     */
    private boolean isBridgeAllowed() {
        String page = mPageUrl;
        return page.equals(url) || isSameHostAsEntry(page);
    }

    /**
     * Shows the adviser header only when the dao's invest mark is nonzero.
     */
    public void initHeadView(String url) {
        AppCommonUtils.parseArticleId(url);
        if (dao.getInvestMark() != 0) {
            AppCommonUtils.showView(layout_head_service);
        }

    }

    /**
     * Clears the ad bar first so repeated calls do not stack ad views. A tap on the ad opens the
     * account flow.
     */
    public void initAD() {
        ad_layout.removeAllViews();
        ADView adView = new ADView(selfContext, "IS_SHOW_TRADE_FIRM_AD", R.drawable.ad_firm_default);
        adView.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toOpenAccount();
            }
        });
        ad_layout.addView(adView.getLayoutView());
    }

    public void toOpenAccount() {
        toOpenCount();
    }

    /**
     * Checks the finished URL against each securities entry, which must be a prefix match on its
     * stripped statistics or buy URL. If the URL then ends with the buy or sell last segment,
     * login statistics are sent; if it ends with the open last segment, open-account statistics
     * are sent. The first match sends one report and stops, and a securities_id that is not a
     * number throws NumberFormatException.
     */
    public void initSubmitSecurities(String url) {
        int size = securitiesData.size();
        for (int i = 0; i < size; i++) {
            HashMap<String, String> hashMap = securitiesData.get(i);
            String openUrl = AppCommonUtils.getMapValue(hashMap, "statistics_url");
            openUrl = JsonUtils.parseCheckUrl(openUrl);
            String buyUrl = AppCommonUtils.getMapValue(hashMap, "buy_url");
            String sellUrl = AppCommonUtils.getMapValue(hashMap, "sell_url");

            String openUrl1 = AppCommonUtils.stripUrlPrefix(openUrl);
            String buyUrlLike = AppCommonUtils.stripUrlPrefix(buyUrl);
            String buyUrlLike1 = AppCommonUtils.getLastPathSegment(buyUrl);
            String sellUrlLike = AppCommonUtils.getLastPathSegment(sellUrl);
            String openUrlLike = AppCommonUtils.getLastPathSegment(openUrl);
            if (url.startsWith(openUrl1) || url.startsWith(buyUrlLike)) {
                int securities_id = Integer.parseInt(AppCommonUtils.getMapValue(hashMap, "securities_id"));
                // Login is tested before open-account, so a URL that ends with both segments
                // counts as a login.
                if (url.endsWith(buyUrlLike1) || url.endsWith(sellUrlLike)) {
                    //登录
                    LogUtil.info(TAG, "提交示例券商登录统计");
                    reqSubmitUserStatistics(FXC_STATISTION_LOGIN, securities_id);
                    return;
                } else if (url.endsWith(openUrlLike)) {
                    //开户
                    LogUtil.info(TAG, "提交示例券商开户统计");
                    reqSubmitUserStatistics(FXC_STATISTION_OPEN_ACCOUNT, securities_id);
                    return;
                }
            }
        }
    }

    /**
     * Reads the extras. With no BUNDLE_WEB_DAO the URL stays empty and type stays -1. Both share
     * daos start from the entry URL, and webType and mArticleId come from the same parseArticleId
     * call.
     */
    public void getResult() {
        ifpraise = getIntent().getStringExtra("ifpraise");
        NewsID = getIntent().getStringExtra("NewsID");//新闻ID
        startNews = getIntent().getStringExtra("startNews");//"startNews"

        dao = (PublicPlamDao) getIntent().getSerializableExtra("BUNDLE_WEB_DAO");
        if (dao != null) {
            url = dao.getUrl();
            type = dao.getType();
        }
        shareTgqDao.setUrl(url);
        shareOtherDao.setUrl(url);

        webType = AppCommonUtils.parseArticleId(url);
        mArticleId = AppCommonUtils.parseArticleId(url);

        LogUtil.info(TAG, "当前url:" + url + "\n type:" + type);
    }

    /**
     * FinishCallback entry point; it refreshes the adviser face.
     */
    @Override
    public void onFinish(Object obj) {
        setServiceFace();
    }

    /**
     * Hands activity results to the share service's SSO handler for that request code, if one
     * exists.
     */
    public void initUMSso(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Any touch that reaches the activity closes the share menu.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        titlePopup.dismiss();
        return super.onTouchEvent(event);
    }

    /**
     * Builds a tactics order whose extend JSON holds serviceTimeType as the item's time days in
     * string form, with order type 113, and starts payment under ACTIVITY_TACTICS. If building the
     * JSON fails, the extend string stays empty.
     */
    private void toBuy(TacticsDao item) {
        String extendJson = new String();
        JSONObject object = new JSONObject();
        try {
            object.put("serviceTimeType", String.valueOf(item.getTimeday()));
            extendJson = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ActivityPayConfig config = new ActivityPayConfig.Build().setProductName(item.getProductName()).setCanUseCoupons(true).setQueryType(0).setProductPrice(item.getPrice())
                .setProductId(item.getProductid()).setConsultantId(dao.getServiceId()).setConsultantIconUrl(item.getProductIcon())
                .setProduct_type(PRODUCT_TYPE.TACTICS).setSubject("策略").setPeriods(1).setExtendJson(extendJson)
                .setTimeunit(item.getTimeunit()).setTimetype(item.getTimeday()).setProductCount(item.getCopies())
                .setOrdertype(113)
                .build();

        ActivityNavigator.startPayForResult(selfContext, config, ACTIVITY_TACTICS);
    }

    /**
     * Decodes the URL-encoded JSON from the page. Title and ContentStr are required: if either is
     * missing, the JSONException is caught and nothing changes. ProductID, ConsultingID and
     * PhotoAddress are optional and keep their earlier values when absent.
     */
    public void SharingMethod(String content1) {
        try {

            LogUtil.info(TAG, "contentYao1:" + content1);
            String content = URLDecoder.decode(content1, "UTF-8");
            LogUtil.info(TAG, "contentYao2:" + content);
            JSONObject jsonObject = new JSONObject(content);

            String artTitle = jsonObject.getString("Title");
            String artContent = jsonObject.getString("ContentStr");

            LogUtil.info(TAG, "back ContentStr = " + artContent);

            if (jsonObject.has("ProductID")) {
                productId = jsonObject.getInt("ProductID");
            }
            //是老师就传过来  consultingID = 老师id 如果不是 传过来 -1
            if (jsonObject.has("ConsultingID")) {
                consultingId = jsonObject.getInt("ConsultingID");
            }

            if (jsonObject.has("PhotoAddress")) {
                photoAddress = jsonObject.getString("PhotoAddress");
            }

            if (webType == 3 || webType != 4) {

            }

            // String concatenation turns null into the text null. If PhotoAddress was never sent,
            // the icon is that text.
            shareTgqDao.setTitle(artTitle + "");
            shareTgqDao.setContent(artContent + "");
            shareTgqDao.setIcon(photoAddress + "");
            shareOtherDao.setTitle(artTitle + "");
            shareOtherDao.setContent(artContent + "");

            LogUtil.info(TAG, "artTitle:" + artTitle + " artContent:" + artContent);
            // The follow-up work (service info request, face and picture cache) runs in handler on
            // the main thread, because this method is reached from the bridge.
            handler.sendEmptyMessage(INIT_TGW_JS_FINISH);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享 观点
     */
    public void shareViewpoint(final String shareType) {
        // umeng 初始化
        initViewpointShareData();
        // all opens the share panel. qq, friendCircle, weixin and weibo post straight to that
        // platform, weibo from the UI thread. Any other value only prepares the share data.
        if (shareType.equals("all")) {
            boolean isDirectShare;
            isDirectShare = false;
            mController.openShare(selfContext, isDirectShare);
        } else if (shareType.equals("qq")) {
            mController.postShare(selfContext, SHARE_MEDIA.QQ,
                    new ShareListener(selfContext));
        } else if (shareType.equals("friendCircle")) {
            mController.postShare(selfContext,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    new ShareListener(selfContext));
        } else if (shareType.equals("weixin")) {
            mController.postShare(selfContext, SHARE_MEDIA.WEIXIN,
                    new ShareListener(selfContext));
        } else if (shareType.equals("weibo")) {
            selfContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.postShare(selfContext, SHARE_MEDIA.SINA,
                            new ShareListener(selfContext));
                }
            });
        }
    }

    /**
     * 观点 初始化
     */
    public void initViewpointShareData() {
        // Appends the saleman suffix as startShare does: URL X with saleman 7 becomes X/7, and
        // with none X/0. For the listed types other than 3 the image is dropped. The text is then
        // trimmed to leave room for the URL.
        String title = shareOtherDao.getTitle();//分享标题
        String content = shareOtherDao.getContent();//分享内容
        String url = shareOtherDao.getUrl();//分享地址
        int shareType = AppCommonUtils.getLauncherIconForPackage();//分享类型
        String imageUrl = AppCommonUtils.getExternalFilesPath(selfContext) + shareIconPath;//图片地址

        int webType = AppCommonUtils.parseArticleId(url);
        int saleman = AppCommonUtils.parseIntSafe(
                AppCommonUtils.unescapeJava(
                        FileUtil2.readInternalFile("BIND_SALEMANID_SAVE_FILE")));
        if (webType == 3 || webType == 4 || webType == 2 || webType == 2000) {
            //分享的服务号
            if (saleman > 0) {
                // 绑定了服务号
                LogUtil.info(TAG, "绑定的服务号：" + saleman);
                url = url + "/" + saleman;
            } else {
                // 默认的 服务号
                url = url + "/0";
            }
            if (webType != 3) {
                imageUrl = null;
                shareIconPath = "null";
            }
        }

        content = getShareOtherContent(content, url);

        // The share type comes from the launcher icon lookup only when shareIconPath is empty;
        // otherwise -1 is passed.
        if (AppCommonUtils.isEmptyString(shareIconPath)) {
            ShareHelper.shareAll(selfContext, mController, url,
                    content, title, imageUrl, shareType, true);
        } else {
            ShareHelper.shareAll(selfContext, mController, url,
                    content, title, imageUrl, -1, true);
        }
    }

    /**
     * Creates the payment loading popup the first time and reuses it afterwards.
     */
    @Override
    public void showLoding() {
        if (popWindowLoding == null) {
            popWindowLoding = new RotatingLoadingPopup(selfContext);
        }
        popWindowLoding.show();
    }

    @Override
    public void hindLoding() {
        if (popWindowLoding != null && popWindowLoding.isShowing()) {
            popWindowLoding.dismiss();
        }
    }

    /**
     * Reloads the page before the super call. Together with onStart, the page is reloaded both
     * when the activity is left and when it is shown again.
     */
    @Override
    protected void onPause() {
        webView.reload();
        super.onPause();
        if (Build.VERSION.SDK_INT >= 11) {
            String url = webView.getUrl();
            if (AppCommonUtils.isEmptyString(url) || url.equals(currentUrl)) {
                return;
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_web_tbs);
    }

    /**
     * 创建一个Chooser方式的Intent,用来供系统选择操作权限的软件处理文件等
     */
    private Intent createChooserIntent(Intent... intents) {
        // The given capture intents become the extra initial choices. The caller adds the base
        // content picker as EXTRA_INTENT.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    /**
     * 直接拿手机的摄像头进行拍照
     */
    private Intent createCameraIntent() {
        // Each call picks a new file under DCIM/browser-photos, named by the current milliseconds,
        // and stores its path in mCameraFilePath. onActivityResult reads that path when the camera
        // returns no data intent.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    /**
     * 分别是调用系统相机和媒体库
     */
    public Intent createDefaultOpenableIntent(String camera) {

        // A type containing video selects video files and offers camera, sound recorder and video
        // capture. Any other type selects images and offers camera, sound recorder and a second
        // image capture. The capture helpers overwrite mCameraFilePath and photoUri, so the
        // targets from the last call are what onActivityResult checks.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(camera.contains("video") ? "video/*" : "image/*");//系统文件类型选择器

        Intent openable = null;
        if (camera.contains("video")) {

            openable = createChooserIntent(createCameraIntent(), createSoundRecorderIntent(), createVideoIntent());
        } else {

            openable = createChooserIntent(createCameraIntent(), createSoundRecorderIntent(), createCamcorderIntent());
        }
        openable.putExtra(Intent.EXTRA_INTENT, intent);
        return openable;
    }

    public Intent createCamcorderIntent() {

        // Inserts an image row titled with the time into the external media store and asks the
        // camera to write there. photoUri keeps that row as the last fallback in onActivityResult.
        Intent camcorder = new Intent("android.media.action.IMAGE_CAPTURE");

        String str = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.TITLE, str);

        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        camcorder.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        return camcorder;
    }


    /**
     * Takes a photo straight into the app's external tgw_img folder, named by a per-second
     * timestamp, under the file-chooser request code.
     */
    public void openMIUICamcorder() {
        String directory = "";

        directory = AppCommonUtils.getExternalFilesPath(selfContext) + "/tgw_img/";
        File f = new File(directory);
        if (!f.exists()) {
            f.mkdir();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imgName = timeStamp + ".jpg";
        File file = new File(f, imgName);
        LogUtil.info(TAG, "fieDir = " + f.getAbsolutePath() + ",imgName=" + imgName);

        mCameraFilePath = f.getAbsolutePath() + File.separator + imgName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        selfContext.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Creates a sound-recorder intent //录音
     */
    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * 录像
     */
    public Intent createVideoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The share SSO handler sees every result first.
        initUMSso(requestCode, resultCode, intent);
        LogUtil.info(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);

        // Returning from a group chat with result 1001 reloads the page.
        if (requestCode == FROM_GROUP && resultCode == 1001) {
            webView.reload();
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Nothing is delivered when the page is not waiting for a file.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }

            // The Uri is chosen in this order: the data intent; then, when no intent came back,
            // the camera file at mCameraFilePath; then photoUri. A result other than OK leaves it
            // null.
            Uri result = null;

            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }

            LogUtil.info(TAG, "result1=" + result);
            if (result == null && intent == null && resultCode == RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile != null && cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // The media scanner is told about the new photo.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }

            LogUtil.info(TAG, "result2=" + result);
            if (result == null && resultCode == RESULT_OK) {
                if (photoUri != null) {
                    result = photoUri;
                    LogUtil.info(TAG, "result3=" + result);
                }
            }
            // Resolves the Uri to a file path and replaces it with a downscaled copy from
            // handleFile. If the path is null the method returns, but the finally block still runs
            // and delivers the unscaled Uri. Query errors are logged and likewise deliver whatever
            // Uri is in hand.
            if (result != null) {

                Cursor cursor = null;
            try {
                    cursor = getContentResolver().query(result, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        System.out.println("imgPath = " + imgPath);
                        if (imgPath == null) {
                            return;
                        }
                        File imgFile = new File(imgPath);
                        imgFile = handleFile(imgFile);
                        result = Uri.fromFile(imgFile);
                    }
                } catch (Exception e) {
                    LogUtil.info(TAG, e.toString());
                } finally {
                    LogUtil.info(TAG, "result4=" + result);
                    // Each callback is invoked once and then cleared, so a later result cannot
                    // reach it again.
                    if (null != mUploadCallbackAboveL) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    }
                    if (null != mUploadMessage) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                // A null reply is still delivered, so the page is not left waiting on its chooser.
                if (null != mUploadCallbackAboveL) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        }

        if (webView.getPopWindowChooseCamera() != null) {
            webView.getPopWindowChooseCamera().dismiss();
        }

        // Result 12, the RESULT_LOGIN value, refreshes the service info and the balance and skips
        // the checks below.
        if (resultCode == 12) {
            showLoding();
            reqPublicIinformation();
            reqUserAssets();
            return;
        }

        // Results from the risk notice screen or other children are passed up as result 10088 with
        // JUMP_RISK_ASSESSMENT_RESULT 0 or 1, and the screen closes.
        if (resultCode == ACTIVITY_WEB_MARK) {
            Intent intentResult = new Intent();
            intentResult.putExtra("JUMP_RISK_ASSESSMENT_RESULT", 0);
            setResult(10088, intentResult);
            finish();
        } else if (resultCode == ACTIVITY_WEB_BACK_MARK) {
            Intent intentResult = new Intent();
            intentResult.putExtra("JUMP_RISK_ASSESSMENT_RESULT", 1);
            setResult(10088, intentResult);
            finish();
        } else if (resultCode == ACTIVITY_TACTICS) {
            finish();
        }
    }

    /**
     * Decodes only the bounds first, then divides each side by 90 dp at a density of at least 2.5
     * and uses the larger quotient as the sample size. For a 3000 by 4000 image at density 3.0 the
     * divisor is 270, giving 11 and 14, so inSampleSize is 14, which the decoder rounds down to 8.
     * Small images give 0 and decode at full size. The result is written as upload.png next to the
     * source; if decoding fails, the original file is returned.
     */
    private File handleFile(File imgFile) {
        File newImgFile = imgFile;

        //缩放图片
        DisplayMetrics dm = getResources().getDisplayMetrics();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        System.out.println("  imageWidth = " + imageWidth + " imageHeight = " + imageHeight);

        float appDensity = 2.5f;
        if (dm.density > appDensity) {
            appDensity = dm.density;
        }

        int widthSample = (int) (imageWidth / (90.0f * appDensity));
        int heightSample = (int) (imageHeight / (90.0f * appDensity));
        // 保证压缩后图片尺寸大于90dp
        System.out.println("widthSample = " + widthSample + " heightSample = " + heightSample);

        options.inSampleSize = widthSample >= heightSample ? widthSample : heightSample;
        options.inJustDecodeBounds = false;

        Bitmap newBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        if (newBitmap != null) {
            System.out.println("newBitmap.size = " + newBitmap.getRowBytes() * newBitmap.getHeight());
            File outPutFile = new File(imgFile.getParentFile(), "upload.png");
            OutputStream o = null;
            try {
                o = new FileOutputStream(outPutFile);
                boolean result = newBitmap.compress(Bitmap.CompressFormat.PNG, 60, o);
                if (result) {
                    System.out.println("保存图片成功");
                    BitmapUtils.recycleBitmap(newBitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeQuietly(o);
            }
            newImgFile = outPutFile;
        }
        return newImgFile;
    }

    /**
     * 初始化回复
     */
    public void initRep() {
        // Registers every message-bus reply handler this screen uses. It must run before any
        // request is sent.
        repUserStatistics();
        repGoodsOrderInfo();
        repBuyInvestmentServise();
        repQueryOrder();
        repGiftList();
        replyUserAssets();
        replyGiveGiftPublic();
        repPublicInfo();
        repGroupJoinAndOut();
    }

    /**
     * 加入群
     *
     * @param groupDao
     */
    public void reqJoinGroup(GroupDao groupDao) {
        // Only positive group ids are sent; the reply comes back as message 40002.
        if (groupDao.getGroupId() > 0) {
            int userId1 = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            LogUtil.info(TAG, "加入 群类型：" + groupDao.getGroupType() + " 群ID：" + groupDao.getGroupId());
            GroupRequest.sendGroupJoin(selfContext, userId1, 0, 3, groupDao.getGroupId());
        }
    }

    /**
     * 进群
     */
    public void repGroupJoinAndOut() {
        // On success, reloads the page and opens the joined group's chat with FROM_GROUP, so a
        // later 1001 result reloads again. Errors show the error message text.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.info(TAG, "OnReceive40002");
                ResponseDao dao = GroupResponseParser.parseUserGroupIds(message);
                if (dao.isMsgErr()) {
                    //请求失败
                    LogUtil.showActivityToast(selfContext, "err ：" + dao.getErrorMessage());
                } else {
                    webView.reload();
                    int serviceId = dao.getGroupId();
                    ActivityNavigator.startGroupChatForResult(selfContext, serviceId,
                            208, serviceId, "", "", FROM_GROUP);
                }
            }
        });
    }

    /**
     * 请求关注服务
     */
    public void reqServiceAttention(final int state) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Runs only when the user id is positive. isCanTouch stays cleared until a callback
        // arrives. Example: attentionState 1 is sent, success shows the follow toast, and
        // setAttentionView(true) sets attentionState to 2, so the next tap unfollows.
        if (userId > 0) {
            isCanTouch = false;
            final int requestState = state;
            LogUtil.info(TAG, "要关注的老师ID consultingId = " + consultingId + ",type = " + state);
            AttentionManager.getInstance().requestAttention(selfContext,
                    consultingId, state, new AttentionManager.AttentionCallback() {
                        @Override
                        public void onAttentionCallBack(boolean type, int state) {
                            LogUtil.showActivityToast(selfContext, requestState == 1 ? "关注成功" : "取消关注成功");
                            // The UI updates are posted through webView so they run on the UI
                            // thread.
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    isCanTouch = true;
                                    setAttentionView(requestState == 1);
                                    webView.reload();
                                }
                            });

                        }

                        @Override
                        public void onError(String error) {
                            LogUtil.showActivityToast(selfContext, "操作失败");
                            isCanTouch = true;
                        }
                    });
        }
    }

    /**
     * 设置显示的关注按钮
     *
     * @param isAttention
     */
    public void setAttentionView(boolean isAttention) {
        // Followed maps to state 2 and the red style, and not followed maps to state 1 and the
        // white style. The stored state is the action the next tap will request.
        if (isAttention) {
            attentionState = 2;
            layout_btn_attention.setBackgroundResource(R.drawable.circular_red_link_red_back);
            tv_btn_text.setText("已关注");
            tv_btn_text.setTextColor(getResources().getColor(R.color.white));
            iv_btn_left.setBackgroundResource(R.drawable.ic_ia_not);
        } else {
            attentionState = 1;
            layout_btn_attention.setBackgroundResource(R.drawable.circular_red_link_white_back);
            tv_btn_text.setText("加关注");
            tv_btn_text.setTextColor(getResources().getColor(R.color.red));
            iv_btn_left.setBackgroundResource(R.drawable.ic_ia_add);
        }
    }

    /**
     * 初始化公共服务号
     */
    private void repPublicInfo() {
        // Reply to reqPublicIinformation. A server isAttention of 0 becomes state 1 and 1 becomes
        // 2, matching setAttentionView; any other value changes only the button text. The
        // certificate number comes from the extend JSON, and its line is hidden when the number is
        // missing or the JSON does not parse.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.info(TAG, "onReceive6002");
                        hindLoding();
                        ResponseDao dao = PublicResponseParser.buildPublicPlamInfo(message);
                        if (dao.isMsgErr()) {
                            //表示获取服务号失败
                        } else {
                            PublicPlamDao publicPlamDao = dao.getPublicPlamDao();
                            attentionState = publicPlamDao.getIsAttention();
                            headPhotoAddress = publicPlamDao.getFaceAdress();
                            tv_service_nick.setText("" + publicPlamDao.getNick());
                            setServiceFace();
                            if (attentionState == 0) {
                                layout_btn_attention.setBackgroundResource(R.drawable.circular_red_link_white_back);
                                tv_btn_text.setText("加关注");
                                tv_btn_text.setTextColor(getResources().getColor(R.color.red));
                                iv_btn_left.setBackgroundResource(R.drawable.ic_ia_add);
                                attentionState = 1;  //关注状态1
                            } else if (attentionState == 1) {
                                layout_btn_attention.setBackgroundResource(R.drawable.circular_red_link_red_back);
                                tv_btn_text.setText("已关注");
                                tv_btn_text.setTextColor(getResources().getColor(R.color.white));
                                iv_btn_left.setBackgroundResource(R.drawable.ic_ia_not);
                                attentionState = 2; //关注状态2
                            } else {
                                tv_btn_text.setText("+加关注");
                            }
                            String extend = publicPlamDao.getExtend();
                            String certificateNo = "";
                            try {
                                JSONObject jsonObject = new JSONObject(extend);
                                certificateNo = jsonObject.getString("certificateNO");
                            } catch (JSONException e) {
                                LogUtil.printError(e.getCause());
                            }
                            if (certificateNo == null || "".equals(certificateNo)) {
                                professional_id.setVisibility(View.GONE);
                            } else {
                                professional_id.setVisibility(View.VISIBLE);
                                professional_id.setText("执业证号：" + certificateNo);
                            }
                        }
                    }
                });
    }

    /**
     * 礼物打赏结果
     */
    public void replyGiveGiftPublic() {
        // Reply to a gift message. It closes the gift popup; then result 0 shows success and any
        // other result shows failure, while error replies show nothing.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300116,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message message) {
                        LogUtil.info(TAG, "onReceive300116");
                        if (popGiveGift != null) {
                            popGiveGift.dismiss();
                        }
                        ResponseDao dao = GiftParser.parseGiftStatus(message);
                        if (dao.isMsgErr()) {
                        } else {
                            int result = dao.getResult();
                            LogUtil.info(TAG, "result:" + result);
                            if (result == 0) {
                                paySucceedTip();
                            } else {
                                payFailTip();
                            }
                        }
                    }
                });
    }

    public void paySucceedTip() {
        LogUtil.showToast(selfContext, getString(R.string.submit_succeed));
        AppCommonUtils.getExternalFilesPath(selfContext);
    }

    public void payFailTip() {
        LogUtil.showToast(selfContext, getString(R.string.submit_fail));
    }

    /**
     * Stores the parsed balance. A null parse keeps the previous value.
     */
    public void replyUserAssets() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY,
                400118, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(com.torsalio.esb.Message msg) {
                        LogUtil.info(TAG, "onReceive400118");
                        hindLoding();
                        AmountDao dao = AccountParser.parseAmountChecked(selfContext, msg, 400118);
                        if (dao != null) {
                            amountDao = dao;
                        }
                    }
                });
    }

    /**
     * 礼物
     */
    public void repGiftList() {
        // An empty catalog keeps the old list and shows a retry toast. Otherwise the list is
        // replaced in place.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300112, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.info(TAG, "onReceive300112");
                ResponseDao dao = GiftParser.parseGiftCatalog(message);
                if (dao.isMsgErr()) {
                } else {
                    ArrayList<GiftDao> daoList = dao.getGiftDaos();
                    if (daoList.size() <= 0) {
                        LogUtil.showToast(selfContext, "礼物初始化失败,请重试");
                    } else {
                        giftList.clear();
                        giftList.addAll(daoList);
                    }
                }
            }
        });
    }

    /**
     * 购买锦囊结果
     */
    public void repBuyInvestmentServise() {

        // Result 0 reloads and confirms, 1 reports failure, 2 starts a WeChat order for silkBagDao
        // through reqGoodsOrdserInfo, and 3 reloads and reports an earlier purchase. Other results
        // do nothing.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20048, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.info(TAG, "onReceive20048");
                ResponseDao dao = ResponseParser3.parseResultWithReason(message);
                if (dao.isMsgErr()) {
                    //表示服务端异常
                    LogUtil.showToast(selfContext, "初始化失败,请重试");
                } else {
                    int result = dao.getResult();
                    if (result == 0) {
                        //购买成功
                        webView.reload();
                        AppCommonUtils.getExternalFilesPath(selfContext);
                        LogUtil.showToast(selfContext, "购买成功");
                    } else if (result == 1) {
                        //失败
                        LogUtil.showToast(selfContext, "操作失败");
                    } else if (result == 2) {
                        reqGoodsOrdserInfo();
                    } else if (result == 3) {
                        //已购买
                        webView.reload();
                        LogUtil.showToast(selfContext, "操作失败,您已够买该锦囊");
                    }
                }
            }
        });
    }

    /**
     * 获取订单回调
     */
    public void repGoodsOrderInfo() {
        // Order reply. Code 0 stores the pay request in WXPayDao and hands it to the WeChat pay
        // manager, whose outcome later arrives as the FILTER_WX_PAY_RESULT broadcast. Code 2
        // points the user to the order list.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80114, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.info(TAG, "onReceive80114");
                ResponseDao dao = PayResponseParser.buildWxPayRequest(message);
                int errCode = dao.getErrorCode();
                if (errCode == 0) {
                    WXPayDao = dao.getWXPayDao();
                    wxPayManager.sendPayRequest(WXPayDao);
                } else if (errCode == 2) {
                    LogUtil.showToast(selfContext, "请到我的订单里完成支付");
                } else {
                    LogUtil.showToast(selfContext, "获取订单失败,请重试");
                }
            }
        });
    }

    /**
     * Pays for a gift through Alipay via PayLauncher, passing the gift's coin value unchanged as
     * the price. mPayCallBack reports the outcome.
     */
    public void APlay(double price, int productId1) {
        PayConfig config = new PayConfig.Build().setBaseActivity(mSelfActivity).setPayCallBack(mPayCallBack)
                .setUserId(AppCommonUtils.getLoginUserId()).setServiceId(consultingId).setProductName(detail)
                .setProduct_type(PRODUCT_TYPE.DA_SHANG).setProductId(productId1)
                .setProductPrice(price).setPAYTYPE(PAY_TYPE.ALIPAY).build();
        PayLauncher.pay(config);
    }

    public void reqBuyInvestmentServise() {
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(selfContext);
        } else {
            App.getApp().getUserHelper().getUserInfoDao().getUserId();
        }
    }

    /**
     * Set by the buyCommodity bridge call and read by buyJinNang and reqGoodsOrdserInfo.
     */
    private InvesOpinionKitsListDao silkBagDao;//购买锦囊的Dao
    /**
     * Adviser face URL set by setServiceFace and passed as the consultant icon for purchases.
     */
    private String mConsultFace;

    /**
     * Opens the payment screen for silkBagDao with coupons allowed and one period, after a login
     * check.
     */
    private void buyJinNang() {
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(selfContext);// 跳转登录
        } else {
            ActivityPayConfig config = new ActivityPayConfig.Build().setProductName(silkBagDao.getGoodName()).setCanUseCoupons(true).setQueryType(0).setProductPrice(silkBagDao.getPrice())
                    .setProductId(silkBagDao.getProductId()).setConsultantId(consultingId).setConsultantIconUrl(mConsultFace)
                    .setProduct_type(PRODUCT_TYPE.JIN_NANG).setPeriods(1).build();
            ActivityNavigator.launchPay(mSelfActivity, config);
        }
    }

    /**
     * 购买锦囊
     */
    public void reqGoodsOrdserInfo() {
        // The price becomes a whole number of hundredths: 9.99 gives 999.
        int userId1 = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PaymentRequest.createPptOrder(selfContext, (int) Math.round(silkBagDao.getPrice() * 100), "购买锦囊", "购买锦囊", "购买锦囊", "购买锦囊", userId1, silkBagDao.getType(),
                silkBagDao.getProductId(), silkBagDao.getServiceId(), 1, null);
    }

    /**
     * 提交券商开户、登录统计
     */
    public void reqSubmitUserStatistics(int saveType, int securitiesId) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        String couponId = "";
        // Securities id 1 sends a JSON with company_id 1; any other id sends an empty string.
        switch (securitiesId) {

            case 1:
                couponId = "{\"company_id\":1}";
                break;

            default:
                break;
        }
        TradingFirmRequests.sendFirmPpt(selfContext, userId, saveType, couponId);
    }

    public void repUserStatistics() {
        // The result of the statistics report is only logged.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADING_FIRM, 110106, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.info(TAG, "OnReceive110106");
                ResponseDao dao1 = ApiResponseParser.parseResult(message);
                if (dao1.isMsgErr()) {
                    LogUtil.info(TAG, "提交统计失败");
                } else {
                    int result = dao1.getResult();
                    LogUtil.info(TAG, "提交统计返回result:" + result);
                }
            }
        });
    }

    /**
     * Methods the page calls through the two bridge names set in initWeb. Most arguments are
     * URL-encoded JSON strings; buyTactics reads plain JSON, onPdfName and attentConsult read raw
     * strings, and setHeight takes an int. The calls that start deep links, purchases, gifts,
     * chats, tactics or contract views return early unless isBridgeAllowed passes.
     */
    class JsToMethod {

        /**
         * Any non-empty argument sends a follow request with state 1.
         */
        @JavascriptInterface
        public void attentConsult(String content) {
            if (!AppCommonUtils.isEmptyString(content)) {
                reqServiceAttention(1);
            }
        }

        /**
         * 自选股编辑
         */
        @JavascriptInterface
        public void onStockEdit(String content1) {


            // Decode and parse failures show a failure toast.
            try {
                String content = URLDecoder.decode(content1, "UTF-8");
                new JSONObject(content);
            } catch (UnsupportedEncodingException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            } catch (JSONException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            }
        }

        /**
         * 分享到tgq
         */
        @JavascriptInterface
        public void onShareTGCircle(String content) {
            // Both share entry points go through SharingMethod, which fills both share daos.
            SharingMethod(content);
        }

        /**
         * 分享
         *
         * @param content
         */
        @JavascriptInterface
        public void onShareOther(String content) {
            SharingMethod(content);
        }

        /**
         * 解析路由
         */
        @JavascriptInterface
        public void onCMDParse(String content) {
            // Decodes a JSON holding cmd, takes the bracketed part of the command and dispatches
            // it through DeepLinkRouter.
            if (!isBridgeAllowed()) return;
            try {

                String contents = URLDecoder.decode(content, "UTF-8");
                LogUtil.info(TAG, "contentCMD:" + contents);
                JSONObject object = new JSONObject(contents);
                String url = object.getString("cmd");
                url = DeepLinkRouter.extractBracketed(url);
                PublicPlamDao deepLinkDao = DeepLinkRouter.parseCmdUrl(url);
                String cmd = deepLinkDao.getCmdAction();
                DeepLinkRouter.dispatchCmd(selfContext, cmd, deepLinkDao);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 锦囊
         */
        @JavascriptInterface
        public void buyCommodity(String content) {
            // Requires the bridge check, login and a bound phone number, in that order.
            if (!isBridgeAllowed()) return;

            String mUserPhone = App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();

            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister(selfContext);// 跳转登录
            } else if (AppCommonUtils.isEmptyString(mUserPhone)) {
                LogUtil.showToast(selfContext, getString(R.string.please_bind_phone));
                ActivityNavigator.startBindPhoneCenter(selfContext); // 跳转绑定手机页面
            } else {
                try {
                    String contents = URLDecoder.decode(content, "UTF-8");
                    LogUtil.info(TAG, "buyCommodity:" + contents);
                    JSONObject object = new JSONObject(contents);
                    // A new dao is built on each call. Fields absent from the JSON keep their
                    // defaults, and without a positive productPrice no purchase starts.
                    silkBagDao = new InvesOpinionKitsListDao();
                    if (object.has("type")) {
                        //交易类型
                        int type = object.getInt("type");
                        silkBagDao.setType(type);
                    }
                    if (object.has("goodsName")) {
                        //商品名称
                        String goodsName = object.getString("goodsName");
                        silkBagDao.setGoodName(goodsName);
                    }
                    if (object.has("consultId")) {
                        int consultId = object.getInt("consultId");
                        //老师id
                        silkBagDao.setServiceId(consultId);
                    }
                    if (object.has("productId")) {
                        int productId = object.getInt("productId");
                        //商品ID
                        silkBagDao.setProductId(productId);
                    }
                    if (object.has("productPrice")) {
                        double price = object.getDouble("productPrice");
                        //商品价格
                        silkBagDao.setPrice(price);
                    }
                    //购买锦囊初始化失败，没有价格则不能购买
                    if (silkBagDao.getPrice() <= 0) {
                        LogUtil.info(TAG, "初始化失败，价格为" + silkBagDao.getPrice());
                    } else {
                        buyJinNang();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 观点打赏(礼物)
         */
        @JavascriptInterface
        public void giveEnjoy(String content) {
            // The argument is only decoded and checked. The gift popup opens for any logged-in
            // user, after a failure toast if decoding failed.
            if (!isBridgeAllowed()) return;
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startHeniusHomeFromContext(selfContext, 12);// 跳转登录
            } else {
                LogUtil.info(TAG, "giveEnjoy:" + content);
                try {
                    String contents = URLDecoder.decode(content, "UTF-8");
                    JSONObject object = new JSONObject(contents);
                    if (object.has("giftType")) {
                        object.getString("giftType");
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtil.showToast(selfContext, "操作失败");
                    e.printStackTrace();
                } catch (JSONException e) {
                    LogUtil.showToast(selfContext, "操作失败");
                    e.printStackTrace();
                }
                showGiftPop();
            }
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void onShareOtherClient(String content) {
            // The platform value goes to shareViewpoint. An empty or missing platform does
            // nothing.
            LogUtil.info(TAG, "onShareOtherClient:" + content);
            String platform = "";
            try {
                String contents = URLDecoder.decode(content, "UTF-8");
                JSONObject object = new JSONObject(contents);
                if (object.has("platform")) {
                    //分享平台
                    platform = object.getString("platform");
                }
            } catch (UnsupportedEncodingException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            } catch (JSONException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            }
            if (!AppCommonUtils.isEmptyString(platform)) {
                shareViewpoint(platform);
            }
        }

        /**
         * 私信
         */
        @JavascriptInterface
        public void onSelfMail(String content) {
            // Fills the shared invesConsultingListDao, so fields missing from one call keep the
            // values from an earlier call. The chat opens only for a positive teacherId.
            if (!isBridgeAllowed()) return;
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startHeniusHomeFromContext(selfContext, 12);// 跳转登录
            } else {
                LogUtil.info(TAG, "onSelfMail:" + content);
                int teacherId = 0;
                try {
                    String contents = URLDecoder.decode(content, "UTF-8");
                    JSONObject object = new JSONObject(contents);
                    if (object.has("teacherId")) {
                        //老师id
                        teacherId = object.getInt("teacherId");
                        invesConsultingListDao.setConsultingID(teacherId);
                    }
                    if (object.has("teacherName")) {
                        //老师姓名
                        String teacherName = object.getString("teacherName");
                        invesConsultingListDao.setConsultingName(teacherName);
                    }
                    if (object.has("teacherIcon")) {
                        //老师头像地址
                        String teacherIcon = object.getString("teacherIcon");
                        invesConsultingListDao.setHeadPhotoAddress(teacherIcon);
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtil.showToast(selfContext, "操作失败");
                    e.printStackTrace();
                } catch (JSONException e) {
                    LogUtil.showToast(selfContext, "操作失败");
                    e.printStackTrace();
                }
                if (teacherId > 0) {
                    toActivityGroupChat(invesConsultingListDao);
                }
            }
        }

        /**
         * 聊天详情
         */
        @JavascriptInterface
        public void onChatDetail(String content) {
            // isJoin 0 sends a join request for the group, isJoin 1 opens the group chat directly,
            // and other values do nothing. groupDao is shared across calls, so absent fields keep
            // their earlier values.
            if (!isBridgeAllowed()) return;
            int groupId = 0;
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startHeniusHomeFromContext(selfContext, 12);// 跳转登录
            } else {
                LogUtil.info(TAG, "onChatDetail:" + content);
                int isJoin = 0;
                try {
                    String contents = URLDecoder.decode(content, "UTF-8");
                    JSONObject object = new JSONObject(contents);
                    if (object.has("isJoin")) {
                        //是否加入过直播间(0：未加入 1：加入)
                        isJoin = object.getInt("isJoin");
                        groupDao.setIsJoin(isJoin);
                    }
                    if (object.has("groupId")) {
                        //直播间id
                        groupId = object.getInt("groupId");
                        groupDao.setGroupId(groupId);
                    }
                    if (object.has("groupName")) {
                        //直播间昵称
                        String groupName = object.getString("groupName");
                        groupDao.setGroupNick(groupName);
                    }
                    if (object.has("groupIcon")) {
                        //直播间头像
                        String groupIcon = object.getString("groupIcon");
                        groupDao.setGroupAdress(groupIcon);
                    }
                    if (object.has("groupType")) {
                        //群类型
                        int groupType = object.getInt("groupType");
                        groupDao.setGroupType(groupType);
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtil.showToast(selfContext, "操作失败");
                    e.printStackTrace();
                } catch (JSONException e) {
                    LogUtil.showToast(selfContext, "操作失败");
                    e.printStackTrace();
                }
                if (isJoin == 0) { // 跳转到加入群
                    reqJoinGroup(groupDao);
                } else if (isJoin == 1) { //跳转到群聊
                    ActivityNavigator.startGroupChatForResult(selfContext, groupId,
                            208, groupId, "", "", FROM_GROUP);
                }
            }
        }

        /**
         * 购买策略
         */
        @JavascriptInterface
        public void buyTactics(String content) {
            // Malformed JSON is dropped without a message. A parsed item starts the tactics
            // payment.
            if (!isBridgeAllowed()) return;
            TacticsDao tacticsDao = null;
            Gson gsonHelper = new Gson();
            try {
                tacticsDao = gsonHelper.fromJson(content, TacticsDao.class);
                if (tacticsDao != null) {
                    toBuy(tacticsDao);
                }
            } catch (JsonSyntaxException e) {
            }
        }

        /**
         * 当前的pdf地址
         * 提供js 回调接口，供前端js调用
         */
        @JavascriptInterface
        public void onPdfName(String data) {
            // Non-empty data opens the contract details screen with a random int as its id.
            if (!isBridgeAllowed()) return;
            if (TextUtils.isEmpty(data)) {
                LogUtil.print("pdf地址错误");
            } else {
                ActivityNavigator.startContractDetails(selfContext,
                        ActivityContractDetails.NORMAL_CONTRACT,
                        "" + (new Random()).nextInt(), data);
            }
        }

        /**
         * 风险评测结果
         */
        @JavascriptInterface
        public void onResult(String content) {
            // Sorts the decoded score into bands. 0 or 1 is returned as is. Below 25, including
            // negatives, shows the conservative warning. 25 to 40 stores investment type 1 and
            // opens the notice screen. Above 40 stores type 2 up to 60, 3 up to 80 and 4 beyond,
            // then returns 0; for example 55 stores type 2 and finishes with 0. A parse failure
            // leaves the score at 0.
            LogUtil.info(TAG, "onResult--:" + content);
            int key = 0; // json key
            try {
                String contents = URLDecoder.decode(content, "UTF-8");
                JSONObject object = new JSONObject(contents);
                if (object.has("result")) {
                    key = object.getInt("result");
                }
            } catch (UnsupportedEncodingException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            } catch (JSONException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            }

            if (key == 0 || key == 1) {
                Intent intentResult = new Intent();
                intentResult.putExtra("JUMP_RISK_ASSESSMENT_RESULT", key);
                setResult(10088, intentResult);
                finish();
            } else if (key < 25) {
                // 保守型用户
                final Intent intent = new Intent();
                intent.putExtra("JUMP_RISK_ASSESSMENT_RESULT", 1);

                PayConfirmPop.PayConfirmParams params = PayConfirmPop.PayConfirmParams.create();
                params.setShowTitle(false).setCancelText("重新风评").setSureText("确认").setCancelOnTouchOutside(false).setShowBack(false).setContentText("您的风险测评结果为保守型，属于禁止提供投顾服务的类型。");
                PayConfirmPop pop = new PayConfirmPop(selfContext, params);
                pop.show();

                // Confirm and close both finish with 1. The retest choice reloads the page and
                // scrolls to the top on the UI thread.
                pop.setListener(new PayConfirmPop.PayConfirmListener() {

                    @Override
                    public void comit() {
                        setResult(10088, intent);
                        finish();
                    }

                    @Override
                    public void cancel() {
                        if (webView != null) {
                            webView.post(new Runnable() {

                                @Override
                                public void run() {
                                    webView.reload();
                                    webView.scrollTo(0, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void closePop() {
                        setResult(10088, intent);
                        finish();
                    }
                });
            } else if (key > 40) {
                if (key <= 60) {
                    PreferenceCache.getInstance()
                            .putInt2("investment_type", 2);
                } else if (key <= 80) {
                    PreferenceCache.getInstance()
                            .putInt2("investment_type", 3);
                } else if (key > 80) {
                    PreferenceCache.getInstance()
                            .putInt2("investment_type", 4);
                }

                Intent intentResult = new Intent();
                intentResult.putExtra("JUMP_RISK_ASSESSMENT_RESULT", 0);
                setResult(10088, intentResult);
                finish();
            } else {

                PreferenceCache.getInstance()
                        .putInt2("investment_type", 1);

                Intent intent = new Intent(ActivityWebTBS.this, ActivityNotice.class);
                intent.putExtra("investment_type", 1);
                // The notice screen's outcome comes back through onActivityResult, where
                // ACTIVITY_WEB_MARK or ACTIVITY_WEB_BACK_MARK as result code finishes with 0 or 1.
                startActivityForResult(intent, ActivityWebTBS.ACTIVITY_WEB_MARK);
            }
        }

        /**
         * 动态设置 WebView 的高度
         */
        @JavascriptInterface
        public void setHeight(final int height) {
            // The layout change is posted to the UI thread. The height is in pixels, and the cast
            // requires the web view's parent to be a LinearLayout.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    layoutParams.height = height;
                    webView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * 打开私聊
     *
     * @param
     */
    public void toActivityGroupChat(InvesConsultingListDao item) {
        // The private chat id is derived from the adviser id by getEncodedUserId with 2, and the
        // chat opens with type 207.
        long groupId = AppCommonUtils.getEncodedUserId((long) item.getConsultingID(), 2);
        ActivityNavigator.startGroupChat(selfContext, item.getConsultingID(),
                207, groupId, item.getConsultingName(), item.getHeadPhotoAddress());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the page every time the activity becomes visible.
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the adviser info with the current consultingId. The 6002 reply updates the
        // header.
        reqPublicIinformation(); // 请求服务信息
    }

    @Override
    public void onBackPressed() {

        // Back steps through the page history before it leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(TAG, "onDestroy");

        // Only types 3, 4 and 2000 submit a read-news score for mArticleId. Other types drop the
        // reporter.
        if (webType == 3 || webType == 4 || webType == 2000) {
            if (mScoreActionAbleImpl != null) {
                mScoreActionAbleImpl.setType(ScoreType.READ_NEWS);
                mScoreActionAbleImpl.setTargetId(String.valueOf(mArticleId));
                mScoreActionAbleImpl.submit();
            }
        } else {
            mScoreActionAbleImpl = null;
        }

        if (wxPayManager != null) {
            wxPayManager.release();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // The web view is removed from its parent before it is destroyed.
        destoryWebView();
    }

    private void destoryWebView() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            mLineWeb.removeView(webView);

            webView.removeAllViews();
            webView.destroy();
        }
    }

    BroadcastReceiver mReceiver = null;

    /**
     * Listens for the WeChat pay result broadcast: 0 queries the order, -1 shows failure and -2
     * shows cancellation. A missing value reads as 1 and does nothing. The receiver is
     * unregistered in onDestroy.
     */
    public void initBroadcast() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("FILTER_WX_PAY_RESULT");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("FILTER_WX_PAY_RESULT")) {
                    LogUtil.info(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
                    int value = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
                    if (value == 0) {
                        reqQueryOrder();
                    } else if (value == -1) {
                        LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                    } else if (value == -2) {
                        LogUtil.showToast(selfContext, getString(R.string.wx_pay_cancel));
                    }
                }
            }
        };

        registerReceiver(mReceiver, mFilter);
    }

    /**
     * Needs WXPayDao from the 80114 reply. It sends that request's extData and sign, and its
     * nonceStr as the timestamp argument.
     */
    public void reqQueryOrder() {
        if (WXPayDao != null) {
            String extData = WXPayDao.extData;
            String sign = WXPayDao.sign;
            String timestamp = WXPayDao.nonceStr;
            PaymentRequest.queryOrder(selfContext, extData, sign, timestamp);
        }
    }

    public void repQueryOrder() {
        // The order query reply reloads the page first, then shows success or failure.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80104, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.info(TAG, "onReceive80104");
                webView.reload();
                ResponseDao dao = PayResponseParser.buildPayStatus(message);
                if (dao.isMsgErr()) {
                    LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                } else {
                    //付款状态
                    AppCommonUtils.getExternalFilesPath(selfContext);
                    AppCommonUtils.hideKeyboardIfActive(selfContext);
                    LogUtil.showToast(selfContext, getString(R.string.submit_succeed));
                }
            }
        });
    }

    /**
     * 礼物商城
     */
    public void showGiftPop() {
        // Requires the balance from the 400118 reply.
        if (amountDao == null) {
            //金币数量
            LogUtil.showToast(selfContext, "账户初始化失败,请稍候重试");
        } else if (giftList == null) {
            LogUtil.showToast(selfContext, "数据初始化失败,请稍候重试");
        } else {
            runOnUiThread();
        }
    }

    /**
     * Builds the popup on the UI thread, because giveEnjoy reaches here from the bridge. The
     * chosen gift goes to payGift.
     */
    public void runOnUiThread() {
        selfContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popGiveGift = new GiveGiftPopup(selfContext, giftList, amountDao, headPhotoAddress);
                popGiveGift.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {

                    @Override
                    public void onFinish(int orderType, GiftDao dao) {
                        payGift(orderType, dao);
                    }
                });
                popGiveGift.show();
            }
        });
    }

    /**
     * 提交支付的礼物金额
     */
    public void payGift(int orderType, GiftDao dao) {
        // The count is forced to 1. Order types 1 and 2 send a gift message, 3 starts a WeChat
        // order with the price in hundredths, and 4 pays through Alipay with the coin value; other
        // types do nothing. For example, 6.6 coins give wxPrice 660.
        if (popGiveGift != null) {
            popGiveGift.dismiss();
        }
        dao.setGiveCount(1);
        int giveCount = dao.getGiveCount();
        double giftCoins = dao.getGiftCoinsDouble();
        int productId1 = dao.getGiftId();
        int wxPrice = (int) Math.round(giveCount * giftCoins * 100);
        dao.getGiftName();

        if (orderType == 1 || orderType == 2) {
            reqGiveViewpoint(dao);
        } else if (orderType == 3) {
            reqGoodsOrdserInfoViewpoint(wxPrice, productId1);
        } else if (orderType == 4) {
            APlay(giftCoins, productId1);
        }
    }

    /**
     * 购买观点
     */
    public void reqGoodsOrdserInfoViewpoint(int amount, int giftId) {
        // Creates an order of type 5 carrying the gift id and the page's productId.
        LogUtil.showToast(selfContext, getString(R.string.wx_pay_loding));
        int userId1 = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PaymentRequest.createPptOrder(selfContext, amount, detail, detail, detail,
                detail, userId1, 5, giftId, productId, 1, null);
    }

    /**
     * 现金打赏观点
     */
    public void reqGiveViewpoint(GiftDao dao) {
        // Needs a positive productId from the page. The reply is message 300116.
        if (productId <= 0) {
            LogUtil.showToast(selfContext, "操作失败,productId:" + productId);
        } else {
            int userId1 = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            GiftRequest.sendGiftMessage(selfContext, userId1, productId, dao.getGiftId(), dao.getGiveCount(), "", 3);
        }
    }

    /**
     * Payment loading popup, created on the first showLoding call.
     */
    private RotatingLoadingPopup popWindowLoding;//一般用于支付的等待提示

    /**
     * The reply arrives as message 6002.
     */
    private void reqPublicIinformation() {
        LogUtil.info(TAG, "当前投顾id:" + consultingId);
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatus(selfContext, consultingId, userId);
    }

    /**
     * Caches the page's photo and uses its URL as shareIconPath. Nothing changes when the page
     * gave no PhotoAddress.
     */
    public void cachePicFile() {
        if (!AppCommonUtils.isEmptyString(photoAddress)) {
            String imageUrl = AppCommonUtils.buildFacesPath(photoAddress, 0);
            picassoUtil.loadImage(imageUrl, cacheImage);
            shareIconPath = imageUrl;
        }
    }

    /**
     * Loads the adviser face with a default placeholder and keeps the URL for purchase screens.
     */
    public void setServiceFace() {
        String longImageUrl = AppCommonUtils.buildFacesPath(headPhotoAddress, 0);
        mConsultFace = longImageUrl;
        picassoUtil.loadImageWithPlaceholder(longImageUrl, R.drawable.face_default,
                3, image_service_face);
    }

    /**
     * Message codes for handler. Only INIT_TGW_JS_FINISH does work there.
     */
    private final int SHOW_POP = 10;
    private final int INIT_TGW_JS_FINISH = 11;
    private final int RESULT_LOGIN = 12;

    /**
     * Created on the main thread together with the activity, so its messages run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_POP:
                    if (currenDao == null) {
                    }
                    break;

                case INIT_TGW_JS_FINISH:
                    reqPublicIinformation();

                    if (image_service_face != null &&
                            !AppCommonUtils.isEmptyString(headPhotoAddress)) {
                        setServiceFace();
                    }
                    cachePicFile();
                    break;

                default:
                    break;
            }
        }
    };

    private GiftDao currenDao;
    private String ifpraise;

    /**
     * Infers keyboard visibility from the visible window frame: if the frame is more than 200 px
     * shorter than the root view, the keyboard counts as open. For example, a 1920 px root with an
     * 1100 px frame is below 1720, so the keyboard is open. Only changes of state are reported.
     */
    public static class onInputLayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View rootView;                  // 界面根布局
        private OnDisplayStateChange onDisplayStateChange;
        private int curRectHeight = -1;
        private boolean isDisplaying = false;

        public interface OnDisplayStateChange {

            void disPlayStateChange(boolean isDisplay);
        }

        public void setOnDisplayStateChange(OnDisplayStateChange onDisplayStateChange) {
            this.onDisplayStateChange = onDisplayStateChange;
        }

        public onInputLayoutChangeListener(View rootView) {
            this.rootView = rootView;
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);

            if (rect.bottom - rect.top < rootView.getHeight() - 200) {
                // 键盘打开了
                if (!isDisplaying) {
                    onDisplayStateChange.disPlayStateChange(true);
                    isDisplaying = true;
                }
            } else { // 否则，键盘关闭了
                if (isDisplaying) {
                    onDisplayStateChange.disPlayStateChange(false);
                    isDisplaying = false;
                }
            }
        }
    }

    /**
     * Downloads retitle the screen and open the URL in an external app through ACTION_VIEW.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            setTitle("文件下载");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 表情显示
     */
    private void showEmojiLayout() {
        // showEmoji is set before the keyboard is hidden, so the keyboard-closed event leaves the
        // input bar expanded. The panel appears 200 ms later.
        showEmoji = true;
        fLEmojiContent.postDelayed(new Runnable() {

            @Override
            public void run() {
                fLEmojiContent.setVisibility(View.VISIBLE);
            }
        }, 200);
        inputTypeState = INPUT_TYPE_STATE_EMOJI;
        AppCommonUtils.hideKeyboardIfActive(this);
    }

    /**
     * 软键盘显示
     */
    private void showSoftInputLayout() {
        // Clears the emoji flag and panel and focuses the input with the keyboard.
        showEmoji = false;
        AppCommonUtils.focusAndShowKeyboard(edtInput);
        fLEmojiContent.setVisibility(View.GONE);
        inputTypeState = INPUT_TYPE_STATE_TEXT;
    }

    /**
     * 添加表情布局
     */
    private void addEmojiLayout() {
        // The face fragment writes into edtInput and is placed in the emoji container.
        fragmentFace = new FragmentFace();
        fragmentFace.setTextView(edtInput);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragmentFace.isAdded()) {
            fragmentTransaction.add(R.id.fl_emoji_content, fragmentFace);
        } else {
            fragmentTransaction.show(fragmentFace);
        }
        fragmentTransaction.commit();
    }

    /**
     * Black fullscreen holder that consumes every touch, so nothing behind it reacts.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }


    /**
     * Only one custom view is shown at a time: a second request is told at once that its view is
     * hidden. Otherwise the video fills the decor view in landscape with the status bar hidden.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView: it tells the player the view is gone and returns to portrait. It
     * does nothing when no view is shown.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        webView.setVisibility(View.VISIBLE);
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN, using it as the mask, so other window flags are untouched.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
