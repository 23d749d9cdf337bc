/*
 * Completion callback that receives the finished action as an untyped Object.
 */
package com.torsalio.utils;

/**
 * 完成回调
 */
public interface FinishCallback {
    void onFinish(Object excuteAction);
}
