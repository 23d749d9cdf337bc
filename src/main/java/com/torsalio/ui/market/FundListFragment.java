/*
 * Shows a paged list of funds fetched from the board service, with pull-down refresh and load-more
 * paging. initialize hands off to initViews, which wires the pull-to-refresh view, the no-data
 * overlay, the adapter and the click and load-more listeners. Both listeners go through loadFunds,
 * which posts an asynchronous request. Its callback stops whichever indicator is running, then
 * merges the page into funds. beginIndex is the shared paging offset: a pull resets it to 0,
 * load-more advances it by pageSize, and a load-more failure steps it back.
 */
package com.torsalio.ui.market;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.market.FundDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.market.MarketFundAdapter;
import com.torsalio.widget.tool.TGWNoDataView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundListFragment extends BaseFragment {

    RecyclerView recyclerView = null;

    private MarketFundAdapter adapter;
    private static final String TAG = FundListFragment.class.getSimpleName();

    /**
     * The adapter is built on this same list instance, so the callbacks change it in place and
     * then notify. Replacing the field with a new list would leave the adapter showing the old
     * one.
     */
    private List<FundDao.ListBean> funds = new ArrayList<>();

    /**
     * Offset of the first record in the next request. 0 marks the first page, whose result
     * replaces the list instead of being appended to it.
     */
    int beginIndex = 0;
    /**
     * Used both as the request's recordcount and as the paging step. For example, the third page
     * is requested with beginindex 20 and recordcount 10.
     */
    int pageSize = 10;

    private NewPullToRefreshView refreshView;
    LinearLayout fundsLayout;
    TGWNoDataView noDataView;

    public static FundListFragment newInstance() {
        Bundle args = new Bundle();
        FundListFragment fragment = new FundListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_fund, container, false);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // rootView comes from BaseFragment and must already hold the inflated layout, because
        // every lookup here goes through it.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.view_market_fund_list);
        refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.nprv);
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout view) {
                // Going back to the first page re-enables load-more, since loadMoreEnd may have
                // switched it off after a short page.
                beginIndex = 0;
                adapter.setEnableLoadMore(true);
                loadFunds();

            }
        });
        refreshView.setSelfControllView(recyclerView);
        fundsLayout = (LinearLayout) rootView.findViewById(R.id.funds_layout);
        noDataView = (TGWNoDataView) rootView.findViewById(R.id.view_no_data);
        // The overlay is tied to fundsLayout and shown from the start. Only a non-empty successful
        // page hides it.
        noDataView.setBindinView(fundsLayout);
        noDataView.show();
        LinearLayoutManager layoutManager = new LinearLayoutManager(selfContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MarketFundAdapter(selfContext, R.layout.item_market_fund_list, funds);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshView.setViewRefreshing();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes straight into funds, which works because the adapter's rows are
                // this same list.
                FundDao.ListBean bean = funds.get(position);
                String name = bean.getSecuName();
                String code = bean.getSecucode();
                int secuType = 0;
                // A secutype that is not a number leaves secuType at 0 for the market lookup, so
                // the row still opens.
                try{
                    secuType = Integer.parseInt(bean.getSecutype());
                }catch (NumberFormatException e){

                }
                int market = AppCommonUtils.getMarketCodeWithIndex(bean.getMarket(), secuType);
                ActivityNavigator.startStockInfo(selfContext, name, code, market + "");
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before requesting it. onError undoes this step if the
                // load fails.
                beginIndex+=pageSize;
                loadFunds();
            }
        },recyclerView);

    }


    public void loadFunds() {
        Map<String, Object> params = new HashMap();
        params.put("beginindex", beginIndex);
        params.put("recordcount", pageSize);
        // The call is queued, and the callback later reads and changes this fragment's fields and
        // views.
        RetrofitBoardService.tgwApi.getFundList(params).enqueue(new ResponseCallback() {
            @Override
            public void onResoponse(Object t) {
                onFundsLoaded((FundDao) t);
            }

            public void onFundsLoaded(FundDao dao) {
                // Both indicators are stopped before the result is checked, so they end whether
                // the page is good, empty or rejected.
                if (refreshView.isRefreshing()) {
                    refreshView.refreshComplete();
                }
                if(adapter.isLoading() ) {
                    adapter.loadMoreComplete();
                }
                // A null dao or a non-zero error code leaves the list, the offset and the overlay
                // as they were.
                if (null != dao && dao.getErrCode() == 0) {
                    if (dao.getList().size() > 0) {
                        noDataView.hide();
                        if (beginIndex == 0) {
                            funds.clear();
                        }
                        funds.addAll(dao.getList());
                        // A page shorter than pageSize is taken as the last one. With pageSize 10,
                        // a reply of 7 items ends load-more.
                        if(dao.getList().size() < pageSize) {
                            adapter.loadMoreEnd();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty successful page shows tip 1, while failures use tip 0. The rows
                        // already in funds are not touched.
                        noDataView.setTipText(1);
                        noDataView.show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refreshView.isRefreshing()) {
                    refreshView.refreshComplete();
                }
                if (adapter.isLoading()) {
                    // The offset only steps back while a load-more is running, so a retry asks for
                    // the same page. For example, beginIndex 20 goes back to 10, and the next
                    // request returns it to 20.
                    beginIndex -= pageSize;
                    adapter.loadMoreFail();
                }
                noDataView.setTipText(0);
                noDataView.show();
            }
        });
    }
}
