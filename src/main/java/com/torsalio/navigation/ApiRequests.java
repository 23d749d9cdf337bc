/*
 * Wraps each backend endpoint in a static method that joins a base address from AppCommonUtils (or
 * a system property) to a fixed path. Each method passes the parameter map, the response class and
 * the callback to the HttpManager obtained for App.getApp(). Results arrive asynchronously through
 * the VolleyCallback typed to the response class, and no method returns a value. Which base-URL
 * getter a method calls decides which server its request reaches, so moving an endpoint means
 * changing that getter.
 */
package com.torsalio.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.InvestmentDao.InvestmentInfo;
import com.torsalio.dao.NewLiveRoomNoticeDao;
import com.torsalio.dao.response.BehaviorRuleConfigurationDao;
import com.torsalio.dao.response.ClassDefinitionDao;
import com.torsalio.dao.response.CreateOrderDao;
import com.torsalio.dao.response.PdfViewDao;
import com.torsalio.dao.response.Score.EarningsDao;
import com.torsalio.dao.response.Score.ScoreAct;
import com.torsalio.dao.response.Score.ScoreInfo;
import com.torsalio.dao.response.Score.ScoreRecord;
import com.torsalio.dao.response.Score.ScoreSignInfo;
import com.torsalio.dao.response.VerifyIdcardDao;
import com.torsalio.utils.AppCommonUtils;

import java.util.Map;

/**
 * 后台所有请求管理
 **/
public class ApiRequests {
    /**
     * Generic string request: the URL is used exactly as given, with no base address prepended,
     * and the map is forwarded unchanged as the request parameters.
     */
    public static void requestString(final BaseActivity activity, String url, Map<String, String> map,
                                     final VolleyCallback<String> callback) {
        HttpManager.getInstance(App.getApp()).requestString(url, map, callback);
    }


    /**
     * clazz names the class the response is converted into, and the caller must choose it to match
     * T, because the raw Class parameter gives no compile-time check between the two.
     */
    public static <T> void requestObject(Context context, String url, Map<String, String> map,
                                         Class clazz, final VolleyCallback<T> callback) {
        HttpManager.getInstance(App.getApp()).requestObject(clazz, url, map, callback);
    }


    /**
     * Loads an image from an absolute URL through HttpManager.loadImage and delivers the decoded
     * Bitmap only through the callback.
     */
    public static void requestBitmap(final BaseActivity activity, String url,
                                     final VolleyCallback<Bitmap> callback) {
        HttpManager.getInstance(App.getApp()).loadImage(url, callback);
    }


