// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupSystemElem): a group system notice (group deleted, member
// removed). The local stand-in has no server that would send one.
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {

    private TIMGroupSystemElemType subtype;
    private String groupId = "";

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
