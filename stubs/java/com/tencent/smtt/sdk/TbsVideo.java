// Stand-in for Tencent TBS X5 (com.tencent.smtt.sdk.TbsVideo): the TBS video player, which is not available here.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsVideo {

    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    public static void openVideo(Context context, String url) {
    }
}
