/*
 * Shows a paged list of courses for the id and user type passed in the launch intent. Pages are
 * requested from the live-room service and come back as message 51034. mBeginIndex ties requests
 * to replies: 0 means "first page, replace the list", and any other value is the offset to
 * continue from. onStart and pull-down reset it to 0, and pull-up reuses it. Tapping an item
 * either opens course details, opens a purchase page or shows a toast, depending on the purchase
 * flag, price and play URL.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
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

public class ActivityMyCourse extends BaseActivity {

    public static final String TAG = ActivityMyCourse.class.getSimpleName();

    public static final String ID = "id";

    public static final String USER_TYPE = "mUserType";

    /**
     * getResult uses USER_TYPE_USER when the intent carries no user type.
     */
    public static final int USER_TYPE_USER    = 1;
    public static final int USER_TYPE_CONSULT = 2;

    private PullToRefreshListView pull_view;
    private CourseAreaAdapter     mCourseAreaAdapter;
    private ArrayList<QueryCourseAreaSonDao> mDataList = new ArrayList<>();
    private int                              mId;
    /**
     * Offset sent with each request. It holds 0 for a fresh load; after each good reply it holds
     * the server's current index, so the next pull-up continues from there.
     */
    private int                              mBeginIndex;
    private int                              mUserType;

    public static void launch(Context context,int id,int userType) {
        Intent intent = new Intent(context, ActivityMyCourse.class);
        intent.putExtra(ID, id);
        intent.putExtra(USER_TYPE, userType);
        context.startActivity(intent);
    }

    public ActivityMyCourse() {
        mBeginIndex = 0;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_course);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResult();
        initActionBarView();
        initView();
        initListener();
        initReponse();
    }

    /**
     * Runs each time the screen becomes visible, including after returning from details or
     * purchase, so the list reloads from the first page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mBeginIndex = 0;
        reqQueryCourseArea();
    }

    private void initListener() {
        pull_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBeginIndex = 0;
                reqQueryCourseArea();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Does not reset mBeginIndex, so the request asks for records after those already
                // shown.
                reqQueryCourseArea();
            }
        });
        pull_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!AppCommonUtils.isLoggedInFlag()) {
                    ActivityNavigator.startLoginAndRegister(selfContext);
                    return;
                }

                // Row positions from the wrapped list are offset by one: position 1 maps to
                // mDataList index 0, and position 0 is ignored.
                int index = position - 1;
                if(index  < 0){
                    return;
                }

                if(selfContext instanceof ActivityNewLiveRoom){
                    ((ActivityNewLiveRoom)selfContext).pausePaly();
                }

                QueryCourseAreaSonDao dao = mDataList.get(index);
                // isBuy 0 with amount 0 opens details; isBuy 0 with any other amount opens the
                // purchase page; isBuy 1 opens details only when a play URL exists. Any other
                // isBuy value does nothing.
                if(dao.getIsBuy() == 0) {
                    //直接去购买
                    if(dao.getAmount() == 0d){
                        //免费课程直接进入课程详情播放免费课程
                        ActivityCourseDetails.launch(ActivityMyCourse.this.selfContext,
                                CourseDetailsConverter.convert(dao));
                    }
                    else {
                        //需要进入购买页面
                        ActivityWebForCourseBuy.launch(ActivityMyCourse.this.selfContext,dao);
                    }
                }else if(dao.getIsBuy() == 1){
                    //直接去播放
                    if(TextUtils.isEmpty(dao.getPlayURL())){
                        Toast.makeText(ActivityMyCourse.this.selfContext,
                                "当前播放地址错误", Toast.LENGTH_SHORT).show();
                    }else{
                        //进入课程详情播放
                        ActivityCourseDetails.launch(ActivityMyCourse.this.selfContext,
                                CourseDetailsConverter.convert(dao));
                    }
                }


            }
        });
    }

    /**
     * Missing extras fall back to id 0 and USER_TYPE_USER.
     */
    private void getResult() {
        Intent intent = getIntent();
        mId = intent.getIntExtra(ID,0);
        mUserType = intent.getIntExtra(USER_TYPE,USER_TYPE_USER);
    }

    private void initActionBarView() {
        setShowActionBarButton(1);
        setTitle("课程列表");
    }

    private void initView() {
        pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
        pull_view.getRefreshableView()
                .setEmptyView(LayoutInflater.from(selfContext).inflate(R.layout.include_not_data, null));
        // Pull-up stays off until a reply shows that more records exist.
        pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mCourseAreaAdapter = new CourseAreaAdapter(mDataList, this);

        pull_view.setFocusable(false);
        pull_view.setAdapter(mCourseAreaAdapter);

        // Hidden again in the 51034 handler once the first reply arrives.
        showLoding();
    }

    private void initreq() {
        reqQueryCourseArea();
    }

    private void initReponse() {
        reponseQueryCourseArea();
    }

    private void reponseQueryCourseArea() {
        // Registered in onCreate, before onStart sends the first request, so the first reply
        // already has a handler.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_NEW_LIVE_ROOM,
                51034,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message msg) {
                        // The loading view and the refresh spinner are stopped even when the reply
                        // reports an error.
                        hindLoding();
                        pull_view.onRefreshComplete();
                        QueryCourseAreaDao dao = LiveResponseParser.parseQueryCourseArea(
                                msg);
                        if (dao.isMsgErr() == false) {
                            // Example: 40 records in total and a current index of 30 turns on
                            // BOTH, so pull-up can fetch more; after the next page the index
                            // reaches 40 and only pull-down remains.
                            if (dao.getCurrentIndex() >= dao.getRecordTotalCount()) {
                                pull_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_view.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // Read before mBeginIndex is overwritten below, so a reply to a
                            // first-page request replaces the list instead of appending to it.
                            if (mBeginIndex == 0) {
                                mDataList.clear();
                            }
                            // The server's index becomes the offset for the next pull-up request.
                            mBeginIndex = dao.getCurrentIndex();
                            ArrayList<QueryCourseAreaSonDao> list = dao.getCourseList();
                            mDataList.addAll(list);
                            mCourseAreaAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Requests up to 15 records starting at mBeginIndex for this id, the logged-in user and the
     * user type; the reply arrives through the 51034 handler.
     */
    private void reqQueryCourseArea() {
        LiveRoomRequests.sendRoomMembers(selfContext,
                mId,
                App.getApp().getUserHelper().getUserInfoDao().getUserId(),
                mUserType,
                0,
                mBeginIndex,15);
    }
}
