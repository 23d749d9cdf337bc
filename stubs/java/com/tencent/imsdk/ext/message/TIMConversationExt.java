// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMConversationExt): reads a conversation's stored
// messages, marks them read and revokes them.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {

    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        callBack.onSuccess(conversation.getMessages(count, last));
    }

    public void setReadMessage(TIMMessage message, TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public void revokeMessage(TIMMessage message, TIMCallBack callBack) {
        message.markRevoked();
        callBack.onSuccess();
    }
}
