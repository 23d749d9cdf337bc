/*
 * Drives an in-app purchase in two steps tied to one PayConfig: the constructor picks, by product
 * type, which server reply to listen for, and pay() sends the matching request. INVESTMENT_COURSE
 * and JIN_NANG listen for 20048 and send a balance purchase. INVESTMENT_SERVICE and TACTICS listen
 * for the 80132 payment reply and pay by order id; TACTICS first creates a signed order over HTTP
 * when no usable order id is set. PLAN listens for 400124, and DA_SHANG listens for 300116 and
 * sends a gift message. Outcomes are reported through the config's callback as onPaySuccess or
 * onPayError, so the handler must exist before pay() is called for the reply to be caught.
 */
package com.torsalio.utils.pay;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.GiftDao;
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
import com.torsalio.request.GiftRequest;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PaymentRequest;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.response.GiftParser;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.PayResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SignUtils;
import com.torsalio.utils.pay2.PayCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the config and the callback read from it; progress is carried by server messages and
 * by the order id that payAlipay stores back into the config.
 */
public class ProductPayHandler implements PayHandler {
    public static final String TAG = ProductPayHandler.class.getSimpleName();
    private PayConfig payConfig;
    /**
     * Read once at construction; some result paths use this field while others call
     * payConfig.getPayCallBack() again, and both give the same object unless the config's callback
     * is replaced.
     */
    private PayCallback payCallBack;


    public ProductPayHandler(PayConfig payConfig) {
        this.payConfig = payConfig;
        payCallBack = payConfig.getPayCallBack();
        // Listeners are registered here, before any request is sent, so a reply arriving right
        // after pay() is not missed.
        dispatchPay();
    }

    /**
     * 根据支付完成后将结果返回不同，设置不同的消息监听器
     */
    private void dispatchPay() {
        // A null product type makes this switch throw NullPointerException; CONG_ZHI and GIFT
        // match no case, so no listener is registered for them.
        PRODUCT_TYPE type = payConfig.getProduct_type();
        switch (type) {
            case INVESTMENT_COURSE://投资课程
            case JIN_NANG://锦囊
                payInvestmentCourse();
                break;
            case INVESTMENT_SERVICE://投顾服务
            case TACTICS://交易策略
                // Both types take their result from the 80132 reply, which answers the order sent
                // by payWithOrderId.
                listenPaymentResult();
                break;
            case PLAN://组合购买
                payStrategyCombination();
                break;
            case DA_SHANG://打赏
                payReward();
                break;
        }
    }

    @Override
    public void pay() {
        // Each case sends the request whose reply the constructor is already listening for.
        PRODUCT_TYPE type = payConfig.getProduct_type();
        switch (type) {
            case INVESTMENT_COURSE://投资课程
            case JIN_NANG://锦囊
                payBalance();
                break;
            case INVESTMENT_SERVICE://投顾服务
                payWithOrderId();
                break;
            case TACTICS://交易策略
                payAlipay();
                break;
            case PLAN://组合购买
                payInvestmentService();
                break;
            // CONG_ZHI and GIFT send nothing and fire no callback from this handler.
            case CONG_ZHI://充值
                break;
            case GIFT:
                break;
            case DA_SHANG://打赏礼物
                payGift(payConfig.getGiftDao());
                break;
            default:
                // Reached by any type not listed above, which is reported as error 13.
                notifyPayError(13, "未知产品类型");
        }
    }

    /**
     * 发送打赏礼物请求
     */
    public void payGift(GiftDao giftDao) {
        BaseActivity activity = payConfig.getBaseActivity();
        int courseid = payConfig.getProductId();
        // A product id of zero or below stops the send, e.g. productId 0 yields error 12 with the
        // message "params error,productId:0".
        if (courseid <= 0) {
            notifyPayError(12, "params error,productId:" + courseid);
        } else {
            // Only sends the gift message; its outcome comes back through the 300116 listener that
            // payReward added.
            GiftRequest.sendGiftMessage(activity, payConfig.getUserId(), courseid, giftDao.getGiftId(),
                    giftDao.getGiveCount(), "", 3);
        }
    }


