/*
 * Signs and enqueues two requests on RetrofitService.tgwApi: one submits risk-file metadata for a
 * product, and the other fetches one room's details. The first takes every id from the caller,
 * including the customer id. The second adds the logged-in user's id itself.
 */
package com.torsalio.api.course;

import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.AppCommonUtils;

import java.util.HashMap;
import java.util.Map;

public final class RiskRoomRequest {

    /**
     * 提交风控文件
     *
     * @param productid 产品ID
     * @param risktype  风控类型
     * @param filetype  风控上传材料类型
     * @param userid    客户id
     * @param serviceid 服务人员ID
     * @param callback
     */
    public static void submitRiskFile(int productid, int risktype, int filetype,
                                      int userid, int serviceid, ResponseCallback callback) {
        // Only ids and type codes are sent; this map carries no file content.
        Map<String, Object> params = new HashMap<>();
        params.put("productid", productid);
        params.put("risktype", risktype);
        params.put("filetype", filetype);
        params.put("userid", userid);
        params.put("serviceid", serviceid);
        Map<String, String> signedParams = SignUtils.sign(params);

        RetrofitService.tgwApi.submitRiskFile(signedParams).enqueue(callback);
    }

    /**
     * 传入房间ID查询房间内信息
     *
     * @param roomid   房间ID
     * @param callback
     */
    public static void getRoomDetail(String roomid, BaseHttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The room id stays a String while the user id is an int, and both are converted by
        // SignUtils.sign.
        params.put("userid", AppCommonUtils.getLoginUserId());
        params.put("roomid", roomid);
        Map<String, String> signedParams = SignUtils.sign(params);

        // Takes a BaseHttpCallback instead of a ResponseCallback, and this method does not call
        // onPreEnqueue.
        RetrofitService.tgwApi.getRoomDetail(signedParams).enqueue(callback);
    }
}
