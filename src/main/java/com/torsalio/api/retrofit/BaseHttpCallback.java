/*
 * Turns a Retrofit callback for an HttpResult envelope into one success call. onResponse rejects a
 * missing body, a ret other than 200, missing data, a data code other than 0 and a missing info,
 * each with an ApiException. Otherwise it passes the info to onResoponse and then calls
 * onComplete. Transport failures and anything thrown during unwrapping or those two calls go to
 * onError, whose default calls onComplete, so without overrides onComplete runs once per call.
 */
package com.torsalio.api.retrofit;

import com.torsalio.api.result.ApiException;
import com.torsalio.api.result.HttpResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseHttpCallback<T> implements Callback<HttpResult<T>> {

    public static final int HTTP_OK = 200;
    public static final int DATA_OK = 0;

    @Override
    public void onResponse(Call<HttpResult<T>> call, Response<HttpResult<T>> response) {
        HttpResult<T> result = response.body();
        if (result == null) {
            onError(new ApiException("response body is empty"));
            return;
        }

        try {
            //判断ret值
            if(result.getRet() != HTTP_OK) {
                onError(new ApiException("ret is not " + HTTP_OK +", reason is : " + result.getMsg()));
                return;
            }
            //判断dataBean是否为null
            HttpResult.DataBean dataBean = result.getData();
            if(dataBean == null) {
                onError(new ApiException("dataBean is null"));
                return;
            }
            //判断dataBean code是否等于0
            if(dataBean.getCode() != DATA_OK) {
                onError(new ApiException("dataBean code is not " + DATA_OK +", reason is : " + result.getMsg()));
                return;
            }
            //判断info是否为null
            T t = (T) dataBean.getInfo();
            if(t == null) {
                onError(new ApiException("dataInfo t is null"));
                return;
            }

            onResoponse(t);
            onComplete();
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onFailure(Call<HttpResult<T>> call, Throwable t) {
        onError(t);
    }

    public void onPreRequest() {
    }

    public abstract void onResoponse(T t);

    public void onError(Throwable e) {
        onComplete();
    }

    public void onComplete() {
    }
}
