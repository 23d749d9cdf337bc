// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.controller.UMSocialService): records what the app asks for and
// shares nothing. No platform is authorised here, so shares end with the "not authorised" code -101, sign-in ends in an
// error and user data comes back empty.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

    private static final String TAG = "UMSocialService";
    public static final int NOT_AUTHORISED = -101;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMediaObject shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    public void setAppWebSite(SHARE_MEDIA platform, String url) {
        Log.d(TAG, "setAppWebSite(" + platform + ", " + url + ")");
    }

    public void openShare(Activity activity, boolean directShare) {
        Log.d(TAG, "openShare(" + shareContent + ", " + shareMedia + ")");
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        Log.d(TAG, "postShare(" + platform + ", " + shareContent + ", " + shareMedia + ")");
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, NOT_AUTHORISED, new SocializeEntity(descriptor));
        }
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        Log.d(TAG, "doOauthVerify(" + platform + ")");
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(new SocializeException(platform + " is not available"), platform);
        }
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        Log.d(TAG, "getPlatformInfo(" + platform + ")");
        if (listener != null) {
            listener.onStart();
            listener.onComplete(NOT_AUTHORISED, null);
        }
    }
}
