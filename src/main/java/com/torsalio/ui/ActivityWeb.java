/*
 * Shows a web page for an article or service inside a WebView, taking the page address and display
 * flags from a PublicPlamDao in the launching Intent. Login headers are added only when navigating
 * to the entry host. A JavaScript bridge is registered under two names. onCreate runs a fixed
 * chain: register the pay broadcast, read the extras, register reply processors for the backend
 * service messages, build the views and listeners, configure the WebView, then send the first
 * requests. Page scripts call JsToMethod to share, follow a consultant, buy products, send gifts,
 * open chats or return a risk score; the resulting requests come back through the registered
 * processors or the pay broadcast, which reload the page or show toasts. A comment bar with an
 * emoji panel, full-screen video and file-chooser uploads are also handled here.
 */
package com.torsalio.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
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
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.torsalio.base.BaseNormalActivity;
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
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.PayResponseParser;
import com.torsalio.response.PublicResponseParser;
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
import com.torsalio.utils.stats.ClickTracker;
import com.torsalio.utils.pay2.PayCallback;
import com.torsalio.utils.pay2.PayLauncher;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.ADView;
import com.torsalio.widget.AndroidBug5497Workaround;
import com.torsalio.widget.WXWebView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import retrofit2.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

/**
 * Serves as the FinishCallback passed to ImageLoader in initView; its onFinish reloads the
 * consultant face image.
 */
