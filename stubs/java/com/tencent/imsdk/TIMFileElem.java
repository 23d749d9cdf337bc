// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMFileElem): a file in a message.
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {

    private String path;
    private String fileName = "";
    private long fileSize;

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void getToFile(String to, TIMCallBack callBack) {
        FileCopy.copy(path, to, callBack);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
