// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.TXLivePlayConfig): the player's buffering and retry settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    int connectRetryCount = 3;
    int connectRetryInterval = 3;
    boolean autoAdjustCacheTime = true;
    float maxAutoAdjustCacheTime = 5;
    float minAutoAdjustCacheTime = 1;
    float cacheTime = 5;

    public void setConnectRetryCount(int count) {
        this.connectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        this.connectRetryInterval = interval;
    }

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        this.autoAdjustCacheTime = autoAdjust;
    }

    public void setMaxAutoAdjustCacheTime(float time) {
        this.maxAutoAdjustCacheTime = time;
    }

    public void setMinAutoAdjustCacheTime(float time) {
        this.minAutoAdjustCacheTime = time;
    }

    public void setCacheTime(float time) {
        this.cacheTime = time;
    }
}
