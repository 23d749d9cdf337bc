/*
 * Runs an Alipay payment for a PayConfig. pay picks one of three server flows by product type, and
 * each flow ends in startAlipaySdk, which calls the SDK's payV2 on a worker thread and posts the
 * result map to a Handler. TACTICS and CONG_ZHI create an order, store its id, then fetch a signed
 * order string; investment services fetch that string directly, using the id already in config;
 * the other listed types fetch the order string and id in one request. The orderId field is shared
 * between these flows and the Handler, which queries the server's trade status before reporting
 * success.
 */
package com.torsalio.utils.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.ALiPayCreateOrderDao;
import com.torsalio.dao.PayDao.ali.ALiPayGetSignInfoDao;
import com.torsalio.dao.PayDao.ali.ALiPayOrderConfirmInfoDao;
import com.torsalio.dao.PayDao.ali.ALiPayOrderInfoDao;
import com.torsalio.dao.PayDao.ali.ALiPayResult;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.pay2.PayCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付
 *
 */
public class AliPayChannel implements PayHandler {
    public static final String TAG = AliPayChannel.class.getSimpleName();

    /**
     * Message code for the SDK result; handleMessage ignores any other what value.
     */
    private static final int PAY_FLAG = 1;

    private PayConfig config;
    private PayCallback callback;
    /**
     * payResult and payError are single instances reused for each report from this channel, so
     * each setPayErrorMsg overwrites the previous message. The response parsers build their own
     * local PayError instead.
     */
    private PayResult payResult;
    private PayError payError;

