// Stand-in for handmark Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library.ILoadingLayout): the look of the
// pull header and footer.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLoadingDrawable(Drawable drawable);
}
