/*
 * Checks a user's existing orders with up to three queries before creating a new order through a
 * signed HTTP request. trigger() reads userId and sends the first query. Each order-list reply
 * either stops at an existing order, which is reported by toast and, when unpaid or unsigned,
 * opened, or it advances queryStep and sends the next query. When the third query comes back
 * empty, createOrder signs the sorted parameters and posts them, opening the gift market when it
 * succeeds.
 */
package com.torsalio.utils.purchase;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.Trigger;
import com.torsalio.callback.VolleyCallback;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.response.CreateOrderDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ApiRequests;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.PayResponseParser;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayOrderHandler implements Trigger {

    public static final String TAG = PayOrderHandler.class.getSimpleName();
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID_UNSIGNED = 1;
    public static final int STATUS_REVIEWING = 2;
    /**
     * Also sent as the product type in every order query and as producttype in createOrder, so
     * changing it changes those requests.
     */
    public static final int STATUS_CREATE_ORDER = 4;
    private int status; // 0 未支付, 1 已支付，未签约, 2 投顾服务正在审核中

    /**
     * Advanced before each follow-up request and never reset.
     */
    private int queryStep = 0; //0 查询未支付，1 未签约, 2 是否正在审核
    private boolean finished = false;
    private ArrayList<OrderListDao> orderList;
    private int userId;
    private int buyUserId;
    /**
     * Sent through String.valueOf, so 99 becomes "99.0".
     */
    private double orderAmount;
    private int productId;
    private BaseActivity activity;
    private int timeType;
    private int timeUnit;
    private int copies;
    private int orderType;

    /**
     * Registers the reply handler only; nothing is queried until trigger() runs, and userId stays
     * 0 until then.
     */
    public PayOrderHandler(BaseActivity activity, int buyUserId, double orderAmount, int productId,
                           int timeType, int timeUnit, int copies, int orderType) {
        this.activity = activity;
        this.buyUserId = buyUserId;
        this.orderAmount = orderAmount;
        this.productId = productId;
        this.timeType = timeType;
        this.timeUnit = timeUnit;
        this.copies = copies;
        this.orderType = orderType;
        init();
    }

    private void init() {
        registerOrderListener();
    }

    private void registerOrderListener() {
        // A non-zero error code is logged and dropped without any toast.
        activity.addMsgProcessor(ServiceType.SVC_PAYMENT, 80116, new MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "addMsgProcessor80116");
                int errCode = msg.getUInt32(51);
                msg.getUInt32(54);
                ResponseDao responseDao = PayResponseParser.buildOrderList(msg);
                if (errCode != 0) {
                    LogUtil.d(TAG, "");
                    return;
                } else {
                    int resultCount = responseDao.getTotalCount();
                    orderList = responseDao.getOrderListDaos();
                    if (queryStep == 0) {
                        if (resultCount == 0) { //如果不存在未支付
                            String state = JsonUtils.buildStateJson(0);
                            queryStep = 1;
                            // The second and third queries differ only in their state JSON (0 and
                            // 1); the first query from trigger has no state.
                            PaymentRequest.submitOrderInfo(activity, STATUS_CREATE_ORDER, 1, userId, 0, 100, state);
                        } else {
                            status = 0;
                            handleStatus();
                        }
                    } else if(queryStep == 1){
                        if (resultCount == 0) { //如果不存在未签约
                            String state = JsonUtils.buildStateJson(1);
                            queryStep = 2;
                            PaymentRequest.submitOrderInfo(activity, STATUS_CREATE_ORDER, 1, userId, 0, 100, state);
                        } else {
                            status = 1;
                            handleStatus();
                        }
                    }else if (queryStep == 2){
                        // Only an empty third reply leads to createOrder.
                        if (resultCount == 0) { //审核通过
                            status = STATUS_CREATE_ORDER;
                        } else{
                            status = 2; //审核中
                        }
                        handleStatus();
                    }

                }
            }
        });
    }

    /**
     * Unpaid and unsigned orders open the first entry in orderList, while a pending review only
     * shows a toast.
     */
    private void handleStatus() {
        switch (status) {
            case STATUS_UNPAID:
                Toast.makeText(activity, "存在未支付的订单", Toast.LENGTH_LONG).show();
                ActivityNavigator.startOrderDeal(activity, orderList.get(0).getOrderID());
                break;
            case STATUS_PAID_UNSIGNED:
                Toast.makeText(activity, "存在已支付，未签约的订单", Toast.LENGTH_LONG).show();
                ActivityNavigator.startOrderDeal(activity, orderList.get(0).getOrderID());
                break;
            case STATUS_REVIEWING:
                Toast.makeText(activity, "投顾服务正在审核中，请耐心等待", Toast.LENGTH_LONG).show();
                break;
            case STATUS_CREATE_ORDER:
                createOrder();
                break;
        }

    }

    /**
     * 根据 "/" 分隔后的第二段返回类型编号
     */
    private int parseType(String type) {
        String[] parts = type.split("/");
        if (parts[1].contains("")) {
            return 1;
        } else if (parts[1].contains("")) {
            return 2;
        } else if (parts[1].contains("")) {
            return 3;
        } else if (parts[1].contains("")) {
            return 4;
        }

        return 0;
    }

    @Override
    public void trigger() {
        // Refreshed on every trigger; the follow-up queries reuse this value.
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        PaymentRequest.submitOrderInfo(activity, STATUS_CREATE_ORDER, 0, userId, 0, 100, null);
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        int userTimeTye = this.timeType;
        // Reads the user id again instead of using the field, so createOrder does not depend on
        // trigger having run.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("OrderAmount", String.valueOf(this.orderAmount));
        params.put("producttype", String.valueOf(STATUS_CREATE_ORDER));
        params.put("productid", String.valueOf(this.productId));
        // Quantity, pay type and coupon are fixed at 1, 0 and 0.
        params.put("quantity", String.valueOf(1));
        params.put("buyuserid", String.valueOf(this.buyUserId));
        params.put("paytype", String.valueOf(0));
        params.put("timetype", String.valueOf(userTimeTye));
        params.put("couponid", String.valueOf(0));
        params.put("timeunit", String.valueOf(this.timeUnit));
        params.put("copies", String.valueOf(this.copies));
        params.put("ordertype", String.valueOf(this.orderType));
        // Every parameter must be added before this call. The sign is computed over the sorted map
        // and added afterwards, so it is not part of the signed data.
        Map<String, String> signParams = SignUtils.sortParams(params);
        String sign = SignUtils.createSign(signParams);
        signParams.put("sign", sign);

        ApiRequests.createOrder(activity, signParams, new VolleyCallback<CreateOrderDao>() {
            @Override
            public void onSuccess(CreateOrderDao resultData) {
                // Any ret other than 200 counts as a failure; on success the first info row's
                // count is parsed as an int, and non-numeric text throws NumberFormatException.
                if (resultData.getRet() != 200) {
                    LogUtil.showToast((FragmentActivity) activity, "订单生成失败！");
                } else {
                    ActivityNavigator.startGiftMarket(activity, Integer.parseInt(resultData.getData().getInfo()
                            .get(0).getRowCount()));
                }
            }


            @Override
            public void onFaild(VolleyError error) {
                LogUtil.showToast((FragmentActivity) activity, "订单生成失败！");
            }
        });
    }
}
