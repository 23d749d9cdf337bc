// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupReceiveMessageOpt): how a member takes a group's messages.
package com.tencent.imsdk;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, ReceiveNotNotify, NotReceive
}
