// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMElemType): the kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Face, Image, Sound, Custom, File, GroupTips, GroupSystem
}
