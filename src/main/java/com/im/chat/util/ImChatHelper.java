package com.im.chat.util;

import com.im.chat.model.FriendshipInfo;

/**
 * Local IM state kept per IM user.
 */
public class ImChatHelper {

    /**
     * Forgets what was cached for the IM user that signed out.
     */
    public static void onLogout(String identifier) {
        FriendshipInfo.getInstance().remove(identifier);
    }
}
