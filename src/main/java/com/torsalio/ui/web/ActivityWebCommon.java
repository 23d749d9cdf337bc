/*
 * Hosts a JavaScript-enabled WebView for the URL carried in a WebEnterConfig extra, and sends the
 * user's token and id as request headers on the first load and on every in-app navigation. Page
 * scripts call JsBridge methods that set shared fields such as articleModel and productId, or that
 * start native flows: sharing, a customer-service chat, strategy purchase, subscription changes
 * and deep-link commands. Order matters for the chat flow: tacticsData stores productId and calls
 * loadTacticsQuestion, which fills workRoomId, serviceName and questionStr, and startServiceChat
 * only proceeds once those are set. Full-screen video is shown by moving the page's custom view
 * into a black container on the window's decor view.
 */
package com.torsalio.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.torsalio.api.SettingApi;
import com.torsalio.api.course.ProductRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.NoworriesDao;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.TacticsDao;
import com.torsalio.dao.TacticsSettingDao;
import com.torsalio.dao.lianghua.LiangHuaKeFuConfigDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebArticleModelDao;
import com.torsalio.dao.web.WebEnterConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.TacticsUrlBuilder;
import com.torsalio.utils.share.ShareDialog;
import com.torsalio.utils.share.ShareParams;
import com.torsalio.widget.WXWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 公共的Web,包含商品详情的加载
 */

public class ActivityWebCommon extends BaseNormalActivity {
    public static final String TAG = ActivityWebCommon.class.getSimpleName();
    /**
     * webUrl comes from the launch intent; questionStr, serviceName and headAddr are filled only
     * by loadTacticsQuestion; productId is set only by the page through tacticsData.
     */
    private String webUrl,questionStr,serviceName,headAddr,productId;
    /**
     * Set true right after the first loadUrl; onStart uses it so that it only reloads a page that
     * has already been requested.
     */
    private boolean pageLoaded = false;
    private WEB_TYPE webType;
    private LinearLayout rootLayout;
    private WXWebView webView;
    private WebArticleModelDao articleModel;
    /**
     * workRoomId stays 0 until a question config is loaded, and canStartChat treats 0 as "no chat
     * target". serviceId is read by setupShareFromConfig to build the share deep link.
     */
    private int workRoomId = 0, serviceId;
    /**
     * Passed as the request code to the payment screen, and compared against the result code in
     * onActivityResult.
     */
    public static final int ACTIVITY_TACTICS = 10002;

    /**
     * The config is stored under the class's simple name, which is the same key readIntentConfig
     * reads back, so this is the expected way to open the screen.
     */
    public static void launch(Activity selfContext, WebEnterConfig webEnterConfig) {
        Intent it = new Intent(selfContext, ActivityWebCommon.class);
        it.putExtra(WebEnterConfig.class.getSimpleName(), webEnterConfig);
        selfContext.startActivity(it);
    }
    @Override
    protected int setLayoutView() {
        return R.layout.activity_web_gold_mall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: setupCouponShare switches on webType and setupWebView loads webUrl, and
        // both are filled here.
        readIntentConfig();

        // Finds webView, which setupWebView and every later lifecycle method dereference.
        initViews();

        setupCouponShare();

        setupWebView();

        setupBackListener();
    }

    private void setupCouponShare() {
        // webType must be non-null, because a switch on a null enum throws. Only the COUPON type
        // gets the share icon; every other type adds nothing here.
        switch (webType) {
            case COUPON:
                showShareButton();
                break;
        }
    }

