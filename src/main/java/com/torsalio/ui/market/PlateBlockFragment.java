/*
 * Shows a paged list of plates for one block type, loaded through BoardApi.queryPlates with
 * pull-down refresh and load-more. inflaterView assigns rootView itself, reads blockType from the
 * arguments and calls initRefresh, which sets refreshView. initialize uses refreshView, so it
 * depends on inflaterView having run first, and initialize then builds the recycler and the
 * adapter. blockType chooses the mainblockid filter for the request. beginIndex is the shared
 * paging offset: a pull resets it, load-more advances it, and a failed or rejected load-more steps
 * it back.
 */
package com.torsalio.ui.market;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsalio.api.board.BoardApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.market.PlateDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.NewPullToRefreshView;
import com.torsalio.widget.TGWLoadMoreView;
import com.torsalio.widget.tool.TGWNoDataView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlateBlockFragment extends BaseFragment {

    private static final String TAG = PlateBlockFragment.class.getSimpleName();

    private PlateListAdapter adapter;
    RecyclerView recyclerView;
    /**
     * These constants are final with constant values, which is what lets them serve as case labels
     * in loadPlates.
     */
    final int blockType1 = 1;
    final int blockType2 = 2;
    final int blockType3 = 3;
    final int blockType4 = 4;

    /**
     * The default is type 1, which sends no mainblockid filter.
     */
    public int blockType = blockType1;

    public int beginIndex = 0;
    public int pageSize = 15;
    private NewPullToRefreshView refreshView;
    /**
     * The adapter is built on this same list, so the callbacks edit it in place and then notify.
     */
    private List<PlateDao.ListBean> plates = new ArrayList<>();


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set here and not left to the base class, because initRefresh looks up its
        // views through rootView before this method returns.
        rootView = inflater.inflate(R.layout.fragment_all_plate, container, false);
        if (getArguments() != null) {
            // A stored value overrides the field, and a missing key keeps the field's current
            // value.
            blockType = getArguments().getInt("blockType", blockType);
        }
        initRefresh();
        return rootView;
    }

    /**
     * The type is kept in the field and in the arguments bundle, so it survives recreation.
     */
    public static PlateBlockFragment newInstance(int blockType) {
        Bundle args = new Bundle();
        PlateBlockFragment fragment = new PlateBlockFragment();
        fragment.setArguments(args);
        fragment.setBlockType(blockType);
        return fragment;
    }

    /**
     * The value reaches the arguments only when a bundle is already set. newInstance sets the
     * bundle first, so the type is stored there too.
     */
    public void setBlockType(int blockType){
        this.blockType = blockType;
        if (getArguments() != null) {
            getArguments().putInt("blockType", blockType);
        }
    }

    public void initRefresh() {
        refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.nprv);
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout view) {
                // This reads adapter, which is assigned only in initialize, so a pull has to come
                // after that.
                beginIndex = 0;
                adapter.setEnableLoadMore(true);
                loadPlates(blockType);

            }
        });
        // recyclerView is assigned only in initialize, which is why setSelfControllView is called
        // again there.
        refreshView.setSelfControllView(recyclerView);
        refreshView.setViewRefreshing();
    }



    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(selfContext, LinearLayoutManager.VERTICAL, false));
        adapter = new PlateListAdapter(selfContext,R.layout.item_market_plate_list, plates);
        // The adapter shows this view while plates is empty.
        TGWNoDataView tv = new TGWNoDataView(getActivity());
        adapter.setEmptyView(tv);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlateDao.ListBean dao = plates.get(position);
                ActivityNavigator.startBlockElementStockList(selfContext,dao.getBlockindex(),dao.getBlockname());
            }
        });
        adapter.setLoadMoreListener(new TGWLoadMoreView.LoadMoreLiestener() {
            @Override
            public void load() {

            }

            @Override
            public void fail() {
                // A fail signal from the load-more view just ends any load-more that is still
                // running.
                if(adapter.isLoading()) {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void end() {
            }
        });

        refreshView.setSelfControllView(recyclerView);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page, for example from 0 to 15. onError steps it back if the
                // load fails.
                beginIndex+=pageSize;
                loadPlates(blockType);
            }
        },recyclerView);
    }



    /**
     * The parameter shadows the field of the same name. Both callers pass the field.
     */
    public void loadPlates(int blockType) {
        Map<String, Object> params = new HashMap();
        params.put("beginindex", beginIndex);
        params.put("recordcount", pageSize);
        params.put("sortdirection", 2);
        // Types 2, 3 and 4 send mainblockid 1100, 1200 and 1300. Type 1, or any other value, sends
        // no filter.
        switch(blockType){
            case blockType1:
                break;
            case blockType2:
                params.put("mainblockid", 1100);
                break;
            case blockType3:
                params.put("mainblockid", 1200);
                break;
            case blockType4:
                params.put("mainblockid", 1300);
                break;
        }
        BoardApi.queryPlates(params, new ResponseCallback() {
            @Override
            public void onResoponse(Object t) {
                onPlatesLoaded((PlateDao) t);
            }

            @Override
            public void onError(Throwable e) {
                if (refreshView.isRefreshing()) {
                    refreshView.refreshComplete();
                }
                // Load-more is inferred from the offset and not from the adapter's state. For
                // example, a failure at beginIndex 15 steps back to 0 and keeps the rows.
                boolean loadingMore = beginIndex > 0;
                if (loadingMore) {
                    beginIndex -= pageSize;
                }
                if(adapter.isLoading()) {
                    adapter.loadMoreFail();
                }
                LogUtil.log(TAG, "取得版块信息异常");
                // On a first-page error every row is dropped; a load-more error keeps earlier rows.
                if(plates!=null && !loadingMore) {
                    plates.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            public void onPlatesLoaded(PlateDao dao) {
                if (refreshView.isRefreshing()) {
                    refreshView.refreshComplete();
                }
                if(adapter.isLoading()) {
                    adapter.loadMoreComplete();
                }
                LogUtil.log(TAG, "取得版块信息");
                // A null dao or a non-zero error code leaves the list as it was; the indicators
                // above are stopped and a load-more offset is stepped back.
                if (null != dao && dao.getErrCode() == 0) {
                    // The first page replaces the rows, and later pages are appended.
                    if (beginIndex == 0) {
                        plates.clear();
                    }
                    plates.addAll(dao.getList());
                    adapter.notifyDataSetChanged();
                    // A page shorter than pageSize is taken as the last one. A pull-down calls
                    // setEnableLoadMore(true) again.
                    if(dao.getList().size()<pageSize) {
                        adapter.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();

                } else if (beginIndex > 0) {
                    beginIndex -= pageSize;
                }
            }
        });
    }
}
