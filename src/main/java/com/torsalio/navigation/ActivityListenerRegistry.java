/*
 * Keeps process-wide lists of ActivityNotifier and WriteListener objects and fans events out to
 * them: notifyActivities hands an int type to every ActivityNotifier, and notifyFinish hands a
 * MessgeDao to every WriteListener, in the order they were added. Both lists are copy-on-write, so
 * a listener can add or remove itself from inside a callback, and the running loop keeps iterating
 * the snapshot it started with.
 */
package com.torsalio.navigation;

import com.torsalio.callback.ActivityNotifier;
import com.torsalio.callback.WriteListener;
import com.torsalio.dao.MessgeDao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 对acctivity监听
 */
public class ActivityListenerRegistry {

    public static ActivityListenerRegistry instance;
    private List<ActivityNotifier> activityListeners = new CopyOnWriteArrayList<ActivityNotifier>();
    private List<WriteListener> finishListeners = new CopyOnWriteArrayList<>();

    public static ActivityListenerRegistry getInstance() {
        if(instance == null) {
            instance = new ActivityListenerRegistry();
        }
        return instance;
    }

    public void addActivityListener(ActivityNotifier listener) {
        activityListeners.add(listener);
    }

    /**
     * remove drops only the first equal entry, so a listener added twice has to be removed twice;
     * removeFinishListener behaves the same way.
     */
    public void removeActivityListener(ActivityNotifier listener) {
        if(activityListeners.contains(listener)) {
            activityListeners.remove(listener);
        }
    }

    public void notifyActivities(int type) {
        for(ActivityNotifier listener : activityListeners) {
            listener.notifyAllActivity(type);
        }
    }
    /*完成后的监听*/
    public void addFinishListener(WriteListener finishNotifier){
        finishListeners.add(finishNotifier);
    }


    public void notifyFinish(MessgeDao messgeDao){
        for(WriteListener listener : finishListeners){
            listener.whriteFinish(messgeDao);
        }
    }


    public void removeFinishListener(WriteListener finishNotifier){
        if(finishListeners.contains(finishNotifier)){
            finishListeners.remove(finishNotifier);
        }
    }
}
