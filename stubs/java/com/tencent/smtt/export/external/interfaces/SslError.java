// Stand-in for Tencent TBS X5 (com.tencent.smtt.export.external.interfaces.SslError): a certificate error, the
// platform's android.net.http.SslError inside.
package com.tencent.smtt.export.external.interfaces;

public class SslError {

    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return String.valueOf(error);
    }
}
