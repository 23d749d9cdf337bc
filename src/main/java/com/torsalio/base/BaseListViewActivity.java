/*
 * Generic paged-list screen: onCreate runs subclass hooks in a fixed order, a pull-down resets
 * currentPage to 0 and a load-more keeps it, and both gestures end in the subclass's requestData.
 * Subclasses hand results to onDataLoaded, which clears or appends dataList, sets the has-more
 * state and calls refreshList. The list and the stateView frame share one area: showLoading,
 * showStateView and refreshList each show one of them and hide the other, and the frame holds at
 * most one inflated loading, empty or error view.
 */
package com.torsalio.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;

import com.torsalio.callback.ViewProvider;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一管理Listview数据加载配置
 */
public abstract class BaseListViewActivity<T> extends BaseActivity {

    protected NewPullToRefreshView refreshView;
    protected LoadMoreListView loadMoreListView;
    protected BaseAdapter adapter;
    protected FrameLayout stateView;

    private LayoutTitle titleLayout;

    /**
     * Rows from all loaded pages; refreshList only calls notifyDataSetChanged, so rows reach the
     * screen only if the adapter from createAdapter reads this list.
     */
    protected List<T> dataList = new ArrayList<T>();
    /**
     * Last page passed to onDataLoaded; while it is 0 the next result replaces dataList instead of
     * being appended, and onRefresh sets it back to 0.
     */
    protected int currentPage = 0;
    /**
     * Rows per request; this class never reads it, it is there for subclasses' requestData.
     */
    protected int pageSize = 15; // 每页加载多少条

    /**
     * Replaces pageSize, the row count per request.
     */
    public void setmRecordCount(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_base_list_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setSetActionBarDefault(false);

        // After the base onCreate the hooks run in a set order: listeners and setupViews use the
        // views found in initViews, and showLoading comes before initExtraData, so a result that
        // arrives during initExtraData replaces the loading view instead of being covered by it.
        super.onCreate(savedInstanceState);

        // 首先加载其它数据
        initData2();

        // 初始化视图控件
        initViews();

        // 事件监听
        initListeners();

        // 初始化其它
        initAdditional();

        // 初始化视图
        setupViews();

        // 显示加载数据框
        showLoading();

        // 初始化数据
        initExtraData();

    }

    /**
     * 初始化其它数据
     */
    protected void initData2() {

    }

    private void initAdditional() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Installs the subclass's title and list adapters and starts the list in the state
     * setHasMore(false) also sets, until the first page reports more.
     */
    private void initViews() {

        titleLayout = (LayoutTitle) findView(R.id.layout_title);
        titleLayout.setAdapter(createTitleAdapter());

        refreshView = (NewPullToRefreshView) findView(R.id.nprv);
        loadMoreListView = (LoadMoreListView) findView(R.id.lmlv);
        refreshView.setSelfControllView(loadMoreListView);

        adapter = createAdapter();
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setPageIsFinish(true);
        stateView = (FrameLayout) findView(R.id.fl_state_view);
    }

