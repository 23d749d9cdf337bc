/*
 * Lists seven share targets, each with a display label and an icon drawable that
 * ShareTargetAdapter binds. The arrays in ShareDialog, not this declaration order, set the grid
 * order.
 */
package com.torsalio.utils.share;

import com.torsalio.tgw.R;

public enum ShareTarget {
    TGQ("淘股圈",R.drawable.icon_shar_tgw_circle),
    WEI_XIN("微信",R.drawable.icon_share_wx_friend),
    WEI_XIN_CIRCLE("朋友圈",R.drawable.icon_share_wx_circle_new),
    QQ("QQ好友",  R.drawable.icon_share_qq_new),
    QQ_ROOM("QQ空间",  R.drawable.icon_share_qq_room),
    SINA("新浪微博",  R.drawable.icon_share_sina_new),
    QUN_ZU("发送到聊天",  R.drawable.icon_share_tgw_group);

    ShareTarget(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    String label;
    int iconRes;
}
