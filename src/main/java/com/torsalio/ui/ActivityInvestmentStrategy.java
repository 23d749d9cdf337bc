/*
 * Shows a paged list of consulting dynamics for one consulting id and product, in one of two
 * layouts picked by the type extra that launch puts in the intent. onCreate reads the extras,
 * builds the title, header and list, registers the 40006 reply handler and sends the first
 * request. Pull-down refresh, load-more and the filter menu all lead to
 * reqInestmentServiceDynamicList. It builds the request from mBeginIndex, the risk grade and the
 * current filter. The reply replaces or extends mConsultDynamicList and moves mBeginIndex on.
 * Tapping a row opens its link in a web page with the user id appended.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.adapter.invest2.StrategyDynamicAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao.ConsultDynamic;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.PopupItem;
import com.torsalio.popwindows.TitlePopup;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ActivityInvestmentStrategy extends BaseActivity {


    public static final String TAG = ActivityInvestmentStrategy.class.getSimpleName();


    /**
     * Intent extra keys written by launch and read back in getResult.
     */
    public static final String CONSULT_ID = "consult_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String SUSTOMERRISKTYPE = "sustomerRiskType";
    public static final String TYPE = "type";
    public static final String KEY = "key";


    /**
     * Values of type: 0 adds the strategy header and the filter menu, while 1 only sets the
     * related-strategy title.
     */
    public static final int DEFAULT_TYPE = 0;//投资策略
    public static final int DEFAULT_POOL_TYPE = 1;//相关策略


    private LayoutTitle titleFrame;
    private NormalTitleBar itleAdapter;

    private NewPullToRefreshView RefreshView;//上下拉控件

    private LoadMoreListView listView;//列表控件
    private StrategyDynamicAdapter investClassRoomListAdapter;


    private int sustomerRiskType;
    private TitlePopup titlePopup;

    /**
     * -1 marks an id missing from the intent; reqInestmentServiceDynamicList closes the activity
     * instead of sending a request when either id stays -1.
     */
    private int consultingId = -1, productId = -1;
    /**
     * Page start and page size for each request; every reply replaces mBeginIndex with the index
     * it reports.
     */
    private int mBeginIndex = 0, mRecordCount = 15;

    private List<ConsultDynamic> mConsultDynamicList = new ArrayList<ConsultDynamicListDao.ConsultDynamic>();


    private int type;//0-投资策略 ｜ 1-相关策略
    /**
     * Filled in initData from the user helper and appended to each row's link URL on tap.
     */
    private int userId;
    private String key;
    /**
     * Read from the intent with a default of 0, and put into the risk-grade JSON of every request.
     */
    private int risktype;//风险等级

    /**
     * Filter code chosen from the title popup; the request sends 999 as an empty filter string.
     */
    private int internalReference = 999;//根据标题筛选，999为全部


    public static void launch(Context context, int consultingId, int productId,
                              int sustomerRiskType, int type, String key) {
        Intent intent = new Intent(context, ActivityInvestmentStrategy.class);
        intent.putExtra(CONSULT_ID, consultingId);
        intent.putExtra(PRODUCT_ID, productId);
        intent.putExtra(SUSTOMERRISKTYPE, sustomerRiskType);
        intent.putExtra(TYPE, type);
        // The key extra is added only when it is non-empty, so otherwise getResult reads null for
        // it.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(KEY, key);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_strategy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSetActionBarDefault(false);//禁用默认标题
        super.onCreate(savedInstanceState);
        // Extras are read first because initData branches on type and the request needs both ids.
        getResult();
        initView();
        initData();
        initEvent();
        // The reply handler is registered before initReq sends the first request.
        initRep();
        initReq();
    }

    /**
     * 返回上一个页面上的值
     */
    private void getResult() {

        // The fields' -1 values serve as the defaults when these extras are missing.
        consultingId = getIntent().getIntExtra(CONSULT_ID, consultingId);
        productId = getIntent().getIntExtra(PRODUCT_ID, productId);

        risktype = getIntent().getIntExtra(SUSTOMERRISKTYPE, 0);
        type = getIntent().getIntExtra(TYPE, DEFAULT_TYPE);
        key = getIntent().getStringExtra(KEY);

    }


    private void initView() {

        titleFrame = (LayoutTitle) findViewById(R.id.layout_title);
        RefreshView = (NewPullToRefreshView) findViewById(R.id.activity_invest_service_scrollView);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_listview);

    }

    private void initData() {

        itleAdapter = new NormalTitleBar(selfContext, false);
        titleFrame.setAdapter(itleAdapter);

        if (type == DEFAULT_TYPE) {

            // The header is added only in the strategy layout, which is why the row click handler
            // subtracts one for this type.
            View headView = LayoutInflater.from(selfContext).inflate(R.layout.include_invest_all_head, null);
            TextView tv_title_head = (TextView) headView.findViewById(R.id.invest_all_title);
            itleAdapter.setTitle("投资策略");
            tv_title_head.setText("投资策略");

            TextView tv_content_head = (TextView) headView.findViewById(R.id.invest_all_sub_title);
            ImageView iv_header = (ImageView) headView.findViewById(R.id.invest_all_icon);
            iv_header.setImageResource(R.drawable.invest_celv);
            tv_content_head.setText("前瞻市场热点，追踪个股动向");
            listView.addHeaderView(headView);
            listView.setTitleLayoutAdapter(itleAdapter);


            // The six menu entries line up with the six positions handled by the switch below.
            titlePopup = new TitlePopup(selfContext, RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            titlePopup.addItem(new PopupItem(selfContext, "全部", R.drawable.v));
            titlePopup.addItem(new PopupItem(selfContext, "持仓追踪", R.drawable.v));
            titlePopup.addItem(new PopupItem(selfContext, "盘面解读", R.drawable.v));
            titlePopup.addItem(new PopupItem(selfContext, "早盘直击", R.drawable.v));
            titlePopup.addItem(new PopupItem(selfContext, "午盘分析", R.drawable.v));
            titlePopup.addItem(new PopupItem(selfContext, "收盘点评", R.drawable.v));
            itleAdapter.setTitle("投资策略");
            itleAdapter.setFirstItem(R.drawable.activity_invest_neican_more,
                    new NormalTitleBar.NormalFirstClickListener() {
                        @Override
                        public void onClickFirstImage(View v) {
                            if (null != titlePopup) {
                                titlePopup.showAt(v);
                            }
                        }
                    });
            titlePopup.setOnItemClickListener(new TitlePopup.OnItemClickListener() {

                @Override
                public void onItemClick(PopupItem item, int postion) {
                    // Picks are ignored while a refresh is running, so the filter cannot change
                    // while a request is in flight.
                    if (!RefreshView.getRefreshingState()) {
                        // 菜单位置对应的筛选类型
                        switch (postion) {
                            case 0:
                                internalReference = 999;
                                break;
                            case 1:
                                internalReference = 5;
                                break;
                            case 2:
                                internalReference = 0;
                                break;
                            case 3:
                                internalReference = 6;
                                break;
                            case 4:
                                internalReference = 7;
                                break;
                            case 5:
                                internalReference = 8;
                                break;
                        }
                        if (null != RefreshView) {
                            // The new filter is only read when reqInestmentServiceDynamicList
                            // builds the next request; here the refresh view is put into its
                            // refreshing state.
                            RefreshView.setViewRefreshing();
                        }
                    }
                }
            });
        } else if (type == DEFAULT_POOL_TYPE) {
            itleAdapter.setTitle("相关策略");
        }

        showLoding();

        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        investClassRoomListAdapter = new StrategyDynamicAdapter(mSelfActivity, mConsultDynamicList);
        listView.setAdapter(investClassRoomListAdapter);

        RefreshView.setSelfControllView(listView);
    }


    private void initEvent() {

        RefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {

            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {

                // Resetting to 0 and emptying the list at once blanks the screen before the reply
                // arrives. Clearing the finished flag lets load-more run again after an earlier
                // reply ended paging.
                mBeginIndex = 0;
                mConsultDynamicList.clear();
                investClassRoomListAdapter.notifyDataSetChanged();
                listView.setPageIsFinish(false);

                reqInestmentServiceDynamicList();
            }
        });


        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {

            @Override
            public void onPullDownLoadMore() {
                // Continues from mBeginIndex, the index that the last reply reported.
                reqInestmentServiceDynamicList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // In the strategy layout, position 0 is the header added in initData, so the row
                // index is position minus one; the related layout has no header. A negative index,
                // meaning a header click, is ignored.
                int index = type == DEFAULT_TYPE ? position - 1 : position;
                if (index >= 0) {

                    ConsultDynamic dao = mConsultDynamicList.get(index);
                    PublicPlamDao p = new PublicPlamDao();
                    // The user id is joined directly to the end of the link, so a link "abc" and
                    // user 42 give "abc42".
                    p.setUrl(dao.getLinkUrl() + userId);
                    p.setTitle("操作策略");
                    p.setInvestMark(1);
                    ActivityNavigator.startWeb(selfContext, p);

                }
            }
        });

    }

    private void initReq() {
        reqInestmentServiceDynamicList();
    }

    /***
     * 请求服务动态的所有信息
     */
    public void reqInestmentServiceDynamicList() {

        // Without both ids no request is built and the activity closes instead.
        if (consultingId == -1 || productId == -1) {
            mSelfActivity.finish();
            return;
        }

        // This local login user id is used for the request, not the userId field set in initData.
        int userId = AppCommonUtils.getLoginUserId();
        String consultID = String.valueOf(consultingId);
        String productID = String.valueOf(productId);

        // The filter goes out as decimal text, so 5 becomes "5" and 999 becomes an empty string.
        String keyCn = internalReference != 999 ? internalReference + "" : "";

        String riskGrade = JsonUtils.buildRiskRefJson(risktype, keyCn);
        String consultInformation = "";


        // The information string depends on the layout, and a type other than 0 or 1 sends an
        // empty string.
        if (type == DEFAULT_TYPE) {
            consultInformation = "1";
        } else if (type == DEFAULT_POOL_TYPE) {
            consultInformation = "1|2|5";
        }

        // key is null when launch was given an empty key.
        String onlyMarketPush = key;
        String onlyTitlePush = "";

        // The page start mBeginIndex and size mRecordCount travel with the request; the answer
        // arrives in the 40006 handler.
        InfoRequests.sendReportRequest(mSelfActivity, consultID, userId, productID, consultInformation, onlyTitlePush, onlyMarketPush, mBeginIndex, mRecordCount, riskGrade);
    }

    private void initRep() {
        repInestmentServiceDynamicList();
    }


    /**
     * 展示更多信息(数据回复)
     */
    private void repInestmentServiceDynamicList() {

        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION,
                40006, new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(Message msg) {
                        LogUtil.log(TAG, "onReceive40006");
                        // Both refresh indicators are stopped before the list is touched, on every
                        // reply.
                        RefreshView.onMyRefreshComplete();
                        ConsultDynamicListDao dao = InfomationResponseParser
                                .parseConsultDynamicList(msg);

                        if (listView != null && listView.isLoading()) {
                            listView.setLoadMoreFinish();
                        }
                        List<ConsultDynamic> consultDynamicList = dao.getConsultDynamicList();


                        // mBeginIndex still holds the start of the request being answered, so 0
                        // means the reply replaces the rows.
                        if (mBeginIndex == 0) {
                            mConsultDynamicList.clear();
                        }
                        // Paging ends when the reply's index has reached its total. Index 15 with
                        // total 15 finishes the list, while index 15 with total 40 leaves
                        // load-more on, and the next request starts at 15.
                        if (dao.getCurrentIndex() >= dao.getTotalCount()) {
                            listView.setPageIsFinish(true);// 完全加载完成
                        } else {
                            listView.setPageIsFinish(false);
                        }
                        mBeginIndex = dao.getCurrentIndex();

                        mConsultDynamicList.addAll(consultDynamicList);
                        // The no-data view shows only when the list is still empty after
                        // appending.
                        if (mConsultDynamicList.size() == 0) {
                            showNotData();
                        } else {
                            hideNotData();
                        }
                        investClassRoomListAdapter.notifyDataSetChanged();
                    }
                });

    }

}
