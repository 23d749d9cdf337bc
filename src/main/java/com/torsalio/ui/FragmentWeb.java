package com.torsalio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsalio.base.BaseFragment;

/**
 * One web page under a title; links open in the same view.
 */
public class FragmentWeb extends BaseFragment {

    private String title;
    private String url;
    private WebView webView;

    public FragmentWeb() {
    }

    public FragmentWeb(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public String getTitle() {
        return title;
    }
}
