// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMElem): one part of a message.
package com.tencent.imsdk;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}
