// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMSoundElem): a voice recording in a message.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {

    private String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void getSoundToFile(String to, TIMCallBack callBack) {
        FileCopy.copy(path, to, callBack);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
