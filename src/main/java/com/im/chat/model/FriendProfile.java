package com.im.chat.model;

import com.tencent.imsdk.TIMUserProfile;

/**
 * An IM contact as the conversation list shows it: its IM profile's nick, or its IM id until a
 * profile is known.
 */
public class FriendProfile implements ProfileSummary {

    private String identify;
    private TIMUserProfile profile;

    public FriendProfile(String identify) {
        this.identify = identify;
    }

    public FriendProfile(TIMUserProfile profile) {
        this(profile.getIdentifier());
        this.profile = profile;
    }

    @Override
    public String getName() {
        return profile == null || profile.getNickName().isEmpty() ? identify : profile.getNickName();
    }

    @Override
    public String getAvatarUrl() {
        return profile == null ? "" : profile.getFaceUrl();
    }
}
