package com.im.chat.business.event;

import com.tencent.imsdk.TIMUserConfig;

/**
 * One place where the IM user config is set up before login; it gives the config back to be
 * passed on.
 */
public class ImEventRegistry {

    private static ImEventRegistry instance;

    private ImEventRegistry() {
    }

    public synchronized static ImEventRegistry getInstance() {
        if (instance == null) {
            instance = new ImEventRegistry();
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
