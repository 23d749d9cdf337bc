/*
 * Holds a Volley RequestQueue built from the application context and queues requests on it.
 * requestObject and requestString log their parameters and hand off to VolleyRequest, which posts
 * them and returns either a Gson-parsed object or the raw string, while loadImage queues an
 * ImageRequest that returns a Bitmap. getInstance shares one instance, though the public
 * constructor can still build others, each with its own queue.
 */
package com.torsalio.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.torsalio.app.App;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.utils.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于网络访问
 */
public class HttpManager<T> {
    private static final String logTag = HttpManager.class.getSimpleName();
    public RequestQueue requestQueue;
    private static HttpManager instance;
    public HttpManager(Context context) {
        initQueue(context.getApplicationContext());
    }
    /**
     * The first check skips the lock once the instance exists; the second stops two threads that
     * both saw null from each building one. appContext is ignored after the first call.
     */
    public static HttpManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(appContext);
                }
            }
        }
        return instance;
    }
    /**
     * 初始化请求队列
     *
     * @param context
     */
    private void initQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }
    /**
     * Returns the queue of the shared instance built from App.getApp(), never that of a separately
     * constructed HttpManager.
     */
    public static RequestQueue getRequestQueue() {
        HttpManager httpManager = getInstance(App.getApp());
        return httpManager.requestQueue;
    }
    /**
     * @param responseClass 返回的对象的class
     * @param url           请求地址
     * @param params        请求参数
     * @param callback      请求完成后的回调
     */
    public void requestObject(Class<T> responseClass, String url, Map<String, String> params, VolleyCallback<T> callback) {
        logParams(params);
        new VolleyRequest<T>(responseClass, url, requestQueue, params, callback).send();
    }
    public void requestString(String url, Map<String, String> params, VolleyCallback<String> callback) {
        logParams(params);
        new VolleyRequest<String>(url, requestQueue, params, callback).send();
    }
    /**
     * 图片加载
     * @param url
     * @param callback
     */
    public void loadImage(String url, final VolleyCallback<Bitmap> callback) {
        LogUtil.info(logTag, "image url is:" + url);
        // A maxWidth and maxHeight of 0 keep the image at its decoded size, and RGB_565 stores two
        // bytes per pixel with no alpha.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap bitmap) {
                if (callback != null)
                    callback.onSuccess(bitmap);
            }
        }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (callback != null)
                            callback.onFaild(volleyError);
                    }
                });
        requestQueue.add(imageRequest);
    }
    /**
     * A null params map throws here, before any request is built.
     */
    private void logParams(Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.debug(logTag, json.toString());
    }
}
