/*
 * Static helpers that each build one social-service (SVC_SNS) request and pass it to an activity,
 * fragment or channel manager for sending. Every method follows the same order: create a
 * ServiceChannelManager.PendingRequest, set its service type, get the message from the host's
 * createMessage with a numeric request code, append numbered fields, call sendRequest, then log.
 * Overloads that take only an activity or only a fragment forward to a three-argument form, which
 * picks whichever host is non-null. That host both creates and sends the message. The only shared
 * state is a constant log tag, so calls do not depend on each other.
 */
package com.torsalio.request;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.model.StockInfo;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SearchHistoryManager;

import java.util.HashMap;
import java.util.List;

/**
 * Every member is static and no request data is kept between calls. A request depends only on its
 * arguments and host, except sendRecordUpdate, which also reads the user id held by the app's user
 * helper.
 */
public class SnsRequests
{
    /**
     * Resolves to "SnsRequests". Only sendUserCheck logs under it; the other methods log under the
     * host's class name, or through LogUtil.print in the channel-manager batch call.
     */
    private final static String tag = SnsRequests.class.getSimpleName();
    /**
     * 发送信息查询
     * 005051
     *
     * @param activity 父Activity
     * @see SnsRequests#sendFeedQuery(BaseActivity, BaseFragment, int, int, int, int, int)
     */
    public static void sendFeedQuery(BaseActivity activity, int userId,
                                     int uMark, int uUserId, int uFeedId,
                                     int lastTime)
    {
        // Passes a null fragment, so the three-argument form creates and sends the message through
        // the activity. A null activity here would make that form dereference the null fragment.
        sendFeedQuery(activity, null, userId, uMark, uUserId,
        uFeedId, lastTime);
    }

