/*
 * No-argument callback signalled when loading starts.
 */
package com.torsalio.callback;

public interface LoadingListener {
    void startLoading();
}
