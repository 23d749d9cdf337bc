/*
 * Lets recommendation fragments report clicks and hand control back.
 */
package com.torsalio.ui.recommend;

import android.support.annotation.IdRes;

public interface RecommendCallback {
    void clickEvent(@IdRes int viewId);
    void moveToNest();
}
