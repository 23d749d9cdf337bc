package com.im.chat.model;

/**
 * Name and avatar of an IM contact or group, as lists show them.
 */
public interface ProfileSummary {

    String getName();

    String getAvatarUrl();
}
