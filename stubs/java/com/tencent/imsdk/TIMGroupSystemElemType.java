// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupSystemElemType): the group system notices.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE, TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
