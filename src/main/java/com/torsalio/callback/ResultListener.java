/*
 * Result callback: an error with code and message, or success.
 */
package com.torsalio.callback;

public interface ResultListener {
    void onError(int code,  String msg);
    void onSucess();
}
