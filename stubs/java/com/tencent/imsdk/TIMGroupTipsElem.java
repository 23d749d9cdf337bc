// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupTipsElem): a group event (join, quit, settings changed).
// The local stand-in has no server that would send one.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupTipsElem extends TIMElem {

    private TIMGroupTipsType tipsType = TIMGroupTipsType.Join;
    private TIMUserProfile opUserInfo;

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    public Map<String, TIMUserProfile> getChangedUserInfo() {
        return new HashMap<>();
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return new ArrayList<>();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
