/*
 * Hosts a nested-scrolling WebView that the fragment's arguments configure and that talks to the
 * page through a JavaScript bridge. onCreateView reads the WebConfig first, then the user id; both
 * must come before initWebView, which uses the URL and puts the id into the auth headers. Headers
 * with the stored token, user id and version go only to pages whose host matches the app's base
 * URL host, on the first load and on every navigation. The bridge is exposed under two names, and
 * its handlers that act on page data first check appPageLoaded, so those calls do nothing on other
 * hosts. Share data from the page is parsed and handed to the listener that setListener registers.
 */
package com.torsalio.ui.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.torsalio.app.App;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.DeliverChangeListener;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.dao.WorkRoomIvestDao;
import com.torsalio.dao.web.WEB_TYPE;
import com.torsalio.dao.web.WebArticleModelDao;
import com.torsalio.dao.web.WebConfig;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.SkinHelper;
import com.torsalio.utils.purchase.PayOrderHandler;
import com.torsalio.widget.NestedScollingWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: web浏览的VIEW
 */
public class WebViewFragment extends BaseFragment {

    private final static String TAG = WebViewFragment.class.getSimpleName();
    private NestedScollingWebView webView;
    private LinearLayout rootLayout;
    private DeliverChangeListener listener;
    private String webUrl;
    private WEB_TYPE webType;
    private WebArticleModelDao articleModel;
    private QueryCourseAreaSonDao courseAreaDao;
    private Map<String, String> extraHeaders;
    private View rootView;
    private int userId;
    private boolean urlLoaded = false;
    /**
     * volatile because the WebViewClient callbacks write it on the UI thread while bridge methods
     * read it on the WebView's JavaScript thread.
     */
    private volatile boolean appPageLoaded = false;

    public static WebViewFragment newInstance(WebConfig webConfig) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // Stored under the class's simple name, which readArguments uses to read it back.
        args.putSerializable(WebConfig.class.getSimpleName(), webConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_, container, false);
        readArguments();
        bindViews(rootView);
        initUserId();
        initWebView();
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean active = true;

    private void readArguments() {
        Bundle args = getArguments();
        WebConfig config = (WebConfig) args.getSerializable(WebConfig.class.getSimpleName());
        webType = config.getWeb_type();
        webUrl = config.getWebUrl();

        if (webType == WEB_TYPE.LIVING_COURSE) {
            if (config.getIsbuy() == 1) {
                // Appended with '&', so it relies on webUrl already having a query string; only
                // LIVING_COURSE pages with isbuy 1 get it.
                webUrl += "&isBuy=1";
            }
        }

    }

