/*
 * Builds and sends payment-service requests. Each static method wraps a message of service type
 * SVC_PAYMENT in a ServiceChannelManager.PendingRequest. The message is created for a numeric
 * command code by the caller (an activity, a fragment or a channel manager) and filled with tagged
 * fields, and the request is then passed to that same caller's sendRequest and the command code is
 * logged. Most field tags are the command code times one hundred plus a position, so command 80115
 * carries tags 8011501 to 8011505. Every message starts with tag 0x36 set to 1. The methods keep
 * no state and return nothing.
 */
package com.torsalio.request;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.AppCommonUtils;

/**
 * 支付接口
 */
public class PaymentRequest {

    /**
     * Sends command 80101 to create an order. The device IP, the merchant ids and the app label
     * are read fresh from AppCommonUtils on every call. Once the request is sent, the whole
     * parameter set is logged under the caller's simple class name.
     */
    public static void createOrder(BaseActivity context, int orderAmount, String orderSubject, String orderBody, String attach,
                                   String deviceInfo, int userId) {
        // peerIp holds the raw lookup only for the emptiness test. ip is the value that is sent
        // and logged, so when AppCommonUtils.isEmptyString reports the lookup empty, the
        // hard-coded default below goes out instead.
        final String peerIp;
        final String IP_DEFAULT = "192.168.1.1";//默认终端IP
        String ip = AppCommonUtils.getIpAddress(App.getApp());
        peerIp = ip;
        if (AppCommonUtils.isEmptyString(peerIp)) {
            ip = IP_DEFAULT;
        }
        String weixinId = AppCommonUtils.getWxAppId();
        String shhId = AppCommonUtils.getWxPartnerId();
        String uScheme = AppCommonUtils.getAppLabel();

        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        // createMessage binds the message to command 80101. The fields that follow use tags
        // 8010101 to 8010110 in order.
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80101);
        pr.message.addUInt32(0x36, 1); //16进制 54
        // The amount is written as a 32-bit unsigned field, while the text fields use addUtf8.
        pr.message.addUInt32(8010101, orderAmount);
        pr.message.addUtf8(8010102, orderSubject);
        pr.message.addUtf8(8010103, orderBody);
        pr.message.addUtf8(8010104, attach);
        pr.message.addUtf8(8010105, ip);
        pr.message.addUtf8(8010106, deviceInfo);
        pr.message.addUInt32(8010107, userId);
        pr.message.addUtf8(8010108, shhId);
        pr.message.addUtf8(8010109, weixinId);
        pr.message.addUtf8(8010110, uScheme);
        // The log lines run only after sendRequest returns, so if it throws, nothing is logged.
        context.sendRequest(pr);
        // The resolved ip is logged here, so the log shows the default when the lookup came back
        // empty.
        String data = "\n请求下单参数： " +
                "\n 总金额:" + orderAmount +
                "\n 商品描述:" + orderSubject +
                "\n商品详情:" + orderBody +
                "\n附加数据：" + attach +
                "\n终端ID：" + ip +
                "\n商品标记:" + deviceInfo +
                "\n用户ID：" + userId +
                "\n商户号:" + shhId +
                "\n微信ID：" + weixinId +
                "\n应用名称:" + uScheme;
        LogUtil.log(context.getClass().getSimpleName(), data);
        // The concatenation gives "sendRequest80101".
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80101);
    }

    /**
     * Sends command 80103 with six string fields, 8010301 to 8010306. The three caller values come
     * first, then the merchant id, the app id and the app label from AppCommonUtils. No IP is read
     * or sent.
     */
    public static void queryOrder(BaseActivity context, String appType, String partnerOrderId, String orderType) {
        String weixinId = AppCommonUtils.getWxAppId();
        String shhId = AppCommonUtils.getWxPartnerId();
        String uScheme = AppCommonUtils.getAppLabel();

        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80103);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUtf8(8010301, appType);
        pr.message.addUtf8(8010302, partnerOrderId);
        pr.message.addUtf8(8010303, orderType);
        pr.message.addUtf8(8010304, shhId);
        pr.message.addUtf8(8010305, weixinId);
        pr.message.addUtf8(8010306, uScheme);

        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80103);
    }

    /**
     * @param orderAmount 订单总金额
     * @param orderSubject 商品描述
     * @param orderBody 商品详情
     * @param attach 附加数据
     * @param deviceInfo 商品标记
     * @param userId 用户ID
     */
    public static void createPptOrder(BaseActivity context, int orderAmount, String orderSubject, String orderBody, String attach,
                                      String deviceInfo, int userId,
                                      int streamNumber, int appId, int orderId, int thirdParty,
                                      String payerId) {
        // Sends command 80113 but reuses tags 8010101 to 8010110 of command 80101 for the shared
        // order fields. It then appends 8010111 to 8010114 for the stream number, the app id, the
        // order id and the third-party value. The IP falls back as in createOrder.
        final String peerIp;
        final String IP_DEFAULT = "192.168.1.1";//默认终端IP
        String ip = AppCommonUtils.getIpAddress(App.getApp());
        peerIp = ip;
        if (AppCommonUtils.isEmptyString(peerIp)) {
            ip = IP_DEFAULT;
        }
        String weixinId = AppCommonUtils.getWxAppId();
        String shhId = AppCommonUtils.getWxPartnerId();
        String uScheme = AppCommonUtils.getAppLabel();

        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80113);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(8010101, orderAmount);
        pr.message.addUtf8(8010102, orderSubject);
        pr.message.addUtf8(8010103, orderBody);
        pr.message.addUtf8(8010104, attach);
        pr.message.addUtf8(8010105, ip);
        pr.message.addUtf8(8010106, deviceInfo);
        pr.message.addUInt32(8010107, userId);
        //商户信息
        pr.message.addUtf8(8010108, shhId);
        pr.message.addUtf8(8010109, weixinId);
        pr.message.addUtf8(8010110, uScheme);
        pr.message.addUInt32(8010111, streamNumber);
        pr.message.addUInt32(8010112, appId);
        pr.message.addUInt32(8010113, orderId);
        pr.message.addUInt32(8010114, thirdParty);

        // Tag 65 is written only when payerId is non-empty. An empty payer therefore adds no field
        // at all, not an empty string.
        if (!AppCommonUtils.isEmptyString(payerId)) {
            pr.message.addUtf8(65, payerId);
        }

        context.sendRequest(pr);
        // Only the resolved terminal address and the command code are logged, not the full
        // parameter set.
        LogUtil.log(context.getClass().getSimpleName(), "PPT 终端地址：" + ip);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80113);
    }

    /**
     * Builds the same 80113 message as createPptOrder, field for field, but creates and sends it
     * through a ServiceChannelManager passed in directly, so no activity is needed. With no caller
     * class to name, the log line has no tag.
     */
    public static void createPptOrderOnConnection(ServiceChannelManager manager, int orderAmount, String orderSubject,
                                                  String orderBody, String attach, String deviceInfo,
                                                  int userId,
                                                  int streamNumber, int appId, int orderId, int thirdParty,
                                                  String payerId) {
        final String peerIp;
        final String IP_DEFAULT = "192.168.1.1";//默认终端IP
        String ip = AppCommonUtils.getIpAddress(App.getApp());
        peerIp = ip;
        if (AppCommonUtils.isEmptyString(peerIp)) {
            ip = IP_DEFAULT;
        }
        String weixinId = AppCommonUtils.getWxAppId();
        String shhId = AppCommonUtils.getWxPartnerId();
        String uScheme = AppCommonUtils.getAppLabel();

        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = manager.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80113);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(8010101, orderAmount);
        pr.message.addUtf8(8010102, orderSubject);
        pr.message.addUtf8(8010103, orderBody);
        pr.message.addUtf8(8010104, attach);
        pr.message.addUtf8(8010105, ip);
        pr.message.addUtf8(8010106, deviceInfo);
        pr.message.addUInt32(8010107, userId);
        //商户信息
        pr.message.addUtf8(8010108, shhId);
        pr.message.addUtf8(8010109, weixinId);
        pr.message.addUtf8(8010110, uScheme);
        pr.message.addUInt32(8010111, streamNumber);
        pr.message.addUInt32(8010112, appId);
        pr.message.addUInt32(8010113, orderId);
        pr.message.addUInt32(8010114, thirdParty);

        if (!AppCommonUtils.isEmptyString(payerId)) {
            pr.message.addUtf8(65, payerId);
        }

        manager.sendRequest(pr);
        LogUtil.logUntagged("sendRequest" + 80113);
    }

    /**
     * Sends command 80115 with five integer fields, 8011501 to 8011505. Tag 65 carries payerId
     * only when it is non-null and non-empty, which is checked inline here rather than through
     * AppCommonUtils.
     */
    public static void submitOrderInfo(BaseActivity context, int appType, int appId, int orderId, int thirdPartyId,
                                       int payType, String payerId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80115);
        pr.message.addUInt32(0x36, 1);

        pr.message.addUInt32(8011501, appType);
        pr.message.addUInt32(8011502, appId);
        pr.message.addUInt32(8011503, orderId);
        pr.message.addUInt32(8011504, thirdPartyId);
        pr.message.addUInt32(8011505, payType);
        if (payerId != null && !"".equals(payerId))
            pr.message.addUtf8(65, payerId);

        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80115);
    }

    /**
     * Writes the same fields and conditions as submitOrderInfo, but a BaseFragment creates and
     * sends the message, and the log tag is the fragment's class name.
     */
    public static void submitOrderInfoFrom(BaseFragment context, int appType, int appId, int orderId, int thirdPartyId,
                                           int payType, String payerId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80115);
        pr.message.addUInt32(0x36, 1);

        pr.message.addUInt32(8011501, appType);
        pr.message.addUInt32(8011502, appId);
        pr.message.addUInt32(8011503, orderId);
        pr.message.addUInt32(8011504, thirdPartyId);
        pr.message.addUInt32(8011505, payType);
        if (payerId != null && !"".equals(payerId))
            pr.message.addUtf8(65, payerId);

        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80115);
    }

    /**
     * Sends command 80117 with the integer stream id at 8011701 and the third-party id as a string
     * at 8011702.
     */
    public static void queryPayResult(BaseActivity context, int streamId, String thirdPartyId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80117);
        pr.message.addUInt32(0x36, 1);

        pr.message.addUInt32(8011701, streamId);
        pr.message.addUtf8(8011702, thirdPartyId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80117);
    }

    /**
     * Sends command 80119 with two fields: the stream id as an integer, then the third-party id as
     * a string.
     */
    public static void cancelOrder(BaseActivity context, int streamId, String thirdPartyId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80119);
        pr.message.addUInt32(0x36, 1);

        pr.message.addUInt32(80011901, streamId);
        pr.message.addUtf8(80011902, thirdPartyId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80119);
    }

    /**
     * Sends command 80121 with the stream id followed by two string fields, payer and deviceInfo.
     * Both strings are always written, even when empty.
     */
    public static void queryPayment(BaseActivity context, int streamId, String payer, String deviceInfo) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80121);
        pr.message.addUInt32(0x36, 1);

        pr.message.addUInt32(8012101, streamId);
        pr.message.addUtf8(8012102, payer);
        pr.message.addUtf8(8012103, deviceInfo);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80121);
    }

    /**
     * Sends command 80129 with eight fields. orderPrice at 8012906 is the only one written through
     * addDecimal, and the rest are 32-bit integers. payer goes to tag 65 only when it is non-null
     * and non-empty.
     */
    public static void submitPaymentDetail(BaseActivity context, int docId, int userId, int appType, int appId, int orderId, double orderPrice,
                                           int streamId, int payType, String payer) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80129);
        pr.message.addUInt32(0x36, 1);

        pr.message.addUInt32(8012901, docId);
        pr.message.addUInt32(8012902, userId);
        pr.message.addUInt32(8012903, appType);
        pr.message.addUInt32(8012904, appId);
        pr.message.addUInt32(8012905, orderId);
        pr.message.addDecimal(8012906, orderPrice);
        pr.message.addUInt32(8012907, streamId);
        pr.message.addUInt32(8012908, payType);
        if (payer != null && !"".equals(payer))
            pr.message.addUtf8(65, payer);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80129);
    }

    /**
     * Sends command 80131. Unlike the other methods, orderId is a string here. payer is always
     * written, at 8013104 rather than at tag 65, and with no emptiness check.
     */
    public static void submitRefundRequest(BaseActivity context, int appType, String orderId, int payType, String payer) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PAYMENT;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PAYMENT, 80131);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(8013101, appType);
        pr.message.addUtf8(8013102, orderId);
        pr.message.addUInt32(8013103, payType);
        pr.message.addUtf8(8013104, payer);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 80131);
    }
}
