package com.im.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

/**
 * The row of friend requests in the conversation list; it is built from the newest friendship
 * system message.
 */
public class FriendshipConversation extends Conversation {

    public FriendshipConversation(TIMMessage message) {
        this.identify = "";
        this.type = TIMConversationType.System;
        this.lastMessage = message;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void navToDetail(Context context) {
    }
}
