/*
 * Declares Retrofit calls that refresh an OAuth token and import a user account for TIM.
 */
package com.torsalio.api.service;

import com.torsalio.dao.refreshTokenDao;
import com.torsalio.dao.tim.TIMRegisterDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface AccountAuthApi {

    @POST("oauth-service/oauth/token")
    Call<refreshTokenDao> refreshToken(@QueryMap Map<String, Object> params);

    @GET("cloud-service-user/user/accountimport")
    Call<TIMRegisterDao> registerTimUser(@QueryMap Map<String, Object> params);
}
