/*
 * Callback that receives one integer position.
 */
package com.torsalio.callback;

public interface PositionCallback {
    void onPosition(int position);
}
