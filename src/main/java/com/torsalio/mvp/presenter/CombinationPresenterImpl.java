/*
 * Loads strategy-combination pages for a list view. Both load methods show the loading state,
 * remap their filter values onto StrategyCombinationRequest's positional parameters, and on reply
 * hide the loading state and pass the list with its current index and total count. An error reply
 * or a missing list becomes showCombinations(null, 0, 0).
 */
package com.torsalio.mvp.presenter;

import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.mvp.contract.CombinationContract.CombinationPresenter;
import com.torsalio.mvp.contract.CombinationContract.CombinationView;
import com.torsalio.mvp.course.DataCallback;
import com.torsalio.mvp.course.StrategyCombinationRequest;

import java.util.ArrayList;

public class CombinationPresenterImpl implements CombinationPresenter {
    private CombinationView view;
    private ServiceChannelManager requester;
    private int mode;
    private StrategyCombinationRequest strategyRequest;

    /**
     * The view and requester are held for the presenter's life; each request goes through this one
     * requester.
     */
    public CombinationPresenterImpl(CombinationView view, ServiceChannelManager requester, int mode) {
        this.view = view;
        this.requester = requester;
        this.mode = mode;
        strategyRequest = new StrategyCombinationRequest();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadCombinations(int grade, int market, int queryType, int queryValue, int pageSize, int page, int sortType, int order, int queryCombType) {
        view.showLoading();
        // Positional mapping onto fetchCombinations: grade goes to queryType, order to
        // projectType, queryCombType to industry, market to combState, queryType to noUsed,
        // queryValue to groupId, 0 to page, pageSize to rows, page to order and sortType to
        // orderType.
        strategyRequest.fetchCombinations(requester, grade, order, queryCombType,
                market, queryType, queryValue, 0, pageSize, page, sortType, new DataCallback() {
                    @Override
                    public void onDataCallBack(Object data) {
                        // Loading is hidden before any branch, so even a reply that is not a
                        // ResponseDao clears the loading state, though then nothing is shown.
                        view.hideLoading();
                        if (data == null) {
                            view.showCombinations(null, 0, 0);
                        } else {
                            if (data instanceof ResponseDao) {
                                ResponseDao responseDao = (ResponseDao) data;
                                ArrayList<CombinationListDao> daos = responseDao.getCombinationList();
                                // A successful reply with no list is treated like an error: empty
                                // display with zero index and count.
                                if (daos == null) {
                                    view.showCombinations(null, 0, 0);
                                } else {
                                    int totalCount = responseDao.getTotalCount();
                                    int currentIndex = responseDao.getCurrentIndex();
                                    view.showCombinations(daos, currentIndex, totalCount);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Variant with watch-list and strategy-type filters; its reply handling matches
     * loadCombinations.
     */
    public void loadCombinationsWithFilter(int watchList, int strategyType, int grade, int market,
                                           int queryType, int pageSize, int page, int sortType, int orderType, int queryCombType) {
        view.showLoading();
        // Mapping here: watchList to queryType, orderType to projectType, queryCombType to
        // industry, grade to combState, market to noUsed, queryType to groupId, strategyType to
        // page, pageSize to rows, page to order, sortType to orderType.
        strategyRequest.fetchCombinations(requester, watchList, orderType, queryCombType,
                grade, market, queryType, strategyType,
                pageSize, page, sortType, new DataCallback() {
                    @Override
                    public void onDataCallBack(Object data) {
                        view.hideLoading();
                        if (data == null) {
                            view.showCombinations(null, 0, 0);
                        } else {
                            if (data instanceof ResponseDao) {
                                ResponseDao responseDao = (ResponseDao) data;
                                ArrayList<CombinationListDao> daos = responseDao.getCombinationList();
                                if (daos == null) {
                                    view.showCombinations(null, 0, 0);
                                } else {
                                    int totalCount = responseDao.getTotalCount();
                                    int currentIndex = responseDao.getCurrentIndex();
                                    view.showCombinations(daos, currentIndex, totalCount);
                                }
                            }
                        }
                    }
                });
    }
}
