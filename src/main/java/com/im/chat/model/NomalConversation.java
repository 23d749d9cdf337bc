package com.im.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.torsalio.ui.ActivityGroupChatTIM;

/**
 * A C2C or group conversation; opening it opens the chat screen.
 */
public class NomalConversation extends Conversation {

    private TIMConversation conversation;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        this.identify = conversation.getPeer();
        this.type = conversation.getType();
    }

    @Override
    public String getName() {
        if (type == TIMConversationType.Group) {
            return GroupInfo.getInstance().getGroupName(identify);
        }
        return FriendshipInfo.getInstance().getProfile(identify).getName();
    }

    @Override
    public void navToDetail(Context context) {
        ActivityGroupChatTIM.navToChat(context, identify, type);
    }
}
