/*
 * Feeds the investment home screen. The constructor registers one shared receiver for opinion-kit
 * replies (code 20014), and start fires all seven section loads; each sends one request and pushes
 * its reply into a view setter. loadPlanOne and loadPlanTwo only send, relying on that receiver to
 * route replies by sequence id. investType, fixed at construction, is reused as user type, source
 * type, view type or industry across the requests.
 */
package com.torsalio.mvp.presenter;

import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.mvp.contract.InvestmentHomeContract.InvestmentHomePresenter;
import com.torsalio.mvp.contract.InvestmentHomeContract.InvestmentHomeView;
import com.torsalio.mvp.course.AttentionRequest;
import com.torsalio.mvp.course.DataCallback;
import com.torsalio.mvp.course.InvestmentRequest;
import com.torsalio.mvp.course.LiveRoomRequest;
import com.torsalio.mvp.course.PublicPlatformRequest;
import com.torsalio.mvp.course.StrategyCombinationRequest;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

public class InvestmentHomePresenterImpl implements InvestmentHomePresenter {
    /**
     * Sequence ids sent by loadPlanOne (1) and loadPlanTwo (2); the receiver compares each reply's
     * id against them to pick the target list.
     */
    public static final int VIEWPOINT_SEQ = 1;
    public static final int JINNANG_SEQ = 2;

    private ServiceChannelManager requester;
    private InvestmentHomeView view;
    private int investType;

    private AttentionRequest attentionRequest;
    private StrategyCombinationRequest strategyRequest;
    private InvestmentRequest investmentRequest;

    public InvestmentHomePresenterImpl(ServiceChannelManager requester,InvestmentHomeView view, int investType) {
        this.requester = requester;
        this.view = view;
        this.investType = investType;
        attentionRequest = new AttentionRequest();
        strategyRequest = new StrategyCombinationRequest();
        investmentRequest = new InvestmentRequest();
        // Registration happens here, before start, so replies to the plan requests already have a
        // handler.
        loadOpinionKits();
    }

