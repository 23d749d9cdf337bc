// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupTipsGroupInfoType): the group settings a tips element reports as changed.
package com.tencent.imsdk;

public enum TIMGroupTipsGroupInfoType {
    ModifyName, ModifyOwner, ModifyFaceUrl, ModifyNotification, ModifyIntroduction
}
