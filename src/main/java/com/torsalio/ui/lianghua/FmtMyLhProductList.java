/*
 * Lists the logged-in user's strategies inside a pull-to-refresh view. While no user is logged in,
 * it shows a login panel instead. inflaterView binds the views, and initialize then wires the
 * listeners and the adapter, so it needs the views already bound. onStart and onHiddenChanged
 * switch between the panel and the list, and only onStart begins a refresh. Both refresh and
 * load-more call loadStrategies, whose callbacks replace the rows in strategies, or show the
 * no-data view, and stop the indicators. They return early once the activity is destroyed or the
 * views are unbound. Tapping a row opens the preload screen with that strategy's id and teacher
 * id.
 */
package com.torsalio.ui.lianghua;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.quant.StrategyAdapter;
import com.torsalio.api.course.LianghuaApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.lianghua.StrategyBean;
import com.torsalio.dao.lianghua.StrategyListDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FmtMyLhProductList extends BaseFragment {


    /**
     * Released in onDestroyView. After that, every bound view field is null.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_lh_not_login)
    LinearLayout llNotLogin;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_go_for_lh)
    Button btnGoForLh;
    @BindView(R.id.lmlv)
    LoadMoreListView lmlv;
    @BindView(R.id.nprv)
    NewPullToRefreshView nprv;

    private StrategyAdapter adapter;
    /**
     * Item clicks read rows from here by position. The same list object is handed to
     * StrategyAdapter in setupList.
     */
    private List<StrategyBean> strategies = new ArrayList<>();

    /**
     * Type value passed to ActivityLiangHuaPreLoad.launch when a row is tapped.
     */
    public static final int TYPE_DEFAULT = 1;

    public static FmtMyLhProductList newInstance() {
        Bundle args = new Bundle();
        FmtMyLhProductList fragment = new FmtMyLhProductList();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!AppCommonUtils.isLoggedInFlag()) {
            llNotLogin.setVisibility(View.VISIBLE);
            nprv.setVisibility(View.GONE);

        } else {
            llNotLogin.setVisibility(View.GONE);
            nprv.setVisibility(View.VISIBLE);
            // A refresh starts on every onStart while logged in. A logged-out user gets no request
            // at all.
            nprv.setViewRefreshing();

        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only re-checks login when the fragment is shown again. No refresh is started here.
        if (!hidden) {
            if (!AppCommonUtils.isLoggedInFlag()) {
                llNotLogin.setVisibility(View.VISIBLE);
                nprv.setVisibility(View.GONE);

            } else {
                llNotLogin.setVisibility(View.GONE);
                nprv.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_my_lhproduct_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        bindListeners();
        setupList();

    }

    private void bindListeners() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startLoginAndRegister(selfContext);
            }
        });

        btnGoForLh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the host is ActivityLiangHuaProductList, which switches to its
                // tab 0. In any other host the button does nothing.
                if (selfContext instanceof ActivityLiangHuaProductList) {
                    ((ActivityLiangHuaProductList) selfContext).setCurrentTableIndex(0);
                }
            }
        });

        nprv.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                loadStrategies();
            }
        });

        lmlv.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // loadStrategies takes no offset. Load-more therefore fetches the same list again
                // and replaces the rows instead of appending.
                loadStrategies();
            }
        });

        lmlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StrategyBean bean = strategies.get(position);

                Integer sId = Integer.valueOf(bean.getId());
                Integer teacherId = Integer.valueOf(bean.getTeacherid());
                ActivityLiangHuaPreLoad.launch(getActivity(), sId, teacherId, TYPE_DEFAULT);
            }
        });
    }

    private void setupList() {
        nprv.setCanRefresh(true);
        // The list starts out not finished, so the load-more gesture is enabled from the start.
        lmlv.setPageIsFinish(false);
        nprv.setSelfControllView(lmlv);

        adapter = new StrategyAdapter(strategies);
        adapter.setActivity(selfContext);
        lmlv.setAdapter(adapter);
    }

    private void loadStrategies() {
        int id = AppCommonUtils.getLoginUserId();
        // The first argument is the logged-in user's id. The -1 and 1 are passed to the API as
        // they stand.
        LianghuaApi.getStrategyListByStat(id, -1, 1, new ResponseCallback() {
            @Override
            public void onResoponse(Object strategyListDao) {
                handleResponse((StrategyListDao) strategyListDao);
            }

            public void handleResponse(StrategyListDao response) {
                // isDestroyed only exists from API 17. On older devices, only the nprv null check
                // below guards a late reply.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (getActivity() == null || getActivity().isDestroyed())) {
                    return;
                }
                // nprv and lmlv are null once onDestroyView has run unbind().
                if (nprv == null) {
                    return;
                }
                nprv.onMyRefreshComplete();
                lmlv.setLoadMoreFinish();
                // Rows are replaced only when ret is 200 and code is 0. Any other reply shows the
                // no-data view but keeps the old rows in the adapter.
                if (response != null && response.getRet() == 200) {
                    if (response.getData().getCode() == 0) {
                        lmlv.setVisibility(View.VISIBLE);
                        List<StrategyBean> beans = response.getData().getInfo();

                        // An empty result shows the no-data view and drops the previous rows from
                        // the list.
                        if (beans.size() > 0) {
                            //有策略，替换数据
                            strategies.clear();
                            strategies.addAll(beans);
                            hideNotData(rootView);
                        } else {
                            strategies.clear();
                            showNotData(rootView);
                        }
                        //通知数据刷新
                        adapter.notifyDataSetChanged();
                    } else {
                        showNotData(rootView);
                    }
                } else {
                    showNotData(rootView);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (getActivity() == null || getActivity().isDestroyed())) {
                    return;
                }
                // Unlike a failed reply, a network error empties the list as well as showing the
                // no-data view.
                strategies.clear();
                adapter.notifyDataSetChanged();
                showNotData(rootView);


                // nprv and lmlv are null once onDestroyView has run unbind().
                if (nprv != null) {
                    nprv.onMyRefreshComplete();
                    lmlv.setLoadMoreFinish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView. It nulls nprv, so a callback that arrives later exits on
        // its null check.
        unbinder.unbind();
    }
}
