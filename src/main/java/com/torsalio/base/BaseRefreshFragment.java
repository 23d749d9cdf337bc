/*
 * Abstract fragment that places a subclass's content view, from setLayoutViewF, inside a shared
 * pull-to-refresh layout and routes every pull-down to reFreshData. The subclass loads its data
 * there and ends the indicator with refreshComplete. setRefreshing starts the indicator from code,
 * and setControllRefreshView names the child the refresh layout controls. A no-data panel from the
 * same base layout is shown or hidden with showNoData and hideNoData.
 */
package com.torsalio.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.torsalio.tgw.R;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 刷新的基类fragment
 */

public abstract class BaseRefreshFragment extends BaseFragment {
    protected NewPullToRefreshView refreshView;
    protected Unbinder unbinder;
    private RelativeLayout nodata;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_refresh, container, false);
        refreshView = view.findViewById(R.id.fragment_base_normal_newpulltorefreshview);
        // Registered before setLayoutViewF is called, so the listener already exists when subclass
        // code first runs.
        initEventF();
        FrameLayout refreshContent = view.findViewById(R.id.refresh_content);
        nodata = view.findViewById(R.id.not_data_layout);
        // If setLayoutViewF returns a view that already has a parent, addView throws
        // IllegalStateException; container is meant only for inflation parameters.
        refreshContent.addView(setLayoutViewF(inflater, container, savedInstanceState));
        return view;
    }

    private void setPullToRefreshViewBGColor(int color) {
        if (refreshView != null) {
            refreshView.setBackgroundColor(color);
        }
    }

    protected abstract View setLayoutViewF(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void reFreshData(PtrFrameLayout pullRefreshView);

    private void initEventF() {
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout pullRefreshView) {
                reFreshData(pullRefreshView);
            }
        });
    }

    /**
     * The null checks here and in the helpers below make them do nothing when called before
     * onCreateView has set refreshView.
     */
    protected void refreshComplete() {
        if (refreshView != null) {
            refreshView.onMyRefreshComplete();
        }
    }

    protected void setControllRefreshView(View view) {
        if (refreshView != null) {
            refreshView.setSelfControllView(view);
        }
    }

    /**
     * 设置刷新状态
     */
    protected void setRefreshing() {
        if (refreshView != null) {
            refreshView.setViewRefreshing();
        }
    }

    /**
     * 是否正在刷新
     */
    protected boolean isRefreshing() {
        // Reports false while there is no refresh view yet.
        return refreshView != null ? refreshView.isRefreshing() : false;
    }

    /**
     * 显示没有数据的提示语布局
     */
    protected void showNoData() {
        // Both no-data helpers do nothing if the base layout has no not_data_layout.
        if (nodata != null && nodata.getVisibility() != View.VISIBLE) {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏没有数据的提示语布局
     */
    protected void hideNoData() {
        if (nodata != null && nodata.getVisibility() == View.VISIBLE) {
            nodata.setVisibility(View.GONE);
        }
    }

}
