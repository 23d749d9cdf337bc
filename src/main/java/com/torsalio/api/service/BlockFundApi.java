package com.torsalio.api.service;

import com.torsalio.dao.market.BlockStockDao;
import com.torsalio.dao.market.FundDao;
import com.torsalio.dao.market.PlateDao;
import com.torsalio.dao.market.PlateFiveDeltaPercentDao;
import com.torsalio.dao.market.UpsAndDownDao;

import d.b.f_2;
import d.b.u;

import java.util.Map;

/**
 * Block, fund and rise/fall list endpoints. Every method passes its whole parameter map with the
 * request.
 */
public interface BlockFundApi {

    @f_2(a = "block/blockList")
    d.b_2<PlateDao> queryBlockList(@u Map<String, Object> params);

    @f_2(a = "fund/fundList")
    d.b_2<FundDao> queryFundList(@u Map<String, Object> params);

    @f_2(a = "block/fivedeltapercentList")
    d.b_2<PlateFiveDeltaPercentDao> queryFiveDeltaPercent(@u Map<String, Object> params);

    @f_2(a = "block/blockStockList")
    d.b_2<BlockStockDao> queryBlockStockList(@u Map<String, Object> params);

    /**
     * This path is under risefall, not block or fund.
     */
    @f_2(a = "risefall/risefallList")
    d.b_2<UpsAndDownDao> queryRiseFallList(@u Map<String, Object> params);

}
