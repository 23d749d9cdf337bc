/*
 * Lists a live room's courses in a pull-to-refresh list, ten per request. newInstance stores a
 * consult id and user type, which onCreateView reads before it sets the adapter over mDataList and
 * registers a receiver for message 51034 on SVC_NEW_LIVE_ROOM. onResume and pull-down reset
 * mBeginIndex to 0 and request, while pull-up requests from the index the last reply gave. Each
 * reply clears the list when the first page was asked for, stores the new index, turns pull-up on
 * only while records remain, and appends. Tapping an item asks for login first, then opens course
 * details or the purchase page depending on the buy flag and amount.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.QueryCourseAreaDao;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.response.LiveResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.ui.living.CourseAreaAdapter;
import com.torsalio.ui.web.ActivityWebForCourseBuy;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.CourseDetailsConverter;

import java.util.ArrayList;

/**
 * 描述: 直播间课程列表
 */
public class FragmentLiveRoomCourseArea extends BaseFragment {

    private static final String TAG = FragmentLiveRoomCourseArea.class.getSimpleName();
    /**
     * Read from the arguments in getResult and sent with every course request.
     */
    private int mConsultId;
    public static final String CONSULT_ID = "consult_id";
    public static final String USER_TYPE = "mUserType";

    public static final String HOT_RATE = "hot_rate";
    /**
     * 用户类型
     */
    private int mUserType;
    /**
     * 类型：用户
     */
    public static final int USER_TYPE_USER = 1;
    /**
     * 类型：专家
     */
    public static final int USER_TYPE_CONSULT = 2;

    private ArrayList<QueryCourseAreaSonDao> mDataList = new ArrayList<>();
    private PullToRefreshListView pull_view;
    private CourseAreaAdapter mCourseAreaAdapter;
    private View view;
    /**
     * Start offset for the next request; 0 means first page and makes the reply clear mDataList;
     * each reply replaces it with its currentIndex.
     */
    private int mBeginIndex = 0;//当前的开始


    public static FragmentLiveRoomCourseArea newInstance(int param1, int param2) {
        FragmentLiveRoomCourseArea fragment = new FragmentLiveRoomCourseArea();
        Bundle args = new Bundle();
        args.putInt(CONSULT_ID, param1);
        args.putInt(USER_TYPE, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentLiveRoomCourseArea() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No request is sent here, because initreq is empty; the first one comes from onResume,
        // after initReponse has registered the receiver. initView must run before initData, which
        // uses pull_view.
        view = inflater.inflate(R.layout.fragment_live_room_course_area, container, false);
        getResult();
        initView();
        initData();
        initEvent();
        initReponse();
        initreq();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on every resume makes the reply reload the list from its first page.
        mBeginIndex = 0;
        reqQueryCourseArea();
    }

    private void getResult() {
        mConsultId = getArguments().getInt(CONSULT_ID);
        mUserType = getArguments().getInt(USER_TYPE);
    }

    private void initreq() {
    }

    private void initReponse() {
        reponseQueryCourseArea();
    }

    private void initView() {
        pull_view = (PullToRefreshListView) view.findViewById(R.id.pull_view);
        pull_view.getRefreshableView().setEmptyView(
                LayoutInflater.from(selfContext)
                        .inflate(R.layout.include_not_data, null));
    }

    /**
     * 设置适配器
     */
    private void initData() {
        // Only pull-down is allowed until a reply reports that more records remain.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mCourseAreaAdapter = new CourseAreaAdapter(mDataList, this);
        pull_view.setFocusable(false);
        pull_view.setAdapter(mCourseAreaAdapter);
        // The loading view stays until the first reply calls hideLodingData.
        this.showLodingData(view);
    }

    /**
     * 初始化加载事件
     */
    private void initEvent() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBeginIndex = 0;
                reqQueryCourseArea();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mBeginIndex is kept, so the request continues from the index the last reply
                // reported.
                reqQueryCourseArea();
            }
        });

        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!AppCommonUtils.isLoggedInFlag()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                    return;
                } else {
                    // The click position is one ahead of mDataList, so position 1 maps to
                    // mDataList[0]; position 0 is ignored.
                    int index = position - 1;
                    if (index < 0) {
                        return;
                    }
                    if (selfContext instanceof ActivityNewLiveRoom) {
                        ((ActivityNewLiveRoom) selfContext).pausePaly();
                    }
                    QueryCourseAreaSonDao queryCourseAreaSonDao = mDataList.get(index);
                    // Buy flag 0 opens details for a free course (amount 0) or the purchase page
                    // otherwise; flag 1 opens details only if a play URL exists; any other flag
                    // does nothing.
                    if (queryCourseAreaSonDao.getIsBuy() == 0) {
                        // 是否已经购买 信息(0:没买，1:已买)
                        if (queryCourseAreaSonDao.getAmount() == 0) {
                            //如果金额为0，则代表为免费课程
                            ActivityCourseDetails.launch(selfContext, CourseDetailsConverter.convert(queryCourseAreaSonDao));
                        } else {
                            ActivityWebForCourseBuy.launch(selfContext, queryCourseAreaSonDao);
                        }
                    } else if (queryCourseAreaSonDao.getIsBuy() == 1) {
                        //如果没有播放地址就不让播放
                        if (TextUtils.isEmpty(queryCourseAreaSonDao.getPlayURL())) {
                            Toast.makeText(selfContext, "当前播放地址错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ActivityCourseDetails.launch(selfContext, CourseDetailsConverter.convert(queryCourseAreaSonDao));
                    }

                }

            }
        });
    }

    private void reponseQueryCourseArea() {
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM, 51034, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                // Loading and refresh state are ended before the error check, so they stop even
                // when the reply is an error.
                hideLodingData(view);
                pull_view.onRefreshComplete();
                QueryCourseAreaDao m = LiveResponseParser.parseQueryCourseArea(msg);
                if (m.isMsgErr())
                    return;
                int currentIndex = m.getCurrentIndex();
                int recordTotalCount = m.getRecordTotalCount();
                if (mBeginIndex == 0) {
                    //如果是第一页，清空数据
                    mDataList.clear();
                }
                mBeginIndex = m.getCurrentIndex();
                // If a reply reports currentIndex 20 of 25 records, pull-up stays on; once
                // currentIndex reaches 25 or more, only pull-down remains.
                if (mBeginIndex >= recordTotalCount) {
                    pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                }
                ArrayList<QueryCourseAreaSonDao> queryCourseAreaSonDao = m.getCourseList();
                mDataList.addAll(queryCourseAreaSonDao);
                mCourseAreaAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 请求课程列表
     */
    private void reqQueryCourseArea() {
        // Asks for 10 records starting at mBeginIndex for this consult id and user type, with the
        // user id taken from the app's user helper.
        LiveRoomRequests.sendRoomMembers(selfContext, mConsultId, App.getApp().getUserHelper().getUserInfoDao().getUserId(), mUserType, 0, mBeginIndex, 10);
    }
}
