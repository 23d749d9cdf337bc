// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMImageType): the sizes an image is kept in.
package com.tencent.imsdk;

public enum TIMImageType {
    Thumb, Large, Original
}
