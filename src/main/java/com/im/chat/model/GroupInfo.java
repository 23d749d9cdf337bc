package com.im.chat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the IM groups met so far, by group id.
 */
public class GroupInfo {

    private static GroupInfo instance;

    private Map<String, String> groupNames = new HashMap<>();

    private GroupInfo() {
    }

    public synchronized static GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public String getGroupName(String groupId) {
        String name = groupNames.get(groupId);
        return name == null ? groupId : name;
    }

    public void clear() {
        groupNames.clear();
    }
}
