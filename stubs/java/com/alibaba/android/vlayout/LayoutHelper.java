// Stand-in for vlayout (com.alibaba.android.vlayout.LayoutHelper): how many items a section covers.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    private int mItemCount;

    public void setItemCount(int itemCount) {
        this.mItemCount = itemCount;
    }

    public int getItemCount() {
        return mItemCount;
    }
}
