/*
 * Keeps a process-wide list of FinishListener objects, and notifyFinish calls exiFinish on each in
 * registration order. The one shared instance is created lazily under a class lock.
 */
package com.torsalio.navigation;

import com.torsalio.callback.FinishListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FinishListenerRegistry {

    public static FinishListenerRegistry instance;

    private List<FinishListener> listeners = new ArrayList<>();


    public static FinishListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (FinishListenerRegistry.class) {
                if (instance == null) {
                    instance = new FinishListenerRegistry();
                }
            }

        }
        return instance;
    }

    /**
     * There is no duplicate check, so a listener added twice is notified twice, and removeListener
     * drops only one entry.
     */
    public void addListener(FinishListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FinishListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyFinish() {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            FinishListener listener = (FinishListener) iterator.next();
            listener.exiFinish();
        }
    }
}
