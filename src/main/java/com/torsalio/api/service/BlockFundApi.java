/*
 * Declares Retrofit GET calls for sector (block) market data: the sector list, the fund list,
 * sector five-delta-percent figures, the stocks inside a sector and rise/fall statistics. Each
 * method returns an unexecuted Call, and its query map becomes URL parameters.
 */
package com.torsalio.api.service;

import com.torsalio.dao.market.BlockStockDao;
import com.torsalio.dao.market.FundDao;
import com.torsalio.dao.market.PlateDao;
import com.torsalio.dao.market.PlateFiveDeltaPercentDao;
import com.torsalio.dao.market.UpsAndDownDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface BlockFundApi {

    @GET("block/blockList")
    Call<PlateDao> queryPlates(@QueryMap Map<String, Object> params);

    @GET("fund/fundList")
    Call<FundDao> getFundList(@QueryMap Map<String, Object> params);

    @GET("block/fivedeltapercentList")
    Call<PlateFiveDeltaPercentDao> queryPlateFiveDeltaPercent(@QueryMap Map<String, Object> params);

    /**
     * Which sector's stocks come back depends only on the keys the caller puts in params, because
     * the path carries no identifier.
     */
    @GET("block/blockStockList")
    Call<BlockStockDao> getBlockStockList(@QueryMap Map<String, Object> params);

    @GET("risefall/risefallList")
    Call<UpsAndDownDao> getUpsAndDownsStats(@QueryMap Map<String, Object> params);

}
