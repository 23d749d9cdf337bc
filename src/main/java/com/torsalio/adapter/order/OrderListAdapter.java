/*
 * Shows a user's orders in a list and drives the actions on them. Each row gets a state label, a
 * type label and, by order state, an action view placed into a frame: pay and cancel for unpaid
 * orders, comment for paid ones, and details for refunded ones. Paying builds a pay configuration
 * and hands it to the pay screen. Cancelling sends a payment request and waits for the reply in a
 * message processor that is registered on the activity at construction. The cancelAllowed flag and
 * the selectedPosition field tie one pending cancel to the row that is removed when a successful
 * reply arrives.
 */
package com.torsalio.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.ViewHolderAdapter;
import com.torsalio.dao.PayDao.ActivityPayConfig;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.product.PRODUCT_TYPE;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.PayResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends ViewHolderAdapter<OrderListDao> {
    public static final String TAG = OrderListAdapter.class.getSimpleName();
    private BaseActivity activity;
    /**
     * This is the row index of the order whose cancel is pending. The reply handler reads it to
     * know which entry to remove.
     */
    private int selectedPosition;
    /**
     * The flag is cleared when a cancel is sent and set again when any reply is handled. This
     * keeps one cancel in flight, so selectedPosition is not overwritten before its reply arrives.
     */
    private boolean cancelAllowed = true;

    public OrderListAdapter(List<OrderListDao> data, BaseActivity activity) {
        super(data);
        this.activity = activity;
        // Registering here means the activity must be non-null when the adapter is built.
        registerMessageProcessor();
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, null);
    }

    @Override
    protected void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        TextView title = (TextView) holder.findView(R.id.order_title);
        TextView time = (TextView) holder.findView(R.id.order_time_text);
        TextView price = (TextView) holder.findView(R.id.order_price);
        TextView state = (TextView) holder.findView(R.id.order_state);
        TextView type = (TextView) holder.findView(R.id.order_type);

        FrameLayout orderFr = (FrameLayout) holder.findView(R.id.fl_pay_type);

        final OrderListDao order = mDataList.get(position);
        int orderState = order.getOrderState();
        int orderType = order.getOrderType();

        // A recycled row still holds the action view from its previous order. Clearing the frame
        // first keeps views from stacking up or showing another state's buttons.
        orderFr.removeAllViews();

        View orderView = null;

        switch (orderState) {
            case 0:
                state.setText("待支付");
                state.setTextColor(context.getResources().getColor(R.color.standard_bule));
                orderView = LayoutInflater.from(context).inflate(R.layout.item_order_unpay, null);
                orderView.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payOrder(order);
                    }
                });
                orderView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap while a cancel is pending only shows a toast. The flag is
                        // reset in the reply handler, not here.
                        if (cancelAllowed) {
                            cancelAllowed = false;
                            cancelOrder(order.getOrderID(), position);
                        } else {
                            LogUtil.showToast((FragmentActivity) activity, "上笔订单取消当中，请稍后重试");
                        }
                    }
                });
                break;
            case 1:
                state.setText("已支付");
                state.setTextColor(context.getResources().getColor(R.color.standard_red));
                orderView = LayoutInflater.from(context).inflate(R.layout.item_order_comment, null);
                orderView.findViewById(R.id.tv_order_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An isComment value of 1 marks an order as already reviewed. Any other
                        // value opens the review screen for this seller, good and order.
                        if (order.getIsComment() != 1) {
                            if (activity != null) {
                                ActivityNavigator.startCombinationAssess((BaseActivity) parent.getContext(), order.getSellerID(),
                                        order.getGoodID(), 1000000, order.getOrderID(), order.getOrderType());
                            }
                        } else {
                            LogUtil.showToast("已评价");
                        }

                    }
                });
                break;
            case 6:
                state.setText("已退款");
                state.setTextColor(context.getResources().getColor(R.color.standard_a9a9a9));
                orderView = LayoutInflater.from(context).inflate(R.layout.item_order_details, null);
                orderView.findViewById(R.id.tv_order_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            ActivityNavigator.startOrderDeal(activity, order.getOrderID());
                        }

                    }
                });
                break;
            // Other states get an empty label and no action view, so the frame stays empty after
            // the clear above.
            default:
                state.setText("");
                break;
        }
        if (orderView != null) {
            orderFr.addView(orderView);
        }
        // Paid orders show the comment view only for order types 2 and 6. Other paid types keep
        // the view in the frame but hidden.
        if (orderState == 1 && orderView != null) {
            if (orderType != 2 && orderType != 6) {
                orderView.setVisibility(View.GONE);
            } else {
                orderView.setVisibility(View.VISIBLE);
            }
        }
        switch (orderType) {
            case 6:
                type.setText("课程");
                break;
            case 2:
                type.setText("计划");
                break;
            case 4:
                type.setText("投顾");
                break;
            case 3:
                type.setText("锦囊");
                break;
            case 8:
                type.setText("策略");
                break;
            default:
                type.setText("");
                break;
        }

        time.setText("创建日期: " + DateTimeUtils.toShortMonthDayTime(order.getOrderTime()));
        title.setText(order.getGoodName());
        // The price is formatted by NumberFormatUtil and suffixed with 元; for example, a formatted
        // 99 becomes '99元'.
        price.setText(NumberFormatUtil.formatNoNegativeZero(order.getOrderPrice()) + "元");
    }

    /**
     * 支付(操作)订单
     */
    private void payOrder(OrderListDao order) {
        String orderId = order.getOrderID();
        int orderState = order.getOrderState();
        // Only unpaid orders (state 0) go to payment, and the button that calls this is bound only
        // in state 0. Any other state opens the order details instead, provided the id is
        // non-empty.
        if (orderState == 0) {
            double goodPrice = order.getOrderPrice();
            String goodName = order.getGoodName();

            int good_id = order.getGoodID();
            int consultant_id = order.getSellerID();
            PRODUCT_TYPE type;
            int orderType = order.getOrderType();
            // Maps the numeric order type to the product type for the pay screen: 4
            // INVESTMENT_SERVICE, 3 JIN_NANG, 2 PLAN, 1 GIFT, 5 DA_SHANG, 6 INVESTMENT_COURSE.
            if (orderType == 4) {
                type = PRODUCT_TYPE.INVESTMENT_SERVICE;
            } else if (orderType == 3) {
                type = PRODUCT_TYPE.JIN_NANG;
            } else if (orderType == 2) {
                type = PRODUCT_TYPE.PLAN;
            } else if (orderType == 1) {
                type = PRODUCT_TYPE.GIFT;
            } else if (orderType == 5) {
                type = PRODUCT_TYPE.DA_SHANG;
            } else if (orderType == 6) {
                type = PRODUCT_TYPE.INVESTMENT_COURSE;
            } else {
                // strategy orders and unknown types are not paid from here
                if (orderType == 8) {
                    PRODUCT_TYPE tactics = PRODUCT_TYPE.TACTICS;
                }
                return;
            }
            String subject = type.typeString;

            // Extra data sent through payment holds the order id and the state as a string; for
            // example, order 'A1' gives order_id 'A1' and order_state '0'. A JSONException is only
            // printed, leaving whatever keys were already put.
            JSONObject json = new JSONObject();
            try {
                json.put("order_id", orderId);
                json.put("order_state", String.valueOf
                        (orderState));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String extendJson = json.toString();
            String consultantIconUrl = order.getHeadPhotoAddress();

            // Coupons are disabled and the period count is fixed at 1. The existing order id is
            // passed along with the price taken from the order.
            ActivityPayConfig activityPayConfig = new ActivityPayConfig.Build()
                    .setProductName(goodName)
                    .setCanUseCoupons(false)
                    .setProductPrice(goodPrice)//实付金额
                    .setProductId(good_id)
                    .setConsultantId(consultant_id)//顾问ID
                    .setConsultantIconUrl(consultantIconUrl)
                    .setProduct_type(type)
                    .setPeriods(1)//分期
                    .setSubject(subject)
                    .setExtendJson(extendJson)
                    .setOrderId(order.getOrderID())
                    .build();
            ActivityNavigator.launchPay((Activity) activity, activityPayConfig);
        } else {
            if (!AppCommonUtils.isEmptyString(orderId)) {
                ActivityNavigator.startOrderDeal(activity, orderId);
            }
        }
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    private void cancelOrder(String orderId, int position) {
        // The row index is stored before the request is sent so the reply handler can remove that
        // row. The user id comes from the current login.
        int userid = AppCommonUtils.getLoginUserId();
        selectedPosition = position;
        PaymentRequest.queryPayResult(activity, userid, orderId);
    }

    /**
     * 注册成功监听
     */
    private void registerMessageProcessor() {
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PAYMENT, 80118,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        msg.getUInt32(51);
                        msg.getUInt32(54);
                        // A result of 0 counts as success. Anything else only shows a failure
                        // toast and re-enables cancelling.
                        int status = PayResponseParser.buildPayResult(msg).getResult();
                        if (status != 0) {
                            LogUtil.showToast(TAG, "失败");
                        } else {
                            // This guards against the list having shrunk since the cancel was
                            // sent. For example, with selectedPosition 3 and only 2 orders left,
                            // nothing is removed and cancelling is re-enabled.
                            if (mDataList.size() == 0 || selectedPosition >= mDataList.size()) {
                                cancelAllowed = true;
                                return;
                            }
                            LogUtil.showToast(TAG, "删除成功");
                            // Removal shifts later orders up one index, and notifyDataSetChanged
                            // redraws the list.
                            mDataList.remove(selectedPosition);
                            notifyDataSetChanged();
                        }
                        cancelAllowed = true;
                    }
                });
    }
}
