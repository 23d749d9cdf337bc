// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.sso.UMSsoHandler): a platform sign-in handler. Adding it to the
// SDK records it; no platform app is ever started.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    private boolean added;

    public void addToSocialSDK() {
        added = true;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
