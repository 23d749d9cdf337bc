/*
 * Builds and sends group-service requests. Each method creates a PendingRequest marked SVC_GROUP
 * and asks the activity or fragment for a message with a group code: 40001 join, 40003 quit, 40005
 * setting, 40007 update, 40009 message, 40011 info, 40013 member. It writes tag 54 as the caller
 * id and tag 55 as a code supplied by the caller, then its own parameters. Finally it sends
 * through the same object and logs the code. Within this file each parameter tag is the message
 * code followed by a two-digit index, so 40001 gives 4000101, 4000102 and 4000103. Calls share no
 * state.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.utils.LogUtil;

/**
 * 群组相关服务
 */
public class GroupRequest {

    /**
     * 加入群组
     *
     * @param activity    请求所在activity
     * @param svcIpkCode  服务code
     * @param groupId     群组ID
     * @param senderType  发送者类型
     * @param senderId    发送者ID
     */
    public static void sendGroupJoin(BaseActivity activity, int svcIpkCode,
                                     int groupId, int senderType, int senderId) {
        //创建一个PendingRequest
        PendingRequest request = new PendingRequest();
        //设置服务类型
        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;
        //创建请求消息
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40001);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        // Join, quit, update, info and member all fix tag 54 at 1. Only the setting and message
        // methods take it from a parameter.
        request.message.addUInt32(54, rpcCallerId);

        // Tag 55 is written straight from svcIpkCode with no check, and it comes before the
        // join-specific tags, as in every method of this class.
        request.message.addUInt32(55, svcIpkCode);

        request.message.addUInt32(4000101, groupId);
        request.message.addUInt32(4000102, senderType);
        request.message.addUInt32(4000103, senderId);