    private void showShareButton() {
        setRightIconAndClickFirst(R.drawable.mine_share, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                shareContent();
            }
        });
    }

    /**
     * Shares only after the page has supplied articleModel through JsBridge.onShareOther; until
     * then a tap does nothing.
     */
    private void shareContent() {
        if (articleModel != null) {
            String title = articleModel.getTitle();
            String content = articleModel.getContentStr();
            String picUrl = articleModel.getPhotoAddress();
            int type = articleModel.getType();

            // A missing title, a missing content or a type of 0 means the page sent no usable
            // share data, so the tap is ignored.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || type == 0) {
                return;
            }

            // The business id is the app's external files path with the picture URL appended, e.g.
            // path "/sdcard/x/" and picUrl "a.png" give "/sdcard/x/a.png".
            String bizId = AppCommonUtils.getExternalFilesPath(selfContext) + picUrl;
            // The shared link is webUrl after removeUserIdSuffix. The same link is wrapped into an
            // in-app deep link below, so that both outside viewers and the app can open it.
            String url = AppCommonUtils.removeUserIdSuffix(webUrl);
            ShareParams params = new ShareParams();
            params.setLabel(title);
            params.setTitle(content);
            params.setExtraData("tgw://web?url=" + url);
            params.setImageUrl(picUrl);
            params.setSource(title);
            params.setContent(content);
            params.setBizId(bizId);
            params.setUrl(url);
            params.setShareType(211);
            ShareDialog shareDialog = ShareDialog.newInstance(mSelfActivity);
            shareDialog.setShareParams(params);
            shareDialog.showShareDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the page whenever the activity becomes visible again. Because pageLoaded is
        // already true by the end of onCreate, this also runs on the first start, right after the
        // initial loadUrl.
        if (!TextUtils.isEmpty(webUrl) && webView != null && pageLoaded) {
            webView.reload();
        }
    }

    private void setupBackListener() {
        setOnBackListener(new BackClickListener() {
            @Override
            public void onBackClick(View v) {
                // The toolbar back button walks back through the WebView history before closing
                // the screen, the same as onBackPressed.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void readIntentConfig(){
        // A missing extra makes the toString call below throw, so callers must supply the config,
        // as launch does.
        WebEnterConfig webEnterConfig = (WebEnterConfig) getIntent().getSerializableExtra(WebEnterConfig.class.getSimpleName());
        LogUtil.i(TAG, "initResult: " + webEnterConfig.toString());
        webType = webEnterConfig.getWeb_type();
        webUrl = webEnterConfig.getWebUrl();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findView(R.id.ll_root_view);
        webView = (WXWebView) findView(R.id.webView);
        hindLoding();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        webView.setActivity(mSelfActivity);

        webView.setTitleCallBack(new FinishCallback() {
            @Override
            public void onFinish(Object obj) {
                if (obj instanceof String) {
                    if (!((String) obj).startsWith("http")
                            && !((String) obj).startsWith("www")
                            && !webUrl.contains((String) obj)) {
                        setTitle(String.valueOf(obj));
                    }
                }else {
                    setTitle("");
                }
            }
        });

        //网页请求header 头
        String userToken = AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));
        // The same header map is reused in shouldOverrideUrlLoading, so pages reached by
        // navigation get the same UserToken, userID and version headers as the first load.
        Map<String, String> map = new HashMap<>(16);
        map.put("UserToken",userToken);
        map.put("userID", AppCommonUtils.getLoginUserId()+"");
        map.put("version", "1");

        WebSettings settings = webView.getSettings();
        // GBK is used to decode pages that do not declare their own charset.
        settings.setDefaultTextEncodingName("GBK");
        // The app version is appended to the stock user agent, so pages can detect that they are
        // running inside the app.
        settings.setUserAgentString(settings.getUserAgentString()
                + " ExampleApp/" + ((App) getApplication()).getVersion());
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // One JsBridge is exposed under two global names, so scripts can call the same methods as
        // either tgwClient.x() or tgw.x().
        webView.addJavascriptInterface(new JsBridge(), "tgwClient");
        webView.addJavascriptInterface(new JsBridge(), "tgw");
        //隐藏WebView右下角缩放控件
        webView.getSettings().setDisplayZoomControls(false);

        webView.setOnFullListener(new WXWebView.OnFullListener() {
            @Override
            public View getVideoLoadingProgressView() {
                // This empty full-size frame is shown while a full-screen video is loading.
                FrameLayout frameLayout = new FrameLayout(ActivityWebCommon.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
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

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(TAG, "shouldOverrideUrlLoading:" + url);
                // Links on the entry page's host or on the API base host stay in this WebView and
                // are reloaded with the auth headers. Any other link is handed to the system as an
                // ACTION_VIEW intent, and if no app can open it the link is only logged.
                if (isAppHostUrl(url)) {
                    webView.loadUrl(url, map);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogUtil.d(TAG, "no activity for:" + url);
                    }
                }
                // Always returning true stops the WebView from loading the URL itself, because
                // either the explicit loadUrl with headers or the external intent has already
                // handled it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d(TAG, "onPageFinished:" + url);
                // Records the last fully loaded page so that onResume can tell when the
                // stock-picking preview is showing.
                currentUrl = url;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //https报错处理
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.loadUrl(webUrl, map);
        // Set after the load has only been requested, not finished, so onStart will reload even a
        // page that is still loading.
        pageLoaded = true;
    }

    private String currentUrl;

    private boolean isAppHostUrl(String url) {
        // A URL with no parseable host, such as "javascript:..." or an empty string, counts as
        // external.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String entryHost = TextUtils.isEmpty(webUrl) ? null : Uri.parse(webUrl).getHost();
        String baseUrl = AppCommonUtils.getBaseUrl();
        String baseHost = TextUtils.isEmpty(baseUrl) ? null : Uri.parse(baseUrl).getHost();
        return host.equalsIgnoreCase(entryHost) || host.equalsIgnoreCase(baseHost);
    }

    private boolean hasProductId() {
        boolean isValid = false;
        try {
            // A null, non-numeric or out-of-int-range productId throws NumberFormatException and
            // yields false, and so does "0". Only a nonzero int such as "42" gives true.
            isValid = Integer.valueOf(productId) != 0;
        } catch (NumberFormatException e) {
            //ignore
        }
        return isValid;
    }

    private void openProductPage() {
        // Callers must check hasProductId first, because this parses productId again without a
        // guard.
        int product_id = Integer.valueOf(productId);
        ActivityNavigator.startBeginToShow(mSelfActivity, product_id);
    }

    /*****
     * 进入客服对话
     **/
    private void startServiceChat(boolean fetchData) {
        // A logged-out user is sent to login instead, and the chat request is dropped rather than
        // resumed after login.
        if (!AppCommonUtils.isLoggedInFlag()) {
            ActivityNavigator.startLoginAndRegister(mSelfActivity);
        } else {
            // Nothing happens until loadTacticsQuestion has supplied a workRoomId, a question and
            // a service name.
            if (canStartChat()) {
                String tacticSettings = PreferenceCache.getInstance().getString2("tacticssetting_seviceid", "");
                if (TextUtils.isEmpty(tacticSettings)) {
                    // If the cached service-id list is empty, the settings are fetched once.
                    // requestTacticsSetting then calls back with fetchData false, so a reply that
                    // still leaves the cache empty cannot start another fetch.
                    if (fetchData) {
                        requestTacticsSetting();
                    }
                } else {
                    // The assistant id is derived from workRoomId through getEncodedUserId, and
                    // questionStr is passed as the greeting that opens the chat.
                    long assistantId = AppCommonUtils.getEncodedUserId((long) workRoomId, 4);
                    Bundle params = new Bundle();
                    params.putString("bundle_greet_message", questionStr);
                    ActivityNavigator.startGroupChatWithBundle(selfContext,
                            workRoomId, 207, assistantId, serviceName, headAddr, params);
                }
            }
        }
    }

    private void requestTacticsSetting() {
        SettingApi.getSetting("tacticsSetting", new ResponseCallback() {
            @Override
            public void onResoponse(Object obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String stringBackFromService) {
                // A null or empty reply leaves the cache untouched, so the chat does not open.
                if (stringBackFromService != null) {
                    if (stringBackFromService.length() == 0) {
                        return;
                    }
                    Gson gsonHelper = new Gson();
                    TacticsSettingDao tacticsSettingDao = null;
                    try {
                        tacticsSettingDao = gsonHelper.fromJson(stringBackFromService, TacticsSettingDao.class);
                    } catch (JsonSyntaxException e) {
                        // When parsing fails, a toast is shown and tacticsSettingDao stays null,
                        // so the block below is skipped.
                        LogUtil.showToast(selfContext, "获取客服信息失败");
                    }
                    if (null != tacticsSettingDao) {
                        TacticsSettingDao.DataBean data = tacticsSettingDao.getData();
                        // An empty info list means there is nothing to cache, so the chat is not
                        // retried.
                        if (data.getInfo().size() == 0) {
                            return;
                        }
                        // Service ids are joined with commas and no trailing separator, e.g. ids
                        // 3, 7 and 9 give "3,7,9".
                        StringBuffer seviceids = new StringBuffer();
                        List<TacticsSettingDao.DataBean.InfoBean> info = data.getInfo();
                        for (int i = 0; i < info.size(); i++) {
                            TacticsSettingDao.DataBean.InfoBean infoBean = info.get(i);
                            // A null entry ends the whole handler, so a partly built list is never
                            // cached.
                            if (infoBean == null) {
                                return;
                            }
                            int serviceid = infoBean.getServiceid();
                            if (i == (info.size() - 1)) {
                                seviceids.append(serviceid);
                            } else {
                                seviceids.append(serviceid + ",");
                            }
                        }
                        // Once the list is cached, the retry takes the chat branch of
                        // startServiceChat, and passing false blocks any further fetch.
                        PreferenceCache.getInstance().putString2("tacticssetting_seviceid", seviceids.toString());
                        startServiceChat(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.showToast(selfContext, "获取客服信息失败");
            }

            @Override
            public void onPreEnqueue() {
                super.onPreEnqueue();
                // The loading indicator is shown when the request is queued and hidden in
                // onComplete, so it brackets the request.
                showLoding();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hindLoding();
            }
        });
    }

    private boolean canStartChat() {
        // All three values come from the first InfoBean of the question config, so the chat can
        // only start after tacticsData has run successfully.
        return workRoomId != 0 && !TextUtils.isEmpty(questionStr) && !TextUtils.isEmpty(serviceName);
    }

    /**
     * 加载策略客服配置并设置问题和分享按钮
     */
    private void loadTacticsQuestion(final String serviceid) {
        // The settings key is the prefix followed by the given id, e.g. "tacticsquestion_15" for
        // id "15". Failures are ignored, and the chat and share fields keep their earlier values.
        SettingApi.getSetting("tacticsquestion_" + serviceid, new ResponseCallback() {
            @Override
            public void onResoponse(Object obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String stringBackFromService) {
                LiangHuaKeFuConfigDao liangHuaKeFuConfigDao = null;
                try {
                    // Any parse error is swallowed and leaves the config null, so nothing below
                    // runs.
                    liangHuaKeFuConfigDao = JSONObject.parseObject(stringBackFromService, LiangHuaKeFuConfigDao.class);
                } catch (Exception e) {
                }
                if (null != liangHuaKeFuConfigDao) {
                    LiangHuaKeFuConfigDao.DataBean data = liangHuaKeFuConfigDao.getData();
                    if (data != null) {
                        List<LiangHuaKeFuConfigDao.InfoBean> infoBeanList = data.getInfoBeanList();
                        if (infoBeanList != null && !infoBeanList.isEmpty()) {
                            // Only the first entry of the list is used; any later entries are
                            // ignored.
                            LiangHuaKeFuConfigDao.InfoBean infoBean = infoBeanList.get(0);
                            if (infoBean != null) {
                                // The fields are assigned before setupShareFromConfig because it
                                // reads serviceId when it builds the share link.
                                workRoomId = infoBean.getWorkRoomId();
                                serviceName = infoBean.getServiceName();
                                serviceId = infoBean.getServiceId();
                                questionStr = infoBean.getQuestionStr();
                                headAddr = infoBean.getHeadAddr();
                                setupShareFromConfig(infoBean);
                                showQuestionButton(serviceid);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void showQuestionButton(final String serviceid) {
        setActionBarRightButton("", R.drawable.icon_question, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicPlamDao web = new PublicPlamDao();
                // The page is opened for the same id that the config was loaded for, e.g. base URL
                // + "/mobile/tactics/question?id=15".
                String url = AppCommonUtils.getBaseUrl() + "/mobile/tactics/question" + "?id=" + serviceid;
                web.setUrl(url);
                web.setType(6);
                ActivityNavigator.startWeb(mSelfActivity, web);

            }
        });
    }

    /**
     * 设置分享
     */
    private void setupShareFromConfig(LiangHuaKeFuConfigDao.InfoBean infoBean) {
        if (infoBean != null) {
            String title = infoBean.getTitle();
            String desc = infoBean.getDesc();
            String  cover = infoBean.getCover();

            ShareParams shareParams = new ShareParams();
            shareParams.setLabel(title);
            shareParams.setTitle(desc);
            // The in-app share link is built from the serviceId field and the page-supplied
            // productId. A null productId becomes the text "null" through String.valueOf.
            shareParams.setExtraData(TacticsUrlBuilder.buildUrl(String.valueOf(serviceId), String.valueOf(productId)));
            shareParams.setImageUrl(cover);
            shareParams.setSource(title);
            shareParams.setContent(desc);
            shareParams.setImagePath(cover);
            // The web share link embeds productId as inStrId, e.g. base URL +
            // "/mobile/tactics/index?inStrId=42".
            shareParams.setUrl(AppCommonUtils.getBaseUrl() + "/mobile/tactics/index" + "?inStrId=" + productId);
            shareParams.setShareType(215);
            // The dialog is built once with fixed parameters. Each tap on the second action-bar
            // icon only shows it again, so a later config load must call this method again to
            // change what is shared.
            final ShareDialog shareDialog = ShareDialog.newInstance(mSelfActivity);
            shareDialog.setShareParams(shareParams);
            setActionBarRightButtonSecond("", R.drawable.mine_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.showShareDialog();
                }
            });
        }
    }

    class JsBridge {
        public static final String PRODUCT_ID_KEY = "productId";
        public static final String SERVICE_ID_KEY = "serviceId";
        public static final String PERIODS_KEY = "periods";

        @JavascriptInterface
        public void onCMDParse(String contentCMD) {
            try {
                // The command arrives URL-encoded JSON, e.g. "%7B%22cmd%22..." decodes to
                // {"cmd":...}. The "cmd" value is cut down to its bracketed part by
                // extractBracketed, parsed into a PublicPlamDao, and dispatched by its action.
                contentCMD = URLDecoder.decode(contentCMD, "UTF-8");
                LogUtil.d(TAG, "contentCMD:" + contentCMD);
                org.json.JSONObject cmdJsonObject = new org.json.JSONObject(contentCMD);
                String cmd = DeepLinkRouter.extractBracketed(cmdJsonObject.getString("cmd"));
                PublicPlamDao parsedResult = DeepLinkRouter.parseCmdUrl(cmd);
                DeepLinkRouter.dispatchCmd(selfContext, parsedResult.getCmdAction(), parsedResult);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 设置分享内容
         */
        @JavascriptInterface
        public void onShareOther(String jsonStr) {
            WebArticleModelDao data;
            try {
                // The parsed model becomes articleModel, which shareContent reads when the share
                // icon is tapped.
                data = new GsonBuilder().create().fromJson(jsonStr, WebArticleModelDao.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "web 传参解析出错");
                // When parsing fails, the previous article is replaced by a fresh default model
                // rather than kept.
                data = new WebArticleModelDao();
            }
            articleModel = data;
        }

        @JavascriptInterface
        public void productName(String pId) {
        }

        @JavascriptInterface
        public void BuyGoods() {
        }

        @JavascriptInterface
        public void onResult() {
        }

        /**
         * 股票回测收益
         */
        @JavascriptInterface
        public void tacticsBackTest(String jsonParams) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonParams);
                String productId = null, serviceId = null, periods = null;
                if (jsonObject.has(PRODUCT_ID_KEY)) {
                    productId = jsonObject.getString(PRODUCT_ID_KEY);
                }
                if (jsonObject.has(SERVICE_ID_KEY)) {
                    serviceId = jsonObject.getString(SERVICE_ID_KEY);
                }
                if (jsonObject.has(PERIODS_KEY)) {
                    periods = jsonObject.getString(PERIODS_KEY);
                }
                // A missing key leaves its value null, and Integer.valueOf then throws
                // NumberFormatException, which is caught. For example,
                // {"productId":"5","serviceId":"2","periods":"3"} opens the results screen with 5,
                // 2 and 3, while leaving out any key opens nothing.
                Integer loadProductId = Integer.valueOf(productId);
                Integer loadServiceId = Integer.valueOf(serviceId);
                Integer loadPeriods = Integer.valueOf(periods);
                ActivityNavigator.startStockReturnResult(mSelfActivity, loadProductId, loadServiceId, loadPeriods);
            } catch (NumberFormatException e) {
                // do nothing
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void serviceChat() {
            // The page asks for a chat, and fetchData is true so the service-id list may be
            // fetched once if it is not cached yet.
            startServiceChat(true);
        }

        @JavascriptInterface
        public void goBuyTactics() {
            // In both branches this screen closes after navigating. With a login but no valid
            // productId, nothing happens and the screen stays open.
            if (!AppCommonUtils.isLoggedInFlag()) {
                ActivityNavigator.startLoginAndRegister(mSelfActivity);
                mSelfActivity.finish();
            } else {
                if (hasProductId()) {
                    openProductPage();
                    mSelfActivity.finish();
                }
            }
        }
        @JavascriptInterface
        public void buyTactics(String param) {
            Gson gsonHelper = new Gson();
            try {
                // Gson returns null for empty input, which is skipped. A JSON syntax error is
                // swallowed, so malformed input is ignored without notice.
                TacticsDao tacticsDao = gsonHelper.fromJson(param, TacticsDao.class);
                if (tacticsDao != null) {
                    buyTacticsProduct(tacticsDao);
                }
            } catch (JsonSyntaxException e) {
            }
        }

        /**
         * 购买
         */
        @JavascriptInterface
        public void buyCommodity() {
        }

        /**
         * 订阅和取消订阅
         */
        @JavascriptInterface
        public void subProduct(String param) {
            // This check uses isLoggedIn, while goBuyTactics and startServiceChat use
            // isLoggedInFlag.
            if (!AppCommonUtils.isLoggedIn()) {
                ActivityNavigator.startLoginAndRegister(selfContext);
                return;
            }
            Gson gsonHelper = new Gson();
            NoworriesDao noworriesDao = gsonHelper.fromJson(param, NoworriesDao.class);
            int type = noworriesDao.getType();
            // Type 1 calls getProductDetail and type 2 calls getProductInfo. Any other type sends
            // no request.
            if (type == 1) {
                //订阅
                ProductRequest.getProductDetail(noworriesDao.getProductid(), new ResponseCallback() {
                    @Override
                    public void onResoponse(Object obj) {
                        handleResponse((String) obj);
                    }

                    public void handleResponse(String stringBackFromService) {
                        // On success the page is reloaded, so it shows the new subscription state.
                        webView.reload();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.showToast(selfContext, "订阅失败");
                    }
                });
            } else if (type == 2) {
                //取消订阅
                ProductRequest.getProductInfo(noworriesDao.getProductid(), new ResponseCallback() {
                    @Override
                    public void onResoponse(Object obj) {
                        handleResponse((String) obj);
                    }

                    public void handleResponse(String stringBackFromService) {
                        webView.reload();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.showToast(selfContext, "取消订阅失败");
                    }
                });
            }
        }

        /**
         * 从h5拿到数据
         * 加载策略问题需要
         */
        @JavascriptInterface
        public void tacticsData(String data) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                // productId changes only when the key is present; otherwise the previous value is
                // kept.
                if (jsonObject.has(PRODUCT_ID_KEY)) {
                    productId = jsonObject.getString(PRODUCT_ID_KEY);
                }
            } catch (JSONException e) {
                // do nothing
                e.printStackTrace();
            }
            // This runs even after a parse error, using whatever productId held before, so the
            // question config is still requested.
            loadTacticsQuestion(productId);
        }
    }

    private void buyTacticsProduct(TacticsDao tacticsDao) {
        // The extend JSON carries the duration as a string, e.g. timeday 30 gives
        // {"serviceTimeType":"30"}. If put fails, the empty string built here is sent instead.
        String json = new String();
        org.json.JSONObject jobj=new org.json.JSONObject();
        try{
            jobj.put("serviceTimeType",String.valueOf(tacticsDao.getTimeday()));
            json=jobj.toString();
        }catch(JSONException e){
            e.printStackTrace();
        }
        // The price, id, seller, icon, time unit, duration and copies come from the page's
        // TacticsDao. Coupons are allowed and one period is fixed.
        ActivityPayConfig tacticsPayConfig = new ActivityPayConfig.Build()
                .setProductName(tacticsDao.getProductName())
                .setCanUseCoupons(true)
                .setQueryType(0)
                .setProductPrice(tacticsDao.getPrice())
                .setProductId(tacticsDao.getProductid())
                .setConsultantId(tacticsDao.getSellid())
                .setConsultantIconUrl(tacticsDao.getProductIcon())
                .setProduct_type(PRODUCT_TYPE.TACTICS)
                .setSubject("策略")
                .setPeriods(1)
                .setExtendJson(json)
                .setTimeunit(tacticsDao.getTimeunit())
                .setTimetype(tacticsDao.getTimeday())
                .setProductCount(tacticsDao.getCopies())
                .setOrdertype(113)
                .build();
        // The payment screen is started for a result with ACTIVITY_TACTICS, and onActivityResult
        // handles its return.
        ActivityNavigator.startPayForResult(selfContext, tacticsPayConfig, ACTIVITY_TACTICS);
    }

    /**
     * These fields hold state for at most one full-screen custom view at a time; customView is
     * non-null only while one is showing.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout fullscreenContainer;
    private View customView;

    /*****
     * 视频全屏参数
     ***/
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second full-screen request while one is showing is refused at once by reporting it
            // hidden, so the WebView does not wait on it.
            callback.onCustomViewHidden();
            return;
        }
        // Full-screen video is forced to landscape, and hideCustomView restores portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenContainer(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // Passing false sets the window's full-screen flag; passing true clears it.
        setFullscreen(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Returning here keeps a stray hide call, with no view showing, from touching the null
        // callback below.
        if (customView == null) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        setFullscreen(true);

        // Remove the custom view from its container.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The callback is told after the view is removed, so the WebView can resume inline
        // playback. The field is not cleared, but the customView guard keeps a repeat hide call
        // from reaching this line.
        customViewCallback.onCustomViewHidden();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setFullscreen(boolean enabled) {
        Window window = getWindow();
        // The second argument is the mask, so only the full-screen flag changes and other window
        // flags are left alone.
        int winFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            window.setFlags(0, winFlags);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, winFlags);
        }
    }

    /**
     * A black backdrop for full-screen video that consumes every touch, so taps never reach the
     * activity views underneath.
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before it is destroyed.
        rootLayout.removeView(webView);
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // The system back key also steps through page history first and only closes the screen
        // when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 股票选股返回确认页面回退
         */
        if (webType == WEB_TYPE.STOCK_PICKING && currentUrl != null && currentUrl.equals("http://m.stocks.example/choicestocks/#/buyPreview") && webView.canGoBack()) {
            // Coming back to the stock-picking screen while the fixed buy-preview page is showing
            // moves the WebView one step back, so the user does not land on that confirmation page
            // again.
            webView.goBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);
        // This checks resultCode, not requestCode, against ACTIVITY_TACTICS. On a match the page
        // steps back if it has history, and otherwise it reloads to show the purchase state.
        if (resultCode == ACTIVITY_TACTICS) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.reload();
                }
            }
        }
    }
}
