/*
 * Product list, detail and summary requests go through RetrofitJavaService instead of
 * RetrofitService, and the plain HashMap is sent without SignUtils. getProductListNoUser delegates
 * to getProductList with user id 0. The detail and info calls read the user id from the App's user
 * helper, not from AppCommonUtils. No state is shared between calls, and results arrive through
 * the callback.
 */
package com.torsalio.api.course;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitJavaService;
import com.torsalio.app.App;

import java.util.HashMap;
import java.util.Map;

public class ProductRequest {
    private static final String TAG = ProductRequest.class.getSimpleName();

    /**
     * 获取产品列表，用户 id 传 0
     *
     * @param prroducttype 产品类型
     * @param isrecommend
     * @param sortType
     * @param beginIndex
     * @param recordCount
     * @param callback
     */
    public static void getProductListNoUser(int prroducttype, int isrecommend, int sortType, int beginIndex, int recordCount,
                                            ResponseCallback callback) {
        // User id 0 is sent as userId, so the list request carries no logged-in user.
        int userId = 0;
        getProductList(prroducttype, isrecommend, sortType, beginIndex, recordCount, userId, callback);
    }

    /**
     * 获取产品列表
     *
     * @param prroducttype 产品类型
     * @param isrecommend
     * @param sortType
     * @param beginIndex   页码
     * @param recordCount  每页数量
     * @param clientid     客户id
     * @param callback
     */
    public static void getProductList(int prroducttype, int isrecommend, int sortType, int beginIndex, int recordCount, int clientid,
                                      ResponseCallback callback) {
        // Several keys differ from the Java names: beginIndex is sent as pageNum, recordCount as
        // pageSize and clientid as userId. The product type goes out under the exact key
        // prroducttype.
        Map<String, Object> params = new HashMap<>();
        params.put("prroducttype", prroducttype);
        params.put("isRecommend", isrecommend);
        params.put("sortType", sortType);
        params.put("pageNum", beginIndex);
        params.put("pageSize", recordCount);
        params.put("userId", clientid);

        RetrofitJavaService.tgwApi.getProductList(params).enqueue(callback);
    }

    /**
     * 获取指定产品详情
     *
     * @param productid 项目id
     * @param callback
     */
    public static void getProductDetail(int productid, ResponseCallback callback) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        // Despite its name, this map is never passed through SignUtils; the two Integer fields go
        // to the API as they are.
        Map<String, Object> signedParams = new HashMap<>();
        signedParams.put("productid", productid);
        signedParams.put("userid", userId);

        RetrofitJavaService.tgwApi.getProductDetail(signedParams).enqueue(callback);
    }


    /**
     * 获取指定产品简要信息
     *
     * @param productid 项目id
     * @param callback
     */
    public static void getProductInfo(int productid, ResponseCallback callback) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        // Takes the same two fields as getProductDetail but sends them to a different endpoint.
        Map<String, Object> signedParams = new HashMap<>();
        signedParams.put("productid", productid);
        signedParams.put("userid", userId);

        RetrofitJavaService.tgwApi.getProductInfo(signedParams).enqueue(callback);
    }
}
