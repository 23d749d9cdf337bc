/*
 * Notified once shown, with a flag saying whether animation applies.
 */
package com.torsalio.callback;

public interface ShowListener {
    void hasShow(boolean showAnim);

}
