// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group.TIMGroupDetailInfo): a group's name, picture and size.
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
        return groupId;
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
