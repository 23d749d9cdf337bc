/*
 * Event callback given a Context and a map of named parameters.
 */
package com.torsalio.callback;

import android.content.Context;

import java.util.Map;

public interface ContextMapCallback {
    void onEvent(Context context, Map<String, Object> params);
}
