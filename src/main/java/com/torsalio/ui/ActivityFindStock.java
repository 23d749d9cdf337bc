/*
 * Shows a title bar and hosts a FragmentSearchStock in the frame layout activity_find_shares_fl.
 * onCreate runs initView before initData because initData attaches a NormalTitleBar adapter to the
 * title view found there, sets its text and then adds the fragment.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

/**
 * 作用：添加自选股
 *
 */
public class ActivityFindStock extends BaseActivity {

    private static final String TAG = ActivityFindStock.class.getSimpleName().toString();

    private FrameLayout frameLayout;

    private LayoutTitle title;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_find_shares);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResult();
        initView();
        initData();
        initEvent();
    }

    public void getResult() {
    }

    public void initView(){
        title = (LayoutTitle) findViewById(R.id.layout_title);
        frameLayout = (FrameLayout) findViewById(R.id.activity_find_shares_fl);
    }
    public void initData(){
        NormalTitleBar titleAdapter = new NormalTitleBar(selfContext);
        title.setAdapter(titleAdapter);
        titleAdapter.setTitle("添加自选股");
        initFragment();
    }

    public void initEvent() {
    }

    private void initFragment() {
        Bundle args = new Bundle();
        // The fragment gets 0 under this key; arguments are attached before the transaction is
        // committed.
        args.putInt("RESULT_TYPE_GROUP_BIAOZHI", 0);
        FragmentSearchStock fragment = new FragmentSearchStock();
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added to the container each time initData runs, rather than replacing an
        // existing one.
        transaction.add(R.id.activity_find_shares_fl, fragment);
        transaction.commit();
    }

}
