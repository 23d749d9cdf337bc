// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeConfig): the share service's settings.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<UMSsoHandler> ssoHandlers = new ArrayList<>();
    private final List<SHARE_MEDIA> removedPlatforms = new ArrayList<>();

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    /**
     * The stand-in never starts a sign-in activity, so no request code belongs to a handler.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        removedPlatforms.addAll(Arrays.asList(platforms));
    }

    public void closeToast() {
    }
}
