/*
 * Reports an IM result: an error code and text, or the TIMMessage.
 */
package com.torsalio.callback;

import com.tencent.imsdk.TIMMessage;

public interface ImMessageListener {

    void onError(int code, String message);

    void onSuccess (TIMMessage msg);

}