        //发送请求
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 40001);
    }

    /**
     * 加入群组
     *
     * @param senderActivity BaseFragment 由BaseFragment发出请求时候使用
     * @param groupId    群组ID
     * @param senderType 发送者类型
     * @param senderId   发送者ID
     */
    public static void sendGroupJoinBySender(BaseFragment senderActivity, int senderNo,
                                             int groupId, int senderType, int senderId) {
        //创建一个PendingRequest
        PendingRequest request = new PendingRequest();
        //设置服务类型
        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;
        //创建请求消息
        request.message = senderActivity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40001);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);

        // This fragment variant fills tag 55 with its senderNo parameter, the slot sendGroupJoin
        // fills with svcIpkCode. Otherwise the message is identical to sendGroupJoin's.
        request.message.addUInt32(55, senderNo);

        request.message.addUInt32(4000101, groupId);
        request.message.addUInt32(4000102, senderType);
        request.message.addUInt32(4000103, senderId);
        //发送请求
        senderActivity.sendRequest(request);
        LogUtil.log(senderActivity.getClass().getSimpleName(),
                "sendRequest" + 40001);
    }

    /**
     * 退出群组
     *
     * @param activity    请求所在activity
     * @param svcIpkCode  服务code
     * @param groupId     群组ID
     * @param senderType  发送者类型
     * @param senderId    发送者ID
     */
    public static void sendGroupQuit(BaseActivity activity, int svcIpkCode,
                                     int groupId, int senderType, int senderId) {
        //创建一个PendingRequest
        PendingRequest request = new PendingRequest();
        //设置服务类型
        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;
        //创建请求消息
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40003);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);

        request.message.addUInt32(55, svcIpkCode);

        // Quit carries the same three values as join, groupId, senderType and senderId, but under
        // its own tags derived from 40003.
        request.message.addUInt32(4000301, groupId);
        request.message.addUInt32(4000302, senderType);
        request.message.addUInt32(4000303, senderId);

        //发送请求
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 40003);
    }

    /**
     * 群组设置
     *
     * @param activity    请求所在activity
     * @param svcIpkCode  服务code
     * @param groupId     群组ID
     * @param senderType  发送者类型
     * @param senderId    发送者ID
     * @param groupAttr   群组属性
     * @param rpcCallerId RPCCID
     */
    public static void sendGroupSetting(BaseActivity activity, int svcIpkCode,
                                        int groupId, int senderType, int senderId, int groupAttr, int rpcCallerId) {
        //创建一个PendingRequest
        PendingRequest request = new PendingRequest();
        //设置服务类型
        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;
        //创建请求消息
        request.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40005);
        // Here tag 54 comes from the rpcCallerId parameter instead of the constant 1, so whatever
        // the caller passes is sent as is.
        request.message.addUInt32(54, rpcCallerId);

        request.message.addUInt32(55, svcIpkCode);

        request.message.addUInt32(4000501, groupId);
        request.message.addUInt32(4000502, senderType);
        request.message.addUInt32(4000503, senderId);
        // groupAttr is the only field setting adds beyond join's three, as a fourth tag 4000504.
        request.message.addUInt32(4000504, groupAttr);

        //发送请求
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(),
                "sendRequest" + 40005);
    }


    /**
     * 群组设置
     *
     * @param senderActivity BaseFragment 由BaseFragment发出请求时候使用
     * @param groupId     群组ID
     * @param senderType  发送者类型
     * @param senderId    发送者ID
     * @param groupAttr   群组属性
     * @param rpcCallerId RPCCID
     */
    public static void sendGroupSettingBySender(BaseFragment senderActivity, int svcIpkCode,
                                                int groupId, int senderType, int senderId, int groupAttr, int rpcCallerId) {
        //创建一个PendingRequest
        PendingRequest request = new PendingRequest();
        //设置服务类型
        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;
        //创建请求消息
        request.message = senderActivity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40005);
        // This carries the same content and order as sendGroupSetting, including the
        // caller-supplied rpcCallerId. Only the creating and sending object is a fragment.
        request.message.addUInt32(54, rpcCallerId);

        request.message.addUInt32(55, svcIpkCode);

        request.message.addUInt32(4000501, groupId);
        request.message.addUInt32(4000502, senderType);
        request.message.addUInt32(4000503, senderId);
        request.message.addUInt32(4000504, groupAttr);
        //发送请求
        senderActivity.sendRequest(request);
        LogUtil.log(senderActivity.getClass().getSimpleName(),
                "sendRequest" + 40005);
    }

    /**
     * 群组基本信息更新
     *
     * @param senderActivity   BaseActivity
     * @param svcIpkCode       服务code
     * @param groupId          组id
     * @param groupAttr        组属性
     * @param groupType        类型
     * @param groupIdVersion   组版本
     * @param groupAttrVersion 属性版本
     */
    public static void sendGroupUpdate(BaseActivity senderActivity, int svcIpkCode,
                                       int groupId, int groupAttr, int groupType, int groupIdVersion, int groupAttrVersion) {
        PendingRequest request = new PendingRequest();

        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;

        request.message = senderActivity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40007);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);


        request.message.addUInt32(55, svcIpkCode);


        // Update sends no sender fields. It sends five values in this fixed order: group id,
        // attribute, type, then the two version numbers under 4000704 and 4000705.
        request.message.addUInt32(4000701, groupId);
        request.message.addUInt32(4000702, groupAttr);
        request.message.addUInt32(4000703, groupType);
        request.message.addUInt32(4000704, groupIdVersion);
        request.message.addUInt32(4000705, groupAttrVersion);


        senderActivity.sendRequest(request);
        LogUtil.log(senderActivity.getClass().getSimpleName(),
                "sendRequest" + 40007);
    }


    /**
     * 群组消息发送
     *
     * @param senderActivity     BaseActivity
     * @param rpcCallerId        RPCCID
     * @param svcIpkCode         服务code
     * @param messageId          会话ID
     * @param messageType        会话类型
     * @param messageContentType 内容类型
     * @param messageContent     消息内容
     */
    public static void sendGroupMessage(BaseActivity senderActivity, int rpcCallerId, int svcIpkCode,
                                        long messageId, int messageType, int messageContentType, String messageContent) {
        PendingRequest request = new PendingRequest();

        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;
        request.message = senderActivity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40009);


        // The message method is the second place where the caller chooses the tag 54 value.
        request.message.addUInt32(54, rpcCallerId);


        request.message.addUInt32(55, svcIpkCode);


        // messageId is a long, so it is written with addUInt64. It is the only 64-bit numeric
        // field in this class. The content follows as UTF-8 text under 4000904.
        request.message.addUInt64(4000901, messageId);
        request.message.addUInt32(4000902, messageType);
        request.message.addUInt32(4000903, messageContentType);

        request.message.addUtf8(4000904, messageContent);


        senderActivity.sendRequest(request);

        LogUtil.log(senderActivity.getClass().getSimpleName(),
                "sendRequest" + 40009);
        // A second log line records the session id, type, content type and the full message text,
        // in addition to the code.
        LogUtil.log(senderActivity.getClass().getSimpleName(),
                "sessId:" + messageId + " sessType:" + messageType + " contentType:" + messageContentType + " content:" + messageContent);
    }

    /**
     * 群组信息下载
     *
     * @param senderActivity BaseActivity
     * @param svcIpkCode     服务code
     */
    public static void sendGroupInfo(BaseActivity senderActivity, int svcIpkCode) {
        PendingRequest request = new PendingRequest();

        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;

        request.message = senderActivity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40011);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        // Info download writes only tags 54 and 55, with no group id or other parameter tags.
        request.message.addUInt32(54, rpcCallerId);

        request.message.addUInt32(55, svcIpkCode);
        
        //发送请求
        senderActivity.sendRequest(request);
        LogUtil.log(senderActivity.getClass().getSimpleName(),
                "sendRequest" + 40011);

    }
    /**
     * 群组成员下载
     *
     * @param senderActivity BaseActivity
     */
    public static void sendGroupMember(BaseActivity senderActivity, int svcIpkCode, int groupId,
                                       int groupMemberVersion, int senderType) {
        PendingRequest request = new PendingRequest();
        request.serviceType = EsbServiceManager.ServiceType.SVC_GROUP;

        request.message = senderActivity.createMessage(EsbServiceManager.ServiceType.SVC_GROUP,
                40013);
        //创建一个RPCCID
        final int rpcCallerId = 1;
        request.message.addUInt32(54, rpcCallerId);

        request.message.addUInt32(55, svcIpkCode);


        // Member download names the group, the member version supplied by the caller and the
        // sender type, under tags 4001301 to 4001303.
        request.message.addUInt32(4001301, groupId);
        request.message.addUInt32(4001302, groupMemberVersion);
        request.message.addUInt32(4001303, senderType);

        /* 发送请求*/
        senderActivity.sendRequest(request);

        LogUtil.log(senderActivity.getClass().getSimpleName(),
                "sendRequest" + 40013);

    }
}
