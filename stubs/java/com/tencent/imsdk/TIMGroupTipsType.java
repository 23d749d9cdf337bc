// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupTipsType): the group events a tips element reports.
package com.tencent.imsdk;

public enum TIMGroupTipsType {
    Join, Quit, SetAdmin, CancelAdmin, Kick, ModifyMemberInfo, ModifyGroupInfo
}
