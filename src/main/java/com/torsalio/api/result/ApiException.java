/*
 * Signals responses BaseHttpCallback rejects; it reaches callers through onError.
 */
package com.torsalio.api.result;

public class ApiException extends Exception {
    public ApiException() {
    }

    public ApiException(String msg) {
        super(msg);
    }
}
