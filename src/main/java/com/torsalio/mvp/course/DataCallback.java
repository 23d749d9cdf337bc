/*
 * Delivers a parsed reply as Object, or null on an error reply.
 */
package com.torsalio.mvp.course;

public interface DataCallback {
    void onDataCallBack(Object data);
}
