// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMConversation): a chat with one user or group. It keeps every
// message sent to it, newest last, and hands each sent message to the message listeners.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        msg.conversation = this;
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        messages.remove(msg);
        messages.add(msg);
        callBack.onSuccess(msg);
        TIMManager.getInstance().deliver(Collections.singletonList(msg));
    }

    /** Up to count messages, newest first, all older than last when it is given. */
    public List<TIMMessage> getMessages(int count, TIMMessage last) {
        int end = last == null ? messages.size() : Math.max(messages.indexOf(last), 0);
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        return result;
    }
}
