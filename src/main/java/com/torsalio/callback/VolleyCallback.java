/*
 * Volley request callback: typed data on success, VolleyError on failure.
 */
package com.torsalio.callback;

import com.android.volley.VolleyError;

public interface VolleyCallback<T> {

    void onSuccess(T data);

    void onFaild(VolleyError error);

}