    /**
     * 监听打赏结果
     */
    public void payReward() {
        final BaseActivity activity = payConfig.getBaseActivity();

        // Result 0 reports success; any other result shows the submit-failed toast and reports
        // error 13, while a message the parser flags as an error is dropped with no callback.
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT, 300116, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive300116");
                ResponseDao responseDao = GiftParser.parseGiftStatus(msg);
                if (!responseDao.isMsgErr()) {
                    int result = responseDao.getResult();
                    LogUtil.log(TAG, "result:" + result);
                    if (result == 0) {
                        AppCommonUtils.getExternalFilesPath(activity);
                        notifyPaySuccess();
                    } else {
                        LogUtil.showToast(activity, activity.getString(R.string.submit_fail));
                        notifyPayError(13, "打赏失败");
                    }
                }
            }
        });
    }

    /**
     * Success carries code 1 and no order id; the reward and combination paths use it.
     */
    private void notifyPaySuccess() {
        PayResult payResult = new PayResult();
        payResult.setCode(1);
        payConfig.getPayCallBack().onPaySuccess(payConfig, payResult);
    }

    /**
     * Unlike the PayError objects built inline elsewhere in this class, this sets the error code
     * as well as the message.
     */
    private void notifyPayError(int errorCode, String msg) {
        PayError payError = new PayError();
        payError.setPayErrorMsg(msg);
        payError.setPayErrorCode(errorCode);
        payConfig.getPayCallBack().onPayError(payConfig, payError);
    }

    /**
     * 余额支付(投资课程/锦囊)
     */
    public void payBalance() {
        BaseActivity activity = payConfig.getBaseActivity();
        // Sends the type's typeValue, product id, price and extend JSON; the reply is handled by
        // the 20048 listener from payInvestmentCourse.
        InvestmentMessages.sendInvestPurchase(activity, payConfig.getUserId(), payConfig.getProduct_type().typeValue, payConfig
                .getProductId(), payConfig.getProductPrice(), payConfig.getExtendJson());
    }

    /**
     * 投资课程支付回调
     */
    public void payInvestmentCourse() {
        final BaseActivity activity = payConfig.getBaseActivity();
        // Listens for the reply to the purchase sent by payBalance.
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20048, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive20048");
                ResponseDao responseDao = ResponseParser3.parseResultWithReason(msg);
                if (!responseDao.isMsgErr()) {
                    int result = responseDao.getResult();
                    if (result == 0) {
                        String orderId = "";
                        JSONObject jsonObject = null;
                        String s = responseDao.getExtend();
                        try {
                            // The order id is read from key "orderid" of the reply's extend JSON;
                            // invalid JSON or a missing key leaves orderId empty, which reports a
                            // parse error instead of success.
                            jsonObject = new JSONObject(s);
                            orderId = jsonObject.getString("orderid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(orderId)) {
                            PayResult payResult = new PayResult();
                            payResult.setCode(1);
                            payResult.setOrderId(orderId);
                            payCallBack.onPaySuccess(payConfig, payResult);
                        } else {
                            PayError payError = new PayError();
                            payError.setPayErrorMsg("解析出错");
                            payCallBack.onPayError(payConfig, payError);
                        }
                    } else if (result == 1) {
                        PayError payError = new PayError();
                        payError.setPayErrorMsg("1=操作失败");
                        payCallBack.onPayError(payConfig, payError);
                    } else if (result == 2) {
                        PayError payError = new PayError();
                        payError.setPayErrorMsg("2=余额不足");
                        payCallBack.onPayError(payConfig, payError);
                    } else if (result == 3) {
                        PayError payError = new PayError();
                        payError.setPayErrorMsg("3=已经购买");
                        payCallBack.onPayError(payConfig, payError);
                    }
                }
            }
        });

    }

    /**
     * 发送组合购买请求
     */

    public void payInvestmentService() {
        final BaseActivity activity = payConfig.getBaseActivity();
        // Sends service id, product id, periods, price and extend JSON; the outcome arrives on the
        // 400124 listener from payStrategyCombination.
        StrategyRequests.sendStrategyPriceUpdate(activity, payConfig.getUserId(), payConfig.getServiceId(), payConfig.getProductId(),
                payConfig.getPeriods(), payConfig.getProductPrice(), payConfig.getExtendJson());
    }

    /**
     * （PLAN 组合购买）
     */
    public void payStrategyCombination() {
        final BaseActivity activity = payConfig.getBaseActivity();
        // This listener does not check isMsgErr and relies on the parsed errorCode instead.
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400124, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "OnReceive400124");
                ResponseDao responseDao = CombinationResponseParser.parseOperateResult(msg);
                int errorCode = responseDao.getErrorCode();
                int result = responseDao.getResult();
                LogUtil.log(TAG, "组合购买结果 errorCode：" + errorCode + " result:" + result);
                // With errorCode 0 the result decides: 0 succeeds, 1 maps to error 10, 2 to error
                // 11, and other values send nothing; any nonzero errorCode becomes error 10 with
                // the retry text.
                if (errorCode == 0) {
                    if (result == 0) {
                        AppCommonUtils.getExternalFilesPath(activity);
                        notifyPaySuccess();
                    } else if (result == 1) {
                        notifyPayError(10, "操作失败");
                    } else if (result == 2) {
                        notifyPayError(11, "余额不足");
                    }
                } else {
                    notifyPayError(10, activity.getString(R.string.please_try_again));
                }

            }
        });
    }

    /**
     * 支付宝支付
     */
    public void payAlipay() {
        if (payConfig == null) return;
        // An order id that is present and not "-1" is paid directly; otherwise a new order is
        // created first and its id stored in the config.
        if (!TextUtils.isEmpty(payConfig.getOrderId()) && !"-1".equals(payConfig.getOrderId())) {
            payWithOrderId();
        } else {
            final BaseActivity activity = payConfig.getBaseActivity();
            final PayCallback callback = payConfig.getPayCallBack();

            // The order is created by a request to the createOrder2 path under the image base URL.
            String url = AppCommonUtils.getImageBaseUrl() + "/tgwapi/myapp/Alipay/createOrder2";

            Map<String, String> params = buildPayParams(payConfig);
            Map<String, String> sortedParams = SignUtils.sortParams(params);
            // The signature is computed over the sorted parameters before "sign" is added, so the
            // sign value is not part of what is signed.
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
                            // Malformed JSON leaves the object null, as does input Gson maps to
                            // null such as an empty string; both report a parse error.
                            aLiPayCreateOrderDao = gsonHelper.fromJson(response, ALiPayCreateOrderDao.class);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (aLiPayCreateOrderDao == null) {
                            payError.setPayErrorMsg("解析出错");
                            callback.onPayError(payConfig, payError);
                            return;
                        }
                        int ret = aLiPayCreateOrderDao.getRet();
                        // Any ret other than 200 is reported with the value appended, e.g. ret 500
                        // gives a message ending in ",ret=500".
                        if (ret != 200) {
                            payError.setPayErrorMsg("网络超时，请稍候再试,ret=" + ret);
                            callback.onPayError(payConfig, payError);
                            return;
                        }

                        // The value read by getRowCount from the first info entry becomes the
                        // config's order id, and payment continues exactly as if the id had been
                        // supplied; no data or an empty list reports an error.
                        if (aLiPayCreateOrderDao.getData() != null && aLiPayCreateOrderDao.getData().getInfo().size() > 0) {
                            //获取最新的订单号
                            String rowCount = aLiPayCreateOrderDao.getData().getInfo().get(0).getRowCount();
                            payConfig.setOrderId(rowCount);
                            payWithOrderId();
                        } else {
                            payError.setPayErrorMsg("网络超时，请稍候再试");
                            callback.onPayError(payConfig, payError);
                        }
                    }

                    @Override
                    public void onFaild(VolleyError error) {
                        LogUtil.log(TAG, "支付宝新下单接口返回：onFaild:" + error.toString());
                        PayError payError = new PayError();
                        payError.setPayErrorMsg("服务器出错");
                        payCallBack.onPayError(payConfig, payError);
                    }
                });
            }
        }

    }

    /**
     * 封装支付宝下单请求参数
     */
    private Map<String, String> buildPayParams(PayConfig payConfig) {

        // The HashMap's order is not relied on, since the caller sorts it before signing;
        // producttype sends 0 for CONG_ZHI and the type's typeValue otherwise.
        Map<String, String> params = new HashMap<String, String>();
        //用户id
        params.put("userid", String.valueOf(payConfig.getUserId()));
        //产品类型
        params.put("producttype", String.valueOf(payConfig.getProduct_type().typeValue == PRODUCT_TYPE.CONG_ZHI.typeValue ? 0 :
                payConfig.getProduct_type().typeValue));
        //购买商品的id
        params.put("productid", String.valueOf(payConfig.getProductId()));
        // The amount is the price's default double string, e.g. 9.9 becomes "9.9" and 10 becomes
        // "10.0".
        params.put("OrderAmount", String.valueOf(payConfig.getProductPrice()));
        // quantity and copies both carry the product count.
        params.put("quantity", String.valueOf(payConfig.getProductCount()));
        params.put("buyuserid", String.valueOf(payConfig.getServiceId()));
        // paytype is fixed at 0 here, while WeChatPayHandler sends -1 in the same field.
        params.put("paytype", String.valueOf(0));
        params.put("timetype", String.valueOf(payConfig.getTimetype()));

        params.put("couponid", String.valueOf(payConfig.getCouponId()));
        params.put("timeunit", String.valueOf(payConfig.getTimeunit()));
        params.put("copies", String.valueOf(payConfig.getProductCount()));
        params.put("ordertype", String.valueOf(payConfig.getOrdertype()));
        LogUtil.log(TAG, params.toString());
        return params;
    }

    /**
     * 按订单号发起支付请求
     */
    public void payWithOrderId() {
        BaseActivity activity = payConfig.getBaseActivity();
        int userId = payConfig.getUserId();
        // Sends the order id with the first argument 1 and no extra JSON; the reply is the 80132
        // message handled by listenPaymentResult.
        PaymentRequest.submitRefundRequest(activity, 1, payConfig.getOrderId(), userId, null);
    }

    /**
     * 监听服务器的支付返回结果，此时可以从payConfig中取出orderid的值
     */
    public void listenPaymentResult() {

        BaseActivity activity = payConfig.getBaseActivity();
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80132, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive80132");
                repayNewDao responseDao = PayResponseParser.buildRepayNew(msg);
                int errorCode = responseDao.getErrorCode();
                // errorCode 0 reports success with the order id held in the config, set by the
                // caller or by payAlipay; 6 is reported with a message starting with 2, and codes
                // other than 0, 1, 3 and 6 produce no callback.
                if (errorCode == 0) {
                    String orderId = payConfig.getOrderId();
                    PayResult payResult = new PayResult();
                    payResult.setCode(1);
                    payResult.setOrderId(orderId);
                    payCallBack.onPaySuccess(payConfig, payResult);
                } else if (errorCode == 1) {
                    PayError payError = new PayError();
                    payError.setPayErrorMsg("1=数据库返回空");
                    payCallBack.onPayError(payConfig, payError);

                } else if (errorCode == 6) {//6=余额不足
                    PayError payError = new PayError();
                    payError.setPayErrorMsg("2=余额不足");
                    payCallBack.onPayError(payConfig, payError);

                } else if (errorCode == 3) {//3=已经购买
                    PayError payError = new PayError();
                    payError.setPayErrorMsg("3=已经购买");
                    payCallBack.onPayError(payConfig, payError);

                }
            }
        });
    }

}
