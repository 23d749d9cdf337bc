/*
 * Sets up a payment-explanation screen. onCreate runs its setup steps in a fixed order, and of
 * these only initView does work, binding the pull-to-refresh list from the layout. The paging
 * fields start at index 0 with a page size of 15 and sit next to a list of PublicPlamDao records.
 */
package com.torsalio.ui;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.base.BaseActivity;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.R;

import java.util.ArrayList;

public class ActivityPaymentExplain extends BaseActivity {
    private static final String TAG = ActivityPaymentExplain.class.getSimpleName();
    private BaseActivity selfContext = this;
    private PullToRefreshListView list_view;

    private int userID;
    private int currentIndex = 0;
    private int pageCount = 15;
    ArrayList<PublicPlamDao> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        initListener();
        initRep();
        initReq();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_payment_explain);
    }
    public void initActionBar() {
    }

    public void initView() {
        // The layout is set through the setLayout override, so this lookup relies on that layout
        // containing the list_view id.
        list_view = (PullToRefreshListView)findViewById(R.id.list_view);

    }

    public void initListener() {

    }

    public void initRep() {

    }

    public void initReq() {

    }

}
