// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMConnListener): told about the connection to the IM server.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
