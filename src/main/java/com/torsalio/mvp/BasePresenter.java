/*
 * Lifecycle hooks shared by the combination and investment-home presenter contracts.
 */
package com.torsalio.mvp;

public interface BasePresenter {

    void start();

    void stop();
}
