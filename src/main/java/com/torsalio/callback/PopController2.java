/*
 * Shows a popup chosen by an integer type, and closes it.
 */
package com.torsalio.callback;

public interface PopController2 {
    void showPop(int type);
    void closePop();
}
