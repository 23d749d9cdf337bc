/*
 * Configures pull-to-refresh on a PtrFrameLayout using the given Context.
 */
package com.torsalio.callback;

import android.content.Context;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface RefreshSetup {
    void setupRefresh(Context context, PtrFrameLayout frame);

}
