/*
 * Fetches strategy combinations: registers a receiver for reply code 400104 on the
 * strategy-combination service, then sends the query, giving the callback the parsed ResponseDao
 * or null on an error reply.
 */
package com.torsalio.mvp.course;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;

public class StrategyCombinationRequest {
    /**
     * Parameters are positional and presenters fill them with their own values, so reordering them
     * here changes what callers send.
     */
    public void fetchCombinations(ServiceChannelManager requester, int queryType, int projectType, int industry,
                                  int combState, int noUsed, int groupId, int page, int rows,
                                  int order, int orderType, final DataCallback callback) {
        requester.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION,
                400104, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao dao = CombinationResponseParser.parseCombinationList(message);
                        if (dao.isMsgErr()) {
                            callback.onDataCallBack(null);
                        } else {
                            callback.onDataCallBack(dao);
                        }
                    }
                });
        // The constant 10000 is inserted as the first value; the ten caller arguments follow it in
        // their declared order.
        StrategyRequests.sendCombinationUpdateDirect(requester, 10000, queryType, projectType, industry, combState,
                noUsed, groupId, page, rows, order, orderType);
    }
}
