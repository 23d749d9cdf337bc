/*
 * Adds pull-down refresh to the title-bar screen: setLayoutView supplies
 * activity_normalbase_refresh as the content, and onCreate then finds its refresh view, routes
 * pull-downs to reFreshData and inflates the subclass layout from setLayoutViewF into
 * refresh_content. The helpers end, start or retarget the refresh indicator and do nothing while
 * refreshView is null.
 */
package com.torsalio.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torsalio.tgw.R;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseNormalRefreshActivity extends BaseNormalActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refresh_content and the refresh view come from activity_normalbase_refresh, the layout
        // setLayoutView returns below.
        FrameLayout content = (FrameLayout) findViewById(R.id.refresh_content);
        refreshView = (NewPullToRefreshView) findViewById(R.id.activity_base_normal_newpulltorefreshview);
        initEventF();
        content.addView(LayoutInflater.from(selfContext).inflate(setLayoutViewF(), null));
    }

    private void initEventF() {
        refreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout mPtrFrameLayout) {
                // The PtrFrameLayout is passed on, so the subclass can end the refresh on it or
                // call refreshComplete.
                reFreshData(mPtrFrameLayout);
            }
        });
    }

    /**
     * 刷新数据方法触发
     */
    protected abstract void reFreshData(PtrFrameLayout mPtrFrameLayout);

    protected abstract int setLayoutViewF();

    protected NewPullToRefreshView refreshView;

    protected void refreshComplete() {
        if (refreshView != null) {
            refreshView.onMyRefreshComplete();
        }
    }

    /**
     * Passes view to setSelfControllView, the call BaseListViewActivity makes with its list.
     */
    protected void setControllRefreshView(View view) {
        if (refreshView != null) {
            refreshView.setSelfControllView(view);
        }
    }

    protected void setRefreshing() {
        if (refreshView != null) {
            refreshView.setViewRefreshing();
        }
    }

    protected NewPullToRefreshView getRefreshView() {
        return refreshView;
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_normalbase_refresh;
    }

}
