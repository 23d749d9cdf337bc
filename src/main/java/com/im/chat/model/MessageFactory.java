package com.im.chat.model;

import com.tencent.imsdk.TIMMessage;

/**
 * Gives the message a conversation row shows for an IM message.
 */
public class MessageFactory {

    public static TIMMessage getMessage(TIMMessage message) {
        return message;
    }
}
