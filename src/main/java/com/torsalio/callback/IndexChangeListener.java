/*
 * Notified with the new index when it changes.
 */
package com.torsalio.callback;

public interface IndexChangeListener {
    void change(int index);
}
