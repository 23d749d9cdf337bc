/*
 * Full-screen prompt for a new-year gift page, opened either automatically or from a banner tap,
 * as chosen by the ENTER_TYPE extra. A check panel is shown first. Its button, either directly or
 * after a login round trip on request code 4103, hides the panel and loads a per-user web page
 * with a UserToken header. The page calls back through JavaScript bridges: one downloads an image
 * on a background thread into bitmapShare while a loading popup shows, and the other shares that
 * bitmap. myHandler dismisses the popup when the download ends and also runs the delayed finish
 * used by automatic entry.
 */
package com.torsalio.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ShareHelper;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapLoader;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.widget.WXWebView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewYearLuckPage extends BaseActivity {
    public static final String ENTER_TYPE = "ENTER_TYPE";
    public static String TAG = ActivityNewYearLuckPage.class.getSimpleName();


    /**
     * These are the values expected in the ENTER_TYPE extra. startDisplayTimeTimer treats a
     * missing extra as 0, the same as ENTER_TYPE_AUTO.
     */
    public static int ENTER_TYPE_BANNER = 1;//>banner点击进入
    public static int ENTER_TYPE_AUTO = 0;//>自动弹出
    private LinearLayout checkNewYear;
    private TextView txtClose;

    private WXWebView webView;

    /**
     * 当前url
     */
    private String currentUrl = "";

    /**
     * A single Umeng social service is used both for sharing in shareImageBitmap and for the SSO
     * callbacks that onActivityResult forwards.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * 加载页面时附加的请求头
     */
    private Map<String, String> extraHeaders = null;

    /**
     * 福袋页面所在的主机，仅向该主机附加请求头
     */
    private String homeHost = null;

    private BaseActivity selfContext;
    /**
     * Written by DownImageThread off the main thread. onShareClient reads it as a gate, and
     * onDestroy recycles it.
     */
    private Bitmap bitmapShare;
    private DownImageThread autoDownImageThread;
    private Button btnCheckNewYear;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_new_year_luck_page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.selfContext = this;
        initView(savedInstanceState);
        initWeb();
        initListener();
        initRep();
        initReq();
        judgeState();
        startDisplayTimeTimer();
    }

    private void judgeState() {
    }

    /**
     * Automatic entry shows the panel and schedules mFinishRunnable after mDelayTime seconds (3
     * gives 3000 ms). Banner entry sends a logged-in user whose SHOW_NEW_YEAR flag was cleared
     * straight to the web page; everyone else sees the panel with no timer. Any other enter type
     * leaves both views as the layout set them.
     */
    private void startDisplayTimeTimer() {
        int enterType = getIntent().getIntExtra(ENTER_TYPE,0);
        if(enterType == ENTER_TYPE_AUTO) {
            showCheckPage();
            startTimer(mDelayTime);
        }else if(enterType == ENTER_TYPE_BANNER){
            if(isUserLogged()) {
                //>已登录用户自动领取
                boolean isShow = PreferenceCache.getInstance().getBoolean2("SHOW_NEW_YEAR", true);
                if(!isShow) {
                    showLuckPage();
                }else {
                    showCheckPage();
                }
            }else {
                showCheckPage();
            }
        }
    }

    private void showCheckPage() {
        checkNewYear.setVisibility(View.VISIBLE);
    }

    private void initReq() {

    }

    private void initRep() {

    }

    private void initView(Bundle savedInstanceState) {
        checkNewYear = (LinearLayout) findViewById(R.id.ll_check_new_year);
        btnCheckNewYear = (Button) findViewById(R.id.btn_check_new_year);
        txtClose = (TextView) findViewById(R.id.txt_close);
        webView = (WXWebView) findViewById(R.id.webView);
    }

    private void initListener() {
        btnCheckNewYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the automatic finish so that the activity stays open while the user logs
                // in or views the page.
                myHandler.removeCallbacks(mFinishRunnable);
                PreferenceCache.getInstance().putBoolean2("SHOW_NEW_YEAR", false);
                if (!isUserLogged()) {
                    // The result arrives in onActivityResult, which loads the page only when both
                    // the request code and the result code equal 4103.
                    ActivityNavigator.startLoginForResultFromActivity(selfContext, 4103);
                } else {
                    showLuckPage();
                }
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });

        // Tapping the panel itself leaves the screen the same way the close text does.
        checkNewYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
    }

    /**
     * Does not call finish() here. It opens the main screen through ActivityNavigator and replaces
     * the transition with a fade.
     */
    private void finishSelf() {
        ActivityNavigator.startMainWithNotification(selfContext, null);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        finishSelf();
    }

    /**
     * 显示领取新年福袋
     */
    private void showLuckPage() {
        checkNewYear.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        UserInfoDao userInfoDao = getApp().getUserHelper().getUserInfoDao();
        int userId = userInfoDao.getUserId();
        String nick = userInfoDao.getNick();
        // Example: user id 42 and nick "amy" are passed as the first and second format arguments
        // of share_image_url.
        String newYearUrl = String.format(getString(R.string.share_image_url), String.valueOf(userId), nick);
        // A new popup is created on every call. It must exist before the page calls
        // onShareImageUrl, which shows it.
        mPopWindowLoding = new RotatingLoadingPopup(selfContext);
        setWebViewUrl(newYearUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded first so that Umeng's SSO handler for this request code, if
        // there is one, sees every result, including the 4103 login result.
        initUMSso(requestCode, resultCode, data);

        // Any other result code is ignored. Even after a 4103 result, the login state is checked
        // again before the page loads.
        if (requestCode == 4103 && resultCode == 4103) {
            if (!isUserLogged()) {
                Toast.makeText(selfContext, "登陆失败", Toast.LENGTH_SHORT).show();
                LogUtil.logInfo(TAG, "登陆失败");
            } else {
                showLuckPage();
                LogUtil.logInfo(TAG, "登陆成功");
            }
        }
    }

    public void initUMSso(int requestCode, int resultCode, Intent data) {
        if (mController != null) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);

            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 自动弹出时关闭页面前的延迟秒数
     */
    private int mDelayTime = 3;

    /**
     * The share content is prepared on the calling thread. The share panel is opened through
     * runOnUiThread because JavaScript bridge calls do not arrive on the main thread.
     */
    public void shareImageBitmap(Bitmap bitmap, String url) {
        ShareHelper.shareImage(selfContext, mController, "", true, bitmapShare);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mController.openShare(selfContext, false);
            }
        });
    }

    /**
     * 是否登录
     *
     * @return 用户已登录返回true，未登录false
     */
    private boolean isUserLogged() {
        return AppCommonUtils.isLoggedIn();
    }

    /**
     * 初始化WEB页面设置
     */
    public void initWeb() {
        /*
         * App版本登录
         */
        LogUtil.logInfo(TAG, "Get AccessToken By SharedPreferences");
        // Created before any load because setWebViewUrl puts the token into this map and
        // headersFor returns it.
        extraHeaders = new HashMap<String, String>();

        WebSettings webSettings = webView.getSettings();
        // GBK is applied only when a page does not declare its own charset.
        webSettings.setDefaultTextEncodingName("GBK");
        String userAgent = webSettings.getUserAgentString();
        // Appends a space-separated token that ends in the app version from App. For example,
        // version 2.1 adds a suffix ending in "/2.1".
        userAgent += " TaoGuWang/" + ((App) getApplication()).getVersion();
        webSettings.setUserAgentString(userAgent);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The same bridge is exposed under two names, so page script may call either tgwClient or
        // tgw. The two instances share the activity's fields.
        webView.addJavascriptInterface(new JsToMethod(), "tgwClient");

        webView.addJavascriptInterface(new JsToMethod(), "tgw");

        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.logInfo(TAG, "shouldOverrideUrlLoading:" + url);
                ActivityNewYearLuckPage.this.webView.loadUrl(url, headersFor(url));
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                LogUtil.logInfo(TAG, "onPageFinished:" + url);
                currentUrl = url;
                if (!AppCommonUtils.isEmptyString(url)) {
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认实现会取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean handled = false;
                // Back is handled only on key down, so one press triggers it once. Unlike
                // finishSelf, this path also calls finish().
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    ActivityNavigator.startMainWithNotification(selfContext, null);
                    selfContext.finish();
                    handled = true;
                }
                return handled;
            }
        });

        webView.setDownloadListener(new MyWebViewDownLoadListener());

    }

    private void setWebViewUrl(String wsd) {
        homeHost = Uri.parse(wsd).getHost();
        // The token of the login now, sent with the first load; headersFor limits it to homeHost
        // on later navigations.
        extraHeaders.put("UserToken", AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USER_TOKEN")));
        webView.loadUrl(wsd, extraHeaders);
    }

    private Map<String, String> headersFor(String url) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.equalsIgnoreCase(homeHost)) {
            return extraHeaders;
        }
        return new HashMap<String, String>();
    }

    class JsToMethod {
        @JavascriptInterface
        public void onShareClient(String imageUrl) {
            // Sharing does nothing until a download started by onShareImageUrl has produced a
            // bitmap.
            if (bitmapShare == null) {
                return;
            }
            try {
                // The argument is URL-encoded JSON, e.g. "%7B%22imageUrl%22%3A%22u%22%7D" decodes
                // to {"imageUrl":"u"}. A missing imageUrl key or malformed JSON throws
                // JSONException, which is only printed.
                String json = URLDecoder.decode(imageUrl, "UTF-8");
                JSONObject object = new JSONObject(json);
                String url = object.getString("imageUrl");
                shareImageBitmap(bitmapShare, url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onShareImageUrl(String imageUrl) {
            try {
                String json = URLDecoder.decode(imageUrl, "UTF-8");
                JSONObject object = new JSONObject(json);
                String url = object.getString("imageUrl");
                // Each call creates a new thread, and the field keeps only the latest one. No
                // thread is started if decoding or parsing fails.
                autoDownImageThread = new DownImageThread(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shown on the UI thread because the bridge method runs on a background
                        // thread.
                        mPopWindowLoding.show();
                    }
                });
                autoDownImageThread.start();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    class DownImageThread extends Thread {
        private String url;

        public DownImageThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            /**
             * 耗时操作
             */
            bitmapShare = BitmapLoader.downloadBitmap(url);
            // bitmapShare is assigned even when the result is null, so a failed download also
            // makes onShareClient return early.
            if(bitmapShare == null){
                    LogUtil.logInfo(TAG, "share bitmap is null,the url is " + url);
                    myHandler.sendEmptyMessage(RUN_FINISH);

            }else {
                // A message is sent on success and on failure, so the popup is dismissed either way.
                Message message = new Message();
                message.what = RUN_FINISH;
                message.obj = url;
                myHandler.sendMessage(message);
            }
        }
    }


    /**
     * 定义常量
     */
    final int RUN_FINISH = 1;
    /**
     * 加载中弹窗
     */
    private RotatingLoadingPopup mPopWindowLoding;
    /**
     * 处理图片下载完成的消息
     */
    private Handler myHandler = new Handler() {
        /** 接受消息并且去更新UI线程上的控件内容 */
        @Override
        public void handleMessage(Message msg) {
            // Messages come from DownImageThread, while the same handler also runs mFinishRunnable
            // posted by startTimer. RUN_FINISH dismisses the popup only if it is still showing, so
            // an earlier dismissal is harmless.
            switch (msg.what) {
                case RUN_FINISH:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPopWindowLoding.isShowing()) {
                                mPopWindowLoding.dismiss();
                            }
                        }
                    });

                    // msg.obj holds the image URL on success and is null after a failed download,
                    // so the log then ends in "null".
                    LogUtil.logInfo(TAG, "下载完成" + msg.obj);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending automatic finish so that it cannot run after the activity is destroyed.
        myHandler.removeCallbacks(mFinishRunnable);
        if (bitmapShare != null) {
            // Frees the pixel data. After this, the bitmap must not be drawn or shared.
            bitmapShare.recycle();
        }
    }

    /**
     * 执行活动定时任务
     *
     * @param delayTime 延迟执行时间（秒）
     */
    private void startTimer(int delayTime) {
        // delayTime is in seconds and is converted to milliseconds, e.g. 3 becomes 3000.
        myHandler.postDelayed(mFinishRunnable, delayTime * 1000);
    }

    Runnable mFinishRunnable = new Runnable() {
        public void run() {
            // Unlike the close paths, the timer only finishes this activity and does not open the
            // main screen.
            selfContext.finish();
        }
    };

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            setTitle("文件下载");

            Uri uri = Uri.parse(url);
            // ACTION_VIEW hands the download URL to whichever installed app claims it, and the
            // WebView does not download it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Another app handles the download; if none matches, the download is only logged.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.logInfo(TAG, "no app to view download: " + url);
            }

        }
    }
}
