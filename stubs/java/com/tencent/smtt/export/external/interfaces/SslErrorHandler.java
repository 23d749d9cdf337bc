// Stand-in for Tencent TBS X5 (com.tencent.smtt.export.external.interfaces.SslErrorHandler): answers a certificate
// error, handing the answer to the platform's android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {

    private final android.webkit.SslErrorHandler handler;
    private boolean answered;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        if (!answered) {
            answered = true;
            handler.cancel();
        }
    }
}
