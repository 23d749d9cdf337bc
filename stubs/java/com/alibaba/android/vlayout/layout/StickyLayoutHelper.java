// Stand-in for vlayout (com.alibaba.android.vlayout.layout.StickyLayoutHelper): a section meant to stick to the top
// or bottom; the stand-in keeps the setting and lays it out in line.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StickyLayoutHelper extends LayoutHelper {

    private boolean mStickyStart = true;

    public void setStickyStart(boolean stickyStart) {
        this.mStickyStart = stickyStart;
    }
}
