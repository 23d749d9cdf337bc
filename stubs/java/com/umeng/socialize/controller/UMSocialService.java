// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.controller.UMSocialService): records what the app asks for and
// shares nothing, so shares end with the "not authorised" code -101. Authorising QQ or Weibo (doOauthVerify) completes
// at once with this device's id for that platform (no real OAuth); after it, the platform's user data (getPlatformInfo)
// is that id with a plain nickname and no picture. Other platforms stay unauthorised.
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
    /** This device's account on the sign-in platforms, and the platforms authorised so far. */
    private static final String ACCOUNT = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    private static final java.util.Set<SHARE_MEDIA> AUTHORISED = java.util.EnumSet.noneOf(SHARE_MEDIA.class);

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

    /** The id of this device's account on a platform, e.g. "qq-1a2b3c4d5e6f". */
    private static String accountId(SHARE_MEDIA platform) {
        return platform.name().toLowerCase(java.util.Locale.ROOT) + "-" + ACCOUNT;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        Log.d(TAG, "doOauthVerify(" + platform + ")");
        if (listener == null) return;
        listener.onStart(platform);
        if (platform != SHARE_MEDIA.QQ && platform != SHARE_MEDIA.SINA) {
            listener.onError(new SocializeException(platform + " is not available"), platform);
            return;
        }
        AUTHORISED.add(platform);
        android.os.Bundle values = new android.os.Bundle();
        values.putString("uid", accountId(platform));
        values.putString("openid", accountId(platform));
        values.putString("access_token", "token-" + accountId(platform));
        listener.onComplete(values, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        Log.d(TAG, "getPlatformInfo(" + platform + ")");
        if (listener == null) return;
        listener.onStart();
        if (!AUTHORISED.contains(platform)) {
            listener.onComplete(NOT_AUTHORISED, null);
            return;
        }
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        info.put("uid", accountId(platform));
        info.put("screen_name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微博用户") + ACCOUNT.substring(0, 4));
        info.put("profile_image_url", "");
        listener.onComplete(200, info);
    }
}
