// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMImageElem): an image in a message. The stand-in keeps the local
// file and offers it in every size.
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {

    private String path;
    private int level;

    public void setPath(String path) {
        this.path = path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<>();
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            for (TIMImageType type : TIMImageType.values()) {
                list.add(new TIMImage(type, path, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)));
            }
        }
        return list;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
