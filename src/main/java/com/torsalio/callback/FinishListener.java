/*
 * No-argument callback invoked through exiFinish when finishing.
 */
package com.torsalio.callback;

public interface FinishListener {
    void exiFinish();
}
