/*
 * Result callback: no-argument success, or failure with an integer code.
 */
package com.torsalio.callback;

public interface SimpleResultListener {
    void onSuccess();

    void onError(int code);
}
