package com.im.chat.business.event;

import com.tencent.imsdk.TIMUserConfig;

/**
 * Adds the listeners of the IM user config before login; it gives the config back to be
 * passed on.
 */
public class ImListenerRegistry {

    private static ImListenerRegistry instance;

    private ImListenerRegistry() {
    }

    public synchronized static ImListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ImListenerRegistry();
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
