/*
 * Builds and sends public-platform service requests. Each static method wraps a message of service
 * type SVC_PUBLIC_PLATFORM in a ServiceChannelManager.PendingRequest and writes tag 0x36 set to 1.
 * It then writes command fields whose tags are the command code times one hundred plus a position:
 * 6001 gives 600101 and 600102, and 711 gives 71101 to 71103. The four bind-status variants differ
 * only in the caller type that creates and dispatches the message. subscribeMessages is the only
 * request with a repeated group, built from a PublicPlamDao's message list. No method returns a
 * value.
 */
package com.torsalio.request;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseFragment2;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class PublicPlatformRequest {


    /**
     * TAG is used only by requestCardInfo's first log line. Every other log line is tagged with
     * the caller's class name.
     */
    private static final String TAG = PublicPlatformRequest.class.getSimpleName();

    /**
     * Sends command 6001 with the user id and the service id through an activity, then logs
     * "sendRequest6001".
     */
    public static void requestBindStatus(BaseActivity context, int userId, int serviceId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6001);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(600101, userId);
        pr.message.addUInt32(600102, serviceId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6001");
    }

    /**
     * Writes the same two fields as requestBindStatus, but a BaseFragment creates and sends the
     * message.
     */
    public static void requestBindStatusVia(BaseFragment context, int userId, int serviceId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6001);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(600101, userId);
        pr.message.addUInt32(600102, serviceId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6001");
    }

    /**
     * BaseFragment2 exposes different calls. The message comes from its requestSync, and the
     * filled request is handed to addGlobalListener rather than to a sendRequest method. The field
     * layout matches the other 6001 variants.
     */
    public static void requestBindStatusFrom(BaseFragment2 context, int userId, int serviceId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.requestSync(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6001);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(600101, userId);
        pr.message.addUInt32(600102, serviceId);
        context.addGlobalListener(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6001");
    }

    /**
     * This manager-based variant is the only 6001 variant that writes no log line.
     */
    public static void requestBindStatusOn(ServiceChannelManager manager, int userId, int serviceId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = manager.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6001);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(600101, userId);
        pr.message.addUInt32(600102, serviceId);
        manager.sendRequest(pr);
    }

    /**
     * Sends command 6039 with three integers: user id, service id and device id, at 603901 to
     * 603903.
     */
    public static void requestDeviceInfo(BaseActivity context, int userId, int serviceId, int deviceId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6039);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(603901, userId);
        pr.message.addUInt32(603902, serviceId);
        pr.message.addUInt32(603903, deviceId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6039");
    }

    /**
     * Takes the same three inputs as requestDeviceInfo but sends them under command 711, at tags
     * 71101 to 71103.
     */
    public static void requestSummary(BaseActivity context, int userId, int serviceId, int deviceId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 711);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(71101, userId);
        pr.message.addUInt32(71102, serviceId);
        pr.message.addUInt32(71103, deviceId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "711");
    }

    /**
     * Sends command 6041 with five integers, 604101 to 604105. The unit and the source come after
     * the three ids.
     */
    public static void requestSettings(
            BaseActivity context, int userId, int serviceId, int deviceId,
            int unit, int source) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6041);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(604101, userId);
        pr.message.addUInt32(604102, serviceId);
        pr.message.addUInt32(604103, deviceId);
        pr.message.addUInt32(604104, unit);
        pr.message.addUInt32(604105, source);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6041");
    }

    /**
     * The parameter order differs from the tag order. messageCount goes at 604304, and beginTime,
     * the only string, follows at 604305.
     */
    public static void requestRecord(
            BaseActivity context, int userId, int serviceId, int messageId,
            String beginTime, int messageCount) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6043);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(604301, userId);
        pr.message.addUInt32(604302, serviceId);
        pr.message.addUInt32(604303, messageId);
        pr.message.addUInt32(604304, messageCount);
        pr.message.addUtf8(604305, beginTime);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6043");
    }

    /**
     * Sends command 6045 with the user id as its only field.
     */
    public static void subscribe(BaseActivity context, int userId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6045);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(604501, userId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6045");
    }

    /**
     * Sends command 6047. Here messageId is a string written with addUtf8, while requestRecord
     * takes an integer messageId.
     */
    public static void requestMessage(
            BaseActivity context, int userId, int serviceId,
            String messageId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6047);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(604701, userId);
        pr.message.addUInt32(604702, serviceId);
        pr.message.addUtf8(604703, messageId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6047");
    }

    /**
     * Sends command 6049. The user id and the service id come from the PublicPlamDao, followed by
     * one repeated group of message ids taken from its list.
     */
    public static void subscribeMessages(
            BaseActivity context, PublicPlamDao matcher) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6049);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(604901, matcher.getUserId());
        pr.message.addUInt32(604902, matcher.getServiceId());

        // size() is called on this list directly, so getMessageIDList must not return null.
        ArrayList<PublicPlamDao> sublist = matcher.getMessageIDList();

        // The sequence is declared with the list's size before any entry exists. The loop then
        // adds exactly one entry per element, which keeps the declared count equal to the entries.
        // An empty list yields a zero-length sequence.
        Sequence seq = pr.message.addSequence(604903, sublist.size());

        for (PublicPlamDao subitem : sublist) {
            // Each entry holds only the message id, under tag 604904.
            seq.addEntry().addUInt32(604904, subitem.getMessageId());
        }
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + "6049");
    }


    /**
     * Builds the same 6045 message as subscribe, and only the log text differs, giving
     * "sendRequest 发送订阅6045".
     */
    public static void subscribeLogged(BaseActivity context, int useId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6045);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(604501, useId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + " 发送订阅" + 6045);
    }

    /**
     * Logs the activity's hashCode under TAG before building the message. The closing log text is
     * "sendRequestF6053".
     */
    public static void requestCardInfo(
            BaseActivity context, int userId, int serviceId, int cardType) {
        LogUtil.log(TAG,"selfContext,hashCode:1" + context.hashCode());
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6053);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(605301, userId);
        pr.message.addUInt32(605302, serviceId);
        pr.message.addUInt32(605303, cardType);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequestF" + 6053);
    }

    /**
     * Writes serviceId first at 605501 and userId second at 605502, the reverse of the order the
     * other methods use. The log text is "sendRequest6055".
     */
    public static void requestAccountLimit(BaseActivity context, int serviceId, int userId) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM;
        pr.message = context.createMessage(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6055);
        pr.message.addUInt32(0x36, 1);
        pr.message.addUInt32(605501, serviceId);
        pr.message.addUInt32(605502, userId);
        context.sendRequest(pr);
        LogUtil.log(context.getClass().getSimpleName(), "sendRequest" + 6055);
    }
}
