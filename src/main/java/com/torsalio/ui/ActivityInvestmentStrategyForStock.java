/*
 * Shows a paged list of an investment adviser's latest strategy items for one product. launch puts
 * the adviser id, product id, risk type and key into the Intent, and onCreate reads them back. It
 * then binds the adapter to the shared mConsultDynamicList and registers the 40006 reply handler
 * before sending the first request. Each request sends mBeginIndex and mRecordCount. Each reply
 * replaces the list when mBeginIndex is 0 and appends to it otherwise, then stores the server's
 * current index as the next start. Pull-to-refresh resets the index to 0, while pull-down
 * load-more reuses the stored index.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torsalio.adapter.invest2.StrategyDynamicAdapter;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalRefreshActivity;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 投顾最新策略列表
 */
public class ActivityInvestmentStrategyForStock extends BaseNormalRefreshActivity {
    public static final String TAG = ActivityInvestmentStrategyForStock.class.getSimpleName();


    private LoadMoreListView listView;
    /**
     * Stays -1 when the Intent lacks the extra, and reqInestmentServiceDynamicList then closes the
     * screen instead of sending a request.
     */
    private int consultingId = -1; // 投资顾问Id
    private int sustomerRiskType;
    public static final String CONSULT_ID = "consult_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String SUSTOMERRISKTYPE = "sustomerRiskType";
    public static final String KEY = "key";
    public static final String TYPE = "type";
    private int productId = -1;
    /**
     * Set in initData from the stored user info and appended to a strategy's link URL when it is
     * opened.
     */
    private int userId;
    /**
     * Offset sent with each request. It is 0 only before the first reply or after reFreshData, and
     * a reply that arrives while it is 0 replaces the list instead of appending.
     */
    private int mBeginIndex = 0; //显示列表的当前下标
    private int mRecordCount = 15; //每次显示的列表的数目
    private StrategyDynamicAdapter investClassRoomListAdapter;
    /**
     * The adapter is built on this same list instance, so the list is changed in place and
     * followed by notifyDataSetChanged rather than being reassigned.
     */
    private List<ConsultDynamicListDao.ConsultDynamic> mConsultDynamicList = new ArrayList<>();
    /**
     * Comes from the SUSTOMERRISKTYPE extra, defaults to 0, and is passed into the risk JSON of
     * every request.
     */
    private int risktype;
    private String key;

