/*
 * Contract for the investment home screen: each presenter load method fetches one section and
 * answers through a matching view setter, such as loadConsultant to updateConsultantInfo and
 * loadNewestLiving to setNewestLivingInfo. loadPlanOne and loadPlanTwo have no direct setter;
 * their replies arrive through setViewpointList and setJinNangList. The view's type parameter
 * names its presenter.
 */
package com.torsalio.mvp.contract;

import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.InvestmentDao.InvesOpinionKitsListDao;
import com.torsalio.dao.InvestmentDao.PopularAnswerListDao;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.mvp.BasePresenter;
import com.torsalio.mvp.BaseView;

import java.util.List;

public interface InvestmentHomeContract {

    interface InvestmentHomeView extends BaseView<InvestmentHomePresenter> {
        void setViewpointList(List<InvesOpinionKitsListDao> viewpointList);
        void setJinNangList(List<InvesOpinionKitsListDao> jinNangList);
        void setNewestLivingInfo(QueryLiveRoomListSonDao livingInfo);
        void setNewsPlanView(CombinationListDao combinationListDao);
        void setHistoryPlanListView(List<CombinationListDao> combinationListDaoList);
        void setAnswerListView(List<PopularAnswerListDao> popularAnswerListDaoList);
        void updateConsultantInfo(PublicPlamDao consultant);
         //已经关注返回true 否则false
        void updateAttentionView(boolean attentionFlag);
        /**
         * Receives null when the lesson request fails.
         */
        void setTeachData(TeachListDao teachListDao);
    }

    interface InvestmentHomePresenter extends BasePresenter {
        void loadNewestLiving(int industry);
        /**
         * The result reaches the view through updateAttentionView; a request error produces no
         * view call.
         */
        void toggleAttention(int sourceType, int toUserId);
        void loadConsultant();
        void loadCombinations();
        void loadPlanOne();
        void loadPlanTwo();
        void loadPopularAnswers();
        void loadTeachData();
    }
}