    public AliPayChannel(PayConfig config) {
        this.config = config;
        // Captured once at construction. PayLauncher installs its wrapping delegate on the config
        // before it constructs the channel, so when launched from there this field holds that
        // delegate.
        this.callback = config.getPayCallBack();
        payResult = new PayResult();
        payError = new PayError();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    ALiPayResult aLiPayResult = new ALiPayResult((Map<String, String>) msg.obj);
                    aLiPayResult.getResult();
                    String aliPayResultStatus = aLiPayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，再向服务端查询交易状态
                    if (TextUtils.equals(aliPayResultStatus, "9000")) {
                        // A 9000 from the SDK counts as success only after the server confirms it.
                        // orderId must already be set: createOrderAndPay and fetchOrderAndPay set
                        // it from their responses, and buildSignParams copies it from config for
                        // investment services.
                        queryTradeStatus(orderId);
                    } else {
                        payError.setPayErrorMsg(aLiPayResult.getMemo());
                        // The SDK's memo text becomes the error message, and no server query is
                        // made.
                        callback.onPayError(config, payError);
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };


    private String orderId;

    @Override
    public void pay() {
        dispatchByProductType();
    }

    private void dispatchByProductType() {
        PRODUCT_TYPE product_type = config.getProduct_type();
        // Product types not listed fall to default, so no request is sent and no callback fires.
        switch (product_type) {

            case TACTICS://策略
            case CONG_ZHI:// 充值
                createOrderAndPay();
                break;
            case INVESTMENT_SERVICE://投顾服务
                requestSignInfo(config);
                break;
            case INVESTMENT_COURSE://投顾课程
            case JIN_NANG://锦囊
            case PLAN://计划
            case GIFT://礼物 支付宝支付
            case DA_SHANG://打赏
                fetchOrderAndPay();
                break;
            default:
                break;
        }
    }


    public void createOrderAndPay() {
        final BaseActivity activity = config.getBaseActivity();
        final PayCallback callback = config.getPayCallBack();
        String payUrl = AppCommonUtils.getImageBaseUrl() + "/tgwapi/myapp/Alipay/createOrder2";


        // Parameters are sorted before the signature is computed over them. sign is added
        // afterwards, so it is not part of its own input.
        Map<String, String> params = SignUtils.sortParams(buildCreateOrderParams(config));

        String signStr = SignUtils.createSign(params);
        params.put("sign", signStr);

        if (params != null) {
            ApiRequests.requestString(activity, payUrl, params, new VolleyCallback() {
                @Override
                public void onSuccess(Object response) {
                    String resp = (String) response;
                    handleOrderResponse(resp);
                }

                // A parse exception leaves dao null, which is reported as a parse error. A ret
                // other than 200 gets a timeout message that includes ret, and an empty info list
                // gets the same message without it.
                public void handleOrderResponse(String resp) {
                    LogUtil.log(TAG, "支付宝新下单接口返回：onSuccess" + resp);
                    Gson helper = new Gson();
                    ALiPayCreateOrderDao dao = null;
                    PayError aPayError = new PayError();
                    try {
                        dao = helper.fromJson(resp, ALiPayCreateOrderDao.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (dao == null) {
                        aPayError.setPayErrorMsg("解析出错");
                        callback.onPayError(config, aPayError);
                        return;
                    }
                    int status = dao.getRet();
                    if (status != 200) {
                        aPayError.setPayErrorMsg("网络超时，请稍候再试," + "ret=" + status);
                        callback.onPayError(config, aPayError);

                        return;
                    }
                    if (dao.getData() != null && dao.getData().getInfo().size() > 0) {
                        ALiPayCreateOrderDao.DataBean.InfoBean infoBean = dao.getData().getInfo().get(0);
                        // The created order's id is read from rowCount of the first info entry.
                        // Storing it on config lets buildSignParams send it as orderId in the next
                        // request.
                        orderId = infoBean.getRowCount();
                        config.setOrderId(orderId);
                        // Chains straight into the sign request with the same config, so the new
                        // order id travels with it.
                        requestSignInfo(config);
                    } else {
                        aPayError.setPayErrorMsg("网络超时，请稍候再试" );
                        callback.onPayError(config, aPayError);
                    }
                }


                @Override
                public void onFaild(VolleyError error) {
                    LogUtil.log(TAG, "支付宝新下单接口返回：onFaild:" + error.toString());
                    payError.setPayErrorMsg("服务器出错");
                    AliPayChannel.this.callback.onPayError(config, payError);
                }
            });
        }
    }


    /**
     * 获取支付宝加签过的字符串，再唤起支付宝 startAlipaySdk
     */
    public void requestSignInfo(PayConfig config) {
        final BaseActivity activity = config.getBaseActivity();
        final PayCallback callback = config.getPayCallBack();

        String payUrl = AppCommonUtils.getImageBaseUrl() + "/tgwapi/myapp/Alipay/getPayInfo2";

        // Same sort-then-sign sequence as the create request, applied to buildSignParams' output.
        Map<String, String> params = SignUtils.sortParams(buildSignParams(config));
        String signStr = SignUtils.createSign(params);
        params.put("sign", signStr);
        if (params != null) {
            ApiRequests.requestString(activity, payUrl, params, new VolleyCallback() {
                @Override
                public void onSuccess(Object response) {
                    String resp = (String) response;
                    handleSignResponse(resp);
                }

                public void handleSignResponse(String resp) {
                    LogUtil.log(TAG, "支付宝获取签名串接口返回：onSuccess" + resp);
                    Gson helper = new Gson();
                    ALiPayGetSignInfoDao dao;
                    PayError aPayError = new PayError();
                    try {
                        dao = helper.fromJson(resp, ALiPayGetSignInfoDao.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        aPayError.setPayErrorMsg("解析出错");
                        callback.onPayError(config, aPayError);
                        return;
                    }
                    int status = dao.getRet();
                    if (status != 200) {
                        aPayError.setPayErrorMsg("网络超时，请稍候再试," + "ret=" + status);
                        callback.onPayError(config, aPayError);

                        return;
                    }

                    // Only the first info entry's orderString is used, and it is passed to the SDK
                    // unchanged.
                    if (dao.getData().getInfo().size() > 0) {
                        ALiPayGetSignInfoDao.DataBean.InfoBean infoBean = dao.getData().getInfo().get(0);
                        String orderString = infoBean.getOrderString();

                        startAlipaySdk(activity, orderString);
                    } else {
                        aPayError.setPayErrorMsg("网络超时，请稍候再试" );
                        callback.onPayError(config, aPayError);
                    }
                }


                @Override
                public void onFaild(VolleyError error) {
                    LogUtil.log(TAG, "支付宝获取签名串接口返回：onFaild:" + error.toString());
                    payError.setPayErrorMsg("服务器出错");
                    AliPayChannel.this.callback.onPayError(config, payError);
                }
            });
        }
    }

    /**
     * 请求支付宝信息 唤起支付宝
     */
    public void startAlipaySdk(final BaseActivity activity, final String orderString) {
        // payV2 blocks until the SDK flow returns, so it runs on a new thread. The second argument
        // asks the SDK to show its loading UI.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = PAY_FLAG;
                msg.obj = result;
                // The result map goes back through the Handler, so handleMessage, not this worker
                // thread, builds ALiPayResult and calls the callbacks.
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 获取信息 唤起支付宝
     */
    public void fetchOrderAndPay() {
        final BaseActivity activity = config.getBaseActivity();
        final PayCallback callback = config.getPayCallBack();

        String payUrl = AppCommonUtils.getImageBaseUrl() + "/tgwapi/myapp/Alipay/getPayInfo";
        // buildOrderParams returns null only after it has reported its own error, and in that case
        // no request is sent.
        Map<String, String> params = buildOrderParams(config);

        if (params != null) {
            ApiRequests.requestString(activity, payUrl, params, new VolleyCallback() {
                @Override
                public void onSuccess(Object response) {
                    String resp = (String) response;
                    handleOrderInfoResponse(resp);
                }

                public void handleOrderInfoResponse(String resp) {
                    Gson helper = new Gson();
                    ALiPayOrderInfoDao dao;
                    PayError aPayError = new PayError();
                    try {
                        dao = helper.fromJson(resp, ALiPayOrderInfoDao.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        aPayError.setPayErrorMsg("解析出错");
                        callback.onPayError(config, aPayError);
                        return;
                    }

                    // A missing data or info object is reported with the timeout message; only a
                    // parse exception produces the parse error.
                    if (dao == null || dao.getData() == null || dao.getData().getInfo() == null) {
                        aPayError.setPayErrorMsg("网络超时，请稍候再试");
                        callback.onPayError(config, aPayError);
                        return;
                    }
                    ALiPayOrderInfoDao.DataBean.InfoBean info = dao.getData().getInfo();
                    String orderString = info.getOrderString();

                    // This response carries the order id alongside the order string, so no
                    // separate create step is needed before the SDK starts.
                    orderId = info.getOrderId();

                    startAlipaySdk(activity, orderString);
                }


                @Override
                public void onFaild(VolleyError error) {
                    payError.setPayErrorMsg("服务器出错");
                    AliPayChannel.this.callback.onPayError(config, payError);
                }
            });
        }
    }

    /**
     * Confirms the trade with the server using the id the SDK flow was started for. Unlike the
     * create and sign requests, these parameters are sent unsigned.
     */
    private void queryTradeStatus(final String orderId) {
        final BaseActivity activity = config.getBaseActivity();

        String payUrl = AppCommonUtils.getImageBaseUrl() + "/tgwapi/myapp/Alipay/getTradeStatus";
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        ApiRequests.requestString(activity, payUrl, params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                String resp = (String) response;
                handleTradeStatusResponse(resp);
            }

            public void handleTradeStatusResponse(String resp) {
                Gson helper = new Gson();
                ALiPayOrderConfirmInfoDao dao = null;
                try {
                    dao = helper.fromJson(resp, ALiPayOrderConfirmInfoDao.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (dao == null || dao.getData() == null || dao.getData().getInfo() == null) {
                    payError.setPayErrorMsg("解析出错");
                    callback.onPayError(config, payError);
                    return;
                }
                String tradeInfo = dao.getData().getInfo();
                // Only info values 1 and 0 reach a callback; any other value ends the flow without
                // calling either method.
                switch (tradeInfo) {
                    case "1"://已经支付
                        // The success result carries only the order id.
                        payResult.setOrderId(orderId);
                        callback.onPaySuccess(config, payResult);
                        break;
                    case "0"://失败
                        payError.setPayErrorMsg("支付失败");
                        callback.onPayError(config, payError);
                        break;
                }
            }


            @Override
            public void onFaild(VolleyError error) {
                payError.setPayErrorMsg("服务器出错");
                callback.onPayError(config, payError);
            }
        });
    }


    /**
     * Builds the unsigned parameters for the single-step getPayInfo request. time comes from
     * extendJson's serviceTimeType for investment services and is 0 for every other type. A
     * missing or unparsable extendJson reports an error through the callback and returns null.
     */
    private Map<String, String> buildOrderParams(PayConfig config) {

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);

        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(config.getUserId()));
        params.put("OrderAmount", String.valueOf(config.getProductPrice()));

        params.put("producttype", String.valueOf(config.getProduct_type().typeValue));
        params.put("productid", String.valueOf(config.getProductId()));
        params.put("quantity", String.valueOf(config.getProductCount()));
        params.put("buyuserid", String.valueOf(config.getServiceId()));

        params.put("paytype", String.valueOf(-2));

        //描述
        params.put("body", String.valueOf("示例产品"));

        params.put("subject", String.valueOf(config.getProductName()));

        params.put("couponid", String.valueOf(config.getCouponId()));


        if (config.getProduct_type() == PRODUCT_TYPE.INVESTMENT_SERVICE) {
            String extend_json = config.getExtendJson();
            if (!TextUtils.isEmpty(extend_json)) {
                try {
                    JSONObject jsonObject = new JSONObject(extend_json);

                    // getString throws JSONException when the key is absent, so a missing
                    // serviceTimeType takes the same error path as malformed JSON.
                    String time = jsonObject.getString("serviceTimeType");
                    params.put("time", time);

                } catch (JSONException e) {
                    e.printStackTrace();
                    payError.setPayErrorMsg("投顾服务 支付宝支付 服务周期 解析服务周期时限出错");
                    callback.onPayError(this.config, payError);
                    return null;
                }
            } else {
                payError.setPayErrorMsg("投顾服务 支付宝支付 服务周期 没有传值");
                callback.onPayError(this.config, payError);
                return null;
            }
        } else {
            params.put("time", "0");
            LogUtil.log(TAG, params.toString());

        }
        return params;
    }

    /**
     * Builds the parameters that createOrderAndPay signs. The product count is sent twice, as
     * quantity and as copies, and timetype, timeunit and ordertype are copied from config as they
     * are.
     */
    private Map<String, String> buildCreateOrderParams(PayConfig config) {

        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(config.getUserId()));


        // 充值类型传 0
        int product_type = config.getProduct_type().typeValue == PRODUCT_TYPE.CONG_ZHI.typeValue ?
                0 : config.getProduct_type().typeValue;
        params.put("producttype", String.valueOf(product_type));
        params.put("productid", String.valueOf(config.getProductId()));

        params.put("OrderAmount", String.valueOf(config.getProductPrice()));
        params.put("quantity", String.valueOf(config.getProductCount()));
        params.put("buyuserid", String.valueOf(config.getServiceId()));

        //ALIPAY = -2;
        params.put("paytype", String.valueOf(-2));

        params.put("timetype", String.valueOf(config.getTimetype()));
        params.put("couponid", String.valueOf(config.getCouponId()));
        params.put("timeunit", String.valueOf(config.getTimeunit()));

        params.put("copies", String.valueOf(config.getProductCount()));
        params.put("ordertype", String.valueOf(config.getOrdertype()));

        LogUtil.log(TAG, params.toString());

        return params;
    }

    /**
     * body defaults to empty and subject to the product name. Investment services replace both
     * with config's subject and copy config's order id into the orderId field, because that flow
     * reaches requestSignInfo without createOrderAndPay setting it.
     */
    private Map<String, String> buildSignParams(PayConfig config) {

        Map<String, String> params = new HashMap<>();
        params.put("orderId", config.getOrderId());
        params.put("OrderAmount", String.valueOf(config.getProductPrice()));


        //描述
        params.put("body", "");

        params.put("subject", config.getProductName());
        if (config.getProduct_type() == PRODUCT_TYPE.INVESTMENT_SERVICE) {
            params.put("body", config.getSubject());
            params.put("subject", config.getSubject());
            orderId = config.getOrderId();

        }
        LogUtil.log(TAG, params.toString());
        return params;
    }


}
