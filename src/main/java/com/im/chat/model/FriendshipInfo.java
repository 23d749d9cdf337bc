package com.im.chat.model;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
     * Never null: an unknown contact's profile is asked of IM and kept once it answers; until then
     * the contact gets a profile holding only its id.
     */
    public FriendProfile getProfile(String identify) {
        if (!profiles.containsKey(identify)) {
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(identify), new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMUserProfile> list) {
                    for (TIMUserProfile p : list) {
                        profiles.put(p.getIdentifier(), new FriendProfile(p));
                    }
                }
            });
        }
        FriendProfile profile = profiles.get(identify);
        return profile == null ? new FriendProfile(identify) : profile;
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
