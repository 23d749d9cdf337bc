// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupMemberInfo): a sender's card in a group.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {

    public String getNameCard() {
        return "";
    }
}
