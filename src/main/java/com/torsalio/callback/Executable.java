/*
 * Single no-argument action, run through execute.
 */
package com.torsalio.callback;

public interface Executable {
    void execute();
}
