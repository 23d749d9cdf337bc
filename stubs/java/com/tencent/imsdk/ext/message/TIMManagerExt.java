// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMManagerExt): lists and deletes local conversations.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.List;

public class TIMManagerExt {

    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    public List<TIMConversation> getConversationList() {
        return TIMManager.getInstance().getConversations();
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        TIMManager.getInstance().removeConversation(type, peer);
        return true;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMManager.getInstance().removeConversation(type, peer);
        return true;
    }
}
