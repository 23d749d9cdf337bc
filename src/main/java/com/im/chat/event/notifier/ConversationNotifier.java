package com.im.chat.event.notifier;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * Tells the observing screens that the conversation list changed.
 */
public class ConversationNotifier extends Observable {

    private static ConversationNotifier instance;

    private ConversationNotifier() {
    }

    public synchronized static ConversationNotifier getInstance() {
        if (instance == null) {
            instance = new ConversationNotifier();
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
