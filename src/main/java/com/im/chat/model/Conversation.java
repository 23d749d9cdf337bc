package com.im.chat.model;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

/**
 * One row of the conversation list; the newest conversation sorts first.
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected String identify;
    protected TIMConversationType type;
    protected TIMMessage lastMessage;

    public String getIdentify() {
        return identify;
    }

    public TIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.timestamp();
    }

    public abstract String getName();

    public abstract void navToDetail(Context context);

    @Override
    public int compareTo(Conversation another) {
        long time = another.getLastMessageTime() - getLastMessageTime();
        return time > 0 ? 1 : (time < 0 ? -1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;
        Conversation that = (Conversation) o;
        return identify.equals(that.identify) && type == that.type;
    }

    @Override
    public int hashCode() {
        return 31 * identify.hashCode() + (type == null ? 0 : type.hashCode());
    }
}
