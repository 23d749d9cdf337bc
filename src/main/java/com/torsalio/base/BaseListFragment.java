/*
 * Abstract list fragment that inflates a pull-to-refresh wrapper around a load-more list, plus a
 * frame for state panels, and switches between the list and one panel. After the view is created
 * it runs initViews and initData3, then either shows the network-error panel or starts a refresh.
 * Subclasses load a page in onPullRefresh or onLoadMore and report it through onDataLoaded, which
 * appends to dataList, tracks pageIndex and sets the load-more state. An empty result becomes the
 * no-data panel, a failure can be shown with showLoadError, and the panels' buttons lead to
 * retryLoad, goLogin or onNetErrorRetry.
 */
package com.torsalio.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;

import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实现listview 对下拉刷新上拉加载更多的封装
 */

public abstract class BaseListFragment<T> extends BaseFragment {
    protected NewPullToRefreshView pullRefreshView;
    protected LoadMoreListView listView;
    protected BaseAdapter adapter;
    protected List<T> dataList = new ArrayList<>();
    /**
     * Last page number passed to onDataLoaded; starts at DEFAULT_START_PAGE (0).
     */
    protected int pageIndex = DEFAULT_START_PAGE;
    /**
     * Holds at most one state panel, because showState and resetListState remove all children
     * first.
     */
    protected FrameLayout stateContainer;
    private final static int DEFAULT_START_PAGE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list_view, container, false);
        pullRefreshView = view.findViewById(R.id.nprv);
        listView = view.findViewById(R.id.lmlv);
        pullRefreshView.setSelfControllView(listView);
        // createAdapter runs before onViewCreated, so initViews can already use adapter; it is
        // attached to the list only in refreshListView, when the first non-empty data arrives.
        adapter = createAdapter();
        // Starts the list in the same load-more state that onDataLoaded sets once the last page
        // has been reached.
        listView.setPageIsFinish(true);
        stateContainer = view.findViewById(R.id.fl_state_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPlaceholder();
        initListeners();
        initViews();
        initData3();
        // With no network no refresh is started; the panel's button later goes through
        // onNetErrorRetry.
        if (!isNetworkAvailable()) {
            showState(ErrorState.NetWorkError);
        } else {
            // Posted so the refresh indicator and the first onPullRefresh (which its auto refresh
            // runs through the refresh listener) come after onViewCreated has returned.
            pullRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    pullRefreshView.setViewRefreshing();
                }
            });
        }
    }

    private void initPlaceholder() {
    }

    private void initListeners() {
        pullRefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout pullRefreshView) {
                onPullRefresh();
            }

        });
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                onLoadMore();

            }
        });
    }

    protected void finishRefresh() {
        pullRefreshView.onMyRefreshComplete();
        listView.setLoadMoreFinish();
    }

    protected void setPageFinished(boolean is) {
        if (is) {
            listView.setPageIsFinish(false);
        } else {
            listView.setPageIsFinish(true);
        }
    }

    protected void showLoadError() {
        showState(ErrorState.LoadDataError);
    }

    /**
     * A null panel shows the list again. Otherwise dataList is cleared and the adapter notified
     * before the list is hidden, so no old rows remain when the list returns. createNoDataView is
     * the only overridable creator, so a subclass that returns null from it keeps the list visible
     * instead of showing an empty-result panel.
     */
    protected void showState(ErrorState error) {
        stateContainer.removeAllViews();
        View view = createStateView(error);
        if (view == null) {
            listView.setVisibility(View.VISIBLE);
            stateContainer.setVisibility(View.GONE);
        } else {
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.GONE);
            stateContainer.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            stateContainer.addView(view);
            // Only the no-data panel leaves pull-to-refresh enabled; the error panels are left
            // through their buttons.
            if (error == ErrorState.NotDataError) {
                pullRefreshView.setCanRefresh(true);
            } else {
                pullRefreshView.setCanRefresh(false);
            }
        }
    }

    private void clearViewCache(Map<Integer, View> map) {

    }

    /**
     * Each of the four ErrorState values has a case, so view stays null only when a creator
     * returns null.
     */
    private View createStateView(ErrorState errorState) {
        View view = null;
        switch (errorState) {
            case NetWorkError:
                view = createNetErrorView();
                break;
            case NotLoginError:
                view = createNotLoginView();
                break;
            case LoadDataError:
                view = createLoadErrorView();
                break;
            case NotDataError:
                view = createNoDataView();
                break;
        }
        return view;
    }

    private void showLoadingView() {
        stateContainer.removeAllViews();
        stateContainer.setVisibility(View.VISIBLE);
        pullRefreshView.setVisibility(View.GONE);
        stateContainer.addView(createLoadingView());
    }

    protected View createNoDataView() {
        // Panels are inflated fresh each time with no parent, so the XML root's layout attributes
        // are not applied when the panel is added to stateContainer.
        return selfContext.getLayoutInflater().inflate(R.layout.include_not_data, null);
    }

    private View createLoadErrorView() {
        View ret = selfContext.getLayoutInflater().inflate(R.layout.include_data_error, null);
        Button btn = ret.findViewById(R.id.btn_reload);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad();
            }
        });
        return ret;
    }

    private View createNotLoginView() {
        View ret = selfContext.getLayoutInflater().inflate(R.layout.include_not_login, null);
        Button btn = ret.findViewById(R.id.btn_login);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goLogin();
            }
        });
        return ret;
    }

    /**
     * The settings-named button calls onNetErrorRetry, which by default only retries the load;
     * subclasses can override it.
     */
    private View createNetErrorView() {
        View ret = selfContext.getLayoutInflater().inflate(R.layout.include_network_error, null);
        Button btn = ret.findViewById(R.id.btn_go_setting);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNetErrorRetry();
            }
        });
        return ret;
    }

    private View createLoadingView() {
        return selfContext.getLayoutInflater().inflate(R.layout.include_loding_message_, null);
    }


    /**
     * Example: with pageIndex 0, onDataLoaded(10 items, 1, 3) clears dataList, sees 1 < 3 and
     * calls setPageFinished(true), which passes false to setPageIsFinish; pageIndex becomes 1 and
     * 10 items are added. A later call (10 items, 3, 3) keeps the list because pageIndex is 1,
     * sees 3 >= 3 and calls setPageFinished(false), which passes true, the same state onCreateView
     * starts with. Nothing in this class sets pageIndex back to 0 after the first page.
     */
    protected void onDataLoaded(List<T> list, int currentPage, int totalPages) {
        //currentPage 表示当前已加载页号 totalPages表示总共可加载页数
        if (pageIndex == DEFAULT_START_PAGE) dataList.clear();
        if (currentPage >= totalPages) {
            setPageFinished(false);
        } else {
            setPageFinished(true);
        }
        pageIndex = currentPage;
        dataList.addAll(list);
        refreshListView();
    }

    protected void refreshListView() {
        // An empty list after a successful load becomes the no-data panel; showState's clearing of
        // dataList changes nothing here because it is already empty.
        if (dataList.size() == 0) {
            listView.setVisibility(View.GONE);
            stateContainer.setVisibility(View.VISIBLE);
            //加载成功但没有数据
            showState(ErrorState.NotDataError);
        } else {
            stateContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) new NullPointerException("adapter is null");
            // The adapter is attached lazily on the first non-empty result and kept afterwards.
            if (listView.getAdapter() == null) listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract void initViews();

    protected abstract BaseAdapter createAdapter();

    protected void initData3() {
    }

    /**
     * The base versions only restore the list and remove any panel; a subclass that overrides them
     * to start a load keeps that reset only by calling super.
     */
    protected void onPullRefresh() {
        resetListState();
        pullRefreshView.setCanRefresh(true);
    }

    protected void onLoadMore() {
        resetListState();
        pullRefreshView.setCanRefresh(true);
    }

    /**
     * Reverses showState: list visible, panel removed, pull-to-refresh enabled again.
     */
    protected void resetListState() {
        listView.setVisibility(View.VISIBLE);
        stateContainer.removeAllViews();
        stateContainer.setVisibility(View.GONE);
        pullRefreshView.setCanRefresh(true);
    }

    /**
     * Like onViewCreated, this posts only setViewRefreshing; its auto refresh runs onPullRefresh.
     */
    protected void retryLoad() {
        // The reset runs at once; the refresh is posted to the view's queue and starts after this
        // method returns.
        resetListState();
        if (pullRefreshView != null) {
            pullRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    pullRefreshView.setViewRefreshing();
                }
            });
        }
    }

    protected void goLogin() {
        ActivityNavigator.startLoginAndRegister(selfContext);
    }

    protected void onNetErrorRetry() {
        retryLoad();
    }

    /**
     * Checked only once, in onViewCreated; later refreshes and load-more calls do not check it.
     */
    private boolean isNetworkAvailable() {
        return AppCommonUtils.isNetworkAvailable(selfContext);
    }

}
