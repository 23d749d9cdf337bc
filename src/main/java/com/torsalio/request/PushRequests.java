/*
 * Builds and sends push-service requests tagged SVC_MESSAGE_PUSH_SERVICE: subscribe as code 70001,
 * unsubscribe as 70003 and message confirmation as 70005. Each request has two builders that write
 * the same fields. One takes a BaseActivity, which creates and sends the message; the other takes
 * a ServiceChannelManager and returns without sending when it is null. All write the user ID under
 * tag 55 and a value under tag 54, which is the device ID when subscribing and a fixed 1
 * otherwise.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.MessgeDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * 推送服务类
 */
public class PushRequests {
    private final static String TAG = PushRequests.class.getSimpleName();

    /**
     * 订阅推送服务
     *
     * @param activity 上下文
     * @param userId   用户ID
     * @param deviceId 设备ID
     */
    public static void sendPushSubscribe(BaseActivity activity, int userId, int deviceId) {
        // The activity must be non-null, as there is no null check here. Fields: deviceId in 54,
        // userId in 55, a fixed 1 in 7000101, and the JSON text from
        // JsonUtils.buildAppVersionJson() as UTF-8 in 65.
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
                70001);
        request.message.addUInt32(54, deviceId);
        request.message.addUInt32(55, userId);
        request.message.addUInt32(7000101, 1);
        String versionCode = JsonUtils.buildAppVersionJson();
        request.message.addUtf8(65, versionCode);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 70001);
    }

    /**
     * 订阅推送服务
     *
     * @param helper   网络管理器
     * @param userId   用户ID
     * @param deviceId 设备ID
     */
    public static void sendPushSubscribe(ServiceChannelManager helper, int userId, int deviceId) {
        // A null helper returns before anything is built. Otherwise the fields match the activity
        // variant, but no log line is written.
        if (helper == null) return;
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE;
        request.message = helper.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
                70001);
        request.message.addUInt32(54, deviceId);
        request.message.addUInt32(55, userId);
        request.message.addUInt32(7000101, 1);
        String versionCode = JsonUtils.buildAppVersionJson();
        request.message.addUtf8(65, versionCode);
        helper.sendRequest(request);
    }

    /**
     * 取消订阅推送服务
     *
     * @param activity 上下文对象
     * @param userId   用户ID
     */
    public static void sendPushUnsubscribe(BaseActivity activity, int userId) {
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
                70003);
        // Unsubscribe writes a fixed 1 in tag 54 rather than a device ID, with userId in 55 and 1
        // in 7000301; the log line includes the user ID.
        request.message.addUInt32(54, 1);
        request.message.addUInt32(55, userId);
        request.message.addUInt32(7000301, 1);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "退订推送服务sendRequest" + 70003 + " userID:" + userId);
    }

    /**
     * 取消订阅推送服务
     * @param helper   网络管理器
     * @param userId   用户ID
     */
    public static void sendPushUnsubscribe(ServiceChannelManager helper, int userId) {
        // Returns early on a null helper; the log tag is the helper's class name rather than a
        // screen's.
        if (helper == null) return;
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE;
        request.message = helper.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
                70003);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(55, userId);
        request.message.addUInt32(7000301, 1);
        helper.sendRequest(request);
        LogUtil.log(helper.getClass().getSimpleName(), "退订推送服务sendRequest" + 70003 + " userID:" + userId);
    }

    /**
     * 消息确认
     *
     * @param activity 上下文对象
     * @param userId   用户ID
     * @param list     信息列表
     */
    public static void sendMessageConfirm(BaseActivity activity, int userId, ArrayList<MessgeDao> list) {
        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE;
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
                70005);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(55, userId);
        // The count comes from list.size() before the loop, so it matches the entries added. The
        // list must be non-null, and an empty list still sends 70005 with zero entries.
        int arraySize = list.size();
        final Sequence inputSequence = request.message.addSequence(7000501, arraySize);

        for (MessgeDao dao : list) {
            final FieldSet inputFieldSet = inputSequence.addEntry();
            // Each entry pairs a message ID in 7000502 with its subtype in 7000503, and each pair
            // is logged, so three messages give three log lines before the send.
            inputFieldSet.addUInt32(7000502, dao.getMsgID());
            inputFieldSet.addUInt32(7000503,
                    dao.getMsgSubType());
            LogUtil.log(activity.getClass().getSimpleName(), "getMsgID:" + dao.getMsgID() + " getMsgSubType:" + dao.getMsgSubType());
        }
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "消息确认sendRequest" + 70005);
    }

    /**
     * 消息确认
     *
     * @param helper 网络连接器
     * @param userId 用户ID
     * @param list   消息列表
     */
    public static void sendMessageConfirm(ServiceChannelManager helper, int userId, ArrayList<MessgeDao> list) {
        // Returns on a null helper; the rest mirrors the activity version, logging under the
        // helper's class name.
        if (helper == null) return;

        final ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE;
        request.message = helper.createMessage(EsbServiceManager.ServiceType.SVC_MESSAGE_PUSH_SERVICE,
                70005);
        request.message.addUInt32(54, 1);
        request.message.addUInt32(55, userId);
        int arraySize = list.size();
        final Sequence inputSequence = request.message.addSequence(7000501, arraySize);

        for (MessgeDao dao : list) {
            final FieldSet inputFieldSet = inputSequence.addEntry();
            inputFieldSet.addUInt32(7000502, dao.getMsgID());
            inputFieldSet.addUInt32(7000503,
                    dao.getMsgSubType());
            LogUtil.log(helper.getClass().getSimpleName(),
                    "getMsgID:" + dao.getMsgID() + " getMsgSubType:" + dao.getMsgSubType());
        }
        helper.sendRequest(request);
        LogUtil.log(helper.getClass().getSimpleName(),
                "消息确认sendRequest" + 70005);

    }
}
