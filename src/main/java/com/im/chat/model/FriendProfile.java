package com.im.chat.model;

/**
 * An IM contact as the conversation list shows it: its IM id stands for the name until a
 * profile is known.
 */
public class FriendProfile implements ProfileSummary {

    private String identify;

    public FriendProfile(String identify) {
        this.identify = identify;
    }

    @Override
    public String getName() {
        return identify;
    }

    @Override
    public String getAvatarUrl() {
        return "";
    }
}