    /**
     * 身份证校验接口
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void verifyIdcard(final BaseActivity activity, Map<String, String> map,
                                    final VolleyCallback<VerifyIdcardDao> callback) {
        // The host comes from the JVM system property tgw.server when it is set, otherwise from
        // the built-in default host. This lets ID card verification be redirected without touching
        // the AppCommonUtils base-URL getters that every other endpoint here uses.
        HttpManager.getInstance(App.getApp())
                .requestObject(VerifyIdcardDao.class, System.getProperty("tgw.server", "http://apis.haoservice.com") + "/idcard/VerifyIdcard", map, callback);
    }


    /**
     * 签名生成接口
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void createSignaturePdf(final BaseActivity activity, Map<String, String> map,
                                          final VolleyCallback<PdfViewDao> callback) {
        // Signature PDF generation uses the API base URL from getApiBaseUrl; the parsed PdfViewDao
        // reaches the caller only through the callback.
        HttpManager.getInstance(App.getApp())
                .requestObject(PdfViewDao.class, AppCommonUtils.getApiBaseUrl()
                        + "/webapi/myapp/Signature/createSignaturePdf2", map, callback);

    }


    /**
     * 查询VIP规则接口
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getVipRule(final BaseActivity activity, Map<String, String> map,
                                  final VolleyCallback<ClassDefinitionDao> callback) {
        // The score endpoints (vip_rule, rule, record, do_get, act and sign_record) all share
        // getSecondaryBaseUrl, so changing that getter moves all of them together.
        HttpManager.getInstance(App.getApp())
                .requestObject(ClassDefinitionDao.class, AppCommonUtils.getSecondaryBaseUrl()
                        + "/score/vip_rule", map, callback);
    }

    /**
     * 查询积分行为规则接口
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getScoreRule(final BaseActivity activity, Map<String, String> map,
                                    final VolleyCallback<BehaviorRuleConfigurationDao> callback) {
        HttpManager.getInstance(App.getApp())
                .requestObject(BehaviorRuleConfigurationDao.class, AppCommonUtils.getSecondaryBaseUrl()
                        + "/score/rule", map, callback);
    }

    /**
     * 查询积分记录接口
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getScoreRecord(final BaseActivity activity, Map<String, String> map,
                                      final VolleyCallback<ScoreRecord> callback) {
        HttpManager.getInstance(App.getApp())
                .requestObject(ScoreRecord.class, AppCommonUtils.getSecondaryBaseUrl()
                        + "/score/record", map, callback);
    }


    /**
     * 获取积分信息接口
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getScoreInfo(final BaseActivity activity, Map<String, String> map,
                                    final VolleyCallback<ScoreInfo> callback) {
        HttpManager.getInstance(App.getApp())
                .requestObject(ScoreInfo.class, AppCommonUtils.getSecondaryBaseUrl()
                        + "/score/do_get", map, callback);
    }


    /**
     * 积分行为接口
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getScoreAct(final Activity activity, Map<String, String> map,
                                   final VolleyCallback<ScoreAct> callback) {
        // Unlike the other score calls, this one accepts a plain Activity, so callers are not
        // required to extend BaseActivity.
        HttpManager.getInstance(App.getApp())
                .requestObject(ScoreAct.class, AppCommonUtils.getSecondaryBaseUrl()
                        + "/score/act", map, callback);
    }


    /**
     * 查询签到记录接口
     *
     * @param context  Context上下文对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getScoreSignRecord(final Context context, Map<String, String> map,
                                          final VolleyCallback<ScoreSignInfo> callback) {
        // Same host as the other score endpoints. Here the URL is built first in a local variable,
        // and the method takes a Context rather than an activity.
        String url = AppCommonUtils.getSecondaryBaseUrl() + "/score/sign_record";
        HttpManager.getInstance(App.getApp())
                .requestObject(ScoreSignInfo.class, url, map, callback);
    }


    /**
     * 查询应用配置接口
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getAppConfig(final BaseActivity activity, Map<String, String> map,
                                    final VolleyCallback<InvestmentInfo> callback) {
        // App configuration uses getBaseUrl, a different getter from the getApiBaseUrl used by
        // createSignaturePdf, although both paths sit under /webapi/myapp.
        HttpManager.getInstance(App.getApp()).requestObject(InvestmentInfo.class, AppCommonUtils
                .getBaseUrl() + "/webapi/myapp/AppConfig/getAppConfigData", map, callback);
    }


    /**
     * 查询收益信息
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getEarnings(final BaseActivity activity, Map<String, String> map,
                                   final VolleyCallback<EarningsDao> callback) {
        // Earnings, order creation and consult notices all go to getImageBaseUrl with paths under
        // /tgwapi/myapp rather than the webapi tree.
        HttpManager.getInstance(App.getApp())
                .requestObject(EarningsDao.class, AppCommonUtils.getImageBaseUrl()
                        + "/tgwapi/myapp/Investment/getEarnings", map, callback);
    }


    /**
     * 生成支付订单
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void createOrder(final BaseActivity activity, Map<String, String> map,
                                   final VolleyCallback<CreateOrderDao> callback) {
        // The parameter map is sent as-is, so the caller must fill in every order field; the
        // CreateOrderDao result comes back only through the callback.
        HttpManager.getInstance(App.getApp())
                .requestObject(CreateOrderDao.class, AppCommonUtils.getImageBaseUrl()
                        + "/tgwapi/myapp/Alipay/createOrder2", map, callback);

    }


    /**
     * 查询通知信息
     *
     * @param activity Activity对象
     * @param map      传递的参数
     * @param callback 回调接口
     */
    public static void getConsultNotice(final BaseActivity activity, Map<String, String> map,
                                        final VolleyCallback<NewLiveRoomNoticeDao> callback) {
        // The notice response is parsed into NewLiveRoomNoticeDao, the same type the live-room
        // notice screens read.
        HttpManager.getInstance(App.getApp())
                .requestObject(NewLiveRoomNoticeDao.class, AppCommonUtils.getImageBaseUrl()
                        + "/tgwapi/myapp/Notice/SelectConsultnotice", map, callback);
    }


}
