/*
 * Shows a paged, pull-to-refresh list of plans requested with the PLAN_STATE_1 filter for one
 * service and user. initialize builds the presenter, reads both ids, sets up the list and its
 * listeners, and asks for the first page. Results come back through showCombinations and
 * hideLoading. dataList is the adapter's backing list, and pageIndex feeds the last reported page
 * index into the next request.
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

public class ToStartPlanFragment extends BaseFragment implements CombinationContract.CombinationView {

    private PullToRefreshListView listView;
    private CombinationPresenterImpl presenter;
    private PlanAdapter adapter;

    /**
     * This list is passed to PlanAdapter in initViews. Updates mutate it in showCombinations and
     * then call notifyDataSetChanged.
     */
    private List<CombinationListDao> dataList = new ArrayList<>();
    /**
     * At 0 the next response replaces every row. After a response it holds the index that
     * showCombinations received, and each pull-up resends that index.
     */
    private int pageIndex = 0;
    private int userId = -1;
    private int serviceId = -1;

    public static final String ARG_USER_ID = "user_id";
    public static final String ARG_SERVICE_ID = "service_id";
    public static final int PLAN_STATE_0 = 0;
    public static final int PLAN_STATE_1 = 1;
    public static final int PLAN_STATE_2 = 2;
    public static final int PLAN_STATE_3 = 3;
    public static final int PLAN_STATE_4 = 4;
    public static final int PLAN_STATE_5 = 5;
    public static final int PLAN_STATE_6 = 6;
    public static final int PLAN_STATE_7 = 7;

    /**
     * Both ids are stored in the arguments Bundle for loadArguments. The parameter order is
     * serviceId, then userId.
     */
    public static ToStartPlanFragment newInstance(int serviceId, int userId) {
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, userId);
        args.putInt(ARG_SERVICE_ID, serviceId);
        ToStartPlanFragment fragment = new ToStartPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_to_start_plan_list, container, false);
        return contentView;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Steps run in this order because loadPlans needs the presenter and both ids, and the
        // listeners need listView from initViews.
        presenter = new CombinationPresenterImpl(this, getEsbHelper(), 0);
        loadArguments();
        initViews();
        initListeners();
        loadPlans();
    }

    private void loadArguments() {
        Bundle data = getArguments();
        // This assumes arguments were set, as newInstance does. A missing key leaves the -1
        // default.
        userId = data.getInt(ARG_USER_ID, userId);
        serviceId = data.getInt(ARG_SERVICE_ID, serviceId);
    }

    private void initViews() {
        listView = findView(R.id.plv);
        listView.getRefreshableView().setEmptyView(LayoutInflater.from(selfContext).inflate(R.layout.include_not_data,null));
        adapter = new PlanAdapter(dataList, selfContext);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes showCombinations drop the current rows when the answer
                // arrives.
                pageIndex = 0;
                loadPlans();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends the stored pageIndex unchanged, so the next page depends on the
                // index the presenter last returned.
                loadPlans();
            }
        });
    }

    private void loadPlans() {
        presenter.loadCombinationsWithFilter(serviceId, userId,
                PLAN_STATE_1,
                0,
                2,
                0,
                0,
                0,
                pageIndex,
                15);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        listView.onRefreshComplete();
    }

    @Override
    public void showCombinations(List<CombinationListDao> combinations, int pageIndex, int totalPages) {
        // The refresh indicator stops even for a null result. A null result leaves the rows, the
        // mode and pageIndex untouched.
        listView.onRefreshComplete();
        if (combinations != null) {
            // This reads the field before it is overwritten below. It is 0 only after the first
            // load or a pull-down.
            if (this.pageIndex == 0) {
                dataList.clear();
            }
            // Example: an index of 2 with totalPages 2 leaves only pull-from-start, so pull-up is
            // disabled. An index of 0 of 2 keeps both directions.
            if (pageIndex >= totalPages) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            this.pageIndex = pageIndex;
            dataList.addAll(combinations);
            adapter.notifyDataSetChanged();
        }
    }
}
