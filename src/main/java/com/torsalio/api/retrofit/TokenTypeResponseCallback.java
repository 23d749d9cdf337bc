package com.torsalio.api.retrofit;

/**
 * Callback for the calls made through RetrofitNoHostService, whose token interceptor may fail a
 * call with TokenOverdueException; that failure reaches onError like any other.
 */
public abstract class TokenTypeResponseCallback<T> extends ResponseCallback<T> {
}
