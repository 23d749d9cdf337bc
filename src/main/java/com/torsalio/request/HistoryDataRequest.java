/*
 * Builds and sends history-data requests. Each method creates a PendingRequest marked
 * SVC_HISTORYDATA and asks an activity, fragment or ServiceChannelManager for a message with code
 * 301 or 307. It writes the sender id under tag 102 and the sender type under 101, with no tag 54
 * as the other request classes use. It then fills the query fields, sends through the same object
 * and logs under TAG. Calls are independent and keep no state.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.LogUtil;

/**
 * 消息请求
 */
public class HistoryDataRequest {

    private static final String TAG = SnapshotRequests.class.getSimpleName();

    /**
     * 请求历史消息
     * @param activity acitivity类
     */
    public static void sendHistoryQuery(BaseActivity activity, int senderID, int senderType, int sessId, long groupId) {
        //创建一个PendingRequest
        PendingRequest request=new PendingRequest();
        //设置服务类型
        request.serviceType= EsbServiceManager.ServiceType.SVC_HISTORYDATA;
        //创建请求消息
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_HISTORYDATA, 301);

        request.message.addUInt32(102,senderID);
        request.message.addUInt32(101,senderType);
        request.message.addUInt32(30101,sessId);
        // The plain query fixes 30102 at -3000 and 30103 at 2, the slots where
        // sendHistoryRangeQuery puts its count and contentType. It sends groupId under 30104, the
        // slot the range query uses for startId.
        request.message.addInt32(30102, -3000);
        request.message.addUInt32(30103, 2);
        request.message.addUInt64(30104, groupId);
        //发送请求
        activity.sendRequest(request);
        LogUtil.log(TAG, "sendRequest301");
    }


    /**
     * 请求历史消息(fragment发出)
     * @param fragment fragment类
     */
    public static void sendHistoryQueryBySender(BaseFragment fragment, int senderID, int senderType, int sessId, long groupId) {
        //创建一个PendingRequest
        PendingRequest request=new PendingRequest();
        //设置服务类型
        request.serviceType=EsbServiceManager.ServiceType.SVC_HISTORYDATA;
        //创建请求消息
        request.message=fragment.createMessage(EsbServiceManager.ServiceType.SVC_HISTORYDATA, 301);

        request.message.addUInt32(102,senderID);
        request.message.addUInt32(101,senderType);
        request.message.addUInt32(30101,sessId);
        // This fragment variant differs from sendHistoryQuery only here, sending -200 instead of
        // -3000 in the 30102 slot.
        request.message.addInt32(30102, -200);
        request.message.addUInt32(30103, 2);
        request.message.addUInt64(30104, groupId);
        //发送请求
        fragment.sendRequest(request);
        LogUtil.log(TAG, "sendRequest301");
    }

    /**
     * 请求区间历史消息
     */
    public static void sendHistoryRangeQuery(BaseActivity activity, int senderID, int senderType, int sessId, int count, int contentType, long startId, long endId) {
        //创建一个PendingRequest
        PendingRequest request=new PendingRequest();
        //设置服务类型
        request.serviceType= EsbServiceManager.ServiceType.SVC_HISTORYDATA;
        //创建请求消息
        request.message=activity.createMessage(EsbServiceManager.ServiceType.SVC_HISTORYDATA, 301);

        request.message.addUInt32(102,senderID);
        request.message.addUInt32(101,senderType);
        request.message.addUInt32(30101,sessId);
        // The range query takes count and contentType from the caller instead of the fixed values
        // above. It is the only form of code 301 that adds an end id, under 30105.
        request.message.addInt32(30102, count);
        request.message.addUInt32(30103, contentType);
        request.message.addUInt64(30104, startId);
        request.message.addUInt64(30105, endId);
        //发送请求
        activity.sendRequest(request);
        LogUtil.log(TAG, "sendRequest301");
        LogUtil.log(TAG, "startTime:" + startId + "  endTime:" + endId);
    }


    /**
     * This sends the same message as sendHistoryRangeQuery, field for field. It is built and sent
     * through a ServiceChannelManager instead of an activity and logs the same two lines.
     */
    public static void sendHistoryRangeQueryByConnection(ServiceChannelManager scm, int senderID, int senderType, int sessId, int count, int contentType, long startId, long endId) {
        //创建一个PendingRequest
        PendingRequest request=new PendingRequest();
        //设置服务类型
        request.serviceType= EsbServiceManager.ServiceType.SVC_HISTORYDATA;
        //创建请求消息
        request.message=scm.createMessage(EsbServiceManager.ServiceType.SVC_HISTORYDATA, 301);

        request.message.addUInt32(102, senderID);
        request.message.addUInt32(101, senderType);
        request.message.addUInt32(30101, sessId);
        request.message.addInt32(30102, count);
        request.message.addUInt32(30103, contentType);
        request.message.addUInt64(30104, startId);
        request.message.addUInt64(30105, endId);
        //发送请求
        scm.sendRequest(request);
        LogUtil.log(TAG, "sendRequest301");
        LogUtil.log(TAG, "startTime:" + startId + "  endTime:" + endId);
    }



    /**
     * 获取指定id之后count条消息
     * @param fragment
     * @param senderID 发送者ID
     * @param senderType 发送者类型
     * @param sessId 会话id
     * @param startId 起始id
     * @param count 个数
     */
    public static void sendHistoryCountQuery(BaseFragment fragment, int senderID, int senderType, int sessId, long startId, int count) {
        //创建一个PendingRequest
        PendingRequest request=new PendingRequest();
        //设置服务类型
        request.serviceType=EsbServiceManager.ServiceType.SVC_HISTORYDATA;
        //创建请求消息
        request.message=fragment.createMessage(EsbServiceManager.ServiceType.SVC_HISTORYDATA, 307);

        // Code 307 reuses the 301 field layout with the fixed -3000 and 2, puts startId under
        // 30104, and adds the count under 30106.
        request.message.addUInt32(102,senderID);
        request.message.addUInt32(101,senderType);
        request.message.addUInt32(30101,sessId);
        request.message.addInt32(30102, -3000);
        request.message.addUInt32(30103, 2);
        request.message.addUInt64(30104, startId);
        // The int count is widened to a long to fit addUInt64, so every int value passes through
        // unchanged.
        request.message.addUInt64(30106, count);
        //发送请求
        fragment.sendRequest(request);
        LogUtil.log(TAG, "sendRequest307");

    }

}
