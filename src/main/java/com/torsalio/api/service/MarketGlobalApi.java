/*
 * Declares Retrofit GET calls for global market indexes and a five-up/five-down list.
 */
package com.torsalio.api.service;

import com.torsalio.dao.market.FiveDown;
import com.torsalio.dao.market.GlobalDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface MarketGlobalApi {

    /**
     * Null keys or values in params make Retrofit throw when the request is built.
     */
    @GET("market/globals")
    Call<GlobalDao> getGlobalIndexes(@QueryMap Map<String, Object> params);

    @GET("market/fiveup")
    Call<FiveDown> getFiveUpDownList(@QueryMap Map<String, Object> params);
}
