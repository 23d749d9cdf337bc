/*
 * Shows a list of strategies filtered by a stat value read from the fragment's arguments, with
 * pull-down refresh, load-more and tap-to-open. onCreateView binds the views, and initValue reads
 * stat, attaches an adapter over mStrategyBeans and wires the listeners. Each reply from
 * getStrategyListByStat is appended to mStrategyBeans, and only a pull-down clears it. A tap opens
 * the strategy preload screen, or the login screen when no one is logged in.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.quant.StrategyListAdapter;
import com.torsalio.api.course.LianghuaApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.lianghua.StrategyBean;
import com.torsalio.dao.lianghua.StrategyListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.lianghua.ActivityLiangHuaPreLoad;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentMineStrategy extends BaseFragment {
    private static final String TAG = FragmentMineStrategy.class.getSimpleName();
    private static final int LIMIT = 10;
    View view;
    @BindView(R.id.lmlv)
    LoadMoreListView lmlv;
    @BindView(R.id.nprv)
    NewPullToRefreshView nprv;
    private int startIndex = 0;
    private StrategyListAdapter mineStrategyListAdapter;
    private Unbinder unbinder;
    /**
     * Defaults of -1. stat is overwritten from the arguments, userid is re-read before each
     * request, and strid keeps -1 in this class.
     */
    private int userid = -1;
    private int strid = -1;
    private int stat = -1;
    /**
     * The adapter is built over this same list, so adding or clearing here and then notifying is
     * how rows change.
     */
    private List<StrategyBean> mStrategyBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine_strategy_list, container, false);
        // Must run before initValue, which uses lmlv and nprv.
        unbinder = ButterKnife.bind(this, view);
        initValue();
        return view;
    }

    protected void initValue() {
        // Runs first because every request sends stat.
        getResult();
        mineStrategyListAdapter = new StrategyListAdapter(mStrategyBeans);
        lmlv.setAdapter(mineStrategyListAdapter);
        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                startIndex = 0;
                // Clearing and notifying before the request removes old rows at once.
                // setPageIsFinish(false) reopens paging that an earlier reply closed.
                mStrategyBeans.clear();
                mineStrategyListAdapter.notifyDataSetChanged();
                lmlv.setPageIsFinish(false);
                reqSubmitLiveList();

            }
        });
        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView
                .OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Sends the same request as a refresh, and the reply is appended to the current
                // rows.
                reqSubmitLiveList();
            }
        });
        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!AppCommonUtils.isLoggedIn()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                    return;
                }
                // The position is used directly as the index into mStrategyBeans.
                StrategyBean bean = mStrategyBeans.get(position);
                Integer id1 = Integer.valueOf(bean.getId());
                Integer teacherid = Integer.valueOf(bean.getTeacherid());
                ActivityLiangHuaPreLoad.launch(getActivity(), id1, teacherid, 1);
            }
        });
        nprv.setSelfControllView(lmlv);
        // setSelfControllView is called before the refreshing state is set.
        nprv.setViewRefreshing();
    }

    private void getResult() {
        Bundle bundle = getArguments();
        // The fragment must be created with arguments, or getArguments returns null and this line
        // throws. A missing key makes getInt return 0.
        stat = bundle.getInt(FragmentMineStrategy.class.getSimpleName());
    }

    private void reqSubmitLiveList() {
        userid = AppCommonUtils.getLoginUserId();
        LianghuaApi.getStrategyListByStat(userid, strid, stat, new
                ResponseCallback<StrategyListDao>() {
                    @Override
                    public void onResoponse(StrategyListDao dao) {
                        LogUtil.logObject("dev", dao);
                        // After onDestroy unbinds, both views are null, so a late reply is dropped
                        // here.
                        if (null == lmlv || null == nprv) {
                            return;
                        }
                        if (lmlv.isLoading()) {
                            lmlv.setLoadMoreFinish();
                        }
                        // A reply counts as successful only when it is non-null, ret is 200 and
                        // the inner code is 0. Anything else shows the no-data view.
                        if (dao != null && dao.getRet() == 200 && dao.getData().getCode()
                                == 0) {
                            lmlv.setVisibility(View.VISIBLE);
                            // Every successful reply marks paging finished, and only a pull-down
                            // resets this to false.
                            lmlv.setPageIsFinish(true);
                            List<StrategyBean> info = dao.getData().getInfo();
                            int size = info.size();
                            if (size > 0) {
                                // Rows are appended, not replaced. Duplicates are avoided only
                                // because a pull-down clears the list first.
                                mStrategyBeans.addAll(info);
                                hideNotData(view);
                            } else {
                                showNotData(view);
                            }
                            mineStrategyListAdapter.notifyDataSetChanged();
                        } else {
                            showNotData(view);
                        }
                        // Reached on both the success and the failure branches, so the refresh
                        // indicator always stops once a reply is handled.
                        nprv.onMyRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showNotData(view);
                        // nprv may already be null after unbind, so it is checked before use.
                        if (null != nprv) {
                            nprv.onMyRefreshComplete();
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        // Clears lmlv and nprv before super.onDestroy. A second call would throw.
        unbinder.unbind();
        super.onDestroy();
    }
}
