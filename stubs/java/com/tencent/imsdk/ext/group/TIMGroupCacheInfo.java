// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group.TIMGroupCacheInfo): what is kept locally about a group.
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {

    private final TIMGroupDetailInfo groupInfo;
    final TIMGroupSelfInfo selfInfo = new TIMGroupSelfInfo();

    TIMGroupCacheInfo(String groupId) {
        this.groupInfo = new TIMGroupDetailInfo(groupId);
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }

    public TIMGroupSelfInfo getSelfInfo() {
        return selfInfo;
    }
}
