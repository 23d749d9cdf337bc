/*
 * Adapts the AttentionManager singleton's two-method callback to a single boolean result.
 */
package com.torsalio.mvp.course;

import com.torsalio.attention.AttentionManager;
import com.torsalio.message.ServiceChannelManager;

public class AttentionRequest {

    public void requestAttention(ServiceChannelManager requester, int sourceType, int toUserId,
                                 final AttentionCallback callback) {
        AttentionManager.getInstance().requestAttention(requester, sourceType, toUserId,
                new AttentionManager.AttentionCallback() {
                    @Override
                    public void onAttentionCallBack(boolean result, int code) {
                        // The status code is dropped; only the boolean result is forwarded.
                        callback.onAttentionResult(result);
                    }

                    @Override
                    public void onError(String code) {

                    }
                });
    }

    public interface AttentionCallback {
        void onAttentionResult(boolean isAttention);
    }
}
