/*
 * Constructing a Starter runs init, which does nothing.
 */
package com.torsalio.navigation;

public class Starter {
    public Starter() {
        init();
    }

    private void init() {
    }
}
