/*
 * Builds requests for the information service and sends them. Each send method fills a
 * ServiceChannelManager.PendingRequest with that service type and a message for command 40001 or
 * 40005, then appends tagged fields. It hands the request back to the object that created the
 * message and logs the command under that object's class name. Info requests go through an
 * activity or a fragment. Report requests go through an activity or straight through a
 * ServiceChannelManager. Small helpers wrap the Message add calls so optional text fields are
 * appended only when non-empty.
 */
package com.torsalio.request;

import android.text.TextUtils;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

/**
 * Only static methods and no fields, so calls from different screens share no state here.
 */
public class InfoRequests {

    // Sends through the activity when one is given, otherwise through the fragment.
    public static void sendInfoRequest(BaseActivity activity, BaseFragment sender, int type, String addr,
                                       String phone, String page, String data_json, String auth_json,
                                       int commu_id, String sign, String xid, int limit, int cursor) {
        // The service type is set on the request and also passed to createMessage, so both name
        // the same service.
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_INFORMATION;
        // The activity wins when both are given; if activity is null, sender must be non-null or
        // createMessage throws a NullPointerException.
        if (activity != null)
            pr.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_INFORMATION, 40001);
        else
            pr.message = sender.createMessage(EsbServiceManager.ServiceType.SVC_INFORMATION, 40001);
        // The type and the numeric fields are always written, so zero is sent as zero rather than
        // left out, while empty text fields are dropped; a null phone leaves tag 110 absent, but a
        // limit of 0 still sends tag 119 as 0.
        pr.message.addUInt32(54, type);
        addOptionalUtf8(pr.message, 105, addr);
        addOptionalUtf8(pr.message, 110, phone);
        addOptionalUtf8(pr.message, 111, page);
        addOptionalUtf8(pr.message, 112, data_json);
        addOptionalUtf8(pr.message, 115, auth_json);
        addUInt32Field(pr.message, 116, commu_id);
        addOptionalUtf8(pr.message, 117, sign);
        addOptionalUtf8(pr.message, 118, xid);
        pr.message.addUInt32(119, limit);
        pr.message.addUInt32(120, cursor);
        // Repeats the same choice made when creating the message, so the request goes back through
        // the object that built it.
        if (activity != null) {
            activity.sendRequest(pr);
            // The logged text is the word joined to the number, giving "sendRequest40001".
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 40001);
        } else {
            sender.sendRequest(pr);
            LogUtil.log(sender.getClass().getSimpleName(), "sendRequest" + 40001);
        }
    }

    /**
     * Passes a null fragment, so the activity must not be null.
     */
    public static void sendInfoRequestFromActivity(BaseActivity activity, int type, String addr,
                                                   String phone, String page, String data_json, String auth_json,
                                                   int commu_id, String sign, String xid, int limit, int cursor) {
        sendInfoRequest(activity, null, type, addr, phone, page, data_json, auth_json,
                commu_id, sign, xid, limit, cursor);
    }

    /**
     * Passes a null activity, so the fragment must not be null.
     */
    public static void sendInfoRequestFromSender(BaseFragment sender, int type, String addr,
                                                 String phone, String page, String data_json, String auth_json,
                                                 int commu_id, String sign, String xid, int limit, int cursor) {
        sendInfoRequest(null, sender, type, addr, phone, page, data_json, auth_json,
                commu_id, sign, xid, limit, cursor);
    }

    /**
     * When AppCommonUtils.isEmptyString reports the value empty, the message gains no field for
     * that tag at all.
     */
    public static void addOptionalUtf8(Message message, int tag, String value) {
        if (!AppCommonUtils.isEmptyString(value)) {
            message.addUtf8(tag, value);
        }
    }

    /**
     * Always appends, whatever the value, unlike the optional text helper.
     */
    public static void addUInt32Field(Message message, int tag, int value) {
        message.addUInt32(tag, value);
    }
    public static void addUInt64Field(Message message, int tag, long value) {
        message.addUInt64(tag, value);
    }

    /**
     * Order id, status, nonce and timestamp are written unconditionally. Tags 105 and 106 hold
     * different fields here than in command 40001, so a tag's meaning depends on the command.
     */
    public static void sendReportRequest(BaseActivity activity, String order_id, int status, String nonce, String timestamp, String data_json, String sign, int limit, int cursor, String agree_items_serialnum) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_INFORMATION;
        pr.message = activity.createMessage(EsbServiceManager.ServiceType.SVC_INFORMATION, 40005);
        pr.message.addUInt32(54, 1);
        pr.message.addUtf8(101, order_id);
        pr.message.addUInt32(102, status);
        pr.message.addUtf8(103, nonce);
        pr.message.addUtf8(104, timestamp);
        // TextUtils.isEmpty is true for both null and "", so data_json, sign and
        // agree_items_serialnum are each omitted in either case.
        if (data_json != null && !TextUtils.isEmpty(data_json))
            pr.message.addUtf8(105, data_json);
        if (sign != null && !TextUtils.isEmpty(sign))
            pr.message.addUtf8(106, sign);
        pr.message.addUInt32(107, limit);
        pr.message.addUInt32(108, cursor);
        if (agree_items_serialnum != null && !TextUtils.isEmpty(agree_items_serialnum)) {
            // Tag 65 is appended last, after limit and cursor.
            pr.message.addUtf8(65, agree_items_serialnum);
        }
        activity.sendRequest(pr);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 40005);
    }

    /**
     * Same fields and order as sendReportRequest, but the channel itself creates and sends the
     * message, so no activity is needed; the log uses the channel's class name.
     */
    public static void sendReportRequestViaChannel(ServiceChannelManager channel, String order_id, int status, String nonce, String timestamp, String data_json, String sign, int limit, int cursor, String agree_items_serialnum) {
        ServiceChannelManager.PendingRequest pr = new ServiceChannelManager.PendingRequest();
        pr.serviceType = EsbServiceManager.ServiceType.SVC_INFORMATION;
        pr.message = channel.createMessage(EsbServiceManager.ServiceType.SVC_INFORMATION, 40005);
        pr.message.addUInt32(54, 1);
        pr.message.addUtf8(101, order_id);
        pr.message.addUInt32(102, status);
        pr.message.addUtf8(103, nonce);
        pr.message.addUtf8(104, timestamp);
        if (data_json != null && !TextUtils.isEmpty(data_json))
            pr.message.addUtf8(105, data_json);
        if (sign != null && !TextUtils.isEmpty(sign))
            pr.message.addUtf8(106, sign);
        pr.message.addUInt32(107, limit);
        pr.message.addUInt32(108, cursor);
        if (agree_items_serialnum != null && !TextUtils.isEmpty(agree_items_serialnum)) {
            pr.message.addUtf8(65, agree_items_serialnum);
        }
        channel.sendRequest(pr);
        LogUtil.log(channel.getClass().getSimpleName(), "sendRequest" + 40005);
    }
}
