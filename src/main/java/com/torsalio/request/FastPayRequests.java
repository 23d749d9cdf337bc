package com.torsalio.request;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;

public class FastPayRequests {
    /**
     * Sends 400119 with three signed fields of its own. requestCount and startIndex go into the
     * low shared ids 61 and 62 rather than code-derived ids, the same pair sendFastPayStatusQuery
     * uses.
     */
    public static void sendFastPayOrderDetail(BaseActivity activity, int tranSeqId, int payStatus, int pageNum, int requestCount, int startIndex) {
        ServiceType serviceType = ServiceType.SVC_FASTPAY;
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = serviceType;
        request.message = activity.createMessage(serviceType, 400119);
        request.message.addUInt32(54, 1);
        // Unlike most builders in this file, the transaction id is written with addInt32 as a
        // signed field, and so are payStatus and pageNum.
        request.message.addInt32(40011901, tranSeqId);
        request.message.addInt32(40011902, payStatus);
        request.message.addInt32(40011903, pageNum);
        request.message.addUInt32(61, requestCount);
        request.message.addUInt32(62, startIndex);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400119);
    }

    /**
     * Uses the same paging pair, fields 61 and 62, as the order-detail query, but carries only the
     * transaction id as a field of its own, under 40011701.
     */
    public static void sendFastPayStatusQuery(BaseActivity activity, int tranSeqId, int requestCount, int startIndex) {
        ServiceType serviceType = ServiceType.SVC_FASTPAY;
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = serviceType;
        request.message = activity.createMessage(serviceType, 400117);
        request.message.addUInt32(54, 1);
        request.message.addInt32(40011701, tranSeqId);
        request.message.addUInt32(61, requestCount);
        request.message.addUInt32(62, startIndex);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400117);
    }

    /**
     * The smallest message here: only askSeqId, written unsigned under 40010101 after field 54.
     */
    public static void sendFastPayAccountQuery(BaseActivity activity, int askSeqId) {
        ServiceType serviceType = ServiceType.SVC_FASTPAY;
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = serviceType;
        request.message = activity.createMessage(serviceType, 400101);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(40010101, askSeqId);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400101);
    }

    /**
     * The amount here is an int written with addUInt32. sendFastPayRefund and
     * sendFastPayWithdrawal instead pass a float amount through addDecimal.
     */
    public static void sendFastPayDeposit(BaseActivity activity, int tranSeqId, int amount, int cardNum) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FASTPAY;
        request.message = activity.createMessage(ServiceType.SVC_FASTPAY, 400103);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(40010301, tranSeqId);
        request.message.addUInt32(40010302, amount);
        request.message.addUInt32(40010303, cardNum);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400103);
    }

    /**
     * quota is a float written with addDecimal, and ridNr is written as UTF-8. How a null ridNr is
     * encoded is left to addUtf8.
     */
    public static void sendFastPayAmountUpdate(BaseActivity activity, int tranSeqId,
                                               String ridNr, float quota, int status) {
        ServiceType serviceType = ServiceType.SVC_FASTPAY;
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = serviceType;
        request.message = activity.createMessage(serviceType, 400105);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(40010501, tranSeqId);
        request.message.addUtf8(40010502, ridNr);
        request.message.addDecimal(40010503, quota);
        request.message.addUInt32(40010504, status);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400105);
    }

    /**
     * ridNr is written before tranSeqId because the calls follow the field ids 40010701 and
     * 40010702, not the parameter order.
     */
    public static void sendFastPayCardBind(BaseActivity activity, int tranSeqId,
                                           String ridNr, int ridType, String rid) {
        ServiceType serviceType = ServiceType.SVC_FASTPAY;
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = serviceType;
        request.message = activity.createMessage(serviceType, 400107);
        request.message.addUInt32(54, 1);
        request.message.addUtf8(40010701, ridNr);
        request.message.addUInt32(40010702, tranSeqId);
        request.message.addUInt32(40010703, ridType);
        request.message.addUtf8(40010704, rid);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400107);
    }

    /**
     * Writes ten fields from the ten parameters after the activity. askSeqId is the first
     * parameter but is written last, as 40010910, so the ids follow position in the message and
     * not in the signature; gender is the only int among the string fields.
     */
    public static void sendFastPayAccountInfo(BaseActivity activity, int askSeqId, int tranSeqId,
                                              String accountName, String cardNr,
                                              int gender, String cellPhone, String mailAddr,
                                              String mailZip, String location, String cardValidDate) {
        ServiceType serviceType = ServiceType.SVC_FASTPAY;
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = serviceType;
        request.message = activity.createMessage(serviceType, 400109);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(40010901, tranSeqId);
        request.message.addUtf8(40010902, accountName);
        request.message.addUtf8(40010903, cardNr);
        request.message.addUInt32(40010904, gender);
        request.message.addUtf8(40010905, cellPhone);
        request.message.addUtf8(40010906, mailAddr);
        request.message.addUtf8(40010907, mailZip);
        request.message.addUtf8(40010908, location);
        request.message.addUtf8(40010909, cardValidDate);
        request.message.addUInt32(40010910, askSeqId);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400109);
    }

    /**
     * Sends 400111 with the transaction id as an unsigned field and askSN as a signed one.
     * sendFastPayRefund writes askSN the same way.
     */
    public static void sendFastPayConfirm(BaseActivity activity, int tranSeqId, int askSN) {
        ServiceType serviceType = ServiceType.SVC_FASTPAY;
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = serviceType;
        request.message = activity.createMessage(serviceType, 400111);
        request.message = activity.createMessage(serviceType, 400111);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(40011101, tranSeqId);
        request.message.addInt32(40011102, askSN);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400111);
    }

    /**
     * The refund amount is a float written as a decimal field between the unsigned transaction id
     * and the signed askSN, giving ids 40011301 to 40011303.
     */
    public static void sendFastPayRefund(BaseActivity activity, int tranSeqId, float amount, int askSN) {
        ServiceType serviceType = ServiceType.SVC_FASTPAY;
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = serviceType;
        request.message = activity.createMessage(serviceType, 400113);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(40011301, tranSeqId);
        request.message.addDecimal(40011302, amount);
        request.message.addInt32(40011303, askSN);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400113);
    }

    /**
     * Uses message code 400121 but writes the ids 40011301 to 40011303, which sendFastPayRefund
     * also uses, plus 40011304 for remarks. Only the code separates this message from a refund.
     * Field 54 is 0 here, while every other builder in this file writes 1.
     */
    public static void sendFastPayWithdrawal(BaseActivity activity, int accountId,
                                             float amount, int withdrawScheme, String remarks) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FASTPAY;
        request.message = activity.createMessage(ServiceType.SVC_FASTPAY, 400121);
        request.message.addUInt32(54, 0);
        request.message.addUInt32(40011301, accountId);
        request.message.addDecimal(40011302, amount);
        request.message.addInt32(40011303, withdrawScheme);
        request.message.addUtf8(40011304, remarks);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 400121);
    }
}
