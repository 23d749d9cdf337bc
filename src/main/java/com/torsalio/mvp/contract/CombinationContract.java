/*
 * Pairs a combination list view with its presenter: the presenter's loadCombinations brackets a
 * request with showLoading and hideLoading, then gives the view the list with its current index
 * and total count.
 */
package com.torsalio.mvp.contract;

import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.mvp.BasePresenter;
import com.torsalio.mvp.BaseView;

import java.util.List;

public interface CombinationContract {

    interface CombinationView extends BaseView<Object> {
        void showCombinations(List<CombinationListDao> list, int currentIndex, int totalCount);
        void showLoading();
        void hideLoading();
    }

    interface CombinationPresenter extends BasePresenter {
        void loadCombinations(int grade, int market, int queryType, int queryValue, int pageSize, int page, int sortType, int order, int queryCombType);
        void release();
    }
}
