/*
 * Notified with an untyped object when a delivered value changes.
 */
package com.torsalio.callback;

public interface DeliverChangeListener {

    void onDeliverChange(Object obj);
}
