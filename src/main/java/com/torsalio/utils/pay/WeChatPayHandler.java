/*
 * Runs a WeChat app payment as a chain of server messages, a result broadcast and a final order
 * query, all tied to one PayConfig. The constructor registers listeners for 80114, 80132 and 80104
 * plus a broadcast receiver before pay() sends anything. pay() either asks the server to create an
 * order from product details (reply 80114) or pays an existing or newly created order id (reply
 * 80132). Both replies yield a PayReq that is stored in wxPayReq and handed to WeChatPay. A
 * success broadcast then triggers an order query whose 80104 reply completes the purchase, and the
 * first success or failure reported unregisters the broadcast receiver.
 */
package com.torsalio.utils.pay;

import com.torsalio.app.App;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.PayDao.PayConfig;
import com.torsalio.dao.PayDao.ali.ALiPayCreateOrderDao;
import com.torsalio.dao.PayDao.ali.PayError;
import com.torsalio.dao.PayDao.ali.PayResult;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.dao.repayNewDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.navigation.WeChatPay;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.PayResponseParser;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.pay2.PayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wxPayReq is shared state: the two reply listeners set it and payWx reads it after the success
 * broadcast.
 */
public class WeChatPayHandler implements PayHandler {
    public static final String TAG = WeChatPayHandler.class.getSimpleName();
    private PayConfig payConfig;
    /**
     * Built once from the config's activity and used by both reply listeners to launch the payment
     * request.
     */
    private final WeChatPay payHelper;
    private PayReq wxPayReq;
    /**
     * Non-null while the receiver is registered and cleared once it is unregistered.
     */
    private BroadcastReceiver resultReceiver;

    public WeChatPayHandler(PayConfig payConfig) {
        this.payConfig = payConfig;
        payHelper = new WeChatPay(payConfig.getBaseActivity());
        // All listeners are registered before pay() so every reply and the broadcast can be
        // caught; the receiver stays registered until a result or failure is reported.
        listenWxPayOrder();
        listenWxOrderStatus();
        listenGoodsOrder();
        registerWxResultReceiver();
    }

