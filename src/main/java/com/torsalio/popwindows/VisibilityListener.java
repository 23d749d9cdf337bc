/*
 * Callback pair notified when a component is hidden or shown.
 */
package com.torsalio.popwindows;

public interface VisibilityListener {
    public void onHide();

    public void onShow();
}
