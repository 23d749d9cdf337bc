// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserConfig): the listeners set up for a login.
package com.tencent.imsdk;

public class TIMUserConfig {

    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connectionListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connectionListener = listener;
        return this;
    }

    TIMConnListener getConnectionListener() {
        return connectionListener;
    }
}
