/*
 * Shows a paged list of live broadcast rooms for one advisory product and opens a room when a row
 * is tapped. onCreate reads the ids from the launch Intent, sets the title and a right icon,
 * attaches the adapter and a header, wires the listeners, then requests the first page. Each reply
 * from LiveRoomRequests.queryLiveRoomsWithHandler is appended to mLiveRoomDaoList, which
 * LivingRoomListAdapter renders. classroomIndex counts rooms received so far: refresh resets it to
 * 0, and load-more sends it unchanged.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.adapter.InvestClassroomAdapter;
import com.torsalio.app.App;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.tgw.R;
import com.torsalio.ui.living.LivingRoomListAdapter;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.LoadMoreListView;
import com.torsalio.widget.NewPullToRefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资顾问-直播
 */
public class ActivityInvestLiveList extends BaseNormalActivity implements View.OnClickListener {

    private final String TAG = ActivityInvestLiveList.class.getSimpleName();
    //和布局相关的
    private NewPullToRefreshView RefreshView;
    private LoadMoreListView listView;
    //课程列表相关的
    private int classroomIndex = 0;
    private int classroomCount = 10;
    /**
     * Shared with mLivingListAdapter, so every change must be followed by notifyDataSetChanged.
     */
    private List<QueryLiveRoomListSonDao> mLiveRoomDaoList = new ArrayList<>();
    private InvestClassroomAdapter investClassRoomListAdapter;
    private LivingRoomListAdapter mLivingListAdapter;

    private int userId;

    private int productId;
    private int workRoomID;
    private int consultingId;
    private int sustomerRiskType;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initResult runs first because the icon click and the request use the ids it reads, and
        // initData sets userId before initReq sends the first request.
        initResult();
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
    }

    private void initResult() {
        Intent intent = getIntent();
        productId = intent.getIntExtra("productid", 0);
        workRoomID = intent.getIntExtra("workRoomID", 0);
        consultingId = intent.getIntExtra("consultingId", 0);
        sustomerRiskType = intent.getIntExtra("sustomerRiskType", 0);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_invest_live_list;
    }


    private void initView() {
        RefreshView = (NewPullToRefreshView) findViewById(R.id.activity_invest_service_scrollView);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_listview);
    }

    private void initData() {
        setTitleText("财富直播");
        // Tapping the right icon opens the service page with the consultingId, productId and
        // workRoomID read from the Intent.
        setRightIconAndClickFirst(R.drawable.activity_invest_service_msg, new IconTextClickListener() {
            @Override
            public void onIconTextClick(View v) {
                ActivityNavigator.startInvestSevicePage(selfContext, consultingId, productId, workRoomID);
            }
        });
        setNeedMsgIcon();

        mLivingListAdapter = new LivingRoomListAdapter(mLiveRoomDaoList, mSelfActivity, 2);
        listView.setAdapter(mLivingListAdapter);

        View view = LayoutInflater.from(selfContext).inflate(R.layout.include_invest_all_head, null);
        TextView allTitle = (TextView) view.findViewById(R.id.invest_all_title);
        TextView allSubTitle = (TextView) view.findViewById(R.id.invest_all_sub_title);
        ImageView allIcon = (ImageView) view.findViewById(R.id.invest_all_icon);
        //设置图片
        allIcon.setBackgroundResource(R.drawable.invest_caifu);
        allTitle.setText("财富直播");
        allSubTitle.setText("拨开市场迷雾，解读市场走势");
        // The header takes list position 0, which the click listener skips.
        listView.addHeaderView(view);
        listView.setTitleLayoutAdapter(itleAdapter);
        showLoding();
        userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    }

    private void initEvent() {
        //下拉刷新
        RefreshView.setOnPullToRefresh(new NewPullToRefreshView.RefreshListen() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // A refresh goes back to index 0, empties the list and re-enables load-more before
                // it refetches.
                classroomIndex = 0;
                mLiveRoomDaoList.clear();
                mLivingListAdapter.notifyDataSetChanged();
                listView.setPageIsFinish(false);
                reqSubmitLiveList();
            }
        });
        //上拉加载更多
        listView.setOnPuPullDownLoadMoreListener(new LoadMoreListView.OnPullDownLoadMoreListen() {
            @Override
            public void onPullDownLoadMore() {
                reqSubmitLiveList();
            }
        });
        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header, and position minus one indexes the list, so position 3
                // opens the room at index 2. The size check only guards against an empty list.
                if (position != 0) {
                    if (mLiveRoomDaoList.size() != 0) {
                        ActivityNavigator.launchNewLiveRoomForInvest(selfContext, mLiveRoomDaoList.get(position - 1));
                    }
                }


            }
        });
    }

    private void initReq() {
        reqSubmitLiveList();
    }

    private void initResp() {

    }

    private void reqSubmitLiveList() {
        // The index and page size are copied into finals when the call is made, so the request
        // carries the values from that moment.
        final int roomIndex = classroomIndex;
        final int PAGE_COUNT_V2 = classroomCount;

        // The view-state JSON is built from productId and sustomerRiskType and passed as the last
        // argument.
        String strBQ = JsonUtils.buildViewStateJson(1, 2, productId, sustomerRiskType);
        LiveRoomRequests.queryLiveRoomsWithHandler(mSelfActivity, 100001, 1, 100001, 1, 0, 0, roomIndex, PAGE_COUNT_V2, 1, new ResponseListener<QueryLiveRoomList>() {
            @Override
            public void onResponseSuccess(QueryLiveRoomList response) {
                // Loading and both indicators are finished on success. A failure finishes them too and is logged.
                hindLoding();
                if (listView.isLoading())
                    listView.setLoadMoreFinish();
                RefreshView.onMyRefreshComplete();
                // An empty page changes nothing: the list stays visible and classroomIndex stays
                // as it was.
                if (response.getBroadCastListRooms().size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    mLiveRoomDaoList.addAll(response.getBroadCastListRooms());
                    classroomIndex = classroomIndex + response.getBroadCastListRooms().size();
                    // Load-more is switched off once the rooms held reach the total reported by
                    // the response, for example 25 after pages of 10, 10 and 5.
                    if (mLiveRoomDaoList.size() >= response.getRecordTotalCount()) {
                        listView.setPageIsFinish(true);
                    }
                    mLivingListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onResponseFail(String str) {
                // Failure hides the loading view, clears both indicators and logs the message,
                // without showing a toast or changing the list.
                hindLoding();
                if (listView.isLoading())
                    listView.setLoadMoreFinish();
                RefreshView.onMyRefreshComplete();
                LogUtil.log(TAG, str);
            }


        }, strBQ);
    }

    public void showLoading() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
