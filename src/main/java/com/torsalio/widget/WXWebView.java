/*
 * A web view that overlays a 6-pixel horizontal progress bar and sets zoom, viewport and GBK text
 * encoding. Every single-argument loadUrl sends extra headers with the user token, user id and
 * version, which are built once at construction. Its chrome client updates the progress bar,
 * forwards page titles to a FinishCallback, and forwards full-screen video events to an
 * OnFullListener. File-chooser callbacks are stored on the hosting context, which is cast to
 * ActivityWeb, so that context must be an ActivityWeb whenever a page opens a file picker.
 */
package com.torsalio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.torsalio.callback.FinishCallback;
import com.torsalio.popwindows.CameraChoosePopup;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class WXWebView extends NestedScollingWebView {

    private static final String TAG = WXWebView.class.getSimpleName();
    private ProgressBar progressbar;
    private boolean needProgressBar = true;
    private Map<String, String> mExtraHeaders;
    CameraChoosePopup popWindowChooseCamera;
    private Context mContext;
    private FinishCallback callBackInterface;
    private OnFullListener onFullListener;
    private boolean inTop;

    public WXWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initWebData();
    }

    public WXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebData();
    }

    /**
     * Replaces the context used by the file-chooser casts; the progress bar built earlier keeps
     * the context it was created with.
     */
    public void setActivity(Context activity) {
        this.mContext = activity;
    }

    public CameraChoosePopup getPopWindowChooseCamera() {
        return popWindowChooseCamera;
    }

    public void initWebData() {
        progressbar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 6 pixels high, at the top-left of the content.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0);
        progressbar.setLayoutParams(params);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        this.setVerticalScrollbarOverlay(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("GBK");
        settings.setDisplayZoomControls(false);
        // This later call overrides the earlier setSupportZoom(true), so zoom support ends up off.
        settings.setSupportZoom(false);
        mExtraHeaders = new HashMap<>(16);
        // The token read from internal storage is passed through defaultZeroIfEmpty before it is
        // sent as a header.
        String UserToken = AppCommonUtils.defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));
        mExtraHeaders.put("UserToken", UserToken);
        mExtraHeaders.put("userID", AppCommonUtils.getLoginUserId() + "");
        mExtraHeaders.put("version", "1");
    }

    /**
     * Returns the live map rather than a copy, so callers can change the headers used by later
     * loads.
     */
    public Map<String, String> getmExtraHeaders() {
        if (mExtraHeaders == null)
            mExtraHeaders = new HashMap<String, String>();
        return mExtraHeaders;
    }

    @Override
    public void loadUrl(String url) {
        // After construction the map is non-null, so plain loads go through the header-taking
        // overload.
        if (mExtraHeaders != null)
            loadUrl(url, mExtraHeaders);
        else
            super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams params = (AbsoluteLayout.LayoutParams) progressbar
                .getLayoutParams();
        // Children of an absolute layout scroll with the content, so the bar is moved to the
        // current scroll offset to stay pinned at the visible top.
        params.x = l;
        params.y = t;
        progressbar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden even when needProgressBar is true.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (needProgressBar) {
                    progressbar.setVisibility(VISIBLE);
                    progressbar.setProgress(newProgress);
                } else {
                    progressbar.setVisibility(GONE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (callBackInterface != null)
                callBackInterface.onFinish(title);
            LogUtil.log("TAG", "onReceivedTitle:" + title);
        }


        /**
         * Delegates with an empty accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            LogUtil.log(TAG, "openFileChooser(ValueCallback<Uri> uploadMsg)");
            openFileChooser(uploadMsg, "");

        }

        /**
         * Stores the callback on the hosting ActivityWeb so it can later answer the page with the
         * chosen file.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            LogUtil.log(TAG, "openFileChooser( ValueCallback uploadMsg, String acceptType )");
            ((ActivityWeb) mContext).mUploadMessage = uploadMsg;
            newPopWindow(acceptType);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            ((ActivityWeb) mContext).mUploadMessage = uploadMsg;

            LogUtil.log(TAG, "openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            LogUtil.log(TAG, "uploadMsg=" + uploadMsg.toString() + ",acceptType=" + acceptType + ",capture=" + capture);

            openFileChooser(uploadMsg, acceptType);

        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            LogUtil.log(TAG, "onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)");
            ((ActivityWeb) mContext).mUploadCallbackAboveL = filePathCallback;
            newPopWindow("");
            // Returning true tells WebView that the app will invoke filePathCallback itself.
            return true;
        }


        @Override
        public View getVideoLoadingProgressView() {
            // The listener's view takes precedence; the default is used only when no listener is
            // set.
            if (onFullListener != null)
                return onFullListener.getVideoLoadingProgressView();
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The listener runs before the default handling.
            if (onFullListener != null)
                onFullListener.onShowCustomView(view, callback);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (onFullListener != null)
                onFullListener.onHideCustomView();
            super.onHideCustomView();
        }
    }

    public void newPopWindow(String acceptType) {
    }

    public void setTitleCallBack(FinishCallback title) {
        this.callBackInterface = title;
    }

    public void setOnFullListener(OnFullListener onFullListener) {
        this.onFullListener = onFullListener;
    }


    public boolean isInTop() {
        return inTop;
    }

    public void setInTop(boolean inTop) {
        this.inTop = inTop;
    }

    public interface OnFullListener {

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();

        View getVideoLoadingProgressView();
    }

    /**
     * When false, the bar stays hidden at every progress value.
     */
    public void setNeedProgressBar(boolean needProgressBar) {
        this.needProgressBar = needProgressBar;
    }
}
