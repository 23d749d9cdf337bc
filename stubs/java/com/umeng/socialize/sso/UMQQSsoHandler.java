// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.sso.UMQQSsoHandler): the QQ sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
