/*
 * Wraps one Volley StringRequest that posts form parameters to a URL, with this object as both its
 * success and its error listener. The constructor builds the request and send queues it. The reply
 * reaches the callback as the raw string or, when a response class was given, as a Gson-parsed
 * object, and failures reach its onFaild. The callback is held both in a field and in a
 * WeakReference, and results are delivered only through the reference.
 */
package com.torsalio.navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class VolleyRequest<T> implements Response.ErrorListener, Response.Listener<String> {
    private String url;
    private Class<T> responseClass;
    private Map<String, String> params;
    private RequestQueue requestQueue;
    private StringRequest stringRequest;
    private Response.Listener<String> responseListener;
    private Response.ErrorListener errorListener;
    private static final String logTag = VolleyRequest.class.getSimpleName();
    /**
     * Holding the callback here keeps it reachable for as long as this object is, so
     * callbackRef.get() stays non-null while this request is referenced.
     */
    private VolleyCallback callback;
    private WeakReference<VolleyCallback> callbackRef;
    public VolleyRequest(String url, RequestQueue requestQueue, Map<String, String> params, VolleyCallback callback) {
        this.url = url;
        this.params = params;
        this.requestQueue = requestQueue;
        this.responseListener = this;
        this.errorListener = this;
        this.callback = callback;
        callbackRef = new WeakReference<VolleyCallback>(callback);
        // Fields are set before buildRequest because it captures url and both listeners; in the
        // string constructor responseClass stays null, which selects the raw-string path in
        // onResponse.
        buildRequest();
    }
    public VolleyRequest(Class<T> responseClass, String url, RequestQueue requestQueue, Map<String, String> params, VolleyCallback callback) {
        this.url = url;
        this.responseClass = responseClass;
        this.params = params;
        this.requestQueue = requestQueue;
        this.responseListener = this;
        this.errorListener = this;
        this.callback = callback;
        callbackRef = new WeakReference<VolleyCallback>(callback);
        buildRequest();
    }
    /**
     * Method 1 is Volley's Request.Method.POST. Volley calls getParams when it encodes the body,
     * so the map's contents at send time are what gets posted. The retry policy allows a 20000 ms
     * timeout and one retry before onErrorResponse runs.
     */
    private void buildRequest() {
        // POST请求，参数由getParams提供
        stringRequest = new StringRequest(
                1, url,
                responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                LogUtil.info(logTag, "传入参数:" + params.toString());
                return params;
            }
        };

        LogUtil.info(logTag, "url:"+url);
        //超时请求:20s
        //失败重试:1次
        //失败请求倍后:1(不再倍数)
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                1,
                1.0F));
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (volleyError != null) {
            LogUtil.info(logTag, "访问接口失败:onErrorResponse = " + volleyError.getMessage() + ",url = " + url);
        }
        if(callbackRef.get()!=null){
            callbackRef.get().onFaild(volleyError);
        }
    }
    @Override
    public void onResponse(String response) {
        LogUtil.info(logTag, "访问接口成功:onResponse,url = " + url);
        LogUtil.info(logTag, "返回字符串:" + response);
        try {
            Gson gsonHelper = new Gson();
            LogUtil.info(logTag, "responWeakReference.get() = "+callbackRef.get());

            if(callbackRef.get()==null){

            }
            LogUtil.info(logTag, "responWeakReference.get()2 = "+callbackRef.get());
            if(callbackRef.get()!=null){
                //需要返回对象
                LogUtil.info(logTag, "mClass = "+responseClass);
                if(responseClass!=null){
                    callbackRef.get().onSuccess(gsonHelper.fromJson(response, responseClass));
                }else {
                    //不需要返回对象
                    callbackRef.get().onSuccess(response);
                }
            }
        } catch (Exception e) {
            LogUtil.info(logTag, "访问接口成功:解析JSON异常");
            // Only parsed-object requests report onFaild. An exception from a raw-string
            // callback's onSuccess is only logged, and one from an object callback's onSuccess
            // leads to onFaild after onSuccess has already run.
            if (responseClass != null) {
                LogUtil.info(logTag, "Dao类名:" + responseClass.getSimpleName() + "----请确认解析Dao类合法性");
                if (callbackRef.get() != null) {
                    callbackRef.get().onFaild(new VolleyError());
                }
            }
            e.printStackTrace();
        }
    }
    public void send() {
        // With a null queue nothing is sent and no callback ever fires.
        if (requestQueue != null) {
            requestQueue.add(stringRequest);
        }
    }
}
