/*
 * No-argument callback asking for a popup to be shown.
 */
package com.torsalio.callback;

public interface PopupListener {
    void showPop();
}
