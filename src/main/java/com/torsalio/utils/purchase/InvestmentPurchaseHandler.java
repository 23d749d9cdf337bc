/*
 * Runs a chain of order-status checks before an investment service is bought, and then decides
 * whether the purchase is new, a same-level renewal or a change of level that needs a priced
 * upgrade. The constructor shows a loading popup and registers three reply handlers on the
 * activity. trigger() sends the first order query, and each order-list reply advances step from 0
 * to 2, sending the next query only when the previous one came back empty. If all three queries
 * are empty, handleStatus sends a product query; its reply compares version levels and then
 * finishes through FinishCallback, shows an unsupported dialog, or requests upgrade pricing whose
 * reply leads to a confirmation popup. step, status, amount, orderList and selection are shared by
 * these handlers, so replies are expected in query order.
 */
package com.torsalio.utils.purchase;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;

import com.google.gson.Gson;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.Trigger;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.PayDao.OrderListDao;
import com.torsalio.dao.RenewUpgradeDao;
import com.torsalio.dao.RenewUpgradeForMoreDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.PayConfirmPop;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.ServiceTypePopWindow;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.request.PaymentRequest;
import com.torsalio.response.ResponseParser3;
import com.torsalio.response.PayResponseParser;
import com.torsalio.ui.ActivityProfessionalInvestment;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class InvestmentPurchaseHandler implements Trigger {
    /**
     * The tag comes from ActivityProfessionalInvestment, so this handler's log lines appear under
     * that activity's name.
     */
    public static final String TAG = ActivityProfessionalInvestment.class.getSimpleName();

    private BaseActivity activity;
    /**
     * Tells handleOrderList which query the next order-list reply answers; it only moves forward
     * and is never reset.
     */
    private int step = 0; // 当前查询步骤 0 ~ 2
    private boolean finished = false;
    private FinishCallback listener;
    private RotatingLoadingPopup loadingPopup;
    /**
     * Replaced by each successful order-list reply; handleStatus opens its first entry.
     */
    private ArrayList<OrderListDao> orderList;
    private int userId;
    private int buyUserId;
    /**
     * Starts as the caller's value, is recomputed for an upgrade and is then replaced by the
     * upgrade reply's price, which the confirmation text shows.
     */
    private double amount;
    private int productId;
    private String productName;
    /**
     * A value of 0 sends the product reply straight down the new-purchase path, whatever services
     * are returned.
     */
    private int currentVersionId;
    /**
     * 0 未支付订单
     * 1 已支付，未签约订单
     * 2 未审核通过
     * 3 服务未开通
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_REVIEWING = 2;
    public static final int STATUS_NOT_OPEN = 3;
    /**
     * Mutated before it reaches the listener: its price is set by updateAmount and its icon on the
     * renewal and upgrade paths.
     */
    private ServiceTypePopWindow.ServiceType selection;
    private int status;

    public InvestmentPurchaseHandler(BaseActivity activity, int buyUserId,
                                     double amount, int productId, String productName,
                                     int currentVersionId, ServiceTypePopWindow.ServiceType selection,
                                     FinishCallback listener) {
        this.activity = activity;
        this.buyUserId = buyUserId;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.currentVersionId = currentVersionId;
        this.listener = listener;
        this.selection = selection;
        // Read once here and reused by every later query and payment request.
        this.userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        init();
        // All three reply handlers must be registered before trigger() sends the first query.
        registerListeners();
    }

    private void init() {
        loadingPopup = new RotatingLoadingPopup(activity);
        loadingPopup.show();
    }

    private void registerListeners() {
        registerOrderListener();
        registerInvestListener();
        registerUpgradeListener();
    }

    private void registerOrderListener() {
        // A non-zero error code is logged and dropped, leaving step unchanged and the loading
        // popup showing.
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
                   handleOrderList(responseDao);
                }
            }
        });
    }

    /**
     * Each step either stops at orders it found or sends the next query. For example, an empty
     * reply at step 0 sets step to 1 and queries again with no state; if that reply holds two
     * orders, status becomes STATUS_PAID and the first order opens.
     */
    private void handleOrderList(ResponseDao responseDao){

        int resultCount = responseDao.getTotalCount();
        orderList = responseDao.getOrderListDaos();
        if (step == 0) {
            if (resultCount == 0) { //如果不存在未支付
                // step is advanced before the request goes out, so its reply is routed to the next
                // branch.
                step = 1;
                PaymentRequest.submitOrderInfo(activity, 
                        4,
                        0, userId, 0,
                        100, null);
            } else {
                status = STATUS_NEW;
                handleStatus();
            }
        } else if (step == 1) {
            if (resultCount == 0) { //如果不存在未签约
                String state = JsonUtils.buildStateJson(1);
                step = 2;
                PaymentRequest.submitOrderInfo(activity,
                        4,
                        1, userId, 0,
                        100, state);
            } else {
                status = STATUS_PAID;
                handleStatus();
            }
        } else if (step == 2) {
            // Both outcomes go through handleStatus, but only STATUS_NOT_OPEN continues the
            // purchase.
            if (resultCount == 0) { //不存在未审核
                status = STATUS_NOT_OPEN;
            } else {
                status = STATUS_REVIEWING; //审核中
            }
            handleStatus();
        }
    }

    public void setListener(FinishCallback listener) {
        this.listener = listener;
    }

    /**
     * The first three statuses show a toast, open the first order in orderList and dismiss the
     * loading popup. STATUS_NOT_OPEN keeps the popup up and hands control to the product-query
     * reply.
     */
    private void handleStatus() {
        switch (status) {
            case STATUS_NEW:
                LogUtil.showToast((FragmentActivity) this.activity, "");
                ActivityNavigator.startOrderDeal(activity, orderList.get(0).getOrderID());
                loadingPopup.dismiss();

                break;
            case STATUS_PAID:
                LogUtil.showToast((FragmentActivity) this.activity, "");
                ActivityNavigator.startOrderDeal(activity, orderList.get(0).getOrderID());
                loadingPopup.dismiss();
                break;
            case STATUS_REVIEWING:
                LogUtil.showToast((FragmentActivity) this.activity, "存在未开通服务,请等待开通");
                ActivityNavigator.startOrderDeal(activity, orderList.get(0).getOrderID());
                loadingPopup.dismiss();
                break;
            case STATUS_NOT_OPEN:
                InvestmentMessages.sendInvestProductQuery(activity, buyUserId, userId,
                        0, 100, 1);
                break;
        }

    }

    private void registerInvestListener() {
        // Runs after the product query. If there is no current version or no service is returned,
        // the order is priced as new (type 113) and returned to the listener at once.
        activity.addMsgProcessor(ServiceType.SVC_INVESTMENT, 20042, new MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "onReceive 20014");
                int errCode = msg.getUInt32(51);
                msg.getUInt32(54);
                ResponseDao responseDao = ResponseParser3.parseServiceList(msg);
                if (errCode != 0) {
                    LogUtil.d(TAG, errCode + "CODE");
                } else {
                    responseDao.getTotalCount();
                    ArrayList<InvestServiceListDao> daos = responseDao.getServiceListDaos();
                    if (currentVersionId == 0 || daos.size() == 0) {
                        //新增
                        loadingPopup.dismiss();
                        updateAmount(113);
                        if (listener != null) {
                            listener.onNormalFinishCallBack(selection);
                        }

                    } else {
                        // Every ServiceVersion is scanned. newLevel takes the level whose id
                        // matches the first returned service, and oldLevel the level matching
                        // currentVersionId; an id with no match leaves its level at 0.
                        ServiceVersion[] usabels = ServiceVersion.values();
                        int newLevel = 0;
                        int oldLevel = 0;
                        // 新等级
                        for (ServiceVersion serviceVersion : usabels) {
                            newLevel = ServiceVersion.toVersionDao(serviceVersion).getVersionId() == daos.get(0).getVersionsID()
                                    ? ServiceVersion.toVersionDao(serviceVersion).getLevel() : newLevel;
                            oldLevel = ServiceVersion.toVersionDao(serviceVersion).getVersionId() == currentVersionId
                                    ? ServiceVersion.toVersionDao(serviceVersion).getLevel() : oldLevel;

                        }
                        // Example: old level 1 and new level 2 show the unsupported dialog; equal
                        // levels renew at type 116; old level 2 and new level 1 go on to the
                        // upgrade request.
                        if (oldLevel < newLevel) {
                            //降级
                            showNotSupportedDialog();
                        } else if (oldLevel == newLevel) {
                            loadingPopup.dismiss();
                            selection.setIconRes(116);
                            updateAmount(116);
                            if (listener != null) {
                                listener.onNormalFinishCallBack(selection);
                            }

                        } else {
                            //升级 进行接口请求
                            selection.setIconRes(115);
                            // Uses the price entry whose unit matches the cycle's type code, times
                            // the day count; for example 100 × 3 gives 300. If no entry matches,
                            // amount keeps its previous value.
                            for (int i = 0; i < selection.getPriceList().size(); i++) {
                                if (selection.getPriceList().get(i).getUnit() == selection.getCycle().getTypeCode()) {
                                    amount = selection.getPriceList().get(i).getPrice() * selection.getDays();
                                    break;
                                }
                            }

                            // For example, a 30-day cycle with 3 gives an order count of 90.
                            int orderCount = selection.getCycle().getDays() * selection.getDays();

                            // The loading popup stays up until registerUpgradeListener receives
                            // the reply to this request.
                            PaymentRequest.submitPaymentDetail(activity, userId,
                                    4,
                                    productId, currentVersionId, orderCount,
                                    amount, daos.get(0).getProductID(), daos.get(0).getVersionsID(),
                                    "");
                        }
                    }

                }
            }
        });
    }

    /**
     * 更新价格
     */
    private void updateAmount(int renewType) {
        // Types 113 and 116 take the matching unit price times the day count. Type 115 rounds the
        // current amount to two decimals, so 123.456 becomes 123.46. Any other type leaves the
        // price at 0.
        double price = 0;
        if (renewType == 113
                || renewType == 116) {
            for (int i = 0; i < selection.getPriceList().size(); i++) {
                if (selection.getCycle().getTypeCode() == selection.getPriceList().get(i).getUnit()) {
                    price = selection.getPriceList().get(i).getPrice() * selection.getDays();
                    break;
                }
            }
        } else if (renewType == 115) {
            DecimalFormat format = new DecimalFormat(
                    "0.00", DecimalFormatSymbols.getInstance(Locale.US));
            price = Double.parseDouble(format.format(amount));
        }
        selection.setPrice(price);
    }

    /**
     * Dismisses the loading popup first. The confirm button starts a dial, and cancel or close
     * dismiss the dialog.
     */
    private void showNotSupportedDialog() {
        loadingPopup.dismiss();
        PayConfirmPop.PayConfirmParams params = PayConfirmPop.PayConfirmParams.create();
        params.setClickableContent(false).setCancelText("")
                .setSureText("")
                .setContentText("示例应用不支持当前操作请联系客服:4000000000");
        final PayConfirmPop popup = new PayConfirmPop(activity, params);
        popup.show();
        popup.setListener(new PayConfirmPop.PayConfirmListener() {
            @Override
            public void comit() {
                ActivityNavigator.dialPhone(activity, "");
            }

            @Override
            public void cancel() {
                if (popup != null) {
                    popup.dismiss();
                }
            }

            @Override
            public void closePop() {
                popup.dismiss();
            }
        });
    }

    private void registerUpgradeListener() {
        activity.addMsgProcessor(ServiceType.SVC_PAYMENT, 80130, new MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.d(TAG, "addMsgProcessor80130");
                // Dismissed before the error check, so the spinner also goes away when the reply
                // fails.
                loadingPopup.dismiss();
                int errCode = msg.getUInt32(51);
                RenewUpgradeDao upgrade = PayResponseParser.buildRenewUpgrade(msg);
                if (errCode != 0) {
                    LogUtil.d(TAG, "");
                    return;
                } else {
                    amount = upgrade.getPrice();
                    String jsonData = upgrade.getExtend();
                    Gson helper = new Gson();
                    // Gson returns null for a null or empty extend string, and showRenewConfirm
                    // then returns without showing anything.
                    RenewUpgradeForMoreDao renewDao = helper.fromJson(jsonData,
                            RenewUpgradeForMoreDao.class);
                    LogUtil.d(TAG, amount + "\n");
                    // A price of zero or below is treated the same as an unsupported change.
                    if (amount <= 0) {
                        showNotSupportedDialog();
                    } else {
                        showRenewConfirm(renewDao);
                    }
                }
            }
        });
    }

    @NonNull
    private void showRenewConfirm(RenewUpgradeForMoreDao renewDao) {
        if (renewDao == null) {
            LogUtil.d(TAG, "");
            return;
        }
        updateAmount(115);
        DecimalFormat format = new DecimalFormat(
                "0.00");
        String content = ""
                + format.format(renewDao.getCost())
                + "</font>元"
                + "<br/>剩余：<font color ='#d42f2f'>"
                + format.format(renewDao.getRemain())
                + "</font>元"
                + "<br/>本人同意将剩余费用作为款项支付变更后的服务费用。经核算,如需变更为" +
                "<font color ='#d42f2f'>"
                + selection.getTitle()
                + "</font>产品,本人还应支付<font color ='#d42f2f'>"
                + format.format(amount)
                + "</font>元"
                + ",本人确认变更业务,并同意支付变更业务后的补充金额。"
                + "变更后的服务类型权利义务的约定,按本人与示例公司新签署的服务协议为准。";
        final PayConfirmPop.PayConfirmParams params = PayConfirmPop.PayConfirmParams.create();
        // The same text is passed both as spanned HTML and as raw content text.
        params.setClickableContent(true).setSpannedContent(Html.fromHtml(content)).
                setCancelText("").
                setSureText("")
                .setShowTitle(true).setTitle("")
                .setContentText(content);

        final PayConfirmPop popup = new PayConfirmPop(activity, params);
        popup.show();
        popup.setListener(new PayConfirmPop.PayConfirmListener() {
            @Override
            public void comit() {
                if (listener != null) {
                    listener.onNormalFinishCallBack(selection);
                }
            }

            @Override
            public void cancel() {
                if (loadingPopup.isShowing())
                    loadingPopup.dismiss();
            }

            @Override
            public void closePop() {

            }
        });
    }

    @Override
    public void trigger() {
        String state = JsonUtils.buildStateJson(0);
        PaymentRequest.submitOrderInfo(activity, 4, 0, userId,
                0, 100, state);
    }

    /**
     * Receives the selection with its price, and on some paths its icon, already updated.
     */
    public interface FinishCallback {
        void onNormalFinishCallBack(ServiceTypePopWindow.ServiceType serviceType);
    }
}
