// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMFaceElem): an emoticon in a message.
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {

    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
