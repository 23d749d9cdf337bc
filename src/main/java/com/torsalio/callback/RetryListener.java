/*
 * No-argument callback asking the implementer to retry.
 */
package com.torsalio.callback;

public interface RetryListener {
    void retry();
}
