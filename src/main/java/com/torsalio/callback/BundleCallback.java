/*
 * Callback that receives a Bundle of data to handle.
 */
package com.torsalio.callback;

import android.os.Bundle;

public interface BundleCallback {
    void handleBundle(Bundle data);
}