    // Dispatches 20014 replies by sequence id to the viewpoint or jin-nang list.
    private void loadOpinionKits() {
        requester.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_INVESTMENT,
                20014, new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message message) {
                        ResponseDao responseDao = ResponseParser3
                                .parseOpinionKitsList(message);
                        // Error replies, and replies whose sequence id is neither 1 nor 2, are
                        // dropped without touching the view.
                        if (!responseDao.isMsgErr()) {
                            int currentSeq = responseDao.getMsgSeqId();
                            ArrayList<InvesOpinionKitsListDao> daos = responseDao.getOpinionKitsListDaos();
                            if(currentSeq == VIEWPOINT_SEQ) {
                                view.setViewpointList(daos);
                            } else if(currentSeq == JINNANG_SEQ) {
                                view.setJinNangList(daos);
                            }
                        }
                    }
                });
    }

    @Override
    public void start() {
        loadConsultant();
        loadNewestLiving(investType);
        loadCombinations();
        loadPlanOne();
        loadPlanTwo();
        loadPopularAnswers();
        loadTeachData();
    }

    @Override
    public void stop() {

    }

    @Override
    public void loadConsultant() {
        // investType serves as the source type and getLoginUserId's value as the user id; a null
        // reply clears the consultant view, and any other non-PublicPlamDao value is ignored.
        PublicPlatformRequest.fetchConsultantInfo(requester, investType, AppCommonUtils.getLoginUserId(), new DataCallback() {
            @Override
            public void onDataCallBack(Object data) {
                if (data == null) {
                    view.updateConsultantInfo(null);
                } else {
                    if (data instanceof PublicPlamDao) {
                        PublicPlamDao user = (PublicPlamDao) data;
                        view.updateConsultantInfo(user);
                    }
                }
            }
        });
    }

    @Override
    public void toggleAttention(int sourceType, int toUserId) {
        // The view receives the manager's boolean result; an error produces no view call, since
        // AttentionRequest drops onError.
        attentionRequest.requestAttention(requester, sourceType, toUserId, new AttentionRequest.AttentionCallback() {
            @Override
            public void onAttentionResult(boolean isAttention) {
                view.updateAttentionView(isAttention);
            }
        });
    }

    @Override
    public void loadNewestLiving(int industry) {
        // Positional values: group 100001, isOn 1, isOpen 0, step 2, the industry argument in the
        // courseType slot, 0 for industry, isLive 0, order 1 and orderType 1.
        LiveRoomRequest.fetchLiveRoomList(requester, 100001, 1, 0, 2, industry,
                0, 0, 1, 1, new ResponseListener<QueryLiveRoomList>() {
                    @Override
                    public void onResponseSuccess(QueryLiveRoomList queryLiveRoomList) {
                        handleRoomList(queryLiveRoomList);
                    }

                    @Override
                    public void onResponseFail(String message) {
                        view.setNewestLivingInfo(null);
                    }

                    public void handleRoomList(QueryLiveRoomList queryLiveRoomList) {
                        // Only a list of exactly one room is shown; an empty list or two or more
                        // rooms both clear the living section to null.
                        if(queryLiveRoomList!=null && queryLiveRoomList.getBroadCastListRooms()!=null
                                && queryLiveRoomList.getBroadCastListRooms().size()==1) {
                            QueryLiveRoomListSonDao daos = queryLiveRoomList.getBroadCastListRooms().get(0);
                            view.setNewestLivingInfo(daos);
                        } else {
                            view.setNewestLivingInfo(null);
                        }
                    }
                });
    }

    @Override
    public void loadCombinations() {
        // Positional values: investType as queryType, projectType 0, industry 999, combState 0,
        // noUsed 0, groupId 2, getLoginUserId's value in the page slot, then rows, order and
        // orderType all 0.
        strategyRequest.fetchCombinations(requester, investType, 0, 999,
                0, 0, 2, AppCommonUtils.getLoginUserId(),
                0, 0, 0, new DataCallback() {
                    @Override
                    public void onDataCallBack(Object data) {
                        // A null error reply fails the instanceof test, so nothing on the view
                        // changes in that case.
                        if (data instanceof ResponseDao) {
                            ResponseDao daos = (ResponseDao) data;
                            ArrayList<CombinationListDao> combinations = daos.getCombinationList();
                            if(combinations!=null && combinations.size()!=0) {
                                // The first combination becomes the newest plan whatever its
                                // state; the history list then collects each entry with combState
                                // 3, which can include that first one. Example: states [1, 3, 3]
                                // show item one as newest and items two and three as history.
                                CombinationListDao combinationListDao = combinations.get(0);
                                view.setNewsPlanView(combinationListDao);
                                ArrayList<CombinationListDao> combinationListDaoList = new ArrayList<>();
                                for (CombinationListDao combinationListDaoItem:combinations) {
                                    if (combinationListDaoItem.getCombState() == 3) {
                                        combinationListDaoList.add(combinationListDaoItem);
                                    }
                                }
                                view.setHistoryPlanListView(combinationListDaoList);
                            } else {
                                // With an empty or missing list only the newest plan is cleared;
                                // the history list keeps what it showed before.
                                view.setNewsPlanView(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadPlanOne() {
        // Sends pageType 1 for user type investType with sequence id 1, transeId 1 and changeFlag
        // 3; the constructor's receiver routes a reply with sequence id 1 to setViewpointList.
        InvestmentMessages.
                sendInvestTransfer(requester, 1,investType,0,1,0,0,1, 0, 3);
    }

    @Override
    public void loadPlanTwo() {
        // Same request with pageType and sequence id 2, so a reply with id 2 goes to
        // setJinNangList.
        InvestmentMessages.
                sendInvestTransfer(requester, 2,investType,0,2,0,0,1, 0, 3);
    }

    @Override
    public void loadPopularAnswers() {
        // Positional values for fetchOpinionList: orderType 0, opinionType 3, userType 4,
        // audStatus 0, userId 0, searchSource 1, viewType investType, currentNum 0, queryType 0,
        // pageSize 1, changeFlag 0.
        investmentRequest.fetchOpinionList(requester, 0,
                3, 4, 0, 0,
                1, investType, 0, 0, 1,
                0, new DataCallback() {
                    @Override
                    public void onDataCallBack(Object data) {
                        // An error reply returns early, leaving the answer list as it was rather
                        // than clearing it.
                        if (data==null) {
                            return;
                        }
                        if (data instanceof ResponseDao) {
                            ResponseDao responseDao = (ResponseDao) data;
                            ArrayList<PopularAnswerListDao> popularAnswerListDaos =
                                    responseDao.getPopularAnswerListDaos();
                            view.setAnswerListView(popularAnswerListDaos);
                        }
                    }
                });
    }

    @Override
    public void loadTeachData() {
        // Unlike the other loads, this one takes the user id from the stored user info rather than
        // AppCommonUtils.getLoginUserId.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        LessonApi.listLessons(investType, 0, 10001, userId,
                1, 3, 1, 4, 10001, 0, new ResponseCallback() {
                    @Override
                    public void onResoponse(Object response) {
                        handleTeachData((TeachListDao) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any request error the teaching section is cleared with null.
                        view.setTeachData(null);
                    }

                    public void handleTeachData(TeachListDao response) {
                        view.setTeachData(response);
                    }
                });
    }

}
