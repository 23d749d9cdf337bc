/*
 * Shows a paged list of shift-register operations for one investment product, which is opened with
 * product, service and version ids in its intent extras. Loading takes two steps. While
 * sustomerRiskType is still -1, reqOperationInfo first asks for the user's service list (reply
 * 20042), picks the entry for productId and stores its risk type. It then sends the paged
 * operation search, whose reply (200126) fills lists. Pull-down refresh, swipe refresh and
 * load-more all go through reqOperationInfo and share currentIndex as the page start. Tapping a
 * row opens the stock screen for that operation.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.torsalio.adapter.ShiftRegisterAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.InvestmentDao.InvesServiceOperationList;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 调仓登记
 */
public class ActivityInvestmentShiftRegister extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ActivityInvestmentShiftRegister.class
            .getSimpleName();
    private NewPullToRefreshView pull_view;
    private LoadMoreListView listview;
    private ShiftRegisterAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; the 200126 handler clears it for a first
     * page, appends each reply's rows and then notifies the adapter.
     */
    ArrayList<InvesServiceOperationList> lists = new ArrayList<InvesServiceOperationList>();
    /**
     * Start index sent with the next operation search; refreshes reset it to 0, and each 200126
     * reply replaces it with the index that reply reports.
     */
    private int currentIndex = 0;
    /**
     * Number of rows asked for in each search request.
     */
    private int pageCount = 15;
    private int totalCount;
    private int productId;
    private int serviceID;
    private int versionsID;
    /**
     * Risk type of the matching service entry; -1 means it has not been fetched yet, which makes
     * reqOperationInfo request the service list instead of searching.
     */
    int sustomerRiskType = -1;

    @Override
    public View onCreateView(String name, @NonNull Context context,
                             @NonNull AttributeSet attrs) {
        // The flag is set on every call of this inflation hook, before the base class handles the
        // view.
        setSetActionBarDefault(false);//关闭默认标题栏
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        // Extras are read first because every request sent below uses productId and serviceID.
        setResultData();
        initActionBar();
        initView();
        initEvent();
        // Reply handlers are registered before initReq sends the first request, so the first
        // answer has a handler waiting.
        initResp();
        initReq();
    }

    /**
     * 返回上一个页面上的值
     */
    private void setResultData() {
        // Missing extras fall back to 0 for all three ids.
        productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID",
                0);
        serviceID = getIntent().getIntExtra("INVESTMENT_ID", 0);
        versionsID = getIntent().getIntExtra("INVESTMENT_VERSIONS_ID",
                0);
        LogUtil.log(TAG, "当前productId:" + productId);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_shift_register);
    }

    public void initActionBar() {
        LayoutTitle layout_title = (LayoutTitle) findViewById(R.id.layout_title);
        NormalTitleBar adapter = new NormalTitleBar(selfContext);
        layout_title.setAdapter(adapter);
        adapter.setTitle(selfContext.getResources().getString(
                R.string.activity_shift_register));
    }

    private void initView() {
        pull_view = (NewPullToRefreshView) findViewById(R.id.pull_view);
        listview = (LoadMoreListView) this
                .findViewById(R.id.activity_tiaocang_listview);
        // Starts with the finished flag set; only the load-more listener clears it, just before it
        // asks for another page.
        listview.setPageIsFinish(true);
        adapter = new ShiftRegisterAdapter(lists);
        listview.setFocusable(false);
        listview.setAdapter(adapter);
        pull_view.setSelfControllView(listview);

    }

    private void initEvent() {
        pull_view.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Start again from the first page; the 200126 handler drops the old rows when
                // currentIndex is 0.
                currentIndex = 0;
                reqOperationInfo();

            }
        });
        listview.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

            @Override
            public void onPullDownLoadMore() {
                // The finished flag is cleared before asking for the page at currentIndex; the
                // reply sets it back to true once the start index has reached the total.
                listview.setPageIsFinish(false);
                reqOperationInfo();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Header rows are counted in position, so they are subtracted; the bounds check
                // ignores taps that map outside lists, such as on a header.
                int row = position - listview.getHeaderViewsCount();
                if (row >= 0 && row < lists.size()) {
                    InvesServiceOperationList dao = lists.get(row);
                    // The holding id is not a direct field of the row; it is read from the JSON
                    // held in its seqExtend string.
                    int holdId = JsonUtils.parseStockPool(dao.getSeqExtend()).getHoldingID();
                    ActivityNavigator.startInvestmentServiceStockBase(selfContext, serviceID, productId,
                            versionsID, dao.getSecuCode(), dao.getMarketType(),
                            dao.getStockType(), dao.getHoldState(), holdId);
                }
            }
        });
    }

    /**
     * 请求
     */
    private void initReq() {
        // On this first call sustomerRiskType is still -1, so this sends the service-list request
        // rather than the search.
        reqOperationInfo();

    }

    /**
     * 回复
     */
    private void initResp() {
        replyInvestmentServiseList();
        replyOperationInfo();
    }

    /**
     * 请求投资服务列表
     */
    public void reqInvestmentServiseList() {
        // Asks for the logged-in user's services under serviceID; the answer arrives in the 20042
        // handler.
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        InvestmentMessages.sendInvestHistory(selfContext, serviceID, userId, 0,
                20, 1);
    }

    /**
     * 同步返回数据
     */
    public void replyInvestmentServiseList() {
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20042, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive20042");
                ResponseDao dao = ResponseParser3.parseServiceList(msg);
                if (dao.isMsgErr()) {
                    LogUtil.showToast(selfContext,
                            getString(R.string.init_data_fail) + "20042");
                    stopRefreshIndicators();
                    return;
                } else {
                    ArrayList<InvestServiceListDao> serviceListDaos = dao
                            .getServiceListDaos();
                    int len = serviceListDaos.size();
                    LogUtil.log(TAG, "服务列表(信息)：" + len);
                    InvestServiceListDao serviceDao = new InvestServiceListDao();
                    if (len > 0) {
                        // The loop stops at the first entry whose product id equals productId. If
                        // none matches, serviceDao is left on the last entry and its risk type is
                        // used. Example: entries with product ids 3, 7 and 9 and a productId of 7
                        // pick the second entry.
                        for (int i = 0; i < len; i++) {
                            serviceDao = serviceListDaos.get(i);
                            if (serviceDao.getProductID() == productId) {
                                break;
                            }
                        }
                        sustomerRiskType = JsonUtils.parseSeqExtendInt(serviceDao);
                        LogUtil.log(TAG, "sustomerRiskType = " + sustomerRiskType);
                        // With sustomerRiskType now set, this call sends the operation search
                        // instead of another service-list request.
                        reqOperationInfo();
                    } else {
                        // An empty service list ends the refresh animations without searching, and
                        // the rows already shown stay as they were.
                        stopRefreshIndicators();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Ends the pull-down animation, and ends the load-more footer only when a load is in progress;
     * called on each error or empty path and on every 200126 reply.
     */
    private void stopRefreshIndicators() {
        pull_view.onMyRefreshComplete();
        if (listview != null && listview.isLoading()) {
            listview.setLoadMoreFinish();
        }
    }

    /**
     * 请求操作数据
     */
    private void reqOperationInfo() {
        if (sustomerRiskType != -1) {
            // Apart from product and risk type, only the page start currentIndex and the size
            // pageCount vary between requests.
            InvestmentMessages.sendInvestSearch(selfContext, productId,
                    sustomerRiskType, 0, 0, 0, currentIndex, pageCount, "");
        } else {
            reqInvestmentServiseList();
        }

    }

    /**
     * 回复操作数据
     */
    private void replyOperationInfo() {
        this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 200126, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive200126");
                // Indicators are stopped before parsing, so they end on both the error and the
                // success path.
                stopRefreshIndicators();
                ResponseDao dao = ResponseParser3.parseOperationList(msg);
                if (dao.isMsgErr()) {
                    showNotData();
                    LogUtil.showToast(selfContext,
                            getString(R.string.init_data_fail) + "200126");
                    return;
                }
                int index = dao.getCurrentIndex();
                totalCount = dao.getTotalCount();
                LogUtil.log(TAG, "当前下标：" + index + "，总条数：" + totalCount);
                ArrayList<InvesServiceOperationList> list = dao
                        .getInvesOperationList();
                // currentIndex still holds the start index of the request being answered, so 0
                // means a first page that replaces the old rows.
                if (currentIndex == 0) {
                    lists.clear();
                }
                // Also compared before currentIndex is overwritten. With totalCount 30, an answer
                // to a request that started at 30 marks the list finished, while one that started
                // at 15 does not.
                if (currentIndex >= totalCount) {
                    listview.setPageIsFinish(true);// 完全加载完成
                }
                // The index the server reports becomes the start of the next load-more request.
                currentIndex = index;

                lists.addAll(list);
                if (lists.size() <= 0) {
                    showNotData();
                } else {
                    hideNotData();
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onRefresh() {
        // Same reset and reload as the pull-down handler, for the SwipeRefreshLayout callback.
        currentIndex = 0;
        reqOperationInfo();
    }

}