public class ActivityWeb extends BaseNormalActivity implements FinishCallback {
    /**
     * These three codes do double duty: they are request codes when other screens are started, and
     * onActivityResult compares the returned result code against them, finishing this screen on a
     * match.
     */
    public static final int ACTIVITY_TACTICS = 10002;
    public static final int ACTIVITY_WEB_BACK_MARK = 10001;
    public static final int ACTIVITY_WEB_MARK = 10000;
    /**
     * Request code for file choosers and camera capture; openMIUICamcorder also uses the literal
     * 1, so its result goes through the same upload branch in onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * The comment bar toggles between these two states: text means the soft keyboard is the active
     * input, emoji means the FragmentFace panel is.
     */
    public static final int INPUT_TYPE_STATE_TEXT = 1;
    public static final int INPUT_TYPE_STATE_EMOJI = 2;
    /**
     * Shared match-parent parameters for the full-screen holder and the video view placed inside
     * it, so a playing video covers the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public final int FXC_STATISTION_OPEN_ACCOUNT = 1;
    public final int FXC_STATISTION_LOGIN = 2;
    /**
     * Umeng social controller used by initUMSso for SSO results and by shareViewpoint for platform
     * shares.
     */
    final UMSocialService mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
    //当前url
    public String currentUrl = "";
    private Gson gson;
    private FrameLayout fLEmojiContent;
    private LinearLayout lLReadyInput, lLBottomInput;
    private TextView tvMessageContent;
    private EditText edtInput;
    private TextView tvSend;
    private ImageView ivInputTypeState;
    /**
     * Numeric id parsed from the entry URL in getResult; onDestroy submits it as the read-score
     * target for article web types.
     */
    private long mArticleId = 0;
    ImageView cacheImage = null;
    /**
     * Page type from the dao, -1 when the Intent has none: 1 shows the scanned text on a blank
     * page, 3 shares an invitation, 4 offers a simulated trade, 5 opens an account, and 6
     * suppresses the right action bar buttons.
     */
    private int type = -1;
    /**
     * Cycles 1, 2, 3 on each tap of the font icon; after 3 it resets to 0 so the next tap starts
     * at 1 again.
     */
    private int fontSize = 0;//字体大小标记
    private LoadingPopup mPopWindowLoading;
    /**
     * Null until the first page finishes, then true.
     */
    private Boolean start;
    private final String TAG = ActivityWeb.class.getSimpleName();
    private String ifpraise;
    private String NewsID;
    private WXWebView webView = null;
    private BaseActivity selfContext = this;
    /**
     * Entry address from the dao, or empty if none was passed; it is the reference for host
     * checks, header injection and bridge gating.
     */
    private String url = "";
    private PublicPlamDao dao = null;
    /**
     * Token, user id and version headers, sent on the first load and on navigations to the entry
     * host only.
     */
    private Map<String, String> extraHeaders = null;
    private String photoAddress;
    /**
     * Both share daos track the latest navigated URL, and SharingMethod fills in their title and
     * content from the page payload.
     */
    private PublicPlamDao shareTgqDao = new PublicPlamDao();
    private PublicPlamDao shareOtherDao = new PublicPlamDao();
    private int userId;
    private String shareIconPath = "";
    private TitlePopup titlePopup;
    private ImageLoader picassoUtil;
    /**
     * Snapshot of the user's securities entries, taken when the activity object is constructed and
     * scanned on every page finish by initSubmitSecurities.
     */
    private ArrayList<HashMap<String, String>> securitiesData = App.getApp().getUserHelper().getUserInfoDao().getSecuritiesData();
    String detail = "观点打赏";
    /**
     * Product name, subject and description used for reward payments through either pay channel.
     */
    GiftSendPopup popWindowGiftMarket = null;//礼物商城
    GiveGiftPopup popGiveGift = null;
    /**
     * Last WeChat pay request built from a 80114 reply; reqQueryOrder reads its extData, sign and
     * nonce to confirm the order after the pay broadcast.
     */
    PayReq WXPayDao = null;
    /**
     * Final and refilled in place by the 300112 reply, so a gift popup built from it keeps a valid
     * list reference.
     */
    final ArrayList<GiftDao> giftList = new ArrayList<>();
    /**
     * Account balance from the 400118 reply; showGiftPop refuses to open the gift popup while it
     * is null.
     */
    private AmountDao amountDao = null;
    /**
     * Product id from the page share payload; reqGiveViewpoint rejects the gift while it is zero
     * or negative.
     */
    private int productId = 0;
    /**
     * Consultant id from the page share payload; it drives follow requests, public info queries
     * and payments, and while it is 0 the header taps do nothing.
     */
    private int consultingId = 0;
    private RotatingLoadingPopup popWindowLoding;
    private String headPhotoAddress = "";
    /**
     * reqServiceAttention receives this value as its request type, and the 6002 reply maps the
     * server's 0 and 1 onto 1 and 2.
     */
    private int attentionState = -1;//-1:默认状态     1:未关注     2：已关注
    private ImageView image_service_face, iv_btn_left;
    private LinearLayout layout_btn_attention, layout_head_service;
    /**
     * Cleared while a follow request is in flight so repeated taps on the follow button are
     * dropped until a callback arrives.
     */
    private boolean isCanTouch = true;
    /**
     * Intent extra; only the exact text "startNews" turns on the comment bar after a page
     * finishes.
     */
    private String startNews;
    private TextView professional_id;
    private InvesConsultingListDao invesConsultingListDao = new InvesConsultingListDao();
    private GroupDao groupDao = new GroupDao();
    /**
     * Request code for group chat screens; a 1001 result from them reloads the page.
     */
    private int FROM_GROUP = 1000;
    /**
     * Article type parsed from the entry URL; it selects the share type code, which URL suffixes
     * are appended and whether a read score is submitted on destroy.
     */
    private int webType = 0;
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods read it on
     * the WebView's JavaScript bridge thread.
     */
    private volatile String mPageUrl = "";
    /**
     * Page title reported by the web view; startShare returns without sharing while it is empty.
     */
    private String mTitle = "";
    private int inputTypeState = INPUT_TYPE_STATE_TEXT;
    /**
     * True from the moment the emoji panel is chosen until the keyboard is chosen again; it stops
     * the keyboard-hidden callback from collapsing the comment bar.
     */
    private boolean showEmoji = false;
    private WeChatPay wxPayManager;
    private LinearLayout lLInputLayout, ll_bottom_normal, ad_layout;
    private TextView tv_qr_code_tip, text_content, tv_service_nick, tv_btn_text;
    private View news_view;
    private RelativeLayout layout_qrcode_result;
    /**
     * -1 until a share attempt sends the user to login; startShare later passes it to
     * removeIdSuffix when trimming the share URL.
     */
    private int mLastUserId = -1;
    /**
     * Path the camera was told to write to; onActivityResult falls back to this file when the
     * camera returns no Intent.
     */
    String mCameraFilePath = "";
    /**
     * MediaStore row created by createCamcorderIntent; used as the upload result when neither the
     * Intent nor the camera file supplies one.
     */
    Uri photoUri;
    /**
     * Pending upload callbacks, the array form and the single-Uri form; onActivityResult delivers
     * a value to whichever is set and then clears it.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Full-screen video state: the black holder added to the decor view, the callback to notify on
     * exit, and the view being shown, which also marks that full screen is active.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private FragmentManager fragmentManager;
    private FragmentFace fragmentFace;
    /**
     * A new reporter is created and started on every page finish; onDestroy submits only the last
     * one, and only for article web types.
     */
    private ScoreReporter mScoreActionAbleImpl;
    /**
     * Callbacks for the Alipay flow started in APlay: a spinner and toast before paying, then the
     * spinner is hidden and a success or failure toast shown.
     */
    private PayCallback mPayCallBack = new PayCallback() {
        @Override
        public void onPrePay(PayConfig payConfig) {
            showLoding();
            LogUtil.log(TAG, "支付宝支付前");
            LogUtil.showToast(selfContext, getString(R.string.wx_pay_loding));
        }

        @Override
        public void onPaySuccess(PayConfig payConfig, PayResult payResult) {
            hindLoding();
            LogUtil.log(TAG, "支付宝支付支付成功");
            paySucceedTip();
        }

        @Override
        public void onPayError(PayConfig payConfig, PayError payError) {
            hindLoding();
            LogUtil.log(TAG, "支付宝支付支付失败");
            payFailTip();
        }
    };
    /**
     * Only examined by the SHOW_POP branch of the handler.
     */
    private GiftDao currenDao;
    private LinearLayout mLineWeb;
    private String mConsultFace;
    private InvesOpinionKitsListDao silkBagDao;
    private AndroidBug5497Workaround androidBug5497Workaround;
    /**
     * Registered in initBroadcast and unregistered in onDestroy, so the two calls stay paired over
     * the activity's life.
     */
    BroadcastReceiver mReceiver = null;
    private View decorView;
    /**
     * Kept so initEvent can detach the previous instance from the decor view before attaching a
     * new one, since initEvent can run on every page finish.
     */
    private onInputLayoutChangeListener onInputLayoutChangeListener;
    /**
     * RESULT_LOGIN is the request code for login screens; onActivityResult also tests it against
     * the result code.
     */
    private final int SHOW_POP = 10;
    private final int INIT_TGW_JS_FINISH = 11;
    private final int RESULT_LOGIN = 12;
    /**
     * Created on the main thread with the activity, so messages sent from bridge callbacks are
     * handled on the UI thread.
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
                // Sent by SharingMethod once the page has supplied consultant and icon data: query
                // the consultant's public info, show the face if an address is known, and cache
                // the share icon.
                case INIT_TGW_JS_FINISH:
                    reqPublicIinformation();
                    if (image_service_face != null) {
                        if (!AppCommonUtils.isEmptyString(headPhotoAddress))
                            setServiceFace();
                    }
                    cachePicFile();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only logs a saved value; no other state is restored from the bundle.
        if (savedInstanceState != null) {
            int value = savedInstanceState.getInt("stateParam");
            LogUtil.log(TAG, "onCreate,value = " + value);
        }
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        // Order matters: getResult sets dao and url before initWeb loads them, initData sets
        // userId before initWeb puts it in headers and builds titlePopup before initListener uses
        // it, and initRep registers reply processors before initReq sends the requests they
        // answer.
        initActionBar();
        initBroadcast();
        getResult();
        initRep();
        initView();
        initData();
        initListener();
        initWeb();
        initReq();
    }

    /**
     * Wires the news comment bar; onPageFinished calls it for news pages, so it may run several
     * times and replaces its listeners each time.
     */
    private void initEvent() {
        // Each tap advances fontSize and calls the page's changeFontSize script: 0 gives 1, then
        // 2, then 3, after which the counter resets to 0 so the next tap sends 1.
        setRightIconAndClickSecond(R.drawable.change_font, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                fontSize++;
                if (fontSize == 1) webView.loadUrl("javascript:changeFontSize(1)");
                else if (fontSize == 2) webView.loadUrl("javascript:changeFontSize(2)");
                else if (fontSize == 3) {
                    webView.loadUrl("javascript:changeFontSize(3)");
                    fontSize = 0;
                }
            }
        });
        // Tapping the expanded bar hides keyboard and emoji panel, collapses back to the ready
        // line, and discards any typed text.
        lLBottomInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtils.hideKeyboardIfActive(ActivityWeb.this);
                fLEmojiContent.setVisibility(View.GONE);
                inputTypeState = INPUT_TYPE_STATE_TEXT;
                fLEmojiContent.setVisibility(View.GONE);
                showEmoji = false;
                lLReadyInput.setVisibility(View.VISIBLE);
                lLBottomInput.setVisibility(View.GONE);
                if (edtInput.getText().toString() != null && edtInput.getText().toString().length() > 0) {
                    edtInput.getText().clear();
                    edtInput.setHint("");
                    tvMessageContent.setText("");
                }
            }
        });
        // The toggle icon switches to whichever input is not current, based on inputTypeState.
        ivInputTypeState.setOnClickListener(new View.OnClickListener() {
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
        edtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInputLayout();
            }
        });
        // Gaining focus re-binds the emoji fragment to edtInput and hides the panel, since the
        // keyboard is about to show.
        edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fragmentFace.setTextView(edtInput); // 关联EditText
                    fLEmojiContent.setVisibility(View.GONE);
                }
            }
        });
        // Removing the previous listener first stops duplicate keyboard callbacks piling up when
        // initEvent runs again on a reload.
        if (onInputLayoutChangeListener != null) {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(onInputLayoutChangeListener);
        }
        onInputLayoutChangeListener = new onInputLayoutChangeListener(decorView);
        // Keyboard shown expands the bar and focuses the input; keyboard hidden collapses it,
        // unless the emoji panel caused the hide.
        onInputLayoutChangeListener.setOnDisplayStateChange(new onInputLayoutChangeListener.OnDisplayStateChange() {
            @Override
            public void disPlayStateChange(boolean isDisplay) {
                if (isDisplay) {
                    lLReadyInput.setVisibility(View.GONE);
                    lLBottomInput.setVisibility(View.VISIBLE);
                    edtInput.requestFocus();
                } else {
                    if (inputTypeState == INPUT_TYPE_STATE_EMOJI) {
                        return;
                    }
                    if (showEmoji) {
                        return;
                    }
                    inputTypeState = INPUT_TYPE_STATE_TEXT;
                    fLEmojiContent.setVisibility(View.GONE);
                    showEmoji = false;
                    lLReadyInput.setVisibility(View.VISIBLE);
                    lLBottomInput.setVisibility(View.GONE);
                }
            }
        });
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onInputLayoutChangeListener);

        // The collapsed line requires login; otherwise it hides the emoji panel, opens the
        // keyboard on edtInput and records a discuss click.
        lLReadyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCommonUtils.isLoggedInFlag()) {
                    ActivityNavigator.startLoginAndRegister(mSelfActivity);
                } else {
                    if (fLEmojiContent.getVisibility() == View.VISIBLE) {
                        fLEmojiContent.setVisibility(View.GONE);
                    }
                    inputTypeState = INPUT_TYPE_STATE_TEXT;
                    AppCommonUtils.focusAndShowKeyboard(edtInput);
                    ClickTracker.clickAppDiscuss(selfContext, getBuriedPointProxy(), "news");
                }
            }
        });
        // Sends the trimmed text as a news comment: empty text does nothing, sensitive words are
        // refused with a toast, otherwise a signed parameter map goes out through Retrofit.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPoint = edtInput.getText().toString().trim();
                if (!TextUtils.isEmpty(strPoint)) {
                    if (SensitiveWordFilter.containsSensitiveWord(strPoint)) {
                        Toast.makeText(mSelfActivity, "内容涉及违规", Toast.LENGTH_SHORT).show();
                    } else {
                        if (strPoint == null || strPoint.length() == 0) {
                            Toast.makeText(selfContext, "不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // A top-level comment on the news item: CommentID and all Commented_*
                            // reply fields are -1, and the news id fills both News_ID and
                            // Commented_ID.
                            Map<String, Object> commentParams = new HashMap<>();
                            commentParams.put("command", 0);
                            commentParams.put("CommentID", -1);
                            commentParams.put("News_ID", NewsID);
                            commentParams.put("UserID", App.getApp().getUserHelper().getUserInfoDao().getUserId());
                            commentParams.put("Action_Type", 1);
                            commentParams.put("Comment_Type", 1);
                            commentParams.put("Comment_Content", strPoint);
                            commentParams.put("UserName", App.getApp().getUserHelper().getUserInfoDao().getNick());
                            commentParams.put("UserHead", App.getApp().getUserHelper().getUserInfoDao().getIconUrl());
                            commentParams.put("Commented_ID", NewsID);
                            commentParams.put("Commented_UserID", -1);
                            commentParams.put("Commented_Content", -1);
                            commentParams.put("Commented_UserName", -1);
                            commentParams.put("Commented_UserHead", -1);
                            // Signs the parameter map before it is sent.
                            SignUtils.sign(commentParams);
                            RetrofitService.tgwApi.submitNewsComment(commentParams).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                                    SuccessInfo successInfo = null;
                                    try {
                                        // The body is parsed to the first info entry; a null body,
                                        // missing data or bad JSON throws, and the catch shows the
                                        // failure toast.
                                        successInfo = gson.fromJson(response.body().toString(), SuccessDao.class).getData().getInfo().get(0);
                                        String v_errno = successInfo.getV_errno();
                                        // A v_errno of "0" means success: the keyboard closes, the
                                        // page reloads to show the comment, and the input is
                                        // cleared.
                                        if ("0".equals(v_errno)) {
                                            AppCommonUtils.hideKeyboardIfActive(ActivityWeb.this);
                                            webView.reload();
                                            mPopWindowLoading.showSuccessText("评论成功");
                                            Toast.makeText(selfContext, "发送成功", Toast.LENGTH_SHORT).show();
                                            edtInput.setText("");
                                        } else {
                                            Toast.makeText(selfContext, "评论失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(selfContext, "评论失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(retrofit2.Call<String> call, Throwable t) {
                                    Toast.makeText(selfContext, "评论失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求网路数据
     */
    public void initReq() {
        // Called once from onCreate after initRep has registered the processors that handle these
        // replies.
        reqGiftSetting();
        reqUserAssets();
    }

    /**
     * 查询投顾账户金额
     */
    public void reqUserAssets() {
        //查询投顾账户金额
        if (PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
            // Only queried when the cached login flag is set; the user id and fixed arguments 1
            // and 0 are passed to the fast-pay status query.
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
        }
    }

    /**
     * 设置礼物
     */
    public void reqGiftSetting() {
        //初始化礼物商城
        LogUtil.log(TAG, "初始化礼物商城");
        // Requests the gift price list with arguments 0 and 1000; repGiftList stores the result.
        GiftRequest.sendGiftPrice(selfContext, 0, 1000);
    }


    /**
     * 初始化actionbatr状态
     */
    public void initActionBar() {
        //防止输入框被vitural keyboard遮挡的问题
        if (Build.VERSION.SDK_INT >= 19) {
            // Only created on API 19 and above; onDestroy removes its global layout listener when
            // it exists.
            androidBug5497Workaround = new AndroidBug5497Workaround(selfContext);
        }
    }

    /**
     * Hands the launching Intent back as the result, using its ACTIVITY_RESULT_TYPE extra as the
     * result code, 0 when absent.
     */
    public void finishActivity() {
        Intent intent = getIntent();
        setResult(intent.getIntExtra("ACTIVITY_RESULT_TYPE", 0), intent);
        finish();
    }


    /**
     * Called from onPageFinished for each non-blank page unless the dao mark is 1, and only acts
     * when the invest mark is 0 and type is not 6; type 4 adds text, an ad and a second button,
     * type 5 adds text, and both drop the share icon.
     */
    public void initActionBarRightButton() {
        String btnRight2Text = "";
        int rightDrawable = R.drawable.mine_share;
        if ((dao.getInvestMark() == 0) && type != 6) {
            if (type == 4) {
                btnRight2Text = getString(R.string.simulate);
                initAD();
                initSecondRightButtom();
                rightDrawable = 0;
            }

            if (type == 5) {
                btnRight2Text = "开户";
                rightDrawable = 0;
            }

            // Icon click: type 3 prepares invitation data then shares, types 4 and 5 need the
            // login flag and then trade or open an account, and every other type shares the page.
            setRightIconAndClickFirst(rightDrawable, new IconTextClickListener() {
                @Override
                public void onIconTextClick(View v) {
                    if (type == 3) {
                        initShareData();
                        startShare();
                    } else if (type == 4) {
                        if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                            LogUtil.showToast(selfContext, "请先登录");
                        } else {
                            finish();
                            // This local type shadows the field and holds the dao's deal type; the
                            // screen finishes before the trade screen opens.
                            int type = dao.getDealType();
                            StockDao stockDao = dao.getStockDao();
                            ActivityNavigator.startBuyOrSell(selfContext, stockDao, type, 0);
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

            // The text button mirrors the icon actions for types 4 and 5 and is only added when a
            // label was chosen.
            if (!TextUtils.isEmpty(btnRight2Text)) {
                setRightTextClick(btnRight2Text, new IconTextClickListener() {
                    @Override
                    public void onIconTextClick(View v) {
                        if (type == 4) {
                            if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                                LogUtil.showToast(selfContext, "请先登录");
                            } else {
                                finish();
                                int type = dao.getDealType();
                                StockDao stockDao = dao.getStockDao();
                                ActivityNavigator.startBuyOrSell(selfContext, stockDao, type, 0);
                            }
                        } else if (type == 5) {
                            if (!PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false)) {
                                LogUtil.showToast(selfContext, "请先登录");
                            } else {
                                toOpenCount();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the account-opening address of the first securities entry in the common web screen,
     * marked with the OPNE_USER web type.
     */
    private void toOpenCount() {
        String openUrl = AppCommonUtils.getMapValue(AppCommonUtils.findSecuritiesEntryOne(), "open_accounts_url");
        WebEnterConfig config = new WebEnterConfig();
        config.setWeb_type(WEB_TYPE.OPNE_USER);
        config.setWebUrl(openUrl);
        ActivityWebCommon.launch(selfContext, config);
    }

    /**
     * 创建分享
     */
    private void startShare() {
        // Sharing needs login; before redirecting, the current user id is recorded so the later
        // share can trim it from the URL.
        if (!AppCommonUtils.isLoggedInFlag()) {
            mLastUserId = AppCommonUtils.getLoginUserId();
            ActivityNavigator.startLoginAndRegister(selfContext);
        } else {
            // Returns without sharing when either the share URL or the page title is empty.
            String content = AppCommonUtils.removeSpaces(shareTgqDao.getContent());
            String url = shareTgqDao.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (TextUtils.isEmpty(content)) {
                //定制化内容，没有，则用默认内容
            }
            if (TextUtils.isEmpty(mTitle)) {
                return;
            }
            // URL trace for webType 3 and a bound service number 12: after trimming, the URL X
            // becomes X/0, the deep link is built from X/0, then the final URL is X/0/12; with no
            // binding it ends X/0/0.
            url = AppCommonUtils.removeIdSuffix(url, mLastUserId);
            if (webType == 3 || webType == 4) {
                url = url + "/0";
            }

            String extraData = "tgw://opinion_web?url=" + url;
            // The bound service number is read from an internal file; an empty file gives "0", so
            // no binding means 0.
            int saleManId = AppCommonUtils.parseIntSafe(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("BIND_SALEMANID_SAVE_FILE")));
            if (webType == 3 || webType == 4 || webType == 2) {
                if (saleManId > 0) {
                    url = url + "/" + saleManId;
                } else {
                    url = url + "/0";
                }
            }
            String contentNew = getShareOtherContent(content, url);
            String fullPath = AppCommonUtils.getExternalFilesPath(selfContext) + shareIconPath;
            // Share type code per web type: 3 gives 202, 4 gives 207, 2000 and 5 give 215, 1 gives
            // 210, anything else 0.
            int shareType = 0;
            if (webType == 3) {
                shareType = 202;
            } else if (webType == 4) {
                shareType = 207;
            } else if (webType == 2000) {
                shareType = 215;
            } else if (webType == 1) {
                shareType = 210;
            } else if (webType == 5) {
                shareType = 215;
            }
            ShareParams shareParams = new ShareParams();
            shareParams.setLabel(mTitle);
            // The title is cut to 30 characters after contentNew was derived from the full text,
            // so title and body can differ in length.
            if (content.length() > 30) {
                content = content.substring(0, 30);
            }
            shareParams.setTitle(content);
            shareParams.setExtraData(extraData);
            shareParams.setImageUrl(shareIconPath);
            shareParams.setSource(mTitle);
            shareParams.setContent(contentNew);
            shareParams.setBizId(fullPath);
            shareParams.setUrl(url);
            shareParams.setShareType(shareType);
            // Constant true, so the webapp-style dialog is always the one shown.
            boolean mIsSupportWebappShareStyle = true;
            ShareDialog shareDialog = ShareDialog.newInstance(mSelfActivity);
            shareDialog.setShareParams(shareParams);
            if (mIsSupportWebappShareStyle) {
                shareDialog.showShareDialog();
            } else {
                shareDialog.showDefaultShareDialog();
            }
        }
    }

    /**
     * Leaves room for the URL and 15 spare characters within 140: a 60-character URL allows 65
     * characters of content, truncated with "..." to 68; a URL of 125 or more leaves 0, so any
     * non-empty content becomes just "...".
     */
    private String getShareOtherContent(String content, String url) {
        String contentNew = "";
        int urlCount = url.length();
        int contentSize = Math.max(0, 140 - urlCount - 15);
        if (content.length() > contentSize) {
            String lastTemp = content.substring(0, contentSize);
            contentNew = lastTemp + "...";
        } else {
            contentNew = content;
        }
        return contentNew;
    }

    /**
     * The action bar open-account button sends logged-out users to login instead.
     */
    public void initSecondRightButtom() {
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
     * 设定shareTgqDAo属性值
     */
    public void initShareData() {
        // Shows a toast when the user has no invitation code; otherwise reads the invitation text
        // and download address.
        if (AppCommonUtils.isEmptyString(App.getApp().getUserHelper().getUserInfoDao().getInvitationCode())) {
            LogUtil.showToast(selfContext, "初始化失败,请稍后重试");
        } else {
            String title = AppCommonUtils.getInvitationMessage();
            String url = AppCommonUtils.getDownloadUrl();
        }
    }

    /**
     * userId is read here so initWeb can put it in the request headers; the popup gets two share
     * entries whose positions initListener relies on.
     */
    private void initData() {
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addItem(new PopupItem(this, getString(R.string.share_to_tgq), R.drawable.v));
        titlePopup.addItem(new PopupItem(this, getString(R.string.share_to_other), R.drawable.v));
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    /**
     * 初始化其他分享
     */
    public void initOtherShareData() {
        // The share URL is compared with the play-room apply address to tell the default share
        // data apart.
        String oldUrl = AppCommonUtils.getApplyUrlFromPlayRoom();
        String title = shareOtherDao.getTitle();
        String content = shareOtherDao.getContent();
        String url = shareOtherDao.getUrl();
        String fullPath = AppCommonUtils.getExternalFilesPath(selfContext) + shareIconPath;
        if (oldUrl.equals(url)) {
            //默认数据
            int icon = AppCommonUtils.getLauncherIconForPackage();
            content = shareOtherDao.getContent();
        }
        // For article types 2, 3, 4 and 2000 the binding suffix is appended the same way as in
        // startShare, and shareIconPath becomes the text "null" for every one of those except type
        // 3.
        int articleType = AppCommonUtils.parseArticleId(url);
        int saleManId = AppCommonUtils.parseIntSafe(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("BIND_SALEMANID_SAVE_FILE")));
        LogUtil.log(TAG, "绑定的服务号：" + saleManId);
        if (articleType == 3 || articleType == 4 || articleType == 2 || articleType == 2000) {
            if (saleManId > 0) {
                url += "/" + saleManId;
            } else {
                url += "/0";
            }
            if (articleType != 3) {
                shareIconPath = "null";
            }
        }
    }

    /**
     * Views are found before addEmojiLayout binds edtInput, and gson is created here before the
     * comment callback in initEvent uses it.
     */
    public void initView() {
        fLEmojiContent = (FrameLayout) findView(R.id.fl_emoji_content);
        ivInputTypeState = (ImageView) findView(R.id.iv_input_type_state);
        lLReadyInput = (LinearLayout) findView(R.id.ll_normal_ready_input);
        lLBottomInput = (LinearLayout) findView(R.id.ll_bottom_input);
        tvMessageContent = (TextView) findView(R.id.tv_message_content);
        tvMessageContent.setHint(R.string.hint_comment_circle);
        tvSend = (TextView) findView(R.id.tv_send);
        edtInput = (EditText) findView(R.id.edt_input);

        gson = new Gson();
        mPopWindowLoading = new LoadingPopup(mSelfActivity);
        addEmojiLayout();
        lLInputLayout = (LinearLayout) findView(R.id.ll_input_layout);
        lLInputLayout.setOnClickListener(null);
        ll_bottom_normal = (LinearLayout) findViewById(R.id.ll_bottom_normal);
        news_view = findViewById(R.id.news_view);
        wxPayManager = new WeChatPay(selfContext);
        // The web view is given this activity, and a hidden ImageView is kept as the load target
        // for cachePicFile.
        webView = (WXWebView) findViewById(R.id.webView);
        mLineWeb = (LinearLayout) findViewById(R.id.ll_webview);
        webView.setActivity(this);
        cacheImage = new ImageView(selfContext);
        picassoUtil = new ImageLoader(selfContext, this);
        text_content = (TextView) findViewById(R.id.text_content);
        tv_qr_code_tip = (TextView) findViewById(R.id.tv_qr_code_tip);
        layout_qrcode_result = (RelativeLayout) findViewById(R.id.layout_qrcode_result);
        layout_btn_attention = (LinearLayout) findViewById(R.id.layout_btn_attention);
        image_service_face = (ImageView) findViewById(R.id.image_service_face);
        iv_btn_left = (ImageView) findViewById(R.id.iv_btn_left);
        layout_head_service = (LinearLayout) findViewById(R.id.layout_head_service);
        tv_service_nick = (TextView) findViewById(R.id.tv_service_nick);
        professional_id = (TextView) findViewById(R.id.tv_service_professional_id);
        tv_btn_text = (TextView) findViewById(R.id.tv_btn_text);
        ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
        initQRCodeTip();
    }

    /**
     * Puts the app name into the warning shown above scanned content on the blank-page result
     * panel.
     */
    public void initQRCodeTip() {
        String appName = App.getApp().getAppName();
        tv_qr_code_tip.setText("扫描所得内容并非" + appName + "提供,请谨慎使用");
    }

    /**
     * Share popup entries: position 0 posts the page to the in-app circle after login, position 1
     * calls showAllShare.
     */
    public void initListener() {
        titlePopup.setOnItemClickListener(new TitlePopup.OnItemClickListener() {

            @Override
            public void onItemClick(PopupItem item, int position) {
                switch (position) {
                    case 0:
                        if (!AppCommonUtils.isLoggedInFlag()) {
                            ActivityNavigator.startLoginAndRegister(selfContext);
                        } else {
                            // The user id suffix is removed from the stored share URL before it is
                            // serialised into the post content.
                            shareTgqDao.setUrl(AppCommonUtils.removeUserIdSuffix(shareTgqDao.getUrl()));
                            String jsonDao = JsonUtils.publicPlamToShareJson(shareTgqDao);
                            ArticleDao dao = new ArticleDao();
                            dao.setPublishUserNikname(App.getApp().getUserHelper().getUserInfoDao().getNick());
                            dao.setPublishUserID(App.getApp().getUserHelper().getUserInfoDao().getUserId());
                            dao.setMessageContent(jsonDao);
                            dao.setReciveUserID(0);
                            dao.setPublishType(2);
                            // Publish time is a 14-digit number built from the yyyyMMddHHmmss
                            // pattern, which fits in a long.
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

        // Nick and face taps open the consultant's home page, but only after a share payload has
        // set a positive consultingId.
        tv_service_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consultingId > 0) {
                    //跳转到详情页面
                    ActivityNavigator.startConsultantHomePage(selfContext, consultingId);
                }
            }
        });
        image_service_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consultingId > 0) {
                    //跳转到详情页面
                    ActivityNavigator.startConsultantHomePage(selfContext, consultingId);
                }
            }
        });

        //关注
        layout_btn_attention.setOnClickListener(new View.OnClickListener() {
            // Logged-out users go to login with RESULT_LOGIN; otherwise the current attentionState
            // is sent as the request type unless a request is already in flight.
            @Override
            public void onClick(View v) {
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginForResultFromActivity(selfContext, RESULT_LOGIN);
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
     * Sets up the web view and starts the first load; getResult and initData must have run so url
     * and userId are filled.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initWeb() {
        // A reported title is used only when it is non-empty and is not contained in the entry
        // URL.
        webView.setTitleCallBack(new FinishCallback() {
            @Override
            public void onFinish(Object object) {
                if (object instanceof String) {
                    String title = (String) object;
                    if (!TextUtils.isEmpty(title) && !url.contains(title)) {
                        mTitle = title;
                        setTitleText(mTitle);
                    }
                }
            }
        });
        // The preference value is read and then replaced by the token from the internal file, so
        // the file decides the header, with "0" when it is empty.
        String accessToken = PreferenceCache.getInstance().getString2("LOGIN_USER_TOKEN", "");
        accessToken = AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));
        LogUtil.log(TAG, "Get AccessToken By SharedPreferences");
        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("UserToken", accessToken);
        extraHeaders.put("userID", userId + "");
        extraHeaders.put("version", "1");
        WebSettings webSettings = webView.getSettings();
        // Pages without a declared charset are decoded as GBK; the user agent keeps the default
        // string and appends an app token with the app version.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " TaoGuWang/" + ((App) this.getApplication()).getVersion());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Two separate JsToMethod instances are exposed under two script names; both act on the
        // same activity fields.
        webView.addJavascriptInterface(new JsToMethod(), "tgwClient");
        webView.addJavascriptInterface(new JsToMethod(), "tgw");
        webView.getSettings().setDisplayZoomControls(false);

        // Navigation is handled in-app: links to a fixed app-store host open externally,
        // everything else is recorded in both share daos and reloaded in this view.
        webView.setWebViewClient(new WebViewClient() {
            // Only the WebResourceRequest overload is overridden, so this interception applies
            // from Lollipop on.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogUtil.log(TAG, "shouldOverrideUrlLoading:" + url);
                if (url.contains("a.app.qq.com")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
                shareOtherDao.setUrl(url);
                shareTgqDao.setUrl(url);
                // Auth headers go only to the entry host; other hosts get an empty header map.
                // Returning true tells WebView the load was handled here.
                if (isSameHostAsEntry(url)) {
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(url, new HashMap<String, String>());
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String urlTemp, Bitmap favicon) {
                super.onPageStarted(view, urlTemp, favicon);
                // Recorded at page start so bridge calls check the page now loading, not the
                // previous one; null becomes empty.
                mPageUrl = urlTemp == null ? "" : urlTemp;
            }

            @Override
            public void onPageFinished(WebView view, String urlTemp) {
                LogUtil.log(TAG, "onPageFinished:" + urlTemp);
                start = true;

                // The non-short-circuit & still evaluates every part, but equals on the literal
                // handles a null startNews by yielding false.
                if (startNews != null & ("startNews").equals(startNews) & start) {
                    ll_bottom_normal.setVisibility(View.VISIBLE);
                    news_view.setVisibility(View.VISIBLE);
                    initEvent();
                } else {
                    news_view.setVisibility(View.GONE);
                }

                // A fresh reporter per finished page replaces the previous one; reloads from
                // onStart and onPause also land here.
                mScoreActionAbleImpl = new ScoreReporter(mSelfActivity);
                mScoreActionAbleImpl.start();
                ActivityWeb.this.currentUrl = urlTemp;
                if (!AppCommonUtils.isEmptyString(currentUrl)) {
                    initHeadView(currentUrl);
                    initSubmitSecurities(currentUrl);
                    // A blank page with type 1 shows the scanned text, which is the entry URL
                    // itself; any other page sets up the right buttons unless the dao mark is 1.
                    if (currentUrl.equals("about:blank")) {
                        if (type == 1) {
                            layout_qrcode_result.setVisibility(View.VISIBLE);
                            text_content.setText("" + url);
                        }
                    } else {
                        if (dao.getMark() != 1) {
                            initActionBarRightButton();
                        }
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Loading stops on any certificate error.
                handler.cancel();// 证书错误时不继续加载
            }
        });

        // Full-screen video requests from the page are routed to showCustomView and
        // hideCustomView; the loading view is an empty full-size frame.
        webView.setOnFullListener(new WXWebView.OnFullListener() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(ActivityWeb.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key down walks the page history while there is one; otherwise the key is
                // not consumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        // First load of the entry URL carries the auth headers; downloads are handed to an
        // external viewer.
        webView.loadUrl(url, extraHeaders);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Compares a navigation target with the host of the entry URL.
     */
    private boolean isSameHostAsEntry(String target) {
        return isSameHost(url, target);
    }

    /** Whether target is at the host of url, the address a web screen was opened at (ActivityWebTBS asks this too). */
    static boolean isSameHost(String url, String target) {
        // Either address empty gives false; hosts are compared ignoring case, so two hosts that
        // differ only in letter case match, and a target without a host gives false.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
            return false;
        }
        String entryHost = Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return entryHost != null && entryHost.equalsIgnoreCase(targetHost);
    }

    /**
     * Bridge methods that call this return early unless the loading page is exactly the entry URL
     * or lies on the entry host; before any page has started, mPageUrl is empty and this holds
     * only when url is also empty.
     */
    private boolean isBridgeAllowed() {
        String page = mPageUrl;
        return page.equals(url) || isSameHostAsEntry(page);
    }

    /**
     * Hides the consultant header whenever the dao's invest mark is non-zero.
     */
    public void initHeadView(String url) {
        AppCommonUtils.parseArticleId(url);
        if (dao.getInvestMark() != 0) {
            AppCommonUtils.hideView(layout_head_service);
        }
    }

    public void initAD() {
        // Clears the ad container before adding the new ad, so repeated page finishes do not stack
        // ads; tapping it opens an account.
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
     * Scans the securities entries for the first whose statistics or buy directory prefixes the
     * page URL, then reports a login for a buy or sell suffix or an account opening for the
     * statistics suffix, and stops at the first report.
     */
    public void initSubmitSecurities(String url) {
        int size = securitiesData.size();
        for (int i = 0; i < size; i++) {
            HashMap<String, String> map = securitiesData.get(i);
            String checkUrlTemp = AppCommonUtils.getMapValue(map, "statistics_url");
            String statisticsUrl = JsonUtils.parseCheckUrl(checkUrlTemp);
            String buySellUrl = AppCommonUtils.getMapValue(map, "buy_url");
            String sellUrl = AppCommonUtils.getMapValue(map, "sell_url");
            String checkUrl = AppCommonUtils.getDirectoryPart(statisticsUrl);
            String secUrl = AppCommonUtils.getDirectoryPart(buySellUrl);
            String buySuffix = AppCommonUtils.getLastPathSegment(buySellUrl);
            String sellSuffix = AppCommonUtils.getLastPathSegment(sellUrl);
            String checkSuffix = AppCommonUtils.getLastPathSegment(statisticsUrl);
            if (url.startsWith(checkUrl) || url.startsWith(secUrl)) {
                // securities_id must be an integer string; Integer.parseInt throws otherwise.
                int securitiesId = Integer.parseInt(AppCommonUtils.getMapValue(map, "securities_id"));
                // The buy or sell suffix is tested first, so a URL that ends with both kinds of
                // suffix counts as a login (type 2), not an opening (type 1).
                if (url.endsWith(buySuffix) || url.endsWith(sellSuffix)) {
                    LogUtil.log(TAG, "提交东莞登录统计");
                    reqSubmitUserStatistics(2, securitiesId);
                    return;
                }
                if (url.endsWith(checkSuffix)) {
                    LogUtil.log(TAG, "提交东莞开户统计");
                    reqSubmitUserStatistics(1, securitiesId);
                    return;
                }
            }
        }
    }

    /**
     * 获取参数
     */
    public void getResult() {
        // Reads the Intent extras; without a dao, url stays empty and type stays -1.
        ifpraise = getIntent().getStringExtra("ifpraise");
        NewsID = getIntent().getStringExtra("NewsID");//News_ID
        startNews = getIntent().getStringExtra("startNews");//判断是否是新闻信息

        dao = (PublicPlamDao) getIntent().getSerializableExtra("BUNDLE_WEB_DAO");

        if (dao != null) {
            url = dao.getUrl();
            type = dao.getType();
        }

        // Both share daos start from the entry URL, and the web type and article id are parsed
        // from it.
        shareTgqDao.setUrl(url);
        shareOtherDao.setUrl(url);
        webType = AppCommonUtils.parseArticleId(url);
        mArticleId = AppCommonUtils.parseArticleSubId(url);
        LogUtil.log(TAG, "当前url:" + url + "\n type:" + type);
    }

    /**
     * Re-applies the consultant face image.
     */
    @Override
    public void onFinish(Object object) {
        setServiceFace();
    }

    /**
     * Passes activity results to the Umeng SSO handler for that request code when one exists.
     */
    public void initUMSso(int requestCode, int resultCode, Intent data) {
        com.umeng.socialize.sso.UMSsoHandler ueHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ueHandler != null) {
            ueHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity dismisses the share popup.
        titlePopup.dismiss();
        return super.onTouchEvent(event);
    }

    /**
     * 购买服务商品
     *
     * @param dao
     */
    private void toBuy(TacticsDao dao) {
        // Builds an ActivityPayConfig for a strategy purchase: the period goes in the extend JSON
        // as serviceTimeType, the consultant id comes from the screen's dao, and the order type is
        // 113.
        String extendJson = new String();
        JSONObject extendJsonObject = new JSONObject();
        try {
            extendJsonObject.put("serviceTimeType", String.valueOf(dao.getTimeday()));
            extendJson = extendJsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityPayConfig config = new ActivityPayConfig.Build()
                .setProductName(dao.getProductName())//商品名称
                .setCanUseCoupons(true)//可以使用优惠券
                .setQueryType(0)//不是查询状态，购买状态
                .setProductPrice(dao.getPrice())//商品价格
                .setProductId(dao.getProductid())//商品ID
                .setConsultantId(this.dao.getServiceId())
                .setConsultantIconUrl(dao.getProductIcon())
                .setProduct_type(PRODUCT_TYPE.TACTICS)
                .setSubject("策略")
                .setPeriods(1)
                .setExtendJson(extendJson)
                .setTimeunit(dao.getTimeunit())
                .setTimetype(dao.getTimeday())
                .setProductCount(dao.getCopies())
                .setOrdertype(113)
                .build();
        // A result code of ACTIVITY_TACTICS from the pay screen finishes this screen in
        // onActivityResult.
        ActivityNavigator.startPayForResult(selfContext, config, ACTIVITY_TACTICS);
    }

    /**
     * Runs on the bridge thread: URL-decodes the JSON payload, requires Title and ContentStr, and
     * keeps previous product, consultant and photo values when those keys are absent.
     */
    public void SharingMethod(String content) {
        try {
            LogUtil.log(TAG, "contentYao1:" + content);
            String contentYao = null;
            contentYao = URLDecoder.decode(content, "UTF-8");
            LogUtil.log(TAG, "contentYao2:" + contentYao);
            JSONObject jsonYao = new JSONObject(contentYao);
            // A missing Title or ContentStr throws JSONException, so nothing is stored and the
            // handler is not notified.
            String Title = jsonYao.getString("Title");
            String ContentStr = jsonYao.getString("ContentStr");
            LogUtil.log(TAG, "back ContentStr = " + ContentStr);

            if (jsonYao.has("ProductID")) {
                productId = jsonYao.getInt("ProductID");
            }
            if (jsonYao.has("ConsultingID")) {
                consultingId = jsonYao.getInt("ConsultingID");
            }
            if (jsonYao.has("PhotoAddress")) {
                photoAddress = jsonYao.getString("PhotoAddress");
            }

            if (webType == 3 || webType != 4) {
            }
            // Both share daos get the title and content; only the circle dao gets the icon
            // address.
            shareTgqDao.setTitle(Title + "");
            shareTgqDao.setContent(ContentStr + "");
            shareTgqDao.setIcon(photoAddress + "");
            shareOtherDao.setTitle(Title + "");
            shareOtherDao.setContent(ContentStr + "");
            LogUtil.log(TAG, "artTitle:" + Title + " artContent:" + ContentStr);
            // UI work is passed to the handler so it runs on the main thread.
            handler.sendEmptyMessage(INIT_TGW_JS_FINISH);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the share data, then opens the full panel for "all" or posts directly to one
     * platform; unknown platforms do nothing further, and the Sina post is pushed onto the UI
     * thread.
     */
    public void shareViewpoint(String platform) {
        initViewpointShareData();
        if (platform.equals("all")) {
            mController.openShare(selfContext, false);
        } else if (platform.equals("qq")) {
            mController.postShare(selfContext, SHARE_MEDIA.QQ, new ShareListener(selfContext));
        } else if (platform.equals("friendCircle")) {
            mController.postShare(selfContext, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareListener(selfContext));
        } else if (platform.equals("weixin")) {
            mController.postShare(selfContext, SHARE_MEDIA.WEIXIN, new ShareListener(selfContext));
        } else if (platform.equals("weibo")) {
            selfContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.postShare(selfContext, SHARE_MEDIA.SINA, new ShareListener(selfContext));
                }
            });

        }

    }

    /**
     * Builds share data for platform shares: the binding suffix is added for types 2, 3, 4 and
     * 2000, and for those other than 3 the icon is dropped and shareIconPath becomes "null".
     */
    public void initViewpointShareData() {
        String title = shareOtherDao.getTitle();
        String content = shareOtherDao.getContent();
        String url = shareOtherDao.getUrl();

        int logoType = AppCommonUtils.getLauncherIconForPackage();
        String fullPath = AppCommonUtils.getExternalFilesPath(selfContext) + shareIconPath;
        int articleType = AppCommonUtils.parseArticleId(url);
        int saleManId = AppCommonUtils.parseIntSafe(AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("BIND_SALEMANID_SAVE_FILE")));
        if (articleType == 3 || articleType == 4 || articleType == 2 || articleType == 2000) {
            if (saleManId > 0) {
                LogUtil.log(TAG, "绑定的服务号：" + saleManId);
                url += "/" + saleManId;
            } else {
                url = url + "/0";
            }
            if (articleType != 3) {
                fullPath = null;
                shareIconPath = "null";
            }
        }
        // Content is trimmed against the final URL length, after the suffix has been appended.
        content = getShareOtherContent(content, url);

        // An empty icon path shares with the launcher icon; any other value, including "null",
        // passes -1 as the logo type.
        if (AppCommonUtils.isEmptyString(shareIconPath)) {
            //默认数据
            ShareHelper.shareAll(selfContext, mController, url, content, title, fullPath, logoType, true);
        } else {
            //图标为选择的
            ShareHelper.shareAll(selfContext, mController, url, content, title, fullPath, -1, true);

        }
    }

    /**
     * Creates the spinner lazily and reuses it; hindLoding only dismisses it when it is showing.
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

    @Override
    protected void onPause() {
        // The page is reloaded whenever the activity pauses.
        webView.reload();
        super.onPause();
        if (Build.VERSION.SDK_INT >= 11) {
            String urlBack = webView.getUrl();
            if (!AppCommonUtils.isEmptyString(urlBack) && !urlBack.equals(currentUrl)) {
            }
        }
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_web;
    }

    /**
     * The given Intents become the chooser's extra options; the caller still has to add
     * EXTRA_INTENT as the main choice.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    /**
     * Writes the photo to a timestamped file under DCIM/browser-photos and records the path so
     * onActivityResult can find it when the camera returns no Intent.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    /**
     * A type containing "video" asks for video content with camera, sound and video capture
     * options; anything else asks for images with camera, sound and a MediaStore-backed capture.
     */
    public Intent createDefaultOpenableIntent(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type.contains("video") ? "video/*" : "image/*");
        Intent chooser = null;
        // Building either chooser calls createCameraIntent, which resets mCameraFilePath; the
        // image branch also inserts a MediaStore row and sets photoUri.
        if (type.contains("video")) {
            chooser = createChooserIntent(createCameraIntent(), createSoundRecorderIntent(), createVideoIntent());
        } else {
            chooser = createChooserIntent(createCameraIntent(), createSoundRecorderIntent(), createCamcorderIntent());//默认这个camera可以拍照
        }
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    /**
     * Starts an image capture into a new MediaStore row titled by timestamp and keeps its Uri in
     * photoUri.
     */
    public Intent createCamcorderIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = formatter.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return cameraIntent;
    }

    /**
     * Captures into tgw_img under the app's external files path; mkdir creates one level only, and
     * the request code 1 sends the result through the upload branch.
     */
    public void openMIUICamcorder() {
        File fieDir;
        File destFile;
        String base = AppCommonUtils.getExternalFilesPath(selfContext);
        File father = new File(base + "/tgw_img/");
        if (!father.exists()) {
            father.mkdir();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imgName = formatter.format(new Date()) + ".jpg";
        destFile = new File(father, imgName);
        fieDir = father;
        LogUtil.log(TAG, "fieDir = " + fieDir.getAbsolutePath() + ",imgName=" + imgName);
        mCameraFilePath = fieDir.getAbsolutePath() + File.separator +
                imgName;
        selfContext.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destFile)), 1);
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    public Intent createVideoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order: SSO hand-off, group chat reload, upload delivery, camera popup dismissal, then the
     * result-code dispatch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        initUMSso(requestCode, resultCode, intent);
        LogUtil.log(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (requestCode == FROM_GROUP) {
            if (resultCode == 1001) {
                webView.reload();
            }
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no upload pending, the method returns here, skipping the popup dismissal and
            // the result-code dispatch below.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // Result trace: RESULT_OK with an Intent uses its data; RESULT_OK with no Intent uses
            // the camera file if it exists; otherwise photoUri is used when set.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            LogUtil.log(TAG, "result1=" + result);
            if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile != null && cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Asks the media scanner to index the new camera file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            LogUtil.log(TAG, "result2=" + result);
            if (result == null && photoUri != null && resultCode == Activity.RESULT_OK) {
                result = photoUri;
                LogUtil.log(TAG, "result3=" + result);
            }

            // Resolves the image path from the DATA column, downsizes it with handleFile and
            // uploads the resized copy; any exception leaves the original Uri.
            if (result != null) {
                Cursor cursor = null;
                try {
                    ContentResolver resolver = getContentResolver();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = resolver.query(result, proj, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String imgPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        System.out.println("imgPath = " + imgPath);
                        // Returning here still runs the finally block, so callbacks receive the
                        // unconverted Uri.
                        if (null == imgPath) {
                            return;
                        }
                        File destFile = handleFile(new File(imgPath));
                        result = Uri.fromFile(destFile);
                    }
                } catch (Exception e) {
                    LogUtil.log(TAG, e.toString());
                } finally {
                    LogUtil.log(TAG, "result4=" + result);
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    }
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                // A null value tells WebView the choice was cancelled, which lets the page open a
                // chooser again.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        }

        if (webView.getPopWindowChooseCamera() != null) {
            webView.getPopWindowChooseCamera().dismiss();
        }


        // Dispatch is by result code: 12 refreshes public info and balance, 10000 and 10001 return
        // 10088 with a risk result of 0 or 1, and 10002 just finishes.
        if (resultCode == RESULT_LOGIN) {
            showLoding();
            reqPublicIinformation();
            reqUserAssets();
        } else if (resultCode == ACTIVITY_WEB_MARK) {
            Intent intent1 = new Intent();
            intent1.putExtra("JUMP_RISK_ASSESSMENT_RESULT", 0);
            setResult(10088, intent1);
            finish();
        } else if (resultCode == ACTIVITY_WEB_BACK_MARK) {
            Intent intent1 = new Intent();
            intent1.putExtra("JUMP_RISK_ASSESSMENT_RESULT", 1);
            setResult(10088, intent1);
            finish();
        } else if (resultCode == ACTIVITY_TACTICS) {
            finish();
        }
    }

    /**
     * Downsizes the image to about 90 density-scaled pixels per sample step and writes it as
     * upload.png beside the source; if decoding fails the original file is returned.
     */
    private File handleFile(File f) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        System.out.println("  imageWidth = " + imageWidth + " imageHeight = " + imageHeight);
        // Density is floored at 2.5, so each sample step covers at least 225 pixels.
        float xDensity = dm.density > 2.5f ? dm.density : 2.5f;
        int widthSample = (int) ((float) imageWidth / (xDensity * 90.0F));
        int heightSample = (int) ((float) imageHeight / (xDensity * 90.0F));
        System.out.println("widthSample = " + widthSample + " heightSample = " + heightSample);
        // The larger ratio is used. Example: 4000x3000 at density 3 gives 14 and 11, so 14;
        // BitmapFactory rounds that down to 8 and decodes 500x375. A 200-pixel image gives 0,
        // which decodes at full size.
        options.inSampleSize = widthSample >= heightSample ? widthSample : heightSample;
        options.inJustDecodeBounds = false;
        Bitmap newBitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        File d = f;
        if (null != newBitmap) {
            System.out.println("newBitmap.size = " + newBitmap.getRowBytes() * newBitmap.getHeight());
            File destDir = new File(f.getParentFile(), "upload.png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(destDir);
                // PNG is lossless, so the quality argument 60 is ignored; the bitmap is recycled
                // only after a successful write.
                if (newBitmap.compress(Bitmap.CompressFormat.PNG, 60, out)) {
                    System.out.println("保存图片成功");
                    BitmapUtils.recycleBitmap(newBitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeQuietly(out);
            }
            d = destDir;
        }
        return d;
    }


    /**
     * Registers a processor for every reply this screen reacts to; onCreate runs it before initReq
     * so early replies are not missed.
     */
    public void initRep() {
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

    /*
    加入群
    * */
    public void reqJoinGroup(GroupDao dao) {
        // Only group ids above 0 are requested; a successful 40002 reply opens the group chat.
        if (dao.getGroupId() > 0) {
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            LogUtil.log(TAG, "加入 群类型：" + dao.getGroupType() + " 群ID：" + dao.getGroupId());
            GroupRequest.sendGroupJoin(selfContext, userId, 0, 3, dao.getGroupId());
        }
    }


    public void repGroupJoinAndOut() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GROUP, 40002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "OnReceive40002");
                ResponseDao dao = GroupResponseParser.parseUserGroupIds(message);
                // On success the page reloads and the group chat opens with FROM_GROUP, whose 1001
                // result reloads again.
                if (dao.isMsgErr()) {
                    LogUtil.showToast(selfContext, "err ：" + dao.getErrorMessage());
                } else {
                    //刷新页面,
                    webView.reload();
                    int groupId = dao.getGroupId();
                    ActivityNavigator.startGroupChatForResult(selfContext, groupId, 208, groupId, "", "", FROM_GROUP);
                }
            }
        });
    }

    /**
     * 服务号加关注
     */
    public void reqServiceAttention(final int type) {
        // Only users with an id above 0 can follow; the button stays blocked until a callback
        // arrives.
        if (App.getApp().getUserHelper().getUserInfoDao().getUserId() > 0) {
            isCanTouch = false;
            LogUtil.log(TAG, "要关注的老师ID consultingId = " + consultingId + ",type = " + type);
            // type is forwarded unchanged; the toast reads follow on 1 and unfollow otherwise, and
            // the success path updates the button through webView.post so view changes run on the
            // UI thread.
            AttentionManager.getInstance().requestAttention(selfContext, consultingId, type, new AttentionManager.AttentionCallback() {
                @Override
                public void onAttentionCallBack(boolean followStatus, int followNumber) {
                    LogUtil.showToast(selfContext, type == 1 ? "关注成功" : "取消关注成功");
                    isCanTouch = true;
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            setAttentionView(type == 1);
                            webView.reload();
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    LogUtil.showToast(selfContext, "操作失败");
                    isCanTouch = true;
                }
            });
        }
    }

    /**
     * 设置服务号关注状态
     *
     * @param isAttention
     */
    public void setAttentionView(boolean isAttention) {
        //关注
        if (isAttention) {
            // Followed sets state 2 with a red button; not followed sets state 1 with a white one,
            // matching the values repPublicInfo produces.
            attentionState = 2;
            layout_btn_attention.setBackgroundResource(R.drawable.circular_red_link_red_back);
            tv_btn_text.setText("已关注");
            tv_btn_text.setTextColor(getResources().getColor(R.color.white));
            iv_btn_left.setBackgroundResource(R.drawable.ic_ia_not);
        } else {
            //未关注
            attentionState = 1;
            layout_btn_attention.setBackgroundResource(R.drawable.circular_red_link_white_back);
            tv_btn_text.setText("加关注");
            tv_btn_text.setTextColor(getResources().getColor(R.color.red));
            iv_btn_left.setBackgroundResource(R.drawable.ic_ia_add);
        }
    }

    /**
     * 请求公众号信息
     */
    private void repPublicInfo() {
        // Reply to the public info query: hides the spinner, fills nick and face, converts the
        // server's follow flag, and shows the licence number from the extend JSON.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive6002");
                hindLoding();
                ResponseDao dao = PublicResponseParser.buildPublicPlamInfo(message);
                if (!dao.isMsgErr()) {
                    PublicPlamDao publicPlamDao = dao.getPublicPlamDao();
                    // Server 0 (not followed) becomes 1 and server 1 (followed) becomes 2; any
                    // other value keeps the raw number and only changes the label.
                    attentionState = publicPlamDao.getIsAttention();
                    headPhotoAddress = publicPlamDao.getFaceAdress();
                    tv_service_nick.setText("" + publicPlamDao.getNick());
                    setServiceFace();
                    if (attentionState == 0) {
                        layout_btn_attention.setBackgroundResource(R.drawable.circular_red_link_white_back);
                        tv_btn_text.setText("加关注");
                        tv_btn_text.setTextColor(getResources().getColor(R.color.red));
                        iv_btn_left.setBackgroundResource(R.drawable.ic_ia_add);
                        attentionState = 1;
                    } else if (attentionState == 1) {
                        layout_btn_attention.setBackgroundResource(R.drawable.circular_red_link_red_back);
                        tv_btn_text.setText("已关注");
                        tv_btn_text.setTextColor(getResources().getColor(R.color.white));
                        iv_btn_left.setBackgroundResource(R.drawable.ic_ia_not);
                        attentionState = 2;
                    } else {
                        tv_btn_text.setText("+加关注");
                        //关注异常
                    }
                    //certificateNO 执业证号
                    String extend = publicPlamDao.getExtend();
                    String certificateNO = "";
                    // A missing certificateNO key throws and is logged, leaving the empty string,
                    // so the licence line is hidden.
                    try {
                        JSONObject jsonObject = new JSONObject(extend);
                        certificateNO = jsonObject.getString("certificateNO");
                    } catch (JSONException e) {
                        LogUtil.logError(e.getCause());
                    }
                    if (certificateNO == null || "".equals(certificateNO)) {
                        professional_id.setVisibility(View.GONE);
                    } else {
                        professional_id.setVisibility(View.VISIBLE);
                        professional_id.setText("执业证号：" + certificateNO);
                    }
                }
            }
        });
    }

    /**
     * Reply to a gift payment: closes the gift popup and shows success for result 0, failure for
     * any other result; parse errors show nothing.
     */
    public void replyGiveGiftPublic() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300116, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive300116");
                if (popGiveGift != null) {
                    popGiveGift.dismiss();
                }
                ResponseDao dao = GiftParser.parseGiftStatus(message);
                if (!dao.isMsgErr()) {
                    int result = dao.getResult();
                    LogUtil.log(TAG, "result:" + result);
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

    /*
    * 投顾账户金额
    */
    public void replyUserAssets() {
        // A reply that parses to null keeps the previous balance.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400118, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive400118");
                hindLoding();
                AmountDao dao = AccountParser.parseAmountChecked(selfContext, message, 400118);
                if (dao != null) {
                    amountDao = dao;
                }
            }
        });
    }

    /*
   * 礼物列表
   * */
    public void repGiftList() {
        // An empty catalogue keeps the previous gifts and shows a retry toast.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300112, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive300112");
                ResponseDao dao = GiftParser.parseGiftCatalog(message);
                if (!dao.isMsgErr()) {
                    ArrayList<GiftDao> daos = dao.getGiftDaos();
                    if (daos.size() <= 0) {
                        LogUtil.showToast(selfContext, "礼物初始化失败,请重试");
                    } else {
                        giftList.clear();
                        giftList.addAll(daos);
                    }
                }
            }
        });
    }

    /**
     * 注册购买服务的接口
     */
    public void repBuyInvestmentServise() {
        // Purchase reply: 0 reloads and confirms, 1 fails, 2 creates a WeChat order via
        // reqGoodsOrdserInfo, 3 reloads and reports the item already bought.
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20048, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive20048");
                ResponseDao dao = ResponseParser3.parseResultWithReason(message);
                if (dao.isMsgErr()) {
                    LogUtil.showToast(selfContext, "初始化失败,请重试");
                } else {
                    int result = dao.getResult();
                    if (result == 0) {
                        webView.reload();
                        AppCommonUtils.getExternalFilesPath(selfContext);
                        LogUtil.showToast(selfContext, "购买成功");
                    } else if (result == 1) {
                        LogUtil.showToast(selfContext, "操作失败");
                    } else if (result == 2) {
                        reqGoodsOrdserInfo();
                    } else if (result == 3) {
                        webView.reload();
                        LogUtil.showToast(selfContext, "操作失败,您已够买该锦囊");
                    }
                }
            }
        });
    }

    public void repGoodsOrderInfo() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80114, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive80114");
                ResponseDao dao = PayResponseParser.buildWxPayRequest(message);
                // 0 stores the pay request and launches WeChat pay, whose outcome arrives through
                // the pay broadcast; 2 means an order is already pending; anything else fails.
                int errorCode = dao.getErrorCode();
                if (errorCode == 0) {
                    WXPayDao = dao.getWXPayDao();
                    wxPayManager.sendPayRequest(WXPayDao);
                } else if (errorCode == 2) {
                    LogUtil.showToast(selfContext, "请到我的订单里完成支付");
                } else {
                    LogUtil.showToast(selfContext, "获取订单失败,请重试");
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void APlay(double multi, int productId) {
        // multi is the price; the reward product type and Alipay channel are fixed, and
        // mPayCallBack reports the outcome.
        PayLauncher.pay(new PayConfig.Build()
                .setBaseActivity(mSelfActivity)
                .setPayCallBack(mPayCallBack)
                .setUserId(AppCommonUtils.getLoginUserId())
                .setServiceId(consultingId)
                .setProductName(detail)
                .setProduct_type(PRODUCT_TYPE.DA_SHANG)
                .setProductId(productId)
                .setProductPrice(multi)
                .setPAYTYPE(PAY_TYPE.ALIPAY)
                .build());
    }

    /**
     * Sends logged-out users to login.
     */
    public void reqBuyInvestmentServise() {
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(selfContext);
        } else {
            App.getApp().getUserHelper().getUserInfoDao().getUserId();
        }
    }

    /**
     * Uses the silkBagDao filled by buyCommodity plus the consultant id and face set from the
     * page; logged-out users go to login instead.
     */
    private void buyJinNang() {
        if (!AppCommonUtils.isLoggedIn()) {
            ActivityNavigator.startLoginAndRegister(selfContext);
        } else {
            ActivityPayConfig config = new ActivityPayConfig.Build()
                    .setProductName(silkBagDao.getGoodName())//商品名称
                    .setCanUseCoupons(true)//可以使用优惠券
                    .setQueryType(0)//不是查询状态，购买状态
                    .setProductPrice(silkBagDao.getPrice())//商品价格
                    .setProductId(silkBagDao.getProductId())//商品ID
                    .setConsultantId(consultingId)
                    .setConsultantIconUrl(mConsultFace)
                    .setProduct_type(PRODUCT_TYPE.JIN_NANG)
                    .setPeriods(1)
                    .build();
            ActivityNavigator.launchPay((mSelfActivity), config);
        }
    }

    public void reqGoodsOrdserInfo() {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        // Price in cents, rounded so 9.99 becomes 999 rather than the 998 that truncation would
        // give.
        int priceTemp = (int) Math.round(silkBagDao.getPrice() * 100);
        PaymentRequest.createPptOrder(selfContext, priceTemp, "购买锦囊", "购买锦囊", "购买锦囊", "购买锦囊",
                userId, silkBagDao.getType(), silkBagDao.getProductId(), silkBagDao.getServiceId(), 1, null);
    }

    /**
     * Only securities id 1 carries a company label; every other id sends an empty label.
     */
    public void reqSubmitUserStatistics(int type, int investid) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        String TypeLabel = "";
        switch (investid) {
            case 1:
                TypeLabel = "{\"company_id\":1}";
                break;
        }
        TradingFirmRequests.sendFirmPpt(selfContext, userId, type, TypeLabel);
    }

    /**
     * Statistics replies are only logged.
     */
    public void repUserStatistics() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_TRADING_FIRM, 110106, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "OnReceive110106");
                ResponseDao dao = ApiResponseParser.parseResult(message);
                if (dao.isMsgErr()) {
                    LogUtil.log(TAG, "提交统计失败");
                } else {
                    int result = dao.getResult();
                    LogUtil.log(TAG, "提交统计返回result:" + result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log(TAG, "onDestroy");
        // Article types 3, 4 and 2000 submit a read-news score for mArticleId; other types drop
        // the reporter.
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
        // The web view is torn down after the receiver is unregistered and before the keyboard
        // workaround listener is removed.
        destoryWebView();
        if (androidBug5497Workaround != null) {
            androidBug5497Workaround.removeGlobalLayoutListener();
        }
    }

    private void destoryWebView() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            // The web view is detached from its parent and cleared of children before destroy.
            mLineWeb.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FILTER_WX_PAY_RESULT");
        // Result 0 confirms the order with the server, -1 fails, -2 is a cancel; a missing extra
        // defaults to 1, which shows nothing.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("FILTER_WX_PAY_RESULT")) {
                    LogUtil.log(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
                    int result = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
                    if (result == 0) {
                        reqQueryOrder();
                    } else if (result == -1) {
                        LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                    } else if (result == -2) {
                        LogUtil.showToast(selfContext, getString(R.string.wx_pay_cancel));
                    }
                }
            }
        };
        registerReceiver(mReceiver, intentFilter);
    }


    /**
     * Does nothing until a WeChat pay request has been stored.
     */
    public void reqQueryOrder() {
        if (WXPayDao != null) {
            String extData = WXPayDao.extData;
            String sign = WXPayDao.sign;
            String nonceString = WXPayDao.nonceStr;
            PaymentRequest.queryOrder(selfContext, extData, sign, nonceString);
        }
    }

    public void repQueryOrder() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80104, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                LogUtil.log(TAG, "onReceive80104");
                // The page reloads before the status is parsed, whatever the outcome.
                webView.reload();
                ResponseDao dao = PayResponseParser.buildPayStatus(message);
                if (dao.isMsgErr()) {
                    LogUtil.showToast(selfContext, getString(R.string.submit_fail));
                } else {
                    AppCommonUtils.getExternalFilesPath(selfContext);
                    AppCommonUtils.hideKeyboardIfActive(selfContext);
                    LogUtil.showToast(selfContext, getString(R.string.submit_succeed));
                }
            }
        });
    }

    /**
     * 显示礼物商城
     */
    public void showGiftPop() {
        // Needs the account balance first; the gift list check below is on a final, initialised
        // field.
        if (amountDao == null) {
            LogUtil.showToast(selfContext, "账户初始化失败,请稍候重试");
        } else if (giftList == null) {
            LogUtil.showToast(selfContext, "数据初始化失败,请稍候重试");
        } else {
            runOnUiThread();
        }
    }

    /**
     * No-argument overload that builds a fresh gift popup on the UI thread, since giveEnjoy calls
     * in from the bridge thread.
     */
    public void runOnUiThread() {
        selfContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popGiveGift = new GiveGiftPopup(selfContext, giftList, amountDao, headPhotoAddress);
                popGiveGift.setOnGiftActionListener(new GiveGiftPopup.OnGiftActionListener() {
                    @Override
                    public void onFinish(int type, GiftDao dao) {
                        payGift(type, dao);
                    }
                });
                popGiveGift.show();
            }
        });
    }

    /**
     * 支付礼物
     *
     * @param type
     * @param dao
     */
    public void payGift(int type, GiftDao dao) {
        // Closes the popup, forces the count to 1, and routes by pay type: 1 and 2 spend balance,
        // 3 uses WeChat with a cent total, 4 uses Alipay with the unit price.
        if (popGiveGift != null) {
            popGiveGift.dismiss();
        }

        dao.setGiveCount(1);
        int giveCount = dao.getGiveCount();
        double giftPrice = dao.getGiftCoinsDouble();
        int productId = dao.getGiftId();
        // Cent total: a price of 6.6 with count 1 gives 660.
        int sumPrice = (int) Math.round(giveCount * giftPrice * 100);
        String name = dao.getGiftName();
        if (type == 1) {//余额
            reqGiveViewpoint(dao);
        } else if (type == 2) {
            reqGiveViewpoint(dao);
        } else if (type == 3) {//微信支付
            reqGoodsOrdserInfoViewpoint(sumPrice, productId);
        } else if (type == 4) {//支付宝支付
            APlay(giftPrice, productId);
        }
    }

    /**
     * 观点打赏 微信支付
     */
    public void reqGoodsOrdserInfoViewpoint(int sumPrice, int productId) {
        // Creates a WeChat order of type 5 for the gift, with the viewpoint's productId as the
        // extra product argument.
        LogUtil.showToast(selfContext, getString(R.string.wx_pay_loding));
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PaymentRequest.createPptOrder(selfContext, sumPrice, detail, detail,
                detail, detail, userId, 5, productId, this.productId, 1, null);
    }

    /*
     * 观点打赏
     * */
    public void reqGiveViewpoint(GiftDao dao) {
        // Rejected with a toast until a share payload has provided a product id above 0.
        if (productId <= 0) {
            LogUtil.showToast(selfContext, "操作失败,productId:" + productId);
        } else {
            int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            GiftRequest.sendGiftMessage(selfContext, userId, productId, dao.getGiftId(), dao.getGiveCount(), "", 3);
        }
    }

    /**
     * Runs on resume, after page payloads and after login; consultingId can still be 0 before the
     * page has reported one.
     */
    private void reqPublicIinformation() {
        LogUtil.log(TAG, "当前投顾id:" + consultingId);
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PublicPlatformRequest.requestBindStatus(selfContext, consultingId, userId);
    }

    /**
     * 将头部图标缓存到本地
     */
    public void cachePicFile() {
        // Loads the icon into the hidden cacheImage and keeps its path as the share icon path.
        if (!AppCommonUtils.isEmptyString(photoAddress)) {
            String path = AppCommonUtils.buildImagePathE(photoAddress, 0);
            picassoUtil.loadImage(path, cacheImage);
            shareIconPath = path;
        }
    }

    /**
     * Also stores the face URL in mConsultFace, which buyJinNang passes as the consultant icon.
     */
    public void setServiceFace() {
        mConsultFace = AppCommonUtils.buildFaceImagePath(headPhotoAddress, 0);
        picassoUtil.loadImageWithPlaceholder(mConsultFace, R.drawable.face_default, 3, image_service_face);
    }

    /**
     * Opens a private chat with the consultant using an encoded user id.
     */
    public void toActivityGroupChat(InvesConsultingListDao dao) {
        long userId = AppCommonUtils.getEncodedUserId((long) dao.getConsultingID(), 2);
        ActivityNavigator.startGroupChat(selfContext, dao.getConsultingID(), 207, userId, dao.getConsultingName(), dao.getHeadPhotoAddress());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page reloads every time the activity becomes visible.
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reqPublicIinformation();
    }

    @Override
    public void onBackPressed() {
        // System back walks page history before leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 切换到表情布局
     */
    private void showEmojiLayout() {
        // showEmoji is set first so the keyboard-hidden callback does not collapse the bar; the
        // panel appears after 200 ms, giving the keyboard time to close.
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
     * 切换到软键盘布局
     */
    private void showSoftInputLayout() {
        // Hides the panel as the keyboard opens and returns to the text state.
        showEmoji = false;
        AppCommonUtils.focusAndShowKeyboard(edtInput);
        fLEmojiContent.setVisibility(View.GONE);
        inputTypeState = INPUT_TYPE_STATE_TEXT;
    }

    /**
     * 添加表情布局
     */
    private void addEmojiLayout() {
        // A fresh fragment is bound to edtInput and added to the emoji container; commit is
        // asynchronous.
        fragmentFace = new FragmentFace();
        fragmentFace.setTextView(edtInput); // 关联EditText
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragmentFace.isAdded()) {
            transaction.add(R.id.fl_emoji_content, fragmentFace);
        } else {
            transaction.show(fragmentFace);
        }
        transaction.commit();
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time; a second request is told at once that its view was
        // hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Switches to landscape, covers the decor view with a black holder containing the video,
        // hides the status bar and keeps the callback for exit.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView, notifies the page that the view was hidden, and forces portrait.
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

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask limits the change to the fullscreen flag: false sets it, true clears it.
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black container for full-screen video whose touch handler returns true, so touches that
     * reach it stop there.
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
     * 监听输入法显示的状态
     */
    public static class onInputLayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Height of the visible frame, used to judge keyboard visibility.
         */
        private int curRectHeight = -1;
        /**
         * Tracks the last reported state so the callback fires only on changes, not on every
         * layout pass.
         */
        private boolean isDisplaying = false;
        private OnDisplayStateChange onDisplayStateChange;
        private View rootView;

        public onInputLayoutChangeListener(View rootView) {
            this.rootView = rootView;
        }

        public void setOnDisplayStateChange(OnDisplayStateChange onDisplayStateChange) {
            this.onDisplayStateChange = onDisplayStateChange;
        }

        /**
         * setOnDisplayStateChange must be called before this listener is registered, since each
         * state change calls it.
         */
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int displayHeight = rect.bottom - rect.top;
            //可见高度比根布局少200以上时视为输入法已显示
            if (displayHeight >= rootView.getHeight() - 200) {
                // Example: root height 1920 and visible height 1100 is more than 200 short, so the
                // keyboard counts as shown; visible 1800 counts as hidden.
                if (isDisplaying) {
                    onDisplayStateChange.disPlayStateChange(false);
                    isDisplaying = false;
                }
            } else {
                if (!isDisplaying) {
                    onDisplayStateChange.disPlayStateChange(true);
                    isDisplaying = true;
                }
            }
        }

        /**
         * 输入法状态的接口回调
         */
        public interface OnDisplayStateChange {
            /**
             * Receives true when the keyboard appears and false when it goes.
             */
            void disPlayStateChange(boolean isDisplay);
        }

    }

    /**
     * Downloads are handed to an external viewer with ACTION_VIEW, and the title changes to a
     * download label.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            setTitleText("文件下载");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return;
        }
    }

    /**
     * Bridge methods run on WebView's JavaScript thread, not the UI thread; the ones that call
     * isBridgeAllowed act only for pages on the entry host.
     */
    class JsToMethod {

        /**
         * 关注老师
         */
        @JavascriptInterface
        public void attentConsult(final String commdity) {
            // Any non-empty argument sends a follow request with type 1; its content is not read.
            if (!AppCommonUtils.isEmptyString(commdity)) {
                reqServiceAttention(1);
            }
        }

        /**
         * Only decodes and parses the payload, showing a toast when it is malformed.
         */
        @JavascriptInterface
        public void onStockEdit(String content) {
            try {
                String contentNew = URLDecoder.decode(content, "UTF-8");
                JSONObject json = new JSONObject(contentNew);
            } catch (UnsupportedEncodingException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            } catch (JSONException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            }
        }


        /**
         * Both share entry points feed the same payload handler.
         */
        @JavascriptInterface
        public void onShareTGCircle(String content) {
            SharingMethod(content);
        }

        @JavascriptInterface
        public void onShareOther(String content) {
            SharingMethod(content);
        }

        @JavascriptInterface
        public void onCMDParse(String contentCmd) {
            // Extracts the bracketed command from the cmd field, parses it into a dao and
            // dispatches by its action; malformed input is only logged.
            if (!isBridgeAllowed()) return;
            String cmdAction = "";
            String cmdContent = "";
            try {
                cmdContent = URLDecoder.decode(contentCmd, "UTF-8");
                LogUtil.log(TAG, "contentCMD:" + cmdContent);
                JSONObject json = new JSONObject(cmdContent);
                String cmd = json.getString("cmd");
                String cmdNew = DeepLinkRouter.extractBracketed(cmd);
                PublicPlamDao dao = DeepLinkRouter.parseCmdUrl(cmdNew);
                cmdAction = dao.getCmdAction();

                DeepLinkRouter.dispatchCmd(selfContext, cmdAction, dao);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /*
        * 购买
        * */
        @JavascriptInterface
        public void buyCommodity(String string) {
            // Needs login and a bound phone; the payload replaces silkBagDao, missing keys keep
            // defaults, and a price of 0 or less is only logged.
            if (!isBridgeAllowed()) return;
            String phoneNum = App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();
            if (!AppCommonUtils.isLoggedInFlag()) {
                ActivityNavigator.startLoginAndRegister(selfContext);
            } else if (AppCommonUtils.isEmptyString(phoneNum)) {
                LogUtil.showToast(selfContext, getString(R.string.please_bind_phone));
                ActivityNavigator.startBindPhoneCenter(selfContext);
            } else {
                try {
                    String contentCMD = URLDecoder.decode(string, "UTF-8");
                    LogUtil.log(TAG, "buyCommodity:" + contentCMD);
                    JSONObject jsonObject = new JSONObject(contentCMD);
                    silkBagDao = new InvesOpinionKitsListDao();
                    int type = 0;
                    if (jsonObject.has("type")) {
                        type = jsonObject.getInt("type");
                        silkBagDao.setType(type);
                    }
                    if (jsonObject.has("goodsName")) {
                        String goodsName = jsonObject.getString("goodsName");
                        silkBagDao.setGoodName(goodsName);
                    }
                    if (jsonObject.has("consultId")) {
                        int consultId = jsonObject.getInt("consultId");
                        silkBagDao.setServiceId(consultId);
                    }
                    if (jsonObject.has("productId")) {
                        int productId = jsonObject.getInt("productId");
                        silkBagDao.setProductId(productId);
                    }
                    if (jsonObject.has("productPrice")) {
                        double productPrice = jsonObject.getDouble("productPrice");
                        silkBagDao.setPrice(productPrice);
                    }
                    if (silkBagDao.getPrice() <= 0) {
                        LogUtil.log(TAG, "初始化失败，价格为" + silkBagDao.getPrice());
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
         * 打开礼物弹窗
         */
        @JavascriptInterface
        public void giveEnjoy(String json) {
            // The giftType field is read but not used; the gift popup is requested even when the
            // payload fails to parse.
            if (!isBridgeAllowed()) return;
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginForResultFromActivity(selfContext, RESULT_LOGIN);
            } else {
                LogUtil.log(TAG, "giveEnjoy:" + json);
                try {
                    String contentData = URLDecoder.decode(json, "UTF-8");
                    JSONObject jsonData = new JSONObject(contentData);
                    if (jsonData.has("giftType")) {
                        String giftType = jsonData.getString("giftType");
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
         * The platform value from the payload is passed to shareViewpoint; an empty one shares
         * nothing.
         */
        @JavascriptInterface
        public void onShareOtherClient(String handallStatus) {
            LogUtil.log(TAG, "onShareOtherClient:" + handallStatus);
            String urlData = "";
            try {
                urlData = URLDecoder.decode(handallStatus, "UTF-8");
                JSONObject jsonData = new JSONObject(urlData);
                String platform = "";
                if (jsonData.has("platform")) {
                    //weixin 微信分享
                    // friendCircle朋友圈分享
                    // qq是QQ分享
                    // weibo是微博
                    // all 是所有分享
                    platform = jsonData.getString("platform");

                }
                if (!AppCommonUtils.isEmptyString(platform)) {
                    shareViewpoint(platform);
                }
            } catch (UnsupportedEncodingException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            } catch (JSONException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            }
        }

        /**
         * 点击老师头像跳转到私聊,并传递老师id、昵称和头像
         */
        @JavascriptInterface
        public void onSelfMail(String json) {
            // Fields go into a reused dao, so absent keys keep values from earlier calls; the chat
            // opens only for a teacher id above 0.
            if (!isBridgeAllowed()) return;
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginForResultFromActivity(selfContext, RESULT_LOGIN);
            } else {
                LogUtil.log(TAG, "onSelfMail:" + json);
                int teacherId = 0;
                String headPhoto = "";
                try {
                    String userString = URLDecoder.decode(json, "UTF-8");
                    JSONObject jsonUser = new JSONObject(userString);
                    if (jsonUser.has("teacherId")) {
                        teacherId = jsonUser.getInt("teacherId");
                        invesConsultingListDao.setConsultingID(teacherId);
                    }
                    if (jsonUser.has("teacherName")) {
                        String teacherName = jsonUser.getString("teacherName");
                        invesConsultingListDao.setConsultingName(teacherName);
                    }
                    if (jsonUser.has("teacherIcon")) {
                        headPhoto = jsonUser.getString("teacherIcon");
                        invesConsultingListDao.setHeadPhotoAddress(headPhoto);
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
         * A missing isJoin counts as 0 and sends a join request; 1 opens the group chat directly;
         * groupDao keeps fields from earlier calls.
         */
        @JavascriptInterface
        public void onChatDetail(String json) {
            if (!isBridgeAllowed()) return;
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginForResultFromActivity(selfContext, RESULT_LOGIN);
            } else {
                LogUtil.log(TAG, "onChatDetail:" + json);
                int groupId = 0;
                String groupName = "";
                int groupType = 0;
                String groupIcon = "";
                int isJoin = 0;
                try {
                    String userString = URLDecoder.decode(json, "UTF-8");
                    JSONObject jsonUser = new JSONObject(userString);
                    if (jsonUser.has("isJoin")) {
                        isJoin = jsonUser.getInt("isJoin");
                        groupDao.setIsJoin(isJoin);

                    }
                    if (jsonUser.has("groupId")) {
                        groupId = jsonUser.getInt("groupId");
                        groupDao.setGroupId(groupId);
                    }
                    if (jsonUser.has("groupName")) {
                        groupName = jsonUser.getString("groupName");
                        groupDao.setGroupNick(groupName);
                    }
                    if (jsonUser.has("groupIcon")) {
                        groupIcon = jsonUser.getString("groupIcon");
                        groupDao.setGroupAdress(groupIcon);
                    }
                    if (jsonUser.has("groupType")) {
                        groupType = jsonUser.getInt("groupType");
                        groupDao.setGroupType(groupType);
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtil.showToast(selfContext, "操作失败");
                    e.printStackTrace();
                } catch (JSONException e) {
                    LogUtil.showToast(selfContext, "操作失败");
                    e.printStackTrace();
                }
                if (isJoin == 0) {
                    //请求加群
                    reqJoinGroup(groupDao);
                } else if (isJoin == 1) {
                    ActivityNavigator.startGroupChatForResult(selfContext, groupId, 208, groupId, "", "", FROM_GROUP);
                }
            }
        }

        /**
         * 购买策略
         *
         * @param content
         */
        @JavascriptInterface
        public void buyTactics(String content) {
            // Unlike the other handlers, the JSON is parsed as-is without URL decoding; malformed
            // JSON is ignored.
            if (!isBridgeAllowed()) return;
            Gson gson = new Gson();
            try {
                TacticsDao dao = gson.fromJson(content, TacticsDao.class);
                if (dao != null) {
                    toBuy(dao);
                }
            } catch (JsonSyntaxException e) {

            }
        }

        @JavascriptInterface
        public void onPdfName(String result) {
            if (!isBridgeAllowed()) return;
            if (TextUtils.isEmpty(result)) {
                LogUtil.showToast("pdf地址错误");
            } else {
                // A random integer string serves as the contract id.
                ActivityNavigator.startContractDetails(selfContext, ActivityContractDetails.NORMAL_CONTRACT, new Random().nextInt() + "", result);
            }
        }

        //返回给原生风险测评结果
        @JavascriptInterface
        public void onResult(String result) {
            // A parse failure leaves score at 0, which finishes with a result of 0.
            LogUtil.log(TAG, "onResult--:" + result);
            String resulutData = "";
            int score = 0;
            try {
                resulutData = URLDecoder.decode(result, "UTF-8");
                JSONObject jsonData = new JSONObject(resulutData);
                if (jsonData.has("result")) {
                    score = jsonData.getInt("result");
                }
            } catch (UnsupportedEncodingException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            } catch (JSONException e) {
                LogUtil.showToast(selfContext, "操作失败");
                e.printStackTrace();
            }
            // 0 and 1 are passed through as results. Otherwise: below 25 offers a retake, up to 40
            // opens the notice screen as type 1, and above 40 stores type 2 (to 60), 3 (to 80) or
            // 4 before finishing with 0; so 55 stores 2.
            if ((score == 0) || (score == 1)) {
                Intent intent = new Intent();
                intent.putExtra("JUMP_RISK_ASSESSMENT_RESULT", score);
                setResult(10088, intent);
                finish();
            } else {
                if (score < 25) {
                    final Intent intent = new Intent();
                    intent.putExtra("JUMP_RISK_ASSESSMENT_RESULT", 1);
                    final PayConfirmPop.PayConfirmParams payConfirmParams = PayConfirmPop.PayConfirmParams.create();
                    payConfirmParams
                            .setClickableContent(false)
                            .setCancelText("重新风评")
                            .setSureText("确认")
                            .setShowTitle(false)
                            .setShowBack(false)
                            .setContentText("您的风险测评结果为保守型，属于禁止提供投顾服务的类型。");
                    final PayConfirmPop payConfirmPop = new PayConfirmPop(selfContext, payConfirmParams);
                    payConfirmPop.show();
                    // Confirm and close finish with result 1; cancel reloads the assessment and
                    // scrolls to the top.
                    payConfirmPop.setListener(new PayConfirmPop.PayConfirmListener() {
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
                } else if (score <= 40) {
                    // Stores type 1; the notice screen's result code 10000 or 10001 then finishes
                    // this screen through onActivityResult.
                    PreferenceCache.getInstance().putInt2("investment_type", 1);
                    Intent intent = new Intent(ActivityWeb.this, ActivityNotice.class);
                    intent.putExtra("investment_type", 1);
                    startActivityForResult(intent, ACTIVITY_WEB_MARK);
                } else if (score > 40) {
                    if (score <= 60) {
                        PreferenceCache.getInstance().putInt2("investment_type", 2);
                    } else if (score <= 80) {
                        PreferenceCache.getInstance().putInt2("investment_type", 3);
                    } else if (score > 80) {
                        PreferenceCache.getInstance().putInt2("investment_type", 4);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("JUMP_RISK_ASSESSMENT_RESULT", 0);
                    setResult(10088, intent);
                    finish();
                }
            }
        }

        /**
         * Height in pixels from the page, applied on the UI thread because the bridge thread
         * cannot touch views.
         */
        @JavascriptInterface
        public void setHeight(int height) {
            final int h = height;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    params.height = h;
                    webView.setLayoutParams(params);
                }
            });
        }
    }
}
