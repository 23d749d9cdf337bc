// Stand-in for Tencent TBS X5 (com.tencent.smtt.sdk.DownloadListener): told when a page link is a download.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
