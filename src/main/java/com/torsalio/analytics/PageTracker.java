/*
 * Builds analytics events as maps, stamps them with common fields, serializes them with Gson and
 * passes the JSON string to ActivityNavigator.startStatisticsService. Activity, fragment and
 * explicit-name overloads all funnel into sendPageEvent, which adds the base fields and a
 * page_name. One shared instance, created on first use, owns a session id. That id is set from the
 * clock in the constructor and stored in PreferenceCache, and every event carries it. Only
 * app_start also carries device details.
 */
package com.torsalio.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torsalio.app.App;
import com.torsalio.base.BaseFragment;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NetworkUtil;
import com.torsalio.utils.PreferenceCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报其统计信息
 *
 */
public class PageTracker {

    private final static String TAG = PageTracker.class.getSimpleName();
    private PageTracker() {
        // The session id is the construction time, 17 digits from the year down to milliseconds.
        // It is also saved under the key "session".
        sessionId = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        PreferenceCache.getInstance().putString2("session",sessionId);
    }


    private static PageTracker instance = null;
    /**
     * Assigned only in the constructor. addBaseParams reads it on each event.
     */
    private static String sessionId = "";
    /**
     * Builds the instance on the first call and returns that same instance afterwards.
     */
    public static PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }


    /**
     * app开始
     */

    public void trackAppStart(Context context) {
        Map params = new HashMap<String, Object>();
        // Device fields go in first and base fields second, so a key present in both would end up
        // with the base value.
        params = addDeviceParams(params);
        params = addBaseParams("app_start",params);
        sendJson(context, params);
    }

    /**
     * app结束
     */
    public void trackAppEnd(Context context) {
        // Only the base fields are sent; unlike app_start, there is no device data.
        Map params = new HashMap<String, Object>();
        params = addBaseParams("app_end", params);
        sendJson(context, params);
    }
    /**
     * 页面使用统计，不能在Fragment使用
     */
    public void trackPageStart(Context context) {
        // The page name is the activity's simple class name.
        trackPageStart(context,context.getClass().getSimpleName());
    }

    public void trackPageStart(Context context, Map<String, Object> params) {
        trackPageStart(context,context.getClass().getSimpleName(), params);
    }

    public void trackPageEnd(Context context) {
        trackPageEnd(context,context.getClass().getSimpleName());
    }

    /**
     * 页面使用统计，Fragment使用
     */
    public void trackPageStart(BaseFragment fragment) {
        // The fragment's simple class name is the page name, and its host activity serves as the
        // context for sending.
        final String pageName = fragment.getClass().getSimpleName();
        trackPageStart(fragment.getActivity(), pageName);
    }

    public void trackPageEnd(BaseFragment fragment) {
        final String pageName = fragment.getClass().getSimpleName();
        trackPageEnd(fragment.getActivity(), pageName);
    }

    public void trackPageShow(BaseFragment fragment) {
        final String pageName = fragment.getClass().getSimpleName();
        trackPageShow(fragment.getActivity(), pageName);
    }

    public void trackPageHide(BaseFragment fragment) {
        final String pageName = fragment.getClass().getSimpleName();
        trackPageHide(fragment.getActivity(), pageName);
    }

    public void trackClick(Context context, Map<String, Object> params) {
        trackClick(context, context.getClass().getSimpleName(), params);
    }

    public void trackClick(BaseFragment fragment, Map<String, Object> params) {
        final String pageName = fragment.getClass().getSimpleName();
        trackClick(fragment.getActivity(), pageName, params);
    }



    public void trackPageStart(Context context, String pageName) {
        sendPageEvent(context,pageName, "page_start");
    }

    public void trackPageStart(Context context, String pageName, Map<String , Object> params) {
        sendPageEvent(context, pageName, "page_start", params);
    }


    public void trackPageEnd(Context context, String pageName) {
        sendPageEvent(context,pageName, "page_end");
    }

    public void trackPageShow(Context context, String pageName) {
        sendPageEvent(context,pageName, "page_show");
    }

    public void trackPageHide(Context context, String pageName) {
        sendPageEvent(context,pageName, "page_hide");
    }

    public void trackClick(Context context, String pageName, Map<String , Object> params) {
        // The action string "click_even" is sent exactly as written.
        sendPageEvent(context,pageName, "click_even", params);
    }


    /**
     * This overload sends even when pageName is empty, using "" as page_name. The four-argument
     * version does not send in that case.
     */
    public void sendPageEvent(Context context, String pageName, String event) {
        Map params = new HashMap<String, Object>();
        params = addBaseParams(event, params);
        params.put("page_name", TextUtils.isEmpty(pageName) ? "" : pageName);
        sendJson(context, params);
    }

    public void sendPageEvent(Context context, String pageName, String event, Map<String, Object> params) {
        Map objParams = new HashMap<String, Object>();
        // params must not be null, since size() is called on it. The caller's fields are nested
        // under the "paremeter" key, and only when there is at least one field.
        if (params.size() > 0) {
            objParams.put("paremeter", params);
        }

        // Base fields are added to the outer map, so they sit beside the nested caller map rather
        // than inside it.
        objParams = addBaseParams(event, objParams);
        objParams.put("page_name", TextUtils.isEmpty(pageName) ? "" : pageName);
        // Events with an empty or null page name are dropped here.
        if (!TextUtils.isEmpty(pageName)) {
            sendJson(context, objParams);
        }

    }


    public int getUserId() {
        return getLoginUserId();
    }

    public int getLoginUserId() {
        // Reads the stored login id. An empty value becomes "0", which turns into user id 0.
        // Integer.valueOf throws NumberFormatException on non-numeric content.
        String userid = FileUtil2.readInternalFile("LOGIN_USERID_SAVE_FILE");
        String result = AppCommonUtils.defaultZeroIfEmpty(userid);
        return Integer.valueOf(result);
    }

    /**
     * 添加基本公共参数
     */
    public Map addBaseParams(String event, Map params) {
        // Adds the fields to the given map and returns that same map. A null map or a null event
        // skips every put, and the input is returned unchanged. Keys already present with these
        // names are overwritten.
        if (params != null && event != null) {
            params.put("session", sessionId);
            params.put("user_id", getUserId());
            params.put("action", event);
            params.put("platform", "android");
            params.put("mac_address", AppCommonUtils.getUniqueDeviceId());
            params.put("network", NetworkUtil.getNetworkType());
        }

        return params;
    }

    /**
     * 添加创建设备的状态信息
     */
    public Map addDeviceParams(Map params) {
        // Adds the device fields to the given map and returns that same map; a null map is
        // returned unchanged.
        if (params != null) {
            String phobe_model = Build.MODEL;
            String phobe_api = Build.VERSION.SDK;
            String phone_version = Build.VERSION.RELEASE;

            String app_version = App.getApp().getVersionInt() + "";
            String android_id = AppCommonUtils.getAndroidId();
            String device_id = AppCommonUtils.getDeviceId();
            String uuid = AppCommonUtils.getInstallationId();
            String channel = App.getApp().getAppChanelStr();

            String ip = AppCommonUtils.getIpAddress(App.getApp().getApplicationContext());

            params.put("phone_model", phobe_model);
            params.put("phone_sdk", phobe_api);
            params.put("phone_version", phone_version);
            params.put("app_version", app_version);
            params.put("android_id", android_id);
            params.put("device_id", device_id);
            params.put("uuid", uuid);
            params.put("channel", channel);
            String height = DensityUtils.getInstance(App.getApp().getApplicationContext()).getScreenHeight() + "";
            String weight = DensityUtils.getInstance(App.getApp().getApplicationContext()).getScreenWidth() + "";
            // Width comes first: a 1080-wide, 1920-high screen gives "1080*1920".
            String screen_size = weight + "*" + height;
            params.put("screensize", screen_size);
            params.put("teleService", AppCommonUtils.getProvidersName());
            params.put("app_name", AppCommonUtils.getAppLabel());
            params.put("adress_ip", ip);
        }

        return params;
    }

    public void sendEvent(Context context, String action, Map<String, Object> params) {
        // Calls without params, context or action are dropped with no report to the caller.
        // Otherwise the caller's own map is modified by addBaseParams.
        if (params == null || context == null || AppCommonUtils.isEmptyString(action)) {
            return;
        }

        params = addBaseParams(action, params);

        sendJson(context, params);
    }


    public void sendJson(Context context, Map<String, Object> jsonMap) {
        Gson mHelper = new Gson();
        // Gson writes the map in the HashMap's iteration order, so key order in the JSON is not
        // fixed.
        String json = mHelper.toJson(jsonMap);
        LogUtil.log(TAG, "jsonMap:" + json);
        ActivityNavigator.startStatisticsService(context, json);
    }
}
