/*
 * Shows a paged list of operation suggestions for one workroom, with each stock's live price.
 * newInstance stores an InvestParamsDao in the arguments. onCreateView reads it, binds the views
 * and adapter, registers the snapshot reply 202 receiver and the listeners, and then starts
 * refreshing. getOperateStrategyData fetches one page through ConsultApi into tempList and
 * requests prices for its stocks. The 202 receiver copies the prices into tempList, appends it to
 * the adapter's list and advances mBeginIndex. A page therefore appears only after its price reply
 * arrives, and the two callbacks share tempList and mBeginIndex.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsalio.adapter.OperationSuggestAdapter;
import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.dao.InvestmentDao.OperationSuggestDao;
import com.torsalio.dao.InvestmentDao.OperationSuggestTextDao;
import com.torsalio.dao.RequestListNowPriceDao;
import com.torsalio.dao.quoteDao.GridDatasDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.SnapshotRequests;
import com.torsalio.response.MessageParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentOperationSuggest extends BaseFragment {
    /**
     * initResult reads the DAO back under the same key, so the fragment must be built through this
     * method.
     */
    public static FragmentOperationSuggest newInstance(InvestParamsDao investParamsDao) {
        FragmentOperationSuggest fragment = new FragmentOperationSuggest();
        Bundle args = new Bundle();
        args.putSerializable(InvestParamsDao.class.getSimpleName(), investParamsDao);
        fragment.setArguments(args);
        return fragment;
    }
    public final static String TAG = ActivityOperationSuggest.class.getSimpleName();
    public static final String TAB_ITEM_NAME = "FragmentOperationSuggest";
    private ImageLoader mPicassoUtil;
    private View view;
    private LoadMoreListView listView;
    /**
     * Holds the page from the last ConsultApi reply until the price reply fills in its prices and
     * moves its rows into the adapter's list.
     */
    private List<OperationSuggestTextDao> tempList;
    /**
     * The adapter's backing list; the 202 receiver clears it for page 1 and appends to it for
     * later pages.
     */
    private List<OperationSuggestTextDao> getOperationSuggestTextDaoList = new ArrayList<OperationSuggestTextDao>();
    private OperationSuggestAdapter mStrategyAdapter;

    private TextView tv_nodata;
    private NewPullToRefreshView RefreshView;

    private InvestParamsDao paramsDao;

    private int mConsultingId = 0;// 服务id
    private int mProductId = 0;// 产品id
    private int workRoomID = 0;// 工作室id
    /**
     * Page number starting at 1; it is reset to 1 on pull-down and incremented by each 202 reply.
     */
    private int mBeginIndex = 1;// 起始页
    /**
     * Also the threshold for detecting the last page: a price reply with fewer rows turns
     * load-more off.
     */
    private int mPageCount = 15; // 每页数量
    private int mDefaultSelectIndex = 0;
    private int mSelectIndex = mDefaultSelectIndex;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_investment_operate_strategy, container, false);
        // selfContext must be set before initData, which inflates the header and registers the
        // receiver with it.
        selfContext = (BaseActivity) getActivity();
        initResult();
        initView();
        initData();
        initListener();
        RefreshView.setSelfControllView(listView);
        RefreshView.setViewRefreshing();
        return view;
    }

    /**
     * Starts ActivityOperationSuggest, not this fragment, with the ids as the "consultingId",
     * "productId" and "workRoomID" extras.
     */
    public static void launch(Activity activity, int consultingId, int productId, int workRoomID) {
        Intent intent = new Intent(activity, ActivityOperationSuggest.class);
        intent.putExtra("consultingId", consultingId);
        intent.putExtra("productId", productId);
        intent.putExtra("workRoomID", workRoomID);
        activity.startActivity(intent);

    }

    /**
     * 获取互动中操作建议列表数据
     */
    public void getOperateStrategyData() {
        // With a workroom id of 0 nothing is requested.
        if (workRoomID != 0) {
            // 页码从1开始
            int startIndex = (mBeginIndex - 1) * mPageCount;
            // 工作室id编码为长整型
            long homeId = AppCommonUtils.getEncodedUserId((long) workRoomID, 4);
            ConsultApi.listSessions(startIndex, mPageCount, 1, homeId + "", -1,
                    new ResponseCallback<OperationSuggestDao>() {
                        @Override
                        public void onResoponse(OperationSuggestDao operationSuggestDao) {
                            // A reply counts as valid only with ret 200, a non-null data object
                            // and code 0.
                            if (null != operationSuggestDao && operationSuggestDao.getRet() == 200
                                    && operationSuggestDao.getData().getCode() == 0) {
                                if (operationSuggestDao.getData().getInfo() != null) {
                                    // Kept in a field because the 202 receiver later writes prices
                                    // into these same rows and appends them.
                                    tempList = operationSuggestDao.getData().getInfo();
                                    if (tempList != null || tempList.size() != 0) {
                                        List<RequestListNowPriceDao> requestListNowPriceDaoList = new ArrayList<RequestListNowPriceDao>();
                                        for (int i = 0; i < tempList.size(); i++) {
                                            RequestListNowPriceDao requestListNowPriceDao = new RequestListNowPriceDao();
                                            // Each row's code must parse as a decimal integer, or
                                            // parseInt throws inside this callback.
                                            requestListNowPriceDao.setCode(Integer.parseInt(tempList.get(i).getCode()));
                                            requestListNowPriceDao.setMarketCode(tempList.get(i).getMarket());
                                            requestListNowPriceDaoList.add(requestListNowPriceDao);
                                        }
                                        // 请求实时行情
                                        SnapshotRequests.requestNowPrices(
                                                selfContext,
                                                requestListNowPriceDaoList);
                                    }
                                }
                            } else {
                                LogUtil.log(TAG, "InvestmentRequest.getOperateStrategy 数据返回异常");
                                // An invalid reply stops both the pull-down indicator and any
                                // running load-more.
                                RefreshView.onMyRefreshComplete();
                                if (listView.isLoading()) {
                                    listView.setLoadMoreFinish();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // A network or parse error shows the no-data view and stops both
                            // loading indicators.
                            showNotData(view);
                            RefreshView.onMyRefreshComplete();
                            if (listView.isLoading()) {
                                listView.setLoadMoreFinish();
                            }
                            if (null != error.getMessage()) {
                                LogUtil.log(TAG, "Investment/getOperationSuggestion = " + error.getMessage().toString());
                            }
                        }
                    });
        }
    }

    // 读取传入的参数
    private void initResult() {

        // getArguments must hold the DAO put there by newInstance.
        paramsDao = (InvestParamsDao) getArguments().getSerializable(InvestParamsDao.class.getSimpleName());
        mConsultingId = paramsDao.getServiceid();
        mProductId = paramsDao.getProductid();
        workRoomID = paramsDao.getWorkRoomID();
    }

    /**
     * 初始化view
     */
    private void initView() {
        this.RefreshView = (NewPullToRefreshView) view.findViewById(R.id.activity_invest_service_scrollView);
        this.listView = (LoadMoreListView) view.findViewById(R.id.loadmore_listview);
        this.tv_nodata = (TextView) view.findViewById(R.id.not_data_text);
        tv_nodata.setText("暂无操作建议");
    }

    /**
     * 初始化操作数据
     */
    private void initData() {
        // This header takes list position 0, so the item click listener subtracts one.
        View header = LayoutInflater.from(selfContext).inflate(R.layout.include_invest_operation_suggest_head_, null);
        listView.addHeaderView(header);
        mStrategyAdapter = new OperationSuggestAdapter(selfContext, getOperationSuggestTextDaoList);
        listView.setAdapter(mStrategyAdapter);
        RefreshView.setSelfControllView(listView);
        initReq();
    }

    private void initReq() {
        // 注册获取 实时行情 消息
        selfContext.addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_SNAPSHOT,
                202,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        RefreshView.onMyRefreshComplete();
                        if (listView.isLoading()) {
                            listView.setLoadMoreFinish();
                        }
                        List<GridDatasDao> listnow = MessageParser.parseGridDatas(selfContext, msg);
                        // Page 1 replaces the accumulated rows; later pages append to them.
                        if (mBeginIndex == 1) {
                            // 重置状态,清空数据
                            getOperationSuggestTextDaoList.clear();
                        }
                        // 根据返回数据,判断是否为最后一页 关闭加载更多
                        if (listnow.size() < mPageCount) {
                            listView.setPageIsFinish(true);
                        } else {
                            listView.setPageIsFinish(false);
                        }
                        // 这里如果是第一页数据为空,则显示无数据,为后面几页,则屏蔽
                        if (listnow.size() < 1 && getOperationSuggestTextDaoList.size() == 0) {
                            showNotData(view);
                        } else {
                            hideNotData(view);
                        }
                        // Advancing here lets the next load-more request the following offset.
                        mBeginIndex++;
                        try {
                            // Prices are matched to rows by index. If the reply has more rows than
                            // tempList, the IndexOutOfBoundsException is caught and logged, and
                            // rows updated before it keep their prices.
                            for (int i = 0; i < listnow.size(); i++) {
                                tempList.get(i).setNowPrice(listnow.get(i).getNowPrice());
                                tempList.get(i).setPreClose(listnow.get(i).getPrevClose());
                            }
                        } catch (Exception e) {
                            LogUtil.log(TAG, "数组越界");
                        }
                        // Rows are copied into the adapter's list before tempList is emptied. A
                        // second 202 reply with no new page therefore adds nothing.
                        getOperationSuggestTextDaoList.addAll(tempList);
                        mStrategyAdapter.notifyDataSetChanged();
                        tempList.clear();
                    }
                });
    }

    @Override
    public void initListener() {

        RefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // Resetting to page 1 makes the 202 receiver clear the list before adding the
                // fresh rows.
                mBeginIndex = 1;
                getOperateStrategyData();
            }
        });
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                // Load-more reuses the current mBeginIndex, which the last 202 reply already
                // advanced.
                getOperateStrategyData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header row added in initData.
                int index = position - 1;
                if (index >= 0) {
                    OperationSuggestTextDao dao = getOperationSuggestTextDaoList.get(index);
                }
            }
        });
        /*
         * 监听事件,提问回调给咨询跳转
         */
        mStrategyAdapter.setListener(new OperationSuggestAdapter.OperationSuggestListener() {
            @Override
            public void onAskInvest(int position, OperationSuggestTextDao dao) {
                // The adapter's position is not forwarded; the fixed value 103 becomes the launch
                // position.
                toActivityAskSingleStock(103, dao);
            }

            @Override
            public void onToStockInfo(int position, OperationSuggestTextDao dao) {
                // Code and market are passed as strings, with null as the last argument.
                ActivityNavigator.startStockInfoWithUser(
                        selfContext,
                        dao.getName(),
                        String.valueOf(dao.getCode()),
                        String.valueOf(dao.getMarket()),
                        null);
            }
        });
    }

    /**
     * 显示单只股票 <提问>
     */
    public void toActivityAskSingleStock(int position, OperationSuggestTextDao dao) {
        // Passes the version id and the stock's name, code and market to the launched screen.
        Bundle bundle = new Bundle();
        bundle.putInt("versionId", paramsDao.getVersionsID());
        bundle.putString("name", dao.getName());
        bundle.putString("stock_code", dao.getCode());
        bundle.putInt("stock_market", dao.getMarket());

        ActivityLauncher.launchWithIdAndBundle(
                selfContext, paramsDao.getServiceid(),
                paramsDao.getServiceName(),
                paramsDao.getServiceIcon(),
                paramsDao.getServiceid(),
                position,
                bundle);
    }

    /*
     * 跳转到web界面
     */
    public void toActivityWeb(String informUrl, int informId) {
        PublicPlamDao informLoadUrl = new PublicPlamDao();
        // The URL is first rewritten by AppCommonUtils.replaceLastSegmentWithUserId, and informId
        // becomes the page type.
        informLoadUrl.setUrl(AppCommonUtils.replaceLastSegmentWithUserId(informUrl));
        informLoadUrl.setType(informId);
        ActivityNavigator.startWeb(selfContext, informLoadUrl);
    }
}
