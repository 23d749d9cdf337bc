// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.sso.QZoneSsoHandler): the QZone sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
