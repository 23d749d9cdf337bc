// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessage): a message made of elements; once sent it belongs to a
// conversation and carries its sender, time and sending state.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    String sender = "";
    long timestamp = System.currentTimeMillis() / 1000;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().profile(sender);
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        return null;
    }

    /** Marks the message revoked; the stand-in's part of a revoke. */
    public void markRevoked() {
        status = TIMMessageStatus.HasRevoked;
    }

    /** Removes the message from the conversation that keeps it. */
    public boolean removeFromConversation() {
        return conversation != null && conversation.messages.remove(this);
    }
}
