package com.torsalio.api.service;

import com.torsalio.dao.StockPickingDao;

import d.b.o;
import d.b.u;

import java.util.Map;

/**
 * 服务接口
 */
public interface StockPickingApi {

    /*
     * 服务列表
     * */
    @o(a = "choiceStocks/product/getProductList")
    d.b_2<StockPickingDao> queryProductList(@u Map<String, Object> params);
    /*
     * 订阅/收藏股票
     * */
    @o(a = "choiceStocks/product/lightheartedlystock/subscribe")
    d.b_2<String> subscribeLightheartedStock(@u Map<String, Object> params);
    /*
     * 取消订阅
     * */
    @o(a = "choiceStocks/product/lightheartedlystock/unsubscribe")
    d.b_2<String> unsubscribeLightheartedStock( @u Map<String, Object> params);
}
