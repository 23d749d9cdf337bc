/*
 * Single no-argument action, run through invoke.
 */
package com.torsalio.callback;

public interface Invokable {
    void invoke();
}
