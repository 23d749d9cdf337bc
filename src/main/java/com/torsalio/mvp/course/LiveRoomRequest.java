/*
 * Fetches a live-room list: registers a receiver for reply code 51018 on the live-room service,
 * then sends the query with the arguments in the same order. The listener receives the parsed
 * QueryLiveRoomList on success.
 */
package com.torsalio.mvp.course;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.response.LiveResponseParser;

public class LiveRoomRequest {
    /**
     * Static, so callers need no instance; each call registers its receiver before sending.
     */
    public static void fetchLiveRoomList(ServiceChannelManager requester, int groupId, int isOn,
                                         int isOpen, int step, int courseType, int industry, int isLive, int order,
                                         int orderType, final ResponseListener<QueryLiveRoomList> listener) {
        requester.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
                51018, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        // A parse exception and an error-flagged reply end the same way, with the
                        // fixed message "service error", so the listener cannot tell them apart.
                        try {
                            QueryLiveRoomList queryLiveRoomList = LiveResponseParser.parseQueryLiveRoomList(message);
                            if (!queryLiveRoomList.isMsgErr()) {
                                listener.onResponseSuccess(queryLiveRoomList);
                            } else {
                                listener.onResponseFail("service error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onResponseFail("service error");
                        }
                    }
                });
        LiveRoomRequests.sendRoomExtendedInfoFromSender(requester, groupId,isOn,isOpen,step,courseType,industry,
                isLive,order, orderType);
    }
}
