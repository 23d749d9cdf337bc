package com.im.chat.event.notifier;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * Passes IM messages to the screens observing it: every new message that arrives, and null as the
 * "reload now" signal. It also marks the message being sent.
 */
public class ChatMessageNotifier extends Observable implements TIMMessageListener {

    private static ChatMessageNotifier instance;

    private TIMMessage sendingMessage;

    private ChatMessageNotifier() {
    }

    public synchronized static ChatMessageNotifier getInstance() {
        if (instance == null) {
            instance = new ChatMessageNotifier();
        }
        return instance;
    }

    /**
     * Listens for new messages from now on; the config goes back to the caller unchanged.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().addMessageListener(this);
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            notifyMessage(item);
        }
        return false;
    }

    public void notifyMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    /**
     * Marks the message now being sent, or null once sending ended.
     */
    public void setSendingMessage(TIMMessage message) {
        sendingMessage = message;
    }

    public void clear() {
        TIMManager.getInstance().removeMessageListener(this);
        sendingMessage = null;
        deleteObservers();
    }
}
