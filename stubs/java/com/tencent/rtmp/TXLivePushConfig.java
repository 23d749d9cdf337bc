// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.TXLivePushConfig): the camera pusher's settings.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    public void setVideoFPS(int fps) {
    }

    public void setCustomModeType(int type) {
    }

    public void setTouchFocus(boolean touchFocus) {
    }

    public void setPauseImg(int time, int fps) {
    }

    public void setPauseImg(Bitmap bitmap) {
    }

    public void setPauseFlag(int flag) {
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel) {
    }

    public void setHardwareAcceleration(boolean enable) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setFrontCamera(boolean front) {
    }
}
