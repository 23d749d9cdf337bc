package com.torsalio.api;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.dao.FragmentOpenTelDao;
import com.torsalio.utils.SignUtils;

import java.util.HashMap;

/**
 * 静态配置数据（客服电话等）
 */
public class ParamApi {

    public static void fetchWithParam(ResponseCallback<FragmentOpenTelDao> callback) {
        RetrofitService.tgwApi.fetchStaticConfig(SignUtils.sign(new HashMap<String, Object>())).enqueue(callback);
    }
}
