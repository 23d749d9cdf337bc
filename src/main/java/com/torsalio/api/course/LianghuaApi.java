/*
 * Wraps the strategy endpoints: strategy lookup, a user's strategy trade records, strategy
 * messages, rebalancing lists and return history. Each base method fills a parameter map, signs it
 * with SignUtils.sign and enqueues it on RetrofitService.tgwApi, so calls return immediately and
 * results reach the callback asynchronously. The shorter methods only call a base method with
 * fixed arguments, such as a one-record page or a message id of 0. A change to a base method's
 * keys therefore affects all of its shortcuts.
 */
package com.torsalio.api.course;

import android.text.TextUtils;

import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.app.App;
import com.torsalio.dao.lianghua.StockReturnResultBaseInDao;
import com.torsalio.dao.lianghua.StrategyListDao;
import com.torsalio.dao.lianghua.TradeListDao;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

public final class LianghuaApi
{

    /**
     * 查询策略
     *
     * @param strId       策略Id
     * @param strName     策略名称
     * @param creatorId   创建者Id， 0：未知
     * @param createTime  创建时间
     * @param onlineTime  上线时间
     * @param beginIndex  开始索引
     * @param recordCount 记录条数
     */
    public static void queryStrategies(int strId,
                                       String strName,
                                       String creatorId,
                                       String createTime,
                                       String onlineTime,
                                       int beginIndex,
                                       int recordCount,
                                       BaseHttpCallback callback)
    {
        // Unlike InfoApi.searchInfo, every key is always present: empty or null text fields are
        // sent as empty strings rather than left out.
        Map<String, Object> params = new HashMap<>();
        params.put("inStrId", strId);
        if (TextUtils.isEmpty(strName))
            params.put("inStrName", "");
        else
            params.put("inStrName", strName);
        // creatorId is put as given with no empty check, so a null stays null in the map handed to
        // SignUtils.sign.
        params.put("inCreatorId", creatorId);
        if (TextUtils.isEmpty(createTime))
            params.put("inCreateTime", "");
        else
            params.put("inCreateTime", createTime);
        if (TextUtils.isEmpty(onlineTime))
            params.put("inOnlineTime", "");
        else
            params.put("inOnlineTime", onlineTime);
        params.put("beginIndex", beginIndex);
        params.put("recordCount", recordCount);
        Map<String, Object> signedParams = SignUtils.sign(params);

        RetrofitService.tgwApi.queryStrategies(signedParams).enqueue(callback);
    }

    /**
     * 查询指定ID的策略
     *
     * @param strId 策略ID
     */
    public static void queryStrategy(int strId, BaseHttpCallback callback)
    {
        // Looks up one strategy by id: page 1 with one record, every other filter empty.
        queryStrategies(
                strId,
                null,
                "",
                null,
                null,
                1,
                1,
                callback
        );
    }

    /**
     * 查询策略分页
     *
     * @param beginIndex  开始页码
     * @param recordCount 记录条数
     */
    public static void queryStrategyPage(int beginIndex, int recordCount, BaseHttpCallback callback)
    {
        // Uses strategy id -1, where queryStrategy passes a real id, together with empty filters
        // and the caller's paging values.
        queryStrategies(
                -1,
                null,
                "",
                null,
                null,
                beginIndex,
                recordCount,
                callback
        );
    }

    /**
     * 查询用户购买策略一段时间内的交易记录
     *
     * @param strId      策略Id
     * @param userId     用户ID
     * @param beginDay   起始日期，格式：yyyy-MM-dd
     * @param endDay     结束日期，格式：yyyy-MM-dd
     * @param beginIndex 开始页码
     * @param recordCount 记录条数
     */
    public static void queryUserStrategyRecords(int strId,
                                                int userId,
                                                String beginDay,
                                                String endDay,
                                                int beginIndex,
                                                int recordCount,
                                                BaseHttpCallback callback)
    {
        // Every value goes into the map unchecked; the yyyy-MM-dd date format from the parameter
        // docs must be ensured by the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("inStrId", strId);
        params.put("inUserid", userId);
        params.put("inBeginDay", beginDay);
        params.put("inEndDay", endDay);
        params.put("beginIndex", beginIndex);
        params.put("recordCount", recordCount);

        Map<String, Object> signedParams = SignUtils.sign(params);

        RetrofitService.tgwApi.queryUserStrategyRecords(signedParams).enqueue(callback);
    }

    /**
     * 查询用户购买策略一段时间内的交易记录
     *
     * @param strId    策略Id
     * @param userId   用户ID
     * @param beginDay 起始日期，格式：yyyy-MM-dd
     * @param endDay   结束日期，格式：yyyy-MM-dd
     */
    public static void queryStrategyRecordsByDay(int strId,
                                                 int userId,
                                                 String beginDay,
                                                 String endDay,
                                                 BaseHttpCallback callback)
    {
        // Fetches the date range in one request, page 1 with up to 1000 records, so records past
        // the first 1000 are not requested.
        queryUserStrategyRecords(strId, userId, beginDay, endDay, 1, 1000, callback);
    }