    /**
     * The extra keys written here are the ones getResult reads, so both places must change
     * together.
     */
    public static void launch(Context context, int consult_id, int product_id, int sustomerRiskType, String key){
        Intent intent = new Intent(context, ActivityInvestmentStrategyForStock.class);
        intent.putExtra(CONSULT_ID, consult_id);
        intent.putExtra(PRODUCT_ID, product_id);
        intent.putExtra(SUSTOMERRISKTYPE, sustomerRiskType);
        intent.putExtra(KEY, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getResult runs first because the request needs the ids, and initRep runs before initReq
        // so the 40006 handler exists before any reply can arrive.
        getResult();
        initView();
        initData();
        initEvent();
        initRep();
        initReq();
    }
    private void getResult() {
        consultingId = getIntent().getIntExtra(CONSULT_ID, consultingId);
        productId = getIntent().getIntExtra(PRODUCT_ID, productId);
        //sustomerRiskType
        risktype = getIntent().getIntExtra(SUSTOMERRISKTYPE, 0);
        key = getIntent().getStringExtra(KEY);
    }
    @Override
    protected int setLayoutViewF() {
        return R.layout.activity_investment_strategy_for_stock;
    }

    private void initView() {
        listView = (LoadMoreListView) findViewById(R.id.loadmore_listview);
    }
    // init the activity's data
    private void initData() {
        setTitleText("最新策略");
        showLoding();
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        investClassRoomListAdapter = new StrategyDynamicAdapter(mSelfActivity, mConsultDynamicList);
        listView.setAdapter(investClassRoomListAdapter);
        setControllRefreshView(listView);
    }

    private void initEvent(){
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                reqInestmentServiceDynamicList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsultDynamicListDao.ConsultDynamic consultDynamic = mConsultDynamicList.get(position);
                // Only dynamic type 5 opens the highlight screen; all other types open a web page.
                if(consultDynamic.getDynamicType() == 5) { //动态类型5：构造InvesStockPoolDao传给投资亮点页面
                    InvesStockPoolDao invesStockPoolDao =
                            new InvesStockPoolDao();
                    invesStockPoolDao.setPublishTime(consultDynamic.getPublishTime());
                    invesStockPoolDao.setSecuCode(consultDynamic.getCode());
                    invesStockPoolDao.setMarketType(consultDynamic.getMarket());
                    invesStockPoolDao.setInvestHighlights(consultDynamic.getContent());
                    ActivityInvestmentHighLight.launch(selfContext, invesStockPoolDao, consultDynamic.getConsultId());
                }else { //跳转到H5页面的参数，包括标题
                    PublicPlamDao publicPlamDao = new PublicPlamDao();
                    // The user id is appended to the link as raw text with no separator added.
                    publicPlamDao.setUrl(consultDynamic.getLinkUrl() + userId);
                    publicPlamDao.setTitle("操作策略");
                    publicPlamDao.setInvestMark(1);
                    ActivityNavigator.startWeb(selfContext, publicPlamDao);
                }
            }
        });
    }
    /** 初始化一些网络请求请求参数 */
    private void initReq() {
        reqInestmentServiceDynamicList();
    }
    /** 
     * 投顾动态接口
     * 
     */
    public void reqInestmentServiceDynamicList(){
        // Both ids must have come from the Intent; otherwise the activity finishes.
        if(consultingId != -1 && productId != -1){
            // This uses the login user id from AppCommonUtils, not the userId field, and the local
            // names shadow the fields.
            int userId = AppCommonUtils.getLoginUserId();
            String consultingId = String.valueOf(this.consultingId);
            String productId = String.valueOf(this.productId);
            // The requested dynamic types are joined with a pipe; type 5 is the one handled
            // separately on click.
            String investAdvisorDynamicTypeList = "1|2|5";
            String address = "";
            String riskRefJson = JsonUtils.buildRiskRefJson(risktype, "");
            String key = this.key;
            InfoRequests.sendReportRequest(mSelfActivity, consultingId, userId, productId, investAdvisorDynamicTypeList, address, key, mBeginIndex, mRecordCount, riskRefJson);

        } else {
            mSelfActivity.finish();
        }
    }
    private void initRep(){
        repInestmentServiceDynamicList();
    }
    private void repInestmentServiceDynamicList() {
        mSelfActivity.addMsgProcessor(
                EsbServiceManager.ServiceType.SVC_INFORMATION,
                40006, new ServiceChannelManager.MessageReceiver() {

                    @Override
                    public void onReceive(Message message) {
                        LogUtil.debug(TAG, "onReceive40006");
                        refreshComplete();
                        // The load-more footer is closed only if a load-more is actually in
                        // progress.
                        if(listView != null && listView.isLoading()) {
                            listView.setLoadMoreFinish();
                        }
                        ConsultDynamicListDao parseConsultDynamicList = InfomationResponseParser
                                .parseConsultDynamicList(message);
                        List<ConsultDynamicListDao.ConsultDynamic> consultDynamicList = parseConsultDynamicList.getConsultDynamicList();
                        if (mBeginIndex == 0) {
                            mConsultDynamicList.clear();
                        }
                        // 判断是否加载完毕
                        if (parseConsultDynamicList.getCurrentIndex() >= parseConsultDynamicList
                                .getTotalCount()) {
                            listView.setPageIsFinish(true);
                        } else {
                            listView.setPageIsFinish(false);
                        }
                        // Example: after a first page of 15, the server's current index 15 becomes
                        // the start of the next load-more request.
                        mBeginIndex = parseConsultDynamicList.getCurrentIndex(); // 记录下标
                        mConsultDynamicList.addAll(consultDynamicList);
                        // The placeholder is decided after merging, so an empty later page does
                        // not hide rows that are already shown.
                        if(mConsultDynamicList.size() == 0) {
                            showNotData();
                        }else {
                            hideNotData();
                        }
                        investClassRoomListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void reFreshData(PtrFrameLayout frame) {
        // Resetting the index makes the next reply clear the list, and re-enabling paging lets
        // load-more work again after the end was reached.
        mBeginIndex = 0;
        listView.setPageIsFinish(false);
        reqInestmentServiceDynamicList();
    }
}
