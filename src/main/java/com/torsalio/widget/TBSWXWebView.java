/*
 * Extends the X5 WebView so page loads carry user headers and page events reach the host screen.
 * The two-argument constructor keeps the context and builds the header map, and loadUrl(String)
 * then attaches that map to each load. The inner chrome client hands file-chooser callbacks to the
 * host, which it casts to ActivityWeb. It also forwards full-screen video events to an
 * OnFullListener and page titles to a FinishCallback, and checks both listeners for null.
 */
package com.torsalio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.torsalio.callback.FinishCallback;
import com.torsalio.popwindows.CameraChoosePopup;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * webView 扩展
 */

public class TBSWXWebView extends WebView {

    private static final String TAG = TBSWXWebView.class.getSimpleName();
    private boolean needProgressbar = true;
    private Context mContext;


    /**
     * No code in this class assigns it, so the getter returns null unless another class in the
     * package sets it.
     */
    CameraChoosePopup popWindowChooseCamera;

    /**
     * Only this constructor stores the context and calls initWebData, so only views built through
     * it send the extra headers.
     */
    public TBSWXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        initWebData();

    }

    /**
     * Leaves mContext unset and mExtraHeaders null. loadUrl(String) then falls back to a plain
     * load, and setActivity must run before any file chooser opens.
     */
    public TBSWXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);


    }

    /**
     * The chrome client casts this context to ActivityWeb, so any other context throws
     * ClassCastException when a chooser opens.
     */
    public void setActivity(Context context) {
        mContext = context;
    }

    public CameraChoosePopup getPopWindowChooseCamera() {
        return popWindowChooseCamera;
    }

    public class MyWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            LogUtil.log(TAG, "openFileChooser(ValueCallback<Uri> uploadMsg)");

            openFileChooser(uploadMsg, "");
        }

        /**
         * Stores the single-Uri callback in the host's mUploadMessage, then passes the accept type
         * to newPopWindow.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            LogUtil.log(TAG, "openFileChooser( ValueCallback uploadMsg, String acceptType )");

            ((ActivityWeb) mContext).mUploadMessage = uploadMsg;

            newPopWindow(acceptType);
        }

        /**
         * Stores the callback and logs the arguments, then defers to the two-argument form, which
         * stores it again; capture is only logged.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            ((ActivityWeb) mContext).mUploadMessage = uploadMsg;

            LogUtil.log(TAG, "openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");

            LogUtil.log(TAG, "uploadMsg=" + uploadMsg.toString() + ",acceptType=" + acceptType + ",capture=" + capture);
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * The Uri[] callback goes into mUploadCallbackAboveL, separate from mUploadMessage, and
         * fileChooserParams is not used. Returning true tells the WebView that the client will
         * invoke the callback.
         */
        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.log(TAG, "onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)");

            ((ActivityWeb) mContext).mUploadCallbackAboveL = filePathCallback;
            newPopWindow("");
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // A listener's view takes priority over the default loading view.
            if (onFullListener != null) {
                return onFullListener.getVideoLoadingProgressView();
            }
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // In both the show and hide hooks the listener is told before the superclass handles
            // the event.
            if (onFullListener != null) {
                onFullListener.onShowCustomView(view, customViewCallback);
            }
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            if (onFullListener != null) {
                onFullListener.onHideCustomView();
            }
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {// 设置标题
            super.onReceivedTitle(webView, title);
            if (callBackInterface != null) {
                callBackInterface.onFinish(title);
            }
            LogUtil.log("TAG", "onReceivedTitle:" + title);
        }
    }

    private FinishCallback callBackInterface;
    private Map<String, String> mExtraHeaders;

    /**
     * Builds the headers once from the stored token and login id, so a later login is not
     * reflected until this runs again. Example: with login id 42 the map holds userID="42" and
     * version="1".
     */
    public void initWebData() {
        mExtraHeaders = new HashMap<>(16);
        String userToken = AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));
        mExtraHeaders.put("UserToken", userToken);
        mExtraHeaders.put("userID", "" + AppCommonUtils.getLoginUserId());
        mExtraHeaders.put("version", "1");
    }

    /**
     * Never returns null. When no map was built it creates an empty one, and from then on
     * loadUrl(String) sends that empty map instead of doing a plain load.
     */
    public Map<String, String> getmExtraHeaders() {
        if (mExtraHeaders == null) {
            mExtraHeaders = new HashMap<>();
        }
        return mExtraHeaders;
    }

    @Override
    public void loadUrl(String url) {
        // While the map exists, every single-argument load is routed through the header overload,
        // so loadUrl(page) becomes loadUrl(page, {UserToken, userID, version}).
        if (mExtraHeaders != null) {
            loadUrl(url, mExtraHeaders);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    public void newPopWindow(String acceptType) {

    }

    public void setOnFullListener(OnFullListener onFullListener) {
        this.onFullListener = onFullListener;
    }

    private OnFullListener onFullListener;

    public void setTitleCallBack(FinishCallback callback) {
        this.callBackInterface = callback;
    }

    public interface OnFullListener {
        /**
         * 开始加载
         */
        View getVideoLoadingProgressView();

        /**
         * 退出全屏状态
         */
        void onHideCustomView();

        /**
         * 播放进入全屏
         */
        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);

    }

    public boolean isInTop() {
        return inTop;
    }

    public void setInTop(boolean inTop) {
        this.inTop = inTop;
    }

    private boolean inTop;

    public void setNeedProgressbar(boolean needProgressbar) {
        this.needProgressbar = needProgressbar;
    }
}
