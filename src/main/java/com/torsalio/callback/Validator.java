/*
 * Single no-argument validation that returns true or false.
 */
package com.torsalio.callback;

public interface Validator {
    boolean validate();
}
