/*
 * Single no-argument action, run through trigger.
 */
package com.torsalio.callback;

public interface Trigger {
    void trigger();
}