    private void registerWxResultReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("FILTER_WX_PAY_RESULT")) {
                    LogUtil.log(TAG, "Broadcast onReceive:FILTER_WX_PAY_RESULT");
                    // A missing extra defaults to 1, which matches no branch, so nothing is
                    // reported and the receiver stays registered.
                    int result = intent.getIntExtra("FILTER_WX_PAY_RESULT_VALUE", 1);
                    // 0 moves on to the order query; -1 and -2 end the payment as failures 0 and
                    // 1.
                    if (result == 0) {
                        payWx();
                    } else if (result == -1) {
                        notifyPayFailed(0, "微信支付发生错误");
                    } else if (result == -2) {
                        notifyPayFailed(1, "微信支付取消");
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FILTER_WX_PAY_RESULT");
        // Registered on the config's activity, which is why unregisterWxResultReceiver unregisters
        // through the same activity.
        payConfig.getBaseActivity().registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * 按产品信息发起微信支付下单
     */
    public void payWithProductInfo() {
        BaseActivity activity = payConfig.getBaseActivity();
        double productPrice = payConfig.getProductPrice();
        // Converts the price into whole hundredths with rounding, e.g. 19.99 * 100 is
        // 1998.9999999999998, which Math.round makes 1999.
        int totalFee = (int) Math.round(productPrice * 100);
        int userId = payConfig.getUserId();
        //目前支付接口具体商品信息传递给后台
        String productName = payConfig.getProductName();
        String inBoday = "星河产品";
        String deviceInfo = "星河产品";
        String attach = "星河产品";
        int productType = payConfig.getProduct_type().typeValue;
        int productId = payConfig.getProductId();
        int buyId = payConfig.getServiceId();
        // payType 1 goes with this order request, and the reply comes back as 80114.
        int payType = 1;
        String extend = payConfig.getExtendJson();
        // 请求微信支付订单交易号
        PaymentRequest.createPptOrder(activity, totalFee, productName, inBoday, deviceInfo, attach, userId, productType, productId, buyId, payType, extend);
    }

    /**
     * 监听服务器下发的微信支付订单，请求微信支付
     */
    public void listenWxPayOrder() {
        BaseActivity activity = payConfig.getBaseActivity();
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80114, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive80114");
                ResponseDao responseDao = PayResponseParser.buildWxPayRequest(msg);
                int errorCode = responseDao.getErrorCode();
                // errorCode 0 carries the PayReq, which is saved for the later order query and
                // launched; 2, 1 and any other code map to failures 2, 0 and 3.
                if (errorCode == 0) {
                    wxPayReq = responseDao.getWXPayDao();
                    payHelper.sendPayRequest(wxPayReq);
                } else if (errorCode == 2) {
                    notifyPayFailed(2, "请到我的订单里完成支付");
                } else if (errorCode == 1) {
                    notifyPayFailed(0, "errorCode == 1");
                } else {
                    notifyPayFailed(3, "获取订单失败,请重试");
                }
            }
        });
    }

    /**
     * 微信支付成功后向服务器查询订单
     */
    public void payWx() {
        // Failure 4 is reported when the broadcast arrives before either listener has stored a
        // PayReq.
        if (wxPayReq == null) {
            notifyPayFailed(4, "WXPayDao 为空！");
        } else {
            // The query reuses three fields of the stored PayReq: extData, sign and nonceStr are
            // passed as the orderId, randNo and userId arguments.
            String orderId= wxPayReq.extData;
            String randNo= wxPayReq.sign;
            String userId= wxPayReq.nonceStr;
            PaymentRequest.queryOrder(payConfig.getBaseActivity(),orderId,randNo,userId);
        }
    }

    /**
     * 接收微信支付结果
     * 此时payConfig的orderid要从80104中取出
     */
    public void listenGoodsOrder() {
        BaseActivity activity = payConfig.getBaseActivity();
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80104, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                ResponseDao responseDao = PayResponseParser.buildPayStatus(msg);
                // A message the parser flags is failure 5; otherwise the order id comes from key
                // "OrderID" of the goods extend JSON, and bad JSON or a missing key is also
                // failure 5.
                if (responseDao.isMsgErr()) {
                    notifyPayFailed(5, "80104 error");
                } else {
                    String orderId = null;
                    JSONObject jsonObject = null;
                    String extend = responseDao.getGoodsDao().getExtend();
                    try {
                        jsonObject = new JSONObject(extend);
                        orderId = jsonObject.getString("OrderID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(orderId)) {
                        // Success is reported with code 0, and this is the only place the class
                        // reports success.
                        notifyPayResult(0, orderId);
                    } else {
                        notifyPayFailed(5, "80104 order is null");
                    }
                }
            }
        });
    }


    private void notifyPayResult(int code, String orderId) {
        PayResult payResult = new PayResult();
        payResult.setCode(code);
        // An empty order id is replaced by "0".
        payResult.setOrderId(TextUtils.isEmpty(orderId) ? "0" : orderId);
        payConfig.getPayCallBack().onPaySuccess(payConfig, payResult);
        // Unregistering after the callback ends broadcast handling for this payment.
        unregisterWxResultReceiver();
    }

    private void unregisterWxResultReceiver() {
        // Skips when the activity is missing or already destroyed; isDestroyed exists only from
        // API 17, hence the version test, and below that level unregistering is tried regardless.
        if (payConfig == null || payConfig.getBaseActivity() == null ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && payConfig.getBaseActivity().isDestroyed())) {
            return;
        }
        if (resultReceiver != null) {
            // Clearing the field makes later success or failure calls skip this block, since
            // unregistering a receiver that is no longer registered throws
            // IllegalArgumentException.
            payConfig.getBaseActivity().unregisterReceiver(resultReceiver);
            // 防止重复注销
            resultReceiver = null;
        }

    }

    private void notifyPayFailed(int errorCode, String msg) {
        PayError payError = new PayError();
        payError.setPayErrorMsg(msg);
        payError.setPayErrorCode(errorCode);
        // Every failure also unregisters the receiver, so a broadcast arriving after a failure is
        // not handled.
        payConfig.getPayCallBack().onPayError(payConfig, payError);
        unregisterWxResultReceiver();
    }

    @Override
    public void pay() {
        // A null product type makes this switch throw NullPointerException.
        PRODUCT_TYPE type = payConfig.getProduct_type();
        switch (type) {
            case INVESTMENT_SERVICE://投顾服务
                // INVESTMENT_SERVICE pays the config's order id directly, with no order creation
                // step.
                startAlipayPayment();
                break;
            case TACTICS://交易策略
                // TACTICS creates an order first when no usable order id is set.
                payAlipay();
                break;
            case DA_SHANG:
            case INVESTMENT_COURSE://订阅课程
            case PLAN://订阅组合
                // DA_SHANG, INVESTMENT_COURSE, PLAN, JIN_NANG, CONG_ZHI and GIFT all create an
                // order from product details and wait for 80114.
                payWithProductInfo();
                break;
            case JIN_NANG://锦囊
                payWithProductInfo();
                break;
            case CONG_ZHI:
                payWithProductInfo();
                break;
            case GIFT://赠送礼物
                payWithProductInfo();
                break;
            default:
                notifyPayFailed(13, "未知产品类型");
                break;
        }
    }

    /**
     * 通过下单接口获取订单号后发起支付
     */
    public void payAlipay() {
        if (payConfig == null) return;
        // A present order id other than "-1" is paid directly.
        if (!TextUtils.isEmpty(payConfig.getOrderId()) && !"-1".equals(payConfig.getOrderId())) {
            startAlipayPayment();
        } else {
            final BaseActivity activity = payConfig.getBaseActivity();
            final PayCallback callback = payConfig.getPayCallBack();

            String url = AppCommonUtils.getImageBaseUrl() + "/tgwapi/myapp/Alipay/createOrder2";

            Map<String, String> params = buildPayParams(payConfig);
            Map<String, String> sortedParams = SignUtils.sortParams(params);
            // The signature covers the sorted parameters before "sign" is added, so the sign value
            // is not part of what is signed.
            String signedParams = SignUtils.createSign(sortedParams);
            sortedParams.put("sign", signedParams);
            if (sortedParams != null) {
                ApiRequests.requestString(activity, url, sortedParams, new VolleyCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        String s = (String) response;
                        handleOrderResponse(s);

                    }

                    public void handleOrderResponse(String response) {
                        LogUtil.log(TAG, "支付宝新下单接口返回：onSuccess" + response);
                        Gson gsonHelper = new Gson();
                        ALiPayCreateOrderDao aLiPayCreateOrderDao = null;
                        PayError payError = new PayError();
                        try {
                            // Malformed JSON, or input Gson maps to null, leaves the object null
                            // and reports a parse error.
                            aLiPayCreateOrderDao = gsonHelper.fromJson(response, ALiPayCreateOrderDao.class);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (aLiPayCreateOrderDao == null) {
                            payError.setPayErrorMsg("解析出错");
                            // These failure paths call the callback directly and so leave the
                            // receiver registered, while onFaild below goes through
                            // notifyPayFailed, which unregisters it.
                            callback.onPayError(payConfig, payError);
                            return;
                        }
                        int ret = aLiPayCreateOrderDao.getRet();
                        // Any ret other than 200 fails with the value appended, e.g. ",ret=500".
                        if (ret != 200) {
                            payError.setPayErrorMsg("网络超时，请稍候再试,ret=" + ret);
                            callback.onPayError(payConfig, payError);
                            return;
                        }

                        if (aLiPayCreateOrderDao.getData() != null && aLiPayCreateOrderDao.getData().getInfo().size() > 0) {
                            //获取最新的订单号
                            String rowCount = aLiPayCreateOrderDao.getData().getInfo().get(0).getRowCount();
                            // The first info entry's getRowCount value becomes the config's order
                            // id before startAlipayPayment submits it.
                            payConfig.setOrderId(rowCount);
                            startAlipayPayment();
                        } else {
                            payError.setPayErrorMsg("网络超时，请稍候再试");
                            callback.onPayError(payConfig, payError);
                        }
                    }

                    @Override
                    public void onFaild(VolleyError error) {
                        // A transport failure is reported as failure 0.
                        notifyPayFailed(0, "服务器出错");
                    }
                });
            }
        }

    }

    /**
     * 封装下单请求参数
     */
    private Map<String, String> buildPayParams(PayConfig payConfig) {

        // The map's order is not relied on, since the caller sorts it before signing; producttype
        // sends 0 for CONG_ZHI and the type's typeValue otherwise.
        Map<String, String> params = new HashMap<String, String>();
        //用户id
        params.put("userid", String.valueOf(payConfig.getUserId()));
        //产品类型
        params.put("producttype", String.valueOf(payConfig.getProduct_type().typeValue == PRODUCT_TYPE.CONG_ZHI.typeValue ? 0 :
                payConfig.getProduct_type().typeValue));
        //购买商品的id
        params.put("productid", String.valueOf(payConfig.getProductId()));
        // The amount is the price's default double string, e.g. 10 becomes "10.0"; quantity and
        // copies both carry the product count.
        params.put("OrderAmount", String.valueOf(payConfig.getProductPrice()));
        params.put("quantity", String.valueOf(payConfig.getProductCount()));
        params.put("buyuserid", String.valueOf(payConfig.getServiceId()));
        // paytype is fixed at -1 for this handler, while ProductPayHandler sends 0.
        params.put("paytype", String.valueOf(-1));
        params.put("timetype", String.valueOf(payConfig.getTimetype()));

        params.put("couponid", String.valueOf(payConfig.getCouponId()));
        params.put("timeunit", String.valueOf(payConfig.getTimeunit()));
        params.put("copies", String.valueOf(payConfig.getProductCount()));
        params.put("ordertype", String.valueOf(payConfig.getOrdertype()));
        LogUtil.log(TAG, params.toString());
        return params;
    }


    /**
     * 按订单号发起支付请求，附带设备IP与微信应用信息
     */
    public void startAlipayPayment() {
        BaseActivity activity = payConfig.getBaseActivity();
        int userId = payConfig.getUserId();
        String orderId = payConfig.getOrderId();
        //商品标题
        String subject = "星河产品";

        String ip = AppCommonUtils.getIpAddress(App.getApp());
        // An empty address lookup falls back to the literal address, so the JSON carries an IP
        // even when the lookup fails.
        String deviceIp = AppCommonUtils.isEmptyString(ip) ? "192.168.1.1" : ip;
        String IP = deviceIp;
        String appID = AppCommonUtils.getWxAppId();
        String partnerID = AppCommonUtils.getWxPartnerId();
        String defaultPartnerID = AppCommonUtils.getWxPartnerIdFallback();
        // The IP, the WeChat app id, the partner id and its fallback, and the subject are packed
        // into the JSON sent with the order.
        String buildPayJson = JsonUtils.buildPayJson(IP, appID, partnerID, defaultPartnerID, subject);
        // Sent with the first argument 2; the reply is the 80132 message handled by
        // listenWxOrderStatus.
        PaymentRequest.submitRefundRequest(activity, 2, orderId, userId, buildPayJson);
    }

    /**
     * 监听服务器返回的支付参数，调起微信支付
     */
    public void listenWxOrderStatus() {
        BaseActivity activity = payConfig.getBaseActivity();
        // Uses the same error mapping as listenWxPayOrder, but the PayReq is parsed from the
        // reply's JSON by JsonUtils.parsePayReq and stored before launch.
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80132, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive80132");
                repayNewDao repayNewDao = PayResponseParser.buildRepayNew(msg);
                int errorCode = repayNewDao.getErrorCode();
                if (errorCode == 0) {
                    String json = repayNewDao.getJson();
                    wxPayReq = JsonUtils.parsePayReq(json);
                    //调起微信支付
                    payHelper.sendPayRequest(wxPayReq);
                } else if (errorCode == 2) {
                    notifyPayFailed(2, "请到我的订单里完成支付");
                } else if (errorCode == 1) {
                    notifyPayFailed(0, "errorCode == 1");
                } else {
                    notifyPayFailed(3, "获取订单失败,请重试");
                }
            }
        });
    }

}
