package com.torsalio.api;

import com.android.volley.VolleyError;
import com.torsalio.api.retrofit.BaseHttpCallback;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao;
import com.torsalio.dao.InvestmentDao.InvestGeyanDao;
import com.torsalio.dao.InvestmentDao.OperationSuggestDao;
import com.torsalio.dao.InvestmentDao.ShowConsultEarnStateDao;
import com.torsalio.dao.InvestmentDao.TGPoolStockInfoResponDao;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.AppConstants;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 投顾相关接口
 */
public class ConsultApi {

    public interface ConsultCallback<T> {
        /**
         * Gets null when the request fails.
         */
        void callBack(T t);
    }

    /**
     * 投顾课堂视频列表
     */
    public static void listRiskRecords(int userId, int productId, int riskType, int beginIndex, int recordCount,
                                       int serviceId, ResponseCallback<InvestClassRoomDao> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("productid", productId);
        params.put("risktype", riskType);
        params.put("beginindex", beginIndex);
        params.put("recordcount", recordCount);
        params.put("serviceid", serviceId);
        RetrofitService.tgwApi.fetchConsultVideos(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 工作室成员
     */
    public static void queryPrestige(int userId, int serviceId, int roomId, int beginIndex, int productId,
                                     BaseHttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("serviceid", serviceId);
        params.put("roomid", roomId);
        params.put("beginindex", beginIndex);
        params.put("productid", productId);
        callback.onPreRequest();
        RetrofitService.tgwApi.fetchConsultRoomMembers(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 操作建议列表
     */
    public static void listSessions(int beginIndex, int recordCount, int type, String userId, int serviceId,
                                    ResponseCallback<OperationSuggestDao> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("beginindex", beginIndex);
        params.put("recordcount", recordCount);
        params.put("type", type);
        params.put("userid", userId);
        params.put("serviceid", serviceId);
        RetrofitService.tgwApi.fetchOperationSuggestions(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 金股池列表
     */
    public static void listPublishedItems(int userId, int roomId, int type, int beginIndex, int recordCount,
                                          ResponseCallback<TGPoolStockInfoResponDao> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        params.put("type", type);
        params.put("beginindex", beginIndex);
        params.put("recordcount", recordCount);
        RetrofitService.tgwApi.fetchGoldStockPool(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 投资格言
     */
    public static void fetchAll(ResponseCallback<InvestGeyanDao> callback) {
        RetrofitService.tgwApi.fetchMotto(SignUtils.sign(new HashMap<String, Object>())).enqueue(callback);
    }

    /**
     * 直播间密码校验
     */
    public static void verifyLivePassword(int liveId, String password, int userId, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveId);
        params.put("password", password);
        params.put("userid", userId);
        RetrofitService.tgwApi.checkLivePassword(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 工作室收益显示状态
     */
    public static void getConsultShowState(BaseActivity activity, Map<String, String> params,
                                           final ConsultCallback<ShowConsultEarnStateDao> callback) {
        ApiRequests.requestObject(activity, AppCommonUtils.getImageBaseUrl() + AppConstants.consultShowStatePath,
                params, ShowConsultEarnStateDao.class, new VolleyCallback<ShowConsultEarnStateDao>() {
                    @Override
                    public void onSuccess(ShowConsultEarnStateDao data) {
                        callback.callBack(data);
                    }

                    @Override
                    public void onFaild(VolleyError error) {
                        callback.callBack(null);
                    }
                });
    }
}
