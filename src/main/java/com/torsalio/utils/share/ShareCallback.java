/*
 * Declares start, completion and error hooks for a share operation.
 */
package com.torsalio.utils.share;

public interface ShareCallback {
    void onStart();
    void onComplete();
    void onError();
}
