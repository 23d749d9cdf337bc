package com.torsalio.request;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;

public class SalesmanRequests {
    /**
     * Besides the caller's values, fields 3200303 and 3200304 are always written with the
     * constants 1 and 100000. serviceId goes in the low field 55, and ids 3200305 to 3200311 are
     * not written.
     */
    public static void sendClassifyProductUpdate(BaseActivity activity, int msgSeqId,
                                                 int serviceId,
                                                 String classifyName,
                                                 int productId,
                                                 int isValid
    ) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_SALEMAN_BUSINESS;
        request.message = activity.createMessage(ServiceType.SVC_SALEMAN_BUSINESS, 32003);
        request.message.addUInt32(54, msgSeqId);
        request.message.addUInt32(55, serviceId);
        request.message.addUtf8(3200302, classifyName);
        request.message.addUInt32(3200303, 1);
        request.message.addUInt32(3200304, 100000);
        request.message.addUInt32(3200312, productId);
        request.message.addUInt32(3200313, isValid);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 32003);
        // The detail line joins every parameter by string concatenation, so a null classifyName is
        // logged as the text null.
        LogUtil.logDetail(activity.getClass().getSimpleName(), "msgSeqID:" + msgSeqId + "-----serviceID:" + serviceId + "-----ClassifyName:" + classifyName + "-----ProductId:" + productId + "-----IsValid:" + isValid);
    }

    /**
     * Writes teacherID and smallTeacherId under 3201901 and 3201902. Unlike message 32003, there
     * is no field 55 and no code-only log line.
     */
    public static void sendTeacherAssistantBinding(BaseActivity activity, int msgSeqId,
                                                   int teacherID,
                                                   int smallTeacherId
    ) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_SALEMAN_BUSINESS;
        request.message = activity.createMessage(ServiceType.SVC_SALEMAN_BUSINESS, 32019);
        request.message.addUInt32(54, msgSeqId);
        request.message.addUInt32(3201901, teacherID);
        request.message.addUInt32(3201902, smallTeacherId);
        activity.sendRequest(request);
        // The detail line labels smallTeacherId as AssistantId, and it is the only log this method
        // writes.
        LogUtil.logDetail(activity.getClass().getSimpleName(), "msgSeqID:" + msgSeqId + "-----TeacherId:" + teacherID + "-----AssistantId:" + smallTeacherId + "-----");
    }

    /**
     * Builds the same 32019 message with the same three fields, but creates and sends it through
     * the channel manager, whose class name becomes the log tag.
     */
    public static void sendTeacherAssistantBinding(ServiceChannelManager serviceChannelManager, int msgSeqId,
                                                   int teacherID,
                                                   int smallTeacherId
    ) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_SALEMAN_BUSINESS;
        request.message = serviceChannelManager.createMessage(ServiceType.SVC_SALEMAN_BUSINESS, 32019);
        request.message.addUInt32(54, msgSeqId);
        request.message.addUInt32(3201901, teacherID);
        request.message.addUInt32(3201902, smallTeacherId);
        serviceChannelManager.sendRequest(request);
        LogUtil.logDetail(serviceChannelManager.getClass().getSimpleName(), "msgSeqID:" + msgSeqId + "-----TeacherId:" + teacherID + "-----AssistantId:" + smallTeacherId + "-----");
    }

}
