/*
 * Callback that receives one integer key to pass to all activities.
 */
package com.torsalio.callback;

public interface ActivityNotifier {
    void notifyAllActivity(int key);
}
