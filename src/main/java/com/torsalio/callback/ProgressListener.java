/*
 * Progress callback: a start signal, then float percentage updates.
 */
package com.torsalio.callback;

public interface ProgressListener {

    void onStart();

    void onProgress(float checkedPercentage);
}
