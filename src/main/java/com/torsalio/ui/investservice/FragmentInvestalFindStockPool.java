/*
 * Shows a work room's stock pools in an expandable list whose groups cannot collapse, with
 * pull-down refresh, a footer linking to a history screen, and a no-data view. onCreateView binds
 * the views, then initViews reads the InvestParamsDao argument, builds the footer and adapter over
 * one shared stockPools list, wires listeners, and starts a first refresh. Each pull-down clears
 * the list and calls loadStockPools. On success that call appends the pools, expands every group
 * and shows the footer, then calls loadWarningConfig, which puts a market hint in the footer and
 * an inquiry hint on the first pool. The callbacks share stockPools, adapter, footerView and
 * warningView, so initFooter must run before any load.
 */
package com.torsalio.ui.investservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torsalio.adapter.invest2.StockPoolAdapter2;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.SettingApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.GoldPoolConfigureDao;
import com.torsalio.dao.InvestmentDao.TGPoolStockInfoResponDao;
import com.torsalio.dao.InvestmentDao.TGStockPoolDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityFindStockPoolHistory;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvestalFindStockPool extends BaseFragment {

    private static final String TAG = FragmentInvestalFindStockPool.class.getSimpleName();
    /**
     * Page size sent with page 1; pull-up does nothing, so page 1 is the only page ever requested.
     */
    private static final int PAGE_SIZE = 2;
    ViewGroup rootView;
    /**
     * 发现股池List视图
     **/
    @BindView(R.id.lmlv)
    PullToRefreshExpandableListView lmlv;

    @BindView(R.id.not_data_layout)
    View mNotdata;
    private InvestParamsDao investParams;

    private int pageIndex = 1;
    /**
     * Inflated by initFooter and added as the list footer; it stays hidden until a successful
     * load.
     */
    View footerView;
    TextView warningView;
    /**
     * The adapter holds this same instance, so clear or addAll followed by notifyDataSetChanged
     * updates the list; do not reassign it after initViews.
     */
    private List<TGStockPoolDao> stockPools;
    private StockPoolAdapter2 adapter;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_investal_findstockpool, container, false);
        // Binding must come before initViews, which uses lmlv; the unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);

        initViews();
        return rootView;
    }

    protected void initViews() {

        // Runs first because the history listeners and loadStockPools read investParams.
        initArguments();

        stockPools = new ArrayList<>();

        // The footer is added before setAdapter; older Android ListView releases reject
        // addFooterView once an adapter is set.
        initFooter();

        adapter = new StockPoolAdapter2((BaseActivity) getActivity(), stockPools);
        lmlv.getRefreshableView().setAdapter(adapter);
        lmlv.getRefreshableView().setSelector(R.color.translucent_00);
        lmlv.getLoadingLayoutProxy().setLoadingDrawable(this.getResources().getDrawable(R.drawable.new_load_more));
        lmlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ExpandableListView> refreshView) {
                // Old pools disappear at once, and the footer is hidden until the new data
                // arrives.
                stockPools.clear();
                adapter.notifyDataSetChanged();
                loadStockPools();

                footerView.setVisibility(View.GONE);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ExpandableListView> refreshView) {

            }
        });

        lmlv.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition indexes stockPools, and childPosition indexes that pool's stock
                // list.
                TGStockPoolDao.TGStockInfoDao stockInfo = stockPools.get(groupPosition).getList().get(childPosition);

                // Opens stock details only when both code and market type are non-empty and the
                // market type is not "0"; the click counts as handled either way.
                if (!TextUtils.isEmpty(stockInfo.stockcode) && !TextUtils.isEmpty(stockInfo.mkttype) && !"0".equals(stockInfo.mkttype)) {
                    ActivityNavigator.startStockInfoWithUser(selfContext, stockInfo.SecuName, String.valueOf(stockInfo.stockcode), String.valueOf(stockInfo.mkttype), null);
                }
                return true;
            }
        });

        lmlv.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click stops groups from collapsing, which keeps the
                // expandGroup calls in handleStockPools in effect.
                return true;
            }
        });
        lmlv.firstRefresh(new PullToRefreshBase.OnInitListener() {

            @Override
            public void onInitOk() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // View changes must happen on the UI thread; setRefreshing(true) starts
                        // the refresh that runs the first load through onPullDownToRefresh.
                        lmlv.setRefreshing(true);
                    }
                });
            }
        });

        adapter.setHistoryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(selfContext, ActivityFindStockPoolHistory.class);
                // The history screen gets investParams under the same key that initArguments
                // reads.
                intent.putExtra(InvestParamsDao.class.getSimpleName(), investParams);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initFooter() {
        footerView = LayoutInflater.from(selfContext).inflate(R.layout.layout_findstockpool_footer, null, false);
        TextView mAllView = (TextView) footerView.findViewById(R.id.tv_all);
        warningView = (TextView) footerView.findViewById(R.id.tv_waring);

        // The footer's "all" view opens the same history screen as the adapter's history link.
        mAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(selfContext, ActivityFindStockPoolHistory.class);
                intent.putExtra(InvestParamsDao.class.getSimpleName(), investParams);
                startActivity(intent);
            }
        });

        // It is shown only after a successful response.
        footerView.setVisibility(View.GONE);
        lmlv.getRefreshableView().addFooterView(footerView);
    }

    private void initArguments() {
        investParams = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
    }

    private void loadStockPools() {

        // Asks for page 1 with PAGE_SIZE items for the logged-in user and the work room from the
        // arguments.
        ConsultApi.listPublishedItems(AppCommonUtils.getLoginUserId(), investParams.getWorkRoomID(),
                0, 1, PAGE_SIZE, new ResponseCallback() {
                    @Override
                    public void onResoponse(Object response) {
                        TGPoolStockInfoResponDao resDao = (TGPoolStockInfoResponDao) response;
                        handleStockPools(resDao);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(TAG, "failure");
                        // The fields become null after unbind, so an error that arrives after
                        // destroy changes nothing.
                        if (mNotdata != null) {
                            mNotdata.setVisibility(View.VISIBLE);
                            lmlv.setVisibility(View.GONE);
                            lmlv.onRefreshComplete();
                        }
                    }

                    public void handleStockPools(TGPoolStockInfoResponDao resDao) {
                        // Only ret 200 with data code 0 counts as success. Any other response
                        // ends the refresh and shows the no-data view.
                        if (resDao.getRet() == 200 && resDao.getData().getCode() == 0) {
                            // The list is appended even when the views are gone; only the UI
                            // updates below need lmlv.
                            stockPools.addAll(resDao.getData().getInfo());
                            if (lmlv != null) {
                                adapter.notifyDataSetChanged();
                                // Expands every group, e.g. two pools lead to expandGroup(0) and
                                // expandGroup(1).
                                for (int i = 0; i < stockPools.size(); i++) {
                                    lmlv.getRefreshableView().expandGroup(i);

                                }
                                lmlv.onRefreshComplete();
                                footerView.setVisibility(View.VISIBLE);

                                // An empty success swaps the list for the no-data view; otherwise
                                // the list is shown and the warning config is fetched.
                                if (stockPools == null || stockPools.size() == 0) {
                                    mNotdata.setVisibility(View.VISIBLE);
                                    lmlv.setVisibility(View.GONE);
                                } else {
                                    mNotdata.setVisibility(View.GONE);
                                    lmlv.setVisibility(View.VISIBLE);
                                    // Fetched only when pools exist, because its inquiry hint goes
                                    // onto stockPools.get(0).
                                    loadWarningConfig();
                                }
                            }
                        } else if (lmlv != null) {
                            mNotdata.setVisibility(View.VISIBLE);
                            lmlv.setVisibility(View.GONE);
                            lmlv.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * 加载预警相关配置
     */
    private void loadWarningConfig() {
        // The "goldenSetting" response arrives as a raw JSON string and is parsed in
        // handleWarningConfig.
        SettingApi.getSetting("goldenSetting", new ResponseCallback() {
            @Override
            public void onResoponse(Object response) {
                handleWarningConfig((String) response);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onPreEnqueue() {
                super.onPreEnqueue();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            public void handleWarningConfig(String str) {
                if (str == null || str.length() == 0) {
                    return;
                }
                Gson gsonHelper = new Gson();
                GoldPoolConfigureDao dao = null;
                // Malformed JSON is caught and logged; dao stays null and the null check below
                // returns.
                try {
                    dao = gsonHelper.fromJson(str, GoldPoolConfigureDao.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (dao == null || dao.getRet() != 200) {
                    return;
                }
                // Info holds strings that are themselves JSON; only the first one is decoded, into
                // InfoBean.
                List<String> items = dao.getData().getInfo();
                if (items.isEmpty()) {
                    return;
                }
                String item = items.get(0);
                LogUtil.log("item", item);
                GoldPoolConfigureDao.DataBean.InfoBean infoBean = gsonHelper.fromJson(item, GoldPoolConfigureDao.DataBean.InfoBean.class);

                if (infoBean == null) {
                    return;
                }
                if (warningView != null) {

                    // A non-empty market hint is shown in the footer; otherwise the warning line
                    // is hidden.
                    if (!TextUtils.isEmpty(infoBean.markethint)) {
                        warningView.setVisibility(View.VISIBLE);
                        warningView.setText(infoBean.markethint);
                    } else {
                        warningView.setVisibility(View.GONE);
                    }
                    // The size check skips this step if a refresh emptied the list while the
                    // request was pending.
                    if (stockPools.size() != 0) {
                        stockPools.get(0).setUpdataWaring(infoBean.inquirehint);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls lmlv and mNotdata, which the load callbacks check before touching views.
        unbinder.unbind();
        super.onDestroy();
    }
}
