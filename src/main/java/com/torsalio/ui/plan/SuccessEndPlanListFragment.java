/*
 * Shows a paged list of plans in state 4, with pull-to-refresh and load-more. initialize binds
 * views and listeners and builds a default query; applyQueryParams then resets paging and puts the
 * refresh view into its refreshing state. A pull-down resets pageIndex to 0 and calls loadData,
 * while load-more calls it with the current pageIndex. The presenter answers through
 * showCombinations, which clears or appends dataList and switches between the list and the empty
 * layout. The activity can swap in a new query through applyQueryParams.
 */
package com.torsalio.ui.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torsalio.adapter.plan.SuccessEndPlanAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.mvp.contract.CombinationContract;
import com.torsalio.mvp.presenter.CombinationPresenterImpl;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SuccessEndPlanListFragment extends BaseFragment implements CombinationContract.CombinationView, PlanParamsReceiver {
    private CombinationPresenterImpl presenter;
    private SuccessEndPlanAdapter listAdapter;
    private PlanFilterCondition queryParams;
    private NewPullToRefreshView refreshView;
    private LoadMoreListView listView;
    private RelativeLayout emptyLayout;
    /**
     * Set to FILTER_FOUR in initViews and sent to the presenter in place of queryParams.planState,
     * so a filter's planState does not change which plans load.
     */
    private int planState = -1;

    public static final int FILTER_NONE = 0;
    public static final int FILTER_ONE = 1;
    public static final int FILTER_TWO = 2;
    public static final int FILTER_THREE = 3;
    public static final int FILTER_FOUR = 4;
    public static final int FILTER_FIVE = 5;
    public static final int FILTER_SIX = 6;
    public static final int FILTER_SEVEN = 7;

    private int pageIndex = 0;

    public static final int PAGE_SIZE = 15;

    private List<CombinationListDao> dataList = new ArrayList<>();


    public static SuccessEndPlanListFragment newInstance() {
        Bundle args = new Bundle();
        SuccessEndPlanListFragment fragment = new SuccessEndPlanListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success_end_plan_list, container, false);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        initViews(rootView);
    }

    private void initViews(View view) {
        planState = FILTER_FOUR;
        bindViews(view);
        bindListeners();
        initQueryParams();
    }

    /**
     * Builds the same defaults the activity's initParams uses for this tab, then applies them,
     * which starts the refresh view's refreshing state without user action.
     */
    private void initQueryParams() {
        queryParams = new PlanFilterCondition();
        queryParams.combinationType = 0;
        queryParams.planState = planState;
        queryParams.returnRange = 0;
        queryParams.sortType = 2;
        queryParams.periodRange = 0;
        queryParams.targetRange = 0;
        queryParams.stopLossRange = 0;
        queryParams.pageIndex = 0;
        queryParams.pageSize = PAGE_SIZE;
        applyQueryParams(queryParams);
    }

    private void bindViews(View view) {
        refreshView = (NewPullToRefreshView) view.findViewById(R.id.nprv);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.not_data_layout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_more);
        listView.setPageIsFinish(false);
        refreshView.setSelfControllView(listView);
        listAdapter = new SuccessEndPlanAdapter(selfContext, dataList);
        listView.setAdapter(listAdapter);
        // The presenter is created here, so loadData must not run before bindViews.
        presenter = new CombinationPresenterImpl(this, getEsbHelper(), FILTER_NONE);
    }

    private void bindListeners() {
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout content) {
                if (queryParams != null) {
                    // Resetting to 0 makes showCombinations clear the list before adding the first
                    // page.
                    queryParams.pageIndex = 0;
                    loadData();
                }
            }
        });

        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Load-more leaves pageIndex at the last page received, so the request continues
                // from there.
                if (queryParams != null) {
                    loadData();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.stop();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showCombinations(List<CombinationListDao> data, int currentPage, int totalPage) {
        refreshView.onMyRefreshComplete();
        listView.setLoadMoreFinish();
        if (data != null) {
            if (queryParams.pageIndex == 0) {
                dataList.clear();
            }
            // Passes false once the last page arrives and true while pages remain, e.g. page 2 of
            // 3 gives true and page 3 of 3 gives false.
            if (currentPage == totalPage) {
                listView.setPageIsFinish(false);
            } else {
                listView.setPageIsFinish(true);
            }
            // The next load-more request sends this page number as pageIndex.
            queryParams.pageIndex = currentPage;
            dataList.addAll(data);
            // Reached with an empty list when a refresh returns no items; an empty later page
            // leaves the earlier items shown.
            if (dataList.size() == 0) {
                //empty
                AppCommonUtils.showView(emptyLayout);
                emptyLayout.setVisibility(View.VISIBLE);
                AppCommonUtils.hideView(listView);
            } else {
                AppCommonUtils.hideView(emptyLayout);
                AppCommonUtils.showView(listView);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    public void loadData() {
        if (queryParams != null) {
            // Sends the planState field rather than queryParams.planState; every other argument
            // comes from the current query.
            presenter.loadCombinations(queryParams.combinationType, planState, queryParams.returnRange, queryParams.sortType, queryParams.periodRange, queryParams.targetRange, queryParams.stopLossRange, queryParams.pageIndex, queryParams.pageSize);
        }
    }

    @Override
    public void applyQueryParams(PlanFilterCondition params) {
        if (params != null) {
            params.pageIndex = 0;
            queryParams = params;
            refreshView.setViewRefreshing();
        }
    }
}
