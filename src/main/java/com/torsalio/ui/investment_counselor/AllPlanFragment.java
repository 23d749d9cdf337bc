/*
 * Lists combination plans for one service and user through CombinationPresenterImpl, acting as its
 * CombinationView. initialize builds the presenter, reads the ids from the arguments, sets up the
 * list and its pull listeners, and requests the first page. The presenter reports back through
 * hideLoading and showCombinations, and showCombinations merges each page into the plans list that
 * PlanAdapter reads. Requests always pass PLAN_STATUS_0, and pageIndex carries the paging state
 * between calls.
 */
package com.torsalio.ui.investment_counselor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.plan.PlanAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.mvp.contract.CombinationContract;
import com.torsalio.mvp.presenter.CombinationPresenterImpl;
import com.torsalio.tgw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部方案
 */
public class AllPlanFragment extends BaseFragment implements CombinationContract.CombinationView {
    private PullToRefreshListView pullListView;
    private PlanAdapter adapter;
    /**
     * Shared by reference with the adapter, which is redrawn through notifyDataSetChanged after
     * each change.
     */
    private List<CombinationListDao> plans = new ArrayList<>();
    private int pageIndex = 0;
    private CombinationPresenterImpl presenter;
    public static final int PLAN_STATUS_0 = 0;
    public static final int PLAN_STATUS_1 = 1;
    public static final int PLAN_STATUS_2 = 2;
    public static final int PLAN_STATUS_3 = 3;
    public static final int PLAN_STATUS_4 = 4;
    public static final int PLAN_STATUS_5 = 5;
    public static final int PLAN_STATUS_6 = 6;
    public static final int PLAN_STATUS_7 = 7;
    public static final String USER_ID_KEY = "user_id";
    public static final String SERVICE_ID_KEY = "service_id";
    /**
     * Both ids stay -1 if the arguments lack their keys.
     */
    private int userId = -1;
    private int serviceId = -1;

    /**
     * Takes serviceId before userId, the reverse of the order in which they are put into the
     * Bundle.
     */
    public static AllPlanFragment newInstance(int serviceId, int userId) {
        Bundle args = new Bundle();
        args.putInt(USER_ID_KEY, userId);
        args.putInt(SERVICE_ID_KEY, serviceId);

        AllPlanFragment fragment = new AllPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_plan, container, false);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Built first because requestData at the end of initialize uses it.
        presenter = new CombinationPresenterImpl(this, getEsbHelper(), 0);
        loadArguments();
        initViews();
        setupListeners();
        requestData();
    }

    private void loadArguments() {
        userId = getArguments().getInt(USER_ID_KEY, userId);
        serviceId = getArguments().getInt(SERVICE_ID_KEY, serviceId);
    }

    private void initViews() {
        pullListView = (PullToRefreshListView) findView(R.id.plv);
        // The inflated include_not_data view shows in place of the list whenever the adapter is
        // empty.
        pullListView.getRefreshableView().setEmptyView(LayoutInflater.from(selfContext).inflate(R.layout.include_not_data, null));
        adapter = new PlanAdapter(plans, selfContext);
        pullListView.setAdapter(adapter);
    }

    private void setupListeners() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes showCombinations clear the old plans before adding the new
                // page.
                pageIndex = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
    }

    private void requestData() {
        // Only the status argument and pageIndex vary between requests. All other values are
        // fixed.
        presenter.loadCombinationsWithFilter(serviceId, userId,
                PLAN_STATUS_0, 0, 2, 0, 0, 0,
                pageIndex, 15);

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh animation started by either pull.
        pullListView.onRefreshComplete();
    }

    @Override
    public void showCombinations(List<CombinationListDao> list, int currentIndex, int totalCount) {
        // A null list leaves the rows, the mode and pageIndex unchanged.
        if (list != null) {
            if (pageIndex == 0) {
                plans.clear();
            }

            // Uses >=, so for example currentIndex 45 with totalCount 40 also turns pull-up off,
            // as does 40 with 40.
            if (currentIndex >= totalCount) {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            // Stored even when the list is empty, unlike the consulting list fragments, which keep
            // the old index on an empty page.
            pageIndex = currentIndex;
            plans.addAll(list);

            adapter.notifyDataSetChanged();
        }
    }


}
