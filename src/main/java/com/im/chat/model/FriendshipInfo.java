package com.im.chat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Profiles of the IM contacts met so far, by IM id.
 */
public class FriendshipInfo {

    private static FriendshipInfo instance;

    private Map<String, FriendProfile> profiles = new HashMap<>();

    private FriendshipInfo() {
    }

    public synchronized static FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    /**
     * Never null: an unknown contact gets a profile holding only its id.
     */
    public FriendProfile getProfile(String identify) {
        FriendProfile profile = profiles.get(identify);
        if (profile == null) {
            profile = new FriendProfile(identify);
        }
        return profile;
    }

    public void remove(String identify) {
        if (identify != null) {
            profiles.remove(identify);
        }
    }

    public void clear() {
        profiles.clear();
    }
}
