/*
 * Builds and sends requests on the SVC_BIG_CONTEST service. Each method creates a PendingRequest
 * and tags it with the service type. It gets a message with a fixed code from either an activity
 * or a ServiceChannelManager, then appends unsigned 32-bit fields. Finally it sends the request
 * through the same object and logs the code. Field ids follow the message code, so code 10000
 * carries fields 10001 to 10003 and code 10120 carries 10121 to 10124. Nothing is kept between
 * calls.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;

public class ContestRequests {
    /**
     * The activity both creates and sends the message, so its createMessage and sendRequest decide
     * how message 10000 is framed and delivered. Every field is added before sendRequest takes the
     * request.
     */
    public static void sendContestRound(BaseActivity activity, int contestId,
                                        int contestPrimaryId,
                                        int contestRoundId) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_BIG_CONTEST;
        request.message = activity.createMessage(ServiceType.SVC_BIG_CONTEST, 10000);
        // Field 54 is written first in every builder here, and both overloads of this name put the
        // same constant in it, so the two paths produce the same fields for the same arguments.
        request.message.addUInt32(54, 0);
        request.message.addUInt32(10001, contestId);
        request.message.addUInt32(10002, contestPrimaryId);
        request.message.addUInt32(10003, contestRoundId);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest10000");
    }

    /**
     * Builds the same message 10000 with the same fields as the activity overload, but it is
     * created and sent through the channel manager. The log tag becomes the manager's class name,
     * not an activity's.
     */
    public static void sendContestRound(ServiceChannelManager serviceChannelManager, int contestId,
                                        int contestPrimaryId,
                                        int contestRoundId) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_BIG_CONTEST;
        request.message = serviceChannelManager.createMessage(ServiceType.SVC_BIG_CONTEST, 10000);
        request.message.addUInt32(54, 0);
        request.message.addUInt32(10001, contestId);
        request.message.addUInt32(10002, contestPrimaryId);
        request.message.addUInt32(10003, contestRoundId);
        serviceChannelManager.sendRequest(request);
        LogUtil.log(serviceChannelManager.getClass().getSimpleName(), "sendRequest10000");
    }

    /**
     * Sends message 10060 with only the contest id and ranking type. The manager overload of the
     * same name sends a different code, 10120, and adds paging, so the two overloads do not
     * produce the same message.
     */
    public static void sendContestRanking(BaseActivity activity, int contestId,
                                          int rankingType) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_BIG_CONTEST;
        request.message = activity.createMessage(ServiceType.SVC_BIG_CONTEST, 10060);
        request.message.addUInt32(54, 0);
        request.message.addUInt32(10061, contestId);
        request.message.addUInt32(10062, rankingType);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest10060");
    }

    /**
     * Adds pageNum and pageSize as fields 10123 and 10124 under code 10120. Callers that need
     * paging must use this channel-manager form, since the activity form has no page parameters.
     */
    public static void sendContestRanking(ServiceChannelManager serviceChannelManager, int contestId,
                                          int rankingType,
                                          int pageNum,
                                          int pageSize) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_BIG_CONTEST;
        request.message = serviceChannelManager.createMessage(ServiceType.SVC_BIG_CONTEST, 10120);
        request.message.addUInt32(54, 0);
        request.message.addUInt32(10121, contestId);
        request.message.addUInt32(10122, rankingType);
        request.message.addUInt32(10123, pageNum);
        request.message.addUInt32(10124, pageSize);
        serviceChannelManager.sendRequest(request);
        LogUtil.log(serviceChannelManager.getClass().getSimpleName(), "sendRequest10120");
    }

    /**
     * Sends message 10180 with the contest id and status type under 10181 and 10182. Like every
     * method here it returns nothing, so the caller gets no handle to the request it sent.
     */
    public static void sendContestStatus(BaseActivity activity, int contestId,
                                         int statusType) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_BIG_CONTEST;
        request.message = activity.createMessage(ServiceType.SVC_BIG_CONTEST, 10180);
        request.message.addUInt32(54, 0);
        request.message.addUInt32(10181, contestId);
        request.message.addUInt32(10182, statusType);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest10180");
    }
}
