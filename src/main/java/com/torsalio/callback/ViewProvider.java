package com.torsalio.callback;

import android.view.View;

/**
 * Supplies a content view. refresh2 is the matching no-argument refresh hook.
 */
public interface ViewProvider {
    View getContentView();
    void refresh2();
}
