/*
 * Process-wide registry for two UI events: notifyLoginFinish calls loginFinish on every
 * LoginListener and notifyLoading calls startLoading on every LoadingListener, in the order they
 * were added. The lists are plain ArrayLists, so a callback must not add or remove listeners while
 * a notify loop runs, or the iterator throws ConcurrentModificationException.
 */
package com.torsalio.navigation;

import com.torsalio.callback.LoadingListener;
import com.torsalio.callback.LoginListener;

import java.util.ArrayList;
import java.util.List;

public class UiListenerRegistry {

    public static UiListenerRegistry instance;
    private List<LoginListener> loginListeners = new ArrayList<LoginListener>();
    private List<LoadingListener> loadingListeners = new ArrayList<LoadingListener>();
    public static UiListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (UiListenerRegistry.class) {
                if (instance == null) {
                    instance = new UiListenerRegistry();
                }
            }
        }
        return instance;
    }


    public void addLoginListener(LoginListener loginListener) {
        loginListeners.add(loginListener);
    }

    public void addLoadingListener(LoadingListener loadingListener) {
        loadingListeners.add(loadingListener);
    }

    /**
     * Only the first equal entry is removed, so a listener added twice stays registered once;
     * removeLoadingListener behaves the same way.
     */
    public void removeLoginListener(LoginListener loginListener) {
        if (loginListeners.contains(loginListener))
            loginListeners.remove(loginListener);
    }

    public void removeLoadingListener(LoadingListener loadingListener) {
        if (loadingListeners.contains(loadingListener))
            loadingListeners.remove(loadingListener);
    }

    public void notifyLoginFinish() {
        for (LoginListener loginListener : loginListeners) {
            loginListener.loginFinish();
        }
    }

    public void notifyLoading() {
        for (LoadingListener loadingListener: loadingListeners) {
            loadingListener.startLoading();
        }
    }
}
