/*
 * Single no-argument refresh action, run through update.
 */
package com.torsalio.callback;

public interface Updatable {

    void update();

}
