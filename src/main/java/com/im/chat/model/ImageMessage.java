package com.im.chat.model;

import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

/**
 * An IM message carrying one picture file, sent as the original or compressed.
 */
public class ImageMessage {

    private TIMMessage message;

    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    public TIMMessage getMessage() {
        return message;
    }
}
