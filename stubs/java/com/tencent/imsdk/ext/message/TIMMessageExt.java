// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageExt): removes a stored message, and matches a
// message against a revoke notice's locator.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {

    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    public boolean remove() {
        return message.removeFromConversation();
    }

    /** No revoke notice is ever sent here, so no locator names a stored message. */
    public boolean checkEquals(TIMMessageLocator locator) {
        return false;
    }
}
