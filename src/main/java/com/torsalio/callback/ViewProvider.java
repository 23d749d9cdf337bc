package com.torsalio.callback;

import android.view.View;

/**
 * Supplies a content view, and a no-argument refresh hook.
 */
public interface ViewProvider {
    View getContentView();
    void refresh();
}
