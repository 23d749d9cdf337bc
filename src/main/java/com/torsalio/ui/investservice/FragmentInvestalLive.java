/*
 * Lists live rooms in a load-more list inside a pull-to-refresh container, paging by offset. A
 * pull-down resets the offset, bumps requestGeneration, clears the rooms and reloads, and reaching
 * the list's end loads the next page from the current offset. loadLiveRooms captures the
 * generation, so a response from before a refresh, or one that arrives after unbind, is dropped. A
 * successful response appends the rooms, advances the offset by their count, and marks paging
 * finished once the total is reached.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.tgw.R;
import com.torsalio.ui.living.LivingRoomListAdapter;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvestalLive extends BaseFragment {

    private static final String TAG = FragmentInvestalLive.class.getSimpleName();
    /**
     * 直播间基础列表
     **/
    @BindView(R.id.lmlv)
    LoadMoreListView lmlv;
    /**
     * 下拉刷新父类
     **/
    @BindView(R.id.nprv)
    NewPullToRefreshView nprv;
    private InvestParamsDao investParams;

    /**
     * Requested page size, sent with the current offset.
     */
    private static final int PAGE_SIZE = 10;
    View rootView;

    private LivingRoomListAdapter adapter;
    /**
     * Number of rooms loaded so far, which is where the next request starts.
     */
    private int offset = 0;
    /**
     * Bumped on each pull-down; callbacks compare it with their captured value.
     */
    private int requestGeneration = 0;
    /**
     * Shared with the adapter, so changes show after notifyDataSetChanged.
     */
    private List<QueryLiveRoomListSonDao> liveRooms = new ArrayList<>();

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_investal_live, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        initViews();
        return rootView;
    }

    protected void initViews() {
        initArguments();

        adapter = new LivingRoomListAdapter(liveRooms, (BaseActivity) getActivity(), 1);

        lmlv.setAdapter(adapter);

        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                offset = 0;
                // Bumping before the reload makes any request still in flight get ignored when it
                // returns.
                requestGeneration++;
                liveRooms.clear();
                adapter.notifyDataSetChanged();
                // Re-enables load-more after a previous load reached the end.
                lmlv.setPageIsFinish(false);
                loadLiveRooms();
            }
        });

        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                loadLiveRooms();
            }
        });

        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityNavigator.launchNewLiveRoomForInvest(selfContext, liveRooms.get(position));
            }
        });

        nprv.setSelfControllView(lmlv);

        nprv.setViewRefreshing();
    }

    private void initArguments() {
        investParams = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
    }

    private void loadLiveRooms() {

        // Read at call time, e.g. after 10 rooms are loaded the request uses offset 10.
        int offset = this.offset;
        final int generation = requestGeneration;

        // View-state JSON from the product id and customer risk type, passed as the last argument.
        String s = JsonUtils.buildViewStateJson(1, 2, investParams.getProductid(),
                investParams.getSustomerRiskType());

        LiveRoomRequests.queryLiveRoomsWithHandler((BaseActivity) getActivity(), 100001, 1, 100001, 1, 0, 0, offset, PAGE_SIZE, 1
                , new ResponseListener() {

                    @Override
                    public void onResponseSuccess(Object serverResponse) {
                        QueryLiveRoomList resDao = (QueryLiveRoomList) serverResponse;
                        handleLiveRooms(resDao);
                    }

                    public void handleLiveRooms(QueryLiveRoomList resDao) {
                        // Drops stale results, e.g. a request made in generation 0 that returns
                        // after a pull-down raised it to 1.
                        if (lmlv == null || nprv == null || generation != requestGeneration) {
                            return;
                        }
                        // Ends the load-more state when this response answers a load-more request.
                        if (lmlv.isLoading()) {
                            lmlv.setLoadMoreFinish();
                        }
                        if (resDao.getBroadCastListRooms().size() > 0) {
                            lmlv.setVisibility(View.VISIBLE);
                            liveRooms.addAll(resDao.getBroadCastListRooms());

                            // The field is reached through FragmentInvestalLive.this because the
                            // local offset shadows it; e.g. 10 plus 10 received gives 20.
                            FragmentInvestalLive.this.offset = FragmentInvestalLive.this.offset + resDao.getBroadCastListRooms().size();
                            // Ends paging once the loaded count reaches the total, e.g. 20 plus 5
                            // against a total of 25.
                            if (liveRooms.size() >= resDao.getRecordTotalCount()) {
                                lmlv.setPageIsFinish(true);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        // The refresh indicator ends whether or not rooms arrived.
                        nprv.onMyRefreshComplete();

                        if (liveRooms != null && liveRooms.size() != 0) {
                            hideNotData(rootView);
                        } else {
                            showNotData(rootView);
                        }
                    }


                    @Override
                    public void onResponseFail(String message) {
                        // A failure ends the loading indicators but leaves the loaded rooms and
                        // offset unchanged.
                        LogUtil.log(TAG, message);
                        if (lmlv == null || nprv == null || generation != requestGeneration) {
                            return;
                        }
                        if (lmlv.isLoading()) {
                            lmlv.setLoadMoreFinish();
                        }
                        nprv.onMyRefreshComplete();
                    }
                }, s);
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls lmlv and nprv, which the callbacks check to drop late responses.
        unbinder.unbind();
        super.onDestroy();
    }
}
