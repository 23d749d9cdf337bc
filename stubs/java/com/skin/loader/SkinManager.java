// Stand-in for the skin loader (Android-Skin-Loader, renamed com.skin.*): keeps the chosen skin and tells the
// screens to apply it. Skins are drawn from the app's own resources; no outside skin package is loaded.
package com.skin.loader;

import com.skin.loader.listener.LoadListener;
import com.skin.loader.listener.ThemeListener;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();
    private final List<ThemeListener> listeners = new ArrayList<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void attach(ThemeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void detach(ThemeListener listener) {
        listeners.remove(listener);
    }

    public void load(String skinPath, LoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        notifySkinUpdate();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        notifySkinUpdate();
    }

    private void notifySkinUpdate() {
        for (ThemeListener listener : new ArrayList<>(listeners)) {
            listener.onThemeUpdate();
        }
        DynamicViewManager.getInstance().notifyThemeUpdate();
    }
}