    /**
     * @param fragment 父Fragment
     * @see SnsRequests#sendFeedQuery(BaseActivity, BaseFragment, int, int, int, int, int)
     */
    public static void sendFeedQuery(BaseFragment fragment, int userId,
                                     int uMark, int uUserId, int uFeedId,
                                     int lastTime)
    {
        // Passes a null activity, so the fragment handles both createMessage and sendRequest. The
        // fragment must therefore be non-null.
        sendFeedQuery(null, fragment, userId, uMark, uUserId,
        uFeedId, lastTime);
    }
    /**
     * @param activity 父Activity
     * @param fragment 父Fragment
     * 系统：发送信息查询(5051)
     */
    public static void sendFeedQuery(BaseActivity activity, BaseFragment
            fragment, int userId, int uMark, int uUserId, int
                                             uFeedId, int lastTime)
    {
        // Held in a local so that the request's service type and the channel passed to
        // createMessage come from one value.
        EsbServiceManager.ServiceType channelType = EsbServiceManager.ServiceType.SVC_SNS;
        // A new PendingRequest is built for each call. It carries the service type and message
        // that sendRequest receives.
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = channelType;
        // The activity wins whenever it is non-null, even if a fragment was also given. The
        // fragment is used only when activity is null, so at least one of the two must be
        // supplied.
        if (activity != null)
        {
            req.message = activity.createMessage(channelType, 5051);
        }
        else
        {
            req.message = fragment.createMessage(channelType, 5051);
        }
        // Field 54 is set to 1 here, as in most requests in this class. sendPostMessage and
        // sendVisitStatus send 0, and sendAttention copies interfaceType into it.
        req.message.addUInt32(54, 1);
        req.message.addUInt32(505101, userId);
        // userId, uMark and uUserId take the 5051xx field ids in parameter order.
        req.message.addUInt32(505102, uMark);
        req.message.addUInt32(505103, uUserId);
        // uFeedId and lastTime go into the shared ids 61 and 62 rather than 5051xx ids. Other
        // requests in this class reuse those two ids for their own trailing values.
        req.message.addUInt32(61, uFeedId);
        req.message.addUInt32(62, lastTime);
        // Repeats the same null test as above, so the message is sent by the same host that
        // created it.
        if (activity != null)
        {
            activity.sendRequest(req);
            // String concatenation turns the int into text, giving "sendRequest5051", logged under
            // the host's class name.
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                    5051);
        }
        else
        {
            fragment.sendRequest(req);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" +
                    5051);
        }
    }
    /***************************************************用户列表查询*****************************************************/
    /**
     * 用户列表查询(5043)
     */
    public static void sendMemberQuery(BaseActivity activity, int group,
                                       int classId, int teamId,
                                       int start, int userId,
                                       int lastId,
                                       int lastRank)
    {
        // Accepts only an activity host and uses it without a null check for both createMessage
        // and sendRequest.
        EsbServiceManager.ServiceType channelType = EsbServiceManager.ServiceType.SVC_SNS;
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = channelType;
        req.message = activity.createMessage(channelType, 5043);

        req.message.addUInt32(54, 1);
        // group, classId, teamId, start and userId fill 54301 to 54305 in parameter order. lastId
        // and lastRank go to the shared fields 61 and 62.
        req.message.addUInt32(54301, group);
        req.message.addUInt32(54302, classId);
        req.message.addUInt32(54303, teamId);
        req.message.addUInt32(54304, start);
        req.message.addUInt32(54305, userId);
        req.message.addUInt32(61, lastId);
        req.message.addUInt32(62, lastRank);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                5043);
    }

    /***************************************************关注粉丝列表查询*****************************************************/
    /**
     * 粉丝列表查询(5049)
     */
    public static void sendRelationPage(BaseActivity activity,
                                        int myUserId,
                                        int userId, int type,
                                        int start,
                                        int lastTime,
                                        int fastId,
                                        int position)
    {
        // Shares its name with the 5023 builder further down. The two are told apart by argument
        // count, seven ints here against five there, and they send different request codes.
        EsbServiceManager.ServiceType channelType = EsbServiceManager.ServiceType.SVC_SNS;
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = channelType;
        req.message = activity.createMessage(channelType, 5049);

        req.message.addUInt32(54, 1);
        req.message.addUInt32(54901, myUserId);
        req.message.addUInt32(54902, userId);
        // Field ids do not follow parameter order. lastTime, fastId and position take 54903 to
        // 54905, while type and start, which come earlier in the signature, are written last to 61
        // and 62. Callers must pass values by parameter name, not by field position.
        req.message.addUInt32(54903, lastTime);
        req.message.addUInt32(54904, fastId);
        req.message.addUInt32(54905, position);
        req.message.addUInt32(61, type);
        req.message.addUInt32(62, start);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 5049);
    }

    /**
     * 撤销股吧一个发言(5047)
     */
    public static void sendHoldingQuery(BaseActivity activity, int
            btalkId)
    {

        // Request 5047 carries only btalkId in field 54701. Field 54 is appended after it, not
        // first as in most methods here.
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        // The service type is spelled out in both places instead of held in a local, so changing
        // the channel means editing both lines.
        req.message = activity.createMessage(EsbServiceManager.ServiceType
        .SVC_SNS, 5047);
        req.message.addUInt32(54701, btalkId);
        req.message.addUInt32(54, 1);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                5047);

    }

    /**
     * 撤销股吧一个发言(5047)
     */
    public static void sendHoldingQuery(BaseFragment fragment, int
            btalkId)
    {
        // Fragment twin of the activity version above: same code 5047 and the same two fields. It
        // differs only in which host creates and sends the message and names the log entry.
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = fragment.createMessage(EsbServiceManager.ServiceType
        .SVC_SNS, 5047);
        req.message.addUInt32(54701, btalkId);
        req.message.addUInt32(54, 1);
        fragment.sendRequest(req);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" +
                5047);

    }
    /**
     * 撤销股吧一个发言(5045)
     */
    public static void sendHoldingCancel(BaseActivity activity, int
            holdingId)
    {

        // Request 5045 carries the holding id in 54501.
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType
        .SVC_SNS , 5045);
        req.message.addUInt32(54501, holdingId);
        req.message.addUInt32(54, 1);
        activity.sendRequest(req);
        // The log also records the id. For example, holdingId 42 produces
        // "sendRequest5045,holdingId=42".
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest5045," +
                "holdingId=" + holdingId);
    }
    /**
     * 举报股吧一个发言(5041)
     */
    public static void sendHoldingReport(BaseActivity activity, int
            holdingId, String mark)
    {

        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType
        .SVC_SNS, 5041);
        // holdingId goes in 54101 and the free-text mark in 54102, the only string field in this
        // request.
        req.message.addUInt32(54101, holdingId);
        req.message.addUtf8(54102, mark);
        req.message.addUInt32(54, 1);
        activity.sendRequest(req);
        // mark is echoed as reason=…, so a null mark shows up in the log as the text "null".
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest5041," +
                "holdingId=" + holdingId + "," +
                "reason=" + mark);
    }

    /**
     * 发表股吧发言(5015)
     */
    public static void sendPostMessage(BaseActivity activity, int userId,
                                       int parentId, int type, int position, String postMessage)
    {

        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType
        .SVC_SNS , 5015);
        // userId, parentId, type and position fill 51501 to 51504 in order, and the text body
        // follows as a UTF-8 field in 51505.
        req.message.addUInt32(51501, userId);
        req.message.addUInt32(51502, parentId);
        req.message.addUInt32(51503, type);
        req.message.addUInt32(51504, position);
        req.message.addUtf8(51505, postMessage);
        // Field 51506 is always sent as 0. Field 54 is also 0 here, unlike the 1 most other
        // requests send.
        req.message.addUInt32(51506, 0);
        req.message.addUInt32(54, 0);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                5015);
    }
    /**
     * 查询访问状态(5027)
     *
     * @param activity 父Activity
     * @see {@link #sendVisitStatus(BaseActivity, BaseFragment, int)}
     */
    public static void sendVisitStatus(BaseActivity activity, int userId)
    {
        // The cast only states the argument's type. The call reaches the three-argument form with
        // no fragment, so the activity does all the work and must be non-null.
        sendVisitStatus(activity,((BaseFragment) null) ,userId);
    }

    /**
     * 查询访问状态(5027)
     *
     * @param fragment 父Fragment
     * @see {@link #sendVisitStatus(BaseActivity, BaseFragment, int)}
     */
    public static void sendVisitStatus(BaseFragment fragment, int userId)
    {
        // Forwards with a null activity, which makes the three-argument form use the fragment for
        // creation, sending and the log name.
        sendVisitStatus(null, fragment, userId);
    }

    /**
     * 查询访问状态(5027)
     *
     * @param activity 父Activity
     * @param fragment 父Fragment
     */
    public static void sendVisitStatus(BaseActivity activity, BaseFragment
            fragment,
                                       int userId)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        // The activity is preferred when both hosts are given, and the fragment is used only when
        // activity is null.
        if (activity != null)
        {
            req.message = activity.createMessage(EsbServiceManager
                    .ServiceType
            .SVC_SNS , 5027);
        }
        else
        {
            req.message = fragment.createMessage(EsbServiceManager
                    .ServiceType
            .SVC_SNS , 5027);
        }
        // Only the target userId varies. Field 54 is fixed at 0, matching sendPostMessage and
        // unlike most other builders here.
        req.message.addUInt32(52701, userId);
        req.message.addUInt32(54, 0);
        // Same test as the creation branch, so the message goes back out through the host that
        // built it.
        if (activity != null)
        {
            activity.sendRequest(req);
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                    5027);
        }
        else
        {
            fragment.sendRequest(req);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" +
                    5027);
        }
    }
    /***************************************************添加关注列表/关注*****************************************************/
    /**
     * 发送5017请求
     * 005017
     */
    public static void sendAttentionRequest(BaseActivity activity,
                                            int source,
                                            int attentId,
                                            int action)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5017);
        // source, attentId and action fill 51701 to 51703 in order. No argument is range-checked
        // before sending.
        req.message.addUInt32(51701, source);
        req.message.addUInt32(51702, attentId);
        req.message.addUInt32(51703, action);
        req.message.addUInt32(54, 1);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(),
        "sendRequest" + 5017);
    }

    /***************************************************简单请求*****************************************************/
    /**
     * 发送简单请求(5011)
     */
    public static void sendSimpleQuery(BaseActivity activity,
                                      int userId )
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNS,
        5011);
        // Only userId varies. 51102 and 51103 are always sent as 0.
        req.message.addUInt32(51101, userId);
        req.message.addUInt32(51102, 0);
        req.message.addUInt32(51103, 0);
        req.message.addUInt32(54, 1);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(),
        "sendRequest" + 5011);
    }

    /***************************************************关注列表查询/*****************************************************/
    /**
     * 关注列表/粉丝列表
     * 005019
     */
    public static void sendRelationQuery(BaseActivity activity,
                                          int source, int userId,
                                          int action)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5019);
        // source, userId and action fill 51901 to 51903 in parameter order, followed by 54 set to
        // 1.
        req.message.addUInt32(51901, source);
        req.message.addUInt32(51902, userId);
        req.message.addUInt32(51903, action);
        req.message.addUInt32(54, 1);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(),
        "sendRequest" + 5019);
    }



    /**
     * 关注列表，粉丝列表
     * 005023
     * <p>
     * start 与 interfaceId 不会发送，两个分页字段固定为0
     */
    public static void sendRelationPage(BaseActivity activity,
                                   int source, int userId, int action, int
                                   start, int interfaceId)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5023);
        // source, userId and action fill 52301 to 52303 in order.
        req.message.addUInt32(52301, source);
        req.message.addUInt32(52302, userId);
        req.message.addUInt32(52303, action);
        // Because these two fields are constants, two calls that differ only in start or
        // interfaceId produce identical messages.
        req.message.addUInt32(52304, 0);
        req.message.addUInt32(52305, 0);
        req.message.addUInt32(54, 1);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(),
        "sendRequest" + 5023);
    }

    /**
     * 关注与取消关注(5003)
     */
    public static void sendAttention(BaseActivity activity,
                                       int source, int userId, int interfaceType)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5003);
        // source, userId and interfaceType fill 50301 to 50303 in order.
        req.message.addUInt32(50301, source);
        req.message.addUInt32(50302, userId);
        req.message.addUInt32(50303, interfaceType);
        // Field 54 receives interfaceType itself rather than a constant, so it always equals
        // 50303. For example, interfaceType 2 sends 2 in both fields.
        req.message.addUInt32(54, interfaceType);
        activity.sendRequest(req);

        // The analytics map is built after sendRequest, so the request has already been handed off
        // whatever happens in this block.
        HashMap<String, Object> params = new HashMap<>();
        // Only the value 1 maps to click_attent. Any other interfaceType, such as 0 or 2, is
        // reported as click_disattent.
        if(interfaceType == 1)
        {
            params.put("action", "click_attent");
        }
        else
        {
            params.put("action", "click_disattent");
        }
        // userId is autoboxed into the map as an Integer under the key attent_id.
        params.put("attent_id", userId);
        // When the activity has no proxy, the event is skipped without error and only the request
        // and log remain.
        if(activity.getBuriedPointProxy()!=null)
        {
            activity.getBuriedPointProxy().onEvent(activity, params);
        }

        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                5003);
    }

    /**
     * Builds the same 5003 message as the activity overload, directly on a ServiceChannelManager.
     * It records no analytics event and writes no log line.
     */
    public static void sendAttention(ServiceChannelManager activity,
                                     int source, int userId, int interfaceType)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5003);
        // The field layout matches the activity version, including 54 mirroring interfaceType, so
        // both overloads must be edited together.
        req.message.addUInt32(50301, source);
        req.message.addUInt32(50302, userId);
        req.message.addUInt32(50303, interfaceType);
        req.message.addUInt32(54, interfaceType);
        activity.sendRequest(req);

    }
    /**
     * 锁定房间(5061)
     */
    public static void sendLockRequest(BaseActivity activity, int holdingId,
                                       int userId)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_SNS, 5061);
        // The holding id goes in 53101, and userId goes in the shared field 55, which
        // sendTagRequest also uses.
        req.message.addUInt32(53101, holdingId);
        req.message.addUInt32(54, 1);
        req.message.addUInt32(55, userId);
        activity.sendRequest(req);
        // Both ids are written into the log. For example, holdingId 5 and userId 9 give
        // "sendRequest5061,holdingId=5,userId=9".
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest5061," +
                "holdingId=" + holdingId + "," +
                "userId=" + userId);
    }

    /***************************************************用户详情*****************************************************/
    /**
     * 用户详情(5029)
     *
     * @param activity 父Activity
     * @see {@link #sendUserCheck(BaseActivity, BaseFragment, int, int)}
     */
    public static void sendUserCheck(BaseActivity activity, int myUserId,
                                     int requestId
    )
    {
        // The cast states the argument's type. The three-argument form then takes the activity
        // branch for creation and sending.
        sendUserCheck(activity, (BaseFragment) null,  myUserId,requestId  );
    }
    /**
     * 用户详情(5029)
     *
     * @param fragment 父Fragment
     * @see {@link #sendUserCheck(BaseActivity, BaseFragment, int, int)}
     */
    public static void sendUserCheck(BaseFragment fragment, int myUserId,
                                     int requestId)
    {
        // A null activity makes the three-argument form create, send and log through the fragment.
        sendUserCheck(null, fragment, myUserId, requestId  );
    }

    /**
     * 用户详情(5029)
     *
     * @param activity 父Activity
     * @param fragment 父Fragment
     */
    public static void sendUserCheck(BaseActivity activity, BaseFragment
            fragment,
                                     int myUserId, int requestId
    )
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        // The activity takes precedence when both hosts are passed in, and the fragment is used
        // only when activity is null.
        if (activity != null)
        {
            req.message = activity.createMessage(EsbServiceManager
                    .ServiceType
            .SVC_SNS , 5029);
        }
        else
        {
            req.message = fragment.createMessage(EsbServiceManager
                    .ServiceType
            .SVC_SNS , 5029);
        }
        // myUserId and requestId fill 52901 and 52902 in parameter order.
        req.message.addUInt32(52901 , myUserId);
        req.message.addUInt32(52902 , requestId);
        // Logged under the class tag before the fixed fields are added. The text prints myUserId
        // after "userId =" and requestId after "myUserID=", so read the values by position, not by
        // label.
        LogUtil.log(tag, "5029:" + "userId = " + myUserId + ",myUserID=" +
        requestId);
        req.message.addUInt32(54, 1);
        // Fields 61 and 62 are fixed at 2 and 0, the same pair sendSpecialRequest sends, and
        // callers cannot change them.
        req.message.addUInt32(61, 2);
        req.message.addUInt32(62, 0);
        if (activity != null)
        {
            activity.sendRequest(req);
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                    5029);
        }
        else
        {
            fragment.sendRequest(req);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" +
                    5029);
        }
    }

    /***************************************************移除粉丝*****************************************************/
    /**
     * 移除粉丝(5009)
     *
     * @param activity 父Activity
     * @see {@link #sendRemoveFollower(BaseActivity, BaseFragment, int)}
     */
    public static void sendRemoveFollower(BaseActivity activity, int
            befollowId)
    {
        // The cast states the argument's type. The activity path of the three-argument form is
        // taken, so the activity must be non-null.
        sendRemoveFollower(activity, (BaseFragment) null, befollowId);
    }

    /**
     * 移除粉丝(5009)
     *
     * @param fragment 父Fragment
     * @see {@link #sendRemoveFollower(BaseActivity, BaseFragment, int)}
     */
    public static void sendRemoveFollower(BaseFragment fragment, int
            befollowId)
    {
        // A null activity makes the fragment create and send the message, so the fragment must be
        // non-null.
        sendRemoveFollower(null, fragment, befollowId);
    }

    /**
     * 移除粉丝(5009)
     *
     * @param activity 父Activity
     * @param fragment 父Fragment
     */
    public static void sendRemoveFollower(BaseActivity activity, BaseFragment
            fragment,
                                          int befollowId)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        // As in the other two-host builders, a non-null activity is used and any fragment passed
        // alongside it is ignored.
        if (activity != null)
        {
            req.message = activity.createMessage(EsbServiceManager
                    .ServiceType
            .SVC_SNS , 5009);
        }
        else
        {
            req.message = fragment.createMessage(EsbServiceManager
                    .ServiceType
            .SVC_SNS , 5009);
        }
        // Only befollowId varies. 50902 and 50903 are sent as 0, and 54 as 1.
        req.message.addUInt32(50901, befollowId);
        req.message.addUInt32(50902, 0);
        req.message.addUInt32(50903,0);
        req.message.addUInt32(54, 1);
        if (activity != null)
        {
            activity.sendRequest(req);
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                    5009);
        }
        else
        {
            fragment.sendRequest(req);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" +
                    5009);
        }
    }

    /**
     * Builds request 5059. As in sendLockRequest, userId goes in field 55, while the holding id
     * uses 51301 and two trailing fields are fixed at 0.
     */
    public static void sendTagRequest(BaseActivity activity, int
            holdingId, int userId)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager.ServiceType
        .SVC_SNS, 5059);
        req.message.addUInt32(51301, holdingId);
        req.message.addUInt32(55, userId);
        req.message.addUInt32(51302, 0);
        req.message.addUInt32(51303, 0);
        req.message.addUInt32(54, 1);
        activity.sendRequest(req);
        // Both ids are logged, with spaces around the equals signs, unlike the 5061 log line.
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest5059," +
                "holdingId = " + holdingId + "," +
                "userId = " + userId);
    }

    /**
     * 股票信息查询(5053)
     */
    public static void sendBatchRequest(ServiceChannelManager channelManager,
                                        int bourseId, int
                                                userId, List<Integer>
                                                stockList)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        // The message comes from the channel manager itself, so no activity or fragment is needed.
        req.message = channelManager.createMessage(EsbServiceManager
                .ServiceType.SVC_SNS, 5053);
        req.message.addUInt32(505301, bourseId);
        req.message.addUInt32(54, 1);
        // The sequence is declared with the list's size and then filled with exactly that many
        // entries. An empty list sends a sequence of zero entries, and a null list fails here
        // before anything is sent.
        int size = stockList.size();
        Sequence sequence = req.message.addSequence(505302,
                size);
        for (int i = 0; i < size; i++)
        {
            // Unboxing the Integer throws NullPointerException if the list holds a null element,
            // and the request is then never sent.
            int stockId = stockList.get(i);
            FieldSet entry = sequence.addEntry();
            // Every entry repeats the same userId beside its stock id. For example, ids [7, 9]
            // with userId 3 produce entries (7, 3) and (9, 3).
            entry.addUInt32(505303 , stockId);
            entry.addUInt32(505304, userId);
        }
        // Sent straight through the channel manager and logged with LogUtil.print, because there
        // is no host class name to log under.
        channelManager.sendRequest(req);
        LogUtil.print("sendRequest" + 5053);
    }

    /**
     * 股票信息查询(5053)
     */
    public static void sendBatchRequest(BaseActivity activity,
                                        int bourseId, int
                                                userId, List<StockInfo>
                                                stockList)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager
                .ServiceType.SVC_SNS, 5053);
        req.message.addUInt32(505301, bourseId);
        req.message.addUInt32(54, 1);
        // Same layout as the channel-manager overload: one sequence sized to the list, filled with
        // one entry per element.
        int size = stockList.size();
        Sequence sequence = req.message.addSequence(505302,
                size);
        for (int i = 0; i < size; i++)
        {
            // The value written to 505303 is whatever StockInfo.getType returns for each item.
            int stockId = stockList.get(i).getType();
            FieldSet entry = sequence.addEntry();
            entry.addUInt32(505303 , stockId);
            entry.addUInt32(505304, userId);
        }
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                5053);
    }

    /**
     * 搜索与智能推荐(5055)
     */
    public static void sendSpecialRequest(BaseActivity activity, int
            userId,
                                          int range, int
                                                  interfaceId)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager
                .ServiceType.SVC_SNS, 5055);
        // userId, range and interfaceId fill 505501 to 505503 in parameter order.
        req.message.addUInt32(505501, userId);
        req.message.addUInt32(505502, range);
        req.message.addUInt32(505503, interfaceId);
        // Fields 61 and 62 are fixed at 2 and 0, the same pair sendUserCheck sends.
        req.message.addUInt32(61, 2);
        req.message.addUInt32(62, 0);
        req.message.addUInt32(54, 1);

        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                5055);
    }
    /**
     * 搜索与智能推荐(5055)
     */
    public static void sendSpecialRequest(BaseFragment fragment, int
            userId,
                                          int range, int
                                                  interfaceId)
    {
        // Fragment twin of the activity version above: same code 5055 and identical fields,
        // created and sent through the fragment.
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = fragment.createMessage(EsbServiceManager
                .ServiceType.SVC_SNS, 5055);

        // The field order matches the activity overload exactly, so a change to one layout needs
        // the same change here.
        req.message.addUInt32(505501, userId);
        req.message.addUInt32(505502, range);
        req.message.addUInt32(505503, interfaceId);
        req.message.addUInt32(61, 2);
        req.message.addUInt32(62, 0);
        req.message.addUInt32(54, 1);

        fragment.sendRequest(req);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" +
                5055);
    }

    /**
     * 更新记录(5037)
     */
    public static void sendRecordUpdate(BaseActivity activity,
                                        SearchHistoryManager
                                                .HistoryRecord
                                                record, int
                                                flag)
    {
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager
                .PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SNS;
        req.message = activity.createMessage(EsbServiceManager
                .ServiceType.SVC_SNS, 5037);
        req.message.addUInt32(54, 1);
        // The user id is read from the app-wide user helper when the request is built, not passed
        // in. It reflects whatever id the user info DAO holds at that moment.
        req.message.addUInt32(53701, App.getApp()
        .getUserHelper().getUserInfoDao().getUserId());
        // itemId and groupId come from the record's key, and sortOrder from the record itself. A
        // null record or key fails here before the request is sent.
        req.message.addUInt32(53702, record.key.itemId);
        req.message.addUInt32(53703, record.key
        .groupId);
        req.message.addUInt32(53704, record.sortOrder);
        // flag is passed through unchecked into 53705.
        req.message.addUInt32(53705, flag);
        activity.sendRequest(req);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" +
                5037);

    }
}
