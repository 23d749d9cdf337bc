/*
 * Sends investment-service requests and routes each parsed reply to a DataCallback. Each method
 * first registers a receiver on the investment service for a reply code, then sends the request,
 * so the handler is in place before the reply can come back. Replies flagged as errors become
 * null; otherwise the whole ResponseDao is passed on and the caller extracts the list it needs.
 */
package com.torsalio.mvp.course;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;

public class InvestmentRequest {

    /**
     * Asks for an opinion-kits page with reply code 20014; the arguments go unchanged into
     * sendInvestTransfer in the same order. The same reply code is also registered by the
     * investment home presenter's constructor.
     */
    public void fetchInvestmentInfo(ServiceChannelManager requester, int pageType, int userType, int userId,
                                    int seqId, long lastTime, long lastPageLastTime, int transeId,
                                    int currentNum, int changeFlag, final DataCallback callback) {
        requester.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20014, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao dao = ResponseParser3.parseOpinionKitsList(message);
                        // An error reply is reported as null, so callers need no separate failure
                        // path.
                        if (dao.isMsgErr()) {
                            callback.onDataCallBack(null);
                        } else {
                            callback.onDataCallBack(dao);
                        }
                    }
                });
        InvestmentMessages.sendInvestTransfer(requester, pageType, userType, userId, seqId, lastTime,
                lastPageLastTime, transeId, currentNum, changeFlag);
    }

    /**
     * Asks for a popular-answer list with reply code 20006, passing every argument through to
     * sendInvestConfirm in order.
     */
    public void fetchOpinionList(ServiceChannelManager requester, int orderType, int opinionType, int userType,
                                 int audStatus, int userId, int searchSource, int viewType, int currentNum, int queryType,
                                 int pageSize, int changeFlag, final DataCallback callback) {
        requester.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20006, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao dao = ResponseParser3.parsePopularAnswerList(message);
                        if (dao.isMsgErr()) {
                            callback.onDataCallBack(null);
                        } else {
                            callback.onDataCallBack(dao);
                        }
                    }
                });
        InvestmentMessages.sendInvestConfirm(requester, orderType, opinionType, userType, audStatus, userId,
                searchSource, viewType, currentNum, queryType, pageSize, changeFlag);
    }

    /**
     * Same reply code, parser and null-on-error rule as fetchOpinionList; the only difference is
     * the keyword appended to the sendInvestConfirm call.
     */
    public void fetchOpinionListByKeyword(ServiceChannelManager requester, int orderType, int opinionType,
                                          int userType, int audStatus, int userId, int searchSource, int viewType,
                                          int currentNum, int queryType, int pageSize, int changeFlag,
                                          String keyword, final DataCallback callback) {
        requester.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20006, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao dao = ResponseParser3.parsePopularAnswerList(message);
                        if (dao.isMsgErr()) {
                            callback.onDataCallBack(null);
                        } else {
                            callback.onDataCallBack(dao);
                        }
                    }
                });
        InvestmentMessages.sendInvestConfirm(requester, orderType, opinionType, userType, audStatus, userId,
                searchSource, viewType, currentNum, queryType, pageSize, changeFlag,keyword);
    }
}
