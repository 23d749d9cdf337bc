/*
 * Builds request maps for the information-list endpoints, passes each through SignUtils.sign and
 * enqueues the signed map on RetrofitService.tgwApi. Every method therefore returns at once, and
 * its result arrives later through the callback. searchInfoByKey is a fixed-argument shortcut into
 * searchInfo, while getInfoPage and getInfoDefault build their own maps with differently spelled
 * keys.
 */
package com.torsalio.api.course;

import android.text.TextUtils;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

public final class InfoApi
{

    /**
     * 查询资讯列表接口
     */
    public static void searchInfo(int beginIndex, int recordCount,
                                  String column, String author, String fromMedia, String publishUser,
                                  String infoType,
                                  int publishUserId,
                                  String publishTime,
                                  String searchKey,
                                  ResponseCallback callback)
    {
        // The paging keys are always sent. Each filter below is added only when it is non-empty
        // (or, for the user id, positive), so an omitted filter never appears in the request as a
        // blank value.
        Map<String, Object> params = new HashMap<>();
        params.put("beginIndex", beginIndex);
        params.put("recordCount", recordCount);
        if (!TextUtils.isEmpty(column))
            params.put("Column", column);
        if (!TextUtils.isEmpty(author))
            params.put("Author", author);
        if (!TextUtils.isEmpty(fromMedia))
            params.put("FromMedia", fromMedia);
        if (!TextUtils.isEmpty(publishUser))
            params.put("PublishUser", publishUser);
        if (!TextUtils.isEmpty(infoType))
            params.put("InfoType", infoType);
        if (publishUserId > 0)
            params.put("PublishUserId", publishUserId);
        if (!TextUtils.isEmpty(publishTime))
            params.put("PublishTime", publishTime);
        if (!TextUtils.isEmpty(searchKey))
            params.put("SearchKey", searchKey);

        Map<String, Object> signedParams = SignUtils.sign(params);

        RetrofitService.tgwApi.searchInfo(signedParams).enqueue(callback);
    }

    /**
     * 查询资讯
     *
     * @param searchKey 查询关键字
     * @param beginIndex 页码
     *
     */
    public static void searchInfoByKey(String searchKey, int beginIndex, ResponseCallback callback)
    {
        // Example: searchInfoByKey("gold", 2, cb) sends only beginIndex 2, recordCount 15 and
        // SearchKey "gold", because the null filters and the zero user id are all skipped.
        searchInfo(
                beginIndex,
                15,
                null,
                null,
                null,
                null,
                null,
                0,
                null,
                searchKey,
                callback
        );
    }

    /**
     * 获取资讯列表
     *
     * @param beginIndex  页码
     * @param recordCount 记录条数
     */
    public static void getInfoPage(int beginIndex, int recordCount, ResponseCallback callback)
    {
        Map<String, Object> params = new HashMap<>();
        // This endpoint names its paging keys begin and record, not beginIndex and recordCount as
        // searchInfo does.
        params.put("begin", beginIndex);
        params.put("record", recordCount);
        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.getInfoPage(signedParams).enqueue(callback);
    }

    /**
     * 获取资讯列表默认条目
     *
     */
    public static void getInfoDefault(ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Fixed request: select type 0, starting at index 1, three records.
        params.put("selecttype", 0);
        params.put("beginindex", 1);
        params.put("recordcount", 3);
        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.getInfoDefault(signedParams).enqueue(callback);
    }

}
