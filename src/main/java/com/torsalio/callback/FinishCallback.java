/*
 * Finish callback that carries one untyped result object.
 */
package com.torsalio.callback;

public interface FinishCallback {

    void onFinish(Object o);
}
