// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.sso.SinaSsoHandler): the Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
    }

    public SinaSsoHandler(Context context) {
    }
}
