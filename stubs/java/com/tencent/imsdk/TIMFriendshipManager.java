// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMFriendshipManager): the users' IM profiles, kept locally.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    synchronized TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        callBack.onSuccess(profile(TIMManager.getInstance().getLoginUser()));
    }

    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String user : users) {
            result.add(profile(user));
        }
        callBack.onSuccess(result);
    }

    public void modifyProfile(ModifyUserProfileParam param, TIMCallBack callBack) {
        TIMUserProfile self = profile(TIMManager.getInstance().getLoginUser());
        if (param.faceUrl != null) {
            self.faceUrl = param.faceUrl;
        }
        callBack.onSuccess();
    }

    public static class ModifyUserProfileParam {

        private String faceUrl;

        public ModifyUserProfileParam setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
            return this;
        }
    }
}
