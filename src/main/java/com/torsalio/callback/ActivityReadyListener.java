/*
 * Called when a BaseActivity is ready, with a ResultListener for reporting back.
 */
package com.torsalio.callback;

import com.torsalio.base.BaseActivity;

public interface ActivityReadyListener {
    void onActivityReady(BaseActivity activity, ResultListener listener);
}
