/*
 * Lists paged operation suggestions for the workroom passed in the launch extras, with pull-down
 * refresh and load-more on a list that carries a fixed header row. A page index (mBeginIndex) is
 * shared by the refresh and load-more listeners and by the response handler. Refresh resets it to
 * 1, each successful response appends its items to one backing list and advances the index, and a
 * failed or rejected response leaves it unchanged, so the next load asks for the same page again.
 * The adapter is handed that same list object and is told to redraw after each change. Two further
 * helpers send a report request with the consulting and product ids and register a receiver for
 * message 40006 on the information service.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.OperationSuggestAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.OperationSuggestDao;
import com.torsalio.dao.InvestmentDao.OperationSuggestTextDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InfoRequests;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityOperationSuggest extends BaseActivity {

    public final static String TAG = ActivityOperationSuggest.class.getSimpleName();


    private LayoutTitle titleFrame;
    private TextView tv_nodata;

    private NormalTitleBar titleAdapter;
    /**
     * 下拉刷新View组件
     */
    private NewPullToRefreshView RefreshView;
    private LoadMoreListView listView;
    private ImageLoader mPicassoUtil;
    private OperationSuggestAdapter mStrategyAdapter;
    /**
     * This list object is the one handed to the adapter; the response handler clears or extends it
     * in place and then calls notifyDataSetChanged.
     */
    private List<OperationSuggestTextDao> getOperationSuggestTextDaoList = new ArrayList<OperationSuggestTextDao>();

    private int mConsultingId = 0;
    private int mProductId = 0;
    private int workRoomID = 0;
    /**
     * Pages are 1-based: page 1 starts at offset 0, and the index is advanced only after a page
     * has been added.
     */
    private int mBeginIndex = 1;
    private int mPageCount = 15;
    private int mDefaultSelectIndex = 0;
    private int mSelectIndex = mDefaultSelectIndex;


    /**
     * The three extra keys must match the ones initResult reads; a missing key arrives as 0.
     */
    public static void launch(Activity activity, int consultingId, int productId, int workRoomID) {
        Intent i = new Intent(activity, ActivityOperationSuggest.class);
        i.putExtra("consultingId", consultingId);
        i.putExtra("productId", productId);
        i.putExtra("workRoomID", workRoomID);
        activity.startActivity(i);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_operate_strategy);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);
        super.onCreate(savedInstanceState);

        initResult();
        initView();
        initData();
        initListener();
        getOperateStrategyData();
    }

    /**
     * 获取操作建议数据
     */
    public void getOperateStrategyData() {
        // workRoomID is read only from the "workRoomID" extra; a screen started without it keeps 0
        // and sends no request.
        if (workRoomID != 0) {
            // Converts the 1-based page number to a row offset; for example, page 3 with 15 per
            // page gives (3 - 1) * 15 = 30.
            int return_offset = (mBeginIndex - 1) * mPageCount;
            long new_user_id = AppCommonUtils.getEncodedUserId(workRoomID, 4);

            ConsultApi.listSessions(return_offset, mPageCount, 1, new_user_id + "", -1, new ResponseCallback<OperationSuggestDao>() {

                @Override
                public void onResoponse(OperationSuggestDao dao) {

                    // Both indicators are stopped before the result is checked, so the spinners
                    // end whatever the outcome.
                    RefreshView.onMyRefreshComplete();
                    listView.setLoadMoreFinish();

                    // A page counts only when the HTTP-style ret is 200 and the inner code is 0; a
                    // null info list is ignored silently, without a log line.
                    if (null != dao && dao.getRet() == 200 && dao.getData().getCode() == 0) {
                        if (dao.getData().getInfo() != null) {
                            List<OperationSuggestTextDao> listStrategyData = dao.getData()
                                    .getInfo();

                            // Clearing only on page 1 lets a refresh replace the old rows while
                            // load-more appends to them.
                            if (mBeginIndex == 1) {
                                getOperationSuggestTextDaoList.clear();
                            }

                            // A short page marks the end; for example, 9 items against a page size
                            // of 15 stops further load-more, while exactly 15 keeps it on.
                            if (listStrategyData.size() < mPageCount) {
                                listView.setPageIsFinish(true);
                            } else {
                                listView.setPageIsFinish(false);
                            }

                            // The list is checked before addAll, so the empty message shows only
                            // when this page is empty and nothing is held; after a refresh the
                            // clear above has already emptied it.
                            if (listStrategyData.size() < 1 && getOperationSuggestTextDaoList.size() == 0) {
                                showNotData();
                            } else {
                                hideNotData();
                            }

                            getOperationSuggestTextDaoList.addAll(listStrategyData);
                            mStrategyAdapter.notifyDataSetChanged();
                            // Advancing only here means a failed request is retried at the same
                            // offset.
                            mBeginIndex++;
                        }
                    } else {
                        LogUtil.log(TAG, "InvestmentRequest.getOperateStrategy 数据返回异常");
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Errors stop the indicators and log, but keep the current rows and page
                    // index.
                    RefreshView.onMyRefreshComplete();
                    listView.setLoadMoreFinish();
                    LogUtil.log(TAG, "Investment/getOperationSuggestion = " + e.getMessage());
                }
            });


        }


    }





    private void initResult() {
        Intent intent = getIntent();
        mConsultingId = intent.getIntExtra("consultingId", 0);
        mProductId = intent.getIntExtra("productId", 0);
        workRoomID = intent.getIntExtra("workRoomID",0);
    }

    private void initView() {
        titleFrame = (LayoutTitle) findViewById(R.id.layout_title);
        RefreshView = (NewPullToRefreshView) findViewById(R.id.activity_invest_service_scrollView);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_listview);
        tv_nodata = (TextView) findViewById(R.id.not_data_text);
        tv_nodata.setText("暂无操作建议");

    }


    private void initData() {
        titleAdapter = new NormalTitleBar(selfContext, false);
        titleFrame.setAdapter(titleAdapter);
        titleAdapter.setTitle("操作建议");

        View view = LayoutInflater.from(selfContext).inflate(R.layout.include_invest_operation_suggest_head, null);
        RelativeLayout all = (RelativeLayout) view.findViewById(R.id.invest_all_ll);
        TextView all_title = (TextView) view.findViewById(R.id.invest_all_title);
        TextView all_sub_title = (TextView) view.findViewById(R.id.invest_all_sub_title);
        all_title.setText("操作建议");
        all_sub_title.setText("全程跟踪客户情况，提供个性化指导");

        // Adding the header makes it list position 0, which is why the item click listener
        // subtracts one.
        listView.addHeaderView(view);
        listView.setTitleLayoutAdapter(titleAdapter);

        showLoding();

        // Because the adapter shares getOperationSuggestTextDaoList, the adapter must be created
        // before any response can arrive and mutate that list.
        mStrategyAdapter = new OperationSuggestAdapter(selfContext, getOperationSuggestTextDaoList);
        listView.setAdapter(mStrategyAdapter);
        RefreshView.setSelfControllView(listView);


    }

    private void initListener() {
        //-----------------------下拉刷新接口--------------------------
        RefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {

                // Resetting to page 1 both makes the request start at offset 0 and tells the
                // response handler to clear the existing rows.
                mBeginIndex = 1;
                getOperateStrategyData();
            }
        });
        //-----------------------加载更多监听--------------------------
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

            @Override
            public void onPullDownLoadMore() {
                // Load-more reuses the current index, which already points past the last page that
                // was added.
                getOperateStrategyData();

            }
        });
        //-----------------------设置列表点击监听--------------------------
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so p is the index into the data list and a
                // negative p means the header was tapped.
                int p = position - 1;
                if (p >= 0) {
                    OperationSuggestTextDao operationSuggestTextDao = getOperationSuggestTextDaoList.get(p);

                }
            }
        });
    }


    public void toActivityWeb(String url, int shareType){
        PublicPlamDao pp = new PublicPlamDao();
        // The URL's last segment is swapped via AppCommonUtils before the web screen is opened
        // with the given share type.
        pp.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(url));
        pp.setType(shareType);
        ActivityNavigator.startWeb(selfContext, pp);
    }


    private void reqConsultDynamicList() {
        int userId = AppCommonUtils.getLoginUserId();
        String consultingId = String.valueOf(mConsultingId);
        String productId = String.valueOf(mProductId);
        String typeId = "1";
        String sourceType = "";
        String value = "";

        // Sends the ids as strings with type "1", the logged-in user id and the current page index
        // and size.
        InfoRequests.sendReportRequest(mSelfActivity, consultingId, userId, productId,typeId, sourceType, value, mBeginIndex, mPageCount, "");
    }

    private void repConsultDynamicList() {
        // Responses to the report request arrive as message 40006 on the information service,
        // through this receiver.
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, 40006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {

            }
        });
    }


}
