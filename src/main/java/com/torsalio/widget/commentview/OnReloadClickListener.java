/*
 * Callback run when the load-error view's reload button is tapped.
 */
package com.torsalio.widget.commentview;

/**
 * 自定义重新加载监听
 */
public interface OnReloadClickListener {
    void onReload();
}