    /**
     * Pull-down goes to onRefresh, which resets the page; the list's load-more goes to onLoadMore,
     * which does not; both call requestData.
     */
    private void initListeners() {
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

            @Override
            public void onPullDownToRefresh(PtrFrameLayout mPtrFrameLayout) {
                onRefresh();
            }


        });

        loadMoreListView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

            @Override
            public void onPullDownLoadMore() {
                onLoadMore();
            }
        });

    }

    /**
     * Stops both the pull-down and the load-more indicator, so it can end any request whichever
     * gesture started it.
     */
    protected void finishRefresh() {
        refreshView.onMyRefreshComplete();
        loadMoreListView.setLoadMoreFinish();
    }

    protected void setHasMore(boolean hasMore) {
        if (hasMore) {
            loadMoreListView.setPageIsFinish(false);
        } else {
            loadMoreListView.setPageIsFinish(true);
        }
    }

    /**
     * 根据状态显示对应的提示页面
     */
    protected void showStateView(ErrorState errorState) {
        // Removing old children first keeps state views from piling up; a null view from
        // createStateView means the list is shown instead.
        stateView.removeAllViews();
        View view = createStateView(errorState);
        if (view == null) {
            loadMoreListView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
        } else {
            loadMoreListView.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            stateView.addView(view);
        }

    }

    /**
     * Maps each ErrorState listed in the switch to its view; a value not listed leaves view null,
     * which showStateView treats as show the list.
     */
    private View createStateView(ErrorState errorState) {
        View view = null;

        switch (errorState) {
        case NetWorkError:
            view = createNetworkErrorView();
            break;

        case NotLoginError:
            view = createNotLoginView();
            break;

        case LoadDataError:
            view = createLoadErrorView();
            break;

        case NotDataError:
            view = createNotDataView();
            break;
        }

        return view;

    }

    /**
     * The loading view stays until refreshList or showStateView swaps it out.
     */
    private void showLoading() {
        stateView.removeAllViews();
        stateView.setVisibility(View.VISIBLE);
        loadMoreListView.setVisibility(View.GONE);
        stateView.addView(createLoadingView());
    }

    /**
     * Protected while the other view factories are private, so a subclass can override the
     * empty-page view.
     */
    protected View createNotDataView() {
        return getLayoutInflater().inflate(R.layout.include_not_data, null);
    }

    private View createLoadErrorView() {
        // The reload button calls reload, which shows loading again and reruns initExtraData
        // rather than requestData.
        View view = getLayoutInflater().inflate(R.layout.include_data_error, null);
        Button reloadButton = (Button) view.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        return view;
    }

    private View createNotLoginView() {
        View view = getLayoutInflater().inflate(R.layout.include_not_login, null);
        Button loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });
        return view;
    }

    private View createNetworkErrorView() {
        View view = getLayoutInflater().inflate(R.layout.include_network_error, null);
        Button settingButton = (Button) view.findViewById(R.id.btn_go_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkSettings();
            }
        });
        return view;
    }

    private View createLoadingView() {
        return getLayoutInflater().inflate(R.layout.include_loding_message_, null);
    }

    /**
     * page is the page just loaded and pages the total. Example: page=1, pages=3 with currentPage
     * 0 clears dataList, 1<3 keeps load-more on, currentPage becomes 1 and the rows are appended;
     * a later page=3, pages=3 appends and turns load-more off. The clear test reads currentPage
     * before it is updated, and an empty first page ends in the no-data view.
     */
    protected void onDataLoaded(List<T> datas, int page, int pages) {
        if (currentPage == 0) {
            dataList.clear();
        }

        if (page >= pages) {
            setHasMore(false);
        } else {
            setHasMore(true);
        }

        currentPage = page;
        dataList.addAll(datas);
        refreshList();

    }

    /**
     * 刷新当前视图
     */
    protected void refreshList() {
        // An empty dataList shows the NotDataError view; otherwise the list is shown and the
        // adapter is told to redraw.
        if (dataList.size() == 0) {
            loadMoreListView.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            showStateView(ErrorState.NotDataError);
        } else {
            stateView.setVisibility(View.GONE);
            loadMoreListView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                new NullPointerException("adapter is null");
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 下拉刷新
     */
    protected void onRefresh() {
        // A 0 here makes the next onDataLoaded clear dataList, so a refresh replaces rows instead
        // of duplicating them.
        currentPage = 0;
        requestData();

    }

    protected void onLoadMore() {
        // currentPage stays as it is, so requestData sees the last loaded page and the result is
        // appended.
        requestData();
    }

    protected void reload() {
        showLoading();
        initExtraData();
    }

    protected void goToLogin() {
        ActivityNavigator.startLoginAndRegister(mSelfActivity);
    }

    protected void openNetworkSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }

    private boolean isNetworkConnected() {
        return AppCommonUtils.isNetworkAvailable(mSelfActivity);
    }

    /**
     * 用于获取其它额外数据，比如标签等等
     */
    protected abstract void initExtraData();

    /**
     * 初始化标题控件
     */
    protected abstract ViewProvider createTitleAdapter();

    // 将findViewById等方法进行封装
    protected abstract void setupViews();

    /**
     * 刷新数据的方法
     */
    protected abstract void requestData();

    protected abstract BaseAdapter createAdapter();

    // ///////////////////////////////////////////////////////////////////////////////////////
    // //////// Network Signal Listener
    // ///////////////////////////////////////////////////////////////////////////////////////

    public static final String CONNECTIVITY_CHANGE_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;

    /**
     * On a connectivity-change broadcast, calls requestData when AppCommonUtils reports the
     * network available; currentPage is not reset, so the result is appended like a next page.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CONNECTIVITY_CHANGE_ACTION)) {
                if (AppCommonUtils.isNetworkAvailable(mSelfActivity)) {
                    requestData();
                }
            }
        }
    };

}
