/*
 * Shows a paged list of plans in state 2, with pull-to-refresh and load-more. Unlike the two
 * sibling lists, it builds everything in onCreateView on the freshly inflated view. A default
 * query is applied at the end of setup, which starts the refresh view's refreshing state.
 * Pull-down reloads from page 0, load-more continues from the last page received, and
 * showCombinations merges each result into dataList and swaps between the list and the empty
 * layout. applyQueryParams lets the activity replace the query.
 */
package com.torsalio.ui.plan;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torsalio.adapter.plan.SellingPlanAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.mvp.contract.CombinationContract;
import com.torsalio.mvp.presenter.CombinationPresenterImpl;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class WillStartPlanListFragment extends BaseFragment implements
        CombinationContract.CombinationView, PlanParamsReceiver {
    private CombinationPresenterImpl presenter;
    private SellingPlanAdapter listAdapter;
    private PlanFilterCondition queryParams;
    private RelativeLayout emptyLayout;
    private NewPullToRefreshView refreshView;
    private LoadMoreListView listView;
    /**
     * Restricted by PlanStateDef to the FILTER constants. It is set to FILTER_TWO in initViews and
     * sent to the presenter in place of queryParams.planState, so an applied filter does not
     * change the state loaded.
     */
    @PlanStateDef
    private int planState = -1;

    public static final int FILTER_NONE = 0;
    public static final int FILTER_ONE = 1;
    public static final int FILTER_TWO = 2;
    public static final int FILTER_THREE = 3;
    public static final int FILTER_FOUR = 4;
    public static final int FILTER_FIVE = 5;
    public static final int FILTER_SIX = 6;
    public static final int FILTER_SEVEN = 7;
    public static final String PLAN_STATE_KEY = "plan_state";


    public static final int PAGE_SIZE = 15;

    /**
     * Source-only annotation checked by lint: an int marked with it must be one of the eight
     * FILTER constants, 0 to 7.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            FILTER_NONE,
            FILTER_ONE,
            FILTER_TWO,
            FILTER_THREE,
            FILTER_FOUR,
            FILTER_FIVE,
            FILTER_SIX,
            FILTER_SEVEN
    })
    public @interface PlanStateDef {

    }

    private int pageIndex = 0;
    private List<CombinationListDao> dataList = new ArrayList<>();

    public static WillStartPlanListFragment newInstance() {
        Bundle args = new Bundle();
        WillStartPlanListFragment fragment = new WillStartPlanListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs on each new view, so the views, adapter and presenter are rebuilt whenever
        // the view is recreated, while dataList keeps its items for the life of the fragment
        // instance.
        View view = inflater.inflate(R.layout.fragment_fragment_will_start, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        planState = FILTER_TWO;
        bindViews(view);
        bindListeners();
        initQueryParams();
        refreshView.setSelfControllView(listView);
    }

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
        // Applying the defaults starts the refresh view's refreshing state, so the first load
        // begins without user action.
        applyQueryParams(queryParams);
    }

    private void bindViews(View view) {
        refreshView = (NewPullToRefreshView) view.findViewById(R.id.nprv);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.not_data_layout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_more);
        listView.setPageIsFinish(false);
        refreshView.setSelfControllView(listView);
        listAdapter = new SellingPlanAdapter(selfContext, dataList);
        listView.setAdapter(listAdapter);
        // Created during binding, so it exists before any refresh or load-more reaches loadData.
        presenter = new CombinationPresenterImpl(this, getEsbHelper(), FILTER_NONE);
    }

    private void bindListeners() {
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout content) {
                if (queryParams != null) {
                    // Page 0 makes showCombinations clear the old items first.
                    queryParams.pageIndex = 0;
                    //然后走load data
                    loadData();
                }
            }
        });
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // No null check here; loadData checks queryParams itself.
                loadData();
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
        // Both indicators stop before the null check; a null result leaves dataList and the views
        // as they were.
        refreshView.onMyRefreshComplete();
        listView.setLoadMoreFinish();
        if (data != null) {
            if (queryParams.pageIndex == 0) {
                dataList.clear();
            }
            // Passes false once currentPage equals totalPage and true otherwise, e.g. page 1 of 2
            // gives true and page 2 of 2 gives false.
            if (currentPage == totalPage) {
                listView.setPageIsFinish(false);
            } else {
                listView.setPageIsFinish(true);
            }
            // The next load-more request sends this value as pageIndex.
            queryParams.pageIndex = currentPage;
            dataList.addAll(data);
            // After a refresh with no items the list is empty and the empty layout is shown; an
            // empty later page keeps the earlier items.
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
            // Uses the fixed planState field with the query's remaining fields.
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
