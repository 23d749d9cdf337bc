// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.weixin.controller.UMWXHandler): the WeChat share and sign-in
// handler (for chats, or for Moments with setToCircle(true)).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private boolean toCircle;
    private boolean compressToast = true;
    private boolean refreshTokenAvailable = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void showCompressToast(boolean show) {
        this.compressToast = show;
    }

    public void setRefreshTokenAvailable(boolean available) {
        this.refreshTokenAvailable = available;
    }
}
