/*
 * Single-method contract that each payment handler implements to start a payment.
 */
package com.torsalio.utils.pay;

public interface PayHandler {
    void pay();
}
