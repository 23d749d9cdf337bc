package com.torsalio.widget;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * 下拉刷新的头部（经典样式：箭头、提示文字、上次更新时间）
 */
public class MyPtrClassicHeader extends PtrClassicDefaultHeader {

    public MyPtrClassicHeader(Context context) {
        super(context);
    }
}
