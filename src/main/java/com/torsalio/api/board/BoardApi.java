/*
 * Forwards a parameter map built by the caller, unchanged and unsigned, to the board service's
 * plate query. The asynchronous reply, typed as PlateDao, goes to the given callback.
 */
package com.torsalio.api.board;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.dao.market.PlateDao;

import java.util.Map;

/**
 * 板块数据
 */
public class BoardApi {

    /**
     * 查询板块成分股
     */
    public static void queryPlates(Map<String, Object> maps,
                                   final ResponseCallback<PlateDao> callback) {
        RetrofitBoardService.tgwApi.queryPlates(maps).enqueue(callback);
    }


}
