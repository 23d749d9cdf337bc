package com.torsalio.api;

import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.utils.SignUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APP配置项（getAppConfig），按配置名查询
 */
public class SettingApi {

    /**
     * The reply comes back as its raw text.
     */
    public static void getSetting(String field, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("field", field);
        RetrofitService.tgwApi.fetchAppConfigRaw(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * The reply is read as an HttpResult holding a list of strings.
     */
    public static void getSettingAsync(String field, BaseHttpCallback<List<String>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("field", field);
        callback.onPreRequest();
        RetrofitService.tgwApi.fetchAppConfigList(SignUtils.sign(params)).enqueue(callback);
    }
}