    /**
     * 获取量化留言指定ID之后的数据
     *
     * @param combId    量化策略产品ID
     * @param messageId 留言起始ID
     * @param beginInex 页码
     * @param recordCount 每一页的数量
     */
    public static void queryCombMessages(int combId, int messageId, int beginInex, int recordCount,
                                         ResponseCallback callback)
    {
        // messageId selects the starting message. The shortcuts below either set it to 0 and page
        // normally, or set page 0 with one record to fetch a single message.
        Map<String, Object> params = new HashMap<>();
        params.put("CombID", combId);
        params.put("message_id", messageId);
        params.put("beginindex", beginInex);
        params.put("recordcount", recordCount);

        Map<String, Object> signedParams = SignUtils.sign(params);

        RetrofitService.tgwApi.queryCombMessages(signedParams).enqueue(callback);
    }

    /**
     * 获取指定页的量化留言
     *
     * @param combId    量化策略产品ID
     * @param beginIndex 页码
     */
    public static void queryCombMessagesPage(int combId, int beginIndex, int recordCount, ResponseCallback callback)
    {
        // Passes message id 0, so only the caller's page and page size vary.
        queryCombMessages(combId, 0, beginIndex, recordCount, callback);
    }

    /**
     * 获取指定ID的量化留言的第一条信息
     *
     * @param combId    量化策略产品ID
     * @param messageId 留言ID
     */
    public static void queryCombMessagesFirst(int combId, int messageId, ResponseCallback callback)
    {
        // Page index 0 and record count 1 ask for just one message at the given message id.
        queryCombMessages(combId, messageId, 0, 1, callback);
    }

    /**
     * Sends one message post; every value goes into the map as given, including null names,
     * picture or content.
     */
    public static void publishMessage(int type,
                                      int messageId,
                                      int combId,
                                      int publishUserId,
                                      int receiveUserId,
                                      int isVisible,
                                      String publishUserName,
                                      String publishUserPic,
                                      String content,
                                      ResponseCallback callback)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("messageId", messageId);
        params.put("combId", combId);
        params.put("publishUserId", publishUserId);
        // The key is spelled reciveUserId as the request sends it; renaming it changes the
        // request.
        params.put("reciveUserId", receiveUserId);
        params.put("isVisible", isVisible);
        params.put("publishUserName", publishUserName);
        params.put("publishUserPic", publishUserPic);
        params.put("content", content);
        // The sort number is not a parameter and is always 0.
        params.put("sortno", 0);

        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.publishMessage(signedParams).enqueue(callback);
    }

    public static void sendMessage(int combId, int receiveUserId, String content, ResponseCallback callback)
    {
        // Fills in the sender from the logged-in user: the id and nick come from AppCommonUtils
        // and the icon URL from the app's user helper. Type 1, message id 0 and isVisible 0 are
        // fixed.
        publishMessage(
                1,
                0,
                combId,
                AppCommonUtils.getLoginUserId(),
                receiveUserId,
                0,
                AppCommonUtils.getNick(),
                App.getApp().getUserHelper().getUserInfoDao().getIconUrl(),
                content,
                callback
        );
    }

    /**
     * 接口工具根据状态查询用户的策略
     * @param userId 用户id
     * @param strId 策略id
     * @param stat 策略状态
     */
    public static void getStrategyListByStat(int userId, int strId, int stat, ResponseCallback<StrategyListDao> callback) {
        // Keys here are all lower case (userid, strid, stat), unlike the camel-case keys of
        // queryStrategies.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("strid", strId);
        params.put("stat", stat);

        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.getStrategyListByStat(signedParams).enqueue(callback);
    }

    /**
     * 查询策略调仓信息
     */
    public static void getTradeList(String type, int beginIndex, int recordCount, int productId,
                                    ResponseCallback<TradeListDao> callback) {
        // type is a string here and is sent unchecked; the reply is typed as TradeListDao through
        // the callback.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("beginIndex", beginIndex);
        params.put("recordCount", recordCount);
        params.put("productId", productId);

        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.getTradeList(signedParams).enqueue(callback);
    }

    /**
     * 查询策略历史收益信息
     */
    public static void getStockReturns(int productId, ResponseCallback<StockReturnResultBaseInDao> callback) {
        // Reuses the trade-list key set with an empty type and zero paging, so only productId
        // carries a value.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "");
        params.put("beginIndex", 0);
        params.put("recordCount", 0);
        params.put("productId", productId);

        Map<String, Object> signedParams = SignUtils.sign(params);
        RetrofitService.tgwApi.getStockReturns(signedParams).enqueue(callback);
    }

}
