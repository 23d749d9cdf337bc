/*
 * Single boolean check with no arguments, returning its outcome.
 */
package com.torsalio.callback;

public interface Checker {

    boolean check();
}