    private void bindViews(View rootView) {
        webView = (NestedScollingWebView) rootView.findViewById(R.id.webView);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_view_for_web_fragment);
    }

    private void initUserId() {
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    /**
     * Compares hosts ignoring case; an empty URL, or one that parses without a host, gives false.
     */
    public static boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(AppCommonUtils.getBaseUrl()).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    private Map<String, String> headersFor(String url) {
        // Pages on other hosts get an empty map, so the token and user id are sent only to the app
        // host.
        return isAppHost(url) ? extraHeaders : new HashMap<String, String>();
    }

    private void initWebView() {
        PreferenceCache sp = PreferenceCache.getInstance();
        sp.getString2("LOGIN_USER_TOKEN", "");
        String s = FileUtil2.readInternalFile("LOGIN_USER_TOKEN");
        // The token comes from the internal file, not from the preference value read above.
        s = AppCommonUtils.defaultZeroIfEmpty(s);
        LogUtil.log(TAG, "Get AccessToken By SharedPreferences");

        String token = s;
        extraHeaders = new HashMap<>();
        extraHeaders.put("UserToken", token);
        // userId must already be set by initUserId, or the header would carry 0.
        extraHeaders.put("userID", "" + userId);
        extraHeaders.put("version", "" + 1);
        WebSettings webSettings = webView.getSettings();
        // 设置页面字符集
        webSettings.setDefaultTextEncodingName("GBK");
        // Keeps the default user agent and appends the app's version.
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                + " TaoGuWang/" + App.getApp().getVersion());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "tgwClient");

        // The same bridge class is registered under two names, so a page may call either one; both
        // instances share this fragment's state.
        webView.addJavascriptInterface(new JsBridge(), "tgw");
        webView.getSettings().setDisplayZoomControls(false);
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // without a cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置浏览器台背景颜色
        webView.setBackgroundColor(getContext().getResources().getColor(SkinHelper.getSkinTextColor()));
        // 自定 WebViewClient 回调方法，页面跳转时带上 extraHeaders
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log(TAG, "shouldOverrideUrlLoading:" + url);
                // Every navigation is reloaded by hand with headersFor, and returning true stops
                // the WebView from loading it a second time without headers.
                webView.loadUrl(url, headersFor(url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Re-evaluated at each page start, so bridge calls made by a page off the app host
                // are ignored.
                appPageLoaded = isAppHost(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.log(TAG, "onPageFinished:" + url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.log(TAG, "mWXWebView.onReceivedSslError");
                // 默认实现会取消加载
                super.onReceivedSslError(view, handler, error);
            }


        });
        // Set before the first load, since onPageStarted has not fired yet for it.
        appPageLoaded = isAppHost(webUrl);
        webView.loadUrl(webUrl, headersFor(webUrl));
        LogUtil.log(TAG, "mWXWebView.loadUrl(mWebUrl, extraHeaders);");
        // Lets onStart reload the page; onCreateView runs before onStart, so the first start also
        // reloads.
        urlLoaded = true;

    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int pageFinished = msg.what;
            switch (pageFinished) {

            }
        }
    };

    private void setupViews() {


    }

    /**
     * 供网页 js 调用的接口
     */
    class JsBridge {



        @JavascriptInterface
        public void onCMDParse(String contentCMD) {
            if (!appPageLoaded) {
                return;
            }
            try {
                JSONObject object;
                String urlCmd;
                String cmd;
                // The argument arrives URL-encoded; after decoding it must be JSON with a "cmd"
                // field, whose bracketed part is parsed into a command and dispatched to the
                // router.
                contentCMD = URLDecoder.decode(contentCMD, "UTF-8");
                LogUtil.log(TAG, "contentCMD:" + contentCMD);
                object = new JSONObject(contentCMD);
                urlCmd = object.getString("cmd");
                cmd = DeepLinkRouter.extractBracketed(urlCmd);
                PublicPlamDao publicPlamDao = DeepLinkRouter.parseCmdUrl(cmd);
                String action = publicPlamDao.getCmdAction();
                DeepLinkRouter.dispatchCmd(selfContext, action, publicPlamDao);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        /**
         * 分享的方法 info过来时json格式
         */
        @JavascriptInterface
        public void onShareOther(String info) {
            if (!appPageLoaded) {
                return;
            }

            GsonBuilder builder = new GsonBuilder();
            WebArticleModelDao dao = null;
            try {
                dao = builder.create().fromJson(info, WebArticleModelDao.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtil.log(TAG, "web 传参解析出错");
            }
            // When parsing fails, dao is null: the field is cleared, but deliverToListener drops
            // nulls, so the listener keeps its last model.
            articleModel = dao;
            deliverToListener(articleModel);
        }

        @JavascriptInterface
        public void buyCommodity() {

        }

        @JavascriptInterface
        public void onResult() {

            // Shows a fixed message that asks the user to tick the disclaimer after reading it.
            LogUtil.showMessage(selfContext, "请在阅读免责声明后进行勾选");
        }

        @JavascriptInterface
        public void workRoomInvestBuy(String json) {
            if (!appPageLoaded) {
                return;
            }
            Gson gson = new Gson();
            // The page's JSON fields are copied into the order handler in constructor order:
            // buyer, amount, product, time type, time unit, copies, order type.
            WorkRoomIvestDao dao = gson.fromJson(json, WorkRoomIvestDao.class);
            int buyuserid = dao.getBuyuserid();
            int orderAmount = dao.getOrderAmount();
            int productId = dao.getProductId();
            int timetype = dao.getTimetype();
            int timeunit = dao.getTimeunit();
            int copies = dao.getCopies();
            int ordertype = dao.getOrdertype();
            new PayOrderHandler(selfContext, buyuserid, orderAmount, productId, timetype, timeunit, copies, ordertype).trigger();
        }

        @JavascriptInterface
        public void workRoomInvestJump(String json) {
            if (!appPageLoaded) {
                return;
            }
            // Navigates to the investment manager at the parsed tab only when the user has a
            // service record and the JSON is not empty.
            int position = JsonUtils.parseTabNum(json);
            InvestServiceListDao serviceDao = App.getApp().getUserHelper().getUserInfoDao().getServiceDao();
            if (serviceDao != null && !TextUtils.isEmpty(json)) {
                ActivityNavigator.startInvestManagerWithType(selfContext, serviceDao.getConsultingID(), serviceDao.getProductID(), position);
            }

        }

        @JavascriptInterface
        public void setHeight(String json) {

        }
    }

    private void deliverToListener(WebArticleModelDao articleModel) {

        // Nothing is delivered when no listener is set or the model is null.
        if (listener != null && articleModel != null) {
            listener.onDeliverChange(articleModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its layout before destroying it.
        rootLayout.removeView(webView);
        webView.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only after initWebView has issued the first load and only when a URL is set.
        if (!TextUtils.isEmpty(webUrl) && webView != null) {
            if (urlLoaded) {
                webView.reload();
            }
        }
    }


    public DeliverChangeListener getListener() {
        return listener;
    }

    /**
     * 设置监听的方法,用以传递
     */
    public void setListener(DeliverChangeListener changeListener) {

        this.listener = changeListener;
    }

    /**
     * 得到web
     */
    public WebView getWebView() {
        return webView;
    }
}
