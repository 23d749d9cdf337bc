/*
 * Builds a signed ad-search request for the given keywords and enqueues it on the shared Retrofit
 * API, so the result reaches the caller's callback asynchronously.
 */
package com.torsalio.api.course;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdSearchRequest {
    /**
     * Position, state, ad id and paging are fixed strings: results start at index 1 and 10 records
     * are requested. The logged-in user's id is converted to text, and only the keywords vary
     * between calls.
     */
    public static void searchAd(String keywords, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("adpositionid", "0");
        params.put("adstate", "1");
        params.put("adid", "0");
        params.put("beginindex", "1");
        params.put("recordcount", "10");
        params.put("userid", String.valueOf(AppCommonUtils.getLoginUserId()));
        params.put("keywords", keywords);
        Map<String, String> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.searchAds(signedParams).enqueue(callback);
    }
}
