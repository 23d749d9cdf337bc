/*
 * A callback with one method, taking no arguments and returning nothing.
 */
package com.torsalio.adapter.moment;

public interface ActionCallback {
    void onAction();
}
