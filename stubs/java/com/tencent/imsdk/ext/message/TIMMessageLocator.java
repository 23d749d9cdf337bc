// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageLocator): names a message in a revoke notice.
// The local stand-in sends no revoke notices.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
}
