/*
 * Forwards Retrofit results to onResoponse or onError, calling onComplete first on both paths, so
 * it runs once per call before either.
 */
package com.torsalio.api.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit回调基类
 *
 * */

public abstract class ResponseCallback<T> implements Callback<T> {

    private final String TAG = ResponseCallback.class.getSimpleName();

    public ResponseCallback() {
    }


    public void onPreEnqueue() {

    }

    public abstract void onResoponse(T t);

    public abstract void onError(Throwable e);

    /**
     * 会回调2次 1) 回调成功的时候 2）执行onError方法之前
     * */
    public void onComplete() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onComplete();
        // Retrofit leaves body() null for non-2xx statuses, so those reach onResoponse as null
        // instead of onError.
        if (null == response.body()) {
            onResoponse(null);
        } else {
            onResoponse(response.body());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onComplete();
        onError(t);
    }


}
