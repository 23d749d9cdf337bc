// Stand-in for Tencent TBS X5 (com.tencent.smtt.export.external.interfaces.IX5WebChromeClient): holds the callback that
// ends a full-screen custom view.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
