// Stand-in for Tencent TBS X5 (com.tencent.smtt.sdk.ValueCallback): a value handed back later; the same thing as the
// platform's android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
