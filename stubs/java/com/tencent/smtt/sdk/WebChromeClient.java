// Stand-in for Tencent TBS X5 (com.tencent.smtt.sdk.WebChromeClient): told about titles, progress, full-screen video and
// file choosing in a TBS WebView.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** What a page's file input asks for, the platform's parameters inside. */
    public static class FileChooserParams {

        private final android.webkit.WebChromeClient.FileChooserParams params;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        public String[] getAcceptTypes() {
            return params.getAcceptTypes();
        }
    }
}
