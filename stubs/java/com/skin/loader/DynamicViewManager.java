// Stand-in for the skin loader (Android-Skin-Loader, renamed com.skin.*): the fragments to tell when the skin changes.
package com.skin.loader;

import com.skin.loader.callback.DynamicViewCallback;

import java.util.ArrayList;
import java.util.List;

public class DynamicViewManager {

    private static final DynamicViewManager INSTANCE = new DynamicViewManager();
    private final List<DynamicViewCallback> callbacks = new ArrayList<>();

    public static DynamicViewManager getInstance() {
        return INSTANCE;
    }

    public void register(DynamicViewCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(DynamicViewCallback callback) {
        callbacks.remove(callback);
    }

    void notifyThemeUpdate() {
        for (DynamicViewCallback callback : new ArrayList<>(callbacks)) {
            callback.onThemeUpdate();
        }
    }
}
