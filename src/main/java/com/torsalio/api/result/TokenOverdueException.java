/*
 * Raised by the token interceptor; extending IOException lets an OkHttp intercept method throw it.
 */
package com.torsalio.api.result;

import java.io.IOException;

public class TokenOverdueException extends IOException {
    public TokenOverdueException() {
    }

    public TokenOverdueException(String msg) {
        super(msg);
    }
}
