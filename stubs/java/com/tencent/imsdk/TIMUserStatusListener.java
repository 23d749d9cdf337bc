// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserStatusListener): told when the login is lost.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
