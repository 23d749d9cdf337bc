/*
 * No-argument callback signalled when login finishes.
 */
package com.torsalio.callback;

public interface LoginListener {
    public void loginFinish();

}
