/*
 * Notified with an integer skin value when the skin changes.
 */
package com.torsalio.callback;

public interface SkinChangeListener {
    void skinChange(int skin);
}
