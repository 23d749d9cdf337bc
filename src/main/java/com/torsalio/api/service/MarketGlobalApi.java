package com.torsalio.api.service;

import com.torsalio.dao.market.FiveDown;
import com.torsalio.dao.market.GlobalDao;

import d.b.f_2;
import d.b.u;

import java.util.Map;

/**
 * Market endpoints. Each call takes its parameters as one map of names to values.
 */
public interface MarketGlobalApi {

    @f_2(a = "market/globals")
    d.b_2<GlobalDao> queryGlobals(@u Map<String, Object> params);

    /**
     * The fiveup path is read into a FiveDown result.
     */
    @f_2(a = "market/fiveup")
    d.b_2<FiveDown> queryFiveUp(@u Map<String, Object> params);
}
