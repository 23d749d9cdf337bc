/*
 * Lists the stock pool history of a work room in a pull-to-refresh expandable list, fetched page
 * by page from ConsultApi.listPublishedItems. The work room comes from an InvestParamsDao passed
 * as a serializable extra, read before any request is made. startIndex starts at 2 and grows by
 * LIMIT after each successful page; pulling down resets it to 2 and clears the list, and pulling
 * up fetches the next page. Groups stay expanded and ignore taps, while tapping a child opens that
 * stock's info page when it has a code and a non-zero market type.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torsalio.adapter.invest2.StockPoolAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.TGPoolStockInfoResponDao;
import com.torsalio.dao.InvestmentDao.TGStockPoolDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;

import java.util.ArrayList;
import java.util.List;

public class ActivityFindStockPoolHistory extends BaseActivity {

    /**
     * Page size, and also the threshold for ending pull-up: a page with fewer rows than this is
     * treated as the last one.
     */
    private static final int LIMIT = 5;
    @BindView(R.id.prlv_list)
    PullToRefreshExpandableListView mExpandListView;
    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;
    private StockPoolAdapter mFindStockHistoryListExpandAdapter;
    private List<TGStockPoolDao> mStockInfoList;
    /**
     * First requested index; with LIMIT 5, successive pages request 2, 7, 12 and so on.
     */
    private int startIndex = 2;
    private NormalTitleBar mTitleAdapter;
    private InvestParamsDao investParamsDao;
    Unbinder mUnbinder;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_findstock_pool_history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initValue and initEvent, which use mExpandListView and
        // layoutTitle straight away.
        mUnbinder = ButterKnife.bind(this);
        getResult();
        initValue();
        initEvent();
    }

    private void getResult() {
        // The key is the simple class name, so the sender must put the object under that same key;
        // getDataInfo dereferences it without a null check.
        investParamsDao = (InvestParamsDao) getIntent().getSerializableExtra(InvestParamsDao.class.getSimpleName());
    }

    private void initEvent() {
        // Returning true consumes group clicks, so tapping a header never collapses the groups
        // that getDataInfo expands.
        mExpandListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mExpandListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // The index is reset and the list cleared before the request, so the list is empty
                // while the first page reloads.
                startIndex = 2;
                mStockInfoList.clear();
                mFindStockHistoryListExpandAdapter.notifyDataSetChanged();
                getDataInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Continues from the current startIndex, which only successful responses advance.
                getDataInfo();
            }
        });

        mExpandListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // groupPosition selects a pool entry and childPosition a stock within that entry's
                // own list.
                TGStockPoolDao.TGStockInfoDao StockInfoDao = mStockInfoList.get(groupPosition).getList().get(childPosition);
                if (!TextUtils.isEmpty(StockInfoDao.stockcode)) {
                    // Clicks on stocks with an empty or "0" market type are consumed without
                    // opening anything.
                    if (TextUtils.isEmpty(StockInfoDao.mkttype) || "0".equals(StockInfoDao.mkttype)) {
                        return true;
                    }
                    ActivityNavigator.startStockInfoWithUser(selfContext, StockInfoDao.SecuName,
                            String.valueOf(StockInfoDao.stockcode), String.valueOf(StockInfoDao.mkttype), null);
                }

                return true;
            }
        });
    }

    private void initValue() {
        mStockInfoList = new ArrayList<>();
        mFindStockHistoryListExpandAdapter = new StockPoolAdapter(selfContext, mStockInfoList);
        mExpandListView.getRefreshableView().setAdapter(mFindStockHistoryListExpandAdapter);
        mExpandListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.new_load_more));
        // Passing null removes the list's default group arrow.
        mExpandListView.getRefreshableView().setGroupIndicator(null);//别删掉
        mExpandListView.getRefreshableView().setDividerHeight(0);
        mTitleAdapter = new NormalTitleBar(selfContext);
        mTitleAdapter.setTitle("历史推荐");
        layoutTitle.setAdapter(mTitleAdapter);
        // No fetch is called directly here; the first load comes from putting the list into its
        // refreshing state once the library reports it is ready, posted to the UI thread.
        mExpandListView.firstRefresh(new PullToRefreshBase.OnInitListener() {
            @Override
            public void onInitOk() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mExpandListView.setRefreshing(true);
                    }
                });
            }
        });
        // BOTH keeps pull-down and pull-up enabled until a short page switches pull-up off.
        mExpandListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void getDataInfo() {
        // Requests LIMIT rows starting at startIndex for the logged-in user and the passed work
        // room.
        ConsultApi.listPublishedItems(AppCommonUtils.getLoginUserId(),investParamsDao.getWorkRoomID(),0,startIndex, LIMIT, new ResponseCallback<TGPoolStockInfoResponDao>() {
            @Override
            public void onResoponse(TGPoolStockInfoResponDao response) {
                // Only ret 200 with data code 0 is applied; any other response only ends the refresh.
                if (response.getRet() == 200 && response.getData().getCode() == 0) {
                    // If the activity reference is gone, the response is dropped before the list
                    // is touched.
                    if(mSelfActivity == null)
                        return;
                    List<TGStockPoolDao> historyList = response.getData().getInfo();
                    mStockInfoList.addAll(historyList);
                    mFindStockHistoryListExpandAdapter.notifyDataSetChanged();
                    // Every group is expanded again after each page, including groups loaded
                    // earlier.
                    for (int i = 0; i < mStockInfoList.size(); i++) {
                        mExpandListView.getRefreshableView().expandGroup(i);
                    }
                    // For example, a page of 3 rows turns pull-up off, while a full page of 5
                    // keeps both directions.
                    if (historyList.size() < LIMIT) {
                        mExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mExpandListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Advanced only on success, so a failed page is requested again with the same
                    // index.
                    startIndex += LIMIT;
                    mExpandListView.onRefreshComplete();
                    if (mStockInfoList == null || mStockInfoList.size() == 0) {
                        showNotData();
                    } else {
                        hideNotData();
                    }
                } else if (mExpandListView != null) {
                    mExpandListView.onRefreshComplete();
                    if (mStockInfoList.size() == 0) {
                        showNotData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.log("","failure");
                if(mExpandListView != null) {
                    mExpandListView.onRefreshComplete();
                    showNotData();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views to null, which the else-branch and onError check for when
        // a response arrives late.
        mUnbinder.unbind();
    }
}
