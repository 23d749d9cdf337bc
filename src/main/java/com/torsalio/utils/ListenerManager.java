/*
 * Keeps two observer lists, one for activity notifiers and one for write-finish listeners, and
 * broadcasts to each registered entry in the order it was added. CopyOnWriteArrayList lets a
 * listener unregister during a notify loop without a ConcurrentModificationException, because the
 * loop walks the snapshot taken when it began. getInstance returns a shared
 * ActivityListenerRegistry rather than a ListenerManager, so these lists belong to each
 * ListenerManager object that is constructed.
 */
package com.torsalio.utils;

import com.torsalio.callback.ActivityNotifier;
import com.torsalio.callback.WriteListener;
import com.torsalio.dao.MessgeDao;
import com.torsalio.navigation.ActivityListenerRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
    public static ActivityListenerRegistry instance;

    //The following are the management of the activity callback and write the wok callback collection
    private List<ActivityNotifier> activityObservers = new CopyOnWriteArrayList<ActivityNotifier>();
    private List<WriteListener> writeFinishObservers = new CopyOnWriteArrayList<WriteListener>();


    public static ActivityListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityListenerRegistry();
        }
        return instance;
    }

    /**
     * Duplicates are allowed; a listener added twice is notified twice, and each removal removes
     * one occurrence.
     */
    public void addActivityObserver(ActivityNotifier listener) {
        activityObservers.add(listener);
    }

    public void removeActivityObserver(ActivityNotifier listener) {
        if (activityObservers.contains(listener)) {
            activityObservers.remove(listener);
        }
    }

    /**
     * Each activity observer gets the same loginType.
     */
    public void notifyAllActivities(int loginType) {
        for (ActivityNotifier anActivityObservers : activityObservers) {
            anActivityObservers.notifyAllActivity(loginType);
        }
    }

    public void addWriteFinishObserver(WriteListener listener) {
        writeFinishObservers.add(listener);
    }

    /**
     * Every write-finish observer receives the same MessgeDao object.
     */
    public void notifyWriteFinish(final MessgeDao userInfoDao) {
        for (WriteListener anWriteFinishObservers : writeFinishObservers) {
            anWriteFinishObservers.whriteFinish(userInfoDao);
        }
    }

    public void removeWriteFinishObserver(WriteListener listener) {
        if (writeFinishObservers.contains(listener)) {
            writeFinishObservers.remove(listener);
        }
    }
}
