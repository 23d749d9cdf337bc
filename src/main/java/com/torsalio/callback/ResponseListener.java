/*
 * Typed response callback: success with data, or failure with text.
 */
package com.torsalio.callback;

public interface ResponseListener<T> {

    void onResponseSuccess(T data);

    void onResponseFail(String error);
}
