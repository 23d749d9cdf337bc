/*
 * Base list screen built on the pull-to-refresh library: onCreate finds the PullToRefreshListView,
 * sends its pull-down and pull-up gestures to the abstract onPullDownRefresh and onPullUpRefresh,
 * and keeps the inner ListView in listView for subclasses.
 */
package com.torsalio.base;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.tgw.R;

public abstract class BaseListActivity extends BaseActivity {

    protected PullToRefreshListView pullListView;
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pullListView = (PullToRefreshListView) findViewById(R.id.data_list_view);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullUpRefresh();
            }
        });
        // The ListView wrapped inside the pull widget; subclasses can use it once super.onCreate
        // has returned.
        listView = pullListView.getRefreshableView();
    }

    // 刷新
    protected abstract void onPullDownRefresh();

    // 更多
    protected abstract void onPullUpRefresh();
}
