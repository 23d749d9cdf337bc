// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.TXLivePusher): a camera pusher that captures and sends nothing;
// it keeps whether it is pushing.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushing = true;
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void stopScreenCapture() {
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
    }

    public boolean setBeautyFilter(int beautyLevel, int whiteningLevel) {
        return true;
    }

    public void setRenderRotation(int rotation) {
    }
}
