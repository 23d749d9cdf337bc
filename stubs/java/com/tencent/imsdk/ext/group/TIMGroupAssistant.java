// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group.TIMGroupAssistant): the local group cache. The app's
// groups are joined through its own server, so a group is known here from the first time it is asked for.
package com.tencent.imsdk.ext.group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupAssistant {

    private static final TIMGroupAssistant INSTANCE = new TIMGroupAssistant();
    private final Map<String, TIMGroupCacheInfo> groups = new HashMap<>();

    public static TIMGroupAssistant getInstance() {
        return INSTANCE;
    }

    synchronized TIMGroupCacheInfo group(String groupId) {
        TIMGroupCacheInfo info = groups.get(groupId);
        if (info == null) {
            info = new TIMGroupCacheInfo(groupId);
            groups.put(groupId, info);
        }
        return info;
    }

    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        List<TIMGroupCacheInfo> result = new ArrayList<>();
        if (groupIds != null) {
            for (String groupId : groupIds) {
                result.add(group(groupId));
            }
        }
        return result;
    }
}
