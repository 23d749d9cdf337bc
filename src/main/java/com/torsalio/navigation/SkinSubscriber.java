package com.torsalio.navigation;

import com.torsalio.callback.SkinChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤通知：登记的页面在皮肤模式切换时收到 skinChange
 */
public class SkinSubscriber {

    private static SkinSubscriber instance;
    private List<SkinChangeListener> listeners = new ArrayList<SkinChangeListener>();

    public static SkinSubscriber getInstance() {
        if (instance == null) {
            instance = new SkinSubscriber();
        }
        return instance;
    }

    public void register(SkinChangeListener listener) {
        listeners.add(listener);
    }

    public void unregister(SkinChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifySkinModeChanged(int skin) {
        for (SkinChangeListener listener : listeners) {
            listener.skinChange(skin);
        }
    }
}
