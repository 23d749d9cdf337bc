package com.torsalio.api.service;

import com.torsalio.dao.StockPickingDao;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 服务接口
 */
public interface StockPickingApi {

    /*
     * 服务列表
     * */
    @POST("choiceStocks/product/getProductList")
    Call<StockPickingDao> getProductList(@QueryMap Map<String, Object> params);
    /*
     * 订阅/收藏股票
     * */
    @POST("choiceStocks/product/lightheartedlystock/subscribe")
    Call<String> getProductDetail(@QueryMap Map<String, Object> params);
    /*
     * 取消订阅
     * */
    @POST("choiceStocks/product/lightheartedlystock/unsubscribe")
    Call<String> getProductInfo(@QueryMap Map<String, Object> params);
}
