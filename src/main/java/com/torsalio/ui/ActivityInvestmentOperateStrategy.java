/*
 * Shows a paged pull-to-refresh list of operation strategy entries for the consulting id and
 * product id passed in through launch. onCreate reads the ids, builds the list with a header and
 * an empty view, and registers the handler for reply 40006. Only then does it start a refresh.
 * Pulling down resets mBeginIndex to 0, and pulling up asks for the next page. The reply handler
 * replaces or appends items and moves mBeginIndex to the index the server reports. It then enables
 * or disables pull-up depending on whether that index has reached the total. Tapping an entry
 * opens its detail screen.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.adapter.invest2.ConsultDynamicAdapter;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InfoRequests;
import com.torsalio.response.InfomationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityInvestmentOperateStrategy extends BaseActivity{

    private RelativeLayout mLoadingLayout;
    public static final String TAG = ActivityInvestmentOperateStrategy.class.getSimpleName();

    private FrameLayout mFlBack;
    private TextView mTVTitle;
    private View nodata;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;

    private ConsultDynamicAdapter mStrategyAdapter;

    //列表数据
    private List<ConsultDynamicListDao.ConsultDynamic> mOperateStrategyList = new ArrayList<>();

    private int mConsultingId = 0;
    private int mProductId = 0;
    /**
     * Start offset of the next page request; 0 marks a fresh load whose reply replaces the list.
     */
    private int mBeginIndex = 0;
    /**
     * Number of entries asked for in each request.
     */
    private int mPageCount = 10;
    private ImageLoader mPicassoUtil;

    private int mDefaultSelectIndex = 0;
    /**
     * Passed to the adapter as its selected position; nothing here changes it after creation.
     */
    private int mSelectIndex = mDefaultSelectIndex;



    /**
     * The extra keys must match those read in initResult; a missing extra leaves the id at 0.
     */
    public static void launch(Activity act,int consultId,int productId) {
        Intent intent = new Intent(act, ActivityInvestmentOperateStrategy.class);
        intent.putExtra("consultingId",consultId);
        intent.putExtra("productId",productId);
        act.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_operate_strategy);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Runs on each view inflation and turns off the base default action bar, because this
        // screen supplies its own back button and title inside ll_actionbar_decor.
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the custom bar is padded down by the status bar height so that its
        // content sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            findViewById(R.id.ll_actionbar_decor).setPadding(0, getStatusBarHeight(), 0, 0);
        }

        initResult();
        initView();
        initListener();
        // The reply processor is registered before setRefreshing, so the reply to the first
        // request has a handler.
        repConsultDynamicList();
        mPullToRefreshListView.setRefreshing();
        LogUtil.print("操作建议");
    }

    private void initResult() {
        mConsultingId = getIntent().getIntExtra("consultingId",0);
        mProductId = getIntent().getIntExtra("productId",0);
    }

    private void initView() {
        mLoadingLayout = (RelativeLayout) findView(R.id.loding_data_layout);
        mFlBack = (FrameLayout) findViewById(R.id.fl_back);
        mFlBack.setVisibility(View.VISIBLE); // this screen's back; the layout's other users have their own bar
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        mPullToRefreshListView.setVisibility(View.VISIBLE); // this screen's list; the layout's other users fill loadmore_listview
        // Inflated without a parent and used only as the list's empty view.
        nodata = getLayoutInflater().inflate(
                R.layout.include_not_data, null);

       mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setEmptyView(nodata);

        View moreTips = getLayoutInflater().inflate(R.layout.layout_head_view_operate_strategy,null);
        // This header and the pull-to-refresh header together shift item positions by two in the
        // click handler.
        mListView.addHeaderView(moreTips);

        // Redraws the list when an image finishes loading, so that rows show pictures arriving
        // after they were first bound.
        mPicassoUtil = new ImageLoader(this, new FinishCallback() {
            @Override
            public void onFinish(Object o) {
                if (mStrategyAdapter != null){
                    mStrategyAdapter.notifyDataSetChanged();
                }
            }
        });
        // The adapter holds the same list object the reply handler fills, so that list must be
        // changed in place and then notified, not replaced.
        mStrategyAdapter = new ConsultDynamicAdapter(mSelfActivity, mOperateStrategyList,mPicassoUtil);
        mStrategyAdapter.setSelectedPosition(mSelectIndex);
        mListView.setAdapter(mStrategyAdapter);
        mLoadingLayout.setVisibility(View.VISIBLE);

    }

    private void initListener() {
        mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelfActivity.finish();
            }
        });

        //PullListView
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at 0 makes the reply handler clear the list before it adds the first
                // page.
                mBeginIndex = 0;
                reqConsultDynamicList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps mBeginIndex, which the last reply set to the server's current index, so
                // the next page follows on from it.
                reqConsultDynamicList();
            }
        });

        mPullToRefreshListView
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // Positions 0 and 1 are the two headers; the title stays blank while they
                        // are at the top of the screen and shows the screen name once they scroll
                        // past.
                        if (  firstVisibleItem <= 1 ){
                            mTVTitle.setText("");
                        }else {
                            mTVTitle.setText("操作策略");
                        }
                    }
                });

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Example: position 2 is the first entry and gives index 0; taps on either header
                // give a negative value and are ignored.
                int realPosition = position - 2;
                if( realPosition >= 0){
                    //刷新头和列表头共两个Header，点击的position需要减去2。
                    ConsultDynamicListDao.ConsultDynamic mConsultDynamic = mOperateStrategyList.get(realPosition);
                    ActivityNavigator.launchOperateStrategyDetail(mSelfActivity, mConsultDynamic);
                }


            }
        });
    }


    /**
     * 操作建议列表请求
     */
    private void reqConsultDynamicList(){

        // Sends the current user, both ids, dynamic type 1 and the paging window; the reply
        // arrives as message 40006.
        int uId = AppCommonUtils.getLoginUserId();
        String consultingIdStr   = String.valueOf(mConsultingId);
        String productIdStr   = String.valueOf(mProductId);
        String dynamicType ="1";
        int beginIndexInt = mBeginIndex ;
        int pageCountInt = mPageCount ;

        InfoRequests.sendReportRequest(mSelfActivity, consultingIdStr , uId ,productIdStr , dynamicType, "", "" ,beginIndexInt,  pageCountInt, "");


    }

    /**
     * 操作建议列表响应
     */
    private void repConsultDynamicList(){

        // Message 40006 on the information service carries the strategy list reply.
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INFORMATION, 40006, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.debug(TAG,"onReceive:40006");

                // 请求不论成功不成功，刷新布局都会隐藏
                mPullToRefreshListView.onRefreshComplete();
                mLoadingLayout.setVisibility(View.GONE);
                // On an error reply nothing further happens, so the list keeps its current
                // entries.
                ConsultDynamicListDao dao = InfomationResponseParser.parseConsultDynamicList(msg);
                if ( !dao.isMsgErr() ){
                    
                    List<ConsultDynamicListDao.ConsultDynamic> mTmpList  = dao.getConsultDynamicList();
                    // An empty page returns early: the list is not cleared even after a pull-down,
                    // and the pull mode stays as it was.
                    if ( mTmpList == null || mTmpList.size() == 0 ){
                      return;  
                    }
                    if ( mBeginIndex == 0 ){
                       mOperateStrategyList.clear();
                    }
                    // Example with 25 entries and pages of 10: replies report 10, 20 and then 25;
                    // only the last reaches the total and limits the list to pull-down.
                    if ( dao.getCurrentIndex() >= dao.getTotalCount() ){
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        mPullToRefreshListView.setMode( PullToRefreshBase.Mode.BOTH);
                    }
                   
                    // The server-reported index becomes the start of the next pull-up request.
                    mBeginIndex = dao.getCurrentIndex() ;
                    mOperateStrategyList.addAll(mTmpList);
                    if ( mOperateStrategyList.size() != 0 && mOperateStrategyList != null ){
                        if ( mPullToRefreshListView.getVisibility() != View.VISIBLE){
                            mPullToRefreshListView.setVisibility(View.VISIBLE);
                        }
                        if ( mLoadingLayout.getVisibility() != View.GONE){
                            mLoadingLayout.setVisibility(View.GONE);
                        }
                    }
                    // Needed because the adapter shares mOperateStrategyList, which was changed in
                    // place above.
                    mStrategyAdapter.notifyDataSetChanged();

                }


                   
            }
        });

    }
}
