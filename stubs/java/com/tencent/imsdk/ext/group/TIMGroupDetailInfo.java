// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group.TIMGroupDetailInfo): a group's name (as the server made
// the group: the backend stand-in's; else its id), picture and size.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {

    private final String groupId;

    TIMGroupDetailInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        String name = backend.Backend.imName(groupId, true);
        return name.isEmpty() ? groupId : name;
    }

    public String getFaceUrl() {
        return "";
    }

    public String getGroupIntroduction() {
        return "";
    }

    public long getMemberNum() {
        return 1;
    }
}
