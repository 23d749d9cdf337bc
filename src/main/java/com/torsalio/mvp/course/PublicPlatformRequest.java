/*
 * Fetches a consultant's public-platform profile: registers a receiver for reply code 6002, sends
 * the bind-status request, and hands the callback the PublicPlamDao taken from the parsed reply,
 * or null when the reply is an error.
 */
package com.torsalio.mvp.course;

import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.response.PublicResponseParser;

public class PublicPlatformRequest {

    public static void fetchConsultantInfo(ServiceChannelManager requester, int sourceType, int userId, final DataCallback callback) {
        requester.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM,
                6002, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao dao = PublicResponseParser.buildPublicPlamInfo(message);
                        if (dao.isMsgErr()) {
                            callback.onDataCallBack(null);
                        } else {
                            PublicPlamDao publicPlamDao = dao.getPublicPlamDao();
                            callback.onDataCallBack(publicPlamDao);
                        }
                    }
                });
        // Fully qualified because this class shares its simple name with the request-building
        // class in com.torsalio.request.
        com.torsalio.request.PublicPlatformRequest.requestBindStatusOn(requester,sourceType,userId);
    }
}
